package com.dassault_systems.ENOVSDMWebClient.adapter.util;

/**
 * A value submitted for an SDM attribute: the name is the attribute's db name or alias, or one of the
 * NCI pseudo attributes (Supplier, Manufacturer, Consumer Organisation) that the adapter handles.
 */
public class SDMNameValue {

	private String name;
	private String value;

	public SDMNameValue(String name, String value) {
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
