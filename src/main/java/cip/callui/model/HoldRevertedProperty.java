package cip.callui.model;

import cip.props.Property;

/**
 * Whether a call whose hold has reverted is shown without its timer, published as
 * "device.settings.holdreverted", with the text shown for such a call.
 */
public final class HoldRevertedProperty extends Property
{
	private final boolean holdState;
	private final String label;

	/**
	 * @param holdState true to show a reverted hold without its timer
	 * @param label     the text shown for a reverted hold
	 */
	public HoldRevertedProperty(boolean holdState, String label)
	{
		this.holdState = holdState;
		this.label = label;
	}

	/** Tells whether a reverted hold is shown without its timer. */
	public boolean getHoldState()
	{
		return holdState;
	}
}
