/* Stand-in for ArcGIS Engine (ArcObjects), which cannot run here: a declaration with plain bodies. */
package com.esri.arcgis.geometry;

public interface IEnvelope {
	default double getXMin() {
		return 0;
	}

	default double getYMin() {
		return 0;
	}

	default double getXMax() {
		return 0;
	}

	default double getYMax() {
		return 0;
	}
}
