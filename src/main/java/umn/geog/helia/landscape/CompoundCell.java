package umn.geog.helia.landscape;

import java.io.Serializable;

/**
 * This class represents multiple contiguous cells in the landscape which are
 * referred as one higher dimension cell.  For example, a tuple is a simple vector
 * with its each column value representing the value of each layer.
 */
public class CompoundCell implements Serializable
{
	private static final long serialVersionUID = 235885597845L;
	private Number [] elements;
	short size;
	
	/**
	 * Leaves elements null and size 0, so get, put, getFirst and getLast throw on a cell built
	 * this way.
	 */
	public CompoundCell()
	{

	}
	
	public CompoundCell(short colNum)
	{
		// At least one slot: a column count of 0 or below still allocates one element.
		size = (short)Math.max(1,colNum);
		elements = new Number[size];
	}
	
	public Number getFirst()
	{
		return elements[0];
	}
	
	public Number getLast()
	{
		return elements[size-1];
	}
	
	public Number get(int index)
	{
		return elements[index];
	}
	
	public void put(int index, Number value)
	{
		elements[index] = value;
	}
	
	/**
	 * Returns the size of the cell which equals to the number of elements contained inside
	 * the cell.  For example, a tuple with three column values will have a size of 3.
	 * 
	 * @return
	 */
	public int size()
	{
		return size;
	}

	/**
	 * Returns a new CompoundCell which is the appended cell from both original cell or the
	 * current cell and specified cell.
	 * 
	 * @param cell
	 * @return
	 */
	public CompoundCell append(CompoundCell cell)
	{
		// This cell fills slots 0 to size-1 and the other cell follows; sizes 3 and 2 give 5 slots
		// with the other cell's values at 3 and 4. The sum must fit in a short.
		int rtnSize = size()+cell.size();
		CompoundCell rtnCell = new CompoundCell((short)rtnSize);
		
		for (int i=0; i<size(); i++)
		{
			rtnCell.put(i, this.get(i));
		}

		for (int i=0; i<rtnSize-size(); i++)
		{
			rtnCell.put(i+size(), cell.get(i));
		}
		
		return rtnCell;
	}
}
