/*
 * Stand-in for the ENOVIA web client framework (PPR portal base): an error shown in an error box.
 */
package com.lanvebex.PPRNBbase.exception;

public class CATPPRWidgetError extends Exception {

	public CATPPRWidgetError(String source, String message) {
		super(message);
	}
}
