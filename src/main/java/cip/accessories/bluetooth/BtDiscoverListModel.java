/*
 * Lists the Bluetooth devices found by discovery and drives pairing and connection for the one the
 * user picks, sharing its state through the BtUiEventManager singleton. A repeating one-second
 * Timer calls timerFired, which works in two phases: while stopdiscovery is false it adds a menu
 * item for each newly found device; after CONNECT sets stopdiscovery it polls for the pair result
 * and then for the connect result. Each poll cancels fadeTimer and creates a new one, so there is
 * one pending timer at a time. If pairing fails, a BtPairModel child is opened and childRemoved
 * resumes the connect when that child closes.
 */
package cip.accessories.bluetooth;

import cip.accessories.TraceDefaults;
import cip.app.Feature;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.GuiControl;
import cip.comp.ItemComponentInterface;
import cip.dir.DrawInfo;
import cip.go4.AccessoriesFeature;
import cip.go4.Features;
import cip.go4.MenuFullDisplay;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.go4.MenuView;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.sys.ITimerListener;
import cip.sys.Timer;
import cip.util.Iterator;

/**
 * List model that shows the discovered Bluetooth devices to the user and
 * pairs with and connects to the selected one.
 */
public class BtDiscoverListModel extends MenuModel implements ITimerListener {
    /**
     * Singleton event manager holding the device list, statuses and pair/connect results; it stays
     * null until initialize runs, so the other methods depend on initialize having run first.
     */
    private BtUiEventManager btevent = null;

    /**
     * Replaced by a new Timer on every poll; always cancel the old one first so two polls never
     * run at once.
     */
    protected Timer fadeTimer = null;
    private Dispatcher theTimerDispatcher;
    private Proxy theTimerProxy;

    /**
     * Set once CONNECT is pressed; from then on timerFired stops adding devices and only tracks
     * pairing and connecting.
     */
    private boolean stopdiscovery = false;
    private int selected_num = 0;
    private boolean pairingState= false;
    private boolean connectingState= false;
    boolean skip_d= false;
    boolean toast_msg = false;
    boolean alert_msg = false;
    /** Set of features supported by the class. */
    Feature[] myFeatureSet = new Feature[2];
    /**
     * Number of devices already shown as menu items; new items are built from this index up to the
     * manager's count, so each device is added once.
     */
    private int device_cnt = 0;
    private String statusString;
    /**
     * Monitor used only for the timed wait between a successful pairing and the connect call.
     */
    private final Object lock = new Object();
    private String LOCALE_JP="ja";

    /**
     * Constructor for the List Model; just calls the super.
     */
    public BtDiscoverListModel(String title, MenuItems menu, String text, ItemComponentInterface theComponent, Feature theComponentFeature) {
        super( title, menu, text, theComponent, theComponentFeature );
        // A null menu is replaced with an empty one so later calls on theMenu.itemMenuList can
        // run.
        if (theMenu == null) {
            theMenu = new MenuItems(PhraseTags.getPhraseText(1299));
        }
        setTitle(PhraseTags.getPhraseText(1299));
    }

    protected void activate(){
     super.activate();
    };

    /**
     * Closes the list after a successful connect, but only when exactly one device was found; with
     * more devices the list stays open.
     */
    public void openConnectedToast() {
        toast_msg = true;
        if (btevent.getDeviceCnt() == 1) {
            btevent.clearDiscoverList();
            removeMe();
        }
    }

    /**
     * Indexes of 10 and above return an empty status without querying the manager.
     */
    public String getStatus(int index) {
        if (index < 10)
        return btevent.getDeviceStatus(index);
        else
        return "";
    }

    public void clearStatusList() {
        for (int i = 0; i < btevent.getDeviceCnt(); i++) {
            btevent.setDeviceStatus(i, "");
        }
    }

