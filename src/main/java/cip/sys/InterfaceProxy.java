package cip.sys;

/**
 * Base of the caller-side proxies: each call of the interface becomes a message for the sink.
 * After dispose the proxy drops its messages.
 */
public abstract class InterfaceProxy implements Interface
{
	private static final MessageSink DISPOSED = new MessageSink()
	{
		public void sinkMessage( Message msg )
		{
		}
	};

	private volatile MessageSink sink;

	public InterfaceProxy( MessageSink sink )
	{
		this.sink = sink;
	}

	public MessageSink getSink()
	{
		return sink;
	}

	public void dispose()
	{
		sink = DISPOSED;
	}

	public boolean isDisposed()
	{
		return sink == DISPOSED;
	}
}
