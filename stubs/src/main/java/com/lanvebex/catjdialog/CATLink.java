/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): a clickable icon link.
 */
package com.lanvebex.catjdialog;

public class CATLink extends CATDialog {

	private String tooltip;

	public CATLink(CATDialog parent, String name) {
		super(parent, name);
	}

	public CATNotification getNavigateNotification() {
		return notification("CLICK");
	}

	public void setImage(String image) {
		// nothing is rendered
	}

	public void setTooltip(String tooltip) {
		this.tooltip = tooltip;
	}

	public String describe() {
		return super.describe() + (tooltip != null ? " (" + tooltip + ")" : "");
	}
}
