package cip.userio;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Listener of the soft keys under the display, added to InputManager.
 */
public interface ISoftKeyListener extends Interface
{
	/**
	 * Dispatcher tells messages apart by this family ID, 1103.
	 */
	final public static MessageFamily FAMILY =
		new MessageFamily()
		{
			public short getID()
			{
				return 1103;
			}

			public InterfaceProxy createProxy( MessageSink sink )
			{
				return new Proxy( sink );
			}
		};

	final static short PROCESS_SOFT_KEY = 1;

	/**
	 * Soft key index (1 to 4, left to right) went down or up.
	 */
	public void processSoftKey( int index, KeyAction action );

	/**
	 * Turns messages of this family back into calls of the listener.
	 */
	public static class Dispatcher implements MessageSink
	{
		private final ISoftKeyListener target;

		public Dispatcher( ISoftKeyListener target )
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
		public static void sinkMessage( ISoftKeyListener target, Message msg )
		{
			if( !FAMILY.equals( msg.getFamily() ) )
			{
				return;
			}
			ParamMessage pm = (ParamMessage)msg;
			switch( pm.getID() )
			{
				case PROCESS_SOFT_KEY:
					target.processSoftKey( ( (Integer)pm.getParam1() ).intValue(), (KeyAction)pm.getParam2() );
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Caller side: each call becomes a message for the sink.
	 */
	public static class Proxy extends InterfaceProxy implements ISoftKeyListener
	{
		public Proxy( MessageSink sink )
		{
			super( sink );
		}

		public void processSoftKey( int index, KeyAction action )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, PROCESS_SOFT_KEY, Integer.valueOf( index ), action ) );
		}
	}
}
