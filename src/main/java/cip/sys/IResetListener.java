package cip.sys;

/**
 * Listener of the reset service: told the status of a reset or reboot that was requested, before
 * the phone restarts.
 */
public interface IResetListener extends Interface
{
	/**
	 * Dispatcher tells messages apart by this family ID, 1003.
	 */
	final public static MessageFamily FAMILY =
		new MessageFamily()
		{
			public short getID()
			{
				return 1003;
			}

			public InterfaceProxy createProxy( MessageSink sink )
			{
				return new Proxy( sink );
			}
		};

	final static short STATUS_CHANGED = 1;

	/**
	 * A reset or reboot was requested.
	 */
	public void statusChanged( ResetService.ResetStatusData status );

	/**
	 * Turns messages of this family back into calls of the listener.
	 */
	public static class Dispatcher implements MessageSink
	{
		private final IResetListener target;

		public Dispatcher( IResetListener target )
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
		public static void sinkMessage( IResetListener target, Message msg )
		{
			if( FAMILY.equals( msg.getFamily() ) && ( (ParamMessage)msg ).getID() == STATUS_CHANGED )
			{
				target.statusChanged( (ResetService.ResetStatusData)( (ParamMessage)msg ).getParam1() );
			}
		}
	}

	/**
	 * Caller side: each call becomes a message for the sink.
	 */
	public static class Proxy extends InterfaceProxy implements IResetListener
	{
		public Proxy( MessageSink sink )
		{
			super( sink );
		}

		public void statusChanged( ResetService.ResetStatusData status )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, STATUS_CHANGED, status ) );
		}
	}
}
