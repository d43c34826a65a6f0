/*
 * Stand-in for the host portal's pprObjectProperties dialog: shows the volatile PortalUID and the SDM
 * objects whose ids its semantics (NAME=ID|NAME=ID...) hold.
 */
package com.lanvebex.catjdialog.host;

import java.util.Hashtable;
import java.util.TreeMap;
import java.util.Vector;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.HostDialog;
import com.lanvebex.sdmwebservices.SDMDatabase;

public class pprObjectProperties extends HostDialog {

	private PortalUID portalUID;

	protected void opened() {
		portalUID = (PortalUID) getSession().getVolatileProperty("PortalUID");
	}

	public Vector lines() {
		Vector lines = new Vector();
		lines.add("pprObjectProperties of " + portalUID);
		for (String part : portalUID.getSemantics().split("\\|")) {
			String id = part.substring(part.indexOf('=') + 1);
			Hashtable object = SDMDatabase.getInstance().findObject(id);
			lines.add("  " + part + ": " + (object == null ? "no such object" : new TreeMap(object).toString()));
		}
		return lines;
	}
}
