/*
 * Checks that HeliaDataLoader and SmartDataLoader choose a reader or writer from the extension of
 * a layer's storage path, load a LandscapeLayerGroup whose layers sit at two levels, and write
 * back either over the source or to a path they are given. copyOf copies each data file into the
 * JUnit temporary folder, so saves never change the files under data/. FormatsTest builds the
 * IDRISI rasters in the same folder. Unknown formats and unusable layers show up as false returns,
 * and each test asserts them.
 */
package umn.geog.helia.gis;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import umn.geog.helia.landscape.LandscapeLayerGroup;
import umn.geog.helia.landscape.RasterLayer;
import umn.geog.helia.landscape.VectorLayer;
import umn.geog.helia.landscape.data.BasicMatrix;
import umn.geog.helia.landscape.data.FloatMatrix;

public class LoadersTest {
	/**
	 * The rule gives each test a fresh directory, deleted afterwards, and every file the loaders
	 * write lands there.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Copies the file under its own name and returns an unloaded layer that points at the copy;
	 * Files.copy throws if that name already exists, so each data file can be copied only once per
	 * test.
	 */
	private RasterLayer<BasicMatrix> copyOf(String dataFile) throws Exception {
		File copy = new File(folder.getRoot(), new File(dataFile).getName());
		Files.copy(Paths.get(dataFile), copy.toPath());
		RasterLayer<BasicMatrix> layer = new RasterLayer<BasicMatrix>();
		layer.setStoragePath(copy.getPath());
		return layer;
	}

	/** A group holding the land use grid, with a sub-group holding the roads and an IDRISI raster. */
	private LandscapeLayerGroup landscape(RasterLayer<?> landuse, RasterLayer<?> roads, RasterLayer<?> idrisi) {
		LandscapeLayerGroup top = new LandscapeLayerGroup();
		LandscapeLayerGroup sub = new LandscapeLayerGroup();
		top.addLandscapeLayer(landuse);
		sub.addLandscapeLayer(roads);
		sub.addLandscapeLayer(idrisi);
		top.addSubLandscapeGroup(sub);
		return top;
	}

	@Test
	public void heliaDataLoaderLoadsAndSavesByExtension() throws Exception {
		new IdrisiGIS(); // the .rst reader reads its doc file through the IDRISI server
		RasterLayer<BasicMatrix> landuse = copyOf("data/landuse.asc");
		RasterLayer<BasicMatrix> roads = copyOf("data/roads.rlc");
		// A 3 by 2 raster, six cells, whose .rst and .rdc files FormatsTest writes into the
		// temporary folder.
		RasterLayer<FloatMatrix> idrisi = FormatsTest.rasterAt(FormatsTest.idrisiRaster(folder.getRoot(), "lu"), 3, 2);
		HeliaDataLoader loader = new HeliaDataLoader();
		LandscapeLayerGroup top = landscape(landuse, roads, idrisi);
		// One call must fill layers at both levels: landuse in the top group, roads and the IDRISI
		// raster in the sub-group.
		assertTrue(loader.loadLandscapeGroupData(top));
		assertEquals(4, landuse.getValueAt(5, 1).intValue());
		assertEquals(1, roads.getValueAt(0, 2).intValue());
		assertEquals(200, idrisi.getValueAt(2, 1).intValue());

		landuse.putValueAt(0, 0, 9);
		assertTrue(loader.saveLandscapeGroupData(top));
		// A fresh layer on the same path proves the 9 was read back from disk and not from the
		// matrix that was changed in memory.
		RasterLayer<BasicMatrix> saved = new RasterLayer<BasicMatrix>();
		saved.setStoragePath(landuse.getStoragePath());
		assertTrue(loader.loadLandscapeLayerData(saved));
		assertEquals(9, saved.getValueAt(0, 0).intValue());

		// With true, the save writes a new file beside the source whose name has four digits and
		// then five underscore-separated two-digit groups after "landuse_", and exactly one such
		// file must appear.
		assertTrue(loader.saveRasterLayer(landuse, true));
		assertEquals(1, folder.getRoot().list((dir, name) -> name.matches("landuse_\\d{4}(_\\d\\d){5}\\.asc")).length);
		assertTrue(loader.saveLandscapeLayerData(roads, folder.getRoot() + "/roads.txt"));
		assertTrue(new File(folder.getRoot(), "roads.txt").exists());

		// A .dbf path matches none of this loader's formats, so load and save return false rather
		// than throwing; a VectorLayer is refused the same way.
		RasterLayer<BasicMatrix> other = copyOf("data/parcels.dbf");
		assertFalse(loader.loadLandscapeLayerData(other));
		assertFalse(loader.saveLandscapeLayerData(landuse, folder.getRoot() + "/landuse.dbf"));
		assertFalse(loader.loadLandscapeLayerData(new VectorLayer()));
	}

