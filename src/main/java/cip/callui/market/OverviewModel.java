/*
 * Runs the phone's call overview screen as a task container. It holds one LineContainer per line
 * and one all-calls container, plus child pages such as the dialer, the unregistered status page,
 * the FIPS page, call-ended pages, caller lists and action toasts. Call agent events reach
 * MyCallAgentListener, which builds line, speed dial and dynamic feature items and passes feature
 * sets and notifications to the model; registration, network, forwarding and prompt properties
 * reach propertyChanged. The topLine name records which line page is open, and openLine,
 * updateTopLineChanged and the myPerformAction cases keep it in step with the open child and the
 * application's active and focus state. Static lineIdOf fields record the line of each dialog on
 * show, with -1 meaning none. initialize must run before the handlers, because it creates the
 * proxies, reservations and property references they use; dispose releases them again.
 */
package cip.callui.market;
import cip.callui.CallUiHmvcEvents;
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
import cip.app.KeypadKey;
import cip.app.NavigationKey;
import cip.callagent.ICallAgentListener;
import cip.callui.model.CallEndedModel;
import cip.debug.utility.WiDebug;
import cip.props.ByteArrayProperty;
import cip.setg.FIPSStatusProperty;
import cip.app.Application;
import cip.app.IApplicationGuiListener;
import cip.callagent.LineProperty;
import cip.callui.Dialer;
import cip.callui.LineComponentFeature;
import cip.callui.model.ConferenceFactory;
import cip.comp.Component;
import cip.g3.r2d.Rect;
import cip.sys.Interface;
import java.util.Enumeration;
import cip.callagent.AbbreviatedDialFeature;
import cip.callagent.CallFeature;
import cip.callagent.CallInfo;
import cip.callagent.CallType;
import cip.callui.CallControlFeatureListUI;
import cip.callui.CallItemAuthorizationUI;
import cip.callui.model.BargeConfirmDialog;
import cip.callui.model.FacCmcFactory;
import cip.callui.model.PrecedenceList;
import cip.callui.model.TransferFactory;
import cip.callui.model.TransferInfo;
import cip.comp.ListItemDisplay;
import cip.go4.MenuItems;
import cip.toast.Toast;
import java.util.Hashtable;
import cip.accessories.Accessories;
import cip.callagent.CallNumberHandle;
import cip.callagent.DirectedCallParkStates;
import cip.callagent.DynamicFeatureProperty;
import cip.callagent.LineHandle;
import cip.mmgr.AudioPathFeature;
import cip.msui.MediaControlUIModel;
import cip.setg.StatusProperty;
import cip.sipcc.FeatureKeyHandler;
import cip.sipcc.ObservedCallList;
import cip.setg.FIPSStatusModel;
import cip.util.StringUtil;
import cip.app.FireBoxTaskBar;
import cip.callagent.SpeedDialProperty;
import cip.callagent.UriProperty;
import cip.callui.PredialModel;
import cip.comp.ComponentModel;
import cip.callagent.SpeedDialFeature;
import cip.callagent.UriFeature;
import cip.dir.CallHistory;
import cip.util.DoublyLinkedList;

/**
 * Implements the timer, resource, feature and property listener interfaces itself, so the
 * dispatchers created in initialize deliver those events back into this instance. FocusCallInfoIF
 * exposes the focused call state and ToastAreaIF exposes the toast fields to other parts of the
 * UI.
 */
