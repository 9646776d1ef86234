/*
 * A circular doubly linked list built around one sentinel node, so the first and last entries are
 * reached in one step and no link is ever null. Every insertion and removal goes through
 * linkBefore and unlink, which keep size and modCount in step. Itr walks the nodes with a node
 * pointer and an index. It throws ConcurrentModificationException when modCount differs from the
 * count it last saw, and resyncs after its own changes.
 */
package cip.util;

import java.util.ConcurrentModificationException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * A List of linked nodes, each knowing its neighbours.
 */
public class DoublyLinkedList implements List
{
	private static final class Node
	{
		Object value;
		Node prev;
		Node next;

		Node( Object value )
		{
			this.value = value;
		}
	}

	/** Sentinel: head.next is the first node, head.prev the last. */
	private final Node head = new Node( null );
	private int size;
	/**
	 * Counts insertions, removals and clears, but not set(), so open iterators can tell the list
	 * was changed under them.
	 */
	private int modCount;

	/**
	 * Creates an empty list.
	 */
	public DoublyLinkedList()
	{
		// An empty list is the sentinel linked to itself, so every loop stops at head.
		head.next = head;
		head.prev = head;
	}

	public int size()
	{
		return size;
	}

	public boolean isEmpty()
	{
		return size == 0;
	}

	/**
	 * Walks from whichever end is nearer: with size 10 and index 7, it starts at the last node and
	 * steps back 10-1-7 = 2 times.
	 */
	private Node node( int index )
	{
		if( index < 0 || index >= size )
		{
			throw new IndexOutOfBoundsException( "index " + index + ", size " + size );
		}
		Node n;
		if( index < size / 2 )
		{
			n = head.next;
			for( int i = 0; i < index; i++ )
			{
				n = n.next;
			}
		}
		else
		{
			n = head.prev;
			for( int i = size - 1; i > index; i-- )
			{
				n = n.prev;
			}
		}
		return n;
	}

	/**
	 * Passing head inserts after the last node, since head.prev is the last; passing head.next
	 * inserts at the front.
	 */
	private void linkBefore( Object o, Node succ )
	{
		Node n = new Node( o );
		n.next = succ;
		n.prev = succ.prev;
		succ.prev.next = n;
		succ.prev = n;
		size++;
		modCount++;
	}

	/**
	 * n must be a linked entry, never head. Its own prev and next are left as they were.
	 */
	private Object unlink( Node n )
	{
		n.prev.next = n.next;
		n.next.prev = n.prev;
		size--;
		modCount++;
		return n.value;
	}

	public Object get( int index )
	{
		return node( index ).value;
	}

	public Object set( int index, Object o )
	{
		Node n = node( index );
		Object old = n.value;
		n.value = o;
		return old;
	}

	public boolean add( Object o )
	{
		linkBefore( o, head );
		return true;
	}

	public boolean addAll( List other )
	{
		// Copying to an array first means adding a list to itself appends only the entries it had
		// at the start.
		Object[] a = other.toArray();
		for( int i = 0; i < a.length; i++ )
		{
			linkBefore( a[i], head );
		}
		return a.length > 0;
	}

	public void add( int index, Object o )
	{
		// index == size means head, which appends; node() would reject that index.
		linkBefore( o, index == size ? head : node( index ) );
	}

	public void append( Object o )
	{
		linkBefore( o, head );
	}

	public void addFirst( Object o )
	{
		linkBefore( o, head.next );
	}

	public void addLast( Object o )
	{
		linkBefore( o, head );
	}

	public Object getFirst()
	{
		return size == 0 ? null : head.next.value;
	}

	public Object getLast()
	{
		return size == 0 ? null : head.prev.value;
	}

	public Object removeFirst()
	{
		return size == 0 ? null : unlink( head.next );
	}

	public Object removeLast()
	{
		return size == 0 ? null : unlink( head.prev );
	}

	public Object remove( int index )
	{
		return unlink( node( index ) );
	}

	public boolean remove( Object o )
	{
		for( Node n = head.next; n != head; n = n.next )
		{
			if( o == null ? n.value == null : o.equals( n.value ) )
			{
				unlink( n );
				return true;
			}
		}
		return false;
	}

	public void clear()
	{
		// The old nodes are simply dropped; the modCount bump makes any open iterator fail on its
		// next check.
		head.next = head;
		head.prev = head;
		size = 0;
		modCount++;
	}

