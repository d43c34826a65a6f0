/*
 * Stand-in for the ENOVIA PLM server: queries on its parts (attribute values and the attribute
 * definitions of a PLM type), as the web client's PLM abstraction asks them.
 */
package com.lanvebex.enovplm;

import java.util.HashMap;
import java.util.Vector;

import com.lanvebex.ENOVCESInterfaces.CESPLMInterface.CESPLMQueryAdapterIF;
import com.lanvebex.PPRNBbase.interfaces.PPRAttributesDefinitionIF;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRAttributeDefinition;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRAttributesDefinition;
import com.lanvebex.PPRNBbase.interfaces.implementation.PPRNLSString;
import com.lanvebex.PPRNBbase.uid.PortalUID;

public class ENOVPLMQueryAdapter implements CESPLMQueryAdapterIF {

	/** The part's value (a String) of the attribute of that internal name, or null. */
	public Object getObjectAttributeValue(PortalUID uid, String attrName, HashMap args) throws Exception {
		return ENOVPLMServer.getServer().getValue(uid, attrName);
	}

	public PPRAttributesDefinitionIF getAttributes(String plmType, HashMap args) throws Exception {
		Vector definitions = ENOVPLMServer.getServer().getAttributeDefinitions(plmType);
		if (definitions == null)
			throw new Exception("ENOVIA PLM server: unknown PLM type " + plmType);
		PPRAttributesDefinition attributes = new PPRAttributesDefinition();
		for (int i = 0; i < definitions.size(); i++) {
			String[] definition = (String[]) definitions.get(i);
			attributes.add(new PPRAttributeDefinition(new PPRNLSString(definition[1], definition[0]),
					Integer.parseInt(definition[2])));
		}
		return attributes;
	}
}
