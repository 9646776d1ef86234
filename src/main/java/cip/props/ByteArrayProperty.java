package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A property holding an array of bytes (for example one counter per line).
 */
public class ByteArrayProperty extends Property
{
	private byte[] value;

	/**
	 * Creates the property with an empty array.
	 */
	public ByteArrayProperty()
	{
		this( new byte[0] );
	}

	/**
	 * Creates the property with an array (held as given).
	 */
	public ByteArrayProperty( byte[] value )
	{
		this.value = value == null ? new byte[0] : value;
	}

	/**
	 * Returns the array itself.
	 */
	public byte[] getValue()
	{
		return value;
	}

	/**
	 * Returns one byte, or 0 past the end.
	 */
	public byte getValue( int index )
	{
		return index >= 0 && index < value.length ? value[index] : 0;
	}

	/**
	 * Sets the whole array; the listeners hear of it.
	 */
	public boolean setValue( byte[] newValue )
	{
		return setPersistentValue( newValue );
	}

	/**
	 * Sets one byte; returns false past the end. The listeners hear of a change.
	 */
	public boolean setValue( int index, byte b )
	{
		if( index < 0 || index >= value.length )
		{
			return false;
		}
		if( value[index] != b )
		{
			value[index] = b;
			setPropertyChanged();
		}
		return true;
	}

	public Object getPersistentValue()
	{
		return value;
	}

	/**
	 * Sets the whole value from an array, or from its text form; the listeners hear of it.
	 * Returns false when the object does not fit.
	 */
	public boolean setPersistentValue( Object newValue )
	{
		if( newValue == null || newValue instanceof byte[] )
		{
			value = newValue == null ? new byte[0] : (byte[])newValue;
			setPropertyChanged();
			return true;
		}
		if( newValue instanceof String )
		{
			fromString( (String)newValue );
			return true;
		}
		return false;
	}

	/**
	 * Takes the bytes as hex digits, two a byte.
	 */
	public void fromString( String text ) throws PropertyFormatException
	{
		String t = text.trim();
		if( t.length() % 2 != 0 )
		{
			throw new PropertyFormatException( "odd hex length: " + text );
		}
		byte[] b = new byte[t.length() / 2];
		try
		{
			for( int i = 0; i < b.length; i++ )
			{
				b[i] = (byte)Integer.parseInt( t.substring( 2 * i, 2 * i + 2 ), 16 );
			}
		}
		catch( NumberFormatException e )
		{
			throw new PropertyFormatException( "not hex: " + text );
		}
		setValue( b );
	}

	public void readAttributes( DataInput in ) throws IOException
	{
		byte[] b = new byte[in.readInt()];
		in.readFully( b );
		value = b;
	}

	public void writeAttributes( DataOutput out ) throws IOException
	{
		out.writeInt( value.length );
		out.write( value );
	}

	/**
	 * The bytes as hex digits.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		for( int i = 0; i < value.length; i++ )
		{
			sb.append( Character.forDigit( ( value[i] >> 4 ) & 15, 16 ) );
			sb.append( Character.forDigit( value[i] & 15, 16 ) );
		}
		return sb.toString();
	}
}
