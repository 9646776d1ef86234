package cip.push;

import java.util.Vector;

/**
 * The registry of URIs: executeUri hands a URI to every listener registered for the longest
 * entry text the URI starts with (compared ignoring case), as uriFired(uri, pendingElement). A
 * URI no listener takes is answered "Invalid URI" (status 1) at once.
 */
public final class UriRegistry
{
	/** Answer text of a URI no listener takes. */
	public static final String INVALID_URI = "Invalid URI";

	private static final Vector entries = new Vector();

	private UriRegistry()
	{
	}

	static void register( UriRegistryEntry entry )
	{
		entries.addElement( entry );
	}

	static void unregister( UriRegistryEntry entry )
	{
		entries.removeElement( entry );
	}

	/**
	 * Returns the entries that take the URI: those of the longest matching text.
	 */
	static UriRegistryEntry[] match( String uri )
	{
		Vector found = new Vector();
		if( uri == null )
		{
			return new UriRegistryEntry[0];
		}
		String u = uri.trim().toLowerCase();
		int best = 0;
		Object[] all = entries.toArray();
		for( int i = 0; i < all.length; i++ )
		{
			UriRegistryEntry e = (UriRegistryEntry)all[i];
			String t = e.getUri().toLowerCase();
			if( t.length() == 0 || !u.startsWith( t ) || t.length() < best )
			{
				continue;
			}
			if( t.length() > best )
			{
				found.removeAllElements();
				best = t.length();
			}
			found.addElement( e );
		}
		UriRegistryEntry[] result = new UriRegistryEntry[found.size()];
		found.copyInto( result );
		return result;
	}

	/**
	 * Executes a URI. Returns the element through which it is answered.
	 */
	public static PendingElement executeUri( String uri )
	{
		return executeUri( uri, null );
	}

	/**
	 * Executes a URI; the push listener, if not null, is told the answer.
	 */
	public static PendingElement executeUri( String uri, IPushListener pushListener )
	{
		String u = uri == null ? "" : uri.trim();
		PendingElement pe = new PendingElement( u, pushListener );
		UriRegistryEntry[] es = match( u );
		if( es.length == 0 )
		{
			pe.addUriResponse( u, INVALID_URI, 1 );
			return pe;
		}
		for( int i = 0; i < es.length; i++ )
		{
			es[i].getListener().uriFired( u, pe );
		}
		return pe;
	}

	/**
	 * Executes a macro URI (a URI that a key or menu item runs) as a URI.
	 */
	public static PendingElement executeMacro( String uri )
	{
		return executeUri( uri, null );
	}

	/**
	 * Returns true when a URI pushed from outside may be executed: when a listener takes it.
	 */
	public static boolean allowExternal( String uri )
	{
		return match( uri == null ? "" : uri.trim() ).length > 0;
	}

	/**
	 * Returns the registered URI texts, one per entry.
	 */
	public static String[] getRegisteredUris()
	{
		Object[] all = entries.toArray();
		String[] result = new String[all.length];
		for( int i = 0; i < all.length; i++ )
		{
			result[i] = ( (UriRegistryEntry)all[i] ).getUri();
		}
		return result;
	}
}
