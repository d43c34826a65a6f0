/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): a dialog's outer frame, with its title.
 */
package com.lanvebex.catjdialog;

public class CATDialogFrame extends CATFrame {

	public CATDialogFrame(CATDialog parent, String name) {
		super(parent, name);
	}
}
