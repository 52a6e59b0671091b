/* Stand-in for ArcGIS Engine (ArcObjects), which cannot run here: a declaration with plain bodies. */
package com.esri.arcgis.geodatabase;

import java.io.IOException;

public interface IWorkspaceFactory {
	IWorkspace openFromFile(String path, int hWnd) throws IOException;
}
