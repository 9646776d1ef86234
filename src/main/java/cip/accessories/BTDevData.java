package cip.accessories;

import cip.app.Feature;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.mmgr.AudioPathFeature;
import cip.msui.MediaControlUIModel;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;

import java.util.List;
import java.util.Vector;

/**
 * BTDevData represents the object which use for adding data for Bluetooth Devices.
 * The following options will be displayed Bluetooth device option:
 *   Exit, Details
 * * If this device is disconnected:
 *   Connect, Delete
 * * If this device is connected:
 *   Disconnect, Delete
 */
public class BTDevData extends AccDevData {
	BTDevice btDevice;	//bluetooth device
	boolean isConnected = false;
    private static Feature[] btDisconFList = new Feature[4];
    private static Feature[] btConFList = new Feature[4];
    final private static int BT_IDLE = 0;
    final private static int BTCONNECT_IN_PROGRESS = 1;
    final private static int BTDISCONNECT_IN_PROGRESS = 2;
    /**
     * Static, so a connect or disconnect started on any device makes isOpStatusIdle false for all
     * of them until an update clears it.
     */
    private static int btSubsysOpStatus=BT_IDLE; //operational status of bluetooth subsystem
    /**
     * Per-device pending operation. update() checks it against BT_IDLE (0) to decide whether an
     * unchanged status still needs handling.
     */
    private int devOpStatus=BT_IDLE; // operational status of connect/disconnect/delete
    private boolean isConnecting = false;
    private boolean isDisconnecting = false;
    private boolean isHeadset = false;
    private BluetoothEnabledProperty btProp = null;
    /**
     * Static, so setState on any BTDevData changes the value every instance returns.
     */
    public static int state;

    static {
    	btDisconFList[0] = Features.createApplicationFeature(Features.EXIT, 0);
    	btDisconFList[1] = Features.createApplicationFeature(Features.DETAILS, 0);
    	btDisconFList[2] = Features.createApplicationFeature(Features.CONNECT, 0);
    	btDisconFList[3] = Features.createApplicationFeature(Features.DELETE, 0);
    	
    	btConFList[0] = Features.createApplicationFeature(Features.EXIT, 0);
    	btConFList[1] = Features.createApplicationFeature(Features.DETAILS, 0);
    	btConFList[2] = Features.createApplicationFeature(Features.DISCONNECT, 1016);
    	btConFList[3] = Features.createApplicationFeature(Features.DELETE, 0);
    }

    public BTDevData(BTDevice btDev){
    	btDevice = btDev;
    	// Only device class 34 makes isHeadset true.
    	isHeadset = ( btDevice.getDeviceClass()== 34);
    	PropertyManagerServices pm = SystemManager.getPropertyManager();
    	try{
            // On failure btProp stays null; update() then skips the toasts for statuses 8 and 9.
            btProp= (BluetoothEnabledProperty)pm.getProperty("device.settings.accessories.bluetooth");
    	}catch (PropertyException e){
    		System.out.println("### Failed to get BluetoothEnabledProperty excep: " + e.getMessage());
       	}

    	// Status 8 is the value this class treats as connected. The toast wording depends on
    	// whether the audio path is in the headset state.
    	if(btDevice.getDeviceStatus()==8)
    	{
	           isConnected=true;
    		String[] toastContnt ={PhraseTags.getPhraseText(1273)+ " " +getName() , PhraseTags.getPhraseText(1269)}; 	
                if(((AudioPathFeature)MediaControlUIModel.getInstance().getAudioPathFeature())
                    .getState()==AudioPathFeature.HEADSET_STATE.getId()){
	           String[] toastContnt1 ={PhraseTags.getPhraseText(1273) + " " 
                        + getName() + PhraseTags.getPhraseText(1382)};
		   AccessoryData.genToast(PhraseTags.getPhraseText(1288),toastContnt1);
                    
                }else{
                   AccessoryData.genToast(PhraseTags.getPhraseText(1288),toastContnt);
   		  
                }
    	}
    }
    /**
     * Get the list of features supported by the BT Data object
     * Connected - exit, details, disconnect, delete
     * Disconnected - exit, details, connect, delete
     * @return the array of supported features
     */
    public Feature[] getFeatures() {
    	// The feature set follows isConnected: a connected device offers disconnect, otherwise
    	// connect.
    	return (isConnected? btConFList:btDisconFList);
    }

