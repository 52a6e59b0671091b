package umn.geog.helia.landscape.data;

/**
 * The Class BitMatrix.
 */
public class BitMatrix extends BasicMatrix {
	
	/** The matrix. */
	byte[] matrix;
	
	/**
	 * The Constructor.
	 *
	 * @param sizeX horizontal size
	 * @param sizeY vertical size
	 */
	public BitMatrix(int sizeX, int sizeY) {
		super();
		initializeMatrix(sizeX, sizeY);
	}
	
	/**
	 * Gets the value.
	 *
	 * @param x the x
	 * @param y the y
	 * @return value as the Number type (0 or 1)
	 */
	@Override
	public Number getValue(int x, int y) {
		// Out-of-range or released cells read as Float NaN, not 0.
		if (matrix == null || x < 0 || x >= sizeX || y < 0 || y >= sizeY)
			return Float.NaN;
		else {
			// Convert indices
			int index = x + sizeX * y;
			// Convert index in bits to index in bytes
			int indexByte = (int) Math.floor(index / 8.);
			// Get the relative index-th bit in indexByte-th byte
			int indexBit = index - (8 * indexByte);
			// For a non-negative index, indexBit is always 0 to 7.
			if (indexBit < 0 || indexBit > 8) 
				return Float.NaN;
			// Get directly the byte
			byte valByte = matrix[indexByte];
			// Get the relative indexBit-th Bit by shifting 2^index of the right bit to get 0, 1  
			int mask = 1 << indexBit;
			// Cell (5,2) with 20 columns is bit 45: byte 5, bit 5, mask 32. The mask is at most
			// 128, so the sign of valByte does not matter and the result is 0 or 1.
			int value = (mask & valByte) >> indexBit;  
			if (value != 0 && value != 1) // Safe In most cases
				return Float.NaN;
			else
				return value;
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
			boolean value = false;
			// 0.5 and above set the bit; anything lower, and NaN, clears it.
			if (val.doubleValue() >= 0.5)
				value = true;
			// Convert indices
			int index = x + (sizeX * y);
			// Convert index in bits to index in bytes
			int indexByte = (int) Math.floor(index / 8.);
			// Get the relative index-th bit in indexByte-th byte
			int indexBit = index - (8 * indexByte);
			if (indexBit < 0 || indexBit > 8 || indexByte >= matrix.length)
				return false;
			// Get directly the byte
			byte valByte = matrix[indexByte];
			// Get the relative indexBit-th Bit by shifting 2^index of the right bit to get 0, 1
			int mask = 1 << indexBit;
			if (value)
				valByte = (byte) (valByte | mask);
			else
				valByte = (byte) (valByte & ~mask);
			matrix[indexByte] = valByte;
		}
		return true;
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
    // Sizes below 1 are raised to 1, so the array always has at least one byte.
    this.sizeX = Math.max(1, sizeX);
    this.sizeY = Math.max(1, sizeY);
    // One bit per cell, rounded up to whole bytes: 20 by 30 is 600 bits, so 75 bytes; 10 by 3 is
    // 30 bits, so 4 bytes with two spare bits.
    matrix = new byte[(int) Math.ceil((this.sizeX * this.sizeY) / 8.)];
		return true;
	}

	/* (non-Javadoc)
	 * @see umn.geog.helia.landscape.data.BasicMatrix#release()
	 */
	@Override
	public boolean release() {
	  super.release();
	  matrix=null;
	  return true;
	}
}
