package cip.sys;

/**
 * Thrown to a caller waiting on a result that was canceled.
 */
public class MethodCanceledException extends Exception
{
	public MethodCanceledException()
	{
		super();
	}

	public MethodCanceledException( String msg )
	{
		super( msg );
	}
}
