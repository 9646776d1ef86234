package cip.comp;

import cip.app.Application;
import cip.app.Feature;
import cip.app.FireBoxTaskBar;
import cip.app.IApplicationListener;
import cip.app.INotifier;
import cip.app.KeypadKey;
import cip.app.ModeInfoIF;
import cip.app.NavigationKey;
import cip.app.Notification;
import cip.app.Status;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.Resource;
import cip.logger.Level;
import cip.push.IPushListener;
import cip.sys.EventSource;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageQueueManager;
import cip.sys.MessageSink;
import cip.sys.SystemManager;

public abstract class TaskComponent extends Component implements MessageSink{


    // Used to keep track of which view has the current HMVC focus
    public ComponentView theFocusComponent = null;

    // We have a reference to the applications belonging to this var.
    private Application theApplication;

    // We have a reference to the views belonging to this var.
    private DrawFactoryIF drawInfo;

    // Need to keep flag for checking  if need to open view
    private boolean needsToOpen = false;

    // need a reference to the view in order to set state
    private TaskContainerView theView;

    // Need an iNotify interface to start notifications
    private final INotifier notifier;

    // One slot per notification type
    private Notification notification[] = new Notification[6];


    /**
    * The id for this application. This corresponds to the task id created in the 
    * environment.
    */
    protected Object appId = null;

    /**
    * The proxy through which this application accesses the rest of the system.
    */
    public ApplicationProxy proxy;


    /**
     * Marked final so subclasses cannot swap the model after the constructor has given it the
     * application proxy.
     */
    public final void setModel(ComponentModel model) {
        super.setModel(model);
    }
    
    public final void setView(ComponentView view) {
        super.setView(view);
    }

    public void setController(ComponentController controller) {
        super.setController(controller);
    }

    public final ComponentController getController() {
        return super.getController();
    }

    public final ComponentModel getModel() {
        return super.getModel();
    }

    public final ComponentView getView() {
        return super.getView();
    }

    public ComponentItemInterface getWidget() {
        return super.getWidget();
    }

    /**
    * Basic constructor which controller for the framework
    * @param model The model used to store data associated with this component
    * @param theView The default view used by this component
    * @param controller The controller used to control the Component 
    * @param theApplication Our application reference.
    */
    public TaskComponent(TaskContainerModel model, TaskContainerView theView, ComponentController controller, 
                         Application theApplication, DrawFactoryIF drawInfo) {
        // The base constructor runs before the proxy exists, so the model and view get the proxy
        // only through the calls below.
        super(model, theView, controller);
        this.theApplication = theApplication;
        // Keeps a boxed copy of the id taken at construction; later changes to the application's
        // id are not reflected here.
        this.appId = new Integer(theApplication.getAppId());
        this.drawInfo = drawInfo;
        proxy = new ApplicationProxy(this);
        super.setApplicationProxy(proxy);
        
        // Give the initial TaskContainer model and view the application proxy.
        if (model != null){
            model.setApplicationProxy(proxy);
        }
        if (theView != null){
            theView.setApplicationProxy(proxy);
        }
        
        this.theView = theView;

        // The notifier is looked up once here; construction requires the INotifier service to be
        // registered with the SystemManager.
        notifier = (INotifier)SystemManager.getService(INotifier.class).getInterface(INotifier.class);
    } 

    /**
    * This method must be called when this component is to be closed.
    */
    public void disposeHierarchy() {
        getController().disposeHierarchy();
    }

    private final InterfaceProxy subscribe(MessageFamily family, MessageSink sink, EventSource source, Class listenerClass) {
        // Returns null when the application has no queue manager, and then no listener is added to
        // the source.
        InterfaceProxy proxy = subscribe(family, sink);
        if (proxy != null) {
            source.addListener(proxy, listenerClass);
        }
        return proxy;
    }

    private final InterfaceProxy subscribe(MessageFamily family, MessageSink sink) {
        InterfaceProxy proxy;
        // Without a queue manager there is nothing to create a proxy on, so callers must be ready
        // for a null result.
        if (theApplication.getQueueManager() != null) {
            proxy = theApplication.getQueueManager().createProxy(sink, family);
        } else {
            proxy = null;
        }
        return proxy;

    }

