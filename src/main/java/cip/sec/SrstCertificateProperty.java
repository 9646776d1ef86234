package cip.sec;

import cip.props.Property;
import cip.props.PropertyFormatException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * The survivable remote site telephony (SRST) reference of the configuration file, as
 * device.settings.srst.cert: the SRST address and whether it came with a certificate. The text
 * form is "address" or "address;cert".
 */
public final class SrstCertificateProperty extends Property
{
	private String address = "";
	private boolean cert;

	public SrstCertificateProperty()
	{
	}

	public SrstCertificateProperty( String address, boolean cert )
	{
		this.address = address == null ? "" : address;
		this.cert = cert;
	}

	/** The SRST address, "" when none is configured. */
	public String getAddress()
	{
		return address;
	}

	/** True when the SRST reference carries a certificate. */
	public boolean hasCert()
	{
		return cert;
	}

	/**
	 * Sets the address and certificate flag and tells the listeners.
	 */
	public void setValue( String address, boolean cert )
	{
		this.address = address == null ? "" : address;
		this.cert = cert;
		setPropertyChanged();
	}

	public Object getPersistentValue()
	{
		return cert ? address + ";cert" : address;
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
		boolean c = t.endsWith( ";cert" );
		setValue( c ? t.substring( 0, t.length() - 5 ) : t, c );
	}

	public void readAttributes( DataInput in ) throws IOException
	{
		address = in.readUTF();
		cert = in.readBoolean();
	}

	public void writeAttributes( DataOutput out ) throws IOException
	{
		out.writeUTF( address );
		out.writeBoolean( cert );
	}

	public String toString()
	{
		return cert ? address + ";cert" : address;
	}
}
