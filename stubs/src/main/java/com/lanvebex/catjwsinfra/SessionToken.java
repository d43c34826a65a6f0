/*
 * Stand-in for the ENOVIA web client framework (web-service infrastructure): the token of a
 * session opened on one adapter's server.
 */
package com.lanvebex.catjwsinfra;

public class SessionToken {

	private final String adapter;

	public SessionToken(String adapter) {
		this.adapter = adapter;
	}

	public String toString() {
		return "SessionToken[" + adapter + "]";
	}
}
