/*
 * Shows a two-row input form that collects a user credential and a secret credential for a call's
 * authorization request and answers it through the call's command proxy. While active it takes the
 * keypad: activate registers an inner listener that feeds key presses into the highlighted row's
 * display. Key presses, highlight changes, Backspace, features passed on to the base class and
 * action events other than CALL_VIEW_CLOSING restart an idle timer of INPUT_TIMEOUT. Submit copies
 * both row values into the AuthorizationFeature and sends them; Cancel may end the call and expiry
 * of the timer does end it. These three exits give the keypad back to the call's command proxy,
 * hide the form and remove the model.
 */
package cip.callui;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.callagent.AuthorizationFeature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallNumberHandle;
import cip.callagent.ICall;
import cip.callagent.ICallListener;
import cip.callui.market.OverviewContainer;
import cip.callui.market.OverviewModel;
import cip.comp.ItemComponentInterface;
import cip.comp.ListItemInterface;
import cip.go4.Features;
import cip.go4.InputDisplayIF;
import cip.go4.InputItem;
import cip.go4.InputItemDisplay;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.logger.Level;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.Timer;
import cip.util.Iterator;

/*
 * Defines the input list Model
 */
public class CallItemAuthorizationModel extends MenuModel implements ITimerListener
{
    /**
     * Idle interval after which timerFired ends the call; every user action restores it through
     * setInterval.
     */
    private static final int INPUT_TIMEOUT = 10000;
    /**
     * Created in initialize, so the methods that call setInterval or cancel depend on initialize
     * having run first.
     */
    private Timer inputTimer;
    /**
     * Kept so dispose can unsubscribe the same proxy that initialize subscribed.
     */
    private ITimerListener.Proxy timerEventProxy;
    private CallNumberHandle myCallHandle;
    private CallItemAuthKeyListener myKeyListener;
    private CallComponentFeature myCallFeature;
    /**
     * The request being answered; its label becomes the title and its dropCallOnCancel decides
     * what Cancel does.
     */
    private AuthorizationFeature myAuthFeature;

    CallItemAuthorizationModel(MenuItems theMenuItems, String theName, String theDescription,
            ItemComponentInterface theComponent, Feature theFeature)
    {
        super(theName, theMenuItems, theDescription, theComponent, theFeature, 0, 0);
        this.theComponent = theComponent;
        this.highlited = true;
        setTitle("Call Item Authorization");
        myKeyListener = new CallItemAuthKeyListener();
    }

    /**
     * Row activation does nothing; input arrives through the keypad listener and is sent with the
     * Submit feature.
     */
    protected void activate(int i)
    {
    }

