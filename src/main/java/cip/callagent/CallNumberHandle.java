package cip.callagent;

/**
 * The handle a line's listeners know a call by: callNumber is unique among the calls of the
 * phone. It also carries the call's attributes that the screens read when the call is created.
 */
public final class CallNumberHandle extends CallHandle
{
	/** Call attribute: a normal call. */
	public static final int ATTR_NORMAL = 0;
	/** Call attribute: a call placed to set call forward all. */
	public static final int ATTR_FORWARD_ALL = 10;
	/** Call attribute: a call that collects a feature code rather than a number. */
	public static final int ATTR_FEATURE_CODE = 11;
	/** Call attribute: a call that barges into a shared line's call. */
	public static final int ATTR_CBARGE = 12;

	/** The number of the call, unique while the phone runs. */
	public final Integer callNumber;

	private int callAttribute;
	private String externalAppId = "";
	private int useExternalAppUI;
	private boolean waitingForDigits;

	public CallNumberHandle(int callNumber, int value, int lineInstance)
	{
		super(value, lineInstance);
		this.callNumber = Integer.valueOf(callNumber);
	}

	/** Returns the call attribute (ATTR_*). */
	public int getCallAtrr()
	{
		return callAttribute;
	}

	/** Returns the id of the external application that placed the call, "" if none. */
	public String getExternalAppId()
	{
		return externalAppId;
	}

	/** 1 when the external application that placed the call shows its own screen, else 0. */
	public int getUseExternalAppUI()
	{
		return useExternalAppUI;
	}

	/** True for a call that barges into a shared line's call. */
	public boolean isCBargingCall()
	{
		return callAttribute == ATTR_CBARGE;
	}

	/** True for a call placed to set call forward all. */
	public boolean isCallForwardAll()
	{
		return callAttribute == ATTR_FORWARD_ALL;
	}

	/** True while the call still collects digits. */
	public boolean isWaitingForDigits()
	{
		return waitingForDigits;
	}

	void setCallAttribute(int callAttribute)
	{
		this.callAttribute = callAttribute;
	}

	void setExternalApp(String externalAppId, int useExternalAppUI)
	{
		this.externalAppId = externalAppId == null ? "" : externalAppId;
		this.useExternalAppUI = useExternalAppUI;
	}

	void setWaitingForDigits(boolean waitingForDigits)
	{
		this.waitingForDigits = waitingForDigits;
	}

	public boolean equals(Object o)
	{
		return (o instanceof CallNumberHandle) && ((CallNumberHandle) o).callNumber.equals(callNumber);
	}

	public int hashCode()
	{
		return callNumber.intValue();
	}

	public String toString()
	{
		return "Call-" + callNumber;
	}
}
