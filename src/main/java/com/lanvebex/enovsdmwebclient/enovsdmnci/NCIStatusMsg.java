/*
 * A status dialog with one label. onCreate enables the OK button of the dialog box. setStatusMsg
 * puts a fixed success text into the label at level 5. onClose pops the current document off the
 * dialog's document manager. The callbacks use the widget fields with no null check, so these
 * fields must be filled before any callback fires.
 */
package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDialogFrame;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATLabel;
import com.lanvebex.catjdialog.CATNotification;
import com.lanvebex.catjdialog.CATUserDialog;

public class NCIStatusMsg extends CATUserDialog {
	
	public NCIStatusMsg(CATDialog iParent,
			String iDlgName) {

		super(iParent, iDlgName,
				"NCIStatusMsg");
	}
	
	public NCIStatusMsg() {

	}
	
	public void onCreate(CATDialog iDialog, CATNotification iNotification,
			Object iData) {
		NCIStatusMsgDlg.setOKEnable(true);

	}
	
	public void onClose(CATDialog iDialog, CATNotification iNotification,
			Object iData) {
		System.out.println("in onclose");
		CATDocumentManager docManager = CATDocumentManager
				.getDocumentManager(iDialog);
		// Unstacking returns to the document that was under this dialog. Nothing else is cleaned
		// up here.
		docManager.unstack();

	}
	
	public void setStatusMsg(CATDialog iDialog, CATNotification iNotification,
			Object iData){
		// This text is a fixed English literal and is not read from the message catalog.
		lblMsg.setTitle("NCI Part Promotion instantiated successfully");
		lblMsg.setLevel(5);
	}
	
	public CATFrame NCIStatusMsg;
	public CATLabel lblMsg;
	public CATDialogFrame NCIStatusMsgDlgFrm;
	public CATDialogBox NCIStatusMsgDlg;
}
