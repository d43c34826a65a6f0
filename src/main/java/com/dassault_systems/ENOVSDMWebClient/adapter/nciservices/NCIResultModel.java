package com.dassault_systems.ENOVSDMWebClient.adapter.nciservices;

import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMAttribute;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;
import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.sdmwebservices.types.Parameter;

/**
 * The NCI services on SDM: the category browser, class definitions, and the creation of companies,
 * supplemental information, items and their links to organizations and PLM items.
 * The NCI rules live here: an item is identified by its item id, its creator organization and, for
 * internal items, its revision (none given: the highest); a supplemental-info object by its id and
 * organization; an item-to-organization mapping by the item, its organization and the partner organization.
 * Every boolean insert/map method answers true on error; getEditMessage() then gives the reason.
 */
public class NCIResultModel {

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	static final String ADAPTER = "SDMAdapter";
	static final String START_CLASS = "Supplemental Information";
	static final String SUPP_INFO_CLASS = "CDM_SUPPLEMENTAL_INFO";
	static final String ORG_CLASS = "CDM_ORGANIZATION";
	static final String ITEM_ORG_CLASS = "CDM_ITEM_ORG_MAP";
	static final String PLM_LINK_CLASS = "SDM_ITEM_TO_PLM_ITEM";
	private static final String[] ITEM_TYPES = { "S", "M", "I" };
	private static final String[] ITEM_CLASSES = { "CDM_SUPPLIER_ITEM", "CDM_MANUFACTURER_ITEM", "CDM_INTERNAL_ITEM" };
	/** the names the dialogs give the partner organization of an item of each type */
	private static final String[] PARTNER_ATTRS = { "Supplier", "Manufacturer", "Consumer Organisation" };
	/** volatile session property: the message of the last failed SDM call */
	private static final String EDIT_MESSAGE = "SDM_EDIT_MESSAGE";

	private CATSession _session;
	private String idValue = "";

	public NCIResultModel() {
		_session = CATSession.getCurrentSession();
	}

	// ------------------------------------------------------------------ category browser and classes

	/** Opens a category browser in SDM and keeps its one-character state in session property STATE. */
	public void initCatBrowser() {
		String output = command(request("CategoryBrowserPage", "init"));
		int i = output == null ? -1 : output.indexOf("State=\"");
		if (i >= 0)
			_session.setProperty("STATE", output.substring(i + 7, i + 8));
		trace.traceText("category browser state: " + _session.getProperty("STATE"));
	}

	/** The class of that label below "Supplemental Information", null if none. */
	public SDMDBObject getSelectedClsAttributes(String classLabel) {
		if (classLabel == null)
			return null;
		if (_session.getProperty("STATE") == null)
			initCatBrowser();
		Vector params = request("CategoryBrowserPage", "selectclassintreeview");
		add(params, "STATE", String.valueOf(_session.getProperty("STATE")));
		add(params, "START_CLASS", START_CLASS);
		add(params, "CategoryBrowserComponent_CLS_LABEL", classLabel);
		Element cls = first(exec(params), "CurrentClass");
		if (cls == null)
			return null;
		return new SDMDBObject(cls.getAttribute("dbname"), cls.getAttribute("label"),
				"true".equalsIgnoreCase(cls.getAttribute("isbottomclass")));
	}

	/** The attributes (SDMAttribute) that the form shows for the class, the inherited ones first; null on error. */
	public Vector getClsProperties(String classDbName, String form) {
		Document doc = classAttributes(classDbName, form);
		return doc == null ? null : parseItemAttr(doc);
	}

	public Document getSuppItemAttr() {
		return classAttributes(ITEM_CLASSES[0], "DETAIL");
	}

	public Document getManuItemAttr() {
		return classAttributes(ITEM_CLASSES[1], "DETAIL");
	}

	public Document getInternalItemAttr() {
		return classAttributes(ITEM_CLASSES[2], "DETAIL");
	}

