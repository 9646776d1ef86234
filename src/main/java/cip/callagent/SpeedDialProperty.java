package cip.callagent;

import cip.props.Property;

/**
 * A speed dial as a property, "device.callagent.speeddials.N" (N the key instance): its
 * SpeedDialFeature.
 */
public final class SpeedDialProperty extends Property
{
	private static final String PREFIX = "device.callagent.speeddials.";

	private final SpeedDialFeature speedDialFeature;

	public SpeedDialProperty(SpeedDialFeature speedDialFeature)
	{
		this.speedDialFeature = speedDialFeature;
	}

	/** Returns the name of the property of key instance n. */
	public static String createPropertyName(int instance)
	{
		return PREFIX + instance;
	}

	/** Returns the speed dial's feature. */
	public SpeedDialFeature getSpeedDialFeature()
	{
		return speedDialFeature;
	}

	public String toString()
	{
		return speedDialFeature.getDestinationAddress();
	}
}
