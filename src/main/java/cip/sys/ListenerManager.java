package cip.sys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the listeners of an event source, by listener type. A listener is kept once per type.
 */
public class ListenerManager
{
	private final Map listeners = new HashMap();

	/**
	 * A manager for listeners of the given type.
	 */
	public ListenerManager( Class listenerType )
	{
		addListenerType( listenerType );
	}

	/**
	 * Adds a further listener type.
	 */
	public synchronized void addListenerType( Class listenerType )
	{
		if( !listeners.containsKey( listenerType ) )
		{
			listeners.put( listenerType, new ArrayList() );
		}
	}

	/**
	 * Adds a listener of the given type.
	 */
	public synchronized void add( Interface listener, Class listenerType )
	{
		addListenerType( listenerType );
		List l = (List)listeners.get( listenerType );
		if( listener != null && !l.contains( listener ) )
		{
			l.add( listener );
		}
	}

	/**
	 * Removes a listener of the given type.
	 */
	public synchronized void remove( Interface listener, Class listenerType )
	{
		List l = (List)listeners.get( listenerType );
		if( l != null )
		{
			l.remove( listener );
		}
	}

	/**
	 * Returns a copy of the listeners of the given type, in the order they were added.
	 */
	public synchronized Interface[] getListeners( Class listenerType )
	{
		List l = (List)listeners.get( listenerType );
		return l == null ? new Interface[0] : (Interface[])l.toArray( new Interface[l.size()] );
	}
}
