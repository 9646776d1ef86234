// Stand-in for the phone's Bluetooth radio and its manager (native): devices in range, pairing, service links and the hands-free gateway, driven by device commands.
package cip.accessories.bluetooth;

import cip.accessories.BTDevice;
import cip.accessories.BluetoothEnabledProperty;
import cip.accessories.NativeAccessories;
import cip.sys.SystemManager;
import cip.userio.DeviceConsole;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The Bluetooth manager as the phone's Java code calls it. Devices come into range with the device
 * command "bt device NAME ADDRESS [PIN]"; a discovery reports them, pairing asks for the PIN and
 * succeeds when the reply matches the device's PIN (default 0000), a service link connects a paired
 * device. "bt hfg ..." sends a headset's hands-free commands; "bt headset" shows what the gateway
 * told the headset; "bt admin on|off" is the administrator's Bluetooth setting. Events are queued
 * and handed out by btGetEvent. The paired devices go into the accessory list (NativeAccessories).
 */
public class jniNativeBt
{
	/** Status of a pairing the device refused. */
	static final int PAIR_FAILED = 65541;
	/** Status of btPair for a device that is already paired. */
	static final int ALREADY_PAIRED = 17;

	/** A device in range. */
	static final class Device
	{
		final int id;
		final String name;
		final byte[] address;
		final String pin;
		boolean paired;
		long pairedAt;
		int link;

		Device( int id, String name, byte[] address, String pin )
		{
			this.id = id;
			this.name = name;
			this.address = address;
			this.pin = pin;
		}
	}

	private static final LinkedBlockingQueue events = new LinkedBlockingQueue();
	private static final Map devices = new LinkedHashMap();
	private static final List headsetLog = new ArrayList();
	/** The gateway's calls: index to state (0 active, 1 held, 2 dialing, 3 alerting, 4 incoming). */
	private static final Map calls = new LinkedHashMap();
	private static final Map callNumbers = new LinkedHashMap();
	private static int nextDevice = 1;
	private static int nextLink = 1;
	private static int nextCall = 1;

	static
	{
		DeviceConsole.register( "bt", new DeviceConsole.Command()
		{
			public String run( String[] args )
			{
				return command( args );
			}
		} );
	}

	/**
	 * Starts the client of the Bluetooth manager.
	 */
	public static synchronized int btClientInit( String clientName )
	{
		return 0;
	}

	/**
	 * The paired devices, oldest pairing first, as the accessory manager reports them: connected
	 * (8) while a service link is up, else disconnected (9).
	 */
	public static synchronized List pairedDevices()
	{
		List list = new ArrayList();
		for( Iterator i = devices.values().iterator(); i.hasNext(); )
		{
			Device d = (Device)i.next();
			if( d.paired )
			{
				list.add( new BTDevice( d.id, d.name, BTDevice.CLASS_HEADSET, d.link != 0 ? 8 : 9, d.pairedAt, text( d.address ), d.link ) );
			}
		}
		java.util.Collections.sort( list );
		return list;
	}

	/**
	 * Reports every device in range, then the end of the discovery after a second.
	 */
	public static synchronized int btDiscoverDevices( int seconds, boolean names )
	{
		for( Iterator i = devices.values().iterator(); i.hasNext(); )
		{
			Device d = (Device)i.next();
			BtEventInfo found = new BtEventInfo( BtEventInfo.Type.BT_EVENT_DEVICE_FOUND.getValue(), 0, d.id, d.address, d.name, 0x200404 );
			found.status_str = d.paired ? "paired" : "";
			events.add( found );
		}
		final long delay = Math.min( seconds, 1 ) * 1000L;
		new Thread( "bt-discovery" )
		{
			public void run()
			{
				try
				{
					Thread.sleep( delay );
				}
				catch( InterruptedException e )
				{
				}
				events.add( new BtEventInfo( BtEventInfo.Type.BT_EVENT_DEV_DISCOVERY_COMPLETE.getValue(), 0 ) );
			}
		}.start();
		return 0;
	}

	public static int btCancelDiscovery()
	{
		return 0;
	}

	/**
	 * Returns the next event, waiting up to half a second; null when there is none.
	 */
	public static Object btGetEvent()
	{
		try
		{
			return events.poll( 500, TimeUnit.MILLISECONDS );
		}
		catch( InterruptedException e )
		{
			return null;
		}
	}

	/**
	 * Starts pairing: the device asks for the PIN. 17 when it is already paired.
	 */
	public static synchronized int btPair( int devId )
	{
		Device d = device( devId );
		if( d == null )
		{
			return -1;
		}
		if( d.paired )
		{
			return ALREADY_PAIRED;
		}
		events.add( new BtEventInfo( BtEventInfo.Type.BT_EVENT_PIN_CODE_REQ.getValue(), 0, devId ) );
		return 0;
	}

