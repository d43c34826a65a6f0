/*
 * Stand-in for the ENOVIA web client framework (CATJDialog): grid constraints of a widget in its frame.
 */
package com.lanvebex.catjdialog;

public class GC {

	public final int x, y, width, height, fill, align;

	public GC(int x, int y, int width, int height, int fill, int align) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.fill = fill;
		this.align = align;
	}
}
