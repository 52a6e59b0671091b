/* Stand-in for ArcGIS Engine (ArcObjects), which cannot run here: a declaration with plain bodies. */
package com.esri.arcgis.geoanalyst;

public class RasterSurfaceOp implements ISurfaceOp, IRasterAnalysisEnvironment {
}
