// Stand-in for the phone's native device information table; reports this machine.
package cip.props;

import java.net.InetAddress;
import java.net.NetworkInterface;

/**
 * Device information: host name, MAC address, IP address, operating system, its version, the
 * Java version, the model number property, and the time the program started.
 */
public class NativeDevInfoProperty extends NativeStatistics
{
	private static final String[] TAGS =
		{ "HostName", "MACAddress", "IPAddress", "OSName", "OSVersion", "JavaVersion", "ModelNumber", "StartTime" };

	private static final long START = System.currentTimeMillis();

	/**
	 * Creates the table and reads it.
	 */
	public NativeDevInfoProperty()
	{
		super( "DeviceInformation", TAGS );
		update();
	}

	public void update()
	{
		String host = "";
		String ip = "";
		String mac = "";
		try
		{
			InetAddress local = InetAddress.getLocalHost();
			host = local.getHostName();
			ip = local.getHostAddress();
			String ifName = firstInterface();
			NetworkInterface ni = ifName == null ? null : NetworkInterface.getByName( ifName );
			byte[] hw = ni == null ? null : ni.getHardwareAddress();
			StringBuffer sb = new StringBuffer();
			for( int i = 0; hw != null && i < hw.length; i++ )
			{
				sb.append( Character.toUpperCase( Character.forDigit( ( hw[i] >> 4 ) & 15, 16 ) ) );
				sb.append( Character.toUpperCase( Character.forDigit( hw[i] & 15, 16 ) ) );
			}
			mac = sb.toString();
		}
		catch( Exception e )
		{
			// left empty
		}
		put( 0, host );
		put( 1, mac );
		put( 2, ip );
		put( 3, System.getProperty( "os.name" ) );
		put( 4, System.getProperty( "os.version" ) );
		put( 5, System.getProperty( "java.version" ) );
		PropertyManagerServices pm = PropertyManagerServices.getInstance();
		put( 6, pm != null && pm.propertyExists( "device.settings.modelnumber" )
			? pm.getProperty( "device.settings.modelnumber" ).toString() : "" );
		put( 7, new java.util.Date( START ).toString() );
	}
}
