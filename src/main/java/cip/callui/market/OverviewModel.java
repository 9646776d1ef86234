package cip.callui.market;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.IFeatureListener;
import cip.app.INotifier;
import cip.callagent.CallAgent;
import cip.callagent.CallAgentListProperty;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.CallHistoryProperty;
import cip.callagent.CallInfoIF;
import cip.callagent.DynamicFeature;
import cip.callagent.ForwardProperty;
import cip.callagent.ICallAgent;
import cip.callagent.ILine;
import cip.callagent.LineFeature;
import cip.callagent.SoftKeyFeature;
import cip.callui.CallComponentFeature;
import cip.callui.FocusCallInfoIF;
import cip.callui.InputModeProperty;
import cip.callui.LineResource;
import cip.callui.TraceDefaults;
import cip.callui.model.ActionToast;
import cip.callui.model.CallEnded;
import cip.callui.model.CallerList;
import cip.callui.model.CallerList7861;
import cip.callui.model.EMProperty;
import cip.callui.model.UnregStatus;
import cip.callui.model7861.MissedCallVMFactory;
import cip.cfg.DeviceLines;
import cip.comp.ComponentFeature;
import cip.comp.TaskContainerModel;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.Skin;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.msui.VolumebarProperty;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.push.UriRegistry;
import cip.setg.FIPSStatusFactory;
import cip.setg.IpStacksStateProperty;
import cip.setg.MessageBox;
import cip.sys.IResourceListener;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.toast.ToastAreaIF;
import cip.util.BooleanValue;
import cip.util.List;

/**
 * Top-level call overview container. It tracks user interaction and timers to decide when call and
 * line focus may move by themselves, keeps line, speed-dial and dynamic-feature reservations
 * subscribed, and routes feature presses and child-page removals.
 */
