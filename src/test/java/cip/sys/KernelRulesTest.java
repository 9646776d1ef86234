/*
 * Tests three kernel rules against the booted phone. A module's message queue delivers proxy calls
 * in order on its own thread, and it answers a call that waits on another proxy of the same queue.
 * Timers fire their count, and a cancel drops a fire that is already queued. A resource passes its
 * grant to the lowest priority number once the holder yields. The queue and timer tests use the
 * "vpn" module's queue and call block to keep that queue busy while a proxy is removed or a timer
 * is canceled.
 */
package cip.sys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The rules the modules rest on: queue proxies, timers and resource reservations.
 */
class KernelRulesTest
{
	/** A family whose calls wait for the receiver's reply, like IVpn's getters. */
	interface Echo extends Interface
	{
		/**
		 * The proxy adds no methods, so the tests send messages only through getSink().
		 */
		MessageFamily FAMILY = new MessageFamily()
		{
			public short getID()
			{
				return 9901;
			}

			public InterfaceProxy createProxy( MessageSink sink )
			{
				return new InterfaceProxy( sink )
				{
				};
			}
		};
	}

	static final class EchoMessage extends ParamMessage
	{
		/**
		 * The echo sink puts its reply here, and the outer sink waits for it with waitComplete.
		 */
		final InterfaceMethodResult result = new InterfaceMethodResult();

		EchoMessage( Object text )
		{
			super( Echo.FAMILY, null, (short)1, text );
		}
	}

	/**
	 * Holds the queue's thread for up to 5 seconds, until release counts down, so anything sent in
	 * the meantime stays queued behind this runnable.
	 */
	private static void block( MessageQueueManager q, final CountDownLatch release )
	{
		q.post( new Runnable()
		{
			public void run()
			{
				try
				{
					release.await( 5, TimeUnit.SECONDS );
				}
				catch( InterruptedException e )
				{
				}
			}
		} );
	}

	@Test
	void queueDeliversInOrderOnItsThreadAnswersItsOwnWaitingCallsAndDropsRemovedProxies() throws Exception
	{
		TestPhone.boot();
		final MessageQueueManager q = SystemManager.getModule( "vpn" ).getQueueManager();
		final List heard = new Vector();
		// Replies with the text and whether the sink ran on the queue thread, so the test can
		// check where delivery happened.
		final InterfaceProxy echo = q.createProxy( new MessageSink()
		{
			public void sinkMessage( Message m )
			{
				EchoMessage e = (EchoMessage)m;
				e.result.setResult( e.getParam1() + (q.isQueueThread() ? " on queue" : " elsewhere") );
			}
		}, Echo.FAMILY );
		// Runs on the queue thread, sends to echo on that same queue, then waits for the reply;
		// the test passes only if the queue answers its own waiting call instead of stalling until
		// the timeout.
		InterfaceProxy outer = q.createProxy( new MessageSink()
		{
			public void sinkMessage( Message m )
			{
				EchoMessage inner = new EchoMessage( ( (ParamMessage)m ).getParam1() );
				echo.getSink().sinkMessage( inner );
				try
				{
					heard.add( inner.result.waitComplete() ? inner.result.getResult() : "no reply" );
				}
				catch( MethodCanceledException e )
				{
					heard.add( "canceled" );
				}
			}
		}, Echo.FAMILY );
		long start = System.currentTimeMillis();
		outer.getSink().sinkMessage( new ParamMessage( Echo.FAMILY, null, (short)1, "a" ) );
		outer.getSink().sinkMessage( new ParamMessage( Echo.FAMILY, null, (short)1, "b" ) );
		MessageQueueManager.settleAll( 5000 );
		// Both replies say "on queue", and the time check below shows the wait ended with a reply
		// and not by reaching TIMEOUT_MS.
		assertEquals( "[a on queue, b on queue]", heard.toString() );
		assertTrue( System.currentTimeMillis() - start < InterfaceMethodResult.TIMEOUT_MS );

		CountDownLatch release = new CountDownLatch( 1 );
		block( q, release );
		// "c" waits behind the blocked runnable, and outer is removed before the release, so the
		// queue drops "c" and heard stays at 2.
		outer.getSink().sinkMessage( new ParamMessage( Echo.FAMILY, null, (short)1, "c" ) );
		q.removeProxy( outer );
		release.countDown();
		MessageQueueManager.settleAll( 5000 );
		assertEquals( 2, heard.size() );
	}

