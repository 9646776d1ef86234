package cip.callagent;

import cip.app.ApplicationFeature;

/**
 * A speed-dial key: its instance (the key's position among the line keys), index, label and the
 * number it dials. Invoking it places the call; the call agent is its listener.
 */
public final class SpeedDialFeature extends ApplicationFeature
{
	private final int instance;
	private final int speedIndx;
	private final String destinationAddress;

	public SpeedDialFeature(int instance, int speedIndx, String label, String destinationAddress)
	{
		super(label, true, 0, destinationAddress);
		this.instance = instance;
		this.speedIndx = speedIndx;
		this.destinationAddress = destinationAddress;
	}

	/** Returns the key position, 0-based (the instance less one). */
	public int getPosition()
	{
		return instance - 1;
	}

	/** Returns the key instance (1-based position among the line keys). */
	public int getInstance()
	{
		return instance;
	}

	/** Returns the speed-dial index. */
	public int getSpeedIndx()
	{
		return speedIndx;
	}

	/** Returns the number the key dials. */
	public String getDestinationAddress()
	{
		return destinationAddress;
	}
}
