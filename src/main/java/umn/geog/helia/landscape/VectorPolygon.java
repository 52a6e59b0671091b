/*
 * Wraps a JTS MultiPolygon and says whether a point lies in it by testing each member polygon in
 * turn. The Coordinate and Point overloads both reduce to the x,y test. The polygon must be set
 * before any test runs.
 */
package umn.geog.helia.landscape;

import com.vividsolutions.jts.algorithm.SimplePointInAreaLocator;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Point;
import com.vividsolutions.jts.geom.Polygon;

/**
 * The VectorPolygon class for vector polygon data
 * 
 */

public class VectorPolygon {
	private MultiPolygon polygonObj;

	public final MultiPolygon getPolygonObj() {
		return polygonObj;
	}

	public final void setPolygonObj(MultiPolygon polygonObj) {
		this.polygonObj = polygonObj;
	}

	public boolean isPointInPolygon(double x, double y) {
		Coordinate pt = new Coordinate(x, y);
		// Stops at the first member that holds the point, and returns false when there are no
		// members.
		for (int i = 0; i < polygonObj.getNumGeometries(); i++) {
			Polygon poly = (Polygon) polygonObj.getGeometryN(i);
			if (SimplePointInAreaLocator.containsPointInPolygon(pt, poly))
				return true;
		}
		return false;
	}

	public boolean isPointInPolygon(Coordinate pt) {
		return isPointInPolygon(pt.x, pt.y);
	}

	public boolean isPointInPolygon(Point pt) {
		return (isPointInPolygon(pt.getX(), pt.getY()));
	}
}
