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
		return setPersistentValue( newValue );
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

	/**
	 * Sets the value from an object's text (null becomes ""); the listeners hear of a change.
	 */
	public boolean setPersistentValue( Object newValue )
	{
		String text = newValue == null ? "" : newValue.toString();
		if( !text.equals( value ) )
		{
			value = text;
			setPropertyChanged();
		}
		return true;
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
