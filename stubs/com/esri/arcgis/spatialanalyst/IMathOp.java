/* Stand-in for ArcGIS Engine (ArcObjects), which cannot run here: a declaration with plain bodies. */
package com.esri.arcgis.spatialanalyst;

import com.esri.arcgis.geodatabase.IGeoDataset;

public interface IMathOp {
	default IGeoDataset plus(IGeoDataset first, IGeoDataset second) {
		return null;
	}
}
