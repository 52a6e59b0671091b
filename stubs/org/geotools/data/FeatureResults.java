/* Stand-in for GeoTools, which is not served here: the part of its feature reading that GeotoolsGIS calls. */
package org.geotools.data;

import java.util.List;

import org.geotools.feature.Feature;

public class FeatureResults {
	private final List<Feature> features;

	public FeatureResults(List<Feature> features) {
		this.features = features;
	}

	/** Each reader walks the features from the first. */
	public FeatureReader reader() {
		return new FeatureReader(features);
	}
}
