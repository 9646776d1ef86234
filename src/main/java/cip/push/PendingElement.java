package cip.push;

import cip.xml.XmlObject;

/**
 * A URI or pushed document being executed: the listener that takes it answers through
 * addUriResponse or addXmlResponse. The first answer completes it; then a push listener, if one
 * was given, is told, and waitForResponse returns.
 */
public class PendingElement
{
	/** HTTP status of a normal answer. */
	public static final int STATUS_OK = 200;

	private final String request;
	private final IPushListener pushListener;
	private final StringBuffer items = new StringBuffer();
	private String document;
	private String text = "";
	private int code = -1;
	private int httpStatus = STATUS_OK;
	private boolean complete;

	/**
	 * Creates the element of a request (a URI, or the text of a pushed document); the push
	 * listener may be null.
	 */
	public PendingElement( String request, IPushListener pushListener )
	{
		this.request = request;
		this.pushListener = pushListener;
	}

	/**
	 * Returns the URI or document text that was executed.
	 */
	public String getRequest()
	{
		return request;
	}

	/**
	 * Answers the request for a URI with a text ("Success", "Invalid URI", ...) and a status
	 * code (0 for success).
	 */
	public void addUriResponse( String uri, String data, int status )
	{
		synchronized( this )
		{
			items.append( "<ResponseItem URL=\"" ).append( XmlObject.escape( uri == null ? "" : uri ) )
				.append( "\" Data=\"" ).append( XmlObject.escape( data == null ? "" : data ) )
				.append( "\" Status=\"" ).append( status ).append( "\"/>" );
			if( !complete )
			{
				text = data == null ? "" : data;
				code = status;
			}
		}
		done();
	}

	/**
	 * Answers the request with a document.
	 */
	public void addXmlResponse( XmlObject xml )
	{
		addXmlResponse( xml, STATUS_OK );
	}

	/**
	 * Answers the request with a document and an HTTP status (503 when busy, ...).
	 */
	public void addXmlResponse( XmlObject xml, int status )
	{
		synchronized( this )
		{
			if( !complete )
			{
				document = xml == null ? "" : xml.xmlToString();
				httpStatus = status;
				code = status == STATUS_OK ? 0 : status;
				text = document;
			}
		}
		done();
	}

	private void done()
	{
		boolean first;
		synchronized( this )
		{
			first = !complete;
			complete = true;
			notifyAll();
		}
		if( first && pushListener != null )
		{
			pushListener.pushResponse( new PushElement( this ) );
		}
	}

	/**
	 * Returns true once the request is answered.
	 */
	public synchronized boolean isResponseComplete()
	{
		return complete;
	}

	/**
	 * Waits up to ms milliseconds for the answer. Returns true when it came.
	 */
	public synchronized boolean waitForResponse( long ms )
	{
		long end = System.currentTimeMillis() + ms;
		while( !complete )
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
				return complete;
			}
		}
		return true;
	}

	/**
	 * Returns the text of the first answer ("Success", ..., or the answer document).
	 */
	public synchronized String getResponseText()
	{
		return text;
	}

	/**
	 * Returns the status code of the first answer: 0 for success, -1 while unanswered.
	 */
	public synchronized int getResponseStatus()
	{
		return code;
	}

	/**
	 * Returns the HTTP status of the answer: 200, or the status given with a document.
	 */
	public synchronized int getHttpStatus()
	{
		return httpStatus;
	}

	/**
	 * Returns the response document: the document answered, or a PhoneResponse document holding
	 * a ResponseItem per URI answer.
	 */
	public synchronized String getXmlObjectString()
	{
		if( document != null )
		{
			return document;
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<PhoneResponse>" + items + "</PhoneResponse>";
	}
}
