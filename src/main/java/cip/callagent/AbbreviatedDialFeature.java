package cip.callagent;

import cip.app.ApplicationFeature;

/**
 * Abbreviated dial: places a call to the speed dial of the given index.
 */
public final class AbbreviatedDialFeature extends ApplicationFeature
{
	private final int index;

	public AbbreviatedDialFeature(int index)
	{
		super("", true, 0, Integer.valueOf(index));
		this.index = index;
	}

	/** Returns the speed-dial index to call. */
	public int getIndex()
	{
		return index;
	}
}
