package umn.geog.helia.landscape.data;

import com.esri.arcgis.datasourcesraster.DblPnt;
import com.esri.arcgis.datasourcesraster.IPixelBlock3;
import com.esri.arcgis.datasourcesraster.IPixelBlock3Proxy;
import com.esri.arcgis.datasourcesraster.IRasterBand;
import com.esri.arcgis.datasourcesraster.IRasterBandCollection;
import com.esri.arcgis.datasourcesraster.IRasterBandCollectionProxy;
import com.esri.arcgis.datasourcesraster.IRawPixels;
import com.esri.arcgis.datasourcesraster.IRawPixelsProxy;
import com.esri.arcgis.geodatabase.IPixelBlock;
import com.esri.arcgis.geodatabase.IPixelBlockProxy;
import com.esri.arcgis.geodatabase.IPnt;
import com.esri.arcgis.geodatabase.IRasterDataset;
import com.linar.jintegra.Cleaner;

import umn.geog.helia.landscape.RasterLayer;

/**
 * The Class AOMatrix.
 * Pixel type codes used below: 0 = 1 bit, 3/4 = unsigned/signed 8 bit,
 * 5/6 = unsigned/signed 16 bit, 7/8 = 32 bit integer, 9 = float, 10 = double.
 */
public class AOMatrix extends BasicMatrix {
	
	/** The matrix. */
	protected IRasterDataset matrix;
	
	/** The raw pixel obj. */
	private IRawPixels rawPixelObj;
	
	/**
	 * Instantiates a new aO matrix.
	 */
	public AOMatrix() {
	}
	
	/**
	 * Instantiates a new aO matrix.
	 *
	 * @param sizeX the size x
	 * @param sizeY the size y
	 */
	public AOMatrix(int sizeX, int sizeY) {
		// Only records the sizes; no raster is attached, so reads and writes fail until setDataSet
		// is called.
		super();
		this.initializeMatrix(sizeX, sizeY);
	}

	/**
	 * Initialize matrix.
	 *
	 * @param sizeX the size x
	 * @param sizeY the size y
	 * @return true, if successful
	 */
	@Override
	public boolean initializeMatrix(int sizeX, int sizeY) {
		// Stores the sizes without allocating anything and always returns false; the pixels live
		// in the raster dataset.
		this.sizeX = sizeX;
		this.sizeY = sizeY;
		return false;
	}

	/**
	 * Gets the matrix.
	 *
	 * @return the matrix
	 */
	public final IRasterDataset getMatrix() {
		return this.matrix;
	}


