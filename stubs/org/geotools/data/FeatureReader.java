/* Stand-in for GeoTools, which is not served here: the part of its feature reading that GeotoolsGIS calls. */
package org.geotools.data;

import java.util.Iterator;
import java.util.List;

import org.geotools.feature.Feature;

public class FeatureReader {
	private final Iterator<Feature> features;

	public FeatureReader(List<Feature> features) {
		this.features = features.iterator();
	}

	public boolean hasNext() {
		return features.hasNext();
	}

	public Feature next() {
		return features.next();
	}

	public void close() {
	}
}