	/** The SDMAttributes of a class document; empty if there is none. */
	public Vector parseItemAttr(Document doc) {
		Vector attrs = new Vector();
		NodeList list = doc == null ? null : doc.getElementsByTagName("ATTR");
		for (int i = 0; list != null && i < list.getLength(); i++) {
			Element attr = (Element) list.item(i);
			attrs.add(new SDMAttribute(attr.getAttribute("dbname"), attr.getAttribute("label"), attr.getAttribute("alias"),
					attr.getAttribute("logicaltype"), attr.getAttribute("primarykey"),
					!"false".equals(attr.getAttribute("toplevel"))));
		}
		return attrs;
	}

	private Document classAttributes(String classDbName, String form) {
		Vector params = request("ClassPage", "attributes");
		add(params, "CLASS", classDbName);
		add(params, "FORM", form);
		return exec(params);
	}

	// ------------------------------------------------------------------ organizations

	/**
	 * Creates an organization. BELONGSTOORGCODE names the parent organization, which must exist;
	 * BELONGSTOORGNAME is taken from it.
	 */
	public boolean inserCompany(Vector values) {
		HashMap names = attrNames(ORG_CLASS);
		LinkedHashMap company = new LinkedHashMap();
		String parentCode = "";
		for (int i = 0; values != null && i < values.size(); i++) {
			SDMNameValue value = (SDMNameValue) values.get(i);
			if (value.getName() == null || value.getName().equals("BELONGSTOORGNAME"))
				continue;
			if (value.getName().equals("BELONGSTOORGCODE"))
				parentCode = nz(value.getValue()).trim();
			else
				company.put(dbName(names, value.getName()), nz(value.getValue()));
		}
		if (!parentCode.equals("")) {
			Hashtable parent = findOrg(parentCode);
			if (parent == null)
				return fail("The parent organization " + parentCode + " does not exist in SDM.");
			company.put("BELONGSTOORGNAME", parent.get("CDM_NAME"));
			company.put("BELONGSTOORGCODE", parentCode);
		}
		return insert(ORG_CLASS, company) == null;
	}

	/** The object id of the organization of that code, "" if none. */
	public String getOrgobjId(String orgCode) {
		Hashtable org = findOrg(orgCode);
		return org == null ? "" : (String) org.get("OBJECT_ID");
	}

	/** The message of the last failed SDM call. */
	public String getEditMessage() {
		return (String) _session.getVolatileProperty(EDIT_MESSAGE);
	}

	// ------------------------------------------------------------------ items

	/** True if the item exists; its supplemental-info id is then getIdvalue(). Internal items: the highest revision. */
	public boolean checkItem(String itemId, String orgId, String type, String itemClass) {
		return checkItem(itemId, orgId, type, "", itemClass);
	}

	/** True if the item of that revision exists; its supplemental-info id is then getIdvalue(). */
	public boolean checkItem(String itemId, String orgId, String type, String revision, String itemClass) {
		Hashtable item = findItem(itemClass, type, itemId, orgId, revision);
		idValue = item == null ? "" : nz((String) item.get("CDM_SUPP_INFO_ID"));
		trace.traceText("checkItem " + itemId + "/" + orgId + "/" + revision + " in " + itemClass + ": " + (item != null));
		return item != null;
	}

	/** The supplemental-info id of the item found by the last checkItem. */
	public String getIdvalue() {
		return idValue;
	}

	/** Creates the supplemental information suppInfoId of the organization in the class, from spec values named by alias or dbname. */
	public boolean inserSuppletlInfo(Vector specValues, String classDbName, String suppInfoId, String orgId) {
		String orgError = orgError(orgId);
		if (orgError != null)
			return fail(orgError);
		HashMap names = attrNames(classDbName);
		LinkedHashMap info = new LinkedHashMap();
		for (int i = 0; specValues != null && i < specValues.size(); i++) {
			SDMNameValue value = (SDMNameValue) specValues.get(i);
			if (value.getName() != null)
				info.put(dbName(names, value.getName()), nz(value.getValue()));
		}
		info.put("CDM_ID", suppInfoId);
		info.put("CDM_ORGANIZATION", orgId);
		return insert(classDbName, info) == null;
	}

