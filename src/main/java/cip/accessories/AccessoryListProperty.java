package cip.accessories;

import cip.app.INotifier;
import cip.l10n.PhraseTags;
import cip.mmgr.AudioPathFeature;
import cip.msui.MediaControlUIModel;
import cip.props.IntegerProperty;
import cip.sys.SystemManager;
import cip.toast.Toast;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * IPC Property for Accessories Data
 * 
 * This class wraps the device property communication. 
 */
public class AccessoryListProperty extends IntegerProperty {
    /**
     * Committed devices keyed by Integer device ID. Readers lock this table, and processUpdate
     * rebuilds it under the same lock.
     */
    public final static String PROPERTY_NAME = "device.settings.accessories.accessorylist";
    private Hashtable accessories = new Hashtable();
    /**
     * Staging table filled by add() between updates. Null means nothing was added since the last
     * setValue, and processUpdate takes that as an empty device list.
     */
    private Hashtable updatedAccessories = null;
    private static INotifier notifier;
    /**
     * Static, so the count is shared by every instance. It is reset and recounted each time a list
     * is committed.
     */
    public static int connectedBTNum= 0;
    public static int headsetType=0;
    
	// pending native requests, sent and reset on the next write
	protected int[] to_remove = new int[0];
	/**
	 * Each request array grows by one element per accepted call, by copying into a new array one
	 * longer. The same ID may appear more than once.
	 */
	protected int[] to_disconnect = new int[0];
	protected int[] to_connect = new int[0];
	protected int[] to_delete = new int[0];
	protected boolean delete_last_connected = false;

	
	static void trace(String message) {
		System.out.println("AccessoryListProperty: " + message);

	}
	
	/**
	 * Values come back in the table's key iteration order, unsorted; callers sort when order
	 * matters.
	 */
	private List getList(Hashtable ht){
		List device_list = new ArrayList();
		Iterator deviceKeys = ht.keySet().iterator();
		while(deviceKeys.hasNext()){
			Integer deviceKey = (Integer) deviceKeys.next();
			AccessoryDevice copy = (AccessoryDevice) ht.get(deviceKey);
			device_list.add(copy);
		}
		return device_list;
	}
	
	/**
	 * Drops every pending request and the delete-last-connected flag, so a queued request is
	 * carried by at most one write.
	 */
	private void resetNativeVariables() {
		if (to_connect.length > 0) {
			to_connect = new int[0];
		}
		if (to_disconnect.length > 0) {
			to_disconnect = new int[0];
		}
		
		if(to_remove.length > 0){
			to_remove = new int[0];
		}
		
		if(to_delete.length > 0){
			to_delete = new int[0];
		}
		delete_last_connected = false;
	}
	
	/**
	 * Get an array of device IDs identifying
	 * each device in the accessories list
	 */
	protected int[] getDeviceIDs(){
		int[] deviceIDs ;
		synchronized(accessories){
			Set keySet = accessories.keySet();
			Iterator i = keySet.iterator();
			// The array is sized and filled under the same lock, so a concurrent rebuild cannot
			// leave it short or overfilled.
			deviceIDs = new int[keySet.size()];
			int index = 0;
			while(i.hasNext())
				deviceIDs[index++] = ((Integer)i.next()).intValue();
		}
		return deviceIDs;
	}
	
	/**
	 * Get a device object (either USB, BT, or Analog Headset)
	 * based on that device's ID. Returns null if the device is 
	 * not found.
	 */
	public AccessoryDevice getDevice(int id){
		Integer intID = new Integer(id);
		// An unknown ID returns null, so the instanceof checks in the queueing methods fail and
		// those methods return false.
		if(accessories.containsKey(intID)){
			return (AccessoryDevice)accessories.get(intID);
		}
		return null;
	}
	
	
	/**
	 * Flags the last connected accessory in the accessory list
	 * for deletion.
	 */
	public void deleteLastConnected(){
		delete_last_connected = true;
	}
	
	/**
	 * Remove the device from the accessories list
	 */
	public boolean removeDevice(int deviceID){
		AccessoryDevice dev = getDevice(deviceID);
		// Only USB devices can be queued for removal; Bluetooth devices and unknown IDs return
		// false without queueing.
		if(dev instanceof USBDevice){
			
			int new_remove_array[];
			trace("Removing: " + deviceID);

			new_remove_array = to_remove;
			to_remove = new int[new_remove_array.length+1];
			System.arraycopy(new_remove_array, 0, to_remove, 0, new_remove_array.length);
			to_remove[new_remove_array.length] = deviceID;
			return true;
		}
		return false;
		
	}
	
