/*
 * Stand-in for the ENOVIA web client framework (PPR portal base): the portal's query criteria.
 */
package com.lanvebex.PPRNBbase.query;

public class PPRCriteria {

	private String adapter;
	private String environment;
	private String typeName;

	public PPRCriteria() {
	}

	public PPRCriteria(String adapter, String environment, String typeName) {
		this.adapter = adapter;
		this.environment = environment;
		this.typeName = typeName;
	}

	public String getAdapter() {
		return adapter;
	}

	public String getEnvironment() {
		return environment;
	}

	public String getTypeName() {
		return typeName;
	}
}
