/* Stand-in for ArcGIS Engine (ArcObjects), which cannot run here: a declaration with plain bodies. */
package com.esri.arcgis.spatialanalyst;

import com.esri.arcgis.geodatabase.IGeoDataset;

public interface IDistanceOp {
	default IGeoDataset eucDistance(IGeoDataset source, Object maxDistance, Object direction) {
		return null;
	}

	default IGeoDataset costDistance(IGeoDataset source, IGeoDataset cost, Object backLink, Object allocation) {
		return null;
	}
}
