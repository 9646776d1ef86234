package cip.userio;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Listener of a group of keys (see InputManager's GROUP_ constants), added to InputManager with
 * its group.
 */
public interface IInputListener extends Interface
{
	/**
	 * Dispatcher tells messages apart by this family ID, 1105.
	 */
	final public static MessageFamily FAMILY =
		new MessageFamily()
		{
			public short getID()
			{
				return 1105;
			}

			public InterfaceProxy createProxy( MessageSink sink )
			{
				return new Proxy( sink );
			}
		};

	final static short PROCESS_INPUT = 1;

	/**
	 * A key of the group went down or up.
	 */
	public void processInput( int group, int key, KeyAction action );

	/**
	 * Turns messages of this family back into calls of the listener.
	 */
	public static class Dispatcher implements MessageSink
	{
		private final IInputListener target;

		public Dispatcher( IInputListener target )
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
		public static void sinkMessage( IInputListener target, Message msg )
		{
			if( !FAMILY.equals( msg.getFamily() ) )
			{
				return;
			}
			ParamMessage pm = (ParamMessage)msg;
			switch( pm.getID() )
			{
				case PROCESS_INPUT:
					target.processInput( ( (Integer)pm.getParam1() ).intValue(), ( (Integer)pm.getParam2() ).intValue(), (KeyAction)pm.getParam3() );
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Caller side: each call becomes a message for the sink.
	 */
	public static class Proxy extends InterfaceProxy implements IInputListener
	{
		public Proxy( MessageSink sink )
		{
			super( sink );
		}

		public void processInput( int group, int key, KeyAction action )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, PROCESS_INPUT, Integer.valueOf( group ), Integer.valueOf( key ), action ) );
		}
	}
}
