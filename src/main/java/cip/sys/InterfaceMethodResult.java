package cip.sys;

/**
 * The reply of a call carried by a message: the receiving side sets it, the calling side waits
 * for it.
 */
public class InterfaceMethodResult
{
	/** How long waitComplete waits for the reply. */
	public static final long TIMEOUT_MS = 10000;

	private Object result;
	private boolean complete;
	private boolean canceled;

	public synchronized void setResult( Object result )
	{
		this.result = result;
		complete = true;
		notifyAll();
	}

	public synchronized Object getResult()
	{
		return result;
	}

	public synchronized boolean isComplete()
	{
		return complete;
	}

	public synchronized void cancel()
	{
		canceled = true;
		notifyAll();
	}

	/**
	 * Waits for the reply. Returns false when none came within TIMEOUT_MS.
	 */
	public synchronized boolean waitComplete() throws MethodCanceledException
	{
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while( !complete && !canceled )
		{
			long left = end - System.currentTimeMillis();
			if( left <= 0 )
			{
				return false;
			}
			try
			{
				wait( left );
			}
			catch( InterruptedException e )
			{
				throw new MethodCanceledException( "interrupted" );
			}
		}
		if( !complete )
		{
			throw new MethodCanceledException();
		}
		return true;
	}
}