	public static synchronized int btUnPair( int devId )
	{
		Device d = device( devId );
		if( d == null )
		{
			return -1;
		}
		d.paired = false;
		d.link = 0;
		events.add( new BtEventInfo( BtEventInfo.Type.BT_EVENT_UNPAIR_IND.getValue(), 0, devId ) );
		NativeAccessories.publish();
		return 0;
	}

	/**
	 * The PIN typed for a pairing: the device pairs when it matches its own.
	 */
	public static synchronized int btPinCodeReqReply( int devId, byte[] pin, int pinLength )
	{
		Device d = device( devId );
		if( d == null )
		{
			return -1;
		}
		String typed = new String( pin, 0, Math.min( pinLength, pin.length ) );
		d.paired = typed.equals( d.pin );
		d.pairedAt = System.currentTimeMillis();
		events.add( new BtEventInfo( BtEventInfo.Type.BT_EVENT_PAIR_IND.getValue(), d.paired ? 0 : PAIR_FAILED, devId ) );
		return 0;
	}

	/**
	 * Keeps the pairings: the accessory manager reports the paired devices.
	 */
	public static int btSaveDeviceDatabase()
	{
		NativeAccessories.publish();
		return 0;
	}

	/**
	 * Connects a service link to a device; returns the link id. The link comes up for a paired
	 * device and fails for another.
	 */
	public static synchronized int btCreateServiceLink( int devId, int service )
	{
		Device d = device( devId );
		if( d == null )
		{
			return -1;
		}
		int link = nextLink++;
		if( d.paired )
		{
			d.link = link;
		}
		events.add( new BtEventInfo( BtEventInfo.Type.BT_EVENT_SVC_LINK_CONNECT_IND.getValue(), d.paired ? 0 : 1, devId, service, link ) );
		NativeAccessories.publish();
		return link;
	}

	public static synchronized int btDisconnectServiceLink( int linkId )
	{
		for( Iterator i = devices.values().iterator(); i.hasNext(); )
		{
			Device d = (Device)i.next();
			if( d.link == linkId && linkId != 0 )
			{
				d.link = 0;
				events.add( new BtEventInfo( BtEventInfo.Type.BT_EVENT_SVC_LINK_DISCONNECT_IND.getValue(), 0, d.id, 0, linkId ) );
				NativeAccessories.publish();
				return 0;
			}
		}
		return -1;
	}

	// ---- hands-free gateway: what the phone tells the headset

	public static synchronized int btHfgNotifyIncoming( BtHfgNumber number, BtHfgCallIndex callIndex )
	{
		return newCall( 4, number, callIndex, "incoming" );
	}

	public static synchronized int btHfgNotifyDialing( BtHfgNumber number, BtHfgCallIndex callIndex )
	{
		return newCall( 2, number, callIndex, "dialing" );
	}

	public static int btHfgNotifyAlerting( int callIndex )
	{
		return setCall( callIndex, 3, "alerting" );
	}

	public static int btHfgNotifyActive( int callIndex )
	{
		return setCall( callIndex, 0, "active" );
	}

	public static int btHfgNotifyHold( int callIndex )
	{
		return setCall( callIndex, 1, "held" );
	}

	public static synchronized int btHfgNotifyHangup( int callIndex )
	{
		if( calls.remove( Integer.valueOf( callIndex ) ) == null )
		{
			return -1;
		}
		callNumbers.remove( Integer.valueOf( callIndex ) );
		log( "call " + callIndex + " ended" );
		return 0;
	}

	public static synchronized int btHfgNotifyJoin( int callIndex )
	{
		for( Iterator i = calls.keySet().iterator(); i.hasNext(); )
		{
			calls.put( i.next(), Integer.valueOf( 0 ) );
		}
		log( "calls joined" );
		return 0;
	}

	public static synchronized int btHfgNotifyReleaseAndAccept( int released, int accepted )
	{
		btHfgNotifyHangup( released );
		return setCall( accepted, 0, "active" );
	}

	public static synchronized int btHfgNotifyHoldAndAccept( int held, int accepted )
	{
		setCall( held, 1, "held" );
		return setCall( accepted, 0, "active" );
	}

	public static synchronized int btHfgSendCallerId( int callIndex, BtHfgNumber number )
	{
		log( "caller id " + number.getNumber() + " for call " + callIndex );
		return 0;
	}

	public static synchronized int btHfgSendSubscriberNumber( BtHfgSubscriberNumber number )
	{
		log( "subscriber number " + number.getNumber() );
		return 0;
	}

	public static synchronized int btHfgSendOk()
	{
		log( "OK" );
		return 0;
	}

	public static synchronized int btHfgSendError( int cme )
	{
		log( "ERROR " + cme );
		return 0;
	}

