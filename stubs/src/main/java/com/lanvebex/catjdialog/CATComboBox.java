/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): a drop-down list. It selects its first item
 * when it gets one and keeps a selection while it has items.
 */
package com.lanvebex.catjdialog;

import java.util.Vector;

public class CATComboBox extends CATDialog {

	private final Vector items = new Vector();
	private String selection;

	public CATComboBox(CATDialog parent, String name) {
		super(parent, name);
	}

	public void addItem(String item) {
		items.add(item);
		if (selection == null)
			selection = item;
	}

	public void removeItem(int index) {
		removeItem((String) items.get(index));
	}

	public void removeItem(String item) {
		items.remove(item);
		if (item.equals(selection) || items.isEmpty())
			selection = items.isEmpty() ? null : (String) items.get(0);
	}

	public int getItemCount() {
		return items.size();
	}

	public String getItem(int index) {
		return (String) items.get(index);
	}

	public Vector getItemList() {
		return new Vector(items);
	}

	public void setSelection(String item) {
		if (items.contains(item))
			selection = item;
	}

	public String getSelection() {
		return selection;
	}

	public String describe() {
		return super.describe() + " = \"" + (selection == null ? "" : selection) + "\" of " + items;
	}
}
