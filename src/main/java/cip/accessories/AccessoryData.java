package cip.accessories;

import cip.app.INotifier;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.sys.SystemManager;
import cip.toast.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * AccessoryData
 * <p>
 *
 * This class contains the list of accessories required for the Accessories feature.  It handles
 * adding and removing accessories to the list and etc.
 *
 */

public class AccessoryData {

    /**
     * Define a list for the data of each of the Accessory devices.
     */
    private static List activeList = new ArrayList();
    private static List inactiveList = new ArrayList();

    /**
     * Declare "Add BlueTooth Device" menu selection state obj.
     */
    private static boolean addBtnPresent = false;

    /**
     * Declare no toasts allowed at startup time.
     */
    private static boolean toasts_allowed = false;

    /**
     * Used for Notifier service
     */
    private static INotifier notifier;
    static Class iNotifierClass;

    /**
     * Used to keep track of "Hide BT devices" and "Hide Headsets" states.
     */
    protected static boolean hideBt = false;
    protected static boolean hideHdst = false;

    /**
     * Constructor is package-private
     */
    AccessoryData() {
        //NOP
    }

    /**
     * Adds the data for a single device to the list.
     *
     * @param addif: The object to be added to the list
     */
    public static void addToActiveList(AccDevDataIF addif){
        int idx = 0; // Default for normal device

        // Add BT button data goes at top of list
        if (addBtnPresent == true){
            idx = 1;
        }

        // See if the specified element is already in the list, if so return w/o adding
        if (activeList.indexOf(addif) != -1){
            return;
        }

        addToActiveList(addif, idx);
        return;
    }

    /**
     * Adds the data for a single device to the list.
     *
     * @param addif: The object to be added to the list
     * @param ind: Position of the sorted elements in the list
     */
    public static void addToActiveList(AccDevDataIF addif, int ind){
        System.err.println("++++++++++++++++++++++++++++++++addToActiveList idx=" + ind);
        // Type 8 entries are filtered here too, so every caller respects hideBt.
        if (hideBt) {
            // 8: Bluetooth device
            if (addif.getDeviceType() == AccessoryListProperty.DEVICE_BLUETOOTH) {
                return;
            }
        }

        if (hideHdst) {
            if (addif.isHeadset()) {
                return;
            }
        }

        if (TraceDefaults.checkLevel(Level.DEBUG)){
            TraceDefaults.traceInterface.debug("AccessoryData", "addToActiveList", "addToActiveList =" + addif.getName() + " ID=" + addif.getDeviceId());
        }

        // Instance numbering runs before insertion, so the device is not yet in activeList and
        // cannot match its own name.
        updateAccessoryInstance(addif);

        // The list and the menu model are inserted at the same index so that list positions and
        // menu rows stay aligned.
        activeList.add(ind, addif);

        if (AccListModel.getInstance() != null) {
                AccListModel.getInstance().addMenuItemAt(addif, ind);
        }
        return;
    }

    /**
     * Removes the specified element from the active list.
     *
     * @param  rmvif: The object to be removed from the active list
     */
    public static void removeFromActiveList(AccDevDataIF rmvif){

        // See if item is in list, quit if not
        int idx =  activeList.indexOf(rmvif);
        if(idx == -1) {
            return;
        }
        if(TraceDefaults.checkLevel(Level.DEBUG)){
            TraceDefaults.traceInterface.debug("AccessoryData", "removeFromActiveList", rmvif.getName() + ", ID=" + rmvif.getDeviceId());
        }
        activeList.remove(rmvif);

            if (AccListModel.getInstance() != null) {
                AccListModel.getInstance().removeMenuItemAt(idx);
                AccListModel.getInstance().closeAccessory(rmvif);
            }
        return;
    }

    /**
     * Returns the device with the specified ID from the active list.
     *
     * @param devID:  The device ID to look for
     * @return        The item's data, or null if not found
     */
    public static AccDevDataIF getDevice(int devID) {
        AccDevDataIF dev=null;
        // Linear search that returns the first entry with a matching ID.
        for (int i=0; i< activeList.size(); i++) {
            dev = (AccDevDataIF)activeList.get(i);
            if (dev.getDeviceId()==devID) {
                return dev;
            }
        }
        return null;
    }

