package cip.mmgr;

/**
 * A request to the media manager failed.
 */
public class MediaManagerException extends Exception
{
	public MediaManagerException(String message)
	{
		super(message);
	}
}
