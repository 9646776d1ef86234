package cip.sec;

/**
 * The 802.1x authentication state the native security layer reports: mode (1 disabled, 2
 * enabled), length of the stored shared secret, the device id used as the EAP identity and the
 * EAP authentication setting.
 */
public final class DeviceAuthStateObject
{
	private final int mode;
	private final int secretLength;
	private final String deviceId;
	private final int eapAuthentication;

	public DeviceAuthStateObject( int mode, int secretLength, String deviceId, int eapAuthentication )
	{
		this.mode = mode;
		this.secretLength = secretLength;
		this.deviceId = deviceId;
		this.eapAuthentication = eapAuthentication;
	}

	/** 1 = authentication disabled, 2 = enabled. */
	public int getMode()
	{
		return mode;
	}

	/** Number of characters of the stored shared secret; 0 when none is stored. */
	public int getSecretLength()
	{
		return secretLength;
	}

	/** The identity the phone authenticates with. */
	public String getDeviceId()
	{
		return deviceId;
	}

	/** The EAP authentication setting the state was read with. */
	public int getEapAuthentication()
	{
		return eapAuthentication;
	}
}
