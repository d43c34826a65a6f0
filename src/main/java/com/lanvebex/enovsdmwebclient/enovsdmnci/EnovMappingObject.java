package com.lanvebex.enovsdmwebclient.enovsdmnci;

/**
 * One row of a mapping table: an ENOVIA attribute mapped to an SDM attribute
 * for a PLM object type.
 */
public class EnovMappingObject {

	private String enovAttrName;
	private String sdmAttrName;
	private String plmObjType;

	public EnovMappingObject() {
	}

	public void setEnovAttrName(String enovAttrName) {
		this.enovAttrName = enovAttrName;
	}

	public String getEnovAttrName() {
		return enovAttrName;
	}

	public void setSdmAttrName(String sdmAttrName) {
		this.sdmAttrName = sdmAttrName;
	}

	public String getSdmAttrName() {
		return sdmAttrName;
	}

	public void setPLMObjType(String plmObjType) {
		this.plmObjType = plmObjType;
	}

	/**
	 * @param attrName "PLMAttribute", "SDMAttribute" or "PLMObjType"
	 * @return the value of that attribute of the row
	 */
	public String getAttribute(String attrName) {
		if ("PLMAttribute".equals(attrName))
			return enovAttrName;
		if ("SDMAttribute".equals(attrName))
			return sdmAttrName;
		if ("PLMObjType".equals(attrName))
			return plmObjType;
		return null;
	}
}
