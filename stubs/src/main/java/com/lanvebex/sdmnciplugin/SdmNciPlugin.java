/*
 * Stand-in for the EPM workflow plug-in (SdmNciPlugin): it starts no workflow engine; it records each
 * workflow it is asked to create and start (getStartedWorkflows, oldest first, one readable String each)
 * and prints one line "EPM workflow started: ..." to standard output.
 */
package com.lanvebex.sdmnciplugin;

import java.util.Vector;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public class SdmNciPlugin {

	private static final Vector startedWorkflows = new Vector();

	public SdmNciPlugin() {
	}

	/** The workflows started so far, e.g. "New_Components_Introduction manager=EMANAGER action=promoteparts object=...". */
	public static Vector getStartedWorkflows() {
		return startedWorkflows;
	}

	/** Starts a workflow on an SDM object given by its PortalUID string. */
	public void createAndStartWorkflow(String uidString, String manager, String template, String action, String objectType)
			throws Exception {
		start(template, manager, action, "object=" + uidString + " type=" + objectType);
	}

	/** Starts a workflow on an ENOVIA data object. */
	public void createAndStartWorkflow(ENOVIDataObject dataObject, String manager, String template, String action)
			throws Exception {
		if (dataObject == null)
			throw new Exception("EPM: no data object to start " + template + " on");
		start(template, manager, action, "object=" + dataObject.getUID());
	}

	private void start(String template, String manager, String action, String subject) throws Exception {
		if (template == null || template.equals(""))
			throw new Exception("EPM: no process template");
		String workflow = template + " manager=" + manager + " action=" + action + " " + subject;
		startedWorkflows.add(workflow);
		System.out.println("EPM workflow started: " + workflow);
	}
}
