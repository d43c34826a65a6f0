package com.dassault_systems.ENOVSDMWebClient.adapter.companyedit;

/**
 * What the organization selector (ItemSelector) is opened with: the organization class, the selector
 * components, the type of the organizations to list ("" = every type) and the mode.
 */
public class CompanyParameters {

	private String attr;
	private String component;
	private String component2;
	private String orgType;
	private String mode;

	public CompanyParameters(String attr, String component, String component2, String orgType, String mode) {
		this.attr = attr;
		this.component = component;
		this.component2 = component2;
		this.orgType = orgType;
		this.mode = mode;
	}

	public String getOrgType() {
		return orgType;
	}
}
