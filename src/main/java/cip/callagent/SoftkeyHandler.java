package cip.callagent;

/**
 * What the call server provisioned for the soft keys of calls.
 */
public final class SoftkeyHandler
{
	/** True when the call server offers the privacy feature on shared lines. */
	public static boolean hasPrivacyFeature = false;

	private SoftkeyHandler()
	{
	}
}
