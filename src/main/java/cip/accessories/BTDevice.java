package cip.accessories;

/**
 * Bluetooth accessory device, holding its name, class, status, address
 * and sllib id.
 */
public class BTDevice extends AccessoryDevice {
	
    //defined constants that correspond to Bluetooth device class value
    public static final int CLASS_HEADSET = 0x22;
    public static final int CLASS_KEYBOARD = 0x23;
    public static final int CLASS_MOUSE = 0x24;

    private String name;
    private int    deviceClass;
    private int    deviceStatus;

    /** Bluetooth mac address */
    private String addr;
    
    // sllib id assigned to a device to index sllib functions.
    private long slID;
	
    /**
     * Create a BT Device from the given device information
     *
     * @param deviceID id that identifies the Bluetooth device
     * @param name Bluetooth name of the device
     * @param deviceClass class of the device
     * @param deviceStatus current status of the device
     * @param timeStamp a long representing time passed
     * @param addr Bluetooth mac address
     * @param slID sllib id of the device
     */
    public BTDevice(int deviceID, String name,
                    int deviceClass, int deviceStatus,
                    long timeStamp, String addr, long slID) {
        super(deviceID, timeStamp);
        this.name = name;
        this.deviceClass = deviceClass;
        this.deviceStatus = deviceStatus;
        this.addr = addr;
        this.slID = slID;
    }

    /**
     * Copy used by getCopy. The new String calls give the copy its own String objects and throw
     * NullPointerException if the source name or address is null.
     */
    protected BTDevice(BTDevice btDevice) {
        super(btDevice.getDeviceID(), btDevice.getTimeStamp());
        this.name = new String(btDevice.getName());
        this.deviceClass = btDevice.getDeviceClass();
        this.deviceStatus = btDevice.getDeviceStatus();
        this.addr = new String(btDevice.getDeviceAddr());
        this.slID = btDevice.getSLID();
    }

    /**
     * Takes every field from newValue, which must be a BTDevice. Any other AccessoryDevice fails
     * with ClassCastException at the first cast, after the id and time stamp have already been
     * set.
     */
    void setValues(AccessoryDevice newValue) {
        super.setValues(newValue.getDeviceID(), newValue.getTimeStamp());
        this.deviceClass = ((BTDevice)newValue).getDeviceClass();
        this.deviceStatus = ((BTDevice)newValue).getDeviceStatus();
        this.name = ((BTDevice)newValue).getName();
        this.addr= ((BTDevice)newValue).getDeviceAddr();
        this.slID = ((BTDevice)newValue).getSLID();
    }

    public String getName() {
        return name;
    }

    public int getDeviceClass() {
        return deviceClass;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public String getDeviceAddr() {
        return this.addr;
    }
    
    public long getSLID() {
        return this.slID;
    }
    
    /**
     * Returns a separate BTDevice built by the copy constructor, so a later setValues on this
     * object does not change the copy.
     */
    AccessoryDevice getCopy() {
        return (new BTDevice(this));
    }

    /**
     * Equal only when all seven fields match, including the time stamp and sllib id. A null name
     * or address in this object throws NullPointerException.
     */
    public boolean equals(Object o) {
        if (o instanceof BTDevice) {
            BTDevice tmpBtDevice = (BTDevice)o;
            if ((this.getDeviceID() == tmpBtDevice.getDeviceID()) &&
                (this.getTimeStamp() == tmpBtDevice.getTimeStamp()) &&
                (this.name.equals(tmpBtDevice.getName())) &&
                (this.deviceClass == tmpBtDevice.getDeviceClass()) &&
                (this.deviceStatus == tmpBtDevice.getDeviceStatus()) &&
                (this.addr.equals(tmpBtDevice.getDeviceAddr())) &&
                (this.slID == tmpBtDevice.getSLID())) {
                return true;
            }
        }

        return false;
    }
    
    /**
     * String representation of the Bluetooth device.
     * @return String representation of the accessory device
     */
    public String toString() {
        StringBuffer strBuf = new StringBuffer();

        strBuf.append("BTDevice \n");
        strBuf.append(super.toString() + "\n");
        strBuf.append("name: " + name + "\n");
        strBuf.append("deviceClass: " + classToString(deviceClass) + "\n");
        strBuf.append("deviceStatus: " + statusToString(deviceStatus) + "\n");
        strBuf.append("Addr: " + addr + "\n");
        strBuf.append("slID: " + slID + "\n");

        return strBuf.toString();
    }
}
