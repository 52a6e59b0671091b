/*
 * Holds the settings for one raster operation (method name, source and result layers, operator,
 * string parameters) and runs it on its own HeliaGIS instance when step() is called. The setters
 * fill in the settings and step() reads them. step() first prints the toString() description, then
 * chooses a HeliaGIS call by matching the method name without regard to case, and ends that same
 * console line with " done" or an error message. methodName must be set before step(), since
 * step() calls length() on it.
 */
package umn.geog.helia.landscape;

import java.util.ArrayList;

import umn.geog.helia.gis.HeliaGIS;
import umn.geog.helia.gis.sa.BasicOperator;

public class AutomatedLandscapeAgent
{
	int autoLandscapeAgentID;
	String autoLandscapeAgentName;

	RasterLayer<?> sourceLayer;
	RasterLayer<?> additionalSourceLayer;
	RasterLayer<?> resultLayer;

	BasicOperator spatialOperator;
	String methodName;

	/**
	 * Name/value string pairs, read only by the neighborhood branch of step().
	 */
	ArrayList<String> paramList;
	
	/**
	 * Input layers for the math branch only; the other branches use sourceLayer and resultLayer
	 * instead.
	 */
	ArrayList<RasterLayer<?>> mathLayerList;

	HeliaGIS heGISObj =null;

	public AutomatedLandscapeAgent()
	{
		// The field initializer has already set heGISObj to null, so every new agent creates its
		// own HeliaGIS.
		if (heGISObj==null)
		{
			heGISObj = new HeliaGIS();
		}
	}

	/**
	 * @return the additionalSourceLayer
	 */
	public final RasterLayer<?> getAdditionalSourceLayer()
	{
		return additionalSourceLayer;
	}

	/**
	 * @param additionalSourceLayer the additionalSourceLayer to set
	 */
	public final void setAdditionalSourceLayer(RasterLayer<?> additionalSourceLayer)
	{
		this.additionalSourceLayer = additionalSourceLayer;
	}

	/**
	 * @return the mathLayerList
	 */
	public final ArrayList<RasterLayer<?>> getMathLayerList()
	{
		return mathLayerList;
	}

	/**
	 * @param mathLayerList the mathLayerList to set
	 */
	public final void setMathLayerList(ArrayList<RasterLayer<?>> mathLayerList)
	{
		this.mathLayerList = mathLayerList;
	}

	/**
	 * @return the resultLayer
	 */
	public final RasterLayer<?> getResultLayer()
	{
		return resultLayer;
	}

	/**
	 * @param resultLayer the resultLayer to set
	 */
	public final void setResultLayer(RasterLayer<?> resultLayer)
	{
		this.resultLayer = resultLayer;
	}

	/**
	 * @return the sourceLayer
	 */
	public final RasterLayer<?> getSourceLayer()
	{
		return sourceLayer;
	}

	/**
	 * @param sourceLayer the sourceLayer to set
	 */
	public final void setSourceLayer(RasterLayer<?> sourceLayer)
	{
		this.sourceLayer = sourceLayer;
	}

	/**
	 * @return the spatialOperator
	 */
	public final BasicOperator getSpatialOperator()
	{
		return spatialOperator;
	}

	/**
	 * @param spatialOperator the spatialOperator to set
	 */
	public final void setSpatialOperator(BasicOperator spatialOperator)
	{
		this.spatialOperator = spatialOperator;
	}

	/**
	 * @return the methodName
	 */
	public final String getMethodName()
	{
		return methodName;
	}

	/**
	 * @param methodName the methodName to set
	 */
	public final void setMethodName(String methodName)
	{
		this.methodName = methodName;
	}

	/**
	 * @return the paramList
	 */
	public final ArrayList<String> getParamList()
	{
		return paramList;
	}

	/**
	 * @param paramList the paramList to set
	 */
	public final void setParamList(ArrayList<String> paramList)
	{
		this.paramList = paramList;
	}

	/**
	 * @return the autoLandscapeAgentID
	 */
	public final int getAutoLandscapeAgentID()
	{
		return autoLandscapeAgentID;
	}

	/**
	 * @param autoLandscapeAgentID the autoLandscapeAgentID to set
	 */
	public final void setAutoLandscapeAgentID(int autoLandscapeAgentID)
	{
		this.autoLandscapeAgentID = autoLandscapeAgentID;
	}

