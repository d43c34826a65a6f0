/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): the commands of a table's toolbar.
 */
package com.lanvebex.catjdialog;

public interface CATToolbarModel {

	String[] getCommands();
}
