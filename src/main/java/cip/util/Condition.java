package cip.util;

/**
 * A flag one thread waits on until another sets it.
 */
public class Condition
{
	/** Longest wait of waitTrue, so that a flag set by the waiting thread itself cannot hang it. */
	public static final long MAX_WAIT_MS = 2000;

	private boolean value;

	/**
	 * Creates the flag unset.
	 */
	public Condition()
	{
	}

	/**
	 * Sets the flag and wakes the waiting threads.
	 */
	public synchronized void set()
	{
		value = true;
		notifyAll();
	}

	/**
	 * Unsets the flag.
	 */
	public synchronized void reset()
	{
		value = false;
	}

	/**
	 * Returns true when the flag is set.
	 */
	public synchronized boolean isTrue()
	{
		return value;
	}

	/**
	 * Waits until the flag is set (at most MAX_WAIT_MS). Returns the flag.
	 */
	public synchronized boolean waitTrue()
	{
		long end = System.currentTimeMillis() + MAX_WAIT_MS;
		while( !value )
		{
			long left = end - System.currentTimeMillis();
			if( left <= 0 )
			{
				break;
			}
			try
			{
				wait( left );
			}
			catch( InterruptedException e )
			{
				break;
			}
		}
		return value;
	}
}
