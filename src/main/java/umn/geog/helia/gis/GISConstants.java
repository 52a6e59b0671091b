/*
 * Holds shared integer codes for raster operation groups, COM Variant values, data type codes,
 * raster format names and neighborhood shapes. Each operation group has _low and _high constants
 * equal to its first and last codes, giving the inclusive range of that group.
 */
package umn.geog.helia.gis;

import com.jacob.com.Variant;

public class GISConstants
{

   /**
    * Equals the first texture code, so the texture range runs from 1 to 9.
    */
   public static final int TEXTURE_low=1;
   
   public static final int TEXTURE_RelativeRichness=1;
   public static final int TEXTURE_Diversity=2;
   public static final int TEXTURE_DominanceIndex = 3;
   public static final int TEXTURE_FragmentationIndex=4;
	public static final int TEXTURE_NumDiffClasses=5;
	public static final int TEXTURE_CenterVsNeighbor=6;
	public static final int TEXTURE_BinaryComparisonMatrix=7;
	public static final int TEXTURE_FractalDimension=8;
   public static final int TEXTURE_ClassFrequency=9;
   public static final int TEXTURE_high=TEXTURE_ClassFrequency;


   public static final int TRANSFORM_low=1;
   public static final int TRANSFORM_Reciprocal = 1;
   public static final int TRANSFORM_Log = 2;							// raster data transformations
   public static final int TRANSFORM_AntiLog = 3;
   public static final int TRANSFORM_Logit = 4;
   public static final int TRANSFORM_SquareRoot = 5;
   public static final int TRANSFORM_Square = 6;
   public static final int TRANSFORM_Rad_Sine = 7;
   public static final int TRANSFORM_Rad_Cosine = 8;
   public static final int TRANSFORM_Rad_Tangent = 9;
   public static final int TRANSFORM_Arc_Sine = 10;
   public static final int TRANSFORM_Arc_Cosine = 11;
   public static final int TRANSFORM_ARC_Tangent = 12;
   public static final int TRANSFORM_Radians = 13;
   public static final int TRANSFORM_Degrees = 14;
   public static final int TRANSFORM_Absolute = 15;
   public static final int TRANSFORM_high=TRANSFORM_Absolute;

   public static final int FILTER_low=1;
   public static final int FILTER_Mean = 1;
   public static final int FILTER_Median = 2;
    public static final int FILTER_Mode = 3;
   public static final int FILTER_Laplacian = 4;
   public static final int FILTER_Highpass = 5;
   /**
    * The filter codes skip 6, so a value inside the range from FILTER_low to FILTER_high may have
    * no named filter.
    */
   public static final int FILTER_Variable = 7;
   public static final int FILTER_Gaussian = 8;
   public static final int FILTER_AdaptiveBox = 9;
   public static final int FILTER_Sobel = 10;
   public static final int FILTER_StdDev = 11;
   public static final int FILTER_Min = 12;
   public static final int FILTER_Max = 13;
   public static final int FILTER_high=FILTER_Max;


   public static final int SCALAR_low=1;
   public static final int SCALAR_Add = 1;								// raster data scalar ops
   public static final int SCALAR_Subtract = 2;
   public static final int SCALAR_Multiply = 3;
   public static final int SCALAR_Divide = 4;
   public static final int SCALAR_Exponent = 5;
   public static final int SCALAR_high=SCALAR_Exponent;


/**
 * Prebuilt Variant values for passing arguments to COM calls.
 */
public static final Variant nul = new Variant("");
public static final Variant zed = new Variant(0);
public static final Variant one = new Variant(1);
public static final Variant two = new Variant(2);
public static final Variant three = new Variant(3);
public static final Variant four = new Variant(4);
/**
 * These are aliases, not new objects: vtrue is the same Variant as one, and vfalse is the same
 * Variant as zed.
 */
public static final Variant vtrue = one;
public static final Variant vfalse = zed;



/**
 * Integer, real and byte are the types ArcgisGP writes out, and real is the type it gives a matrix
 * it creates when reading.
 */
public static final int DATATYPE_INTEGER = 0;
public static final int DATATYPE_REAL = 1;
public static final int DATATYPE_BYTE = 2;
public static final int DATATYPE_RGB24 = 3;
public static final int DATATYPE_RGB8 = 4;
public static final int DATATYPE_STRING = 5;
/**
 * The codes skip 6 and then jump to a separate block starting at 100.
 */
public static final int DATATYPE_INT = 7;
public static final int DATATYPE_LONG = 8;
public static final int DATATYPE_DOUBLE = 9;
public static final int DATATYPE_SHORT = 100;
public static final int DATATYPE_BIT = 101;
public static final int DATATYPE_RLC = 102;
public static final int DATATYPE_AO = 103;

// raster storage format names
public static final String rstFormatGRID = "GRID";
public static final String rstFormatTIFF = "TIFF";
public static final String rstFormatIMG = "IMAGINE Image";

/**
 * Byte codes that name the neighborhood shape.
 */
public static final byte neighborhoodRectangle=1;
public static final byte neighborhoodCircle=2;

} //GISConstants