	/**
	 * Creates the item of the type (S, M, I) classified by the supplemental information suppInfoId of its
	 * creator organization (value CDM_ORGANIZATION). The partner organization values are not item
	 * attributes: mapItemToOrg links them.
	 */
	public boolean inserItem(Vector itemValues, String type, String suppInfoId) {
		String cls = itemClass(type);
		if (cls == null)
			return fail("Unknown item type " + type + ".");
		String orgId = valueOf(itemValues, "CDM_ORGANIZATION");
		String orgError = orgError(orgId);
		if (orgError != null)
			return fail(orgError);
		if (suppInfoObjId(suppInfoId, orgId).equals(""))
			return fail("The supplemental information " + suppInfoId + " of organization " + orgId + " does not exist in SDM.");
		HashMap names = attrNames(cls);
		LinkedHashMap item = new LinkedHashMap();
		for (int i = 0; itemValues != null && i < itemValues.size(); i++) {
			SDMNameValue value = (SDMNameValue) itemValues.get(i);
			if (value.getName() != null && index(PARTNER_ATTRS, value.getName()) < 0)
				item.put(dbName(names, value.getName()), nz(value.getValue()));
		}
		item.put("CDM_SUPP_INFO_ID", suppInfoId);
		if ("I".equals(type))
			item.put("CDM_STATUS", "CURRENT");
		return insert(cls, item) == null;
	}

	/** Maps the item of ownerOrgId to the partner organization mappedOrgId (supplier, manufacturer or consumer). */
	public boolean mapItemToOrg(String itemId, String revision, String type, String mappedOrgId, String ownerOrgId) {
		if (nz(mappedOrgId).equals(""))
			return fail("No partner organization is given for item " + itemId + ".");
		String orgError = orgError(mappedOrgId);
		if (orgError != null)
			return fail(orgError);
		Hashtable item = findItem(null, type, itemId, ownerOrgId, revision);
		if (item == null)
			return fail("Item " + itemId + " of organization " + ownerOrgId + " does not exist in SDM.");
		if (isMapped(type, item, mappedOrgId))
			return fail("Item " + itemId + " of organization " + ownerOrgId + " is already mapped to organization "
					+ mappedOrgId + ".");
		LinkedHashMap link = itemLink(type, item);
		link.put("CDM_PARTNER_ORGANIZATION", mappedOrgId);
		return insert(ITEM_ORG_CLASS, link) == null;
	}

	public boolean mapItemToConsumerOrg(String itemId, String type, String creatorOrgId, String revision, String consumerOrgId) {
		return mapItemToOrg(itemId, revision, type, consumerOrgId, creatorOrgId);
	}

	/** Links the item to its PLM item, which is not known yet, with the approval state (APPROVED, PENDING_APPROVAL). */
	public boolean mapItemToPLMItem(String itemId, String type, String orgId, String revision, String state) {
		return mapItemToPLMItem(itemId, type, orgId, revision, "", new Vector(), state, "", "@");
	}

