package umn.geog.helia.gis;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.ComThread;
import com.jacob.com.Variant;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;

import umn.geog.helia.gis.sa.BasicSAInterface;
import umn.geog.helia.landscape.LandscapeLayer;
import umn.geog.helia.landscape.RasterLayer;
import umn.geog.helia.utils.FileTools;

/**
 * 
 * This class encapsulates an interface to the IDRISI GIS software; it uses the JNI-based
 * package 'JACOB' (Java COM Bridge) to connect to the Idrisi COM interface.
 * 
 * Most methods simply perform a certain IDRISI analysis and return true or false (worked or not)
 * 
 */

public class IdrisiGIS extends GISPlatform implements BasicSAInterface {

	/**
	 * Shared by all instances and static methods. It stays null until some constructor has run
	 * initIdrisiCOM.
	 */
	private static ActiveXComponent idrisiCom = null;

	/**
	 * Counts how many instances hold the shared connection. Only the release that brings it to
	 * zero calls ComThread.Release. It is changed only under the class lock.
	 */
	private static int comCount = 0;

	/** Whether this instance holds one count of the shared connection. */
	private boolean comHeld = false;

	/** Initiate a IdrisiGIS class and connect to the Idrisi COM server. */
	public IdrisiGIS() {
		super();
		super.setPlatformName("Idrisi");
		initIdrisiCOM();
	}

	public IdrisiGIS(boolean loadIdrisiCOM) {
		super();
		super.setPlatformName("Idrisi");
		if (loadIdrisiCOM) {
			initIdrisiCOM();
		}
	}

	/**
	 * Opens one COM connection shared by every instance. Later callers only raise comCount. If the
	 * server cannot be reached, the whole JVM exits with -1, so callers never see a half-built
	 * instance.
	 */
	private void initIdrisiCOM() {
		synchronized (IdrisiGIS.class) {
			comHeld = true;
			if (comCount > 0) {
				++comCount;
				return;
			}
			try {
				idrisiCom = new ActiveXComponent("IDRISI32.IdrisiAPIServer");
			} catch (Exception e) {
				System.out.println("\nIdrisiCOM FAILED!: Is Idrisi Running?");
				e.printStackTrace();
				System.exit(-1);
			}
			comCount = 1;
		}
	}

