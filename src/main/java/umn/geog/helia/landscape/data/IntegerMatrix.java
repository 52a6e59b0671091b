package umn.geog.helia.landscape.data;

/**
 * The Class IntegerMatrix.
 * This is a Matrix class for classified landscapes with (mostly) Integer values
 */
public class IntegerMatrix extends BasicMatrix {
	
	/** The matrix. */
	int[] matrix;
	
	/**
	 * The Constructor.
	 *
	 * @param sizeX horizontal size
	 * @param sizeY vertical size
	 */
	public IntegerMatrix(int sizeX, int sizeY) {
		super();
		initializeMatrix(sizeX, sizeY);
	}
	
	/* (non-Javadoc)
	 * @see umn.geog.helia.landscape.data.BasicMatrix#initializeMatrix(int, int)
	 */
	/**
	 * Initialize matrix.
	 *
	 * @param sizeX horizontal size
	 * @param sizeY vertical size
	 * @return true, if successful
	 */
	@Override
	public boolean initializeMatrix(int sizeX, int sizeY) {
		// Reinitialising discards all values, and every cell starts at 0.
		this.matrix = null;
		this.sizeX = Math.max(1, sizeX);
		this.sizeY = Math.max(1, sizeY);
		// The cell count is an int product. Sizes whose product exceeds Integer.MAX_VALUE wrap
		// around, giving a wrong or negative array length.
		this.matrix = new int[this.sizeX * this.sizeY];
		return true;
	}

	/* (non-Javadoc)
	 * @see umn.geog.helia.landscape.data.BasicMatrix#putValue(int, int, java.lang.Number)
	 */
	/**
	 * Put value.
	 *
	 * @param x the x
	 * @param y the y
	 * @param val the val
	 * @return true, if successful
	 */
	@Override
	public boolean putValue(int x, int y, Number val) {
		if (matrix == null || x < 0 || x >= sizeX || y < 0 || y >= sizeY) {
			return false;
		} else {
			int index = x + sizeX * y;
			// intValue truncates toward zero: 2.9 becomes 2, and -2.9 becomes -2.
			matrix[index] = val.intValue();
			return true;
		}
	}

	/* (non-Javadoc)
	 * @see umn.geog.helia.landscape.data.BasicMatrix#getValue(int, int)
	 */
	/**
	 * Gets the value.
	 *
	 * @param x the x
	 * @param y the y
	 * @return value as the Number type, in this implementation an Integer
	 */
	@Override
	public Number getValue(int x, int y) {
		if (matrix == null || x < 0 || x >= sizeX || y < 0 || y >= sizeY) {
			// Integer.MIN_VALUE marks out of range because an int cannot hold NaN; a stored
			// MIN_VALUE reads the same.
			return Integer.MIN_VALUE;
		} else {
			int index = x + sizeX * y;
			return matrix[index];
		}
	}

	/* (non-Javadoc)
	 * @see umn.geog.helia.landscape.data.BasicMatrix#release()
	 */
	@Override
	public boolean release() {
	  matrix=null;
	  return super.release();
	}
	
}
