/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): opens a dialog by name in a window. A view
 * views/NAME.xml is built into widgets (the dialog object's public fields of the same names set to them,
 * the view's callbacks registered, then its creation callbacks run in view order); a host dialog of
 * package host stands in for the portal's own dialogs; any other name is shown as opened by its caller.
 * The host sets volatile ActiveDialog to the dialog it opens, and hands a PPRAccessWidgetIF its criteria.
 */
package com.lanvebex.catjdialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBregistry.interfaces.PPRAccessWidgetIF;
import com.lanvebex.catjsystem.CATSession;

public class CATDialogLoader {

	private static final String[][] EVENTS = { { "onOK", "OK" }, { "onApply", "APPLY" }, { "onCancel", "CANCEL" },
			{ "onClose", "CLOSE" }, { "onClick", "CLICK" }, { "onSelect", "SELECT" }, { "onPathChanged", "PATHCHANGED" } };

	public static CATDialog open(CATDocumentManager window, String name, String caller, String argument) {
		CATSession session = CATSession.getCurrentSession();
		CATSessionManager.getSessionManager(session).setLastActive(window);
		InputStream view = CATDialogLoader.class.getClassLoader().getResourceAsStream("views/" + name + ".xml");
		if (view == null) {
			HostDialog host;
			try {
				host = (HostDialog) Class.forName(CATDialogLoader.class.getPackageName() + ".host." + name)
						.getDeclaredConstructor().newInstance();
			} catch (ClassNotFoundException e) {
				host = new HostDialog();
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			host.setName(name);
			host.controller = host;
			host.caller = caller;
			host.argument = argument;
			window.push(host);
			session.setVolatileProperty("ActiveDialog", host);
			host.opened();
			return host;
		}
		try {
			Element rootElement = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(view).getDocumentElement();
			Object controller = Class.forName(rootElement.getAttribute("class")).getDeclaredConstructor().newInstance();
			CATDialog root;
			if (controller instanceof CATDialog) {
				root = (CATDialog) controller;
				root.setName(name);
			} else {
				root = new CATDialog(null, name);
			}
			root.controller = controller;
			Vector creations = new Vector();
			build(rootElement, root, controller, creations);
			if (!(controller instanceof CATDialog)) {
				setField(controller, "_dialog", root);
				setField(controller, "_mainFrame", root);
				setField(controller, "_dialogBox", first(root, CATDialogBox.class));
			}
			window.push(root);
			session.setVolatileProperty("ActiveDialog", root);
			if (controller instanceof PPRAccessWidgetIF)
				((PPRAccessWidgetIF) controller).setCriteria(new PPRCriteria("SDM", "ITEM", name));
			for (Object creation : creations) {
				if (!window.holds(root))
					break;
				Object[] callback = (Object[]) creation;
				CATDialog.invoke(controller, (String) callback[1], (CATDialog) callback[0], new CATNotification("CREATE"), null);
			}
			return root;
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("cannot open view " + name, e);
		}
	}

	private static void build(Element element, CATDialog widget, Object controller, Vector creations) throws Exception {
		if (element.hasAttribute("title"))
			widget.setTitle(element.getAttribute("title"));
		if (element.getAttribute("enable").equals("false"))
			widget.setEnable(false);
		if (element.getAttribute("visible").equals("false"))
			widget.setVisibility(false);
		if (widget instanceof CATDialogBox && element.hasAttribute("buttons"))
			((CATDialogBox) widget).setButtons(element.getAttribute("buttons"));
		if (widget instanceof CATTextField && element.hasAttribute("width"))
			((CATTextField) widget).setWidth(Integer.parseInt(element.getAttribute("width")));
		for (String[] event : EVENTS)
			if (element.hasAttribute(event[0]))
				widget.addCallback(widget.notification(event[1]), controller, element.getAttribute(event[0]), null);
		if (element.hasAttribute("onCreate"))
			creations.add(new Object[] { widget, element.getAttribute("onCreate") });
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (!(node instanceof Element))
				continue;
			Element child = (Element) node;
			Class type = Class.forName(CATDialog.class.getPackageName() + ".CAT" + child.getTagName());
			CATDialog childWidget = (CATDialog) type.getConstructor(CATDialog.class, String.class)
					.newInstance(widget, child.getAttribute("name"));
			try {
				Field field = controller.getClass().getField(child.getAttribute("name"));
				if (field.getType().isInstance(childWidget) && field.get(controller) == null)
					field.set(controller, childWidget);
			} catch (NoSuchFieldException e) {
				// a widget that the code does not name
			}
			build(child, childWidget, controller, creations);
		}
	}

	private static CATDialog first(CATDialog from, Class type) {
		for (java.util.Enumeration e = from.getChildren(); e.hasMoreElements();) {
			CATDialog child = (CATDialog) e.nextElement();
			CATDialog found = type.isInstance(child) ? child : first(child, type);
			if (found != null)
				return found;
		}
		return null;
	}

	private static void setField(Object controller, String name, Object value) throws IllegalAccessException {
		for (Class type = controller.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				field.set(controller, value);
				return;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
	}
}
