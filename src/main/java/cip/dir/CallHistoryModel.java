/*
 * Shows one line's call history as a scrollable menu whose items are rebuilt from a
 * LineCallHistory and kept current by property callbacks. initialize registers a queued
 * IPropertyListener proxy on the all, missed and placed history properties, on the call-features
 * property and on added line properties, and dispose removes each of those registrations.
 * propertyChanged either inserts one new item at the top or rebuilds the whole list through
 * updateMenuModel, and it defers the rebuild while the menu is paused. Soft keys come from
 * getFeatures and depend on the call count, the mode and the highlighted item. A
 * DialReservationProxy is held only between gainResources and releaseResources; highlite keeps its
 * dial string on the highlighted number, and dial or activate place the call through it.
 */
package cip.dir;

import cip.app.ApplicationManager;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallHistoryProperty;
import cip.callagent.LineFeature;
import cip.callagent.LineProperty;
import cip.callui.CallUi;
import cip.callui.market.OverviewModel;
import cip.callui.market.OverviewModel7861;
import cip.comp.Component;
import cip.comp.ComponentApplication;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.comp.ItemComponentInterface;
import cip.comp.TaskComponent;
import cip.g3.r2d.R2d;
import cip.g3.r2d.Skin;
import cip.go4.ConfirmModel;
import cip.go4.Confirmer;
import cip.go4.DialableFeature;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.snf.BLFSubscriptionData;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;
import cip.util.TimeFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

/**
 * Receives property callbacks as IPropertyListener and, as DialReservationIF, lends its
 * application proxy's subscribe and unsubscribe to the dial reservation it creates.
 */
class CallHistoryModel extends MenuModel implements DialReservationIF, IPropertyListener {
    /**
     * Notification priorities used by highlite; every path that leaves the list stops both so no
     * stale line or date text stays up.
     */
    private final static int MY_PRIORITY = 1;
    private final static int MY_PRIORITY_LOW = 2;

    /**
     * Calls for lineIndex filtered by showCallType; created in initialize, so every method that
     * reads it assumes initialize already ran.
     */
    private LineCallHistory history;
    private CallHistoryProperty allCallHistory;
    private CallHistoryProperty missedHistory;
    private CallHistoryProperty placedHistory;
    private String allCallPropertyName;
    private String missedCallPropertyName;
    private String receivedCallPropertyName;
    private String placedCallPropertyName;
    /**
     * Mode chosen by the constructor caller; 0, 2 and 3 offer the MISSED / ALL_CALLS toggle key,
     * while 1 fixes the view and never loads showModeProperty.
     */
    private int callHistoryMode = 0;
    private DialReservationProxy dialerReservation;
    private CallFeaturesProperty callFeaturesEnabled;
    /**
     * True only while dialerReservation holds a live proxy; guards every pause, resume and
     * dial-string call on it.
     */
    private boolean resourcesGained = false;
    private boolean multiLinePhone = false;
    /**
     * While true, history property changes only set propertyChangedWhilePaused, and resumeMe
     * performs the deferred rebuild.
     */
    private boolean menuPaused = false;
    private boolean propertyChangedWhilePaused = false;
    /**
     * Records that the list changed while a child screen was open, so childRemoved can rebuild
     * once no children remain.
     */
    private boolean menuChangedWhenChildOpened = false;
    private IPropertyListener.Proxy thePropertyListener;
    private int lineIndex = 0;
    /**
     * View filter handed to history and used to pick the title; allCalls sets 1 and missedCalls
     * sets 0, and mode 1 forces 2.
     */
    private int showCallType = 1;
    private LineFeature lineFeature = null;
    private IntegerProperty showModeProperty;

    private Timer theTimer;
    private ITimerListener.Proxy timerProxy;
    private final static int THREE_SECOND = 3000;

    /**
     * Read by gainResources to decide whether an already held reservation must register again;
     * callDetails resets it to false.
     */
    private boolean reRegisterDialReservation = false;
    private boolean missedCallProvisioned;
    private boolean callHistoryProvisioned;

    /**
     * Menu class for call history items, loaded once by classForName on first item creation and
     * shared by all instances.
     */
    static Class callHistoryItemMenuClass;

    /**
     * Only stores its arguments and resolves the view filter; listeners, history and provisioning
     * flags wait for initialize.
     */
    CallHistoryModel(String compName, MenuItems menu, String modelTitle, ItemComponentInterface lineManager, int lineIdx, int callHistMode, LineFeature feature, Feature appName) {
        super(compName, menu, modelTitle, lineManager, appName, 2057, 2058);
        lineIndex = lineIdx;

        allCallPropertyName = "device.calls.all";
        missedCallPropertyName = "device.calls.missed";
        receivedCallPropertyName = "device.calls.received";
        placedCallPropertyName = "device.calls.placed";
        callHistoryMode = callHistMode;
        lineFeature = feature;
        callFeaturesEnabled = (CallFeaturesProperty)Property.getProperty("device.callagent.callfeaturesenabled");
        // Mode to filter: 0 takes the persisted setting, 1 gives 2, 3 gives 1 and 2 gives 0. Any
        // other mode keeps the default 1 and leaves showModeProperty null.
        if (callHistMode == 0) {
            showModeProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.historymode");
            showCallType = showModeProperty.getValue();
        } else if (callHistMode == 1) {
            showCallType = 2;
        } else if  (callHistMode == 3) {
            showModeProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.historymode");
            showCallType = 1;
        } else if (callHistMode == 2) {
            showModeProperty = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.historymode");
            showCallType = 0;
        }
    }

/**
  *  implementation of IPropertyListener
  */
    public void propertyChanged(Property property)
    {
        // If one of the call history properties changed, update my menu
        if (property.getName().equals(allCallPropertyName) ||
            property.getName().equals(missedCallPropertyName)  ||
            property.getName().equals(placedCallPropertyName)) {
            // Reload first so the count and order below reflect the changed property.
            history.updataLineCallHistory();
            // With an empty history the reservation must not keep offering a number from a removed
            // call.
            if ((history.getNumberCalls() == 0) && resourcesGained) {
                dialerReservation.setDialString("");
            }
            if (!menuPaused) {
                // Exactly one more call than shown items means a single call arrived, so only the
                // top item is added; e.g. 4 items and 5 calls take incrementMenu, while 4 items
                // and 3 calls after a delete rebuild everything.
                if ((getList().look().size()+1) == history.getNumberCalls()) {
                    incrementMenu();
                } else {
                    updateMenuModel();
                }
                propertyChangedWhilePaused = false;
            } else {
                // The rebuild waits for resumeMe, which checks this flag.
                propertyChangedWhilePaused = true;
            }
        } else if (property.getName().equals("device.callagent.callfeaturesenabled")) {
            // Soft keys are refreshed only when no child screen owns them; otherwise the change
            // applies after the child closes.
            if (!hasChildren()) {
                setDynamicFeatures(getFeatures());
            }
        }
    }

