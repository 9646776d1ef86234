package cip.callagent;

/**
 * Calling and called party and the direction of a call.
 */
public final class CallInfo
{
	/** Info of a call with no parties. */
	public static final CallInfo NULL_CALL_INFO = new CallInfo(CallPartyId.NULL_CALL_PARTY, CallPartyId.NULL_CALL_PARTY, CallType.UNKNOWN);

	/** The party that placed the call. */
	public final CallPartyId callingParty;

	/** The party that was called. */
	public final CallPartyId calledParty;

	/** The direction of the call as seen by this phone. */
	public final CallType callType;

	public CallInfo(CallPartyId callingParty, CallPartyId calledParty, CallType callType)
	{
		this.callingParty = callingParty == null ? CallPartyId.NULL_CALL_PARTY : callingParty;
		this.calledParty = calledParty == null ? CallPartyId.NULL_CALL_PARTY : calledParty;
		this.callType = callType == null ? CallType.UNKNOWN : callType;
	}

	public boolean equals(Object o)
	{
		return (o instanceof CallInfo) && ((CallInfo) o).callingParty.equals(callingParty)
			&& ((CallInfo) o).calledParty.equals(calledParty) && ((CallInfo) o).callType == callType;
	}

	public int hashCode()
	{
		return callingParty.hashCode() ^ calledParty.hashCode();
	}
}