	/**
	 * Links the item to the PLM item that projAttrVal describes (SDM_ITEM_TO_PLM_ITEM values by dbname:
	 * SDM_PLM_ITEM_ID, SDM_PLM_REV, ...), with the approval state, the PLM server "name:port" and the
	 * attribute mapping used ("@" = none). A PLM item version is promoted once.
	 */
	public boolean mapItemToPLMItem(String itemId, String type, String orgId, String revision, String plmProject,
			Vector projAttrVal, String state, String plmServer, String mappingName) {
		Hashtable item = findItem(null, type, itemId, orgId, revision);
		if (item == null)
			return fail("Item " + itemId + " of organization " + orgId + " does not exist in SDM.");
		HashMap names = attrNames(PLM_LINK_CLASS);
		LinkedHashMap link = new LinkedHashMap();
		for (int i = 0; projAttrVal != null && i < projAttrVal.size(); i++) {
			SDMNameValue value = (SDMNameValue) projAttrVal.get(i);
			if (value.getName() != null)
				link.put(dbName(names, value.getName()), nz(value.getValue()));
		}
		if (nz((String) link.get("SDM_PLM_PROJ_NAME")).equals(""))
			link.put("SDM_PLM_PROJ_NAME", nz(plmProject));
		String plmId = nz((String) link.get("SDM_PLM_ITEM_ID"));
		String plmRev = nz((String) link.get("SDM_PLM_REV"));
		if (!plmId.equals("")) {
			Vector links = plmLinks(plmId, plmRev);
			if (links == null)
				return true;
			if (!links.isEmpty())
				return fail("PLM item " + plmId + " version " + plmRev + " is already promoted to SDM.");
		}
		if (nz((String) link.get("SDM_DATE_LAST_MODIFIED")).equals(""))
			link.put("SDM_DATE_LAST_MODIFIED", new Date().toString());
		link.put("SDM_ITEM_ID", item.get("CDM_ITEM_ID"));
		link.put("SDM_ITEM_ORGANIZATION", item.get("CDM_ORGANIZATION"));
		link.put("SDM_ITEM_REVISION", nz((String) item.get("CDM_REVISION")));
		link.put("SDM_STATE", nz(state));
		link.put("SDM_PLM_SERVER", nz(plmServer));
		link.put("SDM_MAPPING_NAME", "@".equals(mappingName) ? "" : nz(mappingName));
		return insert(PLM_LINK_CLASS, link) == null;
	}

	/** The lower revisions of the internal item are superseded by that revision. */
	public void modifyoldSDMItem(String itemId, String revision, String creatorOrgId) {
		Vector items = query(ITEM_CLASSES[2], values("CDM_ITEM_ID", itemId, "CDM_ORGANIZATION", creatorOrgId));
		for (int i = 0; items != null && i < items.size(); i++) {
			Hashtable item = (Hashtable) items.get(i);
			if (toInt((String) item.get("CDM_REVISION")) < toInt(revision) && !"SUPERSEDED".equals(item.get("CDM_STATUS")))
				update((String) item.get("OBJECT_ID"), values("CDM_STATUS", "SUPERSEDED"));
		}
	}

	/**
	 * The object id of the supplemental information suppInfoId of the organization, "" if none. Its id and
	 * organization identify it in the whole category tree, so the class is not needed; neither is the
	 * category browser's state. SDMClsSpecification passes the item id instead ("get SpecID by passing part
	 * as primary KEY"): without such a supplemental information, that of the organization's item of that id.
	 */
	public String getSupplInofObjId(String suppInfoId, String orgId, String classDbName, String state) {
		String objId = suppInfoObjId(suppInfoId, orgId);
		for (int i = 0; objId.equals("") && i < ITEM_TYPES.length; i++) {
			Hashtable item = findItem(null, ITEM_TYPES[i], suppInfoId, orgId, "");
			if (item != null)
				objId = suppInfoObjId((String) item.get("CDM_SUPP_INFO_ID"), orgId);
		}
		return objId;
	}

	private String suppInfoObjId(String suppInfoId, String orgId) {
		Vector infos = nz(suppInfoId).equals("") ? null
				: query(SUPP_INFO_CLASS, values("CDM_ID", suppInfoId, "CDM_ORGANIZATION", orgId));
		return infos == null || infos.isEmpty() ? "" : (String) ((Hashtable) infos.get(0)).get("OBJECT_ID");
	}

	/** The object id of the item ("" revision: the highest), "" if none; the category browser's state is not needed. */
	public String getItemObjId(String itemId, String type, String orgId, String revision, String state) {
		Hashtable item = findItem(null, type, itemId, orgId, revision);
		return item == null ? "" : (String) item.get("OBJECT_ID");
	}

	public String getItemObjIdForPortalUID(String itemId, String type, String orgId, String revision, String state) {
		return getItemObjId(itemId, type, orgId, revision, state);
	}

	// ------------------------------------------------------------------ rules shared with NCIClientServices

	static String itemClass(String type) {
		int i = index(ITEM_TYPES, type);
		return i < 0 ? null : ITEM_CLASSES[i];
	}

