/*
 * Unit tests for the landscape layer types: RasterLayer cell addressing by index and by map
 * coordinate, ranking with getHighestValues, VectorLayer attributes held per polygon,
 * VectorPolygon containment over a JTS MultiPolygon, CompoundCell concatenation, and the search
 * order of a LandscapeLayerGroup tree. Polygons are built by square and ring from one shared
 * GeometryFactory, and each layer in the tree test holds its own ID in every cell, so a value read
 * back shows which layer answered.
 */
package umn.geog.helia.landscape;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.LinearRing;
import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import umn.geog.helia.TestSupport;
import umn.geog.helia.landscape.data.FloatMatrix;

public class LandscapeTest {
	private static final GeometryFactory FACTORY = new GeometryFactory();

	private static Polygon square(double x0, double y0, double size, LinearRing... holes) {
		return FACTORY.createPolygon(ring(x0, y0, size), holes);
	}

	/**
	 * Five coordinates with the last equal to the first close the ring, as JTS requires of a
	 * LinearRing.
	 */
	private static LinearRing ring(double x0, double y0, double size) {
		return FACTORY.createLinearRing(new Coordinate[] {new Coordinate(x0, y0),
				new Coordinate(x0, y0 + size), new Coordinate(x0 + size, y0 + size),
				new Coordinate(x0 + size, y0), new Coordinate(x0, y0)});
	}

	@Test
	public void rasterLayerAddressesCellsByIndexAndByMapCoordinates() {
		RasterLayer<FloatMatrix> layer = TestSupport.layer(4, 2, 0);
		// With 4 columns and 2 rows over x 10..18 and y 20..24, cells are 2 units wide; columns
		// count from xmin and rows from the top, e.g. x 17.9 gives (17.9-10)/2 = 3.95, column 3,
		// and y 20.1 gives (24-20.1)/2 = 1.95, row 1.
		layer.setExtent(new double[] {10, 20, 18, 24});
		assertEquals(2.0, layer.getCellSize(), 0);
		assertEquals(3, layer.getCellCol(17.9));
		assertEquals(0, layer.getCellRow(24));
		assertEquals(1, layer.getCellRow(20.1));
		assertEquals(13.0, layer.getCellCenterX(1), 0);
		assertEquals(21.0, layer.getCellCenterY(1), 0);
		// Double arguments are map coordinates: (15, 21) falls in column 2 and row 1, while int
		// arguments (4, 0) are indices, and column 4 is out of range.
		assertTrue(layer.putValueAt(15.0, 21.0, 6));
		assertEquals(6, layer.getValueAt(2, 1).intValue());
		assertEquals(6, layer.getValueAt(14.5, 20.5).intValue());
		assertFalse(layer.putValueAt(4, 0, 1));
	}

	@Test
	public void highestValuesAreRankedAscendingWhateverTheirSign() {
		RasterLayer<FloatMatrix> layer = TestSupport.layer(new double[][] {{3, 9, 1}, {7, 2, 8}});
		// Each result cell holds column, row and value, and the two highest values come lowest
		// first: 8 at column 2, row 1, then 9.
		ArrayList<CompoundCell> top = layer.getHighestValues(2);
		assertEquals(8, top.get(0).get(2).intValue());
		assertEquals(2, top.get(0).get(0).intValue());
		assertEquals(1, top.get(0).get(1).intValue());
		assertEquals(9, top.get(1).get(2).intValue());

		// With negative values the top two are -2 and then 0, the 0 being at column 0, row 1.
		layer = TestSupport.layer(new double[][] {{-3, -9}, {0, -2}});
		top = layer.getHighestValues(2);
		assertEquals(-2, top.get(0).get(2).intValue());
		assertEquals(0, top.get(1).get(2).intValue());
		assertEquals(0, top.get(1).get(0).intValue());
		assertEquals(1, top.get(1).get(1).intValue());
	}

	@Test
	public void vectorLayerKeepsAnAttributeCellForEachPolygon() {
		VectorLayer layer = new VectorLayer();
		// Two attributes per polygon; the squares cover x 0..2 and 2..4, so (3, 1) and (3.5, 1.5)
		// both set the second square and (1, 1) sets the first.
		layer.setAttributeNum(2);
		layer.addPolygon(square(0, 0, 2));
		layer.addPolygon(square(2, 0, 2));
		assertTrue(layer.putValueAt(3.0, 1.0, 7));
		assertTrue(layer.putValueAt(3.5, 1.5, 8, 1));
		assertTrue(layer.putValueAt(1, 1, 5));
		assertEquals(7, layer.getValueAt(2.5, 0.5).intValue());
		assertEquals(8, layer.getValueAt(2.5, 0.5, 1).intValue());
		assertEquals(5, layer.getValueAt(0.5, 1.5).intValue());
		// (5, 1) lies in neither square, and attribute 2 is past the two set, so both writes fail;
		// reads outside give NaN, as every read does after clear.
		assertFalse(layer.putValueAt(5.0, 1.0, 9));
		assertFalse(layer.putValueAt(1.0, 1.0, 9, 2));
		assertTrue(Float.isNaN(layer.getValueAt(5.0, 1.0).floatValue()));
		layer.clear();
		assertTrue(Float.isNaN(layer.getValueAt(0.5, 1.5).floatValue()));
	}