	/**
	 * Gets the value.
	 *
	 * @param x the x
	 * @param y the y
	 * @return the value
	 */
	@Override
	public Number getValue(int x, int y) {
		// Reads one cell as a 1x1 pixel block from the first band at column x, row y. Any failure,
		// including no dataset set, ends in NaN.
		try {
			//Pixel position
			IPnt pnt = new DblPnt();
			pnt.setCoords(x, y);
	
			//Create pixel bloc with its size
			IPnt size = new DblPnt();
			size.setCoords(1, 1);
	
			//Create a pixel bloc with a 1x1 size
			IPixelBlock pixelBlock = this.rawPixelObj.createPixelBlock(size);
	
			// Read ... afaik, pixelBlock is not set free
			this.rawPixelObj.read(pnt, pixelBlock);
	
			// Only band 0 of the block is inspected; the pixel type code picks the Java array type
			// returned by getSafeArray.
			int dataType = pixelBlock.getPixelType(0);
	
			// Stays NaN for an unknown type or a null 1-bit array. A double holds every 32-bit integer
			// exactly.
			double rtnValue = Double.NaN;
			
			switch (dataType) {
			case 0: {
				// Any positive byte reads as 1, everything else as 0.
				byte[][] pixelDataBl = (byte[][]) pixelBlock.getSafeArray(0);
				if (pixelDataBl != null)
					rtnValue = (pixelDataBl[0][0] > 0? 1 : 0); 
				break;
			}
			case 3:
			case 4: {
				// Java bytes are signed, so the unsigned type 3 is lifted back into 0..255: a stored
				// 0xFF reads as -1 and becomes 255. Type 4 stays signed.
				byte[][] pixelDataB = (byte[][]) pixelBlock.getSafeArray(0);
				rtnValue = (dataType == 3) ? pixelDataB[0][0] & 0xFF : pixelDataB[0][0];
				break;
			}
			case 5: 
			case 6: {
				// The unsigned type 5 is lifted back into 0..65535 the same way.
				short[][] pixelDataS = (short[][]) pixelBlock.getSafeArray(0);
				rtnValue = (dataType == 5) ? pixelDataS[0][0] & 0xFFFF : pixelDataS[0][0];
				break;
			}
			case 7: 
			case 8: {
				int[][] pixelDataL = (int[][]) pixelBlock.getSafeArray(0);
				rtnValue = pixelDataL[0][0];
				break;
			}
			case 9: {
				float[][] pixelDataF = (float[][]) pixelBlock.getSafeArray(0);
				rtnValue = pixelDataF[0][0];
				break;
			}
			case 10: {
				double[][] pixelDataD = (double[][]) pixelBlock.getSafeArray(0);
				// Narrowed to float, so beyond about seven significant digits the value is
				// rounded.
				rtnValue = new Double(pixelDataD[0][0]).floatValue();
				break;
			}
			default:
				System.out.println("Error: Unknown or unsupported raster data type ... ");
			}
	
			Cleaner.release(pnt);
			Cleaner.release(size);
			Cleaner.release(pixelBlock);
			
			// Boxed as a Double whatever the raster type.
			return rtnValue;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return Float.NaN;
	}
	
	/**
	 * Gets the value.
	 *
	 * @param layerObj the layer obj
	 * @return true, if successful
	 */
	public boolean getValue(RasterLayer<?> layerObj) {
		// Copies the block that starts at the raster origin, sized to the layer's columns and
		// rows, into the layer; the arrays are indexed [column][row].
		try {
			//Pixel position
			IPnt pnt = new DblPnt();
			pnt.setCoords(0.0, 0.0);
	
			//Create pixel bloc with its size
			IPnt size = new DblPnt();
			int width = layerObj.getCols();
			int height = layerObj.getRows();
			
			size.setCoords(width, height);
	
			//TODO : Select a single band with an argument to the method !
	
			//Create a pixel bloc with the layer's size
			IPixelBlock pixelBlock = this.rawPixelObj.createPixelBlock(size);
	
			// Read ... afaik, pixelBlock is not set free so use this
			this.rawPixelObj.read(pnt, pixelBlock);
	
			int dataType = pixelBlock.getPixelType(0);
	
			switch (dataType) {
			case 0: {
				byte[][] pixelDataBl = (byte[][]) pixelBlock.getSafeArray(0);
				for (int i = 0; i < width; i++) {
					for (int j = 0; j < height; j++) {
						// Unlike the single-cell read, 1-bit values are passed on as stored, not
						// reduced to 0 or 1.
						layerObj.putValueAt(i, j, pixelDataBl[i][j]);
					}
				}
				break;
			}
			case 3:
			case 4: {
				byte[][] pixelDataB = (byte[][]) pixelBlock.getSafeArray(0);
				for (int i = 0; i < width; i++) {
					for (int j = 0; j < height; j++) {
						layerObj.putValueAt(i, j, (dataType == 3) ? pixelDataB[i][j] & 0xFF : pixelDataB[i][j]);
					}
				}
				break;
			}
			case 5: 
			case 6: {
				short[][] pixelDataS = (short[][]) pixelBlock.getSafeArray(0);
				for (int i = 0; i < width; i++) {
					for (int j = 0; j < height; j++) {
						layerObj.putValueAt(i, j, (dataType == 5) ? pixelDataS[i][j] & 0xFFFF : pixelDataS[i][j]);
					}
				}
				break;
			}
			case 7: 
			case 8: {
				int[][] pixelDataL = (int[][]) pixelBlock.getSafeArray(0);
				for (int i = 0; i < width; i++) {
					for (int j = 0; j < height; j++) {
						layerObj.putValueAt(i, j, pixelDataL[i][j]);
					}
				}
				break;
			}
			case 9: {
				float[][] pixelDataF = (float[][]) pixelBlock.getSafeArray(0);
				for (int i = 0; i < width; i++) {
					for (int j = 0; j < height; j++) {
						layerObj.putValueAt(i, j, pixelDataF[i][j]);
					}
				}
				break;
			}
			case 10: {
				double[][] pixelDataD = (double[][]) pixelBlock.getSafeArray(0);
				for (int i = 0; i < width; i++) {
					for (int j = 0; j < height; j++) {
						layerObj.putValueAt(i, j, pixelDataD[i][j]);
					}
				}
				break;
			}
			default:
				System.out.println("Error: Unknown or unsupported raster data type ... ");
			}

			Cleaner.release(pnt);
			Cleaner.release(size);
			Cleaner.release(pixelBlock);
			
			// False when the pixel type is unknown and nothing was copied.
			return dataType == 0 || (dataType >= 3 && dataType <= 10);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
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
		// Read-modify-write: the 1x1 block is read first so it carries the band's pixel type and
		// current value, then only that cell is changed and written back.
		try {
			//Pixel position
			IPnt pnt = new DblPnt();
			pnt.setCoords(x, y);
	
			//Create pixel bloc with its size
			IPnt size = new DblPnt();
			size.setCoords(1, 1);
	
			//TODO : Select a single band with an argument to the method, (loop for the number of selected layers when used in multidimensional matrices)!
	
			//Create a pixel bloc with a 1x1 size
			IPixelBlock pixelBlk = this.rawPixelObj.createPixelBlock(size);
	
			// Read ... afaik, pixelBlock is not set free
			this.rawPixelObj.read(pnt, pixelBlk);
	
			// Switch to IPixelBlock3Proxy
			IPixelBlock3 pixelBlock = new IPixelBlock3Proxy(pixelBlk);
	
			int dataType = pixelBlock.getPixelType(0);
			
			switch (dataType) {
			case 0: {
				// The threshold is strictly above 0.5, so 0.5 writes 0 here while BitMatrix stores
				// it as 1.
				byte[][] pixelDataBl = (byte[][]) pixelBlock.getPixelData(0);
				// Set new value to x, y
				pixelDataBl[0][0] = (byte) (val.doubleValue() > 0.5 ? 1 : 0);
				pixelBlock.setPixelData(0, pixelDataBl);
				break;
			}
			case 3:
			case 4: {
				// byteValue keeps the low eight bits: 300 is written as 44.
				byte[][] pixelDataB = (byte[][]) pixelBlock.getPixelData(0);
				// Set new value to x, y
				pixelDataB[0][0] = val.byteValue();
				pixelBlock.setPixelData(0, pixelDataB); // not sure if this is necessary
				break;
			}
			case 5: 
			case 6: {
				// Both 16-bit codes are switched to type 6 on the block before its array is
				// fetched.
				pixelBlock.setPixelType(0, 6);
				short[][] pixelDataSh = (short[][]) pixelBlock.getPixelData(0);
				// shortValue keeps the low sixteen bits: 70000 is written as 4464.
				pixelDataSh[0][0] = val.shortValue();
				pixelBlock.setPixelData(0, pixelDataSh);
				break;
			}
			case 7: 
			case 8: {
				// Both 32-bit codes are switched to type 8 before the array is fetched.
				pixelBlock.setPixelType(0, 8);
				int[][] pixelDataL = (int[][]) pixelBlock.getPixelData(0);
				// Set new value to x, y
				pixelDataL[0][0] = val.intValue();
				pixelBlock.setPixelData(0, pixelDataL);
				break;
			}
			case 9: {
				float[][] pixelDataF = (float[][]) pixelBlock.getPixelData(0);
				// Set new value to x, y
				pixelDataF[0][0] = val.floatValue();
				pixelBlock.setPixelData(0, pixelDataF);
				break;
			}
			case 10: {
				double[][] pixelDataD = (double[][]) pixelBlock
				.getPixelData(0);
				// Set new value to x, y
				pixelDataD[0][0] = val.doubleValue();
				pixelBlock.setPixelData(0, pixelDataD);
				break;
			}
			default:
				System.out.println("Error: Unknown or unsupported raster data type ... ");
				// Unknown type: nothing is written.
				Cleaner.release(pnt);
				Cleaner.release(size);
				Cleaner.release(pixelBlk);
				Cleaner.release(pixelBlock);
				return false;
			}
			// write takes an IPixelBlock, so the IPixelBlock3 view is wrapped back.
			IPixelBlock pblock = new IPixelBlockProxy(pixelBlock);  
			// Write pixel block to the raster				
			this.rawPixelObj.write(pnt, pblock);

			// pixelBlk, pixelBlock and pblock are separate proxies, each released on its own.
			Cleaner.release(pnt);
			Cleaner.release(size);
			Cleaner.release(pixelBlk);
			Cleaner.release(pixelBlock);
			Cleaner.release(pblock);
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	
	/**
	 * Put value.
	 *
	 * @param layerObj the layer obj
	 * @return true, if successful
	 */
	public boolean putValue(RasterLayer<?> layerObj) {
		// Writes the whole layer to the raster from the origin. The block is read first so its
		// pixel type is known; cells come from the layer as [column][row].
		try {
			//Pixel position
			IPnt pnt = new DblPnt();
			pnt.setCoords(0.0, 0.0);
	
			//Create pixel bloc with its size
			IPnt size = new DblPnt();
			int width = layerObj.getCols();
			int height = layerObj.getRows();
			size.setCoords(width, height);
	
			//TODO : Select a single band with an argument to the method!
	
			//Create a pixel bloc with the layer's size
			IPixelBlock pixelBlk = this.rawPixelObj.createPixelBlock(size);
	
			// Read (into blot ...)
			this.rawPixelObj.read(pnt, pixelBlk);
	
			IPixelBlock3 pixelBlock = new IPixelBlock3Proxy(pixelBlk);
	
			int dataType = pixelBlock.getPixelType(0);
	
			switch (dataType) {
			case 0: {
				byte[][] pixelDataBl = (byte[][]) pixelBlock.getPixelData(0);
				for (int i = 0; i < width; i++) {
					for (int j = 0; j < height; j++) {
						// Same 0.5 threshold as the single-cell write. A null from getValueAt
						// aborts the whole write, and the method returns false.
						pixelDataBl[i][j] = (byte) (layerObj.getValueAt(i, j).doubleValue() > 0.5 ? 1 : 0);
					}
				}
				pixelBlock.setPixelData(0, pixelDataBl);
				break;
			}
			case 3:
			case 4: {
				byte[][] pixelDataB = (byte[][]) pixelBlock.getPixelData(0);
				for (int i = 0; i < width; i++) {
					for (int j = 0; j < height; j++) {
						pixelDataB[i][j] = layerObj.getValueAt(i, j).byteValue();
					}
				}
				pixelBlock.setPixelData(0, pixelDataB);
				break;
			}
			case 5: 
			case 6: {
				// Only the 16-bit codes are retyped here; 32-bit blocks keep their original code.
				pixelBlock.setPixelType(0, 6);
				short[][] pixelDataSh = (short[][]) pixelBlock.getPixelData(0);
				for (int i = 0; i < width; i++) {
					for (int j = 0; j < height; j++) {
						pixelDataSh[i][j] = layerObj.getValueAt(i, j).shortValue();
					}
				}
				pixelBlock.setPixelData(0, pixelDataSh);
				break;
			}
			case 7: 
			case 8: {
				int[][] pixelDataL = (int[][]) pixelBlock.getPixelData(0);
				for (int i = 0; i < width; i++) {
					for (int j = 0; j < height; j++) {
						pixelDataL[i][j] = layerObj.getValueAt(i, j).intValue();
					}
				}
				pixelBlock.setPixelData(0, pixelDataL);
				break;
			}
			case 9: {
				float[][] pixelDataF = (float[][]) pixelBlock.getPixelData(0);
				for (int i = 0; i < width; i++) {
					for (int j = 0; j < height; j++) {
						pixelDataF[i][j] = layerObj.getValueAt(i, j).floatValue();
					}
				}
				pixelBlock.setPixelData(0, pixelDataF);
				break;
			}
			case 10: {
				double[][] pixelDataD = (double[][]) pixelBlock.getPixelData(0);
				for (int i = 0; i < width; i++) {
					for (int j = 0; j < height; j++) {
						pixelDataD[i][j] = layerObj.getValueAt(i, j).doubleValue();
					}
				}
				pixelBlock.setPixelData(0, pixelDataD);
				break;
			}
			default:
				System.out.println("Error: Unknown or unsupported raster data type ... ");
				Cleaner.release(pnt);
				Cleaner.release(size);
				Cleaner.release(pixelBlk);
				Cleaner.release(pixelBlock);
				return false;
			}
			// Write pixel block to the raster
			IPixelBlock pblock = new IPixelBlockProxy(pixelBlock);
			this.rawPixelObj.write(pnt, pblock);
			
			
			Cleaner.release(pnt);
			Cleaner.release(size);
			Cleaner.release(pixelBlk);
			Cleaner.release(pixelBlock);
			Cleaner.release(pblock);
			
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Sets the data set and keeps raw pixel access to its first band.
	 *
	 * @param dataSet the new data set
	 */
	public final void setDataSet(IRasterDataset dataSet) {
		// The dataset is stored even if the band lookup below fails; rawPixelObj is then cleared, so
		// reads and writes fail instead of going to a previous band.
		this.matrix = dataSet;
		IRasterDataset dtSet = this.matrix;
		
		try {
			IRasterBandCollection rasterCol = new IRasterBandCollectionProxy(dtSet);
			// Only this first band is ever read or written by this class.
			IRasterBand band = rasterCol.item(0);
			this.rawPixelObj = new IRawPixelsProxy(band);
			
			// The band collection is released; the band stays referenced through rawPixelObj.
			Cleaner.release(rasterCol);
		} catch (Exception e) {
			e.printStackTrace();
			this.rawPixelObj = null;
		}
	}
 
	/* (non-Javadoc)
	 * @see umn.geog.helia.landscape.data.BasicMatrix#release()
	 */
	@Override
	public boolean release() {
	  // Drops the references without calling Cleaner.release on them.
	  super.release();
	  matrix = null;
	  rawPixelObj = null;
	  return true;
	}
}
