/* Stand-in for the spatial-index library's sphere (a circle in the plane), which the served release lacks. */
package com.infomatiq.jsi;

public class Sphere {
	public final float x, y, radius;

	public Sphere(float x, float y, float radius) {
		this.x = x;
		this.y = y;
		this.radius = radius;
	}
}
