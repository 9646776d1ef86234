package cip.sys;

/**
 * Keeps whether a help request is pending: after the help key, the next key a user presses shows
 * that key's help instead of invoking it.
 */
public class HelpManager
{
	private volatile boolean pending;

	/**
	 * True while a help request waits for the key whose help it shows.
	 */
	public boolean isHelpPending()
	{
		return pending;
	}
}
