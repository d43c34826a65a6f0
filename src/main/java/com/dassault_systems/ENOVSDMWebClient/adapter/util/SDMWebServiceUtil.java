/*
 * Sends a parameter list to the SDM web service under an adapter's session token and returns the
 * answer, either raw (execCommand) or as a DOM document (execService, which goes through
 * parseXml). execService turns an answer that is not XML into an exception. parseXml itself
 * returns null for null or malformed text, so callers that only probe an answer can test for null.
 * Every request and answer is written to the SDMLog trace.
 */
package com.dassault_systems.ENOVSDMWebClient.adapter.util;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import com.lanvebex.PPRNBregistry.services.register.WSRegisterManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catjwsinfra.CATServiceManager;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.sdmwebservices.ISDMWebServices;
import com.lanvebex.sdmwebservices.types.Parameter;

/**
 * Calls the SDM web service (SmarTeam) with the session token of an adapter.
 */
public class SDMWebServiceUtil {

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	private static final String SDM_URN = "urn:com:lanvebex:SDMWebServicesImpl:SDMWebServicesWS:SDMWebServicesImpl";

	/** The SDM server's answer as a DOM document. */
	public static Document execService(CATSession session, String adapter, Parameter[] params) throws Exception {
		String output = execCommand(session, adapter, params);
		Document doc = parseXml(output);
		if (doc == null)
			throw new Exception("SDM answer is not XML: " + output);
		return doc;
	}

	/** The SDM server's answer as it comes. */
	public static String execCommand(CATSession session, String adapter, Parameter[] params) throws Exception {
		// The service is looked up by its URN on every call, and a missing one fails before any
		// session token is fetched.
		ISDMWebServices iSDMWebServices = (ISDMWebServices) CATServiceManager.getInstance().findService(SDM_URN);
		if (iSDMWebServices == null)
			throw new Exception("no SDM web service " + SDM_URN);
		SessionToken sessionToken = WSRegisterManager.getRegisterManager(session).getSessionToken(adapter);
		// This request text is built only for the trace; the service itself receives the params
		// array.
		StringBuffer request = new StringBuffer();
		for (int i = 0; i < params.length; i++)
			request.append(" ").append(params[i].getName()).append("=").append(params[i].getValue());
		trace.traceText("SDM request:" + request);
		String output = iSDMWebServices.executeCommand(sessionToken, params);
		trace.traceText("SDM answer: " + output);
		return output;
	}

	/** The document of an XML text, null if it is not one. */
	public static Document parseXml(String xml) {
		if (xml == null)
			return null;
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// DefaultHandler ignores warnings and recoverable errors and rethrows fatal ones, so
			// malformed text ends in the catch below and yields null.
			builder.setErrorHandler(new DefaultHandler());
			return builder.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			trace.traceText("not XML: " + xml);
			return null;
		}
	}
}
