package cip.util;

/**
 * Holds a boolean and remembers whether it changed since it was last read with get(). look() reads
 * it without clearing that mark. A new value counts as changed.
 */
public class BooleanValue
{
	private boolean value;
	private boolean modified = true;

	/**
	 * Holds false.
	 */
	public BooleanValue()
	{
		this( false );
	}

	/**
	 * Holds the value.
	 */
	public BooleanValue( boolean value )
	{
		this.value = value;
	}

	/**
	 * Sets the value; a different value marks it changed.
	 */
	public void set( boolean newValue )
	{
		if( !( newValue == value ) )
		{
			value = newValue;
			modified = true;
		}
	}

	/**
	 * Returns the value and clears the changed mark.
	 */
	public boolean get()
	{
		modified = false;
		return value;
	}

	/**
	 * Returns the value and leaves the changed mark.
	 */
	public boolean look()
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
