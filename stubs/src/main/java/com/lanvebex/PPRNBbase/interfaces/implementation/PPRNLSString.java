/*
 * Stand-in for the ENOVIA web client framework (PPR portal base): a name with its displayed (NLS) text.
 */
package com.lanvebex.PPRNBbase.interfaces.implementation;

import com.lanvebex.catjsystem.CATSession;

public class PPRNLSString {

	private final String nlsName;
	private final String internalName;

	public PPRNLSString(String name) {
		this(name, name);
	}

	public PPRNLSString(String nlsName, String internalName) {
		this.nlsName = nlsName;
		this.internalName = internalName;
	}

	public String getNLSName(CATSession session) {
		return nlsName;
	}

	public String getInternalName() {
		return internalName;
	}
}
