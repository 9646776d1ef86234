/*
 * Runs the call history phone application. onPreload registers three URI entries through one
 * queued listener proxy and makes sure the show-mode property, the history-checked flag and three
 * provisioning flags exist. uriFired turns each Key:CallHistory variant into a mode (placed, all
 * calls from nav up, missed, missed for one line, or normal) and then calls callHistory.
 * callHistory closes the list if it is in focus, raises it if it is active, and otherwise loads
 * it, with getContextTopLevelMenuItem choosing the menu class and data from that mode. The
 * provisioning flags are recomputed from the parsed phone services property whenever it changes,
 * and they decide which URIs open the list. callHistoryMode and lineInstance are shared state
 * written by uriFired and read by getContextTopLevelMenuItem, so the mode must be set before
 * callHistory runs.
 */
package cip.dir;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.callagent.CallHistoryProperty;
import cip.callagent.LineFeature;
import cip.callagent.LineProperty;
import cip.cfg.XmlServiceObject;
import cip.cfg.XmlServicesObject;
import cip.go4.Go4Application;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyHelper;
import cip.props.XmlProperty;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.srvc.ServicesUrl;
import cip.srvc.XsiOverview;
import cip.sys.InterfaceProxy;
import cip.sys.SystemManager;

import java.util.Enumeration;
import java.util.Iterator;

/**
 *******************************************************************************
 * This class implements CallHistory Phone Application
 ******************************************************************************
 */
