package cip.util;

/**
 * Holds a string and remembers whether it changed since it was last read with get(). look() reads
 * it without clearing that mark. A new value counts as changed.
 */
public class StringValue
{
	private String value;
	private boolean modified = true;

	/**
	 * Holds "".
	 */
	public StringValue()
	{
		this( "" );
	}

	/**
	 * Holds the value.
	 */
	public StringValue( String value )
	{
		this.value = value;
	}

	/**
	 * Sets the value; a different value marks it changed.
	 */
	public void set( String newValue )
	{
		if( !( newValue == null ? value == null : newValue.equals( value ) ) )
		{
			value = newValue;
			modified = true;
		}
	}

	/**
	 * Returns the value and clears the changed mark.
	 */
	public String get()
	{
		modified = false;
		return value;
	}

	/**
	 * Returns the value and leaves the changed mark.
	 */
	public String look()
	{
		return value;
	}

	/**
	 * Returns true when the value changed since it was last read with get().
	 */
	public boolean modified()
	{
		return modified;
	}

	/**
	 * Marks the value changed.
	 */
	public void markDirty()
	{
		modified = true;
	}

	public String toString()
	{
		return String.valueOf( value );
	}
}
