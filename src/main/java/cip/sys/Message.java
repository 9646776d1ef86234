package cip.sys;

/**
 * A message of a family, sent by a proxy to a sink.
 */
public class Message
{
	private final MessageFamily family;
	private final Object sender;

	public Message( MessageFamily family, Object sender )
	{
		this.family = family;
		this.sender = sender;
	}

	public MessageFamily getFamily()
	{
		return family;
	}

	public Object getSender()
	{
		return sender;
	}
}
