/*
 * Stand-in for the ENOVIA web client framework (PPR portal base): one attribute definition.
 */
package com.lanvebex.PPRNBbase.interfaces.implementation;

public class PPRAttributeDefinition {

	private final PPRNLSString name;
	private final int type;

	public PPRAttributeDefinition(PPRNLSString name, int type) {
		this.name = name;
		this.type = type;
	}

	public PPRNLSString getName() {
		return name;
	}

	public int getType() {
		return type;
	}
}
