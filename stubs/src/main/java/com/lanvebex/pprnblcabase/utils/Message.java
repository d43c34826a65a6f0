/*
 * Stand-in for the ENOVIA web client framework (LCA base): a status message; level 3 success, 4 error.
 */
package com.lanvebex.pprnblcabase.utils;

public class Message {

	private final String text;
	private final int level;

	public Message(String text, int level) {
		this.text = text;
		this.level = level;
	}

	public String getText() {
		return text;
	}

	public int getLevel() {
		return level;
	}
}
