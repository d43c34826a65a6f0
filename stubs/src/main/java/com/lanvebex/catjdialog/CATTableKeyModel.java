/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): what a table asks for its rows and columns.
 */
package com.lanvebex.catjdialog;

public interface CATTableKeyModel {

	int getColumnCount();

	String getColumnTitle(int column);

	int getRowCount();

	String getKey(int row);

	String getValue(int row, int column);
}
