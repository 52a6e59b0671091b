/* Stand-in for ArcGIS Engine (ArcObjects), which cannot run here: a declaration with plain bodies. */
package com.esri.arcgis.geodatabase;

public interface ISaveAs {
	default boolean canSaveAs(String format) {
		return false;
	}

	default IDataset saveAs(String name, IWorkspace workspace, String format) {
		return null;
	}
}
