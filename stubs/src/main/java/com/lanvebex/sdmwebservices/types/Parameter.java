/*
 * Stand-in for the SDM server's (SmarTeam web services) client types: one named request parameter.
 */
package com.lanvebex.sdmwebservices.types;

public class Parameter {

	private final String name;
	private final String value;

	public Parameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