	/**
	 * Remove the device from the list of paired devices. This action
	 * only applies to Bluetooth devices. 
	 */
	public boolean deleteDevice(int deviceID){

		AccessoryDevice dev = getDevice(deviceID);
		// Only Bluetooth devices are queued; anything else, including an unknown ID, returns
		// false.
		if(dev instanceof BTDevice){

			int new_delete_array[];
			trace("Deleting: " + deviceID);

			new_delete_array = to_delete;
			to_delete = new int[new_delete_array.length+1];
			System.arraycopy(new_delete_array, 0, to_delete, 0, new_delete_array.length);
			to_delete[new_delete_array.length] = deviceID;
			return true;
		}
		return false;
	}
	
	/**
	 * Connect the device.
	 *
	 */
	public boolean connectDevice(int deviceID){
		AccessoryDevice dev = getDevice(deviceID);
		if(dev instanceof BTDevice){
			int new_connect_array[];
			trace("Connecting: " + deviceID);

			new_connect_array = to_connect;
			to_connect = new int[new_connect_array.length+1];
			System.arraycopy(new_connect_array, 0, to_connect, 0, new_connect_array.length);
			to_connect[new_connect_array.length] = deviceID;
			return true;
		}
		return false;
		
	}
	
	/**
	 * Disconnect the device.
	 */
	public boolean disconnectDevice(int deviceID){

		AccessoryDevice dev = getDevice(deviceID);
		if(dev instanceof BTDevice){

			int new_disconnect_array[];

			trace("Disconnecting: " + deviceID);

			new_disconnect_array = to_disconnect;
			to_disconnect = new int[new_disconnect_array.length+1];
			System.arraycopy(new_disconnect_array, 0, to_disconnect, 0, new_disconnect_array.length);
			to_disconnect[new_disconnect_array.length] = deviceID;
			return true;
		}
		return false;
	}
	
	/**
	 * deviceType is a bit mask of the DEVICE_ constants; for example DEVICE_USB | DEVICE_BLUETOOTH
	 * (0x0A) returns both kinds. DEVICE_ALL returns every device, while any other mask looks only
	 * at USB and Bluetooth devices and traces the rest.
	 */
	public List getDevices(int deviceType){
		List deviceObjects = new ArrayList();
		synchronized(accessories){
			
			Set keySet = accessories.keySet();
			Iterator i = keySet.iterator();
			
			
			if(deviceType == DEVICE_ALL){
				deviceObjects = getList(accessories);
			}
			else{
				while(i.hasNext()){
					AccessoryDevice ad = (AccessoryDevice) accessories.get(i.next());
					if(ad instanceof USBDevice){
						if(((deviceType & DEVICE_USB) == DEVICE_USB)){
							deviceObjects.add(ad);
						}
					}
					else if(ad instanceof BTDevice){
						if(((deviceType & DEVICE_BLUETOOTH) == DEVICE_BLUETOOTH)){
							deviceObjects.add(ad);
						}						
					}
					else {
						trace("instance of? " + ad.getClass().getName());
					}
				}
				
			}
			// Sorting needs the devices to be mutually Comparable; otherwise it throws
			// ClassCastException.
			Collections.sort(deviceObjects);
		}
		
		return deviceObjects;
	}
	
	/**
	 * Replaces the committed table with the given list and recounts the Bluetooth devices with
	 * status 8, raising a toast for each. The caller must hold the accessories lock.
	 */
	private void commmitUpdatedList(List nal){
		
		accessories.clear();
		connectedBTNum=0;
		for(int i=0 ; i <nal.size(); i ++){
			AccessoryDevice new_ad = (AccessoryDevice)nal.get(i);
			Integer new_id = new Integer(new_ad.getDeviceID());
			accessories.put(new_id,new_ad);
			if(new_ad instanceof BTDevice){
				BTDevice btAd = (BTDevice)new_ad;
				if(btAd.getDeviceStatus() == 8){
					addConnectedBTNum();

                                       if(MediaControlUIModel.getInstance()!=null){ 
                                            if(((AudioPathFeature)MediaControlUIModel.getInstance().getAudioPathFeature()).getState()==AudioPathFeature.HEADSET_STATE.getId()){
					        String[] toastContnt = {PhraseTags.getPhraseText(1273)+ " " +btAd.getName() + " " + PhraseTags.getPhraseText(1387), PhraseTags.getPhraseText(1388)};
					        AccessoryData.genToast(PhraseTags.getPhraseText(1288),toastContnt);

                                            }else{
					       String[] toastContnt = {PhraseTags.getPhraseText(1273)+ " " +btAd.getName(), PhraseTags.getPhraseText(1269)}; 

					       AccessoryData.genToast(PhraseTags.getPhraseText(1288),toastContnt);
                                            }
                                    }
				}
			}
		}
		// printDevices calls getDevices, which locks accessories again; Java monitors are
		// reentrant, so this nested lock does not block.
		if(SystemManager.getSystemState() == SystemManager.STATE_RUNNING){
			printDevices();
		}
		// The count never goes negative, so the headset type ends as 2 when any device was counted
		// and 1 otherwise.
		if(getconnectedBTNum()>0){
			
			setHeadsetType(2);
		
		}else if(getconnectedBTNum()==0){
			
			setHeadsetType(1);
		}
		
		setPropertyChanged();
		
	}
	
