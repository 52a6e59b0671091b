/*
 * Stand-in for the spatial-index library's R-tree, whose served release has no init(int, int) or
 * nearestDistanceSquare. It keeps the rectangles in one list and searches them all, so the node
 * sizes given to init are not used.
 */
package com.infomatiq.jsi.rtree;

import com.infomatiq.jsi.Point;
import com.infomatiq.jsi.Rectangle;

import java.util.ArrayList;

public class RTree {
	private final ArrayList<Rectangle> rectangles = new ArrayList<Rectangle>();

	/** Starts an empty tree. */
	public void init(int minNodeEntries, int maxNodeEntries) {
		rectangles.clear();
	}

	public void add(Rectangle rect, int id) {
		rectangles.add(rect);
	}

	/**
	 * The squared distance from the point to the nearest rectangle added, or furthestDistanceSquare
	 * when none is nearer.
	 */
	public float nearestDistanceSquare(Point p, float furthestDistanceSquare) {
		float nearest = furthestDistanceSquare;
		for (Rectangle r : rectangles) {
			float dx = Math.max(0, Math.max(r.minX - p.x, p.x - r.maxX));
			float dy = Math.max(0, Math.max(r.minY - p.y, p.y - r.maxY));
			nearest = Math.min(nearest, dx * dx + dy * dy);
		}
		return nearest;
	}
}
