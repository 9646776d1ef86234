package cip.callagent;

/**
 * The identifier the call-control stack gives a call (its session id).
 */
public final class CallId
{
	/** The id of a call that has none yet. */
	public static final CallId UNSPECIFIED_CALL_ID = new CallId(0);

	private final int id;

	public CallId(int id)
	{
		this.id = id;
	}

	/** Returns the numeric id. */
	public int getId()
	{
		return id;
	}

	public boolean equals(Object o)
	{
		return (o instanceof CallId) && ((CallId) o).id == id;
	}

	public int hashCode()
	{
		return id;
	}

	public String toString()
	{
		return Integer.toString(id);
	}
}