	public String getRightStatusText(){
		if(isConnecting) return (PhraseTags.getPhraseText(720));
		if(isDisconnecting) return (PhraseTags.getPhraseText(1295));
		return "";
	}
    /**
     * Generates SLID of the application that connecting with this accessory.
     * If the device is not connected then it will return 0.
     * @return slid of application connected to this accessory.
     */
    public long getConnectedSLID(){
    	// Any status other than 8 reports 0.
    	if(btDevice.getDeviceStatus() == 8){
    		return btDevice.getSLID();
    	}
    	return 0;
    }
    /**
     * get the Bluetooth device user friendly name
     * @return user friendly name
     */
	public String getName() {
		return btDevice.getName();
	}
	/**
	 * Get the Bluetooth device class
	 * @return device class
	 */
	public String getDeviceClass(){
		return DeviceConstants.classToString(btDevice.getDeviceClass());
	}
	
	public int getDeviceId() {
		return btDevice.getDeviceID();
	}
	public int getDeviceType() {
		return AccessoryListProperty.DEVICE_BLUETOOTH;
	}
	/**
	 * Get the MAC address of Bluetooth device
	 * @return device address
	 */
	public String getMac(){
		return btDevice.getDeviceAddr();
	}
	/**
	 * For secondary title to diff from other types.
	 */
	public boolean isHeadset(){
		return isHeadset;
	}
    /**
     * update Bluetooth Device data
     * connected/disconnected status, name of devices
     * @return true when fundamental data is changed
     */
	public boolean update(AccessoryDevice accessoryDevice) {
		if(accessoryDevice instanceof BTDevice){
		    BTDevice btDev = (BTDevice)accessoryDevice;
		    if(TraceDefaults.checkLevel(Level.DEBUG)){
				TraceDefaults.traceInterface.debug("BTDevData", " ", 
						"update() device  devStatus/btsubsysStatus "+ btDev.getName() + devOpStatus+"/" +btSubsysOpStatus);
		    }
		    // Nothing changes when the status repeats and no operation is pending. A pending
		    // operation forces the handling below even for a repeated status.
		    if((btDevice.getDeviceStatus() == btDev.getDeviceStatus())&&(devOpStatus == 0)) {
			return false;
		    }
		    // The stored device is replaced before the status checks, so a status outside 8 to 11
		    // still replaces it but returns false.
		    btDevice = btDev;
		    
			if(btDev.getDeviceStatus() == 8){
				    if (btProp != null && btProp.getAdminEnabled()==true && btProp.getUserEnabled()==true){
				   String[] toastContnt ={PhraseTags.getPhraseText(1273)+ " " +getName() , PhraseTags.getPhraseText(1269)};
				   AccessoryData.genToast(PhraseTags.getPhraseText(1288),toastContnt);
				    }
			    	isConnected=true;
			    	// Only a pending connect is cleared here; a pending disconnect stays set.
			    	if(devOpStatus == BTCONNECT_IN_PROGRESS){
			    		btSubsysOpStatus= BT_IDLE;
			    		devOpStatus = BT_IDLE;
			    	}
			    	AccListModel.getInstance().stopThrobber(true);	
			    	AccListModel.getInstance().refreshList();
			    	AccListModel.getInstance().refreshListItem(0);
			    	
			    	AccListModel.getInstance().setCheckmark();
			    	return true;
			}
			else if(btDev.getDeviceStatus() == 9){
				   // While a connect is pending, status 9 is handled without a toast.
				   if(devOpStatus != BTCONNECT_IN_PROGRESS&&btProp != null&&btProp.getAdminEnabled()==true && btProp.getUserEnabled()==true){
			    	String[] toastContnt ={PhraseTags.getPhraseText(1273)+ " " +getName() , PhraseTags.getPhraseText(1270)};
			    	AccessoryData.genToast(PhraseTags.getPhraseText(1289),toastContnt);
			    	if(Accessories.getInstance().getHeadsetType()==2){
			    	}
				   }
			    	isConnected=false;
			    	if(devOpStatus == BTDISCONNECT_IN_PROGRESS){
			    		btSubsysOpStatus= BT_IDLE;
			    		devOpStatus = BT_IDLE;
			    	}
			    	AccListModel.getInstance().stopThrobber(false);
			    	AccListModel.getInstance().refreshList();
			    	AccListModel.getInstance().setCheckmark();
			    	return true;
			}		
			else if(btDev.getDeviceStatus() == 10){
                             String[] toastContnt ={PhraseTags.ACCESSORY_BT_ATTACH_FAILED.toString(getName())}; 
                             AccessoryData.genToast(PhraseTags.getPhraseText(1288),toastContnt);			
                             if(devOpStatus == BTCONNECT_IN_PROGRESS){
			    btSubsysOpStatus= BT_IDLE;
			    devOpStatus = BT_IDLE;
			}
			AccListModel.getInstance().stopThrobber(false);
			AccListModel.getInstance().refreshList();
			AccListModel.getInstance().setCheckmark();
			return true;	
			}
			else if(btDev.getDeviceStatus() == 11){
                             String[] toastContnt ={PhraseTags.ACCESSORY_BT_DETTACH_FAILED.toString(getName())}; 
                             AccessoryData.genToast(PhraseTags.getPhraseText(1289),toastContnt);			
                             if(devOpStatus == BTDISCONNECT_IN_PROGRESS){
			    btSubsysOpStatus= BT_IDLE;
			    devOpStatus = BT_IDLE;
			}
			// Unlike the other branches, status 11 does not call setCheckmark.
			AccListModel.getInstance().stopThrobber(true);
			AccListModel.getInstance().refreshList();
			return true;		
			}
		}
		return false;
	}
	public boolean isConnected(){
		return isConnected;
	}
	
