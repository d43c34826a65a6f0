/*
 * Stand-in for the ENOVIA web client framework (CATJSystem): the named trace monitors.
 * A monitor writes its lines to standard error only when tracing is switched on,
 * by the system property or environment variable CATTrace=true.
 */
package com.lanvebex.catjsystem.catjsymonitor;

import java.util.HashMap;

import com.lanvebex.catjsystem.CATSession;

public class CATMonitorManager {

	private static final HashMap monitors = new HashMap();

	public static synchronized CATIMonitor get(String name) {
		CATIMonitor monitor = (CATIMonitor) monitors.get(name);
		if (monitor == null) {
			monitor = new CATIMonitor() {
				public boolean isTracing(int level) {
					return "true".equalsIgnoreCase(CATSession.getCurrentSession().getEnv().getValue("CATTrace", "false"));
				}

				public void traceText(String text) {
					if (isTracing(1))
						System.err.println("[" + name + "] " + text);
				}
			};
			monitors.put(name, monitor);
		}
		return monitor;
	}
}
