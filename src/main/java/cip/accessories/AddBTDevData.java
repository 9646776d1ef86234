package cip.accessories;

import cip.app.Feature;
import cip.go4.Features;
import cip.l10n.PhraseTags;

/**
 * AddBTDevData represents the Add Bluetooth device 
 * The following options will be displayed for Add Bluetooth device option:
 *   Exit <br>
 * 
 */

public class AddBTDevData extends AccDevData{


    /**
     * Lazily created single instance; the constructor fills the shared feature array when it first
     * runs.
     */
    private static AddBTDevData instance = null;
    private static Feature[] addBtFList = new Feature[2];
    /**
     * The same value serves as both the device type and the device ID of this entry.
     */
    public static  int  AddBTDevType = 100 ;
    public static int state;
   
    
    private AddBTDevData() {
    	
    	addBtFList[0] = Features.createApplicationFeature(Features.EXIT, 0);
    	
    }
    
    /**
     * Return an instance of AddBTDevData
     * @return  instance 
     */
	public static AddBTDevData getInstance() {
		if (instance == null) {
			instance = new AddBTDevData();
		}
		return instance;
	}

	/**
	 * return Add Bluetooth Device string
	 * @return name - Add Bluetooth Device
	 */
	public String getName() {
	
		return PhraseTags.getPhraseText(1267);
	}

	/**
	 * Get the device type ID
	 * @return DeviceType
	 */
	public int getDeviceType() {
		return AddBTDevType;
	}

	/**
	 * set the device state
	 * @param state
	 */
	public void setState(int state) {
		// state is static, so this sets the value every AddBTDevData returns.
		this.state = state;
	}

	/**
	 * Get the list of features supported for Add Bluetooth device.
	 * @return the array of supported features
	*/
	public Feature[] getFeatures() {
		return addBtFList;
	}
	
	public boolean isAddBTBtn() {
		return true;
	}
	
	/**
	 * Nothing to update for the Add Bluetooth entry.
	 */
	public boolean update(AccessoryDevice accessoryDevice) {
		return false;
	}
	
	
	public int getDeviceId() {
		return AddBTDevType;
	}
	
	public int getState() {
		return state;
	}

}
