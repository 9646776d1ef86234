package cip.callui.market;
import cip.app.Feature;
import cip.app.INotifier;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallHandle;
import cip.callagent.CallInfo;
import cip.callagent.CallInfoIF;
import cip.callagent.CallNumberHandle;
import cip.callagent.CallType;
import cip.callagent.ILine;
import cip.callagent.JoinAndDirectXferProperty;
import cip.callagent.LineFeature;
import cip.callui.CallComponentFeature;
import cip.callui.CallItemDisplay;
import cip.callui.FocusCallInfoIF;
import cip.callui.InputModeProperty;
import cip.callui.TraceDefaults;
import cip.callui.model.ConferenceFactory;
import cip.callui.model.LineModelAreaIF;
import cip.callui.model.MultiCallProperty;
import cip.callui.model.TransferFactory;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.comp.ItemComponentInterface;
import cip.g3.r2d.Skin;
import cip.logger.Level;
import cip.msui.VolumebarProperty;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.sipcc.FeatureController;
import cip.sipcc.JPlatUi;
import cip.sipcc.NativeCCAPIDeviceInfoJni;
import cip.sipcc.NativeCCAPIDeviceJni;
import cip.sipcc.ObservedCallList;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.toast.Toast;
import cip.util.BooleanValue;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;
import java.util.Hashtable;

/**
 * Model of a line: keeps track of the calls on the line and opens the
 * conference and transfer models for them.
 */
