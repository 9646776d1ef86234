/*
 * Keeps a menu of accessory devices in step with the static AccessoryData list. It registers a
 * queued property listener in initialize, rebuilds the items when the accessory-list property
 * changes, and adds or trims items on resume. createNewMenuItem turns each device into a MenuItem
 * whose state id depends on the device type and the Bluetooth enable flags. The checkState field,
 * together with setCheckmark and clearCheckmark, ranks an active USB device over a connected
 * Bluetooth device over an analog headset, so that one item ends up checked. Softkeys follow the
 * highlighted device, and invoked features connect, disconnect, remove, delete after a
 * confirmation, or open a details, setup or discovery child component.
 */
package cip.accessories;

import cip.app.Feature;
import cip.app.INotifier;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.comp.ItemComponentInterface;
import cip.dir.DrawInfo;
import cip.go4.AccessoriesFeature;
import cip.go4.ConfirmModel;
import cip.go4.Confirmer;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;
import cip.util.Iterator;
import cip.util.ListIterator;

import java.util.Enumeration;

public class AccListModel extends MenuModel implements IPropertyListener
{
    /**
     * Proxy made in initialize through the application's queue manager, so property callbacks
     * arrive on that queue; dispose unregisters this same object, so dispose relies on initialize
     * having run.
     */
    private IPropertyListener.Proxy thePropertyListener;
    
    /**
     * Accessory-list property held from initialize so that dispose can unregister from it and
     * performDefaultAction can read and set its headset type.
     */
    private AccessoryListProperty AccListProp;
    /**
     * Static and reassigned by every constructor call, so it holds the service looked up by the
     * most recently built model.
     */
    public static INotifier notifier = null;
    /**
     * Checked-state rank shared by successive createNewMenuItem calls: 1 after a checked headset,
     * 2 after a checked connected Bluetooth device, 3 after a checked active USB device. It is a
     * field, so its value carries over between rebuilds.
     */
    private int checkState = 0;
    private Accessories accessories = Accessories.getInstance();
    /**
     * Set by activate and initialize and cleared by dispose, so getInstance returns null before
     * the model is initialized and after a full dispose.
     */
    private static AccListModel instance = null;
    
    public static AccListModel getInstance()
    {
        return instance;
    }
    
    public AccListModel(String name, 
                        MenuItems menu,
                        String help, 
                        ItemComponentInterface data,
                        Feature flist)
    {
        super(name, menu, help, data, flist);
        // Falls back to an empty item list named after this model when the superclass constructor
        // left theMenu unset, because every other method dereferences theMenu.itemMenuList.
        if(theMenu == null)
            theMenu = new MenuItems(getName());
        
        notifier = (INotifier) SystemManager.getService(INotifier.class).getInterface(INotifier.class);
        
    }
    
    
    
    /**
     * Replaces the data of an existing item without rebuilding the list; an index outside the list
     * is ignored. Dynamic softkey features are refreshed only while the application has focus, and
     * Bluetooth device data never moves the highlight.
     */
    public void updateData(AccDevDataIF data, int index)
    {
        if(index >= theMenu.itemMenuList.size() || index < 0)
        {
            return;
        }
        
        MenuItem item = (MenuItem)theMenu.itemMenuList.get(index);
        item.setData(data);
        if(proxy.isAppInFocus())
        {
            setDynamicFeatures(data.getFeatures());
        }
        if(!(data instanceof BTDevData))
            notifyHighliteThisToView( item.getName() );
    }
    
    protected boolean isInFocus()
    {
    	if(!proxy.isAppInFocus())
    		return false;
    	else
    		return true;
    } 
    
    /**
     * Full rebuild: disposes every item, recreates one per non-null device in AccessoryData order,
     * then reapplies the checkmark and pushes the list to the view. Devices for which
     * createNewMenuItem returns null get no item.
     */
    public void refreshListItem(int index)
    {
        clearItems();
                
        for(int i=0; i<AccessoryData.getDeviceListSize(); i++) {
            AccDevDataIF deviceData = AccessoryData.getDeviceAt( i );
            if( deviceData != null ) {
                MenuItem tempItem = createNewMenuItem(deviceData, i);
                if( tempItem != null )
                {
                    theMenu.itemMenuList.add(tempItem);
                }
            }
        }
        
        setCheckmark();
        updateMenuModel();
    }
    
