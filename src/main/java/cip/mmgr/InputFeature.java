package cip.mmgr;

import cip.app.ApplicationFeature;
import cip.app.State;

/**
 * A key of the audio device with a lamp (mute, speaker, headset, camera): STATE_ACTIVE while its
 * function is on.
 */
public final class InputFeature extends ApplicationFeature
{
	public static final State STATE_INACTIVE = State.createState("Input.INACTIVE");
	public static final State STATE_ACTIVE = State.createState("Input.ACTIVE");

	public InputFeature(String label)
	{
		super(label, true, STATE_INACTIVE.getId(), null);
	}

	/** True while the key's function is on. */
	public boolean isActive()
	{
		return getState() == STATE_ACTIVE.getId();
	}

	/** Turns the key's function on or off and tells its manager. */
	public void setActive(boolean active)
	{
		if (active != isActive())
		{
			setState(active ? STATE_ACTIVE.getId() : STATE_INACTIVE.getId(), true);
		}
	}
}
