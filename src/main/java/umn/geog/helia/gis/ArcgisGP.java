/*
 * Reads and writes raster layers as ASCII grid text, and drives an external geoprocessing COM
 * object to build Euclidean distance grids. readLandscapeLayer parses a header of column count,
 * row count, corner coordinates, cell size and an optional no-data value, then fills the layer's
 * matrix cell by cell; writeLandscapeLayer writes the same header without a no-data line, then one
 * text line per row. The COM object sits in static fields shared by all instances:
 * initGeoprocessing creates it, runGPCommand sends command strings to it, and relaseGeoprocessing
 * checks the extension back in and releases it. distance chains conversion, copy and distance
 * commands through temporary names and can load the result back.
 */
package umn.geog.helia.gis;

import com.jacob.activeX.ActiveXComponent;
import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StreamTokenizer;

import umn.geog.helia.gis.sa.BasicSAInterface;
import umn.geog.helia.landscape.LandscapeLayer;
import umn.geog.helia.landscape.RasterLayer;
import umn.geog.helia.landscape.VectorLayer;
import umn.geog.helia.landscape.data.FloatMatrix;

public class ArcgisGP extends GISPlatform implements BasicSAInterface
{
        /**
         * Static, so every instance shares one COM object; a second initGeoprocessing call
         * replaces the reference held here.
         */
        private static ActiveXComponent arcMapCom;
        private static Dispatch arcMapDispatch;
       /**
        * Raised by each successful creation in initGeoprocessing and lowered by each successful
        * release.
        */
       private static int comCount=0;

       public ArcgisGP( )
       {
          setPlatformName("ArcGIS Geoprocessing");
       }


