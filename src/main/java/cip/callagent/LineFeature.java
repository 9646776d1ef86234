package cip.callagent;

import cip.app.ApplicationFeature;

/**
 * A line as the screens see it: instance, directory number, label, type and the state of its top
 * call (the int state of the feature is a CallControlState id). Invoking it is pressing the line's
 * key; the call agent is its listener.
 */
public final class LineFeature extends ApplicationFeature
{
	/** Feature id of a line key in the line key table. */
	public static final Integer LINE_FEATURE_ID = Integer.valueOf(9);

	/** Line type of a normal line. */
	public static final int LINE_TYPE_NORMAL = 1;
	/** Line type of an intercom line. */
	public static final int LINE_TYPE_INTERCOM = 2;

	private final int instance;
	private final int position;
	private final int lineType;
	private String dn;
	private String fullyQualifiedDn;
	private CallInfo topCall = CallInfo.NULL_CALL_INFO;
	private boolean registered;
	private boolean lineActive;
	private boolean offHook;
	private boolean confConsulted;
	private boolean trsfConsulted;
	private boolean reverted;

	/**
	 * @param instance the line's instance, 1-based
	 * @param position the line's key position, 0-based
	 * @param dn its directory number
	 * @param label its label, "" to show the number
	 * @param lineType LINE_TYPE_NORMAL or LINE_TYPE_INTERCOM
	 */
	public LineFeature(int instance, int position, String dn, String fullyQualifiedDn, String label, int lineType)
	{
		super(label, true, CallControlState.INACTIVE.getId(), null);
		this.instance = instance;
		this.position = position;
		this.dn = dn;
		this.fullyQualifiedDn = fullyQualifiedDn;
		this.lineType = lineType;
	}

	/** Returns the line's instance, 1-based. */
	public int getInstance()
	{
		return instance;
	}

	/** Returns the line key position, 0-based. */
	public int getPosition()
	{
		return position;
	}

	/** Returns the directory number of the line. */
	public String getDn()
	{
		return dn;
	}

	/** Returns the directory number with its full prefix. */
	public String getFullyQualifiedDn()
	{
		return fullyQualifiedDn;
	}

	/** Returns LINE_TYPE_NORMAL (1) or LINE_TYPE_INTERCOM (2). */
	public int getLineType()
	{
		return lineType;
	}

	/** Returns the parties of the line's top call, NULL_CALL_INFO when idle. */
	public CallInfo getTopCall()
	{
		return topCall;
	}

	/** True while the line is registered with its call server. */
	public boolean isRegistered()
	{
		return registered;
	}

	/** True while the line's screen is the active one. */
	public boolean isLineActive()
	{
		return lineActive;
	}

	/** Records whether the line's screen is the active one. */
	public void setLineActive(boolean lineActive)
	{
		this.lineActive = lineActive;
	}

	/** True while a call of the line is off hook collecting digits. */
	public boolean getIsOffHook()
	{
		return offHook;
	}

	/** True while a call of the line is the consult call of a conference. */
	public boolean getIsConfConsulted()
	{
		return confConsulted;
	}

	/** True while a call of the line is the consult call of a transfer. */
	public boolean getIsTrsfConsulted()
	{
		return trsfConsulted;
	}

	/** True while a call of the line is hold-reverted. */
	public boolean getIsReverted()
	{
		return reverted;
	}

	void setDn(String dn, String fullyQualifiedDn)
	{
		this.dn = dn;
		this.fullyQualifiedDn = fullyQualifiedDn;
	}

	void setRegistered(boolean registered)
	{
		this.registered = registered;
	}

	/**
	 * Updates the line's state, top call and flags; returns true when any of them changed.
	 */
	boolean update(CallControlState state, CallInfo top, boolean offHook, boolean confConsulted,
		boolean trsfConsulted, boolean reverted)
	{
		CallInfo t = top == null ? CallInfo.NULL_CALL_INFO : top;
		boolean changed = getState() != state.getId() || !t.equals(topCall) || offHook != this.offHook
			|| confConsulted != this.confConsulted || trsfConsulted != this.trsfConsulted || reverted != this.reverted;
		topCall = t;
		this.offHook = offHook;
		this.confConsulted = confConsulted;
		this.trsfConsulted = trsfConsulted;
		this.reverted = reverted;
		if (getState() != state.getId())
		{
			setState(state.getId(), false);
		}
		return changed;
	}
}
