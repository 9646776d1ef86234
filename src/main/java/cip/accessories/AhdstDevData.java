package cip.accessories;

import cip.app.Feature;
import cip.go4.Features;
import cip.l10n.PhraseTags;

/**
 * AhdstDevData represents the object which use for adding data for Analog Headset Devices.
 * The following options will be displayed Analog Headset device option:
 *   Exit, Details
 */
public class AhdstDevData extends AccDevData {
	
	private static AhdstDevData instance;
	private static AnalogHeadsetDevice device;
    private static Feature[] genCFList = new Feature[3];
    public static int state;
    
    private AhdstDevData() {

    	genCFList[0] = Features.createApplicationFeature(Features.EXIT, 0);
    	genCFList[1] = Features.createApplicationFeature(Features.DETAILS, 0);
    }

    /**
     * The device is fixed by the first call. Later calls return the same instance and ignore their
     * argument.
     */
    public static AhdstDevData getInstance(AnalogHeadsetDevice d){
		if (instance == null) {
			instance = new AhdstDevData();
			device = d;
		}
		return instance;
	}

	public String getName() {
		return PhraseTags.getPhraseText(1265);
	}

	/**
	 * Reads the device captured by the first getInstance call.
	 */
	public int getDeviceId() {
		return device.getDeviceID();
	}
	
	public int getDeviceType() {
		return AccessoryListProperty.DEVICE_ANALOG_HEADSET;
	}

	public Feature[] getFeatures() {

		return genCFList;
	}
	
	/**
	 * return true if this device is a headset
	 */
	public boolean isHeadset(){
		return true;
	}
	
	
	public String getMac(){
		return "";
	}

	
	/**
	 * state is static, so the value is shared by every caller of getState.
	 */
	public void setState(int state) {
		this.state = state;
	}
	
	/**
	 * Analog device cant attach to other device. The Analog device returns a false status
	 */
	public boolean update(AccessoryDevice accessoryDevice) {
		return false;
	}

	public int getState() {
		return state;
	}
}
