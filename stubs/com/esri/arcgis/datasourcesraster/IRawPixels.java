/* Stand-in for ArcGIS Engine (ArcObjects), which cannot run here: a declaration with plain bodies. */
package com.esri.arcgis.datasourcesraster;

import com.esri.arcgis.geodatabase.IPixelBlock;
import com.esri.arcgis.geodatabase.IPnt;

public interface IRawPixels {
	default IPixelBlock createPixelBlock(IPnt size) {
		return null;
	}

	default void read(IPnt origin, IPixelBlock block) {
	}

	default void write(IPnt origin, IPixelBlock block) {
	}
}