	public static synchronized int btHfgNotifyService( Boolean present )
	{
		log( "service " + ( present.booleanValue() ? 1 : 0 ) );
		return 0;
	}

	public static synchronized int btHfgNotifyRoam( Boolean active )
	{
		log( "roam " + ( active.booleanValue() ? 1 : 0 ) );
		return 0;
	}

	public static synchronized int btHfgNotifySignal( Integer level )
	{
		log( "signal " + level );
		return 0;
	}

	public static synchronized int btHfgNotifyBattery( Integer level )
	{
		log( "battery " + level );
		return 0;
	}

	public static synchronized int btHfgGetCallInfo( int callIndex, BtHfgCallInfo info )
	{
		Integer state = (Integer)calls.get( Integer.valueOf( callIndex ) );
		if( state == null )
		{
			return -1;
		}
		info.state = state.intValue();
		info.incoming = state.intValue() == 4;
		info.number = (String)callNumbers.get( Integer.valueOf( callIndex ) );
		return 0;
	}

	/**
	 * Fills in the hands-free indicators from the gateway's calls.
	 */
	public static synchronized int btHfgGetInfo( BtHfgInfo info )
	{
		boolean active = false;
		int held = 0;
		int setup = 0;
		for( Iterator i = calls.values().iterator(); i.hasNext(); )
		{
			int state = ( (Integer)i.next() ).intValue();
			if( state == 0 )
			{
				active = true;
			}
			else if( state == 1 )
			{
				held++;
			}
			else if( state == 4 )
			{
				setup = 1;
			}
			else if( setup == 0 )
			{
				setup = state;
			}
		}
		info.call = active ? 1 : 0;
		info.callHeld = held == 0 ? 0 : ( active ? 1 : 2 );
		info.callSetup = setup;
		info.inbandRingTone = false;
		return 0;
	}

	public static synchronized int btHfgResetAllCalls()
	{
		calls.clear();
		callNumbers.clear();
		log( "calls reset" );
		return 0;
	}

	// ---- the device command

	/**
	 * bt device NAME ADDRESS [PIN] | bt devices | bt admin on|off | bt audio on|off |
	 * bt hfg answer|hangup|redial|hold|release|join|number|dial NUMBER|memory N|dtmf D | bt headset
	 */
	static String command( String[] args )
	{
		if( args.length >= 4 && args[1].equals( "device" ) )
		{
			synchronized( jniNativeBt.class )
			{
				Device d = new Device( nextDevice++, args[2], address( args[3] ), args.length > 4 ? args[4] : "0000" );
				devices.put( Integer.valueOf( d.id ), d );
				return "device " + d.id + " " + d.name + " in range";
			}
		}
		if( args.length >= 2 && args[1].equals( "devices" ) )
		{
			StringBuffer b = new StringBuffer();
			synchronized( jniNativeBt.class )
			{
				for( Iterator i = devices.values().iterator(); i.hasNext(); )
				{
					Device d = (Device)i.next();
					b.append( d.id ).append( ' ' ).append( d.name ).append( d.paired ? " paired" : "" ).append( d.link != 0 ? " connected" : "" ).append( '\n' );
				}
			}
			return b.toString().trim();
		}
		if( args.length >= 3 && args[1].equals( "admin" ) )
		{
			BluetoothEnabledProperty p = (BluetoothEnabledProperty)SystemManager.getPropertyManager().getProperty( BluetoothEnabledProperty.PROPERTY_NAME );
			p.setAdminEnabled( args[2].equals( "on" ) );
			p.commitPropertyAndNotify();
			return "bluetooth allowed by the administrator: " + args[2];
		}
		if( args.length >= 3 && args[1].equals( "audio" ) )
		{
			int type = args[2].equals( "on" ) ? BtEventInfo.Type.BT_EVENT_AUDIO_CONNECTED.getValue() : BtEventInfo.Type.BT_EVENT_AUDIO_DISCONNECTED.getValue();
			events.add( new BtEventInfo( type, 0 ) );
			return "audio " + args[2];
		}
		if( args.length >= 2 && args[1].equals( "headset" ) )
		{
			synchronized( jniNativeBt.class )
			{
				String text = String.join( "\n", headsetLog );
				headsetLog.clear();
				return text;
			}
		}
		if( args.length >= 3 && args[1].equals( "hfg" ) )
		{
			BtHfgEventInfo event = hfgEvent( args );
			if( event == null )
			{
				return "usage: bt hfg answer|hangup|redial|hold|release|join|number|dial NUMBER|memory N|dtmf D";
			}
			events.add( event );
			return "headset: " + args[2];
		}
		return "usage: bt device NAME ADDRESS [PIN] | bt devices | bt admin on|off | bt audio on|off | bt hfg COMMAND | bt headset";
	}

