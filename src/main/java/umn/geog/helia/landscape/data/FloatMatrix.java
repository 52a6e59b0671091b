package umn.geog.helia.landscape.data;

/**
 * The Class FloatMatrix.
 */
public class FloatMatrix extends BasicMatrix {
	
	/** The matrix. */
	float[] matrix;
	
	/**
	 * The Constructor.
	 *
	 * @param sizeX horizontal size
	 * @param sizeY vertical size
	 */
	public FloatMatrix(int sizeX, int sizeY) {
		super();
		initializeMatrix(sizeX, sizeY);
	}
	
	/**
	 * Gets the value.
	 *
	 * @param x the x
	 * @param y the y
	 * @return value as the Number type, in this implementation a Float
	 */
	@Override
	public Number getValue(int x, int y) {
		// Out-of-range reads return NaN, which cannot be told apart from a stored NaN.
		if (matrix == null || x < 0 || x >= sizeX || y < 0 || y >= sizeY)
			return Float.NaN;
		else {
			int index = x + sizeX * y;
			return matrix[index];
		}
	}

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
		if (matrix == null || x < 0 || x >= sizeX || y < 0 || y >= sizeY)
			return false;
		else {
			int index = x + sizeX * y;
			// Rounded to float: 16777217 is stored as 16777216.
			matrix[index] = val.floatValue();
			return true;
		}
	}
	
	/**
	 * Initialize matrix.
	 *
	 * @param sizeX horizontal size
	 * @param sizeY vertical size
	 * @return true, if successful
	 */
	@Override
	public boolean initializeMatrix(int sizeX, int sizeY) {
		// Sizes below 1 become 1; previous contents are discarded on reinitialisation.
		this.sizeX = Math.max(1, sizeX);
		this.sizeY = Math.max(1, sizeY);
		matrix = new float[this.sizeX * this.sizeY];
		return true;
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
