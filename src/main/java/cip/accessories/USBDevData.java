package cip.accessories;

import cip.app.Feature;
import cip.go4.Features;
import cip.l10n.PhraseTags;

/**
 * USBDevData represents a USB accessory in the accessory list.
 * This class is mainly for getting/outputing the information associated
 * with the USBDevice.
 * @see USBDevice
 */
public class USBDevData extends AccDevData {
	
    protected USBDevice device;
    private boolean isRemoved = false;
    private boolean isHeadset = false;    
    protected  boolean isCamera = false;
    protected boolean isBuiltInCamera = false;
    protected boolean isKEM = false;
    protected boolean isActive = false;
    
    private static final int CISCO_KEM_VID  = 0x0698;
    private static final int CISCO_KHUB_VID = 0x04B4;
    protected static final int CISCO_VID    = 0x05A6;
    private static final int KEM_PID        = 0xE8E9;
    private static final int KEM_TMP_PID    = 0x000C;
    protected static final int SECACE_PID   = 0x000B;
    private static final int KEM_HUB_PID    = 0x6560;
    
    protected static final int HURRICANE_CAMERA_PID = 0x10;
    
    /**
     * Shared by every instance and returned as is by getFeatures, so changing an element changes
     * it for all devices.
     */
    private static Feature[] usbHeadsetFList = new Feature[2];
    private static Feature[] usbMSFList = new Feature[3];
    
    //This is used to preserve any usb state
    public static int state; 
    
	static {
		//Lists of features offered for the device; see getFeatures below
		usbHeadsetFList[0] = Features.createApplicationFeature(Features.EXIT,0);
		usbHeadsetFList[1] = Features.createApplicationFeature(Features.DETAILS,0);		
	
		usbMSFList[0] = Features.createApplicationFeature(Features.EXIT,0);
		usbMSFList[1] = Features.createApplicationFeature(Features.DETAILS,0);		
		usbMSFList[2] = Features.createApplicationFeature(Features.REMOVE,0);	
	}
    
    /**
     * Constructor requires a USBDevice object, which means you cannot create a default
     * USBDevice with out it.
     * @param newDevice USBDevice instance
     */    
    public USBDevData(USBDevice newDevice) {
    	super();
        this.device = newDevice;
        // KEM hubs and KEMs get no status handling here
        if ((device.getVendorID() == CISCO_KHUB_VID && device.getProductID() == KEM_HUB_PID) ||
        	isKEM(newDevice))
        {
        	
        	// Returning here leaves isHeadset and isActive false and shows no toast.
        	return;
        }

        // device class 1 is audio
        if (device.getDeviceClass() == 1) {
			isHeadset = true;
		}  
        updateStatus(newDevice);        
    }   

    /**
     * Updates the accessory list with the device information. A removal toast is only
     * generated for a device that has been removed.
     * @param newDevice The new <code>USBDevice</code> to set
     */  
	@Override
    public boolean update(AccessoryDevice newDevice) {
		int oldStatus = device.getStatus();		
		// The new device object is kept even when its status is unchanged.
		device = (USBDevice) newDevice;
		
		//When the status of the device does not change, there's nothing to do
		if (oldStatus == device.getStatus()) {
			return false;
		}
		boolean statusChange = false;
		//A removed device that is now unmounted or gone gets the removal toast
		if ((device.getStatus() == 2 ||
				device.getStatus() == 4 ||
				device.getStatus() == 7 ||
				device.getStatus() == 5 ||
				device.getStatus() == 6 ||
				device.getStatus() == 12) && isRemoved)		
		{
			// A device the user removed returns true here without calling updateStatus.
			String[] msgArray = { PhraseTags.getPhraseText(1273) + " " + this.getName(), 
					PhraseTags.getPhraseText(1276)};
			AccessoryData.genToast(PhraseTags.getPhraseText(1272), msgArray);
			AccessoryData.genToast(this.getName(), false );
			isActive = false;
			return true;
		} else {
			// The left operand is read before updateStatus runs, so this compares the old active
			// state with the new one.
			if (isActive != updateStatus(this.device)) {
				statusChange = true;
			}			
		}
		
		return statusChange;
    }
	

	public boolean isDeviceRemoved() {
		return isRemoved;
	}
	
	/**
	 * Indicates if this USB device is a cisco usb camera.
	 * @return <CODE>true</CODE> if this USB device is a cisco usb camera. <CODE>false</CODE>
	 * indicates otherwise.
	 */
	public boolean isCiscoCamera() {
		return isCamera;
	}
	
	/**
	 * Indicates if this is a built-in camera.
	 * @return <CODE>true</CODE> if this USB device is a built-in camera. <CODE>false</CODE>
	 * indicates otherwise.
	 */
	public boolean isBuiltInCamera() {
		return isBuiltInCamera;
	}
	
	/**
	 * Indicates if this USB device is a Cisco KEM.
	 * @return <CODE>true</CODE> if this USB device is an cisco KEM. <CODE>false</CODE>
	 * indicates otherwise.
	 */
	public boolean isCiscoKEM() {
		return isKEM;
	}
	
	/**
	 * Indicates if this USB device is active.
	 * @return <CODE>true</CODE> indicates that this USB device is active. <CODE>false</CODE>
	 * indicates otherwise.
	 */
	public boolean isActive() {
		return isActive;
	}
	
