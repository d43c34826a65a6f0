/*
 * Stand-in for the ENOVIA web client framework (PPR portal base): an ordered list of attribute definitions.
 */
package com.lanvebex.PPRNBbase.interfaces.implementation;

import java.util.Vector;

import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;

public class PPRAttributesDefinition implements PPRAttributesDefinitionIF {

	private final Vector definitions = new Vector();

	public void add(PPRAttributeDefinition definition) {
		definitions.add(definition);
	}

	public int getAttributesCount() {
		return definitions.size();
	}

	public PPRNLSString getAttributeName(int index) {
		return ((PPRAttributeDefinition) definitions.get(index)).getName();
	}

	public int getAttributeType(int index) {
		return ((PPRAttributeDefinition) definitions.get(index)).getType();
	}
}
