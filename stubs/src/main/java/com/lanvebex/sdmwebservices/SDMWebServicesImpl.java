/*
 * Stand-in for the SDM server (SmarTeam web services): answers ISDMWebServices.executeCommand from the
 * in-memory SDMDatabase. A request names a page and an EVENT; values of object attributes come as
 * parameters "attr.<name>", pairs of an attribute mapping as "map.<SDM dbname>" = PLM attribute.
 *   CategoryBrowserPage init                  -> <root><CategoryBrowser State="X"/></root> (a new browser state)
 *   CategoryBrowserPage selectclassintreeview -> the children and the class of a label (STATE, START_CLASS,
 *                                                CategoryBrowserComponent_CLS_LABEL)
 *   ClassPage attributes (CLASS, FORM)        -> the class's attributes shown on the form
 *   ObjectPage query (CLASS, attr.*)          -> the matching objects of the class and its subclasses
 *   ObjectPage insert (CLASS, attr.*)         -> the new object's id
 *   ObjectPage update (OBJECT_ID, attr.*)     -> the changed object's id
 *   MappingPage load (CLASS or NAME)          -> the saved attribute mappings (compact XML)
 *   MappingPage save (NAME, CLASS, PLM_SERVER, map.*) stores a new attribute mapping
 *   MappingPage loadPLMCESAttributes (PLM_TYPE) -> the PLM-to-SDM identifier map of a PLM type
 * Answers are compact XML; a refusal answers <root><ERROR message="..."/></root>. An unknown page or event,
 * or a request without session token, throws.
 */
package com.lanvebex.sdmwebservices;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.sdmwebservices.SDMDatabase.Attr;
import com.lanvebex.sdmwebservices.SDMDatabase.DBClass;
import com.lanvebex.sdmwebservices.types.Parameter;

public class SDMWebServicesImpl implements ISDMWebServices {

	private static final String STATES = "123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private static final String MAPPING_CLASS = "SDM_ATTR_MAPPING";
	private static final String IDENTIFIER_CLASS = "SDM_PLM_IDENTIFIER";

	private final HashSet openStates = new HashSet();
	private int browsers = 0;

	public String executeCommand(SessionToken token, Parameter[] params) throws Exception {
		if (token == null)
			throw new Exception("SDM: no session token");
		Hashtable request = new Hashtable();
		LinkedHashMap values = new LinkedHashMap();
		LinkedHashMap pairs = new LinkedHashMap();
		for (int i = 0; params != null && i < params.length; i++) {
			String name = params[i].getName();
			String value = params[i].getValue() == null ? "" : params[i].getValue();
			if (name == null)
				continue;
			if (name.startsWith("attr."))
				values.put(name.substring(5), value);
			else if (name.startsWith("map."))
				pairs.put(name.substring(4), value);
			else
				request.put(name, value);
		}
		String page = (String) request.get("page");
		String event = (String) request.get("EVENT");
		SDMDatabase db = SDMDatabase.getInstance();
		try {
			if ("CategoryBrowserPage".equals(page) && "init".equals(event))
				return openBrowser();
			if ("CategoryBrowserPage".equals(page) && "selectclassintreeview".equals(event))
				return selectClass(db, request);
			if ("ClassPage".equals(page) && "attributes".equals(event))
				return attributes(db, get(request, "CLASS"), get(request, "FORM"));
			if ("ObjectPage".equals(page) && "query".equals(event))
				return objects(db.query(get(request, "CLASS"), values));
			if ("ObjectPage".equals(page) && "insert".equals(event))
				return "<root><OBJECT id=\"" + db.insert(get(request, "CLASS"), values) + "\"/></root>";
			if ("ObjectPage".equals(page) && "update".equals(event)) {
				db.update(get(request, "OBJECT_ID"), values);
				return "<root><OBJECT id=\"" + esc(get(request, "OBJECT_ID")) + "\"/></root>";
			}
			if ("MappingPage".equals(page) && "load".equals(event))
				return mappings(db, request);
			if ("MappingPage".equals(page) && "save".equals(event))
				return saveMapping(db, get(request, "NAME"), get(request, "CLASS"), get(request, "PLM_SERVER"), pairs);
			if ("MappingPage".equals(page) && "loadPLMCESAttributes".equals(event))
				return identifiers(db, get(request, "PLM_TYPE"));
		} catch (IllegalArgumentException refusal) {
			return "<root><ERROR message=\"" + esc(refusal.getMessage()) + "\"/></root>";
		}
		throw new Exception("SDM: unknown request page=" + page + " EVENT=" + event);
	}

