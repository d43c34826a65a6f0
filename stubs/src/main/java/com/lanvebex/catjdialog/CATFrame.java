/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): a frame holding widgets on a grid.
 */
package com.lanvebex.catjdialog;

public class CATFrame extends CATDialog {

	public CATFrame(CATDialog parent, String name) {
		super(parent, name);
	}

	public void setConstraints(CATDialog child, GC gc) {
		// the stand-in lays out nothing: children are shown in the order they were made
	}
}
