package cip.edge;

import cip.callui.TraceDefaults;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sys.SystemManager;
import cip.userio.InputManager;
import cip.userio.KeyAction;

/**
 * Helpers of the remote-access sign-in: tracing, the access mode, the provisioning (TFTP) server
 * and its bypass, and reading a service domain out of a scanned code.
 */
public final class EdgeUtilities
{
	/** Milliseconds between two probes of the remote-access service. */
	public static final long TIME_TO_SLEEP_BEFORE_PROBE_EDGE = 30000;

	/** True while the provisioning server is bypassed to look for the remote-access service. */
	static final String TFTP_BYPASSED = "device.settings.config.edge.tftpbypassed";
	/** True when the sign-in password is kept across restarts. */
	static final String PWD_PERSISTENT = "device.settings.config.edge.passwordpersistent";

	private static final String CLASS_NAME = "cip.edge.EdgeUtilities";

	private EdgeUtilities()
	{
	}

	public static void debug( String msg )
	{
		if( TraceDefaults.checkLevel( Level.DEBUG ) )
		{
			TraceDefaults.traceInterface.debug( CLASS_NAME, "?", msg );
		}
	}

	public static void notice( String msg )
	{
		if( TraceDefaults.checkLevel( Level.NOTICE ) )
		{
			TraceDefaults.traceInterface.notice( CLASS_NAME, "?", msg );
		}
	}

	public static void warn( String msg )
	{
		if( TraceDefaults.checkLevel( Level.WARN ) )
		{
			TraceDefaults.traceInterface.warn( CLASS_NAME, "?", msg );
		}
	}

	public static int getDeviceAccessMode()
	{
		return DeviceAccessModeProperty.getMode();
	}

	public static boolean isInHuronMode()
	{
		return getDeviceAccessMode() == DeviceAccessModeProperty.MODE_CLOUD;
	}

	public static boolean isInEdgeMode()
	{
		return getDeviceAccessMode() == DeviceAccessModeProperty.MODE_EDGE;
	}

	public static boolean isModeUnknown()
	{
		return getDeviceAccessMode() == DeviceAccessModeProperty.MODE_UNKNOWN;
	}

	/**
	 * Back to the local network: the provisioning server decides the configuration again.
	 */
	public static void changeToCUCMMode()
	{
		DeviceAccessModeProperty.setMode( DeviceAccessModeProperty.MODE_LOCAL );
		EdgeStateProperty.setState( 0 );
	}

	/**
	 * Forgets the access mode and the sign-in, as a reset of the service mode does.
	 */
	public static void resetServiceMode()
	{
		DeviceAccessModeProperty.setMode( DeviceAccessModeProperty.MODE_UNKNOWN );
		EdgeStateProperty.setState( 0 );
		HEdgeProvider.setCEErrorMsg( 0 );
	}

	/**
	 * True when a provisioning server address is set.
	 */
	public static boolean isTFTPAvailable()
	{
		return stringValue( "device.settings.network.tftpaddress1" ).length() > 0
			|| stringValue( "device.settings.network.tftpaddress2" ).length() > 0;
	}

	public static boolean isTftpBypassed()
	{
		return booleanValue( TFTP_BYPASSED );
	}

	/**
	 * Stops bypassing the provisioning server; true when it was bypassed.
	 */
	public static boolean dropByPassTftp()
	{
		if( !isTftpBypassed() )
		{
			return false;
		}
		BooleanProperty p = (BooleanProperty)SystemManager.getPropertyManager().getProperty( TFTP_BYPASSED );
		p.setValue( false );
		p.commit();
		return true;
	}

	public static boolean isEdgePWDPersistent()
	{
		return booleanValue( PWD_PERSISTENT );
	}

	public static boolean isRegistered()
	{
		return booleanValue( "device.settings.fullyregistered" );
	}

	/**
	 * The service domain in a scanned code: the value of its "domain=" field where it has one (a
	 * URL or a list of fields), else the text itself, trimmed.
	 */
	public static String parseQRCode( String code )
	{
		String text = code == null ? "" : code.trim();
		int i = text.toLowerCase().indexOf( "domain=" );
		if( i < 0 )
		{
			return text;
		}
		String value = text.substring( i + "domain=".length() );
		int end = value.length();
		for( int k = 0; k < value.length(); k++ )
		{
			char c = value.charAt( k );
			if( c == '&' || c == ';' || c == ',' || Character.isWhitespace( c ) )
			{
				end = k;
				break;
			}
		}
		return value.substring( 0, end );
	}

	/**
	 * The service domain could not be found: the phone asks for it again.
	 */
	public static void canNotParseServiceDomain()
	{
		DeviceAccessModeProperty.setMode( DeviceAccessModeProperty.MODE_UNKNOWN );
		EdgeStateProperty.setState( 0 );
	}

	/**
	 * Presses and releases the Select key, as the user would.
	 */
	public static void pressSelectKey()
	{
		InputManager input = (InputManager)SystemManager.getService( InputManager.class ).getInterface( InputManager.class );
		input.navigationKey( "select", KeyAction.DOWN );
		input.navigationKey( "select", KeyAction.UP );
	}

	private static String stringValue( String name )
	{
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		if( !pm.propertyExists( name ) )
		{
			return "";
		}
		Property p = pm.getProperty( name );
		String value = ( p instanceof StringProperty ) ? ( (StringProperty)p ).getValue() : null;
		return value == null ? "" : value.trim();
	}

	private static boolean booleanValue( String name )
	{
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		return pm.propertyExists( name ) && ( (BooleanProperty)pm.getProperty( name ) ).getValue();
	}
}
