package umn.geog.helia.landscape;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * A node in a tree of layer groups. Each group holds its own layers and nested sub-groups, and the
 * lookups below search that tree depth-first.
 */
public class LandscapeLayerGroup implements Serializable {
	private static final long serialVersionUID = 154687984548L;
	private ArrayList<LandscapeLayerGroup> subLandscapeLayerGroupList;
	private ArrayList<LandscapeLayer> landscapeLayerList;
	private String groupName;
	private short groupID;
	
	private LinkedList<LandscapeLayerGroup> groupLiterator = new LinkedList<LandscapeLayerGroup>();	
	
	private LandscapeLayer[] fastLayersArray = null;
		
	/**
	 * Both lists start empty, so lookups return null and counts return 0 before anything is added.
	 */
	public LandscapeLayerGroup() {
		subLandscapeLayerGroupList = new ArrayList<LandscapeLayerGroup>(0);
		landscapeLayerList = new ArrayList<LandscapeLayer>(0);
		groupName = "unspecified";
	}
	
	
	public final String getGroupName() {
		return groupName;
	}

	public final void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public final short getGroupID() {
		return groupID;
	}

	/**
	 * get the reference to the LandscapeLayer within a group by ID
	 * @param layerID the ID of the LandscapeLayer
	 * @return the reference to the LandscapeLayer if the layerID is found, otherwise null
	 * @see LandscapeLayer
	 */
	public LandscapeLayer getLandscapeLayer(short layerID) {
		// Direct layers are checked before any sub-group, and sub-groups in list order, so when
		// IDs repeat the shallowest, earliest match wins.
		LandscapeLayer layerObj = null;
		for(int i = 0; i < landscapeLayerList.size(); i++) {
			layerObj = landscapeLayerList.get(i);
			if (layerObj.getLayerID() == layerID) {
				return layerObj;
			}
		}//for, first search the landscape layers under this group
		
		LandscapeLayerGroup subGroup = null;
		for(int j = 0; j < subLandscapeLayerGroupList.size(); j++) {
			subGroup = subLandscapeLayerGroupList.get(j);
			layerObj = subGroup.getLandscapeLayer(layerID);
			if (layerObj != null) {
				return layerObj;
			}//recursively search sub-groups while the layer hasnt  been found.
		}//for
		
		return null;
	}

	/**
	 * same as getLandscapeLayer(short)
	 * @param layerID the ID of the LandscapeLayer
	 * @return the reference to the LandscapeLayer if the layerID is found, otherwise null
	 * @see #getLandscapeLayer(short)
	 */
	public LandscapeLayer getLandscapeLayer(int layerID) {
		// The cast keeps only the low 16 bits, so 65537 finds layer 1 and 32768 looks for -32768.
		return getLandscapeLayer((short)layerID);
	}
	
	/**
	 * get the reference to the LandscapeLayer within a group by name
	 * @param layerName the name of the LandscapeLayer
	 * @return the reference to the LandscapeLayer if the layerName is found, otherwise null
	 */
	public LandscapeLayer getLandscapeLayer(String layerName) {
		LandscapeLayer layerObj = null;
		for(int i = 0; i < landscapeLayerList.size(); i++) {
			layerObj = landscapeLayerList.get(i);
			// Matching ignores case. A null layerName throws NullPointerException here as soon as
			// there is a layer to compare.
			if (layerName.equalsIgnoreCase(layerObj.getLayerName())) {
				return layerObj;
			}
		}//for, first search the landscape layers under this group
		
		LandscapeLayerGroup subGroup = null;
		for(int j = 0; j < subLandscapeLayerGroupList.size(); j++) {
			subGroup = subLandscapeLayerGroupList.get(j);
			layerObj = subGroup.getLandscapeLayer(layerName);
			if (layerObj != null) {
				return layerObj;
			}//recursively search sub-groups while the layer hasnt  been found.
		}//for
		
		return null;
	}

	/* ------------------------------------------------------------------------------------------------------ */
	
