package cip.callagent;

import cip.props.Property;

/**
 * A service URL key as a property, "device.callagent.uri.N" (N the key instance): its UriFeature.
 */
public final class UriProperty extends Property
{
	private static final String PREFIX = "device.callagent.uri.";

	private final UriFeature uriFeature;

	public UriProperty(UriFeature uriFeature)
	{
		this.uriFeature = uriFeature;
	}

	/** Returns the name of the property of key instance n. */
	public static String createPropertyName(int instance)
	{
		return PREFIX + instance;
	}

	/** Returns the key's feature. */
	public UriFeature getUriFeature()
	{
		return uriFeature;
	}

	/** Returns the URI the key runs. */
	public String getUri()
	{
		return uriFeature.getUri();
	}

	public String toString()
	{
		return uriFeature.getUri();
	}
}
