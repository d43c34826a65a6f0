/*
 * Creates one adapter instance per PLM domain and kind, caches it, and reads the implementing
 * class names from a properties resource that is loaded on first use. Both public getters go
 * through getImpl. getImpl builds the key DOMAIN.kind and returns the cached instance if there is
 * one. Otherwise it loads the named class with this class's loader and calls its no-argument
 * constructor. The session argument plays no part in choosing the adapter.
 */
package com.dassault_systems.ENOVSDMWebClient.plmAbstraction;

import com.lanvebex.ENOVCESInterfaces.CESPLMInterface.CESPLMAdapterIF;
import com.lanvebex.ENOVCESInterfaces.CESPLMInterface.CESPLMQueryAdapterIF;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * Hands out the ENOVIA adapters of a PLM domain. The implementation classes are named, per domain,
 * in the setting plmAbstraction.properties: DOMAIN.PLMNCIImpl (CESPLMQueryAdapterIF) and
 * DOMAIN.PLMPartImpl (CESPLMAdapterIF).
 */
public class PLMAbstractionFactory
{
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	public static final String SETTINGS_FILE = "plmAbstraction.properties";

	private static Properties implementations = null;

	/**
	 * Maps the key DOMAIN.kind to its adapter instance. Entries are never removed, so each domain
	 * and kind shares one instance.
	 */
	private static HashMap adapters = new HashMap();

	public static CESPLMQueryAdapterIF getPLMNCIImpl(CATSession session, String domainType) throws Exception
	{
		return (CESPLMQueryAdapterIF) getImpl(domainType, "PLMNCIImpl");
	}

	public static CESPLMAdapterIF getPLMPartImpl(CATSession session, String domainType) throws Exception
	{
		return (CESPLMAdapterIF) getImpl(domainType, "PLMPartImpl");
	}

	/**
	 * Being synchronized guards both the cache and the lazy load in getImplementations, which is
	 * only called from here. For example, domain "VPM" and kind "PLMNCIImpl" give the key
	 * "VPM.PLMNCIImpl".
	 */
	private static synchronized Object getImpl(String domainType, String kind) throws Exception
	{
		String key = domainType + "." + kind;
		Object adapter = adapters.get(key);
		if (adapter == null)
		{
			String className = getImplementations().getProperty(key);
			trace.traceText("PLMAbstractionFactory " + key + " : " + className);
			if (className == null || className.trim().equals(""))
			{
				throw new Exception("No " + kind + " for the PLM domain " + domainType + " in " + SETTINGS_FILE);
			}
			// If loading or constructing the class throws, nothing is cached, so the next call
			// tries again.
			Class adapterClass = Class.forName(className.trim(), true, PLMAbstractionFactory.class.getClassLoader());
			adapter = adapterClass.getDeclaredConstructor().newInstance();
			adapters.put(key, adapter);
		}
		return adapter;
	}

	private static Properties getImplementations() throws Exception
	{
		if (implementations == null)
		{
			InputStream in = PLMAbstractionFactory.class.getClassLoader().getResourceAsStream(SETTINGS_FILE);
			if (in == null)
			{
				throw new Exception("PLM abstraction settings " + SETTINGS_FILE + " not found");
			}
			Properties settings = new Properties();
			try
			{
				settings.load(in);
			}
			finally
			{
				in.close();
			}
			// This is assigned only after a successful load, so a missing or unreadable resource
			// leaves it null and a later call retries.
			implementations = settings;
		}
		return implementations;
	}
}
