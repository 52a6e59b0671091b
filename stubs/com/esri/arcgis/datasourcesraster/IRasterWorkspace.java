/* Stand-in for ArcGIS Engine (ArcObjects), which cannot run here: a declaration with plain bodies. */
package com.esri.arcgis.datasourcesraster;

import com.esri.arcgis.geodatabase.IRasterDataset;

public interface IRasterWorkspace {
	default IRasterDataset openRasterDataset(String name) {
		return null;
	}
}
