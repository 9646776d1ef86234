package cip.push;

/**
 * Told the response of a URI or document it had executed (UriRegistry.executeUri(uri, listener)).
 */
public interface IPushListener
{
	/**
	 * The executed request was answered.
	 */
	public void pushResponse( PushElement pushElement );
}