    /**
     * Called once per poll while connecting: with no result yet it schedules another one-second
     * poll; with a result it updates the status and moves the highlight.
     */
    private void handleConnect() {
        if (!btevent.IsConnectResultAvailable()) {
            fadeTimer= new Timer(theTimerProxy, 1000, "BTConnectTimer");
        } else {
            // The timer has just fired, so cancelling it here stops any further connect polling.
            fadeTimer.cancel();
            connectingState=false;
            if (btevent.getConnectResult()) {
                statusString = PhraseTags.getPhraseText(1138);
                btevent.setDeviceStatus(btevent.getSelectedIndex(), statusString);
                openConnectedToast();
            } else {
                // A failed connect clears every device's status text unless alert_msg is set.
                if (!alert_msg) {
                    clearStatusList();
                }
            }
            // move the highlight on to the next device
            if (btevent.getDeviceCnt()>1 && btevent.getSelectedIndex() < btevent.getDeviceCnt()-1) {
                // Example: with 3 devices and index 1 selected, the highlight and selected index
                // move to 2; at index 2, the last one, nothing moves.
                notifyHighliteThisToView(((MenuItem)theMenu.itemMenuList.get(btevent.getSelectedIndex()+1)).getName());
                btevent.setSelectedIndex(btevent.getSelectedIndex()+1);
            }
        }
    }

    public 	void timerFired(Timer theTimer) {
        fadeTimer.cancel();
        // Before CONNECT this branch is skipped and the else part below grows the device list
        // instead.
        if (stopdiscovery) {
            if (pairingState) {
                // The pair result is not ready yet, so the method polls again in one second and
                // does nothing else this round.
                if (btevent.IsPairResultAvailable() == false) {
                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                        TraceDefaults.traceInterface.debug(getClass().getName(),"?", "BT UI: Pair Result Not available ");
                    }
                    fadeTimer= new Timer(theTimerProxy, 1000, "BTPairTimer");
                    return;
                }

                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                        TraceDefaults.traceInterface.debug(getClass().getName(),"?",
                        "BT UI: PairResultAvailable is TRUE and btevent.getPairResult="+btevent.getPairResult());
                }
                // A failed pairing opens the pairing display; its result is handled in
                // childRemoved.
                if (btevent.getPairResult() == false) {
                    openBtPair();
                } else {
                        pairingState=false;
                        connectingState=true;
                        if (TraceDefaults.checkLevel(Level.DEBUG)){
                                TraceDefaults.traceInterface.debug(getClass().getName(),"?","BT UI: Pairing Success - do connect ..  ");
                        }

                // wait 100 ms before connecting
                synchronized (lock) {
                    // Waits at least 100 ms before connecting, looping because wait can return
                    // early. Example: if wait returns after 40 ms, the remaining delay becomes 60
                    // ms and the loop waits again.
                    long delay = 100;
                    long start_time = System.currentTimeMillis();
                    long end_time = start_time + delay;
                    while (start_time < end_time) {
                        try {
                            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                                TraceDefaults.traceInterface.debug(getClass().getName(),"?","BT UI: Recommended "+delay+"ms delay before connect, started...");
                            }
                            lock.wait(delay);
                        } catch (InterruptedException e) {
                            // Clears the interrupt flag and keeps waiting until the deadline has
                            // passed.
                            Thread.interrupted();
                        } finally {
                            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                                TraceDefaults.traceInterface.debug(getClass().getName(),"?","BT UI: Recommended "+delay+"ms delay before connect, ended...");
                            }
                        }
                        start_time = System.currentTimeMillis();
                        if (start_time < end_time) {
                            delay = end_time - start_time;
                        }
                    }
                }

