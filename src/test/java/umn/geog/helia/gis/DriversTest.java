/*
 * Checks how the licence-bound GIS drivers behave without their licences: the driver's main, run
 * in a child JVM, must print only the licence message and exit with 0; the ArcObjects analysis
 * calls must throw IOException; an AOMatrix must read NaN and refuse writes; and the
 * uniform-random check must print ten whole draws from 1 to 20.
 */
package umn.geog.helia.gis;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import umn.geog.helia.TestSupport;
import umn.geog.helia.landscape.data.AOMatrix;

public class DriversTest {

	@Test
	public void gisTestCaseEndsAtTheArcObjectsLicenceCheck() throws Exception {
		// the licence check ends the JVM, so the driver runs in a process of its own
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The child uses this JVM's java binary and class path, and merges its error stream into
		// its output so every message lands in the one string compared below.
		Process process = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
				GISTestCase.class.getName()).redirectErrorStream(true).start();
		// All output is read before waitFor, so a full pipe cannot stall the child.
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, process.waitFor());
		assertEquals("Program Exit: Unable to check out Grid Extension", out.trim());
	}

	@Test
	public void arcObjectsAnalysisCannotOpenAWorkspaceWithoutALicence() {
		assertThrows(IOException.class, () -> ArcObjectsGIS.addRasters("in", "a", "b", "out"));
		assertThrows(IOException.class, () -> ArcObjectsGIS.buildSlope("in", "dem", "out"));
		assertThrows(IOException.class, () -> ArcObjectsGIS.createContourList("in", "dem", "out"));
		assertThrows(IOException.class, () -> ArcObjectsGIS.calculateCostDist("in", "dem", "out"));
		assertThrows(IOException.class, () -> ArcObjectsGIS.calculateEucDist("in", "dem", "out"));

		AOMatrix matrix = new AOMatrix(3, 2);
		assertTrue(Float.isNaN(matrix.getValue(0, 0).floatValue()));
		assertFalse(matrix.putValue(0, 0, 1));
	}

	@Test
	public void uniformRandomDrawsWithinItsRange() throws Exception {
		String[] lines = TestSupport.printed(() -> new GISTestCase().testUniformRandom()).trim().split("\n");
		assertEquals(10, lines.length);
		for (String line : lines) {
			// trim also drops a carriage return that splitting on "\n" leaves behind on Windows
			// line ends.
			int value = Integer.parseInt(line.trim());
			assertTrue(line, value >= 1 && value <= 20);
		}
	}
}
