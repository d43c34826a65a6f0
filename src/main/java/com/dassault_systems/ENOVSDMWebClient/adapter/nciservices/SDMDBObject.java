package com.dassault_systems.ENOVSDMWebClient.adapter.nciservices;

/**
 * An SDM database object definition: a class of the category tree (its db name, label and whether it
 * is a bottom class) or, through SDMAttribute, an attribute of a class.
 */
public class SDMDBObject {

	private String dbName;
	private String label;
	private boolean isBottomCls;

	public SDMDBObject(String dbName, String label, boolean isBottomCls) {
		this.dbName = dbName;
		this.label = label;
		this.isBottomCls = isBottomCls;
	}

	public String getDBName() {
		return dbName;
	}

	public String getLabel() {
		return label;
	}

	public boolean getIsBottomCls() {
		return isBottomCls;
	}

	public String toString() {
		return label + "[" + dbName + "]";
	}
}