	/**
	 * The distance is truncated toward zero by the int cast, so 250.9 becomes 250. True comes back
	 * when BUFFER ran and, with autoLoad set, the result layer reloads.
	 */
	public boolean buffer(LandscapeLayer sourceLayer, LandscapeLayer resultLayer, double distance,
			boolean autoLoad) {
		try {
			if (buffer(sourceLayer.getStoragePath(), resultLayer.getStoragePath(), (int) distance)) {
				if (autoLoad) {
					if (readLandscapeLayer(resultLayer)) {
						return true;
					}
				} else {
					return true;
				}
			} else {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return false;
	}

	/**
	 * True comes back when DISTANCE ran and, with autoLoad set, the result layer reloads.
	 */
	public boolean distance(LandscapeLayer sourceLayer, LandscapeLayer resultLayer, boolean autoLoad) {
		try {
			if (distance(sourceLayer.getStoragePath(), resultLayer.getStoragePath())) {
				if (autoLoad) {
					if (readLandscapeLayer(resultLayer)) {
						return true;
					}
				} else {
					return true;
				}
			} else {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return false;
	}

	/**
	 * Writes the raster row by row, each row packed little-endian into one reused buffer. Types 0
	 * and 100 take 2 bytes per cell, type 1 takes 4, and types 2 and 101 take 1. For example, 100
	 * columns of type 1 give a 400-byte row. Any other type, or a file that cannot be opened or
	 * written, returns false.
	 */
	public boolean writeLandscapeLayer(LandscapeLayer layer, String fileName) throws IOException {
		if (!(layer instanceof RasterLayer)) {
			System.out.println("IdrisiGIS only supports RasterLayer!");
			return false;
		}

		int dataType = ((RasterLayer) layer).getDataType();

		try {
			/* data change to bytes */
			int dataSize = 1;
			if (dataType == GISConstants.DATATYPE_INTEGER
					|| dataType == GISConstants.DATATYPE_SHORT) {
				dataSize = 2;
			} else if (dataType == GISConstants.DATATYPE_REAL) {
				dataSize = 4;
			} else if (dataType == GISConstants.DATATYPE_BYTE
					|| dataType == GISConstants.DATATYPE_BIT) {
				dataSize = 1;
			} else
				return false;
			FileOutputStream stream = new FileOutputStream(fileName);
			DataOutputStream dataStream = new DataOutputStream(stream);
			int width = ((RasterLayer) layer).getCols();

			byte[] dataRec = new byte[dataSize * width];
			ByteBuffer dataBuffer = ByteBuffer.wrap(dataRec);

			dataBuffer.order(ByteOrder.LITTLE_ENDIAN);

			for (int j = 0; j < ((RasterLayer) layer).getRows(); j++) {
				for (int i = 0; i < ((RasterLayer) layer).getCols(); i++) {
					if (dataType == GISConstants.DATATYPE_INTEGER
							|| dataType == GISConstants.DATATYPE_SHORT) {
						// getValueAt takes column first, then row.
						dataBuffer.putShort(((RasterLayer) layer).getValueAt(i, j).shortValue());
					} else if (dataType == GISConstants.DATATYPE_REAL) {
						dataBuffer.putFloat(((RasterLayer) layer).getValueAt(i, j).floatValue());
					} else if (dataType == GISConstants.DATATYPE_BYTE
							|| dataType == GISConstants.DATATYPE_BIT) {
						dataBuffer.put(((RasterLayer) layer).getValueAt(i, j).byteValue());
					}
				}
				try {
					dataStream.write(dataRec);
				} catch (IOException e) {
					System.err.println("syncGIS: write failed" + fileName + e);
					dataStream.close();
					return false;
				}
				// Rewinds so the next row overwrites the buffer from the start instead of
				// overflowing it.
				dataBuffer.position(0);
			}

			try {
				dataStream.close();
			} catch (IOException e) {
				System.err.println("syncGIS: close failed" + fileName + e);
				return false;
			}
		} catch (FileNotFoundException e) {
			System.err.println("syncGIS error: cannot open " + fileName + "\n" + e);
			return false;
		}
		layer.setSynchronized(true);
		return true;
	}

	/**
	 * Reads the raster row by row into the layer. It uses the doc file fields at index 3 for data
	 * type, 4 for columns, 5 for rows and 9 to 12 for the extent. Any exception, including a parse
	 * or null metadata failure, is logged with a timestamp and returns false.
	 */
	public boolean readLandscapeLayer(LandscapeLayer layer, String fileName) throws IOException {
		if (!(layer instanceof RasterLayer)) {
			System.out.println("IdrisiGIS only supports RasterLayer!");
			return false;
		}

		try {
			@SuppressWarnings("unchecked")
			RasterLayer<?> layerObj = (RasterLayer<?>) layer;

			// check header data needed for reading
			String[] metadata = metaData(fileName);
			int dataType = Integer.parseInt(metadata[3]);

			int i, j;
			int width = Integer.parseInt(metadata[4]); // ncols
			int height = Integer.parseInt(metadata[5]); // nrows
			double[] extent;

			extent = new double[4];
			// The doc file lists xmin, xmax, ymin, ymax, but the layer expects xmin, ymin, xmax,
			// ymax. That is why indices 10 and 11 are swapped here.
			extent[0] = Double.parseDouble(metadata[9]); // xmin
			extent[1] = Double.parseDouble(metadata[11]); // ymin
			extent[2] = Double.parseDouble(metadata[10]); // xmax
			extent[3] = Double.parseDouble(metadata[12]); // ymax
			// The extent is applied before the size check, so a layer rejected for mismatched rows
			// or columns still has its extent changed.
			layerObj.setExtent(extent);

			if (width != layerObj.getCols() || height != layerObj.getRows()) {
				System.out.println("The number of columns or rows don't match!");
				return false;
			}

			/* data change to bytes */

			int dataSize = 1;
			if (dataType == GISConstants.DATATYPE_INTEGER
					|| dataType == GISConstants.DATATYPE_SHORT) {
				dataSize = 2;
			} else if (dataType == GISConstants.DATATYPE_REAL) {
				dataSize = 4;
			} else if (dataType == GISConstants.DATATYPE_BYTE
					|| dataType == GISConstants.DATATYPE_BIT) {
				dataSize = 1;
			} else
				return false;

			// ok to read
			FileInputStream stream = new FileInputStream(fileName);
			DataInputStream dataStream = new DataInputStream(stream);

			byte[] dataRec = new byte[dataSize * width];
			ByteBuffer dataBuffer = ByteBuffer.wrap(dataRec);
			dataBuffer.order(ByteOrder.LITTLE_ENDIAN);
			short tmp;
			tmp = 0;

			for (i = 0; i < height; i++) {
				// A file shorter than the doc file says ends the read with an EOFException.
				dataStream.readFully(dataRec, 0, dataSize * width);

				for (j = 0; j < width; j++)
					try {
						if (dataType == GISConstants.DATATYPE_INTEGER
								|| dataType == GISConstants.DATATYPE_SHORT) {
							layerObj.putValueAt(j, i, Float.valueOf(dataBuffer.getShort()));
						} else if (dataType == GISConstants.DATATYPE_REAL) {
							layerObj.putValueAt(j, i, Float.valueOf(dataBuffer.getFloat()));
						} else if (dataType == GISConstants.DATATYPE_BYTE
								|| dataType == GISConstants.DATATYPE_BIT) {
							// Bytes are read signed, so values are lifted back into 0..255. For
							// example, a stored 0xFF reads as -1 and becomes 255.
							tmp = dataBuffer.get();
							if (tmp < 0)
								tmp += 256;
							layerObj.putValueAt(j, i, Float.valueOf(tmp));
						}
					} catch (BufferUnderflowException e) {
						System.err.println("Error reading file: " + metadata[0]
								+ ": Buffer Empty");
						// A short buffer ends the whole JVM rather than returning false.
						System.exit(-1);
					}
				// Rewinds so the next row is decoded from the start of the reused buffer.
				dataBuffer.position(0);
			}
			dataStream.close();
		} catch (Exception e) {
			Calendar cal = Calendar.getInstance();

			System.err.println(cal.getTime().toLocaleString() + " Fail to read IDIRSI file: "
					+ layer.getStoragePath());
			return false;
		}
		layer.setLoaded(true);
		layer.setSynchronized(true);

		return true;
	}

	/**
	 * These static accessors need a connection opened by a constructor. idrisiCom is null before
	 * that.
	 */
	public static String getProjFile() {
		return idrisiCom.getPropertyAsString("CurrentProjectFileName");
	}

	public static void setProjFile(String fileName) {
		idrisiCom.setProperty("CurrentProjectFileName", fileName);
	}

	public static String getWorkDir() {
		return idrisiCom.invoke("GetWorkingDir").getString();
	}

	public static void setWorkDir(String dirName) {
		// The boolean result of SetWorkingDir is not passed back to the caller.
		idrisiCom.invoke("SetWorkingDir", dirName).getBoolean();
	}

	public static String[] getResDir() {
		int dirCount = idrisiCom.invoke("GetResourceDirCount").getInt();
		String[] resDirList = new String[dirCount];
		for (int i = 0; i < dirCount; i++) {
			// The COM side numbers resource directories from 1, while the returned array starts at
			// 0.
			resDirList[i] = idrisiCom.invoke("GetResourceDir", i + 1).getString();
		}
		return resDirList;
	}

	public static void setResDir(String[] resDirList) {
		// Clears the existing list first, so the project ends up with exactly the given
		// directories, in the given order.
		idrisiCom.invoke("RemoveAllResourceDirs");
		for (int i = 0; i < resDirList.length; i++) {
			idrisiCom.invoke("AddResourceDirToProject", resDirList[i]);
		}
	}

	public static boolean display(String fileName, String symName) {
		Variant vFileName = new Variant(fileName);
		Variant vSymName = new Variant(symName);
		// The same file Variant is passed first and last.
		Variant[] dispArgs = {vFileName, vSymName, GISConstants.zed, GISConstants.zed,
				GISConstants.two, GISConstants.two, GISConstants.zed, GISConstants.vtrue, vFileName};
		if (idrisiCom.invoke("DisplayFile", dispArgs).getInt() != 0) {
			return false;
		}
		return true;
	}

	public static boolean displayLayer(String layerName, String symName) {
		Variant vFileName = new Variant(layerName);
		Variant vSymName = new Variant(symName);
		Variant[] dispArgs = {vFileName, vSymName, GISConstants.zed, GISConstants.zed,
				new Variant(255)};
		if (idrisiCom.invoke("AddLayerToDisplay", dispArgs).getInt() != 0) {
			return false;
		}
		return true;
	}

	/** Release a IdrisiCOM automation. */
	public void release() {
		synchronized (IdrisiGIS.class) {
			// Only the last holder releases the COM thread. Earlier holders just drop their count,
			// and an instance that holds none, unconnected or released already, changes nothing.
			if (!comHeld)
				return;
			comHeld = false;
			--comCount;
			if (idrisiCom != null && comCount == 0) {
				ComThread.Release();
				comCount = 0;
			}
		}
	}

	/**
	 * With force set, the COM thread is released whatever the count. The count is then reset to 0
	 * for every instance. An instance that holds no count changes nothing.
	 */
	public void release(boolean force) {
		synchronized (IdrisiGIS.class) {
			if (!comHeld)
				return;
			comHeld = false;
			--comCount;
			if (idrisiCom != null && (comCount == 0 || force)) {
				ComThread.Release();
				comCount = 0;
			}
		}
	}

	/** Gives back only this instance's count, so the other instances keep the connection. */
	@Override
	protected void finalize() throws Throwable {
		try {
			release();
		} finally {
			super.finalize();
		}
	}

	//
	// Accessor Methods to IDRISI GIS:
	//

	/**
	 * Routine to return metadata from the docfile associated with an input
	 * <code> fileName </code>.
	 * 
	 * @param fileName
	 * @return String[24] array, or null if the file is not found
	 */

	public String[] metaData(String fileName) {
		String metadata[] = new String[24];
		Variant docFile = new Variant();
		Variant param = new Variant();
		Variant errorCode = new Variant(0);
		Variant rslt = new Variant();

		String path = null;
		String fullFile = null;

		if (new File(fileName).exists()) { // using full file name
			fullFile = fileName;
			metadata[0] = new File(fullFile).getParent();
		} else if ((path = FileTools.path(fileName, getWorkDir())) != null) { // in working dir
			fullFile = path + fileName;
			metadata[0] = path;
		} else if ((path = FileTools.path(fileName, getResDir())) != null) { // in resource dirs
			fullFile = path + fileName;
			metadata[0] = path;
		} else { // file not found
			return null;
		}

		if (fileName.endsWith(".rst")) { // IDRISI raster: use its .rdc doc file
			// Only names ending in .rst or .RST get a doc file name. For other names the Variant
			// is left empty.
			docFile.putString(fullFile.replaceAll("\\.rst$", ".rdc"));
		} else if (fileName.endsWith(".RST")) { // upper case raster extension
			docFile.putString(fullFile.replaceAll("\\.RST$", ".rdc"));
		}

		for (int i = 1; i < metadata.length; i++) {
			param.putInt(i);
			rslt = idrisiCom.invoke("GetFromDocFile", docFile, param, errorCode);
			metadata[i] = rslt.toString();
			// Placeholder answers from the doc file become empty strings, so length checks like
			// the one below can spot missing fields.
			if (metadata[i].equals("unknown") || metadata[i].equals("unspecified")) {
				metadata[i] = "";
			}
		}

		// derive the cell size from the extent if it is missing
		if (metadata[21].length() == 0) {
			int col = Integer.parseInt(metadata[4]);
			double minX = Double.parseDouble(metadata[9]);
			double maxX = Double.parseDouble(metadata[10]);
			// For example, xmin 0, xmax 3000 and 100 columns give a cell size of 30.0.
			metadata[21] = Double.toString((maxX - minX) / col);
		}

		return metadata;
	}

	/**
	 * Routine to return the legend category names from the docfile associated with an input
	 * <code> fileName </code>.
	 * 
	 * @param fileName
	 * @return legend category names, or null if the file is not found
	 */

	public String[] legend(String fileName) {
		Variant docFile = new Variant();
		Variant param = new Variant(16); // get the number of catagories
		Variant errorCode = new Variant(0);
		Variant rslt = new Variant();

		String path = null;
		String fullFile = null;

		if (new File(fileName).exists()) { // using full file name
			fullFile = fileName;
		} else if ((path = FileTools.path(fileName, getWorkDir())) != null) { // in working dir
			fullFile = path + fileName;
		} else if ((path = FileTools.path(fileName, getResDir())) != null) { // in resource dirs
			fullFile = path + fileName;
		} else { // file not found
			return null;
		}

		if (fileName.endsWith(".rst")) { // IDRISI raster: use its .rdc doc file
			docFile.putString(fullFile.replaceAll("\\.rst$", ".rdc"));
		} else if (fileName.endsWith(".RST")) { // upper case raster extension
			docFile.putString(fullFile.replaceAll("\\.RST$", ".rdc"));
		}

		rslt = idrisiCom.invoke("GetFromDocFile", docFile, param, errorCode);
		int numCatagories = rslt.toInt();
		String[] legendList = new String[numCatagories];

		param.putInt(17);
		for (int i = 0; i < numCatagories; i++) {
			// For query 17 the third argument carries the category number, not an error code.
			errorCode.putInt(i); // set the catagory number
			rslt = idrisiCom.invoke("GetFromDocFile", docFile, param, errorCode);
			legendList[i] = rslt.toString();
		}
		return legendList;
	}

	/**
	 * Routine to run an Idrisi executable module.
	 * 
	 * @param moduleName
	 *            string name of executable module
	 * @param moduleParams
	 *            string of parameters associated with module
	 * @return true if the module returned a non-zero process id
	 */
	public boolean runModule(String moduleName, String moduleParams) {
		Variant[] moduleArgs = new Variant[8];
		moduleArgs[0] = new Variant(moduleName);
		moduleArgs[1] = new Variant(moduleParams);
		moduleArgs[2] = GISConstants.vtrue; // bAutoClose
		moduleArgs[3] = GISConstants.nul; // bSuccess
		moduleArgs[4] = GISConstants.nul; // nError
		moduleArgs[5] = GISConstants.nul; // strErrorMsg
		moduleArgs[6] = GISConstants.nul; // nErrorParameter
		moduleArgs[7] = GISConstants.vtrue; // bKnownModulesOnly

		int procId = idrisiCom.invoke("RunModule", moduleArgs).getInt();

		if (procId != 0) {
			return true;
		} else {
			return false;
		}
	}

	public int runModuleAsync(String moduleName, String moduleParams) {
		return 0;
	}

	public int runModuleStatus(int processId) {
		return 0;
	}

	/** Fill an area with the a value. */
	public boolean update(String imageName, String imageValue, int col, int row) {
		// A single cell is updated by giving the same row and column as both start and end. Rows
		// come before columns in the parameter string.
		String params = imageName + "*" + imageValue + "*" + row + "*" + row + "*" + col + "*" + col;
		return runModule("UPDATE", params);
	}

	/** Fill an area with the a value. */
	public boolean update(String imageName, String imageValue, int startCol, int startRow,
			int endCol, int endRow) {
		String params = imageName + "*" + imageValue + "*" + startRow + "*" + endRow + "*"
				+ startCol + "*" + endCol;
		return runModule("UPDATE", params);
	}

	//
	// Analysis Layer operation methods
	//

	public boolean create(String imageName, int dataType, int initValue, int ncol, int nrow,
			String refSys, String refUnit, double minX, double maxX, double minY, double maxY,
			double unitDist, String valUnit) {
		// Shifts 0..2 to the module's 1..3, so a dataType of 1 is sent as 2. Anything outside that
		// range returns false before the module runs.
		dataType++;
		if (dataType < 1 || dataType > 3)
			return false;
		String params = imageName + "*" + dataType + "*" + 1 + "*" + initValue + "*" + 2 + "*"
				+ ncol + "*" + nrow + "*" + refSys + "*" + refUnit + "*" + minX + "*" + maxX + "*"
				+ minY + "*" + maxY + "*" + unitDist + "*" + valUnit;
		return runModule("INITIAL", params);
	}

	public boolean create(String imageName, String defImageName, int dataType, int initValue) {
		dataType++;
		if (dataType < 1 || dataType > 3)
			return false;
		String params = imageName + "*" + dataType + "*" + 1 + "*" + initValue + "*" + 1 + "*"
				+ defImageName + "*";
		return runModule("INITIAL", params);
	}

	public boolean copy(String srcFile, String dstFile) {
		String params = srcFile + "*" + dstFile;
		return runModule("COPY", params);
	}

	public boolean asc2Native(String fileName, String newFileName, String refSys, String units,
			int cellSize) {
		String params = "4*" + fileName + "*" + newFileName + "*" + 1 + "*" + refSys + "*" + units
				+ "*" + cellSize;
		return runModule("ARCRASTER", params);
	}

	public boolean native2Asc(String fileName, String newFileName) {
		String params = "2*" + fileName + "*" + newFileName;
		return runModule("ARCRASTER", params);
	}

	/**
	 * project - reprojects a raster image to a second defines coordinate system.
	 * <p>
	 * 
	 * @param dataType
	 *            0 if raster dataset, 1 if vector dataset
	 * @param inFile
	 *            file name of input file
	 * @param inRef
	 *            reference system of the input file
	 * @param outFile
	 *            file name of output file
	 * @param outRef
	 *            reference system of the output file
	 * @param optArgs
	 *            optional arguments passed as a string (optional)
	 */
	public boolean project(int dataType, String inFile, String inRef, String outFile, String outRef,
			String optArgs) {
		String params = dataType + "*" + inFile + "*" + inRef + "*" + outFile + "*" + outRef;
		if (optArgs != null) {
			params += "*" + optArgs;
		}
		return runModule("PROJECT", params);
	}

	//
	// Analysis Surface methods
	//

	public boolean viewshed(String surfaceImage, String viewpointImage, int distance, int height,
			String viewshedImage, int viewshedType) {
		// Clamps the type into 1..2, so 0 becomes 1 and 5 becomes 2.
		if (viewshedType > 2)
			viewshedType = 2;
		if (viewshedType < 1)
			viewshedType = 1;
		String params = surfaceImage + "*" + viewpointImage + "*" + distance + "*" + height + "*"
				+ viewshedImage + "*" + viewshedType;
		return runModule("VIEWSHED", params);
	}

	//
	// analysis methods
	//

	/**
	 * Routine to sample a random or regularly spaced subset of values from the current reference
	 * image or resource file.
	 * 
	 * 
	 * @param referenceImage
	 * @param sampleImage
	 * @param sampleScheme
	 *            1(random) or 2(regular)
	 * @return boolean
	 */
	public boolean sample(String referenceImage, String sampleImage, int sampleScheme, int numPoints) {

		// create sampleImage based on referenceImage with values zero
		if (!create(sampleImage, referenceImage, Integer.parseInt(metaData(referenceImage)[3]), 0))
			return false;

		// generate random sample points
		String params = referenceImage + "*" + sampleScheme + "*" + numPoints + "*" + "vct-"
				+ sampleImage;
		if (!runModule("SAMPLE", params))
			return false;

		// convert sample to raster form using MIN value service
		params = "1*1*" + "vct-" + sampleImage + "*" + sampleImage + "*" + 3;
		if (!runModule("RASTERVECTOR", params))
			return false;

		return true;
	}

	//
	// analysis layer (SA) methods
	//

	/**
	 * This routine converts a point image (raster image with the value of 1 for point locations, other
	 * values are 0) to a Euclidean buffer image at the specified width.
	 * 
	 * @param sourceImage
	 * @param bufferImage
	 * @param width
	 *            buffer width in defined reporting units (i.e. 500, 1000)
	 * @return boolean
	 */
	public boolean buffer(String sourceImage, String bufferImage, int width) {
		String params = sourceImage + "*" + bufferImage + "*" + 1 + "*" + 1 + "*" + 0 + "*" + width;
		return runModule("BUFFER", params);
	}

	/**
	 * (Spatial Overlay analysis on the value of <code> firstImage </code> and
	 * <code> secondImage </code>, using method <code> operation</code>
	 * 
	 * @param firstImage
	 *            , input name for first layer
	 * @param secondImage
	 *            , input name for second layer
	 * @param newImage
	 *            , name for output layer
	 * @param operation
	 *            , 3: Overlay Difference: first - second 7: Overlay Cover: Idrisi defined routine 8:
	 *            Overlay Count: Occurance of distinct layers 10: Overlay Sum: first + second 12:
	 *            Overlay Multiple: first * second 13: Overlay Divide: first / second 15: Overlay
	 *            Average: avg(fisrt, second) 19: Overlay Variance: var(first, second) 20: Overlay
	 *            Deviation: dev(first, second) 21: Overlay Minimum: min(first, second) 22: Overlay
	 *            Maximum: max(first, second)
	 * @return boolean, <code> true </code> if all are fine; <code> false </code> if encounter error
	 *         in the overlay
	 */
	public boolean overlay(String firstImage, String secondImage, String newImage, int operation) {
		String params = operation + "*" + firstImage + "*" + secondImage + "*" + newImage;
		return runModule("OVERLAY", params);
	}

	public boolean cellatom(String srcImage, String filterFile, String reclassFile,
			int numIterations, int dispOption, String outputPrefix) {

		String params = srcImage + "*" + filterFile + "*" + reclassFile + "*" + numIterations + "*"
				+ dispOption + "*" + outputPrefix;

		return runModule("CELLATOM", params);
	}

	public boolean crosstab(String firstImg, String secondImg, String crossImg) {

		String params = firstImg + "*" + secondImg + "*" + 1 + "*" + crossImg;

		return runModule("CROSSTAB", params);
	}

	/**
	 * This routine uses the Idrisi reclass tool to reclassify values in a source image.
	 * 
	 * 
	 * @param inFile
	 *            source image
	 * @param outFile
	 *            new image
	 * @param rcFile
	 *            file containing reclass values - format:
	 *            <code>[lower value] [upper value] [code] [desc]</code>
	 * @return boolean
	 */
	public boolean reclass(String inFile, String outFile, String rcFile) {
		if (rcFile.endsWith("rcl")) {
			rcFile = rcFile.replaceAll("\\.asc$", ".rst");
		}
		String params = "i*" + inFile + "*" + outFile + "*" + 3 + "*" + rcFile;
		return runModule("RECLASS", params);
	}

	/**
	 * This routine uses the Idrisi reclass tool to reclassify values in a source image.
	 * 
	 * 
	 * @param inFile
	 *            source image
	 * @param outFile
	 *            new image
	 * @param classList
	 *            list of class values to reclassify
	 * @param numClasses
	 *            number of classes to reclassify
	 * @return boolean
	 */
	public boolean reclass(String inFile, String outFile, String classList, int numClasses) {
		String params = "I*" + inFile + "*" + outFile + "*" + 2 + "*" + classList + "*" + "-9999"
				+ "*" + 1;
		return runModule("RECLASS", params);
	}

	/**
	 * This routine uses the Idrisi assign tool to assign values in a source image.
	 * 
	 * @param inFile
	 *            source image
	 * @param outFile
	 *            new image
	 * @param valuesFile
	 *            assignment file
	 * @return boolean
	 */
	public boolean assign(String inFile, String outFile, String valuesFile) {
		String params = inFile + "*" + outFile + "*" + valuesFile;
		return runModule("ASSIGN", params);
	}

	/** Perform linear stretch (not supported, always returns false) */
	public boolean stretchLinear() {
		return false;
	}

	/**
	 * This routine generates a texture image. Each option uses a square kernel whose size must be
	 * specified.
	 * <p>
	 * 
	 * @param inFile
	 *            input file
	 * @param outFile
	 *            output file
	 * @param textureType
	 *            1 through 9 corresponding to range, diversity, range, max, min, standard deviation,
	 *            deviation from mean, shannon, and weiner contrast, respectively
	 * @param kernelSize
	 *            kernel radius (the overall kernel size will be 2r+1
	 * @param textureArg
	 *            index number of the image to compute the texture of, or a fraction number to use for
	 *            Weiner Contrast method
	 * @return true or false
	 */
	public boolean texture(String inFile, String outFile, int textureType, int kernelSize,
			int textureArg) {
		if (textureType < GISConstants.TEXTURE_low || textureType > GISConstants.TEXTURE_high)
			return false;
		String params = textureType + "*" + inFile + "*" + outFile;
		// Types 1 and 9 send both the argument and the kernel size, and type 8 sends only the
		// argument. All other types send "#" in the argument slot, followed by the kernel size.
		if (textureType == 1 || textureType == 8 || textureType == 9) { // single index or some float
			// argument
			if (textureType == 1 || textureType == 9) {
				params += "*" + textureArg + "*" + kernelSize;
			} else {
				params += "*" + textureArg;
			}
		} else {
			params += "*" + "#*" + kernelSize;
		}
		return runModule("TEXTURE", params);
	}

	/**
	 * This module is a global function for transforming the values in a surface image. The user is
	 * given a choice of 15 functions, ranging from square-root to logarithm.
	 * 
	 * @param inFile
	 * @param outFile
	 * @param type
	 *            1=sqrt, 2=square, 3=sin, 4=sinh, 5=cos, 6=cosh, 7=tan, 8=tanh 9=log, 10=log10,
	 *            11=exp, 12=exp10 13=Real(inverse), 14=Imaginary, 15= tolerance test
	 */
	public boolean transform(String inFile, String outFile, int type) {
		if (type < GISConstants.TRANSFORM_low || type > GISConstants.TRANSFORM_high)
			return false;
		String params = inFile + "*" + outFile + "*" + type;
		return runModule("TRANSFORM", params);
	}

	/**
	 * Filtering is not supported; this routine always returns false.
	 * 
	 * @param type
	 *            filter operation number (1 - 13)
	 * @return false
	 */
	public boolean filter(String infile, String outfile, int type) {
		// Returns false for every type, in range or not.
		if (type < GISConstants.FILTER_low || type > GISConstants.FILTER_high)
			return false;

		return false;
	}

	/**
	 * This routine applies a scalar operation with a given value to all values in an input image.
	 * 
	 * @param inFile
	 *            input file
	 * @param outFile
	 *            output file
	 * @param type
	 *            operation type (1 - 5)
	 * @param value
	 *            scalar value
	 * @return true or false
	 */
	public boolean scalar(String inFile, String outFile, int type, double value) {
		if (type < GISConstants.SCALAR_low || type > GISConstants.SCALAR_high)
			return false;
		String params = inFile + "*" + outFile + "*" + type + "*" + value;
		return runModule("SCALAR", params);
	}

	/* Surface */

	public boolean distance(String inFile, String outFile) {
		String params = inFile + "*" + outFile;
		return runModule("DISTANCE", params);
	}

}
