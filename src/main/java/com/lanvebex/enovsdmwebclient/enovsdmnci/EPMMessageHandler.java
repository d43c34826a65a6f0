/*
 * Builds the XML text of a workflow message that asks for a process instance to be created from a
 * template and started. The header carries the response flag and the user context. The input data
 * carries one object id and one object type. Construction and the built message are logged.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

public class EPMMessageHandler {

	public EPMMessageHandler() {
		trace.traceText("creating EPMMessageHandler object");
	}

	/**
	 * Every argument is joined into the markup as given, with no change. keepName becomes the text
	 * "true" or "false" through string concatenation. The caller gets null only if building the
	 * string throws, because the catch only prints the trace.
	 */
	public String createMessage(String respRequired, String userContext,
			String procTempName, String procInstName, boolean keepName,
			String inputObjId, String inputObjType) {
		String message = null;
		try {
			String headXml = "<WfMessage>" + "<WfMessageHeader>"
					+ "<ResponseRequired>" + respRequired
					+ "</ResponseRequired>" + "<UserContext>" + userContext
					+ "</UserContext>" + "</WfMessageHeader>"
					+ "<ProcessTemplateCreateAndStartInstance>"
					+ "<ProcTemplName>" + procTempName + "</ProcTemplName>"
					+ "<ProcInstName>" + procInstName + "</ProcInstName>"
					+ "<KeepName>" + keepName + "</KeepName>"
					+ "<ProcInstInputData><ReplicatorData/>";
			String inputObjIdXml = "<InputObjectUUID>" + inputObjId
					+ "</InputObjectUUID>";
			String inputObjTypeXml = "<InputObjectType>" + inputObjType
					+ "</InputObjectType>";
			message = headXml + inputObjIdXml + inputObjTypeXml
					+ "</ProcInstInputData>"
					+ "</ProcessTemplateCreateAndStartInstance>" + "</WfMessage>";
			System.out.println("inputMsg::" + message);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return message;
	}

	public void instantiateWF(String nciWF) {

		String qName = "EPMQM";
		String customIdentifier = "EPM.INSTANTIATEQ";

	}
	
	/**
	 * A shared static monitor for the "SDMLog" channel. It is set when the class loads, so the
	 * constructor can already write to it.
	 */
	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
}
