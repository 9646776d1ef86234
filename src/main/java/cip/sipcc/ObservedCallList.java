package cip.sipcc;

import cip.callagent.CallAgent;
import cip.callagent.CallHandle;
import cip.callagent.CallInfoIF;
import cip.callagent.CallNumberHandle;

/**
 * The SIP stack's list of the calls it observes: their attributes, and which call is the consult
 * call of a transfer or conference, or the conference itself.
 */
public final class ObservedCallList
{
	private ObservedCallList()
	{
	}

	/** True when the phone has no call. */
	public static boolean isEmpty()
	{
		CallAgent a = CallAgent.getInstance();
		return a == null || a.getAllCallsOnAllLines().length == 0;
	}

	/**
	 * Returns the attribute of the call of a handle value (CallNumberHandle.ATTR_*), 0 when there
	 * is no such call.
	 */
	public static int getCallAttr(int handleValue)
	{
		CallInfoIF c = find(handleValue);
		return c != null && c.getCallHandle() instanceof CallNumberHandle ? ((CallNumberHandle) c.getCallHandle()).getCallAtrr() : 0;
	}

	/** Returns the handle of the consult call of a conference being set up, null when none. */
	public static CallHandle getConfConsultCall()
	{
		CallAgent a = CallAgent.getInstance();
		return a == null ? null : a.getConfConsultedCall();
	}

	/** Returns the handle of the consult call of a transfer being set up, null when none. */
	public static CallHandle getTrsfConsultCall()
	{
		CallAgent a = CallAgent.getInstance();
		return a == null ? null : a.getTrsfConsultedCall();
	}

	/** Returns the handle of the conference call, null when there is none. */
	public static CallHandle getConferenceCall()
	{
		CallAgent a = CallAgent.getInstance();
		CallInfoIF[] calls = a == null ? new CallInfoIF[0] : a.getAllCallsOnAllLines();
		for (int i = 0; i < calls.length; i++)
		{
			if (calls[i].getCallHandle().isConferenceCall())
			{
				return calls[i].getCallHandle();
			}
		}
		return null;
	}

	private static CallInfoIF find(int handleValue)
	{
		CallAgent a = CallAgent.getInstance();
		CallInfoIF[] calls = a == null ? new CallInfoIF[0] : a.getAllCallsOnAllLines();
		for (int i = 0; i < calls.length; i++)
		{
			if (calls[i].getCallHandle().getValue() == handleValue)
			{
				return calls[i];
			}
		}
		return null;
	}
}