    /**
     * Returns the device at the specified position in the list.
     *
     * @param index:  The index to be used
     * @return        The item's data
     */
    public static AccDevDataIF getDeviceAt(int index) {
        AccDevDataIF info = null;
        // Only an index at or past the end yields null; a negative index goes straight to get().
        if (index < activeList.size()){
            info = (AccDevDataIF)activeList.get(index);
        }
        return info;
    }

    /**
     * Returns the number of items in the list.
     *
     * @return  The size of the menu list
     */
    public static int getDeviceListSize(){
        return activeList.size();
    }
    
    /**
     * Shows a toast about a device's connection state.
     *
     * @param name
     * @param connected
     */
   protected static void genToast(String name, boolean connected) {
        String statusText=PhraseTags.getPhraseText(1269);
        if (!connected) {
            statusText=PhraseTags.getPhraseText(1270);
        }
        String title=PhraseTags.getPhraseText(1271);
        if (!connected) {
            title=PhraseTags.getPhraseText(1272);
        }
        
        String line1=PhraseTags.getPhraseText(1273);
        line1 = line1 + " " + name;
        String[] dispString=new String[2];
        dispString[0]=line1;
        dispString[1]=statusText;
        genToast(title, dispString);
    }

    /**
     * Shows a toast with the given lines of text.
     *
     * @param title
     * @param dispString
     */
    protected static void genToast(String title, String[] dispString) {
            if (!toasts_allowed) {
                return;
            }
            // The INotifier Class is resolved once and cached in iNotifierClass. The notifier
            // service itself is looked up again on every call.
            notifier = (INotifier)SystemManager.getService(iNotifierClass == null ? (iNotifierClass = classForName("cip.app.INotifier")) : iNotifierClass).getInterface(iNotifierClass == null ? (iNotifierClass = classForName("cip.app.INotifier")) : iNotifierClass);
            
            Toast toast=new Toast();
            toast.setContent(dispString);
            toast.setTimeOut(5);
            notifier.startToastNotification(toast);
    }

    /**
     * Returns true or false based on if the USB Device removal is due to shutdown.
     *
     * @return usbShutdown
     */
    private static boolean isUSBShutdown() {
        boolean usbShutdown = false;

        return usbShutdown;
    }