    public boolean readLandscapeLayer( LandscapeLayer rstLayer , String fileName ) throws java.io.IOException
    {
         if ( rstLayer instanceof VectorLayer )
            return false;
         else if ( rstLayer instanceof RasterLayer )
         {
               FileInputStream is = new FileInputStream( fileName );
               BufferedReader r = new BufferedReader(new InputStreamReader(is));
               StreamTokenizer st = new StreamTokenizer(r);

               st.parseNumbers();
               // Makes the underscore part of a word, so NODATA_value comes back as one word
               // token.
               st.wordChars('_', '_');
               st.eolIsSignificant(false);
               st.lowerCaseMode(true);

               int type;
               // Each header line is read by position as a keyword then a number: the first token
               // skips the keyword and the second holds the value. The keyword text is never
               // checked, so the lines must come in the order ncols, nrows, xllcorner, yllcorner,
               // cellsize.
               type = st.nextToken();
               type = st.nextToken();
               // The cast truncates, so a count written as 10.0 still gives 10.
               int ncols = (int) st.nval;

               type = st.nextToken();
               type = st.nextToken();
               int nrows = (int) st.nval;

               type = st.nextToken();
               type = st.nextToken();
               double originx = st.nval;

               type = st.nextToken();
               type = st.nextToken();
               double originy = st.nval;

               type = st.nextToken();
               type = st.nextToken();
               double res = st.nval;

               // The far edge is the corner plus the grid span. For example, xllcorner 100.7,
               // cellsize 30 and ncols 10 give 100.7 + 300 = 400.7.
               double termx = originx + res * ncols;
               double termy = originy + res * nrows;

               double nodata;
               type = st.nextToken();
               if (type == StreamTokenizer.TT_NUMBER)
               {
                   // no NODATA_value line in the header; the data values start here
                   st.pushBack();
                   nodata = Double.NaN;
               }
               else
               {
                   type = st.nextToken();
                   nodata = st.nval;
               }
               // Done only after the header, because keywords such as cellsize and NODATA_value
               // contain an e and must stay single words. An exponent sign '+' is skipped.
               st.ordinaryChars('E', 'E');
               st.ordinaryChars('e', 'e');
               st.whitespaceChars('+', '+');

               RasterLayer rstLyr = ((RasterLayer) rstLayer);
               double[] extent = new double[4];
               extent[0] = originx;
               extent[1] = originy;
               extent[2] = termx;
               extent[3] = termy;
               // The extent is set before the size check below, so a layer whose matrix does not
               // match still takes the file's extent.
               rstLyr.setExtent(extent);
               // With no matrix yet, one is built at the file's size and marked real, so the size
               // check that follows always passes; an existing matrix must already match the
               // file's dimensions.
               if (rstLyr.getDataMatrix()==null)
               {
                   FloatMatrix dataMatrix = new FloatMatrix(ncols,nrows);
                   rstLyr.setDataType(GISConstants.DATATYPE_REAL);
                   rstLyr.setDataMatrix(dataMatrix);
               }
               if (ncols == rstLyr.getCols() && nrows == rstLyr.getRows() )
               {
                  double value;
                       // The first data row in the file is stored at y 0, and each row is read
                       // left to right into x.
                       for( int y=0; y < nrows; y++)
                       {
                          for( int x=0; x < ncols; x++)
                         {
                            st.nextToken();
                            value = st.nval;
                            // 'E' and 'e' are ordinary chars, so an exponent arrives as separate tokens
                            type = st.nextToken();
                            // The token after a number is either the next value or EOF, which is
                            // pushed back, or an exponent letter, whose exponent is read next.
                            if (type == StreamTokenizer.TT_NUMBER || type == StreamTokenizer.TT_EOF )
                            {
                            st.pushBack();
                            }
                            else
                            {
                               st.nextToken();
                            // For example, 1.0E-4 arrives as 1.0, then E, then -4, giving 1.0 *
                            // 10^-4; in 2.5E+3 the plus is whitespace, so 3 follows and the result
                            // is 2500.
                            value = value*Math.pow(10.0,st.nval);
                            }

                            // The value is narrowed to float before storage.
                            rstLyr.putValueAt(x,y,Float.valueOf((float) value));
                         }

                    }
                       r.close();
               is.close();

               rstLayer.setLoaded(true);           // set the rstLayer.isLoaded flag

               return true;
                   }            // end of if for # rows and # cols match
                   else
                   {
                      // The data values are left unread, and the layer is not marked as loaded.
                      System.out.println("The number of columns or rows don't match!");
                      r.close();
                      return false;
                   }
                   }
                   // Layers that are neither vector nor raster are also reported as failures.
                   return false;
       }

     public boolean writeLandscapeLayer( LandscapeLayer rstLayer, String fileName) throws java.io.IOException
     {
        // Vector layers are reported as written even though nothing is written.
        if ( rstLayer instanceof VectorLayer )
            return true;
        else if ( rstLayer instanceof RasterLayer )
        {
          RasterLayer<?> rstLyr = (RasterLayer) rstLayer;
          int dataType = rstLyr.getDataType();
          PrintStream dataStream;
          FileOutputStream fOuStr;

          try
          {
                  fOuStr = new FileOutputStream(fileName);
                  dataStream = new PrintStream(fOuStr);

        StringBuffer dataChars = new StringBuffer();
          // The header has no NODATA_value line, so on reading the file back the first data value
          // is pushed back and the no-data value becomes NaN.
          dataStream.println("ncols "+rstLyr.getCols());                              // save ASCII header file lines
          dataStream.println("nrows "+rstLyr.getRows());
          dataStream.println("xllcorner "+rstLyr.getExtent()[0]);
          dataStream.println("yllcorner "+rstLyr.getExtent()[1]);
          dataStream.println("cellsize "+rstLyr.getCellSize());

          dataStream.print(dataChars.toString());
          dataChars.delete(0,dataChars.length());

          for( int i=0; i < rstLyr.getRows(); i++)
          {
            // Values go out as getValueAt(column, row), the same x, y order the reader uses. Any
            // data type other than these three adds only the separating space.
            for( int j=0; j < rstLyr.getCols(); j++)
            {
              dataChars.append(" ");
              if (dataType == GISConstants.DATATYPE_INTEGER) dataChars.append(rstLyr.getValueAt(j,i).intValue());
              else if (dataType == GISConstants.DATATYPE_REAL) dataChars.append(rstLyr.getValueAt(j,i).floatValue());
              else if (dataType == GISConstants.DATATYPE_BYTE) dataChars.append(rstLyr.getValueAt(j,i).intValue());
            }
            dataChars.trimToSize();
            dataStream.println(dataChars.toString());
            dataChars.delete(0,dataChars.length());
          }
          dataStream.close();
          fOuStr.close();

             return true;
          }
          catch (FileNotFoundException e1)
          {
                  System.err.println("syncGIS error: cannot open "+fileName+ "\n" + e1);
                  return false;
          }
         }
         return true;




     }  // write layer


