package cip.callagent;

/**
 * End-to-end security of a call's media: encrypted, authenticated only, or not known.
 */
public final class CallSecurity
{
	public static final CallSecurity UNKNOWN_CALL_SECURITY = new CallSecurity(0, "UNKNOWN");
	public static final CallSecurity UNAUTHENTICATED_CALL_SECURITY = new CallSecurity(1, "UNAUTHENTICATED");
	public static final CallSecurity ENCRYPTED_CALL_SECURITY = new CallSecurity(3, "ENCRYPTED");

	private final int id;
	private final String name;

	private CallSecurity(int id, String name)
	{
		this.id = id;
		this.name = name;
	}

	/** Returns the numeric id of the security level. */
	public int getId()
	{
		return id;
	}

	public String toString()
	{
		return name;
	}
}
