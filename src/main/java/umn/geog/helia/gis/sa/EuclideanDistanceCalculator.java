/*
 * Keeps 2-D points in a spatial index and answers how far a query location is from the nearest
 * stored point within a search limit. The constructor's tree type picks an R-tree or an SS-tree
 * and fixes it for the object's life. Points are added through addPointIntoRTree before
 * findNearestPoint is asked, and both methods branch on the same type.
 */
package umn.geog.helia.gis.sa;

import com.infomatiq.jsi.Point;
import com.infomatiq.jsi.Rectangle;
import com.infomatiq.jsi.Sphere;
import com.infomatiq.jsi.rtree.RTree;
import com.infomatiq.jsi.sstree.SSTree;

public class EuclideanDistanceCalculator {
    public static final byte R_TREE_INDEXING = 1;
    public static final byte SS_TREE_INDEXING = 2;

    RTree rTree = null;
    SSTree sTree = null;

    /**
     * Set once by the constructor; decides which of rTree and sTree exists and is used.
     */
    private byte treeType = 0;

    public EuclideanDistanceCalculator( byte treeType )
    {
        this.treeType = treeType;

        if( treeType ==  R_TREE_INDEXING )
        {
            rTree = new RTree();
            rTree.init(2, 4);
        }
        else if( treeType == SS_TREE_INDEXING )
        {
            sTree = new SSTree();
            sTree.init(3, 8);
        } else
        {
            // Any other type value falls back to an SS-tree with the same settings as the R-tree,
            // and both methods below follow it into their else branches.
            sTree = new SSTree();
            sTree.init(2, 4);
        }
    }

    public boolean addPointIntoRTree(float x, float y, int index)
    {
        if( treeType == R_TREE_INDEXING )
        {
            // A point is stored as a zero-size rectangle, or a zero-radius sphere below, keyed by
            // the caller's index; the method returns true in every branch.
            Rectangle rect =new Rectangle(x, y, x, y);
            rTree.add(rect, index);
        } else if( treeType == SS_TREE_INDEXING )
        {
            Sphere s = new Sphere(x, y, 0.0f);
            sTree.add(s, index);
        } else {
            Sphere s = new Sphere(x, y, 0.0f);
            sTree.add(s, index);
        }
        return true;
    }

    public float findNearestPoint( float x, float y, float furtherestDistance )
    {
        float rsltDist = Float.MAX_VALUE;
        if( treeType == R_TREE_INDEXING )
        {
            // The R-tree works in squared distance, so the limit is squared going in and the root
            // taken coming out. A limit of 10 is passed as 100, and a squared result of 36 returns
            // 6.
            rsltDist = (float)Math.sqrt(rTree.nearestDistanceSquare(new Point(x, y), furtherestDistance*furtherestDistance));

        } else if( treeType == SS_TREE_INDEXING )
        {
            rsltDist = sTree.nearestDistance(new Point(x, y), furtherestDistance);
        }
        else
        {
            rsltDist = sTree.nearestDistance(new Point(x, y), furtherestDistance);
        }
        return rsltDist;
    }

}
