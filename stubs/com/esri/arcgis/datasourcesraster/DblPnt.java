/* Stand-in for ArcGIS Engine (ArcObjects), which cannot run here: a declaration with plain bodies. */
package com.esri.arcgis.datasourcesraster;

import com.esri.arcgis.geodatabase.IPnt;

public class DblPnt implements IPnt {
}
