package cip.sys;

/**
 * A family of messages, one per carried interface. Families are told apart by their ID, and each
 * family makes the caller-side proxy of its interface.
 */
public abstract class MessageFamily
{
	public abstract short getID();

	/**
	 * Returns a proxy of this family's interface that turns each call into a message for the sink.
	 */
	public abstract InterfaceProxy createProxy( MessageSink sink );

	public boolean equals( Object o )
	{
		return ( o instanceof MessageFamily ) && ( (MessageFamily)o ).getID() == getID();
	}

	public int hashCode()
	{
		return getID();
	}
}
