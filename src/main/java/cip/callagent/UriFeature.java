package cip.callagent;

import cip.app.ApplicationFeature;

/**
 * A service URL key: invoking it runs its URI.
 */
public final class UriFeature extends ApplicationFeature
{
	private final int instance;
	private final String uri;

	public UriFeature(int instance, String label, String uri)
	{
		super(label, true, 0, uri);
		this.instance = instance;
		this.uri = uri;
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

	/** Returns the URI the key runs. */
	public String getUri()
	{
		return uri;
	}
}
