/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): a dialog box with OK, APPLY and CANCEL
 * buttons (those that its view lists).
 */
package com.lanvebex.catjdialog;

import com.lanvebex.catjsystem.CATSession;

public class CATDialogBox extends CATFrame {

	private String buttons = "OK,CANCEL";
	private String okTitle = "OK";
	private String applyTitle = "Apply";
	private boolean okEnable = true;
	private boolean applyEnable = true;

	public CATDialogBox(CATDialog parent, String name) {
		super(parent, name);
	}

	void setButtons(String buttons) {
		this.buttons = buttons;
	}

	public boolean hasButton(String button) {
		return ("," + buttons + ",").contains("," + button + ",");
	}

	public CATNotification getOKNotification() {
		return notification("OK");
	}

	public CATNotification getAPPLYNotification() {
		return notification("APPLY");
	}

	public void setOKEnable(boolean enable) {
		okEnable = enable;
	}

	public boolean getOKEnable() {
		return okEnable;
	}

	public void setAPPLYEnable(boolean enable) {
		applyEnable = enable;
	}

	public boolean getAPPLYEnable() {
		return applyEnable;
	}

	public void setOKTitle(String title) {
		okTitle = title;
	}

	public void setAPPLYTitle(String title) {
		applyTitle = title;
	}

	public String getNLS(String key, String catalog) {
		return CATSession.getCurrentSession().getMessageCatalog().get(catalog, key);
	}

	public String describe() {
		StringBuffer line = new StringBuffer(super.describe());
		if (hasButton("OK"))
			line.append(" [" + okTitle + (okEnable ? "" : " (disabled)") + "]");
		if (hasButton("APPLY"))
			line.append(" [" + applyTitle + (applyEnable ? "" : " (disabled)") + "]");
		if (hasButton("CANCEL"))
			line.append(" [Cancel]");
		return line.toString();
	}
}
