package umn.geog.helia.landscape;

import com.vividsolutions.jts.geom.MultiPolygon;
import com.vividsolutions.jts.geom.Polygon;

import java.util.ArrayList;

/**
 * The VectorLayer class for vector landscape data
 *
 */
public class VectorLayer extends LandscapeLayer {

    /**
     * the number of attribute
     */
    protected int attributeNum;
    protected int defaultAttributeIndex;
    //TODO shall be bytes in the future
    protected ArrayList<VectorPolygon> polygonList;
    protected ArrayList<CompoundCell> attributeList;

    public VectorLayer() {
        attributeNum = 0;
        defaultAttributeIndex = 0;
        polygonList = new ArrayList<VectorPolygon>();
        attributeList = new ArrayList<CompoundCell>();
    }

    public final int getAttributeNum() {
        return attributeNum;
    }

    public final void setAttributeNum(int attributeNum) {
        this.attributeNum = attributeNum;
    }

    public final int getDefaultAttributeIndex() {
        return defaultAttributeIndex;
    }

    public final void setDefaultAttributeIndex(int defaultAttributeIndex) {
        this.defaultAttributeIndex = defaultAttributeIndex;
    }

    /**
     * Return the value of default attribute at this location
     */
    @Override
    public Number getValueAt(double x, double y) {
        return getValueAt(x, y, defaultAttributeIndex);
    }

    /**
     * Return the value in the 'index'th attribute column at this location
     *
     * @param x
     * @param y
     * @param attriIndex
     * @return
     */
    public Number getValueAt(double x, double y, int attriIndex) {
        Number rtnVal = Float.NaN;
        VectorPolygon poly;
        // attributeNum starts at 0, so every read returns NaN until it is set. NaN is also
        // returned when no polygon contains the point.
        if (polygonList.size() > 0 && attriIndex >= 0 && attriIndex < attributeNum) {
            for (int i = 0; i < polygonList.size(); i++) {
                poly = new VectorPolygon();
                poly.setPolygonObj(polygonList.get(i).getPolygonObj());
                if (poly.isPointInPolygon(x, y)) {
                    // Entry i of attributeList must be a CompoundCell that belongs to polygon i.
                    // The first containing polygon wins.
                    CompoundCell cell = attributeList.get(i);
                    rtnVal = cell.get(attriIndex);
                    break;
                }
            }
        }
        return rtnVal;
    }

    @Override
    public Number getValueAt(int x, int y) {
        // The ints are treated as map coordinates, not as cell indices.
        return getValueAt((double) x, (double) y);
    }

    /**
     * Put value to the default attribute at this location
     */
    @Override
    public boolean putValueAt(double x, double y, Number val) {
        return putValueAt(x, y, val, defaultAttributeIndex);
    }

    /**
     * Put the value in the 'index'th attribute column of the first polygon that holds this
     * location; false where none does
     */
    public boolean putValueAt(double x, double y, Number val, int attriIndex) {
        if (attriIndex >= 0 && attriIndex < attributeNum) {
            for (int i = 0; i < polygonList.size(); i++) {
                if (polygonList.get(i).isPointInPolygon(x, y)) {
                    attributeList.get(i).put(attriIndex, val);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean putValueAt(int x, int y, Number val) {
        return putValueAt((double) x, (double) y, val);
    }

    /**
	 * add a polygon the Layer
     * @param polyObj
     * @return boolean
     */
    public boolean addPolygon(VectorPolygon polyObj) {
        // Always returns true, and duplicates are accepted. Each polygon gets its attribute cell,
        // so attributeNum must be set before polygons are added.
        polygonList.add(polyObj);
        attributeList.add(new CompoundCell((short) attributeNum));
        return true;
    }

    public boolean addPolygon(Polygon polygonObj) {
        VectorPolygon polyObj = new VectorPolygon();
        Polygon[] array = new Polygon[1];
        array[0] = polygonObj;
        // A single Polygon is wrapped as a one-element MultiPolygon that keeps its precision model
        // and SRID, so every entry has the same type.
        MultiPolygon polyObjs = new MultiPolygon(array, polygonObj.getPrecisionModel(), polygonObj.getSRID());
        polyObj.setPolygonObj(polyObjs);
        return addPolygon(polyObj);
    }

    public boolean addPolygon(MultiPolygon polygonObj) {
        VectorPolygon polyObj = new VectorPolygon();
        polyObj.setPolygonObj(polygonObj);
        return addPolygon(polyObj);
    }

    @Override
    public void clear() {
        // Both lists are cleared together so their indices stay aligned; attributeNum is left
        // unchanged.
        attributeList.clear();
        polygonList.clear();
    }
}
