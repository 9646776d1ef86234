package cip.callagent;

import cip.app.ApplicationFeature;

/**
 * What the screens know of a call at one moment: its state (the int state of the feature is the
 * CallControlState id), parties, type, precedence, security, id and duration, and the label the
 * call server gives it. The call agent sends a new CallFeature to the call's listeners with every
 * change; the duration is shared and keeps running.
 */
public final class CallFeature extends ApplicationFeature
{
	private final CallInfo callInfo;
	private CallPartyId originalParty = CallPartyId.NULL_CALL_PARTY;
	private CallPartyId redirectParty = CallPartyId.NULL_CALL_PARTY;
	private CallPartyId huntPilotParty = CallPartyId.NULL_CALL_PARTY;
	private CallPrecedence precedence = CallPrecedence.ROUTINE;
	private CallSecurity security = CallSecurity.UNKNOWN_CALL_SECURITY;
	private CallId callId = CallId.UNSPECIFIED_CALL_ID;
	private CallDuration duration = new CallDuration();
	private String displayText = "";
	private boolean selected;
	private boolean privacy;
	private String gcid = "";
	private String localUUID = "";
	private String remoteUUID = "";

	/**
	 * @param state the call's state
	 * @param callInfo its parties and type
	 */
	public CallFeature(CallControlState state, CallInfo callInfo)
	{
		super(state.getName(), true, state.getId(), null);
		this.callInfo = callInfo == null ? CallInfo.NULL_CALL_INFO : callInfo;
	}

	/** Returns calling and called party and the call type. */
	public CallInfo getCallInfo()
	{
		return callInfo;
	}

	/** Returns the party that placed the call. */
	public CallPartyId getCallingParty()
	{
		return callInfo.callingParty;
	}

	/** Returns the party that was called. */
	public CallPartyId getCalledParty()
	{
		return callInfo.calledParty;
	}

	/** Returns the party first called, when the call was forwarded. */
	public CallPartyId getOriginalParty()
	{
		return originalParty;
	}

	/** Returns the party that last redirected the call. */
	public CallPartyId getRedirectParty()
	{
		return redirectParty;
	}

	/** Returns the hunt pilot the call came through. */
	public CallPartyId getHuntPilotParty()
	{
		return huntPilotParty;
	}

	/** Returns the direction of the call. */
	public CallType getCallType()
	{
		return callInfo.callType;
	}

	/** Returns the call's precedence level. */
	public CallPrecedence getCallPrecedence()
	{
		return precedence;
	}

	/** Returns the end-to-end security of the call. */
	public CallSecurity getCallEndToEndSecurity()
	{
		return security;
	}

	/** Returns the call's id. */
	public CallId getCallId()
	{
		return callId;
	}

	/** Returns the running duration of the call. */
	public CallDuration getCallDuration()
	{
		return duration;
	}

	/** Returns the label the call server set for the call, "" if none. */
	public String getCalDisplayText()
	{
		return displayText;
	}

	/** True when the call is selected for a join. */
	public boolean getCallSelected()
	{
		return selected;
	}

	/** True when the call is private on a shared line. */
	public boolean callHasPrivacy()
	{
		return privacy;
	}

	/** Returns the global call id. */
	public String getGCID()
	{
		return gcid;
	}

	/** Returns the local session UUID. */
	public String getLocalUUID()
	{
		return localUUID;
	}

	/** Returns the remote session UUID. */
	public String getRemoteUUID()
	{
		return remoteUUID;
	}

	void setParties(CallPartyId original, CallPartyId redirect, CallPartyId huntPilot)
	{
		originalParty = original == null ? CallPartyId.NULL_CALL_PARTY : original;
		redirectParty = redirect == null ? CallPartyId.NULL_CALL_PARTY : redirect;
		huntPilotParty = huntPilot == null ? CallPartyId.NULL_CALL_PARTY : huntPilot;
	}

	void setDetails(CallPrecedence precedence, CallSecurity security, CallId callId, CallDuration duration,
		String displayText, boolean selected, boolean privacy, String gcid, String localUUID, String remoteUUID)
	{
		this.precedence = precedence;
		this.security = security;
		this.callId = callId;
		this.duration = duration;
		this.displayText = displayText == null ? "" : displayText;
		this.selected = selected;
		this.privacy = privacy;
		this.gcid = gcid;
		this.localUUID = localUUID;
		this.remoteUUID = remoteUUID;
	}
}
