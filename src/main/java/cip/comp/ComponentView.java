package cip.comp;

import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.userio.KeyAction;
import cip.app.KeypadFeature;
import cip.app.KeypadKey;
import cip.app.ModeInfoIF;
import cip.app.NavigationFeature;
import cip.app.NavigationKey;
import cip.callui.TraceDefaults;
import cip.debug.utility.WiDebug;
import cip.logger.Level;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageQueueManager;
import cip.sys.MessageSink;
import cip.util.Condition;

/**
* The component view receives indications from the model and the control and
* instructions from the controler to process them. It requests modifica-
* tions of the model, indicates to the control to redraw the user interface.
* It has direct accesses to the user interface elements.
*/
public abstract class ComponentView 
    implements ComponentViewInformation, ItemComponentInterface {

    /**
     * True from open or reopen until close or dispose. A paused view stays open.
     */
    protected boolean isOpen = false;

    protected TaskComponent.ApplicationProxy appProxy;

    protected IFeatureListener featureListener = null;

    private IFeatureListener defaultFeatureListener = null;

    private boolean isReceivingFeatureEvents = true;

    /**
    * The user interface controler component
    */
    public Component2ControlIF theControl;

    /**
    * Indicates if the KeyDown, KeyUp, KeyRepeat messages are taken
    * for the model.
    */
    private boolean isModelReceivingKeypad = false;

    /** whether keypad events are receieved */
    protected boolean isReceivingKeypad = true;

    /** whether navigation events are receieved */
    protected boolean isReceivingNavigation = true;

    /**
     * Cleared on pause, close, dispose and when a child opens. processOpen opens the window only
     * while this is false.
     */
    protected boolean isOpenInForeground = false;

    /**
    * The name of the view
    */
    private String myName;

    /** Enable the disposal of this view to affect its display child */
    private boolean disposeAll = true;
    /**
    * A reference to the comonent controller to be able to issue messages
    */
    protected ComponentController _controller;

    /**
            * Do nothing if all itemComponentInterface methods are called too
     *  early.
     */
    public ComponentView() {
        // Uses the shared NullWidget, so calls that come before a real control is set do nothing.
        // Its waits are never entered, and entries read as 0.
        this(NullWidget.theWidget);
    }

    /**
     * The standard constructor.
     */
    public ComponentView(Component2ControlIF theControl) {
        this.theControl = theControl;
        // The view registers with the control before any flag is set.
        theControl.register(this);
        receiveKeypadEvents(true);
        receiveNavigationEvents(true);
    }

    /**
     * Set the disposeAll flag
     * @see dispose
     */
    public final void setDisposeAll(boolean disposeAll) {
        this.disposeAll = disposeAll;
    }
    /**
    * If the model sends an update message, this message updates
    * the component view information
    * @param data instance of ComponentModelInformation
    */
    private final void update(Object data) {
        // data must be a ComponentModelInformation. Its listener is kept as the default even while
        // feature events are off, so turning them back on restores it.
        defaultFeatureListener = 
            ((ComponentModelInformation) data).getFeatureListener();
        if (isReceivingFeatureEvents) {
            featureListener = defaultFeatureListener;
        }
    }

    /**
    * A wrapper for controller.notifyParentView(event, source, data).
    * @param data other event data, may be null
    */
    public final void notifyParent(int event, Object source, Object data) {
        // setController must have been called first, or _controller is null.
        _controller.notifyParentView(event, source, data);
    }

    /**
    * This is called by the application to set the
    * feature listener for the item display.  This
    * feature listener must be in synch with the
    * itemdisplay.
    */
    protected final void setFeatureListener(
        IFeatureListener featureListener) {
        // This replaces only the current listener, even while feature events are off. The next
        // update or receiveFeatureEvents(true) puts the model's default back.
        this.featureListener = featureListener;
    }

    /**
     * Decide whether system navigation feature events should
     *  be propagated
     */
    public final void receiveNavigationEvents(boolean isReceivingNavigation) {
        this.isReceivingNavigation = isReceivingNavigation;
    }

    /**
     * Decide whether system keypad feature events should
     *  be propagated
     */
    public final void receiveKeypadEvents(boolean isReceivingKeypad) {
        this.isReceivingKeypad = isReceivingKeypad;
    }

    /**
     * Decide whether system and application feature events should
     *  be propagated
     */
     public final void receiveFeatureEvents(boolean isReceivingFeatureEvents) {
        this.isReceivingFeatureEvents = isReceivingFeatureEvents;
        // Turning events off clears the listener, so features that are neither keypad nor
        // navigation go on unhandled. Keypad and navigation keep their own flags.
        if (isReceivingFeatureEvents) {
            featureListener = defaultFeatureListener;
        } else {
            featureListener = null;
        }
    }

    /**
    * Feature messages are dispatched to the feature listener of this view,
    * all other messages are sent to the parent.
    */
    public final void inputEvent(int event, Object source, Object data) {
        // data must be a Message. Families are matched by ID, not by identity.
        Message message = (Message)data;
        if (message.getFamily().getID() == IFeatureListener.FAMILY.getID()) {
            // A fresh listener is built for every feature message. Its dispatcher hands the
            // message to featureInvoked, and a feature it does not handle goes out through a proxy
            // built on that same listener as sink, so sinkMessage passes it to the parent as
            // 2097158.
            new MyFeatureListener().dispatcher.sinkMessage(message);
        } else {
            notifyParent(event, source, data);
        }
    }

    /**
    * Access the helper function to support variuos application style as seen
    * by view
    */
    public final TaskComponent.ApplicationProxy getApplicationProxy() {
        return appProxy;
    }

    public final Component2ControlIF getControl() {
        return theControl;
    }

    public final void setApplicationProxy(TaskComponent.ApplicationProxy appProxy) {
        this.appProxy = appProxy;
    }

    /**
    * Inject the component controler
    * @param controller the associated controler
    */
    protected final void setController(ComponentController controller) {
        _controller = controller;
    }

    public MessageQueueManager getQueueManager() {
        // setApplicationProxy must have been called first.
        return appProxy.getQueueManager();
    }
    /**
    * Sends an event to the model with this view as data.
    */
    public final void notifyModel(int event) {
        // The view is sent as both source and data.
        _controller.notifyModel(event, this, this);
    }

    /**
    * Sends data to the model to be processed
    * @param event the message type to be processed by the model
    * @param data other data for the model
    */
    public final void notifyModel(int event, Object data) {
        _controller.notifyModel(event, this, data);
    }

    public final void notifyGetToModel() {
        notifyModel(1048585);
    }

    protected final void notifyParentView(int event, Object source, Object data) {
        _controller.notifyParentView(event, source, data);
    }

    protected final void notifyParentView(int event, Object data) {
        _controller.notifyParentView(event, this, data);
    }

    protected final void notifyParentView(int event) {
        _controller.notifyParentView(event, this, this);
    }

    public void notifyParentDrawBottomLine() {
        _controller.notifyParentView(2097208, this, null);
    }

    /**
    * Notify the children.
    * @param ev message to the children
    * @param addr address, space, wildcard
    * @param data other data
    */
    private final void notifyChildView(
        int ev,
        Object source,
        Object data,
        String addr) {
        _controller.notifyChildView(ev, source, data, addr);
    }
    
    /**
     * The foreground flag is set before processOpen, so a resume never opens the window again. It
     * only opens the control and takes the focus.
     */
    protected void processResume() {
        // put in front
        isOpenInForeground = true;
        processOpen();
    }
    /**
    * Open the control.
    */
    protected void processOpen() {
        // The window is opened only on the first open into the foreground. openWindow() returns
        // false unless a subclass overrides it.
        if (!isOpenInForeground) {
            if (openWindow()) {
                //we open the window. directly
                theControl.openWindow(appProxy.isAppInFocus());
            }
            isOpenInForeground = true;
        }
        isOpen = true;
        
        if (TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.traceInterface.debug(getClass().getName(), "processOpen", "DN DISAPEAR set isOpen to true");
            
         //request for focus
        appProxy.giveFocus(this);

        // opens the window
        if (theControl != null) {
            theControl.open(appProxy.isAppInFocus());
            if (hideItemOnOpen()) {
                theControl.hide();
            }
            // The model is told which entry is selected once the control is open.
            notifyModel(2097182, new Integer(theControl.getSelectedEntry()));
        } else {
            notifyModel(2097182, new Integer(0));
        }
    }

    /**
     * Unlike processOpen, this opens the window again whatever the foreground state. theControl
     * must not be null here, so it may not be called after dispose().
     */
    protected void processReOpen() {
        if (openWindow()) {
            //we open the window. directly
            theControl.openWindow(appProxy.isAppInFocus());
        }
        isOpenInForeground = true;
        isOpen = true;
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                "processReOpen", "DN DISAPEAR set isOpen to true");
        }
        //request for focus
        appProxy.giveFocus(this);
        theControl.open(appProxy.isAppInFocus());
        if (hideItemOnOpen()) {
            theControl.hide();
        }
        notifyModel(2097182, new Integer(theControl.getSelectedEntry()));
    }

    /**
    * Close the control
    */
    protected void processClose() {
        // The control returns true when it will finish closing later and signal the condition.
        // Only then does this thread block in waitTrue, so the state below is never changed before
        // the close is done.
        Condition condition = new Condition();
        if (theControl.close(closeWindow(), condition)) {
            condition.waitTrue();
        }
        if (closeWindow()) {
            appProxy.loseFocusComplete();
        }
        isOpenInForeground = false;
        isOpen = false;
        
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "processClose", "DN DISAPEAR set isOpen to false");
        }
        notifyModel(2097183, new Integer(theControl.getSelectedEntry()));
        // Event 2097154 is the one this class maps to processResume, so closing ends by asking the
        // parent view to come back to the front.
        sendResume();
    }

    private void sendResume() {
        notifyParentView(2097154);
    }

    /**
    * For a child that just opened we release the focus.
    * However, we do not dispose us.
    */
    private final void processChildOpened() {
        //release focus
        isOpenInForeground = false;
        // Focus and foreground go to the child, but isOpen stays true, so this view is paused and
        // resumed like any open view.
        appProxy.removeFocus(this);
        onChildOpened();
    }

    /**
    * Callback, do what you need to do.
    */
    protected void onChildOpened() {
        notifyModel(2097187, myName);
        theControl.hideFull();
    }

    /**
     * Selects the entry with the given name.
     */
    protected void processSelectThis(String name) {
        theControl.setSelectedEntry(name);
    }

    protected void pauseApp() {
        notifyModel(2097206);
        // A view that is not open passes 2097191 to its parent, the same event this class maps to
        // pauseApp. The pause climbs until it reaches an open view.
        if (isOpen) {
            Condition condition = new Condition();
            if (theControl != null) {
                // Wait only when the control says it will signal the condition later.
                if (theControl.pauseApp(condition)) {
                    condition.waitTrue();
                }
            }
            isOpenInForeground = false;
            if (theControl != null) {
                theControl.hideFull();
            }
            // The parent handles 2097206 with pauseMe, which tells its own model and its own
            // parent in turn.
            notifyParentView(2097206);
        } else {
            notifyParentView(2097191);
        }
    }
    /**
    * The resume takes two stages. The first stage makes the control ready.
    * The second stage makes the control active.
    */
    public void resumeApp() {
        notifyModel(2097207);
        // Same climb as pauseApp: 2097192 is the event this class maps to resumeApp. Here
        // theControl must not be null.
        if (isOpen) {
            // Two stages: the control is made ready first, then opened.
            theControl.resumeApp(appProxy.isAppInFocus());
            theControl.open(appProxy.isAppInFocus());
            notifyModel(2097223);
            notifyParentView(2097207);
        } else {
            notifyParentView(2097192);
        }
    }

    /**
    * Called when the window has been opened.
    */
    public void openWindowComplete() {
        appProxy.gainFocusComplete();
    }

    /*  ComponentViewInformation inherited */

    /**
     *  Open this view
     **/
    public void openMe() {
        notifyModel(2097184);
    }

    public void activate() {
        notifyModel(2097181, new Integer(theControl.getSelectedEntry()));
    }

    public void locationChanged(String guid) {
        // If the control cannot redraw the location, it goes up as 2097190, which each view
        // handles with this method. The NullWidget always returns false, so it always passes the
        // location on.
        if (!theControl.redraw(guid)) {
            notifyParentView(2097190, guid);
        }
    }

    public void scrollControlToHome() {
        theControl.top();
    }

    /* ItemComponentInterface inherited */
    /**
     * Create our view hierarchy.
     */
    public final void initialize(String name) {
        // The name is stored before the control and the subclass initialise, so onInitialize can
        // use it.
        myName = name;
        theControl.initialize();

        onInitialize();
    }

    /**
    * Release all resources
    */
    public final void dispose() {
        Condition condition = new Condition();
        // disposeAll, true by default, picks dispose. False picks disposeFull. Either way the wait
        // happens only when the call returns true.
        if(disposeAll) {
            if (theControl.dispose(closeWindow(), condition)) {
                condition.waitTrue();
            }
        } else {
            if (theControl.disposeFull(closeWindow(), condition)) {
                condition.waitTrue();
            }
        }
        if (closeWindow()) {
            appProxy.loseFocusComplete();
        }
        // onDispose runs while theControl is still set, so subclasses can still reach the control
        // there. Afterwards any method that uses theControl throws NullPointerException.
        onDispose();
        theControl = null;
        isOpen = false;
        if (TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.traceInterface.debug(getClass().getName(), "dispose", "DN DISAPEAR set isOpen to false");
        isOpenInForeground = false;
        appProxy.removeFocus(this);
    }
    /**
     * Gains or releases the focus and informs the model.
     */
    public void select(boolean gain, String name) {
	    WiDebug.print(this, "(" + gain + ", " + name + ") myName = " + myName);
        if (gain) {
            appProxy.giveFocus(this);
            notifyModel(2097186, name);
        } else {
            // Focus is dropped only when the name is this view's own, but the model is told in
            // every case. name must not be null when gain is false.
            if (name.equals(myName)) {
                appProxy.removeFocus(this);
            }
            notifyModel(2097187, name);
        }
    }

    /**
    * Sends the data together with the selected entry to the model.
    */
    public void set(Object data) {
        // The selected entry is read at the time of the call.
        notifyModel(2097193,
            new SetEventData(data, new Integer(theControl.getSelectedEntry())));
    }

    /* Feature delegate methods */

    /**
    * On KeyDown the key goes to the model or to the control.
    */
    protected void processKeyDown(KeypadKey key) {
        // Keys go to the model only in model mode and when useNumeric() holds. Otherwise they go
        // to the control.
        if (isModelReceivingKeypad && useNumeric()) {
            notifyModel(2097202, key);
        } else {
            theControl.processKeyDown(key);
        }
    }

    protected void processKeyUp(KeypadKey key) {
        if (isModelReceivingKeypad && useNumeric()) {
            notifyModel(2097194, key);
        } else {
            theControl.processKeyUp(key);
        }
    }
    /**
    * Not sent to Item in Model mode
    */
    protected void processKeyRepeat(KeypadKey key) {
        // KeyRepeat never reaches the model. In model mode it is dropped.
        if (!isModelReceivingKeypad || !useNumeric()) {
            theControl.processKeyRepeat(key);
        }
    }
    
    /**
     * whether this view uses alphanumeric keys
     */
    protected boolean useNumeric() {
        // A subclass returning false keeps every key on the control, even in model mode.
        return true;
    }
    /**
    * Moves the control according to the navigation key
    */
    protected void processNavigationKey(NavigationKey key) {
	    WiDebug.log("list", this, "");
	    
        // A key not listed here is ignored.
        if (key == NavigationKey.UP) {
            theControl.previous();
        } else if (key == NavigationKey.DOWN) {
            theControl.next();
        } else if (key == NavigationKey.RIGHT) {
            theControl.right();
        } else if (key == NavigationKey.LEFT) {
            theControl.left();
        } else if (key == NavigationKey.UP_LEFT) {
            theControl.previousLeft();
        } else if (key == NavigationKey.UP_RIGHT) {
            theControl.previousRight();
        } else if (key == NavigationKey.DOWN_LEFT) {
            theControl.nextLeft();
        } else if (key == NavigationKey.DOWN_RIGHT) {
            theControl.nextRight();
        }  else if (key == NavigationKey.SELECT) {
            theControl.navSelect();
        }
    }

    public InterfaceProxy subscribe(
        MessageFamily filter,
        MessageSink sink) {
        return appProxy.subscribe(filter, sink);
    }


    public void unsubscribe(InterfaceProxy proxy) {
        appProxy.unsubscribe(proxy);
    }

    /**
     * Returns the control.
     */
    public ComponentItemInterface getWidget() {
        return theControl;
    }

    private void help() {
        ListItemInterface idg = ((Component2ControlIF) getWidget()).getSelectedItem();
        if (idg != null) {
            idg.activate();
        } else {
            // With no selected item the control's item display is activated instead.
            idg = ((ListItemInterface) theControl.getItemDisplay());
            idg.activate();
        }
    }

    protected void pauseMe() {
        notifyModel(2097206);
        notifyParentView(2097206);
    }

    protected void resumeMe() {
        notifyModel(2097207);
        notifyParentView(2097207);
    }

    protected void backspace() {
        theControl.backspace();
    }

    public void addCharacter(String character) {
        notifyModel(2101315, character);
    }
    protected boolean openWindow() {
        return false;
    }

    protected boolean hideItemOnOpen() {
        return true;
    }

    protected boolean closeWindow() {
        return false;
    }
    /**
     * The deault implementation sends on to the parent if no item is displayed.
     * otherwise it fills out the modeInfoIF itself.
     * You may override this method and de your homework yourself.
     */
    public void getModeInfo(ModeInfoIF modeInfoIF) {
        ListItemInterface[] items = theControl.getDisplayedItems();
        // With null items the request goes to the parent. An empty array still goes to the model,
        // with no features.
        if (items != null) {
            Feature[] supported = new Feature[items.length];
            // Features keep the order of the displayed items.
            for (int i = 0; i < items.length; i++) {
                supported[i] = items[i].getFeature();
            }
            ModeInfoData mid = new ModeInfoData(theControl.getFirstEntry(), supported, modeInfoIF);
            // from here on this view know nothing more about the ModeInfoIF
            // but the mode: it is due to the model and the lists.
            notifyModel(2101310, mid);
        } else {
            notifyParentView(2101309, modeInfoIF);
        }
    }

    public void addOpenChild(Component child) {
        notifyModel(2101317, child);
    }

    /**
    * Class specific initialising, called by initialize
    */
    protected abstract void onInitialize();

    /**
    * Class specific disposing, called by dispose()
    */
    protected abstract void onDispose();
    /**
    * Invoke a KeypadFeature<p>
    * If the action causes something, its subclass is called:
    * - processKeyDown
    * - processKeyUp
    * - processKeyRepeat 
    * <p>
    */
    protected void invokeKeyPadFeature(Feature feature, int reason) {
        switch (reason) {
            // Reasons 2, 4 and 8 lead to key down, up and repeat. Any other reason is ignored.
            case 2:
                processKeyDown(((KeypadFeature) feature).getKey());
                break;
            case 4:
                processKeyUp(((KeypadFeature) feature).getKey());
                break;
            case 8:
                processKeyRepeat(((KeypadFeature) feature).getKey());
                break;
            default:
        }
    }
    /**
    * Invoke a Navigationfeauture.<br>
    * If something happens, the subclass is called:
    * - processNavigationKey
    */
    protected void invokeNavigationFeature(Feature feature, int reason) {
        NavigationKey key = ((NavigationFeature) feature).getKey();
        // Navigation acts on key down and repeat only. Key up does nothing. The cast needs a
        // NavigationFeature even when the reason is ignored.
        if ((reason == Feature.getInvokeReason(KeyAction.DOWN))
            || (reason == Feature.getInvokeReason(KeyAction.REPEAT))) {
            processNavigationKey(key);
        }
    }

    public final void performAction(int event, Object source, Object data) {
        if (TraceDefaults.checkLevel(Level.INFO)) { 
            // The event is logged in hex, so 2097154 shows as 200002.
            String str = "ComponentView performAction: processing " + Integer.toHexString(event);
            TraceDefaults.traceInterface.info(getClass().getName(), "?", str);
        }
        switch (event) {
            case 1048583 :
                update(data);
                break;
            case 2097154 :
                processResume();
                break;
            case 2097158 :
                // A subclass sees the input first. Returning true stops the default dispatch.
                if (!myInputEvent(event, source, data)) {
                    inputEvent(event, source, data);
                }
                break;
            case 2097162 :
                notifyModel(2097184, data);
                break;
            case 2097163 :
            case 2097177 :
                processClose();
                break;
            case 2097164 :
                notifyModel(2097185, data);
                break;
            case 2097167 :
                notifyChildView(2097162, this, null, (String) data);
                break;
            case 2097168 :
                notifyChildView(2097163, this, null, (String) data);
                break;
            case 2097169 :
                notifyChildView(2097164, this, null, (String) data);
                break;
            case 2097171 :
                initialize((String) data);
                break;
            case 2097172 :
                // The control's name is read before dispose() sets theControl to null.
                select(false, theControl.getName());
                dispose();
                break;
            case 2097174 :
                processChildOpened();
                break;
            case 2097176 :
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(getClass().getName(), ": OPEN_ME ", data.toString());
                }
                processOpen();
                // The parent hears 2097174 only after this view has opened. This class handles
                // 2097174 with processChildOpened.
                notifyParentView(2097174, data);
                break;
            case 2097178 :
                processReOpen();
                notifyParentView(2097174, data);
                break;
            case 2097189 :
                processSelectThis((String) data);
                break;
            case 2097190 :
                locationChanged((String) data);  
                break;   
            case 2097191 :
                pauseApp();
                break;
            case 2097192 :
                resumeApp();
                break;
            case 2097195 :
            case 2097196 :
                // 2097195 turns model keypad mode on. 2097196 turns it off.
                isModelReceivingKeypad = (event == 2097195);
                break;
            case 2097197 :
                theControl.forward();
                break;
            case 2097198 :
                theControl.backward();
                break;
            case 2097199 :
                theControl.deleteCharacter();
                break;
            case 2097200 :
                theControl.addCharacter((String) data);
                break;
            case 2097201 :
                backspace();
                break;
            case 2097203 :
                theControl.setFullDisplay((FullDisplay) data);
                // The view registers with the control again each time the full display is
                // replaced.
                theControl.register(this);
                break;
            case 2097204 :
                theControl.reset();
                break;
            case 2097205 :
                help();
                break;
            case 2097206 :
                pauseMe();
                break;
            case 2097207 :
                resumeMe();
                break;
            case 2097208 :
				theControl.getFullDisplay().drawBottomLine();
				break;
            case 2097209 :
                theControl.setEditValuefaccmc((String) data);
                break;        
            case 2097222 :
                scrollControlToHome();
                break;
            case 2101308 :
                theControl.redraw(data);
                break;
            case 2101309 :
                getModeInfo((ModeInfoIF)data);
                break;
            case 2101313 :
                theControl.closeWindow(new Condition());
                break;
            case 2101314 :
                theControl.openWindow(appProxy.isAppInFocus());
                break;
            case 2101316 :
                theControl.setFullDisplay((FullDisplay) data, true);
                theControl.register(this);
                break;
            default :
                // Events not listed here go to the subclass hook. It does nothing by default.
                myPerformAction(event, source, data);
                break;
        }
    }

    protected void myPerformAction(int event, Object source, Object data) {}

    protected void notifyUserInteractionToModel(Boolean internal) {
        notifyModel(2101311, internal);
    }
	
    /* Your component has received a message*/
    protected boolean myInputEvent(int event, Object source, Object data) {
        return false;
    }
    
    private final class MyFeatureListener
        implements IFeatureListener, MessageSink {
        final IFeatureListener.Dispatcher dispatcher;
        private final IFeatureListener.Proxy proxy;
        MyFeatureListener() {
            dispatcher = new IFeatureListener.Dispatcher(this);
            proxy = new IFeatureListener.Proxy(this);
        }
        public void featureInvoked(Feature feature, int reason) {
            boolean handled = false;
            // Classes are compared exactly, so a subclass of KeypadFeature or NavigationFeature is
            // not taken as a key and goes to featureListener instead.
            if (feature.getClass()==KeypadFeature.class) {
                if (isReceivingKeypad) {
                    handled = true;
                    invokeKeyPadFeature(feature, reason);
                }
            } else if (feature.getClass()==NavigationFeature.class) {
                if (isReceivingNavigation) {
                    handled = true;
                    invokeNavigationFeature(feature, reason);
                }
            } else  if (featureListener != null) {
                handled = true;
				featureListener.featureInvoked(feature, reason);
            }
            // Features handled here report a user interaction to the model with Boolean.FALSE.
            // Unhandled ones go on through the proxy and report nothing.
            if (!handled) {
                proxy.featureInvoked(feature, reason);
            } else {
                notifyUserInteractionToModel(Boolean.FALSE);
            }
        }
        public void sinkMessage(Message message) {
            notifyParent(2097158, this, message);
        }
    }

    /**
     * Used as the control when we have not other control. 
     */
    private static class NullWidget implements Component2ControlIF {
        /**
         * One shared instance. Every method does nothing and returns false, 0, null or the empty
         * string.
         */
        static NullWidget theWidget = new NullWidget();
        public void register(ItemComponentInterface view) {}
        public void open(boolean hasWindow) {}
        public boolean close(boolean optionalClose, Condition condition) {
            return false;
        }
        public void resumeApp(boolean hasWindow) {}
        public boolean pauseApp(Condition condition) {
            return false;
        }
        public void initialize() {}
        public boolean dispose(boolean optionalDispose, Condition condition) {
            return false;
        }
        public boolean disposeFull(
            boolean optionalDisposeFull,
            Condition condition) {
            return false;
        }
        public void disposeItem() {}
        public void processKeyDown(KeypadKey key) {}
        public void processKeyUp(KeypadKey key) {}
        public void processKeyRepeat(KeypadKey key) {}
        public boolean redraw(String guid) {
            return false;
        }
        public void redraw(Object data) {}
        public void hide() {}
        public void hideFull() {}
        public void reset() {}
        public int getSelectedEntry() {
            return 0;
        }
        public void setSelectedEntry(String name) {}
        public void next() {}
        public void previous() {}
        public void left() {}
        public void right() {}
        public void previousLeft() {}
        public void previousRight() {}
        public void nextLeft() {}
        public void nextRight() {}
        public void top() {}
        public void bottom() {}
        public void navSelect() {}
        public String getName() {
            return "";
        }
        public void forward() {}
        public void backward() {}
        public void addCharacter(String character) {}
        public void deleteCharacter() {}
        public void backspace() {}
        public void setItemDisplay(ItemDisplay itemDisplay) {}
        public ItemDisplay getItemDisplay() {
            return null;
        }
        public FullDisplay getFullDisplay() {
            return null;
        }
        public void setFullDisplay(FullDisplay fullDisplay) {}
        public void setFullDisplay(FullDisplay fullDisplay, boolean save) {}
        public void openWindow(boolean inFocus) {}
        public boolean closeWindow(Condition condition) {
            return false;
        }
        public ListItemInterface[] getDisplayedItems() {return null;}
        public int getFirstEntry() { return 0;}
        public ListItemInterface getSelectedItem() {return null;}
        public void setEditValuefaccmc(String editvalue) {}
    }
}
