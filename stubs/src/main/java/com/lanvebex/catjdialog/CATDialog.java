/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): the base of every widget. A widget keeps
 * its state in memory and renders nothing; it knows its parent, its direct children and the callbacks
 * added to each of its notifications (fired in the order they were added). The root widget of a dialog
 * knows the window (CATDocumentManager) it is stacked in.
 */
package com.lanvebex.catjdialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import com.lanvebex.catjsystem.CATSession;

public class CATDialog {

	private CATDialog parent;
	private String name;
	private final Vector children = new Vector();
	private final HashMap callbacks = new HashMap();
	private final HashMap notifications = new HashMap();
	private String title;
	private boolean enable = true;
	private boolean visible = true;
	CATDocumentManager window;
	Object controller;

	public CATDialog(CATDialog parent, String name) {
		this.parent = parent;
		this.name = name;
		if (parent != null)
			parent.children.add(this);
	}

	protected CATDialog() {
	}

	void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public CATDialog getRoot() {
		CATDialog root = this;
		while (root.parent != null)
			root = root.parent;
		return root;
	}

	public CATSession getSession() {
		return CATSession.getCurrentSession();
	}

	public Enumeration getChildren() {
		return new Vector(children).elements();
	}

	public CATDialog getChild(String childName) {
		for (Object child : children)
			if (childName.equals(((CATDialog) child).name))
				return (CATDialog) child;
		return null;
	}

	/** The widget's path from its dialog's root, names joined by '/'. */
	public String getPath() {
		return parent == null ? name : parent.getPath() + "/" + name;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean getEnable() {
		return enable;
	}

	public void setVisibility(boolean visible) {
		this.visible = visible;
	}

	public boolean getVisibility() {
		return visible;
	}

	/** Takes the widget out of its parent; the object itself stays usable. */
	public void requestDestruction() {
		if (parent != null)
			parent.children.remove(this);
	}

	protected CATNotification notification(String kind) {
		CATNotification notification = (CATNotification) notifications.get(kind);
		if (notification == null) {
			notification = new CATNotification(kind);
			notifications.put(kind, notification);
		}
		return notification;
	}

	public void addCallback(CATNotification notification, Object listener, String methodName, Object data) {
		Vector list = (Vector) callbacks.get(notification.getKind());
		if (list == null) {
			list = new Vector();
			callbacks.put(notification.getKind(), list);
		}
		list.add(new Object[] { listener, methodName, data });
	}

	/** Fires the callbacks of a notification kind, in the order they were added, with this widget as source. */
	public void fire(String kind) {
		fire(notification(kind));
	}

	public void fire(CATNotification notification) {
		Vector list = (Vector) callbacks.get(notification.getKind());
		if (list == null)
			return;
		for (Object entry : new Vector(list)) {
			Object[] callback = (Object[]) entry;
			invoke(callback[0], (String) callback[1], this, notification, callback[2]);
		}
	}

	void removeCallbacksOf(Object listener) {
		for (Object list : callbacks.values())
			((Vector) list).removeIf(entry -> ((Object[]) entry)[0] == listener);
	}

	static void invoke(Object listener, String methodName, CATDialog source, CATNotification notification, Object data) {
		try {
			Method method = listener.getClass().getMethod(methodName, CATDialog.class, CATNotification.class, Object.class);
			method.invoke(listener, source, notification, data);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException)
				throw (RuntimeException) cause;
			if (cause instanceof Error)
				throw (Error) cause;
			throw new IllegalStateException(cause);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("no callback " + methodName + " on " + listener.getClass().getName(), e);
		}
	}

	/** The first widget below this one whose path ends with the given names (each a descendant of the one before), preferring visible ones. */
	public CATDialog find(String path) {
		String[] names = path.split("/");
		int start = names[0].equals(name) && names.length > 1 ? 1 : 0;
		Vector found = new Vector();
		collect(this, names, start, found);
		for (Object widget : found)
			if (((CATDialog) widget).isShown())
				return (CATDialog) widget;
		return found.isEmpty() ? null : (CATDialog) found.get(0);
	}

	private static void collect(CATDialog from, String[] names, int index, Vector found) {
		for (Object child : from.children) {
			CATDialog widget = (CATDialog) child;
			if (names[index].equals(widget.name)) {
				if (index == names.length - 1)
					found.add(widget);
				else
					collect(widget, names, index + 1, found);
			}
			collect(widget, names, index, found);
		}
	}

	public boolean isShown() {
		for (CATDialog widget = this; widget != null; widget = widget.parent)
			if (!widget.visible)
				return false;
		return true;
	}

	/** One line describing the widget's state, for the console. */
	public String describe() {
		String type = getClass().getSimpleName();
		if (type.startsWith("CAT"))
			type = type.substring(3);
		return type + " " + name + (title != null ? " \"" + title + "\"" : "") + (enable ? "" : " (disabled)");
	}
}
