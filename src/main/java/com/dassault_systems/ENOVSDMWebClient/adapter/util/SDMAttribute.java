package com.dassault_systems.ENOVSDMWebClient.adapter.util;

import com.dassault_systems.ENOVSDMWebClient.adapter.nciservices.SDMDBObject;

/**
 * An attribute of an SDM class as a form shows it: db name, label, alias, logical type, whether it is
 * a primary key ("true" = mandatory) and whether it is an attribute of the class itself (top level) or
 * of a linked object.
 */
public class SDMAttribute extends SDMDBObject {

	private String alias;
	private String logicalType;
	private String isPrimaryKey;
	private boolean isTopLevel;

	public SDMAttribute(String dbName, String label, String alias, String logicalType, String isPrimaryKey) {
		this(dbName, label, alias, logicalType, isPrimaryKey, true);
	}

	public SDMAttribute(String dbName, String label, String alias, String logicalType, String isPrimaryKey,
			boolean isTopLevel) {
		super(dbName, label, false);
		this.alias = alias;
		this.logicalType = logicalType;
		this.isPrimaryKey = isPrimaryKey;
		this.isTopLevel = isTopLevel;
	}

	public String getAlias() {
		return alias;
	}

	public String getLoagicalType() {
		return logicalType;
	}

	public String getIsPrimaryKey() {
		return isPrimaryKey;
	}

	public boolean getIsTopLevel() {
		return isTopLevel;
	}
}
