/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): a path editor (breadcrumb over a key tree);
 * its key-path model gives each key's children.
 */
package com.lanvebex.catjdialog;

public class CATPathEditor extends CATDialog {

	private String[] keyPath;
	private CATKeyPathModel model;

	public CATPathEditor(CATDialog parent, String name) {
		super(parent, name);
	}

	public void setKeyPathModel(CATKeyPathModel model) {
		this.model = model;
	}

	public void setMode(int mode) {
		// one mode: the path is edited by choosing keys
	}

	public void setKeyPath(String[] keyPath) {
		this.keyPath = keyPath;
	}

	public String[] getKeyPath() {
		return keyPath;
	}

	public CATNotification getPathChangedNotification() {
		return notification("PATHCHANGED");
	}

	public CATNotification getNewChildNotification() {
		return notification("NEWCHILD");
	}

	public String[] getChildKeys() {
		return model == null || keyPath == null ? null : model.getChildKeys(keyPath);
	}

	public String describe() {
		String[] children = getChildKeys();
		return super.describe() + " = " + (keyPath == null ? "" : String.join("/", keyPath))
				+ " > " + (children == null ? "[]" : java.util.Arrays.asList(children));
	}
}
