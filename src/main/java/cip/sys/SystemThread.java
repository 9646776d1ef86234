package cip.sys;

/**
 * A thread of the platform. It runs in a SystemThreadGroup (the given one, else the current
 * thread's if that is one, else the system group), calls onInitialize() and then, when that
 * returns true, onRun(). It is a daemon thread, so it never keeps the program alive.
 */
public class SystemThread extends Thread
{
	/**
	 * @param group the group to run in, or null for the current thread's system group
	 * @param name  the thread's name
	 */
	public SystemThread( SystemThreadGroup group, String name )
	{
		super( group != null ? group : currentGroup(), name );
		setDaemon( true );
	}

	/**
	 * Returns the SystemThreadGroup of the calling thread, else the system group.
	 */
	static SystemThreadGroup currentGroup()
	{
		ThreadGroup g = Thread.currentThread().getThreadGroup();
		return ( g instanceof SystemThreadGroup ) ? (SystemThreadGroup)g : SystemThreadGroup.SYSTEM;
	}

	public final void run()
	{
		try
		{
			if( onInitialize() )
			{
				onRun();
			}
		}
		catch( Throwable t )
		{
			System.err.println( "thread " + getName() + " ended: " + t );
			t.printStackTrace();
		}
	}

	/**
	 * Runs first on the new thread. Returns false to end the thread without running onRun().
	 */
	protected boolean onInitialize()
	{
		return true;
	}

	/**
	 * The work of the thread.
	 */
	protected void onRun()
	{
	}

	/**
	 * Asks the thread to end its work.
	 */
	protected void provokeShutDown()
	{
	}
}