    /**
     * Incremental refresh used on resume. Example: with 3 items and 5 devices, only device indices
     * 3 and 4 are tried; with 5 items and 3 devices, items 4 and then 3 are removed. Unlike
     * refreshListItem, it does not call updateMenuModel.
     */
    protected void refreshList()
    {
        debug("refreshList","AccessoryData.getDeviceListSize=()" + AccessoryData.getDeviceListSize());
        debug("refreshList","getList().size()=" + getList().look().size());
        int oldSize = getList().look().size();
        
        if( AccessoryData.getDeviceListSize() > oldSize ) {
            debug("refreshList","AccessoryData device list size increased, adding more devices");
            // newSize equals oldSize here. Only device indices past the current end get items, and
            // devices that already have an item are skipped.
            int newSize = getList().look().size();
            // add the devices beyond the current list size
            for(int i=newSize; i<AccessoryData.getDeviceListSize(); i++) {
                
                AccDevDataIF deviceData = AccessoryData.getDeviceAt( i );
                // isShown compares by reference, so a device object already attached to any item
                // is not added twice.
                if( deviceData != null && !isShown(deviceData) ) {
                    
                    MenuItem tempItem = createNewMenuItem(deviceData, i);
                    if( tempItem != null )
                        theMenu.itemMenuList.add(tempItem);
                }
            }
        }
        else if( AccessoryData.getDeviceListSize() < oldSize ) {
            debug("refreshList","AccessoryData device list size decrease, removing devices");
            // remove the surplus items from the end so indices stay valid
            for(int i=oldSize-1; i>=AccessoryData.getDeviceListSize(); i--) {
                removeMenuItemAt(i);
            }
        }
        // The checkmark is reapplied in both branches, and also when the sizes are equal.
        setCheckmark();
    }

    /**
     * Disposes every menu item and empties the list.
     */
    private void clearItems()
    {
        Iterator iter = theMenu.itemMenuList.iterator();
        while(iter.hasNext())
        {
            ((MenuItem)iter.next()).dispose();
        }
        theMenu.itemMenuList.clear();
    }

    /**
     * Returns true when some item's data is this exact object (==); equal but distinct objects
     * count as not shown.
     */
    private boolean isShown(AccDevDataIF deviceData)
    {
        Iterator iter = theMenu.itemMenuList.iterator();
        while(iter.hasNext())
        {
            if(((MenuItem)iter.next()).data == deviceData)
                return true;
        }
        return false;
    }

    protected void activate()
    {
        instance = this;
        super.activate();
    }
    
    /**
     * Must run before dispose, because it creates the listener proxy and stores AccListProp. It
     * loads AccessoryData from the property, enables the add-Bluetooth entry, then rebuilds the
     * items before the superclass initializes. No checkmark pass runs here; the states come only
     * from createNewMenuItem.
     */
    protected void initialize()
    {
        instance = this;
        PropertyManagerServices propMsg = SystemManager.getPropertyManager();
        
        // Listen for AccessoryList propertry change
        thePropertyListener = (IPropertyListener.Proxy)getApplicationProxy().getQueueManager().createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
        AccListProp = (AccessoryListProperty) propMsg.getProperty("device.settings.accessories.accessorylist");
        AccListProp.addListener(thePropertyListener);
        
        Property prop2 = propMsg.getProperty("device.settings.accessories.accessorylist");
        AccessoryListProperty newListProp = ((AccessoryListProperty) prop2);
        AccessoryData.listUpdate( newListProp ); // update static AccessoryData
        AccessoryData.addBTAccBtn(true);
        
        Iterator iter = theMenu.itemMenuList.iterator();
        while(iter.hasNext())
        {
            ((MenuItem)iter.next()).dispose();
        }
        theMenu.itemMenuList.clear(); 
         
        for(int i=0; i<AccessoryData.getDeviceListSize(); i++)
        {
            AccDevDataIF deviceData = AccessoryData.getDeviceAt( i );
            if( deviceData != null )
            {
                MenuItem tempItem = createNewMenuItem(deviceData, i);
                if(tempItem != null)
                    theMenu.itemMenuList.add(tempItem);
                
            }
        }

        updateMenuModel();
        super.initialize();
    }
    
    /**
     * Teardown runs only when Accessories reports getDisAccList as true; otherwise the method
     * returns early without unregistering, without calling super.dispose and without clearing the
     * static instance.
     */
    public void dispose()
    {
        if(!Accessories.getInstance().getDisAccList())
        return;
        AccListProp.removeListener(thePropertyListener);
        super.dispose();
        instance = null;
    }
    
