/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): a toolbar or menu event with its command.
 */
package com.lanvebex.catjdialog;

public class CATMenuNotification extends CATNotification {

	private final String command;

	public CATMenuNotification(String kind, String command) {
		super(kind);
		this.command = command;
	}

	public String getCommand() {
		return command;
	}
}
