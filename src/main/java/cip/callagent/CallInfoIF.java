package cip.callagent;

import cip.app.Feature;

/**
 * What the call agent tells of one of its calls when asked directly.
 */
public interface CallInfoIF
{
	/** Returns the call's current CallFeature. */
	public CallFeature getCallFeature();

	/** Returns the call's handle. */
	public CallHandle getCallHandle();

	/**
	 * Returns { session value, call reference, line instance } of the call.
	 */
	public int[] getCallHandleInfo();

	/** Returns the call's state. */
	public CallControlState getCallState();

	/** Returns the call's command sink. */
	public ICall getCallCmdSink();

	/** Returns the call's current soft keys (an ApplicationFeature array). */
	public Feature[] getCurrentFeatures();
}
