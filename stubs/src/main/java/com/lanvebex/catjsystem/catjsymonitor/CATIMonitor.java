/*
 * Stand-in for the ENOVIA web client framework (CATJSystem): a trace monitor.
 */
package com.lanvebex.catjsystem.catjsymonitor;

public interface CATIMonitor {

	boolean isTracing(int level);

	void traceText(String text);
}
