/*
 * Stand-in for the ENOVIA web client framework (PPR portal base): the portal's unique id of an object.
 * Its string form is ADAPTER;ENVIRONMENT;TYPE;SEMANTICS followed by &NAME=VALUE for each parameter,
 * and getPortalUID(String) reads that string back.
 */
package com.lanvebex.PPRNBbase.uid;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

public class PortalUID {

	private final String adapter;
	private final String environment;
	private final String semantics;
	private final String type;
	private final LinkedHashMap parameters = new LinkedHashMap();

	private PortalUID(String adapter, String environment, String semantics, String type) {
		this.adapter = adapter;
		this.environment = environment;
		this.semantics = semantics;
		this.type = type;
	}

	public static PortalUID getPortalUID(String adapter, String environment, String semantics, String type) {
		return new PortalUID(adapter, environment, semantics, type);
	}

	public static PortalUID getPortalUID(String uid) {
		String[] parts = uid.split("&");
		String[] head = parts[0].split(";", 4);
		if (head.length < 4)
			throw new IllegalArgumentException("not a PortalUID: " + uid);
		PortalUID portalUID = new PortalUID(head[0], head[1], head[3], head[2]);
		for (int i = 1; i < parts.length; i++) {
			int eq = parts[i].indexOf('=');
			if (eq > 0)
				portalUID.addParameter(parts[i].substring(0, eq), parts[i].substring(eq + 1));
		}
		return portalUID;
	}

	public void addParameter(String name, String value) {
		parameters.put(name, value);
	}

	public Hashtable extractParameters() {
		return new Hashtable(parameters);
	}

	public String getAdapter() {
		return adapter;
	}

	public String getEnvironment() {
		return environment;
	}

	public String getSemantics() {
		return semantics;
	}

	public String getType() {
		return type;
	}

	public String toString() {
		StringBuffer uid = new StringBuffer(adapter + ";" + environment + ";" + type + ";" + semantics);
		for (Object entry : parameters.entrySet()) {
			Map.Entry parameter = (Map.Entry) entry;
			uid.append('&').append(parameter.getKey()).append('=').append(parameter.getValue());
		}
		return uid.toString();
	}
}
