package cip.push;

/**
 * Registers a listener for a URI: a URI equal to the entry's text, or starting with it ("http:",
 * "Dial:"), reaches the listener when executed. The entry stays registered until dispose().
 */
public class UriRegistryEntry
{
	private final IUriListener listener;
	private final String uri;
	private boolean disposed;

	/**
	 * Registers the listener for the URI.
	 */
	public UriRegistryEntry( IUriListener listener, String uri )
	{
		this( listener, uri, true );
	}

	/**
	 * Registers the listener for the URI when enabled is true (for example only on a phone that
	 * has the key the URI stands for); otherwise the entry is inert.
	 */
	public UriRegistryEntry( IUriListener listener, String uri, boolean enabled )
	{
		this.listener = listener;
		this.uri = uri == null ? "" : uri;
		disposed = !enabled;
		if( enabled )
		{
			UriRegistry.register( this );
		}
	}

	/**
	 * Returns the registered URI text.
	 */
	public String getUri()
	{
		return uri;
	}

	/**
	 * Returns the listener.
	 */
	public IUriListener getListener()
	{
		return listener;
	}

	/**
	 * Unregisters the entry.
	 */
	public void dispose()
	{
		if( !disposed )
		{
			disposed = true;
			UriRegistry.unregister( this );
		}
	}
}
