/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): a text field. A non-empty expected format
 * marks it mandatory.
 */
package com.lanvebex.catjdialog;

public class CATTextField extends CATDialog {

	private String text = "";
	private String expectedFormat;

	public CATTextField(CATDialog parent, String name) {
		super(parent, name);
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setExpectedFormat(String format) {
		expectedFormat = format;
	}

	public String getExpectedFormat() {
		return expectedFormat;
	}

	public void setWidth(int width) {
		// nothing is rendered
	}

	public String describe() {
		return super.describe() + " = \"" + (text == null ? "" : text) + "\""
				+ (expectedFormat != null && !expectedFormat.equals("") ? " *" : "");
	}
}
