package cip.sys;

/**
 * Listener of a Timer: told when the timer fires and when it is canceled. Usually a queue proxy,
 * so the calls reach the listener on its module's queue; a fire that was queued is dropped when
 * the timer is canceled or restarted before the queue hands it over.
 */
public interface ITimerListener extends Interface
{
	/**
	 * Dispatcher tells messages apart by this family ID, 1001.
	 */
	final public static MessageFamily FAMILY =
		new MessageFamily()
		{
			public short getID()
			{
				return 1001;
			}

			public InterfaceProxy createProxy( MessageSink sink )
			{
				return new Proxy( sink );
			}
		};

	final static short TIMER_FIRED = 1;
	final static short TIMER_CANCELED = 2;

	/**
	 * The timer's interval ended.
	 */
	public void timerFired( Timer timer );

	/**
	 * The running timer was canceled.
	 */
	public void timerCanceled( Timer timer );

	/**
	 * Turns messages of this family back into calls of the listener.
	 */
	public static class Dispatcher implements MessageSink
	{
		private final ITimerListener target;

		public Dispatcher( ITimerListener target )
		{
			this.target = target;
		}

		public void sinkMessage( Message msg )
		{
			sinkMessage( target, msg );
		}

		/**
		 * Calls the method the message names on the target. Messages of other families, and fires
		 * of a timer canceled or restarted since, are dropped.
		 */
		public static void sinkMessage( ITimerListener target, Message msg )
		{
			if( !FAMILY.equals( msg.getFamily() ) )
			{
				return;
			}
			ParamMessage pm = (ParamMessage)msg;
			Timer timer = (Timer)pm.getParam1();
			switch( pm.getID() )
			{
				case TIMER_FIRED:
					if( timer.isCurrent( ( (Integer)pm.getParam2() ).intValue() ) )
					{
						target.timerFired( timer );
					}
					break;
				case TIMER_CANCELED:
					target.timerCanceled( timer );
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Caller side: each call becomes a message for the sink.
	 */
	public static class Proxy extends InterfaceProxy implements ITimerListener
	{
		public Proxy( MessageSink sink )
		{
			super( sink );
		}

		public void timerFired( Timer timer )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, TIMER_FIRED, timer, Integer.valueOf( timer.getFiredGeneration() ) ) );
		}

		public void timerCanceled( Timer timer )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, TIMER_CANCELED, timer ) );
		}
	}
}
