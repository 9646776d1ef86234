package cip.sys;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs the timers on one timer thread of the system thread group, and lists the running ones.
 */
public class TimerManager
{
	static final TimerManager INSTANCE = new TimerManager();

	private final Set running = new LinkedHashSet();
	private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor( 1, new ThreadFactory()
	{
		public Thread newThread( Runnable r )
		{
			Thread t = new Thread( SystemThreadGroup.SYSTEM, r, "timers" );
			t.setDaemon( true );
			return t;
		}
	} );

	private TimerManager()
	{
		executor.setRemoveOnCancelPolicy( true );
	}

	ScheduledFuture schedule( Runnable task, long delayMs )
	{
		return executor.schedule( task, delayMs, TimeUnit.MILLISECONDS );
	}

	synchronized void started( Timer t )
	{
		running.add( t );
	}

	synchronized void stopped( Timer t )
	{
		running.remove( t );
	}

	/**
	 * Returns the running timers, one a line: name, interval, fires, time to the next fire.
	 */
	public String printTimers()
	{
		Object[] timers;
		synchronized( this )
		{
			timers = running.toArray();
		}
		StringBuffer sb = new StringBuffer();
		sb.append( "Running timers: " ).append( timers.length ).append( '\n' );
		for( int i = 0; i < timers.length; i++ )
		{
			sb.append( ( (Timer)timers[i] ).describe() ).append( '\n' );
		}
		return sb.toString();
	}
}
