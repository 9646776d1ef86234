package cip.userio;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Listener of the navigation cluster (the four directions, the diagonals, select and back), added
 * to InputManager.
 */
public interface INavigationListener extends Interface
{
	/**
	 * Dispatcher tells messages apart by this family ID, 1102.
	 */
	final public static MessageFamily FAMILY =
		new MessageFamily()
		{
			public short getID()
			{
				return 1102;
			}

			public InterfaceProxy createProxy( MessageSink sink )
			{
				return new Proxy( sink );
			}
		};

	final static short NAV_UP = 1;
	final static short NAV_DOWN = 2;
	final static short NAV_LEFT = 3;
	final static short NAV_RIGHT = 4;
	final static short NAV_UP_LEFT = 5;
	final static short NAV_UP_RIGHT = 6;
	final static short NAV_DOWN_LEFT = 7;
	final static short NAV_DOWN_RIGHT = 8;
	final static short NAV_SELECT = 9;
	final static short NAV_BACK = 10;

	/**
	 * The up key went down or up.
	 */
	public void navUp( KeyAction action );

	/**
	 * The down key went down or up.
	 */
	public void navDown( KeyAction action );

	/**
	 * The left key went down or up.
	 */
	public void navLeft( KeyAction action );

	/**
	 * The right key went down or up.
	 */
	public void navRight( KeyAction action );

	/**
	 * The up-left key went down or up.
	 */
	public void navUpLeft( KeyAction action );

	/**
	 * The up-right key went down or up.
	 */
	public void navUpRight( KeyAction action );

	/**
	 * The down-left key went down or up.
	 */
	public void navDownLeft( KeyAction action );

	/**
	 * The down-right key went down or up.
	 */
	public void navDownRight( KeyAction action );

	/**
	 * The select key went down or up.
	 */
	public void navSelect( KeyAction action );

	/**
	 * The back key went down or up.
	 */
	public void navBack( KeyAction action );

	/**
	 * Turns messages of this family back into calls of the listener.
	 */
	public static class Dispatcher implements MessageSink
	{
		private final INavigationListener target;

		public Dispatcher( INavigationListener target )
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
		public static void sinkMessage( INavigationListener target, Message msg )
		{
			if( !FAMILY.equals( msg.getFamily() ) )
			{
				return;
			}
			ParamMessage pm = (ParamMessage)msg;
			switch( pm.getID() )
			{
				case NAV_UP:
					target.navUp( (KeyAction)pm.getParam1() );
					break;
				case NAV_DOWN:
					target.navDown( (KeyAction)pm.getParam1() );
					break;
				case NAV_LEFT:
					target.navLeft( (KeyAction)pm.getParam1() );
					break;
				case NAV_RIGHT:
					target.navRight( (KeyAction)pm.getParam1() );
					break;
				case NAV_UP_LEFT:
					target.navUpLeft( (KeyAction)pm.getParam1() );
					break;
				case NAV_UP_RIGHT:
					target.navUpRight( (KeyAction)pm.getParam1() );
					break;
				case NAV_DOWN_LEFT:
					target.navDownLeft( (KeyAction)pm.getParam1() );
					break;
				case NAV_DOWN_RIGHT:
					target.navDownRight( (KeyAction)pm.getParam1() );
					break;
				case NAV_SELECT:
					target.navSelect( (KeyAction)pm.getParam1() );
					break;
				case NAV_BACK:
					target.navBack( (KeyAction)pm.getParam1() );
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Caller side: each call becomes a message for the sink.
	 */
	public static class Proxy extends InterfaceProxy implements INavigationListener
	{
		public Proxy( MessageSink sink )
		{
			super( sink );
		}

		public void navUp( KeyAction action )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, NAV_UP, action ) );
		}

		public void navDown( KeyAction action )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, NAV_DOWN, action ) );
		}

		public void navLeft( KeyAction action )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, NAV_LEFT, action ) );
		}

		public void navRight( KeyAction action )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, NAV_RIGHT, action ) );
		}

		public void navUpLeft( KeyAction action )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, NAV_UP_LEFT, action ) );
		}

		public void navUpRight( KeyAction action )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, NAV_UP_RIGHT, action ) );
		}

		public void navDownLeft( KeyAction action )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, NAV_DOWN_LEFT, action ) );
		}

		public void navDownRight( KeyAction action )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, NAV_DOWN_RIGHT, action ) );
		}

		public void navSelect( KeyAction action )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, NAV_SELECT, action ) );
		}

		public void navBack( KeyAction action )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, NAV_BACK, action ) );
		}
	}
}
