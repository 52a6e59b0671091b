package umn.geog.helia;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import umn.geog.helia.landscape.RasterLayer;
import umn.geog.helia.landscape.data.FloatMatrix;

/** Layers and console capture shared by the tests. */
public class TestSupport {

	/** A float layer holding the rows given, top row first, with one map unit per cell. */
	public static RasterLayer<FloatMatrix> layer(double[][] rows) {
		RasterLayer<FloatMatrix> layer = new RasterLayer<FloatMatrix>();
		layer.setDataMatrix(new FloatMatrix(rows[0].length, rows.length));
		layer.setExtent(new double[] {0, 0, rows[0].length, rows.length});
		layer.setDataType(1);
		for (int j = 0; j < rows.length; j++)
			for (int i = 0; i < rows[j].length; i++)
				layer.putValueAt(i, j, rows[j][i]);
		return layer;
	}

	/** A float layer of the given size filled with one value. */
	public static RasterLayer<FloatMatrix> layer(int cols, int rows, double value) {
		double[][] values = new double[rows][cols];
		for (double[] row : values)
			java.util.Arrays.fill(row, value);
		return layer(values);
	}

	public static double[][] values(RasterLayer<?> layer) {
		double[][] rows = new double[layer.getRows()][layer.getCols()];
		for (int j = 0; j < rows.length; j++)
			for (int i = 0; i < rows[j].length; i++)
				rows[j][i] = layer.getValueAt(i, j).doubleValue();
		return rows;
	}

	public interface Action {
		void run() throws Exception;
	}

	/** Runs the action and returns what it printed to standard output. */
	public static String printed(Action action) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			action.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}
}
