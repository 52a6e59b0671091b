package umn.geog.helia.landscape.data;

import java.util.ArrayList;

/**
 * Implementation: RLCMatrix class provides a Run Length Encoded data matrix.<br>
 * &nbsp
 *
 */
public class RLCMatrix extends BasicMatrix {

	/**
	 * All the records in a matrix are stored as an ArrayList sorted in ascending
	 * order of cumulative endIndex
	 */
	protected ArrayList<RLCRecord> recordList;

	/**
	 * Implementation: RLCRecord class holds different record format used to represent
	 * RLC format matrix.
	 * <br>
	 *
	 */
	public class RLCRecord {
		private int endIndex;
		private Number value;

		public RLCRecord( ) { }

		public RLCRecord(int endIndex, Number value) {
			this.endIndex = endIndex;
			this.value = value;
		}

	    /**
	     * Get the cumulative end index of the record.
	     * <br>
	     *
	     */
		public int getEndIndex() {
			return endIndex;
		}

	    /**
	     * Set the cumulative end index of the record.
	     * <br>
	     *
	     */
		public void setEndIndex(int endIndex) {
			this.endIndex = endIndex;
		}

	    /**
	     * Get the value of the record.
	     * <br>
	     *
	     */
		public Number getValue() {
			return value;
		}

	    /**
	     * Set the value of the record.
	     * <br>
	     *
	     */
		public void setValue(Number value) {
			this.value = value;
		}

	}

	public RLCMatrix(int sizeX, int sizeY) {
		initializeMatrix(sizeX, sizeY);
	}

	public boolean initializeMatrix(int sizeX, int sizeY) {
		this.sizeX = Math.max(1, sizeX);
		this.sizeY = Math.max(1, sizeY);

		// The list always ends with one record at the last cell; a fresh 3 by 2 matrix holds a
		// single record with endIndex 5 and value 0.
		RLCRecord lastRecord = new RLCRecord(this.sizeX * this.sizeY - 1, .0f);

		if (recordList == null) {
			recordList = new ArrayList<RLCRecord>(0);
		} else {
			recordList.clear();
		}

		return recordList.add(lastRecord);
	}

	public Number getValue(int x, int y) {
		int recordIndex = findRecord(x, y);
		if (recordIndex == -1) {
			return Float.NaN;
		}
		RLCRecord curRecord = recordList.get(recordIndex);
		return curRecord.getValue();
	}

	public boolean putValue(int x, int y, Number val) {
		// Cells are numbered row by row, so x=2, y=1 in a 3-wide matrix is cell 5.
		int matrixIndex = x + y * sizeX;
		int recordIndex = findRecord(x, y);

		if (recordIndex == -1) {
			return false;
		} else {
			return updateRecord(recordIndex, matrixIndex, val);
		}
	}

	/**
	 * A record covers the cells after the previous record's endIndex up to its own; returns -1
	 * when the cell lies outside the matrix.
	 */
	private int findRecord(int x, int y) {
		if (x < 0 || x >= sizeX || y < 0 || y >= sizeY)
			return -1;
		int index = x + y * sizeX;
		int startFindIndex = 0;
		int endFindIndex = recordList.size() - 1;
		int newFindIndex = 0;
		RLCRecord tmpRecord = null;

		// binary search for the first record whose endIndex covers the cell
		do {
			// Rounds the midpoint down, so start 0 and end 3 give 1; the loop stops once start and
			// end are adjacent.
			newFindIndex = (int) Math.floor((startFindIndex + endFindIndex + 1e-4) / 2);
			tmpRecord = recordList.get(newFindIndex);
			if (tmpRecord.getEndIndex() == index) {
				return newFindIndex;
			} else if (tmpRecord.getEndIndex() > index) {
				endFindIndex = newFindIndex;
			} else {
				startFindIndex = newFindIndex;
			}

		} while (endFindIndex - startFindIndex > 1);

		// Start is checked first so the lowest record covering the cell is returned.
		if (recordList.get(startFindIndex).getEndIndex() >= index) {
			return startFindIndex;
		} else if (recordList.get(endFindIndex).getEndIndex() >= index) {
			return endFindIndex;
		}

		return -1;
	}

	public boolean addIncrementalRecord(RLCRecord record) {
		// The input record would be put at the correct position to keep the
		// ordering of records
		if (record.getEndIndex() == sizeX * sizeY - 1) {
			RLCRecord lastRecord = recordList.get(recordList.size() - 1);
			lastRecord.setValue(record.getValue());
		} else {
			recordList.add(recordList.size() - 1, record);
		}

		return true;
	}

	public boolean addRandomRecord(RLCRecord record) {
		return false;
	}

