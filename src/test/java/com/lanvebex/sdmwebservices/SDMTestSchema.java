package com.lanvebex.sdmwebservices;

/** Test helper: gives a class of the SDM stand-in's database more form attributes, as a fuller SDM schema has. */
public class SDMTestSchema {

	/** Puts count optional String attributes CDM_EXTRA_1... at the head of the class's own attributes. */
	public static void addFormAttributes(String classDbName, int count) {
		SDMDatabase.DBClass cls = SDMDatabase.getInstance().getDBClass(classDbName);
		// Counting down while inserting at index 0 leaves CDM_EXTRA_1 first. A count of 3 gives 1,
		// 2, 3, then the class's previous attributes.
		for (int i = count; i >= 1; i--) {
			SDMDatabase.Attr attr = new SDMDatabase.Attr();
			attr.dbName = "CDM_EXTRA_" + i;
			attr.label = "Extra " + i;
			attr.alias = attr.values = "";
			attr.type = "String";
			attr.forms = "DETAIL";
			attr.topLevel = true;
			cls.ownAttrs.add(0, attr);
		}
	}
}