    /**
     * The proxy is removed from the queue manager before it is detached from the source.
     */
    private final void unsubscribe(InterfaceProxy proxy, EventSource source, Class listenerClass) {
        unsubscribe(proxy);
        source.removeListener(proxy, listenerClass);
    }

    private final void unsubscribe(InterfaceProxy proxy) {
        // Assumes a queue manager exists; the matching subscribe may have returned null if one was
        // missing.
        theApplication.getQueueManager().removeProxy(proxy);
    }

    /**
    * Obtain the focus for this component
    */
    private final void giveFocus(ComponentView theFocusComponent) {
        if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
            cip.callui.TraceDefaults.traceInterface.debug("TaskComponent",""," Give focus "+theFocusComponent);  
        }
        
        // Set theFocusComponent
        this.theFocusComponent = theFocusComponent;
        
        //Check for needs to open ( If need to open then open)
        if(needsToOpen){
            // resumeApp sets needsToOpen when no view had focus; the first view to take focus then
            // triggers openApp, which clears the flag.
            openApp();
        }
    }

    /**
    * Lose focus on this component
    */
    private final void removeFocus(ComponentView theFocusComponent) {
        // Check to see if it already has focus
        if(this.theFocusComponent == theFocusComponent){
            // If it has focus set to null
            this.theFocusComponent  = null;
        }
    }

    private boolean areFeaturesDisabled = false;
    
    private boolean isUndefinedSoftKey = false;
    boolean softkeySetChanged = false;
    /**
    * Sets the dynamic features in the environment, dropping undefined softkeys and
    * keeping them provisionally disabled while features are disabled.
    */
    private final void controlDynamicFeatures(Feature[] features) {
    	// popFeatures keeps enabled features packed in order and gives each undefined softkey an
    	// empty slot; disabled features are dropped, leaving nulls at the end. Example: [A
    	// enabled, UnDefinedSoftKey, B disabled, C enabled] gives [A, null, C, null].
    	Feature[] popFeatures = null;
    	isUndefinedSoftKey = false;
    	softkeySetChanged = false;
    	if(features != null){
	    	popFeatures = new Feature[features.length];
	    	int count = 0,featCount = 0;
	    	for(int i =0; i<features.length; i++){
	    		if(features[i] != null){
	    			if(features[i].getLabel().startsWith("UnDefinedSoftKey")){
	    				// Also clears the slot in the caller's array, so the undefined softkey is
	    				// gone from it as well.
	    				features[i] = null;
	    				popFeatures[featCount++] = null;
	    				isUndefinedSoftKey = true;
	    			}else if(features[i].getEnabled()){
	    				popFeatures[featCount++] = features[i];
	    			}else if(!features[i].getEnabled()){
	    				softkeySetChanged = true;
	    				count++;
	    			}
	    		}
	    	}
	    	// When every entry is a disabled feature, the full array is published rather than an
	    	// empty filtered one.
	    	if(count == features.length){
	    		softkeySetChanged = false;
	    	}
    	}
        // While disableFeatures is in effect, newly supplied features are held provisionally
        // disabled so a view cannot re-enable keys.
        if (areFeaturesDisabled) {
        	// Marks the filtered array when an undefined softkey was found, since that is the
        	// array published below.
        	if(isUndefinedSoftKey){
        		if(popFeatures != null){
        			for (int j=0; j<popFeatures.length; j++) {
        				if(popFeatures[j] == null){
        				}else{
        					popFeatures[j].setProvisionalEnabled(false,true);
        				}
					}
        		}
        	}else{
    			if(features != null){
	        		for (int i=0; i<features.length; i++) {
	        			if(features[i] == null){
	        			}else{
	        				features[i].setProvisionalEnabled(false,true);
	        			}
					}
    			}
        	}
	        // Clear provisional values (if any) for Feature objects in the base Environment object.
	        Feature[] baseFeatures = theApplication.getEnvironment().getDynamicFeatures();
	        // Provisional state on the environment's current features is cleared before they are
	        // replaced.
	        if (baseFeatures != null) {
	            for (int i=0; i<baseFeatures.length; i++) {
	            	if(baseFeatures[i]==null){
	            	}else{
	            	baseFeatures[i].clearProvisionalEnabled(true);
	            	}
	            }
	        }
            if(!isUndefinedSoftKey && !softkeySetChanged)
            	theApplication.getEnvironment().setDynamicFeatures(features);
            else
            	theApplication.getEnvironment().setDynamicFeatures(popFeatures);
        } else {
        	if(!isUndefinedSoftKey && !softkeySetChanged)
        		theApplication.getEnvironment().setDynamicFeatures(features);
        	else
        		theApplication.getEnvironment().setDynamicFeatures(popFeatures);
        }
    }

    /**
    * Sets the status in the environment.
    */
    private final void controlStatus(Status status) {
        theApplication.getEnvironment().setStatus(status);
    }

    /**
    * Sets the taskbar in the environment.
    */
    private final void controlTaskBar(FireBoxTaskBar taskBar) {
        theApplication.getEnvironment().setTaskBar(taskBar);
    }

    /**
    * Starts a notification with a symbol, replacing any notification of the same type.
    */
    private final void startNotification(String message, int stickiness, int newSymbol, int type) {
        
        // Types outside 0..5 all share slot 5, so for example types -1 and 9 replace each other's
        // notification.
        if ((type > 5) || (type < 0)) {
            type = 5;
        }
        
        // Only one notification per slot is kept; the previous one is cancelled before its
        // reference is overwritten.
        if (notification[type] != null) {
            notifier.cancelNotification(notification[type]);
        }

        notification[type] = new Notification(message, newSymbol, type);
        notifier.startNotification(notification[type], stickiness);
    }

    /**
    * Starts a notification, replacing any notification of the same type.
    */
    private final void startNotification(String message, int newSymbol, int type) {
        
        if ((type > 5) || (type < 0)) {
            type = 5;
        }
        
        if (notification[type] != null) {
            notifier.cancelNotification(notification[type]);
        }

        notification[type] = new Notification(message,type);
        notifier.startNotification(notification[type], newSymbol);

    }

    /**
    * Starts a notification with a symbol and no timeout.
    */
    private final void startNotificationNoTimeout(String message, int newSymbol, int type) {
        
        if ((type > 5) || (type < 0)) {
            type = 5;
        }
        
        if (notification[type] != null) {
            notifier.cancelNotification(notification[type]);
        }

        notification[type] = new Notification(message, newSymbol, type);
        notifier.startNotification(notification[type]);
    }

    /**
    * Starts a notification with no timeout.
    */
    private final void startNotificationNoTimeout(String message, int type) {
        
        if ((type > 5) || (type < 0)) {
            type = 5;
        }
        
        if (notification[type] != null) {
            notifier.cancelNotification(notification[type]);
        }

        notification[type] = new Notification(message,type);
        notifier.startNotification(notification[type]);

    }

    /**
    * Cancels the notification of the given type.
    */
    private final void stopNotification(int type) {
        
        // Uses the same clamping as the start methods, so an out-of-range type cancels whatever
        // sits in slot 5.
        if ((type > 5) || (type < 0)) {
            type = 5;
        }
        
        if (notification[type] != null) {
            notifier.cancelNotification(notification[type]);
        }
        
        notification[type] = null;
    }

    /**
    * Sends an HMVC event to the currently-focused component
    */
    public final boolean sendHmvcEvent(int aId, Object anObject) {
        // Returns false when no view has focus, so the event is not delivered anywhere.
        if (theFocusComponent != null) {
            theFocusComponent.performAction(aId, this, anObject);
            return true;
        } else {
            return false;
        }
    }

    /**
    * Handles an incoming message of a type for which this component has subscribed.
    * The message is sent to the current theFocusComponent as an HMVC event.
    * @param message A Message object of a type which this component has subscribed for.
    */
    public void sinkMessage(Message message) {
        // Messages arriving while no view has focus are not queued; they are lost.
        if (theFocusComponent != null) {
            if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
                cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "theFocusComponent", new StringBuffer().append("theFocusComponent=").append(theFocusComponent.toString()).toString());
            }
            theFocusComponent.performAction(2097158, this, message);
        } else {
            // No view has focus, so the message is dropped.
            if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
                cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(),  "sinkMessage", "WH_DBG:############ theFocusComponent is NULL");
            }
        }
    }

    /**
    * Sets us into the component hierarchy
    */
    public void initialize(){
        super.initialize();
    }

    /**
    * Disposes this component; can be overridden by subclasses.
    */
    public void dispose(){
        // make sure we become closed
        super.dispose();
    }


    /**
    * This function will be called when (re)activating a Component.
    * This method has been made public for this class (unlike Component class)
    */
    public void resumeApp(){
        // With no focused view the resume is deferred: openApp runs once giveFocus is called.
        if(theFocusComponent != null){
            theFocusComponent.resumeApp();
        }else{
            // this is the case where nothing has focus;
            // openApp is called once a view gets focus.
            needsToOpen = true;
        }
    }

    
    /**
    * This method has been made public for this class (unlike Component class)
    */
    public void closeApp(){

    }

    /**
    * This method has been made public for this class (unlike Component class)
    */
    public void openApp(){
        // Subclasses that override openApp need this reset, or every later giveFocus calls openApp
        // again.
        needsToOpen = false;
    }

    /**
    * This function will be called when the application loses focus.
    */
    public void pauseApp() {
        // It has focus pass on message
        if(theFocusComponent != null){
            // With no focused view nothing else would report completion, so lose-focus completion
            // is signalled here directly. Requires the application to be a ComponentApplication.
            theFocusComponent.pauseApp();
        }else{
            // All out of focus, so just call lose focus complete.
            ((ComponentApplication)theApplication).loseFocusComplete();
        }
    }

    /**
    * This method has been made public for this class (unlike Component class)
    */
    public void minimizeApp() {
    }


    /**
    * Disables all dynamic features in this app.
    */
    public void disableFeatures() {
        // The flag is kept so later controlDynamicFeatures calls keep new features disabled too.
        // Assumes getDynamicFeatures never returns null.
        areFeaturesDisabled = true;
        Feature[] features = theApplication.getDynamicFeatures();
        for (int i=0; i<features.length; i++) {
        	if(features[i]==null){
        	}else{
        		features[i].setProvisionalEnabled(false,true);
        	}
        }
        theApplication.getEnvironment().setDynamicFeatures(features);
    }


    /**
    * Enables all dynamic features in this app.
    */
    public void enableFeatures() {
        // Clearing the flag lets later controlDynamicFeatures calls publish features as given.
        areFeaturesDisabled = false;
        Feature[] features = theApplication.getDynamicFeatures();
        for (int i=0; i<features.length; i++) {
        	if(features[i]==null){
        	}else{
        		features[i].clearProvisionalEnabled(true);
        	}
        }
        theApplication.getEnvironment().setDynamicFeatures(features);
    }  


    /**
    * resets the dynamicfeatures to original values
    */
    public void resetFeatures() {
        // Unlike enableFeatures this leaves areFeaturesDisabled unchanged, so a later
        // controlDynamicFeatures call can disable features again.
        Feature[] features = theApplication.getDynamicFeatures();
        for (int i=0; i<features.length; i++) {
        	if(features[i]==null){
        	}else{
        		features[i].clearProvisionalEnabled(true);
        	}
        }
        theApplication.getEnvironment().setDynamicFeatures(features);
    }


    /**
    * Tells the focused view that a selection was made.
    */
    void selectedInfo(){
        // Callers must make sure a view has focus; there is no null check here.
        theFocusComponent.performAction(2097205, this, this);
    }


    void getModeInfo(ModeInfoIF mi){
        // The container's own view and the no-focus case both get the default mode info, so the
        // request never loops back to this component.
        if((theFocusComponent != theView) && (theFocusComponent != null)){
            // Dont send to self and Dont send if not valid
            theFocusComponent.performAction(2101309, this, mi);
        }else{
            // Default mode info
            mi.modeInfoRequest("", 0, 0, 0, null);
        }
    }

    public ApplicationProxy getApplicationProxy() {
        return proxy;
    }

    /**
    * This is the proxy class through which this Application communicates with the system
    * outside of the application framework.
    */
    public final class ApplicationProxy{

        TaskComponent appComponent;

        /**
         * Created once per TaskComponent in its constructor and shared with the model and view.
         */
        ApplicationProxy(TaskComponent theApp){
            appComponent = theApp;
        }

        // Lets the views post and retrieve the last action string.
        public final void setLastAction(String lastMessage){
            lastAction = lastMessage;
        }

        public final String getLastAction(){
            return lastAction;
        }
    
        /**
        * Call this to assert control of our status strip
        */
        public final void controlStatus(Status status){
            appComponent.controlStatus(status);
        }

        /**
        * Call this to assert control of our task bar
        */
        public final void controlTaskBar(FireBoxTaskBar taskbar){
            appComponent.controlTaskBar(taskbar);
        }

        /**
        * Call this to assert control of our dynamic features.
        */
        public final void controlDynamicFeatures(Feature[] features){
            appComponent.controlDynamicFeatures(features);
        }
    
        /**
        * Call this to assert control of focus
        */
        final void giveFocus(ComponentView component){
            appComponent.giveFocus(component);
        }

        /**
        * Call this to relinquish control of focus
        */
        final void removeFocus(ComponentView component){
            appComponent.removeFocus(component);
        }
    
        /**
        * Returns the draw info for use by the application object.
        */
        public final DrawFactoryIF getDrawInfo(){
            return drawInfo;
        }
    
        /**
        * Returns the app id for this application. 
        */
        public final int getAppId() {
            return theApplication.getAppId();
        }

        /**
        * Returns the descriptive name of the application.
        */
        public final String getAppName() {
            return theApplication.getDescriptiveName();
        }

        /**
         * Returns the default push listener for the application.
         */
        public IPushListener getPushListener() {
            return theApplication.getPushListener();
        }

        /**
        * Subscribes the sink to a message family and registers the resulting proxy
        * as a 'listenerClass' listener on the source.
        */
        public final InterfaceProxy subscribe(MessageFamily family, 
                                              MessageSink sink,
                                              EventSource source,
                                              Class listenerClass) {
            return appComponent.subscribe(family, sink, source, listenerClass);
        }

        public final InterfaceProxy subscribe(MessageFamily family, MessageSink sink) {
            return appComponent.subscribe(family, sink);
        }

        /**
        * Removes the proxy from the queue manager and from the source's listeners.
        */
        public final void unsubscribe(InterfaceProxy proxy, EventSource source, Class listenerClass) {
            appComponent.unsubscribe(proxy, source, listenerClass);
        }
    

        /**
        * Removes the proxy from the queue manager.
        */
        public final void unsubscribe(InterfaceProxy proxy) {
            appComponent.unsubscribe(proxy);
        }
    

        /**
        * @param message the message to be displayed;
        */
        public final void startNotification(String message, int stickiness, int newSymbol) {
            appComponent.startNotification(message, stickiness, newSymbol);
        }

        /**
        * @param message the message to be displayed;
        */
        public final void startNotification(String message, int stickiness, int newSymbol, int priority) {
            appComponent.startNotification(message, stickiness, newSymbol, priority);
        }

        /**
        * @param message the message to be displayed;
        */
        public final void startNotificationNoTimeout(String message, int newSymbol) {
            appComponent.startNotificationNoTimeout(message, newSymbol);
        }

        /**
        * @param message the message to be displayed;
        */
        public final void startNotificationNoTimeout(String message, int newSymbol, int priority) {
            appComponent.startNotificationNoTimeout(message, newSymbol, priority);
        }

        /**
        * Cancels the notification of the given priority.
        */
        public final void stopNotification(int priority) {
            appComponent.stopNotification(priority);
        }

    
        /**
        * Creates a FireBoxTaskBar as a holder for this application.
        */
        public final FireBoxTaskBar createTask(String appName, AnimatedGraphic taskIcon, Resource badgeResource) {
            FireBoxTaskBar initialTaskBar = (FireBoxTaskBar)(theApplication.getEnvironment().createTask(appName, taskIcon, badgeResource));
            return initialTaskBar;
        }

    
        /**
        * Creates a Status for this application.
        * @param message The status message.
        */
        public final Status createStatus(String message) {
            Status initialStatus = ((theApplication.getEnvironment().createStatus(message)));
            return initialStatus;
        }

    
        /**
        * Direct access to get the status
        */
        public final Status getStatus(){
            return theApplication.getStatus();
        }

        /**
        * @return boolean true if this application is currently in focus
        */
        public final boolean isAppInFocus() {
            return theApplication.isInFocus();
        }
    
        /*
        * Requests the system to give this application focus.
        */
        public final void requestAppFocus(){
            theApplication.raise();
        }

        /**
        * Requests this application gain focus (switch to it).
        * @param systemMode The preferred mode for the application to gain focus in.
        */
        public final void requestAppFocus(int systemMode) {
            theApplication.raise(systemMode);
        }

        /**
        * Asks for focus to be taken from this application.
        */
        public final void requestLoseAppFocus(IApplicationListener.ActiveStateChangeCause theReason){
            ((ComponentApplication)theApplication).requestToLoseFocus(theReason);
        }

        /**
        * Requests this application close.
        * @param theReason The cause of the closure.
        */
        public final void requestCloseApp(IApplicationListener.ActiveStateChangeCause theReason){
            ((ComponentApplication)theApplication).requestToClose(theReason);
        }

        /**
        * Requests that this application be minimized.
        */
        public final void requestMinimizeApp(){
            ((ComponentApplication)theApplication).requestToMinimize();
        }

        /**
        * Flags the environment whether this component wishes to preserve the idle token.
        */
        public final void reserveIdleToken(boolean hasDutyToIdle){
            appComponent.theApplication.reserveIdleToken(hasDutyToIdle);
        }
    
        /**
        * Tell the environment whether this application should be considered to be active.
        * @param activeState true - this application is to be active.
        *                    false - this application no longer has preference to be active.
        */
        public final void setApplicationActive(boolean activeState, IApplicationListener.ActiveStateChangeCause theReason){
            theApplication.getEnvironment().setActive(activeState, theReason);
        }

        /**
        * Returns whether the environment considers this application active.
        */
        public final boolean isApplicationActive(){
            return theApplication.getEnvironment().isActive();
        }
    
        /**
        * Tell the environment the application state.
        */
        public final void setApplicationState(int state){
            theApplication.getEnvironment().setApplicationState(state);
        }

        /**
        * Indicates loseFocus has completed.
        */
        public final void loseFocusComplete(){
            ((ComponentApplication)theApplication).loseFocusComplete();
        }
    
        final void gainFocusComplete(){
            ((ComponentApplication)theApplication).gainFocusComplete();
        }

        /**
        * Returns the queue manager.
        */
        public final MessageQueueManager getQueueManager(){
            return theApplication.getQueueManager();
        }

    
        public final Feature getNavigationFeature(NavigationKey nk){
            return theApplication.getNavigationFeature(nk);
        }


        /**
        * Returns the feature for the given keypad key.
        */
        public final Feature getKeypadFeature(KeypadKey kk){
            return theApplication.getKeypadFeature(kk);
        }

        
        /**
         * Returns the control to the current focus component, if any.
         */
        public final cip.comp.Component2ControlIF getControl() {
            // Returns null rather than failing when no view has focus.
            if (appComponent != null && theFocusComponent != null) {
            return appComponent.theFocusComponent.getControl();
            } else {
                return null;
            }
        }
    }
    /**
     * Starts empty rather than null, so getLastAction never returns null before setLastAction is
     * called.
     */
    private String lastAction = "";
	
}
