package cip.app;

import cip.cfg.DeviceInputCapabilities;
import cip.cfg.XmlServiceObject;
import cip.cfg.XmlServicesObject;
import cip.g3.r2d.DisplayTask;
import cip.g3.r2d.ResourceBundle;
import cip.logger.Level;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.srvc.ApplicationUri;
import cip.srvc.Uri;
import cip.sys.IResourceListener;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.ListenerManager;
import cip.sys.Module;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;
import cip.userio.IKeypadListener;
import cip.userio.INavigationListener;
import cip.userio.InputManager;
import cip.userio.KeyAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This is the <code>ApplicationManager</code> installed on the Firebox
 * platform.
 */
public class FireboxApplicationManager extends ApplicationManager implements
    IApplication
{
    /*************************************************************************
     * Private data of the FireboxApplicationManager.                        *
     *************************************************************************/

    private final Listener listener = new Listener();

    /**
     * The application frame.
     */
    private AppFrame appFrame;

    /**
     * Keypad listener.
     */
    private IKeypadListener keypadListener;

    /**
     * Navigation listener.
     */
    private INavigationListener navigationListener;

    /**
     * Resource listener for the soft key bar.
     */
    private IResourceListener resourceListener;

    /**
     * Application interface proxy.
     */
    private IApplication applicationInterface;

    /**
     * The application listener manager.
     */
    private final ListenerManager listenerManager = new ListenerManager(
        applicationListenerClass != null ? applicationListenerClass
            : (applicationListenerClass = loadClass(
                "cip.app.IApplicationListener")));

    /**
     * Every navigation URI is URI_NAV plus a suffix, for example "Key:NavUp". uriFired first tests
     * startsWith(URI_NAV), so new entries must keep this prefix. The strings must match exactly,
     * including "Dwn".
     */
    private static final String URI_NAV = "Key:Nav";
    private static final String URI_NAV_UP = URI_NAV + "Up";
    private static final String URI_NAV_DOWN = URI_NAV + "Dwn";
    private static final String URI_NAV_LEFT = URI_NAV + "Left";
    private static final String URI_NAV_RIGHT = URI_NAV + "Right";
    private static final String URI_NAV_UP_LEFT = URI_NAV + "UpLeft";
    private static final String URI_NAV_DOWN_LEFT = URI_NAV + "DwnLeft";
    private static final String URI_NAV_UP_RIGHT = URI_NAV + "UpRight";
    private static final String URI_NAV_DOWN_RIGHT = URI_NAV + "DwnRight";
    private static final String URI_NAV_SELECT = URI_NAV + "Select";

    /**
     * The soft key bar resource reservation.
     */
    private ResourceReservation softkeyBarReservation;

    /**
     * Class objects are loaded on first use at each site and then cached in these shared static
     * fields. Every use site repeats the null check, so the first use from any path performs the
     * load.
     */
    static Class applicationListenerClass;
    static Class applicationClass;
    static Class notifierClass;
    static Class applicationGuiListenerClass;
    static Class inputManagerClass;

    /**
     * Requests the soft key bar reservation and registers the application
     * services.
     * {@inheritDoc}
     */
    protected boolean onPreload()
    {
        // All setup runs only when the superclass preload succeeded, and its result is returned
        // unchanged.
        boolean result = super.onPreload();

        if (result) {
            // The frame must exist before onLoad calls initialize and before createEnvironment
            // reads its soft key count.
            appFrame = new AppFrame(getQueueManager());

            // Request reservation for the soft key bar.
            Resource softkeyBar = SystemManager
                .getResource("application.softkeybar");
            // Resource callbacks reach the inner listener through a proxy created by the queue
            // manager. onUnload removes this proxy only after the reservation is disposed.
            resourceListener = (IResourceListener) getQueueManager()
                .createProxy(
                    new IResourceListener.Dispatcher(listener),
                    IResourceListener.FAMILY);
            softkeyBarReservation = softkeyBar.createReservation(
                resourceListener, 100);
            // Requesting does not grant. Until reservationGranted runs, isGranted stays false and
            // soft key changes and invocations are dropped.
            softkeyBarReservation.setRequested(true);
            // Publish the application interface.
            applicationInterface = (IApplication) getQueueManager()
                .createProxy(
                    new IApplication.Dispatcher(this),
                    IApplication.FAMILY);
            // This object is registered as both IApplication and INotifier. onUnload unregisters
            // both, in the reverse order.
            SystemManager.registerService(applicationClass != null ? applicationClass
                : (applicationClass = loadClass("cip.app.IApplication")), this);

            SystemManager.registerService(notifierClass != null ? notifierClass
                : (notifierClass = loadClass("cip.app.INotifier")), this);

            // Register the GUI listener type.
            listenerManager.addListenerType(
                applicationGuiListenerClass != null ? applicationGuiListenerClass
                    : (applicationGuiListenerClass = loadClass(
                        "cip.app.IApplicationGuiListener")));
        }

        return result;
    } // onPreload

    /**
     * {@inheritDoc}
     */
    protected boolean onLoad()
    {
        boolean result = super.onLoad();

        if (result) {
            InputManager inputManager = (InputManager) SystemManager
                .getService(
                    inputManagerClass != null ? inputManagerClass
                        : (inputManagerClass = loadClass(
                            "cip.userio.InputManager")))
                .getInterface(
                    inputManagerClass != null ? inputManagerClass
                        : (inputManagerClass = loadClass(
                            "cip.userio.InputManager")));

            // Register the keypad listener.
            keypadListener = (IKeypadListener) getQueueManager().createProxy(
                new IKeypadListener.Dispatcher(listener), IKeypadListener.FAMILY);
            inputManager.addListener(keypadListener);

            // Register the navigation listener.
            navigationListener = (INavigationListener) getQueueManager()
                .createProxy(
                    new INavigationListener.Dispatcher(listener),
                    INavigationListener.FAMILY);
            inputManager.addListener(navigationListener);

            // Initialize the application frame.
            appFrame.initialize();
            // The task bar shows a button for each application.
            subscribe(appFrame.getTaskBar());
            // Register the navigation URIs and define if we support left/right
            // navigation.

            new UriRegistryEntry(listener, URI_NAV_DOWN);
            // Up and down are always registered. Left, right and the diagonals are registered only
            // with left/right buttons, and select only with a select button. uriFired still
            // recognises every constant.
            new UriRegistryEntry(listener, URI_NAV_UP);
            if (DeviceInputCapabilities.hasNavLeftRightButtons()) {
                new UriRegistryEntry(listener, URI_NAV_LEFT);
                new UriRegistryEntry(listener, URI_NAV_RIGHT);
                new UriRegistryEntry(listener, URI_NAV_UP_LEFT);
                new UriRegistryEntry(listener, URI_NAV_DOWN_LEFT);
                new UriRegistryEntry(listener, URI_NAV_UP_RIGHT);
                new UriRegistryEntry(listener, URI_NAV_DOWN_RIGHT);
            }
            if (DeviceInputCapabilities.hasNavSelectButton()) {
                new UriRegistryEntry(listener, URI_NAV_SELECT);
            }
        }

        return result;
    } // onLoad

    /**
     * {@inheritDoc}
     */
    public void onUnload()
    {
        try {
            unsubscribe(appFrame.getTaskBar());
            // A failing frame dispose is traced at notice level only, so service unregistration
            // and listener teardown still run.
            appFrame.dispose();
        }
        catch (Exception e) {
            TraceDefaults.traceInterface.notice(getClass().getName(), "?", e
                .getMessage());
        }

        SystemManager.unregisterService(notifierClass != null ? notifierClass
            : (notifierClass = loadClass("cip.app.INotifier")));

        SystemManager.unregisterService(applicationClass != null ? applicationClass
            : (applicationClass = loadClass("cip.app.IApplication")));

        InputManager inputManager = (InputManager) SystemManager
            .getService(
                inputManagerClass != null ? inputManagerClass
                    : (inputManagerClass = loadClass(
                        "cip.userio.InputManager")))
            .getInterface(
                inputManagerClass != null ? inputManagerClass
                    : (inputManagerClass = loadClass(
                        "cip.userio.InputManager")));
        // Unregister the keypad listener.
        inputManager.removeListener(keypadListener);
        // Each listener is removed from the InputManager before its proxy is removed from the
        // queue manager, so input events never target a removed proxy.
        getQueueManager().removeProxy((InterfaceProxy) keypadListener);
        // Unregister the navigation listener.
        inputManager.removeListener(navigationListener);
        getQueueManager().removeProxy((InterfaceProxy) navigationListener);

        // Cleanup soft key bar reservation.
        softkeyBarReservation.dispose();
        // The reservation is disposed before the proxy that receives its callbacks is removed.
        getQueueManager().removeProxy((InterfaceProxy) resourceListener);

        // The superclass unload runs last, after all of this class's registrations are gone.
        super.onUnload();
    } // onUnload

    /**
     * {@inheritDoc}
     */
    public Interface getInterface(Class interfaceClass)
    {
        // INotifier is answered with the frame and IApplication with the queued proxy, although
        // this object itself is registered for both services. Any other class is delegated to the
        // superclass.
        if (interfaceClass
            .equals(notifierClass != null ? notifierClass
                : (notifierClass = loadClass("cip.app.INotifier")))) {
            return appFrame;
        }

        if (interfaceClass
            .equals(applicationClass != null ? applicationClass
                : (applicationClass = loadClass("cip.app.IApplication")))) {
            return applicationInterface;
        }

        return super.getInterface(interfaceClass);
    } // getInterface

    /**
     * {@inheritDoc}
     */
    protected ApplicationEnvironment createEnvironment(
        Application application, IInputFocusListener focusListener,
        IFeatureListener featureListener)
    {
        // The soft key count comes from the frame, so onPreload must have run. Listeners are
        // notified synchronously before the environment is returned.
        FireboxApplicationEnvironment environment = new FireboxApplicationEnvironment(
            this, application, focusListener, featureListener, appFrame
                .getNumSoftkeys());

        Interface listeners[] = listenerManager
            .getListeners(
                applicationListenerClass != null ? applicationListenerClass
                    : (applicationListenerClass = loadClass(
                        "cip.app.IApplicationListener")));
        for (int i = 0; i < listeners.length; i++) {
            ((IApplicationListener) listeners[i])
                .applicationRegistered(environment);
        }

        return environment;
    } // createEnvironment

    /**
     * Method is called by the FireboxApplicationEnvironment if it is disposed.
     * It informs all listeners.
     *
     * @param environment
     *            The environment which is disposed.
     */
    void environmentDisposed(FireboxApplicationEnvironment environment)
    {
        Interface listeners[] = listenerManager
            .getListeners(
                applicationListenerClass != null ? applicationListenerClass
                    : (applicationListenerClass = loadClass(
                        "cip.app.IApplicationListener")));
        for (int i = 0; i < listeners.length; i++) {
            ((IApplicationListener) listeners[i])
                .applicationUnregistered(environment);
        }
    } // environmentDisposed

    /**
     * {@inheritDoc}
     */
    protected void focusChanged(
        ApplicationEnvironment oldEnvironment,
        ApplicationEnvironment newEnvironment)
    {
        FireboxApplicationEnvironment oldFbEnv = (oldEnvironment == null ? null
            : (FireboxApplicationEnvironment) oldEnvironment);
        FireboxApplicationEnvironment newFbEnv = (newEnvironment == null ? null
            : (FireboxApplicationEnvironment) newEnvironment);

        Interface listeners[] = listenerManager
            .getListeners(
                applicationListenerClass != null ? applicationListenerClass
                    : (applicationListenerClass = loadClass(
                        "cip.app.IApplicationListener")));
        // Listeners hear of the focus change before the status, soft keys and task bar are
        // redrawn.
        for (int i = 0; i < listeners.length; i++) {
            ((IApplicationListener) listeners[i]).applicationRaised(oldFbEnv,
                newFbEnv);
        }

        if (newFbEnv == null) {
            return;
        }

        // Update the view.
        statusChanged(newFbEnv, (FireboxStatus) newFbEnv.getStatus());
        // true selects the dynamic feature bundle of the application in focus. Both calls redraw
        // only if newFbEnv is the environment currently in focus.
        softkeySetChanged(newFbEnv, true);

        // If the new environment provides a task bar then let's force an
        // explicite task bar update. This is necessary since environments
        // which are pushed to the background aren't informed about task
        // bar changes until they gets the focus again. Anyway update the
        // task bar since this environment has just got the focus.
        if (newFbEnv.getTastBar() != null) {
            taskBarChanged(newFbEnv, newFbEnv.getTastBar());
        }
    } // focusChanged

    /**
     * The method is called whenever the active state of an application has
     * changed. It informs all listeners.
     *
     * @param environment
     *            The application environment whose active state changed.
     * @param active
     *            <code>true</code> if the application is now active.
     * @param cause
     *            The reason for the change of the active state.
     */
    void applicationActiveStateChanged(
        FireboxApplicationEnvironment environment,
        boolean active,
        IApplicationListener.ActiveStateChangeCause cause)
    {
        Interface listeners[] = listenerManager
            .getListeners(
                applicationListenerClass != null ? applicationListenerClass
                    : (applicationListenerClass = loadClass(
                        "cip.app.IApplicationListener")));

        // Let's inform all listener about the changed active state.
        for (int i = 0; i < listeners.length; i++) {
            ((IApplicationListener) listeners[i]).applicationActiveStateChanged(
                environment, active, cause);
        }
    } // applicationActiveStateChanged

    /**
     * Informs all listeners that the application stays inactive.
     * {@inheritDoc}
     */
    protected void applicationStaysInactive(ApplicationEnvironment environment)
    {
        Interface listeners[] = listenerManager
            .getListeners(
                applicationListenerClass != null ? applicationListenerClass
                    : (applicationListenerClass = loadClass(
                        "cip.app.IApplicationListener")));

        // Let's inform all listener about this inactive environment.
        for (int i = 0; i < listeners.length; i++) {
            ((IApplicationListener) listeners[i])
                .applicationStaysInactive(environment);
        }
    } // applicationStaysInactive

    /**
     * Method is called by the FireboxApplicationEnvironment whenever the
     * application state changes. It informs all listeners.
     *
     * @param environment
     *            The environment which changed.
     * @param state
     *            The new state.
     */
    void applicationStateChanged(
        FireboxApplicationEnvironment environment, int state)
    {
        Interface listeners[] = listenerManager
            .getListeners(
                applicationListenerClass != null ? applicationListenerClass
                    : (applicationListenerClass = loadClass(
                        "cip.app.IApplicationListener")));

        // Let's inform all listener about this state change.
        for (int i = 0; i < listeners.length; i++) {
            ((IApplicationListener) listeners[i]).applicationStateChanged(
                environment, state);
        }
    } // applicationStateChanged

    /**
     * Method is called by an environment if the task bar for this environment
     * has changed.
     *
     * @param environment
     *            The environment to which the taskbar belongs.
     * @param taskBar
     *            The new taskbar.
     */
    void taskBarChanged(
        FireboxApplicationEnvironment environment, FireBoxTaskBar taskBar)
    {
        // The focus check and the frame update happen under the focus-change mutex, so focus
        // cannot move between them. An update from an environment without focus is dropped, not
        // queued. focusChanged redraws the state of the environment that gains focus.
        synchronized (getFocusChangeMutex()) {
            // Check if environment has got the focus. If not
            // return without updating the taskbar.
            final ApplicationEnvironment inFocus = getEnvironmentInFocus();
            if (!environment.equals(inFocus)) {
                return;
            }
            // Requested environment has got the focus then display its taskbar.
            appFrame.taskBarChanged(taskBar);
        }
    } // taskBarChanged

    /**
     * Method is called by the FireboxApplicationEnvironment if the status
     * changed.
     *
     * @param environment
     *            The application environment which changed its status.
     * @param status
     *            The new status message.
     */
    void statusChanged(
        FireboxApplicationEnvironment environment, FireboxStatus status)
    {
        synchronized (getFocusChangeMutex()) {
            // Check if environment has got the focus. If not
            // return without updating the status.
            final ApplicationEnvironment inFocus = getEnvironmentInFocus();
            if (!environment.equals(inFocus)) {
                return;
            }
            appFrame.statusChanged(status);
        }
    } // statusChanged

    /**
     * Method is called by the FireboxApplicationEnvironment if an soft key
     * changed.
     *
     * @param environment
     *            The environment to which the changed soft key belongs.
     * @param softkey
     *            The changed soft key.
     */
    void softkeyChanged(
        FireboxApplicationEnvironment environment, FireboxSoftkey softkey)
    {
        // Nothing is drawn until the soft key bar reservation is granted, and invisible soft keys
        // are ignored. reservationGranted redraws the whole set once the grant arrives.
        synchronized (getFocusChangeMutex()) {
            // Check first if we have got the reservation for the soft key bar.
            if (!softkeyBarReservation.isGranted() || !softkey.isVisible()) {
                return;
            }

            // Check if environment has got the focus. If not
            // return without updating the soft key bar.
            final ApplicationEnvironment inFocus = getEnvironmentInFocus();
            if (!environment.equals(inFocus)) {
                return;
            }

            appFrame.softkeyChanged(softkey);
        }
    } // softkeyChanged

    /**
     * Method is called by the FireboxApplicationEnvironment if a soft key was
     * invoked.
     *
     * @param environment
     *            The environment of the soft key.
     * @param softkey
     *            The invoked soft key.
     */
    void softkeyInvoked(
        FireboxApplicationEnvironment environment, FireboxSoftkey softkey)
    {
        // Check first if we have got the reservation for the soft key bar.
        if (!softkeyBarReservation.isGranted()) {
            return;
        }

        // Check if environment has got the focus. If not return.
        final ApplicationEnvironment inFocus = getEnvironmentInFocus();
        if (!environment.equals(inFocus)) {
            return;
        }
        appFrame.softkeyInvoked(softkey);
    } // softkeyInvoked

    /**
     * Method is called by the FireboxApplicationEnvironment if the soft key set
     * changed.
     *
     * @param environment
     *            The environment which changed its soft key set.
     * @param listAllSoftKeys
     *            <code>true</code> to use the dynamic feature bundle of the
     *            application in focus.
     */
    void softkeySetChanged(
        FireboxApplicationEnvironment environment, boolean listAllSoftKeys)
    {
        synchronized (getFocusChangeMutex()) {
            // Check first if we have got the reservation for the soft key bar.
            if (!softkeyBarReservation.isGranted()) {
                return;
            }

            // Check if environment has got the focus. If not
            // return without updating the soft key set.
            final ApplicationEnvironment inFocus = getEnvironmentInFocus();
            if (!environment.equals(inFocus)) {
                return;
            }

            // Get the soft keys of the environment.
            FireboxSoftkey softKeys[] = environment.getSoftkeys();
            // Without listAllSoftKeys no dynamic bundle is passed on.
            ResourceBundle.SoftKeyBundle dynamicSoftKeyBundle = null;
            // moreHelpId is taken from the application in focus in both branches.
            int moreHelpId = getApplicationInFocus().getMoreHelpId();
            if (listAllSoftKeys) {
                Application appInFocus = getApplicationInFocus();
                dynamicSoftKeyBundle = ((ResourceBundle.SoftKeyBundle) appInFocus
                    .getDynamicFeatureBundle());
                moreHelpId = appInFocus.getMoreHelpId();
            }

            // The display module decides whether the environment's own soft keys or the OK set are
            // shown. The branches are tried in order, so a delayed EW alert takes precedence over
            // an ongoing INEW alert. A module that is not a DisplayTask fails the casts with
            // ClassCastException.
            Module displayMod = SystemManager.getModule("display");
            if (displayMod == null) {
                appFrame.softkeySetChanged(softKeys, dynamicSoftKeyBundle,
                    moreHelpId);
            }
            else if (displayMod != null
                && ((DisplayTask) displayMod).getEWAlertDelayByCallState()
                && ((DisplayTask) displayMod).canPowerOffBasedOnLineCallStates()) {
                // The EW alert was delayed by the call state and the line
                // states now allow power off: show the OK soft key set.
                appFrame.softkeySetChanged(
                    AppFrameSoftkeyBar.softkeyOKSet,
                    dynamicSoftKeyBundle, moreHelpId);
                // Reset the delay flag.
                ((DisplayTask) displayMod).setEWAlertDelayByCallState(false);
            }
            else if (displayMod != null
                && ((DisplayTask) displayMod).getINEWAlerting()
                && !((DisplayTask) displayMod).getHideEWAlertByCall()) {
                // While the INEW alert is active and not hidden by a call, the OK set replaces the
                // environment's soft keys.
                appFrame.softkeySetChanged(
                    AppFrameSoftkeyBar.softkeyOKSet,
                    dynamicSoftKeyBundle, moreHelpId);
            }
            else {
                appFrame.softkeySetChanged(softKeys, dynamicSoftKeyBundle,
                    moreHelpId);
            }
        }
    } // softkeySetChanged

    /**
     * @param listener
     *            implements application listenener interface and that listener
     *            is added to the listener list.
     */
    public void subscribe(IApplicationListener listener)
    {
        // Application listeners and GUI listeners are kept under separate types, so the notify
        // loops in this class reach only IApplicationListener subscribers.
        listenerManager.add(listener,
            applicationListenerClass != null ? applicationListenerClass
                : (applicationListenerClass = loadClass(
                    "cip.app.IApplicationListener")));
    } // subscribe

    /**
     * @param listener
     *            implements application listenener interface and that listener
     *            is removed from the listener list.
     */
    public void unsubscribe(IApplicationListener listener)
    {
        listenerManager.remove(listener,
            applicationListenerClass != null ? applicationListenerClass
                : (applicationListenerClass = loadClass(
                    "cip.app.IApplicationListener")));
    } // unsubscribe

    /**
     * Returns an array of currently defined softkeys
     *
     * @return all avaliable softkeys
     */
    public Feature[] getAllFeatureSet()
    {
        // These accessors require the frame from onPreload. Unlike getPrompt they have no null
        // guard.
        return appFrame.getSoftKeyBar().getAllFeatures();
    } // getAllFeatureSet

    /**
     * Returns an array of currently visible softkeys.
     *
     * @return all visible softkeys
     */
    public Feature[] getVisibileFeatureSet()
    {
        return appFrame.getSoftKeyBar().getVisibleFeatures();
    } // getVisibileFeatureSet

    /**
     * Returns an array of currently displayed visible softkeys.
     *
     * @return the displayed visible softkeys.
     */
    public Feature[] getDisplayedVisibleFeatureSet()
    {
        return appFrame.getSoftKeyBar().getDisplayedVisibleFeatures();
    } // getDisplayedVisibleFeatureSet

    /**
     * Subscription hook to subscribe GUI component weakly for property changes.
     *
     * @param listener
     *            The listener to subscribe.
     */
    public void subscribeGuiListener(IApplicationGuiListener listener)
    {
        listenerManager.add(listener,
            applicationGuiListenerClass != null ? applicationGuiListenerClass
                : (applicationGuiListenerClass = loadClass(
                    "cip.app.IApplicationGuiListener")));
    } // subscribeGuiListener

    /**
     * Unsubscribes the listener from property changes.
     *
     * @param listener
     *            The listener to unsubscribe.
     */
    public void unsubscribeGuiListener(IApplicationGuiListener listener)
    {
        listenerManager.remove(listener,
            applicationGuiListenerClass != null ? applicationGuiListenerClass
                : (applicationGuiListenerClass = loadClass(
                    "cip.app.IApplicationGuiListener")));
    } // unsubscribeGuiListener

    /**
     * Method for retrieving the Application GUI Listenerns registered.
     *
     * @return An array of <code>IApplicationGuiListener</code> objects.
     */
    public Interface[] getAppGuiLstnrs()
    {
        // Only GUI listeners are returned, not application listeners.
        return listenerManager
            .getListeners(
                applicationGuiListenerClass != null ? applicationGuiListenerClass
                    : (applicationGuiListenerClass = loadClass(
                        "cip.app.IApplicationGuiListener")));
    } // getAppGuiLstnrs

    /**
     * Returns the prompt of the application frame.
     *
     * @return The prompt, or an empty string if there is no frame.
     */
    public final String getPrompt()
    {
        // Before onPreload has created the frame, the prompt is the empty string.
        if (appFrame == null) {
            return "";
        }
        else {
            return appFrame.getPrompt();
        }
    } // getPrompt

    /**
     * Returns the header.
     *
     * @return The header.
     */
    public final String getHeader()
    {
        return "";
    } // getHeader

    /**
     * Called to add a dynamic module listener to the ApplicationManager.
     *
     * @param list
     *            - Listener.
     */
    public void addListener(IDynamicModuleListener list)
    {} // addListener

    /**
     * Called to remove a dynamic module listener from the ApplicationManager.
     *
     * @param list
     *            - Listener.
     */
    public void removeListener(IDynamicModuleListener list)
    {} // removeListener

    /**
     * Get the list of data for the running applications.
     *
     * @return list of application which are running.
     */
    public List getRunningAppsDataList()
    {
        // A new empty list is returned on every call, so callers may modify it freely.
        return new ArrayList();
    } // getRunningAppsDataList

    /**
     * Get running applications.
     *
     * @return running apps list.
     */
    public List getRunningApplicationsList()
    {
        return new ArrayList();
    } // getRunningApplicationsList

    /**
     * Request to unload a dynamic application.
     *
     * @param adif
     *            The application data.
     */
    public void unloadDynamicApp(ApplicationDataIF adif)
    {} // unloadDynamicApp

    /**
     * Application launch request to Firebox application manager.
     *
     * @param adif
     *            The application data.
     * @param flags
     *            The launch flags.
     */
    public void appLaunchRequest(ApplicationDataIF adif, int flags)
    {} // appLaunchRequest

    /**
     * Looks up the context prefix of the given midlet in the service
     * configuration. Returns an empty string when no entry gives one.
     */
    protected final String checkMidletApp(
        String midletname, XmlServicesObject xmlservice)
    {
        String midletIdent = "";
        // A name that does not create an ApplicationUri fails here with ClassCastException.
        ApplicationUri midletUri = (ApplicationUri) Uri.createUri(midletname);
        Iterator xmlServiceIter = xmlservice.getServiceIter();
        while (xmlServiceIter.hasNext()) {
            XmlServiceObject srv = (XmlServiceObject) xmlServiceIter.next();
            // Only category "1" entries are compared. An entry matches when vendor and name equal
            // the midlet's vendor and suite name, and a null on either side never matches.
            if (srv.getCategory().equals("1")) {
                String vendor = midletUri.getVendorName();
                String suiteName = midletUri.getSuiteName();
                String vendor1 = srv.getVendor();
                String name1 = srv.getName();
                if ((vendor1 != null) && (vendor != null)
                    && (name1 != null) && (suiteName != null)
                    && (vendor1.equals(vendor))
                    && (name1.equals(suiteName))) {
                    // Service types "1", "0" and "2" pick a context prefix. Any other type leaves
                    // midletIdent empty, so the search goes on.
                    if (srv.getServiceType().equals("1")) {
                        midletIdent = "ContextDirectories:";
                    }
                    else if (srv.getServiceType().equals("0")) {
                        midletIdent = "ContextServices:";
                    }
                    else if (srv.getServiceType().equals("2")) {
                        midletIdent = "ContextMessages:";
                    }
                }
            }
            // The loop stops at the first entry that produced a prefix.
            if (!midletIdent.equals("")) break;
        }
        return midletIdent;
    } // checkMidletApp

    /**
     * Get the appFrame.
     *
     * @return The appFrame.
     */
    public AppFrame getFrame()
    {
        return appFrame;
    } // getFrame

    /**
     * The listener for the FireboxApplicationManager. The listener
     * informs this class if a key changed state, a navigation URI was
     * invoked or the soft key bar reservation changed.
     */
    private final class Listener
        implements
        IKeypadListener,
        INavigationListener,
        IUriListener,
        IResourceListener
    {
        /**
         * Translates a cip.userio KeyAction into its equivalent application
         * KeyAction.
         *
         * @param action
         *            the keypad event action
         * @return the translated action, or <code>null</code> if unknown
         */
        private KeyAction translateAction(
            cip.userio.KeyAction action)
        {
            // Any action other than the four mapped ones yields null. Callers trace it and drop
            // the event.
            KeyAction actionToTranslate = null;
            if (action == cip.userio.KeyAction.DOWN) {
                actionToTranslate = KeyAction.DOWN;
            }
            else if (action == cip.userio.KeyAction.UP) {
                actionToTranslate = KeyAction.UP;
            }
            else if (action == cip.userio.KeyAction.REPEAT) {
                actionToTranslate = KeyAction.REPEAT;
            }
            else if (action == cip.userio.KeyAction.RELEASE) {
                actionToTranslate = KeyAction.RELEASE;
            }
            return actionToTranslate;
        } // translateAction

        /**
         * Central method for handling the keypad event
         *
         * @param key
         *            application keypad key
         * @param action
         *            Action the event belongs to
         */
        private void keyPadKey(KeypadKey key,
            cip.userio.KeyAction action)
        {
            KeyAction invokeAction = translateAction(action);
            // A null key comes from an unmapped applicationKeypadKey. The trace text is built only
            // if INFO is enabled.
            if (key == null || invokeAction == null) {
                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.traceInterface
                        .info(
                            getClass().getName(),
                            "?",
                            getDescriptiveName() + ": keyPadKey couldn't " +
                                "translate key or keyAction");
                }
            }
            else {
                // Keys pressed while no environment has focus are ignored without a trace.
                FireboxApplicationEnvironment env = (FireboxApplicationEnvironment) getEnvironmentInFocus();
                if (env != null) {
                    Feature feature = env
                        .getKeypadFeature(key, false);
                    // Application features get the feature listener of the environment in focus
                    // before invocation, so the result goes to that environment's client.
                    if (feature instanceof ApplicationFeature) {
                        IFeatureListener clientListener = env
                            .getFeatureListener();
                        ((ApplicationFeature) feature)
                            .setListener(clientListener);
                    }
                    feature.invoke(Feature
                        .getInvokeReason(invokeAction));
                }
            }
        } // keyPadKey

        /**
         * method for processing the keypad event
         *
         * @param action
         *            the action the key press belongs to
         * @param key
         *            the key
         */
        public void processKeyPadKey(
            cip.userio.KeyAction action,
            cip.userio.KeypadKey key)
        {
            keyPadKey(key.applicationKeypadKey, action);
        } // processKeyPadKey

        /**
         * Central method for handling the navigation event.
         *
         * @param key
         *            application navigation key which was pressed
         * @param action
         *            Action the navigation event belongs to
         */
        private void navKey(NavigationKey key,
            cip.userio.KeyAction action)
        {
            KeyAction invAction = translateAction(action);
            if (invAction == null) {
                if (TraceDefaults.checkLevel(Level.WARN)) {
                    TraceDefaults.traceInterface
                        .warn(
                            getClass().getName(),
                            "?",
                            getDescriptiveName() + ": navKey couldn't " +
                                "translate keyAction");
                }
            }
            else {
                FireboxApplicationEnvironment env = (FireboxApplicationEnvironment) getEnvironmentInFocus();
                if (env != null) {
                    Feature feature = env.getNavigationFeature(
                        key, false);
                    if (feature instanceof ApplicationFeature) {
                        IFeatureListener clientListener = env
                            .getFeatureListener();
                        ((ApplicationFeature) feature)
                            .setListener(clientListener);
                    }
                    // The flags are set on every navigation invocation; keypad invocations leave
                    // them unchanged.
                    feature
                        .setInvocationFlags(14);
                    feature.invoke(Feature.getInvokeReason(invAction));
                }
            }
        } // navKey

        /*---------------------- Navigation  ----------------------------*/

        /**
         * Central method for handling the navigation event.
         *
         * @param action
         *            Action the navigation event belongs to
         */
        public void navUp(cip.userio.KeyAction action)
        {
            navKey(NavigationKey.UP, action);
        } // navUp

        /**
         * Central method for handling the navigation event.
         *
         * @param action
         *            Action the navigation event belongs to
         */
        public void navDown(cip.userio.KeyAction action)
        {
            navKey(NavigationKey.DOWN, action);
        } // navDown

        /**
         * Central method for handling the navigation event.
         *
         * @param action
         *            Action the navigation event belongs to
         */
        public void navLeft(cip.userio.KeyAction action)
        {
            navKey(NavigationKey.LEFT, action);
        } // navLeft

        /**
         * Central method for handling the navigation event.
         *
         * @param action
         *            Action the navigation event belongs to
         */
        public void navRight(cip.userio.KeyAction action)
        {
            navKey(NavigationKey.RIGHT, action);
        } // navRight

        /**
         * Central method for handling the navigation event.
         *
         * @param action
         *            Action the navigation event belongs to
         */
        public void navUpRight(cip.userio.KeyAction action)
        {
            navKey(NavigationKey.UP_RIGHT, action);
        } // navUpRight

        /**
         * Central method for handling the navigation event.
         *
         * @param action
         *            Action the navigation event belongs to
         */
        public void navUpLeft(cip.userio.KeyAction action)
        {
            navKey(NavigationKey.UP_LEFT, action);
        } // navUpLeft

        /**
         * Central method for handling the navigation event.
         *
         * @param action
         *            Action the navigation event belongs to
         */
        public void navDownRight(cip.userio.KeyAction action)
        {
            navKey(NavigationKey.DOWN_RIGHT, action);
        } // navDownRight

        /**
         * Central method for handling the navigation event.
         *
         * @param action
         *            Action the navigation event belongs to
         */
        public void navDownLeft(cip.userio.KeyAction action)
        {
            navKey(NavigationKey.DOWN_LEFT, action);
        } // navDownLeft

        /**
         * The back navigation event is ignored.
         *
         * @param action
         *            Action the navigation event belongs to
         */
        public void navBack(cip.userio.KeyAction action)
        {} // navBack

        /*------------------- Navigation and Keypad --------------------*/

        /**
         * Central method for handling the navigation event.
         *
         * @param action
         *            Action the navigation event belongs to
         */
        public void navSelect(cip.userio.KeyAction action)
        {
            navKey(NavigationKey.SELECT, action);
        } // navSelect

        /*-------------------- Beginning of IUriListener ---------------*/

        /**
         * Informs the listener about each URI the listener registered via
         * <code>UriRegistryEntry</code>. Nothing to do here.
         *
         * @param uri
         *            The URI which is going to be fired.
         * @param instance
         *            The associated instance.
         * @param pendingElement
         *            The pending element for the listener.
         */
        public void uriFired(String uri, int instance,
            PendingElement pendingElement)
        {} // uriFired

        /**
         * The event is called if one of our listenened URI is called.
         *
         * @param uri
         *            The original URI which fired this event.
         * @param pendingElement
         *            The pending element for the listener.
         */
        public void uriFired(String uri,
            PendingElement pendingElement)
        {
            FireboxApplicationEnvironment env = (FireboxApplicationEnvironment) getEnvironmentInFocus();

            if (env != null) {
                // There are currently only navigation URIs where we're
                // listening to.
                NavigationKey key = null;
                // found starts true and becomes false only for a URI with the navigation prefix
                // that matches no constant. Any other URI is answered with "Success" and code 0.
                boolean found = true;

                if (uri.startsWith(URI_NAV)) {
                    if (uri.equals(URI_NAV_UP)) {
                        key = NavigationKey.UP;
                    }
                    else if (uri.equals(URI_NAV_DOWN)) {
                        key = NavigationKey.DOWN;
                    }
                    else if (uri.equals(URI_NAV_LEFT)) {
                        key = NavigationKey.LEFT;
                    }
                    else if (uri.equals(URI_NAV_RIGHT)) {
                        key = NavigationKey.RIGHT;
                    }
                    else if (uri.equals(URI_NAV_UP_LEFT)) {
                        key = NavigationKey.UP_LEFT;
                    }
                    else if (uri.equals(URI_NAV_DOWN_LEFT)) {
                        key = NavigationKey.DOWN_LEFT;
                    }
                    else if (uri.equals(URI_NAV_UP_RIGHT)) {
                        key = NavigationKey.UP_RIGHT;
                    }
                    else if (uri.equals(URI_NAV_DOWN_RIGHT)) {
                        key = NavigationKey.DOWN_RIGHT;
                    }
                    else if (uri.equals(URI_NAV_SELECT)) {
                        key = NavigationKey.SELECT;
                    }
                    else {
                        found = false;
                    }

                    if (key != null) {
                        // A fired navigation URI is played back as a DOWN followed by an UP. It
                        // therefore takes the same path as a physical key, including the
                        // invocation flags set in navKey.
                        navKey(key, cip.userio.KeyAction.DOWN);
                        navKey(key, cip.userio.KeyAction.UP);
                    }
                }

                // A response is added only while an environment has focus. The code is 0 for a
                // matched URI and 1 for "Invalid URI".
                pendingElement.addUriResponse(uri,
                    (found ? "Success" : "Invalid URI"),
                    (found ? 0 : 1));
            }
        } // uriFired

        /*-------------------- End of IUriListener ---------------------*/

        /**
         * {@inheritDoc}
         */
        public void resourceAdded(
            ResourceReservation reservation, Resource resource)
        {
            // Nothing to do
        } // resourceAdded

        /**
         * {@inheritDoc}
         */
        public void resourceRemoved(
            ResourceReservation reservation, Resource resource)
        {
            // Nothing to do
        } // resourceRemoved

        /**
         * {@inheritDoc}
         */
        public void reservationGranted(
            ResourceReservation reservation, Resource resource)
        {
            // softkeySetChanged locks this same mutex again. Java monitors are reentrant, so the
            // nested lock by the same thread does not block.
            synchronized (getFocusChangeMutex()) {
                // Check if environment has got the focus. If not
                // return without updating the soft key set.
                FireboxApplicationEnvironment environment = (FireboxApplicationEnvironment) getEnvironmentInFocus();
                // With no environment in focus nothing is drawn, and a later focusChanged draws
                // the soft keys.
                if (environment == null) {
                    return;
                }

                // We've got the reservation for the soft key bar. So let's
                // change the soft key set for the environment in focus.
                softkeySetChanged(environment, true);
            }
        } // reservationGranted

        /**
         * {@inheritDoc}
         */
        public void reservationRevoked(
            ResourceReservation reservation, Resource resource,
            boolean forcible)
        {
            // Every revocation, forcible or not, is yielded immediately under the focus-change
            // mutex.
            synchronized (getFocusChangeMutex()) {
                // Yield the revoked reservation.
                reservation.yield();
            }
        } // reservationRevoked
    } // Listener

    /*************************************************************************
     * Private part.                                                         *
     *************************************************************************/

    /**
     * Returns the <code>Class</code> object for the given class name.
     */
    static Class loadClass(String className)
    {
        try {
            try {
                return Class.forName(className);
            }
            catch (ClassNotFoundException e) {
                // A missing class becomes an unchecked NoClassDefFoundError carrying the original
                // exception as its cause. initCause returns a plain Throwable, so the outer catch
                // rethrows it through doThrow instead of declaring it.
                throw new NoClassDefFoundError().initCause(e);
            }
        }
        catch (Throwable _x) {
            // Re-throw without declaring the exception using sneaky tricks.
            throw doThrow(_x);
        }
    } // loadClass(String)

    // -- The following code enables sneaky thrown and rethrown exceptions.

    private static <T extends Throwable> RuntimeException doThrow(Throwable t)
        throws T
    {
        // The type parameter is erased, so this cast is never checked and t is thrown as it is,
        // checked or not, without a throws clause on the caller. The return type only lets callers
        // write "throw doThrow(x)", and no value is ever returned.
        throw (T) t;
    } // doThrow(Throwable)
} // FireboxApplicationManager
