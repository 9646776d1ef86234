/*
 * Drives a bar of four physical softkey slots and pages a longer list of FireboxSoftkey features
 * across them, with a "more" key that steps to the next page. Key events arrive either through a
 * queued ISoftKeyListener proxy or as "Key:Soft" URIs. Each is routed to the slot at index - 1 and
 * becomes down, up, release or repeat on that slot, or an inactive-key notification if the slot is
 * disabled. softkeySetChanged installs a feature set and resets to page 0, and setSoftkeyIndex
 * lays out a page and tells the application GUI listeners. After inactivity on a later page, a
 * one-shot timer whose length comes from a watched integer property returns the bar to page 0.
 */
package cip.app;

import cip.callui.TraceDefaults;
import cip.comp.Widget2DisplayIF;
import cip.g3.r2d.R2d;
import cip.g3.r2d.ResourceBundle;
import cip.g3.r2d.Skin;
import cip.g3.r2d.WidgetWindow;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.msui.VolumebarProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.sys.ITimerListener;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.userio.ISoftKeyListener;
import cip.userio.InputManager;
import cip.userio.KeyAction;
import cip.util.DoublyLinkedList;
import cip.util.Iterator;

import java.util.Hashtable;
import java.util.Vector;

final class AppFrameSoftkeyBar implements ISoftKeyListener, ITimerListener,
        IUriListener, IFeatureListener, FireboxSoftkeyListener,
        IPropertyListener {
    /**
     * Milliseconds of inactivity before a later page falls back to page 0; zero means no timer is
     * started (see refreshMoreTimer). propertyChanged overwrites this default.
     */
    private long moreKeyTimeout = 5 * 1000; // ms

    private VolumebarProperty volumebar = null;

    private static final String URI_SOFTKEY = "Key:Soft";
    private static final String URI_SOFTKEY_ONE = URI_SOFTKEY + "1";
    private static final String URI_SOFTKEY_TWO = URI_SOFTKEY + "2";
    private static final String URI_SOFTKEY_THREE = URI_SOFTKEY + "3";
    private static final String URI_SOFTKEY_FOUR = URI_SOFTKEY + "4";
    private static final String URI_SOFTKEY_FIVE = URI_SOFTKEY + "5";
    /**
     * Maps a softkey URI string to a 1-based key number for uriFired; filled by the static block
     * below.
     */
    private static final Hashtable URI_SOFTKEY_MAP = new Hashtable();
    private static final String[] URI_SOFTKEY_LIST = { URI_SOFTKEY_ONE,
            URI_SOFTKEY_TWO, URI_SOFTKEY_THREE, URI_SOFTKEY_FOUR,
            URI_SOFTKEY_FIVE };

    static {
        // Key numbers are stored 1-based because processSoftKey looks up appFrameSoftkeys at index
        // - 1.
        for (int i = 0; i < 4; i++)
            URI_SOFTKEY_MAP.put(URI_SOFTKEY_LIST[i], new Integer(i + 1));
    }

    /**
     * Only meaningful inside softkeySetChanged: set when the incoming set differs, cleared again
     * once the bar has been laid out.
     */
    private boolean isDirtySet = false;

    private final MessageQueueManager queueManager;

    /**
     * One display slot per physical key, sized by getNumSoftkeys, which returns 4.
     */
    private final AppFrameSoftkey[] appFrameSoftkeys;

    /**
     * Current feature set. softkeySetChanged replaces a null argument with an empty array.
     * Trailing nulls are not counted as features (getNumOfFeatures), while inner nulls become
     * empty slots.
     */
    private FireboxSoftkey[] softkeys = new FireboxSoftkey[0];

    private ResourceBundle.SoftKeyBundle bundle;

    private final INotifier notifier;

    private final Notification inactiveKeyNotification;

    private static final long INACTIVE_KEY_NOTIFICATION_TIMEOUT = 3000;

    private final ISoftKeyListener softkeyListener;

    private final IUriListener uriListener;

    private final ITimerListener.Proxy timerListener;

    private final InputManager inputManager;

    private final FireboxSoftkey softkeyMore;

    private final FireboxSoftkey softkeyOK;

    /**
     * Static one-entry set holding the OK softkey at slot 0; each construction replaces it.
     */
    public static FireboxSoftkey[] softkeyOKSet;

    /**
     * Position in softkeys of the first feature on the current page; 0 is the first page and is
     * the only page with no More timer running.
     */
    private int softkeyIndex;

    /**
     * Pending one-shot More timer, or null when none is running.
     */
    private Timer moreTimer;

    /**
     * One URI registration per slot, each disposed in dispose.
     */
    private DoublyLinkedList uriList = new DoublyLinkedList();

    private final ApplicationFeature moreFeature;

    private final ApplicationFeature okFeature;

    // *************************************************************************
    // Public Constants
    // *************************************************************************
    public static final int MAX_NUM_SOFTKEYS = 12;

    public static final int NUM_SOFTKEYS_PER_SET = 4;

    public static final int MAX_SOFTKEY_SETS = 4;

    private static final long DEFAULT_MORE_KEY_TIMEOUT = 5 * 1000; // ms

    // *************************************************************************
    // Constructor
    // *************************************************************************
    AppFrameSoftkeyBar(Widget2DisplayIF wdif) {

        // Input, timer and URI callbacks reach this object through proxies created on this queue
        // manager.
        this.queueManager = wdif.getQueueManager();
        WidgetWindow root = R2d.windowGetRoot();

        int numSoftkeys = getNumSoftkeys();
        this.appFrameSoftkeys = new AppFrameSoftkey[numSoftkeys];
        for (int i = 0; i < numSoftkeys; i++) {
            appFrameSoftkeys[i] = new AppFrameSoftkey(wdif, this, root, i);
            appFrameSoftkeys[i].setTextFlags(R2d.getDefaultEllipsis());
        }

        // Get the More Timer property
        try {
            // If the lookup throws, moreKeyTimeout keeps its 5 s initializer. Otherwise the
            // listener is added and the current value is applied at once through propertyChanged.
            Property moreKeyTimeoutProperty = SystemManager.getPropertyManager().getProperty(
                    "device.settings.config.vendorconfig.morekeytimer");
            moreKeyTimeoutProperty.addListener(this);
            propertyChanged(moreKeyTimeoutProperty);
        } catch (PropertyException e) {
            // Keep the default timer value.
            if (TraceDefaults.checkLevel(Level.ERROR))
                TraceDefaults.traceInterface.error(getClass().getName(), "?",
                        e.toString());
        }

        try {
            // Stays null if the lookup fails; processSoftKey then skips the volume bar check.
            volumebar = (VolumebarProperty) SystemManager.getPropertyManager()
                    .getProperty("device.settings.volumebar");
        } catch (PropertyException e1) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(), "### Failed to get VolumebarProperty",
                        " excep: " + e1.getMessage());
            }
        }

        // Create the "more" softkey.
        String moreLabel = PhraseTags.getPhraseText(591);
        moreFeature = new ApplicationFeature(moreLabel, true, 0, null);
        moreFeature.setInvocationFlags(2);
        // The More key is a feature whose listener is this bar, so pressing it lands in
        // featureInvoked, which advances the page.
        moreFeature.setListener(this);
        softkeyMore = new FireboxSoftkey(this, moreFeature);

        // Create the "OK" softkey
        okFeature = new ApplicationFeature(
                PhraseTags.getPhraseText(1097), true, 0, null);
        okFeature.setInvocationFlags(2);
        okFeature.setListener(this);
        softkeyOK = new FireboxSoftkey(this, okFeature);
        // The OK key is pinned to slot 0.
        softkeyOK.setVisibleIndex(0);

        softkeyOKSet = new FireboxSoftkey[1];
        softkeyOKSet[0] = softkeyOK;

        String deadZoneNotificationText = PhraseTags
                .getPhraseText(341);
        // Shown by disabledSoftkeyPressed for INACTIVE_KEY_NOTIFICATION_TIMEOUT ms when a disabled
        // slot is pressed.
        inactiveKeyNotification = new Notification(deadZoneNotificationText,
                5);

        // The Class object is cached in a static field on first use. The same class is used both
        // to find the service and to fetch its interface.
        this.notifier = (INotifier) SystemManager.getService(
                (notifierClass == null) ? (notifierClass = loadClass("cip.app.INotifier"))
                        : notifierClass)
                .getInterface(
                        (notifierClass == null) ? (notifierClass = loadClass("cip.app.INotifier"))
                                : notifierClass);

        this.inputManager = (InputManager) SystemManager.getService(
                (inputManagerClass == null) ? (inputManagerClass = loadClass("cip.userio.InputManager"))
                        : inputManagerClass)
                .getInterface(
                        (inputManagerClass == null) ? (inputManagerClass = loadClass("cip.userio.InputManager"))
                                : inputManagerClass);

        // The proxy, not this object, is registered with the input manager, so dispose must remove
        // that same proxy.
        softkeyListener = (ISoftKeyListener) queueManager
                .createProxy(new ISoftKeyListener.Dispatcher(this),
                        ISoftKeyListener.FAMILY);
        inputManager.addListener(softkeyListener);

        // Each Timer created by refreshMoreTimer reports to this proxy, which calls timerFired.
        timerListener = (ITimerListener.Proxy) queueManager
                .createProxy(new ITimerListener.Dispatcher(this),
                        ITimerListener.FAMILY);

        uriListener = (IUriListener) queueManager.createProxy(
                new IUriListener.Dispatcher(this), IUriListener.FAMILY);
        // Registers URI_SOFTKEY_LIST[0] to [3], one per slot.
        for (int i = 0; i < getNumSoftkeys(); i++)
            uriList.add(new UriRegistryEntry(uriListener, URI_SOFTKEY_LIST[i]));
    }

    // *************************************************************************
    // Package Methods
    // *************************************************************************
    void dispose() {
        for (int i = 0; i < softkeys.length; i++) {
            if (softkeys[i] != null) {
                softkeys[i].dispose();
            }
        }
        for (int i = 0; i < appFrameSoftkeys.length; i++) {
            if (appFrameSoftkeys[i] != null)
                appFrameSoftkeys[i].dispose();
        }
        // The input listener is removed before its proxy is taken off the queue.
        inputManager.removeListener(softkeyListener);
        queueManager.removeProxy((InterfaceProxy) softkeyListener);

        // The timer is cancelled before the timer proxy is removed, so no pending More timer is
        // left pointing at it.
        cancelMoreTimer();
        queueManager.removeProxy(timerListener);

        for (Iterator iterator = uriList.iterator(); iterator.hasNext();) {
            ((UriRegistryEntry) iterator.next()).dispose();
        }
        queueManager.removeProxy((InterfaceProxy) uriListener);

        // The property is looked up again because the constructor keeps no reference to it.
        try {
            // Get the More Timer property
            Property moreKeyTimeoutProperty = SystemManager.getPropertyManager().getProperty(
                    "device.settings.config.vendorconfig.morekeytimer");
            moreKeyTimeoutProperty.removeListener(this);
        } catch (PropertyException e) {
            if (TraceDefaults.checkLevel(Level.ERROR))
                TraceDefaults.traceInterface.error(getClass().getName(), "?",
                        e.toString());
        }
    }

    public int getNumSoftkeys() {
        // Always 4; the MAX_ constants above are not consulted here.
        return NUM_SOFTKEYS_PER_SET;
    }

    public synchronized void softkeyChanged(FireboxSoftkey softkey) {
        // Only a feature currently occupying a slot is redrawn. setSoftkeyIndex gives features on
        // other pages a visible index of -1, which the range check below rejects.
        if (softkey.isVisible()) {
            int visibleIndex = softkey.getVisibleIndex();
            if (visibleIndex >= appFrameSoftkeys.length || visibleIndex < 0)
                return;
            AppFrameSoftkey aSoftkey = appFrameSoftkeys[visibleIndex];
            aSoftkey.release();
            aSoftkey.redraw();
        }
    }

    public synchronized void softkeySetChanged(FireboxSoftkey[] softkeys,
            ResourceBundle.SoftKeyBundle bundle) {
        softkeySetChanged(softkeys, bundle, 0);
    }

    public synchronized void softkeySetChanged(FireboxSoftkey[] softkeys,
            ResourceBundle.SoftKeyBundle bundle, int startingHelpIndex) {
        // A non-null bundle always forces a relayout. Without one, a null array or a change in
        // length forces it. Otherwise the sets are compared slot by slot with equals. Example:
        // [a,b] to [a,c] is dirty, but [a,b] to [a',b'] with equal elements is not.
        if (bundle != null) {
            this.bundle = bundle;
            isDirtySet = true;
        } else if (this.softkeys == null || softkeys == null
                || this.softkeys.length != softkeys.length) {
            isDirtySet = true;
        } else {
            for (int i = 0; i < softkeys.length; i++) {
                if ((this.softkeys[i] != null && !this.softkeys[i].equals(softkeys[i]))
                        || (this.softkeys[i] == null && softkeys[i] != null)) {
                    isDirtySet = true;
                    break;
                }
            }
        }
        if (isDirtySet) {
            // Dirty the state of all the softkeys
            for (int i = 0; i < appFrameSoftkeys.length; i++) {
                appFrameSoftkeys[i].release();
            }
            // A null set is stored as an empty array so getNumOfFeatures and the loops never meet
            // null.
            this.softkeys = (softkeys != null) ? softkeys : new FireboxSoftkey[0];
            setSoftkeyIndex(0, true);
            isDirtySet = false;

            // The starting help index is handed to the More feature only when the set was
            // replaced.
            moreFeature.setHelpIndex(startingHelpIndex);
        } else {
            // For an unchanged set, each new object takes over the visible index of the equal one
            // it replaces. Slots keep their positions without a relayout.
            for (int i = 0; i < softkeys.length; i++) {
                if (softkeys[i] != null) {
                    softkeys[i].setVisibleIndex(this.softkeys[i].getVisibleIndex());
                    this.softkeys[i] = softkeys[i];
                }
            }
        }
    }

    public void setSoftkeyIndex(int softkeyIndex, boolean force) {
        // Page 0 needs no fallback, so its timer is cancelled; any later page restarts the
        // countdown.
        if (softkeyIndex == 0) {
            cancelMoreTimer();
        } else {
            refreshMoreTimer();
        }
        int max = appFrameSoftkeys.length;
        int numOfFeatures = getNumOfFeatures();
        // An index past the last feature is reset to page 0 and forces a relayout. With zero
        // features, any index is accepted.
        if (softkeyIndex >= numOfFeatures && numOfFeatures != 0) {
            if (TraceDefaults.checkLevel(Level.WARN))
                TraceDefaults.traceInterface.warn(
                        getClass().getName(),
                        "?",
                        "invalid index " + softkeyIndex
                                + " specified while setting the current softkey index");
            softkeyIndex = 0;
            force = true;
        }
        if (force || this.softkeyIndex != softkeyIndex) {
            this.softkeyIndex = softkeyIndex;

            int softkeysIndex = 0;
            int softkeyAmIndex = 0;

            softkeysIndex = this.softkeyIndex;

            // True only on page 0 when all features fit the four slots, so no More key is needed.
            // Otherwise the last slot holds the More key and a page shows three features. Example:
            // 6 features at index 0 gives 6 <= 4 false, so slots 0 to 2 get features 0 to 2 and
            // slot 3 gets More. Every non-zero page also shows More.
            boolean doubleTheMoreKey = ((numOfFeatures - this.softkeyIndex <= max) && (this.softkeyIndex == 0));

            boolean currentSoftkeySetContainsMoreSoftkey = !doubleTheMoreKey;
            if (currentSoftkeySetContainsMoreSoftkey) {
                softkeyAmIndex = 1;
                max--;
            }
            boolean userInterfaceReversed = Skin.isUserInterfaceReversed();
            // With a reversed interface, step i fills slot 3 - i, so features run from the right
            // and the More key takes slot 0.
            for (int i = 0; i < max; i++) {
                AppFrameSoftkey aSoftkey;
                if (userInterfaceReversed) {
                    aSoftkey = appFrameSoftkeys[getNumSoftkeys() - 1 - i];
                } else {
                    aSoftkey = appFrameSoftkeys[i];
                }

                FireboxSoftkey oldSoftkey = aSoftkey.getSoftkey();
                if (oldSoftkey != null) {
                    // The slot's previous feature is marked off-screen before the new one is
                    // assigned.
                    oldSoftkey.setVisibleIndex(-1);
                }

                // Initialise the newSoftkey to the emtpy softkey
                FireboxSoftkey newSoftkey = null;

                // Assign the real softkey if there is one to assign
                if (softkeysIndex < numOfFeatures) {
                    newSoftkey = softkeys[softkeysIndex++];
                    if (newSoftkey != null) {
                        if (userInterfaceReversed) {
                            newSoftkey.setVisibleIndex(getNumSoftkeys() - 1 - i);
                        } else {
                            newSoftkey.setVisibleIndex(i);
                        }
                    }
                }

                aSoftkey.setSoftkey(newSoftkey, bundle, false);
            }
            if (currentSoftkeySetContainsMoreSoftkey) {
                // Display the More Softkey
                AppFrameSoftkey aSoftkey;
                if (userInterfaceReversed) {
                    aSoftkey = appFrameSoftkeys[0];
                    softkeyMore.setVisibleIndex(0);
                } else {
                    aSoftkey = appFrameSoftkeys[max];
                    softkeyMore.setVisibleIndex(max);
                }
                // max was reduced to 3 above, so the layer is index / 3 + 1. Example: index 6
                // gives layer 3.
                int layer = (this.softkeyIndex / max) + 1;
                aSoftkey.setMoreSoftkey(softkeyMore, bundle,
                        getSoftkeyLayers(), layer, softkeyAmIndex);
            }
        }
        // All application GUI listeners are told on every call, even when nothing was relaid out.
        Interface[] appGuiLstnrs = SystemManager.getApplicationManager().getAppGuiLstnrs();
        for (int i = 0; i < appGuiLstnrs.length; i++) {
            ((IApplicationGuiListener) appGuiLstnrs[i]).visibleFeatureSetChanged();

        }

    }

    public int getSoftkeyLayers() {
        // Counts pages of three features (the fourth slot is More), which is ceil(n / 3). Example:
        // 7 features give 6 / 3 + 1 = 3 pages (0-2, 3-5, 6); 4 or fewer fit on one page.
        if (getNumOfFeatures() > getNumSoftkeys()) {
            return (((getNumOfFeatures() - 1) / (getNumSoftkeys() - 1)) + 1);
        } else {
            return 1;
        }
    }

    /**
     * An open volume bar swallows the press: it is closed and the key does nothing else.
     */
    public synchronized void processSoftKey(int index, KeyAction value) {
        if (volumebar != null && volumebar.getState() == true) {
            volumebar.setState(false);
            return;
        }

		String upKeyDownLoggingStr = null;
		// The log text is built only when INFO tracing is on and is reused for the matching "OUT"
		// line below.
		if(TraceDefaults.checkLevel(Level.INFO)){
			StringBuffer temp = new StringBuffer("processSoftkey ");
			temp.append(index);
			temp.append(value == KeyAction.DOWN? " DOWN " :
				 	    value == KeyAction.UP? " UP " :
					    value == KeyAction.REPEAT? " REPEAT " : " RELEASE ");
			upKeyDownLoggingStr = temp.toString();
			String showWindowInLoggingStr = upKeyDownLoggingStr + "IN";
			TraceDefaults.traceInterface.info(this.getClass().getName(),
					"?", showWindowInLoggingStr);
		}

        // index is 1-based; key 1 maps to slot 0.
        AppFrameSoftkey softkey = appFrameSoftkeys[index - 1];

        // Invisible slots ignore keys, and disabled slots respond only to DOWN, by showing the
        // inactive-key notification.
        if (softkey.isVisible()) {
            if (softkey.isEnabled()) {
                if (value == KeyAction.DOWN) {
                    softkey.down();
                } else if (value == KeyAction.UP) {
                    softkey.up();
                } else if (value == KeyAction.RELEASE) {
                    softkey.release();
                } else if (value == KeyAction.REPEAT) {
                    softkey.repeat();
                }
            } else if(value == KeyAction.DOWN) {
                // A disabled softkey only reacts to the key going down.
                disabledSoftkeyPressed();
            }
        }

		if(TraceDefaults.checkLevel(Level.INFO)){
			TraceDefaults.traceInterface.info(this.getClass().getName(),
					"?", upKeyDownLoggingStr + "OUT");
		}
    }

    void disabledSoftkeyPressed() {
        notifier.startNotification(inactiveKeyNotification,
                INACTIVE_KEY_NOTIFICATION_TIMEOUT);
    }

	/*****************************************************************************************************************
	 * No Operation
	 ******************************************************************************************************************/

    public synchronized void showSoftkeyBar(boolean showBar) {
    }

	/*****************************************************************************************************************
	 * Private Methods
	 ******************************************************************************************************************/

    private int getNumOfFeatures() {
        // Trims trailing nulls only. Example: [a, null, b, null, null] gives 3, so the inner null
        // still takes a slot.
        int softkeysLength = softkeys.length;
        for (int i = softkeys.length - 1; i >= 0; i--) {
            if (softkeys[i] == null) {
                softkeysLength--;
            } else
                break;
        }
        return softkeysLength;
    }

    private void refreshMoreTimer() {
        cancelMoreTimer();
        // A zero timeout leaves no timer running, so later pages stay until the More key wraps
        // them.
        if (moreKeyTimeout != 0) {
            moreTimer = new Timer(timerListener, moreKeyTimeout, 1,
                    null);
        }
    }

    private void cancelMoreTimer() {
        if (moreTimer != null) {
            moreTimer.cancel();
            moreTimer = null;
        }
    }

	/*****************************************************************************************************************
	 * AppFrameSoftkey Callback
	 ******************************************************************************************************************/

    public void softkeyInvoked(FireboxSoftkey softkey) {
        // Each invocation on a later page restarts the countdown, so the page reverts only after a
        // full timeout with no use.
        if (softkeyIndex == 0) {
            cancelMoreTimer();
        } else {
            refreshMoreTimer();
        }
    }

	/*****************************************************************************************************************
	 * Timer Callback
	 ******************************************************************************************************************/

    public void timerFired(Timer timer) {
        // Every slot is released first so no held key state survives the switch;
        // setSoftkeyIndex(0) then also cancels the timer.
        for (int i = 0; i < appFrameSoftkeys.length; i++) {
            if (appFrameSoftkeys[i] != null)
                appFrameSoftkeys[i].release();
        }
        setSoftkeyIndex(0, false);
    }

    public void timerCanceled(Timer timer) {
    }

	/*****************************************************************************************************************
	 * uriFired Callback
	 ******************************************************************************************************************/
    static Class notifierClass;

    static Class inputManagerClass;

    public void uriFired(String uri, int flags, PendingElement pue) {
    }

    public void uriFired(String uri, PendingElement pue) {
        boolean success = true;
        // A valid softkey URI is replayed as a full press, DOWN then UP, each also reported as
        // user activity. Example: "Key:Soft2" gives key 2, which is slot 1. A URI with the prefix
        // but no map entry fails with code 1, while URIs without the prefix are answered
        // "Success".
        if (uri.startsWith(URI_SOFTKEY)) {
            Integer keyInt = (Integer) URI_SOFTKEY_MAP.get(uri);
            if (keyInt == null) {
                success = false;
            } else {
                int key = keyInt.intValue();
                processSoftKey(key, KeyAction.DOWN);
                inputManager.userActivity(5, key, KeyAction.DOWN);
                processSoftKey(key, KeyAction.UP);
                inputManager.userActivity(5, key, KeyAction.UP);
            }
        }
        pue.addUriResponse(uri, (success ? "Success" : "Invalid URI"),
                (success ? 0 : 1));
    }

	/*****************************************************************************************************************
	 * Feature Callback for the "more" softkey.
	 ******************************************************************************************************************/

    public void featureInvoked(Feature feature, int flags) {
        int max = appFrameSoftkeys.length;
        // Steps forward by three features, since the fourth slot holds More. Example with 7
        // features: 0, then 3, then 6, then 9 >= 7 wraps to 0.
        int nextIndex = softkeyIndex + (max - 1);
        if (nextIndex >= getNumOfFeatures()) {
            nextIndex = 0;
        }
        setSoftkeyIndex(nextIndex, false);
    }

	/*****************************************************************************************************************
	 * Miscellaneous Information Methods
	 ******************************************************************************************************************/

    Feature[] getAllFeatures() {
        if (softkeys == null) {
            if (TraceDefaults.checkLevel(Level.WARN))
                TraceDefaults.traceInterface.warn(getClass().getName(), "?",
                        "SOFTKEYS NOT DEFINED FOR THIS APP");
        }
        Vector v = new Vector();
        // Keeps positions: an empty entry becomes Feature.NULL_FEATURE, so the result has the same
        // length as softkeys.
        for (int i = 0; i < softkeys.length; i++) {
            if (softkeys[i] != null) {
                v.addElement(softkeys[i].getFeature());
            } else {
                v.addElement(Feature.NULL_FEATURE);
            }
        }
        Feature[] result = new Feature[v.size()];
        v.copyInto(result);
        return result;
    }

    Feature[] getVisibleFeatures() {
        Feature[] result = null;
        if (appFrameSoftkeys == null) {
            if (TraceDefaults.checkLevel(Level.WARN))
                TraceDefaults.traceInterface.warn(getClass().getName(), "?",
                        "SOFTKEYS NOT DEFINED FOR THIS APP");
        }
        Vector v = new Vector();
        // Collects the features of visible slots in slot order while holding the slot array's
        // lock.
        synchronized (appFrameSoftkeys) {
            for (int i = 0; i < appFrameSoftkeys.length; i++) {
                if (appFrameSoftkeys[i] != null && appFrameSoftkeys[i].isVisible()) {
                    v.addElement(appFrameSoftkeys[i].getSoftkey().getFeature());
                }
            }
            result = new Feature[v.size()];
            v.copyInto(result);
        }
        return result;
    }

    Feature[] getDisplayedVisibleFeatures() {
        Feature[] result = null;
        if (appFrameSoftkeys == null) {
            if (TraceDefaults.checkLevel(Level.WARN))
                TraceDefaults.traceInterface.warn(getClass().getName(), "?",
                        "SOFTKEYS NOT DEFINED FOR THIS APP");
        }
        Vector v = new Vector();
        synchronized (appFrameSoftkeys) {
            for (int i = 0; i < appFrameSoftkeys.length; i++) {
                // Empty slots contribute Feature.NULL_FEATURE, so the result also reflects where
                // the gaps are.
                if (appFrameSoftkeys[i].getSoftkey() == null) {
                    v.addElement(Feature.NULL_FEATURE);
                }
                if (appFrameSoftkeys[i].isVisible()) {
                    v.addElement(appFrameSoftkeys[i].getSoftkey().getFeature());
                }
            }
            result = new Feature[v.size()];
            v.copyInto(result);
        }
        return result;
    }

    public void propertyChanged(Property property) {
        boolean propertyValueFailsLimits = false;
        int propertyValue = ((IntegerProperty) property).getValue();
        // Accepts 0 (no timer) or 5 to 30 seconds. Example: 10 becomes 10000 ms, while 3 or 40
        // fall back to 5000 ms with a warning.
        if ((propertyValue > 30) || ((propertyValue < 5) && (propertyValue != 0))) {
            propertyValueFailsLimits = true;
        }
        if (!propertyValueFailsLimits) {
            this.moreKeyTimeout = (long) (propertyValue * 1000);
        } else {
            moreKeyTimeout = DEFAULT_MORE_KEY_TIMEOUT;
            if (TraceDefaults.checkLevel(Level.WARN))
                TraceDefaults.traceInterface.warn(getClass().getName(), "?",
                        "RECEIVED INVALID MORE SOFTKEY TIMER");
        }
    }

    public void propertyAdded(Property property) {
    }

    public void propertyRemoved(Property property) {
    }

    /**
     * Wraps a failed lookup in NoClassDefFoundError with the original exception as its cause, so
     * callers need no checked exception handling.
     */
    static Class loadClass(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
    }
}
