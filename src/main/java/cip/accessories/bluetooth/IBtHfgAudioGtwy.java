/*
 * Defines the gateway calls between the phone's call handling and a Bluetooth headset and carries
 * them as messages of one family. A caller holds a Proxy, which the family's createProxy builds
 * over a sink, and each Proxy method packs a message ID and up to two arguments into a
 * ParamMessage. On the receiving side, Dispatcher reads the ID back and calls the matching method
 * with the arguments cast to their types. The ID constants in Proxy tie the two sides together, so
 * each proxy method and its switch case must use the same ID and argument order.
 */
package cip.accessories.bluetooth;

import cip.callagent.Call;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.ParamMessage;

/**
 * The hands-free audio gateway: the phone's calls reported to a Bluetooth headset, and the
 * headset's commands carried out on them. Calls go through the message system: Proxy turns each
 * call into a message, Dispatcher turns it back into a call on the receiver's queue.
 */
public interface IBtHfgAudioGtwy extends Interface
{
	/**
	 * Family ID 3840, the package's base family.
	 */
	final public static MessageFamily FAMILY =
		new MessageFamily()
		{
			// Messages carry this ID, and the Dispatcher drops any message whose family ID
			// differs.
			public short getID()
			{
				return PackageConstants.MESSAGE_FAMILY_BTHFG;
			}

			// Every sender of this family gets a Proxy bound to the given sink.
			public InterfaceProxy createProxy( MessageSink sink )
			{
				return new Proxy( sink );
			}
		};

	/**
	 * Adding a method here means adding an ID, a Proxy method that sends it and a Dispatcher case
	 * that calls it; without the case the message is silently ignored.
	 */
	public void resetAllCalls();
	public void processCallConnected( Call call );
	public void processCallRingin( Call call );
	public void processCallRingout( Call call );
	public void processCallHold( Call call );
	public void processCallOnhook( Call call );
	public void notifyService( Boolean present );
	public void notifyRoam( Boolean active );
	public void notifySignal( Integer level );
	public void notifyBattery( Integer level );
	public void notifyAlerting( Call call, BtHfgCallIndex callIndex );
	public void sendCallerId( BtHfgCallIndex callIndex, BtHfgNumber number );
	public void getInfo( BtHfgInfo info );
	public void doOutgoing( BtHfgEventInfo info );
	public void doDtmf( BtHfgEventInfo info );
	public void doHangUp();
	public void doAnswer();
	public void doHoldAndAccept();
	public void doReleaseAndAccept();
	public void doJoin();
	public void doSubscriberNumberReq();

	/**
	 * MessageSink that forwards every message of the family to one gateway.
	 */
	final static class Dispatcher implements MessageSink
	{
		private final IBtHfgAudioGtwy listener;

		public Dispatcher( IBtHfgAudioGtwy listener )
		{
			this.listener = listener;
		}

		/**
		 * Forwards to the static form with the listener given at construction.
		 */
		public void sinkMessage( Message msg )
		{
			Dispatcher.sinkMessage( listener, msg );
		}

