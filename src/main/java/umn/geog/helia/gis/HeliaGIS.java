/*
 * Reads and writes rasters as ASCII grid text and runs cell-by-cell analysis on RasterLayer grids.
 * The analysis covers pairwise overlay, single-layer transform, linear rescaling, moving windows
 * with mirrored edges, several distance-to-source methods and multi-layer calculators. Each method
 * works only on the layers passed in: it reads cells with getValueAt, writes them with putValueAt,
 * and leaves the per-cell arithmetic to calcOverlay, calcTransform, calcNeighborhood, calcMath or
 * isSourceForDistance. The checks the methods make report failure by returning false, or NaN for
 * the single-cell window, rather than by throwing. Cells written before such a failure keep their
 * new values.
 */
package umn.geog.helia.gis;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StreamTokenizer;
import java.util.ArrayList;

import umn.geog.helia.agent.decisionMaking.regression.RegressionOperator;
import umn.geog.helia.gis.sa.BasicOperator;
import umn.geog.helia.gis.sa.EuclideanDistanceCalculator;
import umn.geog.helia.landscape.LandscapeLayer;
import umn.geog.helia.landscape.RasterLayer;
import umn.geog.helia.landscape.VectorLayer;
import umn.geog.helia.landscape.data.FloatMatrix;
import umn.geog.helia.landscape.data.ShortIntMatrix;
import umn.geog.helia.utils.HighResolutionTimer;

/**
 * The class declares no fields, so calls share no state apart from the layers handed to them.
 */
public class HeliaGIS extends GISPlatform {

 /**
  * Reads tokens by position only. The header keywords are skipped without being checked, so the
  * five header lines must come in the order ncols, nrows, xllcorner, yllcorner, cellsize, each as
  * one word followed by one number. Returns false, without storing any cell, for a layer that is
  * not a RasterLayer, a file name shorter than five characters, or a header size that differs from
  * an existing matrix. A missing file throws FileNotFoundException from the stream constructor.
  */
 public boolean readLandscapeLayer(LandscapeLayer layer, String fileName) throws IOException {
	// Vector layers are not handled
	if (layer instanceof VectorLayer || layer instanceof RasterLayer == false)
	    return false;

	// A name of exactly five characters such as "a.asc" is accepted.
	if (fileName.length() < 5) {
	    return false;
	}

	FileInputStream stream = new FileInputStream(fileName);
	BufferedReader r = new BufferedReader(new InputStreamReader(stream)); 
	StreamTokenizer st = new StreamTokenizer(r);

	//Parse Header.

	st.parseNumbers();
	// With '_' as a word character, the keyword NODATA_value is a single token, so the header's
	// pattern of two tokens per line, keyword then number, holds for it too.
	st.wordChars('_', '_');
	// Line ends produce no tokens, so the count of tokens read does not depend on how values are
	// split across lines.
	st.eolIsSignificant(false);
	st.lowerCaseMode(true);

	int type;
	// The first token is the keyword and is discarded; the second is the number, taken from nval.
	type=st.nextToken();
	type=st.nextToken();
	// The cast truncates, so a header value of 10.9 gives 10 columns.
	int width=(int)st.nval;

	type=st.nextToken();
	type=st.nextToken(); 
	int height = (int)st.nval;

	type=st.nextToken();	
	type=st.nextToken();
	double originx = st.nval;

	type=st.nextToken();	
	type=st.nextToken(); 
	double originy = st.nval;

	type=st.nextToken();
	type=st.nextToken();
	double cellSize = st.nval;

	// Far corner from the origin: origin 100.7, cell size 30 and 10 columns give 100.7 + 300 =
	// 400.7.
	double termx = originx + cellSize*width;
	double termy = originy + cellSize*height;
	 
	// The NODATA line is optional; a number here is already the first cell value
	type=st.nextToken();
	double nodata=Double.NaN;
	if (type==StreamTokenizer.TT_NUMBER) {
	    // Pushing the number back lets the cell loop read it as the first value.
	    st.pushBack();
	} else {
	    type=st.nextToken();
	    nodata = st.nval;
	}
	// parseNumbers reads no exponents, so 1.5E-3 arrives as 1.5, 'E' and -3, and 1.5e+3 as 1.5, 'e'
	// and 3. This must follow the header so keywords there stay single words.
	st.ordinaryChars('E', 'E');
	st.ordinaryChars('e', 'e');
	st.whitespaceChars('+', '+');

	RasterLayer layerObj = (RasterLayer)layer;
	// The extent is stored as origin x, origin y, far x, far y. It is set before the size check
	// below, so it stays changed even when that check fails.
	double[] extent = {originx, originy, termx, termy};
	layerObj.setExtent(extent);
	// Only a layer with no matrix yet gets a new FloatMatrix of the header's size and the REAL
	// type; an existing matrix keeps its type and must match the header.
	if (layerObj.getDataMatrix() == null) {
	    FloatMatrix dataMatrix = new FloatMatrix(width, height);
	    // float matrix
	    layerObj.setDataType(GISConstants.DATATYPE_REAL);
	    layerObj.setDataMatrix(dataMatrix);
	}

	// On a mismatch the reader chain is closed and no cell is touched.
	if (width != layerObj.getCols() || height != layerObj.getRows()) {
	    System.out.println("The number of columns or rows don't match!");
	    r.close();
	    return false;
	}

	double value;
	// File rows fill layer rows in order, the first data row into row 0; putValueAt takes the
	// column first.
	for (int i=0; i<height; i++) {
	    for (int j=0; j<width; j++) {
		type=st.nextToken();
		value = st.nval;
		// Peeks at the following token to tell a plain value from one the tokenizer split at its
		// exponent marker. A number or end of file is pushed back for the next cell.
		type=st.nextToken();
		if (type==StreamTokenizer.TT_NUMBER || type==StreamTokenizer.TT_EOF) {
		    st.pushBack();
		} else {
		    // Exponent part of a value written in scientific notation
		    type=st.nextToken();
		    // The marker token has been consumed, so this token is the exponent: 1.5E-3 gives 1.5
		    // * 10^-3 = 0.0015, and 2.5e+2 gives 2.5 * 10^2 = 250.
		    value = value*Math.pow(10.0d, st.nval);
		}
		layerObj.putValueAt(j, i, value);
	    }
	}
 
	r.close();
	stream.close();
	// Both flags are set only after every cell has been stored.
	layer.setLoaded(true);
	layer.setSynchronized(true);
	return true;
 }

