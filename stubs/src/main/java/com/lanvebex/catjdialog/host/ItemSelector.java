/*
 * Stand-in for the host portal's ItemSelector dialog: lists the SDM organizations of the type that the
 * volatile CompanyParameters PARAMS names (all of them for none) and, on a pick, sets the session's
 * COMPANY_NAME, COMPANY_ID (the organization code) and EVENTHANDLED, then closes; cancel clears EVENTHANDLED.
 */
package com.lanvebex.catjdialog.host;

import java.util.Hashtable;
import java.util.Vector;

import com.dassault_systems.ENOVSDMWebClient.adapter.companyedit.CompanyParameters;
import com.lanvebex.catjdialog.HostDialog;
import com.lanvebex.sdmwebservices.SDMDatabase;

public class ItemSelector extends HostDialog {

	private Vector organizations() {
		CompanyParameters params = (CompanyParameters) getSession().getVolatileProperty("PARAMS");
		String type = params == null ? "" : params.getOrgType();
		Vector found = new Vector();
		for (Object object : SDMDatabase.getInstance().findObjects("CDM_ORGANIZATION")) {
			Hashtable org = (Hashtable) object;
			if (type == null || type.equals("") || type.equals(org.get(SDMDatabase.ORG_TYPE_ATTRIBUTE)))
				found.add(org);
		}
		return found;
	}

	public Vector lines() {
		Vector lines = new Vector();
		lines.add("ItemSelector (pick CODE or NAME):");
		for (Object object : organizations()) {
			Hashtable org = (Hashtable) object;
			lines.add("  " + org.get("CDM_ORGANIZATION_CODE") + "  " + org.get("CDM_NAME"));
		}
		return lines;
	}

	public void pick(String value) {
		for (Object object : organizations()) {
			Hashtable org = (Hashtable) object;
			if (value.equals(org.get("CDM_ORGANIZATION_CODE")) || value.equals(org.get("CDM_NAME"))) {
				getSession().setProperty("COMPANY_NAME", org.get("CDM_NAME"));
				getSession().setProperty("COMPANY_ID", org.get("CDM_ORGANIZATION_CODE"));
				getSession().setProperty("EVENTHANDLED", "true");
				super.cancel();
				return;
			}
		}
		throw new IllegalArgumentException("no organization " + value + " in the list");
	}

	public void cancel() {
		getSession().setProperty("EVENTHANDLED", null);
		super.cancel();
	}
}
