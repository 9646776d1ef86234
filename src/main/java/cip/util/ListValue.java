package cip.util;

/**
 * Holds a List and remembers whether it changed since it was last read with get(). look() reads
 * it without clearing that mark. A new value counts as changed.
 */
public class ListValue
{
	private List value;
	private boolean modified = true;

	/**
	 * Holds an empty list.
	 */
	public ListValue()
	{
		this( new DoublyLinkedList() );
	}

	/**
	 * Holds the value.
	 */
	public ListValue( List value )
	{
		this.value = value;
	}

	/**
	 * Sets the value; a different value marks it changed.
	 */
	public void set( List newValue )
	{
		if( !( newValue == value ) )
		{
			value = newValue;
			modified = true;
		}
	}

	/**
	 * Appends an entry to the list and marks it changed.
	 */
	public void addLast( Object o )
	{
		value.addLast( o );
		modified = true;
	}

	/**
	 * Returns the value and clears the changed mark.
	 */
	public List get()
	{
		modified = false;
		return value;
	}

	/**
	 * Returns the value and leaves the changed mark.
	 */
	public List look()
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
