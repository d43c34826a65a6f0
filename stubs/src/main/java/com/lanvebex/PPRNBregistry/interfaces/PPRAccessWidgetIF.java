/*
 * Stand-in for the ENOVIA web client framework (PPR registry): a dialog that the portal opens on an
 * adapter, environment and type, handing it the portal's criteria.
 */
package com.lanvebex.PPRNBregistry.interfaces;

import com.lanvebex.PPRNBbase.query.PPRCriteria;
import com.lanvebex.PPRNBregistry.action.interfaces.ActionDescription;

public interface PPRAccessWidgetIF {

	void setAdapter(String adapterName);

	void setEnvironment(String envName);

	void setType(String typeName);

	void setCriteria(PPRCriteria criteria);

	ActionDescription[] getAccessSupportedActions();

	PPRCriteria getCriteria();
}