        public boolean initGeoprocessing()
        {
                boolean rslt=false;

                try
                {
                        // The component is created from its COM ProgID; the call order matters,
                        // since the product level is set before the extension is checked out.
                        arcMapCom = new ActiveXComponent("esriGeoprocessing.GPDispatch.1");
                        arcMapDispatch = arcMapCom.getObject();
                        comCount++;

                        arcMapCom.invoke("SetProduct", "ArcInfo");
                        // Check out spatial analyst extension
                        Variant rsltStr = arcMapCom.invoke("CheckOutExtension", "spatial");
                        System.out.println("Check Out Spatial Analyst Extension: "+ rsltStr.getString());
                        // Add in conversions toolbox
                        arcMapCom.invoke("AddToolBox", "C:\\Program Files\\ArcGIS\\ArcToolbox\\Toolboxes\\Conversion Tools.tbx");
                        // Lets later commands replace existing outputs, such as the _xx_ temporary
                        // grids left by an earlier distance run.
                        arcMapCom.setProperty("OverwriteOutput", true);
                        rslt=true;


                }

                catch (Exception e)
                {
                   // Any failure, including creating the component, is printed and reported as
                   // false; fields assigned before the failure keep their values.
                   e.printStackTrace();
                }

                return rslt;
        }

        /**
         * Needs initGeoprocessing first. A failure is detected by the lowercase word "error" in the
         * returned text, or by an exception from the call.
         */
        public boolean runGPCommand(String cmdLine)
        {
                boolean rslt=true;
                try
                {
                  // The Variant returned by the command is turned into text for the error check
                  // that follows.
                  String rtnStr = arcMapCom.invoke("Command", cmdLine).toString();
                   System.out.println(rtnStr+"\n");
                   if (rtnStr.indexOf("error")>=0) rslt=false;
                }
                catch (Exception e)
                {
                        System.out.println("\nError in Running Geoprocessing Command!");
                        e.printStackTrace();
                        rslt=false;
                }


                        return rslt;
        }


        public boolean relaseGeoprocessing()
        {
                boolean rslt=false;

                try
                {
                // Check in spatial analyst extension
                 Variant rsltStr = arcMapCom.invoke("CheckInExtension", "spatial");
                 System.out.println("Check In Spatial Analyst Extension" + rsltStr.getString());
                arcMapCom.safeRelease();
                // Runs only after a release that did not throw.
                comCount--;
                rslt=true;
               }
                catch (Exception e)
                {
                    System.out.println("\nError in Releasing Geoprocessing Object!");
                    e.printStackTrace();
                }
                return rslt;
        }

      public boolean buffer( LandscapeLayer sourceLayer, LandscapeLayer resultLayer, double distance, boolean autoLoad )
      {
          return false;
      }


