package cip.callagent;

/**
 * Direction of a call: placed by this phone, received, forwarded to it, or not known.
 */
public final class CallType
{
	public static final CallType UNKNOWN = new CallType(0, "UNKNOWN");
	public static final CallType INBOUND = new CallType(1, "INBOUND");
	public static final CallType OUTBOUND = new CallType(2, "OUTBOUND");
	public static final CallType FORWARD = new CallType(3, "FORWARD");

	private final int id;
	private final String name;

	private CallType(int id, String name)
	{
		this.id = id;
		this.name = name;
	}

	/** Returns the numeric id of the type. */
	public int getId()
	{
		return id;
	}

	public String toString()
	{
		return name;
	}
}
