package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A property holding a boolean.
 */
public class BooleanProperty extends Property
{
	private boolean value;

	/**
	 * Creates the property with false.
	 */
	public BooleanProperty()
	{
		this( false );
	}

	/**
	 * Creates the property with a value.
	 */
	public BooleanProperty( boolean value )
	{
		this.value = value;
	}

	/**
	 * Returns the value.
	 */
	public boolean getValue()
	{
		return value;
	}

	/**
	 * Sets the value; the listeners hear of a change.
	 */
	public boolean setValue( boolean newValue )
	{
		return setPersistentValue( Boolean.valueOf( newValue ) );
	}

	/**
	 * Sets the opposite value.
	 */
	public void toggleValue()
	{
		setValue( !value );
	}

	public Object getPersistentValue()
	{
		return Boolean.valueOf( value );
	}

	/**
	 * Sets the value from an object (Boolean, or its text); the listeners hear of a change.
	 * Returns false when the object does not fit.
	 */
	public boolean setPersistentValue( Object newValue )
	{
		Object v = convert( newValue );
		if( !( v instanceof Boolean ) )
		{
			return false;
		}
		boolean n = ((Boolean)v).booleanValue();
		if( n != value )
		{
			value = n;
			setPropertyChanged();
		}
		return true;
	}

	/**
	 * Takes "true" or "false" (any case), "1" or "0".
	 */
	public void fromString( String text ) throws PropertyFormatException
	{
		Object v = convert( text );
		if( !( v instanceof Boolean ) )
		{
			throw new PropertyFormatException( "not a boolean: " + text );
		}
		setValue( ( (Boolean)v ).booleanValue() );
	}

	public void readAttributes( DataInput in ) throws IOException
	{
		value = in.readBoolean();
	}

	public void writeAttributes( DataOutput out ) throws IOException
	{
		out.writeBoolean( value );
	}

	public String toString()
	{
		return String.valueOf( value );
	}
}
