package umn.geog.helia.gis.sa;

import umn.geog.helia.landscape.LandscapeLayer;

/**
 * Spatial analysis entry points. Each reads cells from a source layer, computes on a target layer,
 * and reports failure by returning false.
 */
public interface BasicSAInterface {

    /**
     * This is the main entry of calculating a "distance to source" surface.
     *
     * @param   source indicate the layer we are going to take the source from
     * @param   target indicate the layer upon which the calculation takes place
     * @param   initial whether this is the initial run
     * @return  false if the distance surface could not be calculated
     */
	boolean distance(LandscapeLayer source, LandscapeLayer target, boolean initial);

	/**
     * This is the main entry of calculating a "buffer" surface.
     *
     * @param   source indicate the layer we are going to take the source from
     * @param   target indicate the layer upon which the calculation takes place
     * @param   distance the size of the buffer zone
     * @param   initial whether this is the initial run
     * @return  false if the buffer surface could not be calculated
     */
	boolean buffer(LandscapeLayer source, LandscapeLayer target, double distance, boolean initial );

}
