package umn.geog.helia.landscape.data;

/**
 * Implementation: ShortIntMatrix class is an implementation of BasicMatrix and provides
 * short int matrix data structure.<br>
 * &nbsp
 *
 */
public class ShortIntMatrix extends BasicMatrix {
	short[] matrix;

	/**
	 * construct an short int matrix with size of sizeX by sizeY
	 *
	 * @param sizeX
	 *            data matrix's X-dimension size
	 * @param sizeY
	 *            data matrix's Y-dimension size
	 */
	public ShortIntMatrix(int sizeX, int sizeY) {
		initializeMatrix(sizeX, sizeY);
	}

	public Number getValue(int x, int y) {
		// Out-of-range cells, or a released matrix, read as NaN.
		if (matrix == null || x < 0 || x >= sizeX || y < 0 || y >= sizeY) {
			return Float.NaN;
		}
		return matrix[x + sizeX * y];
	}

	public boolean putValue(int x, int y, Number val) {
		if (matrix == null || x < 0 || x >= sizeX || y < 0 || y >= sizeY) {
			return false;
		}
		// Values outside the short range wrap, so 40000 is stored as -25536.
		matrix[x + sizeX * y] = val.shortValue();
		return true;
	}

	public boolean initializeMatrix(int sizeX, int sizeY) {
		// Sizes are clamped to at least 1 so the array is never empty.
		this.sizeX = Math.max(1, sizeX);
		this.sizeY = Math.max(1, sizeY);
		matrix = new short[this.sizeX * this.sizeY];
		return true;
	}

	public boolean release() {
		matrix = null;
		return super.release();
	}

}
