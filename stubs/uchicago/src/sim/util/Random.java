/*
 * Stand-in for the Repast toolkit's random number source, which cannot be had here. The uniform
 * generator is colt's, as served.
 */
package uchicago.src.sim.util;

import cern.jet.random.Uniform;

public class Random {
	/** The generator made by the last createUniform call. */
	public static Uniform uniform;

	public static void createUniform(double min, double max) {
		uniform = new Uniform(min, max, (int) System.currentTimeMillis());
	}
}
