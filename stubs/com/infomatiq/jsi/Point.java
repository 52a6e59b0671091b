/* Stand-in for the spatial-index library's point: the served release lacks the SS-tree the code uses. */
package com.infomatiq.jsi;

public class Point {
	public final float x, y;

	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
