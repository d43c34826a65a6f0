package com.lanvebex.enovsdmwebclient.enovsdmnci;

import java.util.HashMap;
import java.util.Vector;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;

/**
 * The rows of a mapping table (EnovMappingObjects), and which attribute of a row
 * each column label shows. A removed row keeps its place until the rows are read again
 * for display (getRowCount, getValue), so the row indexes of a selection of several rows,
 * as they were shown, stay valid while the rows are removed one by one.
 */
public class ENOVNCIRowResult {

	private Vector rows = new Vector();
	private HashMap attrMapping = new HashMap();

	public ENOVNCIRowResult() {
		attrMapping.put("PLM Object Type", "PLMObjType");
		attrMapping.put("ENOVIA Attribute", "PLMAttribute");
		attrMapping.put("SDM Attribute", "SDMAttribute");
	}

	public void addObject(EnovMappingObject object) {
		rows.add(object);
	}

	public Object getObject(int row) {
		return rows.get(row);
	}

	public void removeObject(int row) {
		rows.set(row, null);
	}

	public int getRowCount() {
		closeUp();
		return rows.size();
	}

	/** Drops the places of the removed rows. */
	private void closeUp() {
		rows.removeIf(row -> row == null);
	}

	/**
	 * @param iAttrMapping column label -> "PLMAttribute" / "SDMAttribute"
	 */
	public void setAttrMapping(HashMap iAttrMapping) {
		attrMapping.putAll(iAttrMapping);
	}

	public String getValue(int row, String columnLabel) {
		trace.traceText("row " + row + " column " + columnLabel);
		closeUp();
		return ((EnovMappingObject) rows.get(row)).getAttribute((String) attrMapping.get(columnLabel));
	}

	public static CATIMonitor trace = CATMonitorManager.get("SDMLog");
}
