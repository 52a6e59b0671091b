/*
 * Stand-in for GeoTools, which is not served here: a shapefile store that reads polygon records
 * from the .shp file and their attributes from the .dbf file beside it (through the served
 * javadbf reader). Records of other shape types have no geometry.
 */
package org.geotools.data.shapefile;

import com.linuxense.javadbf.DBFReader;
import com.vividsolutions.jts.algorithm.CGAlgorithms;
import com.vividsolutions.jts.algorithm.SimplePointInAreaLocator;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.Polygon;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.geotools.data.FeatureSource;
import org.geotools.feature.Feature;

public class ShapefileDataStore {
	private static final int HEADER_SIZE = 100;
	private static final int POLYGON = 5;
	private static final GeometryFactory FACTORY = new GeometryFactory();

	private final File shpFile;
	private final String typeName;

	public ShapefileDataStore(URL url) throws URISyntaxException {
		shpFile = new File(url.toURI());
		String name = shpFile.getName();
		typeName = name.substring(0, name.length() - 4);
	}

	/** A shapefile holds one feature type, named after the file. */
	public String[] getTypeNames() {
		return new String[] {typeName};
	}

	public FeatureSource getFeatureSource(String name) throws IOException {
		return new FeatureSource(readFeatures());
	}

	private List<Feature> readFeatures() throws IOException {
		ByteBuffer shp = ByteBuffer.wrap(Files.readAllBytes(shpFile.toPath()));
		File dbfFile = new File(shpFile.getParentFile(), typeName + ".dbf");
		List<Feature> features = new ArrayList<Feature>();
		try (DBFReader dbf = new DBFReader(new FileInputStream(dbfFile))) {
			shp.position(HEADER_SIZE);
			while (shp.remaining() >= 8) {
				// record header: number and content length in 16-bit words, big-endian
				shp.order(ByteOrder.BIG_ENDIAN);
				int recordNumber = shp.getInt();
				int end = shp.getInt() * 2 + shp.position();
				shp.order(ByteOrder.LITTLE_ENDIAN);
				Geometry geometry = (shp.getInt() == POLYGON) ? readPolygon(shp) : null;
				shp.position(end);

				Object[] fields = dbf.nextRecord();
				Object[] attributes = new Object[1 + dbf.getFieldCount()];
				attributes[0] = geometry;
				if (fields != null) {
					System.arraycopy(fields, 0, attributes, 1, fields.length);
				}
				features.add(new Feature(typeName + "." + recordNumber, attributes));
			}
		}
		return features;
	}

	/**
	 * Reads the rings of a polygon record. Clockwise rings are shells and counter-clockwise rings
	 * are holes, each in the shell that holds its first point.
	 */
	private static Geometry readPolygon(ByteBuffer shp) {
		shp.position(shp.position() + 32); // bounding box
		int numParts = shp.getInt();
		int numPoints = shp.getInt();
		int[] starts = new int[numParts + 1];
		for (int i = 0; i < numParts; i++) {
			starts[i] = shp.getInt();
		}
		starts[numParts] = numPoints;

		List<LinearRing> shells = new ArrayList<LinearRing>();
		List<LinearRing> holes = new ArrayList<LinearRing>();
		for (int i = 0; i < numParts; i++) {
			Coordinate[] ring = new Coordinate[starts[i + 1] - starts[i]];
			for (int j = 0; j < ring.length; j++) {
				ring[j] = new Coordinate(shp.getDouble(), shp.getDouble());
			}
			(CGAlgorithms.isCCW(ring) ? holes : shells).add(FACTORY.createLinearRing(ring));
		}

		Polygon[] polygons = new Polygon[shells.size()];
		for (int i = 0; i < polygons.length; i++) {
			Polygon shell = FACTORY.createPolygon(shells.get(i), null);
			List<LinearRing> inner = new ArrayList<LinearRing>();
			for (LinearRing hole : new ArrayList<LinearRing>(holes)) {
				if (SimplePointInAreaLocator.containsPointInPolygon(hole.getCoordinateN(0), shell)) {
					inner.add(hole);
					holes.remove(hole);
				}
			}
			polygons[i] = FACTORY.createPolygon(shells.get(i), inner.toArray(new LinearRing[0]));
		}
		return (polygons.length == 1) ? polygons[0] : FACTORY.createMultiPolygon(polygons);
	}
}
