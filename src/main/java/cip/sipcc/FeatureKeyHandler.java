package cip.sipcc;

import cip.callagent.CallAgent;
import cip.callagent.LineHandle;

/**
 * Selects the soft key sets the call server provisions for a line ("HOME" is the idle set).
 */
public final class FeatureKeyHandler
{
	private static final FeatureKeyHandler instance = new FeatureKeyHandler();

	private FeatureKeyHandler()
	{
	}

	/** Returns the handler. */
	public static FeatureKeyHandler getInstance()
	{
		return instance;
	}

	/**
	 * Selects a key set for a line (instance 0 for the phone): the call agent offers the idle
	 * soft keys again.
	 */
	public void selectFeatureKeySet(LineHandle line, String setName, int callReference)
	{
		CallAgent a = CallAgent.getInstance();
		if (a != null)
		{
			a.offerIdleKeys();
		}
	}
}
