package com.lanvebex.enovsdmwebclient.enovsdmnci;

import com.lanvebex.catjdialog.CATToolbarModel;
import com.lanvebex.catjsystem.CATSession;

/**
 * Toolbar of the mapping table: one Remove command, named by the catalog.
 */
public class NCIToolBarModel implements CATToolbarModel {

	public NCIToolBarModel() {
	}

	public String[] getCommands() {
		return new String[] { CATSession.getCurrentSession().getMessageCatalog().get("CESCustomPartPromote", "removeBtnString") };
	}
}