 /**
  * Writes the same ASCII grid layout the reader parses, with a fixed NODATA_value of -9999 and one
  * text line per row. A layer that is not a raster is marked synchronized and reported as written,
  * though no file is produced. Returns false only when the file cannot be opened; other
  * IOExceptions propagate and leave the layer unsynchronized.
  */
 public boolean writeLandscapeLayer(LandscapeLayer layer, String fileName) throws IOException {
	if (layer instanceof VectorLayer || layer instanceof RasterLayer == false) {
	    layer.setSynchronized(true);
	    return true;
	}

	RasterLayer layerObj = (RasterLayer)layer;
	int dataType = layerObj.getDataType();

	FileOutputStream stream;
	PrintStream dataStream;
	StringBuffer dataBuffer;

	// Write ASCII records
	try {
	    stream = new FileOutputStream(fileName);
	    dataStream = new PrintStream(stream);
	    dataBuffer = new StringBuffer();
	    dataStream.println("ncols "	
			       + layerObj.getCols());
	    dataStream.println("nrows "	
			       + layerObj.getRows());
	    // The lower-left corner comes from the first two extent entries, which readLandscapeLayer
	    // fills with the origin, so a read followed by a write keeps the origin.
	    dataStream.println("xllcorner "
			       + layerObj.getExtent()[0]);
	    dataStream.println("yllcorner "
			       + layerObj.getExtent()[1]);
	    dataStream.println("cellsize "
			       + layerObj.getCellSize());
	    // Written on every file, whatever values the layer holds.
	    dataStream.println("NODATA_value -9999");
	    dataStream.print(dataBuffer.toString());
	    dataBuffer.delete(0, dataBuffer.length());
	    // The row index is outer and the column inner, with getValueAt(column, row), matching the
	    // reader's order, so a write followed by a read keeps rows in place.
	    for (int j = 0; j < layerObj.getRows(); j++) {
		for (int i = 0; i < layerObj.getCols(); i++) {

		    // Every value, including the first of a row, is preceded by one space, which the
		    // reader treats as whitespace.
		    dataBuffer.append(" ");

		    // Integers
		    if (dataType == GISConstants.DATATYPE_INTEGER 
			|| dataType == GISConstants.DATATYPE_INT
			|| dataType == GISConstants.DATATYPE_SHORT) {
			dataBuffer.append(layerObj.getValueAt(i, j).intValue());
		    }
		    // Floats
		    else if (dataType == GISConstants.DATATYPE_REAL){
			dataBuffer.append(layerObj.getValueAt(i, j).floatValue());
		    }
		    else if (dataType == GISConstants.DATATYPE_DOUBLE){
			dataBuffer.append(layerObj.getValueAt(i, j).doubleValue());
		    }									
		    // Bytes
		    else if (dataType == GISConstants.DATATYPE_BYTE 
			     || dataType == GISConstants.DATATYPE_BIT){
			// byteValue narrows as a Java cast does, so a cell holding 200 is written as -56. A
			// data type outside all these branches writes only the spaces.
			dataBuffer.append(layerObj.getValueAt(i, j).byteValue());
		    }
		}
		dataBuffer.trimToSize();
		dataStream.println(dataBuffer.toString());
		dataBuffer.delete(0, dataBuffer.length());
	    }
	    dataStream.close();
	    stream.close();
	}
	catch (FileNotFoundException e) {
	    // Only this failure is turned into a false return; the layer then keeps its previous
	    // synchronized flag.
	    System.err.println("syncGIS error: cannot open " + fileName +
			       "\n" + e);
	    return false;
	}
	// Reached only after the whole file has been written and closed.
	layer.setSynchronized(true);
	return true;
 }

  
/**
 * Sizes come from layerA, and layerB and outputLayer must match it in both columns and rows. Each
 * output cell is calcOverlay of the two input cells at the same position, visited column by
 * column. The first refused write ends the run with false.
 */
public boolean overlay(RasterLayer<?> layerA, RasterLayer<?> layerB, RasterLayer<?> outputLayer, BasicOperator operator) {
    int width=layerA.getCols();
    int height=layerA.getRows();

    if (width!=layerB.getCols() || height!=layerB.getRows() || width!=outputLayer.getCols() || height!=outputLayer.getRows())
	return false;

    for (int i=0; i<width; i++) {
	for (int j=0; j<height; j++) {
	    if (! outputLayer.putValueAt(i, j, operator.calcOverlay(layerA.getValueAt(i, j), layerB.getValueAt(i, j))))
		return false;
	}
    }

    return true;
}

/**
 * Rescales the layer in place with a straight line mapping minSource to minTarget and maxSource to
 * maxTarget. With source 0..10 and target 0..100 the scale is 10, so a cell of 4 becomes 0 + (4 -
 * 0) * 10 = 40. Cells outside the source range are extrapolated, not clamped. Equal source bounds
 * would divide by zero, and equal target bounds would map every cell to one value; both are
 * refused.
 */
public boolean scalar(RasterLayer<?> sourceLayer, Number minTarget, Number maxTarget, Number minSource, Number maxSource) {
    if (minTarget.doubleValue()==maxTarget.doubleValue() || minSource.doubleValue()==maxSource.doubleValue())
	return false;

    int width=sourceLayer.getCols();
    int height=sourceLayer.getRows();

    Number val=Float.NaN;
    Number scale;

    scale=(maxTarget.doubleValue()-minTarget.doubleValue())/(maxSource.doubleValue()-minSource.doubleValue());

    for (int i=0; i<width; i++) {
	for (int j=0; j<height; j++) {
	    // The double result is boxed, so each cell receives a Double.
	    val=minTarget.doubleValue()+(sourceLayer.getValueAt(i, j).doubleValue()-minSource.doubleValue())*scale.doubleValue();
	    if (! sourceLayer.putValueAt(i, j, val))
		return false;
	}
    }

    return true;
}

/**
 * Finds the layer's own minimum and maximum and rescales with them, so the smallest cell becomes
 * minTarget and the largest becomes maxTarget.
 */
public boolean scalar(RasterLayer<?> sourceLayer, Number minTarget, Number maxTarget) {

    double minSource=Double.MAX_VALUE;
    double maxSource=-Double.MAX_VALUE;
    double curVal=Double.NaN;
    int width=sourceLayer.getCols();
    int height=sourceLayer.getRows();

    for (int i=0; i<width; i++) {
	for (int j=0; j<height; j++) {

	    curVal=sourceLayer.getValueAt(i, j).doubleValue();
	    // A NaN cell fails both comparisons and so never moves the minimum or the maximum.
	    if (curVal<minSource)
		minSource=curVal;
	    if (curVal>maxSource)
		maxSource=curVal;
	}
    }

	// A NaN lower target is replaced by 0.
	if (Double.isNaN(minTarget.doubleValue()))
		minTarget=0.0f;

    // A layer whose cells all hold one value has no range to map and is refused.
    if (minTarget.doubleValue()==maxTarget.doubleValue() || minSource==maxSource)
	return false;

    return scalar(sourceLayer, minTarget, maxTarget, minSource, maxSource);

}

/**
 * Follows the same walk as overlay with one input. resultLayer must match the source size, each
 * result cell gets calcTransform of the source cell, and the first refused write returns false.
 */
public boolean transform(RasterLayer<?> sourceLayer, RasterLayer<?> resultLayer, BasicOperator operator) {

    int width=sourceLayer.getCols();
    int height=sourceLayer.getRows();

    if (width!=resultLayer.getCols() || height!=resultLayer.getRows())
	return false;

    for (int i=0; i<width; i++) {
	for (int j=0; j<height; j++) {
	    if (! resultLayer.putValueAt(i, j, operator.calcTransform(sourceLayer.getValueAt(i, j))))
		return false;
	}
    }

    return true;
}

/**
 * Converts a radius in map units to whole cells by rounding up, then runs the cell-count version:
 * 45 units on 30-unit cells gives 1.5, so 2 cells. A double argument selects this overload and an
 * int argument selects the other.
 */
public boolean neighborhood(RasterLayer<?> sourceLayer, RasterLayer<?> referenceLayer, RasterLayer<?> resultLayer, byte neighborhoodType, double neighborSize, BasicOperator neighborhoodOperator) {
	//Convert the neighbor size from map units to cells
	int ngbrSize = (int)Math.ceil(neighborSize / sourceLayer.getCellSize());
	return neighborhood(sourceLayer,referenceLayer,resultLayer,neighborhoodType,ngbrSize,neighborhoodOperator);
}

/**
 * Fills a (2n+1) by (2n+1) window around each cell from referenceLayer, not from sourceLayer,
 * which only supplies the size. calcNeighborhood of that window is stored in resultLayer, and all
 * three layers must share one size.
 */
public boolean neighborhood(RasterLayer<?> sourceLayer, RasterLayer<?> referenceLayer, RasterLayer<?> resultLayer, byte neighborhoodType, int neighborSize, BasicOperator neighborhoodOperator) {
    int width=sourceLayer.getCols();
    int height=sourceLayer.getRows();

    // The halves use integer division, so a 9-column grid allows a size of at most 3. This bound
    // keeps every index that mirrorEdgeCells reflects inside the grid: the farthest column,
    // width-1+n, maps to width-1-n, which is at least 0.
    if (neighborSize>=width/2 || neighborSize>=height/2)
	return false;
    if (width!=referenceLayer.getCols() || height!=referenceLayer.getRows() || width!=resultLayer.getCols() || height!=resultLayer.getRows())
	return false;

    int m, n;
    // The window is allocated once and reused for every cell. Both window shapes overwrite every
    // slot each time, so no value carries over from the previous cell.
    FloatMatrix neighbors=new FloatMatrix(neighborSize*2+1, neighborSize*2+1);

    //Circular or square (Moore) neighborhood
    for (int i=0; i<width; i++) {
	for (int j=0; j<height; j++) {
	    switch(neighborhoodType){          
		case GISConstants.neighborhoodCircle:
			for (m=i-neighborSize; m<=i+neighborSize; m++) {
				for (n=j-neighborSize; n<=j+neighborSize; n++) {
					// Offsets within the radius by squared distance are kept, and the rest of the
					// square is filled with 0. For radius 2, offset (1, 1) gives 2 and is kept,
					// while (2, 1) gives 5 > 4 and is set to 0.
					if((m-i)*(m-i) + (n-j)*(n-j) <= neighborSize*neighborSize) 
						neighbors.putValue(m-i+neighborSize, n-j+neighborSize, referenceLayer.getValueAt(mirrorEdgeCells(m,width),mirrorEdgeCells(n, height)));
					else
						neighbors.putValue(m-i+neighborSize, n-j+neighborSize, (float)0);
				}
			}
			break;
		case GISConstants.neighborhoodRectangle:
	    for (m=i-neighborSize; m<=i+neighborSize; m++) {
		for (n=j-neighborSize; n<=j+neighborSize; n++) {
		    neighbors.putValue(m-i+neighborSize, n-j+neighborSize, referenceLayer.getValueAt(mirrorEdgeCells(m,width),mirrorEdgeCells(n, height)));
		}
	    }	break;
			// An unknown neighbourhood type fails on the very first cell, before any result is
			// written.
			default:return false;
	    }
	    // The operator receives the zero-filled corners of a circular window as ordinary values.
	    if (! resultLayer.putValueAt(i, j, neighborhoodOperator.calcNeighborhood(neighbors)))
		return false;
	}
    }

    return true;
}


/**
 * Takes the window from sourceLayer around (x, y) and returns the operator's result directly
 * instead of storing it. An oversized window or an unknown type yields Float.NaN; the size bound
 * is the same as in the layer version.
 */
public Number neighborhood(RasterLayer<?> sourceLayer, int x, int y, byte neighborhoodType, int neighborSize, BasicOperator neighborhoodOperator) {

    int width=sourceLayer.getCols();
    int height=sourceLayer.getRows();

    if (neighborSize>=width/2 || neighborSize>=height/2)
	return Float.NaN;

    int m, n;
    FloatMatrix neighbors=new FloatMatrix(neighborSize*2+1, neighborSize*2+1);

    //Circular or square (Moore) neighborhood
    switch(neighborhoodType){
		case GISConstants.neighborhoodCircle:
			for (m=x-neighborSize; m<=x+neighborSize; m++) {
				for (n=y-neighborSize; n<=y+neighborSize; n++) {
					if((m-x)*(m-x) + (n-y)*(n-y) <= neighborSize*neighborSize)
						neighbors.putValue(m-x+neighborSize, n-y+neighborSize, sourceLayer.getValueAt(mirrorEdgeCells(m,width),mirrorEdgeCells(n, height)));
					else
						neighbors.putValue(m-x+neighborSize, n-y+neighborSize, (float)0);
				}
			}
			break;
		case GISConstants.neighborhoodRectangle:
			for (m=x-neighborSize; m<=x+neighborSize; m++) {
				for (n=y-neighborSize; n<=y+neighborSize; n++) {
					neighbors.putValue(m-x+neighborSize, n-y+neighborSize, sourceLayer.getValueAt(mirrorEdgeCells(m,width),mirrorEdgeCells(n, height)));
				}
			}
			break;
		default: return Float.NaN;
    }

    return(neighborhoodOperator.calcNeighborhood(neighbors));
}

/**
 * Computes distances in two phases and prints each phase's elapsed seconds to standard output,
 * prefixed with a comma and with no line end. The first phase gives every source cell the distance
 * to its closest non-source Moore neighbour. It also adds to a tree each source cell with a rook
 * neighbour that is neither NaN nor a source. The second phase sets sources to 0 and gives each
 * other cell the findNearestPoint result for its centre.
 */
public boolean euclideanDistance(RasterLayer<?> sourceLayer, RasterLayer<?> resultLayer, BasicOperator operator, byte treeType) {

    int width=sourceLayer.getCols();
    int height=sourceLayer.getRows();

    if(width!=resultLayer.getCols() || height!=resultLayer.getRows())
	return false;

    float cellSize=(float)sourceLayer.getCellSize();
    Number val=Float.NaN;
    Number valD=Float.NaN;
    Number[] rookNeighbors=new Number[4];
    boolean addInto=false;

    //Search the rook neighbors to determine which points are on boundary edges.
    HighResolutionTimer timer=new HighResolutionTimer(false);
    timer.startCountTime();
	EuclideanDistanceCalculator edCal = new EuclideanDistanceCalculator(treeType);
    for (int i=0; i<width; i++) {
	for (int j=0; j<height; j++) {
	    // Every cell starts as NaN, and non-source cells stay NaN through this phase, so the
	    // second phase computes each of them.
	    resultLayer.putValueAt(i, j, Float.NaN);
	    addInto=false;

	    val=sourceLayer.getValueAt(i, j);

	    if (! operator.isSourceForDistance(val))
		continue;

	    rookNeighbors[0]=sourceLayer.getValueAt(i-1, j);
	    rookNeighbors[1]=sourceLayer.getValueAt(i+1, j);
	    rookNeighbors[2]=sourceLayer.getValueAt(i, j-1);
	    rookNeighbors[3]=sourceLayer.getValueAt(i, j+1);

	    // A rook neighbour that reads as NaN or is itself a source does not count; one other
	    // neighbour is enough to mark the cell as an edge.
	    for (int k=0; k<4; k++) {
		if (Float.isNaN(rookNeighbors[k].floatValue()) || operator.isSourceForDistance(rookNeighbors[k]))
		    continue;

		addInto=true;
		break;
	    }

	    //Use Moore neighborhood.
	    for (int k=-1; k<=1; k++) {
		for (int l=-1; l<=1; l++) {
		    if (! operator.isSourceForDistance(sourceLayer.getValueAt(i+k, j+l))) {
			valD=resultLayer.getValueAt(i, j);
			if (Float.isNaN(valD.floatValue())) {
			    resultLayer.putValueAt(i, j, (float)(cellSize*Math.sqrt(k*k+l*l)));
			} else {
			    resultLayer.putValueAt(i, j, (float)Math.min(valD.doubleValue(), cellSize*Math.sqrt(k*k+l*l)));
			}
		    }
		}
	    }

	    // Tree points are cell centres in map units, and each id is column + columns * row. Cell
	    // (2, 1) on 30-unit cells of a 10-column grid goes in as (75, 45) with id 12.
	    if (addInto)
		edCal.addPointIntoRTree((float)((i+0.5)*cellSize), (float)((j+0.5)*cellSize), i+sourceLayer.getCols()*j);
	}
    }
    timer.endCountTime();
    System.out.print(","+timer.reportTimeInterval('s'));

    //Search nearest edges.
    timer.startCountTime();
    float furtherDistance=Float.MAX_VALUE;
    valD=Float.MAX_VALUE;
    for (int i=0; i<width; i++) {
	for (int j=0; j<height; j++) {
	    val=sourceLayer.getValueAt(i, j);
	    furtherDistance=Float.MAX_VALUE;

	    // Source cells end at 0, replacing the edge distance stored in the first phase.
	    if (operator.isSourceForDistance(val)) {
		resultLayer.putValueAt(i, j, (float)0);
		continue;
	    }

	    if (! Float.isNaN(resultLayer.getValueAt(i, j).floatValue()))
		continue;

	    // Column i-1 and the cell above were finished earlier in this column-major scan, so their
	    // distances plus the step to this cell give an upper bound. On 30-unit cells a left
	    // neighbour at 60 offers 90 and a diagonal one offers 60 + 42.4. A NaN neighbour is
	    // counted as Float.MAX_VALUE.
	    for (int k=-1; k<=1; k++) {
		valD=resultLayer.getValueAt(i-1, j+k);
		if (Float.isNaN(valD.floatValue()))
		    valD=Float.MAX_VALUE;
		furtherDistance=(float)Math.min(furtherDistance, valD.doubleValue()+cellSize*Math.sqrt(k*k+1));
	    }
	    valD=resultLayer.getValueAt(i, j-1);
	    if (Float.isNaN(valD.floatValue()))
		valD=Float.MAX_VALUE;
	    furtherDistance=Math.min(furtherDistance, valD.floatValue()+cellSize);
	    // The bound goes with the cell centre to findNearestPoint, and its return value becomes
	    // the cell's distance.
	    resultLayer.putValueAt(i, j, edCal.findNearestPoint((float)((i+0.5)*cellSize), (float)((j+0.5)*cellSize), furtherDistance));
	}
    }
    timer.endCountTime();
    System.out.print(","+timer.reportTimeInterval('s'));

    return true;
}




/**
 * Reflects an index about the grid border without repeating the border cell: with 10 cells, -1
 * gives 1, -2 gives 2, 10 gives 8 and 11 gives 7. Only one reflection is made; the window-size
 * checks in both neighborhood methods keep indices within its reach.
 */
private int mirrorEdgeCells(int inVal,int edgeVal){
	int rtnVal=Math.abs(inVal);
	rtnVal=(rtnVal>=edgeVal)?edgeVal-1-(rtnVal-edgeVal+1):rtnVal;
	return rtnVal;
}

/**
 * Propagates squared distances, counted in cells, with two sweeps of four neighbours each. xDiff
 * and yDiff hold each cell's column and row offsets to the source that currently gives its
 * distance. Step 3.2 turns the squares into map units and returns false if a cell is negative or
 * was never reached; cells converted before that point keep their new values.
 */
public boolean euclideanDistanceTransform(RasterLayer<?> sourceLayer, RasterLayer<?> resultLayer, BasicOperator operator) {

    if(sourceLayer.getCols()!=resultLayer.getCols() || sourceLayer.getRows()!=resultLayer.getRows())
	return false;

    // 1. Initialize the helping layers.
    ShortIntMatrix xDiff=new ShortIntMatrix(sourceLayer.getCols(), sourceLayer.getRows());
    ShortIntMatrix yDiff=new ShortIntMatrix(sourceLayer.getCols(), sourceLayer.getRows());

    // 2.1 scan from left to right.
    int i=0, j=0;
	// Sources are seeded with 0. A cell with a source to its left or right, or else above or
	// below, gets 1 and records the axis of that offset; a cell with sources on both axes takes
	// the horizontal one. Every other cell starts at Float.MAX_VALUE.
	for (j=0; j<sourceLayer.getRows(); j++) {
	    for (i=0; i<sourceLayer.getCols(); i++) {
			if ( operator.isSourceForDistance(sourceLayer.getValueAt(i, j) )){
				resultLayer.putValueAt(i, j, 0.0f);
				xDiff.putValue(i, j, 0.0f);
				yDiff.putValue(i, j, 0.0f);
			}else{
				if ( operator.isSourceForDistance(sourceLayer.getValueAt(i-1, j)) || operator.isSourceForDistance(sourceLayer.getValueAt(i+1, j)) ){
				    resultLayer.putValueAt(i, j, 1.0f);
				    xDiff.putValue(i, j, 1.0f);
				    yDiff.putValue(i, j, 0.0f);
				}else if ( operator.isSourceForDistance(sourceLayer.getValueAt(i, j-1)) || operator.isSourceForDistance(sourceLayer.getValueAt(i, j+1)) ){
					resultLayer.putValueAt(i, j, 1.0f);
					xDiff.putValue(i, j, 0.0f);
					yDiff.putValue(i, j, 1.0f);
				}else{
					resultLayer.putValueAt(i, j, Float.MAX_VALUE);
					xDiff.putValue(i, j, Float.MAX_VALUE);
					yDiff.putValue(i, j, Float.MAX_VALUE);
				}
			}
		}
	} 
    // 2.2 Forward pass from the top-left corner.
    for (j=0; j<sourceLayer.getRows(); j++) {
	// The forward sweep runs row by row from the top-left, so the left, upper-left, upper and
	// upper-right neighbours it reads were already updated in this sweep. Neighbours that read as
	// NaN are skipped, and index records which neighbour wins.
	for (i=0; i<sourceLayer.getCols(); i++) {
	    double tmp=resultLayer.getValueAt(i, j).doubleValue();
	    int index=-1;
	    double q1Val=resultLayer.getValueAt(i-1, j).doubleValue();
	    if (!Double.isNaN(q1Val)) {
		// One step along x from an offset dx turns dx squared into (dx + 1) squared, which adds
		// 2dx + 1: a neighbour at 1 with dx 1 offers 1 + 2 + 1 = 4.
		double phVal=q1Val+2*xDiff.getValue(i-1, j).doubleValue()+1;
		if (tmp>phVal) {
		    tmp=phVal;
		    index=1;
		}
	    }
	    double q2Val=resultLayer.getValueAt(i-1, j-1).floatValue();
	    if (!Double.isNaN(q2Val)) {
		// A diagonal step adds one to both offsets and so adds 2(dx + dy + 1): a source neighbour
		// with both offsets 0 offers 2, the square of the diagonal.
		double phVal=q2Val+2*(xDiff.getValue(i-1, j-1).doubleValue()+yDiff.getValue(i-1, j-1).doubleValue()+1);
		if (tmp>phVal) {
		    tmp=phVal;
		    index=2;
		}
	    }
	    double q3Val=resultLayer.getValueAt(i, j-1).doubleValue();
	    if (!Double.isNaN(q3Val)) {
		double phVal=q3Val+2*yDiff.getValue(i, j-1).doubleValue()+1;
		if (tmp>phVal) {
		    tmp=phVal;
		    index=3;
		}
	    }
	    double q4Val=resultLayer.getValueAt(i+1, j-1).doubleValue();
	    if (!Double.isNaN(q4Val)) {
		double phVal=q4Val+2*(xDiff.getValue(i+1, j-1).doubleValue()+yDiff.getValue(i+1, j-1).doubleValue()+1);
		if (tmp>phVal) {
		    tmp=phVal;
		    index=4;
		}
	    }
	    // The winner's offsets are copied and the moved axis is incremented, keeping xDiff and
	    // yDiff consistent with the stored square. With no winner, the cell keeps its value and
	    // offsets.
	    if (index==1) {
		xDiff.putValue(i, j, xDiff.getValue(i-1, j).doubleValue()+1);
		yDiff.putValue(i, j, yDiff.getValue(i-1, j));
		resultLayer.putValueAt(i, j, tmp);
	    } else if (index==2) {
		xDiff.putValue(i, j, xDiff.getValue(i-1, j-1).doubleValue()+1);
		yDiff.putValue(i, j, yDiff.getValue(i-1, j-1).doubleValue()+1);
		resultLayer.putValueAt(i, j, tmp);
	    } else if (index==3) {
		xDiff.putValue(i, j, xDiff.getValue(i, j-1));
		yDiff.putValue(i, j, yDiff.getValue(i, j-1).doubleValue()+1);
		resultLayer.putValueAt(i, j, tmp);
	    } else if (index==4) {
		xDiff.putValue(i, j, xDiff.getValue(i+1, j-1).doubleValue()+1);
		yDiff.putValue(i, j, yDiff.getValue(i+1, j-1).doubleValue()+1);
		resultLayer.putValueAt(i, j, tmp);
	    }
	}
    }

    // 3.1 Scan from right to left.
    for (j=sourceLayer.getRows()-1; j>=0; j--) {
	// The backward sweep mirrors the forward one from the bottom-right, using the right,
	// lower-right, lower and lower-left neighbours, so distances can now arrive from below and
	// from the right.
	for (i=sourceLayer.getCols()-1; i>=0; i--) {
	    double tmp=resultLayer.getValueAt(i, j).doubleValue();

	    int index=-1;
	    double q5Val=resultLayer.getValueAt(i+1, j).doubleValue();
	    if (!Double.isNaN(q5Val)) {
		double phVal=q5Val+2*xDiff.getValue(i+1, j).doubleValue()+1;
		if (tmp>phVal) {
		    tmp=phVal;
		    index=5;
		}
	    }
	    double q6Val=resultLayer.getValueAt(i+1, j+1).doubleValue();
	    if (!Double.isNaN(q6Val)) {
		double phVal=q6Val+2*(xDiff.getValue(i+1, j+1).doubleValue()+yDiff.getValue(i+1, j+1).doubleValue()+1);
		if (tmp>phVal) {
		    tmp=phVal;
		    index=6;
		}
	    }
	    double q7Val=resultLayer.getValueAt(i, j+1).doubleValue();
	    if (!Double.isNaN(q7Val)) {
		double phVal=q7Val+2*yDiff.getValue(i, j+1).doubleValue()+1;
		if (tmp>phVal) {
		    tmp=phVal;
		    index=7;
		}
	    }
	    double q8Val=resultLayer.getValueAt(i-1, j+1).doubleValue();
	    if (!Double.isNaN(q8Val)) {
		double phVal=q8Val+2*(xDiff.getValue(i-1, j+1).doubleValue()+yDiff.getValue(i-1, j+1).doubleValue()+1);
		if (tmp>phVal) {
		    tmp=phVal;
		    index=8;
		}
	    }

	    if (index==5) {
		xDiff.putValue(i, j, xDiff.getValue(i+1, j).doubleValue()+1);
		yDiff.putValue(i, j, yDiff.getValue(i+1, j));
		resultLayer.putValueAt(i, j, tmp);
	    } else if (index==6) {
		xDiff.putValue(i, j, xDiff.getValue(i+1, j+1).doubleValue()+1);
		yDiff.putValue(i, j, yDiff.getValue(i+1, j+1).doubleValue()+1);
		resultLayer.putValueAt(i, j, tmp);
	    } else if (index==7) {
		xDiff.putValue(i, j, xDiff.getValue(i, j+1));
		yDiff.putValue(i, j, yDiff.getValue(i, j+1).doubleValue()+1);
		resultLayer.putValueAt(i, j, tmp);
	    } else if (index==8) {
		xDiff.putValue(i, j, xDiff.getValue(i-1, j+1).doubleValue()+1);
		yDiff.putValue(i, j, yDiff.getValue(i-1, j+1).doubleValue()+1);
		resultLayer.putValueAt(i, j, tmp);
	    }
	}
    }

    // 3.2 Get the real Euclidean distance.
    for (j=0; j<sourceLayer.getRows(); j++) {
	for (i=0; i<sourceLayer.getCols(); i++) {
	    double val=resultLayer.getValueAt(i, j).doubleValue();
	    if (val<0.0 || val==Float.MAX_VALUE)
		return false;
	    // Converts squared cells to map units: 8 on 30-unit cells gives sqrt(8) * 30, about 84.9.
	    val=(float)(Math.sqrt(val)*sourceLayer.getCellSize());
	    resultLayer.putValueAt(i, j, val);
	}
    }

    return true;
}

// We can also find the value along the y-axis and then along the x-axis.
public boolean euclideanDistanceTransform2(RasterLayer<?> sourceLayer, RasterLayer<?> resultLayer, BasicOperator operator) {

    // Computes squared distances in two separable passes. The column pass gives each cell the
    // square of its row distance to the nearest source in its column. The row pass takes, for each
    // cell, the smallest offset squared plus that value across the row, via the lower envelope of
    // parabolas. The result is in map units, and the method always returns true once the sizes
    // match.
    if(sourceLayer.getCols()!=resultLayer.getCols() || sourceLayer.getRows()!=resultLayer.getRows())
	return false;

    int i=0, j=0;
    int height=sourceLayer.getRows();
    int width=sourceLayer.getCols();

    int curPt=0, prePt=-1, dist=height+width;
    double val=0.0;
    int q=0, preIndex=0;
    int[] v;
    double[] z;

    // 1. Scan from top to bottom
    for (i=0; i<width; i++) {

	// Each column starts with no source seen and a running distance of height + width. Cells above
	// the first source therefore get values larger than any in-grid distance until that source
	// overwrites them.
	curPt=0;
	prePt=-1;
	dist=height+width;

	for (j=0; j<height; j++) {
	    val=sourceLayer.getValueAt(i, j).doubleValue();

	    if ( operator.isSourceForDistance(val) ) {
		curPt=j;
		dist=0;

		resultLayer.putValueAt(i, j, 0);

		// Cells already hold the squared distance to the source above. Only the lower half of a
		// gap wider than two, or everything above the first source, is nearer to this source and
		// is rewritten.
		if (curPt-prePt>2 || prePt==-1) {

		    // The cast binds before the division. Sources at rows 0 and 5 give (int)4.5 / 2 = 2,
		    // so rows 4 and 3 get 1 and 4, while rows 1 and 2 keep 1 and 4 from row 0.
		    preIndex=((prePt==-1)?curPt:(int)(curPt-prePt-0.5)/2);

		    for(q=1; q<=preIndex; q++) {
			resultLayer.putValueAt(i, j-q, (q*q));
		    }
		}
		prePt=j;
	    } else {
		// A column with no source keeps these large values, and the row pass then reaches such
		// cells from other columns.
		dist++;
		resultLayer.putValueAt(i, j, (dist*dist));
	    }
	}
    }

    // 2. Scan each row using the lower envelope of parabolas.
    v=new int[width];
    // z needs width + 1 slots because z[k + 1] is written with k up to width - 1; v and z are
    // reused for every row.
    z=new double[width+1];
    double[] t=new double[width];
    double s;
    int k=0;
    double fvk=0;
    double fq=0;

    // 2.1 Scan along the x-axis
    for (j=0; j<height; j++) {

	k=0;
	v[0]=0;
	z[0]=-Float.MAX_VALUE;
	z[1]=Float.MAX_VALUE;

	// 2.1.1 Building a lower envelope
	for (q=1; q<width; q++) {
	    fq=resultLayer.getValueAt(q, j).doubleValue();
	    fvk=resultLayer.getValueAt(v[k], j).doubleValue();
	    // s is the column from which the parabola of q lies below that of v[k], found as ((f(q) +
	    // q²) - (f(v) + v²)) / (2q - 2v). For f = 0 at column 0 and f = 4 at column 1, s = 5 / 2 =
	    // 2.5.
	    s=((fq+q*q-(fvk+v[k]*v[k]))/(2*q-2*v[k]));

	    // Parabolas that the new one undercuts before their own start column are dropped. z[0] of
	    // -Float.MAX_VALUE stops the loop at the first parabola.
	    while( s <= z[k]){

		k--;
		fvk=resultLayer.getValueAt(v[k], j).doubleValue();
		s=((fq+q*q-(fvk+v[k]*v[k]))/(2*q-2*v[k]));
	    }
	    k++;
	    v[k]=q;
	    z[k]=s;
	    z[k+1]=Float.MAX_VALUE;
	}

	// 2.1.2 Compute the minimum values
	k=0;
	for (q=0; q<=width-1; q++) {

	    // z holds start columns in rising order, so k only moves forward as q increases.
	    while(z[k+1]<q) {

		k++;
	    }
	    fvk=resultLayer.getValueAt(v[k], j).doubleValue();
	    t[q]=((q-v[k])*(q-v[k])+fvk);
	}

	// Results are kept in t and written only after the whole row is evaluated, because the
	// evaluation still reads unmodified row values from resultLayer.
	for (i=0; i<width; i++) {

	    resultLayer.putValueAt(i, j, (float)(Math.sqrt(t[i])*sourceLayer.getCellSize()));
	}

    }

    return true;
}

/**
 * Uses the same two-pass lower-envelope method, but the column pass takes its input straight from
 * the source test: 0 for a source cell and Float.MAX_VALUE otherwise. It writes squared column
 * distances directly into resultLayer, and the method always returns true once the sizes match.
 */
public boolean euclideanDistanceTransform3(RasterLayer<?> sourceLayer, RasterLayer<?> resultLayer, BasicOperator operator) {

    if(sourceLayer.getCols()!=resultLayer.getCols() || sourceLayer.getRows()!=resultLayer.getRows())
	return false;

    int i=0, j=0;
    int height=sourceLayer.getRows();
    int width=sourceLayer.getCols();

    int q=0;
    // v and z serve both passes, so they are sized for the longer side; t only holds one row.
    int[] v=new int[Math.max(width, height)];
    // One extra slot for the upper bound after the last parabola
    double[] z=new double[Math.max(width, height)+1];
    double[] t=new double[width];
    double s;
    int k=0;
    double val=0.0;

    double fvk=0;
    double fq=0;

    // 2.1 Scan along the y-axis
    for (i=0; i<width; i++) {

	k=0;
	v[0]=0;
	z[0]=-Float.MAX_VALUE;
	z[1]=Float.MAX_VALUE;

	// 2.1.1 Building a lower envelope
	for (q=1; q<height; q++) {

	    val=sourceLayer.getValueAt(i, q).doubleValue();
	    // f is recomputed from sourceLayer each time rather than read from resultLayer, which is
	    // why this pass can write into resultLayer without a buffer.
	    fq=(operator.isSourceForDistance(val)) ? 0.0f : Float.MAX_VALUE;

	    val=sourceLayer.getValueAt(i, v[k]).doubleValue();
	    fvk=(operator.isSourceForDistance(val)) ? 0.0f : Float.MAX_VALUE;

	    s=((fq+q*q-(fvk+v[k]*v[k]))/(2*q-2*v[k]));

	    while( s <= z[k]){

		k--;

		val=sourceLayer.getValueAt(i, v[k]).doubleValue();
		fvk=(operator.isSourceForDistance(val)) ? 0.0f : Float.MAX_VALUE;

		s=((fq+q*q-(fvk+v[k]*v[k]))/(2*q-2*v[k]));
	    }
	    k++;
	    v[k]=q;
	    z[k]=s;
	    z[k+1]=Float.MAX_VALUE;
	}

	// 2.1.2 Compute the minimum values
	k=0;

	for (q=0; q<=height-1; q++) {

	    while(z[k+1]<q) {

		k++;
	    }

	    val=sourceLayer.getValueAt(i, v[k]).doubleValue();
	    fvk=(operator.isSourceForDistance(val)) ? 0.0f : Float.MAX_VALUE;
	    // A column with no source leaves values near Float.MAX_VALUE here. The row pass undercuts
	    // them wherever the row has a column with a source.
	    resultLayer.putValueAt(i, q, (q-v[k])*(q-v[k])+fvk);
	}
    }

    // 2.2 Scan along the x-axis
    for (j=0; j<height; j++) {

	k=0;
	v[0]=0;
	z[0]=-Float.MAX_VALUE;
	z[1]=Float.MAX_VALUE;

	// 2.2.1 Building a lower envelope
	for (q=1; q<width; q++) {

	    fq=resultLayer.getValueAt(q, j).doubleValue();
	    fvk=resultLayer.getValueAt(v[k], j).doubleValue();
	    s=((fq+q*q-(fvk+v[k]*v[k]))/(2*q-2*v[k]));

	    while( s <= z[k]){

		k--;
		fvk=resultLayer.getValueAt(v[k], j).doubleValue();
		s=((fq+q*q-(fvk+v[k]*v[k]))/(2*q-2*v[k]));
	    }
	    k++;
	    v[k]=q;
	    z[k]=s;
	    z[k+1]=Float.MAX_VALUE;
	}

	// 2.2.2 Compute the minimum values
	k=0;

	for (q=0; q<width; q++) {

	    while(z[k+1]<q) {

		k++;
	    }

	    fvk=resultLayer.getValueAt(v[k], j).doubleValue();
	    t[q]=((q-v[k])*(q-v[k])+fvk);
	}

	for (i=0; i<width; i++) {

	    resultLayer.putValueAt(i, j, (float)(Math.sqrt(t[i])*sourceLayer.getCellSize()));
	}

    }

    return true;
}

// Column distances first, then a bounded search along each row.
public boolean euclideanDistanceTransform4(RasterLayer<?> sourceLayer, RasterLayer<?> resultLayer, BasicOperator operator) {

    // Runs the same column pass as euclideanDistanceTransform2. Then, in each row, it searches
    // outward from each cell only as far as a smaller value is still possible. Always returns true
    // once the sizes match.
    if(sourceLayer.getCols()!=resultLayer.getCols() || sourceLayer.getRows()!=resultLayer.getRows())
	return false;

    int i=0, j=0;
    int height=sourceLayer.getRows();
    int width=sourceLayer.getCols();

    int curPt=0, prePt=-1, dist=height+width;
    double val=0.0;
    int q=0, preIndex=0;

    double resolution=sourceLayer.getCellSize();

    // 1. Scan from top to bottom
    for (i=0; i<width; i++) {

	curPt=0;
	prePt=-1;
	dist=height+width;

	for (j=0; j<height; j++) {
	    val=sourceLayer.getValueAt(i, j).doubleValue();

	    if ( operator.isSourceForDistance(val) ) {
		curPt=j;
		dist=0;

		resultLayer.putValueAt(i, j, 0);

		if (curPt-prePt>2 || prePt==-1) {

		    preIndex=((prePt==-1)?curPt:(int)(curPt-prePt-0.5)/2);

		    for(q=1; q<=preIndex; q++) {
			resultLayer.putValueAt(i, j-q, (q*q));
		    }
		}
		prePt=j;
	    } else {
		dist++;
		resultLayer.putValueAt(i, j, (dist*dist));
	    }
	}
    }

    // 2. Search along each row for the smallest squared distance.
    int val1=0;
    int baseVal=0;

    // Row results go into z and are written only after the whole row is searched, since later
    // cells still read the column-pass values.
    int[] z=new int[width];

    for (j=0; j<height; j++) {

	// baseVal is the row's smallest column-pass value, a floor for any neighbour's contribution.
	baseVal=Integer.MAX_VALUE;

	for (i=0; i<width; i++) {
	    if(resultLayer.getValueAt(i, j).doubleValue()<baseVal) {
		baseVal=(int)resultLayer.getValueAt(i, j).doubleValue();
	    }
	}

	for (i=0; i<width; i++) {

	    int cellVal=(int)resultLayer.getValueAt(i, j).doubleValue();

	    z[i]=cellVal;

	    // A cell m columns away offers at least baseVal + (m - i)², so once (m - i)² reaches
	    // cellVal - baseVal it cannot beat cellVal, and the walk stops. With cellVal 25 and
	    // baseVal 0, offsets 1 to 4 are checked and offset 5 is not.
	    for(int m=i+1; (m<width && (m-i)*(m-i) < (cellVal-baseVal)); m++) {
		val1=(int)resultLayer.getValueAt(m, j).doubleValue();
		if(val1+(m-i)*(m-i)<z[i]) {
		    z[i]=val1+(m-i)*(m-i);
		}
	    }

	    // Applies the same bounded walk toward lower columns.
	    for(int m=i-1; ( m>=0 && (m-i)*(m-i) < (cellVal-baseVal)); m--) {
		val1=(int)resultLayer.getValueAt(m, j).doubleValue();
		if(val1+(m-i)*(m-i)<z[i]) {
		    z[i]=val1+(m-i)*(m-i);
		}
	    }
	}

	for (i=0; i<width; i++) {
	    resultLayer.putValueAt(i, j, (float)(Math.sqrt(z[i])*resolution));
	}
    }

    return true;
}

/**
 * For each cell, gathers the values of all layers in list order and lets calcMath change the list
 * in place. Every entry is then written back as a float into the layer at the same position. Sizes
 * come from the first layer only. calcMath must leave at least one entry per layer, since
 * ArrayList.get throws IndexOutOfBoundsException past the end. A false from calcMath stops the run
 * with earlier cells already written.
 */
public boolean mathCalculator(ArrayList<RasterLayer<?>> layers, BasicOperator operator) {
    int numLayers=layers.size();

    if (numLayers<1)
	return false;

    int width=layers.get(0).getCols();
    int height=layers.get(0).getRows();

    ArrayList<Number> cellValues=new ArrayList<Number>(0);

    for (int m=0; m<width; m++) {
	for (int n=0; n<height; n++) {

	    cellValues.clear();
	    for (int i=0; i<layers.size(); i++) {
		cellValues.add(layers.get(i).getValueAt(m, n));
	    }

	    if(!operator.calcMath(cellValues))
		return false;

	    for (int i=0; i<layers.size(); i++) {
		// floatValue is written to every layer, including integer ones.
		layers.get(i).putValueAt(m, n, cellValues.get(i).floatValue());
	    }
	}
    }

    return true;
}

/**
 * Works like the form above, except that readOnly gives one flag per layer. Only layers flagged
 * false are written, and they receive the Number calcMath left, without float conversion. Lists of
 * different lengths, or empty lists, are refused.
 */
public boolean mathCalculator(ArrayList<RasterLayer<?>> layers, ArrayList<Boolean> readOnly, BasicOperator operator) {

    if (layers.size()!=readOnly.size() || layers.size()<1)
	return false;

    int numLayers=layers.size();

    if (numLayers<1)
	return false;

    int width=layers.get(0).getCols();
    int height=layers.get(0).getRows();

    ArrayList<Number> cellValues=new ArrayList<Number>(0);

    for (int m=0; m<width; m++) {
	for (int n=0; n<height; n++) {

	    cellValues.clear();
	    for (int i=0; i<layers.size(); i++) {
		cellValues.add(layers.get(i).getValueAt(m, n));
	    }

	    if(!operator.calcMath(cellValues))
		return false;

	    for (int i=0; i<layers.size(); i++) {
		if (!readOnly.get(i).booleanValue())
		    layers.get(i).putValueAt(m, n, cellValues.get(i));
	    }
	}
    }

    return true;

}

/**
 * Works like the read-only form, but uses a RegressionOperator and is limited to the cells
 * constraintLayer allows.
 */
public boolean mathCalculator(ArrayList<RasterLayer<?>> layers, ArrayList<Boolean> readOnly, RegressionOperator operator, RasterLayer<?> constraintLayer) {

    if (layers.size()!=readOnly.size() || layers.size()<1)
	return false;

    int numLayers=layers.size();

    if (numLayers<1)
	return false;

    int width=layers.get(0).getCols();
    int height=layers.get(0).getRows();

    ArrayList<Number> cellValues=new ArrayList<Number>(0);

    for (int m=0; m<width; m++) {
	for (int n=0; n<height; n++) {

	    // A constraint value of 0 skips the cell entirely, so it is neither passed to the operator
	    // nor written. NaN is not equal to 0, so NaN cells are processed.
	    if (constraintLayer.getValueAt(m,n).floatValue()==0)
		continue;

	    cellValues.clear();
	    for (int i=0; i<layers.size(); i++) {
		cellValues.add(layers.get(i).getValueAt(m, n));
	    }

	    if(!operator.calcMath(cellValues))
		return false;

	    for (int i=0; i<layers.size(); i++) {
		if (!readOnly.get(i).booleanValue())
		    layers.get(i).putValueAt(m, n, cellValues.get(i));
	    }
	}
    }

    return true;

}

}
