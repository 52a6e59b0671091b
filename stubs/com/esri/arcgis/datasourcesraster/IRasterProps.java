/* Stand-in for ArcGIS Engine (ArcObjects), which cannot run here: a declaration with plain bodies. */
package com.esri.arcgis.datasourcesraster;

public interface IRasterProps {
	default int getWidth() {
		return 0;
	}

	default int getHeight() {
		return 0;
	}

	default int getPixelType() {
		return 0;
	}
}
