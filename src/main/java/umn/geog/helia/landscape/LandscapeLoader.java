package umn.geog.helia.landscape;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import umn.geog.helia.gis.GeotoolsGIS;
import umn.geog.helia.gis.HeliaDataLoader;
import umn.geog.helia.landscape.data.BasicMatrix;
import umn.geog.helia.landscape.data.FloatMatrix;

/**
 * Builds a landscape under a top group from an XML file: nested LayerGroup elements, and
 * RasterLayer and VectorLayer elements, each with ID and Name attributes and its StoragePath as
 * element text. Raster data is read through HeliaDataLoader and vector data through GeotoolsGIS.
 */
public class LandscapeLoader
{
	String xmlFileName;
	LandscapeLayerGroup topLayerGroupRef;
	HeliaDataLoader dataLoader = new HeliaDataLoader();
	GeotoolsGIS geotoolsObj = new GeotoolsGIS();

	public LandscapeLoader(String xmlFile, LandscapeLayerGroup topGroup)
	{
		xmlFileName = xmlFile;
		topLayerGroupRef = topGroup;
	}

	/**
	 * @return true when the file is read and every layer loads
	 */
	public boolean loadLandscapeLayers()
	{
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try
		{
			//Do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(new File(xmlFileName));
			return processGroupElement(document.getDocumentElement(), topLayerGroupRef);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
	}

	private boolean processGroupElement(Element groupElement, LandscapeLayerGroup group) throws Exception
	{
		NodeList children = groupElement.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			if (children.item(i).getNodeType() != Node.ELEMENT_NODE)
				continue;
			Element child = (Element)children.item(i);
			String nodeName = child.getNodeName();
			if (nodeName.equalsIgnoreCase("LayerGroup"))
			{
				LandscapeLayerGroup subGroup = new LandscapeLayerGroup();
				subGroup.setGroupID(Integer.parseInt(child.getAttribute("ID")));
				subGroup.setGroupName(child.getAttribute("Name"));
				group.addSubLandscapeGroup(subGroup);
				if (!processGroupElement(child, subGroup))
					return false;
			}
			else if (nodeName.equalsIgnoreCase("RasterLayer") || nodeName.equalsIgnoreCase("VectorLayer"))
			{
				if (!processLayerElement(child, group))
					return false;
			}
		}
		return true;
	}

	/**
	 * A raster element may give Cols and Rows, for readers that need a matrix of the file's size,
	 * and a DataType, which is set after reading.
	 */
	private boolean processLayerElement(Element element, LandscapeLayerGroup group) throws Exception
	{
		boolean isVector = element.getNodeName().equalsIgnoreCase("VectorLayer");
		RasterLayer<BasicMatrix> rLayer = new RasterLayer<BasicMatrix>();
		LandscapeLayer layer = isVector ? new VectorLayer() : rLayer;
		layer.setLayerID(Integer.parseInt(element.getAttribute("ID")));
		layer.setLayerName(element.getAttribute("Name"));
		layer.setStoragePath(childText(element, "StoragePath"));
		group.addLandscapeLayer(layer);
		if (isVector)
			return geotoolsObj.readLandscapeLayer(layer);

		String cols = childText(element, "Cols");
		String rows = childText(element, "Rows");
		if (cols != null && rows != null)
			rLayer.setDataMatrix(new FloatMatrix(Integer.parseInt(cols), Integer.parseInt(rows)));
		if (!dataLoader.loadLandscapeLayerData(rLayer))
			return false;
		String dataType = childText(element, "DataType");
		if (dataType != null)
			rLayer.setDataType(Integer.parseInt(dataType));
		return true;
	}

	private static String childText(Element element, String name)
	{
		NodeList nodes = element.getElementsByTagName(name);
		return (nodes.getLength() == 0) ? null : nodes.item(0).getTextContent().trim();
	}
}
