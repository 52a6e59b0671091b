/*
 * Checks the contract every BasicMatrix type shares: writes and reads inside the grid, zero in
 * unwritten cells, false for writes outside, a sentinel for reads outside and for any access after
 * release. Further tests check BitMatrix packing across byte boundaries, compare RLCMatrix with
 * FloatMatrix over random writes while checking its run records, and check lines of
 * MatrixTestCase's printed output.
 */
package umn.geog.helia.landscape.data;

import static org.junit.Assert.*;

import java.util.Random;

import org.junit.Test;

import umn.geog.helia.TestSupport;

public class MatrixTest {

	@Test
	public void matricesStoreValuesAndAnswerTheirSentinelOutside() {
		BasicMatrix[] matrices = {new BitMatrix(4, 3), new ByteMatrix(4, 3), new ShortIntMatrix(4, 3),
				new IntegerMatrix(4, 3), new FloatMatrix(4, 3), new RLCMatrix(4, 3)};
		// Sentinels match the matrices in order; assertEquals uses equals, under which Float.NaN
		// equals Float.NaN and the Number type has to match.
		Number[] sentinels = {Float.NaN, Float.NaN, Float.NaN, Integer.MIN_VALUE, Float.NaN, Float.NaN};
		for (int m = 0; m < matrices.length; m++) {
			BasicMatrix matrix = matrices[m];
			assertTrue(matrix.putValue(3, 2, 1));
			assertEquals(1, matrix.getValue(3, 2).intValue());
			assertEquals(0, matrix.getValue(2, 2).intValue());
			assertFalse(matrix.putValue(4, 0, 1));
			assertFalse(matrix.putValue(0, -1, 1));
			// Row 3 is one past the last of 3 rows.
			assertEquals(sentinels[m], matrix.getValue(0, 3));
			matrix.release();
			// After release even the cell written above reads the sentinel, and writes fail.
			assertEquals(sentinels[m], matrix.getValue(3, 2));
			assertFalse(matrix.putValue(0, 0, 1));
		}
	}

	@Test
	public void bitMatrixKeepsNeighbouringBitsApartAcrossBytes() {
		BitMatrix matrix = new BitMatrix(10, 3);
		// cells 7 and 8 lie in different bytes, 8 and 9 in the same one
		matrix.putValue(7, 0, 1);
		// 0.5 reads back as 1, while 0.4 overwrites the 1 at column 9 with 0 and leaves its
		// neighbour at column 8 set.
		matrix.putValue(8, 0, 0.5);
		matrix.putValue(9, 0, 1);
		matrix.putValue(9, 0, 0.4);
		matrix.putValue(9, 2, 1);
		assertEquals(1, matrix.getValue(7, 0));
		assertEquals(1, matrix.getValue(8, 0));
		assertEquals(0, matrix.getValue(9, 0));
		assertEquals(0, matrix.getValue(6, 0));
		assertEquals(1, matrix.getValue(9, 2));
	}

	@Test
	public void rlcMatrixReadsLikeAFloatMatrixAndMergesEqualNeighbours() {
		// A fixed seed makes the 2000 runs repeatable; values from 0 to 2 make runs merge and
		// split often.
		Random random = new Random(7);
		for (int run = 0; run < 2000; run++) {
			int cols = 1 + random.nextInt(5), rows = 1 + random.nextInt(4);
			RLCMatrix rlc = new RLCMatrix(cols, rows);
			FloatMatrix plain = new FloatMatrix(cols, rows);
			for (int k = 0; k < 25; k++) {
				int x = random.nextInt(cols), y = random.nextInt(rows);
				float value = random.nextInt(3);
				assertTrue(rlc.putValue(x, y, value));
				plain.putValue(x, y, value);
			}
			for (int y = 0; y < rows; y++)
				for (int x = 0; x < cols; x++)
					assertEquals(plain.getValue(x, y).floatValue(), rlc.getValue(x, y).floatValue(), 0);
			// Records have strictly rising end indices, and no two neighbours hold equal values.
			for (int r = 1; r < rlc.getRecordNum(); r++) {
				assertTrue(rlc.getRecord(r).getEndIndex() > rlc.getRecord(r - 1).getEndIndex());
				assertNotEquals(rlc.getRecord(r - 1).getValue().floatValue(), rlc.getRecord(r).getValue().floatValue(), 0);
			}
		}
	}

	@Test
	public void rlcMatrixChangesOnlyTheLastCellOfARun() {
		RLCMatrix matrix = new RLCMatrix(4, 3);
		matrix.putValue(3, 2, 5);
		assertEquals(0, matrix.getValue(0, 0).floatValue(), 0);
		assertEquals(5, matrix.getValue(3, 2).floatValue(), 0);
		assertEquals(0, matrix.getValue(2, 2).floatValue(), 0);
	}

	@Test
	public void rlcMatrixComparesValuesOfAnyNumberType() {
		RLCMatrix matrix = new RLCMatrix(4, 3);
		for (int x = 0; x < 4; x++)
			matrix.putValue(x, 1, 7);
		// The 12 cells become runs 0..3 at zero, 4..7 at 7 and 8..11 at zero; a double 0.0 written
		// into the first run compares equal to its stored zero, so there are still 3 records.
		matrix.putValue(1, 0, 0.0);
		assertEquals(3, matrix.getRecordNum());
		assertEquals(7, matrix.getRecord(1).getEndIndex());
	}

	@Test
	public void matrixTestCasePrintsTheCheckerboardAndTheByteMatrix() throws Exception {
		// Output lines are split on newlines and checked at positions 10, 11 and 33.
		String[] lines = TestSupport.printed(() -> MatrixTestCase.main(new String[0])).split("\n");
		assertEquals("0  0  0  0  1  0  1  0  1  0  0  0  0  0  0  0  0  0  0  0", lines[10].trim());
		assertEquals("0  0  0  1  0  1  0  1  0  1  0  0  0  0  0  0  0  0  0  0", lines[11].trim());
		assertEquals("0  4  5  6  7  8  9  10  0  0", lines[33].trim());
	}
}
