/*
 * Drives a toast's lifetime as a component model. The constructor registers a user-activity
 * listener through SystemManager. It also wraps a timer listener whose firing calls removeMe().
 * activated subscribes that dispatcher once, then creates or resets a 5-second timer. A softkey
 * press records the feature and reason, then removes the model. pauseMe and resumeMe cancel and
 * re-arm the timer, and dispose unregisters the activity listener.
 */
package cip.toast;

import cip.app.Feature;
import cip.app.IUserActivityListener;
import cip.callui.TraceDefaults;
import cip.comp.ComponentModel;
import cip.comp.ItemComponentInterface;
import cip.logger.Level;
import cip.props.Property;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.userio.KeyAction;

public class ToastModel extends ComponentModel {
    
    /**
     * Set by featureInvoked and read through the getters after the model removes itself.
     */
    private Feature pressSoftkey;
    private int softkey_reason;

    private IUserActivityListener.Source source;
    private ITimerListener.Dispatcher theTimerDispatcher;
    private Timer theTimer;
    private ITimerListener.Proxy proxy;
    private static final int TIMEOUT = 5; //In Sec
    /**
     * 5 * 1000 = 5000 ms.
     */
    private int toastTimer = TIMEOUT * 1000; // In msec
    
    private IUserActivityListener theUserActivityListener = new IUserActivityListener() {
        public final void userActive(Integer activity, Integer buttonCode, KeyAction action) {
            if(activity.intValue() != ACTIVITY_TYPE_DISPLAY.intValue()) {
            }
        }
    };
      

    public ToastModel(String name, ItemComponentInterface itemComponentInterface, Feature feature) {
        super(name, feature);
        // The title comes from the feature's label.
        this.setTitle(feature.getLabel());
        
        try {
            // The Class objects are loaded once into static fields and reused. On failure the
            // error is only traced and source stays null.
            this.source = (IUserActivityListener.Source)SystemManager.getService((userActivityClass == null) ? (userActivityClass = loadClass("cip.app.IUserActivity")) : userActivityClass).getInterface((sourceClass == null) ? (sourceClass = loadClass("cip.app.IUserActivityListener$Source")) : sourceClass);
            this.source.addListener(theUserActivityListener, (userActivityListenerClass == null) ? (userActivityListenerClass = loadClass("cip.app.IUserActivityListener")) : userActivityListenerClass);
        }
        catch (Exception exception) {
            if(TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", exception.getMessage());
            }
        }

        ITimerListener timerListener = new ITimerListener() {
            public void timerFired(Timer timer) {
                // When the timer expires, the toast removes itself.
                removeMe();
            }

            public void timerCanceled(Timer timer) {
                // Ignore
            }
        };

        // Subscribed later in activated, once an application proxy is available.
        this.theTimerDispatcher = new ITimerListener.Dispatcher(timerListener);
    }
    
    private void colse() {
        super.deactivated();
        removeMe();
    }
    
    protected void initialize() {
        this.setToastFeatures();
    }
    
    private void setToastFeatures() {
        // Expects the feature data to be a ToastAreaIF; other data throws ClassCastException.
        this.setDynamicFeatures(((ToastAreaIF) this.getFeature().getData()).getToastDynamicFeatures());
    }

    protected void featureInvoked(Feature feature, int reason) {
        // Stored before removeMe() so getPressFeatrue() and getFeatureReason() report the press
        // afterwards.
        this.pressSoftkey = feature;
        this.softkey_reason = reason;
        removeMe();
    }
    
    protected void activated(int i) {
        // Subscribes only once; the proxy is reused on later activations.
        if (this.proxy == null) { 
            this.proxy = (ITimerListener.Proxy) getApplicationProxy().subscribe(ITimerListener.FAMILY, this.theTimerDispatcher);
        }

        if (this.theTimer == null) {
            // The first activation creates the timer; later ones reuse it and reset its interval.
            this.theTimer = new Timer(this.proxy, this.toastTimer, "ToastModel");
        }
        else {
            this.theTimer.setInterval(this.toastTimer);
        }
        super.activated(i);
    }
    
    public Feature getPressFeatrue() {
        return this.pressSoftkey;
    }
    
    public int getFeatureReason() {
        return this.softkey_reason;
    }
    
    public void pauseMe() {
        // Requires activated or resumeMe to have created the timer first; otherwise this throws
        // NullPointerException.
        this.theTimer.cancel();
    }
    
    public void resumeMe() {
        // Mirrors activated but does not subscribe, so it relies on the proxy activated obtained.
        if (this.theTimer == null) {
            this.theTimer = new Timer(this.proxy, this.toastTimer, "ToastModel");
        }
        else {
            this.theTimer.setInterval(this.toastTimer);
        }
    }
    
    protected void dispose() {
        try {
            // If source is null because registration failed, the resulting NullPointerException is
            // caught and printed.
            this.source.removeListener(this.theUserActivityListener,
                    (userActivityListenerClass == null) ? (userActivityListenerClass = loadClass("cip.app.IUserActivityListener")) : userActivityListenerClass);
        }
        catch (Exception e) {
            System.out.println(e);
        }
    }
    
    public void propertyAdded(Property property) {
        // Ignore
    }
    
    public void propertyRemoved(Property property) {
        // Ignore
    }
    
    /**
     * Static caches shared by all instances and filled on first use.
     */
    private static Class userActivityClass;
    private static Class sourceClass;
    private static Class userActivityListenerClass;

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException ie) {
            // The error is an Error, not an Exception, so the constructor's catch (Exception) does
            // not stop it.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ie);
        }
    }
}
