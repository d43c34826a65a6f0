/*
 * Stand-in for the ENOVIA web client framework (PPR portal base): a list of attribute definitions.
 * Type codes: 0 string, 1 integer, 3 boolean, 5 float, 10 date.
 */
package com.lanvebex.PPRNBbase.interfaces;

import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSString;

public interface PPRAttributesDefinitionIF {

	int getAttributesCount();

	PPRNLSString getAttributeName(int index);

	int getAttributeType(int index);
}
