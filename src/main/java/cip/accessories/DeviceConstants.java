package cip.accessories;

/**
 * Names of the device class and status codes the native accessory list reports.
 */
public final class DeviceConstants
{
	private DeviceConstants()
	{
	}

	/**
	 * Name of a device class: USB audio (1) and storage (6), Bluetooth headset, keyboard and mouse.
	 */
	public static String classToString( int classValue )
	{
		switch( classValue )
		{
			case 1:
				return "Audio";
			case 6:
				return "Storage";
			case BTDevice.CLASS_HEADSET:
				return "Headset";
			case BTDevice.CLASS_KEYBOARD:
				return "Keyboard";
			case BTDevice.CLASS_MOUSE:
				return "Mouse";
			default:
				return "0x" + Integer.toHexString( classValue );
		}
	}

	/**
	 * Name of a device status: USB attached (1, 3), detached (2, 7, 17), not present (19);
	 * Bluetooth connected (8), disconnected (9), attach failed (10), detach failed (11).
	 */
	public static String statusToString( int statusValue )
	{
		switch( statusValue )
		{
			case 1:
			case 3:
				return "Attached";
			case 2:
			case 7:
			case 17:
				return "Detached";
			case 8:
				return "Connected";
			case 9:
				return "Disconnected";
			case 10:
				return "Attach failed";
			case 11:
				return "Detach failed";
			case 19:
				return "Not present";
			default:
				return String.valueOf( statusValue );
		}
	}
}