	static String partnerAttr(String type) {
		int i = index(ITEM_TYPES, type);
		return i < 0 ? null : PARTNER_ATTRS[i];
	}

	/** The item of the class (null: the type's class); for internal items without revision the highest revision. */
	Hashtable findItem(String itemClass, String type, String itemId, String orgId, String revision) {
		String cls = itemClass == null || itemClass.equals("") ? itemClass(type) : itemClass;
		if (cls == null || nz(itemId).equals(""))
			return null;
		LinkedHashMap conditions = values("CDM_ITEM_ID", itemId, "CDM_ORGANIZATION", orgId);
		if ("I".equals(type) && !nz(revision).equals(""))
			conditions.put("CDM_REVISION", revision);
		return highest(query(cls, conditions), "CDM_REVISION");
	}

	/** True if the item is mapped to the partner organization. */
	boolean isMapped(String type, Hashtable item, String partnerOrgId) {
		LinkedHashMap conditions = itemLink(type, item);
		conditions.put("CDM_PARTNER_ORGANIZATION", partnerOrgId);
		Vector links = query(ITEM_ORG_CLASS, conditions);
		return links != null && !links.isEmpty();
	}

	/** The SDM_ITEM_TO_PLM_ITEM links of a PLM item version; null on error. */
	Vector plmLinks(String plmId, String plmRev) {
		return query(PLM_LINK_CLASS, values("SDM_PLM_ITEM_ID", plmId, "SDM_PLM_REV", plmRev));
	}

	Hashtable findOrg(String orgCode) {
		if (nz(orgCode).equals(""))
			return null;
		Vector orgs = query(ORG_CLASS, values("CDM_ORGANIZATION_CODE", orgCode));
		return orgs == null || orgs.isEmpty() ? null : (Hashtable) orgs.get(0);
	}

	private String orgError(String orgCode) {
		if (nz(orgCode).equals(""))
			return "No organization is given.";
		return findOrg(orgCode) == null ? "Organization " + orgCode + " does not exist in SDM." : null;
	}

	private static LinkedHashMap itemLink(String type, Hashtable item) {
		return values("CDM_ITEM_TYPE", type, "CDM_ITEM_ID", (String) item.get("CDM_ITEM_ID"), "CDM_REVISION",
				(String) item.get("CDM_REVISION"), "CDM_ORGANIZATION", (String) item.get("CDM_ORGANIZATION"));
	}

	/** The object with the highest value of the attribute, null if none. */
	static Hashtable highest(Vector objects, String attr) {
		Hashtable best = null;
		for (int i = 0; objects != null && i < objects.size(); i++) {
			Hashtable object = (Hashtable) objects.get(i);
			if (best == null || toInt((String) object.get(attr)) > toInt((String) best.get(attr)))
				best = object;
		}
		return best;
	}

	/** name (dbname or alias) -> dbname of the attributes that the class stores. */
	private HashMap attrNames(String classDbName) {
		HashMap names = new HashMap();
		Vector attrs = getClsProperties(classDbName, "DETAIL");
		for (int i = 0; attrs != null && i < attrs.size(); i++) {
			SDMAttribute attr = (SDMAttribute) attrs.get(i);
			if (!attr.getIsTopLevel())
				continue;
			names.put(attr.getDBName(), attr.getDBName());
			if (!nz(attr.getAlias()).equals(""))
				names.put(attr.getAlias(), attr.getDBName());
		}
		return names;
	}

	/** The dbname of a name, or the name itself when the form does not show it (SDM then judges it). */
	private static String dbName(HashMap names, String name) {
		String dbName = (String) names.get(name);
		return dbName == null ? name : dbName;
	}

	// ------------------------------------------------------------------ requests

	static Vector request(String page, String event) {
		Vector params = new Vector();
		add(params, "page", page);
		add(params, "EVENT", event);
		return params;
	}

	static void add(Vector params, String name, String value) {
		params.add(new Parameter(name, value));
	}

