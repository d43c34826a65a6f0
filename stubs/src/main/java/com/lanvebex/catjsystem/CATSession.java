/*
 * Stand-in for the ENOVIA web client framework (CATJSystem): the user's session,
 * with its properties, its volatile properties, its message catalog and its environment.
 */
package com.lanvebex.catjsystem;

import java.util.HashMap;

public class CATSession {

	private static CATSession current;

	private final HashMap properties = new HashMap();
	private final HashMap volatileProperties = new HashMap();
	private final CATMessageCatalog messageCatalog = new CATMessageCatalog();
	private final CATEnvironment env = new CATEnvironment();

	public static synchronized CATSession getCurrentSession() {
		if (current == null)
			current = new CATSession();
		return current;
	}

	/**
	 * Starts a new session: what the host does when a user logs in. The session object stays the same
	 * (dialog classes keep it in static fields); its properties start empty.
	 */
	public static synchronized CATSession newSession() {
		CATSession session = getCurrentSession();
		session.properties.clear();
		session.volatileProperties.clear();
		return session;
	}

	public CATMessageCatalog getMessageCatalog() {
		return messageCatalog;
	}

	public Object getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public Object getVolatileProperty(String name) {
		return volatileProperties.get(name);
	}

	public void setVolatileProperty(String name, Object value) {
		volatileProperties.put(name, value);
	}

	public CATEnvironment getEnv() {
		return env;
	}
}
