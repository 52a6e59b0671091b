package umn.geog.helia.gis;

import com.esri.arcgis.datasourcesraster.IRasterBand;
import com.esri.arcgis.datasourcesraster.IRasterBandCollection;
import com.esri.arcgis.datasourcesraster.IRasterBandCollectionProxy;
import com.esri.arcgis.datasourcesraster.IRasterProps;
import com.esri.arcgis.datasourcesraster.IRasterPropsProxy;
import com.esri.arcgis.datasourcesraster.IRasterWorkspace;
import com.esri.arcgis.datasourcesraster.IRasterWorkspaceProxy;
import com.esri.arcgis.datasourcesraster.Raster;
import com.esri.arcgis.datasourcesraster.RasterDataset;
import com.esri.arcgis.datasourcesraster.RasterWorkspace;
import com.esri.arcgis.datasourcesraster.RasterWorkspaceFactory;
import com.esri.arcgis.geoanalyst.IRasterAnalysisEnvironment;
import com.esri.arcgis.geoanalyst.IRasterAnalysisEnvironmentProxy;
import com.esri.arcgis.geoanalyst.ISurfaceOp;
import com.esri.arcgis.geoanalyst.RasterSurfaceOp;
import com.esri.arcgis.geodatabase.IDataset;
import com.esri.arcgis.geodatabase.IGeoDataset;
import com.esri.arcgis.geodatabase.IRasterDataset;
import com.esri.arcgis.geodatabase.ISaveAs;
import com.esri.arcgis.geodatabase.IWorkspace;
import com.esri.arcgis.geodatabase.IWorkspaceFactory;
import com.esri.arcgis.geodatabase.IWorkspaceProxy;
import com.esri.arcgis.geometry.IEnvelope;
import com.esri.arcgis.spatialanalyst.IDistanceOp;
import com.esri.arcgis.spatialanalyst.IMathOp;
import com.esri.arcgis.spatialanalyst.RasterDistanceOp;
import com.esri.arcgis.spatialanalyst.RasterMathOps;
import com.esri.arcgis.system.AoInitialize;
import com.esri.arcgis.system.EngineInitializer;
import com.linar.jintegra.Cleaner;

import java.io.File;
import java.io.IOException;

import umn.geog.helia.landscape.LandscapeLayer;
import umn.geog.helia.landscape.RasterLayer;
import umn.geog.helia.landscape.VectorLayer;
import umn.geog.helia.landscape.data.AOMatrix;

/**
 * class for ESRI ArcGIS ArcObjects.
 */
public class ArcObjectsGIS extends GISPlatform {

	private static boolean initialized = false;

