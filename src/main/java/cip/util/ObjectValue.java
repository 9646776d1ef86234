package cip.util;

/**
 * Holds an object and remembers whether it changed since it was last read with get(). look() reads
 * it without clearing that mark. A new value counts as changed.
 */
public class ObjectValue
{
	private Object value;
	private boolean modified = true;

	/**
	 * Holds null.
	 */
	public ObjectValue()
	{
		this( null );
	}

	/**
	 * Holds the value.
	 */
	public ObjectValue( Object value )
	{
		this.value = value;
	}

	/**
	 * Sets the value; a different value marks it changed.
	 */
	public void set( Object newValue )
	{
		if( !( newValue == value ) )
		{
			value = newValue;
			modified = true;
		}
	}

	/**
	 * Sets the value (same as set).
	 */
	public void setObject( Object newValue )
	{
		set( newValue );
	}

	/**
	 * Returns the value and clears the changed mark.
	 */
	public Object get()
	{
		modified = false;
		return value;
	}

	/**
	 * Returns the value and leaves the changed mark.
	 */
	public Object look()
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
