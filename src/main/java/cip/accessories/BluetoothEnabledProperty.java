/*
 * Keeps a Bluetooth enable setting as two flags, user and admin, held in a BitSet and persisted as
 * one int from 0 to 3, user adding 1 and admin adding 2. setValue splits an int into both bits and
 * stores it. The per-flag setters change one bit, rebuild the int with calculateValue and send it
 * back through setValue. Bluetooth counts as enabled only when both flags are set.
 */
package cip.accessories;

import cip.props.IntegerProperty;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.EOFException;
import java.io.IOException;
import java.util.BitSet;

/**
 * Bluetooth enabled setting, kept as a user bit and an admin bit.
 */
public class BluetoothEnabledProperty extends IntegerProperty {
	public static final String PROPERTY_NAME = "device.settings.accessories.bluetooth";
	
	private static final int USER_BIT  = 0x00;
	private static final int ADMIN_BIT = 0x01;
	private static final int MAX_VALUE = 0x03;

	public static final int USER_AND_ADMIN_ENABLED = 0x03;
	public static final int USER_ONLY_ENABLED     = 0x01;
	public static final int ADMIN_ONLY_ENABLED     = 0x02;
	public static final int DISABLED          = 0x00;

	private BitSet bitset;
	
	public BluetoothEnabledProperty() {
		bitset = new BitSet();
		setValue(DISABLED);
	}
	
	public boolean setValue(int value) {
		// Values outside 0 to 3, such as 4 or -1, return false and leave both bits unchanged.
		boolean retVal = (value >= 0x00) & (value <= MAX_VALUE);
		if (retVal) {
			bitset.set(USER_BIT,  (value & 0x01) == 0x01);
			bitset.set(ADMIN_BIT, (value & 0x02) == 0x02);
			retVal = this.setPersistentValue(new Integer(value));
		}
		return retVal;
	}
	
	private int calculateValue() {
		int retVal = 0;
		
		retVal += (bitset.get(USER_BIT))  ? 0x01 : 0x00;
		retVal += (bitset.get(ADMIN_BIT)) ? 0x02 : 0x00;
		
		return retVal;
		
	}
	
	public void setUserEnabled(boolean enabled) {
		bitset.set(USER_BIT, enabled);
		// With admin already set, enabling user gives 2 + 1 = 3, stored as USER_AND_ADMIN_ENABLED.
		setValue(calculateValue());
	}

	public void setAdminEnabled(boolean enabled) {
		bitset.set(ADMIN_BIT, enabled);
		setValue(calculateValue());
	}
	
	public boolean getUserEnabled() {
		return bitset.get(USER_BIT);
	}
	
	public boolean getAdminEnabled() {
		return bitset.get(ADMIN_BIT);
	}
	
	public boolean getEnabled() {
		return getUserEnabled() && getAdminEnabled();
	}
	
	public void readAttributes(DataInput di) throws EOFException, IOException {
		// An out-of-range int from the stream is rejected by setValue, so the previous bits
		// remain.
		setValue(di.readInt());
	}

	public void writeAttributes(DataOutput dos) throws IOException {
		dos.writeInt(this.getValue());

	}
}
