package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A property holding a string (never null).
 */
public class StringProperty extends Property
{
	private String value;

	/**
	 * Creates the property with "".
	 */
	public StringProperty()
	{
		this( "" );
	}

	/**
	 * Creates the property with a value.
	 */
	public StringProperty( String value )
	{
		this.value = value == null ? "" : value;
	}

	/**
	 * Returns the value.
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * Sets the value (null becomes ""); the listeners hear of a change.
	 */
	public boolean setValue( String newValue )
	{
		if( newValue == null )
		{
			newValue = "";
		}
		if( !newValue.equals( value ) )
		{
			value = newValue;
			setPropertyChanged();
		}
		return true;
	}

	/**
	 * Returns true when the value equals the text.
	 */
	public boolean isEqual( String text )
	{
		return value.equals( text );
	}

	public Object getPersistentValue()
	{
		return value;
	}

	public boolean setPersistentValue( Object newValue )
	{
		return setValue( newValue == null ? "" : newValue.toString() );
	}

	public void fromString( String text ) throws PropertyFormatException
	{
		setValue( text );
	}

	public void readAttributes( DataInput in ) throws IOException
	{
		value = in.readUTF();
	}

	public void writeAttributes( DataOutput out ) throws IOException
	{
		out.writeUTF( value );
	}

	public String toString()
	{
		return value;
	}
}