    public void propertyRemoved(Property property) {}

    public void propertyAdded(Property property) {
        // A new line property restarts the timer that refreshes the soft keys
        if (property.getName().startsWith("device.callagent.lines")) {
            linePropertyChange();
        }
    }

    /**
     * One timer object is kept; later added line properties reuse it through setInterval instead
     * of creating another, and MyTimerListener recomputes the soft keys when it fires.
     */
    private void linePropertyChange() {
        if (theTimer != null) {
            theTimer.setInterval(THREE_SECOND, 1);
        } else {
            theTimer = new Timer(timerProxy, THREE_SECOND, 1, "CallHistoryLineModel");
        }
    }

    /**
     * Prepends the newest call without rebuilding, keeping the list at most getMaxCalls long and
     * the highlight where it was.
     */
    private void incrementMenu() {

        List ml = getList().look();
        // At capacity the bottom item, the oldest because the list is newest first, is removed and
        // disposed before inserting.
        if (ml.size() >= history.getMaxCalls()) {
            MenuItem last = (MenuItem) ml.getLast();
            ml.remove(last);
            last.dispose();
        }
        // Index 0 makes createNewMenuItem read direction and type from history position 0, where
        // the new call is expected.
        MenuItem item = createNewMenuItem(lineIndex, 0, history.getLastCall());

        if (ml.size() == 0) {
            ml.add(item);
        } else {
            ml.add(0, item);
        }

        //after the insert the menuItems have to change their number
        CallHistoryData cData;
        // Every item shifts down by one, so itemNumber is rewritten to match its list position;
        // highlite uses it to index history.
        for (int cn = 0; cn < ml.size(); cn++) {
            cData = (CallHistoryData)((MenuItem)ml.get(cn)).getFeature().getData();
            cData.itemNumber = cn;
        }

        //set highlite on the item that was highlited before the call was added
        MenuItem highlited = getMenuItem(highlitedName);
        // Keeps the user's highlight on the same call; with no previous highlight, the bottom item
        // is highlighted.
        if (highlited != null) {
            notifyHighliteThisToView(highlited.getName());
        } else {
            notifyHighliteThisToView(((MenuItem)ml.getLast()).getName());
        }

        setList(ml);

        // Status and title repeat the record count; e.g. 5 items with filter 1 give the first
        // title phrase followed by " (5)".
        setStatus(createStatus(PhraseTags.dRecords.toString(history.getNumberCalls())));
        if (showCallType == 1) {
            setTitle(PhraseTags.RECENTS_S.toString(PhraseTags.getPhraseText(1348) + " (" + ml.size() + ")"));
        } else if (showCallType == 0) {
            setTitle(PhraseTags.RECENTS_S.toString(PhraseTags.getPhraseText(1342) + " (" + ml.size() + ")"));
        } else if (showCallType == 2) {
            setTitle(PhraseTags.RECENTS_S.toString(PhraseTags.getPhraseText(1341) + " (" + ml.size() + ")"));
        }
    }

    /**
     * Builds the seven-slot soft-key array in order; unused slots stay null. Call-related keys
     * appear only when there are calls and the call-features property allows them.
     */
    protected Feature[] getFeatures() {
        // Seven slots fit the longest layout: back or exit, call, toggle, details, edit-dial,
        // clear, delete.
        Feature features[] = {null, null, null, null, null, null, null};
        int fi = 0;
        int callSlot = 1;
        int editSlot = 2;

        // With calls present the layout depends on the call-features setting; with none only exit
        // or back and the toggle remain.
        if (history.getNumberCalls() > 0) {
            boolean callFeaturesEnabled = true;
            // Read fresh here rather than from the field, and treated as enabled when the property
            // does not exist.
            if (SystemManager.getPropertyManager().propertyExists("device.callagent.callfeaturesenabled")) {
                CallFeaturesProperty cfp = (CallFeaturesProperty) SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled");
                callFeaturesEnabled = cfp.getValue();
            }

            // Trace for mode 0, single line, filter 1, missed calls provisioned: EXIT at 0, call
            // slot 1, MISSED at 2, DETAILS at 3, edit slot 4, CLEAR at 5, DEL_CALL at 6.
            if (callFeaturesEnabled) {
                if (callHistoryMode == 0) {
                    if (isMultiLinePhone()) {
                        features[fi++] = Features.createApplicationFeature(Features.BACK).setSKType(1);
                    } else {
                        features[fi++] = Features.createApplicationFeature(Features.EXIT);
                    }
                } else {
                    features[fi++] = Features.createApplicationFeature(Features.EXIT);
                }
                // The call slot is reserved before the optional toggle so CALL stays second
                // whether or not the toggle is present.
                callSlot = fi++;
                if ((callHistoryMode == 0) || (callHistoryMode == 2) ||
                    (callHistoryMode == 3)) {
                    // Filter 1 offers a switch to missed calls and filter 0 a switch back to all
                    // calls, each only when that list is provisioned; filter 2 gets no toggle.
                    if (showCallType == 1) {
                        if (missedCallProvisioned) {
                            features[fi++] = Features.createApplicationFeature(Features.MISSED);
                        }
                    } else if (showCallType == 0) {
                        if (callHistoryProvisioned) {
                            features[fi++] = Features.createApplicationFeature(Features.ALL_CALLS);
                        }
                    }
                }
                features[fi++] = Features.createApplicationFeature(Features.DETAILS);
                // The edit-dial slot sits between DETAILS and CLEAR and is filled below once the
                // highlighted item is known.
                editSlot = fi++;
                features[fi++] = Features.createApplicationFeature(Features.CLEAR);
                features[fi++] = Features.createApplicationFeature(Features.DEL_CALL);
                // With no highlighted item both slots get CALL and EDIT_DIAL, and featureInvoked
                // accepts that case too.
                MenuItem highlitedItem = (MenuItem) getListItem(highlitedName);
                // An empty number, or a caller id equal to the phrase getCallerId uses when
                // neither name nor number is known, leaves nothing to dial, so both slots are
                // cleared.
                if (highlitedItem != null && ((CallHistoryData) highlitedItem.data).directoryNumber.equals("")) {
                    features[callSlot] = null;
                    features[editSlot] = null;
                } else if (highlitedItem != null && ((CallHistoryData) highlitedItem.data).callerId.equals(PhraseTags.getPhraseText(879))) {
                    features[callSlot] = null;
                    features[editSlot] = null;
                } else {
                    features[callSlot] = Features.createApplicationFeature(Features.CALL);
                    features[editSlot] = Features.createApplicationFeature(Features.EDIT_DIAL);
                }
            } else {
                // Same layout without CALL and EDIT_DIAL and without reserved slots, so DETAILS
                // moves up next to the toggle.
                if (callHistoryMode == 0) {
                    if (isMultiLinePhone()) {
                        features[fi++] = Features.createApplicationFeature(Features.BACK).setSKType(1);
                    } else {
                        features[fi++] = Features.createApplicationFeature(Features.EXIT);
                    }
                } else {
                    features[fi++] = Features.createApplicationFeature(Features.EXIT);
                }
                if ((callHistoryMode == 0) || (callHistoryMode == 2) ||
                    (callHistoryMode == 3)) {
                    if (showCallType == 1) {
                        if (missedCallProvisioned) {
                            features[fi++] = Features.createApplicationFeature(Features.MISSED);
                        }
                    } else if (showCallType == 0) {
                        if (callHistoryProvisioned) {
                            features[fi++] = Features.createApplicationFeature(Features.ALL_CALLS);
                        }
                    }
                }
                features[fi++] = Features.createApplicationFeature(Features.DETAILS);
                features[fi++] = Features.createApplicationFeature(Features.CLEAR);
                features[fi++] = Features.createApplicationFeature(Features.DEL_CALL);
            }
        } else {
            if (callHistoryMode == 0) {
                if (isMultiLinePhone()) {
                    features[fi++] = Features.createApplicationFeature(Features.BACK).setSKType(1);
                } else {
                    features[fi++] = Features.createApplicationFeature(Features.EXIT);
                }
            } else {
                features[fi++] = Features.createApplicationFeature(Features.EXIT);
            }
            // Only mode 0 offers the toggle on an empty list; it is written straight to slot 1,
            // the slot after exit or back.
            if (callHistoryMode == 0) {
                if (showCallType == 1) {
                    if (missedCallProvisioned) {
                        features[1] = Features.createApplicationFeature(Features.MISSED);
                    }
                } else if (showCallType == 0) {
                    if (callHistoryProvisioned) {
                        features[1] = Features.createApplicationFeature(Features.ALL_CALLS);
                    }
                }
            }
        }
        return features;
    }