	/**
	 * Returns the name of the USB device, with the instance number appended
	 * when there is more than one instance.
	 * @return The device name.
	 */
	public String getName() {
		
		// E.g. a second instance reads as the product name followed by " 2". The first instance
		// shows the plain name.
		if (getInstanceNum() > 1 ){
			return (device.getProductName()+ " " + getInstanceNum());
		} else {
			return device.getProductName();
		}			
	}
	
    /**
     * Indicates if this this device is a headset
     * @return <CODE>true</CODE> if this USB device is a headset. <CODE>false</CODE>
	 * indicates otherwise.
     */
	public boolean isHeadset() {
		return isHeadset;
	}
	
	public Feature[] getFeatures() {
		// device class 6 is mass storage
		if (device.getDeviceClass() == 6) {
			// Only this list offers REMOVE.
			return usbMSFList;
		} else {
			return usbHeadsetFList;			
		}
	}
	
	public String getMountPoint() {
		return device.getMountPoint();
	}

	public String getDeviceClass() {
		return DeviceConstants.classToString(device.getDeviceClass());
	}
	
	public boolean isKEMHUB() {
		if (device.getVendorID() == CISCO_KHUB_VID &&
				device.getProductID() == KEM_HUB_PID) 
		{
			return true;
		}
		return false; 
	}
	
	/**
	 * Updates the active state from the status of the device and generates
	 * the toast that belongs to that status.
	 * @return <CODE>true</CODE> if this USB device is active. <CODE>false</CODE>
	 * indicates otherwise.
	 */
	private boolean updateStatus(USBDevice device) {
		
		// A hidden headset returns false here and leaves isActive as it was.
		if (isHeadset && AccessoryData.hideHdst) {
			String[] msgArray = { PhraseTags.getPhraseText(1273) + " " + device.getProductName(), 
					PhraseTags.getPhraseText(1277) };
			AccessoryData.genToast(PhraseTags.getPhraseText(1271), msgArray);
			return false;
		}
		
		// Statuses not listed keep isActive unchanged, so the result repeats the previous state.
		switch (device.getStatus()) {
		case 1:
		case 3:
			if (!isHeadset || !AccessoryData.hideHdst){
				AccessoryData.genToast(getName(), true );				
			}			
			AccListModel.getInstance().refreshListItem(0);
			isActive = true;
			break;
		case 2:		
		case 7:
		case 17:
		{				
			String[] msgArray = { PhraseTags.getPhraseText(1273) + " " + device.getProductName(), 
					PhraseTags.getPhraseText(1279)  };
			AccessoryData.genToast(PhraseTags.getPhraseText(1271), msgArray);
			isActive = false;
		}			
			break;
		case 5:
		{
			String[] msgArray = { PhraseTags.getPhraseText(1273) + " " + device.getProductName(), 
					PhraseTags.getPhraseText(1277) };
			AccessoryData.genToast(PhraseTags.getPhraseText(1271), msgArray);
			isActive = false;
		}
		    break;
		case 6:
		{				
			String[] msgArray = { PhraseTags.getPhraseText(1280) };
			AccessoryData.genToast(PhraseTags.getPhraseText(1271), msgArray);
			isActive = false;
		}	
			break;
		case 12: 
		{				
			// Uses getName, so the instance number shows in this message.
			String[] msgArray = { PhraseTags.ACC_MAX_NUMBER_OF.toString(this.getName() ) };  
			AccessoryData.genToast(PhraseTags.getPhraseText(1271), msgArray);
			isActive = false;
		}
			break;
		case 13: {				
			// Only headsets get a toast, but every device is marked inactive.
			if (isHeadset) {
				String[] msgArray = { PhraseTags.getPhraseText(1273) + " " + device.getProductName(), 
						PhraseTags.getPhraseText(1278)  };
				AccessoryData.genToast(PhraseTags.getPhraseText(1271), msgArray);
			}
			isActive = false;
		}
			break;
		case 14: {
			if (isHeadset) {
				String[] msgArray = { PhraseTags.getPhraseText(1284) };  
				AccessoryData.genToast(PhraseTags.getPhraseText(1271), msgArray);
			}
			isActive = false;
		}
			break;
			
		default:
			break;
		}
		return this.isActive;
	}
	
	/**
	 * Removes the device from the accessory list property
	 */
	public void remove() {
		AccessoryListProperty prop = (AccessoryListProperty) AccessoryListProperty.getProperty("device.settings.accessories.accessorylist");
		prop.removeDevice((device.getDeviceID()));
		prop.commit();				
		// Set so that a later update to one of the listed statuses shows the removal toast instead
		// of the status toast.
		this.isRemoved = true;
	}
	
	public int getDeviceId() {
		return this.device.getDeviceID();
	}
	
	public int getDeviceType() {
		return AccessoryListProperty.DEVICE_USB;
	}
	
	static boolean isKEM(USBDevice newDevice) {
		// Both the KEM VID/PID and the temporary Cisco VID/PID count as a KEM
        if (newDevice.getVendorID() == CISCO_KEM_VID  
        		&& newDevice.getProductID() == KEM_PID ||
        	(newDevice.getVendorID() == CISCO_VID  
        			&& newDevice.getProductID() == KEM_TMP_PID)) {        	
        	return true;
		}
        return false;
	}
	
	public void setState(int theState) {
		state = theState;
	}
	
	public int getState() {
		return USBDevData.state;
	}
}
