package com.dassault_systems.ENOVSDMWebClient.adapter.nciservices;

import java.util.Hashtable;
import java.util.Vector;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

/**
 * NCI checks on SDM before an item is created: whether the item is already mapped to the partner
 * organization, whether a PLM item version is already promoted, and which SDM item an earlier version of
 * a PLM item was promoted to. Every boolean answers true when the dialog must stop.
 */
public class NCIClientServices {

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	private NCIResultModel model = new NCIResultModel();

	/**
	 * True if the item that the dialog's values identify (CDM_ITEM_ID, CDM_ORGANIZATION and, for internal
	 * items, CDM_REVISION) exists and is mapped to the partner organization of the values (Supplier,
	 * Manufacturer or Consumer Organisation).
	 */
	public boolean checkItemToOrgCombination(Vector itemValues, String type) {
		Hashtable item = model.findItem(null, type, NCIResultModel.valueOf(itemValues, "CDM_ITEM_ID"),
				NCIResultModel.valueOf(itemValues, "CDM_ORGANIZATION"), NCIResultModel.valueOf(itemValues, "CDM_REVISION"));
		boolean mapped = item != null
				&& model.isMapped(type, item, NCIResultModel.valueOf(itemValues, NCIResultModel.partnerAttr(type)));
		trace.traceText("checkItemToOrgCombination " + type + ": " + mapped);
		return mapped;
	}

	/** True if that version of the PLM item is already promoted to SDM. */
	public boolean checkPLMItemPresence(String plmId, String plmRev) {
		Vector links = model.plmLinks(plmId, plmRev);
		return links != null && !links.isEmpty();
	}

	/**
	 * The SDM item of the highest revision that the PLM item was promoted to, null if none: itemId,
	 * revision, creatorOrg (code), creatorName, consumerOrgid (code) and consumerOrgName ("" if none).
	 */
	public Hashtable getSDMItemwithHighestRevision(String plmItemId) {
		if (NCIResultModel.nz(plmItemId).equals(""))
			return null;
		Hashtable link = NCIResultModel.highest(model.query(NCIResultModel.PLM_LINK_CLASS,
				NCIResultModel.values("SDM_PLM_ITEM_ID", plmItemId)), "SDM_ITEM_REVISION");
		if (link == null)
			return null;
		Hashtable item = model.findItem(null, "I", (String) link.get("SDM_ITEM_ID"), (String) link.get("SDM_ITEM_ORGANIZATION"),
				(String) link.get("SDM_ITEM_REVISION"));
		if (item == null)
			return null;
		Hashtable result = new Hashtable();
		result.put("itemId", item.get("CDM_ITEM_ID"));
		result.put("revision", item.get("CDM_REVISION"));
		result.put("creatorOrg", item.get("CDM_ORGANIZATION"));
		result.put("creatorName", orgName((String) item.get("CDM_ORGANIZATION")));
		Vector consumers = model.query(NCIResultModel.ITEM_ORG_CLASS, NCIResultModel.values("CDM_ITEM_TYPE", "I",
				"CDM_ITEM_ID", (String) item.get("CDM_ITEM_ID"), "CDM_REVISION", (String) item.get("CDM_REVISION"),
				"CDM_ORGANIZATION", (String) item.get("CDM_ORGANIZATION")));
		String consumer = consumers == null || consumers.isEmpty() ? ""
				: (String) ((Hashtable) consumers.get(0)).get("CDM_PARTNER_ORGANIZATION");
		result.put("consumerOrgid", consumer);
		result.put("consumerOrgName", orgName(consumer));
		trace.traceText("highest revision of PLM item " + plmItemId + ": " + result);
		return result;
	}

	/** True if an internal item of that id exists in the creator organization (any revision). */
	public boolean checkitemStatus(String itemId, String creatorOrgId) {
		return model.findItem(null, "I", itemId, creatorOrgId, "") != null;
	}

	private String orgName(String orgCode) {
		Hashtable org = model.findOrg(orgCode);
		return org == null ? "" : NCIResultModel.nz((String) org.get("CDM_NAME"));
	}
}
