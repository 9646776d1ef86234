package cip.sec;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Listener of the security service: told the result of a trust list update. A subscriber hands
 * the service a Proxy made by its queue, so the result arrives on the subscriber's queue.
 */
public interface ISecurityListener extends Interface
{
	/**
	 * Dispatcher tells messages apart by this family ID, 6501.
	 */
	final public static MessageFamily FAMILY =
		new MessageFamily()
		{
			public short getID()
			{
				return 6501;
			}

			public InterfaceProxy createProxy( MessageSink sink )
			{
				return new Proxy( sink );
			}
		};

	/**
	 * A trust list update finished with the native result (0 = success).
	 */
	public void updateCtl( int result );

	/**
	 * Turns each message of this family back into a call on the listener.
	 */
	public static final class Dispatcher implements MessageSink
	{
		private final ISecurityListener listener;

		public Dispatcher( ISecurityListener listener )
		{
			this.listener = listener;
		}

		public void sinkMessage( Message msg )
		{
			sinkMessage( listener, msg );
		}

		public static void sinkMessage( ISecurityListener listener, Message msg )
		{
			if( msg.getFamily().equals( FAMILY ) && ( (ParamMessage)msg ).getID() == Proxy.ID_UPDATE_CTL )
			{
				listener.updateCtl( ( (Integer)( (ParamMessage)msg ).getParam1() ).intValue() );
			}
		}
	}

	/**
	 * The caller side: each call becomes a message to the sink.
	 */
	public static final class Proxy extends InterfaceProxy implements ISecurityListener
	{
		private static final short ID_UPDATE_CTL = 0x0001;

		public Proxy( MessageSink sink )
		{
			super( sink );
		}

		public void updateCtl( int result )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, ID_UPDATE_CTL, new Integer( result ) ) );
		}
	}
}
