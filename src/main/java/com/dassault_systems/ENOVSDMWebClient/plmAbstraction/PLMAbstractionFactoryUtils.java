package com.dassault_systems.ENOVSDMWebClient.plmAbstraction;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

public class PLMAbstractionFactoryUtils
{
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	/**
	 * The PLM domain of an ENOVIA object: the environment of its PortalUID (e.g. "VPM"),
	 * the key under which PLMAbstractionFactory finds the domain's adapters.
	 */
	public static String getIdFromPortalID(CATSession session, PortalUID portalUID) throws Exception
	{
		if (portalUID == null)
		{
			throw new Exception("No PortalUID to take the PLM domain from");
		}
		String domain = portalUID.getEnvironment();
		trace.traceText("getIdFromPortalID " + portalUID + " : " + domain);
		if (domain == null || domain.equals(""))
		{
			throw new Exception("The PortalUID " + portalUID + " names no PLM domain");
		}
		return domain;
	}
}
