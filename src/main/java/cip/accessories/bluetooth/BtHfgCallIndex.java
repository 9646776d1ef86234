package cip.accessories.bluetooth;

/**
 * Index of a call as the hands-free gateway of the Bluetooth manager knows it. A new index is
 * unset until the native layer fills it in; NULL_CALLINDEX stands for no call.
 */
public class BtHfgCallIndex
{
	/** Shared instance meaning "no call index". */
	public static final BtHfgCallIndex NULL_CALLINDEX = new BtHfgCallIndex();

	private int index = -1;

	public BtHfgCallIndex()
	{
	}

	/**
	 * Returns the index the native layer gave, or -1 while unset.
	 */
	public int get()
	{
		return index;
	}

	/**
	 * Called by the native layer when it assigns the index.
	 */
	void set( int index )
	{
		this.index = index;
	}

	public String toString()
	{
		return "BtHfgCallIndex(" + index + ")";
	}
}