	public List getDetailsData() {
		List dataList = new Vector();
		String labelDetails;
		String valDetails;
		labelDetails = PhraseTags.getPhraseText(1021) + ":" + "             ";
		valDetails = btDevice.getName();
		dataList.add(new AccDevData.Info(labelDetails, valDetails));
		labelDetails = PhraseTags.getPhraseText(1255)+ ":"+ "    ";
		valDetails = PhraseTags.getPhraseText(1259);
		dataList.add(new AccDevData.Info(labelDetails, valDetails));
		valDetails = getDeviceClass();
		// The class row is left out when the class has no string form.
		if (valDetails != null) {
		    labelDetails = PhraseTags.getPhraseText(1256)+ ":"+ "   ";
		    dataList.add(new AccDevData.Info(labelDetails, valDetails));
		}
		labelDetails = PhraseTags.getPhraseText(1260)+ ":"+ "      ";
		valDetails = PhraseTags.getPhraseText(583);
		dataList.add(new AccDevData.Info(labelDetails, valDetails));
		labelDetails = PhraseTags.getPhraseText(1266)+ ":"+ "            ";
		valDetails = PhraseTags.getPhraseText(583);
		dataList.add(new AccDevData.Info(labelDetails, valDetails));
		labelDetails = PhraseTags.getPhraseText(1138)+ ":"+ "      ";
		if(isConnected)
			valDetails = PhraseTags.getPhraseText(583);
		else
			valDetails = PhraseTags.getPhraseText(584);
		dataList.add(new AccDevData.Info(labelDetails, valDetails));
                labelDetails = PhraseTags.getPhraseText(1296)+ ":";
		valDetails = getMac();
		dataList.add(new AccDevData.Info(labelDetails, valDetails));
                return dataList;
		
	}
	/**
	 * Tell bluetooth to connect to the device
	 */
	public void connect(){
    	// The request is queued, then committed, and only then marked in progress.
    	AccessoryListProperty prop = (AccessoryListProperty)AccessoryListProperty.getProperty("device.settings.accessories.accessorylist");
    	prop.connectDevice(btDevice.getDeviceID());
    	prop.commit();
		btSubsysOpStatus= BTCONNECT_IN_PROGRESS;
		devOpStatus = BTCONNECT_IN_PROGRESS;
	}
	/**
	 * Tell bluetooth to disconnect the device
	 */
	public void disconnect(){
    	AccessoryListProperty prop = (AccessoryListProperty)AccessoryListProperty.getProperty("device.settings.accessories.accessorylist");
    	prop.disconnectDevice(btDevice.getDeviceID());
    	prop.commit();
		btSubsysOpStatus=BTDISCONNECT_IN_PROGRESS;
		devOpStatus = BTDISCONNECT_IN_PROGRESS;
	}
	/**
	 * Delete the Bluetooth device from acclist
	 */
	public void delete(){

    	AccessoryListProperty prop = (AccessoryListProperty)AccessoryListProperty.getProperty("device.settings.accessories.accessorylist");
    	prop.deleteDevice(btDevice.getDeviceID());
		
		//Change to operational status Disconnect in Progress 
		//only when the device is connected when delete is invoked
		if(isConnected ) {
			// Marked before commit, so a status 9 arriving in update() clears this pending state.
			btSubsysOpStatus=BTDISCONNECT_IN_PROGRESS;
			devOpStatus = BTDISCONNECT_IN_PROGRESS;
		}
    	prop.commit();

	}
	/**
	 * check if BT subsystem is in idle state
	 * @return true if Bluetooth subsystem is idle
	 * false if bluetooth subsytem is in connect/disconnect in progress
	 */
	public boolean isOpStatusIdle(){
		// Reads the shared static status, so it reflects operations started from any device.
		return (btSubsysOpStatus == BT_IDLE);
	}
	
	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
