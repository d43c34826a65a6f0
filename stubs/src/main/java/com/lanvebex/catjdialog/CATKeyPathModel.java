/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): what a path editor asks for the keys below a path.
 */
package com.lanvebex.catjdialog;

public interface CATKeyPathModel {

	/** The child keys of the last key of the path, or null when it has none. */
	String[] getChildKeys(String[] keyPath);
}
