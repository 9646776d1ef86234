/*
 * Integer property under a fixed name whose three constants give Bluetooth connection states: idle
 * 0, paired 1, connected 2.
 */
package cip.accessories;

import cip.props.IntegerProperty;

public class BluetoothConnectionProperty extends IntegerProperty {
	
	public static String PROPERTY_NAME = "device.bluetooth.connection.state";
	public static final int BT_IDLE = 0;
	public static final int BT_PAIRED = 1;
	public static final int BT_CONNECTED = 2;
	
	public BluetoothConnectionProperty( int default_val ) {
		super(default_val);

	}
}
