/*
 * Settings application: during preload it makes sure a set of persistent properties exists,
 * covering the ring list, line rings, status messages, certificates, lock, debug and password, and
 * subscribes to the reset service so a factory reset removes the ring properties. myAppLoad builds
 * the menu tree and overview container, hooks property listeners, and registers the key patterns,
 * the XML push types and the personalization requestor. Pushed XML documents enter through
 * theXmlListener, which serves one pending request at a time; background previews come back
 * through httpLsnr, which opens a preview item. Key patterns toggle the lock and debug properties
 * and show a timed notification. myAppUnload releases the rings, patterns, mediator, icons and
 * requestor.
 */
package cip.setg;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.INotifier;
import cip.app.IPatternListener;
import cip.app.KeypadKey;
import cip.app.NavigationKey;
import cip.app.Notification;
import cip.app.PatternIF;
import cip.cfg.DeviceInputCapabilities;
import cip.cfg.PropertyNames;
import cip.comp.ComponentFeature;
import cip.go4.Features;
import cip.go4.Go4Application;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.http.HttpClientResponse;
import cip.http.IHttpClientListener;
import cip.http.MicroServletRegistry;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.push.IXmlListener;
import cip.push.PendingElement;
import cip.push.XmlRegistryEntry;
import cip.sec.CertificateProperty;
import cip.sec.CtlInfoProperty;
import cip.srvc.Url;
import cip.srvc.XsiOverview;
import cip.srvc.XsiRequestor;
import cip.sys.IReset;
import cip.sys.IResetListener;
import cip.sys.InterfaceProxy;
import cip.sys.ResetService;
import cip.sys.SystemManager;
import cip.xml.XmlDocument;

/**
 * Receives property changes directly on this object, and receives pattern matches through a proxy
 * created on the application's queue manager.
 */