	/**
	 * RLC matrix specific method, for the record identified by the record index,
	 * insert a new record signifying that the cell value indexed by the matrix
	 * index has been changed to a new value.
	 *
	 * @param recordIndex
	 *            record index in the ArrayList of the record to be changed
	 * @param matrixIndex
	 *            the matrix index of the cell to be changed
	 * @param val
	 *            the new value to be changed to
	 * @return true if the operation succeeded
	 */
	protected boolean updateRecord(int recordIndex, int matrixIndex, Number val) {
		if (recordIndex < 0 || recordIndex >= recordList.size()) {
			return false;
		}

		RLCRecord curRecord = recordList.get(recordIndex);
		long curEndIndex = curRecord.getEndIndex();

		// curRecord.endIndex should not smaller than matrixIndex
		if (curRecord.endIndex < matrixIndex) {
			return false;
		}

		// new value equals current value
		if (sameValue(curRecord.getValue(), val)) {
			return true;
		}

		// At the first position the previous record is the current one itself, and at the last
		// position so is the next.
		RLCRecord previousRecord = recordList.get(Math.max(0, recordIndex - 1));
		long previousEndIndex = previousRecord.getEndIndex();
		RLCRecord nextRecord = recordList.get(Math.min(recordList.size() - 1,
				recordIndex + 1));
		long nextEndIndex = nextRecord.getEndIndex();

		// The first record covers only cell 0; dropping it lets the next run cover cell 0.
		if (recordIndex == 0 && curEndIndex == 0) { // extreme case 1
			if (sameValue(nextRecord.getValue(), val)) {
				recordList.remove(0);
			} else {
				curRecord.setValue(val);
			}
			return true;
		}

		// The last record covers only the final cell, so it can merge into the previous run.
		if (recordIndex == recordList.size() - 1
				&& previousEndIndex == nextEndIndex - 1) { // extreme case 2
			if (sameValue(previousRecord.getValue(), val)) {
				previousRecord.setEndIndex(curRecord.getEndIndex());
				recordList.remove(recordIndex);
			} else {
				curRecord.setValue(val);
			}
			return true;
		}

		if (matrixIndex == previousEndIndex + 1
				&& matrixIndex == curRecord.getEndIndex()) {
			// normal case 1
			if (sameValue(previousRecord.getValue(), val)
					&& sameValue(nextRecord.getValue(), val)) {
				// The second removal at the same position drops the current record, because the
				// list shifted left after the first.
				recordList.remove(recordIndex - 1);
				recordList.remove(recordIndex - 1);
				return true;
			} else if (sameValue(previousRecord.getValue(), val)) {
				previousRecord.setEndIndex(matrixIndex);
				recordList.remove(recordIndex);
				return true;
			} else if (sameValue(nextRecord.getValue(), val)) {
				recordList.remove(recordIndex);
				return true;
			} else {
				curRecord.setValue(val);
				return true;
			}

		}

		if (matrixIndex != previousEndIndex + 1 && matrixIndex != 0) {
			if (matrixIndex == curRecord.getEndIndex()) { // normal case 4.2
				if (sameValue(nextRecord.getValue(), val)) {
					curRecord.setEndIndex(matrixIndex - 1);
				} else {
					RLCRecord rec;
					rec = new RLCRecord(matrixIndex, val);
					recordList.add(recordIndex + 1, rec);
					curRecord.setEndIndex(matrixIndex - 1);
				}
			}

			else { // normal case 4.1
				// Splits the run in three: setting cell 5 in a run of cells 3 to 7 gives records
				// ending at 4, 5 and 7.
				RLCRecord rec;
				rec = new RLCRecord(matrixIndex, val);
				recordList.add(recordIndex, rec);
				rec = new RLCRecord(matrixIndex - 1, curRecord.getValue());
				recordList.add(recordIndex, rec);
			}
			return true;

		}

		// normal case 3
		if (sameValue(previousRecord.getValue(), val)) {
			previousRecord.setEndIndex(matrixIndex);
		} else {
			RLCRecord rec;
			rec = new RLCRecord(matrixIndex, val);
			recordList.add(recordIndex, rec);
		}
		return true;

	}

	/**
	 * Records hold Numbers of any type, so values are compared, not objects.
	 */
	private static boolean sameValue(Number a, Number b) {
		return a.doubleValue() == b.doubleValue();
	}

	/**
	 * RLC matrix specific method, get the number of records in the RLC matrix
	 *
	 * @return the number of records
	 */
	public int getRecordNum() {
		return recordList.size();
	}

	/**
	 * RLC matrix specific method, get a record by its index
	 *
	 * @param index
	 *            record index
	 * @return the corresponding record
	 */
	public RLCRecord getRecord(int index) {
		return recordList.get(index);
	}

	public boolean addIncrementalRecord(int index, float value) {
		return addIncrementalRecord(new RLCRecord(index, value));
	}

	public boolean release() {
		recordList.clear();
		return super.release();
	}

}