	@Test
	public void vectorPolygonHoldsPointsOfAnyMemberButNotOfItsHoles() {
		VectorPolygon polygon = new VectorPolygon();
		// A 4-unit square with a 2-unit hole from (1, 1) to (3, 3), plus a unit square at (10,
		// 10); (2, 2) is in the hole and (7, 7) in neither member.
		polygon.setPolygonObj(new MultiPolygon(new Polygon[] {square(0, 0, 4, ring(1, 1, 2)), square(10, 10, 1)}, FACTORY.getPrecisionModel(), 0));
		assertTrue(polygon.isPointInPolygon(0.5, 0.5));
		assertFalse(polygon.isPointInPolygon(2, 2));
		assertTrue(polygon.isPointInPolygon(new Coordinate(10.5, 10.5)));
		assertFalse(polygon.isPointInPolygon(FACTORY.createPoint(new Coordinate(7, 7))));
	}

	@Test
	public void compoundCellAppendsAnotherCellAfterItsOwnValues() {
		CompoundCell first = new CompoundCell((short) 3);
		CompoundCell second = new CompoundCell((short) 2);
		for (int i = 0; i < 3; i++)
			first.put(i, i + 1);
		second.put(0, 4);
		second.put(1, 5);
		// 3 values followed by 2 give 5, in the order 1 to 5.
		CompoundCell both = first.append(second);
		assertEquals(5, both.size());
		assertEquals(1, both.getFirst());
		assertEquals(3, both.get(2));
		assertEquals(4, both.get(3));
		assertEquals(5, both.getLast());
	}

	private static RasterLayer<FloatMatrix> constantLayer(int id, String name) {
		RasterLayer<FloatMatrix> layer = TestSupport.layer(2, 2, id);
		layer.setLayerID(id);
		layer.setLayerName(name);
		return layer;
	}

	private static LandscapeLayerGroup group(int id, String name) {
		LandscapeLayerGroup group = new LandscapeLayerGroup();
		group.setGroupID(id);
		group.setGroupName(name);
		return group;
	}

	@Test
	public void layerGroupTreeIsSearchedOwnLayersFirstThenSubGroupsDepthFirst() {
		LandscapeLayerGroup top = group(0, "top");
		LandscapeLayerGroup north = group(5, "north");
		LandscapeLayerGroup hills = group(6, "hills");
		LandscapeLayerGroup south = group(7, "south");
		// Both add methods return the position of the item they added.
		assertEquals(0, north.addLandscapeLayer(constantLayer(2, "b")));
		hills.addLandscapeLayer(constantLayer(3, "c"));
		south.addLandscapeLayer(constantLayer(4, "d"));
		assertEquals(0, north.addSubLandscapeGroup(hills));
		top.addSubLandscapeGroup(north);
		assertEquals(1, top.addSubLandscapeGroup(south));
		top.addLandscapeLayer(constantLayer(1, "a"));
		// a later layer of the same name in another branch does not hide the earlier one
		south.addLandscapeLayer(constantLayer(9, "c"));

		assertEquals(5, top.getTotalLayersNum());
		assertEquals(1, top.getDirectLayersNum());
		assertEquals("a", top.getDirectLandscapeLayerByIndex(0).getLayerName());
		assertEquals(2, top.getSubLayerGroupNum());
		assertSame(south, top.getSubLayerGroupByIndex(1));
		assertEquals("d", top.getLandscapeLayer(4).getLayerName());
		// Name lookup ignores case and finds ID 3, because north's branch is searched before
		// south.
		assertEquals(3, top.getLandscapeLayer("C").getLayerID());
		assertNull(top.getLandscapeLayer(8));
		assertSame(hills, top.getLandscapeLayerSubGroup(6));
		assertSame(hills, top.getLandscapeLayerSubGroup("HILLS"));
		// 0 is top's own ID, but only sub-groups are searched.
		assertNull(top.getLandscapeLayerSubGroup(0));

		// Values follow the search order: own layers first, then each sub-group depth first in
		// insertion order, giving 1, 2, 3, 4, 9.
		CompoundCell cell = top.getLayersValue(1, 1);
		assertEquals(5, cell.size());
		int[] expected = {1, 2, 3, 4, 9};
		for (int i = 0; i < expected.length; i++)
			assertEquals(expected[i], cell.get(i).intValue());
	}
}
