package cip.prt;

/**
 * The outcome of a report's upload: the HTTP status the report server answered (0 when none came).
 */
public class PRTHttpResults
{
	private int httpRc;

	public synchronized int getHttpRc()
	{
		return httpRc;
	}

	synchronized void setHttpRc( int httpRc )
	{
		this.httpRc = httpRc;
	}
}
