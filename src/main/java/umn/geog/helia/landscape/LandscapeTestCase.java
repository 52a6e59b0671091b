/*
 * Builds a landscape group tree in memory and prints what it holds, or loads the tree from an XML
 * configuration file and reports success. testLandScapeGroup puts one vector layer in the top
 * group, then adds three subgroups of three 50-by-50 raster layers each, and fills the raster
 * layers of the second subgroup. It then prints the total layer count, which layer IDs can be
 * found, and the values at cell (1,1). main runs only the loader test.
 */
package umn.geog.helia.landscape;

import umn.geog.helia.landscape.data.BitMatrix;

/**
 * The TestCase class for Landscape Layers
 * 
 */

public class LandscapeTestCase {
	public void testLandScapeGroup() {
		LandscapeLayerGroup topLandscapeGroup = new LandscapeLayerGroup();
		
		topLandscapeGroup.setGroupID(0);
		topLandscapeGroup.setGroupName("Top LandscapeLayer Group");
			
		//Add a Vector Layer
		VectorLayer vLayer = new VectorLayer(); 
		vLayer.setLayerID(1);
		vLayer.setDefaultAttributeIndex(1);
		vLayer.setLayerName(new String("Tanzania"));
		vLayer.setStoragePath(new String("C:\\WorkSpace\\user\\HELIA_J\\TestData\\tz.shp"));
		topLandscapeGroup.addLandscapeLayer(vLayer);
		/******************************************************************************/
		//Create LandscapeLayer
		BitMatrix tmpBitMatrix;
		RasterLayer<BitMatrix> rLayer;
		// RasterLayer reads this as x from 1 to 50 and y from 1 to 50, so on a 50-cell grid each
		// cell is 49/50 = 0.98 units wide.
		double extent[] = {1,1,50,50};
		
		//create the second to forth gropus
		for (int m=1;m<4;m++){
			LandscapeLayerGroup subGroup = new LandscapeLayerGroup();
			subGroup.setGroupID(m);
			subGroup.setGroupName(new String("SubGroup"+subGroup.getGroupID()));
			
			for (int i=0;i<3;i++){
				rLayer = new RasterLayer<BitMatrix>();
				tmpBitMatrix = new BitMatrix(50, 50);
				
				rLayer.setDataMatrix(tmpBitMatrix);
				// Gives IDs 10 to 12, 20 to 22 and 30 to 32, so no two layers share an ID and none
				// equals the vector layer's 1.
				rLayer.setLayerID(10*m+i);
				rLayer.setLayerName(new String("layer"+rLayer.getLayerID()));
				rLayer.setExtent(extent);
				if (m==2){
					for (int k=0;k<50;k++){
						for (int l=0;l<50;l++){
							// The double first argument picks the map-coordinate overload, so k
							// and l go through the extent to get cell indices.
							rLayer.putValueAt(k*1.0, l, 1.0f);
						}
					}
				}
								
				subGroup.addLandscapeLayer(rLayer);
			}
			topLandscapeGroup.addSubLandscapeGroup(subGroup);
		}
		System.out.println("the total number of layers is "+topLandscapeGroup.getTotalLayersNum()+".");
		/******************************************************************************/
		// test Landscape
		for (byte i=0;i<100;i++){
			if (topLandscapeGroup.getLandscapeLayer(i)!=null){
				System.err.println("The "+i+"th layer does exist.");
			}
		}
		CompoundCell cellVal = topLandscapeGroup.getLayersValue(1, 1);
		for (int i=0;i<cellVal.size();i++){
			System.err.println(cellVal.get(i));
		}
	}
	public void testLoadLandscape(){
		LandscapeLayerGroup topLandscapeGroup = new LandscapeLayerGroup();
		String xmlFile = "config/env.xml";
		LandscapeLoader loader = new LandscapeLoader(xmlFile, topLandscapeGroup);
		if (loader.loadLandscapeLayers()){
			System.out.println("Successful Load!");
		}
	}
	public static void main(String[] args) {
		LandscapeTestCase landscapeTC = new LandscapeTestCase();
		landscapeTC.testLoadLandscape();
	}
}