	@Test
	void timerFiresItsCountAndACancelDropsAQueuedFire() throws Exception
	{
		TestPhone.boot();
		MessageQueueManager q = SystemManager.getModule( "vpn" ).getQueueManager();
		final List heard = new Vector();
		ITimerListener l = (ITimerListener)q.createProxy( new ITimerListener.Dispatcher( new ITimerListener()
		{
			public void timerFired( Timer t )
			{
				heard.add( t.timerName + " fired" );
			}

			public void timerCanceled( Timer t )
			{
				heard.add( t.timerName + " canceled" );
			}
		} ), ITimerListener.FAMILY );

		// A count of 2 at an interval of 20: after 300 ms both fires have been delivered and the
		// timer reports it is no longer running.
		Timer twice = new Timer( l, 20, 2, "twice" );
		Thread.sleep( 300 );
		MessageQueueManager.settleAll( 5000 );
		assertEquals( "[twice fired, twice fired]", heard.toString() );
		assertFalse( twice.getIsRunning() );

		heard.clear();
		// With no count the timer repeats until canceled; 150 ms at an interval of 20 leaves at
		// least 3 entries, and the last one is the cancel notice.
		Timer repeating = new Timer( l, 20, "repeating" );
		Thread.sleep( 150 );
		repeating.cancel();
		MessageQueueManager.settleAll( 5000 );
		assertTrue( heard.size() >= 3 && heard.get( heard.size() - 1 ).equals( "repeating canceled" ), heard.toString() );

		heard.clear();
		CountDownLatch release = new CountDownLatch( 1 );
		block( q, release );
		// The queue is blocked, so this single fire is queued but not delivered. The timer already
		// reports it is not running, and cancel drops the queued fire, so heard stays empty with
		// no cancel notice.
		Timer once = new Timer( l, 1, 1, "once" );
		Thread.sleep( 100 );
		assertFalse( once.getIsRunning() );
		once.cancel();
		release.countDown();
		MessageQueueManager.settleAll( 5000 );
		assertEquals( "[]", heard.toString() );
	}

	@Test
	void resourceGoesToTheLowestPriorityNumberAfterTheHolderYields()
	{
		final List heard = new Vector();
		IResourceListener l = new IResourceListener()
		{
			public void resourceAdded( ResourceReservation r, Resource s )
			{
				heard.add( "added " + r.getPriority() );
			}

			public void resourceRemoved( ResourceReservation r, Resource s )
			{
				heard.add( "removed " + r.getPriority() );
			}

			public void reservationGranted( ResourceReservation r, Resource s )
			{
				heard.add( "granted " + r.getPriority() );
			}

			public void reservationRevoked( ResourceReservation r, Resource s, boolean forcible )
			{
				heard.add( "revoked " + r.getPriority() + ( forcible ? " forcibly" : "" ) );
			}
		};
		Resource hook = new Resource( "test.hook" );
		// The first requester gets the grant even with the higher number (31); priority counts
		// only once the holder yields.
		ResourceReservation callScreens = hook.createReservation( l, 31 );
		ResourceReservation dialer = hook.createReservation( l, 15 );
		callScreens.setRequested( true );
		dialer.setRequested( true );
		assertSame( callScreens, hook.getGrantedReservation() );
		callScreens.yield();
		assertSame( dialer, hook.getGrantedReservation() );
		callScreens.setRequested( true );
		// Withdrawing the request does not take away a grant; dialer keeps it until it yields.
		dialer.setRequested( false );
		assertTrue( dialer.isGranted() );
		dialer.yield();
		assertTrue( callScreens.isGranted() );
		// Going unavailable revokes the grant forcibly and removes both reservations; becoming
		// available adds them back in creation order and grants 31. Disposing 31 then leaves
		// nothing granted, because 15 is no longer requesting.
		hook.setAvailable( false );
		assertNull( hook.getGrantedReservation() );
		hook.setAvailable( true );
		callScreens.dispose();
		assertNull( hook.getGrantedReservation() );
		assertEquals( "[granted 31, revoked 31, granted 15, revoked 15, granted 31, revoked 31 forcibly, "
			+ "removed 31, removed 15, added 31, added 15, granted 31]", heard.toString() );
	}
}