public class Settings extends Go4Application implements IPropertyListener,
    IPatternListener {

    public static final int NONE = 0;
    public static final int SETTINGS_UI = 1;
    public static final int PERSONALIZATION_REQ = 2;
    /**
     * Application id passed to XsiRequestor.getInstance when loading and to dispose when
     * unloading, so both calls refer to the same requestor.
     */
    public static final int PERSONALIZATION_APP_ID = 100;

    /**
     * Both patterns are registered with the pattern service, and patternMatched compares against
     * them to choose between toggling the lock and toggling debug.
     */
    private static final String LOCK_PATTERN = "**#";
    private static final String DEBUG_PATTERN = "**3";

    /**
     * Menu tree built by MenuBuilder in myAppLoad and attached to the top-level menu item.
     */
    private MenuItems theMenus;
    /**
     * Ring list set up in onPreload and shared with propertyChanged, which loads the rings once
     * certificates are valid, and with myAppUnload, which closes them.
     */
    private RingListProperty theRingListProperty;

    /**
     * Feature returned by getResourceFeature; propertyChanged enables or disables it from the
     * settings restriction value.
     */
    private ApplicationFeature feature = new ApplicationFeature(
        PhraseTags.getPhraseText(358),
        2,
        true,
        0,
        null, 1012);
    private final AppIconFactory iconFactory = new AppIconFactory();
    private PatternIF patternManager;
    /**
     * Stays null until the first myAppLoad, where it also acts as the guard that keeps patterns
     * and XML types from being registered twice.
     */
    private InterfaceProxy patternListener;
    /**
     * Lock and debug flags read and toggled by patternMatched; they are set in onPreload, either
     * newly created or fetched from the property manager.
     */
    private BooleanProperty lockProperty;
    private BooleanProperty debugProperty;

    private XsiRequestor myRequestor = null;

    //Variables for resetListener
    private IResetListener.Proxy resetProxy;
    private IReset resetService;
    /**
     * Acts only when a factory reset is requested, removing the ring properties; a failure there
     * is traced at DEBUG and otherwise ignored.
     */
    private IResetListener resetListener = new IResetListener() {
        public void statusChanged(ResetService.ResetStatusData status) {
            if (status.isFactoryResetRequested()) {
                try {
                    //Remove ring properties on factory reset
                    SystemManager.getPropertyManager().
                        removeProperties(PropertyNames.RING_PROPERTIES);

                } catch (PropertyException e) {
                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                        TraceDefaults.traceInterface.debug(
                              this.getClass().getName(),
                              "?", e.toString());
                    }
                }
            }

            return;
        }
    };

    /**
     * Holds at most one notification started by setNotification, so the next one or
     * cancelNotification can stop it.
     */
    private Notification globalNotification = null;
    /**
     * Fetched lazily on the first setNotification call.
     */
    private INotifier notifier = null;
    private MenuItem theItem;
    /**
     * Timeout passed to the notifier for lock and debug pattern messages.
     */
    private static final int LOCK_DEBUG_NOTIFICATION_TIME = 3000;

    /**
     * The ring, reset-cause, status and certificate properties are set up only when the superclass
     * preload succeeds. The lock, debug and password properties, the mediator and the reset
     * subscription are set up either way, and the superclass result is returned unchanged.
     */
    protected boolean onPreload() {
        IntegerProperty theProperty;

        boolean result = super.onPreload();

        if (result) {
            // A new list with the single default "Chirp1" replaces the stored one when no
            // RING_INFO exists or when the stored one reports removeOnVersionMismatch; because of
            // short-circuit evaluation the cast runs only when the property exists.
            if (!SystemManager.getPropertyManager().
                propertyExists(PropertyNames.RING_INFO) ||
                ((RingListProperty) SystemManager.getPropertyManager().
                getProperty(PropertyNames.RING_INFO)).removeOnVersionMismatch()) {

                String[] addValues = {"Chirp1"};
                theRingListProperty = new RingListProperty(addValues);
                SystemManager.getPropertyManager().
                    addProperty(theRingListProperty,
                                PropertyNames.RING_INFO, true);

            } else {

                theRingListProperty = (RingListProperty) SystemManager.
                    getPropertyManager().
                    getProperty(PropertyNames.RING_INFO);

            }

            // Gives the ring list a link back to this application, whether the list is new or
            // stored.
            theRingListProperty.setApplication(this);

            // Created only on first run; if adding it fails, the failure is traced at INFO and
            // preload goes on.
            if (!SystemManager.getPropertyManager().
                propertyExists(PropertyNames.RING_LINES)) {

                LineRingProperty property = new LineRingProperty();

                try {
                    SystemManager.getPropertyManager().
                        addProperty(property,
                                    PropertyNames.RING_LINES,
                                    true);
                } catch (PropertyException propertyException) {
                    if (TraceDefaults.checkLevel(Level.INFO)) {
                        TraceDefaults.traceInterface.info(
                            this.getClass().getName(),
                            "?",
                            "Failed to add property: " +
                            property);
                    }
                }
            }

            // Created with the value 463 only when absent, so a value that already exists is kept.
            if (!SystemManager.getPropertyManager().
                propertyExists("device.status.lastresetcause2")) {

                try {
                    theProperty =
                        new IntegerProperty(463);
                    SystemManager.getPropertyManager().
                        addProperty(theProperty,
                                    "device.status.lastresetcause2",
                                    true);

                } catch (PropertyException propertyException) {

                    if (TraceDefaults.checkLevel(Level.INFO)) {
                        TraceDefaults.traceInterface.info(
                            this.getClass().getName(),
                            "?",
                            "Failed to add property: device.status.lastresetcause2");
                    }
                }
            }

            // Like the reset-cause property, these status properties are created once and a
            // failure to add them is traced only at DEBUG.
            if (!SystemManager.getPropertyManager().
                propertyExists("device.settings.status.messages")) {

                try {
                    StatusProperty statusProperty =
                        new StatusProperty(10);
                    SystemManager.getPropertyManager().
                        addProperty(statusProperty,
                                    "device.settings.status.messages",
                                    true);

                } catch (PropertyException propertyException) {
                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                        TraceDefaults.traceInterface.debug(
                            this.getClass().getName(),
                            "?",
                            propertyException.toString());
                    }
                }
            }

            if (!SystemManager.getPropertyManager().
                propertyExists("device.trace.display.alarm")) {

                try {
                    StatusProperty statusProperty =
                        new StatusProperty(1);
                    SystemManager.getPropertyManager().
                        addProperty(statusProperty,
                                    "device.trace.display.alarm", true);
                } catch (PropertyException propertyException) {
                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                        TraceDefaults.traceInterface.debug(
                            this.getClass().getName(),
                            "?", propertyException.toString());
                    }
                }
            }

            // The certificate properties are created if absent. In both cases the application's
            // queue manager is set on them on every preload, whether they are new or already
            // existed.
            if (!SystemManager.getPropertyManager().
                propertyExists("device.settings.security.lscinstalled")) {
                SystemManager.getPropertyManager().
                    addProperty(new CertificateProperty(),
                                "device.settings.security.lscinstalled",
                                false);
            }
            //Give the certificate property the application's message queue
            ( (CertificateProperty) SystemManager.getPropertyManager().
             getProperty("device.settings.security.lscinstalled")).
                setMessageQueueManager(getQueueManager());

            if (!SystemManager.getPropertyManager().
                propertyExists("device.settings.security.micinstalled")) {
                SystemManager.getPropertyManager().
                    addProperty(new CertificateProperty(),
                                "device.settings.security.micinstalled",
                                false);
            }
            //Give the certificate property the application's message queue
            ( (CertificateProperty) SystemManager.getPropertyManager().
                getProperty("device.settings.security.micinstalled")).
                setMessageQueueManager(getQueueManager());
        }

        // Lock defaults to true and debug to false. The fields keep references so that
        // patternMatched can read and toggle the same objects the property manager holds.
        if (!SystemManager.getPropertyManager().
            propertyExists("device.settings.lock")) {
            lockProperty = new BooleanProperty(true);

            SystemManager.getPropertyManager().
                addProperty(lockProperty, "device.settings.lock");

        } else {
            lockProperty =
                (BooleanProperty) SystemManager.getPropertyManager().
                getProperty("device.settings.lock");
        }

        if (!SystemManager.getPropertyManager().
            propertyExists("device.settings.debug")) {
            debugProperty = new BooleanProperty(false);

            SystemManager.getPropertyManager().
                addProperty(debugProperty, "device.settings.debug");

        } else {
            debugProperty =
                (BooleanProperty) SystemManager.getPropertyManager().
                getProperty("device.settings.debug");
        }

        // An empty password is what patternMatched treats as "no password", letting the lock
        // pattern unlock without Login.
        if (!SystemManager.getPropertyManager().
            propertyExists("device.settings.password")) {
            SystemManager.getPropertyManager().
                addProperty(new StringProperty(""), "device.settings.password");
        }

        // Paired with dispose in myAppUnload.
        SettingsMediatorFactory.getMediator().initialize();

        //Reset service
        resetService = (IReset)SystemManager.getService(IReset.class)
            .getInterface(IReset.class);
        //Add a listener for factory reset
        resetProxy = (IResetListener.Proxy) getQueueManager().createProxy(
            new IResetListener.Dispatcher(resetListener),
            IResetListener.FAMILY
        );
        // From here factory-reset status changes reach resetListener through the queue proxy.
        resetService.subscribe(resetProxy);

        return result;
    }

    /**
     * Reads the model number and power mode, builds the menus and overview container, then wires
     * listeners and registrations. It can run more than once, because settings() calls it each
     * time the menu is opened while the application is inactive, and it always returns true.
     */
    protected boolean myAppLoad() {

        StringProperty modelProperty;
        String theModelNumber = null;
        BooleanProperty theBooleanProperty;
        boolean theFullPowerMode = true;

        try {
            modelProperty = (StringProperty) SystemManager.getPropertyManager().
                getProperty("device.settings.modelnumber");
            theModelNumber = modelProperty.getValue();
            // Drops the first three characters of longer model numbers, so for example "CP-7970"
            // becomes "7970", while a three-character value is kept whole. If the model property
            // lookup throws, theModelNumber stays null and theFullPowerMode keeps its default
            // true.
            if (theModelNumber.length() > 3) {
                theModelNumber = theModelNumber.substring(3, theModelNumber.length());
            }

            theBooleanProperty = (BooleanProperty) SystemManager.getPropertyManager().
                getProperty("device.settings.fullpowermode");
            theFullPowerMode = theBooleanProperty.getValue();
        } catch (PropertyException propertyException) {
            if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.traceInterface.info(this.getClass().getName(),
                    "?",
                    "Failed to get property: device.settings.fullpowermode");
            }
        }

        // The menu tree depends on the power mode and the trimmed model number read above.
        MenuBuilder mb = new MenuBuilder();
        mb.createMenus(theFullPowerMode, theModelNumber);
        theMenus = mb.getMenus();

        // Top-level item that settings() sets on the overview model before raising.
        theItem = new MenuItem(PhraseTags.getPhraseText(358),
                         theMenus, SettingsMenu.class,
                         PhraseTags.getPhraseText(359),
                         DrawInfo.drawInfo);

        // overviewView and overviewModel are taken from this container, and later code uses them
        // to show menu items and open child items.
        theTaskContainer = new XsiOverview(this, DrawInfo.drawInfo, theItem);
        overviewView = (OverviewView) theTaskContainer.getView();
        overviewModel = (OverviewModel) theTaskContainer.getModel();

        //Create Settings specific Sets of Features
        new SettingsFeatureSets();

        //Register a listener for Certificate Valid property
        try {
            // The listener is added first and propertyChanged is then called by hand, so if
            // certificates are already valid the rings load at once, without waiting for a change.
            Property theProperty = SystemManager.getPropertyManager().
                getProperty("device.settings.network.secvalid");
            theProperty.addListener(this);
            propertyChanged(theProperty);
        } catch (PropertyException propertyException) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                                   "?",
                                                   propertyException.toString());
            }
        }

        //Register a listener for settings restriction
        try {
            // The direct call applies the current restriction value to the feature's enabled state
            // right away.
            SystemManager.getPropertyManager().
                addListener(this, "device.settings.config.vendorconfig.settingsrestriction");

            propertyChanged( (IntegerProperty) SystemManager.getPropertyManager().
                     getProperty("device.settings.config.vendorconfig.settingsrestriction"));
        } catch (PropertyException propertyException) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                    "?",
                    propertyException.toString());
            }
        }

        // Intialize the Ctl Lock Property
        try {
            // A lookup that throws NoSuchPropertyException means the lock property is absent, so
            // it is added with true; any other PropertyException is only traced.
            SystemManager.getPropertyManager().
                    getProperty("device.settings.ctllock");
        } catch (cip.props.NoSuchPropertyException exc) {
            try {
                SystemManager.getPropertyManager().
                        addProperty(new CtlLockProperty(true),
                                    "device.settings.ctllock", false);
            } catch (cip.props.PropertyException ex) {
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(
                            this.getClass().getName(),
                            "?",
                            ex.getMessage());
                }
            }
        } catch (cip.props.PropertyException exc) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                        "?",
                        exc.getMessage());
            }
        }

        // Intialize the CTL info Property
        try {
            // Same pattern as the lock property: it is added only when the lookup reports the
            // property as missing.
            SystemManager.getPropertyManager().
                    getProperty("device.settings.security.ctlinfo");
        } catch (cip.props.NoSuchPropertyException exc) {
            try {
                SystemManager.getPropertyManager().
                        addProperty(new CtlInfoProperty(),
                                    "device.settings.security.ctlinfo", false);
            } catch (cip.props.PropertyException ex) {
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(
                            this.getClass().getName(),
                            "?",
                            ex.getMessage());
                }
            }
        } catch (cip.props.PropertyException exc) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                        "?",
                        exc.getMessage());
            }
        }


        // Paired with dispose in myAppUnload.
        iconFactory.initialize();

        // Initializes the container only after the menus, listeners and properties above are in
        // place.
        theTaskContainer.initialize();

        // Register the settings info servlet.
        MicroServletRegistry.getSingleton().register(
            "/CGI/Java/SettingsInfo", SettingsInfoServlet.class.getName());

        // The patterns and XML types are registered once: settings() runs this method again each
        // time it opens the menu.
        if (patternListener == null) {
            // Pattern matches arrive through a proxy on the application's queue manager, which
            // dispatches them to patternMatched.
            patternManager = (PatternIF) SystemManager.getService(PatternIF.class).
                getInterface(PatternIF.class);

            patternListener = getQueueManager().createProxy(
                new IPatternListener.Dispatcher(this), IPatternListener.FAMILY);

            patternManager.registerPattern(LOCK_PATTERN, (IPatternListener) patternListener);
            patternManager.registerPattern(DEBUG_PATTERN, (IPatternListener) patternListener);

            // Register the XML listener for each supported document type
            new XmlRegistryEntry(theXmlListener, XmlSetBackgroundPreview.class);
            // Every listed document type is routed to theXmlListener, which dispatches on the
            // document's class.
            new XmlRegistryEntry(theXmlListener, XmlSetBackground.class);
            new XmlRegistryEntry(theXmlListener, XmlCancelBgPreview.class);
            new XmlRegistryEntry(theXmlListener, XmlSetRingTonePreview.class);
            new XmlRegistryEntry(theXmlListener, XmlSetRingTone.class);
        }


        // The requestor gets the queue manager, and xmlPushed later uses it for background
        // downloads and the handlers.
        myRequestor = XsiRequestor.getInstance(PERSONALIZATION_APP_ID);
        myRequestor.initialize(getQueueManager());

        myRequestor = XsiRequestor.getInstance(PERSONALIZATION_APP_ID);


        return true;
    }

    //Flag to determine if in preview or not
    private static boolean isPreviewing = false;
    /**
     * Push request currently being served. xmlPushed and httpLsnr both report against it, and
     * myAppUnload clears it.
     */
    private PendingElement previousPendingElm = null;

    /**
     * The static flag decides whether a pushed background preview updates the open preview or
     * starts a new download, and whether a cancel push sends a cancel event.
     */
    public static void setIsPreviewing(boolean value) {

        isPreviewing = value;
    }

    public static boolean getIsPreviewing() {
        return isPreviewing;
    }

    /**
     * A cancel event carries Features.CANCEL; any other event carries obj as its payload. Either
     * way the event is passed to the focused component's model.
     */
    private void sendPreviewEvent(int event, Object obj) {
        ComponentFeature itemData = null;

        int loc_int = 0;
        if (event == SettingsHmvcEvents.PREVIEW_CANCEL) {
            itemData = new ComponentFeature("", true, loc_int,
                                             Features.CANCEL);
        }
        else {
            itemData = new ComponentFeature("", true, loc_int,
                                                 obj);
        }
        theTaskContainer.theFocusComponent.notifyModel(event, itemData);

    }

    /**
     * Callbacks for the background preview download started in xmlPushed; each result is reported
     * against previousPendingElm.
     */
    private IHttpClientListener httpLsnr = new IHttpClientListener() {

        // A transport failure is reported as 400 InvalidURL, with the numeric reason in the
        // message.
        public void httpFailed(int failureReason) {

            String eMessage = "Reason is " + failureReason;
            PersonalizationHandler.sendErrorResponse(previousPendingElm,
                "InvalidURL", eMessage, 400);
        }

        // Only result type 200 goes on to image validation; an image that fails validation stops
        // here with no success response added. After success is recorded, the preview opens as the
        // overview item if the application is inactive, and otherwise as a child of the focused
        // component.
        public void httpRsp(HttpClientResponse httpClientResponse) {
            String fileNname = "";
            if (httpClientResponse.getResultType() == 200 /*OK*/) {
                fileNname = httpClientResponse.getResponseFileName();
                boolean isValidImage = PersonalizationHandler.validateImage(previousPendingElm, fileNname);
                if (isValidImage == false) {
                    return;
                }

                final String desc = "";

                previousPendingElm.addUriResponse("", "Success", 0);

                if (!isActive()) {
                    overviewModel.setMenuItem(
                        new MenuItem(PhraseTags.getPhraseText(697),
                                     new PreviewBgItem.MyData(null, null, fileNname),
                                     PreviewBgItem.class,
                                     desc,
                                     DrawInfo.drawInfo, 0));
                    raise();

                } else {
                    PreviewBgItem previewBgItem = new PreviewBgItem();
                    theTaskContainer.theFocusComponent.addOpenChild(
                        previewBgItem.createItem(new PreviewBgItem.MyData(null, null, fileNname),
                        PhraseTags.getPhraseText(697),
                        theTaskContainer.getApplicationProxy(),
                        new ComponentFeature("", true, 0,
                                             null, 0)));

                    // Raised only when the application is active but not in focus, since the
                    // inactive branch already raises.
                    if (!isInFocus()) {
                        raise();
                    }
                }
            }
            else {
                // Any non-200 result is reported as 400, with the URL and the result code in the
                // message.
                String eMessage = httpClientResponse.getUrl() + " - Http Error code : " + httpClientResponse.getResultType();
                PersonalizationHandler.sendErrorResponse(previousPendingElm,
                    "InvalidURL", eMessage, 400);
            }
        }

        // Refresh notifications are ignored.
        public void httpRefresh() {
        }

        // An authentication challenge is reported as 401, not 400.
        public void httpAuth(HttpClientResponse httpClientResponse) {
            String eMessage = httpClientResponse.getUrl() + " - Http Error code : " + httpClientResponse.getResultType();
            PersonalizationHandler.sendErrorResponse(previousPendingElm,
                "InvalidURL", eMessage, 401);
        }

    };

    /**
     * Handles pushed personalization documents one at a time. The current request becomes
     * previousPendingElm, and each branch either answers the element directly or hands it to a
     * handler or to the download.
     */
    private IXmlListener theXmlListener = new IXmlListener() {

        public void xmlPushed(final XmlDocument xmlDocument,
                              final PendingElement pendingElement) {

            try {
                // A new request replaces the current one only when there is none or the current
                // one is complete. For example, if A is still open and B arrives, B gets 503 and A
                // stays current. An accepted request becomes current before the personalization
                // check.
                if (previousPendingElm == null) {
                    previousPendingElm = pendingElement;
                } else if (!previousPendingElm.isResponseComplete()) {
                    PersonalizationHandler.sendErrorResponse(pendingElement,
                        "Busy", "Processing another request, service unavailable", 503);
                    return;
                } else {
                    previousPendingElm = pendingElement;
                }

                PersonalizationProperty enableDisablePersonalization =
                    (PersonalizationProperty)SystemManager.getPropertyManager().
                    getProperty("device.settings.config.personalization");

                Class documentClass = xmlDocument.getClass();

                // Personalization must be exactly 1; any other value rejects every document type
                // with 400.
                if (enableDisablePersonalization.getValue() != 1) {
                    PersonalizationHandler.sendErrorResponse(pendingElement,
                        "Unsupported Operation", "Personalization is disabled", 400);
                    return;
                } else if (documentClass == XmlCancelBgPreview.class) {
                    if (!DeviceInputCapabilities.supportsBackgroundImage()) {
                        PersonalizationHandler.sendErrorResponse(pendingElement,
                            "Unsupported Operation", "Device doesn't support this operation", 400);
                        return;
                    }

                    if (isPreviewing) {
                        sendPreviewEvent(SettingsHmvcEvents.PREVIEW_CANCEL, null);
                    }

                    pendingElement.addUriResponse("", "Success", 0);
                    return;
                } else if (documentClass == XmlSetBackgroundPreview.class) {
                    if (!DeviceInputCapabilities.supportsBackgroundImage()) {
                        PersonalizationHandler.sendErrorResponse(pendingElement,
                            "Unsupported Operation", "Device doesn't support this operation", 400);
                        return;
                    }

                    // While previewing, the new document and element update the open preview and
                    // no download happens; otherwise the image is fetched and the reply arrives in
                    // httpLsnr.
                    if (isPreviewing) {
                        sendPreviewEvent(SettingsHmvcEvents.PREVIEW_UPDATE, new PreviewBgItem.MyData(xmlDocument, pendingElement, null));
                        return;
                    }
                    myRequestor.subscribe(httpLsnr);
                    myRequestor.makeHttpRequest(
                        new Url(((XmlSetBackgroundPreview)xmlDocument).getImageFile()));

                    return;
                } else if (documentClass == XmlSetBackground.class) {
                    if (!DeviceInputCapabilities.supportsBackgroundImage()) {
                        PersonalizationHandler.sendErrorResponse(pendingElement,
                            "Unsupported Operation", "Device doesn't support this operation", 400);
                        return;
                    }

                    new SetBackgroundHandler(xmlDocument, pendingElement,
                                             myRequestor);

                } else if (documentClass == XmlSetRingTonePreview.class) {

                    new PreviewRingToneHandler(xmlDocument, pendingElement,
                                               myRequestor);
                } else if (documentClass == XmlSetRingTone.class) {

                    new SetRingToneHandler(xmlDocument, pendingElement,
                                           myRequestor);
                } else {
                    // An unrecognized document type is answered with "Unknown XML" and code 0.
                    pendingElement.addUriResponse("", "Unknown XML", 0);
                }
            }
            catch (Exception e) {
                // Any exception is traced with its stack at ERROR level, and its text becomes the
                // response.
                if (TraceDefaults.checkLevel(Level.ERROR)) {
                    TraceDefaults.traceInterface.printStackTrace(e);
                }
                pendingElement.addUriResponse("", e.toString(), 0);
            }
        }

    };

    /**
     * Acts as a toggle. When in focus it closes; when inactive it reloads through myAppLoad, shows
     * the top menu and raises; when active but not focused it only raises.
     */
    protected void settings() {

        // add the top level menu to the item stack, and raise

        if (isInFocus()) {
            // settings already open, close it
            requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
        } else {
            if (!isActive()) {
                myAppLoad();
                overviewModel.setMenuItem(theItem);
                raise();
            } else {
                raise();
            }
        }
    }

    /**
     * Releases in order: the rings opened by the ring list, then the patterns and their proxy, the
     * mediator, the icons and the requestor, and finally the current push request.
     */
    protected void myAppUnload() {

        // first tell the theRingList to close the rings it has opened
        theRingListProperty.closeRings();

        patternManager.unRegisterPattern(LOCK_PATTERN, (IPatternListener) patternListener);
        patternManager.unRegisterPattern(DEBUG_PATTERN, (IPatternListener) patternListener);
        getQueueManager().removeProxy(patternListener);

        SettingsMediatorFactory.getMediator().dispose();

        iconFactory.dispose();

        myRequestor.unsubscribe(httpLsnr);
        myRequestor.dispose(PERSONALIZATION_APP_ID);

        previousPendingElm = null;

    }

    protected String getUrlPropertyName() {
        return "";
    }

    protected String getResourceName() {
        return "settings";
    }

    protected String getInitUri() {
        return "Init:Settings";
    }


    protected ApplicationFeature getResourceFeature() {
        return feature;
    }

    /**
     * Every invoked feature toggles the settings menu through settings().
     */
    protected void featureInvoked(Feature f) {
        settings();
    }

    /**
     * A valid certificate loads the rings, while false does nothing. A restriction of 0 disables
     * the feature and any other value enables it, so for example 2 enables it.
     */
    public void propertyChanged(cip.props.Property property) {
        if (property.getName().equals("device.settings.network.secvalid")) {
            if ( ( (BooleanProperty) property).getValue()) {
                // Certificates are valid, so load the rings
                theRingListProperty.loadRings();
            }
        }
        else if (property.getName().equals("device.settings.config.vendorconfig.settingsrestriction")) {
            if ( ( (IntegerProperty) property).getValue() == 0) {
                feature.setEnabled(false);
            }
            else {
                feature.setEnabled(true);
            }
        }

    }

    public void propertyRemoved(cip.props.Property property) {
        ;
    }

    public void propertyAdded(cip.props.Property property) {
        ;
    }

    /**
     * When locked, the lock pattern opens Login if a password is set, and otherwise unlocks with
     * message 658; the debug pattern only shows 661. When unlocked, the lock pattern locks with
     * 657 and the debug pattern toggles debug, showing 659 or 660. The Login path leaves the
     * message empty, so no notification is shown.
     */
    public void patternMatched(String pattern) {
        String message = "";
        if (lockProperty.getValue()) {
            if (pattern.equals(LOCK_PATTERN)) {
                if (
                    !( (String) SystemManager.getPropertyManager().getProperty(
                        "device.settings.password").getPersistentValue()).equals("")) {
                    // there is a password so display the unlock app
                    if (!isActive()) {
                        // When inactive, Login becomes the overview item and the application is
                        // raised; when active, it opens as a child of the focused component.
                        overviewModel.setMenuItem(
                            new MenuItem(0, "", null,
                                         Login.class,
                                         PhraseTags.getPhraseText(839),
                                         DrawInfo.drawInfo, 0, 0));
                        raise();

                    }
                    else {
                        Login unlock = new Login();
                        theTaskContainer.theFocusComponent.addOpenChild(
                            unlock.createItem(null,
                                              PhraseTags.getPhraseText(839),
                                              theTaskContainer.getApplicationProxy(),
                                              new ComponentFeature("", true, 0,
                            null, 0)));

                    }
                }
                else {

                    lockProperty.toggleValue();
                    message = PhraseTags.getPhraseText(658);
                }
            }
            else {

                message = PhraseTags.getPhraseText(661);
            }
        }
        else {

            if (pattern.equals(LOCK_PATTERN)) {
                lockProperty.toggleValue();
                message = PhraseTags.getPhraseText(657);
            }
            else if (pattern.equals(DEBUG_PATTERN)) {
                debugProperty.toggleValue();
                if (debugProperty.getValue()) {
                    message = PhraseTags.getPhraseText(659);
                }
                else {
                    message = PhraseTags.getPhraseText(660);
                }
            }
        }
        // Shown with type 0, priority 0 and the fixed lock/debug timeout.
        if (!message.equals("")) {
            setNotification(message,
                            0,
                            0,
                            LOCK_DEBUG_NOTIFICATION_TIME);
        }
    }

    /**
     * Help indices for the digit, pound, star and navigation keys.
     */
    protected void setHelpIds() {
        //number keys
        getKeypadFeature(KeypadKey.ZERO).setHelpIndex(1000);
        getKeypadFeature(KeypadKey.ONE).setHelpIndex(1001);
        getKeypadFeature(KeypadKey.TWO).setHelpIndex(1002);
        getKeypadFeature(KeypadKey.THREE).setHelpIndex(1003);
        getKeypadFeature(KeypadKey.FOUR).setHelpIndex(1004);
        getKeypadFeature(KeypadKey.FIVE).setHelpIndex(1005);
        getKeypadFeature(KeypadKey.SIX).setHelpIndex(1006);
        getKeypadFeature(KeypadKey.SEVEN).setHelpIndex(1007);
        getKeypadFeature(KeypadKey.EIGHT).setHelpIndex(1008);
        getKeypadFeature(KeypadKey.NINE).setHelpIndex(1009);
        //pound and star
        getKeypadFeature(KeypadKey.POUND).setHelpIndex(1010);
        getKeypadFeature(KeypadKey.STAR).setHelpIndex(1011);
        //nav keys
        this.getNavigationFeature(NavigationKey.UP).setHelpIndex(1013);
        this.getNavigationFeature(NavigationKey.DOWN).setHelpIndex(1014);
        this.getNavigationFeature(NavigationKey.LEFT).setHelpIndex(1223);
        this.getNavigationFeature(NavigationKey.RIGHT).setHelpIndex(1224);
    }

    public int getMoreHelpId() {
        return 1102;
    }

    protected Object getDynamicFeatureBundle() {
        return DrawInfo.drawInfo.getDynamicFeatureBundle();
    }

    public int getBundleId() {
        return DrawInfo.drawInfo.getBundleId();
    }

    /**
     * The notifier is fetched on first use. Any earlier notification is cancelled so at most one
     * is held, and a timeout of zero or less starts it without a timeout.
     */
    private void setNotification(String message, int type, int priority,
                                 int timeout) {

        if (notifier == null) {
            notifier = (INotifier) SystemManager.getService(INotifier.class).
                getInterface(INotifier.class);
        }

        // remove the current notification
        cancelNotification();

        globalNotification = new Notification(message, type, priority);
        if (timeout <= 0) {
            notifier.startNotification(globalNotification);
        }
        else {
            notifier.startNotification(globalNotification, timeout);
        }

    }

    /**
     * Does nothing when no notification is held. notifier is always set whenever
     * globalNotification is non-null, because setNotification fetches it before creating one.
     */
    private void cancelNotification() {
        if (globalNotification != null) {
            notifier.cancelNotification(globalNotification);
            globalNotification = null;
        }

    }

}
