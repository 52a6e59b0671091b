package umn.geog.helia.landscape.data;

/**
 * The Class BasicMatrix.
 */
public abstract class BasicMatrix {

	/** The size x and size y. */
	protected int sizeX, sizeY;
	
	/**
	 * Gets the size x.
	 *
	 * @return the size x
	 */
	public final int getSizeX() {
		return this.sizeX;
	}

	/**
	 * Sets the size x.
	 *
	 * @param sizeX the new size x
	 */
	public final void setSizeX(int sizeX) {
		// Changes the size only. The subclasses' storage is not resized, so their x + sizeX * y
		// indexing then maps to other cells.
		this.sizeX = sizeX;
	}

	/**
	 * Gets the size y.
	 *
	 * @return the size y
	 */
	public final int getSizeY() {
		return this.sizeY;
	}

	/**
	 * Sets the size y.
	 *
	 * @param sizeY the new size y
	 */
	public final void setSizeY(int sizeY) {
		this.sizeY = sizeY;
	}

	/**
	 * Initialize matrix.
	 *
	 * @param sizeX the size x
	 * @param sizeY the size y
	 * @return true, if successful
	 */
	public abstract boolean initializeMatrix(int sizeX, int sizeY);
	
	/**
	 * Gets the value.
	 *
	 * @param x the x
	 * @param y the y
	 * @return the value
	 */
	public abstract Number getValue(int x, int y);
	
	/**
	 * Put value.
	 *
	 * @param x the x
	 * @param y the y
	 * @param val the val
	 * @return true, if successful
	 */
	public abstract boolean putValue(int x, int y, Number val);

	/**
	 * Release.
	 *
	 * @return true, if successful
	 */
	public boolean release() {
		// With both sizes zero, every bounds check in the array-backed subclasses fails, so reads
		// return their sentinel and writes return false.
		sizeX=0;
		sizeY=0;
		return true;
	}

}
