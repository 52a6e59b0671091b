package umn.geog.helia.gis;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StreamTokenizer;

import umn.geog.helia.landscape.LandscapeLayer;
import umn.geog.helia.landscape.RasterLayer;
import umn.geog.helia.landscape.VectorLayer;
import umn.geog.helia.landscape.data.RLCMatrix;

/**
 * Reads and writes raster layers as text: five header lines, each a keyword and a number, followed
 * by run-length records given as (end index, value) pairs. Vector layers are never read.
 */
public class RLCRasterGIS extends GISPlatform {
	static final int recordsPerLine = 50;
	
	public RLCRasterGIS ()
	{
		platformName = "Run Length Coded GIS 2";
	}

	@Override
	public boolean readLandscapeLayer(LandscapeLayer layer, String fileName) throws IOException
	{
		if( layer instanceof VectorLayer )
		{
			return false;	//RLCRasterGIS does not have capability of reading vector layer data.
		}
		else if( layer instanceof RasterLayer )
		{
			FileInputStream stream = new FileInputStream(fileName);
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
			StreamTokenizer st = new StreamTokenizer(reader);

			st.parseNumbers();                              // To read in a number as such, instead of
			// reading in one character at a time
			st.wordChars('_', '_');     // Takes words
			st.eolIsSignificant(false);                     // Ignores \n as significant
			st.lowerCaseMode(true);
			
			// Each header entry is a keyword then a number. The first nextToken skips the keyword
			// and the second reads the number. The order is fixed: ncols, nrows, xllcorner,
			// yllcorner, cellsize, the same order writeLandscapeLayer emits.
			int type = st.nextToken();
			type = st.nextToken();
			int width = (int)st.nval;
			type = st.nextToken();
			type = st.nextToken();
			int height = (int)st.nval;
			type = st.nextToken();
			type = st.nextToken();
			double originx = st.nval;
			type = st.nextToken();
			type = st.nextToken();
			double originy = st.nval;
			type = st.nextToken();
			type = st.nextToken();
			double cellSize = st.nval;
			// The far edge is the origin plus the cell span. For example, originx 100.7, cellSize 30
			// and width 10 give 100.7 + 300 = 400.7.
			double termx = originx+cellSize * width;
			double termy = originy+cellSize * height;
			type = st.nextToken();
			double nodata;
			// The nodata entry is optional: a number here is already the first record
			if( type == StreamTokenizer.TT_NUMBER )
			{
				st.pushBack();
				nodata = Double.NaN;
			}
			else
			{
				type = st.nextToken();
				nodata = st.nval;
			}

			st.ordinaryChars('E', 'E');                     // Treats E and e as ordinary characters and
			st.ordinaryChars('e', 'e');                     // + as a space to deal with numbers like
			st.whitespaceChars('+', '+');                   // 9.8463e+019

            @SuppressWarnings("unchecked")
            RasterLayer<RLCMatrix> rasterLayer = (RasterLayer<RLCMatrix>)layer;
            RLCMatrix matrix = rasterLayer.getDataMatrix();
			double extent[] = {originx, originy, termx, termy};
			rasterLayer.setExtent(extent);
			// A layer without a matrix gets a new one of the file's size, flagged as data type 1,
			// which writeLandscapeLayer writes as float values.
			if( matrix == null )
			{
				matrix = new RLCMatrix(width, height);
				rasterLayer.setDataType(GISConstants.DATATYPE_REAL);
				rasterLayer.setDataMatrix(matrix);
			}
			// The check uses the layer's own row and column counts, so an existing layer of
			// another size is rejected before any record is added.
			if( width != rasterLayer.getCols() || height != rasterLayer.getRows() )
			{
				System.out.println("The number of columns or rows don't match!");
				reader.close();
				return false;
			}
			
			// Pushing back a TT_EOF token leaves type at TT_EOF, so the loop ends right after the
			// last value is stored. After a value's exponent the next token is looked at the same way.
			do{  // Read all records (end index, value) one by one
				type = st.nextToken();
				double index = st.nval;
				type = st.nextToken();
				// A token after the number that is neither a number nor end of file is taken as an
				// exponent mark. The token after it is used as the power of ten applied to the
				// number.
				if( type == StreamTokenizer.TT_NUMBER || type == StreamTokenizer.TT_EOF )
					st.pushBack();
				else
				{
					type = st.nextToken();
					index *= Math.pow(10, st.nval);
				}

				type = st.nextToken();
				double value = st.nval;
				type = st.nextToken();
				if( type == StreamTokenizer.TT_NUMBER || type == StreamTokenizer.TT_EOF )
					st.pushBack();
				else
				{
					type = st.nextToken();
					value *= Math.pow(10, st.nval);
					type = st.nextToken();
					st.pushBack();
				}

				matrix.addIncrementalRecord((int)index, (float)value);
			} while( type != StreamTokenizer.TT_EOF );              // Read until EOF found

			reader.close();
			stream.close();
			layer.setLoaded(true);
			layer.setSynchronized(true);
			return true;
		}

		// It's an unsupported type of landscape layer
		return false;
	}

