/*
 * Stand-in for the SDM server's (SmarTeam web services) client interface.
 */
package com.lanvebex.sdmwebservices;

import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.sdmwebservices.types.Parameter;

public interface ISDMWebServices {

	String executeCommand(SessionToken token, Parameter[] params) throws Exception;
}
