package cip.userio;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Listener of the dial pad keys, added to InputManager.
 */
public interface IKeypadListener extends Interface
{
	/**
	 * Dispatcher tells messages apart by this family ID, 1101.
	 */
	final public static MessageFamily FAMILY =
		new MessageFamily()
		{
			public short getID()
			{
				return 1101;
			}

			public InterfaceProxy createProxy( MessageSink sink )
			{
				return new Proxy( sink );
			}
		};

	final static short PROCESS_KEY_PAD_KEY = 1;

	/**
	 * A dial pad key went down or up.
	 */
	public void processKeyPadKey( KeyAction action, KeypadKey key );

	/**
	 * Turns messages of this family back into calls of the listener.
	 */
	public static class Dispatcher implements MessageSink
	{
		private final IKeypadListener target;

		public Dispatcher( IKeypadListener target )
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
		public static void sinkMessage( IKeypadListener target, Message msg )
		{
			if( !FAMILY.equals( msg.getFamily() ) )
			{
				return;
			}
			ParamMessage pm = (ParamMessage)msg;
			switch( pm.getID() )
			{
				case PROCESS_KEY_PAD_KEY:
					target.processKeyPadKey( (KeyAction)pm.getParam1(), (KeypadKey)pm.getParam2() );
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Caller side: each call becomes a message for the sink.
	 */
	public static class Proxy extends InterfaceProxy implements IKeypadListener
	{
		public Proxy( MessageSink sink )
		{
			super( sink );
		}

		public void processKeyPadKey( KeyAction action, KeypadKey key )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, PROCESS_KEY_PAD_KEY, action, key ) );
		}
	}
}
