/*
 * Hosts one XSI response inside a component model and routes pushed events to it. The uri-taking
 * constructor turns the incoming URI, response or XML document into the current response, and
 * initialize gives that response a ComponentProxy before activating it. Through the proxy the
 * response drives this model's title, prompts, list, soft keys, notifications and children. While
 * the model holds focus, its listener proxies are registered with Overview, so pushed URIs and XML
 * documents reach uriFired and xmlPushed, which hand them to the response. Focus changes, child
 * additions and removals, and user interaction go to a per-application XsiCoordinator, so
 * initialize must run before any of those handlers.
 */
package cip.srvc;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.app.Status;
import cip.callagent.CallHistoryProperty;
import cip.callui.TraceDefaults;
import cip.callui.model.EMProperty;
import cip.cfg.DeviceLines;
import cip.cfg.XmlServicesObject;
import cip.comp.Component;
import cip.comp.ComponentModel;
import cip.comp.FullDisplay;
import cip.comp.ItemComponentInterface;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.DialerFeature;
import cip.go4.EditDialFeature;
import cip.go4.Features;
import cip.go4.LockFeature;
import cip.go4.MenuItem;
import cip.go4.Overview;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.midp.midlet.MIDletModel;
import cip.props.PropertyException;
import cip.props.XmlProperty;
import cip.push.IUriListener;
import cip.push.IXmlListener;
import cip.push.PendingElement;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;
import cip.util.List;
import cip.util.ListIterator;
import cip.util.ListValue;
import cip.xml.XmlDeviceCapsResponseObject;
import cip.xml.XmlDocument;

import java.util.Enumeration;

/**
 * The listener callbacks are not called directly; they arrive through the queue proxies created in
 * initialize, which wrap this model in the interfaces' dispatchers.
 */
public class XsiModel extends ComponentModel implements IUriListener, IXmlListener, ExternalAppContainerIF {
    /**
     * Component supplied at construction; the response reaches it through
     * ComponentProxy.getComponent.
     */
    protected ItemComponentInterface theComponent;
    /**
     * Response currently shown; ComponentProxy.setCurrentXsiResponse replaces it only after
     * deciding how the view must redraw.
     */
    protected XsiResponse currentXsiResponse = null;
    /**
     * Document passed at construction; when present, activateResponse activates the response with
     * it instead of a plain activate.
     */
    protected XmlDocument xml = null;

    /**
     * Soft keys saved by setAlternateFeatures so clearAlternateFeatures can restore them;
     * initialize points it at defaultFeatureSet.
     */
    private Feature[] featureSet = new Feature[0];
    /**
     * Per-application coordinator looked up in initialize; the focus, child and interaction
     * handlers that call it assume initialize has already run.
     */
    private XsiCoordinator coordinator;
    /**
     * Set when an HTTP URI or an XML document is pushed; onProcessResponse reads it to request
     * application focus once and then clears it.
     */
    private boolean isPushedRequest = false;

    /**
     * Queue proxies that wrap this model's listener callbacks; they are registered with Overview
     * while this model owns push events and removed from the queue manager in dispose.
     */
    private IXmlListener.Proxy xmlListenerProxy;
    private IUriListener.Proxy uriListenerProxy;
    /**
     * Extension mobility property fetched in initialize; the response writes its state and log
     * state through ComponentProxy.
     */
    private EMProperty emp;

    /**
     * True when the model was opened from the idle URL setting; childRemoved then closes the model
     * instead of resuming the response.
     */
    private boolean isIdleUrl = false;
    /**
     * Exit in the first slot and two empty slots, filled by the uri-taking constructor and used as
     * the restore set in initialize.
     */
    private final Feature[] defaultFeatureSet = new Feature[3];

    protected static final Feature[] nullFeatureSet = {null, null, null, null, null, null};

    /**
     * External application id copied from a child XsiModel in childUpdate; empty until a child
     * reports one.
     */
    private String childExternalAppId = "";

    /**
     * Model type values held in currentModeltype; processKeyDownEvent treats DIRECTORY_MODEL and
     * MENUAPP_MODEL specially while the response has no display object yet.
     */
    public static final int NORMAL_XSI_MODEL = 0;
    public static final int MENUAPP_MODEL = 1;
    public static final int DIRECTORY_MODEL = 2;
    public static final int CALLHISTORY_LINE_MODEL = 3;
    public static final int MESSAGE_MODEL = 4;
    public static final int Services_MODEL = 5;
    public static final int HELP_MODEL = 6;

    private int currentModeltype = NORMAL_XSI_MODEL;
    /**
     * Stored here only for the response, which reads it through
     * ComponentProxy.isActivateItemIsExternalService.
     */
    private boolean isActivateItemIsExternalService = false;

    /**
     * Picks the initial response by the runtime type of uriV. A Uri is wrapped in a new response,
     * an XsiResponse is used as is, and an XmlDocument is kept for activateResponse with an empty
     * response beside it. Anything else, null included, gives an empty response, so
     * currentXsiResponse is non-null after this constructor.
     */
    public XsiModel(String nameV, Object uriV, ItemComponentInterface theComponentV, Feature feature) {
        this(nameV, theComponentV, feature);

        if (uriV instanceof Uri) {
            // Check if user brought us here via idleUrl property
            if (uriV instanceof ServicesUrl) {
                // Only a ServicesUrl built from the idle URL property marks this model; one from
                // any other property leaves isIdleUrl false.
                if (((ServicesUrl)uriV).getPropertyName().equals("device.settings.config.idleurl")) {
                    isIdleUrl = true;
                }
            }
            currentXsiResponse = new XsiResponse((Uri) uriV);

        } else if (uriV instanceof XsiResponse) {
            currentXsiResponse = (XsiResponse) uriV;

        } else if (uriV instanceof XmlDocument) {
            xml = (XmlDocument) uriV;
            currentXsiResponse = new XsiResponse();
        } else {
            currentXsiResponse = new XsiResponse();
        }

        // The same EXIT and 3018 pair is passed to the feature factory in initialize, so the
        // restored default matches the initial Exit soft key.
        defaultFeatureSet[0] = Features.createApplicationFeature(Features.EXIT, 3018);
        defaultFeatureSet[1] = null;
        defaultFeatureSet[2] = null;
    }

