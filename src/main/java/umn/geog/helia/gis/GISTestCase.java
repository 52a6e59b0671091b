/*
 * Runs manual round-trip checks and timing benchmarks of the raster plug-ins, and main calls only
 * convertLanduseData. Most methods follow one pattern. They build a RasterLayer by setting its
 * storage path, data matrix, id, data type and name, read it through a plug-in (IdrisiGIS,
 * ArcgisGP, RLCRasterGIS or ArcObjectsGIS), sometimes edit or copy its cells, then write it out.
 * Results and timings go to standard output. The iterations field sets how many passes the
 * benchmark loops make. Caught exceptions are only printed, so a failure shows up only on the
 * console.
 */
package umn.geog.helia.gis;

import java.io.IOException;

import uchicago.src.sim.util.Random;

import umn.geog.helia.gis.sa.BasicOperator;
import umn.geog.helia.gis.sa.EuclideanDistanceCalculator;
import umn.geog.helia.gis.sa.SimpleSAOperator;
import umn.geog.helia.landscape.RasterLayer;
import umn.geog.helia.landscape.data.AOMatrix;
import umn.geog.helia.landscape.data.BitMatrix;
import umn.geog.helia.landscape.data.ByteMatrix;
import umn.geog.helia.landscape.data.FloatMatrix;
import umn.geog.helia.landscape.data.RLCMatrix;
import umn.geog.helia.utils.HighResolutionTimer;

public class GISTestCase {

	/**
	 * Loops test m <= iterations, so each benchmark makes 160 passes (m = 0 through 159), not 159.
	 */
	int iterations = 159;
	
	/**
	 * Each pass times one read of the byte layer, sets a 100 by 100 block of cells to 1, then
	 * times the write to a second file. It prints both times on one line as "read,write".
	 */
	public void testIdrisiReadWrite(){
		RasterLayer<ByteMatrix> rLayer = new RasterLayer<ByteMatrix>();
		rLayer.setStoragePath("c:\\workspace\\jdoe\\Idrisi\\lu.rst");
		ByteMatrix matrix = new ByteMatrix(943, 920);
		rLayer.setDataMatrix(matrix);
		rLayer.setLayerID(1);
		rLayer.setDataType(GISConstants.DATATYPE_BYTE);
		rLayer.setLayerName("layer"+rLayer.getLayerID());
		HighResolutionTimer timer = new HighResolutionTimer(false);
		//initialize plug in
		IdrisiGIS objIdrisi = new IdrisiGIS();
		try{
			//load
			System.out.println("Start Reading Idrisi file ...");
			for (int m = 0; m <= iterations; m++){
				timer.startCountTime();
				objIdrisi.readLandscapeLayer(rLayer);
				timer.endCountTime();
				System.out.print(timer.reportTimeInterval('s'));
				double[] extent = rLayer.getExtent();
				double cellSize = rLayer.getCellSize();
				// Starting half a cell in puts each coordinate on a cell centre, and stopping
				// below extent[0] + 100*cellSize gives 100 steps. For example, with cellSize 30
				// the x offsets are 15, 45, ..., 2985. This uses the double (coordinate) overload
				// of putValueAt, not the int (column, row) one.
				for (double x = extent[0] + cellSize/2; x < extent[0] + 100*cellSize; x += cellSize){
					for (double y = extent[1] + cellSize/2; y < extent[1]+100*cellSize; y += cellSize){
						rLayer.putValueAt(x, y, new Float(1));
					}
				}

				timer.startCountTime();
				objIdrisi.writeLandscapeLayer(rLayer, "c:\\workspace\\jdoe\\Idrisi\\lu_.rst");
				timer.endCountTime();
				System.out.println("," + timer.reportTimeInterval('s'));
			}
			//release matrix
			rLayer.releaseDataMatrix();
			//release interface
			objIdrisi.release();
		} catch (IOException e) {
			//the matrix and the interface are released here too
			e.printStackTrace();
			rLayer.releaseDataMatrix();
			objIdrisi.release();
		}

		
	}
	
