package com.dassault_systems.ENOVSDMWebClient.adapter.nciservices;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.w3c.dom.Element;

import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMWebServiceUtil;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

/**
 * The attribute mappings that SDM keeps between the attributes of a class and ENOVIA PLM attributes.
 * A mapping name is unique over all classes.
 */
public class NCESyncModel {

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	private NCIResultModel model = new NCIResultModel();

	/**
	 * The class's mappings, compact XML:
	 * <root><MAPPINGATTRIBUTES mappingexists="YES|NO"><MAPPING name="N"><ATTR SDM="dbname" PLM="internal name"/>...
	 * null on error.
	 */
	public String loadMappingDetails(String classDbName) {
		Vector params = NCIResultModel.request("MappingPage", "load");
		NCIResultModel.add(params, "CLASS", classDbName);
		return model.command(params);
	}

	/** True if a mapping of that name exists (in any class). */
	public boolean validateCategoryWithMappingName(String mappingName) {
		Vector params = NCIResultModel.request("MappingPage", "load");
		NCIResultModel.add(params, "NAME", mappingName);
		Element mappings = NCIResultModel.first(SDMWebServiceUtil.parseXml(model.command(params)), "MAPPINGATTRIBUTES");
		return mappings != null && "YES".equalsIgnoreCase(mappings.getAttribute("mappingexists"));
	}

	/** Saves a new mapping (SDM dbname -> PLM internal name) of the class; true if SDM refuses it. */
	public boolean mapAttributes(String mappingName, HashMap attrMapping, String classDbName, String plmServer) {
		Vector params = NCIResultModel.request("MappingPage", "save");
		NCIResultModel.add(params, "NAME", mappingName);
		NCIResultModel.add(params, "CLASS", classDbName);
		NCIResultModel.add(params, "PLM_SERVER", plmServer);
		for (Iterator i = attrMapping.entrySet().iterator(); i.hasNext();) {
			Map.Entry pair = (Map.Entry) i.next();
			NCIResultModel.add(params, "map." + pair.getKey(), (String) pair.getValue());
		}
		return model.exec(params) == null;
	}
}
