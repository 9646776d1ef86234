package cip.sys;

import java.util.concurrent.ScheduledFuture;

/**
 * A timer that calls its listener's timerFired(Timer) after each interval, on the timer thread
 * (a listener that is a queue proxy gets the call on its module's queue). It fires count times,
 * or without end when count is 0. A timer made without an interval waits for setInterval. cancel()
 * stops it and, unless disableCancelCallBack() was called, tells the listener through
 * timerCanceled(Timer). A fire that a queue proxy has queued but not yet handed over is dropped
 * once the timer is canceled or restarted.
 */
public class Timer
{
	/** A timer that never runs, for fields that hold no timer. */
	public static final Timer NULL_TIMER = new Timer( null, "NULL_TIMER" );

	/** The timer's name, as given at creation or by setName. */
	public String timerName;

	private final ITimerListener listener;
	private long interval;
	private int count;
	private int fired;
	private Object userData;
	private boolean running;
	private boolean cancelCallBack = true;
	private int generation;
	private int firedGeneration;
	private long due;
	private ScheduledFuture future;

	/**
	 * A timer that waits for setInterval.
	 */
	public Timer( ITimerListener listener, String name )
	{
		this.listener = listener;
		this.timerName = name;
	}

	/**
	 * A timer that starts at once and fires every interval ms until canceled.
	 */
	public Timer( ITimerListener listener, long interval, String name )
	{
		this( listener, interval, 0, null, name );
	}

	/**
	 * A timer that starts at once and fires count times (0: until canceled).
	 */
	public Timer( ITimerListener listener, long interval, int count, String name )
	{
		this( listener, interval, count, null, name );
	}

	/**
	 * A timer with user data that starts at once and fires count times (0: until canceled).
	 */
	public Timer( ITimerListener listener, long interval, int count, Object userData, String name )
	{
		this( listener, name );
		this.userData = userData;
		setInterval( interval, count );
	}

	/**
	 * (Re)starts the timer with a new interval, keeping its count.
	 */
	public void setInterval( long interval )
	{
		int c;
		synchronized( this )
		{
			c = count;
		}
		setInterval( interval, c );
	}

	/**
	 * (Re)starts the timer to fire count times (0: until canceled) every interval ms.
	 */
	public void setInterval( long interval, int count )
	{
		if( this == NULL_TIMER )
		{
			return;
		}
		synchronized( this )
		{
			unschedule();
			this.interval = Math.max( 0, interval );
			this.count = Math.max( 0, count );
			fired = 0;
			generation++;
			running = true;
			schedule();
		}
		TimerManager.INSTANCE.started( this );
	}

	/**
	 * Stops the timer. A running timer tells its listener through timerCanceled unless
	 * disableCancelCallBack() was called.
	 */
	public void cancel()
	{
		boolean wasRunning;
		synchronized( this )
		{
			wasRunning = running;
			unschedule();
			running = false;
			generation++;
		}
		TimerManager.INSTANCE.stopped( this );
		if( wasRunning && cancelCallBack && listener != null )
		{
			listener.timerCanceled( this );
		}
	}

	/**
	 * True while the timer has fires left.
	 */
	public synchronized boolean getIsRunning()
	{
		return running;
	}

	public synchronized Object getUserData()
	{
		return userData;
	}

	public synchronized void setUserData( Object userData )
	{
		this.userData = userData;
	}

	public void setName( String name )
	{
		timerName = name;
	}

	/**
	 * cancel() no longer calls the listener's timerCanceled.
	 */
	public synchronized void disableCancelCallBack()
	{
		cancelCallBack = false;
	}

	/**
	 * The generation of the timer's latest fire.
	 */
	synchronized int getFiredGeneration()
	{
		return firedGeneration;
	}

	/**
	 * False once the timer was canceled or restarted after the fire of the given generation.
	 */
	synchronized boolean isCurrent( int firedGen )
	{
		return firedGen == generation;
	}

	private void schedule()
	{
		due = System.currentTimeMillis() + interval;
		final int gen = generation;
		future = TimerManager.INSTANCE.schedule( new Runnable()
		{
			public void run()
			{
				fire( gen );
			}
		}, interval );
	}

	private void unschedule()
	{
		if( future != null )
		{
			future.cancel( false );
			future = null;
		}
	}

	/**
	 * Runs on the timer thread when an interval of the given generation ends.
	 */
	private void fire( int gen )
	{
		synchronized( this )
		{
			if( !running || gen != generation )
			{
				return;
			}
			fired++;
			firedGeneration = generation;
			if( count > 0 && fired >= count )
			{
				running = false;
				future = null;
			}
			else
			{
				schedule();
			}
		}
		if( !getIsRunning() )
		{
			TimerManager.INSTANCE.stopped( this );
		}
		if( listener != null )
		{
			listener.timerFired( this );
		}
	}

	/**
	 * One line for the timer list: name, interval, fires left, ms to the next fire.
	 */
	synchronized String describe()
	{
		return timerName + "\tinterval=" + interval + "ms\tfires=" + ( count == 0 ? "repeating" : fired + "/" + count )
			+ "\tnext in " + Math.max( 0, due - System.currentTimeMillis() ) + "ms";
	}

	public String toString()
	{
		return "Timer(" + timerName + ")";
	}
}