    /**
     * Sets up every registration that dispose undoes and loads the history; it must run before any
     * callback or soft-key request uses history.
     */
    protected final void initialize() {
        menuPaused = false;
        // Register with Queue and add callback
        thePropertyListener = (IPropertyListener.Proxy) getApplicationProxy().getQueueManager().createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);

        // Each of the three history properties reports to the same queued proxy, and
        // propertyChanged tells them apart by name.
        allCallHistory = (CallHistoryProperty) CallHistoryProperty.getProperty(allCallPropertyName);
        allCallHistory.addListener(thePropertyListener);
        missedHistory = (CallHistoryProperty) CallHistoryProperty.getProperty(missedCallPropertyName);
        missedHistory.addListener(thePropertyListener);
        placedHistory = (CallHistoryProperty) CallHistoryProperty.getProperty(placedCallPropertyName);
        placedHistory.addListener(thePropertyListener);

        // Listen for added line properties; the timer refreshes the soft keys once they have settled
        SystemManager.getPropertyManager().addListener(thePropertyListener, "device.callagent.lines.*");
        // Timer callbacks also go through the application proxy and reach MyTimerListener.
        timerProxy = (ITimerListener.Proxy)getApplicationProxy().subscribe(ITimerListener.FAMILY, new ITimerListener.Dispatcher(new MyTimerListener()));

        // Loaded here with the filter resolved by the constructor, so the first menu build has
        // data.
        history = new LineCallHistory(lineIndex, lineFeature);
        history.setShowCallType(showCallType);
        history.updataLineCallHistory();

        callFeaturesEnabled.addListener(thePropertyListener);

        // Cached for highlite, which shows an extra line-label notification only on multi-line
        // phones.
        multiLinePhone = isMultiLinePhone();

        // Provisioning flags are read once here and decide whether getFeatures offers the MISSED
        // and ALL_CALLS toggles.
        BooleanProperty missedProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.callhist.missedcallsprovisioned");
        missedCallProvisioned = missedProperty.getValue();
        callHistoryProvisioned = CallHistory.callHistoryProvisioned();

