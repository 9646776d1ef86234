package cip.accessories.bluetooth;

/**
 * One subscriber number (a line's directory number) as the gateway reports it to the headset.
 */
public class BtHfgSubscriberNumber
{
	/**
	 * The service a subscriber number belongs to.
	 */
	public static final class Service
	{
		private final int value;

		private Service( int value )
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}

		public static final Service VOICE = new Service( 4 );
		public static final Service FAX = new Service( 5 );
	}

	private final int type;
	private final char[] number;
	private final Service service;

	public BtHfgSubscriberNumber( int type, char[] number, Service service )
	{
		this.type = type;
		this.number = number;
		this.service = service;
	}

	public int getType()
	{
		return type;
	}

	public String getNumber()
	{
		return new String( number );
	}

	public Service getService()
	{
		return service;
	}

	public String toString()
	{
		return getNumber();
	}
}
