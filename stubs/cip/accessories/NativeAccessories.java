// Stand-in for the phone's native accessory manager: the USB ports, the analog headset jack and the paired Bluetooth devices, reported through the accessory list property.
package cip.accessories;

import cip.accessories.bluetooth.jniNativeBt;
import cip.msui.JniJMSUIApi;
import cip.sys.Module;
import cip.sys.SystemManager;
import cip.userio.DeviceConsole;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The native accessory manager. It holds the plugged USB devices and the analog headset, takes the
 * paired Bluetooth devices from the Bluetooth manager, and reports them all the way the native
 * layer does: add(device) for each, then setValue(count) on the accessory list property. It reads
 * the requests the phone commits in that property (connect, disconnect, remove, delete, delete the
 * least recently connected). Device commands: "usb plug NAME [audio|storage]",
 * "usb unplug ID|NAME", "usb" (list), "headset plug|unplug".
 */
public class NativeAccessories extends Module
{
	/** USB status: attached. */
	static final int USB_ATTACHED = 1;
	/** USB status: detached (a storage device the phone removed). */
	static final int USB_DETACHED = 2;
	/** Bluetooth status: connected, disconnected, attach failed, detach failed. */
	static final int BT_CONNECTED = 8;
	static final int BT_DISCONNECTED = 9;
	static final int BT_ATTACH_FAILED = 10;
	static final int BT_DETACH_FAILED = 11;
	/** The hands-free service the manager connects a paired device with. */
	static final int HANDS_FREE = 0x111E;

	private static final Map usb = new LinkedHashMap();
	private static final Map btFailures = new LinkedHashMap();
	private static AnalogHeadsetDevice headset;
	private static int nextUsb = 0x1001;
	private static boolean attached;

	/**
	 * Registers the device commands and reports the accessories present at start.
	 */
	protected boolean onLoad()
	{
		boolean result = super.onLoad();
		DeviceConsole.register( "usb", new DeviceConsole.Command()
		{
			public String run( String[] args )
			{
				return usb( args );
			}
		} );
		DeviceConsole.register( "headset", new DeviceConsole.Command()
		{
			public String run( String[] args )
			{
				return headset( args );
			}
		} );
		attached = true;
		publish();
		return result;
	}

	/**
	 * Reports every accessory present: add(device) for each, then setValue(count).
	 */
	public static void publish()
	{
		synchronized( jniNativeBt.class )
		{
			publishNow();
		}
	}

	private static void publishNow()
	{
		if( !attached || !SystemManager.getPropertyManager().propertyExists( AccessoryListProperty.PROPERTY_NAME ) )
		{
			return;
		}
		AccessoryListProperty list = (AccessoryListProperty)SystemManager.getPropertyManager().getProperty( AccessoryListProperty.PROPERTY_NAME );
		List devices = new ArrayList( usb.values() );
		if( headset != null )
		{
			devices.add( headset );
		}
		List paired = jniNativeBt.pairedDevices();
		for( int i = 0; i < paired.size(); i++ )
		{
			BTDevice d = (BTDevice)paired.get( i );
			Integer failed = (Integer)btFailures.get( Integer.valueOf( d.getDeviceID() ) );
			if( failed != null )
			{
				d = new BTDevice( d.getDeviceID(), d.getName(), d.getDeviceClass(), failed.intValue(), d.getTimeStamp(), d.getDeviceAddr(), d.getSLID() );
			}
			devices.add( d );
		}
		for( int i = 0; i < devices.size(); i++ )
		{
			list.add( ( (AccessoryDevice)devices.get( i ) ).getCopy() );
		}
		list.setValue( devices.size() );
	}

	/**
	 * Reads a committed accessory list (the form AccessoryListProperty.writeAttributes writes)
	 * and carries out its requests.
	 */
	public static void write( byte[] attributes )
	{
		synchronized( jniNativeBt.class )
		{
			request( attributes );
		}
	}

	private static void request( byte[] attributes )
	{
		try
		{
			DataInputStream in = new DataInputStream( new ByteArrayInputStream( attributes ) );
			in.readInt();
			int[][] requests = new int[4][];
			for( int r = 0; r < requests.length; r++ )
			{
				requests[r] = new int[in.readInt()];
				for( int i = 0; i < requests[r].length; i++ )
				{
					requests[r][i] = in.readInt();
				}
			}
			boolean deleteLastConnected = in.readBoolean();
			if( requests[0].length + requests[1].length + requests[2].length + requests[3].length == 0 && !deleteLastConnected )
			{
				return;
			}
			for( int i = 0; i < requests[0].length; i++ )
			{
				connect( requests[0][i] );
			}
			for( int i = 0; i < requests[1].length; i++ )
			{
				disconnect( requests[1][i] );
			}
			for( int i = 0; i < requests[2].length; i++ )
			{
				USBDevice d = (USBDevice)usb.get( Integer.valueOf( requests[2][i] ) );
				if( d != null )
				{
					usb.put( Integer.valueOf( d.getDeviceID() ), status( d, USB_DETACHED ) );
				}
			}
			for( int i = 0; i < requests[3].length; i++ )
			{
				delete( requests[3][i] );
			}
			if( deleteLastConnected )
			{
				List paired = jniNativeBt.pairedDevices();
				if( !paired.isEmpty() )
				{
					delete( ( (BTDevice)paired.get( 0 ) ).getDeviceID() );
				}
			}
			publishNow();
		}
		catch( IOException e )
		{
			System.err.println( "NativeAccessories: unreadable accessory list: " + e );
		}
	}

