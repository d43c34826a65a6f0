package com.dassault_systems.ENOVSDMWebClient.adapter.properties;

import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjdialog.CATTable;
import com.lanvebex.catjdialog.CATTableKeyModel;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovsdmwebclient.enovsdmnci.ENOVNCIRowResult;

/**
 * Key model of a results table: one column per attribute definition, one row per
 * object of the row result; a row's key is a PortalUID whose "Row" parameter is its index.
 */
public class SDMResultsTableModel implements CATTableKeyModel {

	private CATTable table;
	private PPRAttributesDefinitionIF columns;
	private ENOVNCIRowResult rows;

	public SDMResultsTableModel(CATTable iTable) {
		table = iTable;
	}

	public void init(PPRAttributesDefinitionIF iColumns, ENOVNCIRowResult iRows) {
		columns = iColumns;
		rows = iRows;
	}

	public void setServerPaginationEnabled(boolean enabled) {
		// all the rows are on one page
	}

	public int getColumnCount() {
		return columns == null ? 0 : columns.getAttributesCount();
	}

	public String getColumnTitle(int column) {
		return columns.getAttributeName(column).getNLSName(CATSession.getCurrentSession());
	}

	public int getRowCount() {
		return rows == null ? 0 : rows.getRowCount();
	}

	public String getKey(int row) {
		PortalUID uid = PortalUID.getPortalUID("SDM", "ITEM", "Row=" + row, table.getName());
		uid.addParameter("Row", String.valueOf(row));
		return uid.toString();
	}

	public String getValue(int row, int column) {
		return rows.getValue(row, getColumnTitle(column));
	}
}
