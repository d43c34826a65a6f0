/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): a frame holding widgets on a grid.
 */
package com.lanvebex.catjdialog;

import java.util.HashMap;

public class CATFrame extends CATDialog {

	private final HashMap constraints = new HashMap();

	public CATFrame(CATDialog parent, String name) {
		super(parent, name);
	}

	public void setConstraints(CATDialog child, GC gc) {
		constraints.put(child, gc);
	}

	public GC getConstraints(CATDialog child) {
		return (GC) constraints.get(child);
	}
}