    protected void featureInvoked(Feature theFeature, int reason)
    {
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
                    "CallItemAuthorizationModel: featureInvoked: reason=" + reason + " feature= "
                            + theFeature.getLabel());
        }
        // featureData must be non-null, since equals is called on it in each branch.
        Object featureData = theFeature.getData();

        if (featureData.equals(Features.SUBMIT))
        {
            // Row 0 holds the user credential and row 1 the secret one; the casts require both
            // rows to carry InputItem.MyData as feature data.
            ListItemInterface theUserItem = (ListItemInterface) getListItem(0);
            ListItemInterface theSecretItem = (ListItemInterface) getListItem(1);
            String textEntry = null;
            String userCredential = null;
            String secretCredential = null;
            InputItem.MyData myData = (InputItem.MyData) theUserItem.getFeature().getData();
            textEntry = myData.getInputValue();
            userCredential = textEntry;
            myData = (InputItem.MyData) theSecretItem.getFeature().getData();
            textEntry = myData.getInputValue();
            secretCredential = textEntry;
            // The credentials are stored and sent only when both a call feature and a request are
            // set; otherwise the form still closes without a response.
            if (myCallFeature != null && myAuthFeature != null)
            {
                myAuthFeature.setUserCredential(userCredential);
                myAuthFeature.setSecretCredential(secretCredential);
                myCallFeature.getCallCommandProxy().authorizationResponse(myAuthFeature); // Submit
            }
            restoreKeypadListener();
            OverviewModel.showCallItemAuthorizationModel(-1);
            removeMe();
        }
        else if (featureData.equals(Features.CANCEL))
        {
            // The call ends on Cancel only when the request asks for it through dropCallOnCancel
            // and a call feature exists.
            if (myAuthFeature != null && myAuthFeature.dropCallOnCancel() && myCallFeature != null)
            {
                myCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.END, 0); // End the call
            }
            restoreKeypadListener();
            OverviewModel.showCallItemAuthorizationModel(-1);
            removeMe();
        }
        else if (featureData.equals(Features.BKSP))
        {
            ((InputItemDisplay) getMenuItem(highlitedName).getItemDisplay()).backspace();
            // After the highlighted row's display removes a character, the idle timeout starts
            // over.
            inputTimer.setInterval(INPUT_TIMEOUT);
        }
        else
        {
            // Features not handled above go to the base menu handling and still count as activity.
            super.featureInvoked(theFeature, reason);
            inputTimer.setInterval(INPUT_TIMEOUT);
        }
    }

    protected void initialize()
    {
        super.initialize();
        // Timer events reach timerFired through a dispatcher subscribed on the application proxy;
        // the returned proxy is what the timer reports to.
        timerEventProxy = (ITimerListener.Proxy) subscribe(ITimerListener.FAMILY, new ITimerListener.Dispatcher(this));
        inputTimer = new Timer(timerEventProxy, INPUT_TIMEOUT, 1, "CallItemAuthorizationModel.initialize");
    }

    protected void dispose()
    {
        super.dispose();
        // The timer is cancelled first, then the timer subscription taken in initialize is
        // dropped.
        inputTimer.cancel();
        unsubscribe(timerEventProxy);
    }

    /*
     * (non-Javadoc)
     * @see cip.sys.ITimerListener#timerFired(cip.sys.Timer)
     */
    public void timerFired(Timer theTimer)
    {
        if (theTimer.equals(inputTimer)) // Input timed out: end the call.
        {
            // The equals check ignores any other timer; the call is ended only when a call feature
            // is set, but the form closes either way.
            if (myCallFeature != null)
            {
                myCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.END, 0); // End the call
            }
            restoreKeypadListener();
            OverviewModel.showCallItemAuthorizationModel(-1);
            removeMe();
        }
    }

    /*
     * (non-Javadoc)
     * @see cip.sys.ITimerListener#timerCanceled(cip.sys.Timer)
     */
    public void timerCanceled(Timer theTimer)
    {
    }

    protected final void deactivated()
    {
        // Each menu item's display is cleared and the item disposed before the list is emptied and
        // the base class deactivates.
        Iterator iter = theMenu.itemMenuList.iterator();
        MenuItem mi = null;

        while (iter.hasNext())
        {
            mi = (MenuItem) iter.next();
            mi.clearItemDisplay();
            mi.dispose();
        }
        theMenu.itemMenuList.clear();
        super.deactivated();
    }

    protected final void myPerformAction(int scrollDirection, Object scrollObject, Object otherObject)
    {
        if (TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
                    "CallItemAuthorizationModel: myPerformAction: type=" + scrollDirection);
        }
        switch (scrollDirection)
        {
            case CallUiHmvcEvents.CALL_VIEW_CLOSING:
                CallNumberHandle deletedItem = (CallNumberHandle) otherObject;
                // Handles match by numeric value; myCallHandle has to be set before such an event
                // arrives.
                if (deletedItem.getValue() == myCallHandle.getValue())
                {
                    // Only the inner listener is unregistered; the call's command proxy is not
                    // registered again on this path.
                    OverviewContainer.unregisterKeyPadListener(myKeyListener);
                    removeMe();
                }
                break;
            default:
                // Any other action event counts as activity and restarts the idle timeout.
                inputTimer.setInterval(INPUT_TIMEOUT);
                break;
        }
    }

    // //////////////////////////////////////////////////////////////
    // METHOD OVERRIDES from MenuModel
    // //////////////////////////////////////////////////////////////

    /**
     * Highlights the named item and restarts the input timeout.
     * 
     * @param newname
     *            Must be the new item name.
     */
    protected void highlite(String newname)
    {
        super.highlite(newname);
        inputTimer.setInterval(INPUT_TIMEOUT);
    }

    protected void updateData(Object object, int nexItemFlage)
    {
        // Copies the display's current value into the highlighted row's MyData, which Submit later
        // reads back for that row.
        InputDisplayIF currentDisplay = (InputDisplayIF) object;
        MenuItem item = getMenuItem(highlitedName);
        Feature theFeature = item.getFeature();
        InputItem.MyData myData = (InputItem.MyData) theFeature.getData();

        myData.setInputValue(currentDisplay.getValue());
    }

    protected Feature[] getFeatures()
    {
        // Soft keys in order Submit, Backspace, Cancel; featureInvoked tells them apart by their
        // data.
        Feature[] features = new Feature[3];

        features[0] = Features.createApplicationFeature(Features.SUBMIT, 0);
        features[1] = Features.createApplicationFeature(Features.BKSP, 0);
        features[2] = Features.createApplicationFeature(Features.CANCEL, 0);
        return (features);
    }

    // //////////////////////////////////////////////////////////////
    // OTHER PROPERTIES AND METHODS
    // //////////////////////////////////////////////////////////////
    /**
     * @param theHandle
     *            The handle to set.
     */
    public void setCallHandle(CallNumberHandle theHandle)
    {
        this.myCallHandle = theHandle;
    }

    /**
     * @param theFeature
     *            The controlFeature to set.
     */
    public void setCallFeature(CallComponentFeature theFeature)
    {
        this.myCallFeature = theFeature;
    }

    public void setAuthFeature(AuthorizationFeature theAuthFeature)
    {
        this.myAuthFeature = theAuthFeature;
        // theAuthFeature must be non-null, since its label becomes the title at once.
        setTitle(myAuthFeature.getLabel());
    }

    private void restoreKeypadListener()
    {
        // Makes the call's command proxy the keypad listener again and re-enables the pacifier;
        // with no call feature set, neither happens.
        if (myCallFeature != null)
        {
            OverviewContainer.registerKeyPadListener(myCallFeature.getCallCommandProxy());
            OverviewContainer.enablePacifier();
        }
    }

    // //////////////////////////////////////////////////////////////
    // METHODS
    // //////////////////////////////////////////////////////////////
    /*
     * (non-Javadoc)
     * @see cip.go4.MenuModel#activate()
     */
    protected void activate()
    {
        // Routes keypad keys to the credential listener and turns the pacifier off until
        // restoreKeypadListener reverses both.
        super.activate();
        OverviewContainer.registerKeyPadListener(myKeyListener);
        OverviewContainer.disablePacifier();
    }

    // //////////////////////////////////////////////////////////////
    // METHOD OVERRIDES from MenuModel
    // //////////////////////////////////////////////////////////////

    public InterfaceProxy subscribe(MessageFamily messageFamily, MessageSink messageSink)
    {
        // Subscriptions go through the application proxy; initialize uses this for timer events.
        return this.getApplicationProxy().subscribe(messageFamily, messageSink);
    }

    public void unsubscribe(InterfaceProxy interfaceProxy)
    {
        this.getApplicationProxy().unsubscribe(interfaceProxy);
    }

    // /////////////////////////////////////////////////////////////
    // CALL CONTROL PROXY ==>
    // ApplicationProxy Support
    // ////////////////////////////////////////////////////////////

    private final class CallItemAuthKeyListener implements ICall
    {
        public void featureInvoked(Feature theFeature, int reason)
        {
        }

        public void keyPressed(KeypadKey theKey)
        {
            int intvalue = Integer.parseInt(theKey.toString());

            if (TraceDefaults.checkLevel(Level.DEBUG))
            {
                // Key values are credential input and are not traced
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
                        "CallItemAuthorizationModel: keyPressed");
            }
            // The key is handed to the highlighted row's display, then the idle timeout starts
            // over.
            InputItemDisplay display = (InputItemDisplay) getMenuItem(highlitedName).getItemDisplay();
            display.processKeyDown(theKey);
            inputTimer.setInterval(INPUT_TIMEOUT);
        }

        public void keyReleased(KeypadKey theKey)
        {
        }

        public void dialCharacter(char theDialedCharacter)
        {
        }

        public void subscribe(ICallListener.Proxy callListenerProxy)
        {
        }

        public void unsubscribe(ICallListener.Proxy callListenerProxy)
        {
        }

        public void authorizationResponse(AuthorizationFeature authorizationFeature)
        {
        }
    }
}
