package cip.callagent;

import cip.props.BooleanProperty;

/**
 * "device.callagent.callfeaturesenabled": true while calls may be placed and answered from the
 * screens (the call agent is ready and a line is registered).
 */
public final class CallFeaturesProperty extends BooleanProperty
{
	public CallFeaturesProperty(boolean enabled)
	{
		super(enabled);
	}
}
