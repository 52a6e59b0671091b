/* Stand-in for ArcGIS Engine (ArcObjects), which cannot run here: a declaration with plain bodies. */
package com.esri.arcgis.geodatabase;

public interface IPixelBlock {
	default int getPixelType(int band) {
		return 0;
	}

	default Object getSafeArray(int band) {
		return null;
	}
}
