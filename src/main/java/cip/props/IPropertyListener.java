package cip.props;

import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * Listener of properties: told when a property it listens to is added, changed or removed.
 * Listeners are usually queue proxies, so the calls reach them on their module's thread.
 */
public interface IPropertyListener extends Interface
{
	/**
	 * Dispatcher tells messages apart by this family ID, 2100.
	 */
	final public static MessageFamily FAMILY =
		new MessageFamily()
		{
			public short getID()
			{
				return 2100;
			}

			public InterfaceProxy createProxy( MessageSink sink )
			{
				return new Proxy( sink );
			}
		};

	final static short PROPERTY_ADDED = 1;
	final static short PROPERTY_CHANGED = 2;
	final static short PROPERTY_REMOVED = 3;

	/**
	 * The property was added to the property manager.
	 */
	public void propertyAdded( Property property );

	/**
	 * The property's value changed.
	 */
	public void propertyChanged( Property property );

	/**
	 * The property was removed from the property manager.
	 */
	public void propertyRemoved( Property property );

	/**
	 * Turns messages of this family back into calls of the listener.
	 */
	public static class Dispatcher implements MessageSink
	{
		private final IPropertyListener target;

		public Dispatcher( IPropertyListener target )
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
		public static void sinkMessage( IPropertyListener target, Message msg )
		{
			if( !FAMILY.equals( msg.getFamily() ) )
			{
				return;
			}
			ParamMessage pm = (ParamMessage)msg;
			Property p = (Property)pm.getParam1();
			switch( pm.getID() )
			{
				case PROPERTY_ADDED:
					target.propertyAdded( p );
					break;
				case PROPERTY_CHANGED:
					target.propertyChanged( p );
					break;
				case PROPERTY_REMOVED:
					target.propertyRemoved( p );
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Caller side: each call becomes a message for the sink.
	 */
	public static class Proxy extends InterfaceProxy implements IPropertyListener
	{
		public Proxy( MessageSink sink )
		{
			super( sink );
		}

		public void propertyAdded( Property property )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, PROPERTY_ADDED, property ) );
		}

		public void propertyChanged( Property property )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, PROPERTY_CHANGED, property ) );
		}

		public void propertyRemoved( Property property )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, PROPERTY_REMOVED, property ) );
		}
	}
}
