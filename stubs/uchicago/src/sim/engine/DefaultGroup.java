/*
 * Stand-in for the Repast toolkit's agent group, which cannot be had here: a list of agents that
 * can be added to and walked through.
 */
package uchicago.src.sim.engine;

import java.util.ArrayList;

public class DefaultGroup extends ArrayList<Object> {
	private static final long serialVersionUID = 1L;
}
