package cip.push;

import cip.xml.XmlDocument;
import cip.xml.XmlErrorObject;

import java.util.Vector;

/**
 * The registry of pushed documents: executeXml hands a document to the listeners registered for
 * its class, else to the default listener. A document nobody takes is answered with error 4.
 */
public final class XmlRegistry
{
	private static final Vector entries = new Vector();
	private static IXmlListener defaultListener;

	private XmlRegistry()
	{
	}

	static void register( XmlRegistryEntry entry )
	{
		entries.addElement( entry );
	}

	static void unregister( XmlRegistryEntry entry )
	{
		entries.removeElement( entry );
	}

	/**
	 * Sets the listener of documents that no entry takes (null for none).
	 */
	public static void registerDefault( IXmlListener listener )
	{
		defaultListener = listener;
	}

	/**
	 * Returns the listener of documents that no entry takes, or null.
	 */
	public static IXmlListener getDefault()
	{
		return defaultListener;
	}

	/**
	 * Returns the document classes that entries take.
	 */
	public static Class[] getRegisteredClasses()
	{
		Object[] all = entries.toArray();
		Class[] result = new Class[all.length];
		for( int i = 0; i < all.length; i++ )
		{
			result[i] = ( (XmlRegistryEntry)all[i] ).getDocumentClass();
		}
		return result;
	}

	/**
	 * Executes a pushed document. Returns the element through which it is answered.
	 */
	public static PendingElement executeXml( XmlDocument document )
	{
		return executeXml( document, null );
	}

	/**
	 * Executes a pushed document; the push listener, if not null, is told the answer.
	 */
	public static PendingElement executeXml( XmlDocument document, IPushListener pushListener )
	{
		PendingElement pe = new PendingElement( document == null ? "" : document.xmlToString(), pushListener );
		boolean taken = false;
		Object[] all = entries.toArray();
		for( int i = 0; document != null && i < all.length; i++ )
		{
			XmlRegistryEntry e = (XmlRegistryEntry)all[i];
			if( e.getDocumentClass() == document.getClass() )
			{
				e.getListener().xmlPushed( document, pe );
				taken = true;
			}
		}
		IXmlListener d = defaultListener;
		if( !taken && d != null && document != null )
		{
			d.xmlPushed( document, pe );
			taken = true;
		}
		if( !taken )
		{
			pe.addXmlResponse( new XmlErrorObject( 4 ) );
		}
		return pe;
	}
}
