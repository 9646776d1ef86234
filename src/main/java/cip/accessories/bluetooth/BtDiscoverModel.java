/*
 * Starts Bluetooth discovery and, once at least one device is known, opens BtDiscoverListModel as
 * a child. initialize subscribes to timer events and sets a two-second timer. The first timerFired
 * starts the event manager thread and native discovery, and later firings retry a failed
 * discovery. Each firing checks the device count before opening the list. Closing the list child
 * or pressing BACK cancels native discovery, stops the manager thread and clears the shared device
 * list.
 */
package cip.accessories.bluetooth;

import cip.accessories.TraceDefaults;
import cip.app.Feature;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.comp.GuiControl;
import cip.go4.Features;
import cip.go4.MenuFullDisplay;
import cip.go4.MenuItems;
import cip.go4.MenuView;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.sys.ITimerListener;
import cip.sys.Timer;

/**
 * Starts Bluetooth discovery and opens the list of discovered devices
 * once at least one device has been found.
 */
public class BtDiscoverModel extends ComponentModel implements ITimerListener {

    protected Timer fadeTimer;
    private Dispatcher theTimerDispatcher;
    private Proxy theTimerProxy;

    private boolean discovery_started = false;
    /**
     * Static, so every instance shares one event manager reference once it has been looked up.
     */
    private static BtUiEventManager btevent = null;
    private boolean discovery_error = false;
    /**
     *Constructor for Bluetooth Discover: calls super's constructor, boolean to false; sets title.
     */
    public BtDiscoverModel(String applicationName, Feature feature) {
        super(applicationName, feature);

        discovery_started = false;
        discovery_error = false;

        setTitle(PhraseTags.getPhraseText(1299));

        // The spaces pad the two status lines; the phrase text fills the full display shown while
        // the search runs.
        StringBuffer sb = new StringBuffer();
        sb.append("         ");
        sb.append(PhraseTags.getPhraseText(1301));
        sb.append(" \n");
        sb.append("                ");
        sb.append(PhraseTags.getPhraseText(1302));
        setFullData(sb.toString());

    }

    /** Initiates the discover of Bluetooth device. */
    private void discoverDevices() {
        if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(this.getClass().getName(),"?", "BT UI:  Calling Discover devices");
        }
        if (btevent == null) {
            btevent = BtUiEventManager.getInstance();
        }
        // The state and run flag are set before the thread starts, so the thread sees them from
        // its first step.
        btevent.setCurrentState(1);
        btevent.setThreadRun(true);
    try {
            // A thread can be started only once; when the manager thread is already running, the
            // exception is ignored and the same thread is reused.
            btevent.start();
    } catch (IllegalThreadStateException e) {
            // thread already started
    }
        startDiscovery();
        btevent.setDiscoveryState(false);
    }

    private void startDiscovery() {
    // A non-zero return counts as failure: the timer interval becomes 10 seconds and
    // discovery_error makes the next timerFired retry.
    int ret = jniNativeBt.btDiscoverDevices(10, true);

    if (ret != 0) {
        if (TraceDefaults.checkLevel(Level.ERROR)) {
            TraceDefaults.traceInterface.error(this.getClass().getName(), "accessories.bluetooth.JniCallFailed", "BT UI: JNI call to Discover devices Failed!! ");
        }
        if (fadeTimer.getIsRunning()) {
             fadeTimer.cancel();
        }
        fadeTimer.setInterval(10000);
        discovery_error = true;
    }

    }

    public void 	timerFired(Timer theTimer) {
        fadeTimer.cancel();

        // The first firing starts discovery; later firings only retry after a native failure.
        if (discovery_started == false) {
            discoverDevices();
            discovery_started = true;
        } else if (discovery_error == true) {
            discovery_error = false;
            startDiscovery();
        }

        // With no device found yet, the timer interval is set to 10 seconds; otherwise the device
        // list opens.
        if (btevent.getDeviceCnt() < 1) {
            fadeTimer.setInterval(10000);
        } else {
            openBtDiscoverListDisplay();
        }
    }

    public void timerCanceled(Timer theTimer) {
    }

    protected void onEventOccured(String eventName, Object origEventProxy, Object eventData) {}


    public void childRemoved(int theChildCode, Object theValue, Object theTitle) {
        discovery_started = false;
        // Native discovery is cancelled only while the manager's current state is below 3.
        if (btevent.getCurrentState() < 3) {
                jniNativeBt.btCancelDiscovery();
        }
        btevent.setThreadRun(false);
        btevent.clearDiscoverList();
    // The discover screen closes together with its list child.
    removeMe();
    }


    protected void initialize() {
        setDynamicFeatures( getFeatures() );
        theTimerDispatcher = new Dispatcher(this);
        theTimerProxy = (Proxy) getApplicationProxy().subscribe(ITimerListener.FAMILY, theTimerDispatcher);
        fadeTimer= new Timer(theTimerProxy, 2000, "BTDiscoverTimer");
    }

    /**
     * Cancels the timer if one was created, then drops the timer subscription.
     */
    protected void dispose() {
        if (fadeTimer != null)
            fadeTimer.cancel();
        getApplicationProxy().unsubscribe( theTimerProxy );
	}

    protected void pauseMe(){
    }

    protected void resumeMe(){
    }

    protected boolean validate(){
        return true;
    }

    protected void activated(int theReason) {
        super.activated(theReason);
    }

    protected void deactivated(){
        super.deactivated();
    }

    /**
     * Opens the list of discovered devices
     */
     private void openBtDiscoverListDisplay()
    {
        ComponentFeature myDirectFeature = new ComponentFeature("BlueTooth",true, 1,null);
        MenuFullDisplay myMenuFullDisplay = new MenuFullDisplay(getApplicationProxy().getDrawInfo(),myDirectFeature);
                GuiControl myGuiControl = new GuiControl(myMenuFullDisplay);
        MenuView myMenuView = new MenuView(myGuiControl);
        BtDiscoverListModel btDiscoverListModel = new BtDiscoverListModel("BtDiscoverListModel", new MenuItems("BtDiscoverListModel") , "StatusText", myMenuView, myDirectFeature);
        Component btDiscoverComponent = new Component(btDiscoverListModel, myMenuView, new ComponentController("BTDiscoverDeviceList"),getApplicationProxy());
        addChild(btDiscoverComponent);
        openChild(btDiscoverComponent.getName());
    }

    protected void featureInvoked(Feature theFeature, int theState) {
    fadeTimer.cancel();
    if (theFeature.getData().equals(Features.BACK)) {
                // Discovery is cancelled and the list cleared only while the manager thread is
                // marked as running; the screen closes either way.
                if ((btevent != null) && (btevent.getThreadRun() == true)) {
			jniNativeBt.btCancelDiscovery();
			btevent.setThreadRun(false);
			btevent.clearDiscoverList();
                }
                discovery_started = false;
        removeMe();
    }
    }

    protected Feature[] getFeatures(){
    Feature[] myFeatureSet = new Feature[1];
	myFeatureSet[0] = Features.createApplicationFeature( Features.BACK, 0 ).setSKType( 1 );
        myFeatureSet[0].setEnabled( true );
        return myFeatureSet;
    }

} // class BtDiscoverModel
