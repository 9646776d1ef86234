package cip.sec;

import cip.props.Property;
import cip.props.PropertyFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The certificate authority proxy function (CAPF) server, as device.settings.capf: its IPv4 and
 * IPv6 address. The text form is "ipv4" or "ipv4,ipv6". A phone without a CAPF server has both
 * empty, and its locally significant certificate cannot be edited then.
 */
public final class CapfProperty extends Property
{
	private String ipv4 = "";
	private String ipv6 = "";

	public CapfProperty()
	{
	}

	public CapfProperty( String ipv4, String ipv6 )
	{
		this.ipv4 = ipv4 == null ? "" : ipv4;
		this.ipv6 = ipv6 == null ? "" : ipv6;
	}

	public String getIPv4Address()
	{
		return ipv4;
	}

	public String getIPv6Address()
	{
		return ipv6;
	}

	public Object getPersistentValue()
	{
		return ipv6.length() == 0 ? ipv4 : ipv4 + "," + ipv6;
	}

	public boolean setPersistentValue( Object value )
	{
		try
		{
			fromString( String.valueOf( value ) );
			return true;
		}
		catch( PropertyFormatException e )
		{
			return false;
		}
	}

	public void fromString( String text ) throws PropertyFormatException
	{
		String t = text == null ? "" : text.trim();
		int comma = t.indexOf( ',' );
		ipv4 = comma < 0 ? t : t.substring( 0, comma ).trim();
		ipv6 = comma < 0 ? "" : t.substring( comma + 1 ).trim();
		setPropertyChanged();
	}

	public void readAttributes( DataInput in ) throws IOException
	{
		ipv4 = in.readUTF();
		ipv6 = in.readUTF();
	}

	public void writeAttributes( DataOutput out ) throws IOException
	{
		out.writeUTF( ipv4 );
		out.writeUTF( ipv6 );
	}
}
