package cip.accessories.bluetooth;

/**
 * The error codes the gateway answers a headset's command with (the mobile equipment error codes
 * of the hands-free profile).
 */
public final class BtHfgCmeError
{
	private final int value;
	private final String name;

	private BtHfgCmeError( int value, String name )
	{
		this.value = value;
		this.name = name;
	}

	public int getValue()
	{
		return value;
	}

	public String toString()
	{
		return name + "(" + value + ")";
	}

	public static final BtHfgCmeError BT_HFG_CME_OP_NOT_ALLOWED = new BtHfgCmeError( 3, "BT_HFG_CME_OP_NOT_ALLOWED" );
	public static final BtHfgCmeError BT_HFG_CME_OP_NOT_SUPPORTED = new BtHfgCmeError( 4, "BT_HFG_CME_OP_NOT_SUPPORTED" );
	public static final BtHfgCmeError BT_HFG_CME_INVALID_INDEX = new BtHfgCmeError( 21, "BT_HFG_CME_INVALID_INDEX" );
}
