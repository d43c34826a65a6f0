/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): a push button.
 */
package com.lanvebex.catjdialog;

public class CATButton extends CATDialog {

	public CATButton(CATDialog parent, String name) {
		super(parent, name);
	}
}
