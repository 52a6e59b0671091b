/*
 * Provides the GeoTools platform, named "GeoTools", inside the GISPlatform framework, with only
 * shapefile reading implemented. A layer whose storage path contains ".shp" or ".SHP" and that is
 * a VectorLayer gets the shapefile's polygon and multipolygon geometries added to it. Every other
 * read, every write, buffer and distance return false. The two-argument read stores the file name
 * as the layer's storage path and then delegates to the one-argument read.
 */
package umn.geog.helia.gis;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Date;

import org.geotools.data.FeatureReader;
import org.geotools.data.FeatureResults;
import org.geotools.data.FeatureSource;
import org.geotools.data.shapefile.ShapefileDataStore;
import org.geotools.feature.Feature;

import umn.geog.helia.gis.sa.BasicSAInterface;
import umn.geog.helia.landscape.LandscapeLayer;
import umn.geog.helia.landscape.VectorLayer;

public class GeotoolsGIS extends GISPlatform implements BasicSAInterface{

	public boolean readLandscapeLayer(LandscapeLayer layer, String fileName)
			throws IOException {		
		if (layer == null)
			return false;
		
		// The path is stored before the read is attempted, so the layer keeps the new path even
		// when the read returns false.
		layer.setStoragePath(fileName);
		
		return readLandscapeLayer(layer);
	}

	public boolean writeLandscapeLayer(LandscapeLayer layer, String fileName)
			throws IOException {
		// Writing is not supported on this platform, so every call reports failure.
		return false;
	}
	
	public GeotoolsGIS()
	{
		setPlatformName("GeoTools");
	}
	
	@SuppressWarnings("unchecked")
	public boolean readLandscapeLayer(LandscapeLayer layer) throws IOException {
		if (layer == null){
			return false;
		}
		
		String filePath = layer.getStoragePath();
		
		// The test is a substring match, so "x.shp.bak" also passes while ".Shp" does not. A layer
		// that is not a VectorLayer falls through to false.
		if (filePath.indexOf(".shp") != -1 || filePath.indexOf(".SHP") != -1){
			if (layer instanceof VectorLayer)
				return loadShapefileIntoVectorLayer((VectorLayer)layer);
		}
		
		return false;
	}
	
	/**
	 * Two passes over the features. The first prints each feature id and its non-geometry
	 * attributes; the second adds polygon geometries to the layer. Any exception is printed and
	 * gives false, possibly after some polygons were already added, and closes the open reader.
	 */
	private boolean loadShapefileIntoVectorLayer(VectorLayer layer){
		FeatureReader reader = null;
		try{
			URL file = new File(layer.getStoragePath()).toURL();
				
			//create a datastore
			ShapefileDataStore store = new ShapefileDataStore(file);
			
			// retrieve source name
			String name = store.getTypeNames()[0];
			
			//retrieve feature source
			FeatureSource source = store.getFeatureSource( name );
			
			// retrieve all feature resource
			FeatureResults fsShape = source.getFeatures();
			
			//write out
			reader = fsShape.reader();
			
			while(reader.hasNext()){
				Feature feature = reader.next();
				System.out.print(feature.getID() + "\t");
	
				for(int i=0; i<feature.getNumberOfAttributes(); i++)
				{
					Object attribute = feature.getAttribute(i);
					if (attribute instanceof Geometry){
						// geometries are read in the second pass below
						;
					}else if (attribute instanceof Boolean){
						System.out.print(attribute + "\t");
					}else if (attribute instanceof Integer){
						System.out.print(attribute + "\t");
					}else if (attribute instanceof Long){
						System.out.print(attribute + "\t");
					}else if (attribute instanceof Float){
						System.out.print(attribute + "\t");			
					}else if (attribute instanceof Double){
						System.out.print(attribute + "\t");		
					}else if (attribute instanceof String){
						System.out.print(attribute + "\t");
					}else if (attribute instanceof Date){
						System.out.print(attribute + "\t");
					}else{
						System.out.print(attribute + "\t");
					}
				}
				// println("\n") ends each feature's line and adds a blank line after it.
				System.out.println("\n");
			}
			reader.close();
			
			// The first reader is used up and closed, so a new reader is opened to walk the same
			// features again for their geometries.
			reader = fsShape.reader();
			while(reader.hasNext()){
				Feature feature = reader.next();
				Geometry gObj = feature.getDefaultGeometry();
				// Geometries other than Polygon and MultiPolygon, such as points or lines, are
				// skipped without notice.
				if (gObj instanceof Polygon){
					layer.addPolygon((Polygon)gObj);
				} else if (gObj instanceof MultiPolygon){
					layer.addPolygon((MultiPolygon)gObj);
				}
			}
			reader.close();

		}catch(Exception e){
			e.printStackTrace();
			if (reader != null) reader.close();
			return false;
		}
		
		return true;
	}

	/**
	 * Buffer and distance are not supported here, and both return false without touching either
	 * layer.
	 */
	public boolean buffer(LandscapeLayer sourceLayer,
			LandscapeLayer resultLayer, double distance, boolean autoLoad) {
		return false;
	}

	public boolean distance(LandscapeLayer sourceLayer,
			LandscapeLayer resultLayer, boolean autoLoad) {
		return false;
	}

}