	private static void connect( int id )
	{
		btFailures.remove( Integer.valueOf( id ) );
		BTDevice d = paired( id );
		if( d == null || jniNativeBt.btCreateServiceLink( id, HANDS_FREE ) < 0 )
		{
			btFailures.put( Integer.valueOf( id ), Integer.valueOf( BT_ATTACH_FAILED ) );
		}
	}

	private static void disconnect( int id )
	{
		btFailures.remove( Integer.valueOf( id ) );
		BTDevice d = paired( id );
		if( d == null || d.getSLID() == 0 || jniNativeBt.btDisconnectServiceLink( (int)d.getSLID() ) != 0 )
		{
			btFailures.put( Integer.valueOf( id ), Integer.valueOf( BT_DETACH_FAILED ) );
		}
	}

	private static void delete( int id )
	{
		btFailures.remove( Integer.valueOf( id ) );
		BTDevice d = paired( id );
		if( d != null && d.getSLID() != 0 )
		{
			jniNativeBt.btDisconnectServiceLink( (int)d.getSLID() );
		}
		jniNativeBt.btUnPair( id );
	}

	private static BTDevice paired( int id )
	{
		List paired = jniNativeBt.pairedDevices();
		for( int i = 0; i < paired.size(); i++ )
		{
			if( ( (BTDevice)paired.get( i ) ).getDeviceID() == id )
			{
				return (BTDevice)paired.get( i );
			}
		}
		return null;
	}

	private static USBDevice status( USBDevice d, int status )
	{
		return new USBDevice( d.getDeviceID(), d.getTimeStamp(), status, d.getDeviceClass(), d.getVendorID(), d.getProductID(), d.getProductName(), d.getMountPoint() );
	}

	/**
	 * usb plug NAME [audio|storage] | usb unplug ID|NAME | usb
	 */
	static String usb( String[] args )
	{
		synchronized( jniNativeBt.class )
		{
			if( args.length >= 3 && args[1].equals( "plug" ) )
			{
				boolean storage = args.length > 3 && args[3].equals( "storage" );
				int id = nextUsb++;
				USBDevice d = new USBDevice( id, System.currentTimeMillis(), USB_ATTACHED, storage ? 6 : 1, 0x0001, id,
				                             args[2], storage ? "/mnt/usb" + ( id - 0x1000 ) : null );
				usb.put( Integer.valueOf( id ), d );
				publishNow();
				return "usb device " + id + " " + args[2] + " plugged";
			}
			if( args.length >= 3 && args[1].equals( "unplug" ) )
			{
				for( Iterator i = usb.values().iterator(); i.hasNext(); )
				{
					USBDevice d = (USBDevice)i.next();
					if( args[2].equals( String.valueOf( d.getDeviceID() ) ) || args[2].equals( d.getProductName() ) )
					{
						i.remove();
						publishNow();
						return "usb device " + d.getDeviceID() + " " + d.getProductName() + " unplugged";
					}
				}
				return "no usb device " + args[2];
			}
			if( args.length == 1 )
			{
				StringBuffer b = new StringBuffer();
				for( Iterator i = usb.values().iterator(); i.hasNext(); )
				{
					USBDevice d = (USBDevice)i.next();
					b.append( d.getDeviceID() ).append( ' ' ).append( d.getProductName() ).append( ' ' )
					 .append( DeviceConstants.statusToString( d.getStatus() ) ).append( '\n' );
				}
				return b.toString().trim();
			}
			return "usage: usb plug NAME [audio|storage] | usb unplug ID|NAME | usb";
		}
	}

	/**
	 * headset plug | headset unplug
	 */
	static String headset( String[] args )
	{
		synchronized( jniNativeBt.class )
		{
			if( args.length >= 2 && args[1].equals( "plug" ) )
			{
				headset = new AnalogHeadsetDevice( 0x2001, System.currentTimeMillis() );
				publishNow();
				JniJMSUIApi.headsetJack( true );
				return "analog headset plugged";
			}
			if( args.length >= 2 && args[1].equals( "unplug" ) )
			{
				headset = null;
				publishNow();
				JniJMSUIApi.headsetJack( false );
				return "analog headset unplugged";
			}
			return "usage: headset plug|unplug";
		}
	}
}
