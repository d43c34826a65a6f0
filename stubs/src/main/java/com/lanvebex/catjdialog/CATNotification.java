/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): an event kind of one widget.
 */
package com.lanvebex.catjdialog;

public class CATNotification {

	private final String kind;

	public CATNotification(String kind) {
		this.kind = kind;
	}

	public String getKind() {
		return kind;
	}
}
