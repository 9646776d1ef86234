package cip.snf;

/**
 * What a busy lamp field subscription watches: the line (directory number) of this phone that
 * subscribes, and the number whose state it watches.
 */
public final class BLFSubscriptionData
{
	/** The subscribing line's directory number. */
	public final String subscriber;

	/** The watched number. */
	public final String subscribee;

	public BLFSubscriptionData(String subscriber, String subscribee)
	{
		this.subscriber = subscriber == null ? "" : subscriber;
		this.subscribee = subscribee == null ? "" : subscribee;
	}

	public String toString()
	{
		return subscriber + "->" + subscribee;
	}
}
