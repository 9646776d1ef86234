package cip.callagent;

import cip.props.Property;

/**
 * A feature key as a property, "device.callagent.dynamicfeatures.N" (N the key instance): its
 * DynamicFeature. Listeners hear of its state changes.
 */
public final class DynamicFeatureProperty extends Property
{
	/** The pattern of the names of all feature key properties. */
	public static final String PROPERTY_NAME = "device.callagent.dynamicfeatures.*";

	private static final String PREFIX = "device.callagent.dynamicfeatures.";

	private final DynamicFeature dynamicFeature;

	public DynamicFeatureProperty(DynamicFeature dynamicFeature)
	{
		this.dynamicFeature = dynamicFeature;
	}

	/** Returns the name of the property of key instance n. */
	public static String createPropertyName(int instance)
	{
		return PREFIX + instance;
	}

	/** Returns the key's feature. */
	public DynamicFeature getDynamicFeature()
	{
		return dynamicFeature;
	}

	public String toString()
	{
		return dynamicFeature.getLabel();
	}
}