	/**
	 * Reads a 934 by 700 bit layer and marks a 100 by 100 block. It writes the result to a second
	 * file, then reads the layer again into a new matrix and exports it as text through ArcgisGP.
	 */
	public void testIdrisiGIS(){
		RasterLayer<BitMatrix> rLayer = new RasterLayer<BitMatrix>();
		rLayer.setStoragePath("c:\\workspace\\jdoe\\Idrisi\\lakes.rst");
		BitMatrix matrix = new BitMatrix(934, 700);
		rLayer.setDataMatrix(matrix);
		rLayer.setLayerID(1);
		rLayer.setDataType(GISConstants.DATATYPE_BYTE);
		rLayer.setLayerName("layer"+rLayer.getLayerID());
		
		//initialize plug in
		IdrisiGIS objIdrisi = new IdrisiGIS();
		try{
			//load
			boolean bLoadResult = objIdrisi.readLandscapeLayer(rLayer);
			if (bLoadResult){
				System.out.println(rLayer.getLayerName() + " has been loaded sucessfully.");
			}
			double[] extent = rLayer.getExtent();
			double cellSize = rLayer.getCellSize();
			for (double x = extent[0] + cellSize/2; x < extent[0] + 100*cellSize; x += cellSize){
				for (double y = extent[1] + cellSize/2; y < extent[1]+100*cellSize; y += cellSize){
					rLayer.putValueAt(x, y, new Float(1));
				}
			}
			objIdrisi.writeLandscapeLayer(rLayer, "c:\\workspace\\jdoe\\Idrisi\\lakes_.rst");
			//release matrix
			rLayer.releaseDataMatrix();
			// releaseDataMatrix has just been called, so a new matrix of the same size is attached
			// before the layer is read again.
			matrix = new BitMatrix(934, 700);
			rLayer.setDataMatrix(matrix);
			objIdrisi.readLandscapeLayer(rLayer);
			//release interface
			objIdrisi.release();
			
			// This export runs after objIdrisi.release() and uses only the cell data already held
			// in rLayer. Its output path is the input that testRLCRasterGISOut reads.
			ArcgisGP objArc = new ArcgisGP();
			objArc.writeLandscapeLayer(rLayer, "c:\\workspace\\jdoe\\Idrisi\\lakes_.txt");
		} catch (IOException e) {
			//the matrix and the interface are released here too
			e.printStackTrace();
			rLayer.releaseDataMatrix();
			objIdrisi.release();
		}

	}
	
