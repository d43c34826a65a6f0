/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): a window, i.e. its stack of dialogs.
 * stack opens a dialog by name on top (its view, a host dialog, or a dialog outside this project shown
 * as opened by its caller); unstack closes the top one and fires RemoveChild. The window also keeps
 * its last status message and the error boxes it showed.
 */
package com.lanvebex.catjdialog;

import java.util.Vector;

import com.lanvebex.PPRNBbase.exception.CATPPRWidgetError;

public class CATDocumentManager {

	private final String name;
	private final Vector dialogs = new Vector();
	private final CATDialog events;
	private final Vector errors = new Vector();
	private Object[] status;

	CATDocumentManager(String name) {
		this.name = name;
		events = new CATDialog(null, name);
		events.window = this;
	}

	public static CATDocumentManager getDocumentManager(CATDialog dialog) {
		return dialog == null ? null : dialog.getRoot().window;
	}

	public String getName() {
		return name;
	}

	public void stack(String windowName, String callerName) {
		CATDialogLoader.open(this, windowName, callerName, null);
	}

	public void stackReplace(String windowName, String callerName) {
		if (!dialogs.isEmpty())
			close((CATDialog) dialogs.remove(dialogs.size() - 1));
		CATDialogLoader.open(this, windowName, callerName, null);
	}

	public void activate(String windowName, String path) {
		CATDialogLoader.open(this, windowName, null, path);
	}

	public void unstack() {
		if (dialogs.isEmpty())
			return;
		CATDialog removed = (CATDialog) dialogs.remove(dialogs.size() - 1);
		events.fire(getRemoveChildNotification());
		close(removed);
	}

	private void close(CATDialog removed) {
		events.removeCallbacksOf(removed.controller);
	}

	void push(CATDialog dialog) {
		dialog.window = this;
		dialogs.add(dialog);
	}

	public boolean holds(CATDialog dialog) {
		return dialogs.contains(dialog);
	}

	public CATDialog getTopDialog() {
		return dialogs.isEmpty() ? null : (CATDialog) dialogs.lastElement();
	}

	public Vector getDialogs() {
		return new Vector(dialogs);
	}

	public void addCallback(CATNotification notification, Object listener, String methodName, Object data) {
		events.addCallback(notification, listener, methodName, data);
	}

	public CATNotification getRemoveChildNotification() {
		return events.notification("REMOVECHILD");
	}

	public void errorBox(CATPPRWidgetError error, String title, int level) {
		errors.add(title + " (level " + level + "): " + error.getMessage());
	}

	public Vector getErrors() {
		return errors;
	}

	public void setStatus(String text, int level) {
		status = new Object[] { text, Integer.valueOf(level) };
	}

	/** The last status message: { text, Integer level }, or null. */
	public Object[] getStatus() {
		return status;
	}
}
