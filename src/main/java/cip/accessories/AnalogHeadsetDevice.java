/*
 * Holds a plugged-in analog headset as an AccessoryDevice with no fields beyond its device ID and
 * timestamp, and those two alone decide copying, updating and equality.
 */
package cip.accessories;

/**
 * The analog headset as the native accessory list reports it while it is plugged in.
 */
public class AnalogHeadsetDevice extends AccessoryDevice
{
	public AnalogHeadsetDevice( int deviceID, long timeStamp )
	{
		super( deviceID, timeStamp );
	}

	AccessoryDevice getCopy()
	{
		return new AnalogHeadsetDevice( getDeviceID(), getTimeStamp() );
	}

	void setValues( AccessoryDevice newValue )
	{
		super.setValues( newValue.getDeviceID(), newValue.getTimeStamp() );
	}

	public boolean equals( Object o )
	{
		return ( o instanceof AnalogHeadsetDevice ) && ( (AnalogHeadsetDevice)o ).getDeviceID() == getDeviceID()
			&& ( (AnalogHeadsetDevice)o ).getTimeStamp() == getTimeStamp();
	}

	/**
	 * Uses only the device ID, which equal instances share, so it agrees with equals.
	 */
	public int hashCode()
	{
		return getDeviceID();
	}

	public String toString()
	{
		return "AnalogHeadsetDevice \n" + super.toString();
	}
}
