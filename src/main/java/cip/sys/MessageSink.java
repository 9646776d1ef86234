package cip.sys;

/**
 * Receiver of messages: a queue that delivers them later on its own thread, or a Dispatcher that
 * turns them into calls at once.
 */
public interface MessageSink
{
	public void sinkMessage( Message msg );
}
