package cip.props;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Vector;

/**
 * A property holding a list of strings of a fixed length; entries may be set one by one.
 */
public class StringListProperty extends Property
{
	/** Separator of the entries in the text form. */
	public static final char SEPARATOR = '|';

	private String[] value;

	/**
	 * Creates the property with an empty list.
	 */
	public StringListProperty()
	{
		this( new String[0] );
	}

	/**
	 * Creates the property with a list (held as given).
	 */
	public StringListProperty( String[] value )
	{
		this.value = value == null ? new String[0] : value;
	}

	/**
	 * Returns the list itself.
	 */
	public String[] getValue()
	{
		return value;
	}

	/**
	 * Returns one entry, or null past the end.
	 */
	public String getValue( int index )
	{
		return index >= 0 && index < value.length ? value[index] : null;
	}

	/**
	 * Returns the number of entries.
	 */
	public int size()
	{
		return value.length;
	}

	/**
	 * Sets the whole list; the listeners hear of it.
	 */
	public boolean setValue( String[] newValue )
	{
		return setPersistentValue( newValue );
	}

	/**
	 * Sets one entry; returns false past the end. The listeners hear of a change.
	 */
	public boolean setValue( int index, String entry )
	{
		if( index < 0 || index >= value.length )
		{
			return false;
		}
		if( entry == null ? value[index] != null : !entry.equals( value[index] ) )
		{
			value[index] = entry;
			setPropertyChanged();
		}
		return true;
	}

	/**
	 * Empties every entry.
	 */
	public void clear()
	{
		for( int i = 0; i < value.length; i++ )
		{
			value[i] = "";
		}
		setPropertyChanged();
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
		if( newValue == null || newValue instanceof String[] )
		{
			value = newValue == null ? new String[0] : (String[])newValue;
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
	 * Takes the entries separated by '|'.
	 */
	public void fromString( String text ) throws PropertyFormatException
	{
		Vector parts = new Vector();
		int start = 0;
		for( int i = 0; text.length() > 0 && i <= text.length(); i++ )
		{
			if( i == text.length() || text.charAt( i ) == SEPARATOR )
			{
				parts.addElement( text.substring( start, i ) );
				start = i + 1;
			}
		}
		String[] list = new String[parts.size()];
		parts.copyInto( list );
		setValue( list );
	}

	public void readAttributes( DataInput in ) throws IOException
	{
		int n = in.readInt();
		String[] list = new String[n];
		for( int i = 0; i < n; i++ )
		{
			list[i] = in.readBoolean() ? in.readUTF() : null;
		}
		value = list;
	}

	public void writeAttributes( DataOutput out ) throws IOException
	{
		out.writeInt( value.length );
		for( int i = 0; i < value.length; i++ )
		{
			out.writeBoolean( value[i] != null );
			if( value[i] != null )
			{
				out.writeUTF( value[i] );
			}
		}
	}

	/**
	 * The entries separated by '|'.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		for( int i = 0; i < value.length; i++ )
		{
			if( i > 0 )
			{
				sb.append( SEPARATOR );
			}
			sb.append( value[i] == null ? "" : value[i] );
		}
		return sb.toString();
	}
}
