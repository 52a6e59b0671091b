/* Stand-in for ArcGIS Engine (ArcObjects), which cannot run here: a declaration with plain bodies. */
package com.esri.arcgis.datasourcesraster;

import com.esri.arcgis.geodatabase.IWorkspace;

public class RasterWorkspace implements IRasterWorkspace, IWorkspace {
	public RasterWorkspace(Object obj) {
	}
}