public class LineModel extends ComponentModel implements FocusCallInfoIF,
		LineModelAreaIF {

	protected static final int USER_TIME_INTERVAL = 10000;
	protected static final int INSTANT_TIME_INTERVAL = 100;
	protected static final int MAX_RINGIN_CALLS = 96;
	private static final int SK_INDEX_ONE = 1;
	private static final int SK_INDEX_TWO = 2;
	private static final int SK_INDEX_THREE = 3;
	private static final int SK_INDEX_FOUR = 4;
	private static final int SK_INDEX_SIX = 6;
	protected static final int NO_WEIGHT = -1;

	public static boolean isMoreRemoteInUseCall = false;

	public static boolean hasBargeSK = false;
	public static boolean hasCBargeSK = false;

	public static final int ALL_CALLS_LIST = 128;

	/**
	 * Holds the digits the user has dialed.
	 */
	protected StringBuffer dialBuffer = new StringBuffer(24);
	protected ItemComponentInterface view;
	protected Hashtable myCalls;
	protected Hashtable myFeatureSets;

	protected List myCallOrder;

	protected CallNumberHandle callHandle;
	protected String lastFocusCallName = "";

	protected Integer[] newCallOrder;
	protected final ILine lineCommandSink;
	protected InterfaceProxy lineEventProxy;
	protected Timer theTimer;
	protected ITimerListener.Proxy timerProxy;
    protected int lineInstance;
    protected int lineType;

	protected String taskTitle = "";
	protected String activeCall = "";
	protected List myCallsList;

	public boolean featureChangedChecked = false;
	public boolean isFeatureSetChanged = false;

	/**
	 * NO_WEIGHT (-1) stands for no weight assigned yet.
	 */
	protected int weight = NO_WEIGHT;

    protected long weightInitTime = -1;

    protected InputModeProperty inputModeProperty;
    protected boolean autoCallSelect = true;

    protected IPropertyListener thePropertyListener;

    protected boolean demandFocus = true;
    protected boolean callEnded = false;

    protected MultiCallProperty mcp;

    protected VolumebarProperty volumebar = null;

	protected static int pre_ringin_calls = 0;
	protected boolean isRinginCallIncrease = false;
	protected String lineLabel = "";
    protected String lineDN = "";

	// LineModel keeps a reference to the INotifier service to send
	// toast notification.
	protected final INotifier notifier;

	protected String conferenceName;
	protected String transferName;
	public static boolean show_all_call_list = false;

	protected boolean activateFlag;
	protected boolean isForwarded;
	protected boolean hasPressedFwdAll;

	protected int originalConnectedCallId = -1;
	protected String originalCconnectedCallLabel;

	protected List myCandidateCalls;
	protected Feature[] remoteFeatureSet = null;
	public static Feature[] newRemoteFeatureSet = null;
	protected boolean isMyCallOrderChecked = false;
	protected boolean isMyCallOrderValid = false;
    private boolean getRinginFeatureSet = false;
    protected boolean rolloverConf = false;
    protected boolean rolloverXfer = false;

    private Feature[] remoteHoldFeatureSet = null;
	protected Feature[] resumeFeatureSet = null;
	protected static Feature[] ringinFeatureSet = null;

	protected int joinAndDirectXferProp;
	protected Feature[] connectedFeatureSet = null;

	boolean showConferenceFeature = false;

	protected static boolean isRecording = false;
	protected int lineKeyBargeProp;

	private int ccMode;

	protected BooleanValue call_preservation_changed = new BooleanValue();

	public String inFocusAppName = "";

	protected LineModelTool lineModelTool = null;
	protected Component conferenceComponent;
	
	public static int endcall_flag = 0x0000000;

	protected int defaulttimeout = 10;
	protected CallControlState previousCallState = null;
	protected LineModelTool.PreviousCallStateInfo[] previousCallStateInfo =null;
	public CallInfoIF[] callInfoIFstate ;
		
	public boolean reShowAlertingToast = false;
	
	/**
	 * For actionable alert to set the returned toast display items
	 *  ACTIONABLE_INCOMING_CALL_ALERT_DISABLE: NO actionable toast set 
	 *  ACTIONABLE_INCOMING_CALL_ALERT_ALL: Actionable toast set with ALL items displayed
	 *  ACTIONABLE_INCOMING_CALL_ALERT_INVISIBLE: Actionable toast set with ONLY correct items displayed
	 */
	protected int actionableAlertProperty = 0;
	protected boolean hasHoldRevertedCall = false;
    protected static final int ACTIONABLE_INCOMING_CALL_ALERT_DISABLE = 0;
    protected static final int ACTIONABLE_INCOMING_CALL_ALERT_ALL = 1;
    protected static final int ACTIONABLE_INCOMING_CALL_ALERT_INVISIBLE = 2;
    protected boolean isReturnActionToast = false;
    protected CallFeature ActionToast_callInfo = null;
	private CallItemDisplay ActionToast_cid = null;

	// Indexes of the call counts per call status
	public static final int INDEX_TOTAL_CALL_COUNT = 0;
	public static final int INDEX_OFFHOOK_CALL_COUNT = 1;
	public static final int INDEX_DIALING_CALL_COUNT = 2;
	public static final int INDEX_PROCEEDING_CALL_COUNT = 3;
	public static final int INDEX_RING_OUT_CALL_COUNT = 4;
	public static final int INDEX_RING_IN_CALL_COUNT = 5;
	public static final int INDEX_CONNECTED_CALL_COUNT = 6;
	public static final int INDEX_REMOTE_IN_USE_CALL_COUNT = 7;
	public static final int INDEX_LOCAL_HOLD_CALL_COUNT = 8;
	public static final int INDEX_REMOTE_HOLD_CALL_COUNT = 9;
	public static final int INDEX_HOLDREVERTED_CALL_COUNT = 10;
	public static final int INDEX_INACTIVE_CALL_COUNT = 11;
	public static final int INDEX_WHISPER_CALL_COUNT = 12;
        
	/**
	 * Number of per-status count slots: the indexes run from INDEX_TOTAL_CALL_COUNT (0) to
	 * INDEX_WHISPER_CALL_COUNT (12), giving 13.
	 */
	public static final int STATIS_TYPE_NUM = 13;

	static Class class$cip$app$INotifier;
	static Class class$cip$setg$Item;
	static Class class$cip$callui$market$ConfirmDialog;
	static Class class$cip$callui$model$CallerDetails;
        
	// Constructor
        public LineModel(
                ILine commandSink,
                LineFeature line,
                ComponentFeature cf,
                ItemComponentInterface view) {

		super(getName(line.getInstance()), cf);

                this.view = view;
                this.lineInstance = line.getInstance();
                this.lineType = line.getLineType();
                myCalls = new Hashtable();
                myFeatureSets = new Hashtable();
                myCallOrder = new DoublyLinkedList();
                // Initialize myCandidateCalls ...
                myCandidateCalls = new DoublyLinkedList();
                // A null or empty label falls back to the line's DN, which then also becomes the
                // title.
                if (line.getLabel() == null || line.getLabel().equals("")) {
                        lineLabel = line.getDn();
                } else {
                        lineLabel = line.getLabel();
                }

                this.setTitle(lineLabel);
                this.lineCommandSink = commandSink;

                // Get the INotifier service to send indication or advisory toast.
                notifier = (INotifier) SystemManager.getService(class$cip$app$INotifier == null ? (class$cip$app$INotifier = class$("cip.app.INotifier")) : class$cip$app$INotifier).
                                getInterface(class$cip$app$INotifier == null ? (class$cip$app$INotifier = class$("cip.app.INotifier")) : class$cip$app$INotifier);

                // Both settings are read once, at construction. A later change to either is not
                // seen by this instance.
                joinAndDirectXferProp = ((JoinAndDirectXferProperty)SystemManager.getPropertyManager().
                                getProperty("device.settings.config.joinanddirecttransfer")).getValue();
                lineKeyBargeProp = ((IntegerProperty)SystemManager.getPropertyManager().
                                getProperty("device.settings.config.vendorconfig.linekeybarge")).getValue();
                // The device info is released right after ccMode is read from it.
                int device_info = NativeCCAPIDeviceJni.CCAPIDevicegetDeviceInfo(NativeCCAPIDeviceJni.CCAPIDevicegetDeviceID());
                ccMode = NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetCUCMMode(device_info);
                NativeCCAPIDeviceJni.CCAPIDevicereleaseDeviceInfo(device_info);
                lineModelTool = new LineModelTool(line);
                lineDN = line.getDn();
        }

	/**
	 * Tells whether the given feature is among the dynamic features of the call.
	 */
	protected boolean isCallControlFeatureValid(CallComponentFeature ccf,
			CallControlFeature featureType) {
		// Features are compared by identity. A null feature array gives false, and the scan stops
		// at the first match.
		Feature[] features = ccf.getDynamicFeatures();
		boolean containsFeature = false;

		if (features != null) {
			for (int i = 0; !containsFeature && i < features.length; i++) {

				if (featureType == features[i]) {
					containsFeature = true;
				}
			}
		}
		return containsFeature;
	}

	protected final void conferenceInvoked() {
		// Look for the CONNECTED call in the call order. If it is an
		// observed call, do nothing; otherwise create the conference model
		// with the CONNECTED call as data and open its view.

		int device_info;
		CallComponentFeature ccf = null;
		List newCallOrder = new DoublyLinkedList();
		boolean canConference = false;
        // A lineType of 2 opens no model and leaves the reactivation mark untouched, since this
        // returns before it is cleared.
        if(lineType == 2){
            return;
        }
		// The reactivation mark is cleared before the scan, so it stays cleared even when the loop
		// below returns early.
		OverviewModel.setLineIdOfReActivateConfModel(-1);
		ListIterator iter = myCallOrder.listIterator();
		if (myCallOrder.size() > 0) {
			// The loop does not stop at the first CONNECTED call. Every call is copied into
			// newCallOrder, and ccf ends as the last CONNECTED call in the order. A call attribute
			// of 3, or a reached MNC, on any CONNECTED call ends the method before a model is
			// built.
			while (iter.hasNext()) {
				Object thisObject = iter.next();
				CallComponentFeature current = getCCF(thisObject);
				newCallOrder.add(current);
				if (CallControlState.getState(current.getState()) ==
						CallControlState.CONNECTED) {
					ccf = current;
					CallHandle callHandle = ccf.getCallHandle();
					if (callHandle != null) {
						int callAttr = ObservedCallList.getCallAttr(
								callHandle.getValue());
						if (callAttr == 3) {
							return;
						}
					}
					// Once getMncReached is true, the feature goes to the call itself and no
					// conference view opens here. The rollover info is saved only when the
					// newcallrollover property is on and the model is not 1112, for
					// conferenceInvokedRollover to pick up later.
					if (JPlatUi.getMncReached(lineInstance)) {
						ccf.getCallCommandProxy().featureInvoked(
								CallControlFeature.CONFERENCE, 0);
						if (((BooleanProperty)Property.getProperty("device.settings.config.vendorconfig.newcallrollover")).getValue() &&
								Skin.SNOOPY_MODEL != 1112) {
							OverviewModel.getInstance().saveInfoRollover(ccf, lineCommandSink);
							setOriginalConnectedCallInfo(ccf);
						}
						return;
					} else {
						canConference = true;
                        if (!OverviewModel.isSRST) {
                            setOriginalConnectedCallInfo(ccf);
                        }
					}
				}
			}
		}

		// The device info taken here is released below on every path, since nothing in between
		// returns.
		device_info = NativeCCAPIDeviceJni.CCAPIDevicegetDeviceInfo(NativeCCAPIDeviceJni.CCAPIDevicegetDeviceID());

		// Don't allow B2B conference, if the phone registers to CME, B2BConf is disabled ant there is already one conference call
		if (FeatureController.isCME() && NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetCMEB2BConfEnabled(device_info) == 0) {
			if (ObservedCallList.getConferenceCall() != null) {

				canConference = false;

				if (TraceDefaults.checkLevel(
									Level.NOTICE)) {
                    TraceDefaults.traceInterface.notice
							(this.getClass().getName(),
							 "conferenceInvoked",
							 "canConference sets to " + canConference + ", as phone registers to CME, B2BConf is disabed, and phone is already in a conference call");
                }
			}
        }

		NativeCCAPIDeviceJni.CCAPIDevicereleaseDeviceInfo(device_info);

		if (canConference) {
			OverviewModel.setConfComplete(false);
            ConferenceFactory cf = new ConferenceFactory();
            ComponentFeature f = new ComponentFeature("Conference", true, 0, "");
            ConferenceFactory.MyData data = new ConferenceFactory.MyData(
										newCallOrder, ccf, this.lineCommandSink, lineInstance, false, null);
            Component part = cf.createItem(data, "", getApplicationProxy(), f);
			// Under SRST the earlier conference child is replaced only when it is not being shown
			// and is still a child. The new view is added but not opened.
			if (OverviewModel.isSRST) {
				if (conferenceComponent != null && !OverviewModel.isShowingConferenceModel() &&
						conferenceName != null && !"".equals(conferenceName)) {
					if (_controller.isChild(conferenceName)) {
						removeChild(conferenceComponent);
					}
				}
				conferenceComponent = part;
			}
			conferenceName = part.getName();
			addChild(part);
			if (!OverviewModel.isSRST) {
				openChild(part.getName());
				OverviewModel.showConferenceModel(this.lineInstance);
			}
		}
	}
	
	
	protected final void conferenceInvokedRollover() {
        CallComponentFeature ccf = OverviewModel.getInstance().getInvokedFeatureRollover();
		ILine commandSink = OverviewModel.getInstance().getlineCommandSinkRollover();
        if(lineType == 2){
            return;
        }
		// The saved rollover info is cleared before the model is built, so a second call finds
		// nothing and does nothing. With lineType 2 the method returns first, and the saved info
		// stays.
		if (ccf != null && commandSink != null) {
			OverviewModel.getInstance().saveInfoRollover(null, null);
			OverviewModel.setLineIdOfReActivateConfModel(-1);
			OverviewModel.setConfComplete(false);
            ConferenceFactory cf = new ConferenceFactory();
            ComponentFeature f = new ComponentFeature("Conference", true, 0, "");
            // The call order is null here. The saved command sink goes in as the last argument,
            // alongside this line's own sink.
            ConferenceFactory.MyData data = new ConferenceFactory.MyData(
                null, ccf, this.lineCommandSink, lineInstance, false, commandSink);
            Component part = cf.createItem(data, "", getApplicationProxy(), f);
			if (OverviewModel.isSRST) {
				if (conferenceComponent != null && !OverviewModel.isShowingConferenceModel() &&
						conferenceName != null && !"".equals(conferenceName)) {
					if (_controller.isChild(conferenceName)) {
						removeChild(conferenceComponent);
					}
				}
				conferenceComponent = part;
			}
			conferenceName = part.getName();
			addChild(part);
			if (!OverviewModel.isSRST) {
				openChild(part.getName());
				OverviewModel.showConferenceModel(this.lineInstance);
			}
		}
	}

	/**
	 * ccf must have a call handle and the party name must be non-null, as both are dereferenced.
	 * Inbound calls are labeled by the calling party and outbound calls by the called party,
	 * falling back to the number when the name is empty. Any other call type leaves the previous
	 * label in place.
	 */
	protected void setOriginalConnectedCallInfo(CallComponentFeature ccf) {
		this.originalConnectedCallId = ccf.getCallHandle().getValue();
		OverviewModel.setOriginallConnectedCallId(originalConnectedCallId);

        CallInfo callInfo = ((CallFeature) ccf.getData()).getCallInfo();
		CallType callType = ((CallFeature) ccf.getData()).getCallType();
		if(callType == CallType.INBOUND)
		{
			this.originalCconnectedCallLabel = callInfo.callingParty.partyName;
			if (originalCconnectedCallLabel.equals("")) {
				originalCconnectedCallLabel = callInfo.callingParty.partyNumber;
			}
		} else if(callType == CallType.OUTBOUND) {
			this.originalCconnectedCallLabel = callInfo.calledParty.partyName;
			if(originalCconnectedCallLabel.equals("")) {
				originalCconnectedCallLabel = callInfo.calledParty.partyNumber;
			}
		}
	}
	protected final void transferInvoked() {
		CallComponentFeature ccf = null;
		List newCallOrder = new DoublyLinkedList();
		boolean canTransfer = false;
        if(lineType == 2){
            return;
        }
		OverviewModel.setLineIdOfReActivateTransModel(-1);
		ListIterator iter = myCallOrder.listIterator();
		if (myCallOrder.size() > 0) {
			while (iter.hasNext()) {
				Object thisObject = iter.next();
				CallComponentFeature current = getCCF(thisObject);
				newCallOrder.add(current);
				if (CallControlState.getState(current.getState()) ==
						CallControlState.CONNECTED) {
					ccf = current;
					CallHandle callHandle = ccf.getCallHandle();
					if (callHandle != null) {
						int callAttr = ObservedCallList.getCallAttr(
							callHandle.getValue());
						if (callAttr == 3) {
							return;
						}
					}
					if (JPlatUi.getMncReached(lineInstance)) {
						ccf.getCallCommandProxy().featureInvoked(
							CallControlFeature.TRANSFER, 0);
						if (((BooleanProperty)Property.getProperty("device.settings.config.vendorconfig.newcallrollover")).getValue() &&
								Skin.SNOOPY_MODEL != 1112) {
							OverviewModel.getInstance().saveInfoRollover(ccf, lineCommandSink);
							setOriginalConnectedCallInfo(ccf);
						}
						return;
					} else {
						canTransfer = true;
						// Unlike conferenceInvoked, the original call info is recorded whatever
						// the SRST state, and the transfer view below is always opened.
						setOriginalConnectedCallInfo(ccf);
					}
				}
			}
		}
		if (canTransfer) {
			OverviewModel.setTransferComplete(false);
			TransferFactory cf = new TransferFactory();
			ComponentFeature f = new ComponentFeature("Transfer", true, 0, "");
			TransferFactory.MyData data = new TransferFactory.MyData(
				newCallOrder, ccf, this.lineCommandSink, lineInstance, false, null);
			Component part = cf.createItem(data, "", getApplicationProxy(), f);
			transferName = part.getName();
			addChild(part);
			openChild(part.getName());
			OverviewModel.showTransferModel(this.lineInstance);
		}
	}
	
	public final void transferInvokedRollover() {
        CallComponentFeature ccf = OverviewModel.getInstance().getInvokedFeatureRollover();
		ILine commandSink = OverviewModel.getInstance().getlineCommandSinkRollover();
        if(lineType == 2){
            return;
        }
		if (ccf != null && commandSink != null) {
			OverviewModel.getInstance().saveInfoRollover(null, null);
			OverviewModel.setLineIdOfReActivateTransModel(-1);
			OverviewModel.setTransferComplete(false);
			TransferFactory cf = new TransferFactory();
			ComponentFeature f = new ComponentFeature("Transfer", true, 0, "");
			TransferFactory.MyData data = new TransferFactory.MyData(
				null, ccf, this.lineCommandSink, lineInstance, false, commandSink);
			Component part = cf.createItem(data, "", getApplicationProxy(), f);
			transferName = part.getName();
			addChild(part);
			openChild(part.getName());
			OverviewModel.showTransferModel(this.lineInstance);
		}
	}
		
	protected void reActivateConfTrans() {
		// Don't open the model again once the Conference/Transfer model is already shown
		if (OverviewModel.isShowingTransferModel() || OverviewModel.isShowingConferenceModel()) {
			return;
		}
		// If both reactivation marks are set for this line, transfer wins and the conference mark
		// stays set.
		if (OverviewModel.isReActivateTransModel(lineInstance) ||
				OverviewModel.isReActivateConfModel(lineInstance)) {
            CallComponentFeature ringout = null;
            List newCallOrder = new DoublyLinkedList();
			ListIterator iter = myCallOrder.listIterator();
			if (myCallOrder.size() > 0) {
				// ringout ends as the last RINGOUT call in the order. Nothing reopens until
				// isFacCmcFinished reports true for that call.
				while (iter.hasNext()) {
					Object thisObject = iter.next();
					CallComponentFeature ccf = getCCF(thisObject);
					newCallOrder.add(ccf);
					if (CallControlState.getState(ccf.getState()) ==
							CallControlState.RINGOUT) {
						ringout = ccf;
					}
				}
			}
			if (ringout != null && ringout.isFacCmcFinished()) {
				if (OverviewModel.isReActivateTransModel(lineInstance)) {
					// The mark is cleared before the model is created, so this reactivation
					// happens only once.
					OverviewModel.setLineIdOfReActivateTransModel(-1);
					TransferFactory cf = new TransferFactory();
					ComponentFeature f = new ComponentFeature("Transfer", true, 0, "");
					// Unlike transferInvoked, the data call is the ringing-out call rather than a
					// connected one, and the fifth argument is true.
					TransferFactory.MyData data = new TransferFactory.MyData(
						newCallOrder, ringout, this.lineCommandSink, lineInstance, true, null);
					Component part = cf.createItem(data, "", getApplicationProxy(), f);
					transferName = part.getName();
					addChild(part);
					openChild(part.getName());
					OverviewModel.showTransferModel(this.lineInstance);
				} else if (OverviewModel.isReActivateConfModel(lineInstance)) {
					// Same as the transfer branch: the mark is cleared first and the ringing-out
					// call is passed with true.
					OverviewModel.setLineIdOfReActivateConfModel(-1);
					ConferenceFactory cf = new ConferenceFactory();
					ComponentFeature f = new ComponentFeature("Conference", true, 0, "");
					ConferenceFactory.MyData data = new ConferenceFactory.MyData(
						newCallOrder, ringout, this.lineCommandSink, lineInstance, true, null);
					Component part = cf.createItem(data, "", getApplicationProxy(), f);
					conferenceName = part.getName();
					addChild(part);
					openChild(part.getName());
					OverviewModel.showConferenceModel(this.lineInstance);
				}
			}
		}
	}

    protected void showNotifyToast(Toast toast) {
		// A null toast, or one with no content, is dropped without reaching the notifier.
		if (toast == null || toast.getContent() == null) {
           return;
        }
        notifier.startToastNotification(toast);
    }
}
