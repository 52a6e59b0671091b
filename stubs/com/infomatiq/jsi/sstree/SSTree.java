/*
 * Stand-in for an SS-tree (a similarity-search tree of spheres), which the served spatial-index
 * library lacks. It keeps the spheres in one list and searches them all, so the node sizes given
 * to init are not used.
 */
package com.infomatiq.jsi.sstree;

import com.infomatiq.jsi.Point;
import com.infomatiq.jsi.Sphere;

import java.util.ArrayList;

public class SSTree {
	private final ArrayList<Sphere> spheres = new ArrayList<Sphere>();

	/** Starts an empty tree. */
	public void init(int minNodeEntries, int maxNodeEntries) {
		spheres.clear();
	}

	public void add(Sphere sphere, int id) {
		spheres.add(sphere);
	}

	/**
	 * The distance from the point to the nearest sphere added, or furthestDistance when none is
	 * nearer.
	 */
	public float nearestDistance(Point p, float furthestDistance) {
		float nearest = furthestDistance;
		for (Sphere s : spheres) {
			float d = (float) Math.hypot(s.x - p.x, s.y - p.y) - s.radius;
			nearest = Math.min(nearest, Math.max(0, d));
		}
		return nearest;
	}
}
