package cip.callui.model;

import cip.callui.CallUiHmvcEvents;
import cip.app.Feature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callui.CallComponentFeature;
import cip.comp.ItemComponentInterface;
import cip.go4.Features;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.l10n.PhraseTags;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.Timer;

/**
 * Model for the Show details screen.
 * 
 */
public class CallerDetailsModel extends MenuModel implements ITimerListener {

    private CallComponentFeature ccf;
    private boolean invalidDetails = false;
    private static final int DETAIL_TIMEOUT = 2000;
    private Timer timer;
    private ITimerListener.Proxy timerEventProxy;
    private String detailsId = null;
    /**
     * Static, so it is shared by all instances. It is true while a details screen is active and
     * cleared by back() and deactivated().
     */
    public static boolean isDetailsModel = false;

    /**
     * Constructor
     * 
     * @param parent
     * @param name
     * @param label
     * @param componentProxy
     * @param feature
     *            - Carries the CallerDetails.MyData describing the call
     */
    public CallerDetailsModel(MenuItems parent, String name, String label,
            ItemComponentInterface componentProxy, Feature feature) {
        super(name, parent, label, componentProxy, feature);

        this.theComponent = componentProxy;
        highlited = true;
        // The feature data must be a CallerDetails.MyData, or the cast throws.
        this.ccf = ((CallerDetails.MyData) feature.getData()).ccf;
        this.invalidDetails = ((CallerDetails.MyData) feature.getData()).invalidDetails;
        this.detailsId = ((CallerDetails.MyData) feature.getData()).detailsId;

        // With invalid details, the title shows detailsId and initialize arms a 2000 ms timer that
        // closes the screen.
        if (invalidDetails) {
            setTitle(PhraseTags.DETAILS_DETAILSID.toString(detailsId));
        }
        else {
            setTitle(PhraseTags.getPhraseText(861));
        }
    }


    /**
     * Subscribe to messages of the named family.
     * 
     * This function returns a proxy that must be saved and used to
     * unsubscribe().
     * 
     * @param family
     *            - The desired message family
     * @param sink
     *            - The MessageSink to which notifications will be sent
     * @return The proxy object used to unsubscribe()
     */
    public InterfaceProxy subscribe(MessageFamily family, MessageSink sink) {
        return getApplicationProxy().subscribe(family, sink);
    }

    /**
     * Unsubscribe a previous subscribe().
     * 
     * This function uses the proxy object returned by subscribe().
     * 
     * @param proxy
     *            - The proxy object returned by subscribe()
     */
    public void unsubscribe(InterfaceProxy proxy) {
        getApplicationProxy().unsubscribe(proxy);
    }

    /**
     * Activates the model and, for invalid details, starts the close timer.
     */
    protected void initialize() {
        super.activate();
        // The proxy is kept because dispose must pass this same object to unsubscribe.
        timerEventProxy = (ITimerListener.Proxy) subscribe(ITimerListener.FAMILY,
                 new ITimerListener.Dispatcher(this));
        timer = new Timer(timerEventProxy, "CallerDetailsModel.initialize");
        // Only invalid details close by themselves; valid details stay until the user leaves.
        if (invalidDetails)
            timer.setInterval(DETAIL_TIMEOUT);
    }

    /**
     * Clean up at exit time.
     * 
     */
    protected void dispose() {

        // Assumes initialize has run, because timer is otherwise null.
        timer.cancel();
        unsubscribe(timerEventProxy);
        super.dispose();
    }

    /**
     * Create the display features (the "Back" softkey).
     * 
     */
    protected Feature[] getFeatures() {
        Feature[] displayFeatures = new Feature[1];

        displayFeatures[0] = Features.createApplicationFeature(Features.BACK,
                1016).setSKType(1);
        displayFeatures[0].setEnabled(true);

        return displayFeatures;
    }

    public void timerFired(Timer timer) {
        // Only this model's own timer closes the screen.
        if (timer.equals(this.timer)) {
            back();
        }
    }

    public void timerCanceled(Timer timer) {

    }
    /**
     * Process user input.
     * 
     */
    public void featureInvoked(Feature feature, int command) {
        // BACK only closes the screen. CANCEL and ENDCALL end the call first, then close.
        if (feature.getData() != null && feature.getData().equals(Features.BACK)) {
          back();

        }
        else if (feature.getData() != null && (feature.getData().equals(Features.CANCEL) ||
               feature.getData().equals(Features.ENDCALL))) {

            ccf.getCallCommandProxy().featureInvoked(CallControlFeature.END, 0);
            back();

        }
        else if (feature instanceof CallControlFeature) {
            if (feature.equals(CallControlFeature.TRANSFER) ||
                    feature.equals(CallControlFeature.CONFERENCE)) {
                // transfer and conference are only valid for connected calls
                if (CallControlState.getState(ccf.getState()) == CallControlState.CONNECTED) {
                    // The screen stays open; the parent model handles transfer or conference.
                    notifyParentModel(CallUiHmvcEvents.INVOKED_IN_PARENT_MODE, getName(), feature);
                }
            }
            else {
                // other call control features go straight to the call
                ccf.getCallCommandProxy().featureInvoked(feature, 0);
                back();
            }
        }
    }
    /**
     * Deactivates and removes this model.
     * 
     */
    protected void back() {
        // Deactivates before removal, and the shared flag is cleared last.
        super.deactivated();
        removeMe();
        isDetailsModel = false;
    }


    /**
     * Dispatches messages from our children.
     * 
     * @param msg
     *            - The message command
     * @param first
     *            - The first of two message arguments
     * @param second
     *            - The second of two message arguments
     */
    protected final void myPerformAction(int msg, Object first, Object second) {
        switch (msg) {
        case CallUiHmvcEvents.CLOSE_CALLER_DETAILS:
            back();
            break;

        case CallUiHmvcEvents.CALL_CONTROL_MODEL:
            // The second argument must be a CallControlFeature.
            featureInvoked((CallControlFeature) second, 0); // command
                                                            // unassigned
            break;

        }
    }
    protected void activate() {
        super.activate();
        isDetailsModel = true;

    }

    protected void deactivated() {
        super.deactivated();
        isDetailsModel = false;
    }

}
