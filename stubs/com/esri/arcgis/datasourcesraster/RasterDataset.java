/* Stand-in for ArcGIS Engine (ArcObjects), which cannot run here: a declaration with plain bodies. */
package com.esri.arcgis.datasourcesraster;

import com.esri.arcgis.geodatabase.IGeoDataset;
import com.esri.arcgis.geodatabase.IRasterDataset;
import com.esri.arcgis.geodatabase.ISaveAs;
import com.esri.arcgis.geometry.IEnvelope;

public class RasterDataset implements IRasterDataset, IGeoDataset, ISaveAs {
	public RasterDataset(Object obj) {
	}

	public IEnvelope getExtent() {
		return null;
	}
}