	private static BtHfgEventInfo hfgEvent( String[] args )
	{
		String c = args[2];
		String arg = args.length > 3 ? args[3] : null;
		if( c.equals( "answer" ) )
		{
			return new BtHfgEventInfo( 0, BtHfgEventInfo.Type.BT_HFG_EVENT_ANSWER, null );
		}
		if( c.equals( "hangup" ) )
		{
			return new BtHfgEventInfo( 0, BtHfgEventInfo.Type.BT_HFG_EVENT_HANGUP, null );
		}
		if( c.equals( "hold" ) )
		{
			return new BtHfgEventInfo( 0, BtHfgEventInfo.Type.BT_HFG_EVENT_HOLD_AND_ACCEPT, null );
		}
		if( c.equals( "release" ) )
		{
			return new BtHfgEventInfo( 0, BtHfgEventInfo.Type.BT_HFG_EVENT_RELEASE_AND_ACCEPT, null );
		}
		if( c.equals( "join" ) )
		{
			return new BtHfgEventInfo( 0, BtHfgEventInfo.Type.BT_HFG_EVENT_JOIN, null );
		}
		if( c.equals( "number" ) )
		{
			return new BtHfgEventInfo( 0, BtHfgEventInfo.Type.BT_HFG_EVENT_SUBSCRIBER_NUMBER_REQ, null );
		}
		if( c.equals( "redial" ) )
		{
			return new BtHfgEventInfo( 0, BtHfgEventInfo.Type.BT_HFG_EVENT_OUTGOING,
				new BtHfgEventInfo.BtHfgEventParamOutgoing( BtHfgEventInfo.BtHfgEventParamOutgoing.Action.BT_HFG_EVENT_OUTGOING_REDIAL, 0, null ) );
		}
		if( c.equals( "dial" ) && arg != null )
		{
			return new BtHfgEventInfo( 0, BtHfgEventInfo.Type.BT_HFG_EVENT_OUTGOING,
				new BtHfgEventInfo.BtHfgEventParamOutgoing( BtHfgEventInfo.BtHfgEventParamOutgoing.Action.BT_HFG_EVENT_OUTGOING_DIAL_NUMBER, 0, arg.toCharArray() ) );
		}
		if( c.equals( "memory" ) && arg != null )
		{
			return new BtHfgEventInfo( 0, BtHfgEventInfo.Type.BT_HFG_EVENT_OUTGOING,
				new BtHfgEventInfo.BtHfgEventParamOutgoing( BtHfgEventInfo.BtHfgEventParamOutgoing.Action.BT_HFG_EVENT_OUTGOING_MEMORY_DIAL, Integer.parseInt( arg ), null ) );
		}
		if( c.equals( "dtmf" ) && arg != null )
		{
			return new BtHfgEventInfo( 0, BtHfgEventInfo.Type.BT_HFG_EVENT_DTMF, new BtHfgEventInfo.BtHfgEventParamDTMF( arg.charAt( 0 ) ) );
		}
		return null;
	}

	private static Device device( int devId )
	{
		return (Device)devices.get( Integer.valueOf( devId ) );
	}

	/**
	 * "00:11:22:33:44:55" as six bytes.
	 */
	private static byte[] address( String text )
	{
		String[] parts = text.split( ":" );
		byte[] bytes = new byte[parts.length];
		for( int i = 0; i < parts.length; i++ )
		{
			bytes[i] = (byte)Integer.parseInt( parts[i], 16 );
		}
		return bytes;
	}

	/**
	 * Six bytes as "00:11:22:33:44:55".
	 */
	private static String text( byte[] address )
	{
		StringBuffer b = new StringBuffer();
		for( int i = 0; i < address.length; i++ )
		{
			b.append( i == 0 ? "" : ":" ).append( String.format( "%02X", Integer.valueOf( address[i] & 0xff ) ) );
		}
		return b.toString();
	}

	private static int newCall( int state, BtHfgNumber number, BtHfgCallIndex callIndex, String what )
	{
		int index = nextCall++;
		callIndex.set( index );
		calls.put( Integer.valueOf( index ), Integer.valueOf( state ) );
		callNumbers.put( Integer.valueOf( index ), number.getNumber() );
		log( "call " + index + " " + what + " " + number.getNumber() );
		return 0;
	}

	private static synchronized int setCall( int callIndex, int state, String what )
	{
		if( !calls.containsKey( Integer.valueOf( callIndex ) ) )
		{
			return -1;
		}
		calls.put( Integer.valueOf( callIndex ), Integer.valueOf( state ) );
		log( "call " + callIndex + " " + what );
		return 0;
	}

	private static void log( String line )
	{
		headsetLog.add( line );
	}
}
