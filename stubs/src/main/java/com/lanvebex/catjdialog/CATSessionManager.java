/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): the windows of a session, by name.
 */
package com.lanvebex.catjdialog;

import java.util.LinkedHashMap;
import java.util.Vector;

import com.lanvebex.catjsystem.CATSession;

public class CATSessionManager {

	private final LinkedHashMap windows = new LinkedHashMap();
	private CATDocumentManager lastActive;

	public static CATSessionManager getSessionManager(CATSession session) {
		synchronized (session) {
			CATSessionManager manager = (CATSessionManager) session.getVolatileProperty(CATSessionManager.class.getName());
			if (manager == null) {
				manager = new CATSessionManager();
				session.setVolatileProperty(CATSessionManager.class.getName(), manager);
			}
			return manager;
		}
	}

	public CATDocumentManager getCommandWindow(String name) {
		return (CATDocumentManager) windows.get(name);
	}

	public CATDocumentManager newCommandWindow(String name, boolean visible) {
		CATDocumentManager window = new CATDocumentManager(name);
		windows.put(name, window);
		return window;
	}

	public Vector getWindows() {
		return new Vector(windows.values());
	}

	void setLastActive(CATDocumentManager window) {
		lastActive = window;
	}

	/** The window that the user sees: the last one a dialog was opened in, while it holds one. */
	public CATDocumentManager getActiveWindow(CATDocumentManager main) {
		return lastActive != null && lastActive.getTopDialog() != null ? lastActive : main;
	}
}
