package cip.push;

/**
 * The answered request handed to an IPushListener.
 */
public class PushElement
{
	private final PendingElement response;

	/**
	 * Wraps an answered request.
	 */
	public PushElement( PendingElement response )
	{
		this.response = response;
	}

	/**
	 * Returns the answered request; its getXmlObjectString() is the response document.
	 */
	public PendingElement getPushResponse()
	{
		return response;
	}

	/**
	 * The response document.
	 */
	public String toString()
	{
		return response.getXmlObjectString();
	}
}