	/** SDM's answer text, null (and the edit message) on error. */
	String command(Vector params) {
		try {
			String output = SDMWebServiceUtil.execCommand(_session, ADAPTER, toArray(params));
			Element error = first(SDMWebServiceUtil.parseXml(output), "ERROR");
			if (error == null)
				return output;
			fail(error.getAttribute("message"));
		} catch (Exception e) {
			fail("SDM failed: " + e.getMessage());
		}
		return null;
	}

	/** SDM's answer document, null (and the edit message) on error. */
	Document exec(Vector params) {
		return SDMWebServiceUtil.parseXml(command(params));
	}

	/** The objects (Hashtable: dbname -> value, OBJECT_ID, CLASS) of the class and its subclasses matching the values; null on error. */
	Vector query(String classDbName, Map conditions) {
		Vector params = request("ObjectPage", "query");
		add(params, "CLASS", classDbName);
		addValues(params, conditions);
		Document doc = exec(params);
		if (doc == null)
			return null;
		Vector objects = new Vector();
		NodeList list = doc.getElementsByTagName("OBJECT");
		for (int i = 0; i < list.getLength(); i++) {
			Element element = (Element) list.item(i);
			Hashtable object = new Hashtable();
			object.put("OBJECT_ID", element.getAttribute("id"));
			object.put("CLASS", element.getAttribute("class"));
			NodeList attrs = element.getElementsByTagName("ATTR");
			for (int j = 0; j < attrs.getLength(); j++)
				object.put(((Element) attrs.item(j)).getAttribute("name"), ((Element) attrs.item(j)).getAttribute("value"));
			objects.add(object);
		}
		return objects;
	}

	/** The id of the new object, null (and the edit message) if SDM refuses it. */
	String insert(String classDbName, Map values) {
		Vector params = request("ObjectPage", "insert");
		add(params, "CLASS", classDbName);
		addValues(params, values);
		Element object = first(exec(params), "OBJECT");
		trace.traceText("insert into " + classDbName + ": " + (object == null ? getEditMessage() : object.getAttribute("id")));
		return object == null ? null : object.getAttribute("id");
	}

	/** True (and the edit message) if SDM refuses the change. */
	boolean update(String objectId, Map values) {
		Vector params = request("ObjectPage", "update");
		add(params, "OBJECT_ID", objectId);
		addValues(params, values);
		return exec(params) == null;
	}

	/** Records the reason of a failed call and answers true (error). */
	boolean fail(String message) {
		trace.traceText("SDM error: " + message);
		_session.setVolatileProperty(EDIT_MESSAGE, message);
		return true;
	}

	private static void addValues(Vector params, Map values) {
		for (Iterator i = values.entrySet().iterator(); i.hasNext();) {
			Map.Entry value = (Map.Entry) i.next();
			add(params, "attr." + value.getKey(), nz((String) value.getValue()));
		}
	}

	private static Parameter[] toArray(Vector params) {
		return (Parameter[]) params.toArray(new Parameter[params.size()]);
	}

	static Element first(Document doc, String tag) {
		NodeList list = doc == null ? null : doc.getElementsByTagName(tag);
		return list == null || list.getLength() == 0 ? null : (Element) list.item(0);
	}

	static LinkedHashMap values(String... namesAndValues) {
		LinkedHashMap values = new LinkedHashMap();
		for (int i = 0; i + 1 < namesAndValues.length; i += 2)
			values.put(namesAndValues[i], nz(namesAndValues[i + 1]));
		return values;
	}

	/** The value of that name among SDMNameValues, "" if none. */
	static String valueOf(Vector nameValues, String name) {
		for (int i = 0; nameValues != null && i < nameValues.size(); i++) {
			SDMNameValue value = (SDMNameValue) nameValues.get(i);
			if (name != null && name.equals(value.getName()))
				return nz(value.getValue());
		}
		return "";
	}

	private static int index(String[] names, String name) {
		for (int i = 0; i < names.length; i++)
			if (names[i].equals(name))
				return i;
		return -1;
	}

	static String nz(String value) {
		return value == null ? "" : value;
	}

	static int toInt(String value) {
		try {
			return Integer.parseInt(nz(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
