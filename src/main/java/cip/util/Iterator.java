package cip.util;

/**
 * Walks the entries of a List forward.
 */
public interface Iterator
{
	/**
	 * Returns true while an entry follows.
	 */
	public boolean hasNext();

	/**
	 * Returns the next entry. Throws java.util.NoSuchElementException past the end.
	 */
	public Object next();

	/**
	 * Removes the entry last returned.
	 */
	public void remove();
}
