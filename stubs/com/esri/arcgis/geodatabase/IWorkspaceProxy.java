/* Stand-in for ArcGIS Engine (ArcObjects), which cannot run here: a declaration with plain bodies. */
package com.esri.arcgis.geodatabase;

public class IWorkspaceProxy implements IWorkspace {
	public IWorkspaceProxy(Object obj) {
	}
}
