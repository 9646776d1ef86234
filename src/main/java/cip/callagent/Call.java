package cip.callagent;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.KeypadKey;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A call of the call agent: its handle, line, state, parties, the number being dialed, its soft
 * keys and its listeners. The screens reach it through its command proxy (an ICall.Proxy on the
 * call agent's queue); every command is handled by the CallAgent under its lock.
 */
public final class Call implements ICall, CallInfoIF
{
	/** Consult kind of a call placed to transfer another. */
	static final int CONSULT_TRANSFER = 1;
	/** Consult kind of a call placed to conference another. */
	static final int CONSULT_CONFERENCE = 2;

	final CallAgent agent;
	final Line line;
	final CallNumberHandle handle;
	final CallDuration duration = new CallDuration();
	final StringBuffer dialString = new StringBuffer();
	final Vector listeners = new Vector();
	private final Hashtable userData = new Hashtable();

	ICall.Proxy proxy;
	CallControlState state = CallControlState.INACTIVE;
	CallType type;
	CallPartyId callingParty = CallPartyId.NULL_CALL_PARTY;
	CallPartyId calledParty = CallPartyId.NULL_CALL_PARTY;
	CallPrecedence precedence = CallPrecedence.ROUTINE;
	CallFeature feature;
	ApplicationFeature[] softKeys = new ApplicationFeature[0];
	boolean collectingDigits;
	boolean numberSent;
	boolean everConnected;
	boolean remoteHeld;
	int stackRef;
	int consultKind;
	/** What the stack asked the call for and waits for (ICallControlBridge.REQUEST_*), 0 for nothing. */
	int request;
	Call consultOf;
	Call consultCall;
	String displayText = "";

	Call(CallAgent agent, Line line, CallNumberHandle handle, CallType type)
	{
		this.agent = agent;
		this.line = line;
		this.handle = handle;
		this.type = type;
		this.feature = new CallFeature(state, CallInfo.NULL_CALL_INFO);
	}

	/* ---------------- ICall: commands, run by the call agent ---------------- */

	public void featureInvoked(Feature feature, int reason)
	{
		agent.callFeatureInvoked(this, feature);
	}

	public void keyPressed(KeypadKey key)
	{
		agent.dial(this, key.value);
	}

	public void keyReleased(KeypadKey key)
	{
	}

	public void dialCharacter(char character)
	{
		agent.dial(this, character);
	}

	public void subscribe(ICallListener.Proxy listener)
	{
		agent.subscribeCall(this, listener);
	}

	public void unsubscribe(ICallListener.Proxy listener)
	{
		synchronized (agent)
		{
			listeners.removeElement(listener);
		}
	}

	public void authorizationResponse(AuthorizationFeature authorization)
	{
		agent.authorizationResponse(this, authorization);
	}

	/* ---------------- CallInfoIF ---------------- */

	public CallFeature getCallFeature()
	{
		return feature;
	}

	public CallHandle getCallHandle()
	{
		return handle;
	}

	public int[] getCallHandleInfo()
	{
		return new int[] { handle.getValue(), handle.getCallReference(), line.getInstance() };
	}

	public CallControlState getCallState()
	{
		return state;
	}

	public ICall getCallCmdSink()
	{
		return proxy;
	}

	public Feature[] getCurrentFeatures()
	{
		return softKeys;
	}

	/* ---------------- other queries ---------------- */

	/** Returns what a user program keeps with the call under a key. */
	public Object getUserData(Object key)
	{
		return userData.get(key);
	}

	/** Keeps something with the call under a key (null removes it). */
	public void setUserData(Object key, Object value)
	{
		if (value == null)
		{
			userData.remove(key);
		}
		else
		{
			userData.put(key, value);
		}
	}

	/** Returns the far party of the call. */
	CallPartyId getRemoteParty()
	{
		return type == CallType.OUTBOUND ? calledParty : callingParty;
	}

	/** Returns the call's parties and type. */
	CallInfo getCallInfo()
	{
		return new CallInfo(callingParty, calledParty, type);
	}

	/**
	 * Makes a new CallFeature of the present state of the call.
	 */
	CallFeature makeFeature()
	{
		CallFeature f = new CallFeature(state, getCallInfo());
		f.setLabel(handle.toString(), false);
		f.setDetails(precedence, CallSecurity.UNKNOWN_CALL_SECURITY, new CallId(handle.getValue()), duration,
			displayText, false, false, Integer.toString(handle.getValue()), "local-" + handle.getValue(),
			stackRef == 0 ? "" : "remote-" + stackRef);
		return f;
	}

	public String toString()
	{
		return handle + "(" + state + ")";
	}
}
