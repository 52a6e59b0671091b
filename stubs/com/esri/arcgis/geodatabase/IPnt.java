/* Stand-in for ArcGIS Engine (ArcObjects), which cannot run here: a declaration with plain bodies. */
package com.esri.arcgis.geodatabase;

public interface IPnt {
	default void setCoords(double x, double y) {
	}
}
