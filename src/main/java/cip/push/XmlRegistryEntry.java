package cip.push;

/**
 * Registers a listener for pushed documents of one class. The entry stays registered until
 * dispose().
 */
public class XmlRegistryEntry
{
	private final IXmlListener listener;
	private final Class documentClass;
	private boolean disposed;

	/**
	 * Registers the listener for documents of the class.
	 */
	public XmlRegistryEntry( IXmlListener listener, Class documentClass )
	{
		this.listener = listener;
		this.documentClass = documentClass;
		XmlRegistry.register( this );
	}

	/**
	 * Returns the class of the documents the entry takes.
	 */
	public Class getDocumentClass()
	{
		return documentClass;
	}

	/**
	 * Returns the listener.
	 */
	public IXmlListener getListener()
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
			XmlRegistry.unregister( this );
		}
	}
}