	public int getHeadsetType() {
		return headsetType;
	}

	/**
	 * This writes a static field, so the value is shared by all instances.
	 */
	public void setHeadsetType(int headsetType) {
		this.headsetType = headsetType;
	}
	
	private void processUpdate(){
		
		synchronized(accessories){
			

			if(updatedAccessories==null){
				if(accessories.keySet().size() > 0){
					commmitUpdatedList(new ArrayList());
				}
				trace("**********************got empty accessories list.");
			}
			else {
				// A different count alone triggers a rebuild. Equal counts fall through to a
				// sorted comparison that relies on the devices' equals.
				if(accessories.keySet().size() != updatedAccessories.keySet().size()){
					trace("Existing: " + accessories.keySet().size() + " new: " + updatedAccessories.keySet().size() + " Updating the hashtable.");
					commmitUpdatedList(getList(updatedAccessories));
				} else { //we have the right number of devices,
						 // so check if there is something wrong with the set of devices.
					
					List l1 = getList(accessories);
					List l2 = getList(updatedAccessories);
					Collections.sort(l1);
					Collections.sort(l2);
					
					if(!l1.equals(l2)) {
						trace("The lists aren't equal... Something has changed. Updating... ");
						commmitUpdatedList(l2);
					}
				}
				// The staging table is discarded after every update, committed or not, so the next
				// round starts empty.
				updatedAccessories.clear();
				updatedAccessories = null;
			}
		}
	}
	
	/**
	 * Stages a device for the next setValue. A repeated ID in the same round copies the new values
	 * into the first staged object instead of replacing it. Always returns true.
	 */
	public boolean add(AccessoryDevice accessoryDevice){
	
		if(updatedAccessories== null){
			updatedAccessories = new Hashtable();
		}

			
			Integer deviceID = new Integer(accessoryDevice.getDeviceID());
			if(updatedAccessories.containsKey(deviceID)){
				AccessoryDevice currentAD = (AccessoryDevice)updatedAccessories.get(deviceID);
				currentAD.setValues(accessoryDevice);
			}
			else{	
				updatedAccessories.put(deviceID, accessoryDevice);	
			}
			
			
			
		
		return true;
		
	}


	protected static void genToast(String notiTitle,String[] content){
		// The INotifier class is loaded once and cached in iNotifierClass; the service lookup
		// itself runs on every call.
		notifier = (INotifier) SystemManager.getService(iNotifierClass == null ? (iNotifierClass = loadClass("cip.app.INotifier")) : iNotifierClass).getInterface(iNotifierClass == null ? (iNotifierClass = loadClass("cip.app.INotifier")) : iNotifierClass);
		Toast toast = new Toast();
		toast.setContent(content);
		toast.setTimeOut(5);
		notifier.startToastNotification(toast);
	}
	
	public int getconnectedBTNum() {
		return connectedBTNum;
	}

	public void addConnectedBTNum() {
		this.connectedBTNum ++;
	}
	/**
	 * Converts a byte array to an integer. Does not do error checking
	 * on array indices so could throw an exception of the arrays size
	 * is not at least offset + 4 bytes.
	 * @param a The byte array to convert
	 * @param offset The offset into the array to start the conversion,
	 * the offset + 3 is used for the last byte.
	 * @return - A signed integer
	 */
	private int byteArrayToInt(byte[] a, int offset){
		int value = 0;
		for (int i = 0; i < 4; i++) {
			value += (a[i + offset] & 0xff) << (4 - 1 - i) * 8;
		}
		return value;
	}
	
