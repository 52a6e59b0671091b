/* Stand-in for the spatial-index library's rectangle: the served release lacks the SS-tree the code uses. */
package com.infomatiq.jsi;

public class Rectangle {
	public final float minX, minY, maxX, maxY;

	public Rectangle(float x1, float y1, float x2, float y2) {
		minX = Math.min(x1, x2);
		minY = Math.min(y1, y2);
		maxX = Math.max(x1, x2);
		maxY = Math.max(y1, y2);
	}
}