public class OverviewModel extends TaskContainerModel implements ITimerListener, IResourceListener, IFeatureListener,
		IPropertyListener, FocusCallInfoIF, ToastAreaIF {

	/** 10 seconds before non-active call is allowed to seize focus */
	protected static final int USER_INTERACTION_TIMEOUT = 10000;

	protected static final int AUTO_CHANGE_LINE_FOCUS_NEVER = -1;
	protected static final int AUTO_CHANGE_LINE_FOCUS_IMMEDIATE = 0;
	protected static final int AUTO_CHANGE_LINE_FOCUS_WHEN_CAN = 1;

	public static final int NULL_LINE_ID = -1;
	public static final String UNDEFINED_SOFTKEY = "UnDefinedSoftKey";
	public static final String MISSCALL_COUNT_FOR_ALL_LINE = "device.settings.config.miscallcountforallline";
	public static boolean isMeetMe = false;
	public static boolean isDialing = false;
	public static boolean isNetworkUnavailble = false;
	public final static int NULL_CALL_ID = -1;

	protected static final String OVERVIEW_NAME = "Overview";

	/** allow for overview model to move between line focuse when a line has an alert */
	protected static boolean autoChangeLineFocus = true;

	/** allow for overview model to move between call focuse when a call has an higher
	 * priority before USER_INTERACTION_TIMEOUT seconds */
	private static boolean autoChangeCallFocus = true;

	private InterfaceProxy callAgentEventProxy;
	protected final ICallAgent callAgentCmdSink;

	public static INotifier notifier;

	protected Timer theTimer = null;

	protected ITimerListener.Proxy timerProxy;

	/** top line allow for user to set profile so that when we return to Overview we will bring
	 * him to top line instead of Overview */
	private String topLine = "";
	private InterfaceProxy reservationEventProxy;
	private InterfaceProxy featureEventProxy;
	protected ResourceReservation lineReservation;
	protected ResourceReservation speedDialReservation;
	protected ResourceReservation dynamicFeatureReservation;

	private LineResource lineResource;
	private LineResource speedDialResource;
	private LineResource dynamicFeatureResource;

	/** name of currently active dialer child */
	protected String dialerName = "";

	/**
	 * List of all calls from all lines sorted by priority and line number
	 */
	public List allCallsList = null;

	/** last user interaction */
	public static long lastUserInteraction = 0;

	/** Number of lines configured on the device */
	private final int myLineCount;

	/** on-hook dial available and configured */
	protected boolean onhookDialAvailable = false;

	/** Is the call gets clear on some other phones !!! */
	protected boolean isCallEndPageShow = false;

	/** if the gateway is in srst mode */
	public static boolean isSRST = false;

	public static boolean isRegistered = false;

	public static long oldTimeFlag = 0;

	/** The input mode for the device */
	protected InputModeProperty inputModeProperty;

	public final static SoftKeyFeature APPS_SK_FEATURE = new SoftKeyFeature(PhraseTags.getPhraseText(827));

	protected IPropertyListener.Proxy thePropertyListener;

	private IntegerProperty networkPortMode;

	protected BooleanProperty ipv4AddrReleaseStatus;
	protected BooleanProperty ipv6AddrReleaseStatus;
	protected BooleanProperty ipv4AddrTimeoutReleased;
	protected BooleanProperty ipv6AddrTimeoutReleased;
	protected IpStacksStateProperty ipAddrStackState;

	protected VolumebarProperty volumebar = null;

	private ForwardProperty forwardProperty;

	/** Controls framework configuration - used to determine if user and cti agents are available */
	private CallAgentListProperty callAgentListProperty = null;

	/** property for EMPROPERTY */
	protected EMProperty emp;

	protected CallFeaturesProperty callFeaturesProp = null;

	protected StringProperty regPromptProperty = null;

	public static AllCallsContainer allCalls;
	protected boolean allCallsCCreated = false;

	private StringProperty headSubPromptProp = null;
	private boolean headSubPromptVal = false;

	public static Object synchObjectForCallEnded = new Object();

	/**
	 * A value of -1 here and in the fields below means no line, matching NULL_LINE_ID.
	 */
	private static int lineIdOfRemoteInUseCallsList = -1;
	private static int lineIdOfCandidateCallsList = -1;
	private static int lineIdOfConfirmDialog = -1;
	private static int lineIdOfCrossLinePrompts = -1;
	private static int lineIdOfConferenceModel = -1;
	protected static int lineIdOfTransferModel = -1;
	private static int originalConnectedCallId = -1;

	private static int lineIdOfBargeConfirmDialog = -1;
	private static int lineIdOfSelectToBarge = -1;

	private static int lineIdOfCallEnded = -1;

	private static int lineIdOfCallerList = -1;
	private static int lineIdOfReActivateTransModel = -1;
	private static int lineIdOfReActivateConfModel = -1;
	private static int lineIdOfForwardModel = -1;
	private static int lineIdOfPrecedenceListModel = -1;
	private static int lineIdofCallControlFeatureListModel = -1;
	private static int lineIdofFacCmcModel = -1;
	private static int lineIdofCallItemAuthorizationModel = -1;

	private static boolean FIPSId = false;
	private static boolean transInfoModel = false;
	private static boolean transferComplete = false;
	private static boolean confComplete = false;
	private static boolean actionToastModel = false;
	private List ringinCallList = null;
	private boolean activateFlag = false;
	private boolean backMainPage = false;

	private static int typeOfCandidateCallsList = 0;

	private String toastTitle = "";
	private String toastContent = "";

	/** new ND change to primary line if allow NDOnPrimary */
	protected String changedND = "";
	private CallComponentFeature invokedFeatureRollover = null;
	private ILine lineCommandSinkRollover;
	private int rolloverDestLineInstance;

	private AnimatedGraphic[] toastAnimatedGraphic = null;

	public static boolean isForwarded = false;

	/** pid phone information string toast */
	protected String parkToastString = "";

	/** pid phone information string time out value */
	protected int parkToastTimer = 0;

	/** pid phone information string toast priority */
	protected int parkToastPriority = 0;

	public CallHistoryProperty history;

	public static Feature[] currentFeatureSet;

	protected ComponentFeature firstLineFeature = null;

	private ComponentFeature secondLineFeature = null;
	private ComponentFeature thirdLineFeature = null;
	private ComponentFeature fourthLineFeature = null;

	public static boolean FIPSOpenedOnce = false;

	public static boolean isShowingLSC = false;

	/** unregister lock */
	private final Object UnregLock = new Object();

	private final Object UnregChildLookup = new Object();

	/** callEnd lock */
	protected final Object callEndChildLookup = new Object();

	protected final static String UNPROVISION = PhraseTags.getPhraseText(4936);

	protected String regStatePrompt = null;

	private static boolean hasDpark = false;

	/**
	 * In milliseconds: 5 * 1000 = 5 s before the FIPS page is reopened after being closed while
	 * unregistered. This is not final, so it can be changed at runtime.
	 */
	public static int FIPS_REOPEN_TIMEOUT = 5 * 1000;

	private ITimerListener.Proxy fipsTimerProxy;

	private Timer fipsTimer = Timer.NULL_TIMER;

	/**
	 * Only reacts to its own timer. It cancels that timer before reopening, so the page opens once
	 * per firing.
	 */
	private ITimerListener fipsTimerListener = new ITimerListener() {
		public void timerFired(Timer source) {
			if (fipsTimer.equals(source)) {
				fipsTimer.cancel();
				openFIPS();
			}
		}

		public void timerCanceled(Timer source) {
		}
	};

	protected static int registerLock = 0;

	protected static int unRegisterLock = 0;

	public static BooleanValue registerState = new BooleanValue();

	/** true - user interface is reversed */
	protected boolean reverseUI = false;

	public CreatedItemList createdItemList = new CreatedItemList();

	private static OverviewModel instance = null;

    /**
     * Class objects looked up by name on first use and cached in these fields for later type
     * checks.
     */
    static Class class$cip$app$INotifier;
    static Class class$cip$callagent$LineFeature;
    static Class class$cip$callagent$SpeedDialFeature;
    static Class class$cip$callagent$DynamicFeature;
    static Class class$cip$callagent$CallControlFeature;
    static Class class$cip$callui$market$LineItemDisplay;
    static Class class$cip$callui$market$LineItemDisplayReverse;

	public OverviewModel(ICallAgent cmdSink, Feature feature) {
		super("Call-Overview", feature);

		// Read once here, so a later skin change does not update reverseUI for this instance.
		reverseUI = Skin.isUserInterfaceReversed();

		callAgentCmdSink = cmdSink;

		myLineCount = DeviceLines.getLineCount();

		// The notifier is static, so every construction replaces the one seen by all instances.
		notifier = (INotifier) SystemManager.getService(class$cip$app$INotifier == null ? (class$cip$app$INotifier = class$("cip.app.INotifier"))
				: class$cip$app$INotifier)
				.getInterface(class$cip$app$INotifier == null ? (class$cip$app$INotifier = class$("cip.app.INotifier"))
						: class$cip$app$INotifier);

		// Set last so the instance is only published after every final field has been assigned.
		instance = this;
	}

	/**
	 * Lets subclasses run the base activation directly, skipping the dialog checks in activated().
	 */
	protected void super_activated(int direction) {
		super.activated(direction);
	}

	/**
	 * The checks run in priority order. An open candidate list, cross-line prompt, transfer info,
	 * actionable toast, FIPS page or VM prompt each ends activation early, so neither the base
	 * activation nor onactivated() runs.
	 */
	protected void activated(int direction) {
		// The unregistered page is dropped only once registration is back.
		UnregStatus child = getUregChild();
		if (child != null && registerState.look()) {
			Skin.WINDOW_UNREGI.hide();
			removeChild(child.getName());
		}

		String name = null;

		if (isShowingCandidateCallsList()) {
			LineContainer line = getActiveDialogLine(CandidateCallsList.getName());
			if (line != null) {
				if (TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "activated",
							"activate candidate calls list instead");
				getLineModelFromLineContainer(line).performAction(3146032, null, getName());
			}
			return;
		}

		if (isShowingCrossLinePrompts()) {

			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "activated", "cannot override active dialog!");
			return;
		}

		if (isShowingTransferInfoModel()) {

			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "activated",
						"cannot override active transfer info dialog!");
			return;
		}

		if (isShowingActionToastModel()) {

			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "activated",
						"cannot override active actionable toast dialog!");
			return;
		}

		// if the fipswindow had already been opened once time ,when the reopen
		// of the fipswindow timeout or the register revert back ,will assume to press the fips softkey.
		if (isShowingFIPSModel()) {
			// Unlike the check above, the unregistered page is removed here whatever the register
			// state.
			UnregStatus fipsChild = getUregChild();
			if (fipsChild != null) {
				Skin.WINDOW_UNREGI.hide();
				removeChild(fipsChild.getName());
			}
			reopenChildByNameForFIPS(FIPSStatusFactory.getName());
			return;
		}

		if (Skin.SNOOPY_MODEL == 1112 && OverviewModel7811.isMCVM && isMCVMprompts()) {
			reopenVMpage();
			return;
		}

		// With no top line, or the top line set to the overview itself, the overview is shown.
		// Otherwise the user's chosen line page is opened instead.
		if (topLine.equals("") || topLine.equals(OVERVIEW_NAME)) {
			// Remote-in-use softkeys must be installed before the base activation so they are the
			// set that gets shown.
			if (!isSRST && LineModel.isOnlyHasRemoteInUseCall()) {

				if ((LineModel.getRemoteInUseSK() != null)) {
					dynamicFeatureSet = LineModel.getRemoteInUseSK();

				}
			}

			super.activated(direction);
			if (highlited) {
				updateFirstLine();
			}
		} else {
			getApplicationProxy().setApplicationActive(true, IApplicationListener.ActiveStateChangeCause.ACTIVE);
			updateChildren(true);
			// When all calls are listed, no line page is opened.
			if (LineModel.show_all_call_list) {
			} else if (!isShowingCallEnded()) {
				openChild(topLine);
			}
		}

		onactivated(); // for displaying Taskbars
		onactivated_MCVM();
	}

	/** when model activated, we are overriding toast and show taskbar, also check CCM status & set it on TaskBar */
	protected void onactivated() {
		Property prop = null;

		// The CCM list is fetched only once. Calling propertyChanged right away applies its
		// current value. If the property is missing or fails to load, the field stays null and the
		// lookup is retried on the next activation.
		if (callAgentListProperty == null) {
			if (Property.propertyExists("device.settings.ccmlist")) {
				try {
					prop = Property.getProperty("device.settings.ccmlist");
					callAgentListProperty = (CallAgentListProperty) prop;

					if (callAgentListProperty != null) {
						callAgentListProperty.addListener(thePropertyListener);
						thePropertyListener.propertyChanged(callAgentListProperty);
					}
				}

				catch (PropertyException e) {
				}
			}
		}

		// While unregistered, only the task bar state is refreshed.
		if (!registerState.look()) {
			updateTaskBar();
			return;
		} else {
			taskBarDisplay();
		}
	}

	/** Last time user interacted with phone */
	public static long getLastUserInteraction() {
		// With auto call focus off, this returns the current time. Callers then always see a fresh
		// interaction, so the timeout never elapses.
		if (autoChangeCallFocus) {
			return lastUserInteraction;
		} else {
			return System.currentTimeMillis();
		}
	}

	// set the last time user input
	protected final void userInteraction() {
		// Each interaction restarts the full 10 s window on a running timer.
		if (theTimer != null) {
			theTimer.setInterval(USER_INTERACTION_TIMEOUT);
		}

		lastUserInteraction = System.currentTimeMillis();
	}

	public void featureInvoked(Feature feature, int featureId) {

		// This is an exact class match, so subclasses of LineFeature fall through to the later
		// branches.
		if (feature.getData() != null
				&& feature.getData().getClass() == (class$cip$callagent$LineFeature == null ? (class$cip$callagent$LineFeature = class$("cip.callagent.LineFeature"))
						: class$cip$callagent$LineFeature)) {

			// if not srst , is unregistered, just return
			if (!isSRST && !isRegistered) {
				return;
			}

			userInteraction();

			if (Skin.SNOOPY_MODEL == 1112 && getMissedPageState()) {
				setMissedPageState(false);
			}

			((LineFeature) feature.getData()).invoke(featureId);
		} else if (feature.getClass() == (class$cip$callagent$SpeedDialFeature == null ? (class$cip$callagent$SpeedDialFeature = class$("cip.callagent.SpeedDialFeature"))
				: class$cip$callagent$SpeedDialFeature)) {
			// An open candidate list is closed before the speed dial runs.
			if (isShowingCandidateCallsList()) {
				performAction(3146006, null, null);
			}
			((SpeedItemDisplay) feature.getManager()).invoke(featureId);
		}
		else if (feature.getClass() == (class$cip$callagent$DynamicFeature == null ? (class$cip$callagent$DynamicFeature = class$("cip.callagent.DynamicFeature"))
				: class$cip$callagent$DynamicFeature)
				&& ((DynamicFeature) feature).getFeatureId() == DynamicFeature.BUSY_LAMP_FIELD.intValue()) {
			if (isShowingCandidateCallsList()) {
				performAction(3146006, null, null);
			}
			((DynamicFeatureItemDisplay) feature.getManager()).invoke(featureId);
		} else {
			// user has interacted with the set
			userInteraction();

			// update the forward dialog box
			if (CallControlFeature.CALL_FWD_ALL.equals(feature)) {
				// The current forward state is passed to the child of line 1 so its forward dialog
				// matches.
				notifyChildModel(3145989, this.getName(), new Boolean(isForwarded),
						LineModel.getName(1));
			} else if (CallControlFeature.MEET_ME_CONF.equals(feature)) {
				isMeetMe = true;
			} else if (isSRST
					&& (feature.getClass() == (class$cip$callagent$CallControlFeature == null ? (class$cip$callagent$CallControlFeature = class$("cip.callagent.CallControlFeature"))
							: class$cip$callagent$CallControlFeature))) {
				/* In srst mode, we need to handle fwd_all again */
				if (feature.getLabel().equals(CallControlFeature.CALL_FWD_ALL.getLabel())) {

					if (TraceDefaults.checkLevel(Level.DEBUG)) {
						TraceDefaults.traceInterface.debug(getClass().getName(), "featureInvoked",
								"press FWD_ALL in srst mode");
					}

					notifyChildModel(3145989, this.getName(), new Boolean(isForwarded),
							LineModel.getName(1));
				}
			}

			// for play tone while first off_hook.
			// this is for play tone, that when you invoke new call soft key then off_hook p/w to play tone.
			if (feature.equals(CallControlFeature.NEW_CALL)) {
				// Marks when a new call was requested, for the first off-hook tone.
				oldTimeFlag = System.currentTimeMillis();
			}
			// pass it along
			callAgentCmdSink.featureInvoked(feature, 0);
		}

		// handle input mode and feature data specific actions
		if (feature.getData() != null) {
			if (feature.getData().equals(Features.ALPHA)) {
				inputModeProperty.setInputMode(1);
				inputModeProperty.commit();

			} else if (feature.getData().equals(Features.NUMERIC)) {
				inputModeProperty.setInputMode(0);
				inputModeProperty.commit();

			} else if (feature.getData().equals(Features.CALLLIST)) {
				if ((Skin.IS_7811_MODEL)&&LineModel.isOnlyHasRemoteInUseCall() && LineModel.isMoreRemoteInUseCall) {
					notifyChildModel(3145993, this.getName(), null, LineModel
							.getName(1));

				}
			} else if (feature.equals(CallControlFeature.BARGE)) {
				notifyAllChildren(3145990, this.getName(), null);

			} else if (feature.equals(CallControlFeature.CBARGE)) {

				notifyAllChildren(3146600, this.getName(), null);

			} else if (feature.getData().equals(Features.RECENTS)) {

				UriRegistry.executeUri("Key:CallHistory");

			} else if (feature.getLabel().equals(PhraseTags.getPhraseText(861))
					&& Skin.SNOOPY_MODEL == 1112 && LineModel.isOnlyHasRemoteInUseCall()) {
				notifyChildModel(3146597, this.getName(), null, LineModel
						.getName(1));

			}

		}
	}

	/** ends every call that is currently off hook */
	public void closeOffhookCall() {
		// Only calls in the OFFHOOK state get END. Calls in any other state are left alone.
		CallInfoIF[] calls = CallAgent.getInstance().getAllCallsOnAllLines();
		for (int i = 0; i < calls.length; i++) {
			if (CallControlState.getState(calls[i].getCallFeature().getState()) == CallControlState.OFFHOOK) {
				calls[i].getCallCmdSink().featureInvoked(CallControlFeature.END, 0);
			}
		}
	}

	/** Called when a child page is removed */
	public final void childRemoved(int id, Object model, Object data) {
		// Data must be the removed page's name as a String. The dialer is matched by exact name,
		// the other pages by name prefix.
		String pageName = (String) data;
		if (pageName.equals(dialerName)) {
			closeActionToast(); // if actionToast displayed, close it
			removeChild(dialerName);
			// Cleared so later removals no longer match the dialer.
			dialerName = "";
			openHighestPriorityLine(); // refresh the softkeys
			if (Skin.SNOOPY_MODEL == 1112) {
				onactivated_MCVM();
			}
		} else if (pageName.startsWith(CallEnded.getComponentName())) {
			handleCallEnded(model, pageName);
		} else if (pageName.startsWith(MessageBox.getName()) || pageName.startsWith(CallerList.getName())
				|| pageName.startsWith(CallerList7861.getName())) {

			Skin.WINDOW_MODE.hide();
			removeChild(pageName);
			// The highest-priority line is reopened only when no top line is set.
			if (topLine.equals(""))
				openHighestPriorityLine();

			this.activate();
		} else if (pageName.startsWith(MissedCallVMFactory.getName())) {
			onCheckRemoteinuseLine();
			removeChild(pageName);
			Skin.WINDOW_MODE.hide();
			this.activate();
		} else if (pageName.startsWith(FIPSStatusFactory.getName())) {
			clearFIPSId();
			Skin.WINDOW_MODE.hide();
			removeChild(pageName);
			this.activate();
			// Registered: the page counts as opened once. In SRST with no calls, the registration
			// prompt goes on the task bar.
			if (registerState.look()) {
				FIPSOpenedOnce = true;
				if (isSRST && CallAgent.getInstance().getAllCallsOnAllLines().length == 0 ) {
					taskBarDisplay(getPromptProperty());
				} else {
					taskBarDisplay();
				}
			} else {
				FIPSOpenedOnce = false;
				// The FIPS timer is created on first use. After that, it is re-armed with a fresh
				// 5 s interval.
				if (fipsTimer.equals(Timer.NULL_TIMER)) {
					fipsTimer = new Timer(fipsTimerProxy, "fipsTimer");
					fipsTimer.setInterval(FIPS_REOPEN_TIMEOUT);
				} else {
					fipsTimer.setInterval(FIPS_REOPEN_TIMEOUT);
				}
			}
		} else if (pageName.startsWith(UnregStatus.getComponentName())) {
			Skin.WINDOW_UNREGI.hide();
			removeChild(pageName);
			this.activate();
		} else if (pageName.startsWith(ActionToast.getName())) {
			// The toast flag is cleared before the page is removed, so the follow-up handling sees
			// no actionable toast.
			showActionToastModel(false);
			Skin.WINDOW_ACTIONTOAST.hide();
		 	removeChild(pageName);
			onChildRemovedForActionToast();
		}
	}

	public final void resourceAdded(ResourceReservation r, Resource res) {
	}

	public final void resourceRemoved(ResourceReservation r, Resource res) {
	}

	/**
	 * Every resource granted here is assumed to be a LineResource.
	 */
	public final void reservationGranted(ResourceReservation r, Resource res) {
		((LineResource) res).subscribe((IFeatureListener) featureEventProxy);
	}

	/**
	 * The resource is given back and requested again, so a later grant resubscribes through
	 * reservationGranted.
	 */
	public final void reservationRevoked(ResourceReservation r, Resource res, boolean handback) {
		((LineResource) res).unsubscribe();

		r.yield();
		r.setRequested(true);
	}

	/**
	 * Clearing theTimer stops userInteraction() from re-arming a timer that has already fired.
	 * Focus moves only while auto call focus is enabled.
	 */
	public final void timerFired(Timer t) {
		theTimer = null;

		if (autoChangeCallFocus) {
			openHighestPriorityLine();
		}
	}

	/**
	 * A cancelled timer is cleared in the same way as a fired one.
	 */
	public final void timerCanceled(Timer t) {
		theTimer = null;
	}

}
