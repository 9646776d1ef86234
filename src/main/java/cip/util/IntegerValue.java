package cip.util;

/**
 * Holds an int and remembers whether it changed since it was last read with get(). look() reads
 * it without clearing that mark. A new value counts as changed.
 */
public class IntegerValue
{
	private int value;
	private boolean modified = true;

	/**
	 * Holds 0.
	 */
	public IntegerValue()
	{
		this( 0 );
	}

	/**
	 * Holds the value.
	 */
	public IntegerValue( int value )
	{
		this.value = value;
	}

	/**
	 * Sets the value; a different value marks it changed.
	 */
	public void set( int newValue )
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
	public int get()
	{
		modified = false;
		return value;
	}

	/**
	 * Returns the value and leaves the changed mark.
	 */
	public int look()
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
