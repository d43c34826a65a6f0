/*
 * Stand-in for the ENOVIA web client framework (web-service infrastructure): finds a web service by
 * its URN. The URN to class table is the resource webservices.properties; one instance a service.
 */
package com.lanvebex.catjwsinfra;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

public class CATServiceManager {

	private static final CATServiceManager instance = new CATServiceManager();

	private final HashMap services = new HashMap();

	public static CATServiceManager getInstance() {
		return instance;
	}

	public synchronized Object findService(String urn) {
		Object service = services.get(urn);
		if (service == null) {
			Properties table = new Properties();
			try (InputStream in = CATServiceManager.class.getClassLoader().getResourceAsStream("webservices.properties")) {
				if (in != null)
					table.load(in);
				String className = table.getProperty(urn);
				if (className == null)
					return null;
				service = Class.forName(className).getDeclaredConstructor().newInstance();
			} catch (IOException | ReflectiveOperationException e) {
				throw new IllegalStateException("cannot start web service " + urn, e);
			}
			services.put(urn, service);
		}
		return service;
	}
}