public class OverviewModel extends TaskContainerModel implements ITimerListener, IResourceListener, IFeatureListener,
		IPropertyListener, FocusCallInfoIF, ToastAreaIF {

	/** 10 seconds before non-active call is allowed to seize focus */
	protected static final int USER_INTERACTION_TIMEOUT = 10000;

	/**
	 * Values -1, 0 and 1 match the close modes that myPerformAction passes as literals to
	 * updateTopLineChanged: with -1 no switch happens, 0 switches at once, and 1 switches only
	 * after the user has been idle for ten seconds.
	 */
	protected static final int AUTO_CHANGE_LINE_FOCUS_NEVER = -1;
	protected static final int AUTO_CHANGE_LINE_FOCUS_IMMEDIATE = 0;
	protected static final int AUTO_CHANGE_LINE_FOCUS_WHEN_CAN = 1;

	/**
	 * Same -1 marker that the lineIdOf fields below use to mean that no dialog is shown for any
	 * line.
	 */
	public static final int NULL_LINE_ID = -1;
	public static final String UNDEFINED_SOFTKEY = "UnDefinedSoftKey";
	/**
	 * Name of the byte array property that initialize creates with 16 zero bytes when the property
	 * manager does not have it yet.
	 */
	public static final String MISSCALL_COUNT_FOR_ALL_LINE = "device.settings.config.miscallcountforallline";
	/**
	 * Shared flags that other classes read: isMeetMe is set when the meet-me conference feature is
	 * invoked, isDialing is set by callBegin while a line is off hook and cleared by callEnd, and
	 * isNetworkUnavailble is refreshed on each isNetworkUnavailble() call.
	 */
	public static boolean isMeetMe = false;
	public static boolean isDialing = false;
	public static boolean isNetworkUnavailble = false;
	/**
	 * Marker for "no call", matching the -1 that clearOriginalConnectedCallId stores.
	 */
	public final static int NULL_CALL_ID = -1;

	/**
	 * The value topLine holds once the overview itself has replaced a closed line page (see
	 * OVERVIEW_DEMAND); like "", it names no child page.
	 */
	protected static final String OVERVIEW_NAME = "Overview";

	/** allow for overview model to move between line focuse when a line has an alert */
	protected static boolean autoChangeLineFocus = true;

	/** allow for overview model to move between call focuse when a call has an higher
	 * priority before USER_INTERACTION_TIMEOUT seconds */
	private static boolean autoChangeCallFocus = true;

	/**
	 * Dispatcher for call agent events into MyCallAgentListener. It is created in initialize,
	 * handed to callAgentCmdSink.subscribe, and removed again in dispose.
	 */
	private InterfaceProxy callAgentEventProxy;
	/**
	 * Command side of the call agent. Features that are not line, speed dial or busy lamp items
	 * are passed to it in featureInvoked, and the call control and abbreviated dial cases of
	 * myPerformAction send features to it as well.
	 */
	protected final ICallAgent callAgentCmdSink;

	/**
	 * Toast notifier looked up in the constructor. It is static, so the static-free toast helpers
	 * and any later instance share the same service reference.
	 */
	public static INotifier notifier;

	/**
	 * Pending focus-change timer created by updateTopLineChanged; null when none is pending.
	 * timerFired and timerCanceled both reset it to null.
	 */
	protected Timer theTimer = null;

	/**
	 * Dispatcher that routes theTimer's events to this model's timerFired and timerCanceled.
	 */
	protected ITimerListener.Proxy timerProxy;

	/** top line allow for user to set profile so that when we return to Overview we will bring
	 * him to top line instead of Overview */
	private String topLine = "";
	/**
	 * Dispatchers for reservation and feature events. featureEventProxy is the listener that
	 * reservationGranted subscribes to each granted line resource.
	 */
	private InterfaceProxy reservationEventProxy;
	private InterfaceProxy featureEventProxy;
	/**
	 * Reservations on the line, speed dial and dynamic feature resources. They are requested in
	 * initialize and in available(), released in unregistered() and dispose(), and requested again
	 * after a revocation.
	 */
	protected ResourceReservation lineReservation;
	protected ResourceReservation speedDialReservation;
	protected ResourceReservation dynamicFeatureReservation;

	/**
	 * Resources looked up by name in initialize; each one creates the matching reservation above.
	 */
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

	/**
	 * Set by fullRegisterTrue and cleared by fullRegisterFalse and handleFullRegister. Outside
	 * SRST, featureInvoked ignores line presses while it is false.
	 */
	public static boolean isRegistered = false;

	/**
	 * Time stamp taken when the new call feature is invoked, for other classes to compare against.
	 */
	public static long oldTimeFlag = 0;

	/** The input mode for the device */
	protected InputModeProperty inputModeProperty;

	/**
	 * Softkey feature built once, when the class loads, from phrase 827.
	 */
	public final static SoftKeyFeature APPS_SK_FEATURE = new SoftKeyFeature(PhraseTags.getPhraseText(827));

	/**
	 * Queued property listener created first in initialize. Properties registered with it are
	 * delivered through the application's queue manager, while the two auto-select properties
	 * register this model directly.
	 */
	protected IPropertyListener.Proxy thePropertyListener;

	/**
	 * Switch port status property. isNetworkUnavailble compares its value against a fixed set of
	 * codes.
	 */
	private IntegerProperty networkPortMode;

	/**
	 * Address release flags and the stack state. isIpAddressReleased and the duplicate address
	 * checks read them together with the addressing mode.
	 */
	protected BooleanProperty ipv4AddrReleaseStatus;
	protected BooleanProperty ipv6AddrReleaseStatus;
	protected BooleanProperty ipv4AddrTimeoutReleased;
	protected BooleanProperty ipv6AddrTimeoutReleased;
	protected IpStacksStateProperty ipAddrStackState;

	/**
	 * Volume bar state. handleCallEnded keeps the app focus while the bar is open, and
	 * propertyChanged gives the focus up once the bar closes.
	 */
	protected VolumebarProperty volumebar = null;

	private ForwardProperty forwardProperty;

	/** Controls framework configuration - used to determine if user and cti agents are available */
	private CallAgentListProperty callAgentListProperty = null;

	/** property for EMPROPERTY */
	protected EMProperty emp;

	/**
	 * Call features property. Each change reselects the HOME feature key set when no calls are
	 * observed.
	 */
	protected CallFeaturesProperty callFeaturesProp = null;

	/**
	 * Primary header prompt property. Its value is copied into regStatePrompt when it changes.
	 */
	protected StringProperty regPromptProperty = null;

	/**
	 * All-calls container created once, with the first line (guarded by allCallsCCreated).
	 * callBegin and callEnd forward to it, and OPEN_ALL_CALL_LIST lists its calls.
	 */
	public static AllCallsContainer allCalls;
	protected boolean allCallsCCreated = false;

	/**
	 * Secondary header prompt and whether it was non-empty when last checked. hasServer recomputes
	 * the flag, and propertyChanged rebuilds the unregistered page only when emptiness flips.
	 */
	private StringProperty headSubPromptProp = null;
	private boolean headSubPromptVal = false;

	/**
	 * Lock held by handleCallEnded while it decides whether to reactivate the overview. It is
	 * public and static so other classes can take the same lock.
	 */
	public static Object synchObjectForCallEnded = new Object();

	/**
	 * Each lineIdOf field holds the line of the dialog on show, or -1 when it is not shown. The
	 * matching static show method sets it, and the isShowing method tests it against -1.
	 */
	private static int lineIdOfRemoteInUseCallsList = -1;
	private static int lineIdOfCandidateCallsList = -1;
	private static int lineIdOfConfirmDialog = -1;
	private static int lineIdOfCrossLinePrompts = -1;
	private static int lineIdOfConferenceModel = -1;
	protected static int lineIdOfTransferModel = -1;
	/**
	 * Call id stored by setOriginallConnectedCallId; -1 after clearOriginalConnectedCallId.
	 */
	private static int originalConnectedCallId = -1;

	private static int lineIdOfBargeConfirmDialog = -1;
	private static int lineIdOfSelectToBarge = -1;

	/**
	 * Set by showCallEnded. While it is not -1, updateTopLineChanged only records the new top line
	 * name, and DEACTIVATE_DEMAND takes its dialog branch.
	 */
	private static int lineIdOfCallEnded = -1;

	private static int lineIdOfCallerList = -1;
	private static int lineIdOfReActivateTransModel = -1;
	private static int lineIdOfReActivateConfModel = -1;
	private static int lineIdOfForwardModel = -1;
	private static int lineIdOfPrecedenceListModel = -1;
	private static int lineIdofCallControlFeatureListModel = -1;
	private static int lineIdofFacCmcModel = -1;
	private static int lineIdofCallItemAuthorizationModel = -1;

	/**
	 * True while the FIPS status page is open. openFIPS sets it, and childRemoved and removeFIPS
	 * clear it; activated, highlite, onselectFeatureSet and updateUnregStatusPage all defer to
	 * that page while it is set.
	 */
	private static boolean FIPSId = false;
	/**
	 * Flags for the transfer info dialog, finished transfer, finished conference and the action
	 * toast. They are set through static accessors and checked before focus or softkey changes.
	 */
	private static boolean transInfoModel = false;
	private static boolean transferComplete = false;
	private static boolean confComplete = false;
	private static boolean actionToastModel = false;
	/**
	 * Ringing call list held for other classes through the accessors below.
	 */
	private List ringinCallList = null;
	/**
	 * Stored by postProcessAfterRemovingChild. onChildRemovedForActionToast reads them to choose
	 * between reopening the interrupted dialog, removing the waiting dialogs, or reactivating the
	 * overview.
	 */
	private boolean activateFlag = false;
	private boolean backMainPage = false;

	/**
	 * Kind of candidate list on show. getTypeOfCandidateCallsList reports 0 while no list is
	 * shown.
	 */
	private static int typeOfCandidateCallsList = 0;

	/**
	 * Toast title, content and graphics exposed through the ToastAreaIF accessors.
	 */
	private String toastTitle = "";
	private String toastContent = "";

	/** new ND change to primary line if allow NDOnPrimary */
	protected String changedND = "";
	/**
	 * Feature and line saved by saveInfoRollover for the rollover handling in other classes.
	 */
	private CallComponentFeature invokedFeatureRollover = null;
	private ILine lineCommandSinkRollover;
	private int rolloverDestLineInstance;

	private AnimatedGraphic[] toastAnimatedGraphic = null;

	/**
	 * True when the forward-all number is non-empty. propertyChanged and handleSelectFeatureSet
	 * swap one softkey label between phrases 105 and 1366 to match it.
	 */
	public static boolean isForwarded = false;

	/** pid phone information string toast */
	protected String parkToastString = "";

	/** pid phone information string time out value */
	protected int parkToastTimer = 0;

	/** pid phone information string toast priority */
	protected int parkToastPriority = 0;

	/**
	 * Call history property, public for other classes.
	 */
	public CallHistoryProperty history;

	/**
	 * Feature set last built by handleSelectFeatureSet. BACK_TO_OVERVIEW_FROM_REMOTE_LIST applies
	 * it again.
	 */
	public static Feature[] currentFeatureSet;

	/**
	 * Features of line instances 0 to 3, stored by handleCreateLine. updateFirstLine calls
	 * changed() on each one that is set.
	 */
	protected ComponentFeature firstLineFeature = null;

	private ComponentFeature secondLineFeature = null;
	private ComponentFeature thirdLineFeature = null;
	private ComponentFeature fourthLineFeature = null;

	/**
	 * Once true, openFIPS returns without opening the page. childRemoved sets it when the FIPS
	 * page closes while registered and clears it when the page closes while unregistered; dispose
	 * resets it.
	 */
	public static boolean FIPSOpenedOnce = false;

	/**
	 * Set when notification phrase 1318 is shown. While it is set, audio path changes leave the
	 * headset icon alone; fullRegisterTrue clears it.
	 */
	public static boolean isShowingLSC = false;

	/** unregister lock */
	private final Object UnregLock = new Object();

	/**
	 * Guards the child scan in getUregChild, separately from UnregLock, which openUnregStatusPage,
	 * updateUnregStatusPage and closeUnregStatusPage hold across the whole create-or-update step.
	 */
	private final Object UnregChildLookup = new Object();

	/** callEnd lock */
	protected final Object callEndChildLookup = new Object();

	/**
	 * Phrase 4936, compared with regStatePrompt to choose the prompt shown while unregistered.
	 */
	protected final static String UNPROVISION = PhraseTags.getPhraseText(4936);

	/**
	 * Last value of the primary header prompt; null until the property first changes.
	 */
	protected String regStatePrompt = null;

	/**
	 * DPark flag. showNotifyToast holds back a park toast while it is set.
	 */
	private static boolean hasDpark = false;

	/**
	 * Milliseconds, 5 * 1000 = 5000, before openFIPS is tried again after the FIPS page was closed
	 * while unregistered.
	 */
	public static int FIPS_REOPEN_TIMEOUT = 5 * 1000;

	/**
	 * Separate dispatcher, so FIPS timer events go to fipsTimerListener and never to timerFired.
	 */
	private ITimerListener.Proxy fipsTimerProxy;

	/**
	 * NULL_TIMER means no FIPS timer has been created yet. childRemoved creates the timer once and
	 * afterwards only resets its interval.
	 */
	private Timer fipsTimer = Timer.NULL_TIMER;

	/**
	 * Opens the FIPS page again when the retry timer fires. The source check ignores timers other
	 * than fipsTimer, and openFIPS itself still returns early unless the FIPS status is 3 and the
	 * page has not been opened once.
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

	/**
	 * Toggles used by handleFullRegister, each 0 or 1. A repeat of the same registration value
	 * flips the toggle back instead of being handled again.
	 */
	protected static int registerLock = 0;

	protected static int unRegisterLock = 0;

	/**
	 * Last value of the fully registered property, read across this class to pick taskbar and page
	 * behaviour.
	 */
	public static BooleanValue registerState = new BooleanValue();

	/** true - user interface is reversed */
	protected boolean reverseUI = false;

	/**
	 * Items created while the 4142 model shows the XX2X style, kept so they can be disposed and
	 * created again when the style changes.
	 */
	public CreatedItemList createdItemList = new CreatedItemList();

	/**
	 * Most recently constructed model, returned by getInstance.
	 */
	private static OverviewModel instance = null;

	/**
	 * Only stores collaborators and reads device values here; proxies, reservations and property
	 * listeners are set up later in initialize.
	 */
	public OverviewModel(ICallAgent cmdSink, Feature feature) {
		super("Call-Overview", feature);

		// Read once. handleCreateLine uses it to decide which line indices get the reversed line
		// display.
		reverseUI = Skin.isUserInterfaceReversed();

		callAgentCmdSink = cmdSink;

		// Positions at or above this count get sidecar item displays in handleCreateDynamicFeature
		// and handleCreateSpeed.
		myLineCount = DeviceLines.getLineCount();

		notifier = (INotifier) SystemManager.getService(INotifier.class)
				.getInterface(INotifier.class);

		instance = this;
	}

	/**
	 * Lets subclasses reach the container's activation directly and skip the dialog checks in
	 * activated below.
	 */
	protected void super_activated(int direction) {
		super.activated(direction);
	}

	/**
	 * Checks run in a fixed order, and each dialog that owns the screen ends the method early.
	 * Only the final branches activate the overview or reopen the top line page, and then refresh
	 * the taskbar.
	 */
	protected void activated(int direction) {
		// A leftover unregistered page is removed once registration is back, so it does not cover
		// what is opened below.
		UnregStatus child = getUregChild();
		if (child != null && registerState.look()) {
			Skin.WINDOW_UNREGI.hide();
			removeChild(child.getName());
		}

		String name = null;

		// Activation is handed to the line model that hosts the candidate list. The method returns
		// even when no line hosts it.
		if (isShowingCandidateCallsList()) {
			LineContainer line = getActiveDialogLine(CandidateCallsList.getName());
			if (line != null) {
				if (TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "activated",
							"activate candidate calls list instead");
				getLineModelFromLineContainer(line).performAction(CallUiHmvcEvents.ACTIVATE_CANDIDATECALLS_LIST, null, getName());
			}
			return;
		}

		// Cross-line prompts, the transfer info dialog and the action toast keep the screen, so
		// activation changes nothing while any of them is shown.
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
			// The unregistered page is dropped so that the FIPS page opens in its place.
			UnregStatus fipsChild = getUregChild();
			if (fipsChild != null) {
				Skin.WINDOW_UNREGI.hide();
				removeChild(fipsChild.getName());
			}
			reopenChildByNameForFIPS(FIPSStatusFactory.getName());
			return;
		}

		// reopenVMpage does nothing in this class; a subclass for the XX1X model supplies the
		// missed call page.
		if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X && OverviewModel7811.isMCVM && isMCVMprompts()) {
			reopenVMpage();
			return;
		}

		// With no line page open, the overview itself is activated. Outside SRST, when only
		// remote-in-use calls exist, the remote-in-use softkeys replace dynamicFeatureSet before
		// the container activates.
		if (topLine.equals("") || topLine.equals(OVERVIEW_NAME)) {
			if (!isSRST && LineModel.isOnlyHasRemoteInUseCall()) {

				if ((LineModel.getRemoteInUseSK() != null)) {
					dynamicFeatureSet = LineModel.getRemoteInUseSK();

				}
			}

			super.activated(direction);
			// After activation the line items are told to refresh when the overview is
			// highlighted.
			if (highlited) {
				updateFirstLine();
			}
		} else {
			// A line page is the top line: the app becomes active, line displays resume, and the
			// page reopens unless the all-call list or a call-ended page has the screen.
			getApplicationProxy().setApplicationActive(true, IApplicationListener.ActiveStateChangeCause.ACTIVE);
			updateChildren(true);
			// The empty branch leaves the all-call list in front.
			if (LineModel.show_all_call_list) {
			} else if (!isShowingCallEnded()) {
				openChild(topLine);
			}
		}

		// Runs on every path that reaches the end, to refresh the taskbar and the MCVM hook.
		onactivated(); // for displaying Taskbars
		onactivated_MCVM();
	}

	/** when model activated, we are overriding toast and show taskbar, also check CCM status & set it on TaskBar */
	protected void onactivated() {
		// The ccmlist property is fetched and registered only the first time; dispose clears the
		// reference so it is fetched again.
		Property prop = null;

		if (callAgentListProperty == null) {
			if (Property.propertyExists("device.settings.ccmlist")) {
				try {
					prop = Property.getProperty("device.settings.ccmlist");
					callAgentListProperty = (CallAgentListProperty) prop;

					if (callAgentListProperty != null) {
						callAgentListProperty.addListener(thePropertyListener);
						// Firing the current value through the queued proxy makes propertyChanged
						// compute isSRST from the list as it stands, without waiting for the next
						// change.
						thePropertyListener.propertyChanged(callAgentListProperty);
					}
				}

				catch (PropertyException e) {
				}
			}
		}

		// Unregistered: updateTaskBar shows the network or registration state. Registered:
		// taskBarDisplay shows the SRST prompt or clears the text.
		if (!registerState.look()) {
			updateTaskBar();
			return;
		} else {
			taskBarDisplay();
		}
	}

	/** Last time user interacted with phone */
	public static long getLastUserInteraction() {
		// With auto call select off, the time returned is now, so the elapsed time in
		// updateTopLineChanged is about 0 and the ten-second idle test never passes; only mode 0
		// switches lines then.
		if (autoChangeCallFocus) {
			return lastUserInteraction;
		} else {
			return System.currentTimeMillis();
		}
	}

	// set the last time user input
	protected final void userInteraction() {
		// Restarts a pending focus timer at the full 10000 ms, so any user input postpones an
		// automatic line switch.
		if (theTimer != null) {
			theTimer.setInterval(USER_INTERACTION_TIMEOUT);
		}

		lastUserInteraction = System.currentTimeMillis();
	}

	/**
	 * Dispatches by kind of feature: line items invoke their LineFeature, speed dial and busy lamp
	 * field items invoke their item display, and everything else goes to the call agent. A second
	 * pass then acts on the feature's data, such as the input mode or opening lists.
	 */
	public void featureInvoked(Feature feature, int featureId) {

		if (feature.getData() != null
				&& feature.getData().getClass() == LineFeature.class) {

			// if not srst , is unregistered, just return
			if (!isSRST && !isRegistered) {
				return;
			}

			// Counts as user interaction, which postpones automatic focus changes.
			userInteraction();

			// On the XX1X model a line press leaves the missed call page state.
			if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X && getMissedPageState()) {
				setMissedPageState(false);
			}

			((LineFeature) feature.getData()).invoke(featureId);
		} else if (feature.getClass() == SpeedDialFeature.class) {
			// A speed dial press closes any open candidate list before invoking the item.
			if (isShowingCandidateCallsList()) {
				performAction(CallUiHmvcEvents.REMOVE_CANDIDATECALLS_LIST, null, null);
			}
			((SpeedItemDisplay) feature.getManager()).invoke(featureId);
		}
		else if (feature.getClass() == DynamicFeature.class
				&& ((DynamicFeature) feature).getFeatureId() == DynamicFeature.BUSY_LAMP_FIELD.intValue()) {
			// A busy lamp field press likewise closes any open candidate list first.
			if (isShowingCandidateCallsList()) {
				performAction(CallUiHmvcEvents.REMOVE_CANDIDATECALLS_LIST, null, null);
			}
			((DynamicFeatureItemDisplay) feature.getManager()).invoke(featureId);
		} else {
			// user has interacted with the set
			userInteraction();

			// update the forward dialog box
			if (CallControlFeature.CALL_FWD_ALL.equals(feature)) {
				notifyChildModel(CallUiHmvcEvents.NOTIFY_FORWARD_OPEN, this.getName(), new Boolean(isForwarded),
						LineModel.getName(1));
			} else if (CallControlFeature.MEET_ME_CONF.equals(feature)) {
				// Recorded for other classes to check after the meet-me feature is sent.
				isMeetMe = true;
			} else if (isSRST
					&& (feature.getClass() == CallControlFeature.class)) {
				/* In srst mode, we need to handle fwd_all again */
				if (feature.getLabel().equals(CallControlFeature.CALL_FWD_ALL.getLabel())) {

					if (TraceDefaults.checkLevel(Level.DEBUG)) {
						TraceDefaults.traceInterface.debug(getClass().getName(), "featureInvoked",
								"press FWD_ALL in srst mode");
					}

					notifyChildModel(CallUiHmvcEvents.NOTIFY_FORWARD_OPEN, this.getName(), new Boolean(isForwarded),
							LineModel.getName(1));
				}
			}

			// for play tone while first off_hook.
			// this is for play tone, that when you invoke new call soft key then off_hook p/w to play tone.
			if (feature.equals(CallControlFeature.NEW_CALL)) {
				// Time stamp read by other classes when the first off hook follows this feature.
				oldTimeFlag = System.currentTimeMillis();
			}
			// pass it along
			callAgentCmdSink.featureInvoked(feature, 0);
		}

		// handle input mode and feature data specific actions
		if (feature.getData() != null) {
			// ALPHA sets input mode 1 and NUMERIC sets mode 0; commit stores the change in the
			// property.
			if (feature.getData().equals(Features.ALPHA)) {
				inputModeProperty.setInputMode(1);
				inputModeProperty.commit();

			} else if (feature.getData().equals(Features.NUMERIC)) {
				inputModeProperty.setInputMode(0);
				inputModeProperty.commit();

			} else if (feature.getData().equals(Features.CALLLIST)) {
				if ((Skin.IS_7811_MODEL)&&LineModel.isOnlyHasRemoteInUseCall() && LineModel.isMoreRemoteInUseCall) {
					notifyChildModel(CallUiHmvcEvents.REMOTE_CALL_LIST_OPEN, this.getName(), null, LineModel
							.getName(1));

				}
			} else if (feature.equals(CallControlFeature.BARGE)) {
				// The barge branches compare the feature itself, not its data, so they run only
				// for features that carry data matching none of the earlier tests.
				notifyAllChildren(CallUiHmvcEvents.NOTIFY_BARGE_OPEN, this.getName(), null);

			} else if (feature.equals(CallControlFeature.CBARGE)) {

				notifyAllChildren(CallUiHmvcEvents.NOTIFY_CBARGE_OPEN, this.getName(), null);

			} else if (feature.getData().equals(Features.RECENTS)) {

				// Opens the call history by URI.
				UriRegistry.executeUri("Key:CallHistory");

			} else if (feature.getLabel().equals(PhraseTags.getPhraseText(861))
					&& Skin.SNOOPY_MODEL == Skin.MODEL_XX1X && LineModel.isOnlyHasRemoteInUseCall()) {
				notifyChildModel(CallUiHmvcEvents.REMOTE_IN_USE_CALL_DETAILS_OPEN, this.getName(), null, LineModel
						.getName(1));

			}

		}
	}

	/** ends every call that is currently off hook */
	public void closeOffhookCall() {
		// Sends END to each call whose state is OFFHOOK; calls in other states are left alone.
		CallInfoIF[] calls = CallAgent.getInstance().getAllCallsOnAllLines();
		for (int i = 0; i < calls.length; i++) {
			// An empty array from the agent simply skips the loop.
			if (CallControlState.getState(calls[i].getCallFeature().getState()) == CallControlState.OFFHOOK) {
				calls[i].getCallCmdSink().featureInvoked(CallControlFeature.END, 0);
			}
		}
	}

	/** Called when a child page is removed */
	public final void childRemoved(int id, Object model, Object data) {
		// The removed page name arrives as data, and the branches match it by prefix, because
		// child names start with their factory's base name.
		String pageName = (String) data;
		// The dialer is closed: the action toast closes, the dialer is removed, and the highest
		// priority line opens to restore the softkeys.
		if (pageName.equals(dialerName)) {
			closeActionToast(); // if actionToast displayed, close it
			removeChild(dialerName);
			dialerName = "";
			openHighestPriorityLine(); // refresh the softkeys
			// With no line to open, the overview takes the focus back from the removed dialer.
			if (topLine.equals(""))
				this.activate();
			if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) {
				onactivated_MCVM();
			}
		} else if (pageName.startsWith(CallEnded.getComponentName())) {
			// Call-ended pages have their own handling, which decides whether the app stays
			// active.
			handleCallEnded(model, pageName);
		} else if (pageName.startsWith(MessageBox.getName()) || pageName.startsWith(CallerList.getName())
				|| pageName.startsWith(CallerList7861.getName())) {

			// Message boxes and caller lists: the overview is reactivated, and a line page opens
			// first when none is the top line.
			Skin.WINDOW_MODE.hide();
			removeChild(pageName);
			if (topLine.equals(""))
				openHighestPriorityLine();

			this.activate();
		} else if (pageName.startsWith(MissedCallVMFactory.getName())) {
			// Missed call page: subclasses check remote-in-use lines before the page goes.
			onCheckRemoteinuseLine();
			removeChild(pageName);
			Skin.WINDOW_MODE.hide();
			this.activate();
		} else if (pageName.startsWith(FIPSStatusFactory.getName())) {
			// Closing the FIPS page while registered marks it as opened once, so openFIPS will not
			// show it again. Closing it while unregistered clears that mark and starts the 5000 ms
			// timer, after which openFIPS tries again.
			clearFIPSId();
			Skin.WINDOW_MODE.hide();
			removeChild(pageName);
			this.activate();
			if (registerState.look()) {
				FIPSOpenedOnce = true;
				if (isSRST && CallAgent.getInstance().getAllCallsOnAllLines().length == 0 ) {
					taskBarDisplay(getPromptProperty());
				} else {
					taskBarDisplay();
				}
			} else {
				FIPSOpenedOnce = false;
				// The timer is created once; later closes only reset its interval, which restarts
				// the 5000 ms wait.
				if (fipsTimer.equals(Timer.NULL_TIMER)) {
					fipsTimer = new Timer(fipsTimerProxy, "fipsTimer");
					fipsTimer.setInterval(FIPS_REOPEN_TIMEOUT);
				} else {
					fipsTimer.setInterval(FIPS_REOPEN_TIMEOUT);
				}
			}
		} else if (pageName.startsWith(UnregStatus.getComponentName())) {
			// The unregistered page is removed and the overview reactivated.
			Skin.WINDOW_UNREGI.hide();
			removeChild(pageName);
			this.activate();
		} else if (pageName.startsWith(ActionToast.getName())) {
			// The action toast flag is cleared before removal, and the dialog that the toast
			// covered is restored afterwards.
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
	 * Subscribing the granted resource with featureEventProxy routes its feature events into
	 * featureInvoked through the application queue.
	 */
	public final void reservationGranted(ResourceReservation r, Resource res) {
		((LineResource) res).subscribe((IFeatureListener) featureEventProxy);
	}

	/**
	 * After unsubscribing and yielding, the reservation is requested again, so the resource comes
	 * back once it is free.
	 */
	public final void reservationRevoked(ResourceReservation r, Resource res, boolean handback) {
		((LineResource) res).unsubscribe();

		r.yield();
		r.setRequested(true);
	}

	public final void timerFired(Timer t) {
		// The reference is cleared first, so updateTopLineChanged creates a fresh timer next time.
		theTimer = null;

		// Opens the highest priority line only if auto call select is still on when the postponed
		// switch comes due.
		if (autoChangeCallFocus) {
			openHighestPriorityLine();
		}
	}

	public final void timerCanceled(Timer t) {
		theTimer = null;
	}

    /**
     * Set-up order matters: the property proxy comes first because later registrations use it, and
     * featureEventProxy exists before the reservations are requested because reservationGranted
     * subscribes with it. Each optional property is fetched in its own try, so a missing property
     * only skips its own feature. The method ends by opening the unregistered page and, if the
     * phone is already registered, closing it again.
     */
    protected final void 
    initialize () {

        thePropertyListener = 
             (IPropertyListener.Proxy)getApplicationProxy()
                .getQueueManager().createProxy (
                    new IPropertyListener.Dispatcher (this),
                    IPropertyListener.FAMILY);
        
        // Subscribe to callAgent events
        this.callAgentEventProxy = getApplicationProxy().subscribe(
                ICallAgentListener.FAMILY,
                new ICallAgentListener.Dispatcher(getCallAgentLinstener()));
        // The call agent delivers its events through this queued proxy, so MyCallAgentListener
        // runs on the application's thread.
        callAgentCmdSink.subscribe((ICallAgentListener.Proxy) callAgentEventProxy);

        this.reservationEventProxy = getApplicationProxy().subscribe(
                IResourceListener.FAMILY,
                new IResourceListener.Dispatcher(this));
        lineResource = (LineResource)SystemManager.getResource("resource.line");
        // The three reservations are created with the same value, 31, and are not requested until
        // further down.
        lineReservation = lineResource.createReservation(
                (IResourceListener) reservationEventProxy,
                31);

        speedDialResource = (LineResource)SystemManager.getResource("resource.speed");
        speedDialReservation = speedDialResource.createReservation(
                (IResourceListener) reservationEventProxy,
                31);
        dynamicFeatureResource = (LineResource)SystemManager.getResource("resource.dynamicfeature");
        dynamicFeatureReservation = dynamicFeatureResource.createReservation(
                (IResourceListener) reservationEventProxy,
                31);
        this.featureEventProxy = getApplicationProxy().subscribe(
                IFeatureListener.FAMILY,
                new IFeatureListener.Dispatcher(this));
        // The same timer family is subscribed twice with different dispatchers, one for the focus
        // timer and one for the FIPS timer.
        this.timerProxy = (ITimerListener.Proxy)getApplicationProxy().subscribe (
                ITimerListener.FAMILY,
                new ITimerListener.Dispatcher(this));
        
        this.fipsTimerProxy = (ITimerListener.Proxy) getApplicationProxy()
        		.subscribe(ITimerListener.FAMILY,
        				new ITimerListener.Dispatcher(fipsTimerListener));

        // Requesting now can grant at once, and reservationGranted then needs featureEventProxy,
        // which already exists.
        lineReservation.setRequested(true);
        speedDialReservation.setRequested(true);
        dynamicFeatureReservation.setRequested(true);

        // listen to the auto select line property and apply its current value
        try{
            Property theAutoSelectProperty = SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.autoselectline");
            // Registered directly rather than through the proxy, and applied at once. A missing
            // property only logs, leaving the static flag at its default of true.
            theAutoSelectProperty.addListener(this);
            propertyChanged(theAutoSelectProperty);
        }catch (PropertyException e){
            if(TraceDefaults.checkLevel(Level.INFO))
                TraceDefaults.traceInterface.warn(getClass().getName(),"?"
                        ,"NOT FOUND AUTO SELECT LINE PROPERTY");
        }
        // listen to the auto call select property and apply its current value
        try{
            Property theAutoCallSelectProperty = SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.autocallselect");
            theAutoCallSelectProperty.addListener(this);
            propertyChanged(theAutoCallSelectProperty);
        }catch (PropertyException e){
            if(TraceDefaults.checkLevel(Level.INFO))
                TraceDefaults.traceInterface.warn(getClass().getName(),"?", "NOT FOUND AUTO CALL SELECT PROPERTY");
        }

        try {
            // A failed lookup only logs; emp is used later by the registration prompt logic.
            emp = (EMProperty)SystemManager.getPropertyManager().getProperty("device.settings." + "em");            
        } catch (PropertyException e) {
            
            WiDebug.log(this, "### Failed to get EMProperty excep: " + e.getMessage()); 
        }

        try {
            // Port status changes reach propertyChanged, which may switch to the unregistered
            // state.
            networkPortMode = (IntegerProperty)SystemManager.getPropertyManager()
                .getProperty("device.settings.network.swportstatus");            
            networkPortMode.addListener(thePropertyListener);            
        } catch (PropertyException e) {
            
            WiDebug.log(this, "### Failed to get SW Port Property excep: " + e.getMessage()); 
        }

        try {
            // The release flags and the stack state drive the taskbar while unregistered and the
            // status text of the unregistered page.
            ipv4AddrReleaseStatus = (BooleanProperty)SystemManager.getPropertyManager()
                .getProperty("device.settings.network.dhcpaddressreleased");
            if (ipv4AddrReleaseStatus != null) {
                ipv4AddrReleaseStatus.addListener(thePropertyListener);
            }
        } catch (PropertyException e) {
            
            WiDebug.log(this, "### Failed to get ipv4 address released Property excep: " + e.getMessage()); 
        }

        try {
            ipv6AddrReleaseStatus = (BooleanProperty)SystemManager.getPropertyManager()
                .getProperty("device.settings.network.ipv6dhcpaddressreleased");
            if (ipv6AddrReleaseStatus != null) { 
                ipv6AddrReleaseStatus.addListener(thePropertyListener);
            }
        } catch (PropertyException e) {
            
            WiDebug.log(this, "### Failed to get ipv6 address released Property excep: " + e.getMessage()); 
        }

        try {
            ipAddrStackState = (IpStacksStateProperty)SystemManager.getPropertyManager()
                .getProperty("device.settings.network.ipstacksstate");
            if (ipAddrStackState != null) { 
                ipAddrStackState.addListener(thePropertyListener);
            }
        } catch (PropertyException e) {
            
            WiDebug.log(this, "### Failed to get ip addr stack released Property excep: " + e.getMessage()); 
        }

        try {
            // Both timeout properties share one try, so if the IPv4 lookup throws, the IPv6
            // listener is not added.
            ipv4AddrTimeoutReleased = (BooleanProperty)SystemManager.getPropertyManager()
                .getProperty("device.settings.network.ipv4addrtimeoutreleased");
            if (ipv4AddrTimeoutReleased != null) {
                ipv4AddrTimeoutReleased.addListener(thePropertyListener);
            }

            ipv6AddrTimeoutReleased = (BooleanProperty)SystemManager.getPropertyManager()
                .getProperty("device.settings.network.ipv6addrtimeoutreleased");
            if (ipv6AddrTimeoutReleased != null) {
                ipv6AddrTimeoutReleased.addListener(thePropertyListener);
            }
        } catch (PropertyException e) {
          e.printStackTrace();   
        }

        try{
            // Registered by name, so the listener does not need the property object.
            SystemManager.getPropertyManager().addListener(thePropertyListener,
                "device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
        }catch(Exception PropertyException){
            // property might not exist
        }
        try{
        	// for feature forward
        	SystemManager.getPropertyManager().addListener(thePropertyListener, "device.callagent.forward.1");
            // The current forward state is fired through the proxy straight away, so isForwarded
            // and the softkey label are set before the first change arrives.
            forwardProperty = (ForwardProperty)SystemManager.getPropertyManager().getProperty("device.callagent.forward.1");
           thePropertyListener.propertyChanged(forwardProperty);
        }catch(Exception PropertyException){
        	WiDebug.log(this, "------>[OverviewModel] getProperty(\"device.callagent.forward.1\") throws Exception");
            // property might not exist
        }

        try{
          	// for feature FIPS
        	FIPSStatusProperty fipsProperty = (FIPSStatusProperty)SystemManager
            		.getPropertyManager().getProperty("device.settings.config.fipsstatus");
        	fipsProperty.addListener(thePropertyListener);
        }catch(PropertyException e){
        }
        try{
        	SystemManager.getPropertyManager().addListener(thePropertyListener, "device.settings.accessories.accessorylist");
       
            
        }catch(Exception PropertyException){
            // property might not exist
        }
        inputModeProperty = (InputModeProperty)SystemManager.getPropertyManager().getProperty("device.system.modules.callui.dialinputmode");
        
        // monitor the registration state
        try {
            // Registration changes reach handleFullRegister through propertyChanged.
            BooleanProperty prop = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered");
            prop.addListener(thePropertyListener);
        } catch (PropertyException e){
            if(TraceDefaults.checkLevel(Level.INFO))
                TraceDefaults.traceInterface.info(getClass().getName(),"?"
                            ,"Failed to add fullyRegisteredProperty: ");
        }

        //Add the property for saving the missed call count for all lines
        if(!(SystemManager.getPropertyManager().propertyExists("device.settings.config.miscallcountforallline"))) {
            ByteArrayProperty pro = new ByteArrayProperty(new byte[16] ); 
            try {
                // Created only when absent, so an existing count is not reset by a restart.
                SystemManager.getPropertyManager().addProperty(pro, "device.settings.config.miscallcountforallline", true);
            } catch (PropertyException e) {
                if(TraceDefaults.checkLevel(Level.INFO))
                    TraceDefaults.traceInterface.info(getClass().getName(),"?"
                                ,"Failed to add property: device.settings.config.miscallcountforallline");
            }
        }

        // for feature dynamic feature
        try {
            // The wildcard registration covers each dynamic feature property, for the DPark reset
            // in propertyChanged.
            SystemManager.getPropertyManager().addListener(thePropertyListener, "device.callagent.dynamicfeatures.*");
        } catch (PropertyException e) { }
        
         // for feature | volumebar'state
        try {
            // A missing volume bar property is logged as an error.
            volumebar = (VolumebarProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.volumebar");
            volumebar.addListener(thePropertyListener);
        }catch (PropertyException e){
            
            if(TraceDefaults.checkLevel(Level.ERROR))
                TraceDefaults.traceInterface.error(getClass().getName(),"?"
                        ,e.getMessage());
        }

        // for feature | register prompt
        try { 
            regPromptProperty = (StringProperty)SystemManager.getPropertyManager()
                                        .getProperty("device.callagent.headerprompt.pri");
            regPromptProperty.addListener(thePropertyListener);
        } catch (PropertyException e) {}

      // for feature | subscribe prompt
        try {
            headSubPromptProp = (StringProperty)SystemManager.getPropertyManager()
                .getProperty("device.callagent.headerprompt.sub");
            headSubPromptProp.addListener(thePropertyListener);
    }catch (PropertyException e){
        if(TraceDefaults.checkLevel(Level.ERROR))
            TraceDefaults.traceInterface.error(getClass().getName(),"?",e.getMessage());
    }
       
        // for feature | call features
        callFeaturesProp = (CallFeaturesProperty)SystemManager.getPropertyManager()
                    .getProperty("device.callagent.callfeaturesenabled");
        callFeaturesProp.addListener(thePropertyListener); 

        // The softkeys are cleared to one empty slot before the unregistered page opens.
        Feature [] statusFeatures = new Feature[1];
        statusFeatures[0] = null;
        setDynamicFeatures(statusFeatures);
        
        // Initial page text: phrase 1403 when the port is unavailable, phrase 5085 when the
        // address is neither released nor duplicated, and otherwise empty, leaving the page to
        // show the address state from the flags passed in its data.
        String statusText = "";
        if (isNetworkUnavailble()) {
            statusText = PhraseTags.getPhraseText(1403);
            
        } else if ((!isIpAddressReleased()) && (!isIPAddressDuplicated())) {
            statusText = PhraseTags.getPhraseText(5085);
            
        }
        
        openUnregStatusPage(statusText);

        // A phone already registered when the overview starts closes the page at once, as the
        // change would; this runs here, on the thread that opened it.
        if (SystemManager.getPropertyManager().propertyExists("device.settings.fullyregistered")) {
            Property registered = SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered");
            if (((BooleanProperty) registered).getValue()) {
                propertyChanged(registered);
            }
        }
        
        if(TraceDefaults.checkLevel(Level.INFO))
            TraceDefaults.traceInterface.info(getClass().getName(),"?"
                ,"UE_VERSION : " + Skin.SNOOPY_UE_VERSION);

        // Subclass hook, run once set-up is complete.
        onInitialize();
    }
    
    protected void onInitialize() { }
    
    protected void reopenVMpage() { }

    /**
     * Removes the call-ended page, then, unless a dialog owns the screen, reactivates the overview
     * and decides whether the app should drop to idle and give up focus. The XX1X branch also
     * keeps focus while a missed call page is due.
     */
    protected void
    handleCallEnded(
        Object callEnded,
        String childKey ) {

        // The line window is hidden only when no line page is the top line.
        if (topLine.equals("") || topLine.equals("Overview")) {
            Skin.WINDOW_LINE.hide();
        }
        
        // Removed before the dialog checks, so the page goes even when the method returns early.
        removeChild(childKey);

        if(Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
        {
	        synchronized(synchObjectForCallEnded) {
		        // One of these dialogs is on show: it keeps the screen, and nothing is
		        // reactivated.
		        if (isShowingCandidateCallsList() || isShowingConfirmDialog() || isShowingCrossLinePrompts()
		                || isShowingBargeConfirmDialog() || isShowingTransferModel() || isShowingTransferModel()
		                || isShowingTransferInfoModel() || isShowingConferenceModel() || isShowingCallerList()
		                || isShowingActionToastModel()) {
		            return;
		        }
		        activate();
		    
		        // Only close type 2 carries the key that closed the page. If that key is a digit,
		        // star or pound, the idle steps below are skipped.
		        KeypadKey pressedKey = null;
		        if (2 == ((CallEndedModel) callEnded).getCloseType()) {
		        	pressedKey = ((CallEndedModel) callEnded).getPressedKey();
		        }
		        // No top line and no dial key: the app goes inactive and releases the idle token,
		        // and the navigation keys stay enabled.
		        if (topLine.equals("") && !isPredialKey(pressedKey)) {
		        	// The phone keeps IDLE state in Idle app mode 
		        	getApplicationProxy().setApplicationActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
		        	getApplicationProxy().reserveIdleToken(false);
		            getApplicationProxy().getNavigationFeature(NavigationKey.UP).setEnabled(true);
		            getApplicationProxy().getNavigationFeature(NavigationKey.DOWN).setEnabled(true);
		            if (getApplicationProxy().isAppInFocus()) {
		            	// With the volume bar open, focus is kept and isCallEndPageShow is set, so
		            	// propertyChanged releases focus once the bar closes.
		            	if (volumebar.getState()) {
		                    // the current status of volume bar is open
		                    isCallEndPageShow = true;  
		                }
		            	else if (!volumebar.getState() && !hasMissCallPage()) {
		                    // the volume bar is closed and there is no miss call page
		            		// then release app focus
		            		
		            		getApplicationProxy().requestLoseAppFocus(
		                            IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
		                	
		            	}
		            }
		        }
		        // Close type 1 tells the line named in the page's data that its call-ended page
		        // closed on timeout.
		        if (1 == ((CallEndedModel) callEnded).getCloseType()) {
		            CallEndedModel model = ((CallEndedModel) callEnded);
		            CallEnded.MyData data = (CallEnded.MyData) (model.getFeature().getData());
		            notifyChildModel(CallUiHmvcEvents.CALL_ENDED_CLOSED_FOR_TIME_OUT, this, data, data.lineName);
		        }
	        }
        } else {
	        // The same steps without the missed call page check: with the volume bar closed, focus
	        // is always given up.
	        synchronized(synchObjectForCallEnded) {
		        if (isShowingCandidateCallsList() || isShowingConfirmDialog() || isShowingCrossLinePrompts() || isShowingBargeConfirmDialog() ||
		                isShowingTransferModel()||isShowingTransferModel()||isShowingTransferInfoModel()||isShowingConferenceModel()||isShowingCallerList()
		                || isShowingActionToastModel())
		            return;
		        
		        activate();
		    
		        KeypadKey pressedKey = null;
		        if (2 == ((CallEndedModel)callEnded).getCloseType()){
		        	pressedKey = ((CallEndedModel)callEnded).getPressedKey();
		        }
		        if (topLine.equals("") && !isPredialKey(pressedKey)){
		        	// The phone keeps IDLE state in Idle app mode 
		        	getApplicationProxy().setApplicationActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
		        	getApplicationProxy().reserveIdleToken(false);
		        
		            getApplicationProxy().getNavigationFeature(NavigationKey.UP).setEnabled(true);
		            getApplicationProxy().getNavigationFeature(NavigationKey.DOWN).setEnabled(true);
		            if (getApplicationProxy().isAppInFocus()) {
		            	if (volumebar.getState()) {
		                    // the current status of volume bar is open
		            		isCallEndPageShow = true;  
		                }else{
		                	getApplicationProxy().requestLoseAppFocus(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
		                	
		                }
		            }
		        }
		        if (1 == ((CallEndedModel)callEnded).getCloseType()){
		            CallEndedModel model = ((CallEndedModel)callEnded);
		            //update the missed call prompt on display directly
		            CallEnded.MyData data = (CallEnded.MyData)(model.getFeature().getData());
		            
		            notifyChildModel(CallUiHmvcEvents.CALL_ENDED_CLOSED_FOR_TIME_OUT, this, data, data.lineName);
		        }
	        }
        }
    }

    protected void
    handleFullRegister(Property property) {

        // registerState always takes the new value, even when the lock below skips the handling.
        boolean fullyRegistered = ((BooleanProperty)property).getValue();
        registerState.set(fullyRegistered);
        // the locks keep a register and an unregister event from both being handled at once
        if(registerState.look()){
             unRegisterLock = 0;
             // Consecutive events with the same value alternate between handled and skipped: true,
             // true, true calls fullRegisterTrue on the first and third only. Any false event
             // resets registerLock to 0.
             if(registerLock == 0){
                   fullRegisterTrue();
                   registerLock = 1;
              }else{
                   registerLock = 0;
              }
        }else{
            registerLock = 0;
        
            // The first false event with a line page open only clears the flags, and leaves
            // unRegisterLock at 0, so the unregistered page is not opened over the call. With no
            // line page, fullRegisterFalse opens the page and arms the lock.
            if(unRegisterLock == 0){
                if(!(topLine.equals("") || topLine.equals("Overview"))){
                    isRegistered = false;
                    onhookDialAvailable = false;
                    lineIdOfTransferModel = -1;
                } else{
                    fullRegisterFalse();
                    unRegisterLock = 1;
                }
            }else{
                unRegisterLock = 0;
            }
       }
    }

    public final void childUpdate(int featureID,
        Object evObj,Object appObj){
    }

    //function to check voice mail status
    protected boolean checkVoiceMailState(int line){
        // line indexes the status byte array, and a positive count means voice mail is waiting;
        // line must lie inside the array.
        byte[] counts = ((ByteArrayProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.local.mwistatus")).getValue();
        if(counts[line] > 0) return true;
        return false;
    }

    //function to check voice mail count
    protected int checkVoiceMailCount(int line){
        // The count for that line is returned as a byte widened to int.
        int count = 0;
        byte[] counts = ((ByteArrayProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.local.mwicount")).getValue();
        count = counts[line];
        return count;
    }

    /**
     * Overridable factory, so subclasses can supply their own call agent listener.
     */
    protected MyCallAgentListener getCallAgentLinstener(){
        return new MyCallAgentListener();
    }

	/**
	 * Releases what initialize set up: timers are stopped, the static flags reset, the app
	 * deactivated, reservations released and disposed, proxies unsubscribed, property listeners
	 * removed, and the registration locks cleared.
	 */
	protected final void dispose()
	{

		TraceDefaults.traceInterface.info(getClass().getName(), "?", "OverviewModel---------------------disposed");
		// The FIPS timer is cancelled only while running, and the sentinel is restored in both
		// cases.
		if (!fipsTimer.equals(Timer.NULL_TIMER))
		{
			if (fipsTimer.getIsRunning()) {
				fipsTimer.cancel();
			}
			fipsTimer = Timer.NULL_TIMER;
		}
		// Static state is reset so that a later instance starts unregistered and outside SRST.
		FIPSOpenedOnce = false;
		isSRST = false;

		setDynamicFeatures(new Feature[0]);
		getApplicationProxy().setApplicationActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
		lineReservation.setRequested(false);
		speedDialReservation.setRequested(false);
		dynamicFeatureReservation.setRequested(false);
		if (theTimer != null)
		{
			theTimer.cancel();
			theTimer = null;
		}

		OverviewContainer.unregisterKeyPadListener(null);
		// The proxy is unsubscribed from the call agent before it is dropped from the application.
		callAgentCmdSink.unsubscribe((ICallAgentListener.Proxy) callAgentEventProxy);
		getApplicationProxy().unsubscribe(callAgentEventProxy);
		getApplicationProxy().unsubscribe(reservationEventProxy);
		getApplicationProxy().unsubscribe(featureEventProxy);
		getApplicationProxy().unsubscribe(timerProxy);
		getApplicationProxy().unsubscribe(fipsTimerProxy);
		getApplicationProxy().unsubscribe(thePropertyListener);

		// reservations no longer needed
		lineReservation.dispose();
		speedDialReservation.dispose();
		dynamicFeatureReservation.dispose();

		// unhook from vendor config properties
		try {
			// The two auto-select properties were registered with this model itself, so they are
			// removed with this, not with the proxy.
			SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.autoselectline").removeListener(this);
		} catch (PropertyException e) {
			if (TraceDefaults.checkLevel(Level.ERROR))
				TraceDefaults.traceInterface.error(getClass().getName(), "?", e.toString());
		}

		try {
			SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.autocallselect").removeListener(this);
		} catch (PropertyException e) {
			if (TraceDefaults.checkLevel(Level.ERROR))
				TraceDefaults.traceInterface.error(getClass().getName(), "?", e.toString());
		}
		try {
			SystemManager.getPropertyManager().getProperty("device.settings.network.swportstatus").removeListener(thePropertyListener);
		} catch (PropertyException e) {
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}
		try {
			SystemManager.getPropertyManager().getProperty("device.settings.network.dhcpaddressreleased").removeListener(thePropertyListener);
		} catch (PropertyException e) {
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}

		try
		{
			SystemManager.getPropertyManager().removeListener(thePropertyListener, "device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
		}
		catch (PropertyException e)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}

		try
		{
			// The lock counters and registerState are reset only when the property lookup
			// succeeds.
			SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered").removeListener(thePropertyListener);
			registerLock = 0;
			unRegisterLock = 0;
			registerState.set(false);
		}
		catch (PropertyException e)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}

		try {
			SystemManager.getPropertyManager().getProperty("device.settings.network.ipv6dhcpaddressreleased").removeListener(thePropertyListener);
		} catch (PropertyException e) {
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}
		try {
			SystemManager.getPropertyManager().getProperty("device.settings.network.ipstacksstate").removeListener(thePropertyListener);
		} catch (PropertyException e) {
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}
		try {
			SystemManager.getPropertyManager().getProperty("device.settings.network.ipv4addrtimeoutreleased").removeListener(thePropertyListener);
		} catch (PropertyException e) {
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}

		try {
			SystemManager.getPropertyManager().getProperty("device.settings.network.ipv6addrtimeoutreleased").removeListener(thePropertyListener);
		} catch (PropertyException e) {
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}

		try
		{
			// Cleared so that onactivated fetches and registers the list again.
			SystemManager.getPropertyManager().removeListener(thePropertyListener, "device.settings.ccmlist");
			callAgentListProperty = null;
		}
		catch (PropertyException e)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}

		try {
			SystemManager.getPropertyManager().removeListener(thePropertyListener, "device.callagent.dynamicfeatures.*");
		} catch (PropertyException e) {}
		try {
			SystemManager.getPropertyManager().removeListener(thePropertyListener, "device.callagent.forward.1");
		} catch (PropertyException e) {}
		try {
			SystemManager.getPropertyManager().getProperty("device.settings.config.fipsstatus").removeListener(thePropertyListener);
		} catch (PropertyException e) {}
		try {
			SystemManager.getPropertyManager().removeListener(thePropertyListener, "device.settings.accessories.accessorylist");
		} catch (PropertyException e) {}

		if (volumebar != null)
		{
			volumebar.removeListener(thePropertyListener);
			volumebar = null;
		}
		if (regPromptProperty != null)
		{
			regPromptProperty.removeListener(thePropertyListener);
			regPromptProperty = null;
		}
		if (headSubPromptProp != null)
		{
			headSubPromptProp.removeListener(thePropertyListener);
			headSubPromptProp = null;
		}
		// Unlike the other properties, this one is not null-checked before its listener is
		// removed.
		callFeaturesProp.removeListener(thePropertyListener);
		callFeaturesProp = null;

		// Subclass hook, run after the shared cleanup.
		onDispose();

	}

	protected void onDispose()
	{}

	/**
	 * Refuses to highlight over cross-line prompts or the FIPS page. A leftover unregistered page
	 * is removed once registered; while unregistered its window is shown instead and the highlight
	 * does not happen. Otherwise the overview highlights and starts key events, so that digits
	 * reach processKeyDownEvent.
	 */
	protected void highlite(String text)
	{
		if (isShowingCrossLinePrompts() || isShowingFIPSModel())
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "highlite","cannot override active dialog!");
			return;
		}
		UnregStatus uregChild = getUregChild();
		if (uregChild != null)
		{
			if (registerState.look())
			{
				Skin.WINDOW_UNREGI.hide();
				removeChild(uregChild.getName());
			}
			else
			{
				Skin.WINDOW_UNREGI.show();
				uregChild = null;
				return;
			}
		}
		uregChild = null;
		super.highlite(text);
		startKeyEvents();
	}

	/**
	 * Only an overview that is highlighted stops its key events.
	 */
	protected final void unhighlite(String text)
	{
		if (!highlited)
			return;
		super.unhighlite(text);
		stopKeyEvents();
	}

	// launch predialer with the number keyed in
	protected void predial(String dialString)
	{
		// Pre-dial works only after the call agent is available. The dialer starts with the key
		// already pressed, its name is kept so childRemoved can recognise it, it takes the first
		// line's location, and the app becomes active and reserves the idle token.
		if (onhookDialAvailable) {
			taskBarDisplay("");
			Component newChild = new Dialer(getApplicationProxy(), dialString);
			dialerName = newChild.getName();
			Rect[] lineLocations = Skin.getLineLocations();
			Skin.WINDOW_LINE.setRect(lineLocations[0]);
			this.addChild(newChild);
			this.openChild(newChild.getName());
			getApplicationProxy().setApplicationActive(true, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);

			getApplicationProxy().reserveIdleToken(true);
		}
	}

	// starts predialing on digit, star or pound keys unless the unregistered status is shown
	protected final void processKeyDownEvent(KeypadKey key)
	{
		// While the unregistered page is shown, key presses never start the dialer.
		if (TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "processKeyDownEvent","processKeyDownEvent");
		if (getUregChild() != null)
		{
			return;
		}
		if (isPredialKey(key))
			predial(key.toString());
	}

	protected boolean isPredialKey(KeypadKey key)
	{
		// null returns false. '5', '*' and '#' return true; a letter key returns false.
		return (key != null && (Character.isDigit(key.value) || key.value == '*' || key.value == '#'));
	}

	public final void pauseMe()
	{
		// Line displays pause only when a different application asks for focus; a request from
		// this app leaves them running.
		if (onhookDialAvailable) {
			// pause the line displays when another application requests focus
			Application fgTopMostApp = SystemManager.getApplicationManager().getApplicationRequestingFocus();
			if (fgTopMostApp != null && fgTopMostApp.getAppId() != getApplicationProxy().getAppId()) {
				updateChildren(false);
			}
		}
		// NOTE : do not close any active lines
		if (getUregChild() != null)
		{
			// The unregistered window is hidden while paused, but the page stays a child.
			Skin.WINDOW_UNREGI.hide();
		}
	}

	public final void resumeMe()
	{
		// Line displays resume only when pre-dial is available, but the idle token is always
		// reserved again.
		if (onhookDialAvailable) {
			updateChildren(true);
		}

		getApplicationProxy().reserveIdleToken(true);
	}

	/**
	 * The overview is back in front: a top line that came while another application had the
	 * focus (updateTopLineChanged stores it then) opens now.
	 */
	protected void processFullyOpened()
	{
		String name = getTopLine();
		// "" and the overview name name no child. A page that is already open is not opened again.
		Component top = name.equals("") || name.equals(OVERVIEW_NAME) ? null : getChild(name);
		if (top != null && !top.getModel().isOpened())
			openChild(name);
	}


	protected void updateChildren(boolean resume)
	{
		// Walks the view, control and item display of each child; children without a line item
		// display are skipped.
		Component child;
		Enumeration children = getChildren();
		LineItemDisplay itemDisplay = null;
		while(children.hasMoreElements() )
		{
			child = (Component)children.nextElement();
			if (child != null && child.getView() != null && child.getView().getControl() != null && child.getView().getControl().getItemDisplay() != null)
				if (child.getView().getControl().getItemDisplay() instanceof LineItemDisplay)
				{
					itemDisplay = (LineItemDisplay)child.getView().getControl().getItemDisplay();
					if (resume)
					{
						itemDisplay.resumeMe();
					} else {
						itemDisplay.pauseMe();
					}
				}
		}
	}

	// tells each known line feature that its data changed
	protected void updateFirstLine()
{
	// Fields for instances with no line stay null and are skipped.
	if (firstLineFeature != null)
		firstLineFeature.changed();
	if (secondLineFeature != null)
		secondLineFeature.changed();
	if (thirdLineFeature != null)
		thirdLineFeature.changed();
	if (fourthLineFeature != null)
		fourthLineFeature.changed();
}


	private void expMicEvent(int expon, int expoff)
	{}


	public CallControlState getFocusCallState()
	{
		// Delegates to the top line's model; INACTIVE when no line page is open.
		if (!topLine.equals("") && !topLine.equals("Overview"))
			return ((FocusCallInfoIF)getChild(topLine).getModel()).getFocusCallState();
		else
			return CallControlState.INACTIVE;

	}

	public String getTaskBarNumber()
	{
		String stringTaskBar = "";
		String stringNotTaskBar = "";
		LineModel line = (LineModel)getChild(topLine).getModel();
		int lineNo = line.getLineInstance();
		if (SystemManager.getPropertyManager().propertyExists(LineProperty.createPropertyName(lineNo)))
		{
			LineProperty lineProperty = (LineProperty)SystemManager
					.getPropertyManager().getProperty(LineProperty.createPropertyName(lineNo));
			stringTaskBar = lineProperty.getFullyQualifiedDn();
			stringNotTaskBar = lineProperty.getDn();
		}
		if ( changedND!= "")
		{
			return changedND;

		}
		if(lineNo == 1)
		{
			if (!stringTaskBar.equals(""))
				return stringTaskBar;
			else
				return stringNotTaskBar;
		} else {
			return stringNotTaskBar;
		}
	}

	public int notifyLineChanged(String lineName)
	{
		// The taskbar shows phrase 592 plus the line number only when the named line's focused
		// call is neither ringing nor inactive; otherwise phrase 592 alone.
		if(!lineName.equals("") && !lineName.equals("Overview") &&
				(((LineModel)getChildByName(lineName).getModel()).getFocusCallState().getId() != CallControlState.RINGIN.getId()) &&
				(((LineModel)getChildByName(lineName).getModel()).getFocusCallState().getId() != CallControlState.INACTIVE.getId()))
		{
			String labelFocus = PhraseTags.getPhraseText(592);
			taskBarDisplay(
					labelFocus + getTaskBarNumber()
			);
		}
		else
		{
			taskBarDisplay(PhraseTags.getPhraseText(592));
		}

		// Defaults to 1 when no line page is named; opening a line page also closes the FIPS page.
		int lineIndex = 1;
		if (!(lineName.equals("")) && !(lineName.equals("Overview"))) {
			lineIndex = ((LineModel)(getChild(lineName).getModel())).getLineInstance();
			// close the FIPS dialog
			removeFIPS();
		}

		// Each registered GUI listener is told the new focused line index.
		Interface[] guiListners = SystemManager.getApplicationManager().getAppGuiLstnrs();
		int max =  guiListners.length;
		for (int i=0;i<max ;i++ )
		{
			((IApplicationGuiListener)guiListners[i]).inFocusLineChanged(lineIndex);
		}

		return lineIndex;
	}

	private void openLine(LineContainer lc)
	{
		// null or weight -1 means no line is worth showing. Otherwise the previous page closes and
		// the new line opens. topLine is switched before the old page closes, so code reacting to
		// that close already sees the new name.
		if (lc != null && lc.getWeight() != -1) {
			if (!(topLine.equals(lc.getName())) && !(topLine.equals("")) && !(topLine.equals("Overview")))
			{
				String prev = this.topLine;
				topLine = lc.getName();
				closeChild(prev);
			}
			getApplicationProxy().setApplicationActive(true, IApplicationListener.ActiveStateChangeCause.ACTIVE);
			this.openChild(lc.getName());
			topLine = lc.getName();

		}
		// No line to show: topLine is cleared and the app goes idle. On XX1X focus is kept when a
		// missed call page is due; elsewhere it is always given up.
		if(Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
		{
			if(lc == null || lc.getWeight()==-1)
			{
				this.topLine = "";
				getApplicationProxy().setApplicationActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);

				getApplicationProxy().reserveIdleToken(false);
				// give up focus unless the missed call page is to be shown
				if (getApplicationProxy().isAppInFocus() && !hasMissCallPage()) {
					getApplicationProxy().requestLoseAppFocus(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
				}
			}
		}
		else
		{
			if(lc == null || lc.getWeight()==-1)
			{
				this.topLine = "";
				getApplicationProxy().setApplicationActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);

				getApplicationProxy().reserveIdleToken(false);
				if (getApplicationProxy().isAppInFocus()) {
					getApplicationProxy().requestLoseAppFocus(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
				}
			}
		}
		notifyLineChanged(topLine);
	}

	protected boolean hasMissCallPage() {
		boolean hasPage = false;

		// Counts other applications, apart from callui, that are active or in focus. The page is
		// due only when that count is 0 and the MCVM flag or the missed page state is set; one
		// other active app gives false.
		int appCount = 0;
		Application[] apps = SystemManager.getApplicationManager().getApplications();
		for (int i=0; i<apps.length; i++) {
			if (((apps[i].isActive()) || (apps[i].isInFocus())) && (!apps[i].getShortName().equals("callui"))) {
				appCount++;
			}
		}

		if ((OverviewModel7811.isMCVM || getMissedPageState()) && appCount==0) hasPage = true;

		return hasPage;
	}

	/**
	 * Opens the line with the highest priority.
	 * */
	protected void openHighestPriorityLine()
	{
		openLine(getHighestPriorityLine());
	}

	public LineContainer getHighestPriorityLine()
	{
		// A later child replaces the candidate unless it ranks below it, so on a tie the last line
		// enumerated wins. Without any line containers the result is null.
		LineContainer candidate = null;
		Object tempholder;

		for (Enumeration e = this.getChildren(); e.hasMoreElements();)
		{
			tempholder = e.nextElement();
			if (tempholder instanceof LineContainer)
			{
				if (candidate == null || !((LineContainer)tempholder).lessThan(candidate))
					candidate = (LineContainer)tempholder;
			}
		}
		return candidate;
	}

	protected LineContainer getOffhookLine()
	{
		Object comp;
		Enumeration children = getChildren();
		while(children.hasMoreElements())
		{
			comp = children.nextElement();
			if (comp instanceof LineContainer)
			{
				LineContainer lc = (LineContainer) comp;
				if (lc != null)
				{
					LineFeature	lineFeature = (LineFeature) ((LineComponentFeature) getLineModelFromLineContainer(lc).getFeature()).getData();
					if (lineFeature.getIsOffHook())
						return lc;
				}
			}
		}
		return null;
	}
	private LineContainer getConfConsultedLine()
	{
		Object comp;
		Enumeration children = getChildren();
		while(children.hasMoreElements())
		{
			comp = children.nextElement();
			if (comp instanceof LineContainer)
			{
				LineContainer lc = (LineContainer) comp;
				if (lc != null)
				{
					LineFeature	lineFeature = (LineFeature) ((LineComponentFeature) getLineModelFromLineContainer(lc).getFeature()).getData();
					if (lineFeature.getIsConfConsulted()) return lc;
				}
			}
		}
		return null;
	}

	private LineContainer getTrsfConsultedLine()
	{
		Object comp;
		Enumeration children = getChildren();
		while(children.hasMoreElements())
		{
			comp = children.nextElement();
			if (comp instanceof LineContainer)
			{
				LineContainer lc = (LineContainer) comp;
				if (lc != null)
				{
					LineFeature	lineFeature = (LineFeature) ((LineComponentFeature) getLineModelFromLineContainer(lc).getFeature()).getData();
					if (lineFeature.getIsTrsfConsulted()) return lc;
				}
			}
		}
		return null;
	}

	protected LineContainer getActiveDialogLine(String dialogName)
	{
		Object comp;
		Enumeration chldrn;
		boolean found=false;
		Enumeration children = getChildren();
		while(children.hasMoreElements())
		{
			comp = children.nextElement();
			if (comp instanceof LineContainer)
			{
				LineContainer lc = (LineContainer) comp;
				if (lc != null)
				{
					chldrn = getLineModelFromLineContainer(lc).getChildren();
					while(chldrn.hasMoreElements())
					{
						if(((Component) chldrn.nextElement()).getName().startsWith(dialogName))
						{
							found = true;
							break;
						}
					}
					if(found)
					{
						return lc;
					}
				}
			}
		}
		return null;
	}

	protected Component getActiveDialog(String dialogName)
	{
		Object comp;
		Enumeration chldrn;
		Enumeration children = getChildren();
		while(children.hasMoreElements())
		{
			comp = children.nextElement();
			if (comp instanceof LineContainer)
			{
				LineContainer lc = (LineContainer) comp;
				if (lc != null)
				{
					chldrn = getLineModelFromLineContainer(lc).getChildren();
					while (chldrn.hasMoreElements())
					{
						Component child = (Component) chldrn.nextElement();
						if (child.getName().startsWith(dialogName))
							return child;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Gets a LineContainer whose line model has a Conference component among its children.
	 */
	protected LineContainer getConferenceLine()
	{
		// Same search as getActiveDialogLine with the conference factory's base name.
		Object comp;
		Enumeration chldrn;
		boolean found=false;
		Enumeration children = getChildren();
		while(children.hasMoreElements())
		{
			comp = children.nextElement();
			if (comp instanceof LineContainer)
			{
				LineContainer lc = (LineContainer) comp;
				if (lc != null)
				{
					chldrn = getLineModelFromLineContainer(lc).getChildren();
					while(chldrn.hasMoreElements())
					{
						if(((Component) chldrn.nextElement()).getName().startsWith(ConferenceFactory.getName()))
						{
							found = true;
							break;
						}
					}
					if(found)
					{
						return lc;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the CallEnded child component residing under OverviewModel's children.
	 * if child does not exist, returns null;
	 */
	public CallEnded getCallEnded()
	{
		// Scans under its own lock and returns the first CallEnded child.
		synchronized (callEndChildLookup)
		{
			Object comp;
			Enumeration children = getChildren();
			while(children.hasMoreElements())
			{
				comp = children.nextElement();
				if(comp == null)continue;
				else if (comp instanceof CallEnded)
					return (CallEnded) comp;
				else
					continue;
			}

			return null;
		}
	}

	/**
	 * Returns the UnregStatus child component residing under OverviewModel's children.
	 * if child does not exist, returns null;
	 */
	public UnregStatus getUregChild()
	{
		synchronized (UnregChildLookup)
		{
			Object comp;
			Enumeration children = getChildren();
			// The enumeration is checked before use, so an empty container returns null.
			if (children == null)
				return null;
			while(children.hasMoreElements())
			{
				comp = children.nextElement();
				if(comp == null)continue;
				else if (comp instanceof UnregStatus)
					return (UnregStatus) comp;
				else
					continue;
			}

			return null;
		}
	}


    public void closeActionToast() {

    	TraceDefaults.traceInterface.debug(
                this.getClass().getName(),
                "CLOSE_ACTION_TOAST",
                "Close action toast."
        );
		// Acts only while the flag is set. The flag is cleared even when no toast child is found.
		if (isShowingActionToastModel()) {
			Component actionToast = this.getChildByName(ActionToast.getName());
			if (actionToast != null) {
				actionToast.getModel().performAction(CallUiHmvcEvents.CLOSE_ACTION_TOAST, this, null);
			}
			actionToastModel = false;
		}
    }

    public void postProcessAfterRemovingChild(boolean activateFlag, boolean backMainPage) {
		// Stored for onChildRemovedForActionToast, which runs when the toast page is later
		// removed.
		this.activateFlag = activateFlag;
		this.backMainPage = backMainPage;
    }

  /**
   * Handles the events that children and other classes send. data usually carries a line or page
   * name, sometimes a feature or call data. Dialog requests are passed to the line model that
   * hosts the dialog, and unknown codes go to onMyPerformAction.
   */
  protected final void myPerformAction(int actionCode, Object source, Object data) {
    switch (actionCode) {
      // Focus mode by case: 1 by default; -1 when auto line focus is off and a line page is on
      // top; 0 when there is no top line, overriding -1. So with no top line the requesting line
      // always switches at once and the app asks for focus; only the highest priority line can
      // become the top line.
      case CallUiHmvcEvents.ACTIVATE_REQUEST:
        // set the focus to that LineContainer
        int AutoRequestFocus= 1; //true
      
        if ( autoChangeLineFocus == false && !topLine.equals("Overview")){
           AutoRequestFocus = -1;  //Notify only line change
        }
        if ( topLine.equals("") ) {
	   AutoRequestFocus = 0;  //Change line focus
        }
        if ( (AutoRequestFocus != -1) && ((String)data).equals(getHighestPriorityLine().getName())){
  	    updateTopLineChanged((String)data, AutoRequestFocus, false);
        }
        if ( AutoRequestFocus == 0){	
            getApplicationProxy().requestAppFocus();
            getApplicationProxy().setApplicationActive(true, IApplicationListener.ActiveStateChangeCause.ACTIVE);
            getApplicationProxy().reserveIdleToken(true);
	}
        getApplicationProxy().getNavigationFeature(NavigationKey.UP).setEnabled(true); 
        getApplicationProxy().getNavigationFeature(NavigationKey.DOWN).setEnabled(true);
        // The requesting line then checks for an action toast.
        LineModel lineModelToggle = (LineModel) getChild((String)data).getModel();
        lineModelToggle.performAction(CallUiHmvcEvents.CHECK_ACTION_TOAST, this, null);
        break;

      // Forced switch: mode 0 with force, so the dialer is closed too, then the app takes focus
      // and the idle token.
      case CallUiHmvcEvents.ACTIVATE_DEMAND:
        //update topline with the model
        updateTopLineChanged((String)data, 0, true);
        getApplicationProxy().setApplicationActive(true, IApplicationListener.ActiveStateChangeCause.ACTIVE);
        getApplicationProxy().getNavigationFeature(NavigationKey.UP).setEnabled(true); 
        getApplicationProxy().getNavigationFeature(NavigationKey.DOWN).setEnabled(true);
        getApplicationProxy().requestAppFocus();
        getApplicationProxy().reserveIdleToken(true);
        LineModel lineModelOpenLineByDTMF = (LineModel) getChild((String)data).getModel();
        lineModelOpenLineByDTMF.performAction(CallUiHmvcEvents.CHECK_ACTION_TOAST, this, null);
        break;

      case CallUiHmvcEvents.DEACTIVATE_DEMAND: {
        String closedLine = (String)data;
        // With no all-call list, call-ended page or transfer info shown, only the closing of the
        // top line matters: the next line opens, or the app goes idle when none is left.
        if (!LineModel.show_all_call_list && !isShowingCallEnded() && !isShowingTransferInfoModel()) {
            // the top line goes away: show the line with the highest priority instead
            if (closedLine.equals(topLine)) {
                topLine = "";
                closeChild((String)data);
                openHighestPriorityLine();
                if (topLine.equals("")) {
                    getApplicationProxy().setApplicationActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
                    getApplicationProxy().reserveIdleToken(false);
                    getApplicationProxy().getNavigationFeature(NavigationKey.UP).setEnabled(true); 
                    getApplicationProxy().getNavigationFeature(NavigationKey.DOWN).setEnabled(true);
                }
                notifyLineChanged(topLine);
            }
            break;
        }
        // a dialog is showing: only pick the new top line and update the task bar
        if (closedLine.equals(topLine)) {
            topLine = "";
            LineContainer highestPriorityLine = getHighestPriorityLine();
            if (highestPriorityLine != null && highestPriorityLine.getWeight() != -1) {
                topLine = highestPriorityLine.getName();
            }
            if (highestPriorityLine == null || highestPriorityLine.getWeight() == -1) {
                topLine = "";
            }
            // The transfer info dialog stays up, but the closed line page is closed under it.
            if (isShowingTransferInfoModel()) {
                closeChild((String)data);
            }
            if (!topLine.equals("") && !topLine.equals("Overview")
                    && ((LineModel)getChildByName(topLine).getModel()).getFocusCallState().getId() != CallControlState.RINGIN.getId()
                    && ((LineModel)getChildByName(topLine).getModel()).getFocusCallState().getId() != CallControlState.INACTIVE.getId()) {
                taskBarDisplay(PhraseTags.getPhraseText(592) + 
                ((LineModel)getChild(topLine).getModel()).getLineDN());
            } else {
                taskBarDisplay(PhraseTags.getPhraseText(592));
            }
        }
        return;
      }

      case CallUiHmvcEvents.PREDIAL:
        // Opens an empty dialer; predial does nothing unless pre-dial is available.
        predial("");
        break;

      case CallUiHmvcEvents.SPEED_DIAL_INVOKE:
        // The index comes from the trimmed text: "" gives 0, "12" gives 12, and "ab" gives -1 with
        // a phrase 185 toast for 10. The feature is invoked in all three cases.
        String callLog = ((String)data).trim();
        int index = 0;
        if (callLog.equals("")) {
            index = 0;   //if the param is empty, index stays 0
        } else {
            try {
              index = Integer.parseInt(callLog);
            } catch (NumberFormatException e) {
              index = -1;
            }
        }

        if (index == -1) {
            //inform user the index is invalid
            Toast problemToast = new Toast();
            problemToast.setContent(PhraseTags.getPhraseText(185));
            problemToast.setTimeOut(10);
            notifier.startToastNotification(problemToast);
        }

        callAgentCmdSink.featureInvoked(new AbbreviatedDialFeature(index), 0);
        break;

      case CallUiHmvcEvents.OVERVIEW_DEMAND:
        // The closing top line gives way to the overview name rather than "", so openLine below
        // does not try to close it again. An off-hook line is preferred over the highest priority
        // line.
        String closingLine = (String)data;

        if (TraceDefaults.checkLevel(Level.DEBUG)) {
           TraceDefaults.traceInterface.debug(getClass().getName(),
                              "[OverviewModel.myPerformAction()], ",
            "#OVERVIEW_DEMAND# closingLine = "+closingLine+" topLine = "+topLine);

        }

        if (closingLine.equals(topLine)) {
            topLine = "Overview";
            closeChild((String)data);
            getApplicationProxy().setApplicationActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
        }
        // The idle token is released in every case before a line is chosen.
        getApplicationProxy().reserveIdleToken(false);

        // open the highest priority line while closing line
        if (getOffhookLine() != null) {
            openLine(getOffhookLine());
        } else {
            openLine(getHighestPriorityLine());
        }

        notifyLineChanged(topLine);
        break;

      case CallUiHmvcEvents.CALL_CONTROL_MODEL: {
        CallControlFeature callControlFeature = (CallControlFeature)data;
        // Read on each OFFHOOK event; the lookup is not guarded.
        boolean newCallRollover = ((BooleanProperty)Property.getProperty("device.settings.config.vendorconfig.newcallrollover")).getValue();
        if (callControlFeature.getLabel().equals(CallControlFeature.OFFHOOK.getLabel()) && newCallRollover
                && Skin.SNOOPY_MODEL != Skin.MODEL_XX1X) {
            // invoke the feature only when no available line could take the call
            if (CallAgent.getInstance().findAvailableLineAndCall(0) == -1) {
                // With new call rollover on and not on XX1X, OFFHOOK reaches the agent only when
                // findAvailableLineAndCall(0) returns -1. Any other result sends nothing more.
                callAgentCmdSink.featureInvoked(callControlFeature, 0);
            }
            break;
        }
        callAgentCmdSink.featureInvoked(callControlFeature, 0);
        break;
      }

      case CallUiHmvcEvents.ADD_ALL_CALL_LIST:
        // data names a line; its call table and call handle go to callBegin.
        Hashtable currentCallArray = ((LineModel)getChild((String)data).getModel()).getMyCalls();
        //Update the call arrays in this model since call begin
        callBegin(((LineModel)getChild((String)data).getModel()).getCallHandle(), currentCallArray);
        
        break;

      case CallUiHmvcEvents.DEL_ALL_CALL_LIST:
        // Same for call end, which also removes that call from the caller list.
        Hashtable callArray = ((LineModel)getChild((String)data).getModel()).getMyCalls();
        //Update the call arrays in this model since call end
        callEnd(((LineModel)getChild((String)data).getModel()).getCallHandle(), callArray);
        
        break;

      case CallUiHmvcEvents.OPEN_ALL_CALL_LIST: {
        // Pending transfer and conference dialogs are removed first. The first call in allCalls
        // supplies the number shown: the called party for inbound or forwarded calls, the calling
        // party for outbound calls, or "" otherwise.
        removeConferencWaitingDialog();
        removeTransferWaitingDialog();
        String exen = "";
        if (allCalls != null && allCalls.getAllCalls().size() > 0) {
		ListItemDisplay tempCallDis = (ListItemDisplay)allCalls.getAllCalls().get(0);
		CallComponentFeature ccf = (CallComponentFeature) tempCallDis.getFeature();
		CallInfo tmpCI = ((CallFeature)ccf.getData()).getCallInfo();

		if (tmpCI != null)
		{
			if (tmpCI.callType == CallType.INBOUND || tmpCI.callType == CallType.FORWARD)
			{
				exen = tmpCI.calledParty.partyNumber;
			}
			else if (tmpCI.callType == CallType.OUTBOUND)
			{
        exen = tmpCI.callingParty.partyNumber;
			}
		}
        }
		
        MenuItems menuItemsOfCallerList1 = new MenuItems("AllCallerList");
        CallerList callerListComponent1 = new CallerList();
        ComponentFeature cmpFeature1 = new ComponentFeature("All Caller List", true, 0, 
                    new CallerList.MyData((CallControlFeature)data, allCalls.getAllCalls(), 2, 0, exen));
        Component callerList1 = callerListComponent1.createItem(menuItemsOfCallerList1, "",
                            getApplicationProxy(), cmpFeature1);
        getApplicationProxy().setApplicationActive(true, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
        getApplicationProxy().reserveIdleToken(true);
        // Cleared so the overview is not highlighted under the list; the top line page closes
        // behind it.
        highlited = false;
        closeChild(topLine);
        addChild(callerList1);
        openChild(callerList1.getName());
        break;
      }

      case CallUiHmvcEvents.CLOSE_ALL_CALL_LIST:
        // Both cases are passed to the caller list child, when there is one.
        callerListPerformAction(CallUiHmvcEvents.CLOSE_ALL_CALL_LIST, data);
        break;

      case CallUiHmvcEvents.ALL_CALL_LIST_CHANGED:
        callerListPerformAction(CallUiHmvcEvents.CALLER_LIST_UPDATE_ONE_CALL, data);
        break;

      case CallUiHmvcEvents.NOTIFY_UPDATE_LINE_ONE:
        // Refreshes the line items only while a line page is the top line.
        if (!topLine.equals("") && !topLine.equals("Overview")) {
            updateFirstLine();
        }
        break;

      // The dialog cases from here on find the line that hosts the dialog by name prefix and pass
      // the same code to its model; nothing happens when no line hosts it.
      case CallUiHmvcEvents.REMOVE_CANDIDATECALLS_LIST: {
        LineContainer activeDialogLine = getActiveDialogLine(CandidateCallsList.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(CallUiHmvcEvents.REMOVE_CANDIDATECALLS_LIST, null, getName());
        }
        break;
      }

      case CallUiHmvcEvents.REMOVE_CONFIRM_DIALOG: {
        LineContainer activeDialogLine = getActiveDialogLine(ConfirmDialog.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(CallUiHmvcEvents.REMOVE_CONFIRM_DIALOG, null, getName());
        }
        break;
      }

      case CallUiHmvcEvents.REMOVE_CROSSLINE_PROMPTS: {
        LineContainer activeDialogLine = getActiveDialogLine(CrossLinePrompts.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(CallUiHmvcEvents.REMOVE_CROSSLINE_PROMPTS, null, getName());
        }
        break;
      }

      case CallUiHmvcEvents.OPEN_CANDIDATECALLS_LIST: {
        LineContainer activeDialogLine = getActiveDialogLine(CandidateCallsList.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(CallUiHmvcEvents.OPEN_CANDIDATECALLS_LIST, null, getName());
        }
        break;
      }

      case CallUiHmvcEvents.OPEN_CONFIRM_DIALOG: {
        LineContainer activeDialogLine = getActiveDialogLine(ConfirmDialog.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(CallUiHmvcEvents.OPEN_CONFIRM_DIALOG, null, getName());
        }
        break;
      }

      case CallUiHmvcEvents.OPEN_CROLSSLINE_PROMPTS: {
        LineContainer activeDialogLine = getActiveDialogLine(CrossLinePrompts.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(CallUiHmvcEvents.OPEN_CROLSSLINE_PROMPTS, null, getName());
        }
        break;
      }

      case CallUiHmvcEvents.OPEN_CONFERENCE_MODEL: {
        LineContainer activeDialogLine = getActiveDialogLine(ConferenceFactory.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(CallUiHmvcEvents.OPEN_CONFERENCE_MODEL, null, getName());
        }
        break;
      }

      case CallUiHmvcEvents.OPEN_TRANSFER_MODEL: {
        LineContainer activeDialogLine = getActiveDialogLine(TransferFactory.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(CallUiHmvcEvents.OPEN_TRANSFER_MODEL, null, getName());
        }
        break;
      }

      case CallUiHmvcEvents.NOTIFY_SHOW_DPARK_TOAST:
        // A park toast waits in parkToastString until this event, and is shown only when both text
        // and timer are set.
        if (parkToastTimer != 0 && !parkToastString.equals("")) {
            showDParkToast(parkToastString, parkToastTimer, parkToastPriority);
        }
        break;

      case CallUiHmvcEvents.CLOSE_CONFERENCE_MODEL: {
        // The line is found by its conference consulted flag instead of a child name.
        LineContainer ca = getConfConsultedLine();
        if (ca != null) {
            getLineModelFromLineContainer(ca).performAction(CallUiHmvcEvents.CLOSE_CONFERENCE_MODEL, null, getName());
        }
        break;
      }

      case CallUiHmvcEvents.CLOSE_TRANSFER_MODEL: {
        LineContainer ca = getTrsfConsultedLine();
        if (ca != null) {
            getLineModelFromLineContainer(ca).performAction(CallUiHmvcEvents.CLOSE_TRANSFER_MODEL, null, getName());
        }
        break;
      }

      case CallUiHmvcEvents.ACTIVATE_CANDIDATECALLS_LIST: {
        LineContainer activeDialogLine = getActiveDialogLine(CandidateCallsList.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(CallUiHmvcEvents.ACTIVATE_CANDIDATECALLS_LIST, null, getName());
        }
        break;
      }

      case CallUiHmvcEvents.OVERVIEW_REQUEST:
        // Unlike OVERVIEW_DEMAND, the named line is closed only when it is not the top line, and
        // topLine itself is left as it was.
        String closingLine1 = (String)data;

        if (TraceDefaults.checkLevel(Level.DEBUG)) {
           TraceDefaults.traceInterface.debug(getClass().getName(),
                              "[OverviewModel.myPerformAction()], ",
            "#OVERVIEW_DEMAND# closingLine = "+closingLine1+" topLine = "+topLine);

        }


        if (!closingLine1.equals(topLine)) {
            closeChild((String)data);
            getApplicationProxy().setApplicationActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
        }
        getApplicationProxy().reserveIdleToken(false);

        // open the highest priority line while closing line
        if (getOffhookLine() != null) {
            openLine(getOffhookLine());
        } else {
            openLine(getHighestPriorityLine());
        }

        notifyLineChanged(topLine);
        break;

      case CallUiHmvcEvents.CLOSE_TRANSFER_INFO_MODEL: {
        LineContainer activeDialogLine = getActiveDialogLine(TransferInfo.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(CallUiHmvcEvents.CLOSE_TRANSFER_INFO_MODEL, null, getName());
        }
        break;
      }

      case CallUiHmvcEvents.REMOVE_TRANSFER_MODEL: {
        LineContainer activeDialogLine = getActiveDialogLine(TransferFactory.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(CallUiHmvcEvents.REMOVE_TRANSFER_MODEL, null, getName());
        }
        break;
      }

      case CallUiHmvcEvents.REMOVE_TRANSFER_WAITING_MODEL:
        removeTransferWaitingDialog();
        break;

      case CallUiHmvcEvents.BACK_TO_OVERVIEW_FROM_REMOTE_LIST:
        // Goes back from the remote list to the best line, deactivates the app, and applies the
        // last built feature set again.
        WiDebug.log(this, "[OverviewModel.myPerformAction()], back to overview !!!");
        closeChild((String)data);
        openHighestPriorityLine();
        getApplicationProxy().setApplicationActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
        getApplicationProxy().reserveIdleToken(false);
        getApplicationProxy().getNavigationFeature(NavigationKey.UP).setEnabled(true); 
        getApplicationProxy().getNavigationFeature(NavigationKey.DOWN).setEnabled(true);
        notifyLineChanged(topLine);
        onselectFeatureSet(currentFeatureSet);
        break;

      case CallUiHmvcEvents.REMOVE_BARGE_CONFIRM_DIALOG:
        // An open barge confirm dialog is removed before its crossline replacement forces the new
        // top line.
        if (isShowingBargeConfirmDialog()) {
            LineContainer barge = getActiveDialogLine(BargeConfirmDialog.getName());
            if (barge != null)
                getLineModelFromLineContainer(barge).performAction(CallUiHmvcEvents.REMOVE_BARGE_CONFIRM_DIALOG,null, getName());
        }
        break;

      case CallUiHmvcEvents.OPEN_CROSSLINE_BARGE_CONFIRM_DIALOG:
        if (isShowingBargeConfirmDialog()) {
            LineContainer barge = getActiveDialogLine(BargeConfirmDialog.getName());
            if (barge != null)
                getLineModelFromLineContainer(barge).performAction(CallUiHmvcEvents.REMOVE_BARGE_CONFIRM_DIALOG,null, getName());
        }

        //update topline with the model
        updateTopLineChanged((String)data, 0, true);
        getApplicationProxy().setApplicationActive(true, IApplicationListener.ActiveStateChangeCause.ACTIVE);
        getApplicationProxy().getNavigationFeature(NavigationKey.UP).setEnabled(true); 
        getApplicationProxy().getNavigationFeature(NavigationKey.DOWN).setEnabled(true);
        getApplicationProxy().requestAppFocus();
        getApplicationProxy().reserveIdleToken(true);
        break;

      case CallUiHmvcEvents.REMOVE_CALLERDETAILS:
        // Each child model is asked to remove its caller details.
        Enumeration models = getChildren();

        while (models.hasMoreElements()) {
            Component toStopCallANI = (Component) models.nextElement();

            toStopCallANI.getModel().performAction(CallUiHmvcEvents.REMOVE_CALLERDETAILS, null, null);
        }
        break;

      case CallUiHmvcEvents.UPDATE_CALL_ENDED:
        // Skipped while the network is unavailable, with null data, or while the unregistered page
        // is shown. The first call end opens a page; later ones update it.
        if (!isNetworkUnavailble && data != null && getUregChild() == null) {
            if (isShowingCallEnded() == false) {
                Component callEnded = new CallEnded(proxy, data);
                getApplicationProxy().setApplicationActive(true,IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
                getApplicationProxy().reserveIdleToken(true);

                highlited = false;

                // The line is recorded before the top line closes, so updateTopLineChanged only
                // records names while the page is up.
                showCallEnded(((CallEnded.MyData)data).lineInstance);

                closeChild(topLine);
                addChild(callEnded);
                openChild(callEnded.getName());
            } else {
                showCallEnded(((CallEnded.MyData)data).lineInstance);
                if (getCallEnded() != null) {
                  getCallEnded().getModel().performAction(CallUiHmvcEvents.UPDATE_CALL_ENDED,null,data);
                
                } else {
                  TraceDefaults.traceInterface.debug(getClass().getName(), "UE error,","getCallEnded() is null");
                }
            }
        }
        break;

      case CallUiHmvcEvents.UPDATE_RINGIN_SOFTKEY_ON_FOCUS_LINE:
        // source is the line model that sent the event. When the highest priority line is a
        // different model, it takes the data features as its ringing softkeys.
        LineContainer offhookLineContainer = getHighestPriorityLine();
        if (offhookLineContainer == null) break;

        //set newline's ringin softkey set to offhook softkey set if newline is another line
        if (!offhookLineContainer.getModel().equals(source)) {
          LineModel offhookLineModel = (LineModel) offhookLineContainer.getModel();
          offhookLineModel.setRinginSoftkeySet(((Feature[])data), null);
        }
        break;

      case CallUiHmvcEvents.REMOVE_PRE_CANDIDATECALLS_LIST_BEAFORE_OPEN_NEW_CANDIDATECALLS_LIST: {
        LineContainer activeDialogLine = getActiveDialogLine(CandidateCallsList.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(CallUiHmvcEvents.REMOVE_PRE_CANDIDATECALLS_LIST_BEAFORE_OPEN_NEW_CANDIDATECALLS_LIST, null, getName());
        }
        break;
      }

      case CallUiHmvcEvents.REMOVE_BARGE_CONFIRM_DIALOG_BEAFORE_OPEN_NEW: {
        LineContainer activeDialogLine = getActiveDialogLine(BargeConfirmDialog.getName());
        if (activeDialogLine != null) {
            getLineModelFromLineContainer(activeDialogLine).performAction(CallUiHmvcEvents.REMOVE_BARGE_CONFIRM_DIALOG_BEAFORE_OPEN_NEW, null, getName());
        }
        break;
      }

      case CallUiHmvcEvents.OPEN_ACTION_TOAST:
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(),
                          "OPEN_ACTION_TOAST",
            "Show action toast.");

        }

        // The toast is created from the event data, takes focus and the idle token, and the flag
        // records that it is shown.
        ComponentFeature cmpFeatureToast = new ComponentFeature("", true, 0, data);
        Component actionToast = (new ActionToast()).createItem(data, "",
                               getApplicationProxy(), cmpFeatureToast);
        getApplicationProxy().setApplicationActive(true, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
        getApplicationProxy().requestAppFocus();
        getApplicationProxy().reserveIdleToken(true);
        highlited = false;
        addChild(actionToast);
        openChild(actionToast.getName());
        actionToastModel = true;
        break;

      case CallUiHmvcEvents.UPDATE_ACTION_TOAST:
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(),
                          "UPDATE_ACTION_TOAST",
            "Update action toast.");

        }
        // The toast is reopened before the update is forwarded to it.
        Component component = getChildByName(ActionToast.getName());
        if (component != null) {
            reOpenChild(ActionToast.getName());
            (component).getModel().performAction(actionCode, this, data);
        }
        break;

      case CallUiHmvcEvents.CLOSE_ACTION_TOAST:
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(),
                          "CLOSE_ACTION_TOAST",
            "Close action toast.");

        }
        // The flag is cleared even when no toast child exists.
        component = getChildByName(ActionToast.getName());
        if (component != null) {
            (component).getModel().performAction(actionCode, this, data);
        }
        actionToastModel = false;
        break;

      case CallUiHmvcEvents.ACTIVATE_ACTION_TOAST:
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(),
                          "ACTIVATE_ACTION_TOAST",
            "Close action toast.");

        }
        // Only brings an existing toast back to the front.
        component = getChildByName(ActionToast.getName());
        if (component != null) {
            reOpenChild(ActionToast.getName());
        }
        break;

      case CallUiHmvcEvents.REMOVE_CONFERENCE_MODEL: {
        LineContainer ca = getConfConsultedLine();
        if (ca != null) {
            getLineModelFromLineContainer(ca).performAction(CallUiHmvcEvents.REMOVE_CONFERENCE_MODEL, null, getName());
        }
        break;
      }

      case CallUiHmvcEvents.PROCESS_CALL_CONTROL:
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(),
                          "PROCESS_CALL_CONTROL",
            "Process hard key event for action toast.");

        }
        // A hard key goes first to a conference dialog, then to a transfer dialog, and otherwise
        // to the top line's model when a line page is open.
        Component activeDialog = getActiveDialog(ConferenceFactory.getName());
        if (activeDialog != null) {
            activeDialog.getModel().performAction(CallUiHmvcEvents.CALL_CONTROL_MODEL, this, data);
        } else {
            activeDialog = getActiveDialog(TransferFactory.getName());
            if (activeDialog != null) {
                activeDialog.getModel().performAction(CallUiHmvcEvents.CALL_CONTROL_MODEL, this, data);
            } else if (!topLine.equals("")&& !topLine.equals("Overview")) {
                ((LineModel)getChild(topLine).getModel()).performAction(CallUiHmvcEvents.CALL_CONTROL_MODEL, this, data);
            }
        }
        break;

      case CallUiHmvcEvents.REOPEN_FORWARD_MODEL:
        // The forward dialog is found by the literal prefix "Forward".
        LineContainer linec1f = getActiveDialogLine("Forward");
        if (linec1f != null) {
            getLineModelFromLineContainer(linec1f).performAction(CallUiHmvcEvents.REOPEN_FORWARD_MODEL,  null, getName());
        }
        break;

      case CallUiHmvcEvents.REOPEN_PRECEDENCELIST_MODEL:
        LineContainer linec = getActiveDialogLine(PrecedenceList.getName());
        if (linec != null) {
            getLineModelFromLineContainer(linec).performAction(CallUiHmvcEvents.REOPEN_PRECEDENCELIST_MODEL,  null, getName());
        }
        break;

      case CallUiHmvcEvents.REOPEN_CALLCONTROLFEATURELIST_MODEL: {
        LineContainer linec1 = getActiveDialogLine(CallControlFeatureListUI.getName());
        if (linec1 != null) {
            getLineModelFromLineContainer(linec1).performAction(CallUiHmvcEvents.REOPEN_CALLCONTROLFEATURELIST_MODEL,  null, getName());
        }
        break;
      }

      case CallUiHmvcEvents.REOPEN_FACCMC_MODEL: {
        LineContainer linec1 = getActiveDialogLine(FacCmcFactory.getName());
        if (linec1 != null) {
            getLineModelFromLineContainer(linec1).performAction(CallUiHmvcEvents.REOPEN_FACCMC_MODEL,  null, getName());
        }
        break;
      }

      case CallUiHmvcEvents.REOPEN_CALLITEMAUTHORIZATION_MODEL: {
        LineContainer linec1 = getActiveDialogLine(CallItemAuthorizationUI.getName());
        if (linec1 != null) {
            getLineModelFromLineContainer(linec1).performAction(CallUiHmvcEvents.REOPEN_CALLITEMAUTHORIZATION_MODEL,  null, getName());
        }
        break;
      }

      case CallUiHmvcEvents.SHOW_CANNOT_COMPLETE_TRANSFER:
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(),
                          "[OverviewModel.myPerformAction()], ",
            "OverviewModel SHOW_CANNOT_COMPLETE_TRANSFER data:"+(String)data);

        }
        // data is the text; it is shown with timeout 0 and priority 0.
        showNotifyToast((String)data, 0, 0);
        break;

      // Subclasses handle the remaining codes.
      default:  onMyPerformAction(actionCode,source,data);
    }
  }

	/**
	 * This method has been used to receive events related to property change of
	 * other features for which the state of this application is governed by state
	 * of the property.
	 *
	 * @param p
	 *            the changed property
	 */
	public void propertyChanged(Property p) {

		// Dispatches on the property name. Property changes arrive directly for the auto-select
		// properties and through the queued proxy for all others. The first two branches set the
		// static focus flags that updateTopLineChanged and myPerformAction consult.
		if (p.getName().equals("device.settings.config.vendorconfig.autoselectline")) {
			autoChangeLineFocus = ((BooleanProperty) p).getValue();
		} else if (p.getName().equals("device.settings.config.vendorconfig.autocallselect")) {
			autoChangeCallFocus = ((BooleanProperty) p).getValue();
		} else if (p.getName().equalsIgnoreCase("device.mic.micstatus1")) {
			expMicEvent(1, ((IntegerProperty) p).getValue());
		} else if (p.getName().equalsIgnoreCase("device.mic.micstatus2")) {
			expMicEvent(2, ((IntegerProperty) p).getValue());
		} else if (p.getName().equals("device.settings.network.swportstatus")) {

			// A port that turns unavailable switches to the unregistered page. The taskbar is
			// refreshed only while unregistered.
			if (isNetworkUnavailble()) {
				fullRegisterFalse();
			}
			/**
			 * IP address faults are shown on the taskbar only while
			 * the phone is not registered.
			 */
			if (registerState.look() == false) {
				updateTaskBar();
			}
		} else if (p.getName().equals("device.settings.network.ipv4addrtimeoutreleased")
				|| p.getName().equals("device.settings.network.ipv6addrtimeoutreleased")
				|| p.getName().equals("device.settings.network.dhcpaddressreleased")
				|| p.getName().equals("device.settings.network.ipv6dhcpaddressreleased")) {

			/**
			 * If no line is registered, update the taskbar when the
			 * IP address release state changes.
			 */
			if (registerState.look() == false) {
				updateTaskBar();
			}
		} else if (p.getName().equals("device.settings.network.ipstacksstate")) {
			// Addressing mode 0, 1 or 2. A duplicate address writes a status message only for the
			// matching mode; in mode 2 both stacks must be duplicated, so a duplicate IPv4 address
			// alone writes nothing.
			int ipAddrMode = ((IntegerProperty) SystemManager.getPropertyManager()
					.getProperty("device.settings.config.ipaddressingmode")).getValue();

			if (registerState.look() == false) {
				updateTaskBar();
			}

			if (ipAddrStackState.isDuplicateIPAddress() == true) {

				if (ipAddrStackState.isDuplicateIPv4Address()
						&& ipAddrMode == 0) {
					StatusProperty prop = (StatusProperty) SystemManager.getPropertyManager().getProperty(
							"device.settings.status.messages");
					prop.persistValue(PhraseTags.getPhraseText(456));
				}

				if (ipAddrStackState.isDuplicateIPv6Address()
						&& ipAddrMode == 1) {
					StatusProperty prop = (StatusProperty) SystemManager.getPropertyManager().getProperty(
							"device.settings.status.messages");
					prop.persistValue(PhraseTags.getPhraseText(1109));
				}

				if (ipAddrStackState.isDuplicateIPv6Address() && ipAddrStackState.isDuplicateIPv4Address()
						&& ipAddrMode == 2) {
					StatusProperty prop = (StatusProperty) SystemManager.getPropertyManager().getProperty(
							"device.settings.status.messages");
					prop.persistValue(PhraseTags.getPhraseText(1425));
				}
			}
		}
		// Parses the CallAgentListProperty; an active entry that is in SRST
		// sets isSRST to true.
		else if (p.getName().equals("device.settings.ccmlist")) {
			// The list is scanned in order. The first non-null entry with status and type ordinal
			// 2 sets isSRST, shows the idle prompt when registered, closes the action toast and
			// ends the scan. Each non-matching entry before it clears isSRST and closes the toast.
			callAgentListProperty = (CallAgentListProperty) p;
			isSRST = false;

			for (int i = 0; callAgentListProperty != null && i < callAgentListProperty.getListSize(); i++) {
				CallAgentListProperty.ListItem ccmItem = callAgentListProperty
						.getCcmItem(i);
				if (ccmItem != null) {
					if (ccmItem.getStatusOrdinal() == 2
							&& ccmItem.getTypeOrdinal() == 2) {
						isSRST = true;
						if (registerState.look() == true) {
							taskBarDisplay(getPromptProperty(),null);
						}

						// Close the toast area to make way for the SRST
						// message.
						closeActionToast();
						return;
					}

					isSRST = false;
					closeActionToast();
				}
			}
		} else if (p.getName().equals("device.callagent.forward.1")) {
			// An empty forward-all number means forwarding is off.
			if (((ForwardProperty) p).getForwardAllNumber().equals(""))
				isForwarded = false;
			else
				isForwarded = true;
			// The source passed is Boolean false instead of this model.
			notifyChildModel(CallUiHmvcEvents.NOTIFY_FORWARD_OPEN, new Boolean(false),
					new Boolean(isForwarded), LineModel.getName(1));
			Feature[] fts = getDynamicFeatures();

			// Only the first softkey whose label disagrees with the forward state is relabelled,
			// and the set is applied again.
			for (int i = 0; i < fts.length; i++) {
				if (fts[i] != null) {
					if (!isForwarded && PhraseTags.getPhraseText(1366).equals(fts[i].getLabel())) {
						fts[i].setLabel(PhraseTags.getPhraseText(105));
						setDynamicFeatures(fts);
						break;
					} else if (isForwarded && PhraseTags.getPhraseText(105).equals(fts[i].getLabel())) {
						fts[i].setLabel(PhraseTags.getPhraseText(1366));
						setDynamicFeatures(fts);
						break;
					}
				}
			}
		} else if (p.getName().equals("device.settings.config.sipprofile.sipcallfeatures.dndcontrol")) {
			// The DND toast is shown only while registered.
			String sMsg = ((BooleanProperty) p).getValue() ? PhraseTags.getPhraseText(1391)
					: PhraseTags.getPhraseText(1392);
			if (registerState.look() == true) {
				showNotifyToast(sMsg, 2, 0);
			}

		} else if (p.getName().equals("device.settings.config.fipsstatus")) {
			// Status 3 opens the FIPS page when no line page is open, either while unregistered or
			// while registered and highlighted; any other value removes the page.
			if (((FIPSStatusProperty) p).getValue() == 3) {
				if ((topLine.equals("") || topLine.equals("Overview"))
						&& ((highlited == true && registerState.look() == true) || (registerState.look() == false)))
					openFIPS();

			} else {
				removeFIPS();
			}
		} else if (p.getName().equals("device.settings.accessories.accessorylist")) {
			btOnTaskBar();
		} else if (p.getName().equals("device.settings.mediamanager.activeaudiopath") && registerState.look() == true) {

			// Updated only while registered, and not while the LSC notice shows or while SRST has
			// no calls, since the taskbar then shows other content.
			int activePath = ((AudioPathFeature) MediaControlUIModel.getInstance().getAudioPathFeature()).getState();

			if (isShowingLSC == false && !(CallAgent.getInstance().getAllCallsOnAllLines().length == 0 && isSRST)) {
				if (activePath == AudioPathFeature.HEADSET_STATE.getId())
					getApplicationProxy().controlTaskBar(createTask("", null,Skin.RESOURCE_ICON_HEADSET_SELECTED));
				else
					getApplicationProxy().controlTaskBar(createTask("", null, Skin.RESOURCE_ICON_HEADSET));
			}
		}// end activeaudiopath
		else if (p.getName().equals("device.settings.fullyregistered")) {

			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(this.getClass().getName(),
						"UE INFO Inside propertyChanged()", "got fullRegister msg:" + ((BooleanProperty) p).getValue());
			}
			handleFullRegister(p);
		}// end else if (p.getName().equals("device.settings.fullyregistered"))
		else if (p.getName().startsWith("device.callagent.dynamicfeatures")) {
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(this.getClass().getName(), "DynamicFeatureProperty.PROPERTY_NAME", "DynamicFeatureProperty.PROPERTY_NAME : "
								+ p.getName() + " DynamicFeatureItemDisplay.getLineIdOfDpark() : " + DynamicFeatureItemDisplay.getLineIdOfDpark());

			}
			// When the property of the line stored as the DPark line reports IDLE, the stored id
			// is reset to -1.
			if (p.getName().equals(DynamicFeatureProperty.createPropertyName(DynamicFeatureItemDisplay.getLineIdOfDpark())) && 
					((DynamicFeatureProperty) p).getDynamicFeature().getState() == DirectedCallParkStates.IDLE.getId()) {
				if (TraceDefaults.checkLevel(Level.DEBUG)) {
					TraceDefaults.traceInterface.debug(this.getClass().getName(), "DynamicFeatureProperty.PROPERTY_NAME", "DynamicFeatureItemDisplay.setLineIdOfDpark(DynamicFeatureItemDisplay.NULL_LINE_ID)");

				}
				DynamicFeatureItemDisplay.setLineIdOfDpark(-1);
			}
		} else if (p.equals(volumebar)) {
			// The volume bar closed after a call ended: the focus kept for it is released now.
			if (!volumebar.getState() && isCallEndPageShow == true) {
				getApplicationProxy().requestLoseAppFocus(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
				isCallEndPageShow = false;
			}

		}
		else if (p.getName().equals("device.callagent.callfeaturesenabled")) {
			// With no observed calls the HOME feature key set is selected again, on line handle 0.
			if (ObservedCallList.isEmpty()) {

				FeatureKeyHandler.getInstance().selectFeatureKeySet(new LineHandle(0),
						"HOME", -1);
			}
		}

		else if (p.getName().equals("device.callagent.headerprompt.pri")) {

			TraceDefaults.traceInterface.info(this.getClass().getName(), "?",
					"OverviewModel---------------------propertychange regPromptProperty.getValue() = " + regPromptProperty.getValue());

			// regStatePrompt follows the header prompt; unregistered() and fullRegisterFalse
			// compare it with UNPROVISION.
			if (!regPromptProperty.isEqual(regStatePrompt)) {
				regStatePrompt = regPromptProperty.getValue();

			}
		}

		else if (p.getName().equals("device.callagent.headerprompt.sub")) {

			TraceDefaults.traceInterface.info(this.getClass().getName(), "?",
					"OverviewModel---------------------propertychange headSubPromptProperty.getValue() = " + ((StringProperty) p).getValue());

			// The page is rebuilt only when emptiness changes. For example, with headSubPromptVal
			// false a new value "x" rebuilds the page, and hasServer sets the flag to true; a
			// following "y" then changes nothing.
			if ((!headSubPromptVal && !((StringProperty) p).getValue().equals(""))
					|| (headSubPromptVal && ((StringProperty) p).getValue().equals(""))) {

				String val = "";
				if (isNetworkUnavailble()) {
					val = PhraseTags.getPhraseText(1403);
				} else if (isIpAddressReleased()) {
					val = "";
				} else if (isIPAddressDuplicated()) {

					val = "";
				} else {

					val = PhraseTags.getPhraseText(5085);
				}
				openUnregStatusPage(val);
			}
		}

	}// end propertyChanged(Property p)

	public final void propertyRemoved(Property property) {
	}

	public final void propertyAdded(Property property) {
	}

	/**
	 * Updates the unregistered status page for the EMCC state.
	 */
	private void unregisteredTaskBar() {

		// Order: the MCVM page goes, and an address problem shows an empty prompt. Otherwise, with
		// EM state 0, the prompt is unprovisioned, logged out (log state 2, which also clears
		// missed counts), or not ready; with any other EM state it is logged out. When none
		// applies, the page keeps its text.
		if(isMCVMprompts()){

			removeVMpage();
		}
		
		if (isIpAddressReleased() || isIPAddressDuplicated()) {

			updateUnregStatusPage("");
		}

		else {

			if (emp.getState() == 0) {
				if (regStatePrompt != null && regStatePrompt.equals(UNPROVISION)) {
					updateUnregStatusPage(PhraseTags.getPhraseText(4936));
				} else if (emp.getLogState() == 2) {

					clearMissedcallCount();
					updateUnregStatusPage(PhraseTags.getPhraseText(1402));

				}

				else if (!CallAgent.getInstance().getCallAgentState()) {
					updateUnregStatusPage(PhraseTags.getPhraseText(5085));
				}
			}

		
				else {
				updateUnregStatusPage(PhraseTags.getPhraseText(1402));// EMCC Logged out
				if (emp.getLogState() == 1) {
					clearMissedcallCount();
				}
			}
		}

	}

	/**
	 * Default for unhandled action codes; subclasses override it.
	 */
	protected void onMyPerformAction(int id, Object param1, Object param2) {
	}// end onMyPerformAction(int,Object,Object)

	/**
	 * No missed call page exists here; subclasses that show one override this.
	 */
	public void removeVMpage() {

	}

	/*
	 * Clears the missed call count on every line.
	 */
	public void clearMissedcallCount() {
		// The display class is compared exactly, so only plain LineItemDisplay and
		// LineItemDisplayReverse items are cleared. Each child is read through its view, control
		// and item display.
		Enumeration children = getChildren();
		Component child = null;

		while (children.hasMoreElements()) {
			child = (Component) children.nextElement();

			if (child.getView().getControl().getItemDisplay().getClass() == LineItemDisplay.class) {
				((LineItemDisplay) (child.getView().getControl().getItemDisplay())).missed_call = 0;
				((LineItemDisplay) child.getView().getControl().getItemDisplay()).clearMissedCallCountOnLine();
			} else {
				if (child.getView().getControl().getItemDisplay().getClass() == LineItemDisplayReverse.class) {
					((LineItemDisplayReverse) (child.getView().getControl().getItemDisplay()))
							.missed_call = 0;
					((LineItemDisplayReverse) child.getView().getControl().getItemDisplay())
							.clearMissedCallCountOnLine();
				}
			}

		}

	}

	/**
	 * Shows the registering status.
	 */
	private void registering() {
		// Resets the EM log state, then shows phrase 445 on an existing unregistered page.
		emp.setLogState(0);
		updateUnregStatusPage(PhraseTags.getPhraseText(445));

	}

	/**
	 * Shows Network Unavailable on the status page.
	 */

	private void networkUnavailbleTaskBar() {
		// Updates an existing unregistered page only; opens none.
		updateUnregStatusPage(PhraseTags.getPhraseText(1403));
	}

	/**
	 * helps identify if network port is currently unvailable as opposed to link up.
	 * 
	 * @return true if the network port is unavailable
	 */
	protected boolean isNetworkUnavailble() {

		// Each call reads the port status and stores the result in the static field: a status of 9
		// to 14 or 17 means unavailable, and 15 does not.
		if (networkPortMode.getValue() == 9
				|| networkPortMode.getValue() == 10
				|| networkPortMode.getValue() == 11
				|| networkPortMode.getValue() == 12
				|| networkPortMode.getValue() == 13
				|| networkPortMode.getValue() == 14
				|| networkPortMode.getValue() == 17) {

			isNetworkUnavailble = true;
		} else
			isNetworkUnavailble = false;

		return isNetworkUnavailble;
	}

	/**
	 * Shows the Bluetooth headset state on the taskbar.
	 */
	public void btOnTaskBar() {
		// BT off shows the plus icon. With BT on, headset types 1, 2 and 0 pick their icons, and
		// any other type leaves the icon as it is.
		Accessories instance = Accessories.getInstance();
		if (instance.getBTEnalbled() == false)
			proxy.controlTaskBar(createTask("", null, Skin.RESOURCE_ICON_BLUETOOTH_PLUS));
		else {
			if (instance.getHeadsetType() == 1)
				proxy.controlTaskBar(createTask("", null, Skin.RESOURCE_ICON_BT_SELECTED));
			else if (instance.getHeadsetType() == 2)
				proxy.controlTaskBar(createTask("", null, Skin.RESOURCE_ICON_BLUETOOTH_CONNECTED_SELECTED));
			else if (instance.getHeadsetType() == 0)
				proxy.controlTaskBar(createTask("", null, Skin.RESOURCE_ICON_BLUETOOTH_PLUS));
		}
	}

	public static OverviewModel getInstance() {
		return instance;
	}

	protected void unregistered(boolean updateContext) {
		// Closes the top line and the dialer, opens the unregistered page unless call preservation
		// is active, closes the call-ended page, clears status and softkeys, deactivates the app,
		// releases reservations and cancels the focus timer. updateContext decides whether the
		// view is told.
		TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "OverviewModel unregistered "
				+ (updateContext == true ? "TRUE" : "FALSE"));

		if (!topLine.equals("")) {
			closeChild(topLine);

			topLine = "";
			notifyLineChanged(topLine);
		}

		if (!dialerName.equals("")) {
			removeChild(dialerName);

			// The dialer's removal may leave a line to show, so the best one is opened.
			dialerName = "";
			// See if a line can be opened.
			openHighestPriorityLine();
		} // end if

		boolean isPreservationActive = false;

		// The property may not be loaded yet during initialization.
		try {
			// The property may not be loaded yet; any failure leaves preservation off.
			BooleanProperty property = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
							"device.callagent.callpreservationisactive");
			isPreservationActive = property.getValue();
		} catch (Exception e) {
			TraceDefaults.traceInterface.info("OverviewModel", "?", "unregistered----------e=" + e);
		}

		if (!isPreservationActive) {
			String menuText = "";
			if (isNetworkUnavailble()) {
				menuText = PhraseTags.getPhraseText(1403);
			} else if (isIpAddressReleased()) {
				menuText = "";
			} else if (isIPAddressDuplicated()) {
				menuText = "";
			} else {
				// The unprovisioned prompt updates an existing page instead of opening one, and
				// leaves menuText empty.
				if (regStatePrompt != null && regStatePrompt.equals(UNPROVISION)) {
					updateUnregStatusPage(PhraseTags.getPhraseText(4936));
				} else if (isEMCCLogInOrLogOut()) {
					menuText = PhraseTags.getPhraseText(1402);
				}
				else if (!CallAgent.getInstance().getCallAgentState()) {
					menuText = PhraseTags.getPhraseText(5085);
				}
			}
			// An empty text opens no page, for example when the address was released.
			if (menuText != "") {
				openUnregStatusPage(menuText);
			}
		}

		// Close the "Call Ended" page explicitly if it is showing.
		CallEnded callEnded = null;
		if (isShowingCallEnded()) {
			if (null != (callEnded = getCallEnded())) {
				callEnded.getModel().performAction(CallUiHmvcEvents.CLOSE_CALL_ENDED, null, this);

			}
		}

		statusDisplay("");

		Feature[] fts = new Feature[1];
		fts[0] = null;
		setDynamicFeatures(fts);

		getApplicationProxy().setApplicationActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
		lineReservation.setRequested(false);
		speedDialReservation.setRequested(false);
		dynamicFeatureReservation.setRequested(false);

		// Cancelling makes timerCanceled reset theTimer to null.
		if (theTimer != null) {
			theTimer.cancel();
		}

		if (updateContext) {
			notifyView(CallUiHmvcEvents.UNREGISTERED);
		}

		OverviewContainer.unregisterKeyPadListener(null);

	}// end unregistered(boolean)

	protected final void taskBarDisplay(String prompt) {
		// Sets only the text, with no graphic or icon.
		setTaskBar(createTask(prompt, null, null));
	}

	private final void taskBarDisplay(String prompt, AnimatedGraphic graphic) {
		// In SRST mode an empty prompt is not shown.
		if (isSRST) {
			// In SRST an empty prompt is dropped, so the current taskbar text stays.
			if (prompt == "") {
				return;
			}
		}

		setTaskBar(createTask(prompt, graphic, null));
	}

	/**
	 * In SRST mode with no calls the prompt property is shown on the
	 * taskbar; otherwise the taskbar text is cleared.
	 */

	private final void taskBarDisplay() {

		// In SRST with no calls the idle prompt is shown; in every other case the text is cleared.
		if (isSRST == true && CallAgent.getInstance().getAllCallsOnAllLines().length == 0) {

			taskBarDisplay(getPromptProperty(),null);
		} else {

			setTaskBar(createTask("", null, null));
		}
	}

	protected final void statusDisplay(String prompt) {
		setStatus(createStatus(prompt));
	}

	public void callBegin(CallNumberHandle chandle, Hashtable hashtable) {
		// isDialing becomes true only when a line is off hook, and any call begin closes the FIPS
		// page.
		allCalls.callBegin(chandle, hashtable);
		if (getOffhookLine() != null)
			isDialing = true;

		// Remove the FIPS page on any call begin.
		if (OverviewModel.isShowingFIPSModel())
			removeFIPS();

	}// end callBegin (CallNumberHandle,Hashtable)

	public void callEnd(CallNumberHandle chandle, Hashtable hashtable) {
		// The ended call is found in the table under its generated name, such as "Call-7" for
		// number 7, and removed from the caller list. Once no calls remain, FIPS may open and the
		// SRST taskbar is refreshed.
		allCalls.callEnd(chandle, hashtable);
		isDialing = false;
		Object object = hashtable.get(getCallName(chandle.callNumber));
		callerListPerformAction(CallUiHmvcEvents.CALLER_LIST_DELETE_ONE_CALL, object);
		// open FIPS in place of the Overview Container
		if (CallAgent.getInstance().getAllCallsOnAllLines().length == 0) {
			openFIPS();
			if (isSRST) {
				updateTaskBar();
			}
		}
	}// end callEnd(CallNumberHandle,Hashtable)

	/**
	 * Passes the action to the caller list child, if there is one.
	 */
	protected void callerListPerformAction(int prompt, Object message) {
		// If several children match, the last one enumerated receives the action; with no list or
		// a null message nothing is sent.
		Enumeration children = getChildren();
		Component callerList = null;
		Component child;
		while (children.hasMoreElements()) {
			child = (Component) children.nextElement();
			if (child.getName().startsWith(CallerList.getName())) {
				callerList = child;
			}
		}// end while

		if (null != callerList && null != message) {
			callerList.getModel().performAction(prompt, this, message);
		}
	}// end callerListPerformAction(int,Object)

	protected static final String getCallName(int callNumber) {
		// Builds the key used in the call tables, such as "Call-3" for number 3.
		return "Call-" + callNumber;
	}// end getCallName(int)

	/**
	 * Handles the Top Line Changed event. The 16-line overview keeps its top line in a field of
	 * its own and overrides this, so the line events handled here reach that field too.
	 */
	protected void updateTopLineChanged(String topLine, int closeMode, boolean force) {

		// The top line has changed. While the all call list or the call end
		// page is shown, only the name of the top line is stored.

		if (LineModel.show_all_call_list || isShowingCallEnded()) {
			// Only the name is stored while the all-call list or a call-ended page owns the
			// screen; nothing opens or closes.
			this.topLine = topLine;
		} else if (!this.topLine.equals(topLine)) {
			// Mode 0 makes the line the top line immediately, which can
			// result in flashing. Otherwise the change is postponed by a
			// timer while the last user interaction is recent.
			if (closeMode == 0
					|| closeMode != -1
					&& System.currentTimeMillis() - getLastUserInteraction() >= 10000L) {
				// Reached for mode 0, or for mode 1 once ten seconds have passed since the last
				// interaction, such as 12 s ago. A pending timer is cancelled because the switch
				// happens now.
				if (theTimer != null) {
					theTimer.cancel();
				}

				// While a dialer is open the switch is skipped unless it is forced.
				if (dialerName.equals("") || force) {
					boolean removeOldTopLine = false;

					// Close the current top call.
					if (!this.topLine.equals("") && !this.topLine.equals("Overview")) {
						String oldTopLine = this.topLine;
						this.topLine = topLine;
						closeChild(oldTopLine);
						removeOldTopLine = true;
					}

					// Close the dialer.
					if (force) {
						// A forced switch also removes the dialer.
						removeChild(dialerName);
						dialerName = "";
					}

					this.topLine = topLine;
					highlited = false;
					notifyLineChanged(this.topLine);

					// The new top line is opened here only when no old top line was closed.
					if (removeOldTopLine == false && getApplicationProxy().isAppInFocus()) {
						updateChildren(true);
						openChild(this.topLine);

					}

				}// end if
			}// end if
			else {
				// Otherwise the switch waits for the rest of the ten seconds: with the last
				// interaction 4000 ms ago the timer is set to 10000 - 4000 = 6000 ms, and
				// timerFired then opens the highest priority line. Mode -1 schedules nothing.
				if (closeMode != -1) {
					if (theTimer != null) {
						theTimer.setInterval(10000L
								- (System.currentTimeMillis() - getLastUserInteraction()), 1);
					} else {
						theTimer = new Timer(timerProxy, 10000L
								- (System.currentTimeMillis() - getLastUserInteraction()), 1,
								"OverviewModel");
					}
				}
			}// end else
		}// end else if

	}

	protected void openFIPS()
	{
		// Opens only when the FIPS status is 3 and the page has not been opened once. The
		// unregistered page is removed so the FIPS page replaces it, and FIPSId marks it as shown.
		WiDebug.print(this);
		// only opened when the FIPS status property reports 3
		if(3 != ((FIPSStatusProperty)(SystemManager.getPropertyManager().getProperty("device.settings.config.fipsstatus"))).getValue())
		{
			return;
		}
		if(FIPSOpenedOnce) {
			return;
		}

		UnregStatus uregChild = getUregChild();

		if ((uregChild != null) )
		{
			Skin.WINDOW_UNREGI.hide();
			removeChild(uregChild.getName());
		} 

		Component newchild = null;
		FIPSStatusFactory FIPSStatusFactory = new FIPSStatusFactory();
		ComponentFeature FIPSStatusFeature = new ComponentFeature("",true,0,null);
		newchild = FIPSStatusFactory.createItem(null,"", getApplicationProxy(), FIPSStatusFeature);
		addChild(newchild);
		openChild(newchild.getName());
		setFIPSId(true);
	}

	protected void removeFIPS() 
	{
		WiDebug.print(this);
		// Scans the controller's children for a FIPS status model. Only the first match is
		// removed; then the overview reactivates and, when registered, the taskbar returns to the
		// SRST prompt or a blank text.
		Enumeration enumer = _controller.getChildren();
		while (enumer.hasMoreElements())
		{
			Object comp = enumer.nextElement();
			if (((Component)comp).getModel() instanceof FIPSStatusModel)
			{
				clearFIPSId();
				Skin.WINDOW_MODE.hide();
				removeChild((Component)comp);
				activate();
				if(registerState.look())
				{
					if(isSRST && 0 == CallAgent.getInstance().getAllCallsOnAllLines().length)
					{
						taskBarDisplay(getPromptProperty());
					}
					else
					{
						taskBarDisplay();
					}
				}				
				return;
			}
		}
	}

	protected void showTransferSuccess()
	{
		// Adds and opens a transfer info page built with no data.
		Component newchild = null;
		TransferInfo TransInfo = new TransferInfo();
		ComponentFeature TransInfoFeature = new ComponentFeature("",true,0,null);
		newchild = TransInfo.createItem(null, "", getApplicationProxy(), TransInfoFeature);
		addChild(newchild);
		openChild(newchild.getName());
	}

	protected void showDParkToast(String parkToast, int parkToastTimer, int parkToastPriority)
	{
		// Three content lines, of which only the first is filled, shown as type 5. The pending
		// park fields are cleared afterwards so the toast does not repeat.
		Toast t = new Toast();
		t.setTitle("");

		String[] _content =
		{parkToast,"","",};
		t.setContent(_content);
		AnimatedGraphic[] anim = new AnimatedGraphic[3];
		t.setAnimatedGraphic(anim);

		t.setTimeOut(parkToastTimer);    
		t.setType(5);
		notifier.startToastNotification(t);

		parkToastString = "";
		this.parkToastTimer = 0;
		this.parkToastPriority = 0;
	}

	protected void showNotifyToast(String toastNotify,int timeout,int priority)  
	{
		// Only texts that match one of the branches below become a toast; some are replaced by
		// other phrases or get a title. Anything else is shown only by the notification system.
		boolean isShowing = false;
		boolean showDirectorySearch = false;
		boolean showWarning = false;
		String title = "";

		if(TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(getClass().getName(), "showNotifyToast",
			" notifytext:"+toastNotify + "   timeout:"+timeout + "  priority:"+priority  );	
		}


		// the error phrase is matched either by the text before or the text after its placeholder
		String ErrorPhraseFull = PhraseTags.getPhraseText(1535);
		// The error phrase has a "%" placeholder. The text before the first "%" is used as a
		// prefix; if that is empty, the text from two characters after the last "%" is used as a
		// suffix. For a phrase "%s failed" that gives the suffix " failed".
		String ErrorPhrase = ErrorPhraseFull.substring(0,ErrorPhraseFull.indexOf("%"));
		boolean hasPrefix = false;
		if(ErrorPhrase.equals(""))
		{
			ErrorPhrase = ErrorPhraseFull.substring(ErrorPhraseFull.lastIndexOf("%")+2,ErrorPhraseFull.length());
			hasPrefix = true;
		}

		if(toastNotify.trim().startsWith(PhraseTags.getPhraseText(133)))
		{
			// The phrase 133 prefix is replaced with phrase 1380, and the text is kept as the
			// pending park toast. It is shown now only without transfer dialogs or DPark;
			// otherwise NOTIFY_SHOW_DPARK_TOAST shows it later.
			String tempString = toastNotify.substring(PhraseTags.getPhraseText(133).length());
			toastNotify = PhraseTags.getPhraseText(1380) + tempString;
			parkToastString = toastNotify;
			parkToastTimer   = timeout;
			parkToastPriority = priority;
			if (!isShowingTransferInfoModel() && !isShowingTransferModel() && !isDpark())
			{
				isShowing = true;
			}
		}
		else if(toastNotify.trim().equals(PhraseTags.getPhraseText(171)))
		{
			isShowing = true;
			toastNotify= PhraseTags.getPhraseText(1498); 
		}
		else if(toastNotify.trim().startsWith(PhraseTags.getPhraseText(172)))
		{
			// With DND reject and DND control both on and no ringing call, the toast is
			// suppressed.
			final boolean rejectCall = ((BooleanProperty) (SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.sipcallfeatures.dndreject")))
				.getValue();
			final boolean cmc = ((BooleanProperty) (SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.sipcallfeatures.dndcontrol")))
				.getValue();
			if(rejectCall && cmc && getNumActiveCallsOnAllLines(CallControlState.RINGIN) == 0)
			{
				//DND control, reject incoming call
			}
			else
			{
				isShowing = true;
			}
		}
        else if(toastNotify.trim().startsWith(PhraseTags.getPhraseText(184)))
		{
		    isShowing = true;
			toastNotify = PhraseTags.getPhraseText(1376); 
		}
		else if(toastNotify.trim().startsWith(PhraseTags.getPhraseText(9)))
		{
		    isShowing = true;
		    // The call pickup toast takes its timeout from configuration instead of the caller's.
		    timeout = ((IntegerProperty)Property.getProperty("device.settings.config.toast.callpickuptoasttimer")).getValue();
		}
		else if(toastNotify.trim().startsWith(PhraseTags.getPhraseText(195)))
		{
		    isShowing = true;
		}
		else if(toastNotify.trim().startsWith(PhraseTags.getPhraseText(198)))
		{
		    isShowing = true;
		}
		else if(((hasPrefix == false) && toastNotify.trim().startsWith(ErrorPhrase)) ||
				((hasPrefix) && toastNotify.trim().endsWith(ErrorPhrase)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(58)))
		{
			// Forward loop and forward limit set static flags on Toast before their replacement
			// text is shown.
			Toast.isForwardLoop = true;
			isShowing = true;
			toastNotify = PhraseTags.getPhraseText(1374);
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(59)))
		{
			Toast.isForwardExceed = true;
			isShowing = true;
			toastNotify = PhraseTags.getPhraseText(1375);
		}
		else if( toastNotify.equals(PhraseTags.getPhraseText(1392)) ||
				toastNotify.equals(PhraseTags.getPhraseText(1391)) )
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(145)))
		{
			isShowing = true;
			toastNotify = PhraseTags.getPhraseText(1377);
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(135)))
		{
			isShowing = true;
			toastNotify = PhraseTags.getPhraseText(1378);
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(125)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(185)))
		{
			isShowing = true;
			showDirectorySearch = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(193)))
		{
			isShowing = true;
			toastNotify = PhraseTags.getPhraseText(1379);
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(1312)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(80)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(42)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(149)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(149) + "."))
		{
			isShowing = true;
			toastNotify = PhraseTags.getPhraseText(1094);
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(81)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(1236)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(1408)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(141)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(144)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(1384)))
		{
			isShowing = true;
			title = PhraseTags.getPhraseText(1383);
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(1317)))
		{
			isShowing = true;
			title = PhraseTags.getPhraseText(1390);
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(1318)))
		{
			// Phrase 1318 also puts phrase 1505 on the taskbar and sets isShowingLSC, which keeps
			// the headset icon from overwriting it.
			getApplicationProxy().controlTaskBar(createTask(PhraseTags.getPhraseText(1505), null, null));

			isShowingLSC = true;
			isShowing = true;
			title = PhraseTags.getPhraseText(1383);			
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(182)))
		{

			// Ends the pending transfer state and removes its waiting dialogs before the toast.
			setTransferComplete(false);
			removeTransferWaitingDialog();
			isShowing = true;
		}
		else if(toastNotify.indexOf("-&gt;") >= 0 || toastNotify.indexOf("->") >= 0)
		{
			// The HTML entity "&gt;" is turned back into ">" before display.
			isShowing = true;
			toastNotify = StringUtil.replaceText(toastNotify,"&gt;",">");
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(1377)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(84))) 
		{
			isShowing = true;
			showWarning = true;
			title = PhraseTags.getPhraseText(556);
			toastNotify = PhraseTags.getPhraseText(1526);
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(155)))
		{
			isShowing = true;
			toastNotify = PhraseTags.getPhraseText(1529);
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(4390)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(196)))
		{
			isShowing = true;
			toastNotify = PhraseTags.getPhraseText(1532);
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(138)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(139)))
		{
			isShowing = true;
		}
		else if(toastNotify.equals(PhraseTags.getPhraseText(341)))
		{
			isShowing = true;
		}
		else if (toastNotify.equals(PhraseTags.getPhraseText(168))) 
		{
			isShowing = true;
		}
		// An empty text never makes a toast, even when a branch matched.
		if ((isShowing) && (!toastNotify.equals("")))
		{
			Toast t = new Toast();
			t.setTitle(title);

			t.setContent(toastNotify);

			// The directory search toast always lasts 3, whatever timeout was passed.
			if (showDirectorySearch == true)
			{
				t.setTimeOut(3);
				timeout = 0;
			}
			else
			{
				t.setTimeOut(timeout);
			}
			if(showWarning)
			{
				t.setTitleIcon(Skin.AG_WARNING);
			}
			
			// A pending park text marks the toast as type 5. The pending park fields are then
			// cleared after any toast is shown.
			if(parkToastString!=null && !parkToastString.equals("") )
			{
				t.setType(5);
			}			
			notifier.startToastNotification(t);

			parkToastString = "";
			parkToastTimer = 0;
			parkToastPriority = 0;
		}
	}

	public static String getPromptProperty()
	{
		// The idle prompt's string form, shown on the taskbar in SRST with no calls.
		return ((StringProperty) SystemManager.getPropertyManager().getProperty(
				"device.callagent.idleprompt")).toString();
	}

	public List getRinginCallList()
	{
		return ringinCallList;
	}    

	public void setRinginCallList(List a_list)
	{
		ringinCallList = a_list;
	}

	public static void showCandidateCallsList( int _lineId , int type)
	{
		// Records both the line and the kind of list; -1 as the line means the list is closed.
		lineIdOfCandidateCallsList = _lineId;
		typeOfCandidateCallsList = type;
	}

	public static boolean isShowingCandidateCallsList()
	{
		return lineIdOfCandidateCallsList!=-1;
	}

	public static int getLineIdOfCandidateCallsList() {
		return lineIdOfCandidateCallsList;
	}

	public static int getTypeOfCandidateCallsList()
	{
		// Reports 0 while no list is shown, whatever type was stored.
		if(lineIdOfCandidateCallsList == -1 || typeOfCandidateCallsList == 0)
		{
			return 0;
		}
		else
		{
			return typeOfCandidateCallsList;
		}
	}

	public static void showConfirmDialog( int _lineId)
	{
		lineIdOfConfirmDialog = _lineId;

	}

	public static boolean isShowingConfirmDialog()
	{
		return lineIdOfConfirmDialog != -1;
	}

	public static int getlineIdOfConfirmDialog() {
		return lineIdOfConfirmDialog;
	}


	public static void showCrossLinePrompts( int _lineId)
	{
		lineIdOfCrossLinePrompts = _lineId;
	}

	public static boolean isShowingCrossLinePrompts()
	{
		return lineIdOfCrossLinePrompts != -1;
	}

	public static int getlineIdOfCrossLinePrompts() {
		return  lineIdOfCrossLinePrompts;
	}

	public static void showConferenceModel( int _lineId )
	{
		lineIdOfConferenceModel = _lineId;
	}

	public static int getConferenceModelLineId()
	{
		return lineIdOfConferenceModel;
	}

	public static boolean isShowingConferenceModel()
	{
		return lineIdOfConferenceModel != -1;
	}

	public static void showTransferModel( int _lineId )
	{
		lineIdOfTransferModel = _lineId;
	}

	public static boolean isShowingTransferModel()
	{
		return lineIdOfTransferModel != -1;
	}

	public static int getTransferModelLineId()
	{
		return lineIdOfTransferModel;
	}

	public static void showForwardModel( int _lineId )
	{
		lineIdOfForwardModel = _lineId;
	}

	public static int getForwardModelLineId()
	{
		return lineIdOfForwardModel;
	}

	public static boolean isShowingForwardModel()
	{
		return lineIdOfForwardModel != -1;
	}

	public static void showPrecedenceListModel( int _lineId )
	{
		lineIdOfPrecedenceListModel = _lineId;
	}

	public static int getPrecedenceListModelLineId()
	{
		return lineIdOfPrecedenceListModel;
	}

	public static boolean isShowingPrecedenceListModel()
	{
		return lineIdOfPrecedenceListModel != -1;
	}


	public static void showCallControlFeatureListModel( int _lineId )
	{
		lineIdofCallControlFeatureListModel = _lineId;
	}

	public static int getCallControlFeatureListLineId()
	{
		return lineIdofCallControlFeatureListModel;
	}

	public static boolean isShowingCallControlFeatureListModel()
	{
		return lineIdofCallControlFeatureListModel != -1;
	}

	public static void showFacCmcModel( int _lineId )
	{
		lineIdofFacCmcModel = _lineId;
	}

	public static int getFacCmcModelLineId()
	{
		return lineIdofFacCmcModel;
	}

	public static boolean isShowingFacCmcModel()
	{
		return lineIdofFacCmcModel != -1;
	}

	public static void showCallItemAuthorizationModel( int _lineId )
	{
		lineIdofCallItemAuthorizationModel = _lineId;
	}

	public static int getCallItemAuthorizationModelLineId()
	{
		return lineIdofCallItemAuthorizationModel;
	}

	public static boolean isShowingCallItemAuthorizationModel()
	{
		return lineIdofCallItemAuthorizationModel != -1;
	}

	public static boolean isReActivateTransModel(int lineId)
	{
		// True only for the same line; -1 never matches.
		if( lineIdOfReActivateTransModel != -1 && lineIdOfReActivateTransModel == lineId )
		{
			return true;
		}

		return false;
	}

	public static void setLineIdOfReActivateTransModel(int lineIdOfReActivateTransModel)
	{
		OverviewModel.lineIdOfReActivateTransModel = lineIdOfReActivateTransModel;
	}

	public static boolean isReActivateConfModel(int lineId)
	{
		// Same test for the conference model's line.
		if( lineIdOfReActivateConfModel != -1 && lineIdOfReActivateConfModel == lineId )
		{
			return true;
		}
		return false;
	}

	public static void setLineIdOfReActivateConfModel(int lineIdOfReActivateConfModel)
	{
		OverviewModel.lineIdOfReActivateConfModel = lineIdOfReActivateConfModel;
	}    

	//Saves the invoked feature and its line for rollover
	public void saveInfoRollover(CallComponentFeature _feature, ILine _line)
	{
		invokedFeatureRollover = _feature;
		lineCommandSinkRollover = _line;
	}

	public CallComponentFeature getInvokedFeatureRollover()
	{
		return  invokedFeatureRollover;
	}        

	public ILine getlineCommandSinkRollover()
	{
		return  lineCommandSinkRollover;
	}

	public static void showTransferInfoModel( boolean _bTransInfo )
	{
		// Unlike the line-based dialogs, this one is tracked with a plain boolean.
		transInfoModel = _bTransInfo;
	}

	public static boolean isShowingTransferInfoModel()
	{
		return transInfoModel;
	}    

	public static void setDpark( boolean _bDpark )
	{
		hasDpark = _bDpark;
	}

	public static boolean isDpark()
	{
		return hasDpark;
	}	

	public static void setTransferComplete( boolean _bTransferComplete )
	{
		transferComplete = _bTransferComplete;
	}

	public static boolean isTransferComplete()
	{
		return transferComplete;
	}	    

	public static boolean isConfComplete()
	{
		return confComplete;
	}    

	public static void setConfComplete( boolean _bConfComplete )
	{
		confComplete = _bConfComplete;
	}    

	public static boolean isShowingActionToastModel()
	{
		return actionToastModel;
	}

	public static void showActionToastModel( boolean _bActionToastModel )
	{
		actionToastModel = _bActionToastModel;
	}
	public static void setOriginallConnectedCallId( int callId)
	{
		originalConnectedCallId = callId;
	}

	public static int getOriginallConnectedCallId()
	{
		return originalConnectedCallId;
	}    

	public static void clearOriginalConnectedCallId()
	{
		originalConnectedCallId = -1;
	}

	/**
	 * show Barge Confirm Dialog
	 */     
	public static void showBargeConfirmDialog( int _lineId)
	{
		lineIdOfBargeConfirmDialog = _lineId;
	}    

	/**
	 * Is Showing Barge Confirm Dialog
	 */     
	public static boolean isShowingBargeConfirmDialog()
	{
		return lineIdOfBargeConfirmDialog != -1;
	}
	/**
	 * Get LineId of Barge Confirm Dialog
	 */     
	public static int getLineIdOfBargeConfirmDialog()
	{
		return lineIdOfBargeConfirmDialog;
	}

	public static void setLineIdOfSelectToBarge( int lineid)
	{
		lineIdOfSelectToBarge = lineid;
	}	

	public static int getLineIdOfSelectToBarge()
	{
		return lineIdOfSelectToBarge;
	}	    

	public static void showCallEnded( int _lineId)
	{
		lineIdOfCallEnded = _lineId;
	}

	public static boolean isShowingCallEnded()
	{
		return lineIdOfCallEnded != -1;
	}    

	public static void showCallerList( int _lineId)
	{
		lineIdOfCallerList = _lineId;
	}

	public static boolean isShowingCallerList()
	{
		return lineIdOfCallerList != -1;
	} 

	public static void setFIPSId(boolean id)
	{
		FIPSId = id;
	}
	public static void clearFIPSId()
	{
		FIPSId = false;
	}
	public static boolean isShowingFIPSModel()
	{
		return FIPSId;
	}
	protected boolean isEMCCLogInOrLogOut(){
		// Any log state other than 0 counts as logged in or out.
		if(emp.getLogState() != 0)
			return true;
		
		return false;
	}

	protected Component getChildByName(String name){
		// Prefix match, first child wins, so a factory's base name finds its page under any
		// numbered name.
		Enumeration comEnum = getChildren();
        while(comEnum.hasMoreElements()){
		    Component child = (Component)comEnum.nextElement();
		    if(child.getName().startsWith(name)) {
				return child;
			}
		}
		return null;
	}
	
	private boolean reopenChildByNameForFIPS(String name){
		// Uses openChild, whereas reopenChildByName below uses reOpenChild; both make the app
		// active and take the idle token first.
		boolean bFound = false;
		Component child = getChildByName(name);
		if(child != null){
			getApplicationProxy().setApplicationActive( true, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
			getApplicationProxy().reserveIdleToken(true);
			highlited = false;
			openChild(child.getName()); 
			bFound = true;
		}
		return bFound;
	}

	/**
	 * Reopens the child with the given name, if present, and makes the
	 * application active again.
	 */
	private boolean reopenChildByName(String name) {
		// Returns false and changes nothing when no child matches.
		Component child = getChildByName(name);
		if (child != null) {
			getApplicationProxy().setApplicationActive(true,
					IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
			getApplicationProxy().reserveIdleToken(true);
			this.highlited = false;
			reOpenChild(child.getName());
			return true;
		}
		return false;
	}

	/**
	 * @see cip.app.IFeatureListener#onselectFeatureSet(cip.app.Feature[])
	 */
	public void onselectFeatureSet(Feature[] featureSet) {
		// While the FIPS page or a missed call page is shown, the set is only stored in
		// dynamicFeatureSet and not applied; otherwise it is applied and passed to the 7861 hook.
		if (isShowingFIPSModel()) {
			this.dynamicFeatureSet = featureSet;
			return;
		}
		// a missed call page is showing: only remember the feature set
		if (isMCVMprompts()) {
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface
						.debug(
								this.getClass().getName(),
								"OverviewModel",
								"onselectFeatureSet------------a missed call page");
			}
			this.dynamicFeatureSet = featureSet;
			return;
		}

		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			for (int i = 0; featureSet != null && i < featureSet.length; i++) {
				if (featureSet[i] != null)
					TraceDefaults.traceInterface
							.debug(
									this.getClass().getName(),
									"++onselectFeatureSet++",
									"WH_DEBUG_CSCut31010: featureSet[" + i
											+ "]=" + featureSet[i].getLabel());
			}
		}
		this.setDynamicFeatures(featureSet);

		onselectFeatureSet7861(featureSet);
	}

	/**
	 * Subclass hook, called after each applied feature set.
	 */
	protected void onselectFeatureSet7861(Feature[] featureSet) {
	}

	public void onPropertyChanged() {
	}

	protected void updateTaskBar() {
		// Priority: network unavailable, then unregistered, then the registered taskbar.
		if (isNetworkUnavailble()) {
			if (isMCVMprompts()) {
				removeVMpage();
			}
			networkUnavailbleTaskBar();
		} else if (!registerState.look()) {
			unregisteredTaskBar();
		} else {
			taskBarDisplay();
		}
	}

	public String getToastTitle() {
		return toastTitle;
	}

	public String getToastContent() {
		return toastContent;
	}

	public Feature[] getToastDynamicFeatures() {
		return getDynamicFeatures();
	}

	public AnimatedGraphic[] getToastAnimatedGraphic() {
		return toastAnimatedGraphic;
	}

	public void setToastTitle(String title) {
		this.toastTitle = title;
	}

	public void setToastContent(String content) {
		this.toastContent = content;
	}

	public void setToastAnimatedGraphic(AnimatedGraphic[] ags) {
		this.toastAnimatedGraphic = ags;
	}

	/**
	 * @return Returns the topLine.
	 */
	public String getTopLine() {
		return topLine;
	}

	/**
	 * Accessor method for the topLineInstance number
	 * 
	 * @return the line instance of the top line, or 0 if there is none
	 */
	public int getTopLineInstance() {
		// 0 when topLine names no child, such as "" or the overview name.
		Component topLineComp = getChild(topLine);
		int topLineInstance = 0;

		if (topLineComp == null) {
			topLineInstance = 0;
		} else {
			topLineInstance = (((LineModel) topLineComp.getModel())
					.getLineInstance());
		}

		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface
					.debug("OverviewModel", "?",
							"getTopLineInstance topLineInstance="
									+ topLineInstance);
		}
		return topLineInstance;
	}

	public static int getNumActiveCallsOnAllLines(CallControlState specifiedState) {
		// Returns -1 when the agent gives no array, otherwise the number of calls whose state is
		// the given state object; for example two ringing calls and RINGIN give 2.
		int numOfActiveCalls = -1;
		CallInfoIF[] numOfCallsInfoArray = CallAgent.getInstance()
				.getAllCallsOnAllLines();
		if (numOfCallsInfoArray != null) {
			numOfActiveCalls = 0;
			for (CallInfoIF callInfo : numOfCallsInfoArray) {
				if (callInfo.getCallState() == specifiedState) {
					++numOfActiveCalls;
				}
			}
		}
		return numOfActiveCalls;
	}

	/**
	 * If Shuffle prompt or CandidateCallList or Others Dialog is present, Close the model
	 */
	public void removeTransferWaitingDialog() {
		// Transfer model, confirm dialog and candidate list are each removed only if shown, in
		// that order.
		if (isShowingTransferModel()) {
			performAction(CallUiHmvcEvents.REMOVE_TRANSFER_MODEL, null, null);
		}
		if (isShowingConfirmDialog()) {
			performAction(CallUiHmvcEvents.REMOVE_CONFIRM_DIALOG, null, null);
		}
		if (isShowingCandidateCallsList()) {
			performAction(CallUiHmvcEvents.REMOVE_CANDIDATECALLS_LIST, null, null);
		}
	}

	/**
	 * If ConferenceMode or CandidateCallList or Others Dialog is present, Close the model
	 */
	public void removeConferencWaitingDialog() {
		// Same as the transfer case, with the conference model in first place.
		if (isShowingConferenceModel()) {
			performAction(CallUiHmvcEvents.REMOVE_CONFERENCE_MODEL, null, null);
		}
		if (isShowingConfirmDialog()) {
			performAction(CallUiHmvcEvents.REMOVE_CONFIRM_DIALOG, null, null);
		}
		if (isShowingCandidateCallsList()) {
			performAction(CallUiHmvcEvents.REMOVE_CANDIDATECALLS_LIST, null, null);
		}
	}

	/**
	 * Meant to handle the changes to property to child closed or removed, etc associated with Action Toast Timer timing out.
	 * 
	 */
	public void onChildRemovedForActionToast() {
		// Restores what the toast covered, in this order: confirm dialog, candidate list,
		// conference, transfer, the reopenable lists, the all-call list, the dialer, the forward
		// dialog. With backMainPage set, the waiting dialogs are removed instead of reopened. Only
		// when none applies, and activateFlag is set, does the overview reactivate.
		if (isShowingConfirmDialog()) {
			if (backMainPage) {
				removeConferencWaitingDialog ();
				removeTransferWaitingDialog ();
			} else {
				performAction(CallUiHmvcEvents.OPEN_CONFIRM_DIALOG, null, null);
			}

		} else if (isShowingCandidateCallsList()) {
			if (backMainPage) {
				removeConferencWaitingDialog ();
				removeTransferWaitingDialog ();
			} else {
				performAction(CallUiHmvcEvents.OPEN_CANDIDATECALLS_LIST, null, null);
			}
		} else if (isShowingConferenceModel()) {
			if (backMainPage) {
				removeConferencWaitingDialog ();
				removeTransferWaitingDialog ();
			} else {
				performAction(CallUiHmvcEvents.OPEN_CONFERENCE_MODEL, null, null);
			}
		} else if (isShowingTransferModel()) {
			if (backMainPage) {
				removeConferencWaitingDialog ();
				removeTransferWaitingDialog ();
			} else {
				performAction(CallUiHmvcEvents.OPEN_TRANSFER_MODEL, null, null);
			}
			
		} else if (isShowingPrecedenceListModel()) {
			performAction(CallUiHmvcEvents.REOPEN_PRECEDENCELIST_MODEL, null, null);

		} else if (isShowingCallControlFeatureListModel()) {
			performAction(CallUiHmvcEvents.REOPEN_CALLCONTROLFEATURELIST_MODEL, null, null);
			
		} else if (isShowingFacCmcModel()) {
			performAction(CallUiHmvcEvents.REOPEN_FACCMC_MODEL, null, null);

		} else if (isShowingCallItemAuthorizationModel()) {
			performAction(CallUiHmvcEvents.REOPEN_CALLITEMAUTHORIZATION_MODEL, null, null);
			
		} else if (LineModel.show_all_call_list) {
			if (!dialerName.equals("")) {
				removeChild(dialerName);
				dialerName = "";
			}
			
		} else if (PredialModel.isPreDial) {
			reopenChildByName(dialerName);
			
		} else if (isShowingForwardModel()) {
			performAction(CallUiHmvcEvents.REOPEN_FORWARD_MODEL, null, null);

		} else {
			if (activateFlag) {
				this.activate();
			}
		}
	}

	/**
	 * Often we need to obtain the ComponentModel from a LineContainer. For lines inheriting from Line Container, the model should be a LineModel. We
	 * cast it to LineModel. For other type of lines, it may not be. Overriden it in these type of lines going from the LineContainer to the corresponding
	 * componentModel.
	 */
	protected ComponentModel getLineModelFromLineContainer(
			LineContainer lineContainer) {
		// Casts to LineModel; subclasses with other line types override this.
		return (LineModel) lineContainer.getModel();
	}

	protected FireBoxTaskBar createTask(String string, AnimatedGraphic ag,
			cip.g3.r2d.Resource icon) {
		// Taskbar models are built by the application proxy.
		return proxy.createTask(string, ag, icon);
	}

	// ipaddressingmode: 0 = IPv4 only, 1 = IPv6 only, 2 = IPv4 and IPv6
	protected boolean isIpAddressReleased() {
		// Mode 0 needs an IPv4 release, mode 1 an IPv6 release, and mode 2 a release on both
		// stacks: in mode 2 a released IPv4 address alone returns false. Either the timeout flag
		// or the DHCP flag counts as a release.
		int ipaddressingmode = ((IntegerProperty) SystemManager
				.getPropertyManager().getProperty(
						"device.settings.config.ipaddressingmode"))
				.getValue();
		if (ipaddressingmode == 0) {
			if ((ipv4AddrTimeoutReleased.getValue())
					|| (ipv4AddrReleaseStatus.getValue())) {
				return true;
			}
		}
		if (ipaddressingmode == 2) {
			if (((ipv4AddrTimeoutReleased.getValue())
					|| (ipv4AddrReleaseStatus.getValue()))
					&& ((ipv6AddrTimeoutReleased.getValue()) || (ipv6AddrReleaseStatus
							.getValue()))) {
				return true;
			}
		}
		if (ipaddressingmode == 1) {
			if ((ipv6AddrTimeoutReleased.getValue())
					|| (ipv6AddrReleaseStatus.getValue())) {
				return true;
			}
		}
		return false;
	}

	protected boolean isIPAddressDuplicated() {
		// Same mode rules for duplicate addresses; in mode 2 both stacks must be duplicated.
		int ipAddressingMode = ((IntegerProperty) SystemManager
				.getPropertyManager().getProperty(
						"device.settings.config.ipaddressingmode"))
				.getValue();

		if ((ipAddressingMode == 0)
				&& ipAddrStackState.isDuplicateIPv4Address()) {
			return true;
		} else if ((ipAddressingMode == 1)
				&& ipAddrStackState.isDuplicateIPv6Address()) {
			return true;
		} else if ((ipAddressingMode == 2)
				&& ipAddrStackState.isDuplicateIPv4Address()
				&& ipAddrStackState.isDuplicateIPv6Address()) {
			return true;
		}

		return false;
	}

	private boolean isIPv4OnlyDuplicatedAddress() {
		// These three split the duplicate check by mode for the flags in the unregistered page's
		// data.
		if (((IntegerProperty) SystemManager.getPropertyManager().getProperty(
				"device.settings.config.ipaddressingmode")).getValue() == 0) {
			if (ipAddrStackState.isDuplicateIPv4Address()) {
				return true;
			}
		}

		return false;
	}

	private boolean isIPv6OnlyDuplicatedAddress() {
		if (((IntegerProperty) SystemManager.getPropertyManager().getProperty(
				"device.settings.config.ipaddressingmode")).getValue() == 1) {
			if (ipAddrStackState.isDuplicateIPv6Address()) {
				return true;
			}
		}

		return false;
	}

	private boolean isDualModeDuplicatedAddress() {
		if (((IntegerProperty) SystemManager.getPropertyManager().getProperty(
				"device.settings.config.ipaddressingmode")).getValue() == 2) {
			if (ipAddrStackState.isDuplicateIPv4Address()
					&& ipAddrStackState.isDuplicateIPv6Address()) {
				return true;
			}
		}

		return false;
	}

	private boolean hasServer() {
		// Updates headSubPromptVal as a side effect; propertyChanged compares later values against
		// it.
		headSubPromptVal = false;

		if (headSubPromptProp != null) {
			if(!headSubPromptProp.getValue().equals("")) {
				headSubPromptVal = true;
			} else {
				headSubPromptVal = false;
			}
		}

		TraceDefaults.traceInterface
				.info(this.getClass().getName(),
						"?",
						"OverviewModel---------------------hasServer headSubPromptVal: "
								+ headSubPromptVal);

		return headSubPromptVal;
	}

	public void openUnregStatusPage(String regStatePrompt) {
		// Under UnregLock, the page is created and opened when missing, or updated with the same
		// data when present. The data carries the current address flags, and hasServer refreshes
		// headSubPromptVal.
		synchronized (UnregLock) {
			UnregStatus unregChild = getUregChild();
			UnregStatus.MyData data = new UnregStatus.MyData(regStatePrompt,
					isIpAddressReleased(), isIPv4OnlyDuplicatedAddress(),
					isIPv6OnlyDuplicatedAddress(),
					isDualModeDuplicatedAddress(), hasServer(), null);
			if (unregChild == null) {
				Component child = new UnregStatus(this.proxy, data);
				this.highlited = false;
				this.addChild(child);
				this.openChild(child.getName());
				child = null;
			} else {
				// update the page already showing
				unregChild.getModel().performAction(CallUiHmvcEvents.UPDATE_UNREG_PAGE, this, data);
			}
			data = null;
			unregChild = null;
		}
	}

	public void closeUnregStatusPage() {
		synchronized (UnregLock) {
			// Asks the page to close itself; childRemoved then removes it and reactivates the
			// overview.
			UnregStatus unregChild = getUregChild();

			if (unregChild != null) {
				unregChild.getModel().performAction(CallUiHmvcEvents.CLOSE_UNREG_PAGE, this, this);
			}
			unregChild = null;
		}
	}

	public void updateUnregStatusPage(String regStatePrompt) {
		synchronized (UnregLock) {
			// Skipped while the FIPS page is shown; with no unregistered page nothing is opened.
			if (isShowingFIPSModel()) {
				if (TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface
							.debug(this.getClass().getName(),
									"UE INFO updateUnregStatusPage()",
									"FIPS Model is open");
				return;
			}

			UnregStatus unregChild = getUregChild();
			UnregStatus.MyData data = new UnregStatus.MyData(regStatePrompt,
					isIpAddressReleased(), isIPv4OnlyDuplicatedAddress(),
					isIPv6OnlyDuplicatedAddress(),
					isDualModeDuplicatedAddress(), hasServer(), null);
			if (unregChild != null) {
				unregChild.getModel().performAction(CallUiHmvcEvents.UPDATE_UNREG_PAGE, this, data);
			}
			data = null;
			unregChild = null;
		}
	}

	public void fullRegisterTrue() {
		if (TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface
					.debug(this.getClass().getName(),
							"UE INFO fullRegisterTrue()",
							"got fullRegisterTrue msg");

		// Sets the flags, clears the taskbar text unless SRST with no calls shows the idle prompt
		// (only when the call agent is ready), closes the unregistered page and resets the EM log
		// state.
		isRegistered = true;
		isShowingLSC = false;
		if (CallAgent.getInstance().getCallAgentState()) {
			if (isSRST
					&& (CallAgent.getInstance().getAllCallsOnAllLines().length == 0)) {
				proxy.controlTaskBar(createTask(getPromptProperty(), null, null));
			} else {
				proxy.controlTaskBar(createTask("", null,
						null));
			}
		}
		closeUnregStatusPage();
		if (emp.getLogState() != 0) {
			emp.setLogState(0);
		}
	}

	public void fullRegisterFalse() {

		if (TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface
					.debug(this.getClass().getName(),
							"UE INFO fullRegisterFalse()",
							"got fullRegisterFalse msg");

		// Clears the flag and drops the MCVM page. System state 7 ends here without opening a
		// page; state 2 first shows phrase 5085 with a throbber. The prompt is then chosen like
		// unregisteredTaskBar's, and the page is opened or updated with it.
		isRegistered = false;
		if (isMCVMprompts()) {
			TraceDefaults.traceInterface
					.debug(this.getClass().getName(),
							"fullRegisterFalse", "remove missed call page");
			removeVMpage();
		}

		if (SystemManager.getPropertyManager().propertyExists(
				"device.system.systemstate")) {
			IntegerProperty systemState = (IntegerProperty) SystemManager
					.getPropertyManager().getProperty(
							"device.system.systemstate");
			if (systemState != null
					&& systemState.getValue() == 7) {
				return;
			} else if (systemState != null
					&& systemState.getValue() == 2) {
                setTaskBar(createTask(PhraseTags.getPhraseText(5085),
                        Skin.AG_THROBBER_WHITE, null));
			}
		}

		String prompt = "";
		if (isNetworkUnavailble()) {
			prompt = PhraseTags.getPhraseText(1403);
		} else if (!isIpAddressReleased() && !isIPAddressDuplicated()) {
			if (emp.getState() == 0) {
				if (regStatePrompt != null
						&& regStatePrompt.equals(UNPROVISION)) {
					prompt = PhraseTags.getPhraseText(4936);
				} else if (emp.getLogState() == 2) {
					clearMissedcallCount();
					prompt = PhraseTags.getPhraseText(1402);
				} else {
					prompt = PhraseTags.getPhraseText(5085);
				}
			} else {
				prompt = PhraseTags.getPhraseText(1402);
				if (emp.getLogState() == 1) {
					clearMissedcallCount();
				}
			}
		} else {
			prompt = "";
		}

		openUnregStatusPage(prompt);
	}

    /* utilize the following methods to support different UIs */
    protected boolean getMissedPageState() {
        // Defaults for the base UI; subclasses override these for other models.
        return false;
    }

	public void updateMCVMInfo(boolean ftoggle) {
    }

    protected void onactivated_MCVM() {
    }
    
	protected void setMissedPageState(boolean state) {
    }
    
	public boolean isMCVMprompts() {
		// True when any child's name starts with the missed call factory's base name.
		Enumeration children = this.getChildren();
		while (children.hasMoreElements()) {
			if (((Component) children.nextElement()).getName().startsWith(
					MissedCallVMFactory.getName()))
				return true;
		}
		return false;
	}

    protected void onCheckRemoteinuseLine() {
    }

    void onUpdateRemoteInuseFeatureSet7861() {
    }

    void onClearRemoteInuseFeatureSet7861() {
    }

		
	public void handleCreateLine(int instance, LineFeature lineFeature, Feature staticFeature, ILine line) {
		// Builds a LineContainer and an item display for the line and registers them with the
		// view. On the normal layout, unreversed, instances 0 and 1 get LineItemDisplay and higher
		// ones LineItemDisplayReverse; reverseUI swaps the two groups. On the other layouts only
		// instances 0 and 1 get items.
		ComponentFeature componentFeature = new LineComponentFeature(lineFeature.getLabel(), true, lineFeature.getState(), lineFeature);
		// The same flag value, 6, is set on every line feature.
		componentFeature.setInvocationFlags(6);
		Skin.setCoordinate();
		if ((Skin.SNOOPY_MODEL != 2122)
				&& (!Skin.MODEL_XX4X_SHOW_XX2X)
				&& (Skin.SNOOPY_MODEL != Skin.MODEL_XX1X)) {
			if (instance >= 2 && !reverseUI || instance < 2 && reverseUI) {
				LineItemDisplayReverse lineDisplay = new LineItemDisplayReverse(staticFeature, componentFeature, instance);
				LineContainer lineContainer = new LineContainer(this
						.getApplicationProxy(), line, componentFeature,
						lineFeature, lineDisplay);
				// Viewflows up into model.
				lineDisplay.setLineContainer(lineContainer);

				// Add LineContainer to the OverviewModel.
				this.addChild(lineContainer);

				// Set up the line items onFeatureUpdate() callback
				lineDisplay.register(lineContainer.getView());
				// The display links to its container, is added as a child, registers with the
				// view, and records its DN before the view adds it.
				lineDisplay.setDnForAllLine(instance, lineDisplay.getDn());
				this.notifyView(CallUiHmvcEvents.ADD_LINE, lineDisplay);

			} else {
				LineItemDisplay lineDisplay = new LineItemDisplay(
						staticFeature, componentFeature, instance);
				LineContainer lineContainer = new LineContainer(this
						.getApplicationProxy(), line, componentFeature,
						lineFeature, lineDisplay);
				// Viewflows up into model.
				lineDisplay.setLineContainer(lineContainer);
				// Add LineContainer to the OverviewModel.
				this.addChild(lineContainer);
				// Set up the line items onFeatureUpdate() callback
				lineDisplay.register(lineContainer.getView());
				lineDisplay.setDnForAllLine(instance, lineDisplay.getDn());																			
				this.notifyView(CallUiHmvcEvents.ADD_LINE, lineDisplay);
			}
		}

		else {
			// only the first two lines are shown on this layout
			if (instance < 2) {
				LineItemDisplay lineDisplay = new LineItemDisplay(
						staticFeature, componentFeature, instance);
				LineContainer lineContainer = new LineContainer(this
						.getApplicationProxy(), line, componentFeature,
						lineFeature, lineDisplay);
				// Viewflows up into model.
				lineDisplay.setLineContainer(lineContainer);
				// Add LineContainer to the OverviewModel.
				this.addChild(lineContainer);
				// Set up the line items onFeatureUpdate() callback
				lineDisplay.register(lineContainer.getView());
				lineDisplay.setDnForAllLine(instance, lineDisplay.getDn());
				this.notifyView(CallUiHmvcEvents.ADD_LINE, lineDisplay);
			}
		}
		// The instance field is set and changed() fires even when no display was built for that
		// instance.
		if (instance == 0) {
            firstLineFeature = componentFeature;
        }
		else if (instance == 1) {
            secondLineFeature = componentFeature;
        }
		else if (instance == 2) {
            thirdLineFeature = componentFeature;
        }
		else if (instance == 3) {
            fourthLineFeature = componentFeature;
        }
		componentFeature.changed();
		// The all-calls container is added once, with the first line created.
		if (!allCallsCCreated) {
			allCalls = new AllCallsContainer(this.getApplicationProxy());
            this.addChild(allCalls);
			allCallsCCreated = true;
		}
	}

	public void handleDisposeLine(LineFeature lineFeature) {
		// Removes the container and its list item by name and tells the view.
		this.removeChild(LineContainer.getName(lineFeature.getInstance()));
		this.removeListItem(LineContainer.getName(lineFeature.getInstance()));
		this.notifyView(CallUiHmvcEvents.REMOVE_LINE, lineFeature);
		if (TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface
					.debug(this.getClass().getName(),
							"#######################disposeLine",
							"lineFeature: " + lineFeature.getInstance());
		if (lineFeature.getInstance() == 1) {
            firstLineFeature = null;
        }
        
		else if (lineFeature.getInstance() == 2) {
            secondLineFeature = null;
        }
        
		else if (lineFeature.getInstance() == 3) {
            thirdLineFeature = null;
        }
        
		else if (lineFeature.getInstance() == 4) {
            fourthLineFeature = null;
        }
        
	}
    

	public boolean check34Line() {
		// True when any line, dynamic feature, speed dial or URI sits at position 2 or 3. Each
		// group is read by wildcard; a failed read skips that group.
		Enumeration lineFeatures = null;
		try {
			lineFeatures = SystemManager.getPropertyManager().getProperties(
					"device.callagent.lines.*");
		} catch (PropertyException e) {
			lineFeatures = null;
		}
		if (lineFeatures != null) {
			while (lineFeatures.hasMoreElements()) {
				LineProperty lp = (LineProperty) lineFeatures.nextElement();
				if ((lp.getLineFeature()) != null
						&& ((lp.getLineFeature().getPosition() == 2) || (lp
								.getLineFeature().getPosition() == 3))) {
					if (TraceDefaults.checkLevel(Level.INFO))
						TraceDefaults.traceInterface.info(
                                "OverviewModel", "?",
                                        "check34Line----------the 3rd/4th line exists.");
					return true;
				}
			}
		}
		if (TraceDefaults.checkLevel(Level.INFO))
			TraceDefaults.traceInterface
                .info("OverviewModel", "?",
                        "check34Line----------the 3rd/4th line doesn't exists.");
		// check dynamic lines
		Enumeration dfs = null;
		try {
			dfs = SystemManager.getPropertyManager().getProperties(
					"device.callagent.dynamicfeatures.*");
		} catch (PropertyException e) {
			dfs = null;
		}
		if (dfs != null) {
			while (dfs.hasMoreElements()) {
				DynamicFeatureProperty df = (DynamicFeatureProperty) dfs
						.nextElement();
				if ((df.getDynamicFeature()) != null
						&& ((df.getDynamicFeature().getPosition() == 2) || (df
								.getDynamicFeature().getPosition() == 3))) {
					return true;
				}
			}
		}
		// check speeddials
		Enumeration sds = null;
		try {
			sds = SystemManager.getPropertyManager().getProperties(
					"device.callagent.speeddials.*");
		} catch (PropertyException e) {
			sds = null;
		}
		if (sds != null) {
			while (sds.hasMoreElements()) {
				SpeedDialProperty sd = (SpeedDialProperty) sds.nextElement();
				if ((sd.getSpeedDialFeature()) != null
						&& ((sd.getSpeedDialFeature().getPosition() == 2) || (sd
								.getSpeedDialFeature().getPosition() == 3))) {
					return true;
				}
			}
		}
		// check uris
		Enumeration uris = null;
		try {
			uris = SystemManager.getPropertyManager().getProperties(
					"device.callagent.uri.*");
		} catch (Exception e) {
			uris = null;
		}
		if (uris != null) {
			while (uris.hasMoreElements()) {
				UriProperty uri = (UriProperty) uris.nextElement();
				if ((uri.getUriFeature()) != null
						&& ((uri.getUriFeature().getPosition() == 2) || (uri
								.getUriFeature().getPosition() == 3))) {
					return true;
				}
			}
		}
		return false;
	}

	public void setModelXX4XStyle() {
		// Only on model 4142: the XX2X style is left as soon as a position 2 or 3 item exists and
		// taken again when none does.
		if (Skin.SNOOPY_MODEL == 4142) {
			if (Skin.MODEL_XX4X_SHOW_XX2X && check34Line()) {
				Skin.MODEL_XX4X_SHOW_XX2X = false;
			} else if (!Skin.MODEL_XX4X_SHOW_XX2X && !check34Line()) {
				Skin.MODEL_XX4X_SHOW_XX2X = true;
			}
		}
	}
 

    public void handleSelectFeatureSet(Feature[] featureSet)
    {
    	// adjust the forward label to the current forward state
        if (featureSet == null) {
            if (TraceDefaults.checkLevel(Level.INFO))
            {
                TraceDefaults.traceInterface.info("OverviewModel","?","handleSelectFeatureSet**********featureSet is null");
            }
            return;
        }
        // Only the first softkey whose label disagrees with isForwarded is swapped.
        for (int i = 0; i < featureSet.length; i++) {
            if (isForwarded && featureSet[i] !=null &&  featureSet[i].getLabel().equals(PhraseTags.getPhraseText(105))) {
                featureSet[i].setLabel(PhraseTags.getPhraseText(1366));
                break;
            } else if (!isForwarded && featureSet[i] !=null && featureSet[i].getLabel().equals(PhraseTags.getPhraseText(1366))) {
                featureSet[i].setLabel(PhraseTags.getPhraseText(105));
                break;
            }
        }
		
	    // RECENTS is added when missing, in slot 3 if there are more than three features,
	    // otherwise after the last one. Five features without RECENTS become six: three features,
	    // RECENTS, then two more. Two features give [a, b, RECENTS].
	    boolean isCallHistoryProvisioned = CallHistory.callHistoryProvisioned();
	    int featureNum = 0;
	    for( int i = 0; i< featureSet.length; i++ ) {
	        if(featureSet[i]!= null) featureNum++;
	    }
	    boolean addRecents = false;
	    for( int i = 0; i< featureSet.length; i++ ) {
	        if(featureSet[i]!= null && featureSet[i].getData().equals(Features.RECENTS) ) {
	            addRecents = true;
	            break;	
	        }
	    }
	    //if not have recents, reserve one more slot for recents and check where to insert it.
	    currentFeatureSet = new Feature[(addRecents== true ? featureNum : featureNum+1)];
	    // Null entries are skipped and the kept features are packed together.
	    int index = 0;
	    // An empty set gets RECENTS alone when call history is provisioned.
	    if( featureNum==0 && isCallHistoryProvisioned) {
	        currentFeatureSet[0] = Features.createApplicationFeature(Features.RECENTS);
	    }
	    
	    for (int i = 0; i < featureSet.length; i++) {
	        if (featureSet[i] == null) continue;
	        if( addRecents == false) {
	            // Without provisioned history no RECENTS is added, and the extra slot stays null.
	            if( featureNum>3 && index == 3 && isCallHistoryProvisioned) { //calculate the index of recents relate to dynFeatureSet
	                currentFeatureSet[index++] = Features.createApplicationFeature(Features.RECENTS);
	            } else if( featureNum<=3 && index == featureNum-1 && isCallHistoryProvisioned ) {
	                currentFeatureSet[featureNum] = Features.createApplicationFeature(Features.RECENTS);
	            }
	        }
	        currentFeatureSet[index++] = featureSet[i];
	    }
        
        onselectFeatureSet(currentFeatureSet);
    }


    public void handleCreateDynamicFeature(int position, Feature feature)
    {
        MyItemDisplay itemDisplay = null;
        if (feature instanceof UriFeature) {
            if (position >= myLineCount) {
                itemDisplay = new SidecarUriItemDisplay(feature, position);
            } else {
                itemDisplay = new UriItemDisplay(feature, position);
            }
        } else if (feature instanceof DynamicFeature) {
            if (position >= myLineCount) {
                itemDisplay = new SidecarDynamicFeatureItemDisplay(feature, position);
            } else {
                itemDisplay = new DynamicFeatureItemDisplay(feature, position, getApplicationProxy());
            }
        }

        itemDisplay.initialize();
        notifyView(CallUiHmvcEvents.ADD_DYNAMIC_FEATURE, itemDisplay);
        feature.changed();
    }

    public void handleCreateSpeed(int position, SpeedDialFeature feature)
    {
        if (position >= myLineCount) {
            SidecarSpeedItemDisplay itemDisplay = new SidecarSpeedItemDisplay(feature, position);
            itemDisplay.initialize();
            notifyView(CallUiHmvcEvents.ADD_SPEED, itemDisplay);
        } else {
            SpeedItemDisplay itemDisplay = new SpeedItemDisplay(feature, position);
            itemDisplay.initialize();
            notifyView(CallUiHmvcEvents.ADD_SPEED, itemDisplay);
        }
        feature.changed();
    }

    /**
     * Hands the taskbar model to the application proxy to control.
     *
     * @param taskBar The new taskbar model to be used.
     */
    public void setTaskBar(FireBoxTaskBar taskBar)
    {
        // Hands the taskbar model to the application proxy.
        proxy.controlTaskBar(taskBar);
    }

    /**
     * Receives the call agent events through callAgentEventProxy and turns them into changes of
     * the outer model.
     */
    protected class MyCallAgentListener
    implements ICallAgentListener
    {
    
            /**
             * Called when the call agent is ready for use.
             */
            public final void available()
            {
        		// The agent is ready: the view hears of the registration, the reservations
        		// released by unregistered are requested again, pre-dial is enabled and the EM
        		// state is reset.
        		notifyView(CallUiHmvcEvents.REGISTERED); 
        		onUpdateRemoteInuseFeatureSet7861();
        		lineReservation.setRequested(true);
        		speedDialReservation.setRequested(true);
        		dynamicFeatureReservation.setRequested(true);
        		onhookDialAvailable = true;
        		emp.setState(0);
            }
    
            /**
             * Called when the call agent is not ready for use.
             */
            public final void unavailable()
            {
                // The action toast closes, the unregistered steps run with a view update, pre-dial
                // is disabled and the transfer dialog marker is cleared.
                closeActionToast();
                unregistered(true);
       			onClearRemoteInuseFeatureSet7861();
                onhookDialAvailable = false;
                lineIdOfTransferModel = -1;
            }
        
            /**
             * Called when a line is available for use.
             */
            public void createLine(int position, LineFeature line, Feature backAppearance,
                                   ILine lineCommandSink)
            {
                // Lines announced before the agent is ready are ignored.
                if (TraceDefaults.checkLevel(Level.INFO))
                {
                    TraceDefaults.traceInterface.info("OverviewModel","?","createLine----------pos=" +position);
                }
                
                if(!CallAgent.getInstance().getCallAgentState())
                {
                    if (TraceDefaults.checkLevel(Level.INFO))
                    {
                        TraceDefaults.traceInterface.info(getClass().getName(),
                                                          "?",
                                                          "createLine() when CallAgent is not ready yet! Ignore the consequent handling");
                    }
                    return;
                }
                else
                {                
                    // On 4142, position 0 starts a new round of creation, so the record of created
                    // items is cleared.
                    if (Skin.SNOOPY_MODEL == 4142)
                    {
                        if (position == 0)
                        {
                            createdItemList.clearList();
                        }
                    }
                    // If this line moves the 4142 model out of the XX2X style, the items created
                    // so far are disposed and created again in the new style.
                    boolean preModelXX4XShowXX2X = Skin.MODEL_XX4X_SHOW_XX2X;
                    setModelXX4XStyle();
                    if (Skin.SNOOPY_MODEL == 4142)
                    {
                        if (preModelXX4XShowXX2X && !Skin.MODEL_XX4X_SHOW_XX2X)
                        {
                        	// leaving the XX2X style: rebuild the items created so far
                            createdItemList.disposeCreatedItem();
                            createdItemList.reCreateItem();
                            createdItemList.clearList();
                        }
                    }
                    // Items are recorded only while the XX2X style holds, so they can be rebuilt
                    // if it changes.
                    handleCreateLine(position, line, backAppearance, lineCommandSink);
                    if (Skin.SNOOPY_MODEL == 4142)
                    {
                        if( Skin.MODEL_XX4X_SHOW_XX2X )
                        {
                        	// remember the item so it can be rebuilt when the style changes
                            createdItemList.addCreatedItem(position, line, backAppearance, lineCommandSink);
                        }
                    }
                }
            }

            /**
             * Called when a line is removed.
             */
            public void disposeLine(LineFeature line)
            {
                // Logs the position and removes the line's items.
                if (TraceDefaults.checkLevel(Level.INFO))
                {      
                    TraceDefaults.traceInterface.info("OverviewModel","?","disposeLine----------pos=" +line.getPosition());
                }
                handleDisposeLine(line);
            }
    
            public final void setLineFeature(LineFeature feature)
            {
                // The view updates the item for the changed line feature.
                notifyView(CallUiHmvcEvents.SET_LINE_FEATURE, feature);
            }
    
            public final void createSpeed(int position, SpeedDialFeature feature)
            {
                // Same readiness check and style rebuild as createLine, for a speed dial.
                if(!CallAgent.getInstance().getCallAgentState())
                {
                    if (TraceDefaults.checkLevel(Level.INFO))
                    {
                        TraceDefaults.traceInterface.info(getClass().getName(),
                                                          "?",
                                                          "createSpeed() when CallAgent is not ready yet! Ignore the consequent handling");
                    }
                    return;
                }
                else
                {            
                    boolean preModelXX4XShowXX2X = Skin.MODEL_XX4X_SHOW_XX2X;
                    setModelXX4XStyle();
                    if (Skin.SNOOPY_MODEL == 4142)
                    {
                        if (preModelXX4XShowXX2X && !Skin.MODEL_XX4X_SHOW_XX2X)
                        {
                            createdItemList.disposeCreatedItem();
                            createdItemList.reCreateItem();
                            createdItemList.clearList();
                        }
                    }
                    handleCreateSpeed(position, feature);
                    if (Skin.SNOOPY_MODEL == 4142)
                    {
                        if( Skin.MODEL_XX4X_SHOW_XX2X )
                        {
                            createdItemList.addCreatedItem(position, feature);
                        }
                    }
                }
            }
    
            public final void disposeSpeed(SpeedDialFeature feature)
            {
                // The view removes the speed dial item.
                notifyView(CallUiHmvcEvents.REMOVE_SPEED, feature);
            }
    
            public final void setSpeedFeature(SpeedDialFeature feature)
            {
                // The view updates the item, and the feature marks itself changed.
                notifyView(CallUiHmvcEvents.SET_SPEED_FEATURE, feature);
                feature.changed();
            }
            
            /**
             * Creates an item that represents the feature provided
             * as an argument and will be displayed in the position
             * argument.
             *
             * @param position The item location to be created.
             * @param feature The feature to associate with the item.
             */
            public final void createDynamicFeature(int position,Feature feature)
            {
                // Same readiness check and style rebuild for a URI or dynamic feature.
                if(!CallAgent.getInstance().getCallAgentState())
                {
                    if (TraceDefaults.checkLevel(Level.INFO))
                    {
                        TraceDefaults.traceInterface.info(getClass().getName(),
                                                          "?",
                                                          "createDynamicFeature() when CallAgent is not ready yet! Ignore the consequent handling");
                    }
                    return;
                }
                else
                {
                    boolean preModelXX4XShowXX2X = Skin.MODEL_XX4X_SHOW_XX2X;
                    setModelXX4XStyle();
                    if (Skin.SNOOPY_MODEL == 4142)
                    {
                        if (preModelXX4XShowXX2X && !Skin.MODEL_XX4X_SHOW_XX2X)
                        {
                            createdItemList.disposeCreatedItem();
                            createdItemList.reCreateItem();
                            createdItemList.clearList();
                        }
                    }
                    handleCreateDynamicFeature(position,feature);
                    if (Skin.SNOOPY_MODEL == 4142)
                    {
                        if( Skin.MODEL_XX4X_SHOW_XX2X )
                        {
                            createdItemList.addCreatedItem(position, feature);
                        }
                    }
                }
            }
    
            /**
             * Removes the item of a dynamic feature from the view.
             *
             * @param feature The feature associated with the item to be disposed.
             */
            public final void disposeDynamicFeature(Feature feature)
            {
                // The view removes the dynamic feature item.
                notifyView(CallUiHmvcEvents.REMOVE_DYNAMIC_FEATURE, feature);
            }
    
            /**
             * Informs the view and the feature that the feature has been changed.
             *
             * @param feature The feature whose state has changed.
             */
            public final void setDynamicFeature(Feature feature)
            {
                // The view updates the item, and the feature marks itself changed.
                notifyView(CallUiHmvcEvents.SET_DYNAMIC_FEATURE, feature);
                feature.changed();
            }
    
            /**
             * Applies the feature set offered by the call agent.
             *
             * @param featureSet the offered features.
             */
            public final void selectFeatureSet(Feature[] featureSet)
            {
                // While a list, prompt, confirm dialog or action toast is shown, the set is not
                // applied. On XX1X with only remote-in-use calls, the first remote-in-use call's
                // features set the barge flags, and LineModel's remote-in-use set is applied
                // instead of the one offered.
                if (TraceDefaults.checkLevel(Level.DEBUG))
                {
                    TraceDefaults.traceInterface.info("OverviewModel","?","V10.1.1.2 selectFeatureSet**********featureSet is " + (featureSet==null?"null":"not null"));
                    TraceDefaults.traceInterface.info("OverviewModel","?","V10.1.1.2 selectFeatureSet**********featureSet len is " + (featureSet!= null?featureSet.length:0));
                    TraceDefaults.traceInterface.info("OverviewModel","?","selectFeatureSet----------featureSet=" +featureSet);
                    if(featureSet!= null)
                    {
                        for ( int i=0;i<featureSet.length;i++ )
                        {
                            if(featureSet[i]!=null)
                                TraceDefaults.traceInterface.info("OverviewModel","?","V10.1.1.2 selectFeatureSet**********featureSet["+i+"] is " + featureSet[i].getLabel());
                        }
                    }
                }
                
                // while a list or dialog is showing, the feature set is not applied
                if (isShowingCandidateCallsList()
                    || isShowingCrossLinePrompts()
                    || isShowingConfirmDialog()
                    || isShowingBargeConfirmDialog()
                    || isShowingActionToastModel()) {
                    
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.traceInterface.debug(getClass().getName(), "UE INFO selectFeatureSet(), cache msg, ", "featureSet_len:" + (featureSet!=null?featureSet.length:0));
                    
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.traceInterface.debug(getClass().getName(), "++selectFeatureSet++", "WH_DEBUG_CSCut31010: show list, return");
                } else {
                	if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X && LineModel.isOnlyHasRemoteInUseCall() == true) {
                		
                		if (TraceDefaults.checkLevel(Level.DEBUG))
                            TraceDefaults.traceInterface.debug(getClass().getName(), "++selectFeatureSet++", "WH_DEBUG_CSCut31010: Skin.SNOOPY_MODEL == Skin.MODEL_XX1X and OnlyHasRemoteInUseCall");
                		
                		Feature[] featureSet7811 = null;
                		CallInfoIF[] callInfo = CallAgent.getInstance().getAllCallsOnAllLines();
                		for (int i = 0; i < callInfo.length; i++)
                		{
                			CallInfoIF call = callInfo[i];
                			if (CallControlState.getState(call.getCallFeature().getState()) == CallControlState.REMOTEINUSE)
                			{
                				featureSet7811 = call.getCurrentFeatures();
                				break;
                			}
                		}
                		// remember whether the remote in use call offers barge softkeys
        				for (int i = 0; i < featureSet7811.length; i++) {
        					if (featureSet7811[i] != null && featureSet7811[i].equals(CallControlFeature.BARGE)) {
        						LineModel.hasBargeSK = true;
        					} else if (featureSet7811[i] != null && featureSet7811[i].equals(CallControlFeature.CBARGE)) {
        						LineModel.hasCBargeSK = true;
        					} 
        				}
        				
        				Feature[] remoteInUseFeatureSet7811 = LineModel.getRemoteInUseSK();
                		if (remoteInUseFeatureSet7811 != null) {
                			if (TraceDefaults.checkLevel(Level.DEBUG))
                            {
                				for (int i = 0; remoteInUseFeatureSet7811 != null && i < remoteInUseFeatureSet7811.length; i++) {
                					if (remoteInUseFeatureSet7811[i] != null)
                						TraceDefaults.traceInterface.debug(getClass().getName(), "++selectFeatureSet++", "WH_DEBUG_CSCut31010: remoteInUseFeatureSet7811[" + i + "]=" + remoteInUseFeatureSet7811[i].getLabel());
                				}
                            }
        					handleSelectFeatureSet(remoteInUseFeatureSet7811);
        				}
                        
                	} else {
                		if (TraceDefaults.checkLevel(Level.DEBUG))
	                	{
                			for (int i = 0; featureSet != null && i < featureSet.length; i++) {
								if (featureSet[i] != null)
									TraceDefaults.traceInterface.debug(getClass().getName(), "++selectFeatureSet++", "WH_DEBUG_CSCut31010: Skin.SNOOPY_MODEL != Skin.MODEL_XX1X or not OnlyHasRemoteInUseCall featureSet[" + i + "]=" + featureSet[i].getLabel());
							}
	                	}
                        handleSelectFeatureSet(featureSet);
                	}
                }
            }
                
            public final void statusDisplay(String statusStr)
            {
                // Sets the status text through the outer model.
                setStatus(createStatus(statusStr));
            }
    
            /**
             * Starts a notification and shows it as a toast.
             *
             * @param notifyText The text to be displayed to the user.
             * @param timerFlashSeconds The period of time to display
             * the text (in seconds).
             * @param priority The priority of the notification.
             */
            public final void notifyDisplay(String notifyText,
                                            int timerFlashSeconds,
                                            int priority)
            {
                // Seconds are turned into milliseconds for the notification: 5 becomes 5000. The
                // text may also become a toast.
                getApplicationProxy()
                .startNotification(notifyText, 1000 * timerFlashSeconds, priority);
                showNotifyToast(notifyText, timerFlashSeconds, priority);
            }
    
            /**
             * Starts a notification without timeout; some notifications
             * are also shown as a toast.
             *
             * @param notifyText The text to be displayed to the user.
             * @param priority The priority of the notification.
             */
            public final void notifyDisplay(String notifyText, int priority)
            {
                // No timeout; only DND (phrase 172) and pickup (phrase 9) texts also become a
                // toast.
                getApplicationProxy()
                .startNotificationNoTimeout(notifyText, priority);
                if (notifyText.trim().startsWith(PhraseTags.getPhraseText(172))
                    || notifyText.trim().startsWith(PhraseTags.getPhraseText(9)))
                {
                    showNotifyToast(notifyText, 0, 0);
                }   
            }
    
            public void notifyDisplay(String text, int timeout, int messageType, int priority)
            {
                // Phrase 445 while unregistered and without a released address switches the page
                // to the registering text.
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                                   "OverviewModel notifyDisplay",
                                                   "++++bug 1015782 debug++++  notifyText=" + text);
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                                   "OverviewModel notifyDisplay",
                                                   "++++bug 1015782 debug++++  isRegistered=" + isRegistered);
                getApplicationProxy()
                .startNotification(text, 1000 * timeout, priority, messageType);
                if (text.equals(PhraseTags.getPhraseText(445)) && !registerState.look() && !isIpAddressReleased())
                    registering();
            }
    
            /**
             * Clears the notification with ID notificationId, if that
             * notification is being shown, and updates the taskbar.
             *
             * @param notificationId The ID of the notification to be cleared.
             */
            public final void notifyClear(int notificationId)
            {
                // After the notification stops, the taskbar returns to the registered text, or to
                // the network and unregistered state.
                getApplicationProxy().stopNotification(notificationId);
                //update phone status
                if ( OverviewModel.registerState.look()) {
                    if (isSRST && CallAgent.getInstance().getAllCallsOnAllLines().length == 0) {
                        taskBarDisplay(getPromptProperty());
                    }
                    else {
                        taskBarDisplay();
                    }
                } else updateTaskBar();
            }

            /**
             * Requests the application focus unless cross line prompts are showing.
             */
            public void activate(boolean active)
            {
                // Cross-line prompts keep the screen; otherwise focus is requested, and the idle
                // token is reserved only when a line page is open.
                if (isShowingCrossLinePrompts())
                {
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                    {
                        TraceDefaults.traceInterface.debug(getClass().getName(), "activate",
                                                           "cannot override active dialog!");
                    }
                    return;
                }
                getApplicationProxy().requestAppFocus();
                if (!topLine.equals("") && !topLine.equals("Overview"))
                {
                    getApplicationProxy().reserveIdleToken(true);
                }
            }
            
            public void mobileServiceStatus(int newState, int mobilityState, boolean sideAttached)
            {
            }
    
            public void mobileSignalStatus(int newStatus, int signalStrength, int roamingStatus)
            {
            }
            
            public void mobileBatteryStatus(int status, int batteryLevel, int batteryStrength)
            {
            }
            
            public void mobileConnected(int status, int mobileID)
            {
            }
            
            public void mobileDisconnected(int status, int mobileID)
            {
            }
            
            public void updateLineDn(int line, int centrexServices,  String dn, String dname,
                String prefix, int origStatus)
            {
            }
        }// MyCallAgentListener

        /**
         * This class holds the details of a created feature item.
         */
        public class CreatedItem
        {
            /**
             * Only line items carry a message feature and a command sink; the other constructors
             * leave them null.
             */
            final int position;
            final Feature feature;
            final Feature messageFeature;
            final ILine lineCommandSink;

            public CreatedItem(int pos, LineFeature feat, Feature mFeat, ILine l)
            {
                position = pos;
                feature = feat;
                messageFeature = mFeat;
                lineCommandSink = l;
            }
            public CreatedItem(int pos, Feature f)
            {
                position = pos;
                feature = f;
                messageFeature = null;
                lineCommandSink = null;
            }
            public CreatedItem(int pos, SpeedDialFeature f)
            {
                position = pos;
                feature = f;
                messageFeature = null;
                lineCommandSink = null;
            }

        }
        
        /**
         * Records created items so that a change of the 4142 style can dispose and recreate them
         * in creation order.
         */
        public class CreatedItemList
        {
            final List  currentList = new DoublyLinkedList();
            
            public void addCreatedItem(int pos, LineFeature feat, Feature mFeat, ILine l)
            {
                CreatedItem item = new CreatedItem(pos, feat, mFeat, l);
                
                currentList.add(item);
            }
            
            public void addCreatedItem(int pos, Feature f)
            {
                CreatedItem item = new CreatedItem(pos, f);
                
                currentList.add(item);
            }
            
            public void addCreatedItem(int pos, SpeedDialFeature f)
            {
                CreatedItem item = new CreatedItem(pos, f);
                
                currentList.add(item);
            }
            
                /**
                 * Removes each recorded item from the view by type and keeps the list, so
                 * reCreateItem can build the items again.
                 */
                public void disposeCreatedItem()
                {
                     for ( int i=0;i<currentList.size();i++ )
                     {
                         CreatedItem item = (CreatedItem)currentList.get(i);
                         if (item.feature instanceof LineFeature)
                         {
                            handleDisposeLine((LineFeature)item.feature);
                        }
                        else if ((item.feature instanceof UriFeature)
                                 || (item.feature instanceof DynamicFeature) )
                        {
                            notifyView(CallUiHmvcEvents.REMOVE_DYNAMIC_FEATURE, item.feature);
                        }
                        else if (item.feature instanceof SpeedDialFeature)
                        {
                             notifyView(CallUiHmvcEvents.REMOVE_SPEED, (SpeedDialFeature)item.feature);
                        }
                    
                     }
                }

                /**
                 * Builds each recorded item again with its saved position and arguments.
                 */
                public void reCreateItem()
                {
                     for ( int i=0;i<currentList.size();i++ )
                     {
                        CreatedItem item = (CreatedItem)currentList.get(i);
                            if (item.feature instanceof LineFeature)
                            {
                                //create line
                                if (TraceDefaults.checkLevel(Level.INFO))
                                {      
                                    TraceDefaults.traceInterface.info("OverviewModel","?","reCreateLine----------pos=" +item.position);
                                }
                                handleCreateLine(item.position, (LineFeature)item.feature, item.messageFeature, item.lineCommandSink);
                        
                            }
                    
                            else if ((item.feature instanceof UriFeature)
                                     || (item.feature instanceof DynamicFeature))
                            {
                                if (TraceDefaults.checkLevel(Level.INFO))
                                {      
                                    TraceDefaults.traceInterface.info("OverviewModel","?","reCreateDynamicFeature----------pos=" +item.position);
                                }
                                handleCreateDynamicFeature(item.position, item.feature);
                            }//create dynamicfeature
                        
                            else if (item.feature instanceof SpeedDialFeature)
                            {
                                if (TraceDefaults.checkLevel(Level.INFO))
                                {
                                    TraceDefaults.traceInterface.info("OverviewModel","?","reCreateSpeed----------pos=" +item.position);
                                }
                                handleCreateSpeed(item.position, (SpeedDialFeature)item.feature);
                            }//create speeddial
                     }
                                                        
                 }
                /**
                 * Empties the record once the items are rebuilt or a new round of creation starts.
                 */
                public void clearList()
                {
                    currentList.clear();
                }
            }

}