    /**
     * Creates the data object for an accessory device.
     *
     */
    private static AccDevDataIF createDeviceData(AccessoryDevice dev) {
        AccDevData indata=null;

        debug("createDeviceData", "Device ID=" + dev.getDeviceID());
        indata = null;
        if (dev instanceof USBDevice) {
                // 19: USBDevice is saved but not present
                if (((USBDevice)dev).getStatus() == 19) {
                    // A saved-but-absent USB device still gets a data object; the toast only
                    // informs the user.
                    String[] dispString = new String[1];
                    dispString[0] = PhraseTags.getPhraseText(1283);
                    String title = PhraseTags.getPhraseText(1271);
                    genToast(title, dispString);
                } 
                indata = new USBDevData((USBDevice)dev);
        } else if (dev instanceof BTDevice) {
                indata = new BTDevData((BTDevice)dev);
        } else if (dev instanceof AnalogHeadsetDevice) {
                indata = AhdstDevData.getInstance((AnalogHeadsetDevice)dev);
        } else {
                 // Add other accessory object types here when supported.
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug("AccessoryData", " ", "createDeviceData Unsupported Accessory Type");
                }
                indata = null; // don't display un-supported devices
        }
        return indata;
    }



    /**
     * Get the updated information for the list.
     */
    public static void listUpdate(AccessoryListProperty accList) {
        boolean isActive = true;
        TraceDefaults.traceInterface.error("Accessories", " ", "++++++++++++++++++++++++++++++++listUpdate");
        AccDevDataIF dataIf;

        int devIDs[] = accList.getDeviceIDs();
        String listOfIdx = "";
        for (int i=0; i<devIDs.length; i++) {
            listOfIdx = listOfIdx + " " + devIDs[i];
        }
        debug("listUpdate", "AcccessoryListProperty IDs=" + listOfIdx);

        // update inactivelist
        updateInactiveList(devIDs, accList);

        // Remove any devices from list that are no longer in accessorylist property
        for (int i=0; i< activeList.size(); i++) {
        	dataIf = (AccDevDataIF)activeList.get(i);
        	// The "Add BT Device" entry never appears in the property, so it is exempt from
        	// removal.
        	if ((accList.getDevice(dataIf.getDeviceId())==null) && (!dataIf.isAddBTBtn())) {

                   // check if it was removed due to shutdown (8: Bluetooth, 2: USB).
                   if (dataIf.isDeviceRemoved() == false && 
                       dataIf.getDeviceType() != AccessoryListProperty.DEVICE_BLUETOOTH &&
                      (dataIf.getDeviceType() != AccessoryListProperty.DEVICE_USB ||
                      isUSBShutdown() != true)) {

                        String title = dataIf.getName();
                        genToast(title, false);
                    }
                    removeFromActiveList(dataIf);
                    // Removal shifts later entries left, so the index steps back to examine the
                    // entry that moved into this slot; otherwise it would be skipped.
                    i--;
                }
        }

        debug("listUpdate", "Looping through device IDs=" + listOfIdx);
        for (int i=0; i<devIDs.length; i++) {
            AccessoryDevice dev= accList.getDevice(devIDs[i]);
            debug("listUpdate", "Device=" + i + " ID=" + devIDs[i]);

            // If this Acc Device is in the Inactive List, ignore it.
            if (inInactiveList(dev.getDeviceID())) {
                if (TraceDefaults.checkLevel(Level.DEBUG)){
                    TraceDefaults.traceInterface.debug("AccessoryData", " ", "listUpdate(): found in Inactive Ignored " + dev.getDeviceID());
                }
            }
            else {
                AccDevDataIF info = getDevice(devIDs[i]);
                if (info==null) {
                    // if the id is not in the list, add data from the info to the list.
                    debug("listUpdate", "Device ID=" + devIDs[i] + " NOT found in activeList");
                    debug("listUpdate", "Device ID=" + devIDs[i] + " Creating device data");
                    AccDevDataIF idData = createDeviceData(dev);
                    if (idData != null) {
                        debug("listUpdate", "Device ID=" + devIDs[i] + " Name=" + idData.getName() + " NOT found in activeList");
	                    isActive=idData.isActive();
	                    if(isActive) {
	                        if (idData.isKEMHUB()) {
	                            //don't count KemHub as a AccessoryData
	                            debug("listUpdate", "isKEMHUB-Skipping");
	                        }
	                        else if ((hideBt) && (idData.getDeviceType() == AccessoryListProperty.DEVICE_BLUETOOTH)){
	                            // Skip this item if Hide Bt Accessories selected
	                            debug("listUpdate", "hideBt && isBTDevice--Skipping");
	                        }
	                        else if ((hideHdst) && (idData.isHeadset())){
	                            // Hidden headsets are parked in the inactive list rather than
	                            // dropped. refreshHeadsets clears hideHdst and rebuilds, and
	                            // updateInactiveList then releases USB entries that are present
	                            // and no longer hidden.
	                            addToInactiveList(idData);
	                            debug("listUpdate", "hideHdst && isHeadSet--Added to InactiveList");
	                        }
	                        else {
	                            debug("listUpdate", "addToActiveList ID=" + idData.getDeviceId() + " Name=" + idData.getName());
	                            addToActiveList(idData);
	                            if (AccListModel.getInstance() != null) {
                                    AccListModel.getInstance().updateData(idData, activeList.indexOf(idData));
	                            }
	                        }
	                    }
	                    else {
	                        debug("listUpdate", "addToInactiveList ID=" + idData.getDeviceId() + " Name=" + idData.getName());
	                        addToInactiveList(idData);
	                    }
                    }
                    else {
                        debug("listUpdate", "Device ID=" + devIDs[i] + " Creating device data FAILED");
                    }
                } else {
                	// this accessory is already in the list.
                    debug("listUpdate", "Device ID=" + devIDs[i] + " Name=" + info.getName() + " found in activeList");

                       // if update is needed
	                if(info.update(dev)) {
                        debug("listUpdate", "Device ID=" + devIDs[i] + " Name=" + info.getName() + " update needed");
	                    // Bluetooth entries are only refreshed in place; they are never moved
	                    // between the active and inactive lists here.
	                    if (info.getDeviceType() == AccessoryListProperty.DEVICE_BLUETOOTH) {
	                        if (AccListModel.getInstance() != null) {
	                            AccListModel.getInstance().updateData(info, activeList.indexOf(info));
	                            debug("listUpdate", "Device ID=" + devIDs[i] + " Name=" + info.getName() + " refreshing BT entry");
	                        }
	                    }
	                    else {
		                    if (info.isActive()) {
                                debug("listUpdate", "Device ID=" + devIDs[i] + " Name=" + info.getName() + " adding to ActiveList");
		                        // The entry came from activeList, so the duplicate check inside
		                        // this call returns without re-inserting it.
		                        addToActiveList(info);
		                        if (inInactiveList(info.getDeviceId())) {
		                                debug("listUpdate", "Device ID=" + devIDs[i] + " Name=" + info.getName() + " removing from InactiveList");
		                                inactiveList.remove(info);
		                        }
		                    }
		                    else{
	                            debug("listUpdate", "Device ID=" + devIDs[i] + " Name=" + info.getName() + " Device is Inactive");
	                            debug("listUpdate", "Device ID=" + devIDs[i] + " Name=" + info.getName() + " removing from ActiveList");
		                        removeFromActiveList(info);
	                            debug("listUpdate", "Device ID=" + devIDs[i] + " Name=" + info.getName() + " adding to InactiveList");
		                        addToInactiveList(info);
		                    }
	                    }
	                } // try update
	                else {
                        debug("listUpdate", "Device ID=" + devIDs[i] + " Name=" + info.getName() + " update NOT needed");
	                }
                } // not new device
            } // device is not in inactive list
        } // for
        // The cap is applied after the list is rebuilt. The connection property is then recomputed
        // from the final activeList contents, or from the property while Bluetooth devices are hidden.
        checkMaxBTDevices();
        updateBTConnectionStatus();
        // Headset type is 2 while any Bluetooth device is connected, and 1 otherwise.
        if (accList.getconnectedBTNum() > 0) {
            accList.setHeadsetType(2);
        } else if (accList.getconnectedBTNum() == 0) {
            accList.setHeadsetType(1);
        }
    }

    /**
     * Returns the SLID of the first Bluetooth device in the property with status 8, or 0 when none
     * is found. Here 8 is a status, not the device type.
     */
    public static long getConnectedSLID()
    {
    	 AccessoryListProperty accList = (AccessoryListProperty) AccessoryListProperty.getProperty("device.settings.accessories.accessorylist");
    	 int devIDs[] = accList.getDeviceIDs();
         AccessoryDevice dev;
         for (int i=0; i<devIDs.length; i++) {
             dev= accList.getDevice(devIDs[i]);
             if(dev instanceof BTDevice) {
            	 BTDevice btdev = (BTDevice) dev;
            	 // 8: connected
            	 if(btdev.getDeviceStatus() == 8) {
            		 return btdev.getSLID();
            	 }
             }
         }
         return 0;
    }
    
    /**
     * Check to see how many BT devices are currently stored on the device. If this number exceeds the
     * limit of 5, the device that was least recently connected is automatically removed from the device
     * settings.
     */
    private static void checkMaxBTDevices(){
        AccessoryListProperty accList = (AccessoryListProperty) AccessoryListProperty.getProperty("device.settings.accessories.accessorylist");
        int iNumBTDevice = accList.getDevices(8).size();
        // Only one device is deleted per call, so a count of 7 drops to 6, not 5.
        if (iNumBTDevice > 5){
            accList.deleteLastConnected();
            accList.commit();
        }
    }

    /**
     * Adds or removes the "Add BT Device" entry at the top of the list.
     *
     * @param add
     */
    static void addBTAccBtn(boolean add) {
        AccDevDataIF item;

        if(add == true && addBtnPresent == false) {
            addBtnPresent = true;
            // The button is always placed at index 0. addBtnPresent makes later additions start at
            // index 1.
            addToActiveList(AddBTDevData.getInstance(), 0);
        } else {
            if(add == false && addBtnPresent == true) {
            	item = getDeviceAt(0);
                // The entry is removed only if slot 0 really holds the button, but the flag is
                // cleared either way.
                if (item.getDeviceType() == AddBTDevData.AddBTDevType)
                    removeFromActiveList(item);
                addBtnPresent = false;
            }
        }
    }

    /**
     * Turn on flag indicating Toasts are allowed.
     */
    static void enableToasts(){
        toasts_allowed = true;
    }


    /**
     * Sets the instance number of a newly added accessory whose name matches devices already in the list.
     *
     * @param addif
     */
    protected static void updateAccessoryInstance(AccDevDataIF addif) {
            // Picks the lowest free instance number among list entries whose names start with this
            // name. An exact match counts as 1, and otherwise the last space-separated token is
            // read as the number. With "Headset", "Headset 2" and "Headset 4" present, the used
            // numbers are {1,2,4} and 3 is assigned. With {1,2}, no gap exists and size+1 = 3 is
            // assigned.
            AccDevDataIF info;
            List indexList = new ArrayList();

            String name = addif.getName();
            for (int i = 0; i < activeList.size(); i++) {
                info = (AccDevDataIF) activeList.get(i);
                if (info.getName() != null) {
                        if (info.getName().startsWith(name)) {
                            if (info.getName().equals(name)) {
                                if (!indexList.contains(new Integer(1)))
                                    indexList.add(new Integer(1));
                            } else {
                                // the instance number is the last token of the name
                                StringTokenizer st = new StringTokenizer(info.getName(), " ");
                                int tokens = st.countTokens();
                                if (tokens > 1) {
                                        int j = 0;
                                        while (st.hasMoreTokens()) {
                                            String tok = st.nextToken();
                                            if (j == tokens - 1) {
                                                try {
                                                    Integer inum = Integer.valueOf(tok);
                                                    if (!indexList.contains(inum)) {
                                                        indexList.add(inum);
                                                    }
                                                } catch (NumberFormatException npe) {
                                                    // A prefix match such as "Headset Pro" has a
                                                    // non-numeric last token; it is logged and
                                                    // contributes no number.
                                                    TraceDefaults.traceInterface.printStackTrace(npe);
                                                }
                                            }
                                            j++;
                                        }
                                }
                            }
                        }
                }
            }

            // Bluetooth devices never get an instance number.
            if (addif.getDeviceType() != AccessoryListProperty.DEVICE_BLUETOOTH) {
                if (!indexList.isEmpty()) {
                        boolean found = false;

                        for (int i = 0; i < indexList.size(); i++) {
                            if (!indexList.contains(new Integer(i+1))) {
                                // When 1 is free, the device keeps its unnumbered name.
                                if (i != 0)
                                    addif.setInstanceNum(i+1);
                                found = true;
                                break;
                            }
                        }

                        if (!found) {
                            addif.setInstanceNum(indexList.size()+1);
                        }
                }
            }

            return;
    }
    
    private static boolean inInactiveList(int id) {
        for (int i = 0; i < inactiveList.size(); i++) {
            // Membership is by device ID, not by object identity.
            AccDevDataIF info = (AccDevDataIF) inactiveList.get(i);
            if (info.getDeviceId() == id) {
                    return true;
            }
        }

        return false;

    }
    
    private static void updateInactiveList(int[] devIDs, AccessoryListProperty accList) {
        // An entry is released when its ID has left the property. A USB entry is also released
        // when the device reports status 1, unless it is a headset while headsets are hidden.
        // A non-USB headset is released while headsets are shown. Other matched entries stay parked.
        for (int i = 0; i < inactiveList.size(); i++) {
            boolean find = false;
            boolean moveToActiveList = false;
            AccDevDataIF info = (AccDevDataIF) inactiveList.get(i);
            int id = info.getDeviceId();
            for (int j = 0; j < devIDs.length; j++) {
                if (devIDs[j] == id) {
                        find = true;
                        if (inactiveList.get(i) instanceof USBDevData) {
                            USBDevice dev = (USBDevice) accList.getDevice(devIDs[j]);
                            // status 1: present; class 1: headset
                            if (dev.getStatus() == 1) {
                                if (hideHdst == true && dev.getDeviceClass() == 1)
                                        moveToActiveList = false;
                                else
                                        moveToActiveList = true;
                            }
                        } else if (hideHdst == false && info.isHeadset()) {
                            moveToActiveList = true;
                        } else {
                            String ids = devIDs[j] + "";
                            TraceDefaults.traceInterface.error("AccessoryData", ids, "listUpdate(): Unknown Accessory Type ");
                        }

                        break;
                }
            }
            if (find == false || (find == true && moveToActiveList == true)) {
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                        TraceDefaults.traceInterface.debug("AccessoryData", " ", "updateInactiveList(): remove from Inactive " + id);
                }
                inactiveList.remove(i);
                // Steps back after removal so the shifted entry is not skipped.
                i--;
            }
        }
    }
    
    static void refreshBtDevices() {
        // The flag is cleared before the rebuild so that listUpdate no longer skips Bluetooth
        // devices. Those devices were skipped rather than parked, so they return.
        hideBt = false;

        // Remove all interfaces except for the "Add BT Device"
        for (int i=0; i< activeList.size(); i++) {
            AccDevDataIF dev = (AccDevDataIF)activeList.get(i);
            if (!(dev instanceof AddBTDevData)) {
                    removeFromActiveList(dev);
                    i--;
            }
        }

        // Rebuild the list from the accessory list property
        toasts_allowed = false;
        listUpdate((AccessoryListProperty)SystemManager.getPropertyManager().getProperty("device.settings.accessories.accessorylist"));
        toasts_allowed = true;
    }    

    static void hideBtDevices() {
        // Only current entries are removed here; while the flag is set, listUpdate and
        // addToActiveList keep new Bluetooth entries out.
        hideBt = true;

        // Remove Bt devices
        for (int i=0; i< activeList.size(); i++) {
            AccDevDataIF dev = (AccDevDataIF)activeList.get(i);
            if ((dev.getDeviceType()==AccessoryListProperty.DEVICE_BLUETOOTH)) {
                    removeFromActiveList(dev);
                    i--;
            }
        }
    }
    
    /**
     * Check to see if any BT devices are connected and update the Bluetooth connection property
     */
    private static void updateBTConnectionStatus() {
        AccDevDataIF dev;
        int iAccListSize = activeList.size();
        boolean isBTDevFound = false;
        boolean connectedBTDevFound = false;
        String str;
        Toast toast;

        for (int i=0; i < iAccListSize; i++) {
                dev = (AccDevDataIF)activeList.get(i);
                if (dev.getDeviceType() == AccessoryListProperty.DEVICE_BLUETOOTH) {
                    isBTDevFound=true;
                    if (((BTDevData)dev).isConnected()) {
                        connectedBTDevFound=true;
                        toast = new Toast();
                        str = "1273 " + dev.getName();
                        toast.setContent(new String[]{str + "is now connected"});
                        toast.setTimeOut(5);
                        String title = connectedBTDevFound ? PhraseTags.getPhraseText(1269) : PhraseTags.getPhraseText(1270);
                    }
                }
        }

        if (hideBt) {
            // Hidden Bluetooth devices are absent from activeList, so the property is read instead.
            AccessoryListProperty accList = (AccessoryListProperty) AccessoryListProperty.getProperty("device.settings.accessories.accessorylist");
            int devIDs[] = accList.getDeviceIDs();
            for (int i=0; i<devIDs.length; i++) {
                AccessoryDevice accDev = accList.getDevice(devIDs[i]);
                if (accDev instanceof BTDevice) {
                    isBTDevFound = true;
                    // 8: connected
                    if (((BTDevice)accDev).getDeviceStatus() == 8) {
                        connectedBTDevFound = true;
                    }
                }
            }
        }

        BluetoothConnectionProperty btConProp =
                (BluetoothConnectionProperty)SystemManager.getPropertyManager().getProperty(BluetoothConnectionProperty.PROPERTY_NAME);
        // 2: connected, 1: disconnected, 0: no BT device
        if (connectedBTDevFound) {
                btConProp.setValue(2);
        } else if (isBTDevFound) {
                btConProp.setValue(1);
        } else {
                btConProp.setValue(0);
        }
        btConProp.commit();

    }

    static void refreshHeadsets() {
        // The flag is cleared before the rebuild so the inactive-list pass can release USB
        // headsets.
        hideHdst = false;
        // Remove all interfaces except for the "Add BT Device"
        for (int i=0; i< activeList.size(); i++) {
            AccDevDataIF dev = (AccDevDataIF)activeList.get(i);
            if (!(dev instanceof AddBTDevData)) {
                    removeFromActiveList(dev);
                    i--;
            }
        }

        // Rebuild the list from the accessory list property
        toasts_allowed = false;
        listUpdate((AccessoryListProperty)SystemManager.getPropertyManager().getProperty("device.settings.accessories.accessorylist"));
        toasts_allowed = true;

    }

    static void hideHeadsets() {
        hideHdst = true;

        // Remove headset devices
        for (int i=0; i< activeList.size(); i++) {
            AccDevDataIF dev = (AccDevDataIF)activeList.get(i);
            if (dev.isHeadset()) {
                removeFromActiveList(dev);
                i--;
            }
        }
    } 
    
    /**
     * This method is called when user selects an item on Bluetooth/Headset menu. Selected item is marked with check mark/uncheck.
     *
     * @param mac BD address
     */
    public static void setDefaultHeadset( String mac ) {
        // Previously selected item
        int checkedItemIdx = -1;
        // Both indices stay -1 when no headset was checked or none matches mac.
        int checkedItemIdx_new = -1;

        if (TraceDefaults.checkLevel(Level.DEBUG)){
            TraceDefaults.traceInterface.debug("AccessoryData", " ", "Called setDefaultHeadset for mac= " + mac);
        }

        for (int i=0; i<activeList.size(); i++) {
            AccDevDataIF dev = null;
            dev = (AccDevDataIF)activeList.get(i);
            // Ignore if not a headset
            if (dev.isHeadset() != true) {
                    continue;
            }

            // get previous checked item
            if (dev.getCheckMark() == true){
                checkedItemIdx = i;
            }
            // Every headset is unchecked first, so only entries matching mac end up checked.
            dev.setCheckMark(false);

            // 8: Bluetooth, 1: analog headset, 2: USB
            if (dev.getDeviceType() == AccessoryListProperty.DEVICE_BLUETOOTH ||
                dev.getDeviceType() == AccessoryListProperty.DEVICE_ANALOG_HEADSET) {
                if (dev.getMac().equalsIgnoreCase(mac)) {
                    dev.setCheckMark(true);
                    checkedItemIdx_new=i;
                }
            } else if (dev.getDeviceType() == AccessoryListProperty.DEVICE_USB) {
                try {
                        // For USB headsets, the mac argument carries the device ID in decimal. A
                        // non-numeric value is caught and that entry stays unchecked.
                        int devID = Integer.parseInt(mac);
                        if (TraceDefaults.checkLevel(Level.DEBUG)){
                            TraceDefaults.traceInterface.debug("AccessoryData", " ", "this usb headset devId =" + ((USBDevData)dev).getDeviceId() + " vs. mac devId=" + devID);
                        }
                        if (((USBDevData)dev).getDeviceId() == devID) {
                            dev.setCheckMark(true);
                            checkedItemIdx_new=i;
                        }
                } catch (Exception se) {
                        se.printStackTrace();
                }
            } 

        } // for

        if (AccListModel.getInstance() != null) {
            AccListModel.getInstance().refreshList();
            // Only the rows whose check mark changed are refreshed individually.
            if (checkedItemIdx != checkedItemIdx_new) {
                if (checkedItemIdx != -1) {
                    AccListModel.getInstance().refreshListItem(checkedItemIdx);
                }
                if (checkedItemIdx_new != -1) {
                    AccListModel.getInstance().refreshListItem(checkedItemIdx_new);
                }
            }
        }
    }    

    
    private static void addToInactiveList(AccDevDataIF addif) {
        // A null argument is ignored, and an ID already present is not added twice.
        if (addif == null) {
                return;
        }

        if (!inInactiveList(addif.getDeviceId())) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                        TraceDefaults.traceInterface.debug("AccessoryData", " ", "addToInactiveList =" + addif.getName() + " ID=" + addif.getDeviceId());
                }
                inactiveList.add(addif);
        }
    }
    
    private static void debug(String method, String msg){
        TraceDefaults.traceInterface.error("AccessoryData", method, msg);
    }    
    
    static Class classForName(String className){
        try{
            return Class.forName(className);
        } catch (ClassNotFoundException e){
            // The checked exception is rethrown as an Error, with the original attached as its
            // cause, so the inline caching expression needs no try block.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
