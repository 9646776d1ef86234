/*
 * Receives call UI events as numbered actions and keeps a line key manager and the overview full
 * display in step: line, speed and dynamic feature items are added at their positions or removed
 * by feature, features are set on the key manager, and call control requests go on to the model.
 * The control is initialized lazily: the first REGISTERED or ADD_LINE calls initialize() once,
 * guarded by a lock and a flag. UNREGISTERED clears that flag, empties the key manager and
 * disposes the control. Opening or resuming first sets keypad and navigation help indices, then
 * defers to the superclass. UP and DOWN navigation keys send PREDIAL to the model.
 */
package cip.callui.market;

import cip.callui.CallUiHmvcEvents;
import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.NavigationKey;
import cip.callui.TraceDefaults;
import cip.cfg.DeviceLines;
import cip.comp.Component2ControlIF;
import cip.comp.TaskContainerView;
import cip.debug.utility.WiDebug;
import cip.logger.Level;

public class OverviewView extends TaskContainerView {

    /**
     * The line key manager.
     */
    private final LineKeyManager lineKeyManager;

    /**
     * True once theControl.initialize() has run since the last UNREGISTERED; read and written only
     * while holding initLock.
     */
    private boolean hasInitialize = false;
    /**
     * Monitor for hasInitialize, so the check-and-set in REGISTERED and ADD_LINE runs initialize()
     * at most once even if those actions arrive on different threads.
     */
    Object initLock = new Object();

    /**
     * Constructor.
     *
     * @param	theControl		the control.
     * @param	lineKeyManager	the line key manager.
     */
    public OverviewView(Component2ControlIF theControl, LineKeyManager lineKeyManager) {
        super(theControl);
        this.lineKeyManager = lineKeyManager;
    }

    /**
     * Used for initialization of the view.
     */
    public final void onInitialize() {
    }

    /**
     * Used for disposal of the view.
     */
    public final void onDispose() {
    }

    /**
     * Called when this View has received an event that it should resume.
     */
    protected final void processResume() {
        // Help indices are set before the superclass resume, so the keypad and navigation features
        // carry this view's values when the task becomes active again.
        setHelpIds();
        super.processResume();
    }

    /**
     * Task is being opened.
     */
    public final void openApp() {
        processOpen();
    }

    /**
     * Task is being opened.
     */
    protected final void processOpen() {
        if (TraceDefaults.checkLevel(Level.INFO))
            TraceDefaults.traceInterface.info(getClass().getName(), "?", "<== Overview View: processOpen ");
        WiDebug.log(this, "theControl.getName() = " + theControl.getName());
        // Selects by the control's name before help indices are set and the superclass open runs.
        select(true, theControl.getName());

        setHelpIds();
        super.processOpen();
        // The hook runs last, after the superclass has opened the task; it is empty here and
        // subclasses may override it.
        onProcessOpen();
    }

    /**
     * Task is being closed.
     */
    protected final void processClose() {
        super.processClose();
        // The superclass closes the task before the overridable hook runs.
        onProcessClose();
    }

    /**
     * Child task has being opened.
     */
    @Override
    protected final void onChildOpened() {
        // Only writes an INFO trace; nothing is removed or changed here.
        if (TraceDefaults.checkLevel(Level.INFO))
            TraceDefaults.traceInterface.info(getClass().getName(), "?", "<== Overview View: processChildOpened remove");
    }

    /**
     * This actor has received a navigation key.
     *
     * @param	navKey		the navigation key received.
     */
    @Override
    protected final void processNavigationKey(NavigationKey navKey) {
        // All navigation keys go to the overridable onNavigationKey, which here acts only on UP
        // and DOWN.
        onNavigationKey(navKey);
    }

    /**
     * Keypad indices are set first, then navigation indices.
     */
    protected final void setHelpIds() {
        setKeypadHelpIds();
        setNavigationHelpIds();
    }