    protected void pauseMe()
    {
        super.pauseMe();
    }
    
    protected void resumeMe()
    {
        super.resumeMe();
        // Picks up devices that were added or removed while the model was paused.
        refreshList();
    }
    
    
    /**
     * Returns null for devices that must stay hidden: the add-Bluetooth entry when Bluetooth is
     * admin-disabled, and any Bluetooth device when it is admin- or user-disabled. Example with
     * checkState 0 and the devices headset, connected Bluetooth, active USB: the headset is
     * checked (rank 1), the Bluetooth device is checked (rank 2) and clearCheckmark unchecks the
     * headset, then USB is checked (rank 3) and the Bluetooth device is unchecked. Each new item
     * is built after its clearCheckmark call and added by the caller, so it keeps its checked
     * state.
     */
    private final MenuItem createNewMenuItem( AccDevDataIF deviceData, int index)
    {
        Accessories accessories = Accessories.getInstance();
        
        PropertyManagerServices propManager = SystemManager.getPropertyManager();
        Property propButton = (Property) null;
        BluetoothEnabledProperty btProperty = (BluetoothEnabledProperty) propManager.getProperty("device.settings.accessories.bluetooth");
        int accFeatureId = 0;
        if(deviceData instanceof AddBTDevData)
        {
            accFeatureId = AccessoriesFeature.BLUETOOTH_PLUS.getId();
            if(!btProperty.getAdminEnabled())
                return null;
        }
        else if(deviceData instanceof BTDevData && !((BTDevData)deviceData).isConnected())
        {
            if(!btProperty.getAdminEnabled() || !btProperty.getUserEnabled())
                return null;
            accFeatureId = AccessoriesFeature.BLUETOOTH_DISCONNECTED.getId();
        }
        else if(deviceData instanceof BTDevData && ((BTDevData)deviceData).isConnected())
        {
            if(!btProperty.getAdminEnabled() || !btProperty.getUserEnabled())
                return null;
            // A checked USB device (rank 3) already outranks Bluetooth, so in that case the
            // Bluetooth item is built unchecked.
            if(checkState >=3)
            {
                accFeatureId = AccessoriesFeature.BLUETOOTH_CONNECTED.getId();
            }
            else
            {
                accFeatureId = AccessoriesFeature.BLUETOOTH_CONNECTED_CHECKED.getId();
                checkState =2;
                clearCheckmark();
            }
        }
        else if(deviceData instanceof USBDevData && !((USBDevData)deviceData).isActive())
        {
            accFeatureId = AccessoriesFeature.USB.getId();
            
        }
        else if(deviceData instanceof USBDevData && ((USBDevData)deviceData).isActive())
        {
            accFeatureId = AccessoriesFeature.USB_CHECKED.getId();
            checkState =3;
            clearCheckmark();
        }
        else if(deviceData instanceof AhdstDevData)
        {
            // Any higher-ranked checked device (rank 2 or 3) leaves the headset unchecked.
            if(checkState>1)
                accFeatureId = AccessoriesFeature.HEADSET.getId();
            else
            {
                accFeatureId = AccessoriesFeature.HEADSET_CHECKED.getId();
                checkState =1;
            }
        }
        // A device type matched by no branch above keeps feature id 0.
        deviceData.setState(accFeatureId);
        MenuItem newItem;
        // Analog headsets open through the AnalogHdstConfig factory; every other device type opens
        // through AccDetailsFactory.
        if(deviceData instanceof AhdstDevData)
            newItem = new MenuItem(accFeatureId, deviceData.getName(), 
            deviceData, AnalogHdstConfig.class, 
            "", DrawInfo.drawInfo, 0, 0);
        else
            newItem = new MenuItem( accFeatureId, deviceData.getName(), 
            deviceData, AccDetailsFactory.class, 
            "", DrawInfo.drawInfo, 0, 0);
        
        
        newItem.supportsLoading();
        newItem.setApplicationProxy( getApplicationProxy() );
        newItem.setMenu(this);
        newItem.register(theComponent);
        
        return newItem;
    }
    
    
    /**
     * Builds an item and inserts it at the index: 0 goes to the front, an index inside the list is
     * inserted at that position, and one at or past the end is appended. Returns null and changes
     * nothing when createNewMenuItem hides the device.
     */
    public final MenuItem addMenuItemAt( AccDevDataIF deviceData, int index)
    {
        MenuItem newItem = createNewMenuItem( deviceData, index);
        if(newItem == null)
            return null;
        //--- add to the itemMenuList
        if( index == 0 ) {
            theMenu.itemMenuList.addFirst( newItem );
        }
        else if( index < theMenu.itemMenuList.size() ) {
            theMenu.itemMenuList.add( index, newItem );
        }
        else {
            theMenu.itemMenuList.add( newItem );
        }
        return newItem;
    }
    
