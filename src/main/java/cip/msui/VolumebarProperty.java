package cip.msui;

import cip.props.Property;

/**
 * "device.settings.volumebar": true while the volume bar is shown. While it is, a soft key only
 * closes the bar, and any change of a call hides it.
 */
public final class VolumebarProperty extends Property
{
	private boolean state;

	public VolumebarProperty(boolean state)
	{
		this.state = state;
	}

	/** True while the volume bar is shown. */
	public boolean getState()
	{
		return state;
	}

	/** Records whether the volume bar is shown and tells the listeners of a change. */
	public void setState(boolean state)
	{
		if (this.state != state)
		{
			this.state = state;
			setPropertyChanged();
		}
	}

	public Object getPersistentValue()
	{
		return Boolean.valueOf(state);
	}

	public String toString()
	{
		return String.valueOf(state);
	}
}