    /**
     * Base construction only: the label is taken from the feature and no response is created, so
     * currentXsiResponse stays null unless set elsewhere.
     */
    public XsiModel(String nameV, ItemComponentInterface theComponentV, Feature feature) {
        super(nameV, feature);
        setLabel(feature.getLabel());
        theComponent = theComponentV;
    }

    /**
     * Hook returning true here; the response reads it through ComponentProxy, and subclasses may
     * override it together with isValidResponseType and allowExpiration.
     */
    public boolean displayErrors() {
        return true;
    }

    public boolean isValidResponseType(int responseType) {
        return true;
    }

    public boolean allowExpiration() {
        return true;
    }

    public boolean getIsPushedRequest(){
        return isPushedRequest;
    }

    public int getCurrentModeltype() {
        return currentModeltype;
    }

    public void setCurrentModeltype(int modeltype) {
        currentModeltype = modeltype;
    }

    public boolean isActivateItemIsExternalService() {
        return isActivateItemIsExternalService;
    }

    public void setActivateItemIsExternalService(boolean isExternalService) {
        isActivateItemIsExternalService = isExternalService;
    }

    /**
     * Runs when a child component closes, and the coordinator is told first. A menu response drops
     * the child from its menu. Otherwise, an HTTP authentication child closed via Exit, or an
     * idle-URL model, closes this model too. A MIDlet-suite response also closes unless the child
     * was an authentication dialog. In every remaining case the response is activated, registered
     * and resumed in that order, and the model is reopened.
     */
    public void childRemoved(int cause, Object child, Object child_name) {
        coordinator.removeChild();

        if (currentXsiResponse instanceof MenuIF) {
            String szChildName = (String) child_name;
            ((MenuIF) currentXsiResponse).childRemoved(szChildName);

            // when child is removed restore highlite to top item for MenuAppResponse
            if (currentXsiResponse instanceof XsiInputResponse) {
                // Item zero is cast to MenuItem, so this path expects the list to start with a
                // MenuItem.
                notifyHighliteThisToView(((MenuItem) getListItem(0)).getName());
            }
        } else {
            // If child name is if HTTPAuthentication and preceeding action is Exit then we can safely remove the parent.
            if (((String) child_name).startsWith("HttpAuthentication")) {
                // proxy is inherited; only when its last action text equals the EXIT feature's
                // text does the parent close along with the authentication dialog.
                if (proxy.getLastAction().equals(Features.EXIT.toString())) {
                    removeMe();
                    return;
                }
            }
            if (isIdleUrl) {
                // device.settings.config.idleurl generated we do not need to proceed further assuming we got
                // some authentication error.
                isIdleUrl = false;
                // Clearing the flag first keeps a later removal from repeating this close.
                removeMe();
                return;
            }
        }

        if (currentXsiResponse instanceof XsiMIDletSuiteResponseIF) {
            // if midlet closes then lose this one too
            if (!((String) child_name).startsWith("Authentication")) {
                removeMe();
                return;
            }
        }

        currentXsiResponse.activate();
        currentXsiResponse.register();
        currentXsiResponse.resumeMe();

        openMe();
    }

    /**
     * Exit closes the model. Any other feature goes first to a menu response, whose handler
     * returns false when it does not consume it; only then does the response's general handler see
     * it. Non-menu responses get it directly. uriFired routes its dialer features through here
     * with action 0, or 4 for line dialing.
     */
    protected void featureInvoked(Feature feature, int action) {
        if (feature.getData() == Features.EXIT) {
            removeMe();
        } else {
            if (currentXsiResponse instanceof MenuIF) {
                if(!((MenuIF) currentXsiResponse).menuFeatureInvoked(feature, action))
                    currentXsiResponse.featureInvoked(feature, action);
            } else {
                currentXsiResponse.featureInvoked(feature, action);
            }
        }
    }

