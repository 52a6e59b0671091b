/* Stand-in for ArcGIS Engine (ArcObjects), which cannot run here: a declaration with plain bodies. */
package com.esri.arcgis.geodatabase;

public class IPixelBlockProxy implements IPixelBlock {
	public IPixelBlockProxy(Object obj) {
	}
}
