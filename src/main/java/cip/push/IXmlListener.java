package cip.push;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;
import cip.xml.XmlDocument;

/**
 * Listener of pushed XML documents of the classes it registered through XmlRegistryEntry. It
 * answers through the PendingElement.
 */
public interface IXmlListener extends Interface
{
	/**
	 * Dispatcher tells messages apart by this family ID, 2201.
	 */
	final public static MessageFamily FAMILY =
		new MessageFamily()
		{
			public short getID()
			{
				return 2201;
			}

			public InterfaceProxy createProxy( MessageSink sink )
			{
				return new Proxy( sink );
			}
		};

	final static short XML_PUSHED = 1;

	/**
	 * A document of a registered class was pushed to the phone.
	 */
	public void xmlPushed( XmlDocument document, PendingElement pendingElement );

	/**
	 * Turns messages of this family back into calls of the listener.
	 */
	public static class Dispatcher implements MessageSink
	{
		private final IXmlListener target;

		public Dispatcher( IXmlListener target )
		{
			this.target = target;
		}

		public void sinkMessage( Message msg )
		{
			sinkMessage( target, msg );
		}

		/**
		 * Calls the method the message names on the target. Messages of other families are
		 * ignored.
		 */
		public static void sinkMessage( IXmlListener target, Message msg )
		{
			if( !FAMILY.equals( msg.getFamily() ) )
			{
				return;
			}
			ParamMessage pm = (ParamMessage)msg;
			if( pm.getID() == XML_PUSHED )
			{
				target.xmlPushed( (XmlDocument)pm.getParam1(), (PendingElement)pm.getParam2() );
			}
		}
	}

	/**
	 * Caller side: each call becomes a message for the sink.
	 */
	public static class Proxy extends InterfaceProxy implements IXmlListener
	{
		public Proxy( MessageSink sink )
		{
			super( sink );
		}

		public void xmlPushed( XmlDocument document, PendingElement pendingElement )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, XML_PUSHED, document, pendingElement ) );
		}
	}
}
