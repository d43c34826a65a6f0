/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): a text label with a display level.
 */
package com.lanvebex.catjdialog;

public class CATLabel extends CATDialog {

	private int level;

	public CATLabel(CATDialog parent, String name) {
		super(parent, name);
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public String describe() {
		return super.describe() + " (level " + level + ")";
	}
}
