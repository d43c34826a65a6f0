/*
 * Stand-in for the ENOVIA web client framework (LCA base): a wizard, a dialog box that shows one of its
 * frames at a time. The framework sets _dialog and _mainFrame to the dialog's root widget and
 * _dialogBox to its dialog box; the frames are the public CATFrame fields named by getFrameNames().
 */
package com.lanvebex.pprnblcabase.controller;

import com.lanvebex.catjdialog.CATDialog;
import com.lanvebex.catjdialog.CATDialogBox;
import com.lanvebex.catjdialog.CATDocumentManager;
import com.lanvebex.catjdialog.CATFrame;
import com.lanvebex.catjdialog.CATNotification;

public abstract class WizardController {

	protected int _currFrame;
	protected CATDialogBox _dialogBox;
	protected CATDialog _dialog;
	protected CATDialog _mainFrame;

	public WizardController() {
	}

	public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iData) {
		_dialogBox.setTitle(getDialogBoxTitle());
	}

	public void onOK(CATDialog iDialog, CATNotification iNotification, Object iData) {
		if (processFrame())
			showNext();
	}

	protected void showFrame(int index) {
		String[] names = getFrameNames();
		for (int i = 0; i < names.length; i++)
			frame(names[i]).setVisibility(i == index);
		_currFrame = index;
		internalSetDialogBoxButtons(index);
	}

	protected void showFrame(String frameName) {
		showFrame(java.util.Arrays.asList(getFrameNames()).indexOf(frameName));
	}

	protected void showNext() {
		if (_currFrame < getFrameNames().length - 1)
			showFrame(_currFrame + 1);
	}

	protected void showPrevious() {
		if (_currFrame > 0)
			showFrame(_currFrame - 1);
	}

	protected void unstack() {
		CATDocumentManager.getDocumentManager(_dialog).unstack();
	}

	private CATFrame frame(String name) {
		try {
			return (CATFrame) getClass().getField(name).get(this);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("no frame " + name, e);
		}
	}

	protected abstract boolean processFrame();

	protected abstract String[] getFrameNames();

	protected abstract String getDialogBoxTitle();

	protected abstract void internalSetDialogBoxButtons(int frameIndex);
}
