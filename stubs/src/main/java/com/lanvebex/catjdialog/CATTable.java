/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): a table whose rows come from its key model;
 * its selected keys are the keys of the selected rows. Its toolbar fires CATMenuNotifications.
 */
package com.lanvebex.catjdialog;

import java.util.Arrays;

public class CATTable extends CATDialog {

	private CATTableKeyModel model;
	private String[] selectedKeys;
	private CATToolbarModel toolbar;

	public CATTable(CATDialog parent, String name) {
		super(parent, name);
	}

	public void setKeyModel(CATTableKeyModel model) {
		this.model = model;
	}

	public void setSelectionMode(int mode) {
	}

	public void setMultipleSelection(boolean multiple) {
	}

	public void setSelectedKeys(String[] keys) {
		selectedKeys = keys;
	}

	public String[] getSelectedKeys() {
		return selectedKeys;
	}

	public void setToolbar(CATToolbarModel toolbar) {
		this.toolbar = toolbar;
	}

	public CATToolbarModel getToolbar() {
		return toolbar;
	}

	public CATNotification getToolbarNotification() {
		return notification("TOOLBAR");
	}

	/** Selects rows by index, as a user's clicks do. */
	public void selectRows(int[] rows) {
		String[] keys = new String[rows.length];
		for (int i = 0; i < rows.length; i++)
			keys[i] = model.getKey(rows[i]);
		selectedKeys = keys;
	}

	/** A click on a toolbar command. */
	public void clickToolbar(String command) {
		fire(new CATMenuNotification("TOOLBAR", command));
	}

	public String describe() {
		StringBuffer text = new StringBuffer(super.describe());
		if (toolbar != null)
			text.append(" toolbar " + Arrays.asList(toolbar.getCommands()));
		if (model != null) {
			text.append("\n    |");
			for (int c = 0; c < model.getColumnCount(); c++)
				text.append(" " + model.getColumnTitle(c) + " |");
			for (int r = 0; r < model.getRowCount(); r++) {
				text.append("\n  " + r + " |");
				for (int c = 0; c < model.getColumnCount(); c++)
					text.append(" " + model.getValue(r, c) + " |");
			}
		}
		return text.toString();
	}
}