    /**
     * Scans every item and remembers the last connected Bluetooth item (only while Bluetooth is
     * admin- and user-enabled), the last active USB item and the last headset item. It then checks
     * just one of them, preferring USB, then Bluetooth, then headset, and resets no other item.
     */
    public void setCheckmark()
    {
        ListIterator iter = theMenu.itemMenuList.listIterator();
        
        PropertyManagerServices propManager = SystemManager.getPropertyManager();
        Property propButton = (Property) null;
        BluetoothEnabledProperty btProperty = (BluetoothEnabledProperty) propManager.getProperty("device.settings.accessories.bluetooth");
        int usbstate =0;
        int headstate = 0;
        int btstate = 0;
        MenuItem usbitem =null;
        MenuItem headitem = null;
        MenuItem btitem = null;
        while (iter.hasNext()) {
            MenuItem item = (MenuItem) iter.next();
            AccDevDataIF tempData = (AccDevDataIF)item.data;
            if((tempData instanceof BTDevData) && ((BTDevData)tempData).isConnected() &&           btProperty.getAdminEnabled() && btProperty.getUserEnabled())
            {
                btstate = AccessoriesFeature.BLUETOOTH_CONNECTED_CHECKED.getId();
                btitem = item;
            }
            else if(tempData instanceof USBDevData && ((USBDevData)tempData).isActive())
            {
                usbstate = AccessoriesFeature.USB_CHECKED.getId();
                usbitem = item;
            }
            else if(tempData instanceof AhdstDevData)
            {
                headstate = AccessoriesFeature.HEADSET_CHECKED.getId();
                headitem = item;
            }
            
        }
        if(usbstate !=0)
            usbitem.setState(usbstate);
        else if(btstate !=0)
            btitem.setState(btstate);
        else if(headitem != null)
            headitem.setState(headstate);
    }
    
    /**
     * Sets every item back to its unchecked state id based on its device type and, for Bluetooth,
     * its connection state and the enable flags. accFeatureId is declared outside the loop, so an
     * item matching no branch receives the id of the previous item, or 0 when it is the first
     * item.
     */
    public void clearCheckmark()
    {
        ListIterator iter = theMenu.itemMenuList.listIterator();
    
        PropertyManagerServices propManager = SystemManager.getPropertyManager();
        Property propButton = (Property) null;
        BluetoothEnabledProperty btProperty = (BluetoothEnabledProperty) propManager.getProperty("device.settings.accessories.bluetooth");
        int accFeatureId = 0;
        while (iter.hasNext()) {
            MenuItem item = (MenuItem) iter.next();
            AccDevDataIF tempData = (AccDevDataIF)item.data;
            if(tempData instanceof AddBTDevData)
            {
              accFeatureId = AccessoriesFeature.BLUETOOTH_PLUS.getId();
            }
            else if(tempData instanceof BTDevData && !((BTDevData)tempData).isConnected() && btProperty.getAdminEnabled() && btProperty.getUserEnabled())
            {
                accFeatureId = AccessoriesFeature.BLUETOOTH_DISCONNECTED.getId();
            }
            else if(tempData instanceof BTDevData && ((BTDevData)tempData).isConnected() &&           btProperty.getAdminEnabled() && btProperty.getUserEnabled())
            {
                accFeatureId = AccessoriesFeature.BLUETOOTH_CONNECTED.getId();
            }
            else if(tempData instanceof USBDevData)
            {
                accFeatureId = AccessoriesFeature.USB.getId();
            }
            else if(tempData instanceof AhdstDevData)
            {
                accFeatureId = AccessoriesFeature.HEADSET.getId();
            }
            
            item.setState(accFeatureId);
        }
    }
        
