/* Stand-in for ArcGIS Engine (ArcObjects), which cannot run here: a declaration with plain bodies. */
package com.esri.arcgis.datasourcesraster;

public class IRasterWorkspaceProxy implements IRasterWorkspace {
	public IRasterWorkspaceProxy(Object obj) {
	}
}
