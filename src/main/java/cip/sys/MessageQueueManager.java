package cip.sys;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The message queue of a module, served by its own thread in a SystemThreadGroup. A proxy made by
 * createProxy turns each call into a message that the queue thread later hands to the sink, so the
 * listener behind the sink is always called on this queue's thread, in the order the calls were
 * made. A message whose sender waits for its reply is handed over at once when it is sent on the
 * queue's own thread, which could otherwise never answer it.
 */
public class MessageQueueManager
{
	/** Marks the end of the queue. */
	private static final Object[] STOP = new Object[0];

	/** Every queue not yet disposed. */
	private static final List all = new CopyOnWriteArrayList();

	private final LinkedBlockingQueue queue = new LinkedBlockingQueue();
	private volatile long handled;
	private final Map proxies = new ConcurrentHashMap();
	private final String name;
	private final QueueThread thread;
	private volatile boolean disposed;

	/**
	 * Creates the queue and starts its thread.
	 *
	 * @param name     the name of the queue's thread
	 * @param priority the thread's priority, clamped to the range of Java thread priorities
	 */
	public MessageQueueManager( String name, int priority )
	{
		this.name = name;
		thread = new QueueThread( name );
		thread.setPriority( Math.max( Thread.MIN_PRIORITY, Math.min( Thread.MAX_PRIORITY, priority ) ) );
		thread.start();
		all.add( this );
	}

	/**
	 * Returns a proxy of the family's interface whose calls reach the sink on this queue's thread.
	 */
	public InterfaceProxy createProxy( MessageSink sink, MessageFamily family )
	{
		QueueSink qs = new QueueSink( sink );
		InterfaceProxy proxy = family.createProxy( qs );
		proxies.put( proxy, qs );
		return proxy;
	}

	/**
	 * Disposes a proxy made by createProxy: its later calls and the messages it queued and that
	 * were not handed over yet are dropped.
	 */
	public void removeProxy( InterfaceProxy proxy )
	{
		if( proxy == null )
		{
			return;
		}
		QueueSink qs = (QueueSink)proxies.remove( proxy );
		if( qs != null )
		{
			qs.removed = true;
		}
		proxy.dispose();
	}

	/**
	 * True when the calling thread is this queue's thread.
	 */
	public boolean isQueueThread()
	{
		return Thread.currentThread() == thread;
	}

	/**
	 * Queues a message for the sink.
	 */
	void post( MessageSink sink, Message msg )
	{
		if( !disposed )
		{
			queue.add( new Object[] { sink, msg } );
		}
	}

	/**
	 * Runs a task on this queue's thread, after the messages queued before it.
	 */
	void post( Runnable task )
	{
		if( !disposed )
		{
			queue.add( task );
		}
	}

	/**
	 * Ends the queue's thread after the messages already queued.
	 */
	void dispose()
	{
		disposed = true;
		all.remove( this );
		queue.add( STOP );
	}

	/**
	 * Waits until every queue has handed over the messages queued so far, and those these
	 * cause, for at most timeoutMs.
	 */
	public static void settleAll( long timeoutMs )
	{
		long end = System.currentTimeMillis() + timeoutMs;
		long before = -1;
		while( System.currentTimeMillis() < end )
		{
			long count = 0;
			boolean empty = true;
			for( int i = 0; i < all.size(); i++ )
			{
				MessageQueueManager q = (MessageQueueManager)all.get( i );
				if( !q.isQueueThread() )
				{
					q.drain( end - System.currentTimeMillis() );
				}
				count += q.handled;
				empty &= q.queue.isEmpty();
			}
			if( count == before && empty )
			{
				return;
			}
			before = count;
		}
	}

	/**
	 * Waits until the queue has handed over the messages queued before this call.
	 */
	private void drain( long timeoutMs )
	{
		final CountDownLatch done = new CountDownLatch( 1 );
		post( new Runnable()
		{
			public void run()
			{
				done.countDown();
			}
		} );
		try
		{
			done.await( Math.max( 1, timeoutMs ), TimeUnit.MILLISECONDS );
		}
		catch( InterruptedException e )
		{
			Thread.currentThread().interrupt();
		}
	}

	public String toString()
	{
		return "MessageQueueManager(" + name + ")";
	}

	/**
	 * The sink a queue proxy sends to: it queues each message for the real sink.
	 */
	private final class QueueSink implements MessageSink
	{
		private final MessageSink target;
		volatile boolean removed;

		QueueSink( MessageSink target )
		{
			this.target = target;
		}

		public void sinkMessage( Message msg )
		{
			if( removed )
			{
				return;
			}
			if( isQueueThread() && msg.waitsForResult() )
			{
				target.sinkMessage( msg );
				return;
			}
			post( this, msg );
		}
	}

	/**
	 * The queue's thread: hands each queued message to its sink.
	 */
	private final class QueueThread extends SystemThread
	{
		QueueThread( String name )
		{
			super( null, name );
		}

		protected void onRun()
		{
			while( true )
			{
				Object entry;
				try
				{
					entry = queue.take();
				}
				catch( InterruptedException e )
				{
					return;
				}
				if( entry == STOP )
				{
					return;
				}
				try
				{
					if( entry instanceof Runnable )
					{
						( (Runnable)entry ).run();
						continue;
					}
					handled++;
					Object[] pair = (Object[])entry;
					MessageSink sink = (MessageSink)pair[0];
					if( sink instanceof QueueSink )
					{
						QueueSink qs = (QueueSink)sink;
						if( !qs.removed )
						{
							qs.target.sinkMessage( (Message)pair[1] );
						}
					}
					else
					{
						sink.sinkMessage( (Message)pair[1] );
					}
				}
				catch( Throwable t )
				{
					System.err.println( getName() + ": message failed: " + t );
					t.printStackTrace();
				}
			}
		}
	}
}