	/**
	 * @return the autoLandscapeAgentName
	 */
	public final String getAutoLandscapeAgentName()
	{
		return autoLandscapeAgentName;
	}

	/**
	 * @param autoLandscapeAgentName the autoLandscapeAgentName to set
	 */
	public final void setAutoLandscapeAgentName(String autoLandscapeAgentName)
	{
		this.autoLandscapeAgentName = autoLandscapeAgentName;
	}

	public void step()
	{
		System.out.print(toString());
		
		if (heGISObj == null)
			heGISObj = new HeliaGIS();

		// An empty name returns before any GIS call, so " done" is not printed; a null name throws
		// NullPointerException here.
		if (methodName.length() == 0)
		{
			System.out.println(" error - No method is specified.");
			return;
		}
		
		if ( methodName.equalsIgnoreCase("overlay") )
		{
			heGISObj.overlay(sourceLayer, additionalSourceLayer, resultLayer, spatialOperator);
		}
		else if (  methodName.equalsIgnoreCase("Neighbor")
				 ||methodName.equalsIgnoreCase("neighborhood") )
		{
			//Fetch parameters
			byte neiType=0;
			// Parameters are read as pairs at positions 0–1 and 2–3. Between the type lookup and
			// the size lookup, get(2) is always evaluated, so the list needs at least three
			// entries. For example, ["Type","1","Size","100"] gives neiType 1 and neiSize 100.0.
			// parseByte throws if the value is not an integer in -128..127.
			if (  paramList.get(0).equalsIgnoreCase("NeighborhoodType")
				||paramList.get(0).equalsIgnoreCase("Type"))
			{
				neiType = Byte.parseByte(paramList.get(1));
			}
			else if (  paramList.get(2).equalsIgnoreCase("NeighborhoodType")
					 ||paramList.get(2).equalsIgnoreCase("Type"))
			{
				neiType = Byte.parseByte(paramList.get(3));
			}

			// Stays 50.0 when neither slot is named "NeighborhoodSize" or "Size"; neiType likewise
			// stays 0.
			double neiSize=50.0;
			if (  paramList.get(0).equalsIgnoreCase("NeighborhoodSize")
				||paramList.get(0).equalsIgnoreCase("Size"))
			{
				neiSize = Double.parseDouble(paramList.get(1));
			}
			else 
			{
				if (  paramList.get(2).equalsIgnoreCase("NeighborhoodSize")
				    ||paramList.get(2).equalsIgnoreCase("Size"))
				{
					neiSize = Double.parseDouble(paramList.get(3));
				}
			}
			heGISObj.neighborhood(sourceLayer, additionalSourceLayer, resultLayer, neiType, neiSize, spatialOperator); 
		}
		else if (  methodName.equalsIgnoreCase("Transform")
				 ||methodName.equalsIgnoreCase("Transformation") )
		{
			heGISObj.transform(sourceLayer, resultLayer, spatialOperator); 
		}
		else if (  methodName.equalsIgnoreCase("distance" )
				 ||methodName.equalsIgnoreCase("EuclideanDistance") )
		{
			heGISObj.euclideanDistanceTransform2(sourceLayer, resultLayer, spatialOperator); 
		}
		else if (  methodName.equalsIgnoreCase("Mathemetical")
				 ||methodName.equalsIgnoreCase("Math") )
		{
			// Only the spellings "Mathemetical" and "Math" reach this branch. sourceLayer,
			// additionalSourceLayer and resultLayer are not passed here.
			heGISObj.mathCalculator(mathLayerList, spatialOperator);
		}
		else
		{
			// Any other name ends the printed line with an error and skips " done".
			System.out.println(" error - Unrecognized method");
			return;
		}
		
		// Completes the line started by print(toString()), because that call adds no newline.
		System.out.println(" done");
		
	}

	@Override
	public String toString()
	{
		// sourceLayer takes precedence, so a math agent gets the layer-count description only
		// while sourceLayer is null. The protected layerName field is read directly, which works
		// because this class shares its package.
		if (sourceLayer != null)
		{
			return "Perform "+methodName+" on "+sourceLayer.layerName+" ...";
		}
		else if (mathLayerList!=null && mathLayerList.size()>0)
		{
			return "Perform mathematical operations on "+mathLayerList.size()+" layers ...";
		}
		else
		{
			return "What the hell do you want to do?";
		}
	}



}