		/**
		 * Static, so a receiver can dispatch a message to itself without a Dispatcher. Messages of
		 * other families are ignored. A message of this family must be a ParamMessage or the cast
		 * throws, and an unknown ID falls through the switch with no call.
		 */
		public static void sinkMessage( IBtHfgAudioGtwy listener, Message msg )
		{
			if( msg.getFamily().getID() == FAMILY.getID() )
			{
				ParamMessage paramMsg = (ParamMessage) msg;
				switch( paramMsg.getID() )
				{
					case Proxy.ID_RESET_ALL_CALLS:
						listener.resetAllCalls();
						break;
					case Proxy.ID_PROCESS_CALL_CONNECTED:
						// Each parameter is cast back to the type the Proxy method took; a message
						// built elsewhere with another type throws ClassCastException here.
						listener.processCallConnected( (Call) paramMsg.getParam1() );
						break;
					case Proxy.ID_PROCESS_CALL_RINGIN:
						listener.processCallRingin( (Call) paramMsg.getParam1() );
						break;
					case Proxy.ID_PROCESS_CALL_RINGOUT:
						listener.processCallRingout( (Call) paramMsg.getParam1() );
						break;
					case Proxy.ID_PROCESS_CALL_HOLD:
						listener.processCallHold( (Call) paramMsg.getParam1() );
						break;
					case Proxy.ID_PROCESS_CALL_ONHOOK:
						listener.processCallOnhook( (Call) paramMsg.getParam1() );
						break;
					case Proxy.ID_NOTIFY_SERVICE:
						listener.notifyService( (Boolean) paramMsg.getParam1() );
						break;
					case Proxy.ID_NOTIFY_ROAM:
						listener.notifyRoam( (Boolean) paramMsg.getParam1() );
						break;
					case Proxy.ID_NOTIFY_SIGNAL:
						listener.notifySignal( (Integer) paramMsg.getParam1() );
						break;
					case Proxy.ID_NOTIFY_BATTERY:
						listener.notifyBattery( (Integer) paramMsg.getParam1() );
						break;
					case Proxy.ID_NOTIFY_ALERTING:
						// Two-argument calls read the first argument from the first parameter and
						// the second from the second, in the order the Proxy packs them.
						listener.notifyAlerting( (Call) paramMsg.getParam1(), (BtHfgCallIndex) paramMsg.getParam2() );
						break;
					case Proxy.ID_SEND_CALLER_ID:
						listener.sendCallerId( (BtHfgCallIndex) paramMsg.getParam1(), (BtHfgNumber) paramMsg.getParam2() );
						break;
					case Proxy.ID_GET_INFO:
						listener.getInfo( (BtHfgInfo) paramMsg.getParam1() );
						break;
					case Proxy.ID_DO_OUTGOING:
						listener.doOutgoing( (BtHfgEventInfo) paramMsg.getParam1() );
						break;
					case Proxy.ID_DO_DTMF:
						listener.doDtmf( (BtHfgEventInfo) paramMsg.getParam1() );
						break;
					case Proxy.ID_DO_HANG_UP:
						listener.doHangUp();
						break;
					case Proxy.ID_DO_ANSWER:
						listener.doAnswer();
						break;
					case Proxy.ID_DO_HOLD_AND_ACCEPT:
						listener.doHoldAndAccept();
						break;
					case Proxy.ID_DO_RELEASE_AND_ACCEPT:
						listener.doReleaseAndAccept();
						break;
					case Proxy.ID_DO_JOIN:
						listener.doJoin();
						break;
					case Proxy.ID_DO_SUBSCRIBER_NUMBER_REQ:
						listener.doSubscriberNumberReq();
						break;
				}
			}
		}
	}

	/**
	 * Caller-side gateway: each method sends its arguments as a message to the sink.
	 */
	final static class Proxy extends InterfaceProxy implements IBtHfgAudioGtwy
	{
		/**
		 * Dispatcher switches on these message IDs, so each must be unique within the family and
		 * match one case there; they run from 0 to 20 in the order of the interface methods.
		 */
		static final short ID_RESET_ALL_CALLS = 0;
		static final short ID_PROCESS_CALL_CONNECTED = 1;
		static final short ID_PROCESS_CALL_RINGIN = 2;
		static final short ID_PROCESS_CALL_RINGOUT = 3;
		static final short ID_PROCESS_CALL_HOLD = 4;
		static final short ID_PROCESS_CALL_ONHOOK = 5;
		static final short ID_NOTIFY_SERVICE = 6;
		static final short ID_NOTIFY_ROAM = 7;
		static final short ID_NOTIFY_SIGNAL = 8;
		static final short ID_NOTIFY_BATTERY = 9;
		static final short ID_NOTIFY_ALERTING = 10;
		static final short ID_SEND_CALLER_ID = 11;
		static final short ID_GET_INFO = 12;
		static final short ID_DO_OUTGOING = 13;
		static final short ID_DO_DTMF = 14;
		static final short ID_DO_HANG_UP = 15;
		static final short ID_DO_ANSWER = 16;
		static final short ID_DO_HOLD_AND_ACCEPT = 17;
		static final short ID_DO_RELEASE_AND_ACCEPT = 18;
		static final short ID_DO_JOIN = 19;
		static final short ID_DO_SUBSCRIBER_NUMBER_REQ = 20;

