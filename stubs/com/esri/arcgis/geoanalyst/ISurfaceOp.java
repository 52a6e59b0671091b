/* Stand-in for ArcGIS Engine (ArcObjects), which cannot run here: a declaration with plain bodies. */
package com.esri.arcgis.geoanalyst;

import com.esri.arcgis.geodatabase.IGeoDataset;

public interface ISurfaceOp {
	default IGeoDataset slope(IGeoDataset surface, int measurement, Object zFactor) {
		return null;
	}

	default IGeoDataset contourList(IGeoDataset surface, double[] values) {
		return null;
	}
}
