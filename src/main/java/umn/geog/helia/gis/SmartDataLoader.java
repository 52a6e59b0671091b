/*
 * Routes raster layer loads and saves to one of three GIS platform objects, chosen by the storage
 * path's suffix. It also walks layer groups to load or save every layer in them. The platform
 * objects are static, so they are created once by whichever constructor first asks for them and
 * are then shared by every loader. A platform that was never created makes its file route return
 * false. Group methods recurse depth-first and stop at the first layer that fails.
 */
package umn.geog.helia.gis;

import java.io.IOException;

import umn.geog.helia.landscape.LandscapeLayer;
import umn.geog.helia.landscape.LandscapeLayerGroup;
import umn.geog.helia.landscape.RasterLayer;

/**
 * Chooses a GIS platform from the file name: "rlc" uses the run-length reader, "rst" and "rdc" use
 * IdrisiGIS, and names without a three-letter extension use ArcObjectsGIS. An "rdc" doc file name
 * stands for the "rst" data file of the same base name.
 */
public class SmartDataLoader {
	/**
	 * Static like the two fields below, so one platform object of each kind serves all loaders; a
	 * field left null makes its file route return false.
	 */
	protected static ArcObjectsGIS arcObj = null;

	protected static IdrisiGIS idrisiObj = null;
	
	protected static RLCRasterGIS rlcObj = null;
	
	/**
	 * Creates every platform that no earlier loader has created.
	 */
	public SmartDataLoader()
	{
		if( arcObj == null )
		{
			arcObj = new ArcObjectsGIS();
		}
		if( idrisiObj == null )
		{
			idrisiObj = new IdrisiGIS();
		}
		if( rlcObj == null )
		{
			rlcObj = new RLCRasterGIS();
		}
	}

	/**
	 * Creates only the requested platforms, but ones made earlier by any loader stay in the static
	 * fields, so passing false does not turn a platform off.
	 */
	public SmartDataLoader( boolean useArcObject, boolean useIdrisi, boolean useRLC)
	{
		if( useArcObject && arcObj == null )
		{
			arcObj = new ArcObjectsGIS();
		}
		if( useIdrisi && idrisiObj == null )
		{
			idrisiObj = new IdrisiGIS();
		}
		if( useRLC && rlcObj == null )
		{
			rlcObj = new RLCRasterGIS();
		}
	}

	public boolean loadLandscapeLayerData(LandscapeLayer layerObj)
	{
		if( !(layerObj instanceof RasterLayer) )
			return false;

		try
		{
			String  fileName = layerObj.getStoragePath();
			// The character four from the end must be the dot of a three-letter extension. A path
			// shorter than four characters makes charAt throw StringIndexOutOfBoundsException,
			// which the IOException handler below does not catch.
			char dotChar = fileName.charAt(fileName.length() - 4);
			if( dotChar == '.')
			{
				String fileExtension = fileName.substring(fileName.length() - 3, fileName.length());
				if( fileExtension.equalsIgnoreCase("rlc") )
				{
					if( rlcObj != null )
					{
						return rlcObj.readLandscapeLayer(layerObj);
					}
					return false;
				}
				else if( fileExtension.equalsIgnoreCase("rst") || fileExtension.equalsIgnoreCase("rdc") )
				{
					if( idrisiObj != null )
					{
						// An Idrisi doc name is mapped to its data file case-insensitively, e.g.
						// roads.RDC becomes roads.rst, while an .rst name passes through
						// unchanged.
						return idrisiObj.readLandscapeLayer(layerObj, fileName.replaceAll("(?i)\\.rdc$", ".rst"));
					}
					return false;
				}
			}
			else
			{
				// Only paths without a dot in that position reach ArcObjects, so layer.tiff goes
				// here while layer.tif matches no branch and returns false.
				if( arcObj != null )
				{
					return arcObj.readLandscapeLayerNumeric(layerObj, fileName);
				}
			}
			return false;
		}
		catch (IOException e)
		{
			// An I/O failure is printed and reported as false, the same as an unsupported path.
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Loads direct layers first and then recurses into subgroups, stopping at the first failure;
	 * layers loaded before it stay loaded. A non-raster layer counts as a failure, since
	 * loadLandscapeLayerData rejects it.
	 */
	public boolean loadLandscapeGroupData(LandscapeLayerGroup group)
	{
		int layerNum = group.getDirectLayersNum();
		LandscapeLayer layerObj = null;
		for( int i =0; i < layerNum; i ++)
		{
			layerObj = group.getDirectLandscapeLayerByIndex(i);
			if( loadLandscapeLayerData(layerObj) == false )
				return false;
		}
		int subGroupNum = group.getSubLayerGroupNum();
		LandscapeLayerGroup subGroup = null;
		for( int i = 0; i < subGroupNum; i ++)
		{
			subGroup = group.getSubLayerGroupByIndex(i);
			if( loadLandscapeGroupData(subGroup) == false)
				return false;
		}
		return true;
	}
	
	public boolean saveLandscapeLayerData(LandscapeLayer layerObj)
	{
		return saveLandscapeLayerData(layerObj, layerObj.getStoragePath());
	}
	
	public boolean saveLandscapeLayerData(LandscapeLayer layerObj, String fileName)
	{
		if( !(layerObj instanceof RasterLayer) )
			return false;
		
		// A layer already synchronized with the same path, ignoring case, needs no write and
		// counts as saved; saving to another path always writes.
		if( layerObj.isSynchronized() && fileName.equalsIgnoreCase(layerObj.getStoragePath()) )
			return true;
		try
		{
			char dotChar = fileName.charAt(fileName.length() - 4);
			if( dotChar == '.')
			{
				String fileExtension = fileName.substring(fileName.length() - 3, fileName.length());
				if( fileExtension.equalsIgnoreCase("rlc") )
				{
					if( rlcObj != null )
					{
						return rlcObj.writeLandscapeLayer(layerObj, fileName);
					}
					return false;
				}
				else if( fileExtension.equalsIgnoreCase("rst") || fileExtension.equalsIgnoreCase("rdc") )
				{
					if( idrisiObj != null )
					{
						return idrisiObj.writeLandscapeLayer(layerObj, fileName.replaceAll("(?i)\\.rdc$", ".rst"));
					}
					return false;
				}
			}
			else
			{
				if( arcObj != null )
				{
					return arcObj.writeLandscapeLayerNumeric(layerObj, fileName);
				}
			}
			return false;
		}
		catch ( IOException e )
		{
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Saves in the same order as loadLandscapeGroupData and stops at the first layer or subgroup
	 * that fails.
	 */
	public boolean saveLandscapeGroupData( LandscapeLayerGroup group )
	{
		int layerNum = group.getDirectLayersNum();
		LandscapeLayer layerObj = null;
		for( int i =0; i < layerNum; i ++)
		{
			layerObj = group.getDirectLandscapeLayerByIndex(i);
			if( saveLandscapeLayerData(layerObj) == false )
				return false;
		}
		int subGroupNum = group.getSubLayerGroupNum();
		LandscapeLayerGroup subGroup = null;
		for( int i =0; i < subGroupNum; i ++)
		{
			subGroup = group.getSubLayerGroupByIndex(i);
			if( saveLandscapeGroupData(subGroup) == false )
				return false;
		}
		return true;
	}

}
