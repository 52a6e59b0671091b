/* Stand-in for ArcGIS Engine (ArcObjects), which cannot run here: a declaration with plain bodies. */
package com.esri.arcgis.system;

public class EngineInitializer {
	public static void initializeEngine() {
	}

	public static void releaseAll() {
	}
}
