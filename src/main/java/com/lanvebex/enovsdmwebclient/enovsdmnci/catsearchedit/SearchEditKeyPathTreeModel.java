package com.lanvebex.enovsdmwebclient.enovsdmnci.catsearchedit;

import com.lanvebex.catjdialog.CATKeyPathModel;
import com.lanvebex.catjdialog.CATPathEditor;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

/**
 * Key path model of the category path editor: the children of a category
 * come from the SDM category browser.
 */
public class SearchEditKeyPathTreeModel implements CATKeyPathModel {

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");

	private SearchEditResultModel resultModel;

	public SearchEditKeyPathTreeModel(CATPathEditor iPathEditor) {
		trace.traceText("SearchEditKeyPathTreeModel for " + iPathEditor.getName());
		resultModel = new SearchEditResultModel();
		resultModel.initCatBrowser();
	}

	public String[] getChildKeys(String[] iKeyPath) {
		return resultModel.getChildCategories(iKeyPath[iKeyPath.length - 1]);
	}
}
