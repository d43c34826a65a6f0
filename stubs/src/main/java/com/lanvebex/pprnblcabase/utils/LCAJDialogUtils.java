/*
 * Stand-in for the ENOVIA web client framework (LCA base): shows a status message in the window of a
 * dialog (the window keeps the last one).
 */
package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDocumentManager;

public class LCAJDialogUtils {

	public static void showStatusMessage(CATDialog dialog, Message message) {
		CATDocumentManager.getDocumentManager(dialog).setStatus(message.getText(), message.getLevel());
	}
}
