/* Stand-in for ArcGIS Engine (ArcObjects), which cannot run here: a declaration with plain bodies. */
package com.esri.arcgis.geoanalyst;

import com.esri.arcgis.geodatabase.IWorkspace;

public interface IRasterAnalysisEnvironment {
	default void setOutWorkspaceByRef(IWorkspace workspace) {
	}

	default void setDefaultOutputVectorPrefix(String prefix) {
	}
}
