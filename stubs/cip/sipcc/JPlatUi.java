// Stand-in for the native platform library's call limits.
package cip.sipcc;

import cip.callagent.CallAgent;
import cip.callagent.LineInfoIF;

/**
 * The platform's limits on calls.
 */
public final class JPlatUi
{
	private JPlatUi()
	{
	}

	/**
	 * True when a line holds the most calls it may (no new call can be placed on it).
	 */
	public static boolean getMncReached(int line)
	{
		CallAgent a = CallAgent.getInstance();
		LineInfoIF l = a == null ? null : a.getLine(line);
		return l != null && l.getAllCalls().length >= CallAgent.MAX_CALLS_PER_LINE;
	}
}
