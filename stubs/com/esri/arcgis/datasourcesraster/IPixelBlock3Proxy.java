/* Stand-in for ArcGIS Engine (ArcObjects), which cannot run here: a declaration with plain bodies. */
package com.esri.arcgis.datasourcesraster;

public class IPixelBlock3Proxy implements IPixelBlock3 {
	public IPixelBlock3Proxy(Object obj) {
	}
}