public final class CallHistory extends Go4Application
        implements IPropertyListener, IUriListener {

    /**
     * URI that shows only the speed dial menu; unlike the other two entries it is registered with
     * a false third argument.
     */
    public static final String SPEED_DIAL_URI = "Internal:SpeedDial";
    private UriRegistryEntry speedDialUri;
    /**
     * Queued proxy that delivers URI callbacks to this object; all three registry entries share
     * it, and myAppUnload removes it from the queue manager.
     */
    private IUriListener.Proxy uriListenerProxy;
    private UriRegistryEntry callHistoryUri;
    private UriRegistryEntry initCallHistoryUri;
    /**
     * Top-level menu item built on the most recent full load from an inactive state.
     */
    private MenuItem theItem;

    /**
     * Descriptor handed to the base class through getResourceFeature.
     */
    private ApplicationFeature feature = new ApplicationFeature(
            "Call History", 2,
            true, 0, null);
    /**
     * Missed calls history fetched once in onPreload; getLineMissedCallNum scans it to count
     * missed calls for one line.
     */
    private CallHistoryProperty missedHistory;
    private String missedCallPropertyName;
    /**
     * Line instance parsed from a "?missed&line=" URI; 0 means no particular line, and a plain
     * "?missed" URI resets it to 0.
     */
    private int lineInstance = 0;

    /**
     * the config.xml property for call history show mode
     */
    public static final String CALL_HISTORY_SHOW_MODE =
            "device.settings.config.historymode";
    /**
     * Values of CALL_HISTORY_SHOW_MODE; onPreload creates that property with SHOW_ALL_CALLS only
     * when it does not exist yet.
     */
    public static final int SHOW_MISSED_CALLS = 0;
    public static final int SHOW_ALL_CALLS = 1;

    /**
     * The property is set to true once the call history has been shown
     */
    public static final String CALL_HISTORY_CHECK_MODE =
            "device.settings.histroycheck";

    /**
     * Modes set by uriFired and read by getContextTopLevelMenuItem; any value other than the three
     * named ones falls to the branch that builds the per-line menu.
     */
    public static final int NORMAL_MODE = 0;
    public static final int PLACED_CALL_MODE = 1;
    public static final int MISSED_CALL_MODE = 2;
    public static final int NAVUP_ALL_CALLS_MODE = 3;
    /**
     * Kept between opens, so featureInvoked reuses whatever mode the last URI left.
     */
    private int callHistoryMode = NORMAL_MODE;
    /**
     * Queued proxy for property callbacks; myAppLoad replaces it on every load and myAppUnload
     * disposes it.
     */
    private InterfaceProxy propertyListener;

    /**
     * Cached handles of the three provisioning flags: myAppLoad fetches them,
     * updateCallHistoryProvisioning writes them, and myAppUnload sets them back to null.
     */
    private BooleanProperty missedCallsProvProp = null;
    private BooleanProperty placedCallsProvProp = null;
    private BooleanProperty receivedCallsProvProp = null;

    /**
     *******************************************************************************
     * CallHistory constructor.
     *******************************************************************************
     */
    public CallHistory() {
        // Traces construction when NOTICE level tracing is enabled.
        if (TraceDefaults.checkLevel(Level.NOTICE)) {
            TraceDefaults.traceInterface.warn(this.getClass().getName(), "?",
                                              "Call History Constructor");
        }

    }

    /**
     *******************************************************************************
     * Registers the URIs and creates the call history properties.
     *
     * @return true if successful
     *******************************************************************************
     */
    @Override
    protected final boolean onPreload() {
        boolean status;
        // The application's own setup runs only if the superclass preload succeeded, and that
        // status is returned unchanged.
        status = super.onPreload();
        if (status) {
            // Every URI callback for the entries below goes through this proxy.
            uriListenerProxy = (IUriListener.Proxy) getQueueManager().createProxy(
                                                                                  new IUriListener.Dispatcher(
                                                                                                              this),
                                                                                  IUriListener.FAMILY);
            // uriFired tells the query variants of this key apart by their string prefix.
            callHistoryUri = new UriRegistryEntry(uriListenerProxy,
                                                  "Key:CallHistory");
            initCallHistoryUri = new UriRegistryEntry(uriListenerProxy,
                                                      "Init:CallHistory");
            speedDialUri = new UriRegistryEntry(uriListenerProxy,
                                                SPEED_DIAL_URI, false);

            // An existing show-mode value is kept. A failure to add the property is only traced,
            // and preload still reports success.
            if (!SystemManager.getPropertyManager().propertyExists(
                                                                   CALL_HISTORY_SHOW_MODE)) {
                IntegerProperty callHistMode = new IntegerProperty(SHOW_ALL_CALLS);
                try {
                    SystemManager.getPropertyManager().addProperty(
                                                                   callHistMode, CALL_HISTORY_SHOW_MODE, true);
                } catch (PropertyException e) {
                    if (TraceDefaults.checkLevel(Level.INFO)) {
                        TraceDefaults.traceInterface.info(this.getClass().getName(),
                                                          "?", "Failed to add property: " + CALL_HISTORY_SHOW_MODE);
                    }
                }
            }

            // The history-checked flag is false after every preload, whether it was just created
            // or already existed; callHistory sets it to true and commits it each time the list is
            // raised.
            if (!SystemManager.getPropertyManager().propertyExists(
                                                                   CALL_HISTORY_CHECK_MODE)) {
                BooleanProperty callHistMode = new BooleanProperty(false);
                try {
                    SystemManager.getPropertyManager().addProperty(
                                                                   callHistMode, CALL_HISTORY_CHECK_MODE, true);
                } catch (PropertyException e) {
                    if (TraceDefaults.checkLevel(Level.INFO)) {
                        TraceDefaults.traceInterface.info(this.getClass().getName(),
                                                          "?", "Failed to add property: " + CALL_HISTORY_CHECK_MODE);
                    }
                }
            } else {
                BooleanProperty callHistMode = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                                                                                                                CALL_HISTORY_CHECK_MODE);
                callHistMode.setValue(false);
                callHistMode.commit();
            }

            // The three provisioning flags start false; updateCallHistoryProvisioning sets their
            // real values once the application loads.
            PropertyHelper.createBooleanProperty(
                                                 "device.callhist.missedcallsprovisioned", false, false, true);
            PropertyHelper.createBooleanProperty(
                                                 "device.callhist.placedcallsprovisioned", false, false, true);
            PropertyHelper.createBooleanProperty(
                                                 "device.callhist.receivedcallsprovisioned", false, false, true);
            missedCallPropertyName = "device.calls.missed";
            // Fetched by name and cast, so the property registered under device.calls.missed must
            // be a CallHistoryProperty.
            missedHistory = (CallHistoryProperty) CallHistoryProperty.getProperty(missedCallPropertyName);
        }

        return status;
    }

    /**
     *******************************************************************************
     * Creates the task container and registers the property listener
     *******************************************************************************
     */

    @Override
    protected boolean myAppLoad() {
        // The container starts with an empty placeholder menu item; callHistory or the speed dial
        // branch of uriFired sets the item that is actually shown.
        theTaskContainer = new XsiOverview(this,
                                           CallHistoryDrawInfo.drawInfo, new MenuItem("", null, null, "",
                                                                                      null, 0, 0));
        overviewView = (OverviewView) theTaskContainer.getView();
        overviewModel = (OverviewModel) theTaskContainer.getModel();
        theTaskContainer.initialize();
        // Listens for phone services changes so the provisioning flags are recomputed. The
        // listener must be registered before the initial update below, or a change arriving
        // between the two would be missed. The listener of an earlier load is removed first, so
        // reopening the list does not add another.
        if (propertyListener != null) {
            getQueueManager().removeProxy(propertyListener);
            SystemManager.getPropertyManager().removeListener((IPropertyListener) propertyListener);
        }
        propertyListener = getQueueManager().createProxy(
                                                         new IPropertyListener.Dispatcher(this),
                                                         IPropertyListener.FAMILY);
        SystemManager.getPropertyManager().addListener(
                                                       (IPropertyListener) propertyListener,
                                                       "device.settings.config.phoneservices");

        // Each flag is cached only if it exists. updateCallHistoryProvisioning below writes to all
        // three with no null checks, so onPreload must have created them first.
        if (SystemManager.getPropertyManager().propertyExists(
                                                              "device.callhist.missedcallsprovisioned")) {
            missedCallsProvProp = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                                                                                                   "device.callhist.missedcallsprovisioned");
        }
        if (SystemManager.getPropertyManager().propertyExists(
                                                              "device.callhist.placedcallsprovisioned")) {
            placedCallsProvProp = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                                                                                                   "device.callhist.placedcallsprovisioned");
        }
        if (SystemManager.getPropertyManager().propertyExists(
                                                              "device.callhist.receivedcallsprovisioned")) {
            receivedCallsProvProp = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                                                                                                     "device.callhist.receivedcallsprovisioned");
        }
        // Computes the flags from the current services value now, because the listener only
        // reports changes made after this point.
        updateCallHistoryProvisioning();
        return true;
    }

    /**
     * Un-load owned-resources and remove application listeners
     *******************************************************************************
     */
    @Override
    protected void myAppUnload() {

        // Unregister the URIs
        callHistoryUri.dispose();
        // The Init and speed dial URIs are released along with the key URI, so no callback reaches
        // this object after unload.
        initCallHistoryUri.dispose();
        speedDialUri.dispose();

        // Both proxies leave the queue, and the property listener is detached and disposed;
        // clearing the cached flags makes the next myAppLoad fetch them again.
        getQueueManager().removeProxy(uriListenerProxy);
        getQueueManager().removeProxy(propertyListener);
        SystemManager.getPropertyManager().removeListener(
                                                          (IPropertyListener) propertyListener);
        propertyListener.dispose();
        missedCallsProvProp = null;
        placedCallsProvProp = null;
        receivedCallsProvProp = null;
    }

    /**
     * provides the resource name of this application
     *
     * @return the resource name
     */
    @Override
    protected String getResourceName() {
        return "callhistory";
    }

    /**
     * (Application) Return feature ApplicationFeature of this application
     *
     * @return feature
     */
    @Override
    protected ApplicationFeature getResourceFeature() {
        return feature;
    }

    /**
     *
     * @return the URI to fire to run this application.
     */
    @Override
    protected String getInitUri() {
        // Must match the Init:CallHistory entry registered in onPreload; firing it makes uriFired
        // clear the device.calls.all history.
        return "Init:CallHistory";
    }

    @Override
    protected void featureInvoked(final Feature feature) {
        // Toggles the list using whatever callHistoryMode the last URI left, not NORMAL_MODE.
        callHistory();
    }

    /**
     * No help ids are registered.
     */
    @Override
    protected void setHelpIds() {
    }

    @Override
    protected Object getDynamicFeatureBundle() {
        // Both bundle lookups are passed to the shared draw info.
        return CallHistoryDrawInfo.drawInfo.getDynamicFeatureBundle();
    }

    @Override
    public int getBundleId() {
        return CallHistoryDrawInfo.drawInfo.getBundleId();
    }

    @Override
    public void uriFired(String uri, PendingElement pending) {
        // The order of the tests matters. "?missed&line=" is tested before "?missed" because the
        // shorter prefix matches both, and the bare "Key:CallHistory" test comes after every
        // variant because it is a prefix of each. If a variant's flag is false, the URI falls
        // through to later tests. For example, "Key:CallHistory?placed" with placed calls
        // unprovisioned but missed calls provisioned reaches the bare-key test and opens
        // NORMAL_MODE.
        if (uri.startsWith("Key:CallHistory" + "?placed")
            && placedCallsProvProp.getValue()) {
            callHistoryMode = PLACED_CALL_MODE;
            callHistory();
        } else if (uri.startsWith("Key:CallHistory"
                                  + "?navup_all_calls")
                   && callHistoryProvisioned()) {
            // The nav-up variant needs only one of the three provisioning flags to be true.
            callHistoryMode = NAVUP_ALL_CALLS_MODE;
            callHistory();
        } else if (uri.startsWith("Key:CallHistory"
                                  + "?missed&line=")
                   && missedCallsProvProp.getValue()) {
            // Text before the line number; the rest of the URI is parsed as an integer.
            String tagMissedCallField = "Key:CallHistory"
                                        + "?missed&line=";
            try {
                // "Key:CallHistory?missed&line=3" gives 3. An empty suffix or a suffix such as
                // "2a" throws, and the catch traces it and returns without a URI response and
                // without changing the mode.
                lineInstance = Integer.valueOf(uri
                        .substring(tagMissedCallField.length()));
            } catch (NumberFormatException nfe) {
                if (TraceDefaults.checkLevel(Level.INFO)) {
                    TraceDefaults.traceInterface.info(
                                                      this.getClass().getName(), "?",
                                                      "Failed to get the line instance from uri string: "
                                                              + uri);
                }
                return;
            }
            callHistoryMode = MISSED_CALL_MODE;
            callHistory();
        } else if (uri.startsWith("Key:CallHistory"
                                  + "?missed")
                   && missedCallsProvProp.getValue()) {
            // Resets any line left by an earlier "&line=" URI, so the missed list is not filtered
            // by line.
            lineInstance = 0;
            callHistoryMode = MISSED_CALL_MODE;
            callHistory();
        } else if (uri.startsWith("Key:CallHistory")
                   && callHistoryProvisioned()) {
            // NORMAL_MODE is chosen for the bare key and for any other suffix that no earlier test
            // matched, provided at least one flag is set.
            callHistoryMode = NORMAL_MODE;
            callHistory();
        } else if (uri.startsWith("Init:CallHistory")) {
            ((CallHistoryProperty) Property.getProperty("device.calls.all"))
                    .clear();
        } else if (uri.equals(SPEED_DIAL_URI)) {
            // If the application is active it gives up focus first. The menu is then replaced by a
            // single speed dial item with no other submenus before the container is raised.
            if (isActive()) {
                requestToLoseFocus(IApplicationListener.ActiveStateChangeCause.URI_INACTIVE);
            }
            // Load SpeedDial menu only (no other submenus).
            overviewModel
                    .setMenuItem(new MenuItem(
                                              PhraseTags.getPhraseText(825),
                                              "device.callagent.speeddials",
                                              speedDialMenuClass == null ? (speedDialMenuClass = classForName("cip.dir.SpeedDialMenu"))
                                                      : speedDialMenuClass,
                                              PhraseTags.getPhraseText(763),
                                              CallHistoryDrawInfo.drawInfo,
                                              2081));
            // Raise the taskcontainer.
            raise();
            pending.addUriResponse(uri,
                                   "Success",
                                   0);
            return;
        }
        // Reached for every URI except the malformed line and speed dial cases, including URIs
        // that match no branch.
        pending.addUriResponse(uri, "Success", 0);
    }

    @Override
    public void uriFired(String uri, int userData, PendingElement pending) {
        // userData is ignored; both callback forms share one handler.
        uriFired(uri, pending);
    }

    protected void callHistory() {

        // Acts as a toggle. In focus, the list is closed. Active but not in focus, it is only
        // raised. Inactive, it is fully loaded. Both non-closing paths set the history-checked
        // flag to true and commit it.
        boolean active = isInFocus();
        if (active) {
            requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
        } else {
            active = isActive();
            if (!active) {
                // A full load rebuilds the container and the property listener and recomputes the
                // provisioning flags before the menu item is chosen.
                myAppLoad();
                MenuItems items = new MenuItems("Call History");
                overviewModel.activateInForeground(true);
                // The item depends on callHistoryMode and lineInstance, so uriFired must set them
                // before calling here.
                theItem = getContextTopLevelMenuItem(items, null);
                overviewModel.setMenuItem(theItem);
                raise();
                BooleanProperty callhistMode = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                                                                                                                CALL_HISTORY_CHECK_MODE);
                callhistMode.setValue(true);
                callhistMode.commit();
            } else {
                // When the list is already active it is raised with its current menu, so a mode
                // set by the latter URI does not rebuild the menu here.
                raise();
                BooleanProperty callhistMode = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                                                                                                                CALL_HISTORY_CHECK_MODE);
                callhistMode.setValue(true);
                callhistMode.commit();
            }
        }
    }

    protected MenuItem getContextTopLevelMenuItem(MenuItems items,
                                                  ServicesUrl sUrl) {
        // The placed mode, the nav-up mode and the missed mode without a usable line all build a
        // CallHistoryMenu with MyData(0, 0, null, mode). The menu classes are loaded once through
        // classForName and cached in static fields.
        if (callHistoryMode == PLACED_CALL_MODE) {
            return new MenuItem(
                                "", //txt
                                new CallHistoryMenu.MyData(0, 0, null, callHistoryMode),
                                callHistoryMenuClass == null ? (callHistoryMenuClass = classForName("cip.dir.CallHistoryMenu"))
                                        : callHistoryMenuClass,
                                "", //menuTitle
                                CallHistoryDrawInfo.drawInfo);
        } else if (callHistoryMode == NAVUP_ALL_CALLS_MODE) {
            return new MenuItem(
                                "", //txt
                                new CallHistoryMenu.MyData(0, 0, null, callHistoryMode),
                                callHistoryMenuClass == null ? (callHistoryMenuClass = classForName("cip.dir.CallHistoryMenu"))
                                        : callHistoryMenuClass,
                                "", //menuTitle
                                CallHistoryDrawInfo.drawInfo);
        } else if (callHistoryMode == MISSED_CALL_MODE) {
            LineFeature feature = null;
            // The line is looked up only when a number was given. If lineInstance is 0, or no
            // type-1 line has that instance, the unfiltered missed list is shown.
            if (lineInstance != 0) {
                feature = getLineFeature(lineInstance);
            }
            if (lineInstance == 0 || feature == null) {
                return new MenuItem(
                                    "", //txt
                                    new CallHistoryMenu.MyData(0, 0, null, callHistoryMode),
                                    callHistoryMenuClass == null ? (callHistoryMenuClass = classForName("cip.dir.CallHistoryMenu"))
                                            : callHistoryMenuClass,
                                    "", //menuTitle
                                    CallHistoryDrawInfo.drawInfo);
            } else {
                int count = 0;
                String dn;
                dn = feature.getDn();
                // For example, three missed entries with this line index and DN and one with
                // another DN give a count of 3, which is passed to the menu with the line and its
                // feature.
                count = getLineMissedCallNum(feature.getInstance(), dn);
                return new MenuItem(
                                    "", //txt
                                    new CallHistoryMenu.MyData(lineInstance, count, feature,
                                                               callHistoryMode),
                                    callHistoryMenuClass == null ? (callHistoryMenuClass = classForName("cip.dir.CallHistoryMenu"))
                                            : callHistoryMenuClass,
                                    "", //menuTitle
                                    CallHistoryDrawInfo.drawInfo);
            }

        } else {
            // lineNum is 0 here, so the text passed to RECENTS_S is "(0 Lines)".
            int lineNum = 0;
            String callsListTitle = PhraseTags.RECENTS_S
                    .toString("(" + lineNum + " Lines)");
            // The normal mode opens a CallHistoryLineMenu backed by DirItemData; callHistory
            // passes a null sUrl.
            return new MenuItem(
                                callsListTitle,
                                new DirItemData(items, sUrl),
                                callHistoryLineMenuClass == null ? (callHistoryLineMenuClass = classForName("cip.dir.CallHistoryLineMenu"))
                                        : callHistoryLineMenuClass,
                                PhraseTags.getPhraseText(502),
                                CallHistoryDrawInfo.drawInfo,
                                0);
        }
    }

    private LineFeature getLineFeature(int lineInstance) {
        Enumeration lines;
        // Matches every property under the line wildcard. A PropertyException is treated as having
        // no lines, so the method returns null.
        try {
            lines = SystemManager.getPropertyManager().getProperties(
                                                                     "device.callagent.lines.*");
        } catch (PropertyException e) {
            lines = null;
        }
        LineProperty line;
        if (lines != null) {
            while (lines.hasMoreElements()) {
                // Return the feature of the line of type 1 with the
                // requested instance
                line = (LineProperty) lines.nextElement();
                // The first line of type 1 whose feature has the requested instance wins; lines
                // with no feature are skipped.
                if (line.getLineType() == 1
                    && line.getLineFeature() != null
                    && line.getLineFeature().getInstance() == lineInstance) {
                    return line.getLineFeature();
                }
            }
        }
        return null;
    }

    private int getLineMissedCallNum(int lineIndex, String dn) {
        int count = 0;
        // Linear scan over the missed calls history. An entry counts only if both its line index
        // and its DN match, and equals is called on the entry's DN, not on the argument.
        CallHistoryProperty.CallHistoryItem[] calls = missedHistory.getCalls();
        for (int i = 0; i < calls.length; i++) {
            if (calls[i].getLineIndex() == lineIndex
                && calls[i].getDn().equals(dn)) {
                count++;
            }
        }
        return count;
    }

    /**
     * True only for the exact missed-calls application URL. A null URL gives false, and the
     * startsWith test is already implied by the equals test.
     */
    private static boolean isMissedCallHistoryItem(final XmlServiceObject svc) {
        boolean retVal = false;
        final String xmlUrl = svc.getUrl();
        if ((xmlUrl != null) && xmlUrl.startsWith("Application:")
            && xmlUrl.equals("Application:Cisco/MissedCalls")) {
            retVal = true;
        }

        return retVal;
    }

    /**
     * Same test as the missed check, against the placed-calls URL.
     */
    private static boolean isPlacedCallHistoryItem(final XmlServiceObject svc) {
        boolean retVal = false;
        final String xmlUrl = svc.getUrl();
        if ((xmlUrl != null) && xmlUrl.startsWith("Application:")
            && xmlUrl.equals("Application:Cisco/PlacedCalls")) {
            retVal = true;
        }

        return retVal;
    }

    /**
     * Same test as the missed check, against the received-calls URL.
     */
    private static boolean isReceivedCallHistoryItem(final XmlServiceObject svc) {
        boolean retVal = false;
        final String xmlUrl = svc.getUrl();
        if ((xmlUrl != null) && xmlUrl.startsWith("Application:")
            && xmlUrl.equals("Application:Cisco/ReceivedCalls")) {
            retVal = true;
        }

        return retVal;
    }

    /**
     * Each flag starts false and becomes true once any service has the matching URL; after that,
     * later services cannot reset it. If the services property is absent or its provisioning type
     * is "1", all three flags end up false.
     */
    private void updateCallHistoryProvisioning() {
        boolean missedCallHistoryProvisioned = false;
        boolean placedCallHistoryProvisioned = false;
        boolean receivedCallHistoryProvisioned = false;

        XmlServicesObject services = null;

        if (SystemManager.getPropertyManager().propertyExists(
                                                              "device.settings.config.phoneservices")) {
            services = (XmlServicesObject) ((XmlProperty) SystemManager.getPropertyManager().getProperty(
                                                                                                        "device.settings.config.phoneservices")).getParsedItem();
        }

        // Scan the provisioned services unless provisioning type is "1"
        if ((services != null)
            && !services.getProvisioningType().equals(
                                                      "1")) {
            Iterator svclist = services.getServiceIter();
            while (svclist.hasNext()) {
                final XmlServiceObject svc = (XmlServiceObject) svclist.next();
                if (!missedCallHistoryProvisioned) {
                    missedCallHistoryProvisioned = isMissedCallHistoryItem(svc);
                }

                if (!placedCallHistoryProvisioned) {
                    placedCallHistoryProvisioned = isPlacedCallHistoryItem(svc);
                }

                if (!receivedCallHistoryProvisioned) {
                    receivedCallHistoryProvisioned = isReceivedCallHistoryItem(svc);
                }
            }
        }

        // Writes through the handles cached by myAppLoad, so this must not run before they are
        // fetched.
        missedCallsProvProp.setValue(missedCallHistoryProvisioned);
        placedCallsProvProp.setValue(placedCallHistoryProvisioned);
        receivedCallsProvProp.setValue(receivedCallHistoryProvisioned);
    }

    // Implementation of IPropertyListener

    @Override
    public void propertyChanged(Property prop) {
        // Only the phone services property triggers a recompute; it is the one name registered in
        // myAppLoad.
        if (prop.getName().equals("device.settings.config.phoneservices")) {
            updateCallHistoryProvisioning();
        }
    }

    @Override
    public void propertyRemoved(Property prop) {
        // A removal goes through the same path as a change.
        if (prop.getName().equals("device.settings.config.phoneservices")) {
            propertyChanged(prop);
        }
    }

    @Override
    public void propertyAdded(Property prop) {
        // An addition is forwarded without a name check, because propertyChanged filters by name
        // itself.
        propertyChanged(prop);
    }

    /**
     * Static, and reads the flags fresh from the property manager instead of the cached fields, so
     * it works while the application is not loaded. It returns true if any one of the three flags
     * is set.
     */
    public static boolean callHistoryProvisioned() {
        BooleanProperty missedCallsProvProp = null;
        BooleanProperty placedCallsProvProp = null;
        BooleanProperty receivedCallsProvProp = null;
        missedCallsProvProp = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                                                                                               "device.callhist.missedcallsprovisioned");
        placedCallsProvProp = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                                                                                               "device.callhist.placedcallsprovisioned");
        receivedCallsProvProp = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
                                                                                                 "device.callhist.receivedcallsprovisioned");
        return missedCallsProvProp.getValue()
               || placedCallsProvProp.getValue()
               || receivedCallsProvProp.getValue();
    }

    /**
     * Wraps the checked ClassNotFoundException in a NoClassDefFoundError with the cause attached,
     * so menu class lookups in expressions need no try block.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    /**
     * Lazy caches filled by the conditional expressions in uriFired and
     * getContextTopLevelMenuItem: the first use loads the class, and later uses reuse it.
     */
    static Class speedDialMenuClass;
    static Class callHistoryMenuClass;
    static Class callHistoryLineMenuClass;
}
