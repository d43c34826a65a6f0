/*
 * Stand-in for the ENOVIA web client framework (PPR registry): the session tokens that a portal
 * session holds, one an adapter.
 */
package com.lanvebex.PPRNBregistry.services.register;

import java.util.HashMap;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjwsinfra.SessionToken;

public class WSRegisterManager {

	private final HashMap tokens = new HashMap();

	public static WSRegisterManager getRegisterManager(CATSession session) {
		synchronized (session) {
			WSRegisterManager manager = (WSRegisterManager) session.getVolatileProperty(WSRegisterManager.class.getName());
			if (manager == null) {
				manager = new WSRegisterManager();
				session.setVolatileProperty(WSRegisterManager.class.getName(), manager);
			}
			return manager;
		}
	}

	public synchronized SessionToken getSessionToken(String adapter) {
		SessionToken token = (SessionToken) tokens.get(adapter);
		if (token == null) {
			token = new SessionToken(adapter);
			tokens.put(adapter, token);
		}
		return token;
	}
}
