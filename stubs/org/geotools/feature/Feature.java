/* Stand-in for GeoTools, which is not served here: the part of its feature reading that GeotoolsGIS calls. */
package org.geotools.feature;

import com.vividsolutions.jts.geom.Geometry;

/** One record of a data store: its geometry first, then its other attributes. */
public class Feature {
	private final String id;
	private final Object[] attributes;

	public Feature(String id, Object[] attributes) {
		this.id = id;
		this.attributes = attributes;
	}

	public String getID() {
		return id;
	}

	public int getNumberOfAttributes() {
		return attributes.length;
	}

	public Object getAttribute(int index) {
		return attributes[index];
	}

	public Geometry getDefaultGeometry() {
		return (Geometry) attributes[0];
	}
}
