/*
 * Runs the PIN entry screen for pairing with the device currently selected in the shared
 * BtUiEventManager. initialize subscribes this model to timer events and adds a PIN input row,
 * whose data takes in what is typed. On SAVE the PIN is read, pairing is requested, and a timer
 * with a 200 ms interval is created on the subscription proxy. timerFired checks the manager for a
 * result, and handlePairResult then either alerts or saves the device database and closes the
 * screen. A pairingState flag turns away a second SAVE while an attempt is pending.
 */
package cip.accessories.bluetooth;

import cip.accessories.TraceDefaults;
import cip.app.Feature;
import cip.comp.ItemComponentInterface;
import cip.go4.Features;
import cip.go4.InputDisplayIF;
import cip.go4.InputItem;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.setg.DrawInfo;
import cip.sys.ITimerListener;
import cip.sys.Timer;

public class BtPairModel extends MenuModel implements ITimerListener {

    private BtUiEventManager btevent = null;
    private ITimerListener.Dispatcher theTimerDispatcher;
    protected Timer pairTimer = null;
    private ITimerListener.Proxy proxy;
    private int index;
    private boolean pairingState = false;
    protected MenuItem pinitem = null;

    /**
     *  @param name         The name of this applet.
     *  @param items        The items to draw.
     *  @param appTags      The application specific tags.
     *  @param drawingArea  The component or layer to draw.
     *  @param defFeatures  The application feature.
     */
    public BtPairModel(String name, MenuItems items, String appTags,
	    ItemComponentInterface drawingArea, Feature defFeatures) {
	super(name, items, appTags, drawingArea, defFeatures);
	// theMenu may already be supplied through the superclass; a new list is made only when it is
	// missing.
	if (theMenu == null) {
	    theMenu = new MenuItems(getName());
	}
	if (btevent == null) {
	    btevent = BtUiEventManager.getInstance();
	}
	// The title comes from the selected device's name, so the manager's selection must be set
	// before this screen is built.
	int selectedIndex = btevent.getSelectedIndex();
	String temString = PhraseTags.ENTER_PIN.toString(btevent
		.getDeviceName(selectedIndex));
	setTitle(temString);

	if (TraceDefaults.checkLevel(Level.DEBUG)) {
	    TraceDefaults.traceInterface.error(this.getClass().getName(),
		    "dev:p BtPairModel", "BtPairModel constructor called ");
	}
    }

	public void timerFired(Timer aTimer) 
	{
		pairTimer.cancel();
		System.err.println("dev:p timerFired in BtPairModel, IsPairResultAvailable()="+btevent.IsPairResultAvailable());
	    // Only a result from the manager ends the polling; until then pairingState stays true and
	    // further SAVE presses are ignored.
	    if(btevent.IsPairResultAvailable())
	    {
	    	System.err.println("dev:p BtPairModel, getPairResult()="+btevent.getPairResult());
	    	handlePairResult(btevent.getPairResult());
	    }
	    else
	    {
	    	// Poll again until the pairing result is available
	    	pairTimer.setInterval(200);
	    }
	}

	public void timerCanceled(Timer aTimer)
	{
		
	}

    protected void onEventOccured(String aName, Object arg0, Object arg1) {
    }

    protected void initialize() {
	System.err.println("dev:p BtPairModel initialize");
	setDynamicFeatures(getFeatures());
	if (btevent == null) {
	    btevent = BtUiEventManager.getInstance();
	}

	// The dispatcher sends timer events to timerFired, and the proxy returned here is what
	// pairTimer is built on, so initialize must run before SAVE can start a timer.
	theTimerDispatcher = new ITimerListener.Dispatcher(this);
	proxy = (ITimerListener.Proxy) this.getApplicationProxy().subscribe(
		ITimerListener.FAMILY, theTimerDispatcher);

	pinitem = new MenuItem(PhraseTags.getPhraseText(1307),
		new InputItem.MyData(PhraseTags.getPhraseText(1307), "",
			KateProperty.KATE_NUMERIC, "", true,
			32), InputItem.class, "", DrawInfo.drawInfo,
		0);

	System.err.println("dev:p pin menuitem created");
	((InputItem.MyData) pinitem.getFeature().getData()).setInputValue("");

	// The PIN row is appended after any items already in the menu, then the model is refreshed so
	// the row is shown.
	theMenu.itemMenuList.add(pinitem);
	this.updateMenuModel();

    }

    /**
     * The PIN row reports what was typed: it is kept in the row's data, which SAVE reads.
     */
    protected void updateData(Object data, int index) {
	// Data of any other type is ignored and the stored PIN stays as it was.
	if (data instanceof InputDisplayIF) {
	    ((InputItem.MyData) pinitem.getFeature().getData()).setInputValue(((InputDisplayIF) data).getValue());
	}
    }

    protected void dispose() {
    }

    protected void pauseMe() {
    }

    protected void resumeMe() {
    }

    public void Alert() {
    }

    private void handlePairResult(boolean pairResult) {
	// Clearing the flag first lets the user press SAVE again after a failed attempt.
	pairingState=false;
	if (!pairResult) {
	    Alert();
	} else {
		// On success the device database is saved through the native layer before the screen
		// removes itself.
		jniNativeBt.btSaveDeviceDatabase();
	    this.removeMe();
	}
    }

    @Override
    protected void featureInvoked(Feature aFeature, int key) {
	if (aFeature.getData().equals(Features.EXIT)) {
	    this.removeMe();
	} else if (aFeature.getData().equals(Features.SAVE)) {
	    // A SAVE during a pending attempt returns at once, so no second timer or doPairing call is
	    // started.
	    if(pairingState==true)
	    {
		return;
	    }
	    pairingState=true;
	    String passkey=((InputItem.MyData) pinitem.getFeature().getData()).getInputValue();
	    System.err.println("dev:p BtPairModel feature save invoked");
	    // The passkey is taken as it stands in the PIN row, and the first check for a result is
	    // set 200 ms after SAVE.
	    pairTimer = new Timer(proxy, 200, "PairTimer");
	    btevent.doPairing(passkey, btevent.getSelectedIndex());
	} else if (aFeature.getData().equals(Features.BKSP)) {
	    backspace();
	}

    }

    /**
     * Gets the exit, save and backspace features.
     * 
     * @return features one time only application features
     */

    @Override
    protected Feature[] getFeatures() {
	// Four slots are made but only 0 to 2 are filled (EXIT, SAVE, BKSP), so slot 3 stays null.
	Feature[] iFeatures = new Feature[4];
	iFeatures[1] = Features.createApplicationFeature(Features.SAVE, 0);
	iFeatures[0] = Features.createApplicationFeature(Features.EXIT, 0);
	iFeatures[0].setEnabled(true);
	iFeatures[2] = Features.createApplicationFeature(Features.BKSP, 0);
	iFeatures[2].setEnabled(true);
	return iFeatures;
    }
}
