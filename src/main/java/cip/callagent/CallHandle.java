package cip.callagent;

/**
 * Identifies a call: its session value, the line it is on and its call reference. The low 16
 * bits of the value are the call reference.
 */
public class CallHandle
{
	private final int value;
	private final int lineInstance;
	private boolean conferenceCall;
	private boolean meetMeConference;

	public CallHandle(int value, int lineInstance)
	{
		this.value = value;
		this.lineInstance = lineInstance;
	}

	/** Returns the session value of the call. */
	public int getValue()
	{
		return value;
	}

	/** Returns the instance (1-based) of the line the call is on. */
	public int getLineInstance()
	{
		return lineInstance;
	}

	/** Returns the call reference, the low 16 bits of the value. */
	public int getCallReference()
	{
		return value & 0xffff;
	}

	/** True while the call is the local end of a conference. */
	public boolean isConferenceCall()
	{
		return conferenceCall;
	}

	/** True while the call is a meet-me conference. */
	public boolean isMeetMeConference()
	{
		return meetMeConference;
	}

	void setConferenceCall(boolean conferenceCall)
	{
		this.conferenceCall = conferenceCall;
	}

	void setMeetMeConference(boolean meetMeConference)
	{
		this.meetMeConference = meetMeConference;
	}

	public boolean equals(Object o)
	{
		return (o instanceof CallHandle) && ((CallHandle) o).value == value;
	}

	public int hashCode()
	{
		return value;
	}

	public String toString()
	{
		return "0x" + Integer.toHexString(value);
	}
}
