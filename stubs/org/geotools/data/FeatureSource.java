/* Stand-in for GeoTools, which is not served here: the part of its feature reading that GeotoolsGIS calls. */
package org.geotools.data;

import java.util.List;

import org.geotools.feature.Feature;

public class FeatureSource {
	private final List<Feature> features;

	public FeatureSource(List<Feature> features) {
		this.features = features;
	}

	public FeatureResults getFeatures() {
		return new FeatureResults(features);
	}
}
