/*
 * Stand-in for the ENOVIA CES interfaces: queries on the PLM server's objects.
 */
package com.lanvebex.ENOVCESInterfaces.CESPLMInterface;

import java.util.HashMap;

import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;

public interface CESPLMQueryAdapterIF {

	Object getObjectAttributeValue(PortalUID uid, String attrName, HashMap args) throws Exception;

	PPRAttributesDefinitionIF getAttributes(String plmType, HashMap args) throws Exception;
}