	/**
	 * Converts the text raster into run-length form. ArcgisGP loads the bit layer, every cell is
	 * copied by column and row into an RLCMatrix of the same size, and RLCRasterGIS writes it to
	 * the rlc layer's storage path.
	 */
	public void testRLCRasterGISOut(){
		RasterLayer<BitMatrix> rLayer = new RasterLayer<BitMatrix>();
		rLayer.setStoragePath("c:\\workspace\\jdoe\\Idrisi\\lakes_.txt");
		BitMatrix matrix = new BitMatrix(934, 700);
		rLayer.setDataMatrix(matrix);
		rLayer.setLayerID(1);
		rLayer.setDataType(GISConstants.DATATYPE_BYTE);
		rLayer.setLayerName("layer"+rLayer.getLayerID());
		
		RasterLayer<RLCMatrix> rlcLayer = new RasterLayer<RLCMatrix>();
		rlcLayer.setStoragePath("c:\\workspace\\jdoe\\Idrisi\\lakes_.rlc");
		RLCMatrix rlcMatrix = new RLCMatrix(934, 700);
		rlcLayer.setDataMatrix(rlcMatrix);
		rlcLayer.setLayerID(2);
		rlcLayer.setDataType(GISConstants.DATATYPE_BYTE);
		rlcLayer.setLayerName("layer"+rlcLayer.getLayerID());
		//initialize the GIS plug-ins
		ArcgisGP objArc = new ArcgisGP();
		RLCRasterGIS objRLC = new RLCRasterGIS();
		try{
			objArc.readLandscapeLayer(rLayer);
			// The extent is copied before any cells are put, so the run-length layer covers the
			// same ground area as the source.
			rlcLayer.setExtent(rLayer.getExtent());
			for (int j = 0; j < rLayer.getRows(); j++){
				for (int i = 0; i < rLayer.getCols(); i++){
					// A failed putValueAt is reported for that cell only, and the copy goes on
					// with the next cell. The int arguments are column i and row j.
					if(!rlcLayer.putValueAt(i, j, rLayer.getValueAt(i, j))){
						System.out.println("Error when putValueAt(" + i + ", " + j + ")");
					}
				}
			}
			
			objRLC.writeLandscapeLayer(rlcLayer);
			
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The reverse of testRLCRasterGISOut. It reads the run-length file, copies each cell into a
	 * bit layer with the same extent, and writes that layer through ArcgisGP to lakes_A.txt, so
	 * lakes_.txt is left unchanged.
	 */
	public void testRLCRasterGISin(){
		RasterLayer<BitMatrix> rLayer = new RasterLayer<BitMatrix>();
		rLayer.setStoragePath("c:\\workspace\\jdoe\\Idrisi\\lakes_A.txt");
		BitMatrix matrix = new BitMatrix(934, 700);
		rLayer.setDataMatrix(matrix);
		rLayer.setLayerID(1);
		rLayer.setDataType(GISConstants.DATATYPE_BYTE);
		rLayer.setLayerName("layer"+rLayer.getLayerID());
		
		RasterLayer<RLCMatrix> rlcLayer = new RasterLayer<RLCMatrix>();
		rlcLayer.setStoragePath("c:\\workspace\\jdoe\\Idrisi\\lakes_.rlc");
		RLCMatrix rlcMatrix = new RLCMatrix(934, 700);
		rlcLayer.setDataMatrix(rlcMatrix);
		rlcLayer.setLayerID(2);
		rlcLayer.setDataType(GISConstants.DATATYPE_BYTE);
		rlcLayer.setLayerName("layer"+rlcLayer.getLayerID());
		//initialize the GIS plug-ins
		ArcgisGP objArc = new ArcgisGP();
		RLCRasterGIS objRLC = new RLCRasterGIS();
		try{
			objRLC.readLandscapeLayer(rlcLayer);
			rLayer.setExtent(rlcLayer.getExtent());
			for (int j = 0; j < rlcLayer.getRows(); j++){
				for (int i = 0; i < rlcLayer.getCols(); i++){
					if(!rLayer.putValueAt(i, j, rlcLayer.getValueAt(i, j))){
						System.out.println("Error when putValueAt(" + i + ", " + j + ")");
					}
				}
			}
			
			objArc.writeLandscapeLayer(rLayer);
			
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	//Raster layer reading and writing by using ArcObjects java
	public void testArcObjectsGIS()
	{
		RasterLayer<AOMatrix> aoLayer = new RasterLayer<AOMatrix>();
		aoLayer.setStoragePath("C:\\arcgis\\ArcTutor\\Spatial\\landuse");
		aoLayer.setLayerID(3);
		aoLayer.setLayerName("layer"+aoLayer.getLayerID());
		AOMatrix aoMatrix = new AOMatrix(943, 920);
		aoLayer.setDataMatrix(aoMatrix);
		ArcObjectsGIS objArc = new ArcObjectsGIS();
		try{
			for (int i = 0; i < 10; i++){
				for (int j = 0; j < 10; j++){
				}
			}
			
			for (int i = 0; i < 10; i++){
				for (int j = 0; j < 10; j++){
				}
			}
			// This layer starts with a 0 by 0 AOMatrix. The values printed below are whatever
			// readLandscapeLayer loads into it.
			RasterLayer<AOMatrix> demLayer = new RasterLayer<AOMatrix>();
			demLayer.setStoragePath("C:\\arcgis\\ArcTutor\\Spatial\\parcelscan.img");
			demLayer.setLayerID(4);
			demLayer.setLayerName("layer"+demLayer.getLayerID());
			AOMatrix demMatrix = new AOMatrix(0 , 0);
			demLayer.setDataMatrix(demMatrix);
			objArc.readLandscapeLayer(demLayer);
			// Prints a 10 by 10 block with i as the first index of getValueAt. Each printed line
			// holds the ten values for one i.
			for (int i = 0; i < 10; i++){
				for (int j = 0; j < 10; j++){
					Number val = demLayer.getValueAt(i, j);
					System.out.print(val + " ");
				}
				System.out.println("");
			}
			
			for (int i = 0; i < 10; i++){
				for (int j = 0; j < 10; j++){
				}
			}
			// The third argument names the output format, as a string, for the ArcObjects write.
			objArc.writeLandscapeLayer(demLayer, "C:\\arcgis\\ArcTutor\\Spatial\\parcel", "GRID");
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//Raster layer accessing and writing by using ArcObjects java
	public void testArcGISNumeric()
	{
		RasterLayer<FloatMatrix> rLayer = new RasterLayer<FloatMatrix>();
		rLayer.setStoragePath("C:\\arcgis\\ArcTutor\\Spatial\\eucdist3");
		rLayer.setDataMatrix(new FloatMatrix(943, 920));
		rLayer.setLayerID(1);
		rLayer.setDataType(GISConstants.DATATYPE_REAL);
		rLayer.setLayerName("layer"+rLayer.getLayerID());
		ArcObjectsGIS objArc = new ArcObjectsGIS();
		try{
			// A false result from the read ends the method silently. The later write goes back to
			// the same storage path, so the source raster is overwritten.
			if(!objArc.readLandscapeLayerNumeric(rLayer, rLayer.getStoragePath())){
				return;
			}
			
			// Prints ten lines for first index 10 to 19, each with ten values for second index 0
			// to 9.
			for (int i = 10; i < 20; i++){
				for (int j = 0; j < 10; j++){
					Number val = rLayer.getValueAt(i, j);
					System.out.print(val + " ");
				}
				System.out.println("");
			}
			
			if(!objArc.writeLandscapeLayerNumeric(rLayer, rLayer.getStoragePath())){
				return;
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//Neighborhood averaging of a raster layer by using HeliaGIS
	public void testHelisGIS()
	{
		RasterLayer<FloatMatrix> sLayer = new RasterLayer<FloatMatrix>();
		sLayer.setStoragePath("C:\\arcgis\\ArcTutor\\Spatial\\elevation");
		sLayer.setDataMatrix(new FloatMatrix(943, 920));
		sLayer.setLayerID(1);
		sLayer.setDataType(GISConstants.DATATYPE_REAL);
		sLayer.setLayerName("layer"+sLayer.getLayerID());
		
		RasterLayer<FloatMatrix> rLayer = new RasterLayer<FloatMatrix>();
		rLayer.setStoragePath("C:\\arcgis\\ArcTutor\\Spatial\\ele");
		rLayer.setDataMatrix(new FloatMatrix(943, 920));
		rLayer.setLayerID(2);
		rLayer.setDataType(GISConstants.DATATYPE_REAL);
		rLayer.setLayerName("layer"+rLayer.getLayerID());
		
		ArcObjectsGIS objArc = new ArcObjectsGIS();
		HeliaGIS heGIS = new HeliaGIS();
		SimpleSAOperator oper = new SimpleSAOperator();
		// The operator must be chosen before neighborhood is called, because the same
		// SimpleSAOperator instance is what neighborhood receives.
		oper.setCurrentOperator(BasicOperator.OperatorType.neighborhoodAverage);
		try{
			if(!objArc.readLandscapeLayerNumeric(sLayer, sLayer.getStoragePath())){
				return;
			}
			
			// rLayer is loaded from its own path before neighborhood fills it. It is then written
			// back to that same path.
			if(!objArc.readLandscapeLayerNumeric(rLayer, rLayer.getStoragePath())){
				return;
			}
			
			// sLayer is passed in both of the first two positions. The rectangle neighborhood has
			// size 10, and the averaged output goes into rLayer.
			heGIS.neighborhood(sLayer, sLayer, rLayer, GISConstants.neighborhoodRectangle, 10, oper);
			
			if(!objArc.writeLandscapeLayerNumeric(rLayer, rLayer.getStoragePath())){
				return;
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//for testing arcDistance operator of ArcObjects Java API
	public void testArcDistance(){

		HighResolutionTimer timer = new HighResolutionTimer(false);
		//initialize plug in
		System.out.println("Start Testing initializing+arcDistance ArcObjects Java...");
		ArcObjectsGIS objArc =null;
		objArc = new ArcObjectsGIS();
		// Each pass prints ", seconds" with no newline, so all 160 distance timings share one
		// console line, and "Next" follows once the loop ends.
		for (int m = 0; m <= iterations; m++){
			timer.startCountTime();
			timer.endCountTime();
			try{
				timer.startCountTime();
				// The arguments are a workspace folder, a raster name and an output folder, as
				// plain strings.
				objArc.calculateEucDist("C:\\arcgis\\ArcTutor\\Spatial", "test_dist", "C:\\arcgis\\ArcTutor\\Spatial");
				timer.endCountTime();
				System.out.print(", " +timer.reportTimeInterval('s'));
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		System.out.println("Next");
	}
	
	//for testing distance operator of IDRISI Andes API
	public void testIdrisiDistance(){
		HighResolutionTimer timer = new HighResolutionTimer(false);
		System.out.println("Start to test initializing+distance Idrisi COM ...");
		IdrisiGIS objIdrisi =null;
		// Each pass times the construction plus setWorkDir separately from the distance call. It
		// prints one "setup,distance" line per pass.
		for (int m=0; m <= iterations; m++){
			timer.startCountTime();
			//initialize plug in
			objIdrisi = new IdrisiGIS();
			objIdrisi.setWorkDir("C:\\Program Files\\IDRISI Andes\\IDRISI Tutorial\\Using Idrisi\\");
			timer.endCountTime();
			System.out.print(timer.reportTimeInterval('s'));
			try{
				timer.startCountTime();
				// The raster names are relative to the work directory set just above.
				objIdrisi.distance("lu", "lu_dist_001");
				timer.endCountTime();
				System.out.println("," + timer.reportTimeInterval('s'));
				// The next pass builds a new instance, so this one gives back its connection first.
				objIdrisi.release();
				objIdrisi = null;
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Loads the output layer rLayer and the source layer sLayer, and times only the read of
	 * sLayer. It then times 160 passes of euclideanDistance with R-tree indexing, each writing
	 * into rLayer, and times the final write of rLayer.
	 */
	public void testHeliaDistance(){
		RasterLayer<FloatMatrix> sLayer = new RasterLayer<FloatMatrix>();
		sLayer.setStoragePath("C:\\arcgis\\ArcTutor\\Spatial\\test_dist");
		sLayer.setDataMatrix(new FloatMatrix(943, 920));
		sLayer.setLayerID(1);
		sLayer.setDataType(GISConstants.DATATYPE_REAL);
		sLayer.setLayerName("layer"+sLayer.getLayerID());
		
		RasterLayer<FloatMatrix> rLayer = new RasterLayer<FloatMatrix>();
		rLayer.setStoragePath("C:\\arcgis\\ArcTutor\\Spatial\\helia_dist_in");
		rLayer.setDataMatrix(new FloatMatrix(943, 920));
		rLayer.setLayerID(2);
		rLayer.setDataType(GISConstants.DATATYPE_REAL);
		rLayer.setLayerName("layer"+rLayer.getLayerID());

		HighResolutionTimer timer = new HighResolutionTimer(false);
		//initialize plug in
		System.out.println("Start initializing ArcObjects Java...");
		timer.startCountTime();
		ArcObjectsGIS objArc = new ArcObjectsGIS();
		timer.endCountTime();
		System.out.println("Initialization is done.");
		System.out.println("Time is " + timer.reportTimeInterval('s'));
		HeliaGIS heGIS = new HeliaGIS();
		SimpleSAOperator oper = new SimpleSAOperator();
		// distanceToWater is the operator handed to euclideanDistance in every pass.
		oper.setCurrentOperator(BasicOperator.OperatorType.distanceToWater);
		try{
			if(!objArc.readLandscapeLayerNumeric(rLayer, rLayer.getStoragePath())){
				return;
			}
			timer.startCountTime();
			if(!objArc.readLandscapeLayerNumeric(sLayer, sLayer.getStoragePath())){
				return;
			}
			timer.endCountTime();
			System.out.println("Reading is done.");
			System.out.println("Time is " + timer.reportTimeInterval('s'));
			for (int m = 0; m <= iterations; m++){
				// Pass numbers are printed 1-based, so the lines run from 1 to 160.
				System.out.print(m+1);
				timer.startCountTime();
				heGIS.euclideanDistance(sLayer, rLayer, oper, EuclideanDistanceCalculator.R_TREE_INDEXING);
				timer.endCountTime();
				System.out.println(", " + timer.reportTimeInterval('s'));
			}
			System.out.println("Start writing the result!");
			timer.startCountTime();
			if(!objArc.writeLandscapeLayerNumeric(rLayer, rLayer.getStoragePath())){
				return;
			}
			timer.endCountTime();
			System.out.println("Writing operation is done!");
			System.out.println("Time is " + timer.reportTimeInterval('s'));
			
		}catch(Exception e){
			e.printStackTrace();
		}	
	}
	
	//test uniform distribution random generator in the Repast libs
	public void testUniformRandom(){
		// Prints ten integers drawn from the uniform generator that Repast's Random creates with
		// bounds 1 and 20.
		Random.createUniform(1,20);
		for (int i = 0; i < 10; i++){
			System.out.println("" + Random.uniform.nextInt());
		}
	}
	
	public void testRLCRead(){
		RLCRasterGIS rlcObj = new RLCRasterGIS();
		// Only a storage path is set on this layer, with no data matrix, id or data type, before
		// readLandscapeLayer is called.
		RasterLayer<RLCMatrix> rlcLayer = new RasterLayer<RLCMatrix>();
		rlcLayer.setStoragePath("C:\\WorkSpace\\JDoe\\Idrisi\\lakes_.txt.rlc");
		try{
			rlcObj.readLandscapeLayer(rlcLayer);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Gives each cell whose value is above 1 its own running number starting at 3, and leaves
	 * every other cell as it is. It writes the raster back over the file it was read from.
	 */
	public void convertLanduseData()
	{
		RasterLayer<FloatMatrix> rLayer = new RasterLayer<FloatMatrix>();
		rLayer.setStoragePath("C:\\arcgis\\ArcTutor\\Spatial\\test_dist_1");
		rLayer.setDataMatrix(new FloatMatrix(943, 920));
		rLayer.setLayerID(1);
		rLayer.setDataType(GISConstants.DATATYPE_REAL);
		rLayer.setLayerName("layer"+rLayer.getLayerID());
		ArcObjectsGIS objArc = new ArcObjectsGIS();
		try{
			if(!objArc.readLandscapeLayerNumeric(rLayer, rLayer.getStoragePath())){
				return;
			}
			
			Number val = 0f;
			int id = 3;
			// The bounds 943 and 920 match the FloatMatrix size, with i as the first index and j
			// as the second.
			for (int i = 0; i < 943; i++){
				for (int j = 0; j < 920; j++){
					val = rLayer.getValueAt(i, j);
					if(val.doubleValue() > 1){
						// id++ stores the current id and then increments it, so the number printed
						// next is one more than the stored value. For example, the first cell
						// above 1 gets 3 and the console shows 4.
						rLayer.putValueAt(i, j, id++);
						System.out.println("" + (id));
					}
				}
			}
			
			if(!objArc.writeLandscapeLayerNumeric(rLayer, rLayer.getStoragePath())){
				return;
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}

	/**
	 * Only convertLanduseData runs, and the other test methods are reached only by calling them
	 * directly.
	 */
	public static void main(String[] args) {
		GISTestCase test = new GISTestCase();
		test.convertLanduseData();

	}

}