    /**
     * Only updates from child XsiModels count. The child's external app id is mirrored here so
     * getChildExternalAppId reflects it, and the coordinator is told when this model has a
     * response.
     */
    public void childUpdate(int cause, Object child, Object data) {
        if (child instanceof XsiModel) {
            XsiModel child_model = (XsiModel) child;

            if (TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(
                    getClass().getName(), "?",
                    "XsiModel::childUpdate--(Name:" + getName() +
                        ",thread:" + Thread.currentThread().getName() +
                        ",type:" + cause + ",source:" + child + ",data:" +
                        data + ",ourChildModel:" + child_model +
                        ",ourChildExternalAppId:" +
                        child_model.getExternalAppId() + ")\n");

            setChildExternalAppId(child_model.getExternalAppId());

            if (currentXsiResponse != null) {
                // Update coordinator about the Update
                coordinator.childUpdateHandler(this);
            }
        }
    }

    /**
     * Order matters. The response is initialized with a fresh ComponentProxy before it can call
     * back. The coordinator is looked up before activation because the focus handlers use it. Both
     * listener proxies exist before activateResponse, so later focus handling can register them.
     */
    protected void initialize() {
        if (currentXsiResponse != null) {
            // Now that we have our view and our response. We can initialize the response
            currentXsiResponse.initialize(new ComponentProxy());
        }

        // Models with the same application id share this coordinator.
        coordinator = XsiCoordinator.getInstance(getApplicationProxy().getAppId());

        // Set our model parameters
        setTitle(getLabel());
        setStatus(createStatus(getDefaultPrompt()));

        // allow user to back out
        Feature[] features = new Feature[1];
        // Exit is the only soft key until the response installs its own.
        features[0] = Features.createApplicationFeature(Features.EXIT, 3018);

        setDynamicFeatures(features);
        // The proxies exist before the response activates: opening it registers them with Overview.
        xmlListenerProxy = (IXmlListener.Proxy)
                getApplicationProxy().
                        getQueueManager().createProxy(
                new IXmlListener.Dispatcher(this),
                IXmlListener.FAMILY);
        uriListenerProxy = (IUriListener.Proxy)
                getApplicationProxy().
                        getQueueManager().createProxy(
                new IUriListener.Dispatcher(this),
                IUriListener.FAMILY);
        activateResponse();
        // A response whose URI starts with https: puts the model into the lock feature's secured
        // state; any other scheme sets state 0.
        if (currentXsiResponse.getUri().toString().startsWith("https:")) {
            setState(LockFeature.SECURED_STATE.getId());
        } else {
            setState(0);
        }

        // We want to restore "back" as our only option later.
        featureSet = defaultFeatureSet;

        // Get the extension mobility property
        try {
            // When the property lookup fails, the exception is traced at debug level and emp keeps
            // its previous value.
            emp = (EMProperty)
                    SystemManager.getPropertyManager().getProperty(
                    "device.settings.em");
        } catch (PropertyException pe) {
            if (TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(
                    getClass().getName(),
                    "### Failed to get MultiLineProperty",
                    " excep: " + pe.getMessage());
        }
    }

    /**
     * Disposes the response, removes both listener proxies from the queue manager, frees the list
     * items and clears the idle-URL flag. Overview registration is dropped in deactivated and
     * pauseMe, not here.
     */
    protected void dispose() {
        // Tell our current XsiResponse to dispose
        if (currentXsiResponse != null) {
            currentXsiResponse.dispose();
        }

        getApplicationProxy().getQueueManager().removeProxy(xmlListenerProxy);
        getApplicationProxy().getQueueManager().removeProxy(uriListenerProxy);
        clearList();
        isIdleUrl = false;
    }

    /**
     * Saves the current soft keys in featureSet before installing the given ones. A second call
     * without a clear in between saves the first alternate set in place of the original. Nothing
     * happens when allowAlternateFeatures returns false.
     */
    private void setAlternateFeatures(Feature[] features) {
        if (allowAlternateFeatures()) {
            featureSet = getDynamicFeatures();
            setDynamicFeatures(features);
        }
    }

    /**
     * Restores whatever setAlternateFeatures saved, or the default Exit set if nothing was saved
     * since initialize.
     */
    private void clearAlternateFeatures() {
        if (allowAlternateFeatures()) {
            setDynamicFeatures(featureSet);
        }
    }

    /**
     * These four permission hooks return true here. A subclass returning false stops alternate
     * soft keys, new soft keys from the response, notifications or status updates respectively,
     * since this class and ComponentProxy check them first.
     */
    protected boolean allowAlternateFeatures() {
        return true;
    }

    protected boolean allowNewFeatures() {
        return true;
    }

    protected boolean allowNotifications() {
        return true;
    }

    protected boolean allowNewStatus() {
        return true;
    }

    /**
     * The document given at construction takes priority; otherwise the response activates from its
     * own source, and with no response nothing happens.
     */
    protected void activateResponse() {
        if (currentXsiResponse != null && xml != null) {
            currentXsiResponse.activate(xml);
        } else if (currentXsiResponse != null) {
            currentXsiResponse.activate();
        }
    }

    /**
     * Activating the model itself only opens it; the indexed overload activates a menu entry
     * instead.
     */
    protected void activate() {
        openMe();
    }

    // activate selected item
    protected void activate(int itemIndex) {
        // Only menu responses have selectable entries; for other responses the index is ignored.
        if (currentXsiResponse instanceof MenuIF) {
            ((MenuIF) currentXsiResponse).activate(itemIndex);
        }
    }

    /**
     * Runs when the model gains focus. The coordinator hears of it only when needToActivate
     * consumes the display object's focus flag, but the response is told every time. Registering
     * both listener proxies at the end makes this model the receiver of pushed URIs and XML while
     * it holds focus.
     */
    protected void activated(int index) {
        highlited = true;
        super.activated(index);

        if (currentXsiResponse != null) {

            // First, lets notify our coordinator
            if (needToActivate()) {
                // Now we check with our coordinator if its ok for us to perform the activate.
                // or else things will mess up at our child levels
                coordinator.activatedHandler(this);
            }
            //now lets perform the activate of the response, so we process our current
            // response.
            currentXsiResponse.activated();
        }

        // register interest for URI notification. We will get notification only when current
        // model gets focus. Once user opens childs we will stop this notification
        Overview.registerForUris(uriListenerProxy);
        Overview.registerForXml(xmlListenerProxy);
    }

    /**
     * Mirror of activated: the coordinator and response are told, push routing is dropped from
     * Overview so the newly active dialog can claim it, and the list items are disposed.
     */
    protected void deactivated() {
        super.deactivated();

        if (currentXsiResponse != null) {
            coordinator.deactivatedHandler(this);
            currentXsiResponse.deactivated();
        }

        // unregister interest for URI notification. An active dialog has requested its services
        // as it went active.
        Overview.unregisterForUris();
        Overview.unregisterForXml();

        // Try and clear our list
        // A child is activated and wants services.
        clearList();
    }

    /**
     * For a MenuItem whose data is one of the call-history URLs, the clear soft key hook runs
     * first. The name is then recorded and passed to a menu response and to the base class.
     * Entries that are not MenuItems skip the hook.
     */
    protected void highlite(String name) {
        MenuItem menuItem = null;
        Object listObject = getListItem(name);
        if (listObject instanceof MenuItem) {
            menuItem = (MenuItem) listObject;
            if (menuItem.data instanceof String) {
                if (isCallHistoryItem((String) menuItem.data)) {
                    setClearSoftKey();
                }
            }
        }
        highlitedName = name;

        // Highlite this one to view.
        if (currentXsiResponse instanceof MenuIF) {
            ((MenuIF) currentXsiResponse).highlite(name);
        }
        super.highlite(name);
    }

    /**
     * Mirror of highlite: call-history entries reset the clear soft key hook before the menu
     * response and base class hear of the change.
     */
    protected void unhighlite(String name) {
        MenuItem menuItem = null;
        Object listObject = getListItem(name);
        if (listObject instanceof MenuItem) {
            menuItem = (MenuItem) listObject;
            if (menuItem != null && menuItem.data instanceof String) {
                if (isCallHistoryItem((String) menuItem.data)) {
                    resetClearSoftKey();
                }
            }
        }
        if (currentXsiResponse instanceof MenuIF) {
            ((MenuIF) currentXsiResponse).unhighlite(name);
        }
        super.unhighlite(name);
    }

    /**
     * Disposes each entry's display, component and item before emptying the list, so views keep no
     * disposed items. Entries that are neither MenuItem nor ListItemDisplay are removed without
     * disposal.
     */
    private void clearList() {
        ListIterator iter = theList.look().listIterator();
        while (iter.hasNext()) {
            Object object = iter.next();
            if (object instanceof MenuItem) {
                MenuItem menuItem = (MenuItem) object;
                menuItem.getItemDisplay().dispose();
                menuItem.clearComponent();
                menuItem.dispose();

            } else if (object instanceof ListItemDisplay) {
                ((ListItemDisplay) object).dispose();
            }
        }
        theList.get().clear();
    }

    /**
     * Called through ComponentProxy once the response has content. The model is opened if it is
     * not open yet. Focus is requested when the application is in the background or the content
     * was pushed, and clearing isPushedRequest limits the push case to one request.
     */
    protected void onProcessResponse() {
        if (!opened) {
            openMe();
        }

        // If device's opened and application is not active then bring on top,
        // or this is a pushed request.
        if (!getApplicationProxy().isApplicationActive() ||
                isPushedRequest) {
            getApplicationProxy().requestAppFocus();
            isPushedRequest = false;
        }
    }

    /**
     * Returns null for responses that are not menus.
     */
    protected final MenuItem getActiveItem() {
        if (currentXsiResponse instanceof MenuIF) {
            return ((MenuIF) currentXsiResponse).getActivatedItem();
        } else {
            return null;
        }
    }

    protected final MenuItem getMenuItem(String name) {
        return (MenuItem) getListItem(name);
    }

    /**
     * Only input responses take data; other response types ignore it.
     */
    protected void updateData(Object object, int type) {
        if (currentXsiResponse instanceof XsiInputResponse) {
            ((XsiInputResponse) currentXsiResponse).updateData(object, type);
        }
    }

    /**
     * As with updateData, only input responses react to navigation-key soft key updates.
     */
    protected void updateSoftkeyViaNavKey() {
        if (currentXsiResponse instanceof XsiInputResponse) {
            ((XsiInputResponse) currentXsiResponse).updateSoftkeyViaNavKey();
        }
    }

    // Let the current response refresh itself
    protected void updateCurrentXsiResponse(XsiResponse newXsiResponse) {
        // The response refreshes itself from its own state; after an input response reloads, its
        // first entry is highlighted.
        currentXsiResponse.updateCurrentXsiResponse();
        if (currentXsiResponse instanceof XsiInputResponse) {
            // when Inputresponse is loaded highlite item zero.
            notifyHighliteThisToView(((MenuItem) getListItem(0)).getName());
        }
    }

    // Part of the implementation of IUriListener. General notification
    // for a URI of any type.
    // Parameters : String uri, The uri string that came in along with this actual event
    // PendingElement element, Handle used to answer the request.
    public void uriFired(String uri, PendingElement element) {
        // Routes a pushed URI by its prefix. HTTP and HTTPS are fetched by the response as a
        // pushed request, and Application URIs go to it as MIDlet requests. Dial, SendDigits,
        // DialLine and EditDial become dialer features run through featureInvoked, and SoftKey
        // URIs go to the response. Prefixes are case-sensitive, and an unmatched URI gets no reply
        // on element.
        if (uri.startsWith("http:") ||
                uri.startsWith("https:")) {
            // HtmlRequest Push
            isPushedRequest = true;
            // Setting isPushedRequest just before the request makes onProcessResponse bring the
            // application forward when the content arrives.
            currentXsiResponse.makeHttpRequest(uri, true);

        } else if (uri.startsWith("Application:")) {
            // MIDlet push
            Uri midletUri = Uri.createUri(uri);
            currentXsiResponse.processMIDletResponse(midletUri);

        } else if (uri.startsWith("Dial:")) {
            DialUri dialUri = new DialUri(uri);
            // A Dial URI that fails to parse is answered on element with code 1, and no call is
            // started.
            if (!dialUri.parseUri()) {
                if (TraceDefaults.checkLevel(Level.WARN))
                    TraceDefaults.traceInterface.warn(
                        getClass().getName(), "?",
                        "XsiModel::uriFired--(DialURI parse Failed:" +
                            uri + ")\n");

                element.addUriResponse(uri, "Invalid URI", 1);

            } else {
                // Start the dial with dial sequence
                DialerFeature df = new DialerFeature(dialUri.getDialSequence());
                // The external app id, UI flag and audible-feedback setting from the URI travel
                // with the feature.
                df.setExternalAppInfo(dialUri.getExternalAppId(), dialUri.
                    getUseExternalAppUI(), dialUri.getAudibleFeedback());
                featureInvoked(df, 0);
            }
        } else if (uri.startsWith("SendDigits:")) {
            SendDigitsUri sendDigitUri = new SendDigitsUri(uri);
            if (!sendDigitUri.parseUri()) {
                if (TraceDefaults.checkLevel(Level.WARN))
                    TraceDefaults.traceInterface.warn(
                        getClass().getName(), "?",
                        "Services::uriFired--(SendDigitUri parse Failed--" +
                            uri + ")\n");

                element.addUriResponse(uri, "Invalid URI", 1);
                return;
            } else {
                String currentActiveExternalId = SystemManager.
                    getApplicationManager().getCurrentActiveExternalAppId();
                // An empty app id skips the ownership check. Otherwise the URI's app must equal
                // the external app the application manager reports as active; on a mismatch, code
                // 6 is returned and no digits are sent.
                String externalAppId =
                    sendDigitUri.getExternalAppId();

                if (!externalAppId.equals("") && !externalAppId.equals(
                    currentActiveExternalId)) {
                    if (TraceDefaults.checkLevel(Level.WARN)) {
                        TraceDefaults.traceInterface.warn(getClass().
                            getName(), "?",
                            "Services::uriFired--(SendDigitUri No active call for passed Application--" +
                                uri + ")\n");
                    }
                    element.addUriResponse(uri, "No Active Call for Application",
                        6);
                    return;
                }

                DialerFeature DF = new DialerFeature(sendDigitUri.
                    getSendDigitsSequence());
                DF.setExternalSendDigitsInfo(sendDigitUri.getExternalAppId(),
                    sendDigitUri.
                    getAudibleFeedback());

                featureInvoked(DF, 0);
            }
        } else if (uri.startsWith("DialLine:")) {
            // extract number and line from Uri
            String location = uri.substring(uri.lastIndexOf(':') + 1);
            // Expects DialLine:<line>:<number>. For DialLine:2:5551234, the number is the text
            // after the last colon, 5551234. The line is the text between the first colon and the
            // colon found by searching from lastIndexOf minus one, here 2. That text must parse as
            // an integer, or parseInt throws.
            int line = Integer.parseInt(uri.substring(uri.indexOf(':') + 1,
                    uri.indexOf(':', uri.lastIndexOf(':') - 1)));

            featureInvoked(new DialerFeature(DialerFeature.instanceToDn(line),
                    location, line),
                4);
        } else if (uri.startsWith("EditDial:")) {
            // edit dial URI
            String numbers = uri.substring(
                "EditDial:".length());
            // Everything after the prefix is passed unparsed, so EditDial:5551234 edits 5551234.
            featureInvoked(new EditDialFeature(numbers),
                0);
        } else if (uri.startsWith("SoftKey:")) {
            currentXsiResponse.processSoftkeyUri(uri);
        }
    }

    // Part of the implementation of IUriListener.
    public void uriFired(String uri, int cause, PendingElement element) {
    }

    /**
     * A device capabilities query is answered with a capabilities response and leaves the current
     * response alone. Any other document is a push: the model is flagged as pushed, a running
     * MIDlet child is closed, and the response is activated with the document before code 0 is
     * returned.
     */
    public void xmlPushed(XmlDocument xml, PendingElement element) {
        // The cached class is null at first, so the first comparison fails and the second operand
        // loads the class by name, caches it and compares. Later capability queries match on the
        // cache alone, while other documents reload it each time. A class that cannot be found
        // surfaces as NoClassDefFoundError from classForName.
        if (xml.getClass() == xmlGetDeviceCapsObjectClass ||
                (xmlGetDeviceCapsObjectClass = classForName(
                        "cip.xml.XmlGetDeviceCapsObject")) ==
                        xml.getClass()) {
            element.addXmlResponse(new XmlDeviceCapsResponseObject());
        } else {
            isPushedRequest = true;
            if (TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(
                    toString(), "xmlPushed",
                    "Attempting to close running midlet...");
            Enumeration children = getChildren();
            // Only the first child is checked. It is closed only when its model is a MIDlet, and
            // activate then reopens this model before the document is shown.
            if (children.hasMoreElements()) {
                Component c = (Component) children.nextElement();
                if (c.getModel() instanceof MIDletModel) {
                    c.disposeHierarchy();
                    removeChild(c.getName());
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.traceInterface.debug(
                            toString(), "xmlPushed",
                            "Closed running midlet...");
                    activate();
                }
            }
            currentXsiResponse.activate(xml);
            element.addUriResponse(xml.toString(),
                "SUCCESS",
                0);
        }
    }

    protected String getDefaultPrompt() {
        // Phrase 502 supplies the initial status text that initialize sets.
        return PhraseTags.getPhraseText(502);
    }

    /**
     * Returns the provisioning type from the phone services configuration. It falls back to "0"
     * when the property does not exist, has no parsed object, or gives a null or empty type.
     */
    public String getServiceProvisonType() {
        if (!SystemManager.getPropertyManager().propertyExists(
                "device.settings.config.phoneservices")) {
            // Property not present yet, so simply assume type 0
            return "0";

        } else {

            XmlProperty prop = (XmlProperty) SystemManager.getPropertyManager().
                getProperty("device.settings.config.phoneservices");

            XmlServicesObject servicesObject =
                (XmlServicesObject) prop.getParsedItem();
            if (servicesObject == null) {
                return "0";
            } else {
                String type = servicesObject.getProvisioningType();
                if (type == null || type.equals("")) {
                    return "0";
                } else {
                    return type;
                }
            }
        }
    }

    public boolean needProcessXmlSoftkey() {
        return true;
    }

    /**
     * Stops routing pushed URIs and XML to this model and pauses the response, which lets a
     * running MIDlet pause as well.
     */
    public void pauseMe() {
        Overview.unregisterForUris();
        Overview.unregisterForXml();

        // if for some reason a midlet is running
        // tell it to pause
        if (currentXsiResponse != null) {
            currentXsiResponse.pauseMe();
        }
    }

    public void resumeMe() {
        // With a child open, the child keeps push events and the response stays paused until this
        // model is activated again.
        if (!hasChildren()) {
            // If we dont have a children, we need to be the owner of the events
            // and register for our events like XML, Uri's, we can always get then later when
            // the Component gets focus ie activate.
            Overview.registerForUris(uriListenerProxy);
            Overview.registerForXml(xmlListenerProxy);

            // if for some reason a midlet is running
            // tell it to resume
            if (currentXsiResponse != null) {
                currentXsiResponse.resumeMe();
            }
        }
    }

    /**
     * Dispatches events addressed to this model and ignores unknown actions. URI_FIRED data is
     * cast to UriFiredEventData without a check, so senders must supply that type.
     */
    protected void myPerformAction(int action, Object source, Object data) {

        ServicesHmvcEvents.UriFiredEventData uriFiredEventData;

        switch (action) {
            case ServicesHmvcEvents.REPLACE_RESPONSE: {
                // Here we are asked to replace our internal views xsi response
                if (data instanceof XsiResponse) {
                    updateCurrentXsiResponse((XsiResponse) data);
                }
                break;
            }

            case ServicesHmvcEvents.SOFTKEY_UPDATE: {
                // soft key update from navigation key
                if (currentXsiResponse instanceof XsiInputResponse) {
                    updateSoftkeyViaNavKey();
                }
                break;
            }

            case ServicesHmvcEvents.URI_FIRED: {
                // a uri was fired
                uriFiredEventData =
                    (ServicesHmvcEvents.UriFiredEventData) data;
                uriFired(uriFiredEventData.uri, uriFiredEventData.element);
                break;
            }
        }
    }

    /**
     * setCurrentXsiResponse reads this to choose between a focus-keeping and an ordinary full
     * display change; false selects the ordinary one.
     */
    protected boolean retainFocus() {
        return false;
    }

    protected boolean allowReplacement() {
        return true;
    }

    /**
     * Any user interaction is reported to the shared coordinator.
     */
    protected void userInteraction() {
        coordinator.userInteraction();
    }

    /**
     * Used by the ExternalAppContainerIF
     *
     * @param xsiEvent int
     * @see ExternalAppContainerIF#onExternalAppEventHandler
     */
    public void onExternalAppEventHandler(int xsiEvent) {
        // Just propogate to our response.
        if (currentXsiResponse != null) {
            // With no response the event is dropped.
            currentXsiResponse.onExternalAppEventHandler(xsiEvent);
        }
    }

    /**
     * Used by the ExternalAppContainerIF to check whether the given
     * application id is the one of this container's current response.
     *
     * @param ApplicationId java.lang.String
     * @return boolean
     * @see ExternalAppContainerIF#compareExternalAppId
     */
    public boolean compareExternalAppId(String ApplicationId) {
        // Matches only when the response is an XsiResponseAdapter with a display object; in every
        // other case, a null response included, the result is false.
        if (currentXsiResponse instanceof XsiResponseAdapter) {
            // Make the validation
            XsiResponseAdapter xsiResponse = (XsiResponseAdapter)
                    currentXsiResponse;
            if (xsiResponse.xsiDispObject != null) {
                if (xsiResponse.xsiDispObject.getAppId().equals(ApplicationId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Used by the ExternalAppContainerIF
     *
     * @return java.lang.String
     */
    public final String getExternalAppId() {
        // Returns "" under the same conditions that make compareExternalAppId false.
        if (currentXsiResponse instanceof XsiResponseAdapter) {
            XsiResponseAdapter xsiResponse = (XsiResponseAdapter)
                    currentXsiResponse;
            if (xsiResponse.xsiDispObject != null) {
                return xsiResponse.xsiDispObject.getAppId();
            }
        }
        return "";
    }

    /**
     * Used by the ExternalAppContainerIF
     *
     * @param childExternalAppID java.lang.String
     */
    public void setChildExternalAppId(String childExternalAppID) {
        childExternalAppId = childExternalAppID;
    }

    /**
     * Used by the ExternalAppConainerIF
     *
     * @return java.lang.String
     */
    public final String getChildExternalAppId() {
        return childExternalAppId;
    }

    /**
     * Return the Highlited Flag
     * @return boolean
     */
    public final boolean isHighlited() {
        return highlited;
    }

    /**
     * Returns true if needs to perform the Activate
     *
     * @return boolean
     */
    public final boolean needToActivate() {
        // Consumes a one-shot flag on the display object. The first call after the flag is cleared
        // sets it and returns true, and later calls return false. activated and
        // ComponentProxy.activatedHandler share this flag, so the coordinator hears of activation
        // only once per cleared flag.
        if (currentXsiResponse != null) {
            if (currentXsiResponse.xsiDispObject != null) {
                if (!currentXsiResponse.xsiDispObject.getAppFocusGained()) {
                    currentXsiResponse.xsiDispObject.setAppFocusGained(true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Process the Key down it will be delegated to the the current xsi response
     * @param keypadKey KeypadKey
     */
    protected void processKeyDownEvent(KeypadKey keypadKey) {
        // Once the response has a display object, every key goes to it. Before that, directory and
        // menu-app models pass a key to the application control only when its text parses as a
        // number no larger than the list size. For example, key 3 passes with five entries and key
        // 7 does not. Directory models also need a response with no pending request, and key text
        // that is not numeric makes parseInt throw.
        if (currentXsiResponse != null &&
                currentXsiResponse.xsiDispObject != null) {
            currentXsiResponse.processKeyDownEvent(keypadKey);
        } else {
            // There is no current Xsi Response yet, and there is a highlite item
            if (getCurrentModeltype() == DIRECTORY_MODEL) {
                if (getApplicationProxy() != null &&
                        getApplicationProxy().getControl() != null) {
                    if (Integer.parseInt(keypadKey.toString()) <=
                            theList.look().size()) {
                        if (currentXsiResponse != null &&
                                !currentXsiResponse.isRequestPending()) {
                            getApplicationProxy().getControl().
                                processKeyDown(keypadKey);
                        }
                    }
                }
            } else if (getCurrentModeltype() == MENUAPP_MODEL) {
                if (getApplicationProxy() != null &&
                        getApplicationProxy().getControl() != null) {
                    if (Integer.parseInt(keypadKey.toString()) <=
                            theList.look().size()) {
                        getApplicationProxy().getControl().
                            processKeyDown(keypadKey);
                    }
                }
            }
        }
    }

    protected void processKeyUpEvent(KeypadKey keypadKey) {
        // Key-up events are dropped until the response has a display object.
        if (currentXsiResponse != null &&
                currentXsiResponse.xsiDispObject != null) {
            // If its null we don't do anything until we get a Xsi Response
            currentXsiResponse.processKeyUpEvent(keypadKey);
        }
    }


    /**
     * Clear the call history information.
     *
     */
    protected void clearCallHistory(String callHistoryUrl) {
        // Maps each of the four call-history URLs to its property and clears it. Any other URL is
        // only logged at warn level, and a failed property lookup is traced at debug level.
        try {
            CallHistoryProperty callHistoryProperty = null;
            if (callHistoryUrl.equals("Application:Cisco/MissedCalls")) {
                callHistoryProperty = (CallHistoryProperty)
                        SystemManager.getPropertyManager().getProperty(
                        "device.calls.missed");
                callHistoryProperty.clear();
            } else if (callHistoryUrl.equals("Application:Cisco/PlacedCalls")) {
                callHistoryProperty = (CallHistoryProperty)
                        SystemManager.getPropertyManager().getProperty(
                        "device.calls.placed");
                callHistoryProperty.clear();
            } else if (callHistoryUrl.equals("Application:Cisco/ReceivedCalls")) {
                callHistoryProperty = (CallHistoryProperty)
                        SystemManager.getPropertyManager().getProperty(
                        "device.calls.received");
                callHistoryProperty.clear();
            } else if (callHistoryUrl.equals("Application:Cisco/IntercomCalls")) {
                callHistoryProperty = (CallHistoryProperty)
                        SystemManager.getPropertyManager().getProperty(
                        "device.calls.intercom");
                callHistoryProperty.clear();
            } else if (TraceDefaults.checkLevel(Level.WARN))
                TraceDefaults.traceInterface.warn(
                    getClass().getName(), "?",
                    "XsiModel::clearCallHistory--(Cannot Clear CallHistory for Name:" +
                        callHistoryUrl + ")\n");
        } catch (PropertyException e) {
            if (TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.printStackTrace(e);
        }

    }

    /**
     * The intercom URL counts only when the lines support intercom, while clearCallHistory clears
     * intercom history without that check.
     */
    protected boolean isCallHistoryItem(String callHistoryUrl) {
        if (callHistoryUrl.startsWith("Application:")) {
            if (callHistoryUrl.equals("Application:Cisco/MissedCalls") ||
                    callHistoryUrl.equals("Application:Cisco/ReceivedCalls") ||
                    callHistoryUrl.equals("Application:Cisco/PlacedCalls") ||
                    (DeviceLines.supportsIntercom() &&
                    callHistoryUrl.equals("Application:Cisco/IntercomCalls"))) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Empty hooks that highlite and unhighlite call for call-history entries; subclasses give them
     * behavior.
     */
    protected void setClearSoftKey() {}

    protected void resetClearSoftKey() {}

    /**
     * Hook that runs before each ComponentProxy.setList call, letting a subclass inspect or adjust
     * the list first.
     */
    protected void preSetList(List list) {}

    /**
     * Facade the response uses to drive this model. Most methods forward to the outer model, but
     * notification, soft key and status calls pass through the allow hooks first, so a subclass
     * can keep the response from changing them.
     */
    final class ComponentProxy {

        TaskComponent.ApplicationProxy getApplicationProxy() {
            return XsiModel.this.getApplicationProxy();
        }

        void setEMState(int emState) {
            // Writes to the property fetched in initialize.
            emp.setState(emState);
        }

        void setEMLogState(int emLogState) {
            emp.setLogState(emLogState);
        }

        void setData(Object data) {
            XsiModel.this.setFullData(data);
        }

        void setState(int state) {
            XsiModel.this.setState(state);
        }

        void setState(int state, boolean focussed) {
            XsiModel.this.setState(state, focussed);
        }

        // Subscribe to a message family
        InterfaceProxy subscribe(MessageFamily family, MessageSink sink) {
            return getApplicationProxy().subscribe(family, sink);
        }

        // Unsubscribe
        void unsubscribe(InterfaceProxy proxy) {
            getApplicationProxy().unsubscribe(proxy);
        }

        void startNotificationNoTimeout(String text, int priority) {
            if (allowNotifications()) {
                getApplicationProxy().startNotificationNoTimeout(text,
                    priority);
            }
        }

        void startNotification(String text, int priority, int timeoutSecs) {
            if (allowNotifications()) {
                getApplicationProxy().startNotification(text,
                    priority, timeoutSecs);
            }
        }

        void startNotification(String text, int priority, int timeoutSecs,
                               int timeoutMillis) {
            if (allowNotifications()) {
                getApplicationProxy().startNotification(text,
                    priority, timeoutSecs, timeoutMillis);
            }
        }

        void startNotificationNoTimeout(String text, int priority, int options) {
            if (allowNotifications()) {
                getApplicationProxy().startNotificationNoTimeout(text,
                    priority, options);
            }
        }

        void stopNotification(int priority) {
            if (allowNotifications()) {
                getApplicationProxy().stopNotification(priority);
            }
        }

        // Dynamic Feature support

        void setDynamicFeatures(Feature[] features) {
            if (allowNewFeatures()) {
                XsiModel.this.setDynamicFeatures(features);
            }
        }

        Feature[] getDynamicFeatures() {
            return XsiModel.this.getDynamicFeatures();
        }

        // Alternate Feature support

        void setAlternateFeatures(Feature[] features) {
            XsiModel.this.setAlternateFeatures(features);
        }

        void clearAlternateFeatures() {
            XsiModel.this.clearAlternateFeatures();
        }

        // Status msg support

        void setStatus(String msg) {
            if (allowNewStatus()) {
                Status status = createStatus(msg);
                XsiModel.this.setStatus(status);
            }
        }

        // Description support

        void refreshTitleFlag(int flag) {
            XsiModel.this.refreshTitle(flag);
        }

        void setTitle(String title, boolean animation) {
            XsiModel.this.setTitle(title, animation);
        }

        void setTitle(String title) {
            XsiModel.this.setTitle(title);
        }

        void setPrompt(String msg, boolean errorMsg) {
            XsiModel.this.setPrompt(msg, errorMsg);
        }

        void setPrompt(String msg) {
            XsiModel.this.setPrompt(msg);
        }

        void setPromptWithAniIcon(String msg, boolean errorMsg) {
            XsiModel.this.setPromptWithAniIcon(msg, errorMsg);
        }

        void setPromptWithAniIcon(String msg) {
            XsiModel.this.setPromptWithAniIcon(msg);
        }

        void setErrorTextFlag(boolean errorMsg) {
            XsiModel.this.setErrorTextFlag(errorMsg);
        }

        // Use these for events that the view NEEDs to process.

        void sendUpdateEvent() {
            XsiModel.this.notifyUpdateToView();
        }

        void addChildren(Component[] components) {
            XsiModel.this.addChildren(components);
        }

        void addChild(Component component) {
            // Adding a child is also counted by the coordinator, matching the removeChild call in
            // childRemoved.
            XsiModel.this.addChild(component);
            coordinator.addChild();

        }

        void sendRemoveMeEvent() {
            XsiModel.this.removeMe();
        }

        void sendEvent(int event) {
            XsiModel.this.notifyView(event);
        }

        void sendEvent(int event, Object data) {
            XsiModel.this.notifyView(event, data);
        }

        void sendParentEvent(int event, Object data) {
            XsiModel.this.notifyParentModel(event, data);
        }

        void sendParentEvent(int event) {
            XsiModel.this.notifyParentModel(event);
        }

        // Get and Set General Info support

        String getLabel() {
            return XsiModel.this.getLabel();
        }

        // List Handling support

        String getHighlitedName() {
            return XsiModel.this.highlitedName;
        }

        void highlite(String name) {
            XsiModel.this.highlite(name);
        }

        void setList(List list) {
            XsiModel.this.preSetList(list);
            XsiModel.this.setList(list);
        }

        void setList(List list, boolean clearFlag) {
            XsiModel.this.preSetList(list);
            XsiModel.this.setList(list, clearFlag);
        }

        ListValue getList() {
            return XsiModel.this.theList;  // Careful with this one to make sure we don't hose somebody else's list.
        }

        void clearList() {
            XsiModel.this.clearList();
        }

        Object getMenuObject(String key) {
            return XsiModel.this.getListItem(key);
        }

        MenuItem getMenuItem(String key) {
            return XsiModel.this.getMenuItem(key);
        }


        // XsiModel specific support

        XsiResponse getCurrentXsiResponse() {
            return XsiModel.this.currentXsiResponse;
        }

        boolean retainFocus() {
            return XsiModel.this.retainFocus();
        }

        boolean allowReplacement() {
            return XsiModel.this.allowReplacement();
        }

        // Response types 9, 10, 6, 3 and 8 carry a window mode
        void setCurrentXsiResponse(XsiResponse response) {
            // Decides how the view redraws before the response is replaced. A different response
            // type needs a new full display. For two responses of the same window-mode type, a
            // changed mode builds a new display and an equal mode only resets the current one; two
            // type 6 responses with the same mode just reset. Other same-type replacements reset,
            // and with no current response the view is not notified.
            if (currentXsiResponse != null && (currentXsiResponse.
                    getResponseType() != response.getResponseType())) {
                // Create a new full screen
                FullDisplay fs = FullDisplayFactory.
                    createFullDisplay(response,
                        getApplicationProxy().getDrawInfo(), getFeature());
                if (retainFocus()) {
                    XsiModel.this.notifyFullRetainFocusChangeToView(fs);
                } else {
                    notifyFullChangeToView(fs);
                }
            } else if (currentXsiResponse != null &&
                    (currentXsiResponse.getResponseType() ==
                    9 ||
                    currentXsiResponse.
                    getResponseType() == 10 ||
                    currentXsiResponse.
                    getResponseType() == 6 ||
                    currentXsiResponse.
                    getResponseType() == 3 ||
                    currentXsiResponse.
                    getResponseType() == 8)) {
                // Both modes start empty, so a type 8 pair that are not both text responses
                // compares equal and leads to a reset.
                String oldWindowMode = "";
                String newWindowMode = "";
                if (currentXsiResponse.getResponseType() ==
                        9) {
                    newWindowMode = ((XsiGraphicFileResponse) response).
                        getWindowMode();
                    oldWindowMode = ((XsiGraphicFileResponse)
                        currentXsiResponse).getWindowMode();
                } else if (currentXsiResponse.getResponseType() ==
                        10) {
                    oldWindowMode = ((XsiGraphicFileMenuResponse)
                        currentXsiResponse).getWindowMode();
                    newWindowMode = ((XsiGraphicFileMenuResponse) response).
                        getWindowMode();
                } else if (currentXsiResponse.getResponseType() ==
                        6) {
                    oldWindowMode = ((XsiGraphicResponse) currentXsiResponse).
                        getWindowMode();
                    newWindowMode = ((XsiGraphicResponse) response).
                        getWindowMode();
                } else if (currentXsiResponse.getResponseType() ==
                        3) {
                    oldWindowMode = ((XsiGraphicMenuResponse) currentXsiResponse).
                        getWindowMode();
                    newWindowMode = ((XsiGraphicMenuResponse) response).
                        getWindowMode();
                } else if (currentXsiResponse instanceof XsiTextResponse
                        && response instanceof XsiTextResponse) {
                    oldWindowMode = ((XsiTextResponse) currentXsiResponse).
                        getWindowMode();
                    newWindowMode = ((XsiTextResponse) response).
                        getWindowMode();
                }
                if (!oldWindowMode.equals(newWindowMode)) {
                    FullDisplay fs = FullDisplayFactory.
                        createFullDisplay(response,
                            getApplicationProxy().getDrawInfo(),
                            getFeature());
                    if (retainFocus()) {
                        XsiModel.this.notifyFullRetainFocusChangeToView(fs);
                    } else {
                        notifyFullChangeToView(fs);
                    }
                } else {
                    notifyFullResetToView();
                }
            } else if (currentXsiResponse != null) {
                notifyFullResetToView();
            }
            // The field changes only after the view has been notified about the old and new
            // responses.
            currentXsiResponse = response;
        }

        ItemComponentInterface getComponent() {
            return XsiModel.this.theComponent;
        }

        boolean isOpened() {
            return opened;
        }

        boolean displayErrors() {
            return XsiModel.this.displayErrors();
        }

        int getCurrentModelType() {
            return XsiModel.this.getCurrentModeltype();
        }

        boolean isActivateItemIsExternalService() {
            return XsiModel.this.isActivateItemIsExternalService();
        }

        boolean isValidResponseType(int type) {
            return XsiModel.this.isValidResponseType(type);
        }

        boolean allowExpiration() {
            return XsiModel.this.allowExpiration();
        }

        boolean isPushAllowed() {
            // Reported from the pushed-request flag, so it is true only between a push and the
            // next onProcessResponse.
            return XsiModel.this.getIsPushedRequest();
        }

        void openChild(String renderObjectObject) {
            XsiModel.this.openChild(renderObjectObject);
        }

        void openMe() {
            XsiModel.this.openMe();
        }

        void deferFeature(Feature feature, int action) {
            XsiModel.this.deferFeature(feature, action);
        }

        void backspace() {
            XsiModel.this.backspace();
        }

        void onProcessResponse() {
            XsiModel.this.onProcessResponse();
        }


        Feature getFeature() {
            return XsiModel.this.getFeature();
        }

        String getName() {
            return XsiModel.this.getName();
        }

        public void deactivatedHandler() {
            // This and the three handlers after it reach the coordinator only when a response
            // exists; activatedHandler also consumes the needToActivate flag.
            if (currentXsiResponse != null) {
                coordinator.deactivatedHandler(XsiModel.this);
            }
        }

        public void activatedHandler() {
            if (currentXsiResponse != null && needToActivate()) {
                coordinator.activatedHandler(XsiModel.this);
            }
        }

        public void oldReplacementHandler() {
            if (currentXsiResponse != null) {
                coordinator.oldReplacementHandler(XsiModel.this);
            }
        }

        public void newReplacementHandler() {
            if (currentXsiResponse != null) {
                coordinator.newReplacementHandler(XsiModel.this);
            }
        }

        public void startKeyEvents() {
            XsiModel.this.startKeyEvents();
        }

        public void stopKeyEvents() {
            XsiModel.this.stopKeyEvents();
        }

        public boolean needProcessXmlSoftkeySets() {
            return XsiModel.this.needProcessXmlSoftkey();
        }
    }   // End of ComponentProxy

    /**
     * Loads a class by name.
     */
    private static Class classForName(String name) {
        // Wraps a missing class in NoClassDefFoundError with the lookup exception as cause, so
        // callers need no checked exception handling.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Cached class of cip.xml.XmlGetDeviceCapsObject.
     */
    static Class xmlGetDeviceCapsObjectClass;

}
