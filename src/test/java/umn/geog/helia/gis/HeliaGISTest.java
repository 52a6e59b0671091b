/*
 * Exercises HeliaGIS's in-memory raster analysis: ASCII grid input and output, cell-by-cell
 * overlay, transform and rescaling, square and circular neighbourhoods with mirrored edges, six
 * Euclidean distance methods checked against a brute-force answer, and mathCalculator with
 * read-only flags and a constraint layer. The last test pins the rules SimpleSAOperator applies
 * for each working operator. Each test builds float layers through TestSupport; empty makes a zero
 * output of the same size and extent, and assertGrid compares them row by row.
 */
package umn.geog.helia.gis;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import umn.geog.helia.TestSupport;
import umn.geog.helia.agent.decisionMaking.regression.RegressionOperator;
import umn.geog.helia.gis.sa.BasicOperator.OperatorType;
import umn.geog.helia.gis.sa.EuclideanDistanceCalculator;
import umn.geog.helia.gis.sa.SimpleSAOperator;
import umn.geog.helia.landscape.RasterLayer;
import umn.geog.helia.landscape.data.FloatMatrix;

public class HeliaGISTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final HeliaGIS gis = new HeliaGIS();

	private static SimpleSAOperator operator(OperatorType type) {
		SimpleSAOperator operator = new SimpleSAOperator();
		operator.setWorkingOperator(type);
		return operator;
	}

	/**
	 * Copying the extent keeps the cell size of the output equal to the source's.
	 */
	private static RasterLayer<FloatMatrix> empty(RasterLayer<?> like) {
		RasterLayer<FloatMatrix> layer = TestSupport.layer(like.getCols(), like.getRows(), 0);
		layer.setExtent(like.getExtent());
		return layer;
	}

	private static void assertGrid(double[][] expected, RasterLayer<?> layer, double delta) {
		double[][] actual = TestSupport.values(layer);
		for (int j = 0; j < expected.length; j++)
			assertArrayEquals("row " + j, expected[j], actual[j], delta);
	}

	@Test
	public void asciiGridsAreWrittenAndReadBack() throws Exception {
		RasterLayer<FloatMatrix> layer = TestSupport.layer(new double[][] {{1.5, 2}, {3, -4.25}, {0, 6}});
		layer.setExtent(new double[] {100, 200, 104, 206});
		String fileName = folder.getRoot() + "/grid.asc";
		assertTrue(gis.writeLandscapeLayer(layer, fileName));
		RasterLayer<FloatMatrix> read = new RasterLayer<FloatMatrix>();
		assertTrue(gis.readLandscapeLayer(read, fileName));
		assertTrue(read.isLoaded() && read.isSynchronized());
		assertGrid(TestSupport.values(layer), read, 0);
		// The extent survives the round trip as minimum X, minimum Y, maximum X, maximum Y.
		assertArrayEquals(new double[] {100, 200, 104, 206}, read.getExtent(), 0);
		assertFalse(gis.writeLandscapeLayer(layer, folder.getRoot() + "/none/grid.asc"));

		// no NODATA line, and values in scientific notation
		File txt = folder.newFile("grid.txt");
		Files.write(txt.toPath(), "ncols 3\nnrows 1\nxllcorner 0\nyllcorner 0\ncellsize 1\n1.5E-3 2.5e+2 7\n".getBytes());
		read = new RasterLayer<FloatMatrix>();
		assertTrue(gis.readLandscapeLayer(read, txt.getPath()));
		assertEquals(0.0015, read.getValueAt(0, 0).doubleValue(), 1e-9);
		assertEquals(250, read.getValueAt(1, 0).intValue());
		assertEquals(7, read.getValueAt(2, 0).intValue());
		// A 2 by 1 layer cannot take the 3 by 1 file.
		assertFalse(gis.readLandscapeLayer(TestSupport.layer(2, 1, 0), txt.getPath()));
	}

	@Test
	public void overlayScalarAndTransformWorkCellByCell() {
		RasterLayer<FloatMatrix> a = TestSupport.layer(new double[][] {{1, 2}, {3, 4}});
		RasterLayer<FloatMatrix> b = TestSupport.layer(new double[][] {{10, 20}, {30, 40}});
		RasterLayer<FloatMatrix> out = empty(a);
		// overlayMinus subtracts b from a cell by cell: 1 - 10 = -9 and 4 - 40 = -36.
		assertTrue(gis.overlay(a, b, out, operator(OperatorType.overlayMinus)));
		assertGrid(new double[][] {{-9, -18}, {-27, -36}}, out, 0);
		// Layers of different sizes are refused.
		assertFalse(gis.overlay(a, TestSupport.layer(3, 2, 0), out, operator(OperatorType.overlayPlus)));

		// overlayPlus as a transform copies the values unchanged.
		assertTrue(gis.transform(b, out, operator(OperatorType.overlayPlus)));
		assertGrid(TestSupport.values(b), out, 0);

		assertTrue(gis.scalar(a, 0, 100, 0, 10));
		// The rescale maps 1 to 10 and 4 to 40, and it changes a itself.
		assertGrid(new double[][] {{10, 20}, {30, 40}}, a, 1e-5);
		assertTrue(gis.scalar(b, Double.NaN, 1));
		// b's own minimum 10 and maximum 40 map to 0 and 1, so 20 becomes 1/3.
		assertGrid(new double[][] {{0, 1 / 3.0}, {2 / 3.0, 1}}, b, 1e-6);
		// Two equal range bounds and a layer whose cells are all equal are refused, and a stays as
		// it was.
		assertFalse(gis.scalar(a, 0.0, 100.0, 5.0, 5.0));
		assertFalse(gis.scalar(TestSupport.layer(2, 2, 3), 0, 1));
		assertGrid(new double[][] {{10, 20}, {30, 40}}, a, 1e-5);
	}

	@Test
	public void neighbourhoodsAreSquareOrCircleWithMirroredEdges() {
		RasterLayer<FloatMatrix> ones = TestSupport.layer(5, 5, 1);
		RasterLayer<FloatMatrix> out = empty(ones);
		SimpleSAOperator sum = operator(OperatorType.neighborhoodSum);
		assertTrue(gis.neighborhood(ones, ones, out, GISConstants.neighborhoodRectangle, 1, sum));
		// The corner still sums nine cells because the window is mirrored at the edges.
		assertEquals(9, out.getValueAt(0, 0).intValue());
		assertTrue(gis.neighborhood(ones, ones, out, GISConstants.neighborhoodCircle, 1, sum));
		// A circle of radius 1 holds the centre and its four direct neighbours, even on the edge.
		assertEquals(5, out.getValueAt(4, 2).intValue());

		RasterLayer<FloatMatrix> ramp = TestSupport.layer(new double[][] {{0, 1, 2, 3, 4}, {0, 1, 2, 3, 4},
				{0, 1, 2, 3, 4}, {0, 1, 2, 3, 4}, {0, 1, 2, 3, 4}});
		ramp.setExtent(new double[] {0, 0, 10, 10});
		// 1.5 map units at 2 a cell round up to one cell
		assertTrue(gis.neighborhood(ramp, ramp, out, GISConstants.neighborhoodRectangle, 1.5, operator(OperatorType.neighborhoodMaxdeviation)));
		// At column 0 the window holds the values 1, 0, 1 after mirroring; at column 2 it holds 1
		// to 3.
		assertEquals(1, out.getValueAt(0, 3).intValue());
		assertEquals(2, out.getValueAt(2, 3).intValue());
		// At column 4 the window takes columns 3, 4 and column 5 mirrored to column 3, and every
		// row is alike, so the average is (3 + 4 + 3) / 3.
		assertEquals(10 / 3.0, gis.neighborhood(ramp, 4, 0, GISConstants.neighborhoodRectangle, 1, operator(OperatorType.neighborhoodAverage)).doubleValue(), 1e-6);
		// At the corner the circle sums the centre 0, both horizontal neighbours mirrored to
		// column 1 giving 1 each, and two 0s above and below.
		assertEquals(2.0, gis.neighborhood(ramp, 0, 0, GISConstants.neighborhoodCircle, 1, sum).doubleValue(), 0);

		// An unknown shape code and radius 2 are refused here; the single-cell form gives NaN
		// instead of false.
		assertFalse(gis.neighborhood(ones, ones, out, (byte) 3, 1, sum));
		assertFalse(gis.neighborhood(ones, ones, out, GISConstants.neighborhoodRectangle, 2, sum));
		assertTrue(Float.isNaN(gis.neighborhood(ones, 0, 0, (byte) 3, 1, sum).floatValue()));
		assertTrue(Float.isNaN(gis.neighborhood(ones, 0, 0, GISConstants.neighborhoodCircle, 3, sum).floatValue()));
	}

	@Test
	public void everyDistanceMethodGivesTheEuclideanDistanceToTheNearestSource() throws Exception {
		// Cells holding 4 are the distance sources; the extent of 14 by 10 over 7 by 5 cells makes
		// each cell 2 map units.
		double[][] landuse = {{1, 1, 2, 1, 1, 3, 1}, {1, 4, 1, 1, 2, 1, 1}, {2, 1, 1, 1, 1, 1, 1},
				{1, 1, 1, 1, 1, 1, 4}, {1, 3, 1, 1, 1, 1, 1}};
		RasterLayer<FloatMatrix> source = TestSupport.layer(landuse);
		source.setExtent(new double[] {0, 0, 14, 10});
		// Brute force: for each cell the least of 2 times the cell distance to every source, so
		// cell (0, 0) gets 2 times the square root of 2, about 2.83, from the source at (1, 1).
		double[][] expected = new double[5][7];
		for (int j = 0; j < 5; j++)
			for (int i = 0; i < 7; i++) {
				expected[j][i] = Double.MAX_VALUE;
				for (int q = 0; q < 5; q++)
					for (int p = 0; p < 7; p++)
						if (landuse[q][p] == 4)
							expected[j][i] = Math.min(expected[j][i], 2 * Math.hypot(p - i, q - j));
			}
		SimpleSAOperator water = operator(OperatorType.distanceToWater);
		for (int method = 0; method < 6; method++) {
			RasterLayer<FloatMatrix> out = empty(source);
			final int m = method;
			// Any progress output of the methods is captured and discarded.
			TestSupport.printed(() -> {
				switch (m) {
				case 0: assertTrue(gis.euclideanDistance(source, out, water, EuclideanDistanceCalculator.R_TREE_INDEXING)); break;
				case 1: assertTrue(gis.euclideanDistance(source, out, water, EuclideanDistanceCalculator.SS_TREE_INDEXING)); break;
				case 2: assertTrue(gis.euclideanDistanceTransform(source, out, water)); break;
				case 3: assertTrue(gis.euclideanDistanceTransform2(source, out, water)); break;
				case 4: assertTrue(gis.euclideanDistanceTransform3(source, out, water)); break;
				default: assertTrue(gis.euclideanDistanceTransform4(source, out, water));
				}
			});
			for (int j = 0; j < 5; j++)
				assertArrayEquals("method " + m + " row " + j, expected[j], TestSupport.values(out)[j], 1e-4);
			// An output of a different size is refused.
			assertFalse(gis.euclideanDistanceTransform2(source, TestSupport.layer(2, 2, 0), water));
		}
	}

	@Test
	public void mathCalculatorWritesBackAllButReadOnlyLayersAndHonoursTheConstraint() {
		RasterLayer<FloatMatrix> x = TestSupport.layer(new double[][] {{1, 2}, {3, 4}});
		RasterLayer<FloatMatrix> y = TestSupport.layer(2, 2, 0);
		ArrayList<RasterLayer<?>> layers = new ArrayList<RasterLayer<?>>(Arrays.asList(x, y));
		// Replaces every value of a cell with twice it plus one.
		SimpleSAOperator doubling = new SimpleSAOperator() {
			@Override
			public boolean calcMath(ArrayList<Number> values) {
				for (int i = 0; i < values.size(); i++)
					values.set(i, values.get(i).doubleValue() * 2 + 1);
				return true;
			}
		};
		assertTrue(gis.mathCalculator(layers, doubling));
		// Without flags every layer is written back: x goes from 1 to 3 and y from 0 to 1.
		assertGrid(new double[][] {{3, 5}, {7, 9}}, x, 0);
		assertGrid(new double[][] {{1, 1}, {1, 1}}, y, 0);
		assertTrue(gis.mathCalculator(layers, new ArrayList<Boolean>(Arrays.asList(true, false)), doubling));
		// The flags true, false leave x as it was and change y from 1 to 3, so true marks a
		// read-only layer.
		assertGrid(new double[][] {{3, 5}, {7, 9}}, x, 0);
		assertGrid(new double[][] {{3, 3}, {3, 3}}, y, 0);
		// A flag list shorter than the layer list is refused, as is the base operator's
		// calculation.
		assertFalse(gis.mathCalculator(layers, new ArrayList<Boolean>(Arrays.asList(true)), doubling));
		assertFalse(gis.mathCalculator(layers, new SimpleSAOperator()));

		RasterLayer<FloatMatrix> constraint = TestSupport.layer(new double[][] {{1, 0}, {0, 1}});
		RegressionOperator regression = new RegressionOperator(0.5, 2);
		assertTrue(gis.mathCalculator(layers, new ArrayList<Boolean>(Arrays.asList(true, false)), regression, constraint));
		// Where the constraint is 1, y becomes 0.5 + 2 times x, 6.5 from 3 and 18.5 from 9;
		// elsewhere y keeps 3.
		assertGrid(new double[][] {{6.5, 3}, {3, 18.5}}, y, 0);
		// Three coefficients need three values per cell, but two layers give only two.
		assertFalse(gis.mathCalculator(layers, new ArrayList<Boolean>(Arrays.asList(true, false)), new RegressionOperator(1, 2, 3), constraint));
	}

	@Test
	public void simpleOperatorAppliesTheRulesOfItsWorkingOperator() {
		// 2 times 4 is 8 and 2 over 4 is 0.5; a neighbourhood operator gives NaN as an overlay,
		// and distanceToWater returns 7 unchanged.
		assertEquals(8.0, operator(OperatorType.overlayMultiply).calcOverlay(2, 4));
		assertEquals(0.5, operator(OperatorType.overlayDivide).calcOverlay(2, 4));
		assertTrue(Float.isNaN(operator(OperatorType.neighborhoodSum).calcOverlay(2, 4).floatValue()));
		assertEquals(7, operator(OperatorType.distanceToWater).calcTransform(7));

		FloatMatrix window = new FloatMatrix(2, 2);
		window.putValue(0, 0, 2);
		window.putValue(1, 1, 7);
		// The window holds 2, 0, 0, 7: average 9 / 4 = 2.25, sum 9, and overlayPlus gives 0.
		assertEquals(2.25f, operator(OperatorType.neighborhoodAverage).calcNeighborhood(window));
		assertEquals(7f, operator(OperatorType.neighborhoodMaxdeviation).calcNeighborhood(window));
		assertEquals(9f, operator(OperatorType.neighborhoodSum).calcNeighborhood(window));
		assertEquals(0f, operator(OperatorType.overlayPlus).calcNeighborhood(window));

		SimpleSAOperator water = operator(OperatorType.distanceToAgriculture);
		// Each case pins one value taken as a source and one that is not; NaN is never a source
		// for overlayPlus.
		assertTrue(water.isSourceForDistance(4.7));
		assertFalse(water.isSourceForDistance(3));
		SimpleSAOperator downtown = operator(OperatorType.distanceToDowntown);
		assertTrue(downtown.isSourceForDistance(1.0));
		assertFalse(downtown.isSourceForDistance(1.2));
		SimpleSAOperator other = operator(OperatorType.overlayPlus);
		assertTrue(other.isSourceForDistance(-2));
		assertFalse(other.isSourceForDistance(0.5));
		assertFalse(other.isSourceForDistance(Float.NaN));
		assertFalse(other.isAllocableResource(1));
	}
}