		/**
		 * Every message is handed to this sink, and the sink decides how it is delivered, for
		 * example whether it is queued.
		 */
		public Proxy( MessageSink sink )
		{
			super( sink );
		}

		public void resetAllCalls()
		{
			// Calls without arguments send only the family, this Proxy and the ID.
			getSink().sinkMessage( new ParamMessage( FAMILY, this, ID_RESET_ALL_CALLS ) );
		}

		public void processCallConnected( Call call )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, ID_PROCESS_CALL_CONNECTED, call ) );
		}

		public void processCallRingin( Call call )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, ID_PROCESS_CALL_RINGIN, call ) );
		}

		public void processCallRingout( Call call )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, ID_PROCESS_CALL_RINGOUT, call ) );
		}

		public void processCallHold( Call call )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, ID_PROCESS_CALL_HOLD, call ) );
		}

		public void processCallOnhook( Call call )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, ID_PROCESS_CALL_ONHOOK, call ) );
		}

		public void notifyService( Boolean present )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, ID_NOTIFY_SERVICE, present ) );
		}

		public void notifyRoam( Boolean active )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, ID_NOTIFY_ROAM, active ) );
		}

		public void notifySignal( Integer level )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, ID_NOTIFY_SIGNAL, level ) );
		}

		public void notifyBattery( Integer level )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, ID_NOTIFY_BATTERY, level ) );
		}

		public void notifyAlerting( Call call, BtHfgCallIndex callIndex )
		{
			// The call goes first and the index second, matching what Dispatcher's
			// ID_NOTIFY_ALERTING case reads.
			getSink().sinkMessage( new ParamMessage( FAMILY, this, ID_NOTIFY_ALERTING, call, callIndex ) );
		}

		public void sendCallerId( BtHfgCallIndex callIndex, BtHfgNumber number )
		{
			// Here the index goes first and the number second, while notifyAlerting puts its index
			// second.
			getSink().sinkMessage( new ParamMessage( FAMILY, this, ID_SEND_CALLER_ID, callIndex, number ) );
		}

		public void getInfo( BtHfgInfo info )
		{
			// The info object is sent as the argument for the receiver's getInfo; whether it has
			// been filled when this returns depends on how the sink delivers the message.
			getSink().sinkMessage( new ParamMessage( FAMILY, this, ID_GET_INFO, info ) );
		}

		public void doOutgoing( BtHfgEventInfo info )
		{
			// The whole headset event, with its params, goes as one parameter.
			getSink().sinkMessage( new ParamMessage( FAMILY, this, ID_DO_OUTGOING, info ) );
		}

		public void doDtmf( BtHfgEventInfo info )
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, ID_DO_DTMF, info ) );
		}

		public void doHangUp()
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, ID_DO_HANG_UP ) );
		}

		public void doAnswer()
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, ID_DO_ANSWER ) );
		}

		public void doHoldAndAccept()
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, ID_DO_HOLD_AND_ACCEPT ) );
		}

		public void doReleaseAndAccept()
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, ID_DO_RELEASE_AND_ACCEPT ) );
		}

		public void doJoin()
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, ID_DO_JOIN ) );
		}

		public void doSubscriberNumberReq()
		{
			getSink().sinkMessage( new ParamMessage( FAMILY, this, ID_DO_SUBSCRIBER_NUMBER_REQ ) );
		}
	}
}
