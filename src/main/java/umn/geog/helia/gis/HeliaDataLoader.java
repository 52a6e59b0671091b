/*
 * Reads and writes raster landscape layers by choosing a format handler from the file's
 * three-letter extension. Names ending in txt or asc go to HeliaGIS, rst to IdrisiGIS and rlc to
 * RLCRasterGIS, compared without regard to case. Every other layer type or extension yields false.
 * The group methods walk a layer group tree and apply the single-layer load or save to each layer,
 * stopping at the first failure.
 */
package umn.geog.helia.gis;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import umn.geog.helia.landscape.LandscapeLayer;
import umn.geog.helia.landscape.LandscapeLayerGroup;
import umn.geog.helia.landscape.RasterLayer;

public class HeliaDataLoader {
	/**
	 * Static, so all loader instances share one handler per format; the constructor creates each
	 * handler only while it is still null.
	 */
	protected static HeliaGIS heliaObj = null;
	protected static IdrisiGIS idrisiObj = null;
	protected static RLCRasterGIS rlcObj = null;


	public HeliaDataLoader(){
		if (heliaObj == null)
			heliaObj = new HeliaGIS();
		if (idrisiObj == null)
			idrisiObj = new IdrisiGIS(false);
		if (rlcObj == null)
			rlcObj = new RLCRasterGIS();
	}

	/**
	 * Reads from the layer's own storage path; any layer that is not a RasterLayer returns false
	 * without touching a handler.
	 */
	public boolean loadLandscapeLayerData(LandscapeLayer layerObj){
		if (!(layerObj instanceof RasterLayer))
			return false;

		try {
			String fileName = layerObj.getStoragePath();
			// The fourth-from-last character must be the dot, so "elev.asc" passes and yields
			// "asc", while "elev.tiff" fails here.
			char dotChar = fileName.charAt(fileName.length()-4);
			if (dotChar != '.')
				return false;

			String fileExtension = fileName.substring(fileName.length()-3,fileName.length());
			if (fileExtension.equalsIgnoreCase("txt") ||
					fileExtension.equalsIgnoreCase("asc")){
				if (heliaObj != null){
					return heliaObj.readLandscapeLayer(layerObj);
				}
				return false;
			}
			else if (fileExtension.equalsIgnoreCase("rst")){
				if (idrisiObj != null){
					return idrisiObj.readLandscapeLayer(layerObj);
				}
				return false;
			}
			else if (fileExtension.equalsIgnoreCase("rlc")){
				if (rlcObj != null){
					return rlcObj.readLandscapeLayer(layerObj);
				}
				return false;
			}
			else{
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Loads the group's direct layers first, then recurses into each subgroup; it returns true for
	 * a group with no layers and no subgroups.
	 */
	public boolean loadLandscapeGroupData(LandscapeLayerGroup group){
		int i,layerNum = group.getDirectLayersNum();
		LandscapeLayer layerObj = null;
		for (i=0;i<layerNum;i++){
			layerObj = group.getDirectLandscapeLayerByIndex(i);
			if (!loadLandscapeLayerData(layerObj))
				return false;
		}

		int subGroupNum = group.getSubLayerGroupNum();
		LandscapeLayerGroup subGroup = null;
		for (i=0;i<subGroupNum;i++){
			subGroup = group.getSubLayerGroupByIndex(i);
			if (!loadLandscapeGroupData(subGroup))
				return false;
		}
		return true;
	}

	public boolean saveLandscapeLayerData(LandscapeLayer layerObj){
		return saveLandscapeLayerData(layerObj,layerObj.getStoragePath());
	}

	/**
	 * With a timestamp, "land.rst" is written to "land_" plus the formatted time plus ".rst"; this
	 * relies on the last four characters being the dot and extension.
	 */
	public boolean saveRasterLayer(RasterLayer<?> dataLayer, boolean addTimeStamp){
		if(addTimeStamp){
			String fileName = dataLayer.getStoragePath();
			DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
			Date date = new Date();
			String datetime = dateFormat.format(date);
			// insert the timestamp between the base name and the extension
			String timeFileName = fileName.substring(0, fileName.length()-4) + "_" + datetime
					+ fileName.substring(fileName.length()-4, fileName.length());
			return saveLandscapeLayerData(dataLayer, timeFileName);
		}
		return saveLandscapeLayerData(dataLayer);
	}

	/**
	 * Handler choice matches loading, but the handler writes to fileName, which may differ from
	 * the layer's storage path.
	 */
	public boolean saveLandscapeLayerData(LandscapeLayer layerObj,String fileName){
		if (!(layerObj instanceof RasterLayer))
			return false;

		// nothing to write if the layer is already stored at this path
		if (layerObj.isSynchronized() &&
				(layerObj.getStoragePath().equalsIgnoreCase(fileName))){
			return true;
		}

		try {
			char dotChar = fileName.charAt(fileName.length()-4);
			if (dotChar != '.')
				return false;

			String fileExtension = fileName.substring(fileName.length()-3,fileName.length());
			if (fileExtension.equalsIgnoreCase("txt") ||
					fileExtension.equalsIgnoreCase("asc"))
			{
				if (heliaObj != null){
					return heliaObj.writeLandscapeLayer(layerObj,fileName);
				}
				return false;

			}
			else if (fileExtension.equalsIgnoreCase("rst")){
				if (idrisiObj != null){
					return idrisiObj.writeLandscapeLayer(layerObj,fileName);
				}
				return false;
			}
			else if (fileExtension.equalsIgnoreCase("rlc")){
				if (rlcObj != null){
					return rlcObj.writeLandscapeLayer(layerObj,fileName);
				}
				return false;
			}
			else{
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}


	}

	/**
	 * Each layer is saved to its own storage path, so layers already synchronized there are
	 * skipped and still count as success.
	 */
	public boolean saveLandscapeGroupData(LandscapeLayerGroup group){
		int i, layerNum = group.getDirectLayersNum();
		LandscapeLayer layerObj = null;
		for (i=0;i<layerNum;i++){
			layerObj = group.getDirectLandscapeLayerByIndex(i);
			if (!saveLandscapeLayerData(layerObj))
				return false;
		}

		int subGroupNum = group.getSubLayerGroupNum();
		LandscapeLayerGroup subGroup = null;
		for (i=0;i<subGroupNum;i++){
			subGroup = group.getSubLayerGroupByIndex(i);
			if (!saveLandscapeGroupData(subGroup))
				return false;
		}
		return true;
	}
}
