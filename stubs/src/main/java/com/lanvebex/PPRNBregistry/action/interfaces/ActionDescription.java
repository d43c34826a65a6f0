/*
 * Stand-in for the ENOVIA web client framework (PPR registry): an action that a widget offers.
 */
package com.lanvebex.PPRNBregistry.action.interfaces;

public interface ActionDescription {
}
