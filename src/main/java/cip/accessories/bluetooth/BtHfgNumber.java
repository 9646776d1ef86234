package cip.accessories.bluetooth;

/**
 * A phone number as the hands-free gateway sends it, with its number type (129: unknown numbering
 * plan, 145: international).
 */
public class BtHfgNumber
{
	private final int type;
	private final String number;

	public BtHfgNumber( int type, String number )
	{
		this.type = type;
		this.number = number == null ? "" : number;
	}

	public int getType()
	{
		return type;
	}

	public String getNumber()
	{
		return number;
	}

	public String toString()
	{
		return number + "/" + type;
	}
}
