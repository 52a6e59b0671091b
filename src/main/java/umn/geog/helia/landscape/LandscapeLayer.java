package umn.geog.helia.landscape;

/**
 * Base for layers addressed either by row and column or by map coordinates x and y.
 */
public abstract class LandscapeLayer
{
	protected double[] extent;
	protected String layerName;
	protected String layerAlias;
	protected short layerID;
	protected String storagePath;

	protected boolean isLoaded = false;
	/**
	 * False until set explicitly.
	 */
	protected boolean isSynchronized;

	/**
	 * Creates a new layer in heap
	 */
	public LandscapeLayer()
	{
		// Always four values; setExtent copies into this array rather than replacing it.
		extent = new double[4]; //bx1, by1, bx2, by2
	}

	/**
	 * Gets the storage path of the layer
	 * @return
	 */
	public final String getStoragePath()
	{
		return storagePath;
	}

	/**
	 * Sets the storage path of the layer
	 */
	public final void setStoragePath(String storagePath)
	{
		this.storagePath = storagePath;
	}

	/**
	 * Returns the alias of the layer
	 * @return
	 */
	public final String getLayerAlias()
	{
		return layerAlias;
	}

	/**
	 * Sets the layer alias
	 * @param layerAlias
	 */
	public final void setLayerAlias(String layerAlias)
	{
		this.layerAlias = layerAlias;
	}
	
	/**
	 * Returns the layer ID - the unique ID of the layer in application context
	 * @return
	 */
	public final short getLayerID()
	{
		return layerID;
	}
	
	/**
	 * Sets the layer ID
	 * @param layerID
	 */
	public final void setLayerID(int layerID)
	{
		// Narrowed to short, so IDs above 32767 wrap; 70000 is stored as 4464.
		this.layerID = (short) layerID;
	}

	/**
	 * Returns the layer name of the layer
	 * @return
	 */
	public final String getLayerName()
	{
		return layerName;
	}
	
	/**
	 * Sets the layer name
	 * @param layerName
	 */
	public final void setLayerName(String layerName)
	{
		this.layerName = layerName;
	}
	
	/**
	 * Returns the extent of the layer
	 * @return
	 */
	public final double[] getExtent()
	{
		// Returns the internal array, so changes made by callers alter the layer's extent.
		return extent;
	}
	
	/**
	 * Sets the extent of the layer by {xmin, ymin, xmax,ymax}
	 * @param extent
	 */
	public final void setExtent(double[] extent)
	{
		// An input longer than four throws ArrayIndexOutOfBoundsException; a shorter one leaves
		// the remaining values unchanged.
		for (int i=0; i<extent.length; i++)
		{
			this.extent[i] = extent[i];
		}
	}

	/**
	 * Returns true if the layer has all data loaded in the memory
	 * @return
	 */
	public final boolean isLoaded()
	{
		return isLoaded;
	}

	/**
	 * Returns true if the cached layer has the same data as the the permanent layer
	 * @return
	 */
	public final boolean isSynchronized()
	{
		return isSynchronized;
	}

	/**
	 * Sets the 'isLoaded' flag to true/false
	 * @param isLoaded
	 */
	public final void setLoaded(boolean isLoaded)
	{
		this.isLoaded = isLoaded;
	}

	/**
	 * Sets the 'isSynchronized' flag to true/false
	 * @param isSynchronized
	 */
	public final void setSynchronized(boolean isSynchronized)
	{
		this.isSynchronized = isSynchronized;
	}

	public abstract Number getValueAt(int row, int column);
	public abstract Number getValueAt(double x, double y);

	public abstract boolean putValueAt(int row, int column, Number value);
	public abstract boolean putValueAt(double x, double y, Number value);

	public abstract void clear();
}
