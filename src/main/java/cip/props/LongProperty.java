package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A property holding a long.
 */
public class LongProperty extends Property
{
	private long value;

	/**
	 * Creates the property with 0.
	 */
	public LongProperty()
	{
		this( 0L );
	}

	/**
	 * Creates the property with a value.
	 */
	public LongProperty( long value )
	{
		this.value = value;
	}

	/**
	 * Returns the value.
	 */
	public long getValue()
	{
		return value;
	}

	/**
	 * Sets the value; the listeners hear of a change.
	 */
	public boolean setValue( long newValue )
	{
		return setPersistentValue( Long.valueOf( newValue ) );
	}

	public Object getPersistentValue()
	{
		return Long.valueOf( value );
	}

	/**
	 * Sets the value from an object (Long, or its text); the listeners hear of a change.
	 * Returns false when the object does not fit.
	 */
	public boolean setPersistentValue( Object newValue )
	{
		Object v = convert( newValue );
		if( !( v instanceof Number ) )
		{
			return false;
		}
		long n = ((Number)v).longValue();
		if( n != value )
		{
			value = n;
			setPropertyChanged();
		}
		return true;
	}

	/**
	 * Takes a decimal number.
	 */
	public void fromString( String text ) throws PropertyFormatException
	{
		try
		{
			setValue( Long.parseLong( text.trim() ) );
		}
		catch( NumberFormatException e )
		{
			throw new PropertyFormatException( "not a long: " + text );
		}
	}

	public void readAttributes( DataInput in ) throws IOException
	{
		value = in.readLong();
	}

	public void writeAttributes( DataOutput out ) throws IOException
	{
		out.writeLong( value );
	}

	public String toString()
	{
		return String.valueOf( value );
	}
}
