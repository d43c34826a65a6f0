/*
 * Stand-in for the ENOVIA web server infrastructure: the data object that a command runs on.
 */
package com.lanvebex.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIDataObject {

	String getUID();
}
