package umn.geog.helia.landscape;

import java.util.ArrayList;

import umn.geog.helia.landscape.data.BasicMatrix;

/**
 * The RasterLayer class for raster landscape data
 * 
 */

public class RasterLayer<T extends BasicMatrix> extends LandscapeLayer {
	protected byte dataType;
	protected T dataMatrix = null;

	// TODO maybe the constructor do not need to load data
	public RasterLayer() {
		isLoaded = false;
	}
	
	public final T getDataMatrix() {
		return dataMatrix;
	}

	public final void setDataMatrix(T dataMatrix) {
		this.dataMatrix = dataMatrix;
	}
	
	public final void releaseDataMatrix() {
		if (dataMatrix != null) {
			dataMatrix.release();
			dataMatrix = null;
		}
		isLoaded = false;
	}
	
	public final byte getDataType() {
		return dataType;
	}

	// TODO ensure Data Type not empty and exactly one
	public final void setDataType(int dataType) {
		// Narrowed to byte, so values outside -128..127 wrap, e.g. 300 becomes 44.
		this.dataType = (byte)dataType;
	}
	
	/**
	 * Averages the x and y cell sizes. Extent {1,1,50,50} on a 50x50 matrix gives 49/50 = 0.98 for
	 * both.
	 */
	public final double getCellSize() {
		double xSize = Math.abs(extent[2] - extent[0]) / getCols();
		double ySize = Math.abs(extent[3] - extent[1]) / getRows();
		return ((xSize + ySize) * 0.5);
	}
	
	public final double getXSize() {
		return Math.abs(extent[2] - extent[0]) / getCols();
	}
	
	public final double getYSize() {
		return Math.abs(extent[3] - extent[1]) / getRows();
	}
	
	@Override
	public Number getValueAt(double x, double y) {
		// TODO return the value to the upper left corner of the target cell
		if (dataMatrix == null)
			return Float.NaN;
		// Converts map coordinates to cell indices. The int overload takes indices directly, so
		// the argument types decide which meaning applies.
		return getValueAt(getCellCol(x), getCellRow(y));
	}

	@Override
	public Number getValueAt(int x, int y) {
		if (dataMatrix == null)
			return Float.NaN;
		return dataMatrix.getValue(x, y);
	}

	@Override
	public boolean putValueAt(double x, double y, Number val) {
		if (dataMatrix == null)
			return false;
		return putValueAt(getCellCol(x), getCellRow(y), val);
	}

	@Override
	public boolean putValueAt(int x, int y, Number val) {
		if (dataMatrix == null)
			return false;
		// Every write attempt clears the flag, even one the matrix then rejects.
		if (isSynchronized)
			setSynchronized(false);
		return dataMatrix.putValue(x, y, val);
	}
	
	public int getCellCol(double x) {
		if (extent == null)
			return -1 ;
		double xSize = Math.abs(extent[2] - extent[0]) / getCols();
		// Columns count from the left edge extent[0]. Only negative results are clamped; there is
		// no upper clamp to cols-1.
		int col = (int) Math.floor((x - extent[0]) / xSize);
		/** In case some code has the condition x<extent[0]*/
		if (col <0) 
			col = 0;
		return col;
	}
	
	public double getCellCenterX(int x) {
		double dX = Double.NaN;
		if (extent != null) {
			double xSize = Math.abs(extent[2] - extent[0]) / getCols();
			dX = extent[0] + (x + 0.5) * xSize;
		}
		return dX;
	}

	public int getCellRow(double y) {
		if (extent == null)
			return -1;
		double ySize = Math.abs(extent[3] - extent[1]) / getRows();
		// Rows count down from the top edge extent[3], so y = extent[3] falls in row 0.
		int row = (int) Math.floor((extent[3] - y) / ySize);
		// clamp locations above the top edge to the first row
		if (row < 0)
			row = 0;
		return row;
	}

	public double getCellCenterY(int y) {
		double dY = Double.NaN;
		if (extent != null) {
			double ySize = Math.abs(extent[3] - extent[1]) / getRows();
			dY = extent[3] - (y + 0.5) * ySize;
		}
		return dY;
	}

	public int getRows() {
		if (dataMatrix == null)
			return -1;

		return dataMatrix.getSizeY();
	}

	public int getCols() {
		if (dataMatrix == null)
			return -1;

		return dataMatrix.getSizeX();
	}

	/**
	 * get the top cells that have the highest values
	 * 
	 * @param n 'n' highest cell
	 * @return an ArrayList of the highest cells in increasing order
	 */
	public ArrayList<CompoundCell> getHighestValues(int n) {
		// The list stays ascending, with index 0 holding the smallest kept value. Every rank starts
		// below any cell value, and unused slots keep -1,-1. n must be at least 1 when the matrix
		// has cells, because get(0) is read.
		ArrayList<CompoundCell> cellList = new ArrayList<CompoundCell>();
		for (int i = 0; i < n; i++) {
			CompoundCell cell = new CompoundCell((short)3);
			cell.put(0, -1);
			cell.put(1, -1);
			cell.put(2, Float.NEGATIVE_INFINITY);
			cellList.add(cell);
		}

		CompoundCell curCell = null, preCell = null;
		Number val;
		for (int i = 0; i < getCols(); i++) {
			for (int j = 0; j < getRows(); j++) {
				val = getValueAt(i, j);
				curCell = cellList.get(0);
				// first rank
				if (val.doubleValue() > curCell.get(2).doubleValue()) {
					curCell.put(0, i);
					curCell.put(1, j);
					curCell.put(2, val);
					// rank the rest Values
					for (int k = 1; k < cellList.size(); k++) {
						curCell = cellList.get(k);
						preCell = cellList.get(k - 1);
						if (val.doubleValue() > curCell.get(2).doubleValue()) {
							// Shifts the lower entry down a slot while the new value bubbles up to
							// its rank.
							preCell.put(0,curCell.get(0));
							preCell.put(1,curCell.get(1));
							preCell.put(2,curCell.get(2));
							curCell.put(0, i);
							curCell.put(1, j);
							curCell.put(2, val);
						} else
							break;
					}
				}
			}
		}
		return cellList;
	}

	@Override
	protected void finalize() throws Throwable {
		releaseDataMatrix();
		isLoaded = false;
	}
	
	@Override
	public void clear() {
		releaseDataMatrix();
	}
}
