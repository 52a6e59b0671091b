/*
 * Stand-in for ArcGIS Engine's licence check (ArcObjects), which cannot run here. It stands for a
 * licence server and always refuses.
 */
package com.esri.arcgis.system;

public class AoInitialize {
	/** No product has any extension available here, so the answer is never the available code. */
	public int isExtensionCodeAvailable(int productCode, int extensionCode) {
		return 0;
	}

	public int initialize(int productCode) {
		return 0;
	}

	public int checkOutExtension(int extensionCode) {
		return 0;
	}
}