	/**
	 * A failure in init() is printed, not thrown, so the object is still created.
	 */
	public ArcObjectsGIS() {
		super();
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Initialization runs once per JVM through the static flag. release() clears the flag, so the
	 * next construction initializes the engine and takes the license again.
	 */
	protected static void init() throws IOException {
		if (initialized == false) {
			EngineInitializer.initializeEngine();
			licenseCheckOut();
			initialized = true;
		}
	}

	/**
	 * following method add the two rasters and write the output raster to the
	 * specified location and return newly created raster (cell-by-cell) here
	 * inPath is the path to raster files and outPath is the location output
	 * raster will be written to
	 * 
	 * @param inPath
	 * @param inRaster1
	 * @param inRaster2
	 * @param outPath
	 * @return raster
	 * @throws IOException
	 */
	public static Raster addRasters(String inPath, String inRaster1,
			String inRaster2, String outPath) throws IOException {

		// Define a RasterWorkspaceFactory
		IWorkspaceFactory rasWkspFact = new RasterWorkspaceFactory();

		// Open the raster workspace and cast
		// to the IRasterWorkspace interface
		IRasterWorkspace inRasWksp = new IRasterWorkspaceProxy(rasWkspFact
				.openFromFile(inPath, 0));

		// Open the output raster workspace and cast
		// to the IWorkspace interface
		IWorkspace outRasWksp = new IWorkspaceProxy(rasWkspFact.openFromFile(
				outPath, 0));

		// Open the RasterDatasets
		RasterDataset inRDS1 = new RasterDataset(inRasWksp
				.openRasterDataset(inRaster1));

		RasterDataset inRDS2 = new RasterDataset(inRasWksp
				.openRasterDataset(inRaster2));

		// Define the IMathOp interface
		// and cast to the IRasterAnalysisEnvironment interface
		IMathOp mathOp = new RasterMathOps();
		// The proxy wraps the same mathOp object, so the output workspace set on rEnv applies to
		// plus().
		IRasterAnalysisEnvironment rEnv = new IRasterAnalysisEnvironmentProxy(
				mathOp);

		// Define the output workspace
		rEnv.setOutWorkspaceByRef(outRasWksp);

		// Execute the IMathOp
		return new Raster(mathOp.plus(inRDS1, inRDS2));
	}

	/**
	 * writes slope data to specified file from the input. here aSrcPath is the
	 * path to elevation raster aSrcName is the name of elevation raster
	 * 
	 * @param aSrcPath
	 * @param aSrcName
	 * @param aOutPath
	 *            output location
	 * @return slope output raster
	 * @throws IOException
	 */

	public static Raster buildSlope(String aSrcPath, String aSrcName,
			String aOutPath) throws IOException {

		// Define a RasterWorkspaceFactory
		IWorkspaceFactory rasWkspFactory = new RasterWorkspaceFactory();
		// Open the ESRI Grid workspace
		RasterWorkspace rasWksp = new RasterWorkspace(rasWkspFactory
				.openFromFile(aSrcPath, 0));
		// Open the input RasterDataset
		RasterDataset rasDataset = new RasterDataset(rasWksp
				.openRasterDataset(aSrcName));
		// Define the ISurfaceOp interface
		// and cast to the IRasterAnalysisEnvironment interface
		ISurfaceOp surOp = new RasterSurfaceOp();
		// The output workspace must be set on this environment before slope() runs, because the
		// result is written there.
		IRasterAnalysisEnvironment rasEnv = new IRasterAnalysisEnvironmentProxy(
				surOp);
		// Define the output workspace
		IWorkspaceFactory wkspfactory = new RasterWorkspaceFactory();
		IWorkspace wksp = new IWorkspaceProxy(wkspfactory.openFromFile(
				aOutPath, 0));
		// Define the output workspace
		rasEnv.setOutWorkspaceByRef(wksp);
		// Execute the ISurfaceOp
		return new Raster(surOp.slope(rasDataset, 1, null));

	}

	/**
	 * creates contour list to be written to format specified by output path and
	 * file name.
	 * 
	 * @param pathName
	 * @param fileName
	 * @param outputPath
	 * @return
	 * @exception java.io.IOException
	 */

	public static IGeoDataset createContourList(String pathName,
			String fileName, String outputPath) throws IOException {

		RasterSurfaceOp pSurfaceOp = new RasterSurfaceOp();

		// open the raster workspace
		IWorkspaceFactory rasterWkspFactory = new RasterWorkspaceFactory();
		RasterWorkspace rasterWksp = new RasterWorkspace(rasterWkspFactory
				.openFromFile(pathName, 0));
		RasterDataset rasterDataset = new RasterDataset(rasterWksp
				.openRasterDataset(fileName));

		// RasterSurfaceOp also implements the analysis environment interface, so it can be
		// assigned here without a proxy.
		IRasterAnalysisEnvironment pEnv = pSurfaceOp;
		IWorkspaceFactory outRasWkspFactory = new RasterWorkspaceFactory();
		RasterWorkspace outRasWksp = new RasterWorkspace(outRasWkspFactory
				.openFromFile(outputPath, 0));
		pEnv.setOutWorkspaceByRef(outRasWksp);
		// Vector output from contourList is named with this prefix in the output workspace.
		pEnv.setDefaultOutputVectorPrefix("ContourList");

		// the contour values to be created
		double pcntList[] = { 25.0, 50.0, 100.0, 200.0, 300.0 };

		// One contour is made at each value in pcntList.
		return pSurfaceOp.contourList(rasterDataset, pcntList);

	}

	public static IGeoDataset calculateCostDist(String aSrcPath,
			String aSrcName, String aOutPath) throws IOException {

		// Define a RasterWorkspaceFactory
		IWorkspaceFactory rasWkspFactory = new RasterWorkspaceFactory();
		// Open the ESRI Grid workspace
		RasterWorkspace rasWksp = new RasterWorkspace(rasWkspFactory
				.openFromFile(aSrcPath, 0));

		// Open the input RasterDataset
		RasterDataset rasDataset = new RasterDataset(rasWksp
				.openRasterDataset(aSrcName));
		// The same dataset is opened a second time and passed as the second argument to
		// costDistance.
		RasterDataset rasDataset2 = new RasterDataset(rasWksp
				.openRasterDataset(aSrcName));
		// Define the IDistanceOp interface
		// and cast to the IRasterAnalysisEnvironment interface
		IDistanceOp distOp = new RasterDistanceOp();
		IRasterAnalysisEnvironment rasEnv = new IRasterAnalysisEnvironmentProxy(
				distOp);

		// Define the output workspace
		IWorkspaceFactory wkspfactory = new RasterWorkspaceFactory();
		IWorkspace wksp = new IWorkspaceProxy(wkspfactory.openFromFile(
				aOutPath, 0));
		rasEnv.setOutWorkspaceByRef(wksp);
		// Execute the IDistanceOp
		return distOp.costDistance(rasDataset, rasDataset2, null, null);

	}

	/*
	 * This method calculates the Euclidean distance of the given DEM and
	 * returns the raster containing the details about it.
	 */
	public static IGeoDataset calculateEucDist(String aSrcPath,
			String aSrcName, String aOutPath) throws IOException {

		// Define a RasterWorkspaceFactory
		IWorkspaceFactory rasWkspFactory = new RasterWorkspaceFactory();
		// Open the ESRI Grid workspace
		RasterWorkspace rasWksp = new RasterWorkspace(rasWkspFactory
				.openFromFile(aSrcPath, 0));
		// Open the input RasterDataset
		RasterDataset rasDataset = new RasterDataset(rasWksp
				.openRasterDataset(aSrcName));

		// Define the IDistanceOp interface
		// and cast to the IRasterAnalysisEnvironment interface
		IDistanceOp distOp = new RasterDistanceOp();
		IRasterAnalysisEnvironment rasEnv = new IRasterAnalysisEnvironmentProxy(
				distOp);
		// Define the output workspace
		IWorkspaceFactory wkspfactory = new RasterWorkspaceFactory();
		IWorkspace wksp = new IWorkspaceProxy(wkspfactory.openFromFile(
				aOutPath, 0));
		rasEnv.setOutWorkspaceByRef(wksp);
		// Execute the IDistanceOp
		return distOp.eucDistance(rasDataset, null, null);

	}

	protected static void licenseCheckOut() throws IOException {
		AoInitialize aoInit = new AoInitialize();
		// Try the product licenses in turn until the grid extension can be
		// checked out
		if (aoInit.isExtensionCodeAvailable(10, 10) == 10) {
			aoInit.initialize(10);
			aoInit.checkOutExtension(10);
		} else if (aoInit.isExtensionCodeAvailable(60, 10) == 10) {
			aoInit.initialize(60);
			aoInit.checkOutExtension(10);
		} else if (aoInit.isExtensionCodeAvailable(50, 10) == 10) {
			aoInit.initialize(50);
			aoInit.checkOutExtension(10);
		} else if (aoInit.isExtensionCodeAvailable(40, 10) == 10) {
			aoInit.initialize(40);
			aoInit.checkOutExtension(10);
		} else {
			// If no product passes, the whole JVM ends with status 0. No exception reaches the
			// caller.
			System.out
					.println(" Program Exit: Unable to check out Grid Extension ");
			System.exit(0);
		}
	}

	/**
	 * This blocks until the external program exits. Errors are printed and not rethrown.
	 */
	public void updateDisplay() {
		String path = "C:\\WorkSpace\\user0001\\HELIA\\data\\Box_200.shp";
		try {
			Process p = Runtime.getRuntime().exec(
					"Refresh.exe " + path);
			p.waitFor();
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Read a landscape layer from a vector/raster storage.
	 * 
	 * This should be a factory method.
	 * 
	 * @param layer
	 *            the abstract landscape layer
	 * @param fileName
	 *            The file name of the landscape layer. 
	 * @return <i>true</i> if successfully read layer
	 * @exception IOException
	 */
	@Override
	public boolean readLandscapeLayer(LandscapeLayer layer, String fileName)
			throws IOException {
		// Vector layers are not read; the caller gets false and the layer stays unloaded.
		if (layer instanceof VectorLayer) {
			return false;
		} else if (layer instanceof RasterLayer) {
			IWorkspaceFactory rasWkspFactory = new RasterWorkspaceFactory();
			// Open the ESRI Grid workspace
			String aSrcPath = new File(fileName).getParentFile().getPath();
			// Derive the dataset name by deleting the parent-path text and then every slash. For
			// example, "C:\data\dem" has parent "C:\data", which leaves "\dem" and then "dem".
			// fileName must contain a directory part; otherwise getParentFile() returns null and
			// this throws a NullPointerException.
			String aSrcName = fileName.replace(aSrcPath, "");
			aSrcName = aSrcName.replace("\\", "");// remove the slash
			aSrcName = aSrcName.replace("/", "");

			RasterWorkspace rasWksp = new RasterWorkspace(rasWkspFactory
					.openFromFile(aSrcPath, 0));
			IRasterDataset dataSet = new RasterDataset(rasWksp
					.openRasterDataset(aSrcName));
			IRasterBandCollection rasterCol = new IRasterBandCollectionProxy(
					dataSet);
			// Only the first band is used; its properties stand for the whole raster.
			IRasterBand band = rasterCol.item(0);
			IRasterProps rasProps = new IRasterPropsProxy(band);

			@SuppressWarnings("unchecked")
			RasterLayer<AOMatrix> layerObj = (RasterLayer<AOMatrix>) layer;
			AOMatrix matrix = layerObj.getDataMatrix();
			matrix.setDataSet(dataSet);
			matrix.setSizeX(rasProps.getWidth());
			matrix.setSizeY(rasProps.getHeight());

			// The pixel type is read before rasProps is released below; after the release it can
			// no longer be queried.
			int dataType = rasProps.getPixelType();
			// Release the COM objects no longer needed
			Cleaner.release(rasProps);
			Cleaner.release(band);
			Cleaner.release(rasterCol);
			Cleaner.release(rasWksp);
			// Set the property of the layer
			layerObj.setDataType(dataType);
			// Set the extent according to the data
			IEnvelope extent = ((RasterDataset) dataSet).getExtent();
			double[] ext = new double[4];
			ext[0] = extent.getXMin();
			ext[1] = extent.getYMin();
			ext[2] = extent.getXMax();
			ext[3] = extent.getYMax();
			layerObj.setExtent(ext);
			// This uses the sizes just copied into the matrix from the band properties, so it is
			// the raster's own width and height.
			double cellSizeX = (ext[2] - ext[0]) / matrix.getSizeX();
			double cellSizeY = (ext[3] - ext[1]) / matrix.getSizeY();
			// Cells must be square to within 1e-08. For example, an extent 1000 wide over 100
			// columns and 500 high over 50 rows gives 10 and 10, which passes. The layer's data
			// set, size, type and extent are already set when this returns false.
			if (Math.abs(cellSizeX - cellSizeY) >= 1e-08) {
				System.out.println("Error: the cell is not square... ");
				return false;
			}
			layer.setLoaded(true);
			layer.setSynchronized(true);
		} else
			return false;
		return true;
	}

	/**
	 * Read a landscape layer from a vector/raster storage as a numeric matrix.
	 * Only numeric type matrix is accepted. (Calling this method just avoids the
	 * saving the data to a 'Dataset' type matrix and freeing the memory for
	 * debug purpose)
	 * 
	 * @param layer
	 *            the abstract landscape layer
	 * @param fileName
	 *            The file name of the landscape layer.
	 * @return <i>true</i> if successfully read layer
	 * @exception IOException
	 */
	public boolean readLandscapeLayerNumeric(LandscapeLayer layer,
			String fileName) throws IOException {
		if (layer instanceof VectorLayer) {
			return false;
		} else if (layer instanceof RasterLayer) {
			IWorkspaceFactory rasWkspFactory = new RasterWorkspaceFactory();
			// Open the ESRI Grid workspace
			String aSrcPath = new File(fileName).getParentFile().getPath();
			String aSrcName = fileName.replace(aSrcPath, "");
			aSrcName = aSrcName.replace("\\", "");// remove the slash
			aSrcName = aSrcName.replace("/", "");
			RasterWorkspace rasWksp = new RasterWorkspace(rasWkspFactory
					.openFromFile(aSrcPath, 0));
			IRasterDataset dataSet = new RasterDataset(rasWksp
					.openRasterDataset(aSrcName));
			IRasterBandCollection rasterCol = new IRasterBandCollectionProxy(
					dataSet);
			IRasterBand band = rasterCol.item(0);
			IRasterProps rasProps = new IRasterPropsProxy(band);

			// A wildcard type is enough here, because only size, type and extent are used and not
			// the matrix.
			RasterLayer<?> layerObj = (RasterLayer<?>) layer;
			// Set the property of the layer
			int dataType = rasProps.getPixelType();
			layerObj.setDataType(dataType);

			// Check the extent information
			IEnvelope extent = ((RasterDataset) dataSet).getExtent();
			double[] ext = new double[4];
			ext[0] = extent.getXMin();
			ext[1] = extent.getYMin();
			ext[2] = extent.getXMax();
			ext[3] = extent.getYMax();
			layerObj.setExtent(ext);
			double cellSizeX = (ext[2] - ext[0]) / rasProps.getWidth();
			double cellSizeY = (ext[3] - ext[1]) / rasProps.getHeight();
			if (Math.abs(cellSizeX - cellSizeY) >= 1e-08) {
				System.out.println("Error: the cell is not square... ");
				Cleaner.release(rasProps);
				Cleaner.release(band);
				Cleaner.release(rasterCol);
				Cleaner.release(rasWksp);
				Cleaner.release(dataSet);
				return false;
			}
			// The layer's own grid must match the band exactly. The extent and data type are
			// already set on the layer when this returns false.
			if (layerObj.getCols() != rasProps.getWidth()
					|| layerObj.getRows() != rasProps.getHeight()) {
				System.out.println(fileName
						+ ": the width and height don't match the dataset ...");
				System.out.println(layerObj.getCols() + "!="
						+ rasProps.getWidth() + " and/or " + layerObj.getRows()
						+ "!=" + rasProps.getHeight());
				Cleaner.release(rasProps);
				Cleaner.release(band);
				Cleaner.release(rasterCol);
				Cleaner.release(rasWksp);
				Cleaner.release(dataSet);
				return false;
			}

			// Release the COM objects no longer needed
			Cleaner.release(rasProps);
			Cleaner.release(band);
			Cleaner.release(rasterCol);
			Cleaner.release(rasWksp);

			// Get the value from Data set to layer data
			AOMatrix tmpMatrix = new AOMatrix(layerObj.getCols(), layerObj
					.getRows());
			tmpMatrix.setDataSet(dataSet);
			tmpMatrix.getValue(layerObj);
			// Release the Data set
			Cleaner.release(dataSet);

			layer.setLoaded(true);
			layer.setSynchronized(true);
		} else
			return false;
		return true;
	}

	/**
	 * Writes a landscape layer to a raster storage on disk with given raster
	 * format.
	 * 
	 * @param layer
	 *            the abstract landscape layer
	 * @param fileName
	 *            The file name of the landscape layer.
	 * @param format
	 *            the raster format to save as
	 * @return <i>true</i> if successfully wrote layer
	 * @exception IOException
	 */
	@SuppressWarnings("unchecked")
	public boolean writeLandscapeLayer(LandscapeLayer layer, String fileName,
			String format) throws IOException {
		// The layer must be a RasterLayer holding an AOMatrix; any other layer throws a
		// ClassCastException.
		RasterLayer<AOMatrix> layerObj = (RasterLayer<AOMatrix>) layer;
		AOMatrix matrix = layerObj.getDataMatrix();
		IRasterDataset dataSet = matrix.getMatrix();
		// A data set that cannot be copied is never written, and this returns false.
		if (!dataSet.canCopy()) {
			return false;
		}
		// Same path, ignoring case, and same format means the data is already stored there, so
		// nothing is written.
		if (fileName.equalsIgnoreCase(layer.getStoragePath())
				&& format.equalsIgnoreCase(dataSet.getFormat())) {
			return true;
		}
		IWorkspaceFactory rasWkspFactory = new RasterWorkspaceFactory();
		// Open the ESRI Grid workspace
		String aSrcPath = new File(fileName).getParentFile().getPath();
		String aSrcName = fileName.replace(aSrcPath, "");
		aSrcName = aSrcName.replace("\\", "");// remove the slash
		aSrcName = aSrcName.replace("/", "");

		IWorkspace rasWksp = new RasterWorkspace(rasWkspFactory
				.openFromFile(aSrcPath, 0));
		// This returns false before saving when the data set cannot be saved in the requested
		// format.
		if (!((ISaveAs) dataSet).canSaveAs(format)) {
			Cleaner.release(rasWksp);
			return false;
		}
		// Saved under the derived name inside the parent directory's workspace.
		IDataset dtSet = ((ISaveAs) dataSet).saveAs(aSrcName, rasWksp, format);
		// A null result from saveAs is reported as a failed write.
		if (dtSet == null) {
			Cleaner.release(dtSet);
			Cleaner.release(rasWksp);
			return false;
		}
		Cleaner.release(dtSet);
		Cleaner.release(rasWksp);
		return true;
	}

	/**
	 * Writes a landscape layer to a raster storage on disk with default raster
	 * format.
	 * 
	 * @param layer
	 *            the abstract landscape layer
	 * @param fileName
	 *            The file name of the landscape layer.
	 * @return <i>true</i> if successfully wrote layer
	 * @exception IOException
	 */
	@Override
	@SuppressWarnings("unchecked")
	public boolean writeLandscapeLayer(LandscapeLayer layer, String fileName)
			throws IOException {
		// Same path, ignoring case, counts as already written whatever the format, so no cast or
		// write happens.
		if (fileName.equalsIgnoreCase(layer.getStoragePath())) {
			return true;
		}
		RasterLayer<AOMatrix> layerObj = (RasterLayer<AOMatrix>) layer;
		AOMatrix matrix = layerObj.getDataMatrix();
		IRasterDataset dataSet = matrix.getMatrix();
		// Without a format given, the data set's current format is kept.
		return writeLandscapeLayer(layer, fileName, dataSet.getFormat());
	}

	/**
	 * Writes a landscape layer's numeric matrix into an existing raster data
	 * set on disk. Only numeric type matrix is accepted.
	 * 
	 * @param layer
	 *            the abstract landscape layer
	 * @param fileName
	 *            The file name of the landscape layer.
	 * @return <i>true</i> if successfully wrote layer
	 * @exception IOException
	 */
	public boolean writeLandscapeLayerNumeric(LandscapeLayer layer,
			String fileName) throws IOException {
		// Vector layers are not written; the caller gets false.
		if (layer instanceof VectorLayer) {
			/* no implementation of the vector part yet */
			return false;
		} else if (layer instanceof RasterLayer) {
			IWorkspaceFactory rasWkspFactory = new RasterWorkspaceFactory();
			// Open the raster workspace
			String aSrcPath = new File(fileName).getParentFile().getPath();
			String aSrcName = fileName.replace(aSrcPath, "");
			aSrcName = aSrcName.replace("\\", "");// remove the slash
			aSrcName = aSrcName.replace("/", "");
			RasterWorkspace rasWksp = new RasterWorkspace(rasWkspFactory
					.openFromFile(aSrcPath, 0));
			IRasterDataset dataSet = new RasterDataset(rasWksp
					.openRasterDataset(aSrcName));
			IRasterBandCollection rasterCol = new IRasterBandCollectionProxy(
					dataSet);
			IRasterBand band = rasterCol.item(0);
			IRasterProps rasProps = new IRasterPropsProxy(band);

			RasterLayer<?> layerObj = (RasterLayer<?>) layer;
			// The layer's grid must equal the existing raster's size, because values are written
			// cell for cell into it.
			if (layerObj.getCols() != rasProps.getWidth()
					|| layerObj.getRows() != rasProps.getHeight()) {
				System.out.println(fileName
						+ ": the width and height don't match the dataset ...");
				Cleaner.release(rasProps);
				Cleaner.release(band);
				Cleaner.release(rasterCol);
				Cleaner.release(rasWksp);
				Cleaner.release(dataSet);
				return false;
			}

			// Release the COM objects no longer needed
			Cleaner.release(rasProps);
			Cleaner.release(band);
			Cleaner.release(rasterCol);
			Cleaner.release(rasWksp);

			// Put the layer data into the Data set
			AOMatrix tmpMatrix = new AOMatrix(layerObj.getCols(), layerObj
					.getRows());
			tmpMatrix.setDataSet(dataSet);
			// The layer's values are copied into the opened data set, which is then released.
			tmpMatrix.putValue(layerObj);
			Cleaner.release(dataSet);
			// Only the synchronized flag is set here; the loaded state is unchanged.
			layer.setSynchronized(true);
		} else
			return false;
		return true;
	}

	/**
	 * This releases every engine object and lets init() run again on the next construction.
	 */
	public static void release() {
		EngineInitializer.releaseAll();
		initialized = false;
	}
}