    /**
     * Sets the highlighted item to connected on success and to disconnected otherwise.
     */
    public final void stopThrobber(boolean succuss)
    {
        MenuItem item = getMenuItem(highlitedName);
        if(succuss)
        {
            item.setState(AccessoriesFeature.BLUETOOTH_CONNECTED.getId());
        }
        else
            item.setState(AccessoriesFeature.BLUETOOTH_DISCONNECTED.getId());
    }        
        
    /**
     * Returns false for an index outside the list. Otherwise the item is removed and then
     * disposed, so callers must not use it afterwards.
     */
    public final boolean removeMenuItemAt( int index)
    {
        if( index >= theMenu.itemMenuList.size() || index < 0 )
        {
            return false;
        }
        
        MenuItem removedItem = (MenuItem)theMenu.itemMenuList.get( index );
        
        theMenu.itemMenuList.remove( removedItem );
        removedItem.dispose();
        
        return true;
    }
    /**
     * SELECT behaviour depends on the highlighted device. The add-Bluetooth entry turns on the
     * user Bluetooth flag if it is off and commits it, refreshes Bluetooth devices when the admin
     * flag allows, opens discovery, and replaces a headset type of 0 with 1. A headset opens its
     * setup, a disconnected Bluetooth device is asked to connect, and anything else opens details.
     */
    public void performDefaultAction()
    {
        MenuItem item = getMenuItem(highlitedName);
        AccDevDataIF data = (AccDevDataIF)item.data;
        if(data instanceof AddBTDevData)
        {
            // check bluetooth state and open the discovery menu
                BluetoothEnabledProperty btProperty = (BluetoothEnabledProperty) SystemManager.getPropertyManager().getProperty("device.settings.accessories.bluetooth");
            boolean userFlag =btProperty.getUserEnabled();
            if(!userFlag)
            {
                btProperty.setUserEnabled( true );
                btProperty.commitPropertyAndNotify();
            }
            if(btProperty.getAdminEnabled())
                AccessoryData.refreshBtDevices();
            btDiscoverDevicesMenu();
            
            if(AccListProp.getHeadsetType() == 0)
                AccListProp.setHeadsetType(1);
        }
        else if(data instanceof AhdstDevData)
        {
            openAnalogHdstConfig( data);
        }
        else if(data instanceof BTDevData && !((BTDevData)data).isConnected())
        {
            connectBTHeadset( (AccDevDataIF)item.data);
        }
        else
                      
            openDetails( (AccDevDataIF)item.data );
    }
    
        
    /**
     * Cancel at index 0 and Delete at index 1, the two softkeys that
     * confrimerSoftkeyFeatureInvoked handles.
     */
    private Feature[] getConfirmFeatureSet()
    {
        
        Feature[] selectedFeatures = {null, null};
        
        selectedFeatures[0] = Features.createApplicationFeature(Features.CANCEL);
        selectedFeatures[1] = Features.createApplicationFeature(Features.DELETE);
    
        return selectedFeatures;
    } 
     
    
    /**
     * Both answers close the dialog first. On Delete, the device comes from objData of the
     * Confirmer data that deleteAccessoryAlert filled in, and it is deleted only while its
     * operation status is idle.
     */
    public void confrimerSoftkeyFeatureInvoked(Feature f, int l, ComponentModel cx)
    {
        if(f.getData().equals(Features.CANCEL))
        {
            ConfirmModel model = (ConfirmModel) cx;
            model.myRemoveMe();
        }
        else if(f.getData().equals(Features.DELETE))
        {
            ConfirmModel model = (ConfirmModel) cx;
            model.myRemoveMe();
            
            Confirmer.MyData cData = ((Confirmer.MyData) model.getFeature().getData());
            Object itr = cData.objData;
            
            if(itr !=null)
            {
                AccDevDataIF devData = (AccDevDataIF) itr;
                if(devData.isOpStatusIdle())
                    devData.delete();
            }
        }
        
    }
    
    /**
     * Builds the confirmation with this model as the softkey handler and the device as the data
     * object, so confrimerSoftkeyFeatureInvoked can retrieve the device later. The dialog is added
     * as a child and then opened by name.
     */
    public void deleteAccessoryAlert(AccDevDataIF bluetooth)
    {
        Confirmer confirm = new Confirmer(
        getApplicationProxy(),
        PhraseTags.getPhraseText(1298),
        getConfirmFeatureSet(),
        new Confirmer.MyData(null,
        null,
        null,
        PhraseTags.ARE_YOU_SURE_DEL_THIS_BT.toString(bluetooth.getName()),
                        bluetooth),
                        this);
                        
        addChild( confirm );
        openChild( confirm.getName() );
    }
    
