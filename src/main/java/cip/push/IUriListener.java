package cip.push;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Listener of URIs registered through UriRegistryEntry. Listeners are usually queue proxies, so a
 * fired URI reaches them on their module's thread; each answers through the PendingElement.
 */
public interface IUriListener extends Interface
{
	/**
	 * Dispatcher tells messages apart by this family ID, 2200.
	 */
	final public static MessageFamily FAMILY =
		new MessageFamily()
		{
			public short getID()
			{
				return 2200;
			}

			public InterfaceProxy createProxy( MessageSink sink )
			{
				return new Proxy( sink );
			}
		};

	final static short URI_FIRED = 1;
	final static short URI_FIRED_INDEXED = 2;

	/**
	 * A URI the listener registered was executed.
	 */
	public void uriFired( String uri, PendingElement pendingElement );

	/**
	 * A URI the listener registered was executed with a number (an index or instance).
	 */
	public void uriFired( String uri, int index, PendingElement pendingElement );

	/**
	 * Turns messages of this family back into calls of the listener.
	 */
	public static class Dispatcher implements MessageSink
	{
		private final IUriListener target;

		public Dispatcher( IUriListener target )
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
		public static void sinkMessage( IUriListener target, Message msg )
		{
			if( !FAMILY.equals( msg.getFamily() ) )
			{
				return;
			}
			ParamMessage pm = (ParamMessage)msg;
			switch( pm.getID() )
			{
				case URI_FIRED:
					target.uriFired( (String)pm.getParam1(), (PendingElement)pm.getParam2() );
					break;
				case URI_FIRED_INDEXED:
					target.uriFired( (String)pm.getParam1(), ( (Integer)pm.getParam2() ).intValue(),
						(PendingElement)pm.getParam3() );
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Caller side: each call becomes a message for the sink.
	 */
	public static class Proxy extends InterfaceProxy implements IUriListener
	{
		public Proxy( MessageSink sink )
		{
			super( sink );
		}

		public void uriFired( String uri, PendingElement pendingElement )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, URI_FIRED, uri, pendingElement ) );
		}

		public void uriFired( String uri, int index, PendingElement pendingElement )
		{
			getSink().sinkMessage(
				new ParamMessage( FAMILY, this, URI_FIRED_INDEXED, uri, Integer.valueOf( index ), pendingElement ) );
		}
	}
}
