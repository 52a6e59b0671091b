/* Stand-in for ArcGIS Engine (ArcObjects), which cannot run here: a declaration with plain bodies. */
package com.esri.arcgis.datasourcesraster;

import com.esri.arcgis.geodatabase.IPixelBlock;

public interface IPixelBlock3 extends IPixelBlock {
	default void setPixelType(int band, int type) {
	}

	default Object getPixelData(int band) {
		return null;
	}

	default void setPixelData(int band, Object data) {
	}
}
