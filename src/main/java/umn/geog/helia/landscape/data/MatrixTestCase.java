/*
 * Writes test patterns into two raster layers, one holding a bit matrix and one a byte matrix,
 * then prints each grid row by row to standard output.
 */
package umn.geog.helia.landscape.data;

import umn.geog.helia.landscape.RasterLayer;

/**
 * The Class MatrixTestCase.
 */
public class MatrixTestCase {
	
	/**
	 * The main method.
	 *
	 * @param args the arguments
	 */
	public static void main(String[] args) {
		RasterLayer<BitMatrix> o = new RasterLayer<BitMatrix>();
		BitMatrix val = new BitMatrix(20, 30);
		o.setDataMatrix(val);
		boolean swit = false;
		for (int i = 3; i < 10; i++) {
			for (int j = 10; j < 15; j++) {
				if (swit) {
					o.putValueAt(i, j, 1f);
				} else {
					o.putValueAt(i, j, 0f);
				}
				// Flipping after every cell, with five cells per column, makes the next column
				// start on the other value, giving a checkerboard that begins with 0 at (3, 10).
				swit = !swit;
			}
		}
		for (int j = 0; j < 30; j++) {
			for (int i = 0; i < 20; i++) {
				System.out.print(o.getValueAt(i, j) + "  ");
			}
			System.out.print("\n\t");
		}

		RasterLayer<ByteMatrix> b = new RasterLayer<ByteMatrix>();
		ByteMatrix bVal = new ByteMatrix(10, 20);
		b.setDataMatrix(bVal);
		for (int i = 1; i < 8; i++) {
			for (int j = 3; j < 10; j++) {
				// Sums run from 4 to 16.
				b.putValueAt(i, j, i + j);
			}
		}

		for (int j = 0; j < 20; j++) {
			for (int i = 0; i < 10; i++) {
				System.out.print(b.getValueAt(i, j) + "  ");
			}
			System.out.print("\n\t");
		}

	}

}
