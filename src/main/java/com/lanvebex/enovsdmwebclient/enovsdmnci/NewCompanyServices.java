package com.lanvebex.enovsdmwebclient.enovsdmnci;

import java.util.Vector;

import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.NCIResultModel;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

/**
 * The company attributes that NewCompany lays out: the DETAIL form of SDM's organization class, with
 * the parent organization's name and code as attributes that are not top level.
 */
public class NewCompanyServices {

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	public Vector getCompanyAttrs() {
		Vector attrs = new NCIResultModel().getClsProperties("CDM_ORGANIZATION", "DETAIL");
		trace.traceText("company attributes: " + attrs);
		return attrs;
	}
}