	private synchronized String openBrowser() {
		String state = String.valueOf(STATES.charAt(browsers++ % STATES.length()));
		openStates.add(state);
		return "<root><CategoryBrowser State=\"" + state + "\"/></root>";
	}

	private String selectClass(SDMDatabase db, Hashtable request) {
		synchronized (this) {
			if (!openStates.contains(get(request, "STATE")))
				throw new IllegalArgumentException("SDM: no category browser with state '" + get(request, "STATE") + "'.");
		}
		DBClass start = db.getDBClassByLabel(get(request, "START_CLASS"));
		DBClass cls = db.getDBClassByLabel(get(request, "CategoryBrowserComponent_CLS_LABEL"));
		if (start == null || cls == null || !cls.isA(start))
			throw new IllegalArgumentException("SDM has no class '" + get(request, "CategoryBrowserComponent_CLS_LABEL")
					+ "' below '" + get(request, "START_CLASS") + "'.");
		StringBuffer xml = new StringBuffer("<root><DBClasses parentlabel=\"" + esc(cls.label) + "\">");
		for (Iterator i = cls.children.iterator(); i.hasNext();)
			xml.append("<DBClass escapedlabel=\"").append(esc(((DBClass) i.next()).label)).append("\"/>");
		xml.append("</DBClasses><CurrentClass dbname=\"").append(esc(cls.dbName)).append("\" label=\"")
				.append(esc(cls.label)).append("\" isbottomclass=\"").append(cls.isBottom()).append("\"/></root>");
		return xml.toString();
	}

	private String attributes(SDMDatabase db, String classDbName, String form) {
		DBClass cls = db.getDBClass(classDbName);
		if (cls == null)
			throw new IllegalArgumentException("SDM has no class " + classDbName + ".");
		StringBuffer xml = new StringBuffer("<root><CLASS dbname=\"" + esc(cls.dbName) + "\" label=\"" + esc(cls.label)
				+ "\" isbottomclass=\"" + cls.isBottom() + "\">");
		for (Iterator i = cls.attributes().iterator(); i.hasNext();) {
			Attr attr = (Attr) i.next();
			if (attr.onForm(form))
				xml.append("<ATTR dbname=\"").append(esc(attr.dbName)).append("\" label=\"").append(esc(attr.label))
						.append("\" alias=\"").append(esc(attr.alias)).append("\" logicaltype=\"").append(esc(attr.type))
						.append("\" primarykey=\"").append(attr.primaryKey).append("\" toplevel=\"").append(attr.topLevel)
						.append("\"/>");
		}
		return xml.append("</CLASS></root>").toString();
	}

	private String objects(Vector found) {
		StringBuffer xml = new StringBuffer("<root><OBJECTS>");
		for (Iterator i = found.iterator(); i.hasNext();) {
			Hashtable object = (Hashtable) i.next();
			xml.append("<OBJECT id=\"").append(esc((String) object.remove(SDMDatabase.OBJECT_ID)))
					.append("\" class=\"").append(esc((String) object.remove(SDMDatabase.CLASS))).append("\">");
			for (Iterator v = object.entrySet().iterator(); v.hasNext();) {
				Map.Entry value = (Map.Entry) v.next();
				xml.append("<ATTR name=\"").append(esc((String) value.getKey())).append("\" value=\"")
						.append(esc((String) value.getValue())).append("\"/>");
			}
			xml.append("</OBJECT>");
		}
		return xml.append("</OBJECTS></root>").toString();
	}

