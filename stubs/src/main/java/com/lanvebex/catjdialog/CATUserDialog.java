/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): a dialog written by a plug-in. It is the
 * root widget of its view; the framework builds the view's widgets below it.
 */
package com.lanvebex.catjdialog;

public class CATUserDialog extends CATDialog {

	public CATUserDialog(CATDialog parent, String name, String resourceName) {
		super(null, name);
	}

	public CATUserDialog() {
	}
}