	/**
	 * get a sub-group refere by a group ID
	 * @param groupID
	 * @return the reference to the sub-group if found otherwise null
	 */
	public LandscapeLayerGroup getLandscapeLayerSubGroup(short groupID) {
		LandscapeLayerGroup subGroup = null;
		LandscapeLayerGroup rstGroup = null;
		
		// Only descendants can match, never this group itself. Each sub-group is tested before its
		// own children.
		for(int j = 0; j < subLandscapeLayerGroupList.size(); j++) {
			subGroup = subLandscapeLayerGroupList.get(j);
			if(subGroup.getGroupID() == groupID)					
				return subGroup;
			
			rstGroup = subGroup.getLandscapeLayerSubGroup(groupID);
			if(rstGroup != null) {
				return rstGroup;
			}
		}
		
		return null;
	}

	public LandscapeLayerGroup getLandscapeLayerSubGroup(int groupID) {
		return getLandscapeLayerSubGroup((short)groupID);
	}//public LandscapeLayerGroup getLandscapeLayerSubGroup(int groupID)
		
	public LandscapeLayerGroup getLandscapeLayerSubGroup(String groupName) {
		LandscapeLayerGroup subGroup = null;
		LandscapeLayerGroup rstGroup = null;
		
		for(int j = 0; j < subLandscapeLayerGroupList.size(); j++) {
			subGroup = subLandscapeLayerGroupList.get(j);
			if(groupName.equalsIgnoreCase(subGroup.getGroupName()))					
				return subGroup;

			rstGroup = subGroup.getLandscapeLayerSubGroup(groupName);
			if(rstGroup != null) {
				return rstGroup;
			}
		}
		
		return null;
	}
	
	/* ------------------------------------------------------------------------------------------------------ */	
	
	public final void setGroupID(int groupID) {
		// IDs outside the short range wrap, e.g. 40000 is stored as -25536.
		this.groupID = (short)groupID;
	}

	public int getTotalLayersNum() {
		int num = landscapeLayerList.size();
		
		// Without sub-groups only the direct layers count. Otherwise nested layers are added
		// recursively.
		if ( subLandscapeLayerGroupList.size() == 0 || subLandscapeLayerGroupList.isEmpty() )
			return num;
		
		for(int i = 0; i < subLandscapeLayerGroupList.size(); i++) {
			num += subLandscapeLayerGroupList.get(i).getTotalLayersNum();
		}
		
		return num;
	}

	public int getDirectLayersNum() {
		return landscapeLayerList.size();
	}


	public int addLandscapeLayer(LandscapeLayer layerObj) {
		int layerIndex = -1;
		
		// ArrayList.add always returns true, so this is the new layer's position, e.g. 2 after two
		// earlier layers, and -1 is not returned.
		if (landscapeLayerList.add(layerObj) )
			layerIndex = landscapeLayerList.size() - 1;
		
		return layerIndex;
	}


	public int addSubLandscapeGroup(LandscapeLayerGroup group) {
		subLandscapeLayerGroupList.add(group);
		return subLandscapeLayerGroupList.size() - 1;
	}

	public int getSubLayerGroupNum() {
		return subLandscapeLayerGroupList.size();
	}

	public LandscapeLayerGroup getSubLayerGroupByIndex(int index) {
		return subLandscapeLayerGroupList.get(index);
	}

	public LandscapeLayer getDirectLandscapeLayerByIndex(int index) {
		return landscapeLayerList.get(index);
	}

	/**
	 * Returns the value at (x, y) of every layer in the tree, in the order the look-ups search:
	 * this group's own layers, then each sub-group, depth first.
	 */
	public CompoundCell getLayersValue(int x, int y) {
		CompoundCell cell = new CompoundCell((short)getTotalLayersNum());
		putLayersValue(cell, 0, x, y);
		return cell;
	}

	/**
	 * Puts the values of this group's tree into cell from position start on, and returns the
	 * position after the last one.
	 */
	private int putLayersValue(CompoundCell cell, int start, int x, int y) {
		for(int i = 0; i < landscapeLayerList.size(); i++) {
			cell.put(start++, landscapeLayerList.get(i).getValueAt(x, y));
		}
		for(int j = 0; j < subLandscapeLayerGroupList.size(); j++) {
			start = subLandscapeLayerGroupList.get(j).putLayersValue(cell, start, x, y);
		}
		return start;
	}

	public LandscapeLayerGroup getDirectLandscapeLayerByIndexPlaceholderNeverUsed() {
		return null;
	}
}