	@Test
	public void smartDataLoaderWritesTheFileItIsGiven() throws Exception {
		SmartDataLoader loader = new SmartDataLoader(false, true, true);
		RasterLayer<BasicMatrix> roads = copyOf("data/roads.rlc");
		RasterLayer<FloatMatrix> idrisi = FormatsTest.rasterAt(FormatsTest.idrisiRaster(folder.getRoot(), "lu"), 3, 2);
		LandscapeLayerGroup top = new LandscapeLayerGroup();
		top.addLandscapeLayer(roads);
		// The sub-group is added empty and filled through index 0, so idrisi is only loaded if
		// that index returns the group just added.
		top.addSubLandscapeGroup(new LandscapeLayerGroup());
		top.getSubLayerGroupByIndex(0).addLandscapeLayer(idrisi);
		assertTrue(loader.loadLandscapeGroupData(top));
		assertEquals(1, roads.getValueAt(5, 2).intValue());
		assertEquals(4, idrisi.getValueAt(1, 1).intValue());

		// Bytes of the source are kept so the test can show that saving under another name leaves
		// the source untouched, although a cell changed in memory.
		byte[] before = Files.readAllBytes(Paths.get(roads.getStoragePath()));
		roads.putValueAt(0, 0, 1);
		assertTrue(loader.saveLandscapeLayerData(roads, folder.getRoot() + "/roads2.rlc"));
		assertArrayEquals(before, Files.readAllBytes(Paths.get(roads.getStoragePath())));
		// Only a fragment of the written record text is checked, not the whole file.
		assertTrue(new String(Files.readAllBytes(Paths.get(folder.getRoot() + "/roads2.rlc"))).contains(" 0 1.0 11 0.0 17 1.0 29 0.0"));
		idrisi.putValueAt(0, 0, 1);
		assertTrue(loader.saveLandscapeLayerData(idrisi, folder.getRoot() + "/lu2.rst"));
		// 24 bytes is six cells of four-byte floats.
		assertEquals(24, new File(folder.getRoot(), "lu2.rst").length());

		// ASCII grids are not among its formats, and a name without an extension is an ArcObjects
		// raster, while ArcObjects was not started
		assertFalse(loader.loadLandscapeLayerData(copyOf("data/landuse.asc")));
		// A path with no extension is taken as an ArcObjects raster, which fails here.
		RasterLayer<BasicMatrix> grid = new RasterLayer<BasicMatrix>();
		grid.setStoragePath("data/grid");
		assertFalse(loader.loadLandscapeLayerData(grid));
	}

	@Test
	public void smartDataLoaderTakesAnRdcNameForItsRstFile() throws Exception {
		SmartDataLoader loader = new SmartDataLoader(false, true, false);
		String rst = FormatsTest.idrisiRaster(folder.getRoot(), "s");
		// The layer points at the .rdc document, yet the load must reach the .rst data stored
		// beside it.
		String rdc = rst.replace(".rst", ".rdc");
		byte[] doc = Files.readAllBytes(Paths.get(rdc));
		RasterLayer<FloatMatrix> layer = FormatsTest.rasterAt(rdc, 3, 2);
		assertTrue(loader.loadLandscapeLayerData(layer));
		assertEquals(200, layer.getValueAt(2, 1).intValue());

		layer.putValueAt(0, 0, 7);
		assertTrue(loader.saveLandscapeLayerData(layer, rdc));
		// Saving under the .rdc name must rewrite only the data file and leave the document byte
		// for byte the same.
		assertArrayEquals(doc, Files.readAllBytes(Paths.get(rdc)));
		assertEquals(24, new File(rst).length()); // six float cells in place of six bytes
	}
}
