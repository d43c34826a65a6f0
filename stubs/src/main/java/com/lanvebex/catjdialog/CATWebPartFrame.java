/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): a titled part of a page.
 */
package com.lanvebex.catjdialog;

public class CATWebPartFrame extends CATFrame {

	public CATWebPartFrame(CATDialog parent, String name) {
		super(parent, name);
	}
}
