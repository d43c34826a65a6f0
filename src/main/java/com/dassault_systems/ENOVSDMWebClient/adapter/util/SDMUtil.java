package com.dassault_systems.ENOVSDMWebClient.adapter.util;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.sdmwebservices.types.Parameter;

/**
 * SDM's PLM-to-SDM identifier map: which PLM attribute fills each SDM_ITEM_TO_PLM_ITEM attribute.
 */
public class SDMUtil {

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	/**
	 * SDM's identifier map of a PLM type, as SDM answers it to the event (e.g. "loadPLMCESAttributes");
	 * null if SDM holds none. The map is kept a PLM type, for every PLM domain.
	 */
	public static String getAttributeMapForPLMType(CATSession session, PortalUID portalUID, String event,
			String plmType, String domainType) {
		Parameter[] params = new Parameter[4];
		params[0] = new Parameter("page", "MappingPage");
		params[1] = new Parameter("EVENT", event);
		params[2] = new Parameter("PLM_TYPE", plmType);
		params[3] = new Parameter("DOMAIN", domainType);
		try {
			String output = SDMWebServiceUtil.execCommand(session, "SDMAdapter", params);
			if (!parsePlmCESAttribute(output, plmType, false).isEmpty())
				return output;
		} catch (Exception e) {
			trace.traceText("no identifier map for " + plmType + ": " + e);
		}
		return null;
	}

	/**
	 * SDM dbname -> PLM attribute internal name (PLM -> SDM when reverse) of an identifier map, for the
	 * PLM type given or, when it is null, for every PLM type the map holds.
	 */
	public static HashMap parsePlmCESAttribute(String value, String plmType, boolean reverse) {
		HashMap map = new HashMap();
		Document doc = SDMWebServiceUtil.parseXml(value);
		if (doc == null)
			return map;
		NodeList types = doc.getElementsByTagName("PLMCESATTRIBUTES");
		for (int i = 0; i < types.getLength(); i++) {
			Element type = (Element) types.item(i);
			if (plmType != null && !plmType.equals(type.getAttribute("plmtype")))
				continue;
			NodeList attrs = type.getElementsByTagName("ATTR");
			for (int j = 0; j < attrs.getLength(); j++) {
				Element attr = (Element) attrs.item(j);
				if (reverse)
					map.put(attr.getAttribute("PLM"), attr.getAttribute("SDM"));
				else
					map.put(attr.getAttribute("SDM"), attr.getAttribute("PLM"));
			}
		}
		return map;
	}
}
