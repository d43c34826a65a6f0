/*
 * Stand-in for the ENOVIA PLM server: the server's identity (name and port), as recorded
 * with an SDM item promoted from one of its parts.
 */
package com.lanvebex.enovplm;

import java.util.HashMap;

import com.lanvebex.ENOVCESInterfaces.CESPLMInterface.CESPLMAdapterIF;

public class ENOVPLMPartAdapter implements CESPLMAdapterIF {

	public String getPLMServerName(HashMap args) throws Exception {
		return ENOVPLMServer.getServer().getServerName();
	}

	public int getPLMServerPort(HashMap args) throws Exception {
		return ENOVPLMServer.getServer().getServerPort();
	}
}
