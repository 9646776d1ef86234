package cip.sys;

/**
 * Listener of the upgrade service: told when the upgrade status changes.
 */
public interface IUpgradeListener extends Interface
{
	/**
	 * Dispatcher tells messages apart by this family ID, 1004.
	 */
	final public static MessageFamily FAMILY =
		new MessageFamily()
		{
			public short getID()
			{
				return 1004;
			}

			public InterfaceProxy createProxy( MessageSink sink )
			{
				return new Proxy( sink );
			}
		};

	final static short STATUS_CHANGED = 1;

	/**
	 * The upgrade status changed.
	 */
	public void statusChanged( UpgradeStatusIF status );

	/**
	 * Turns messages of this family back into calls of the listener.
	 */
	public static class Dispatcher implements MessageSink
	{
		private final IUpgradeListener target;

		public Dispatcher( IUpgradeListener target )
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
		public static void sinkMessage( IUpgradeListener target, Message msg )
		{
			if( FAMILY.equals( msg.getFamily() ) && ( (ParamMessage)msg ).getID() == STATUS_CHANGED )
			{
				target.statusChanged( (UpgradeStatusIF)( (ParamMessage)msg ).getParam1() );
			}
		}
	}

	/**
	 * Caller side: each call becomes a message for the sink.
	 */
	public static class Proxy extends InterfaceProxy implements IUpgradeListener
	{
		public Proxy( MessageSink sink )
		{
			super( sink );
		}

		public void statusChanged( UpgradeStatusIF status )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, STATUS_CHANGED, status ) );
		}
	}
}