    /**
     * Back closes this model before the highlighted item is looked up. Every other feature acts on
     * the highlighted item's device. Remove and Disconnect run only while that device's operation
     * status is idle, and Setup applies only to analog headsets.
     */
    protected void featureInvoked(Feature f, int menuItemIndex)
    {
        if(f.getData().equals(Features.BACK))
        {
            removeMe();
            return;
        }
        MenuItem item = getMenuItem(highlitedName);
        AccDevDataIF tempData = (AccDevDataIF)item.data;
        if(f.getData().equals(Features.SELECT))
        {
            performDefaultAction();
        }
        else if(f.getData().equals(Features.DELETE))
        {
            deleteAccessoryAlert(tempData);
        }
        else if(f.getData().equals(Features.REMOVE))
        {
            if ( tempData.isOpStatusIdle())
                tempData.remove();
        }
        else if(f.getData().equals(Features.CONNECT))
        {
            connectBTHeadset( tempData);
            // The item is set to the connecting state after the connect request, and
            // connectBTHeadset sends that request only when the device is idle.
            item.setState(AccessoriesFeature.BLUETOOTH_CONNECTING.getId());
        }
        else if(f.getData().equals(Features.DISCONNECT))
        {
            if ( tempData.isOpStatusIdle())
                tempData.disconnect();
        }
        else if(f.getData().equals(Features.DETAILS))
        {
            openDetails(tempData);
        }
        else if(f.getData().equals(Features.SETUP) && tempData instanceof AhdstDevData)
        {
            openAnalogHdstConfig( tempData);
        }
        
        
    }
    private void connectBTHeadset(AccDevDataIF tempData)
    {
        if(tempData.isOpStatusIdle())
            tempData.connect();
    }
    
    
    /**
     * Discovery opens as a details component built from the AddBTDevData singleton, then is added
     * as a child and opened by name.
     */
    private void btDiscoverDevicesMenu()
    {
        ComponentFeature feature = new ComponentFeature("Bluetooth Discovery", true,
            1, null);
        AddBTDevData data= AddBTDevData.getInstance();
        
        AccDetailsFactory detailMenu = new AccDetailsFactory();
        Component comp = detailMenu.createItem(data, "", 
            getApplicationProxy(), feature);
            
        addChild( comp );
        
        openChild( comp.getName() );
    }
    
    /**
     * Slot 0 is always Back. Slots 1 to 3 depend on the highlighted device: Select for the
     * add-Bluetooth entry; Details, Connect or Disconnect, and Delete for Bluetooth devices;
     * Details for USB; Details and Setup for headsets. Unused slots stay null, and with no
     * highlighted item only Back is returned.
     */
    protected Feature[] getFeatures()
    {
        
        Feature[] features = {null, null, null, null};
        features[0] = Features.createApplicationFeature(Features.BACK, 0).setSKType(1);
        
        
        // get the highlighted Idata
        MenuItem item = getMenuItem(highlitedName);
        if(item == null)
            return features;
        AccDevDataIF tempData = (AccDevDataIF)item.data;
        if(tempData instanceof AddBTDevData )
        {
            features[1] = Features.createApplicationFeature(Features.SELECT);
        }
        else if(tempData instanceof BTDevData && !((BTDevData)tempData).isConnected())
        {
            features[1] = Features.createApplicationFeature(Features.DETAILS);
            features[2] = Features.createApplicationFeature(Features.CONNECT);
            features[3] = Features.createApplicationFeature(Features.DELETE);
        }
        else if(tempData instanceof BTDevData && ((BTDevData)tempData).isConnected())
        {
            features[1] = Features.createApplicationFeature(Features.DETAILS);
            features[2] = Features.createApplicationFeature(Features.DISCONNECT);
            features[3] = Features.createApplicationFeature(Features.DELETE);
        }
        
        else if(tempData instanceof USBDevData && !(((USBDevData)tempData).isActive()))
        {
            features[1] = Features.createApplicationFeature(Features.DETAILS);
        }
        else if(tempData instanceof USBDevData && ((USBDevData)tempData).isActive())
        {
            features[1] = Features.createApplicationFeature(Features.DETAILS);
        }
        else if(tempData instanceof AhdstDevData)
        {
            features[1] = Features.createApplicationFeature(Features.DETAILS);
            features[2] = Features.createApplicationFeature(Features.SETUP);
        }
        
        return features;
    }
    

    
    private void openDetails( AccDevDataIF data)
    {
        AccDetailsFactory detailMenu = new AccDetailsFactory();
        Component comp = detailMenu.createItem(data, "", 
            getApplicationProxy(), null);
        addChild( comp );
        openChild( comp.getName() );
    }
    