                // Starts the connect for the selected device; handleConnect below then polls for
                // its result.
                btevent.doConnect(btevent.getSelectedIndex());
                }
            }
        // Runs right after doConnect and on later polls, as long as pairing has finished and a
        // connect is pending.
        if (pairingState == false && connectingState) {
            handleConnect();
        }

        } else {
            // Adds a menu item only for devices found since the last poll, then refreshes the view
            // once.
            if (btevent.getDeviceCnt() > device_cnt) {
                for (int i = device_cnt; i < btevent.getDeviceCnt(); i++) {
                    {
                        MenuItem newItem = createNewMenuItem(btevent.btDeviceList[i]);
                        theMenu.itemMenuList.add(newItem);
                        device_cnt++;
                        if (TraceDefaults.checkLevel(Level.DEBUG)){
                                TraceDefaults.traceInterface.debug(getClass().getName(),"?","dev: BtDiscoverListModel: create menuitem for "+btevent.btDeviceList[i].getName());
                        }
                    }
                }
                updateMenuModel();
            }
            // if theDeviceCount > device_cnt then UI loop over the device_cnt to theDeviceCount
            // create these UI and add into the discoverlistmodel
            fadeTimer= new Timer(theTimerProxy, 1000, "BTDiscoverListTimer");
        }
    }
    public void timerCanceled(Timer theTimer) {}
    protected void onEventOccured(String eventName, Object origEventProxy, Object eventData) {}

    /**
     * Builds a new array on each call: BACK at index 0 as soft key type 1, and CONNECT at index 1.
     */
    protected Feature[] getFeatures(){
        Feature[] myFeatureSet = new Feature[2];
        myFeatureSet[1] = Features.createApplicationFeature(Features.CONNECT);
        myFeatureSet[1].setEnabled(true);
        myFeatureSet[0] = Features.createApplicationFeature(Features.BACK ).setSKType( 1 );
        myFeatureSet[0].setEnabled(true);

        return myFeatureSet;
    }

    /**
     * Sets up the features and the event manager on first use, then
     * subscribes to timer events and starts the discovery list timer.
     */
    protected void initialize(){
    	// Features and the event manager are set up only on the first call, while the timer
    	// subscription and the first timer are set up on every call.
    	if ( ! isInitialized() ) {
     		Feature[] myFeatureSet = new Feature[2];

    		myFeatureSet[1] = Features.createApplicationFeature(Features.CONNECT);
            myFeatureSet[1].setEnabled(true);

                myFeatureSet[0] = Features.createApplicationFeature(Features.BACK
                        )
        		.setSKType( 1 );

            myFeatureSet[0].setEnabled(true);
		 	setDynamicFeatures( myFeatureSet );

                if (btevent == null) {
                        btevent = BtUiEventManager.getInstance();
                }

                super.initialize();

        }
		// The timer proxy must exist before any Timer is created, because every poll passes
		// theTimerProxy.
		theTimerDispatcher = new Dispatcher(this);
		theTimerProxy = (Proxy) getApplicationProxy().subscribe(ITimerListener.FAMILY,
						theTimerDispatcher);

		fadeTimer= new Timer(theTimerProxy, 1000, "BTDiscoverListTimer");

    		System.err.println("dev:6 Timer in BtDiscoverListModel init in model initialize");
    }

    /**
     * Clears the list, then disposes every menu item and empties the menu so no item is left
     * registered.
     */
    protected void dispose(){
        clearList();
        super.dispose();
        // dispose the menu items
        Iterator iter = theMenu.itemMenuList.iterator();
        while(iter.hasNext()){
            ((MenuItem)iter.next()).dispose();
        }
        theMenu.itemMenuList.clear();
    }

    protected void pauseMe(){
        super.pauseMe();
    }

    protected void resumeMe(){
        super.resumeMe();

    }

    /**
     * Called when the pairing display closes.
     */
    public void childRemoved(int theChildCode, Object theValue, Object theTitle){
        // Runs after the pairing display closes; a successful pairing goes straight on to
        // connecting unless the connected toast has already been shown.
        activate(); // to update again

    	if ((btevent.getPairResult() && (toast_msg == false)) ) {
		pairingState=false;
    		connectingState=true;
    	        btevent.doConnect(btevent.getSelectedIndex());
		// Makes the first connect poll now; if the result is not ready, it schedules the timer
		// that keeps polling.
		handleConnect();
    	} else {
		// A failed or finished pairing resets both states, blanks the device status and stops
		// polling.
		pairingState=false;
        	connectingState=false;
    		btevent.setDeviceStatus(btevent.getSelectedIndex(), " ");
    		fadeTimer.cancel();
    	}
    }

	/**
	 * Opens the pairing display for the selected device
	 */
	private void openBtPair()
	{
		// Builds the pairing display as a child component and opens it at once; its closing calls
		// childRemoved.
		ComponentFeature myDirectFeature = new ComponentFeature("BtPair",true, 1,null);
		MenuFullDisplay myMenuFullDisplay = new MenuFullDisplay(getApplicationProxy().getDrawInfo(),myDirectFeature);
                GuiControl myGuiControl = new GuiControl(myMenuFullDisplay);
       		MenuView myMenuView = new MenuView(myGuiControl);
        	BtPairModel myBtPairModel = new BtPairModel("BTPair", new MenuItems("BTPair") , "StatusText", myMenuView, myDirectFeature);
		Component myBtPairComponent = new Component(myBtPairModel, myMenuView, new ComponentController("BTDiscoverDeviceList"),getApplicationProxy());
		addChild(myBtPairComponent);
		openChild(myBtPairComponent.getName());
	}

    protected void featureInvoked(Feature theFeature, int theState) {
	// Polling stops while a feature is handled; each branch that keeps the list active creates a
	// new timer.
	fadeTimer.cancel();
        if (theFeature.getData().equals(Features.BACK)) {
		// The discover list is cleared on BACK only when more than one device is listed.
		if ((btevent != null) & (btevent.getDeviceCnt() > 1)) {
			btevent.clearDiscoverList();
		}
		removeMe();
         } else if (theFeature.getData().equals(Features.CONNECT)) {
            int connectedIndex = btevent.getConnectedIndex();
         // The highlighted item is marked as connecting unless it is already connected.
         MenuItem selectedItem = getMenuItem(highlitedName);
         // Pressing CONNECT on the device that is already connected only restarts the one-second
         // poll.
         if (connectedIndex == theMenu.getMenuList().indexOf(selectedItem)) {
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(getClass().getName(),"?","Selected Device is Alaready Connected - ignore connect request");
                }
            fadeTimer= new Timer(theTimerProxy, 1000, "BTDiscoverListTimer");
            return;
         }
         selectedItem.setState(AccessoriesFeature.BLUETOOTH_CONNECTING.getId());
        // A pairing or connect in progress is not restarted; only the timer interval is set.
        if (pairingState==true || connectingState==true) {
                fadeTimer.setInterval(1000);
            return;
        }


		selected_num = theMenu.getMenuList().indexOf(selectedItem);
        stopdiscovery = true;

		btevent.setSelectedIndex(selected_num);

            // Display updating status as soon as connect is selected
            statusString = PhraseTags.getPhraseText(720);
            btevent.setDeviceStatus(selected_num,statusString);

                // Resets all pair and connect flags so results from an earlier attempt are not
                // read as this one's.
                btevent.setPairResultAvailable(false);
                btevent.setPairResult(false);
                btevent.setConnectResult(false);
                btevent.setConnectResultAvailable(false);
                pairingState=true;
                connectingState=false;
                toast_msg = false;
                alert_msg = false;

        // The first poll happens one second after the discovery is cancelled, with pairingState
        // already true.
        fadeTimer= new Timer(theTimerProxy, 1000, "BTConnectingTimer");
	    btevent.doCancel();
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(getClass().getName(),"?",
                    "dev: stopdiscovery="+stopdiscovery+"pairingState="+pairingState+"connectingState="+connectingState+"currentState="+btevent.getCurrentState());
            }
 	}
    }

    /**
     * Each item starts in the disconnected state, carries its BtDeviceInfo as data with
     * BtDeviceInfoFactory, and is registered with this model's component.
     */
    private final MenuItem createNewMenuItem(BtDeviceInfo deviceInfo){
        MenuItem newItem = new MenuItem(AccessoriesFeature.BLUETOOTH_DISCONNECTED.getId(), deviceInfo.getName(), deviceInfo, BtDeviceInfoFactory.class, "", DrawInfo.drawInfo,0,0 );
        newItem.supportsLoading();
        newItem.setApplicationProxy(getApplicationProxy());
        newItem.setMenu(this);
        newItem.register(theComponent);
        return newItem;
    }

} // class BtDiscoverListModel