	/**
	 * Only raster layers are written. No nodata line is emitted, so on reading, the first record
	 * follows cellsize directly.
	 */
	@Override
	public boolean writeLandscapeLayer (LandscapeLayer layerObj, String fileName) throws IOException
	{
		if(! (layerObj instanceof VectorLayer) && layerObj instanceof RasterLayer)
		{
			@SuppressWarnings("unchecked")
            RasterLayer<RLCMatrix> rasterLayer = (RasterLayer<RLCMatrix>)layerObj;
			int dataType = rasterLayer.getDataType();
			try
			{
				FileOutputStream stream = new FileOutputStream(fileName);
				PrintStream dataStream = new PrintStream(stream);

				dataStream.println("ncols " + rasterLayer.getCols());
				dataStream.println("nrows " + rasterLayer.getRows());
				dataStream.println("xllcorner " + rasterLayer.getExtent()[0]);
				dataStream.println("yllcorner " + rasterLayer.getExtent()[1]);
				dataStream.println("cellsize " + rasterLayer.getCellSize());

				StringBuffer dataBuffer = new StringBuffer();

				dataStream.print(dataBuffer.toString());
				dataBuffer.delete(0, dataBuffer.length() );
				RLCMatrix matrix = rasterLayer.getDataMatrix();
				for( int i=0; i<matrix.getRecordNum(); i++)
				{
					dataBuffer.append(" ");
					// Values are written by data type: 0 as int, 1 as float, 2 as byte. Any other
					// type writes only the separating spaces.
					if( dataType == GISConstants.DATATYPE_INTEGER )
					{
						dataBuffer.append(matrix.getRecord(i).getEndIndex());
						dataBuffer.append(" ");
						dataBuffer.append(matrix.getRecord(i).getValue().intValue());
					}
					else if( dataType == GISConstants.DATATYPE_REAL )
					{
						dataBuffer.append(matrix.getRecord(i).getEndIndex());
						dataBuffer.append(" ");
						dataBuffer.append(matrix.getRecord(i).getValue().floatValue());
					}
					else if( dataType == GISConstants.DATATYPE_BYTE )
					{
						dataBuffer.append(matrix.getRecord(i).getEndIndex());
						dataBuffer.append(" ");
						dataBuffer.append(matrix.getRecord(i).getValue().byteValue());
					}
					// A line is flushed after record indices 50, 100 and so on. The first line
					// therefore holds 51 records and later lines hold 50 each.
					if( i!= 0 && i - i / recordsPerLine * recordsPerLine ==0 )
					{
						dataBuffer.trimToSize();
						dataStream.println(dataBuffer.toString());
						dataBuffer.delete(0, dataBuffer.length() );
					}
				}
				dataBuffer.trimToSize();
				dataStream.println(dataBuffer.toString());
				dataBuffer.delete(0, dataBuffer.length() );
				dataStream.close();
				stream.close();
			}
			catch( FileNotFoundException e )
			{
				System.err.println("syncGIS error: cannot open " + fileName + "\n" + e);
				return false;
			}
		}
        layerObj.setSynchronized(true);
        return true;
	}
}
