package cip.userio;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Listener of the hard application keys (settings, services, directories, messages, information,
 * applications, accessories), added to InputManager for this type.
 */
public interface IGo4ButtonListener extends Interface
{
	/**
	 * Dispatcher tells messages apart by this family ID, 1104.
	 */
	final public static MessageFamily FAMILY =
		new MessageFamily()
		{
			public short getID()
			{
				return 1104;
			}

			public InterfaceProxy createProxy( MessageSink sink )
			{
				return new Proxy( sink );
			}
		};

	final static short SETTINGS = 1;
	final static short SERVICES = 2;
	final static short DIRECTORIES = 3;
	final static short MESSAGES = 4;
	final static short INFORMATION = 5;
	final static short APPLICATION = 6;
	final static short ACCESSORIES = 7;

	/**
	 * The settings key went down or up.
	 */
	public void settings( KeyAction keyAction );

	/**
	 * The services key went down or up.
	 */
	public void services( KeyAction keyAction );

	/**
	 * The directories key went down or up.
	 */
	public void directories( KeyAction keyAction );

	/**
	 * The messages key went down or up.
	 */
	public void messages( KeyAction keyAction );

	/**
	 * The information (help) key went down or up.
	 */
	public void information( KeyAction keyAction );

	/**
	 * The applications key went down or up.
	 */
	public void application( KeyAction keyAction );

	/**
	 * The accessories key went down or up.
	 */
	public void accessories( KeyAction keyAction );

	/**
	 * Turns messages of this family back into calls of the listener.
	 */
	public static class Dispatcher implements MessageSink
	{
		private final IGo4ButtonListener target;

		public Dispatcher( IGo4ButtonListener target )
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
		public static void sinkMessage( IGo4ButtonListener target, Message msg )
		{
			if( !FAMILY.equals( msg.getFamily() ) )
			{
				return;
			}
			ParamMessage pm = (ParamMessage)msg;
			switch( pm.getID() )
			{
				case SETTINGS:
					target.settings( (KeyAction)pm.getParam1() );
					break;
				case SERVICES:
					target.services( (KeyAction)pm.getParam1() );
					break;
				case DIRECTORIES:
					target.directories( (KeyAction)pm.getParam1() );
					break;
				case MESSAGES:
					target.messages( (KeyAction)pm.getParam1() );
					break;
				case INFORMATION:
					target.information( (KeyAction)pm.getParam1() );
					break;
				case APPLICATION:
					target.application( (KeyAction)pm.getParam1() );
					break;
				case ACCESSORIES:
					target.accessories( (KeyAction)pm.getParam1() );
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Caller side: each call becomes a message for the sink.
	 */
	public static class Proxy extends InterfaceProxy implements IGo4ButtonListener
	{
		public Proxy( MessageSink sink )
		{
			super( sink );
		}

		public void settings( KeyAction keyAction )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, SETTINGS, keyAction ) );
		}

		public void services( KeyAction keyAction )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, SERVICES, keyAction ) );
		}

		public void directories( KeyAction keyAction )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, DIRECTORIES, keyAction ) );
		}

		public void messages( KeyAction keyAction )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, MESSAGES, keyAction ) );
		}

		public void information( KeyAction keyAction )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, INFORMATION, keyAction ) );
		}

		public void application( KeyAction keyAction )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, APPLICATION, keyAction ) );
		}

		public void accessories( KeyAction keyAction )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, ACCESSORIES, keyAction ) );
		}
	}
}
