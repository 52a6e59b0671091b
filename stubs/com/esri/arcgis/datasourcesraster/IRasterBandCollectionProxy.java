/* Stand-in for ArcGIS Engine (ArcObjects), which cannot run here: a declaration with plain bodies. */
package com.esri.arcgis.datasourcesraster;

public class IRasterBandCollectionProxy implements IRasterBandCollection {
	public IRasterBandCollectionProxy(Object obj) {
	}
}
