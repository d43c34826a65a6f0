/*
 * Stand-in for the browser in front of the ENOVIA web client: a console that reads commands from standard
 * input and prints the window after each one. Commands:
 *   open NAME | show | type PATH TEXT | choose PATH ITEM | click PATH | ok | apply | cancel
 *   path PATH A/B/C | rows PATH N... | tool PATH COMMAND | pick VALUE | plm PART-ID
 *   prop KEY VALUE | prop KEY n=v,n=v | quit
 * PATH is a widget name, or frame/name where a name is not unique in the shown dialog.
 */
package com.lanvebex.catjdialog.console;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import com.dassault_systems.ENOVSDMWebClient.adapter.util.SDMNameValue;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATButton;
import com.lanvebex.catjdialog.CATComboBox;
import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDialogLoader;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATLink;
import com.lanvebex.catjdialog.CATPathEditor;
import com.lanvebex.catjdialog.CATRadioButton;
import com.lanvebex.catjdialog.CATSessionManager;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTextField;
import com.lanvebex.catjdialog.HostDialog;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public class CATConsole {

	private final CATSession session = CATSession.newSession();
	private final CATSessionManager sessionManager = CATSessionManager.getSessionManager(session);
	private final CATDocumentManager main = sessionManager.newCommandWindow("Main", true);
	private Object[] shownStatus;
	private int shownErrors;

	public static void main(String[] args) throws Exception {
		CATConsole console = new CATConsole();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		System.out.println("ENOVIA SDM web client (console). Type commands; quit to end.");
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			if (line.trim().equals("quit"))
				break;
			if (line.trim().equals("") || line.trim().startsWith("#"))
				continue;
			System.out.println("> " + line.trim());
			System.out.println(console.run(line));
		}
	}

	public CATDocumentManager getWindow() {
		return sessionManager.getActiveWindow(main);
	}

	/** Runs one command and answers what the window then shows (or what went wrong). */
	public String run(String line) {
		String error = null;
		try {
			execute(line.trim());
		} catch (RuntimeException e) {
			error = "error: " + (e.getMessage() != null ? e.getMessage() : e.toString());
		}
		String shown = render();
		return error == null ? shown : error + "\n" + shown;
	}

	private void execute(String line) {
		String[] words = line.split("\\s+", 3);
		String command = words[0];
		String arg = words.length > 1 ? words[1] : "";
		String rest = words.length > 2 ? words[2] : "";
		CATDialog top = getWindow().getTopDialog();
		switch (command) {
		case "open":
			CATDialogLoader.open(main, arg, "console", null);
			return;
		case "show":
			return;
		case "plm":
			PortalUID part = PortalUID.getPortalUID("ENOVIA", "VPM", "ID=" + arg, "Part");
			session.setProperty("PortalUIDs", part);
			session.setProperty("ENOVIDataObject", (ENOVIDataObject) () -> part.toString());
			return;
		case "prop":
			session.setProperty(arg, rest.contains("=") ? nameValues(rest) : rest);
			return;
		}
		if (top == null)
			throw new IllegalStateException("no dialog is open");
		if (top instanceof HostDialog) {
			if (command.equals("pick"))
				((HostDialog) top).pick((arg + " " + rest).trim());
			else if (command.equals("cancel") || command.equals("ok"))
				((HostDialog) top).cancel();
			else
				throw new IllegalArgumentException(top.getName() + " takes pick VALUE or cancel");
			return;
		}
		switch (command) {
		case "ok":
		case "apply":
		case "cancel":
			CATDialogBox box = (CATDialogBox) shownOf(top, CATDialogBox.class);
			if (box == null || !box.hasButton(command.toUpperCase()))
				throw new IllegalArgumentException("the dialog has no " + command + " button");
			if ((command.equals("ok") && !box.getOKEnable()) || (command.equals("apply") && !box.getAPPLYEnable()))
				throw new IllegalArgumentException(command + " is disabled");
			box.fire(command.toUpperCase());
			if (command.equals("ok"))
				box.fire("CLOSE");
			return;
		case "type":
			CATTextField field = (CATTextField) widget(top, arg, CATTextField.class);
			field.setText(rest);
			return;
		case "choose":
			CATDialog choice = widget(top, arg, CATDialog.class);
			if (choice instanceof CATRadioButton) {
				((CATRadioButton) choice).setState(true);
				return;
			}
			CATComboBox list = (CATComboBox) widget(top, arg, CATComboBox.class);
			if (!list.getItemList().contains(rest))
				throw new IllegalArgumentException("no item " + rest + " in " + arg);
			list.setSelection(rest);
			list.fire("SELECT");
			return;
		case "click":
			CATDialog clicked = widget(top, arg, CATDialog.class);
			if (!(clicked instanceof CATButton || clicked instanceof CATLink))
				throw new IllegalArgumentException(arg + " is not a button or a link");
			clicked.fire("CLICK");
			return;
		case "path":
			CATPathEditor editor = (CATPathEditor) widget(top, arg, CATPathEditor.class);
			String[] keys = rest.split("/");
			if (editor.getKeyPath() == null || !keys[0].equals(editor.getKeyPath()[0]))
				throw new IllegalArgumentException("a path starts at " + (editor.getKeyPath() == null ? "nothing" : editor.getKeyPath()[0]));
			for (int i = 1; i < keys.length; i++) {
				editor.setKeyPath(Arrays.copyOf(keys, i));
				String[] children = editor.getChildKeys();
				if (children == null || !Arrays.asList(children).contains(keys[i]))
					throw new IllegalArgumentException("no " + keys[i] + " below " + keys[i - 1]);
			}
			editor.setKeyPath(keys);
			editor.fire("PATHCHANGED");
			return;
		case "rows":
			CATTable table = (CATTable) widget(top, arg, CATTable.class);
			String[] numbers = rest.trim().split("\\s+");
			int[] rows = new int[numbers.length];
			for (int i = 0; i < rows.length; i++)
				rows[i] = Integer.parseInt(numbers[i]);
			table.selectRows(rows);
			table.fire("SELECT");
			return;
		case "tool":
			CATTable toolbarTable = (CATTable) widget(top, arg, CATTable.class);
			if (toolbarTable.getToolbar() == null || !Arrays.asList(toolbarTable.getToolbar().getCommands()).contains(rest))
				throw new IllegalArgumentException("no toolbar command " + rest);
			toolbarTable.clickToolbar(rest);
			return;
		case "pick":
			throw new IllegalArgumentException("nothing to pick in " + top.getName());
		default:
			throw new IllegalArgumentException("unknown command " + command);
		}
	}

	private static Vector nameValues(String pairs) {
		Vector values = new Vector();
		for (String pair : pairs.split(",")) {
			int eq = pair.indexOf('=');
			values.add(new SDMNameValue(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim()));
		}
		return values;
	}

	private static CATDialog widget(CATDialog top, String path, Class type) {
		CATDialog widget = top.find(path);
		if (widget == null || !widget.isShown())
			throw new IllegalArgumentException("no " + path + " shown");
		if (!type.isInstance(widget))
			throw new IllegalArgumentException(path + " is not a " + type.getSimpleName().substring(3));
		if (!widget.getEnable())
			throw new IllegalArgumentException(path + " is disabled");
		return widget;
	}

	private static CATDialog shownOf(CATDialog from, Class type) {
		for (Enumeration e = from.getChildren(); e.hasMoreElements();) {
			CATDialog child = (CATDialog) e.nextElement();
			if (!child.getVisibility())
				continue;
			CATDialog found = type.isInstance(child) ? child : shownOf(child, type);
			if (found != null)
				return found;
		}
		return null;
	}

	private String render() {
		CATDocumentManager window = getWindow();
		StringBuffer out = new StringBuffer();
		CATDialog top = window.getTopDialog();
		out.append("== " + window.getName() + ": " + (top == null ? "(empty)" : top.getName()) + " ==");
		if (top != null)
			render(top, "", out);
		for (Object each : sessionManager.getWindows()) {
			CATDocumentManager w = (CATDocumentManager) each;
			Object[] status = w.getStatus();
			if (status != null && status != shownStatus && (w == window || w == main)) {
				out.append("\nStatus (level " + status[1] + "): " + status[0]);
				shownStatus = status;
			}
		}
		Vector errors = main.getErrors();
		for (int i = shownErrors; i < errors.size(); i++)
			out.append("\nError box: " + errors.get(i));
		shownErrors = errors.size();
		return out.toString();
	}

	private static void render(CATDialog widget, String indent, StringBuffer out) {
		if (widget instanceof HostDialog) {
			out.append("\n" + widget.describe());
			return;
		}
		for (Enumeration e = widget.getChildren(); e.hasMoreElements();) {
			CATDialog child = (CATDialog) e.nextElement();
			if (!child.getVisibility())
				continue;
			out.append("\n" + indent + child.describe().replace("\n", "\n" + indent));
			render(child, indent + "  ", out);
		}
	}
}
