package umn.geog.helia.gis.sa;

import java.util.ArrayList;

import umn.geog.helia.landscape.data.FloatMatrix;

/**
 * Per-cell calculations for spatial analysis. The working operator selects which formula each calc
 * method applies.
 */
public interface BasicOperator {
	
	/**
	 * The name prefix shows which method uses an operator: overlay for calcOverlay, neighborhood
	 * for calcNeighborhood, distance for isSourceForDistance.
	 */
	enum OperatorType	{
		overlayPlus,
		overlayMinus,
		overlayMultiply,
        overlayDivide,
		neighborhoodAverage,
		neighborhoodMaxdeviation,
		neighborhoodSum,
		distanceToWater,
        distanceToDowntown,
		distanceToAgriculture
	}

	// General Operators
	/**
     * Combines two cell values according to the current overlay operator.
     *
     * @param   source the first cell value
     * @param   target the second cell value
     * @return  the combined value
     */
	Number calcOverlay(Number source, Number target);

	/**
     * Transforms a single cell value.
     *
     * @param   source the cell value
     * @return  the transformed value
     */
	Number calcTransform(Number source);

	/**
	 * Calculates a value for a cell from the values of its neighborhood window
	 * according to the current neighborhood operator.
     *
     * @param   window the values of the neighborhood
     * @return  the new calculated value for the target cell position
     */
	Number calcNeighborhood(FloatMatrix window);

	/**
     * Tells whether a cell value can be the source for a distance operation.
     *
     * @param   cellContent the number in the cell in question
     * @return  true if the cell is a distance source
     */
	boolean isSourceForDistance(Number cellContent);

	/**
     * Tells whether a cell value can be the allocable base for an allocation operation.
     *
     * @param   cellContent the number in the cell in question
     * @return  true if the cell is an allocable resource
     */
	boolean isAllocableResource(Number cellContent);

	/**
     *
     * @param   inputSet the cell values to calculate with
     * @return  true if the calculation was done
     */
	boolean calcMath( ArrayList<Number> inputSet );

	/**
	 * Returns the operator last set through setWorkingOperator.
	 */
	OperatorType getCurrentOperator ();

	void setWorkingOperator ( OperatorType type );
}