    public void openAnalogHdstConfig( AccDevDataIF data)
    {
        ComponentFeature feature = new ComponentFeature(PhraseTags.getPhraseText(1389), true,
            1, null);
        
        AnalogHdstConfig hdstConfigMenu = new AnalogHdstConfig();
        Component comp = hdstConfigMenu.createItem(data, "", 
            getApplicationProxy(), feature);
        addChild( comp );
        openChild( comp.getName());
    }
    
    private void alertHeadsetDisconnect(AccDevDataIF s1)
    {
    }
        
        
    /**
     * Opens the component of the item at the index; an index outside the list does nothing.
     */
    protected void activate( int selectedIdx)
    {
        if(selectedIdx >= 0 && selectedIdx <  theMenu.itemMenuList.size())
        {
            MenuItem item = (MenuItem)theMenu.itemMenuList.get(selectedIdx);
            Component accComp = item.getItemComponent(getApplicationProxy()); 
            
            //Launch menu component
            addChild( accComp );
            openChild( accComp.getName() );     
            
        }    
    }    
    
    /**
     * Forwards the close request to every child whose model implements AccessoryIf; other children
     * are left alone.
     */
    public void closeAccessory(AccDevDataIF acc)
    {    
        Component comp = null;
        for( Enumeration e = getChildren() ; e.hasMoreElements() ;) 
        {
            comp = (Component)e.nextElement();
            ComponentModel model= comp.getModel();
            if(model instanceof AccessoryIf)
            {
                ((AccessoryIf)model).close(acc); 
                // will handle it respectively
            }
        }
    }
    
    
        
    private void debug( String method, String msg) 
    { 
        TraceDefaults.traceInterface.debug( getClass().getName(), method, msg); 
    }

   
    /**
     * Property names are compared case-insensitively, and other names are ignored. An
     * accessory-list change reloads AccessoryData and rebuilds all items, as refreshListItem does.
     * A Bluetooth change shows the add-Bluetooth entry according to the admin flag and refreshes
     * Bluetooth devices only when both flags are on, hiding them otherwise; the menu items
     * themselves are not rebuilt in that branch.
     */
    public void propertyChanged( Property prop ) 
    {
        if(TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.traceInterface.debug( "Accessories", " ", "propertyChanged(): "+ prop.getName() ); 
        if(prop.getName().equalsIgnoreCase("device.settings.accessories.accessorylist"))
        {
            AccessoryData.listUpdate( (AccessoryListProperty)prop ); // update static AccessoryData
            // add new menu items sequentially
            clearItems();

                for(int i=0; i<AccessoryData.getDeviceListSize(); i++)
	        {
                    AccDevDataIF deviceData = AccessoryData.getDeviceAt( i );
                    if( deviceData != null ) 
                    {
                        MenuItem tempItem = createNewMenuItem(deviceData, i);
                        if(tempItem != null)
                            theMenu.itemMenuList.add(tempItem);
                    }
	        }
            setCheckmark();
            updateMenuModel();
       }
        
        
        else if( prop.getName().equalsIgnoreCase("device.settings.accessories.bluetooth") )
            {
                BluetoothEnabledProperty btProp = (BluetoothEnabledProperty)prop;
                if(TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug( "Debug Accessories", " ", "propertyChanged(): "+ prop.getName() + " "+ btProp.getValue());
                
                AccessoryData.addBTAccBtn(btProp.getAdminEnabled());
                if(btProp.getAdminEnabled() && btProp.getUserEnabled()) //If user enable option then only refresh bt device under accessory details
                {
                    AccessoryData.refreshBtDevices();
                }
                else
                {
                    AccessoryData.hideBtDevices();
                }
        }
    }
        
    public void propertyAdded( Property prop ) 
    { 
    }
    
    public void propertyRemoved( Property prop ) 
    { 
    }
}
