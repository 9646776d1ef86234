package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A property holding an int.
 */
public class IntegerProperty extends Property
{
	private int value;

	/**
	 * Creates the property with 0.
	 */
	public IntegerProperty()
	{
		this( 0 );
	}

	/**
	 * Creates the property with a value.
	 */
	public IntegerProperty( int value )
	{
		this.value = value;
	}

	/**
	 * Returns the value.
	 */
	public int getValue()
	{
		return value;
	}

	/**
	 * Sets the value; the listeners hear of a change.
	 */
	public boolean setValue( int newValue )
	{
		return setPersistentValue( Integer.valueOf( newValue ) );
	}

	public Object getPersistentValue()
	{
		return Integer.valueOf( value );
	}

	/**
	 * Sets the value from an object (Integer, or its text); the listeners hear of a change.
	 * Returns false when the object does not fit.
	 */
	public boolean setPersistentValue( Object newValue )
	{
		Object v = convert( newValue );
		if( !( v instanceof Number ) )
		{
			return false;
		}
		int n = ((Number)v).intValue();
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
			setValue( Integer.parseInt( text.trim() ) );
		}
		catch( NumberFormatException e )
		{
			throw new PropertyFormatException( "not an integer: " + text );
		}
	}

	public void readAttributes( DataInput in ) throws IOException
	{
		value = in.readInt();
	}

	public void writeAttributes( DataOutput out ) throws IOException
	{
		out.writeInt( value );
	}

	public String toString()
	{
		return String.valueOf( value );
	}
}
