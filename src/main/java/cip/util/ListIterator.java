package cip.util;

/**
 * Walks the entries of a List both ways and changes the list where it stands.
 */
public interface ListIterator extends Iterator
{
	/**
	 * Returns true while an entry precedes.
	 */
	public boolean hasPrevious();

	/**
	 * Returns the previous entry. Throws java.util.NoSuchElementException before the start.
	 */
	public Object previous();

	/**
	 * Returns the index of the entry next() would return.
	 */
	public int nextIndex();

	/**
	 * Returns the index of the entry previous() would return.
	 */
	public int previousIndex();

	/**
	 * Inserts an entry where the iterator stands: before the entry next() would return.
	 */
	public void add( Object o );

	/**
	 * Inserts an entry before the entry last returned (or where the iterator stands when none
	 * was returned yet).
	 */
	public void addBefore( Object o );

	/**
	 * Replaces the entry last returned.
	 */
	public void set( Object o );
}
