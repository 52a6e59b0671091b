/*
 * Round-trips rasters through the file-based GIS classes and checks what each accepts or refuses:
 * run-length coded text, IDRISI rasters described by an .rdc doc file, ASCII grids through
 * ArcgisGP, shapefile polygons through GeotoolsGIS, and the GISPlatform overloads that use a
 * layer's own storage path. The helpers idrisiRaster and rasterAt build the shared fixture, a 3 by
 * 2 IDRISI raster, and the float layers that read it. The tests change IdrisiGIS's static working
 * and resource folders, so later IDRISI calls see those settings.
 */
package umn.geog.helia.gis;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import umn.geog.helia.TestSupport;
import umn.geog.helia.landscape.RasterLayer;
import umn.geog.helia.landscape.VectorLayer;
import umn.geog.helia.landscape.data.ByteMatrix;
import umn.geog.helia.landscape.data.FloatMatrix;
import umn.geog.helia.landscape.data.RLCMatrix;

public class FormatsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Describes a 3 by 2 byte raster spanning X 100 to 106 and Y 50 to 54, so each cell is (106 -
	 * 100) / 3 = 2.0 map units wide, with two legend categories.
	 */
	static final String RDC = "file format : IDRISI Raster A.1\ndata type   : byte\ncolumns     : 3\nrows        : 2\n"
			+ "min. X      : 100\nmax. X      : 106\nmin. Y      : 50\nmax. Y      : 54\n"
			+ "legend cats : 2\ncode      0 : land\ncode      1 : water\n";

	/** Writes a 3 by 2 byte raster, with its doc file, into the folder. */
	static String idrisiRaster(File dir, String name) throws Exception {
		Files.write(new File(dir, name + ".rdc").toPath(), RDC.getBytes());
		RasterLayer<ByteMatrix> layer = new RasterLayer<ByteMatrix>();
		layer.setDataMatrix(new ByteMatrix(3, 2));
		layer.setDataType(GISConstants.DATATYPE_BYTE);
		// Fills row by row with i % 3 as the column and i / 3 as the row: row 0 holds 0, 1, 2 and
		// row 1 holds 3, 4, 200; 200 is above the signed byte range and must still read back as
		// 200.
		for (int i = 0; i < 6; i++)
			layer.putValueAt(i % 3, i / 3, i == 5 ? 200 : i);
		String fileName = new File(dir, name + ".rst").getPath();
		// The instance is built with false, which the collected-instance case below calls an
		// instance without the connection.
		assertTrue(new IdrisiGIS(false).writeLandscapeLayer(layer, fileName));
		return fileName;
	}

	static RasterLayer<FloatMatrix> rasterAt(String fileName, int cols, int rows) {
		// Cells start at -1, and the layer's size must match the file: a 2 by 2 layer over the 3
		// by 2 file is refused.
		RasterLayer<FloatMatrix> layer = TestSupport.layer(cols, rows, -1);
		layer.setStoragePath(fileName);
		return layer;
	}

	@Test
	public void rlcFilesAreRunLengthCodedAndReadBackLoaded() throws Exception {
		RasterLayer<RLCMatrix> layer = new RasterLayer<RLCMatrix>();
		layer.setDataMatrix(new RLCMatrix(4, 3));
		layer.setDataType(1);
		// An extent 8 wide over 4 columns gives the cell size 2.0 checked in the header.
		layer.setExtent(new double[] {0, 0, 8, 6});
		for (int i = 0; i < 4; i++)
			layer.putValueAt(i, 1, 7);
		RLCRasterGIS rlc = new RLCRasterGIS();
		File file = new File(folder.getRoot(), "roads.rlc");
		layer.setStoragePath(file.getPath());
		assertTrue(rlc.writeLandscapeLayer(layer));
		String[] lines = new String(Files.readAllBytes(file.toPath())).split("\n");
		assertEquals("cellsize 2.0", lines[4]);
		// Each pair is the last cell index of a run, counting row by row, then its value: cells 0
		// to 3 hold 0, cells 4 to 7 hold 7 and cells 8 to 11 hold 0.
		assertEquals(" 3 0.0 7 7.0 11 0.0", lines[5]);

		RasterLayer<RLCMatrix> read = new RasterLayer<RLCMatrix>();
		assertTrue(rlc.readLandscapeLayer(read, file.getPath()));
		assertTrue(read.isLoaded() && read.isSynchronized());
		assertGridEquals(layer, read);
		// A vector layer is refused, and writing into a folder that does not exist fails instead
		// of creating it.
		assertFalse(rlc.readLandscapeLayer(new VectorLayer(), file.getPath()));
		assertFalse(rlc.writeLandscapeLayer(layer, folder.getRoot() + "/none/roads.rlc"));

		// exponents with a sign, the last one closing the file
		Files.write(file.toPath(), "ncols 4\nnrows 1\nxllcorner 0\nyllcorner 0\ncellsize 1\n 1 2.5e+2 3 1.5E+3\n".getBytes());
		read = new RasterLayer<RLCMatrix>();
		assertTrue(rlc.readLandscapeLayer(read, file.getPath()));
		// Runs ending at cells 1 and 3 give two records, so cells 0 and 1 read 250 and cells 2 and
		// 3 read 1500.
		assertEquals(2, read.getDataMatrix().getRecordNum());
		assertArrayEquals(new double[] {250, 250, 1500, 1500}, TestSupport.values(read)[0], 0);
	}

	/**
	 * Compares exactly, over the rows and columns of expected only.
	 */
	static void assertGridEquals(RasterLayer<?> expected, RasterLayer<?> actual) {
		double[][] rows = TestSupport.values(expected);
		for (int j = 0; j < rows.length; j++)
			assertArrayEquals(rows[j], TestSupport.values(actual)[j], 0);
	}

	@Test
	public void idrisiRastersAreReadThroughTheirDocFile() throws Throwable {
		File dir = folder.getRoot();
		String fileName = idrisiRaster(dir, "lu");
		IdrisiGIS idrisi = new IdrisiGIS();
		RasterLayer<FloatMatrix> read = rasterAt(fileName, 3, 2);
		assertTrue(idrisi.readLandscapeLayer(read));
		assertTrue(read.isLoaded() && read.isSynchronized());
		// Row 1 of the file as written, with 200 kept unsigned.
		assertArrayEquals(new double[] {3, 4, 200}, TestSupport.values(read)[1], 0);
		// The extent comes from the doc file as minimum X, minimum Y, maximum X, maximum Y.
		assertArrayEquals(new double[] {100, 50, 106, 54}, read.getExtent(), 0);
		assertFalse(idrisi.readLandscapeLayer(rasterAt(fileName, 2, 2)));

		// metaData gives the doc fields as strings; entry 0 is the folder holding the file, ending
		// in a separator, and entry 21 holds the cell size 2.0.
		String[] metadata = idrisi.metaData(fileName);
		assertEquals("2", metadata[3]);
		assertEquals("3", metadata[4]);
		assertEquals("2.0", metadata[21]);
		assertEquals("", metadata[13]);
		assertArrayEquals(new String[] {"land", "water"}, idrisi.legend(fileName));

		// a bare file name is looked up in the working folder, then in the resource folders
		IdrisiGIS.setWorkDir(folder.newFolder().getPath());
		// The new working folder is empty and no resource folders match yet, so the bare name is
		// not found.
		assertNull(idrisi.metaData("lu.rst"));
		// Folders are tried in order; the missing first one is skipped and the second, holding
		// lu.rst, is returned with a separator added.
		IdrisiGIS.setResDir(new String[] {"no/such/dir", dir.getPath()});
		assertEquals(dir.getPath() + File.separator, idrisi.metaData("lu.rst")[0]);
		IdrisiGIS.setWorkDir(dir.getPath());
		assertEquals(dir.getPath() + File.separator, idrisi.metaData("lu.rst")[0]);
		assertArrayEquals(new String[] {"no/such/dir", dir.getPath()}, IdrisiGIS.getResDir());
		IdrisiGIS.setProjFile("helia.env");
		assertEquals("helia.env", IdrisiGIS.getProjFile());
		assertTrue(IdrisiGIS.display(fileName, "qual256") && IdrisiGIS.displayLayer(fileName, "qual256"));
		assertFalse(idrisi.writeLandscapeLayer(read, folder.getRoot() + "/none/lu.rst"));

		// an instance without the connection gives none back when it is collected
		new IdrisiGIS(false).finalize();
		IdrisiGIS other = new IdrisiGIS();
		// Creating another instance leaves the static working folder as last set.
		assertEquals(dir.getPath(), IdrisiGIS.getWorkDir());
		other.release();
		idrisi.release();
	}

	@Test
	public void idrisiModulesRunAndReportSuccess() throws Exception {
		String fileName = idrisiRaster(folder.getRoot(), "lu");
		IdrisiGIS idrisi = new IdrisiGIS();
		// Each module wrapper only reports whether it ran; the asserts pin values it accepts and
		// refuses, for example texture accepts 1, 8 and 4 but not 10, and transform accepts 15 but
		// not 16.
		assertTrue(idrisi.update("lu", "1", 2, 3) && idrisi.update("lu", "1", 0, 0, 2, 1));
		assertTrue(idrisi.create("new", 1, 0, 3, 2, "plane", "m", 0, 3, 0, 2, 1, "m") && idrisi.create("new", "lu", 2, 0));
		assertFalse(idrisi.create("new", 3, 0, 3, 2, "plane", "m", 0, 3, 0, 2, 1, "m") || idrisi.create("new", "lu", -2, 0));
		assertTrue(idrisi.copy("lu", "lu2") && idrisi.asc2Native("lu.asc", "lu", "plane", "m", 1) && idrisi.native2Asc("lu", "lu.asc"));
		assertTrue(idrisi.project(0, "lu", "plane", "lu2", "utm-15n", null) && idrisi.viewshed("dem", "pt", 100, 2, "view", 7));
		assertTrue(idrisi.sample(fileName, "pts", 1, 10));
		assertTrue(idrisi.buffer("pts", "buf", 500) && idrisi.overlay("a", "b", "c", 10));
		assertTrue(idrisi.cellatom("lu", "f.fil", "r.rcl", 3, 0, "ca") && idrisi.crosstab("a", "b", "c"));
		assertTrue(idrisi.reclass("lu", "rc", "r.rcl") && idrisi.reclass("lu", "rc", "1*2", 2) && idrisi.assign("lu", "as", "v.avl"));
		assertTrue(idrisi.texture("lu", "tx", 1, 3, 1) && idrisi.texture("lu", "tx", 8, 3, 1) && idrisi.texture("lu", "tx", 4, 3, 1));
		assertFalse(idrisi.texture("lu", "tx", 10, 3, 1));
		assertTrue(idrisi.transform("lu", "tr", 15) && idrisi.scalar("lu", "sc", 5, 2.0) && idrisi.distance("lu", "dist"));
		assertFalse(idrisi.transform("lu", "tr", 16) || idrisi.scalar("lu", "sc", 0, 2.0) || idrisi.filter("lu", "fl", 1));
		assertFalse(idrisi.stretchLinear());

		RasterLayer<FloatMatrix> source = rasterAt(fileName, 3, 2);
		RasterLayer<FloatMatrix> result = rasterAt(fileName, 3, 2);
		// Both layers point at the fixture file, so what the result reads back is the fixture
		// itself.
		assertTrue(idrisi.buffer(source, result, 250.9, false));
		assertTrue(idrisi.distance(source, result, false));
		// With false the result is not read back from disk.
		assertFalse(result.isLoaded());
		assertTrue(idrisi.distance(source, result, true));
		// With true the result is loaded from its storage path, the fixture, whose last cell is
		// 200.
		assertEquals(200, result.getValueAt(2, 1).intValue());
		result.setStoragePath(folder.getRoot() + "/none.rst");
		// A storage path to a file that does not exist makes the call fail.
		assertFalse(idrisi.buffer(source, result, 100, true));
	}

	@Test
	public void arcgisGPReadsAndWritesAsciiGridsAndItsSpatialAnalystToolsAreRefused() throws Exception {
		ArcgisGP arc = new ArcgisGP();
		RasterLayer<FloatMatrix> layer = TestSupport.layer(new double[][] {{1, 2, 3}, {4, 5, 6}});
		layer.setDataType(GISConstants.DATATYPE_INTEGER);
		File asc = new File(folder.getRoot(), "src.asc");
		// Integer data goes out as an ASCII grid and must read back cell for cell.
		assertTrue(arc.writeLandscapeLayer(layer, asc.getPath()));
		RasterLayer<FloatMatrix> read = new RasterLayer<FloatMatrix>();
		assertTrue(arc.readLandscapeLayer(read, asc.getPath()));
		assertGridEquals(layer, read);
		assertFalse(arc.readLandscapeLayer(TestSupport.layer(2, 2, 0), asc.getPath()));
		assertFalse(arc.writeLandscapeLayer(layer, folder.getRoot() + "/none/src.asc"));
		// Values may use signed exponents in either case of e.
		Files.write(asc.toPath(), "ncols 3\nnrows 1\nxllcorner 0\nyllcorner 0\ncellsize 1\n1.5e-3 2.5e+2 7\n".getBytes());
		RasterLayer<FloatMatrix> exponents = new RasterLayer<FloatMatrix>();
		assertTrue(arc.readLandscapeLayer(exponents, asc.getPath()));
		assertArrayEquals(new double[] {0.0015, 250, 7}, TestSupport.values(exponents)[0], 1e-9);

		// a command without the geoprocessor fails
		TestSupport.printed(() -> assertFalse(arc.runGPCommand("CopyRaster_management a b # # 0 NONE NONE #")));
		String out = TestSupport.printed(() -> assertTrue(arc.initGeoprocessing()));
		// Initialisation reports success even though the Spatial Analyst extension is not
		// licensed.
		assertTrue(out, out.contains("Check Out Spatial Analyst Extension: NotLicensed"));
		assertTrue(arc.runGPCommand("CopyRaster_management a b # # 0 NONE NONE #"));
		// A Spatial Analyst tool is refused while a management tool runs.
		assertFalse(arc.runGPCommand("EucDistance_sa a b"));
		read.setStoragePath(folder.getRoot() + "/dist.asc");
		layer.setStoragePath(asc.getPath());
		// With an ASCII grid as source, distance fails.
		TestSupport.printed(() -> assertFalse(arc.distance(layer, read, true)));
		// a grid source is copied to its _xx_02 grid, and paths with spaces are quoted
		File grid = new File(folder.newFolder("my data"), "grid");
		layer.setStoragePath(grid.getPath());
		out = TestSupport.printed(() -> assertFalse(arc.distance(layer, read, true)));
		// The copy command in the printed output shows both paths quoted because the folder name
		// contains a space.
		assertTrue(out, out.contains("CopyRaster_management \"" + grid + "\" \"" + grid + "_xx_02\" #"));
		assertTrue(arc.relaseGeoprocessing());
	}

	@Test
	public void geotoolsReadsThePolygonsOfAShapefile() throws Exception {
		GeotoolsGIS geotools = new GeotoolsGIS();
		VectorLayer layer = new VectorLayer();
		layer.setAttributeNum(1);
		// Each feature prints as its ID and attributes separated by tabs, followed by a blank
		// line.
		String out = TestSupport.printed(() -> assertTrue(geotools.readLandscapeLayer(layer, "data/parcels.shp")));
		assertEquals("parcels.1\t1\tWest farm\t2\t\n\nparcels.2\t2\tEast lake\t4\t\n\n", out);
		// A point writes its value to the polygon that contains it; both points fall inside a
		// parcel.
		assertTrue(layer.putValueAt(1.0, 1.0, 2));
		assertTrue(layer.putValueAt(5.5, 4.0, 4));
		// the hole of the east parcel is in neither
		assertFalse(layer.putValueAt(4.5, 1.5, 9));
		// This point lies in the east parcel too, so it reads the 4 written through (5.5, 4.0).
		assertEquals(4, layer.getValueAt(3.5, 0.5).intValue());
		// An ASCII grid is not read as a shapefile, and a raster layer cannot take shapefile data.
		assertFalse(geotools.readLandscapeLayer(new VectorLayer(), "data/landuse.asc"));
		assertFalse(geotools.readLandscapeLayer(new RasterLayer<FloatMatrix>(), "data/parcels.shp"));
	}

	@Test
	public void platformsReadAndWriteALayerAtItsOwnStoragePath() throws Exception {
		GISPlatform platform = new HeliaGIS();
		RasterLayer<FloatMatrix> layer = TestSupport.layer(new double[][] {{1, 2}, {3, 4}});
		layer.setStoragePath(folder.getRoot() + "/own.asc");
		// The overloads without a file name read and write at the layer's storage path.
		assertTrue(platform.writeLandscapeLayer(layer));
		RasterLayer<FloatMatrix> read = new RasterLayer<FloatMatrix>();
		read.setStoragePath(layer.getStoragePath());
		assertTrue(platform.readLandscapeLayer(read));
		assertGridEquals(layer, read);
		assertEquals("Run Length Coded GIS 2", new RLCRasterGIS().toString());
	}
}
