/*
 * Stand-in for the host portal's QueryBuilder dialog: lists the values that the SDM objects of the
 * session's queryXDClass already hold for the volatile COLUMN_OBJ_ID, and writes the picked one, in
 * double quotes, into the text field at the path it was activated with.
 */
package com.lanvebex.catjdialog.host;

import java.util.Vector;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.HostDialog;
import com.lanvebex.sdmwebservices.SDMDatabase;

public class QueryBuilder extends HostDialog {

	private Vector values() {
		return SDMDatabase.getInstance().findValues((String) getSession().getProperty("queryXDClass"),
				(String) getSession().getVolatileProperty("COLUMN_OBJ_ID"));
	}

	public Vector lines() {
		Vector lines = new Vector();
		lines.add("QueryBuilder for " + argument + " (pick VALUE):");
		for (Object value : values())
			lines.add("  " + value);
		return lines;
	}

	public void pick(String value) {
		if (!values().contains(value))
			throw new IllegalArgumentException("no value " + value + " in the list");
		String rootName = argument.split("/")[0];
		for (Object window : CATSessionManager.getSessionManager(getSession()).getWindows())
			for (Object dialog : ((CATDocumentManager) window).getDialogs()) {
				CATDialog root = (CATDialog) dialog;
				if (root.getName().equals(rootName) && root.find(argument) instanceof CATTextField) {
					((CATTextField) root.find(argument)).setText("\"" + value + "\"");
					cancel();
					return;
				}
			}
		throw new IllegalStateException("no text field " + argument);
	}
}