    /**
     * Perform the action directed here.
     *
     * @param	action		the actionId.
     * @param	source		the action source.
     * @param	item		the source item.
     */
    protected final void myPerformAction(int action, Object source, Object item) {
        // Each case casts item to the type it expects, so a mismatched item throws
        // ClassCastException; an unknown action id does nothing.
        switch (action) {
            case CallUiHmvcEvents.REGISTERED:
                WiDebug.print(this, "############# : REGISTERED");
                // Check-and-set under the lock so initialize() runs once, even if REGISTERED and
                // ADD_LINE race.
                synchronized (initLock) {
                    if (hasInitialize == false) {
                        theControl.initialize();
                        hasInitialize = true;
                    }
                }

                // Runs on every REGISTERED, even when already initialized, so the help indices are
                // applied again.
                processResume();
                break;
            case CallUiHmvcEvents.UNREGISTERED:
                WiDebug.print(this, "############# : UNREGISTERED");
                synchronized (initLock) {
                    // Clearing the flag makes the next REGISTERED or ADD_LINE initialize the
                    // control again after it is disposed below.
                    hasInitialize = false;
                }
                // Teardown order: the key manager is emptied, the display's vertical line is
                // hidden, then the control is disposed.
                lineKeyManager.removeAll();

                ((OverviewFullDisplay) theControl.getFullDisplay()).hideVerticalLine();
                theControl.dispose(false, null);
                if (TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug(getClass().getName(), "?", "UE INFO CallUI - UNREGISTERED");
                break;

            case CallUiHmvcEvents.ADD_LINE:
                WiDebug.log(this, "--->[OverviewView] ADD_LINE");
                // ADD_LINE also initializes the control if no REGISTERED has done so since start
                // or the last UNREGISTERED.
                synchronized (initLock) {
                    if (hasInitialize == false) {
                        theControl.initialize();
                        hasInitialize = true;
                    }
                }
                LineItemDisplay lid = (LineItemDisplay) item;

                // The item goes into the key manager and onto the full display at its own
                // position; the display is cast to OverviewFullDisplay.
                lineKeyManager.add(lid);
                ((OverviewFullDisplay) theControl.getFullDisplay()).add(lid.getPosition(),
                        lid);

                if (TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug(getClass().getName(), "?", "UE INFO CallUI - add() Line, position:"+lid.getPosition());

                break;

            case CallUiHmvcEvents.ADD_SPEED:

                // Unlike ADD_LINE, adding a speed item does not initialize the control.
                SpeedItemDisplay sid = (SpeedItemDisplay) item;

                lineKeyManager.add(sid);
                ((OverviewFullDisplay) theControl.getFullDisplay()).add(sid.getPosition(),
                        sid);

                if (TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug(getClass().getName(), "?", "CallUI - add() Speed");
                break;

            case CallUiHmvcEvents.REMOVE_LINE:
                Feature lineFeature = (Feature) item;

                // Removal goes by Feature, in the key manager and on the display alike.
                lineKeyManager.removeLine(lineFeature);
                ((OverviewFullDisplay) theControl.getFullDisplay()).remove(lineFeature);

                if (TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug(getClass().getName(), "?", "UE INFO CallUI - REMOVE_LINE, lineFeature:"+lineFeature.getLabel());
                break;

            case CallUiHmvcEvents.REMOVE_SPEED:
                Feature speedFeature = (Feature) item;

                lineKeyManager.removeSpeed(speedFeature);
                ((OverviewFullDisplay) theControl.getFullDisplay()).remove(speedFeature);

                if (TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug(getClass().getName(), "?", "UE INFO CallUI - REMOVE_SPEED, speedFeature:"+speedFeature.getLabel());
                break;
            case CallUiHmvcEvents.ADD_DYNAMIC_FEATURE:
                WiDebug.log(this, "--->[OverviewView] ADD_DYNAMIC_FEATURE");
                MyItemDisplay mid = (MyItemDisplay) item;
                // Only items whose position is below the device's maximum line count are
                // registered with this view; with a maximum of 6, position 5 registers and
                // position 6 does not. Both are still added to the key manager and the display.
                if (mid.getPosition() < DeviceLines.getMaxLineCount()) {
                    mid.register(this);
                }

                lineKeyManager.add(mid);
                ((OverviewFullDisplay) theControl.getFullDisplay()).add(mid.getPosition(),
                        mid);

                if (TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug(getClass().getName(), "?", "CallUI - add() Dynamic");
                break;

            case CallUiHmvcEvents.REMOVE_DYNAMIC_FEATURE:
                Feature dynamicFeature = (Feature) item;

                lineKeyManager.removeDynamicFeature(dynamicFeature);
                ((OverviewFullDisplay) theControl.getFullDisplay()).remove(dynamicFeature);

                if (TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug(getClass().getName(), "?", "UE INFO CallUI - REMOVE_DYNAMIC_FEATURE, dynamicFeature:"+dynamicFeature.getLabel());
                break;

            case CallUiHmvcEvents.SET_LINE_FEATURE:
                Feature f = (Feature) item;
                // The SET_*_FEATURE cases update only the key manager; the display is not touched.
                lineKeyManager.setLineFeature(f);
                break;

            case CallUiHmvcEvents.SET_SPEED_FEATURE:
                lineKeyManager.setSpeedFeature((Feature) item);
                break;

            case CallUiHmvcEvents.SET_DYNAMIC_FEATURE:
                lineKeyManager.setDynamicFeature((Feature) item);
                break;

            case CallUiHmvcEvents.CALL_CONTROL:
                // If the candidate calls list is showing, the model is first told to remove it,
                // then the call control request is forwarded with the item.
                if (OverviewModel.isShowingCandidateCallsList()) {
                    notifyModel(CallUiHmvcEvents.REMOVE_CANDIDATECALLS_LIST, null);
                }

                notifyModel(CallUiHmvcEvents.CALL_CONTROL_MODEL, item);
                break;

            case CallUiHmvcEvents.ADD_LINE_7861:
                WiDebug.log(this, "--->[OverviewView] ADD_LINE 7861");
                // Adds the item like ADD_LINE but does not initialize the control first.
                LineItemDisplay7861 lid7861 = (LineItemDisplay7861) item;

                lineKeyManager.add(lid7861);
                ((OverviewFullDisplay) theControl.getFullDisplay()).add(lid7861.getPosition(),
                        lid7861);

                if (TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug(getClass().getName(), "?", "CallUI - add() Line");

                break;
        }
    }

    /**
     * Maps keys ZERO to NINE to help indices 8000 to 8009, POUND to 8010 and STAR to 8011.
     */
    protected void setKeypadHelpIds() {
        getApplicationProxy().getKeypadFeature(KeypadKey.ZERO).setHelpIndex(
                8000);
        getApplicationProxy().getKeypadFeature(KeypadKey.ONE).setHelpIndex(
                8001);
        getApplicationProxy().getKeypadFeature(KeypadKey.TWO).setHelpIndex(
                8002);
        getApplicationProxy().getKeypadFeature(KeypadKey.THREE).setHelpIndex(
                8003);
        getApplicationProxy().getKeypadFeature(KeypadKey.FOUR).setHelpIndex(
                8004);
        getApplicationProxy().getKeypadFeature(KeypadKey.FIVE).setHelpIndex(
                8005);
        getApplicationProxy().getKeypadFeature(KeypadKey.SIX).setHelpIndex(
                8006);
        getApplicationProxy().getKeypadFeature(KeypadKey.SEVEN).setHelpIndex(
                8007);
        getApplicationProxy().getKeypadFeature(KeypadKey.EIGHT).setHelpIndex(
                8008);
        getApplicationProxy().getKeypadFeature(KeypadKey.NINE).setHelpIndex(
                8009);
        getApplicationProxy().getKeypadFeature(KeypadKey.POUND).setHelpIndex(
                8010);
        getApplicationProxy().getKeypadFeature(KeypadKey.STAR).setHelpIndex(
                8011);
    }

    protected void setNavigationHelpIds() {
        // UP and DOWN share one help index; LEFT and RIGHT each have their own.
        getApplicationProxy().getNavigationFeature(NavigationKey.UP).setHelpIndex(
                8087);
        getApplicationProxy().getNavigationFeature(NavigationKey.DOWN).setHelpIndex(
                8087);
        getApplicationProxy().getNavigationFeature(NavigationKey.LEFT).setHelpIndex(
                8164);
        getApplicationProxy().getNavigationFeature(NavigationKey.RIGHT).setHelpIndex(
                8165);
    }

    protected void onNavigationKey(NavigationKey sk) {
        // Only UP and DOWN send PREDIAL to the model; all other navigation keys are ignored.
        if (sk.equals(NavigationKey.UP) || sk.equals(NavigationKey.DOWN)) {
            notifyModel(CallUiHmvcEvents.PREDIAL);
        }
    }

    /**
     * Empty hooks, called at the end of processOpen and processClose, for subclasses to override.
     */
    protected void onProcessOpen() {
    }

    protected void onProcessClose() {
    }
}