	/** The mappings of a class (CLASS) or of a name (NAME), in the compact shape the part promotion parses. */
	private String mappings(SDMDatabase db, Hashtable request) {
		Hashtable condition = new Hashtable();
		if (request.containsKey("NAME"))
			condition.put("SDM_MAPPING_NAME", get(request, "NAME"));
		else
			condition.put("SDM_CLASS", get(request, "CLASS"));
		LinkedHashMap byName = new LinkedHashMap();
		for (Iterator i = db.query(MAPPING_CLASS, condition).iterator(); i.hasNext();) {
			Hashtable pair = (Hashtable) i.next();
			String name = (String) pair.get("SDM_MAPPING_NAME");
			if (!byName.containsKey(name))
				byName.put(name, new StringBuffer());
			((StringBuffer) byName.get(name)).append("<ATTR SDM=\"").append(esc((String) pair.get("SDM_ATTRIBUTE")))
					.append("\" PLM=\"").append(esc((String) pair.get("PLM_ATTRIBUTE"))).append("\"/>");
		}
		StringBuffer xml = new StringBuffer("<root><MAPPINGATTRIBUTES mappingexists=\"" + (byName.isEmpty() ? "NO" : "YES") + "\">");
		for (Iterator i = byName.entrySet().iterator(); i.hasNext();) {
			Map.Entry mapping = (Map.Entry) i.next();
			xml.append("<MAPPING name=\"").append(esc((String) mapping.getKey())).append("\">").append(mapping.getValue())
					.append("</MAPPING>");
		}
		return xml.append("</MAPPINGATTRIBUTES></root>").toString();
	}

	private String saveMapping(SDMDatabase db, String name, String classDbName, String plmServer, Map pairs) {
		DBClass cls = db.getDBClass(classDbName);
		if (name.trim().equals(""))
			throw new IllegalArgumentException("SDM refuses the mapping: its name is empty.");
		Hashtable sameName = new Hashtable();
		sameName.put("SDM_MAPPING_NAME", name);
		if (!db.query(MAPPING_CLASS, sameName).isEmpty())
			throw new IllegalArgumentException("SDM refuses the mapping: a mapping named " + name + " already exists.");
		if (cls == null || pairs.isEmpty())
			throw new IllegalArgumentException("SDM refuses the mapping " + name + ": it needs a class and at least one pair.");
		for (Iterator i = pairs.entrySet().iterator(); i.hasNext();) {
			Map.Entry pair = (Map.Entry) i.next();
			Attr attr = cls.storedAttr((String) pair.getKey());
			if (attr == null || !attr.dbName.equals(pair.getKey()) || ((String) pair.getValue()).equals(""))
				throw new IllegalArgumentException("SDM refuses the mapping " + name + ": " + pair.getKey() + " -> "
						+ pair.getValue() + " does not map an attribute of " + cls.label + ".");
		}
		for (Iterator i = pairs.entrySet().iterator(); i.hasNext();) {
			Map.Entry pair = (Map.Entry) i.next();
			LinkedHashMap values = new LinkedHashMap();
			values.put("SDM_MAPPING_NAME", name);
			values.put("SDM_CLASS", cls.dbName);
			values.put("SDM_ATTRIBUTE", pair.getKey());
			values.put("PLM_ATTRIBUTE", pair.getValue());
			values.put("SDM_PLM_SERVER", plmServer);
			db.insert(MAPPING_CLASS, values);
		}
		return "<root><MAPPING name=\"" + esc(name) + "\"/></root>";
	}

	private String identifiers(SDMDatabase db, String plmType) {
		Hashtable condition = new Hashtable();
		condition.put("PLM_TYPE", plmType);
		StringBuffer xml = new StringBuffer("<root><PLMCESATTRIBUTES plmtype=\"" + esc(plmType) + "\">");
		for (Iterator i = db.query(IDENTIFIER_CLASS, condition).iterator(); i.hasNext();) {
			Hashtable pair = (Hashtable) i.next();
			xml.append("<ATTR SDM=\"").append(esc((String) pair.get("SDM_ATTRIBUTE"))).append("\" PLM=\"")
					.append(esc((String) pair.get("PLM_ATTRIBUTE"))).append("\"/>");
		}
		return xml.append("</PLMCESATTRIBUTES></root>").toString();
	}

	private static String get(Hashtable request, String name) {
		String value = (String) request.get(name);
		return value == null ? "" : value;
	}

	private static String esc(String text) {
		if (text == null)
			return "";
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
