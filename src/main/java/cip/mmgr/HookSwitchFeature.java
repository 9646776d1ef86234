package cip.mmgr;

import cip.app.ApplicationFeature;
import cip.app.State;

/**
 * The hook switch as a feature: the holder of the "offhookswitch" or "onhookswitch" resource
 * is invoked with it when the phone goes off or on hook. Its data is the name of the resource.
 */
public final class HookSwitchFeature extends ApplicationFeature
{
	/** State of the hook switch while the phone is on hook. */
	public static final State ON_HOOK = State.createState("HookSwitch.ON_HOOK");
	/** State of the hook switch while the phone is off hook. */
	public static final State OFF_HOOK = State.createState("HookSwitch.OFF_HOOK");

	/**
	 * @param resourceName "offhookswitch" or "onhookswitch"
	 * @param state ON_HOOK or OFF_HOOK
	 */
	public HookSwitchFeature(String resourceName, State state)
	{
		super(resourceName, true, state.getId(), resourceName);
	}
}
