package cip.accessories.bluetooth;

/**
 * The gateway's state as the native layer fills it in: the call, held-call and call-setup
 * indicators of the hands-free profile, and whether the ring tone goes in-band.
 */
public class BtHfgInfo
{
	boolean inbandRingTone;
	/** 0: no call, 1: a call is active. */
	int call;
	/** 0: none held, 1: held and active, 2: held only. */
	int callHeld;
	/** 0: none, 1: incoming, 2: outgoing dialing, 3: outgoing alerting. */
	int callSetup;

	public boolean getInbandRingTone()
	{
		return inbandRingTone;
	}

	public int getCall()
	{
		return call;
	}

	public int getCallHeld()
	{
		return callHeld;
	}

	public int getCallSetup()
	{
		return callSetup;
	}
}
