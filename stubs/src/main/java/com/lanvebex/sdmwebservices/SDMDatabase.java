/*
 * Stand-in for the SDM server (SmarTeam web services): its in-memory database, seeded from the resource
 * sdm/sdmdata.xml. It holds the class tree (attributes per form, keys) and the objects, and stores,
 * queries and refuses objects for real: an unknown attribute, a value of the wrong logical type or outside
 * the allowed values, an empty mandatory value, a duplicate key and an object in a non-bottom class are
 * refused with a message. SDMWebServicesImpl answers requests from it; the host-dialog stand-ins read it
 * through getInstance, findObjects, findObject and findValues.
 */
package com.lanvebex.sdmwebservices;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SDMDatabase {

	/** The organization attribute that holds the organization's type: INT, SPLR or MFR. */
	public static final String ORG_TYPE_ATTRIBUTE = "CDM_ORG_TYPE";

	static final String OBJECT_ID = "OBJECT_ID";
	static final String CLASS = "CLASS";
	private static final String DATA_FILE = "sdm/sdmdata.xml";

	private static SDMDatabase instance;

	/** An attribute of a class. */
	static class Attr {
		String dbName, label, alias, type, forms, values;
		boolean primaryKey, topLevel;

		boolean onForm(String form) {
			return form == null || form.equals("") || ("," + forms + ",").contains("," + form + ",");
		}

		String title() {
			return label.equals("") ? dbName : label;
		}
	}

	/** A class of the class tree. */
	static class DBClass {
		String dbName, label;
		String[] key;
		DBClass parent;
		Vector children = new Vector();
		Vector ownAttrs = new Vector();

		/** The attributes, the inherited ones first. */
		Vector attributes() {
			Vector attrs = parent == null ? new Vector() : parent.attributes();
			attrs.addAll(ownAttrs);
			return attrs;
		}

		/** The stored attribute of that dbname or alias. */
		Attr storedAttr(String name) {
			for (Iterator i = attributes().iterator(); i.hasNext();) {
				Attr attr = (Attr) i.next();
				if (attr.topLevel && (attr.dbName.equals(name) || (!attr.alias.equals("") && attr.alias.equals(name))))
					return attr;
			}
			return null;
		}

		/** The class that declares the key of this class's objects. */
		DBClass keyClass() {
			return key != null || parent == null ? this : parent.keyClass();
		}

		boolean isA(DBClass other) {
			return this == other || (parent != null && parent.isA(other));
		}

		boolean isBottom() {
			return children.isEmpty();
		}
	}

	private final LinkedHashMap classes = new LinkedHashMap();
	private final LinkedHashMap objects = new LinkedHashMap();
	private int nextId = 1;

	public static synchronized SDMDatabase getInstance() {
		if (instance == null)
			instance = new SDMDatabase();
		return instance;
	}

	/** Forgets every change: the next getInstance reads the seed data again. */
	public static synchronized void reset() {
		instance = null;
	}

	private SDMDatabase() {
		try (InputStream in = SDMDatabase.class.getClassLoader().getResourceAsStream(DATA_FILE)) {
			if (in == null)
				throw new IllegalStateException("SDM seed data " + DATA_FILE + " not found");
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element && n.getNodeName().equals("class"))
					readClass((Element) n, null);
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element && n.getNodeName().equals("object")) {
					NamedNodeMap xmlAttrs = n.getAttributes();
					LinkedHashMap values = new LinkedHashMap();
					for (int i = 0; i < xmlAttrs.getLength(); i++)
						if (!xmlAttrs.item(i).getNodeName().equals("class"))
							values.put(xmlAttrs.item(i).getNodeName(), xmlAttrs.item(i).getNodeValue());
					insert(((Element) n).getAttribute("class"), values);
				}
		} catch (IllegalArgumentException e) {
			throw new IllegalStateException("bad SDM seed data: " + e.getMessage(), e);
		} catch (Exception e) {
			throw new IllegalStateException("unreadable SDM seed data " + DATA_FILE, e);
		}
	}

	private void readClass(Element xml, DBClass parent) {
		DBClass cls = new DBClass();
		cls.dbName = xml.getAttribute("dbname");
		cls.label = xml.getAttribute("label");
		if (classes.containsKey(cls.dbName) || getDBClassByLabel(cls.label) != null)
			throw new IllegalStateException("SDM class " + cls.dbName + " / " + cls.label + " defined twice");
		if (!xml.getAttribute("key").equals(""))
			cls.key = xml.getAttribute("key").split(",");
		cls.parent = parent;
		if (parent != null)
			parent.children.add(cls);
		classes.put(cls.dbName, cls);
		for (Node n = xml.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			Element e = (Element) n;
			if (e.getNodeName().equals("class")) {
				readClass(e, cls);
			} else if (e.getNodeName().equals("attr")) {
				Attr attr = new Attr();
				attr.dbName = e.getAttribute("dbname");
				attr.label = e.getAttribute("label");
				attr.alias = e.getAttribute("alias");
				attr.type = e.hasAttribute("type") ? e.getAttribute("type") : "String";
				attr.forms = e.getAttribute("forms");
				attr.values = e.getAttribute("values");
				attr.primaryKey = e.getAttribute("primarykey").equals("true");
				attr.topLevel = !e.getAttribute("toplevel").equals("false");
				cls.ownAttrs.add(attr);
			}
		}
	}

	synchronized DBClass getDBClass(String dbName) {
		return (DBClass) classes.get(dbName);
	}

	synchronized DBClass getDBClassByLabel(String label) {
		for (Iterator i = classes.values().iterator(); i.hasNext();) {
			DBClass cls = (DBClass) i.next();
			if (cls.label.equalsIgnoreCase(label))
				return cls;
		}
		return null;
	}

	private DBClass knownClass(String dbName) {
		DBClass cls = getDBClass(dbName);
		if (cls == null)
			throw new IllegalArgumentException("SDM has no class " + dbName + ".");
		return cls;
	}

	/**
	 * The objects of the class and its subclasses whose stored values equal the conditions (an empty
	 * condition matches an empty value); copies, with OBJECT_ID and CLASS.
	 */
	synchronized Vector query(String classDbName, Map conditions) {
		DBClass cls = knownClass(classDbName);
		Vector found = new Vector();
		for (Iterator i = objects.values().iterator(); i.hasNext();) {
			Hashtable object = (Hashtable) i.next();
			if (!getDBClass((String) object.get(CLASS)).isA(cls))
				continue;
			boolean match = true;
			for (Iterator c = conditions.entrySet().iterator(); match && c.hasNext();) {
				Map.Entry condition = (Map.Entry) c.next();
				Attr attr = cls.storedAttr((String) condition.getKey());
				String name = attr == null ? (String) condition.getKey() : attr.dbName;
				match = value(object, name).equals(condition.getValue() == null ? "" : condition.getValue());
			}
			if (match)
				found.add(new Hashtable(object));
		}
		return found;
	}

	/** Stores a new object of a bottom class and gives its id; refuses it with a message. */
	synchronized String insert(String classDbName, Map values) {
		DBClass cls = knownClass(classDbName);
		if (!cls.isBottom())
			throw new IllegalArgumentException("SDM refuses the new object: " + cls.label
					+ " is not a bottom class; choose one of its subclasses.");
		Hashtable object = new Hashtable();
		object.put(CLASS, cls.dbName);
		String id = String.valueOf(nextId);
		check(cls, object, values, id, "new " + cls.label);
		object.put(OBJECT_ID, id);
		objects.put(id, object);
		nextId++;
		return id;
	}

	/** Changes stored values of an object; refuses the change with a message. */
	synchronized void update(String objectId, Map values) {
		Hashtable object = (Hashtable) objects.get(objectId);
		if (object == null)
			throw new IllegalArgumentException("SDM has no object " + objectId + ".");
		DBClass cls = getDBClass((String) object.get(CLASS));
		Hashtable changed = new Hashtable(object);
		check(cls, changed, values, objectId, "change of " + cls.label + " " + objectId);
		objects.put(objectId, changed);
	}

	/** Puts the values into the object, then checks types, allowed values, mandatory values and key. */
	private void check(DBClass cls, Hashtable object, Map values, String selfId, String what) {
		for (Iterator i = values.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			String name = (String) entry.getKey();
			String value = entry.getValue() == null ? "" : ((String) entry.getValue()).trim();
			Attr attr = name == null ? null : cls.storedAttr(name);
			if (attr == null)
				throw new IllegalArgumentException("SDM refuses the " + what + ": " + name
						+ " is not an attribute of " + cls.label + ".");
			if (!value.equals("")) {
				String error = typeError(attr, value);
				if (error != null)
					throw new IllegalArgumentException("SDM refuses the " + what + ": " + error);
				object.put(attr.dbName, value);
			} else {
				object.remove(attr.dbName);
			}
		}
		for (Iterator i = cls.attributes().iterator(); i.hasNext();) {
			Attr attr = (Attr) i.next();
			if (attr.topLevel && attr.primaryKey && value(object, attr.dbName).equals(""))
				throw new IllegalArgumentException("SDM refuses the " + what + ": the mandatory value "
						+ attr.title() + " is empty.");
		}
		DBClass keyClass = cls.keyClass();
		if (keyClass.key == null)
			return;
		for (Iterator i = objects.values().iterator(); i.hasNext();) {
			Hashtable other = (Hashtable) i.next();
			if (other.get(OBJECT_ID).equals(selfId) || !getDBClass((String) other.get(CLASS)).isA(keyClass))
				continue;
			boolean same = true;
			StringBuffer key = new StringBuffer();
			for (int k = 0; same && k < keyClass.key.length; k++) {
				same = value(other, keyClass.key[k]).equals(value(object, keyClass.key[k]));
				key.append(k == 0 ? "" : ", ").append(cls.storedAttr(keyClass.key[k]).title())
						.append(" '").append(value(object, keyClass.key[k])).append("'");
			}
			if (same)
				throw new IllegalArgumentException("SDM refuses the " + what + ": " + keyClass.label
						+ " with " + key + " already exists.");
		}
	}

	private static String typeError(Attr attr, String value) {
		String type = attr.type;
		try {
			if (type.equalsIgnoreCase("BOOLEAN") && !value.equals("YES") && !value.equals("NO"))
				return attr.title() + " is BOOLEAN: YES or NO, not '" + value + "'.";
			if (type.equalsIgnoreCase("Integer"))
				Long.parseLong(value);
			if (type.equalsIgnoreCase("Floating point number") || type.equalsIgnoreCase("MONEY"))
				Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return attr.title() + " is of type " + type + ": '" + value + "' is not one.";
		}
		if (!attr.values.equals("") && !("," + attr.values + ",").contains("," + value + ","))
			return attr.title() + " takes one of " + attr.values + ", not '" + value + "'.";
		return null;
	}

	private static String value(Hashtable object, String name) {
		String value = (String) object.get(name);
		return value == null ? "" : value;
	}

	/** The objects of the class and its subclasses: stored name -> value, plus OBJECT_ID and CLASS. */
	public synchronized Vector findObjects(String classDbName) {
		return getDBClass(classDbName) == null ? new Vector() : query(classDbName, new Hashtable());
	}

	/** The object of that id (stored name -> value, plus OBJECT_ID and CLASS), null if none. */
	public synchronized Hashtable findObject(String objectId) {
		Hashtable object = objectId == null ? null : (Hashtable) objects.get(objectId);
		return object == null ? null : new Hashtable(object);
	}

	/** The distinct non-empty values that the objects of the class hold for the attribute (dbname or alias). */
	public synchronized Vector findValues(String classDbName, String attrNameOrAlias) {
		Vector values = new Vector();
		DBClass cls = getDBClass(classDbName);
		Attr attr = cls == null ? null : cls.storedAttr(attrNameOrAlias);
		if (attr == null)
			return values;
		for (Enumeration e = findObjects(classDbName).elements(); e.hasMoreElements();) {
			String value = (String) ((Hashtable) e.nextElement()).get(attr.dbName);
			if (value != null && !values.contains(value))
				values.add(value);
		}
		return values;
	}
}
