/*
 * Abstract base for accessory devices, holding an integer ID and a long timestamp that the
 * constructor sets together through setValues. Devices order by timestamp through compareTo, so a
 * sorted list puts the smallest timestamp first.
 */
package cip.accessories;

import cip.util.TimeFormat;

import java.util.Date;

public abstract class AccessoryDevice implements Comparable{

    //The ID of a class instance
    private int deviceID;
    private long timestamp;

    public AccessoryDevice(int id, long ts) {
        setValues(id, ts);
    }

    protected void setValues(int id, long time){
        deviceID = id;
        timestamp = time;
    }

    /**
     * ID Getters
     */
    public int getDeviceID() {
        return deviceID;
    }

    public long getTimeStamp(){
        return timestamp;
    }

    /**
     * Some helper methods
     */
    protected String classToString(int classValue) {
        return DeviceConstants.classToString(classValue);
    }

    protected String statusToString(int statusValue){
        return DeviceConstants.statusToString(statusValue);
    }


    /**
     * Comparable implementing
     */
    public int compareTo(Object o){
        // Any argument that is not an AccessoryDevice throws ClassCastException, and null throws
        // NullPointerException.
        AccessoryDevice d = (AccessoryDevice)o;
        if(this.getTimeStamp() > d.getTimeStamp()){
                return 1;
        }
        // Only timestamps are compared, so devices with different IDs but equal timestamps return
        // 0; timestamps 100 against 200 give -1.
        return this.getTimeStamp() < d.getTimeStamp() ? -1 : 0;
    }


    abstract AccessoryDevice getCopy();

    abstract void setValues(AccessoryDevice _new);

    /**
     * toString implemented here
     * to be extended in child class
     */
    public String toString(){
        StringBuffer buff = new StringBuffer();
        // The ID is printed in hexadecimal, so ID 255 appears as "ff".
        buff.append("DeviceID: "+Integer.toHexString(deviceID)+"\n");
        buff.append("timestamp: "+TimeFormat.formatDateTimeString(new Date(timestamp), true)+"\n");
        return buff.toString();
    }
}
