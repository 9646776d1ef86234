package cip.callagent;

import cip.app.State;

/**
 * The state of a call (and, for a line, of its top call). A call goes INACTIVE - OFFHOOK -
 * DIALING - PROCEEDING - RINGOUT - CONNECTED when placed, INACTIVE - RINGIN - CONNECTED when
 * received; CONNECTED goes to LOCALHOLD (held here), REMOTEHOLD (held by the far end), and back.
 * HOLDREVERTED is a call held too long that rings again, REMOTEINUSE a call of a shared line in use
 * elsewhere, WHISPER an intercom call heard one way. The id of a state is the int state of the
 * CallFeature and LineFeature that carry it.
 */
public final class CallControlState extends State
{
	public static final CallControlState INACTIVE = new CallControlState(0, "INACTIVE");
	public static final CallControlState OFFHOOK = new CallControlState(1, "OFFHOOK");
	public static final CallControlState DIALING = new CallControlState(2, "DIALING");
	public static final CallControlState PROCEEDING = new CallControlState(3, "PROCEEDING");
	public static final CallControlState RINGOUT = new CallControlState(4, "RINGOUT");
	public static final CallControlState RINGIN = new CallControlState(5, "RINGIN");
	public static final CallControlState CONNECTED = new CallControlState(6, "CONNECTED");
	public static final CallControlState LOCALHOLD = new CallControlState(7, "LOCALHOLD");
	public static final CallControlState REMOTEHOLD = new CallControlState(8, "REMOTEHOLD");
	public static final CallControlState HOLDREVERTED = new CallControlState(9, "HOLDREVERTED");
	public static final CallControlState REMOTEINUSE = new CallControlState(10, "REMOTEINUSE");
	public static final CallControlState WHISPER = new CallControlState(11, "WHISPER");

	private static final CallControlState[] ALL = { INACTIVE, OFFHOOK, DIALING, PROCEEDING, RINGOUT, RINGIN,
		CONNECTED, LOCALHOLD, REMOTEHOLD, HOLDREVERTED, REMOTEINUSE, WHISPER };

	private final String name;

	private CallControlState(int id, String name)
	{
		super(id, name);
		this.name = name;
	}

	/**
	 * Returns the state with the given id; an unknown id gives INACTIVE.
	 */
	public static CallControlState getState(int id)
	{
		return id >= 0 && id < ALL.length ? ALL[id] : INACTIVE;
	}

	/** Returns the name of the state, as the console prints it. */
	public String getName()
	{
		return name;
	}

	/** True for the states with a voice path to the far end: CONNECTED and WHISPER. */
	public boolean isConnected()
	{
		return this == CONNECTED || this == WHISPER;
	}

	/** True for the states of a call being placed before it rings out: OFFHOOK and DIALING. */
	public boolean isOffhook()
	{
		return this == OFFHOOK || this == DIALING;
	}

	/** True for the held states: LOCALHOLD, REMOTEHOLD and HOLDREVERTED. */
	public boolean isHeld()
	{
		return this == LOCALHOLD || this == REMOTEHOLD || this == HOLDREVERTED;
	}

	public String toString()
	{
		return name;
	}
}
