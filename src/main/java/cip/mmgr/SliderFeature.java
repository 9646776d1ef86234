package cip.mmgr;

import cip.comp.ComponentFeature;

/**
 * The volume slider: enabled while it is shown; its values are the minimum, the present value and
 * the maximum.
 */
public final class SliderFeature extends ComponentFeature
{
	private int min;
	private int value;
	private int max;

	public SliderFeature()
	{
		super("Volume", false, 0, null);
	}

	/** Sets the minimum, present value and maximum of the slider and tells its managers. */
	public void setValues(int min, int value, int max)
	{
		this.min = min;
		this.value = value;
		this.max = max;
		changed();
	}

	public int getMin()
	{
		return min;
	}

	public int getValue()
	{
		return value;
	}

	public int getMax()
	{
		return max;
	}
}
