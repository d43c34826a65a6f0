/*
 * Opens the NCIStatusMsg dialog through the console and checks that it shows an OK button and the
 * success label at level 5, then checks that pressing OK leaves no dialog on the window's stack.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.lanvebex.catjdialog.console.CATConsole;

class NCIStatusMsgTest {

	@Test
	void showsTheStatusMessageAndClosesOnOk() {
		CATConsole console = new CATConsole();
		String shown = console.run("open NCIStatusMsg");
		assertTrue(shown.contains("[OK]"), shown);
		assertTrue(shown.contains("Label lblMsg \"NCI Part Promotion instantiated successfully\" (level 5)"), shown);
		console.run("ok");
		assertNull(console.getWindow().getTopDialog());
	}
}
