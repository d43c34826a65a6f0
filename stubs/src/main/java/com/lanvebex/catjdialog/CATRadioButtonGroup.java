/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): a named group of radio buttons, one set at a time.
 */
package com.lanvebex.catjdialog;

import java.util.Vector;

public class CATRadioButtonGroup {

	private String name;
	final Vector buttons = new Vector();

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
