/*
 * Stand-in for ArcGIS Engine (ArcObjects), which cannot run here. Nothing is ever licensed (see
 * AoInitialize), so no workspace can be opened.
 */
package com.esri.arcgis.datasourcesraster;

import java.io.IOException;

import com.esri.arcgis.geodatabase.IWorkspace;
import com.esri.arcgis.geodatabase.IWorkspaceFactory;

public class RasterWorkspaceFactory implements IWorkspaceFactory {
	public IWorkspace openFromFile(String path, int hWnd) throws IOException {
		throw new IOException("ArcGIS Engine is not licensed: cannot open the raster workspace " + path);
	}
}