	/**
	 * Used to inform that the list has completed processing.
	 */
	public boolean setValue(int value){
		// Merging first means the value is stored only after the committed table reflects this
		// round's add() calls.
		processUpdate();
		super.setValue(value);
		return true;
	}
	
	
	/**
	 * This uses deep equality.
	 */
	public boolean isEqual(AccessoryListProperty accessoryList){
		// IDs come in table iteration order, so both arrays must match element for element before
		// per-device equality is checked.
		int thisIDs[] = this.getDeviceIDs();
		int newIDs[] = accessoryList.getDeviceIDs();
		if(!Arrays.equals(thisIDs, newIDs))
			return false;
		//Now check that the devices with the same IDs also have same properties
		for(int i=0; i < thisIDs.length; i++){
			AccessoryDevice thisDevice = this.getDevice(thisIDs[i]);
			AccessoryDevice newDevice = accessoryList.getDevice(thisIDs[i]);
			if(!thisDevice.equals(newDevice))
				return false;
		}
		
		
		return true;
	}	
	
	
	/**
	 * Private copy CTOR for deep cloning
	 * @param acl
	 */
	private AccessoryListProperty(AccessoryListProperty acl){
		int[] ids = acl.getDeviceIDs();
		for(int i=0; i < ids.length;i++){
			AccessoryDevice deviceCopy = acl.getDevice(ids[i]);
			if(deviceCopy!=null){
				accessories.put(new Integer(ids[i]), deviceCopy.getCopy());
			}
		}
		super.setValue(ids.length);
	}

	public AccessoryListProperty() {
		setValue(0);
	}


	
	/**
	 * Generate a deep copy of this object
	 * 
	 * @return a new AccessoriesListProperty with the same properties
	 *         its parent
	 */
	public AccessoryListProperty getCopy(){
		return new AccessoryListProperty(this);
	}	
	
	
	/**
	 * read our accessory specific properties
	 */
	public void readAttributes(DataInput dataInput) throws EOFException,IOException {
		 // Going through setValue makes reading the attribute also finish the staged update round.
		 setValue(dataInput.readInt());
	}
	
	/**
	 * write our accessory specific properties: the device count, then the pending connect,
	 * disconnect, remove and delete requests (each a count and the device IDs) and the
	 * delete-last-connected flag
	 */
	public void writeAttributes(DataOutput dataOutput) throws IOException {
		dataOutput.writeInt(this.accessories.keySet().size());
		int[][] requests = {to_connect, to_disconnect, to_remove, to_delete};
		for (int r = 0; r < requests.length; r++) {
			dataOutput.writeInt(requests[r].length);
			for (int i = 0; i < requests[r].length; i++)
				dataOutput.writeInt(requests[r][i]);
		}
		dataOutput.writeBoolean(delete_last_connected);
		resetNativeVariables();
	}

	/**
	 * Sends the pending requests to the native accessory manager, then stores the property.
	 */
	public void commit() {
		ByteArrayOutputStream attributes = new ByteArrayOutputStream();
		try {
			writeAttributes(new DataOutputStream(attributes));
		} catch (IOException e) {
			trace("commit: " + e);
		}
		NativeAccessories.write(attributes.toByteArray());
		super.commit();
	}
	
	/**
	 * Single-bit flags for getDevices masks; DEVICE_ALL sets all eight low bits.
	 */
	public static final int DEVICE_ALL = 0xFF;
	public static final int DEVICE_ANALOG_HEADSET = 0x01;
	public static final int DEVICE_USB = 0x02;
	public static final int DEVICE_SDIO = 0x04;
	public static final int DEVICE_BLUETOOTH = 0x08;
	public static final int DEVICE_LINE_OUT = 0x10;
	public static final int DEVICE_LINE_IN = 0x20;
	

	
	private void printDevices(){
		List deviceList = getDevices(DEVICE_ALL);
		
		for(int i=0; i < deviceList.size(); i++){
			trace("("+i+") "+((AccessoryDevice)deviceList.get(i)).toString());
		}
	}
	static Class loadClass(String className) {
		try {
			try {
				return Class.forName(className);
			} catch (ClassNotFoundException e) {
				// A missing class surfaces as NoClassDefFoundError carrying the original exception
				// as its cause.
				throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
			}
		} catch(Throwable t) {
			throw rethrow(t);
		}
	}
	static Class iNotifierClass;
	/**
	 * The unchecked cast is erased at runtime, so any Throwable, checked or not, propagates
	 * undeclared. The return type only lets callers write "throw rethrow(t)".
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		throw (T)t; // rely on vacuous cast
	}
}
