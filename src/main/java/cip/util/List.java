package cip.util;

import java.util.Enumeration;

/**
 * An ordered list of objects. DoublyLinkedList is the implementation.
 */
public interface List
{
	/** Returns the number of entries. */
	public int size();

	/** Returns true when the list has no entry. */
	public boolean isEmpty();

	/** Returns the entry at the index. */
	public Object get( int index );

	/** Replaces the entry at the index; returns the old one. */
	public Object set( int index, Object o );

	/** Appends an entry; returns true. */
	public boolean add( Object o );

	/** Appends every entry of another list; returns true when it had any. */
	public boolean addAll( List other );

	/** Inserts an entry at the index. */
	public void add( int index, Object o );

	/** Appends an entry. */
	public void append( Object o );

	/** Inserts an entry at the start. */
	public void addFirst( Object o );

	/** Appends an entry. */
	public void addLast( Object o );

	/** Returns the first entry, or null when empty. */
	public Object getFirst();

	/** Returns the last entry, or null when empty. */
	public Object getLast();

	/** Removes and returns the first entry, or null when empty. */
	public Object removeFirst();

	/** Removes and returns the last entry, or null when empty. */
	public Object removeLast();

	/** Removes and returns the entry at the index. */
	public Object remove( int index );

	/** Removes the first entry equal to o; returns true when one was removed. */
	public boolean remove( Object o );

	/** Removes every entry. */
	public void clear();

	/** Returns true when an entry equals o. */
	public boolean contains( Object o );

	/** Returns the index of the first entry equal to o, or -1. */
	public int indexOf( Object o );

	/** Returns an iterator from the start. */
	public Iterator iterator();

	/** Returns a list iterator from the start. */
	public ListIterator listIterator();

	/** Returns a list iterator that stands before the entry at the index. */
	public ListIterator listIterator( int index );

	/** Returns the entries in an array. */
	public Object[] toArray();

	/** Returns the entries as an enumeration. */
	public Enumeration elements();
}
