/*
 * Tests LandscapeLoader, which builds a LandscapeLayerGroup tree from an XML file, and
 * AutomatedLandscapeLoader, which reads agent definitions into a DefaultGroup and ties each agent
 * to layers of that tree by ID. The agent tests load config/env.xml first because agents look up
 * their layers in the group. The xml helper writes small documents to the temporary folder for the
 * edge cases. Other tests run the example programs' main methods through TestSupport.printed and
 * compare their output, and one drives an AutomatedLandscapeAgent directly.
 */
package umn.geog.helia.landscape;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import uchicago.src.sim.engine.DefaultGroup;

import umn.geog.helia.TestSupport;
import umn.geog.helia.gis.sa.SimpleSAOperator;
import umn.geog.helia.landscape.data.FloatMatrix;
import umn.geog.helia.landscape.data.RLCMatrix;

public class LandscapeLoaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each call makes a new, uniquely named file, so several documents in one test never overwrite
	 * each other.
	 */
	private String xml(String text) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), text.getBytes());
		return file.getPath();
	}

	@Test
	public void landscapeLoaderBuildsTheGroupsAndLayersOfConfigEnv() throws Exception {
		LandscapeLayerGroup top = new LandscapeLayerGroup();
		assertTrue(new LandscapeLoader("config/env.xml", top).loadLandscapeLayers());
		// 7 layers counted through all groups, 2 sub-groups directly under the top, and 4 layers
		// held directly by "Results".
		assertEquals(7, top.getTotalLayersNum());
		assertEquals(2, top.getSubLayerGroupNum());
		assertEquals(4, top.getLandscapeLayerSubGroup("Results").getDirectLayersNum());
		// An int argument looks a layer up by ID, not by position.
		LandscapeLayer landuse = top.getLandscapeLayer(10);
		assertEquals("landuse", landuse.getLayerName());
		assertTrue(landuse.isLoaded());
		assertEquals(4, landuse.getValueAt(5, 1).intValue());
		RasterLayer<?> roads = (RasterLayer<?>) top.getLandscapeLayer("roads");
		// The loader gives roads a run-length matrix instead of a plain one.
		assertTrue(roads.getDataMatrix() instanceof RLCMatrix);
		assertEquals(1, roads.getValueAt(3, 2).intValue());
		VectorLayer parcels = (VectorLayer) top.getLandscapeLayer(12);
		assertEquals(2, parcels.polygonList.size());
	}

	@Test
	public void landscapeTestCasePrintsSuccessfulLoad() throws Exception {
		String out = TestSupport.printed(() -> LandscapeTestCase.main(new String[0]));
		assertTrue(out, out.endsWith("Successful Load!\n"));
	}

	@Test
	public void rasterSizeAndDataTypeComeFromTheElementAndAMissingFileFails() throws Exception {
		// %d fills Cols while Rows stays 5: with 6 columns the load succeeds and DataType 0 gives
		// a FloatMatrix, while 4 columns makes the whole load return false.
		String layer = "<RasterLayer ID='3' Name='lu'><StoragePath>data/landuse.asc</StoragePath>"
				+ "<Cols>%d</Cols><Rows>5</Rows><DataType>0</DataType></RasterLayer>";
		LandscapeLayerGroup top = new LandscapeLayerGroup();
		assertTrue(new LandscapeLoader(xml("<L>" + String.format(layer, 6) + "</L>"), top).loadLandscapeLayers());
		RasterLayer<?> loaded = (RasterLayer<?>) top.getLandscapeLayer(3);
		assertTrue(loaded.getDataMatrix() instanceof FloatMatrix);
		assertEquals(0, loaded.getDataType());

		assertFalse(new LandscapeLoader(xml("<L>" + String.format(layer, 4) + "</L>"), new LandscapeLayerGroup()).loadLandscapeLayers());
		// A missing data file inside a nested LayerGroup fails the whole load, not just that
		// group.
		assertFalse(new LandscapeLoader(xml("<L><LayerGroup ID='1' Name='g'><RasterLayer ID='2' Name='x'>"
				+ "<StoragePath>data/none.asc</StoragePath></RasterLayer></LayerGroup></L>"), new LandscapeLayerGroup()).loadLandscapeLayers());
		// A missing config file gives false rather than an exception.
		assertFalse(new LandscapeLoader("config/none.xml", new LandscapeLayerGroup()).loadLandscapeLayers());
	}

	@Test
	public void automatedLandscapeLoaderReadsTheAgentsOfConfigAgents() throws Exception {
		LandscapeLayerGroup top = new LandscapeLayerGroup();
		assertTrue(new LandscapeLoader("config/env.xml", top).loadLandscapeLayers());
		DefaultGroup agents = new DefaultGroup();
		// The layer group passed in is where the agents' layer IDs are resolved.
		assertTrue(new AutomatedLandscapeLoader("config/agents.xml", agents, top).loadAutomatedLandscapeAgents());
		assertEquals(4, agents.size());
		AutomatedLandscapeAgent neighbourhood = (AutomatedLandscapeAgent) agents.get(1);
		assertEquals(2, neighbourhood.getAutoLandscapeAgentID());
		assertEquals("neighborhood", neighbourhood.getMethodName());
		assertSame(top.getLandscapeLayer(21), neighbourhood.getResultLayer());
		assertSame(top.getLandscapeLayer(10), neighbourhood.getAdditionalSourceLayer());
		// Parameters come as one flat list of names, each followed by its value.
		assertEquals("[NeighborhoodType, 1, NeighborhoodSize, 1.0]", neighbourhood.getParamList().toString());
		assertEquals(SimpleSAOperator.OperatorType.neighborhoodAverage, neighbourhood.getSpatialOperator().getCurrentOperator());

		// an empty layer ID element means no layer, as an empty ID does
		agents = new DefaultGroup();
		assertTrue(new AutomatedLandscapeLoader(xml("<AutoUpdatedLandscapeLayers><AutoLayer ID='5'><Method>distance</Method>"
				+ "<SpatialOperator>umn.geog.helia.gis.sa.SimpleSAOperator</SpatialOperator><WorkingOperator>7</WorkingOperator>"
				+ "<Parameters><SourceLayerID>10</SourceLayerID><ResultLayerID/></Parameters></AutoLayer></AutoUpdatedLandscapeLayers>"),
				agents, top).loadAutomatedLandscapeAgents());
		assertNull(((AutomatedLandscapeAgent) agents.get(0)).getResultLayer());
	}

	@Test
	public void automatedLandscapeLoaderFailsOnAnUnreadableFileOrABadAgent() throws Exception {
		// An unreadable file, a truncated document and an operator class that cannot be found all
		// give false, and a failed agent is not added to the group.
		assertFalse(new AutomatedLandscapeLoader("config/none.xml", new DefaultGroup()).loadAutomatedLandscapeAgents());
		assertFalse(new AutomatedLandscapeLoader(xml("<A><AutoLayer"), new DefaultGroup()).loadAutomatedLandscapeAgents());
		DefaultGroup agents = new DefaultGroup();
		assertFalse(new AutomatedLandscapeLoader(xml("<AutoUpdatedLandscapeLayers><AutoLayer ID='1'><Method>overlay</Method>"
				+ "<SpatialOperator>no.such.Operator</SpatialOperator><WorkingOperator>0</WorkingOperator>"
				+ "</AutoLayer></AutoUpdatedLandscapeLayers>"), agents, new LandscapeLayerGroup()).loadAutomatedLandscapeAgents());
		assertTrue(agents.isEmpty());
	}

	@Test
	public void exampleStepsEachAgentAndPrintsItsResultLayer() throws Exception {
		String out = TestSupport.printed(() -> AutomatedLandscapeExample.main(new String[0]));
		String[] expected = {"Perform overlay on landuse ... done", " 3.0 3.0 4.0 4.0 5.0 5.0",
				"Perform neighborhood on landuse ... done", " 1.4444444 1.5555556 2.1111112 2.5555556 3.1111112 3.2222223",
				"Perform transform on roads ... done", " 1.0 1.0 1.0 1.0 1.0 1.0",
				"Perform distance on landuse ... done", " 4.2426405 3.6055512 2.828427 2.236068 1.4142135 1.0",
				" 2.0 1.0 0.0 0.0 0.0 0.0"};
		// Each search starts at the previous match, so the lines must appear in this order, with
		// other output allowed between them.
		int from = 0;
		for (String line : expected) {
			from = out.indexOf(line + "\n", from);
			assertTrue(line, from >= 0);
		}
	}

	@Test
	public void agentRunsMathOnItsLayersAndRejectsAnUnknownMethod() throws Exception {
		RasterLayer<FloatMatrix> first = TestSupport.layer(2, 1, 3);
		RasterLayer<FloatMatrix> second = TestSupport.layer(2, 1, 4);
		ArrayList<RasterLayer<?>> layers = new ArrayList<RasterLayer<?>>();
		layers.add(first);
		layers.add(second);
		AutomatedLandscapeAgent agent = new AutomatedLandscapeAgent();
		agent.setMathLayerList(layers);
		// calcMath here multiplies the first value by the second and stores the product at index
		// 1, and the agent writes index 1 back to the second layer: 3 × 4 = 12.
		agent.setSpatialOperator(new SimpleSAOperator() {
			@Override
			public boolean calcMath(java.util.ArrayList<Number> values) {
				values.set(1, values.get(0).doubleValue() * values.get(1).doubleValue());
				return true;
			}
		});
		agent.setMethodName("Math");
		assertEquals("Perform mathematical operations on 2 layers ... done\n", TestSupport.printed(agent::step));
		assertEquals(12, second.getValueAt(1, 0).intValue());

		// An unknown method name prints an error and leaves the layer's values as they were, still
		// 12.
		agent.setMethodName("Buffer");
		assertTrue(TestSupport.printed(agent::step).endsWith(" error - Unrecognized method\n"));
		assertEquals(12, second.getValueAt(1, 0).intValue());
	}
}