      /**
       * Uses geoprocessing commands to compute a Euclidean distance grid showing the distances from each grid
       * cell to the nearest grid cell containing a shape.
       * The following GP commands are run:
       *   1. Create temporary raw grid from source layer (if necessary)
       *   2. Copy temporary raw grid to temporary final grid
       *   3. Run EucDistance_sa to create output layer.
       *   4. Convert the output grid to ASCII (if necessary)
       *
       */

    public boolean distance( LandscapeLayer sourceLayer, LandscapeLayer resultLayer, boolean autoLoad )
    {

       // Any pair that is not both raster runs no commands and is still reported as a success.
       if (sourceLayer instanceof RasterLayer  &&  resultLayer instanceof RasterLayer)
        {
                // Determine if first layer need to be converted
            String fileName;
            String cmdStr;
            cmdStr = "ASCIIToRaster_conversion ";
            fileName = sourceLayer.getStoragePath();
            String tmpOutName1="";
            String tmpOutName2="";
          // Only these four extension spellings count as ASCII; any other name, such as one ending
          // in .Asc, is treated as a grid.
          if (fileName.endsWith(".asc") || fileName.endsWith(".ASC") || fileName.endsWith(".txt") || fileName.endsWith(".TXT"))
            {
                // ASCII input must first become a grid. The names drop the four-character
                // extension, so c:\data\elev.asc gives c:\data\elev_xx_01 and c:\data\elev_xx_02.
                // Paths are quoted in the commands, so they may hold spaces.
                tmpOutName1=fileName.substring(0,fileName.length()-4)+"_xx_01";
                tmpOutName2=fileName.substring(0,fileName.length()-4)+"_xx_02";
                cmdStr = cmdStr + "\"" + sourceLayer.getStoragePath() + "\" \"" + tmpOutName1 + "\"";
                if (runGPCommand(cmdStr)==false) return false;
            }
            else
            {
                // A grid is copied as it is, so c:\data\elev gives c:\data\elev_xx_02.
                tmpOutName1= fileName;
                tmpOutName2= fileName+"_xx_02";
            }

            // store temporary result in _xx_02
            cmdStr = "CopyRaster_management \""+tmpOutName1+"\" \""+tmpOutName2+"\" # # 0 NONE NONE #";
            // Each command that fails returns false at once, and any temporary grids made before
            // it stay on disk.
            if (runGPCommand(cmdStr)==false) return false;

            String tmpOutName3="";
            String outFileName = resultLayer.getStoragePath();
          if (outFileName.endsWith(".asc") || outFileName.endsWith(".ASC") || outFileName.endsWith(".txt") || outFileName.endsWith(".TXT"))
            tmpOutName3=outFileName.substring(0,outFileName.length()-4)+"_xx_03";
            else tmpOutName3=outFileName;

            cmdStr = "EucDistance_sa \""+ tmpOutName2 +"\" \""+tmpOutName3+"\"";

            if (runGPCommand(cmdStr)==false) return false;

            if (outFileName.endsWith(".asc") || outFileName.endsWith(".ASC") || outFileName.endsWith(".txt") || outFileName.endsWith(".TXT"))
            {
                cmdStr = "RasterToASCII_conversion \"" + tmpOutName3 +"\" \"" +outFileName+"\"";
               if (runGPCommand(cmdStr)==false) return false;
           }
            if (autoLoad==true)
            try
            {
            // ASCII output is read by this class through the path-taking read inherited from
            // GISPlatform, and grid output by a separate ArcObjects reader.
            if (outFileName.endsWith(".asc") || outFileName.endsWith(".ASC") || outFileName.endsWith(".txt") || outFileName.endsWith(".TXT"))
                readLandscapeLayer(resultLayer);
            else
                {
                 ArcObjectsGIS arcObj = new ArcObjectsGIS();
                 arcObj.readLandscapeLayerNumeric(resultLayer,resultLayer.getStoragePath());
                 }
            } catch (Exception e) { e.printStackTrace(); return false; }
             return true;
        }
       else return true;
     }
}
