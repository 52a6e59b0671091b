package umn.geog.helia.landscape.data;

/**
 * The Class ByteMatrix.
 */
public class ByteMatrix extends BasicMatrix {
	
	/** The matrix. */
	byte[] matrix;
	
	/**
	 * The Constructor.
	 *
	 * @param sizeX horizontal size
	 * @param sizeY vertical size
	 */
	public ByteMatrix(int sizeX, int sizeY) {
		super();
		initializeMatrix(sizeX, sizeY);
	}
	
	/**
	 * Gets the value.
	 *
	 * @param x the x
	 * @param y the y
	 * @return value as the Number type, in this implementation a Byte
	 */
	@Override
	public Number getValue(int x, int y) {
		// Out-of-range reads return a Float NaN, not a Byte.
		if (matrix == null || x < 0 || x >= sizeX || y < 0 || y >= sizeY)
			return Float.NaN;
		else {
			// Row-major layout: cell (3,4) with 10 columns is index 43.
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
			// byteValue keeps the low eight bits: 200 is stored as -56.
			matrix[index] = val.byteValue();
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
		// Zero or negative sizes become 1; earlier contents are discarded.
		this.sizeX = Math.max(1, sizeX);
		this.sizeY = Math.max(1, sizeY);
		matrix = new byte[this.sizeX * this.sizeY];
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
