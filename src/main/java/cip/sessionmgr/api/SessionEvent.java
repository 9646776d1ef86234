package cip.sessionmgr.api;

/**
 * An event of a session of the session manager: its id (for example RINGER_COMPLETED), the
 * session it is of, and the data that came with it.
 */
public class SessionEvent
{
	/** A file player session finished playing its file. */
	public static final int RINGER_COMPLETED = 300;

	private final int id;
	private final int sessionId;
	private final byte[] data;

	public SessionEvent(int id, int sessionId, byte[] data)
	{
		this.id = id;
		this.sessionId = sessionId;
		this.data = data;
	}

	/** Returns the event's id. */
	public int getID()
	{
		return id;
	}

	/** Returns the id of the session the event is of. */
	public int getSessionId()
	{
		return sessionId;
	}

	/** Returns the data that came with the event, null if none. */
	public byte[] getData()
	{
		return data;
	}
}
