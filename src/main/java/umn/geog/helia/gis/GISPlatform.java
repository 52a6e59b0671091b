package umn.geog.helia.gis;

import umn.geog.helia.landscape.LandscapeLayer;

/**
 * GISPlatform
 * General type for interfacing to a GIS platform for executing map analysis and modeling operations.
 * This class is expected to be extended for specific platforms (ex. ArcView, ArcGIS).
 * The general methods should only involve access (read/write) of landscape data.
 * Platform-specific methods can be accessed for executing analysis/modeling
 * tasks.
 *
 */
public abstract class GISPlatform
{

  /**
   * Stays "unspecified" unless a subclass calls setPlatformName, as ArcgisGP does in its
   * constructor.
   */
  String platformName = "unspecified";

  public final String getPlatformName()
  {
    return platformName;
  }

  public final void setPlatformName( String platformName )
  {
    this.platformName = platformName;
  }

  public String toString()
  {
    return platformName;
  }


  /**
   * Read a landscape variable data layer from the given storage path into memory.
   *
   * @param rstLayer a member of RasterLayer
   * @return boolean value indicating success or failure of operation
   */
  public boolean readLandscapeLayer( LandscapeLayer rstLayer ) throws java.io.IOException
  {
    // rstLayer must not be null, because its storage path is used as the file name.
    return readLandscapeLayer( rstLayer, rstLayer.getStoragePath());
  }


  /**
   * Read a landscape variable data layer into memory.
   *
   * @param rstLayer a member of RasterLayer w/ or w/o a storagePath
   * @param fileName string designating the landscape layer
   * @return boolean value indicating success or failure of operation
   */
  public abstract boolean readLandscapeLayer( LandscapeLayer rstLayer, String fileName ) throws java.io.IOException;


  /**
   * Write a landscape variable data layer from memory to its storage path.
   *
   * @param rstLayer a member of RasterLayer
   * @return boolean value indicating success or failure of operation
   */
  public boolean writeLandscapeLayer( LandscapeLayer rstLayer ) throws java.io.IOException
  {
    // The layer's own storage path is the destination, so rstLayer must not be null.
    return writeLandscapeLayer( rstLayer, rstLayer.getStoragePath());
  }


  /**
   * Write a landscape variable data layer from memory to the given file.
   *
   * @param rstLayer a member of RasterLayer
   * @param fileName string designating the output file
   * @return boolean value indicating success or failure of operation
   */
  public abstract boolean writeLandscapeLayer( LandscapeLayer rstLayer, String fileName ) throws java.io.IOException;


}
