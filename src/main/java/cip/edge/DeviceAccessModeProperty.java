package cip.edge;

import cip.props.IntegerProperty;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;

/**
 * How the phone reaches its call-control service: 0 not known yet, 1 on the local network through
 * the provisioning (TFTP) server, 2 remotely through the sign-in gateway, 3 through a cloud service
 * activated by code. Persistent.
 */
public class DeviceAccessModeProperty extends IntegerProperty
{
	public static final String PROPERTY_NAME = "device.settings.config.edge.deviceaccessmode";

	public static final int MODE_UNKNOWN = 0;
	public static final int MODE_LOCAL = 1;
	public static final int MODE_EDGE = 2;
	public static final int MODE_CLOUD = 3;

	private static final String[] NAMES = { "unknown", "local", "remote", "cloud" };

	public DeviceAccessModeProperty()
	{
		super( MODE_UNKNOWN );
	}

	static synchronized DeviceAccessModeProperty getInstance()
	{
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		if( !pm.propertyExists( PROPERTY_NAME ) )
		{
			pm.addProperty( new DeviceAccessModeProperty(), PROPERTY_NAME, true );
		}
		return (DeviceAccessModeProperty)pm.getProperty( PROPERTY_NAME );
	}

	public static int getMode()
	{
		return getInstance().getValue();
	}

	static void setMode( int mode )
	{
		DeviceAccessModeProperty p = getInstance();
		p.setValue( mode );
		p.commit();
	}

	/**
	 * Name of a mode; with withNumber the number follows in brackets.
	 */
	public static String deviceAccessModeToString( int mode, boolean withNumber )
	{
		String name = ( mode >= 0 && mode < NAMES.length ) ? NAMES[mode] : "unknown";
		return withNumber ? name + " (" + mode + ")" : name;
	}
}