	public boolean contains( Object o )
	{
		return indexOf( o ) >= 0;
	}

	public int indexOf( Object o )
	{
		int i = 0;
		for( Node n = head.next; n != head; n = n.next, i++ )
		{
			if( o == null ? n.value == null : o.equals( n.value ) )
			{
				return i;
			}
		}
		return -1;
	}

	public Iterator iterator()
	{
		return new Itr( 0 );
	}

	public ListIterator listIterator()
	{
		return new Itr( 0 );
	}

	public ListIterator listIterator( int index )
	{
		if( index < 0 || index > size )
		{
			throw new IndexOutOfBoundsException( "index " + index + ", size " + size );
		}
		return new Itr( index );
	}

	public Object[] toArray()
	{
		Object[] a = new Object[size];
		int i = 0;
		for( Node n = head.next; n != head; n = n.next )
		{
			a[i++] = n.value;
		}
		return a;
	}

	public Enumeration elements()
	{
		final Iterator it = iterator();
		// Shares one iterator, so enumerating a list that changes meanwhile throws
		// ConcurrentModificationException.
		return new Enumeration()
		{
			public boolean hasMoreElements()
			{
				return it.hasNext();
			}

			public Object nextElement()
			{
				return it.next();
			}
		};
	}

	/**
	 * The entries separated by ", " in brackets.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer( "[" );
		for( Node n = head.next; n != head; n = n.next )
		{
			if( n != head.next )
			{
				sb.append( ", " );
			}
			sb.append( n.value );
		}
		return sb.append( "]" ).toString();
	}

	private final class Itr implements ListIterator
	{
		/** The node next() returns (head at the end). */
		private Node nextNode;
		private int nextIndex;
		private Node lastReturned;
		private int expectedModCount = modCount;

		Itr( int index )
		{
			// Starting at index == size places the cursor at head, past the last entry.
			nextNode = index == size ? head : node( index );
			nextIndex = index;
		}

		private void check()
		{
			if( modCount != expectedModCount )
			{
				throw new ConcurrentModificationException();
			}
		}

		public boolean hasNext()
		{
			return nextIndex < size;
		}

		public Object next()
		{
			check();
			if( !hasNext() )
			{
				throw new NoSuchElementException();
			}
			lastReturned = nextNode;
			nextNode = nextNode.next;
			nextIndex++;
			return lastReturned.value;
		}

		public boolean hasPrevious()
		{
			return nextIndex > 0;
		}

		public Object previous()
		{
			check();
			if( !hasPrevious() )
			{
				throw new NoSuchElementException();
			}
			// previous() returns the node the cursor now stands on, so afterwards lastReturned
			// equals nextNode; after next() it is nextNode.prev.
			nextNode = nextNode.prev;
			lastReturned = nextNode;
			nextIndex--;
			return lastReturned.value;
		}

		public int nextIndex()
		{
			return nextIndex;
		}

		public int previousIndex()
		{
			return nextIndex - 1;
		}

		public void remove()
		{
			check();
			if( lastReturned == null )
			{
				throw new IllegalStateException();
			}
			// After previous() the cursor sits on the removed node and must move past it. After
			// next() the removed node lay before the cursor, so its index drops by one: at
			// nextIndex 3, removing entry 2 leaves 2.
			if( nextNode == lastReturned )
			{
				nextNode = lastReturned.next;
			}
			else
			{
				nextIndex--;
			}
			unlink( lastReturned );
			lastReturned = null;
			// Resyncs after its own change so that its next check does not throw.
			expectedModCount = modCount;
		}

		public void set( Object o )
		{
			if( lastReturned == null )
			{
				throw new IllegalStateException();
			}
			lastReturned.value = o;
		}

		public void add( Object o )
		{
			check();
			// The new entry goes before the cursor: next() is unchanged and previous() would
			// return it. Clearing lastReturned means remove() and set() need a fresh next() or
			// previous().
			linkBefore( o, nextNode );
			nextIndex++;
			lastReturned = null;
			expectedModCount = modCount;
		}

		public void addBefore( Object o )
		{
			check();
			if( lastReturned == null )
			{
				add( o );
				return;
			}
			// lastReturned sits before the cursor or at it, so the cursor's index grows by one
			// either way.
			linkBefore( o, lastReturned );
			nextIndex++;
			expectedModCount = modCount;
		}
	}
}
