// Stand-in for the native SIP call-control stack's device information.
package cip.sipcc;

/**
 * The information of the phone's call-control device: the mode of its call server (0 a full
 * call manager, 1 a fallback router) and whether a small-office server conferences back to back.
 */
public final class NativeCCAPIDeviceInfoJni
{
	private NativeCCAPIDeviceInfoJni()
	{
	}

	/** Returns the mode of the call server: 0 call manager, 1 fallback router. */
	public static int CCAPIDeviceInfogetCUCMMode(int deviceInfo)
	{
		return 0;
	}

	/** Returns 1 when a small-office server joins conferences back to back, else 0. */
	public static int CCAPIDeviceInfogetCMEB2BConfEnabled(int deviceInfo)
	{
		return 0;
	}
}
