/*
 * Stand-in for the ENOVIA CES interfaces: the PLM server's identity.
 */
package com.lanvebex.ENOVCESInterfaces.CESPLMInterface;

import java.util.HashMap;

public interface CESPLMAdapterIF {

	String getPLMServerName(HashMap args) throws Exception;

	int getPLMServerPort(HashMap args) throws Exception;
}
