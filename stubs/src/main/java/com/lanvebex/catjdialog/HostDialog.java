/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): a dialog of the host portal, outside this
 * project. As it is, it only shows that it was opened and by whom; ItemSelector, pprObjectProperties and
 * QueryBuilder (package host) do the little that this project needs of them.
 */
package com.lanvebex.catjdialog;

import java.util.Vector;

public class HostDialog extends CATDialog {

	protected String caller;
	protected String argument;

	/** Called once the dialog is on top of its window; caller and argument are set. */
	protected void opened() {
	}

	/** What the dialog shows, a line an entry. */
	public Vector lines() {
		Vector lines = new Vector();
		lines.add(getName() + " opened by " + caller);
		return lines;
	}

	/** The user picks an entry. */
	public void pick(String value) {
		throw new IllegalArgumentException(getName() + " has nothing to pick");
	}

	public void cancel() {
		CATDocumentManager.getDocumentManager(this).unstack();
	}

	public String describe() {
		return String.join("\n", lines());
	}
}
