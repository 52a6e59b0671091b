/*
 * Implements cell-level raster operators whose behavior is chosen by one mutable field, the
 * current operator type. Overlay operations combine two cell values in double precision.
 * Neighborhood operations reduce a window to one float, and the distance-source test matches
 * category codes. Transform returns its input unchanged, while the allocation and math methods
 * always answer false.
 */
package umn.geog.helia.gis.sa;

import java.util.ArrayList;

import umn.geog.helia.landscape.data.FloatMatrix;

public class SimpleSAOperator implements BasicOperator{

	/**
	 * Null until set. Each switch on it throws NullPointerException while it is null, so set it
	 * before calling calcOverlay, calcNeighborhood or isSourceForDistance.
	 */
	protected OperatorType currentOperator = null;

	/**
	 * @return the currentOperator
	 */
	@Override
	final public OperatorType getCurrentOperator() {
		return currentOperator;
	}

	/**
	 * @param currentOperator the currentOperator to set
	 */
	final public void setCurrentOperator(OperatorType currentOperator) {
		this.currentOperator = currentOperator;
	}

	/* (non-Javadoc)
	 * @see umn.geog.helia.gis.sa.BasicOperator#calcOverlay(java.lang.Number, java.lang.Number)
	 */
	@Override
	public Number calcOverlay(Number source, Number target) {
		// Arithmetic is done in double and boxed as Double: overlayDivide on 7 and 2 gives 3.5,
		// and a zero divisor gives infinity or NaN. A non-overlay operator returns a Float NaN.
		Number rtnVal = 0.0f;
		
		switch( currentOperator )
		{
		case overlayPlus:
			rtnVal = source.doubleValue() + target.doubleValue();
			break;
  		case overlayMinus:
  			rtnVal = source.doubleValue() - target.doubleValue();
			break;
  		case overlayMultiply:
  			rtnVal = source.doubleValue() * target.doubleValue();
			break;
  		case overlayDivide:
  			rtnVal = source.doubleValue() / target.doubleValue();
			break;
  		default:
			rtnVal = Float.NaN;
		}

		return rtnVal;
	}

	/* (non-Javadoc)
	 * @see umn.geog.helia.gis.sa.BasicOperator#calcTransform(java.lang.Number)
	 */
	@Override
	public Number calcTransform(Number source) {
		return source;
	}

	/* (non-Javadoc)
	 * @see umn.geog.helia.gis.sa.BasicOperator#calcNeighborhood(
	 * umn.geog.helia.landscape.data.FloatMatrix)
	 */
	@Override
	public Number calcNeighborhood(FloatMatrix neighbors) {
		float rtnVal = 0;
		int i, j;
		float min;
		float max;
		int localSizeX = neighbors.getSizeX();
		int localSizeY = neighbors.getSizeY();

		switch( currentOperator )
		{
		case neighborhoodAverage:
		{
			// Divides the sum by the cell count, e.g. a 3 by 3 window summing to 18 gives 2; an
			// empty window gives 0/0, which is NaN.
			int count = 0;
			for( i = 0; i < localSizeX; i ++)
			{
				for( j = 0; j < localSizeY; j++)
				{
					rtnVal += neighbors.getValue(i, j).floatValue();
					count ++;
				}
			}
			rtnVal /= count;
			break;
		}
		case neighborhoodMaxdeviation:
			// Returns the range of the window, e.g. values 2, 5 and 9 give 7; rtnVal holds each
			// cell in turn until then. With no cells, the difference of the two start values
			// overflows to negative infinity.
			min = Float.MAX_VALUE;
			max = -Float.MAX_VALUE;
			for( i = 0; i < localSizeX; i ++)
			{
				for( j = 0; j < localSizeY; j++)
				{
					rtnVal = neighbors.getValue(i, j).floatValue();
					min = Math.min(rtnVal, min);
					max = Math.max(rtnVal, max);
				}
			}
			rtnVal = max - min;
			break;
		case neighborhoodSum:
			for( i = 0; i < localSizeX; i ++)
			{
				for( j = 0; j < localSizeY; j++)
				{
					rtnVal += neighbors.getValue(i, j).floatValue();
				}
			}
			break;
		// Non-neighborhood operators return 0.
		default:
			break;
		}
		return rtnVal;
	}

	/* (non-Javadoc)
	 * @see umn.geog.helia.gis.sa.BasicOperator#isSourceForDistance(java.lang.Number)
	 */
	@Override
	public boolean isSourceForDistance(Number source) {
		// NaN cells are never sources, whatever the operator.
		if( Float.isNaN(source.floatValue()) )
		{
			return false;
		}
		
		switch( currentOperator )
		{
		case distanceToWater:
		case distanceToAgriculture:
			// intValue truncates, so 4.7 counts as code 4.
			if( source.intValue() == 4 )
			{
				return true;
			}
			return false;
		case distanceToDowntown:
		{
			float downTownCode = 1.0f;
			// Exact double comparison: only a value equal to 1.0 matches.
			if( source.doubleValue() == downTownCode )
			{
				return true;
			}
			return false;
		}
		default:
			// Any other operator treats a cell as a source when its truncated value is nonzero, so
			// 0.5 and -0.7 are not sources.
			if( source.intValue() != 0 )
			{
				return true;
			}
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see umn.geog.helia.gis.sa.BasicOperator#isAllocableResource(java.lang.Number)
	 */
	@Override
	public boolean isAllocableResource(Number source) {
		return false;
	}
	
	/**
	 * The working-operator and current-operator accessors read and write the same field.
	 */
	public OperatorType getWorkingOperator()
	{
		return getCurrentOperator();
	}

	@Override
	public void setWorkingOperator( OperatorType type ) {
		setCurrentOperator(type);
	}

	@Override
	public boolean calcMath(ArrayList<Number> inputSet) {
		return false;
	}
}
