/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): a radio button; setting one clears the
 * others of its group.
 */
package com.lanvebex.catjdialog;

public class CATRadioButton extends CATDialog {

	private CATRadioButtonGroup group;
	private boolean state;

	public CATRadioButton(CATDialog parent, String name) {
		super(parent, name);
	}

	public void setGroup(CATRadioButtonGroup group) {
		this.group = group;
		group.buttons.add(this);
	}

	public CATRadioButtonGroup getGroup() {
		return group;
	}

	public void setState(boolean state) {
		if (state && group != null)
			for (Object button : group.buttons)
				((CATRadioButton) button).state = false;
		this.state = state;
	}

	public boolean getState() {
		return state;
	}

	public String describe() {
		return super.describe() + (state ? " (o)" : " ( )");
	}
}