        // Mode 2 additionally sets the history-check setting to true and commits it.
        if (callHistoryMode == 2) {
            if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
                cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(), "CallHistoryModel", "Add CallHistoryModel");
            }
            BooleanProperty histroyCheck = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.histroycheck");
            histroyCheck.setValue(true);
            histroyCheck.commit();
        }
    }

    /**
     * Counts lines of type 1 and reports whether there are at least two. Trace: the first such
     * line checks 0 >= 1, false, and leaves nLines 1; the second checks 1 >= 1, true, leaves
     * nLines 2 and breaks, so the result is true.
     */
    private boolean isMultiLinePhone() {
        try {
            // Every line property matches this pattern, so any other element type would fail the
            // LineProperty cast.
            Enumeration e = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");
            int nLines = 0;
            // stop once a second line of type 1 is found
            while (e.hasMoreElements()) {
                LineProperty lp = (LineProperty) e.nextElement();
                if (lp.getLineType() == 1 && nLines++ >= 1) {
                    break;
                }
            }
            // A property lookup failure is only traced, and the phone is then treated as
            // single-line.
            return nLines > 1;
        } catch (PropertyException e) {
            if (cip.callui.TraceDefaults.checkLevel(Level.WARN)) {
                cip.callui.TraceDefaults.traceInterface.warn(getClass().getName(), "?", e.getMessage());
            }

        }
        return false;
    }

    /**
     * Undoes initialize in roughly reverse order; the queued proxy is removed only after every
     * property has dropped it as a listener.
     */
    protected final void dispose() {
        allCallHistory.removeListener(thePropertyListener);
        missedHistory.removeListener(thePropertyListener);
        placedHistory.removeListener(thePropertyListener);
        callFeaturesEnabled.removeListener(thePropertyListener);
        SystemManager.getPropertyManager().removeListener(thePropertyListener, "device.callagent.lines.*");
        getApplicationProxy().getQueueManager().removeProxy(thePropertyListener);
        thePropertyListener = null;
        // Frees the dial reservation before the application proxy it was created with goes away.
        releaseResources();

        // The timer subscription is dropped and any pending timer cancelled so timerFired cannot
        // reach a disposed model.
        getApplicationProxy().unsubscribe(timerProxy);
        timerProxy = null;
        if (theTimer != null) {
            theTimer.cancel();
            theTimer = null;
        }
        // The superclass is disposed last, after all of this model's registrations are gone.
        super.dispose();
    }

    /**
     * Every child removal marks the list as changed; the rebuild happens only when the last child
     * closes, so detail or confirm screens do not leave a stale list.
     */
    @Override
    public void childRemoved(int childIndex, Object source, Object child) {
        menuChangedWhenChildOpened = true;

        if (menuChangedWhenChildOpened) {
            if (!hasChildren()) {
                updateMenuModel();
                menuChangedWhenChildOpened = false;
            }
        }

        // The rebuild runs before the superclass handles the removal.
        super.childRemoved(childIndex, source, child);
    }

    /**
     * Rebuilds status, list and soft keys, or only marks the list changed while a child screen is
     * open.
     */
    protected final void updateMenuModel() {
        // While a child is open only the flag is set, and the reservation is resumed when calls
        // remain.
        if (hasChildren()) {
            menuChangedWhenChildOpened = true;
            if ((history.getNumberCalls() > 0) && resourcesGained) {
                dialerReservation.resume();
            }
        } else {
            // Status shows the record count, or with no calls a fixed phrase; the reservation is
            // paused when nothing can be dialed.
            if (history.getNumberCalls() > 0) {
                setStatus(createStatus(PhraseTags.dRecords.toString(history.getNumberCalls())));
                if (resourcesGained) {
                    dialerReservation.resume();
                }
            } else {
                setStatus(createStatus(PhraseTags.getPhraseText(353)));
                if (resourcesGained) {
                    dialerReservation.pause();
                }
            }

            // With no calls the list is rebuilt here and the features are set directly
            if (history.getNumberCalls() == 0) {
                createMenuList();
                dynamicFeatureSet = getFeatures();
                proxy.controlDynamicFeatures(dynamicFeatureSet);

            } else {
                // With calls present the superclass rebuild is used.
                super.updateMenuModel();
            }
        }
    }

    /**
     * Selecting an item dials its number directly; items without a number do nothing.
     */
    protected final void activate(int menuItem) {
        MenuItem theItem = (MenuItem)getListItem(menuItem);
        // The index is resolved to an item and then looked up again by its name.
        MenuItem item = (MenuItem) getListItem(theItem.getName());

        if (!((CallHistoryData) item.data).directoryNumber.equals("")) {
            ApplicationManager am = SystemManager.getApplicationManager();
            // The appmenu application is asked to close first when it is active.
            if (am != null && am.getApplicationByName("appmenu").isActive()) {
                ((ComponentApplication)am.getApplicationByName("appmenu")).requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
            }

            // The top line comes from the call UI's overview model; which overview class is cast
            // depends on the skin model constant.
            int topLine = (((Skin.SNOOPY_MODEL == 6162) ?
                           (((OverviewModel7861)CallUi.CallUiOverviewModel).getTopLineInstance()) :
                           (((OverviewModel)CallUi.CallUiOverviewModel).getTopLineInstance())));
            dialerReservation.dialEnbloc(topLine, ((CallHistoryData) item.data).directoryNumber);
        }
    }

    /**
     * Reserves the dialer before building soft keys and before the superclass handles activation.
     */
    protected final void activated(int menuItem) {
        gainResources();
        setDynamicFeatures(getFeatures());
        super.activated(menuItem);
    }

    protected final void deactivated() {
        releaseResources();
        TaskComponent.ApplicationProxy appProxy = getApplicationProxy();
        // The application proxy may already be gone at this point, so notifications are stopped
        // only when it exists.
        if (appProxy != null) {
            appProxy.stopNotification(MY_PRIORITY);
            appProxy.stopNotification(MY_PRIORITY_LOW);
        }
        super.deactivated();
    }

    /**
     * Insertion step of a newest-first sort: the item goes in front of the first entry with a
     * smaller timestamp. E.g. [300,200,100] plus 250 stops at 200 and gives [300,250,200,100]; 50
     * finds nothing smaller and is appended; equal timestamps land after the existing entry.
     */
    private final void DescendingInsert(List theList, CallHistoryProperty.CallHistoryItem item) {
        if (theList.size() == 0) {
            theList.add(item);
        } else {
            ListIterator li = theList.listIterator();
            boolean stop = false;
            while (li.hasNext()) {
                CallHistoryProperty.CallHistoryItem ci = (CallHistoryProperty.CallHistoryItem) li.next();
                if (ci.getTimestamp() < item.getTimestamp()) {
                    stop = true;
                    break;
                }
            }
            if (stop) {
                // After next() moved past the smaller entry, previous() steps back so add inserts
                // before it.
                if (li.hasPrevious()) {
                    li.previous();
                    li.add(item);
                } else {
                    // Otherwise the item is added through a fresh iterator over the list.
                    li = theList.listIterator();
                    li.add(item);
                }
            } else {
                // No smaller timestamp exists, and the iterator stands at the end, so the item is
                // appended.
                li.add(item);
           }
        }
    }

    /**
     * Builds a new newest-first list by repeated insertion; the input array is not reordered.
     */
    private final List sortCallHistoryItems(CallHistoryProperty.CallHistoryItem[] collection) {
        List maxToMinList = new DoublyLinkedList();
        for (int cn=0; cn < collection.length; cn++) {
            DescendingInsert(maxToMinList, collection[cn]);
        }
        return maxToMinList;
    }

    /**
     * Replaces the entire menu with items built from history in newest-first order and sets the
     * count title.
     */
    protected void createMenuList() {
        List nl = new DoublyLinkedList();
        List sortedList = sortCallHistoryItems(history.getCalls());
        for (int cn=0; cn < sortedList.size(); cn++) {
            // The sorted position becomes the item's index, and createNewMenuItem reads the call
            // type from history at that same position.
            MenuItem item = createNewMenuItem(lineIndex, cn, (CallHistoryProperty.CallHistoryItem) sortedList.get(cn));
            nl.add(item);
        }
        // The old items are cleared before the new list is installed.
        clearList();
        setList(nl);
        if (showCallType == 1) {
            setTitle(PhraseTags.RECENTS_S.toString(PhraseTags.getPhraseText(1348) + " (" + nl.size() + ")"));
        } else if (showCallType == 0) {
            setTitle(PhraseTags.RECENTS_S.toString(PhraseTags.getPhraseText(1342) + " (" + nl.size() + ")"));
        } else if (showCallType == 2) {
            setTitle(PhraseTags.RECENTS_S.toString(PhraseTags.getPhraseText(1341) + " (" + nl.size() + ")"));
        }
    }

    /**
     * Derives all display strings for one call and wraps them in a menu item tied to this model,
     * its component and its application proxy.
     */
    private final MenuItem createNewMenuItem(int line, int index, CallHistoryProperty.CallHistoryItem item) {
        String callerId;
        String dateTimeInfo;
        String number;
        String value;
        int  callType;

        // The index is passed on so each helper picks called or calling party through
        // direction(index).
        number = getNumber(item, index);
        value = getValue(item, index);
        callType = getCallType(item, index);
        callerId = getCallerId(item, index);
        dateTimeInfo = getTimeStamp(item);

        String menuString;
        // Right-to-left skins put the date first and wrap the caller id in LRE/PDF marks so it
        // keeps left-to-right order; otherwise the text is "callerId,dateTime".
        if (Skin.isUserInterfaceReversed()) {
            menuString = new StringBuffer().append( dateTimeInfo ).append(",").append('\u202a').append(callerId).append('\u202c').toString();
        } else {
            menuString =  callerId + "," + dateTimeInfo;
        }

        // The subscription data pairs the line's own number with the other party's number from
        // getSubscribee.
        CallHistoryData data = new CallHistoryData(line, callType, callerId, dateTimeInfo, number, value, index, new BLFSubscriptionData(item.getDn(), getSubscribee(item, index)));
        MenuItem viewItem;
        int icon = 0;
        // One icon is used for placed-direction items and another for missed or received ones.
        if (direction(index) == 0) {
            icon = 2067;
        } else {
            icon = 2066;
        }

        // The menu class is resolved on first use and then kept in the static field.
        viewItem = new MenuItem( DialableFeature.DIAL_STATE.getId(), menuString, data,
                                 (callHistoryItemMenuClass != null)?callHistoryItemMenuClass:
                                 (callHistoryItemMenuClass = classForName("cip.dir.CallHistoryItemMenu")),
                                 PhraseTags.getPhraseText(762),
                                 CallHistoryDrawInfo.drawInfo,
                                 icon, 0);
        viewItem.supportsLoading();
        viewItem.setApplicationProxy(getApplicationProxy());
        viewItem.setMenu(this);
        viewItem.register(theComponent);
        return viewItem;
    }

    /**
     * An empty line label falls back to the line's number.
     */
    private String getLineLabel(CallHistoryProperty.CallHistoryItem item) {
        String number = item.getDn();
        String label = item.getLineLabel();
        if (label.equals("")) {
            label = number;
        }
        return label;
    }
    /**
     * Caller text for the list: name, number or "name (number)", with a fixed phrase when nothing
     * is known.
     */
    private String getCallerId(CallHistoryProperty.CallHistoryItem item, int index) {
        String name;
        String number;
        // Placed calls describe the called party; missed and received calls describe the calling
        // party.
        if (direction(index) == 0) {
            name = item.getCalledPartyName();
            number = item.getCalledPartyNumber();
        } else {
            // With more than one caller id, entry 0 is used for both name and number.
            name = (item.getCallerIdCount() > 1)?item.getCallingPartyName(0):item.getCallingPartyName();
            number = (item.getCallerIdCount() > 1)?item.getAlternateCallingPartyNumber(0):item.getAlternateCallingPartyNumber();
            // A non-empty alternate number is preferred; otherwise the plain calling number is
            // used.
            if ( (number != null) && (!number.equals("")) ) {
            } else {
                number = (item.getCallerIdCount() > 1)?item.getCallingPartyNumber(0):item.getCallingPartyNumber();
            }
        }

        boolean hebrew = Skin.isUserInterfaceReversed();
        // Non-empty names are wrapped in LRE/PDF marks on right-to-left skins when the display
        // conversion leaves them unchanged.
        if (hebrew && !name.equals("")) {
            if (R2d.getDisplayString(name).equals(name)) {
                name = new StringBuffer().append('\u202a').append(name).append('\u202c').toString();
            }
        }
        String callerId;
        // If any hunt pilot data is present, name and number are combined; e.g. name "Desk" and
        // number "1234" give "Desk (1234)".
        if (!item.getHuntPilotName().equals("")  || !item.getHuntPilotNumber().equals("") ) {
            if (name.equals("") && number.equals("")) {
                callerId = PhraseTags.getPhraseText(879);
            } else if (name.equals("")) {
                callerId = number;
            } else {
                String val;
                if (number.equals("")) {
                    val =  "";
                } else if (hebrew) {
                   val = new StringBuffer().append("\u202a (").append(number).append(")").append('\u202c').toString();
                } else {
                   val = " (" + number + ")";
                }
                callerId = new StringBuffer().append(name).append(val).toString();
            }
        } else {
            // Without hunt pilot data the name wins, then the number, then the fallback phrase;
            // whitespace-only text counts as empty.
            callerId = name;
            if (name.equals("")) {
                callerId = number;
            }
            if (callerId.trim().equals("")) {
                callerId = PhraseTags.getPhraseText(879);
            }
        }
        return callerId;
    }

    /**
     * Formats the timestamp as "time,date", converting to the configured time zone before
     * formatting the time.
     */
    private String getTimeStamp(CallHistoryProperty.CallHistoryItem item) {
        Calendar cal = Calendar.getInstance();
        String timeString = null;
        cal.setTime(new Date(item.getTimestamp()));
        cal.setTimeZone(TimeFormat.getTimeZone());
        timeString = TimeFormat.formatTimeString(cal, false, true);
        String dateTime;
        // On right-to-left skins only the time part is wrapped in LRE/PDF marks.
        if (Skin.isUserInterfaceReversed()) {
            dateTime = new StringBuffer().append('\u202a').append(timeString).append('\u202c').append(",").append(TimeFormat.formatDateString(new Date(item.getTimestamp()))).toString();
        } else {
            dateTime = new StringBuffer().append(timeString).append(",").append(TimeFormat.formatDateString(new Date(item.getTimestamp()))).toString();
        }
        return dateTime;
    }

    /**
     * Number to dial for a call, chosen by the same party rules as getCallerId, with debug traces
     * of the choice.
     */
    private String getNumber(CallHistoryProperty.CallHistoryItem item, int index) {
        String partyNumber;

        if (direction(index) == 0) {
            partyNumber = item.getCalledPartyNumber();
            if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
                cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(),"getNumber","CALLHISTORYUE INFO OUTGOING partyNumber=" + partyNumber);
            }

        } else {
            partyNumber = (item.getCallerIdCount() > 1) ? item.getAlternateCallingPartyNumber(0) : item.getAlternateCallingPartyNumber();
            if ( (partyNumber != null) && (!partyNumber.equals("")) ) {
                if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
                    cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(),"getNumber","CALLHISTORYUE INFO notempty partyNumber=" + partyNumber);
                }
            } else {
                partyNumber = (item.getCallerIdCount() > 1) ? item.getCallingPartyNumber(0) : item.getCallingPartyNumber();
                if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
                    cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(),"getNumber","CALLHISTORYUE INFO notempty else partyNumber=" + partyNumber);
                }
            }
        }
        return partyNumber;
    }
    /**
     * Number used for the item's subscription; same selection as getNumber, without tracing.
     */
    private String getSubscribee(CallHistoryProperty.CallHistoryItem item, int index) {
        String partyNumber;
        if (direction(index) == 0) {
            partyNumber = item.getCalledPartyNumber();
        } else {
            partyNumber = (item.getCallerIdCount() > 1) ? item.getAlternateCallingPartyNumber(0) : item.getAlternateCallingPartyNumber();
            if ( (partyNumber != null) && (!partyNumber.equals("")) ) {
            } else {
                partyNumber = (item.getCallerIdCount() > 1) ? item.getCallingPartyNumber(0) : item.getCallingPartyNumber();
            }
        }
        return partyNumber;
    }

    /**
     * Secondary text for an item: the party number when a name is shown, or a hunt pilot phrase
     * when hunt pilot data exists.
     */
    private String getValue(CallHistoryProperty.CallHistoryItem item, int index) {
        String value = "";
        String partyName;
        String partyNumber;

        if (direction(index) == 0) {
            partyName = item.getCalledPartyName();
            partyNumber = item.getCalledPartyNumber();
        } else {
            partyName = (item.getCallerIdCount() > 1)?item.getCallingPartyName(0):item.getCallingPartyName();
            String number = (item.getCallerIdCount() > 1)?item.getAlternateCallingPartyNumber(0):item.getAlternateCallingPartyNumber();
            if ( (number != null) && (!number.equals("")) ) {
                partyNumber=number;
            } else {
                partyNumber = (item.getCallerIdCount() > 1)?item.getCallingPartyNumber(0):item.getCallingPartyNumber();
            }
        }
        String huntPilotName = item.getHuntPilotName();
        String huntPilotNumber = item.getHuntPilotNumber();
        String cpn;
        // A leading '+' is dropped from the hunt pilot number; e.g. "+100" becomes "100".
        if (huntPilotNumber != null && huntPilotNumber.startsWith("+")) {
            cpn = huntPilotNumber.substring(1);
        } else {
            cpn = huntPilotNumber;
        }
        // Without hunt pilot data the number is shown only when a name exists, since getCallerId
        // already shows the number when there is no name.
        if (huntPilotName.equals("") && cpn.equals("")) {
            if (!partyName.equals("")) {
                value = partyNumber;
            }
        } else {
            if (!huntPilotName.equals("") && Skin.isUserInterfaceReversed()) {
                if (R2d.getDisplayString(huntPilotName).equals(huntPilotName)) {
                    huntPilotName = new StringBuffer().append('\u202a').append(huntPilotName).append('\u202c').toString();
                }
            }
            // The pilot name wins, then the stripped number, then a fixed phrase; the result is
            // formatted with the Fors phrase.
            String pn = !huntPilotName.equals("") ? huntPilotName : !cpn.equals("") ? cpn : PhraseTags.getPhraseText(319);
            value = PhraseTags.Fors.toString(pn);
        }
        return value;
    }

    /**
     * Maps the history property a call came from to 0, 1 or 2; unknown names count as 0, the
     * missed value.
     */
    private int getCallType(CallHistoryProperty.CallHistoryItem item, int index) {
        if (item.getCallHistoryName().equals(missedCallPropertyName)) {
            return 0;
        } else if (item.getCallHistoryName().equals(receivedCallPropertyName)) {
            return 1;
        } else if (item.getCallHistoryName().equals(placedCallPropertyName)) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Switches the filter to 1, reloads, persists the choice and rebuilds. It is reached only
     * through the ALL_CALLS key, which getFeatures offers only in modes 0, 2 and 3, where
     * showModeProperty was loaded.
     */
    private final void allCalls() {
        showCallType = 1;
        history.setShowCallType(showCallType);
        history.updataLineCallHistory();
        // The filter is persisted so that mode 0 starts with the same view next time.
        showModeProperty.setValue(1);
        showModeProperty.commit();

        updateMenuModel();
        notifyScrollToHomeToView();
    }

    /**
     * Switches the filter to 0, reloading, persisting and scrolling to the top in the same way as
     * allCalls.
     */
    private final void missedCalls() {
        showCallType = 0;
        history.setShowCallType(showCallType);
        history.updataLineCallHistory();
        showModeProperty.setValue(0);
        showModeProperty.commit();

        updateMenuModel();
        notifyScrollToHomeToView();
    }

    /**
     * Two keys for the confirm screen: CANCEL first, DELETE second.
     */
    private Feature[] getConfirmFeatureSet() {
        Feature[] featureSet = new Feature[2];
        featureSet[0] = Features.createApplicationFeature(Features.CANCEL);
        featureSet[1] = Features.createApplicationFeature(Features.DELETE);
        return featureSet;
    }

    /**
     * Handles the keys of the confirm screen opened by clear or delete; both keys close the
     * screen, and only DELETE changes the history.
     */
    public void confrimerSoftkeyFeatureInvoked(Feature feature, int componentNumber, ComponentModel componentModel)
    {
        if (feature.getData().equals(Features.CANCEL)) {
            // close confirmer
            ((ConfirmModel)componentModel).myRemoveMe();
        } else if (feature.getData().equals(Features.DELETE)) {
            // delete the data at this level
            Confirmer.MyData myData = (Confirmer.MyData) componentModel.getFeature().getData();
            // A DelFeature payload means delete one call; a null payload means clear the whole
            // filtered history.
            Object objData = myData.objData;
            // A separate history object for the same line and filter performs the removal; the
            // model's own history is reloaded through propertyChanged.
            LineCallHistory delHistory = new LineCallHistory(lineIndex, lineFeature);
            delHistory.setShowCallType(showCallType);

            if ( objData != null ) {
                DelFeature df = (DelFeature) objData;
                delHistory.removeCall(df.callItem, df.callType);
            } else {
                delHistory.clear();
            }
            // close the confirmer
            ((ConfirmModel)componentModel).myRemoveMe();
        }
    }

    /**
     * Opens a confirm screen for clearing the list after giving up the dial reservation and
     * notifications; its payload is null.
     */
    private final void clear() {
        String title = PhraseTags.getPhraseText(1349);
        String message = PhraseTags.getPhraseText(1350);
        releaseResources();
        getApplicationProxy().stopNotification(MY_PRIORITY);
        getApplicationProxy().stopNotification(MY_PRIORITY_LOW);
        Confirmer tuc = new Confirmer(getApplicationProxy(), title, getConfirmFeatureSet(),
                                      new Confirmer.MyData(Skin.RESOURCE_ICON_ALERT, null, null, message, null), this);
        addChild(tuc);
        openChild(tuc.getName());
    }

    /**
     * Payload passed to the confirm screen that identifies the one call to delete and its type.
     */
    class DelFeature {
        final CallHistoryProperty.CallHistoryItem callItem;
        final int  callType;
        DelFeature(CallHistoryProperty.CallHistoryItem item, int type) {
            callItem = item;
            callType = type;
        }
    }

    /**
     * Like clear, but captures the call and its type at the given index before the confirm screen
     * opens.
     */
    private final void delete(int index) {
        String title = PhraseTags.getPhraseText(1338);
        String message = PhraseTags.getPhraseText(1339);
        releaseResources();
        getApplicationProxy().stopNotification(MY_PRIORITY);
        getApplicationProxy().stopNotification(MY_PRIORITY_LOW);
        Confirmer tuc = new Confirmer(getApplicationProxy(), title, getConfirmFeatureSet(),
                                      new Confirmer.MyData(Skin.RESOURCE_ICON_ALERT, null, null, message, new DelFeature(history.getCall(index), history.getCallType(index))), this);
        addChild(tuc);
        openChild(tuc.getName());
    }

    /**
     * Dials the highlighted item's number on the top line, closing appmenu first when it is
     * active.
     */
    public final void dial() {
        ApplicationManager am = SystemManager.getApplicationManager();
        if (am != null && am.getApplicationByName("appmenu").isActive()) {
            ((ComponentApplication)am.getApplicationByName("appmenu")).requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
        }

        MenuItem theItem = (MenuItem) getListItem(highlitedName);
        int topLine = (((Skin.SNOOPY_MODEL == 6162) ?
                       (((OverviewModel7861)CallUi.CallUiOverviewModel).getTopLineInstance()) :
                       (((OverviewModel)CallUi.CallUiOverviewModel).getTopLineInstance())));
        dialerReservation.dialEnbloc(topLine, ((CallHistoryData) theItem.data).directoryNumber);
    }

    /**
     * Dials through the reservation, passing the highlighted number together with dn.
     */
    public final void dial(String dn) {
        MenuItem theItem = (MenuItem) getListItem(highlitedName);
        dialerReservation.dialEnbloc(((CallHistoryData) theItem.data).directoryNumber, dn);
    }

    /**
     * Opens a detail screen for the call at itemNumber: a multi-caller screen when there is more
     * than one caller id, a single-call screen otherwise.
     */
    private final void callDetails(int itemNumber) {
        releaseResources();
        getApplicationProxy().stopNotification(MY_PRIORITY);
        getApplicationProxy().stopNotification(MY_PRIORITY_LOW);
        if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
            cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(),"callDetails","CALLHISTORYUE INFO itemNumber=" + itemNumber + ", history.getCall(itemNumber).getCallerIdCount()=" +history.getCall(itemNumber).getCallerIdCount());
        }
        if (history.getCall(itemNumber).getCallerIdCount() > 1) {
            if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
                cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(),"callDetails","CALLHISTORYUE INFO direction(itemNumber)=" + direction(itemNumber));
            }
            ComponentFeature cf = new ComponentFeature("", false, 0, null);
            Component newScreen = (new CallHistoryDetails()).createItem(new CallHistoryDetails.MyData(history.getCall(itemNumber), direction(itemNumber), lineIndex), "", getApplicationProxy(), cf);
            addChild(newScreen);
            openChild(newScreen.getName());
            reRegisterDialReservation = false;
        } else {
            // The single-call screen gets the same number and caller text the list shows.
            String directoryNumber = getNumber(history.getCall(itemNumber), itemNumber);
            ComponentFeature cf = new ComponentFeature("", false, 0, null);
            String callerId = getCallerId(history.getCall(itemNumber), itemNumber);
            if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
                cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(),"callDetails","CALLHISTORYUE INFO directoryNumber=" +directoryNumber + ", callerId="+ callerId);
            }
            Component newScreen = (new CallDetails()).createItem(new CallDetails.MyData(history.getCall(itemNumber), directoryNumber, history.getName(itemNumber), history.getCallType(itemNumber), callerId, lineIndex), "", getApplicationProxy(), cf);
            addChild(newScreen);
            openChild(newScreen.getName());
            // Both paths reset reRegisterDialReservation after opening the child.
            reRegisterDialReservation = false;
        }
    }
    /**
     * A busy screen from the dialer replaces the list as a child, so the reservation is released
     * first.
     */
    public final void callBusy(Component newComponent) {
        releaseResources();
        addChild(newComponent);
        openChild(newComponent.getName());
    }

    public final void callError() {
        // Shows an error phrase for THREE_SECOND milliseconds, then gives up application focus.
        getApplicationProxy().startNotification(PhraseTags.getPhraseText(532), THREE_SECOND, 0);
        getApplicationProxy().requestLoseAppFocus(IApplicationListener.ActiveStateChangeCause.DIAL_FEATURE_INACTIVE);
    }

    public final void callComplete()  {
        // After a dial started from a conference, transfer or forward screen the whole app closes;
        // otherwise only focus is given up.
        if (OverviewModel.isShowingConferenceModel() ||
            OverviewModel.isShowingTransferModel() ||
            OverviewModel.isShowingForwardModel()) {
            getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
        } else {
            getApplicationProxy().requestLoseAppFocus(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
        }
    }

    // 1 for missed and received calls, 0 for placed calls
    private int direction(int index) {
        // Call types 0 and 1 from history give direction 1, and any other type gives 0.
        if (history.getCallType(index)==0) {
            return 1;
        } else if (history.getCallType(index)==1) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Dispatches soft keys; keys this menu does not handle go to deferFeature.
     */
    protected void featureInvoked(Feature feature, int choice)
    {
        if (feature.getData().equals(Features.BACK) && opened) {
            // remove me if I am at the top level
            removeMe();
        } else if (feature.getData().equals(Features.EXIT) && opened) {
            removeMe();
        } else if (feature.getData().equals(Features.CALL)) {
            MenuItem highlitedItem = (MenuItem) getListItem(highlitedName);
            // Dials unless the highlighted item has an empty number; with no highlighted item
            // dial() still runs.
            if (highlitedItem == null || !((CallHistoryData) highlitedItem.data).directoryNumber.equals("")) {
                dial();
            }
        } else if (feature.getData().equals(Features.MISSED)) {
            missedCalls();
        } else if (feature.getData().equals(Features.ALL_CALLS)) {
            allCalls();
        } else if (feature.getData().equals(Features.DETAILS)) {
            if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG)) {
                MenuItem highlitedItem = (MenuItem) getListItem(highlitedName);
                if (highlitedItem != null) {
                    cip.callui.TraceDefaults.traceInterface.debug(getClass().getName(),"featureInvoked","CALLHISTORYUE INFO directoryNumber=" + ((CallHistoryData) highlitedItem.data).directoryNumber );
                }
            }
            // The highlighted item's list position is the history index used by callDetails.
            callDetails(getListItemNumber(highlitedName));
        } else if (feature.getData().equals(Features.EDIT_DIAL)) {
            MenuItem highlitedItem = (MenuItem) getListItem(highlitedName);
            if (highlitedItem == null || !((CallHistoryData) highlitedItem.data).directoryNumber.equals("")) {
                int number = getListItemNumber(highlitedName);
                // The reservation and notifications are released before the superclass activation
                // opens the edit-dial flow.
                releaseResources();
                getApplicationProxy().stopNotification(MY_PRIORITY);
                getApplicationProxy().stopNotification(MY_PRIORITY_LOW);
                super.activate(number);
            }
        } else if (feature.getData().equals(Features.CLEAR)) {
            clear();
        } else if (feature.getData().equals(Features.DEL_CALL)) {
            delete(getListItemNumber(highlitedName));
        } else {
            // Feature not known at this level, so defer up the component tree
            deferFeature(feature, choice);
        }
    }

    /**
     * Points the dial string at the highlighted number and shows relative-date notifications; the
     * superclass is told only for items with a non-negative itemNumber.
     */
    protected final void highlite(String name) {
        MenuItem item = (MenuItem) getListItem(name);
        if (item != null) {
            // The reservation exists only between gainResources and releaseResources, so it may be
            // null here.
            if (dialerReservation != null) {
                dialerReservation.setDialString(((CallHistoryData) item.data).directoryNumber);
            }
            int itemNumber = ((CallHistoryData) item.data).itemNumber;
            if (itemNumber >= 0) {
                long date = history.getCall(itemNumber).getTimestamp();
                // Multi-line phones show the line label for 5000 ms at high priority and the date
                // for 15000 ms at low priority; single-line phones show only the date, for 10000
                // ms.
                if (multiLinePhone) {
                    getApplicationProxy().startNotification(PhraseTags.ON_S.toString(getLineLabel(history.getCall(itemNumber))), 5000, MY_PRIORITY);
                    getApplicationProxy().startNotification(TimeFormat.formatRelativeDateString(date), 15000, MY_PRIORITY_LOW);
                } else {
                    getApplicationProxy().startNotification(TimeFormat.formatRelativeDateString(date), 10000, MY_PRIORITY);
                }
                super.highlite(name);
            }
        }
    }

    protected final void unhighlite(String name) {
        // Ignored before initialization and for names not in the list, so notifications are
        // stopped only for real items.
        if (isInitialized() && getListItemNumber(name) >= 0) {
            super.unhighlite(name);
            getApplicationProxy().stopNotification(MY_PRIORITY);
            getApplicationProxy().stopNotification(MY_PRIORITY_LOW);
        }
    }

    /**
     * Idempotent: disposes the reservation once and clears the flag, so a second call does
     * nothing.
     */
    private void releaseResources() {
        if (resourcesGained) {
            if (dialerReservation != null) {
                dialerReservation.dispose();
                dialerReservation = null;
            }
            resourcesGained = false;
        }
    }

    /**
     * Creates and initializes the reservation on first use; later calls re-register it only when
     * reRegisterDialReservation is set.
     */
    private void gainResources() {
        if (!resourcesGained) {
            dialerReservation = new DialReservationProxy(this, getApplicationProxy());
            dialerReservation.initialize();
            resourcesGained = true;
        } else {
            if (reRegisterDialReservation) {
                dialerReservation.register();
                reRegisterDialReservation = false;
            }
        }
        //resume and set the dial string when there are calls, otherwise pause.
        if (history.getNumberCalls() > 0) {
            // Assumes an item is highlighted whenever there are calls; its number becomes the dial
            // string.
            dialerReservation.resume();
            MenuItem highlited = getMenuItem(highlitedName);
            dialerReservation.setDialString(((CallHistoryData) highlited.data).directoryNumber);
        } else {
            dialerReservation.pause();
        }
    }

    /**
     * Stops notifications and pauses dialing; propertyChanged then defers rebuilds until resumeMe.
     */
    protected final void pauseMe()
    {
        menuPaused = true;
        getApplicationProxy().stopNotification(MY_PRIORITY);
        getApplicationProxy().stopNotification(MY_PRIORITY_LOW);
        // The reservation is paused only when it is held.
        if (resourcesGained) {
            dialerReservation.pause();
        }
    }

    protected final void resumeMe()
    {
        menuPaused = false;
        // A change that arrived while paused triggers one full rebuild, which also resumes the
        // reservation if calls exist.
        if (propertyChangedWhilePaused) {
            updateMenuModel();
        } else {
            if (resourcesGained) {
                if (history.getNumberCalls() > 0) {
                    if (dialerReservation != null) {
                        dialerReservation.resume();
                    }
                }
            }
        }
        // The reservation registers again on every resume when it exists.
        if (dialerReservation != null) {
            dialerReservation.register();
        }
    }

    /**
     * Delegates to the application proxy so the reservation's subscriptions share this model's
     * queue.
     */
    public final InterfaceProxy subscribe(MessageFamily family, MessageSink sink) {
        return getApplicationProxy().subscribe(family, sink);
    }

    public final void unsubscribe(InterfaceProxy proxy) {
        getApplicationProxy().unsubscribe(proxy);
    }

    /**
     * Timer listener that refreshes the soft keys after line properties were added
     */
    private final class MyTimerListener implements ITimerListener {
        /**
         * Recomputes soft keys after line properties changed, because isMultiLinePhone decides
         * between BACK and EXIT.
         */
        public final void timerFired(Timer eventTimer)
        {
            // While a child screen is open, the child's soft keys are left unchanged.
            if (!hasChildren()) {
                setDynamicFeatures(getFeatures());
            }
        }
        public final void timerCanceled(Timer eventTimer)
        {
        }
    }
    /**
     * Loads a class by name and turns a missing class into NoClassDefFoundError, keeping the
     * original exception as its cause.
     */
    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError)new NoClassDefFoundError().initCause(e);
        }
    }
}
