package cip.callui.market;
import cip.callui.CallUiHmvcEvents;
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
import cip.app.IApplicationListener;
import cip.callagent.CallAgent;
import cip.callui.model.ActionToastModel;
import cip.callui.model.PrecedenceList;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.l10n.PhraseTags;
import cip.push.UriRegistry;
import cip.setg.DrawInfo;
import cip.setg.Item;
import cip.callui.CallControlFeatureListUI;
import cip.callui.CallItemAuthorizationUI;
import cip.callui.model.CallerDetails;
import cip.callui.model.ConferenceModel;
import cip.callui.model.FacCmcFactory;
import java.util.Enumeration;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.ILineListener;
import cip.callagent.LineProperty;
import cip.debug.utility.WiDebug;
import cip.props.PropertyException;
import cip.app.Application;
import cip.callui.model.BargeConfirmDialog;
import cip.callui.model.CallerList;
import cip.callui.model.ForwardComponent;
import cip.callui.model.RemoteCallDetail;
import cip.callui.model.RemoteCallList;
import cip.callui.model.TransInfoModel;
import cip.callui.model.TransferInfo;
import cip.comp.ComponentApplication;
import cip.comp.ListItemInterface;
import cip.srvc.XsiModel;
import cip.callagent.CallDuration;
import cip.callagent.LineInfoIF;
import cip.callagent.CallPrecedence;
import cip.callui.PredialModel;
import cip.callui.model.ActionToast;
import cip.g3.r2d.AnimatedGraphic;
import cip.dir.CallHistory;
import cip.callui.model.CallEnded;
import cip.g3.r2d.DisplayTask;
import cip.sys.Module;
import cip.callagent.AuthorizationFeature;
import cip.callagent.CallControlFeatureList;
import cip.callagent.ICallListener;
import cip.cfg.DeviceInputCapabilities;
import cip.callagent.DirectedCallParkStates;
import cip.callagent.DynamicFeature;
import cip.callagent.DynamicFeatureProperty;
import cip.callagent.ICall;
import cip.callui.CallDrawInfo;
import cip.callui.model.CallerDetailsModel;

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
                notifier = (INotifier) SystemManager.getService(INotifier.class).
                                getInterface(INotifier.class);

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
								Skin.SNOOPY_MODEL != Skin.MODEL_XX1X) {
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
								Skin.SNOOPY_MODEL != Skin.MODEL_XX1X) {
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

     /************************************************
      * INSTANCE METHODS
      ***********************************************/

      public void featureInvoked (Feature feature, int modifiers)
      {
           // Without a feature for the highlighted call, nothing happens at all.
           CallComponentFeature focusedCallFeature = getCallFeature (highlitedName);
           int isHoldreverted = 0;

           // Any nonzero count in element 4 disables the OFFHOOK rollover branch below.
           if(OverviewModel.allCalls.getCountOfAllCall()[INDEX_RING_OUT_CALL_COUNT]>0){
                isHoldreverted = 1;
           }
           if (focusedCallFeature != null)
           {
               boolean invalidEndCall = false;
               // On model 1112 every feature on a focused call clears the missed-page state, even
               // presses later dropped by the throttle.
               if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) {
                    if (getMissedPageState()) setMissedPageState(false);
               }

               // Ignore a new call press that follows the previous one within 600 ms
               if (feature.equals(CallControlFeature.NEW_CALL)) {
                    // The timestamp is stored even when the press is dropped, so the 600 ms is
                    // measured from the last press, not the last accepted one. A steady run of
                    // presses under 600 ms apart is dropped throughout. oldTimeFlag is static, so
                    // presses on any line throttle each other.
                    long timeInMilliseconds = System.currentTimeMillis();
                    long timeIntervalBetweenTwoNewCallPress = timeInMilliseconds - OverviewModel.oldTimeFlag;
                    OverviewModel.oldTimeFlag = timeInMilliseconds;
                    if (timeIntervalBetweenTwoNewCallPress <= 600) {
                         return;
                    }
               }

               // An invalid END skips every branch below and the final dispatch, so it is only
               // traced and never sent.
               if (feature.equals(CallControlFeature.END)&&(!isCallControlFeatureValid(focusedCallFeature,(CallControlFeature)feature))) {
                    invalidEndCall = true;
                    if (TraceDefaults.checkLevel(Level.INFO)) {
                         TraceDefaults.traceInterface.info(toString(), "featureInvoked", "feature=" + feature.toString() + " line=" + lineInstance + " highlited=" + highlitedName + " invalidEndCall=" + invalidEndCall);
                    }
               }
               else if (JPlatUi.getMncReached(lineInstance) &&feature.equals(CallControlFeature.NEW_CALL)) {
                    // With the call limit reached on this line, NEW_CALL is never passed to the
                    // focused call. It is handed to another line when rollover allows, or a toast
                    // is shown. Both failures show the same 5-second toast.
                    boolean rollover = ((BooleanProperty)Property.getProperty("device.settings.config.vendorconfig.newcallrollover")).getValue();
                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                         TraceDefaults.traceInterface.debug(getClass().getName(), "ue info", "new call! rollover: " + rollover + ", line:" + lineInstance);
                    }

                    if (rollover && Skin.SNOOPY_MODEL != Skin.MODEL_XX1X) {
                         int rollOverLineNum = CallAgent.getInstance().findAvailableLineAndCall (lineInstance);
                         // -1 means no other line could take the call.
                         if (rollOverLineNum == -1) {
                              final Toast toast = new Toast ();
                              toast.setTitle ("");
                              toast.setContent(PhraseTags.getPhraseText(1094));
                              toast.setTimeOut (5);
                              showNotifyToast(toast);
                         } // end if
                    } else {
                         final Toast toast = new Toast ();
                         toast.setTitle ("");
                         toast.setContent(PhraseTags.getPhraseText(1094));
                         toast.setTimeOut (5);
                         showNotifyToast(toast);
                    }
                    return;
               } else if (feature.getLabel().equals(CallControlFeature.OFFHOOK.getLabel()) && isHoldreverted == 0 && !(Skin.SNOOPY_MODEL
                    == 1112)){
                    // OFFHOOK is matched by label, so any feature carrying the same label takes
                    // this path.
                    boolean rollover = ((BooleanProperty)Property.getProperty("device.settings.config.vendorconfig.newcallrollover")).getValue();
                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                         TraceDefaults.traceInterface.debug(getClass().getName(), "ue info", "offhook! rollover: " + rollover + ", line:" + lineInstance);
                    }

                    int rollOverLineNum;

                    // Line 1 is checked here, not lineInstance. If a rollover search returns -1,
                    // nothing returns, and OFFHOOK falls through to the focused call's proxy at
                    // the end.
                    if (rollover && JPlatUi.getMncReached(1)) {
                         rollOverLineNum = CallAgent.getInstance().findAvailableLineAndCall (1);
                         if (rollOverLineNum != -1)
                           return;
                    }else {
                         CallAgent.getInstance().featureInvoked(feature, 0);
                         return;
                    }
               }else if (feature.equals(CallControlFeature.CONFERENCE) ||
                         feature instanceof CallControlFeature &&
                         feature.getData() != null &&
                         (((Integer)feature.getData()).intValue() == 104 ||
                         ((Integer)feature.getData()).intValue() == 101)) {
                    conferenceInvoked();
                    return;
               } else if (feature.equals(CallControlFeature.RESUME)) {
                       // -1 means no candidate list is needed. On model 1112 list type 4 is used
                       // whatever type was returned, and a null list shows nothing.
                       int type=needShowListAfterPressSoftkey (CallControlFeature.RESUME);
                    if(-1!=type){
                         if(Skin.SNOOPY_MODEL==Skin.MODEL_XX1X){
                              List callList=getCallerListByListType(4);
                              if(callList!=null){
                                   createCandidateCallsList (callList, 4);
                              }
                         }else{
                              createCandidateCallsList (getCallerListByListType(type), type);
                         }
                          return;
                    }else{
                         // With no list to show, RESUME on a hold-reverted focus is dropped. Any
                         // other state falls through to the dispatch below.
                         if(getFocusCallState()==CallControlState.HOLDREVERTED){
                              return;
                         }
                    }
               } else if (feature.equals(CallControlFeature.TRANSFER)) {
                    transferInvoked();
                    return;
               } else if (feature instanceof CallControlFeature &&
                                            feature.getData() != null &&
                                            ((Integer)feature.getData()).intValue() == 31)
               {
                    int[]  countOfAllCall = OverviewModel.allCalls.getCountOfAllCall();
                    // For example, counts of 3 and 1 give 2, so the parent shows the full list
                    // instead of acting on the focused call.
                    if(countOfAllCall[0]-countOfAllCall[3] > 1){
                         show_all_call_list = true;
                         notifyParentModel(CallUiHmvcEvents.OPEN_ALL_CALL_LIST, this, feature);
                    }else{
                         focusedCallFeature.getCallCommandProxy().
                                                    featureInvoked(feature, 0);
                         ActionToastModel.isDecLinePressedForIncomingCall = true;
                    }
                    return;
               } else if ((getFocusCallState() == CallControlState.HOLDREVERTED) && (
                                            feature.equals(CallControlFeature.ANSWER) ||
                                            feature instanceof CallControlFeature &&
                                            feature.getLabel().equals(CallControlFeature.OFFHOOK.getLabel())))
               {
                    // There is no return here, so RESUME goes to the focused call first and the
                    // original ANSWER or OFFHOOK is then dispatched below as well.
                    focusedCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME, 0);
               } else if (getFocusCallState() == CallControlState.LOCALHOLD && focusedCallFeature.isIsholdreverted() &&
                                            (feature.equals(CallControlFeature.ANSWER) ||
                                            feature instanceof CallControlFeature &&
                                            feature.getLabel().equals(CallControlFeature.OFFHOOK.getLabel())))
               {
                    // A locally held call flagged as hold-reverted gets the same
                    // RESUME-then-original sequence as a HOLDREVERTED focus.
                    focusedCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME, 0);
               }else if (feature.equals(CallControlFeature.ANSWER))
               {
                    int[]  countOfAllCall = OverviewModel.allCalls.getCountOfAllCall();
                    // ANSWER returns on both paths. With more than one ringing call (element 5),
                    // the list is shown instead.
                    if(countOfAllCall[5] > 1)
                    {
                         show_all_call_list = true;
                         notifyParentModel(CallUiHmvcEvents.OPEN_ALL_CALL_LIST, this, feature);
                    }else
                    {
                         focusedCallFeature.getCallCommandProxy().featureInvoked(feature, 0);
                    }
                    return;
               }
                  else if (feature instanceof CallControlFeature &&
                          (feature.getLabel().equals(PhraseTags.getPhraseText(178)) ||
                           feature.getLabel().equals(CallControlFeature.JOIN.getLabel()))){
                       CallControlState focusState =
                       CallControlState.getState(focusedCallFeature.getState ());
                       // Split or join on a held focus is dropped. Otherwise it falls through to
                       // the normal dispatch.
                       if(focusState.equals(CallControlState.LOCALHOLD)||
                            focusState.equals(CallControlState.REMOTEHOLD))
                       {
                          // If focus call is hold, split is not valid
                          return;
                      }
                  }
               // Only features that no branch above returned on reach this point.
               if(!invalidEndCall) {
                 // With ccMode 1 a barge is refused with a toast and never reaches the call.
                 if (feature instanceof CallControlFeature && feature.equals(
                                            CallControlFeature.CBARGE) && (
                                            ccMode == 1))
                 {
                      Toast toast = new Toast();
                      toast.setContent(PhraseTags.getPhraseText(1490));
                      showNotifyToast(toast);
                      return;
                 }

                 // The feature goes to the focused call before any data-specific handling below,
                 // so input mode changes, swap, precedence and forwarding all run after the proxy
                 // has seen it.
                 focusedCallFeature.getCallCommandProxy().featureInvoked(feature, 0);
               Object featureData = feature.getData();
               if (featureData != null) {
                 if (featureData.equals(Features.ALPHA))
                 {
                    // 1 selects alpha and 0 numeric. The mode is committed before the highlighted
                    // call reads it.
                    inputModeProperty.setInputMode(1);
                    inputModeProperty.commit();
                    getCall(highlitedName).setInputMode();
                 } else if (featureData.equals(Features.NUMERIC))
                 {
                    inputModeProperty.setInputMode(0);
                    inputModeProperty.commit();
                    getCall(highlitedName).setInputMode();
                 }

                 else if (featureData.equals(Features.SWAP)){
                       // The call order is refreshed first, so the size test and loop see the
                       // current calls.
                       updateCallList ();
                       ListIterator iterator = myCallOrder.listIterator();
                       // Only with exactly two calls is the other, non-highlighted call brought
                       // forward: resumed if held or hold-reverted, answered if ringing in. The
                       // highlighted call is matched by reference.
                       if(myCallOrder.size() == 2){
                            while (iterator.hasNext())
                            {
                                 CallItemDisplay call = (CallItemDisplay)iterator.next();
                                 if(call != getCall(highlitedName)){
                                      CallComponentFeature call_feature = (CallComponentFeature)call.getFeature();
                                      CallControlState st = CallControlState.getState(call_feature.getState());
                                      if ( st == CallControlState.LOCALHOLD ||
                                           st == CallControlState.REMOTEHOLD ||
                                           st == CallControlState.HOLDREVERTED){
                                           call_feature.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME, 0);
                                      }else if( st == CallControlState.RINGIN){
                                           call_feature.getCallCommandProxy().featureInvoked(CallControlFeature.ANSWER, 0);
                                      }
                                 }
                            }
                       }
                 } else if (featureData.equals(Features.CALLLIST))
                    {
                         // List type 128. A null list leaves nothing open and skips the precedence
                         // and forwarding steps.
                         List callerList = getCallerListByListType (ALL_CALLS_LIST);
                         if(callerList==null) return;
                         createCandidateCallsList (callerList, ALL_CALLS_LIST);
                         return;
                    } else if (featureData.equals (Features.ASSIP))
                           {
                                updateCallList ();
                                ListIterator iterator = myCallOrder.listIterator ();
                                CallComponentFeature ccf = null;
                                CallItemDisplay call;

                                // ccf ends as the last OFFHOOK call in order, or null if there is
                                // none. Every menu item is built with that value.
                                while (iterator.hasNext())
                                {
                                     call = (CallItemDisplay)iterator.next ();
                                     CallComponentFeature cf = (CallComponentFeature)call.getFeature ();

                                     if (CallControlState.getState(cf.getState ()) == CallControlState.OFFHOOK)
                                          ccf = (CallComponentFeature)call.getFeature ();

                                }
                                MenuItems precedenceGroup =
                                          new MenuItems ("PrecedenceList");
                                MenuItem item;

                                item = new MenuItem (PhraseTags.
                                     PRECEDENCE_S.toString ("1-"
                                          + PhraseTags.getPhraseText (99)), ccf,
                                          Item.class, "", DrawInfo.
                                          drawInfo,
                                          1261);
                                precedenceGroup.itemMenuList.add (
                                          item);
                                item = new MenuItem (PhraseTags.
                                     PRECEDENCE_S.toString ("2-"
                                          + PhraseTags.getPhraseText (1430)),
                                     ccf,
                                          Item.class, "", DrawInfo.
                                          drawInfo,
                                          1261);
                                precedenceGroup.itemMenuList.add (
                                          item);

                                item = new MenuItem (PhraseTags.
                                     PRECEDENCE_S.toString ("3-"
                                          + PhraseTags.getPhraseText (97)),
                                     ccf,
                                          Item.class, "", DrawInfo.
                                          drawInfo,
                                          1261);
                                precedenceGroup.itemMenuList.add (
                                          item);

                                item = new MenuItem (PhraseTags.
                                     PRECEDENCE_S.toString ("4-"
                                          + PhraseTags.getPhraseText (96)),
                                     ccf,
                                          Item.class, "", DrawInfo.
                                          drawInfo,
                                          1261);
                                precedenceGroup.itemMenuList.add (
                                          item);

                                item = new MenuItem (PhraseTags.
                                     PRECEDENCE_S.toString ("5-"
                                          + PhraseTags.getPhraseText (96)),
                                     ccf,
                                          Item.class, "", DrawInfo.
                                          drawInfo,
                                          1261);
                                precedenceGroup.itemMenuList.add (
                                     item);

                                PrecedenceList precedenceList = new PrecedenceList ();
                                ComponentFeature pFeature = new ComponentFeature (
                                     "Precedence List", true, 0, null);

                                // All five entries share the feature id 1261 and differ only in
                                // their numbered prefix and phrase.
                                Component newModel = precedenceList.
                                     createItem (
                                     precedenceGroup, "", getApplicationProxy (), pFeature);
                                // The application is activated and the idle token reserved before
                                // the child opens. Highlight is cleared so the precedence list
                                // takes focus.
                                getApplicationProxy().setApplicationActive (
                                     true, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
                                getApplicationProxy().reserveIdleToken (true);
                                highlited = false;
                                // openChild looks the child up by name, so it must be added first.
                                addChild (newModel);
                                openChild (newModel.getName ());
                                OverviewModel.showPrecedenceListModel(lineInstance);

                           } else if (featureData.equals(Features.DETAILS)) {
                               handleCallDetail(focusedCallFeature);
                           } else if (featureData.equals(Features.NEW_DELETE)) {
                               focusedCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.BACKSPACE, 0);
                           } else if (featureData.equals(Features.SUBMIT)) {
                               UriRegistry.executeUri("Key:KeyPadPound");
                           } else if (featureData.equals(Features.ENDCALL) || featureData.equals(Features.CANCEL)) {
                               focusedCallFeature.getCallCommandProxy().featureInvoked(CallControlFeature.END,0);
                           } else if (featureData.equals(Features.RECENTS)) {
                               UriRegistry.executeUri("Key:CallHistory");
                           } else if (CallControlFeature.CALL_FWD_ALL.equals(feature)){
                                 hasPressedFwdAll = true;
                                 if(!isForwarded && hasPressedFwdAll){ //and fwd is not enabled yet
                                     // The line sink gets the feature only when the focus is
                                     // REMOTEINUSE, on both the enable and cancel paths.
                                     forwardInvoked();
                                     if (getFocusCallState() == CallControlState.REMOTEINUSE){
                                         lineCommandSink.featureInvoked(feature,0);
                                     }
                                 } else if(isForwarded && hasPressedFwdAll){
                                      //cancel the fwd
                                      if (getFocusCallState() == CallControlState.REMOTEINUSE){
                                          lineCommandSink.featureInvoked(feature, 0);
                                     } 
                                     hasPressedFwdAll = false;
                                 }
                           }
               }
               }
           }
      }
    
	protected void myPerformAction(int action, Object extraInfo, Object data){
		switch(action){

			case CallUiHmvcEvents.CALL_CONTROL_MODEL:
			// invoke the feature chosen for the focused call
			featureInvoked ((CallControlFeature)data, 0);
			userInteraction();
			break;

     case CallUiHmvcEvents.NAV_SELECT:
			// answer the focused ringing call
			if(getFocusCallState()==CallControlState.RINGIN){
				 CallComponentFeature ccf = null;
				 int[] callCount = OverviewModel.allCalls.getCountOfAllCall();
                 ccf = this.getCallFeature(highlitedName);
				 // On this model the focused call is answered directly, however many calls are
				 // counted, and nothing happens when no feature matches highlitedName.
				 if(Skin.SNOOPY_MODEL == 6162) {
					 if(ccf != null){
						 ccf.getCallCommandProxy().featureInvoked (CallControlFeature.ANSWER, 0);
 					}
				}
				else {
					// more than one ringing call: let the parent show the full call list
					if(callCount[INDEX_RING_IN_CALL_COUNT] > 1){
						// This flag is static, so setting it here affects every LineModel
						// instance, not only this line.
						show_all_call_list = true;
						notifyParentModel (CallUiHmvcEvents.OPEN_ALL_CALL_LIST, 
						                      this, CallControlFeature.ANSWER);
					}
					else if(ccf != null)
					    ccf.getCallCommandProxy().featureInvoked (CallControlFeature.ANSWER, 0);
				}
			}
		break;

		case CallUiHmvcEvents.NOTIFY_FORWARD_OPEN:
			// forward state update
			isForwarded = ((Boolean)data).booleanValue();
			// A non-Boolean or null extraInfo counts as the forward-all key having been pressed.
			// data must be a Boolean, or the cast above throws.
			if(extraInfo instanceof Boolean)
				hasPressedFwdAll = ((Boolean)extraInfo).booleanValue();
			else
				hasPressedFwdAll = true;
			if(Skin.SNOOPY_MODEL == 6162 && hasPressedFwdAll)
				notifyParentModel(CallUiHmvcEvents.NOTIFY_FORWARD_OPEN_7861);
			break;
		
		case CallUiHmvcEvents.NOTIFY_BARGE_OPEN:
			// barge into the remote-in-use call

			CallComponentFeature cchtr = null;
			// Only the first remote-in-use caller is used. A null list skips the barge, and a
			// non-null list is taken to hold at least one entry.
			List tempListBarge = lineModelTool.getCallerListByState (myCallOrder, CallControlState.REMOTEINUSE);
			if (tempListBarge != null)
			{
				cchtr = ((CallComponentFeature)tempListBarge.get(0));
			}

			if(cchtr != null)
				cchtr.getCallCommandProxy().featureInvoked (CallControlFeature.BARGE, 0);

		break;

		case CallUiHmvcEvents.BARGE_DETAIL_OPEN:
			// Removal is skipped when no candidate calls list is showing.
			if(isShowingCandidateCallsList())
				removeCandidateCallsList(true);
			break;

		case CallUiHmvcEvents.REMOTE_CALL_LIST_OPEN:
			openRemoteInUseCallList();
			break;

		case CallUiHmvcEvents.NOTIFY_TRANSFER_FINISHED:
			notifyParentModel(CallUiHmvcEvents.NOTIFY_SHOW_DPARK_TOAST);
			break;

        case CallUiHmvcEvents.NOTIFY_CBARGE_OPEN:
			// conference barge into the remote-in-use call
			List tempList1 = lineModelTool.getCallerListByState (myCallOrder, CallControlState.REMOTEINUSE);
			if (tempList1 != null)
			{
				((CallComponentFeature)tempList1.get(0)).getCallCommandProxy().featureInvoked (CallControlFeature.CBARGE, 0);
			}
            break;
        case CallUiHmvcEvents.REMOTE_IN_USE_CALL_DETAILS_OPEN:
        	if(TraceDefaults.checkLevel(Level.DEBUG))
        	TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "------------REMOTE_IN_USE_CALL_DETAILS_OPEN");
        	List tempList2 = lineModelTool.getCallerListByState (myCallOrder, CallControlState.REMOTEINUSE);
			if (tempList2 != null)
			{
				this.handleCallDetail ((CallComponentFeature)tempList2.get(0));
			}
            break;

		case CallUiHmvcEvents.CHECK_ACTION_TOAST:
			checkActionToast();
			break;
			
		case CallUiHmvcEvents.INVOKED_IN_PARENT_MODE:
			// caller details: drop the details view, then invoke the feature
			if(JPlatUi.getMncReached (lineInstance))
				removeCallerDetails();
			else{
				if(((String)extraInfo).startsWith (CallerDetails.getName()))
					removeChild ((String)extraInfo);
			}
			featureInvoked ((Feature) data, 0);	
			break;

		case CallUiHmvcEvents.REMOVE_CALLERDETAILS:
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle REMOVE_CALLERDETAILS");
			removeCallerDetails();
			break;

		case CallUiHmvcEvents.OPEN_CONFIRM_DIALOG:
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle OPEN_CONFIRM_DIALOG");
			// try to reopen conformdialog first, then close conference and transfer if any open
			if(!reopenChildByName(ConfirmDialog.getName())){
				if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "this line doesn't have child "+ ConfirmDialog.getName());
			}
			// Only need to handle 7811
			if(Skin.IS_7811_MODEL && !OverviewModel.isShowingConfirmDialog()){
				// At most one of conference and transfer is closed, with conference checked first.
				// The incomplete call is then closed so it does not remain once the new dialog
				// opens.
				if(OverviewModel.isShowingConferenceModel()){
					if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "close conference model since confirm dialog first");
					notifyParentModel(CallUiHmvcEvents.CLOSE_CONFERENCE_MODEL, this, getName());
					this.closeIncompleteCall();
				}
				else if(OverviewModel.isShowingTransferModel()){
					if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "close transfer model since confirm dialog first");
					notifyParentModel(CallUiHmvcEvents.CLOSE_TRANSFER_MODEL, this, getName());
					this.closeIncompleteCall();
				}
				CallComponentFeature ifeature = null;
				int otherLinesBusy = 0;
				// ifeature stays null and otherLinesBusy stays 0 when the payloads are not of the
				// expected types. Both are passed on unchanged.
				if(extraInfo instanceof CallComponentFeature)
					ifeature = (CallComponentFeature)extraInfo;
				if(data instanceof Integer)
					otherLinesBusy = ((Integer)data).intValue();
			    createConfirmDialog(ifeature, otherLinesBusy);
			}
			break;

		case CallUiHmvcEvents.REMOVE_CONFIRM_DIALOG:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle REMOVE_CONFIRM_DIALOG");
			removeConfirmDialog();
			break;

		case CallUiHmvcEvents.OPEN_CROLSSLINE_PROMPTS:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle OPEN_CROLSSLINE_PROMPTS");
			if(!reopenChildByName(CrossLinePrompts.getName())){
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "this line doesn't have child "+ CrossLinePrompts.getName());
			}
			break;
		
		case CallUiHmvcEvents.REMOVE_CROSSLINE_PROMPTS:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle REMOVE_CROSSLINE_PROMPTS");
			removeCrossLinePrompts(false);
			break;

		case CallUiHmvcEvents.REMOVE_TRANSFER_MODEL:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle CLOSE_TRANSFER_MODEL");
			removeTransferDialog();
			break;
			
		case CallUiHmvcEvents.CLOSE_TRANSFER_INFO_MODEL:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle CLOSE_TRANSFER_INFO_MODEL");
			removeTransInfoDialog();
			break;

		case CallUiHmvcEvents.OPEN_TRANSFER_MODEL:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle OPEN_TRANSFER_MODEL");
			if(!reopenChildByName(TransferFactory.getName())){
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "this line doesn't have child "+ TransferFactory.getName());
			}
			break;

		case CallUiHmvcEvents.CLOSE_TRANSFER_MODEL:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle CLOSE_TRANSFER_MODEL");
			if(closeChildByName(TransferFactory.getName())){
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "this line doesn't have child "+ TransferFactory.getName());
			}
			break;

		case CallUiHmvcEvents.OPEN_CONFERENCE_MODEL:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle OPEN_CONFERENCE_MODEL");
			if(!reopenChildByName(ConferenceFactory.getName())){
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "this line doesn't have child "+ ConferenceFactory.getName());
			}
			break;

		case CallUiHmvcEvents.CLOSE_CONFERENCE_MODEL:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle CLOSE_CONFERENCE_MODEL");
			if(closeChildByName(ConferenceFactory.getName())){
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "this line doesn't have child "+ ConferenceFactory.getName());
			}
			break;

		case CallUiHmvcEvents.REOPEN_FACCMC_MODEL:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle OPEN_FACCMC_MODEL");
			if(!reopenChildByName(FacCmcFactory.getName())){
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "this line doesn't have child "+ FacCmcFactory.getName());
			}
			break;

		case CallUiHmvcEvents.REOPEN_FORWARD_MODEL:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle OPEN_FORWARD_MODEL");
			// Uses the literal prefix "Forward", so any child whose name starts with it is
			// reopened.
			if(!reopenChildByName("Forward")){
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "this line doesn't have child Forward");
			}
			break;

		case CallUiHmvcEvents.REOPEN_PRECEDENCELIST_MODEL:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle REOPEN_PRECEDENCELIST_MODEL");
			if(!reopenChildByName(PrecedenceList.getName())){
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "this line doesn't have child "+ PrecedenceList.getName());
			}
			break;

		case CallUiHmvcEvents.REOPEN_CALLCONTROLFEATURELIST_MODEL:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle REOPEN_CALLCONTROLFEATURELIST_MODEL");
			if(!reopenChildByName(CallControlFeatureListUI.getName())){
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "this line doesn't have child "+ CallControlFeatureListUI.getName());
			}
			break;
			
		case CallUiHmvcEvents.REOPEN_CALLITEMAUTHORIZATION_MODEL:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle REOPEN_CALLITEMAUTHORIZATION_MODEL");
			if(!reopenChildByName(CallItemAuthorizationUI.getName())){
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "this line doesn't have child "+ CallItemAuthorizationUI.getName());
			}
			break;

		case CallUiHmvcEvents.OPEN_CANDIDATECALLS_LIST:
			if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle OPEN_CANDIDATECALLS_LIST");
			// Same order as the confirm dialog: reopen first, then create one only when
			// OverviewModel shows no candidate list.
			if(!reopenChildByName(CandidateCallsList.getName())){
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "this line doesn't have child "+ CandidateCallsList.getName());
			}
			// Only need to handle 7811
			if(Skin.IS_7811_MODEL && !OverviewModel.isShowingCandidateCallsList()){
				if(OverviewModel.isShowingConferenceModel()){
					if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "close conference model first");
					notifyParentModel(CallUiHmvcEvents.CLOSE_CONFERENCE_MODEL, this, getName());
					this.closeIncompleteCall();
				}
				else if(OverviewModel.isShowingTransferModel()){
					if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "close transfer model first");
					notifyParentModel(CallUiHmvcEvents.CLOSE_TRANSFER_MODEL, this, getName());
					this.closeIncompleteCall();
				}
				List myCandidates;
				int otherLinesBusy = 0;
				// Only a DoublyLinkedList payload is taken as the candidates. Anything else,
				// including null, gives a null list.
				if(!(extraInfo instanceof DoublyLinkedList))
					myCandidates = null;
				else
					myCandidates = (List)extraInfo;
				if(data instanceof Integer)
					otherLinesBusy = ((Integer)data).intValue();

				createCandidateCallsList(myCandidates, otherLinesBusy);
			}
			break;

		case CallUiHmvcEvents.REMOVE_CANDIDATECALLS_LIST:
			if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle REMOVE_CANDIDATECALLS_LIST");
			removeCandidateCallsList(false);
			break;

		case CallUiHmvcEvents.ACTIVATE_CANDIDATECALLS_LIST:
			if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle ACTIVATE_CANDIDATECALLS_LIST");
			// Hands the action on to the candidate calls child with this line as the extraInfo.
			// Nothing happens when the child is absent.
			Component tempCmp = getChildByName (CandidateCallsList.getName());
			if(tempCmp!=null)
				tempCmp.getModel().performAction(CallUiHmvcEvents.ACTIVATE_CANDIDATECALLS_LIST, this, null);
			break;
				
			case CallUiHmvcEvents.REMOVE_CONFERENCE_MODEL:
				if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle REMOVE_CONFERENCE_MODEL");
				removeConferenceDialog();
				break;
				
			case CallUiHmvcEvents.OPEN_CONFERENCE_MODEL_IN_SRST:
				// conference completed: show the conference child again
				this.setOriginalConnectedCallInfo(((ConferenceModel)this.conferenceComponent.getModel()).getInvokedFeature());
                openChild(conferenceName);
                OverviewModel.showConferenceModel (lineInstance);
                break;

			case CallUiHmvcEvents.ACTIVATE_ACTION_TOAST:
				notifyParentModel(CallUiHmvcEvents.ACTIVATE_ACTION_TOAST, null);
                break;
                
			case CallUiHmvcEvents.REMOVE_BARGE_CONFIRM_DIALOG:
				if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle REMOVE_BARGE_CONFIRM_DIALOG");
				removeBargeConfirmDialog(false);
				break;
				
			case CallUiHmvcEvents.REMOVE_PRE_CANDIDATECALLS_LIST_BEAFORE_OPEN_NEW_CANDIDATECALLS_LIST:
				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle REMOVE_CANDIDATECALLS_LIST");
				removeCandidateCallsListBeforeOpenNewCandidateCallsList(false);
                break;
                
			case CallUiHmvcEvents.REMOVE_BARGE_CONFIRM_DIALOG_BEAFORE_OPEN_NEW:
				if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "handle REMOVE_BARGE_CONFIRM_DIALOG");
				removeBargeConfirmDialogBeforeOpenNew(false);
				break;
			case CallUiHmvcEvents.SHOW_CANNOT_COMPLETE_TRANSFER:
				if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "myPerformAction", "SHOW_CANNOT_COMPLETE_TRANSFER data:" + (String)data);
				notifyParentModel(CallUiHmvcEvents.SHOW_CANNOT_COMPLETE_TRANSFER, this, (String)data);
				break;
			case CallUiHmvcEvents.CALL_ENDED_CLOSED_FOR_TIME_OUT:
				// after a call ends, show the held calls if needed
				if (needAutoShowListAfterEndCall()) {
					// Builds the list from the callers on local hold in this line's call order.
					createCandidateCallsList(lineModelTool.getCallerListByState (myCallOrder, CallControlState.LOCALHOLD), 3);
				}
				break;
			default:
            	// Action codes not handled above go to this hook.
            	this.onMyPerformAction(action, extraInfo, data);
            	break;
		}
	}
    
    /**
     * Empty in this class, so unknown actions are ignored unless a subclass overrides this.
     */
    protected void onMyPerformAction(int action, Object extraInfo, Object data) {
    }

	/**
	 * Shows the stored toast at most once. The flag is cleared only after a successful show, so if
	 * either stored value is still null the request stays pending for a later call.
	 */
	protected void checkActionToast() {
           if (isReturnActionToast && ActionToast_cid != null && ActionToast_callInfo != null) {
        	   ShowIncomingCall(ActionToast_callInfo, ActionToast_cid);
               isReturnActionToast = false;
           }
		
	}
	
	/**
	 * Matches by prefix with startsWith, not equality, so a child whose name carries a suffix
	 * after the given name is still found. The first match in the order of getChildren() wins, and
	 * null means no child name starts with theName.
	 */
	protected Component getChildByName(String theName){
		String name;
		Enumeration childrenEn = this.getChildren();
		Component cmp;
		while(childrenEn.hasMoreElements()){
			cmp = (Component)childrenEn.nextElement();
			name = cmp.getName();
			if(name.startsWith (theName)){
				return cmp;
			}
		}
		return null;
	}

	/**
	 * Returns false and changes nothing when no child matches. On a match it makes the application
	 * active, reserves the idle token and clears highlited before reopening, so the reopened child
	 * comes up in front with no highlighted line.
	 */
	protected boolean reopenChildByName(String theChild){
		Component cmp = getChildByName(theChild);
		if(cmp!=null){
			getApplicationProxy().setApplicationActive (true, IApplicationListener.ActiveStateChangeCause.ACTIVE);
            getApplicationProxy().reserveIdleToken (true);
			highlited = false;
			// Passes the child's full name, not theChild, because the lookup matched only a
			// prefix.
			reOpenChild(cmp.getName());
			return true;
		}
		else
			return false;
	}
	
	// returns true when no such child exists
	private boolean closeChildByName(String theChild){
		Component cmp = getChildByName(theChild);
		if(cmp!=null){
			// Closes by the child's full name, since the lookup matched only a prefix of it.
			closeChild(cmp.getName());
			return false;
		}
		else
			return true;
	}

	public final void childUpdate(int nodeId, Object component, Object arg)
	{
	}

	/**
	 * Acts only on the timer held in theTimer, so events from any other timer are ignored.
	 * theTimer is cleared after it fires or is canceled.
	 */
	protected final class MyTimerListener
		implements ITimerListener
	{
		public final void timerFired(Timer timer)
		{
			if (timer.equals(theTimer))
			{
				WiDebug.log(this, " ");
				updateCallListAndSetFocus(autoCallSelect);
				theTimer = null;
			}
		}

		public final void timerCanceled(Timer timer)
		{
			if (timer.equals(theTimer))
			{
				WiDebug.log(this, " ");
				theTimer = null;
			}
		}

	}

	/**
	 * Rebuilds the displayed call order from newCallOrder and refreshes the candidate calls list;
	 * when newCallOrder is null, nothing changes.
	 */
	protected void updateCallList()
	{
		List list = new DoublyLinkedList();
		// Validity starts true and is cleared by any call whose info is null or whose shown party
		// name trims to empty. Candidate lists below are only rebuilt while it stays true.
		isMyCallOrderValid = true;
		if (newCallOrder != null)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "updateCallList", "go thru newCallOrder - begin");
			for (int i = 0; i < newCallOrder.length; i++)
			{
				// Precondition: every handle in newCallOrder has an item in myCalls, because the
				// result is cast and dereferenced on the next lines.
				Object callItem = myCalls.get(getCallName(newCallOrder[i].intValue()));
				WiDebug.log(this, (new StringBuffer()).append("CallName= ").append(getCallName(newCallOrder[i].intValue())).toString());
				CallComponentFeature callComponentFeature = (CallComponentFeature)((CallItemDisplay)callItem).getFeature();
				CallFeature callInfo = (CallFeature)callComponentFeature.getData();
				if (callInfo != null)
				{
					// An empty party name falls back to the number. Calls that are neither inbound
					// nor outbound keep "" and so mark the order invalid.
					String partyName = "";
					if (callInfo.getCallType() == CallType.INBOUND)
						partyName = callInfo.getCallingParty().partyName.equals("") ? callInfo.getCallingParty().partyNumber : callInfo.getCallingParty().partyName;
					else
					if (callInfo.getCallType() == CallType.OUTBOUND)
						partyName = callInfo.getCalledParty().partyName.equals("") ? callInfo.getCalledParty().partyNumber : callInfo.getCalledParty().partyName;
					if (TraceDefaults.checkLevel(Level.DEBUG))
						TraceDefaults.traceInterface.debug(getClass().getName(), "updateCallList", (new StringBuffer()).append("newCallOrder[").append(i).append("] :: name = ").append(partyName).toString());
					if (partyName.trim().equals(""))
						isMyCallOrderValid = false;
				} else
				{
					if (TraceDefaults.checkLevel(Level.DEBUG))
						TraceDefaults.traceInterface.debug(getClass().getName(), "updateCallList", (new StringBuffer()).append("newCallOrder[").append(i).append("] :: callinfo is null!").toString());
					isMyCallOrderValid = false;
				}
				// Items are added even when their info is incomplete, so the new list always
				// matches newCallOrder in length and order.
				list.add(callItem);
			}

			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "updateCallList", "go thru newCallOrder - end");
			// myCallOrder is replaced before the candidate lists are built because lineModelTool
			// reads it.
			myCallOrder = list;
			isMyCallOrderChecked = true;
			if (isShowingCandidateCallsList())
				if (OverviewModel.getTypeOfCandidateCallsList() == 7 || OverviewModel.getTypeOfCandidateCallsList() == 6)
				{
					if (isMyCallOrderValid)
					{
						if (TraceDefaults.checkLevel(Level.DEBUG))
							TraceDefaults.traceInterface.debug(getClass().getName(), "updateCallList", "updateCandidateCallsList() for remote calls");
						updateCandidateCallsList(lineModelTool.getRemoteCallerList(myCallOrder));
					}
				} else
				if (OverviewModel.getTypeOfCandidateCallsList() == 4)
				{
					if (isMyCallOrderValid)
					{
						if (TraceDefaults.checkLevel(Level.DEBUG))
							TraceDefaults.traceInterface.debug(getClass().getName(), "updateCallList", "updateCandidateCallsList() for remote calls");
						// With lineKeyBargeProp 1, only remote-hold calls are candidates; if there
						// are none, the candidate list is removed instead of being updated.
						if (lineKeyBargeProp == 1)
						{
							List remoteHoldCallers = lineModelTool.getCallerListByState(myCallOrder, CallControlState.REMOTEHOLD);
							if (remoteHoldCallers != null)
								updateCandidateCallsList(remoteHoldCallers);
							else
								removeCandidateCallsList(true);
						} else
						{
							updateCandidateCallsList(lineModelTool.getRemoteCallerList(myCallOrder));
						}
					}
				} else
				if (OverviewModel.getTypeOfCandidateCallsList() == 3)
				{
					// A null result from getCallerListByState is treated as no ringing call, which
					// leaves the candidates unchanged.
					if (isMyCallOrderValid && lineModelTool.getCallerListByState(myCallOrder, CallControlState.RINGIN) != null)
					{
						List localPickupCallers = lineModelTool.getCallerListForLocalPickup(myCallOrder);
						// The list is rebuilt only when the pickup list has grown; an equal or
						// smaller count keeps the current candidates.
						if (localPickupCallers.size() > myCandidateCalls.size())
						{
							if (TraceDefaults.checkLevel(Level.DEBUG))
								TraceDefaults.traceInterface.debug(getClass().getName(), "updateCallList", "re-createCandidateCallsList [RESUME -> PICKUP]");
							updateCandidateCallsList(localPickupCallers);
						}
					}
				} else
				if (OverviewModel.getTypeOfCandidateCallsList() == 5)
				{
					if (isMyCallOrderValid && lineModelTool.getCallerListByState(myCallOrder, CallControlState.RINGIN) != null)
					{
						List localPickupCallers = lineModelTool.getCallerListForLocalPickup(myCallOrder);
						// Same growth rule as type 3: the candidates are rebuilt only when more
						// pickup callers exist than are shown.
						if (localPickupCallers.size() > myCandidateCalls.size())
						{
							if (TraceDefaults.checkLevel(Level.DEBUG))
								TraceDefaults.traceInterface.debug(getClass().getName(), "updateCallList", "updateCandidateCallsList() for local pickup!");
							updateCandidateCallsList(localPickupCallers);
						}
					}
				} else
				{
					// Any other candidate list type leaves the displayed call list untouched
					if (OverviewModel.getTypeOfCandidateCallsList() != ALL_CALLS_LIST)
						return;
					if (isMyCallOrderValid)
					{
						List pickupCallers = getCallerListByListType(ALL_CALLS_LIST);
						if (TraceDefaults.checkLevel(Level.DEBUG))
							TraceDefaults.traceInterface.debug(getClass().getName(), "updateCallList", "updateCandidateCallsList() for calls pickup!");
						updateCandidateCallsList(pickupCallers);
					}
				}
			// The list is set without a full reset first. A full reset with setList(list) follows
			// only when it differs from the list held before and fewer than two calls remain.
			List oldList = getList().look();
			setList(list, false);
			if (lineModelTool.isCallListChanged(oldList, list))
			{
				if (TraceDefaults.checkLevel(Level.ERROR))
					TraceDefaults.traceInterface.error("", "", "### call list changed, reset the whole list");
				if (list.size() < 2)
					setList(list);
				if (TraceDefaults.checkLevel(Level.INFO))
				{
					String message = (new StringBuffer()).append("<== Line Model: ").append(getName()).append(" Call List Changed").toString();
					if (TraceDefaults.decide(message))
						TraceDefaults.traceInterface.info(getClass().getName(), "?", message);
				}
			}
			// The extra feature set is applied only on the 7811 skin with exactly two calls, a
			// connected focus call and the model opened, and only when exactly one of the calls is
			// remote in use.
			if (myCallOrder != null && myCallOrder.size() == 2 && getFocusCallState() == CallControlState.CONNECTED && opened && Skin.IS_7811_MODEL)
			{
				List remoteInUseCallers = lineModelTool.getCallerListByState(myCallOrder, CallControlState.REMOTEINUSE);
				if (remoteInUseCallers != null && remoteInUseCallers.size() == 1)
				{
					CallComponentFeature highlitedFeature = getCallFeature(highlitedName);
					if (highlitedFeature != null && isDynamicFeaturesMatchCallState(highlitedFeature))
						setDynamicFeatures(addExtraFeatureSetByState(highlitedFeature.getDynamicFeatures(), getFocusCallState(), highlitedFeature.getCallHandle()));
				}
			}
		}
	}

	protected void initialize()
	{
		// The listener proxies must exist before lineCommandSink.subscribe, which takes the line
		// event proxy.
		timerProxy = (ITimerListener.Proxy)getApplicationProxy().subscribe(ITimerListener.FAMILY, new ITimerListener.Dispatcher(new MyTimerListener()));
		lineEventProxy = getApplicationProxy().subscribe(ILineListener.FAMILY, new ILineListener.Dispatcher(getLineListener()));
		lineCommandSink.subscribe((ILineListener.Proxy)lineEventProxy);
		thePropertyListener = getPropertyLinstener();
		try
		{
			Property lineProperty = SystemManager.getPropertyManager().getProperty(LineProperty.createPropertyName(lineInstance));
			lineProperty.addListener(thePropertyListener);
			// Calling propertyChanged right after adding the listener applies the current value at
			// once instead of waiting for the first change.
			thePropertyListener.propertyChanged(lineProperty);
		}
		catch (PropertyException e)
		{
			// If the line property is missing, the error is only traced and the model runs without
			// that listener.
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}
		inputModeProperty = (InputModeProperty)SystemManager.getPropertyManager().getProperty("device.system.modules.callui.dialinputmode");
		try
		{
			Property autoCallSelectProperty = SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.autocallselect");
			autoCallSelectProperty.addListener(thePropertyListener);
			thePropertyListener.propertyChanged(autoCallSelectProperty);
		}
		catch (PropertyException e)
		{
			if (TraceDefaults.checkLevel(Level.ERROR))
				TraceDefaults.traceInterface.error(getClass().getName(), "?", e.getMessage());
		}
		try
		{
			mcp = (MultiCallProperty)SystemManager.getPropertyManager().getProperty("device.settings.multicall");
		}
		catch (PropertyException e)
		{
			WiDebug.log(this, (new StringBuffer()).append("### Failed to get MultiLineProperty excep: ").append(e.getMessage()).toString());
		}
		try
		{
			volumebar = (VolumebarProperty)SystemManager.getPropertyManager().getProperty("device.settings.volumebar");
		}
		catch (PropertyException e)
		{
			WiDebug.log(this, (new StringBuffer()).append("### Failed to get VolumebarProperty excep: ").append(e.getMessage()).toString());
		}
		try
		{
			Property callPreservationProperty = SystemManager.getPropertyManager().getProperty("device.callagent.callpreservationisactive");
			callPreservationProperty.addListener(thePropertyListener);
			// Call preservation is seeded directly into call_preservation_changed rather than
			// through propertyChanged.
			call_preservation_changed.set(((BooleanProperty)callPreservationProperty).getValue());
			call_preservation_changed.get();
		}
		catch (PropertyException e) { }
		try
		{
			Property joinTransferProperty = SystemManager.getPropertyManager().getProperty("device.settings.config.joinanddirecttransfer");
			joinTransferProperty.addListener(thePropertyListener);
			thePropertyListener.propertyChanged(joinTransferProperty);
		}
		catch (PropertyException e) { }
		try
		{
			((CallFeaturesProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled")).addListener(thePropertyListener);
		}
		catch (PropertyException e)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}
	}

	protected MyPropertyListener getPropertyLinstener()
	{
		return new MyPropertyListener();
	}

	protected MyLineListener getLineListener()
	{
		return new MyLineListener();
	}

	/**
	 * Disposes the calls before clearing the maps, then drops subscriptions and property
	 * listeners. Each removal failure is traced and does not stop the rest.
	 */
	protected void dispose()
	{
		// The value -1 for weight and weightInitTime matches their initial unset state.
		weight = -1;
		weightInitTime = -1L;
		disposeAllCalls();
		myCalls.clear();
		myCallOrder.clear();
		myFeatureSets.clear();
		lastFocusCallName = "";
		getApplicationProxy().unsubscribe(timerProxy);
		getApplicationProxy().unsubscribe(lineEventProxy);
		lineCommandSink.unsubscribe((ILineListener.Proxy)lineEventProxy);
		try
		{
			SystemManager.getPropertyManager().getProperty(LineProperty.createPropertyName(lineInstance)).removeListener(thePropertyListener);
		}
		catch (PropertyException e)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}
		try
		{
			SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.autocallselect").removeListener(thePropertyListener);
		}
		catch (PropertyException e)
		{
			if (TraceDefaults.checkLevel(Level.ERROR))
				TraceDefaults.traceInterface.error(getClass().getName(), "?", e.getMessage());
		}
		try
		{
			SystemManager.getPropertyManager().removeListener(thePropertyListener, "device.settings.multicall");
		}
		catch (PropertyException e)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}
		try
		{
			SystemManager.getPropertyManager().getProperty("device.callagent.callpreservationisactive").removeListener(thePropertyListener);
		}
		catch (PropertyException e)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}
		try
		{
			SystemManager.getPropertyManager().getProperty("device.settings.config.joinanddirecttransfer").removeListener(thePropertyListener);
		}
		catch (PropertyException e)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}
		try
		{
			SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled").removeListener(thePropertyListener);
		}
		catch (PropertyException e)
		{
			if (TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}
	}
    
    /**
     *
     * Called when a child component is removed; restores the
     * screen that should be shown next.
     *
     */
    public void childRemoved(int i,
            Object theComponent, Object theModelName) {
        final String theParam = (String) theModelName;
        if(TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.traceInterface.debug(getClass().getName(), 
            "childRemoved", "child name = " + theParam);
        // Branches are matched by name prefix in this order, so a child name that starts with more
        // than one listed prefix is handled by the first match only.
        if (theParam.startsWith(CallerList.getName())) {
            removeChild(theParam);
            Skin.WINDOW_MODE.hide();
            activate();
        } else if (theParam.startsWith(PrecedenceList.getName())) {
            removeChild(theParam);
            Skin.WINDOW_MODE.hide();
            OverviewModel.showPrecedenceListModel(-1);
            activate();
        } else if (theParam.startsWith(CallControlFeatureListUI.getName())) {
            removeChild(theParam);
            Skin.WINDOW_MODE.hide();
            OverviewModel.showCallControlFeatureListModel(-1);
            activate();
        } else if (theParam.startsWith(FacCmcFactory.getName())) {
            removeChild(theParam);
            Skin.WINDOW_MODE.hide();
            OverviewModel.showFacCmcModel(-1);
            activate();
        } else if (theParam.startsWith(CallItemAuthorizationUI.getName())) {
            removeChild(theParam);
            Skin.WINDOW_MODE.hide();
            OverviewModel.showCallItemAuthorizationModel(-1);
            activate();
        } else if (theParam != "toast") {
            
            if (theParam.startsWith(CallerDetails.getName())) {
                if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) {
                    if(TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.traceInterface.debug(getClass().getName(), 
                        "childRemoved", "---------------7811 remove CallerDetails");
                    removeChild(theParam);
                    if (getApplicationProxy().isAppInFocus()) {
                        // Only hide the window if this application
                        // is in focus
                        Skin.WINDOW_MODE.hide();
                    }
                    notifyParentModel(CallUiHmvcEvents.OVERVIEW_REQUEST, this, getName());
                } else {
                    removeChild(theParam);
                    if (getApplicationProxy().isAppInFocus()) {
                        // Only hide the window if this application
                        // is in focus
                        Skin.WINDOW_MODE.hide();
                    }
                    activate();
                }
            } else if (theParam.startsWith(RemoteCallList.getName())) {
                removeChild(theParam);
                Skin.WINDOW_MODE.hide();
                activate();
            } else if (theParam.startsWith(RemoteCallDetail.getName())) {
                removeChild(theParam);
                Skin.WINDOW_MODE.hide();
                activate();
            } else if (theParam.startsWith(ConferenceFactory.getName())) {
                removeChild(theParam);
                // Keep the window while the candidate calls list is showing.
                if(OverviewModel.isShowingCandidateCallsList())
                {
                    // Do nothing
                }
                else
                {
                    Skin.WINDOW_MODE.hide();
                }
                reShowActionToast();
                OverviewModel.showConferenceModel(-1);
                // If we're showing the candidate calls list, then
                // tell the parent to open it.
                if(OverviewModel.isShowingCandidateCallsList()) {
                    notifyParentModel(CallUiHmvcEvents.OPEN_CANDIDATECALLS_LIST, this, getName());
                    if(OverviewModel.isShowingActionToastModel()) {
                        //redisplay action toast model
                        notifyParentModel(CallUiHmvcEvents.ACTIVATE_ACTION_TOAST, this, getName());
                    }
                    return;
                }
                // If we're showing the confirm dialog, then tell
                // the parent to open it.
                else if(OverviewModel.isShowingConfirmDialog()) {
                    notifyParentModel(CallUiHmvcEvents.OPEN_CONFIRM_DIALOG, this, getName());
                    if(OverviewModel.isShowingActionToastModel()) {
                        //redisplay action toast model
                        notifyParentModel(CallUiHmvcEvents.ACTIVATE_ACTION_TOAST, this, getName());
                    }
                    return;
                }
                // If we're showing the CrossLinePrompts, then
                // tell the parent to open it.
                else if(OverviewModel.isShowingCrossLinePrompts()) {
                    notifyParentModel(CallUiHmvcEvents.OPEN_CROLSSLINE_PROMPTS, this, getName());
                    if(OverviewModel.isShowingActionToastModel()) {
                        //redisplay action toast model
                        notifyParentModel(CallUiHmvcEvents.ACTIVATE_ACTION_TOAST, this, getName());
                    }
                    return;
                }
                else if (opened) {
                    String appInFocus = SystemManager.getApplicationManager().getApplicationPreInFocus().getShortName();
                    String appInForcus = SystemManager.getApplicationManager().getApplicationInFocus().getShortName();
                    // Focus was taken from this application by the directories or call history
                    // application. That application is made inactive and asked to give up focus
                    // before this one requests focus again.
                    if(!this.proxy.isAppInFocus() && appInFocus.equals("callui") &&
                            (appInForcus.equals("directories")||
                            appInForcus.equals("callhistory"))) {
                        Application app = SystemManager.getApplicationManager().getApplicationByName(appInForcus) ;
                        app.setActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
                        ((ComponentApplication)app).requestToLoseFocus(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);// deactivate the application
                        this.proxy.requestAppFocus();
                    }
                    
                    // If the application menu is in focus, take
                    // the focus back as well.
                    if(!this.proxy.isAppInFocus() && appInFocus.equals("callui") &&
                            appInForcus.equals("appmenu")) {
                        this.proxy.requestAppFocus();
                    }
                    activate();
                }
            } else if (theParam.startsWith(TransferFactory.getName())) {
                // Destroy this child, reset the modal stack status and reopen myself
                removeChild(theParam);
                // Keep the window while the candidate calls list is showing.
                if(OverviewModel.isShowingCandidateCallsList())
                {
                    // Do nothing
                }
                else
                {
                    Skin.WINDOW_MODE.hide();
                }
                OverviewModel.showTransferModel(-1);
                reShowActionToast();
                // If we're showing the CandidateCallsList, then tell
                // the parent to open it.
                if(OverviewModel.isShowingCandidateCallsList()) {
                    notifyParentModel(CallUiHmvcEvents.OPEN_CANDIDATECALLS_LIST, this, getName());
                    if(OverviewModel.isShowingActionToastModel()) {
                        //redisplay action toast model
                        notifyParentModel(CallUiHmvcEvents.ACTIVATE_ACTION_TOAST, this, getName());
                    }
                    return;
                }
                // If we're showing the ConfirmDialog, then
                // tell the parent to open it.
                else if(OverviewModel.isShowingConfirmDialog()) {
                    notifyParentModel(CallUiHmvcEvents.OPEN_CONFIRM_DIALOG, this, getName());
                    if(OverviewModel.isShowingActionToastModel()) {
                        //redisplay action toast model
                        notifyParentModel(CallUiHmvcEvents.ACTIVATE_ACTION_TOAST, this, getName());
                    }
                    return;
                }
                // If we're showing the CrossLinePrompts, then
                // tell the parent to open it.
                else if(OverviewModel.isShowingCrossLinePrompts()) {
                    notifyParentModel(CallUiHmvcEvents.OPEN_CROLSSLINE_PROMPTS, this, getName());
                    if(OverviewModel.isShowingActionToastModel()) {
                        //redisplay action toast model
                        notifyParentModel(CallUiHmvcEvents.ACTIVATE_ACTION_TOAST, this, getName());
                    }
                    return;
                }
                // If we're showing the TransferInfoModel, then
                // don't do anything.
                else if(OverviewModel.isShowingTransferInfoModel()) {
                    return;
                }
                else if (opened) {
                    String appInFocus = SystemManager.getApplicationManager().getApplicationPreInFocus().getShortName();
                    String appInForcus = SystemManager.getApplicationManager().getApplicationInFocus().getShortName();
                    if(!this.proxy.isAppInFocus() && appInFocus.equals("callui") &&
                            (appInForcus.equals("directories")||
                            appInForcus.equals("callhistory"))) {
                        Application app = SystemManager.getApplicationManager().getApplicationByName(appInForcus) ;
                        app.setActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
                        ((ComponentApplication)app).requestToLoseFocus(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);// deactivate the application
                        this.proxy.requestAppFocus();
                    }
                    
                    // If the application menu is in focus, take
                    // the focus back as well.
                    if(!this.proxy.isAppInFocus() && appInFocus.equals("callui") &&
                            appInForcus.equals("appmenu")) {
                        this.proxy.requestAppFocus();
                    }
                    activate();
                }
            } else if (theParam.startsWith(TransferInfo.getName())) {
                // Destroy this child, reset the modal stack status.
                removeChild(theParam);
                // Hide the transfer window
                Skin.WINDOW_TRANSFER.hide();
                // Reset the indication that the transfer
                // info screen is being shown.
                OverviewModel.showTransferInfoModel(false);
                //reset dial park state
                OverviewModel.setDpark(false);
                notifyParentModel(CallUiHmvcEvents.OVERVIEW_DEMAND, this, getName());
            } else if (theParam.startsWith(CandidateCallsList.getName())) {
                removeChild(theParam);
                // Hide the window
                Skin.WINDOW_MODE.hide();
                // The type is read before showCandidateCallsList(-1, 0) below resets the candidate
                // list state, so this is the only point where the type of the list just closed is
                // still available.
                int typeOfCandidateCallsList = OverviewModel.getTypeOfCandidateCallsList();
                OverviewModel.showCandidateCallsList(-1, 0);
                
                // If we're showing the ConferenceFactory model, then
                // notify the parent model to reopen that screen.
                if(OverviewModel.isShowingConferenceModel()) {
                    notifyParentModel(CallUiHmvcEvents.OPEN_CONFERENCE_MODEL, this, getName());
                    if(OverviewModel.isShowingActionToastModel()) {
                        //redisplay action toast model
                        notifyParentModel(CallUiHmvcEvents.ACTIVATE_ACTION_TOAST, this, getName());
                    }
                    return;
                }
                // If we're showing the TransferFactory model, then
                // notify the parent model to reopen that screen.
                else if(OverviewModel.isShowingTransferModel()) {
                    notifyParentModel(CallUiHmvcEvents.OPEN_TRANSFER_MODEL, this, getName());
                    if(OverviewModel.isShowingActionToastModel()) {
                        //redisplay action toast model
                        notifyParentModel(CallUiHmvcEvents.ACTIVATE_ACTION_TOAST, this, getName());
                    }
                    return;
                }
                // If we're showing the TransferInfoModel, then
                // don't do anything.
                else if(OverviewModel.isShowingTransferInfoModel()) {
                    return;
                }
                else {
                    // All calls on all lines being in this line's call order means no other line
                    // has calls, so this line can take over directly.
                    if ( (myCallOrder.size() == CallAgent.getInstance().getAllCallsOnAllLines().length) && typeOfCandidateCallsList != 7 ){
                        if(TraceDefaults.checkLevel(Level.DEBUG)) 
                            TraceDefaults.traceInterface.debug(getClass().getName(), 
                            "childRemoved", "there is no call on other lines, activate myself");
                        // set this line to active
                        if(Skin.IS_7811_MODEL && (isOnlyHasRemoteInUseCall()||CallAgent.getInstance().getAllCallsOnAllLines().length == 0) && !activateFlag){
                            notifyParentModel(CallUiHmvcEvents.OVERVIEW_REQUEST,this, this.getName());
                            return;
                        }
                        else if (hasRemoteholdCall() && ((OverviewModel) getParent().getModel()).getTopLine().equals("")){
                            notifyParentModel(CallUiHmvcEvents.ACTIVATE_REQUEST,this, this.getName());
                            return;
                        }else{ 
                            activate();
                        }
                    } else if(activateFlag) {
                        if(TraceDefaults.checkLevel(Level.DEBUG)) 
                            TraceDefaults.traceInterface.debug(getClass().getName(), 
                            "childRemoved", "activateFlag is true, activate myself");
                        if (opened) {
                            activate();
                        } else {
                            notifyParentModel(CallUiHmvcEvents.ACTIVATE_DEMAND, this, getName());
                        }
                    }
                    else {
                        if(TraceDefaults.checkLevel(Level.DEBUG)) 
                            TraceDefaults.traceInterface.debug(getClass().getName(), 
                            "childRemoved", "activateFlag is false, notify OVERVIEW_REQUEST");
                        notifyParentModel(CallUiHmvcEvents.OVERVIEW_REQUEST, this, getName());
                        return;
                    }
                }
            } else if (theParam.startsWith(ConfirmDialog.getName())) {
                removeChild(theParam);
                Skin.WINDOW_MODE.hide();
                OverviewModel.showConfirmDialog(-1);
                
                // If we're showing the ConferenceFactory model, then
                // notify the parent model to reopen that screen.
                if(OverviewModel.isShowingConferenceModel()) {
                    notifyParentModel(CallUiHmvcEvents.OPEN_CONFERENCE_MODEL, this, getName());
                    return;
                }
                // If we're showing the TransferFactory model, then
                // notify the parent model to reopen that screen.
                else if(OverviewModel.isShowingTransferModel()) {
                    notifyParentModel(CallUiHmvcEvents.OPEN_TRANSFER_MODEL, this, getName());
                    return;
                }
                // If we're showing the TransferInfoModel, then
                // don't do anything.
                else if(OverviewModel.isShowingTransferInfoModel()) {
                    return;
                }
                else {
                    activate();
                }
            } else if (theParam.startsWith(CrossLinePrompts.getName())) {
                removeChild(theParam);
                Skin.WINDOW_MODE.hide();
                OverviewModel.showCrossLinePrompts(-1);
                
                // If we're showing the ConferenceFactory model, then
                // notify the parent model to reopen that screen.
                if(OverviewModel.isShowingConferenceModel()) {
                    notifyParentModel(CallUiHmvcEvents.OPEN_CONFERENCE_MODEL, this, getName());
                    return;
                }
                // If we're showing the TransferFactory model, then
                // notify the parent model to reopen that screen.
                else if(OverviewModel.isShowingTransferModel()) {
                    notifyParentModel(CallUiHmvcEvents.OPEN_TRANSFER_MODEL, this, getName());
                    return;
                }
                else {
                    // set this line to active
                    if(activateFlag) {
                        if(TraceDefaults.checkLevel(Level.DEBUG)) 
                            TraceDefaults.traceInterface.debug(getClass().getName(), 
                            "childRemoved", "activateFlag is true, activate myself");
                        activate();
                    }
                    else {
                        if(TraceDefaults.checkLevel(Level.DEBUG)) 
                            TraceDefaults.traceInterface.debug(getClass().getName(), 
                            "childRemoved", "activateFlag is false, notify OVERVIEW_REQUEST");
                        notifyParentModel(CallUiHmvcEvents.OVERVIEW_REQUEST, this, getName());
                        return;
                    }
                }
            } else if (theParam.startsWith(BargeConfirmDialog.getName())) {
                removeChild(theParam);
                Skin.WINDOW_MODE.hide();
                OverviewModel.showBargeConfirmDialog(-1);
                
                // If we're showing the ConferenceFactory model, then
                // notify the parent model to reopen that screen.
                if(OverviewModel.isShowingConferenceModel()) {
                    notifyParentModel(CallUiHmvcEvents.OPEN_CONFERENCE_MODEL, this, getName());
                    return;
                }
                // If we're showing the TransferFactory model, then
                // notify the parent model to reopen that screen.
                else if(OverviewModel.isShowingTransferModel()) {
                    notifyParentModel(CallUiHmvcEvents.OPEN_TRANSFER_MODEL, this, getName());
                    return;
                }
                else {
                    // set this line to active
                    if(activateFlag) {
                        if(TraceDefaults.checkLevel(Level.DEBUG)) 
                            TraceDefaults.traceInterface.debug(getClass().getName(), 
                            "childRemoved", "activateFlag is true, activate myself");
                        activate();
                    }
                    else {
                        if(TraceDefaults.checkLevel(Level.DEBUG)) 
                            TraceDefaults.traceInterface.debug(getClass().getName(), 
                            "childRemoved", "activateFlag is false, notify OVERVIEW_DEMAND");
                        // Weight and its init time go back to the unset value -1 before the parent
                        // is notified, so the line carries no weight from before.
                        weight = -1;
                        weightInitTime = -1;
                        notifyParentModel(CallUiHmvcEvents.OVERVIEW_DEMAND, this, getName());
                        return;
                    }
                }
            } else if (theParam.startsWith("Forward")) {
                // The forward screen indication is cleared before the child is removed.
                OverviewModel.showForwardModel(-1);
                removeChild(theParam);
                if (getApplicationProxy().isAppInFocus()) {
                    // Only hide the window if this application
                    // is in focus
                    Skin.WINDOW_MODE.hide();
                }
                activate();
            }
        }
        //Send a timer reset.
        notifyParentModel(CallUiHmvcEvents.NOTIFY_UPDATE_LINE_ONE);
    }
    
    /**
     * Final and empty, so no subclass can add pause behavior.
     */
    public final void pauseMe() {
    }
    
    /**
     * Final and empty, so no subclass can add resume behavior.
     */
    public final void resumeMe()
    {
    }
    
    protected final void forwardInvoked() {
        // The forward screen is created for this line's command sink and instance.
        Component fwdComp = new ForwardComponent(new ForwardComponent.ForwardData(lineCommandSink, lineInstance),
                getApplicationProxy() ) ;
        addChild(fwdComp) ;
        openChild(fwdComp.getName()) ;
        // Records this line as the one showing the forward screen.
        OverviewModel.showForwardModel(lineInstance) ;
        // Cleared so that activate does not open the forward screen a second time.
        hasPressedFwdAll = false ;
    }
    
    
    /**
     * Refreshes the call list, opens this component and marks
     * the line as active.
     */
    protected void activate()
    {
        updateCallListAndSetFocus(true) ;
        proxy.controlStatus(theStatus);
        // While openMe runs, highlited is false, so if activated() is invoked during it, it skips
        // a second controlStatus call; the status was already sent just above. highlited is set
        // back to true straight after.
        highlited = false;
        openMe();
        highlited = true;
        LineProperty lp = (LineProperty)SystemManager.getPropertyManager().getProperty(
        LineProperty.createPropertyName(lineInstance)) ;
        lp.getLineFeature().setLineActive(true);
        
        // A forward-all press recorded earlier is acted on only once the line is active and only
        // while the line is not already forwarded; forwardInvoked clears the pending flag.
        if (!isForwarded && hasPressedFwdAll)
            forwardInvoked() ;
        
        // If a CandidateCallsList is still showing, re-open it.
        if(isShowingCandidateCallsList()) {
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(getClass().getName(), 
                "activate", "reopen CandidateCallsList");
            reopenChildByName(CandidateCallsList.getName());
        }
        
    }
    
    /**
     * Sent whenever this component has gained focus again.
     * Updates the status and runs a pending rollover.
     */
    protected void activated(int buttonId) {
        if (highlited) {
            proxy.controlStatus(theStatus);
        }
        opened = true;
        // Pending rollovers run only when the newcallrollover property is true and the model is
        // not 1112. Both flags are cleared afterwards, so at most one rollover runs, with
        // conference taking precedence over transfer. When the condition is false the flags stay
        // set.
        if (((BooleanProperty)Property.getProperty("device.settings.config.vendorconfig.newcallrollover"))
        .getValue() && Skin.SNOOPY_MODEL != Skin.MODEL_XX1X) {
            if (rolloverConf) {
                conferenceInvokedRollover();
            }
            else if (rolloverXfer) {
                transferInvokedRollover();
            }
            rolloverConf = false;
            rolloverXfer = false;
        }
        
    }
    
    
    /**
     * Cleans up the children, the timer and the line state when
     * this component becomes inactive.
     */
    protected void deactivated()
    {
        // Children are removed first so nothing remains open over this line while it is torn down.
        removeChildren();
        // Stop the timer if it exists
        if (theTimer != null)
            theTimer.cancel();
        // Without automatic call selection, the remembered active call is dropped and is not kept
        // for when the line comes back.
        if(!autoCallSelect)
             activeCall = "";
        // Model 6162 always drops the call serialization; other models drop it only when this is
        // not the focus line.
        if (Skin.SNOOPY_MODEL == 6162) {
            lostAllCallSerialization();
        }
        else if(!isFocusLine()){
            lostAllCallSerialization();
        }
        
        LineProperty lp = (LineProperty)SystemManager.getPropertyManager().getProperty(
        LineProperty.createPropertyName(lineInstance)) ;
        lp.getLineFeature().setLineActive(false);
        // reset the call list to empty - calls get re added when we come back active, without the
        // focus they had here (a hidden list keeps it), so only the call selected then is drawn
        for (int i = 0; myCallOrder != null && i < myCallOrder.size(); i++)
            if (myCallOrder.get(i) instanceof CallItemDisplay)
                ((CallItemDisplay) myCallOrder.get(i)).resetFocus();
        setList(new DoublyLinkedList());
        //Send the base class the notification.
        super.deactivated();
    }
    
    protected final void removeChildren()
    {
        Enumeration en = _controller.getChildren();
        while(en.hasMoreElements())
        {
            Object o = en.nextElement();
            // Children of these models are kept across deactivation; all others are destroyed.
            if(((Component)o).getModel() instanceof XsiModel ||
                    ((Component)o).getModel() instanceof TransInfoModel ||
                    ((Component)o).getModel() instanceof CandidateCallsListModel ||
                    ((Component)o).getModel() instanceof ConfirmDialogModel ||
                    ((Component)o).getModel() instanceof CrossLinePromptsModel){
                // Do not destroy these children
            }
            else {
                // List items are removed by name and always hide the window; other components hide
                // it only while this application is in focus.
                if(o instanceof ListItemInterface)
                {
                    removeChild(((ListItemInterface)o).getName());
                    Skin.WINDOW_MODE.hide();
                }
                else
                {
                    removeChild((Component)o);
                    if (getApplicationProxy().isAppInFocus()) {
                        // Only hide the window if this application
                        // is in focus
                        Skin.WINDOW_MODE.hide();
                    }
                }
            }
        }
    }
    
    
    /**
     *
     * Restarts the timer relative to the last user interaction.
     *
     */
    protected void handleTimer()
    {
        // Reset + go again
        long timeTelScreenToStayUp = 5;
        // 5 * 2 * 1000 gives a 10000 ms screen time.
        timeTelScreenToStayUp *= 2 * 1000;
        // Counted from the last user interaction, not from now. With the last interaction 3000 ms
        // ago the timer fires in 7000 ms; at 12000 ms ago the result is -2000 and is raised to 100
        // ms below.
        long timeToFire = timeTelScreenToStayUp - (System.currentTimeMillis() -
        OverviewModel.getLastUserInteraction());
        if(timeToFire <= 0)
            timeToFire = 100L;
        // An existing timer is re-armed instead of creating a second one, so at most one timer per
        // line is pending.
        if(theTimer != null)
            theTimer.setInterval(timeToFire, 1);
        else
            theTimer = new Timer(timerProxy, timeToFire, 1, "LineModel");
        
    }
    
    /**
     * Final; every user interaction on this line is deferred through deferUserInteraction.
     */
    protected final void userInteraction()
    {
        deferUserInteraction();
    }
    
    /**
     *
     * Highlight the specified call.
     *
     */
    protected void highlite(String callName)
    {
        // If we're showing the candidate calls list, re-activate it.
        if(OverviewModel.isShowingCandidateCallsList()) {
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(getClass().getName(), 
                "highlite", "activate candidate calls list instead");
            notifyParentModel(CallUiHmvcEvents.ACTIVATE_CANDIDATECALLS_LIST, null);
            return;
        }
        else if(OverviewModel.isShowingActionToastModel()) {
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(getClass().getName(), 
                "highlite", "activate actionable toast");
            // With the action toast showing, only the name is recorded; highlited, the status and
            // the features are left as they are.
            this.highlitedName = callName;
            notifyParentModel(CallUiHmvcEvents.ACTIVATE_ACTION_TOAST, null);
            return;
        }
        else {
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug("", "","Highlited Name: " + callName + " " +
                this + ", instance:" + lineInstance);
            highlited = true;
            proxy.controlStatus(theStatus);
            highlitedName = callName;
            // The selected call sent on is one more than the list item number, so item 0 is
            // reported as 1.
            mcp.setSelectedCall(getCallListItemNumber(callName) + 1);
            mcp.setFocusLine(lineInstance);
            mcp.setTotalCallNo(getTotalCallExceptConsultCall(),lineInstance);
            CallComponentFeature callCompFt = getCallFeature(callName);
            setStatus(createStatus(callCompFt.getStatus()));
            // Ringing calls use the shared ringinFeatureSet; when that is null, the branches below
            // handle the call instead.
            if (CallControlState.getState(callCompFt.getState()) ==
            CallControlState.RINGIN && ringinFeatureSet != null) {
                // update the features of this call
                setDynamicFeatures(addDetailsByState(
                ringinFeatureSet,
                CallControlState.RINGIN,
                callCompFt == null ? null : callCompFt.getCallHandle()
                ));
            } else if (CallControlState.getState(callCompFt.getState()) ==
            CallControlState.REMOTEINUSE) {
                // Remote-in-use features are rebuilt only when this line has nothing but
                // remote-in-use calls or the focus moved to a different call; re-highlighting the
                // same call keeps the current set.
                if (isOnlyHasRemoteInUseCall() || !lastFocusCallName.equals(callName)) {
                    Feature[] dynamicFeatures = null;
                    CallNumberHandle calHandle  = (callCompFt == null ? null : callCompFt.getCallHandle());
                    if (OverviewModel.currentFeatureSet != null && OverviewModel.currentFeatureSet.length > 0)
                        dynamicFeatures = addExtraFeatureSetByState(
                        OverviewModel.currentFeatureSet,
                        CallControlState.REMOTEINUSE,
                        calHandle
                        );
                    
                    // A null result leaves the previously set dynamic features in place.
                    if (dynamicFeatures != null)   { // no match -> no features
                        setDynamicFeatures(dynamicFeatures);
                    }
                }
            } else if (            // don't add extra features if...
                    (            // the old handle is barging and this is another call
                    (callCompFt.getCallHandle().callNumber.intValue())
                    != (callHandle.callNumber.intValue())
                    && callHandle.isCBargingCall()
                    )
                    ||          // or this is the off-hook barging call
                    (
                    ( (callCompFt.getCallHandle().callNumber.intValue())
                    == (callHandle.callNumber.intValue())
                    && (    callCompFt.getState() ==
                    CallControlState.OFFHOOK.getId() && 
                    (callCompFt.getCallHandle().isCBargingCall() ||
                    callCompFt.getCallHandle().getCallAtrr() == 3))
                    )
                    )
                    ) {     // do nothing
            } else if (callCompFt.getDynamicFeatures() != null &&
                    callCompFt.getDynamicFeatures().length > 0 &&
                    isDynamicFeaturesMatchCallState(callCompFt)) {
                CallNumberHandle calHandle  = (callCompFt == null ? null : callCompFt.getCallHandle());
                setDynamicFeatures(addExtraFeatureSetByState(
                callCompFt.getDynamicFeatures(),
                CallControlState.getState(callCompFt.getState()),
                calHandle
                ));
            }
            // Cache off the name of the current call.
            lastFocusCallName = new String(callName);
            // notification to derived objects after fixing up names calls etc
            onCallHighlite(callName);
        }
    }
    
    
    /**
     * Decides whether a call's own dynamic features may be shown for its current state.
     */
    protected boolean isDynamicFeaturesMatchCallState(CallComponentFeature cc) {
        boolean result = true;
        if (cc == null)
            return false;
        // Only connected calls are checked. A connected call still carrying ANSWER or REDIAL
        // counts as a mismatch; every other state matches. A null call never matches.
        if (CallControlState.CONNECTED.getId() == cc.getState()) {
            Feature[] dynamicFeatures = cc.getDynamicFeatures();
            if (dynamicFeatures != null && dynamicFeatures.length > 0) {
                for (int i = 0;i < dynamicFeatures.length;i++) {
                    if (dynamicFeatures[i] != null && 
                        (dynamicFeatures[i].equals(CallControlFeature.ANSWER)||
                        dynamicFeatures[i].equals(CallControlFeature.REDIAL)))
                        return false;
                }
            }
        }
        return result;
    }

    /**
     *
     * Reads the stored missed page state.
     * 
     */
    protected boolean getMissedPageState() {
        boolean ret = false;
        BooleanProperty bp = 
            (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.miscallpagestate");
        return bp.getValue();
    }  
    
    /**
     * The new value is committed right away, not only set in memory.
     */
    protected void setMissedPageState(boolean state) {  
        BooleanProperty bp = 
            (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.miscallpagestate");
        bp.setValue(state);
        bp.commit();
    }

    /**
     * Label and icon state returned by getMutlCallDisplayData for the multi-call summary.
     */
    public class MutlCallDisplayData {
        public String label;
        public CallControlState iconType;

        public MutlCallDisplayData(String l, CallControlState icon) {
            label = l;
            iconType = icon;
        }

    }

    protected final void unhighlite(String name) {
        WiDebug.log(this, "highlited= " + highlited);

        // not already highlited?
        if (!highlited) { return; }
        else { super.unhighlite(name); }

        onCallUnhighlite(name);
    }

    /**
     * Get the index of the call in the list - excludes unanswered calls.
     */
    protected int getCallListItemNumber(String name) {
        if (null == myCallOrder || !hasFocusCall()) return -1;

        // Unknown names, calls not yet answered, and calls held or in use remotely have no list
        // position.
        if (null == getCallFeature(name)) { return -1; }
        CallControlState callstate = CallControlState.
            getState(getCallFeature(name).getState());
        if (callstate == CallControlState.RINGIN ||
            callstate == CallControlState.PROCEEDING ||
            callstate == CallControlState.RINGOUT ||
            callstate == CallControlState.OFFHOOK ||
            callstate == CallControlState.REMOTEHOLD ||
            callstate == CallControlState.REMOTEINUSE) {
            return -1;
        }

        if (getCall(name).getFeature().getData() == null) {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                    "getCallListItemNumber",
                    "getCall(name).getFeature().getData() is null");
            }
            return -1;
        }

        int count = -1;

        // The index is a rank by call duration among answered, active calls. Count starts at -1 so
        // the call itself makes it 0, and each call running at least as long adds one. Example:
        // durations 30, 20 and 10 with this call at 20 give 1. Equal durations both count, and a
        // call with no data or no duration counts as 0.
        long entryCallDuration = ( (CallFeature) getCall(name).getFeature().
            getData()).getCallDuration().getDuration();

        ListIterator li = myCallOrder.listIterator();
        while (li.hasNext()) {
            CallComponentFeature cd = (CallComponentFeature) ( (
                CallItemDisplay) li.
                next()).getFeature();
            CallControlState state = CallControlState.getState(cd.getState());
            CallFeature cf = (CallFeature) cd.getData();

            long callduration = 0;

            if (cf != null) {
                CallDuration cb = cf.getCallDuration();
                if (cb != null) {
                    callduration = cb.getDuration();
                }
            }

            if (state != CallControlState.RINGIN &&
                state != CallControlState.INACTIVE) { // unanswered or inactive calls don't count
                if (callduration >= entryCallDuration) {
                    count++;
                }
            }
        }

        return count;
    }

    protected int getTotalCallExceptConsultCall() {
        int[] callCount;
        callCount = calcCallCount();
        WiDebug.log(this,
            "call count= " +
            (callCount[INDEX_TOTAL_CALL_COUNT] - callCount[INDEX_RING_IN_CALL_COUNT] - callCount[INDEX_INACTIVE_CALL_COUNT]));
        int callCouns = callCount[INDEX_TOTAL_CALL_COUNT];
        // Total minus ringing and inactive calls. Example: 4 calls with 1 RINGIN and 1 INACTIVE
        // give 2.
        return (callCouns - callCount[INDEX_RING_IN_CALL_COUNT] - callCount[INDEX_INACTIVE_CALL_COUNT]);
    }

    public final int getWeight() {
        return weight;
    }

    public final long getWeightInitTime() {
        return weightInitTime;
    }

    /**
     * Obtain model name for line number.
     */
    public static final String getName(int lineNumber) {
        // Example: line 3 gives "Line-3".
        return "Line-" + lineNumber;
    }

    /**
     * Obtain model name for call number.
     */
    protected static final String getCallName(int callNumber) {
        // Example: call 7 gives "Call-7". Keys in myCalls use this form.
        return "Call-" + callNumber;
    }

    public final CallControlState getFocusCallState() {
        // Precedence is candidate list, then conference, then transfer, then the highlighted call.
        // An empty or null highlighted name reports INACTIVE.
        if (OverviewModel.isShowingCandidateCallsList() &&
            getChildByName(CandidateCallsList.getName()) != null) {
            return ( (FocusCallInfoIF) getChildByName(
                CandidateCallsList.getName()).getModel()).getFocusCallState();
        }
        else if (OverviewModel.isShowingConferenceModel() &&
                 getChild(conferenceName) != null) {
            return ( (FocusCallInfoIF) getChild(conferenceName).getModel()).
                getFocusCallState();
        }
        else if (OverviewModel.isShowingTransferModel() &&
                 getChild(transferName) != null) {
            return ( (FocusCallInfoIF) getChild(transferName).getModel()).
                getFocusCallState();
        }
        else {
            if (highlitedName != null && !highlitedName.equals("")) {
                return CallControlState.getState(getCallFeature(highlitedName).getState());
            }
            else {
                return CallControlState.INACTIVE;
            }
        }
    }

    protected void disposeAllCalls() {
        // The keys are copied first, so disposing calls does not iterate the table directly.
        Object[] keys = myCalls.keySet().toArray();
        for (int i = 0; i < keys.length; i++) {
            disposeCall( (String) keys[i]);
        }
    }

    protected void disposeCall(String name) {
        CallComponentFeature bf = getCallFeature(name);
        if (bf == null) return;
        // The call's listener is unsubscribed from both the call command proxy and the application
        // proxy before the call is disposed. A name with no call is ignored.
        bf.getCallCommandProxy().unsubscribe(bf.getCallListenerProxy());

        getApplicationProxy().unsubscribe(bf.getCallListenerProxy());

        getCall(name).dispose();
    }

    protected void updateData(Object object, int handle) {
        // Update the call buffer data
        String call_buffer = getCallFeature(highlitedName).getDialBuffer();
        dialBuffer.setLength(0);
        dialBuffer.append(call_buffer);
    }

    protected void processAddCharEvent(String key) {
        // Update the call buffer data
        String call_buffer = getCallFeature(highlitedName).getDialBuffer();
        // dialBuffer is refreshed before the key is forwarded, so it holds the digits as they were
        // before this key. Only the first character of key is dialed.
        dialBuffer.setLength(0);
        dialBuffer.append(call_buffer);
        // forward to call agent
        getCallFeature(highlitedName).getCallCommandProxy().dialCharacter(key.
            charAt(0));
    }

    protected void updateCallListAndSetFocus(boolean autoCallSelect) {
        WiDebug.log(this,
            "autoCallSelect= " + autoCallSelect + ", activeCall= " +
            activeCall + ", hasFocusCall= " + hasFocusCall() +
            ", lastFocusCallName= " + lastFocusCallName);

        // A pending activeCall takes precedence over lastFocusCallName. activeCall is cleared
        // after one use.
        if (autoCallSelect == true) {
            if (hasFocusCall()) {
                if (!activeCall.equals("")) {
                    setCallSerialization(activeCall);
                    mcp.setTotalCallNo(getTotalCallExceptConsultCall(),
                                       lineInstance);
                    notifyHighliteThisToView(activeCall);
                    activeCall = "";
                }
            }
            else {
                if (!activeCall.equals("")) {
                    setCallSerialization(activeCall);
                    mcp.setTotalCallNo(getTotalCallExceptConsultCall(),
                                       lineInstance);
                    // While the candidate calls list is showing, the highlight is not pushed to
                    // the view, but activeCall is still cleared.
                    if (!OverviewModel.isShowingCandidateCallsList()) {
                        notifyHighliteThisToView(activeCall);
                    }
                    else {
                        if (TraceDefaults.checkLevel(Level.DEBUG)) {
                            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                "updateCallListAndSetFocus",
                                "cannot override active dialog!");
                        }
                    }
                    activeCall = "";
                }
                else {
                    // The last focused call is restored only when no call has the focus and no
                    // active call is pending.
                    if (!lastFocusCallName.equals("")) {
                        setCallSerialization(lastFocusCallName);
                        mcp.setTotalCallNo(getTotalCallExceptConsultCall(),
                                           lineInstance);
                        notifyHighliteThisToView(lastFocusCallName);
                    }
                }
            }
        }
        // The call list is refreshed whether or not a focus was set.
        updateCallList();
    }

    /**
     * Determine if the input mode is numeric or alphanumeric.
     */
    public boolean useNumeric() {
        return inputModeProperty.isNumeric();
    }

    /**
     * Get the call model corresponding to the call handle.
     *
     * @return call model or null if not available.
     */
    public final CallItemDisplay getCall(CallNumberHandle handle) {
        // Calls are keyed by getCallName, so a lookup by handle or by number depends on that
        // naming.
        return (CallItemDisplay) myCalls.get(getCallName(handle.callNumber));
    }

    public final CallItemDisplay getCall(int callNumber) {
        return (CallItemDisplay) myCalls.get(getCallName(callNumber));
    }

    protected final CallItemDisplay getCall(String name) {
        return (CallItemDisplay) myCalls.get(name);
    }

    protected CallComponentFeature getCallFeature(CallNumberHandle handle) {
        CallItemDisplay item = getCall(handle);
        if (item != null) {
            return (CallComponentFeature) item.getFeature();
        }
        else {
            return null;
        }
    }

    protected CallComponentFeature getCallFeature(int callNumber) {
        CallItemDisplay cmc = getCall(callNumber);
        if (cmc != null) {
            return (CallComponentFeature) cmc.getFeature();
        }
        else {
            return null;
        }
    }

    protected CallComponentFeature getCallFeature(String name) {
        CallItemDisplay cmc = getCall(name);
        if (cmc != null) {
            return (CallComponentFeature) cmc.getFeature();
        }
        else {
            return null;
        }
    }

    protected void onLineFeatureChanged(LineFeature lf) {}

    protected void onCallFeatureChanged(CallNumberHandle handle, CallFeature feature) {}

    protected void onCallHighlite(String name) {}

    protected void onCallUnhighlite(String name) {}

    /**
     * Convenience method to determine if this call model corresponds to the call handle.
     */
    protected final boolean isHighlitedCall(CallNumberHandle handle) {
        if (highlitedName == null) {
            return false;
        }
        else {
            // The match is by name, so it depends on the highlighted name having been built by
            // getCallName.
            return highlitedName.equals(getCallName(handle.callNumber));
        }
    }

    public int getLineInstance() {
        return lineInstance;
    }

    public String getLineLabel() {
        return lineLabel;
    }

    public String getLineDN() {
        return lineDN;
    }

    public String getDialString() {
        return dialBuffer.toString();
    }

    public void setTaskBar() {
        boolean showCallInfo = false;
        CallControlState callState = CallControlState.getState(getCallFeature(
            callHandle).getState());

        if (callState == CallControlState.CONNECTED ||
            callState == CallControlState.LOCALHOLD) {

            LineInfoIF lineInfo = CallAgent.getInstance().getLine(lineInstance);
            boolean multCall = false;
            if (lineInfo != null) {
                multCall = lineInfo.getAllCalls().length > 1 ? true : false;
            }

            // The "n of total" title is used only on the focus line, with more than one call on
            // the line, and when the selected call is within 1..total.
            showCallInfo = isFocusLine() && multCall;
            if (showCallInfo &&
                (mcp.getSelectedCall() > 0 &&
                 mcp.getSelectedCall() <= mcp.getTotalCallNo())) {
                String number = PhraseTags.dofd.toString(mcp.
                    getSelectedCall(), mcp.getTotalCallNo());
                taskTitle = PhraseTags.getPhraseText(1356) + " " +
                    number;

            }
            else {
                // Get the line properties.  It must exist!
                LineProperty lp = (LineProperty) SystemManager.
                    getPropertyManager().
                    getProperty(LineProperty.createPropertyName(lineInstance));
                String number = lp.getDn();
                taskTitle = PhraseTags.getPhraseText(592) +
                    number;
            }
        }

        // Outside SRST, an inactive or ringing line shows only the line label
        if ( (!OverviewModel.isSRST)  &&
        ((callState == CallControlState.INACTIVE) || (callState == CallControlState.RINGIN) )) 
        {
            taskTitle=PhraseTags.getPhraseText(592);
        }

        // The title is still computed while LSC is showing, but it is not pushed to the task bar.
        if (!OverviewModel.isShowingLSC) {
            setTaskBar(createTask(taskTitle, null, null));
        }
    }

    public int[] calcCallCount() {
        // Slot 0 is the total of non-null calls. The other slots count one state each: 1 OFFHOOK,
        // 2 DIALING, 3 PROCEEDING, 4 RINGOUT, 5 RINGIN, 6 CONNECTED, 7 REMOTEINUSE, 8 LOCALHOLD, 9
        // REMOTEHOLD, 10 HOLDREVERTED, 11 INACTIVE, 12 WHISPER. A call in any other state is
        // counted only in slot 0. Example: two locally held calls and one ringing call give slot 0
        // = 3, slot 8 = 2 and slot 5 = 1.
        int[] tmpcall = new int[STATIS_TYPE_NUM];
        // the line tool may have no call list
        CallInfoIF[] calls = lineModelTool.getCallListOnLine();
        // With no list, an all-zero array is returned, so callers see zero calls rather than null.
        if (calls == null) { return tmpcall; }
        for (int i = 0; i < calls.length; i++) {
            if (calls[i] != null) {
                tmpcall[INDEX_TOTAL_CALL_COUNT]++;
                CallControlState callstate = CallControlState.
                    getState(calls[i].getCallFeature().getState());
                if (callstate == CallControlState.LOCALHOLD) {
                    tmpcall[INDEX_LOCAL_HOLD_CALL_COUNT]++;
                }
                else if (callstate == CallControlState.REMOTEHOLD) {
                    tmpcall[INDEX_REMOTE_HOLD_CALL_COUNT]++;
                }
                else if (callstate == CallControlState.REMOTEINUSE) {
                    tmpcall[INDEX_REMOTE_IN_USE_CALL_COUNT]++;
                }
                else if (callstate == CallControlState.RINGIN) {
                    tmpcall[INDEX_RING_IN_CALL_COUNT]++;
                }
                else if (callstate == CallControlState.HOLDREVERTED) {
                    tmpcall[INDEX_HOLDREVERTED_CALL_COUNT]++;
                }
                else if (callstate == CallControlState.CONNECTED) {
                    tmpcall[INDEX_CONNECTED_CALL_COUNT]++;
                }
                else if (callstate == CallControlState.RINGOUT) {
                    tmpcall[INDEX_RING_OUT_CALL_COUNT]++;
                }
                else if (callstate == CallControlState.OFFHOOK) {
                    tmpcall[INDEX_OFFHOOK_CALL_COUNT]++;
                }
                else if (callstate == CallControlState.DIALING) {
                    tmpcall[INDEX_DIALING_CALL_COUNT]++;
                }
                else if (callstate == CallControlState.PROCEEDING) {
                    tmpcall[INDEX_PROCEEDING_CALL_COUNT]++;
                }
                else if (callstate == CallControlState.WHISPER) {
                    tmpcall[INDEX_WHISPER_CALL_COUNT]++;
                }
                else if (callstate == CallControlState.INACTIVE) {
                    tmpcall[INDEX_INACTIVE_CALL_COUNT]++;
                }
            }
        }
        return tmpcall;
    }

    public int needShowListAfterPressSoftkey(CallControlFeature actionId) {
        int[] callcount;

        callcount = calcCallCount();

        // Fewer than two calls never needs a list. Only RESUME can return a code other than -1.
        if (callcount[0] < 2) { return -1; }

        if (actionId.equals(CallControlFeature.RESUME)) {
            // Returns 3 when no call has the focus, every call is held, in use remotely or
            // ringing, and more than one is held locally.
            if (!hasFocusCall() &&
                callcount[0] == (callcount[8] + callcount[9] + callcount[7] +
                                 callcount[5]) &&
                callcount[8] >
                1) {
                return 3;
            }
            else if ( (callcount[0] == (callcount[9] + callcount[7])) &&
                     callcount[9] > 1 &&
                     lineModelTool.getLineKeyBarge() != 1) {
                return 4;
            }
        }

        return -1;
    }

    public boolean needAutoShowListAfterEndCall() {
        int[] callcount;

        if (!isFocusLine()) { return false; }

        callcount = calcCallCount();

        // This is the same test as return code 3 of needShowListAfterPressSoftkey, but without the
        // focus-call check, and it applies only on the focus line.
        if (callcount[0] ==
            (callcount[8] + callcount[9] + callcount[7] + callcount[5]) &&
            callcount[8] >
            1) {
            return true;
        }

        return false;
    }

    protected void callerListPerformAction(int idx, Object obj) {
        Component caller = getChildByName(CallerList.getName());
        if (null == caller || null == obj) return;

        caller.getModel().performAction(idx, this, obj);
    }

    public MutlCallDisplayData getMutlCallDisplayData() {
        int[] tmpcall;

        tmpcall = calcCallCount();

        if (tmpcall[INDEX_TOTAL_CALL_COUNT] < 2) { return null; }
        // Branches are tried in order and the first match wins. Example: 3 ringing calls and
        // nothing else give the incoming-calls label with 3 and the RINGIN icon.
        if ( (tmpcall[INDEX_RING_IN_CALL_COUNT] + tmpcall[INDEX_REMOTE_IN_USE_CALL_COUNT]) == tmpcall[INDEX_TOTAL_CALL_COUNT] && tmpcall[INDEX_RING_IN_CALL_COUNT] > 1) {
            return new MutlCallDisplayData(PhraseTags.S_INCOMING_CALLS.
                toString(tmpcall[INDEX_RING_IN_CALL_COUNT]), CallControlState.RINGIN);
        }
        else if ( (tmpcall[INDEX_TOTAL_CALL_COUNT] == (tmpcall[INDEX_REMOTE_HOLD_CALL_COUNT] + tmpcall[INDEX_RING_IN_CALL_COUNT])) && tmpcall[INDEX_REMOTE_HOLD_CALL_COUNT] > 1) {
            return new MutlCallDisplayData(PhraseTags.S_CALLS_ON_HOLD.
                toString(tmpcall[INDEX_REMOTE_HOLD_CALL_COUNT]), CallControlState.REMOTEHOLD);
        }
        else if (!hasFocusCall() &&
                 tmpcall[INDEX_TOTAL_CALL_COUNT] ==
                 (tmpcall[INDEX_LOCAL_HOLD_CALL_COUNT] + tmpcall[INDEX_REMOTE_HOLD_CALL_COUNT] + tmpcall[INDEX_REMOTE_IN_USE_CALL_COUNT] + tmpcall[INDEX_RING_IN_CALL_COUNT]) &&
                 tmpcall[INDEX_LOCAL_HOLD_CALL_COUNT] >
                 1) {
            return new MutlCallDisplayData(PhraseTags.S_CALLS_ON_HOLD.
                                           toString(tmpcall[INDEX_LOCAL_HOLD_CALL_COUNT]),
                                           CallControlState.LOCALHOLD);
        }
        else if (!hasFocusCall() &&
                 tmpcall[INDEX_TOTAL_CALL_COUNT] ==
                 (tmpcall[INDEX_HOLDREVERTED_CALL_COUNT] + tmpcall[INDEX_LOCAL_HOLD_CALL_COUNT] + tmpcall[INDEX_REMOTE_HOLD_CALL_COUNT] + tmpcall[INDEX_REMOTE_IN_USE_CALL_COUNT] +
                  tmpcall[INDEX_RING_IN_CALL_COUNT]) &&
                 (tmpcall[INDEX_LOCAL_HOLD_CALL_COUNT] + tmpcall[INDEX_HOLDREVERTED_CALL_COUNT]) > 1) {
            return new MutlCallDisplayData(PhraseTags.S_CALLS_ON_HOLD.
                                           toString(tmpcall[INDEX_LOCAL_HOLD_CALL_COUNT] + tmpcall[INDEX_HOLDREVERTED_CALL_COUNT]),
                                           CallControlState.RINGIN);
        }
        else if (tmpcall[INDEX_TOTAL_CALL_COUNT] == tmpcall[INDEX_REMOTE_IN_USE_CALL_COUNT]) {
            return new MutlCallDisplayData(PhraseTags.S_CALLS_IN_USE.
                                           toString(tmpcall[INDEX_REMOTE_IN_USE_CALL_COUNT]),
                                           CallControlState.REMOTEINUSE);
        }
        else if (tmpcall[INDEX_TOTAL_CALL_COUNT] == (tmpcall[INDEX_REMOTE_HOLD_CALL_COUNT] + tmpcall[INDEX_REMOTE_IN_USE_CALL_COUNT] + tmpcall[INDEX_RING_IN_CALL_COUNT]) &&
                 tmpcall[INDEX_REMOTE_IN_USE_CALL_COUNT] >
                 0 && tmpcall[INDEX_REMOTE_HOLD_CALL_COUNT] > 0) {
            return new MutlCallDisplayData(PhraseTags.S_OF_S_CALLS_ON_HOLD.
                                           toString(tmpcall[INDEX_REMOTE_HOLD_CALL_COUNT],
                tmpcall[INDEX_REMOTE_HOLD_CALL_COUNT] + tmpcall[INDEX_REMOTE_IN_USE_CALL_COUNT]), CallControlState.REMOTEHOLD);
        }

        return null;
    }

    public String getLastFocusCallName() {
        return lastFocusCallName;
    }

    protected void lostAllCallSerialization() {
        // Clears the serialization mark from every listed call. An empty or missing list does
        // nothing.
        if (myCallOrder == null || 0 == myCallOrder.size()) {
            return;
        }

        ListIterator li = myCallOrder.listIterator();
        while (li.hasNext()) {
            CallItemDisplay cd = (CallItemDisplay) li.next();
            cd.unCallSerialization();
        }
    }

    /**
     * True when any listed call carries the serialization mark. An empty or missing list gives
     * false.
     */
    public boolean hasFocusCall() {
        if (myCallOrder == null || 0 == myCallOrder.size()) {
            return false;
        }

        ListIterator li = myCallOrder.listIterator();
        while (li.hasNext()) {
            CallItemDisplay cd = (CallItemDisplay) li.next();
            if (cd.isCallSerialization()) { return true; }
        }

        return false;
    }

    public boolean hasOneRemoteinuseCall() {
        if (myCallOrder == null || 0 == myCallOrder.size()) {
            return false;
        }

        List remoteInuseList = new DoublyLinkedList();

        ListIterator li = myCallOrder.listIterator();
        while (li.hasNext()) {
        	CallComponentFeature cd = (CallComponentFeature) ( (
                CallItemDisplay) li.
                next()).getFeature();
            CallControlState state = CallControlState.getState(cd.getState());
            if (state.equals(CallControlState.REMOTEINUSE)) {
            	remoteInuseList.add(cd);
            }
        }
        
        // True only for exactly one call in use remotely, not for one or more.
        if(remoteInuseList.size() > 0 && remoteInuseList.size() == 1) {
        	return true;
        }

        return false;
    }
    
    public boolean hasRemoteholdCall() {
        if (myCallOrder == null || 0 == myCallOrder.size()) {
            return false;
        }

        List remoteHoldList = new DoublyLinkedList();

        ListIterator li = myCallOrder.listIterator();
        while (li.hasNext()) {
            CallComponentFeature cd = (CallComponentFeature) ( (
                CallItemDisplay) li.
                next()).getFeature();
            CallControlState state = CallControlState.getState(cd.getState());
            if (state.equals(CallControlState.REMOTEHOLD)) { 
            	remoteHoldList.add(cd);
            }
        }

        if(remoteHoldList.size() > 0) {
        	return true;
        }
        
        return false;
    }

    public boolean hasOnlyRemoteholdCall() {
        if (myCallOrder == null || 0 == myCallOrder.size()) {
            return false;
        }

        List remoteHoldList = new DoublyLinkedList();

        ListIterator li = myCallOrder.listIterator();
        while (li.hasNext()) {
            CallComponentFeature cd = (CallComponentFeature) ( (
                CallItemDisplay) li.
                next()).getFeature();
            CallControlState state = CallControlState.getState(cd.getState());
            if (state.equals(CallControlState.REMOTEHOLD)) { 
            	remoteHoldList.add(cd);
            }
        }

        // True only when every call on the line is held remotely.
        if(remoteHoldList.size() == myCallOrder.size()) {
        	return true;
        }
        
        return false;
    }

    public boolean hasRingCall() {
        if (myCallOrder == null || 0 == myCallOrder.size()) {
            return false;
        }

        List ringList = new DoublyLinkedList();

        ListIterator li = myCallOrder.listIterator();
        while (li.hasNext()) {
            CallComponentFeature cd = (CallComponentFeature) ( (
                CallItemDisplay) li.
                next()).getFeature();
            CallControlState state = CallControlState.getState(cd.getState());
            if (state.equals(CallControlState.RINGIN)) { 
            	ringList.add(cd);
            }
        }
        
        // True only for exactly one ringing call.
        if(ringList.size() > 0 && ringList.size() == 1) {
        	return true;
        }

        return false;
    }

    public void setCallSerialization(CallNumberHandle handle) {
        CallItemDisplay item = getCall(handle);
        int[] callcount = calcCallCount();

        if (item == null) { return; }

        CallControlState callstate = CallControlState.
            getState( ( (CallComponentFeature) item.getFeature()).getState());
        WiDebug.log(this, "CallState = " + callstate.getName());

        // CONNECTED, OFFHOOK, RINGOUT and PROCEEDING calls are always marked as the serialized
        // call.
        if (callstate == CallControlState.CONNECTED) {
            item.CallSerialization();
        }
        else if (callstate == CallControlState.OFFHOOK ||
                 callstate == CallControlState.RINGOUT ||
                 callstate == CallControlState.PROCEEDING) {
            item.CallSerialization();
        }
        else if (callstate == CallControlState.LOCALHOLD) {
            // A held call takes the focus only when it is the single locally held or hold-reverted
            // call on the line. With two held calls neither is marked. The count comes from the
            // line tool's call list, not from myCalls.
            if ( (callcount[8] + (callcount[10])) == 1) {
                item.CallSerialization();
            }
        }
        else if (callstate == CallControlState.REMOTEINUSE ||
                 callstate == CallControlState.REMOTEHOLD) {
            // RINGIN, DIALING, INACTIVE and WHISPER match no branch, so their serialization flag
            // is left as it was.
            item.unCallSerialization();
        }
        else if (callstate == CallControlState.HOLDREVERTED) {
            if ( (callcount[8] + callcount[10]) == 1) {
                item.CallSerialization();
            }
        }
    }

    public void setCallSerialization(String name) {
        CallItemDisplay item = getCall(name);
        int[] callcount = calcCallCount();

        if (item == null) { return; }

        CallControlState callstate = CallControlState.
            getState( ( (CallComponentFeature) item.getFeature()).getState());
        WiDebug.log(this,
            "name= " + name + ", callstate= " + callstate.getName());

        if (callstate == CallControlState.CONNECTED) {
            item.CallSerialization();
        }
        else if (callstate == CallControlState.OFFHOOK ||
                 callstate == CallControlState.RINGOUT ||
                 callstate == CallControlState.PROCEEDING) {
            item.CallSerialization();
        }
        else if (callstate == CallControlState.LOCALHOLD) {
            if ( (callcount[8] + (callcount[10])) == 1) {
                item.CallSerialization();
            }
        }
        else if (callstate == CallControlState.REMOTEINUSE ||
                 callstate == CallControlState.REMOTEHOLD) {
            item.unCallSerialization();
        }

        else if (callstate == CallControlState.HOLDREVERTED) {
            if ( (callcount[8] + callcount[10]) == 1) {
                item.CallSerialization();
            }
        }
    }

    public Hashtable getMyCalls() {
        return myCalls;
    }

    public CallNumberHandle getCallHandle() {
        return callHandle;
    }

    public Feature[] getDynamicFeatures(CallControlState callState) {
        Feature[] features = null;
        if (callState == CallControlState.REMOTEINUSE) {
        	if (remoteFeatureSet != null) {
        		features = new Feature[remoteFeatureSet.length];
                // Slots keep their positions. An entry labelled "UnDefinedSoftKey" becomes null,
                // so that softkey position stays empty.
                for (int i=0; i< remoteFeatureSet.length; i++) {
                    if(remoteFeatureSet[i] != null) {
                        if(remoteFeatureSet[i].getLabel().
                            equals("UnDefinedSoftKey")) {
                            features[i] = null;
                        }
                        else {
                            features[i] = remoteFeatureSet[i];
                        }
                    }
                        
                }
        	}
            return features;
        }
        else if (callState == CallControlState.REMOTEHOLD) {
        	if (resumeFeatureSet != null) {
        		features = new Feature[resumeFeatureSet.length];
        		for (int i=0; i< resumeFeatureSet.length; i++) {
                    features[i] = resumeFeatureSet[i];
                }
        	}
            return features;
        }
        else {
            // An empty table gives null. A missing key gives null as well, through f.
            if (myFeatureSets!=null && myFeatureSets.isEmpty()) return null;

            Feature f[] = null;

            if (myFeatureSets.containsKey(callState)) {
                Feature arr[] = (Feature[]) myFeatureSets.get(callState);
                if (arr != null) {
                    // Non-null features are packed to the front and the array keeps its length.
                    // Example: [A, null, B] becomes [A, B, null].
                    f = new Feature[arr.length];
                    int count = 0;
                    for (int i=0; i<arr.length; i++) {
                        if (arr[i] != null) {
                            f[count] = arr[i];
                            count++;
                        }

                    }
                }
            }
            return f;
        }
    }

    private List getCallerListByListType(int listType)
    {
        List list = new DoublyLinkedList();
        ListIterator iter = myCallOrder.listIterator();
        if (myCallOrder.size()>0)
        {
            while (iter.hasNext())
            {
                String calledName = "";
                CallItemDisplay cid = (CallItemDisplay)iter.next();
                CallComponentFeature callComponentFeature = (CallComponentFeature)cid.getFeature();
                CallControlState state = CallControlState.getState(callComponentFeature.getState());
                // skip calls whose state does not belong to the requested list type
                if (!(listType == 0x05 && state != CallControlState.HOLDREVERTED && state != CallControlState.LOCALHOLD && state != CallControlState.RINGIN
                    || listType == 0x03 && state != CallControlState.HOLDREVERTED && state != CallControlState.LOCALHOLD
                    || listType == 0x04 && state != CallControlState.REMOTEHOLD
                    || listType == 0x06 && state != CallControlState.REMOTEHOLD && state != CallControlState.REMOTEINUSE
                    || listType == 0x07 && state != CallControlState.REMOTEINUSE
                    || listType == 0x09 && state != CallControlState.REMOTEHOLD
                    || listType == ALL_CALLS_LIST && state != CallControlState.RINGIN && state != CallControlState.LOCALHOLD && state != CallControlState.HOLDREVERTED && state != CallControlState.REMOTEHOLD && state != CallControlState.REMOTEINUSE))
                {
                    // When listType is none of the listed values, every call passes the filter
                    // above. Only calls with a non-blank party name or number are added.
                    CallFeature call = (CallFeature)callComponentFeature.getData();
                    if (call != null)
                    {
                        // Inbound and forwarded calls show the calling party, and outbound calls
                        // show the called party. Other call types keep an empty name and are
                        // dropped. An empty party name falls back to the number.
                        if (call.getCallType() == CallType.INBOUND || call.getCallType() == CallType.FORWARD)
                            calledName = call.getCallingParty().partyName.equals("")?call.getCallingParty().partyNumber:call.getCallingParty().partyName;
                        else if (call.getCallType() == CallType.OUTBOUND)
                        	calledName = call.getCalledParty().partyName.equals("")?call.getCalledParty().partyNumber:call.getCalledParty().partyName;
                        if (!calledName.trim().equals(""))
                        	list.add(callComponentFeature);
                    }
                }
            }
            if (list.size() > 0)
            {
                return list;
            }
        }
        // Returns null, not an empty list, when no call matches or the order list is empty.
        return null;
    }

    public ILine getLineCommandSink()
    {
        return lineCommandSink;
    }

    protected final void showTransferSuccess()
    {
        if(TraceDefaults.checkLevel(Level.DEBUG))
        {
            TraceDefaults.traceInterface.debug(getClass().getName(),
                                           "showTransferSuccess",
                                           "Show Transfer Success");
        }

        // Create new feature
        ComponentFeature ccf = new ComponentFeature("", true, 0, null);


    	Component callingComp = new TransferInfo().createItem(null, "", getApplicationProxy(), ccf);

        getApplicationProxy().setApplicationActive(true, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
        getApplicationProxy().requestAppFocus();
        getApplicationProxy().reserveIdleToken(true);

        highlited = false;
        // Add new component
        addChild(callingComp);
        openChild(callingComp.getName());
        OverviewModel.showTransferInfoModel(true);

    }

    protected boolean hasOriginalConnectedCall()
    {
        if (originalConnectedCallId == -1)
            return false;

        ListIterator iter = myCallOrder.listIterator();
        while (iter.hasNext())
        {
            CallItemDisplay cid = (CallItemDisplay)iter.next();
            // The id must match a call still on this line and also the id held by OverviewModel.
            if (originalConnectedCallId == cid.getCallReferenceForAuto() &&
                originalConnectedCallId == OverviewModel.getOriginallConnectedCallId())
                return true;
        }
        return false;
    }

    /**
     * Get the calling list for conference and transfer.
     */
    protected List getCallerListForConfTrans()
    {
        List list = new DoublyLinkedList();
        ListIterator iter = myCallOrder.listIterator();
        if (myCallOrder.size()>0)
        {
            while (iter.hasNext())
            {
                String calledName = "";
                CallItemDisplay cid = (CallItemDisplay)iter.next();
                CallComponentFeature callComponentFeature = (CallComponentFeature)cid.getFeature();
                int callID =cid.getCallReferenceForAuto();
                CallControlState state = CallControlState.getState(callComponentFeature.getState());
                CallFeature call = (CallFeature)callComponentFeature.getData();
                if (call != null)
                {
                    if (call.getCallType() == CallType.INBOUND)
                        calledName = call.getCallingParty().partyName.equals("")?call.getCallingParty().partyNumber:call.getCallingParty().partyName;
                    else if (call.getCallType() == CallType.OUTBOUND)
                    	calledName = call.getCalledParty().partyName.equals("")?call.getCalledParty().partyNumber:call.getCalledParty().partyName;
                    // Only held calls count here, and the originally connected call is left out.
                    // Only inbound and outbound calls can supply a name.
                    if ((state == CallControlState.LOCALHOLD || state == CallControlState.HOLDREVERTED)
                        && (callID != OverviewModel.getOriginallConnectedCallId())
                        && !calledName.trim().equals("") )
                        list.add(callComponentFeature);
                }
            }
            if (list.size() > 0)
                return list;
        }
        return null;
    }

    /**
     * Get all ringing calls, or null if there is none.
     */
    public List getAllRinginCallList()
    {

    	List allcall = OverviewModel.allCalls.getAllCalls();
    	//main call list
        List list = new DoublyLinkedList();

        ListIterator iter = allcall.listIterator();
        CallComponentFeature callComponentFeature;
        CallControlState state;
        while(iter.hasNext()){
        	callComponentFeature = getCCF(iter.next());
        	state = CallControlState.getState(callComponentFeature.getState());
        	  // Scans the calls of all lines held by OverviewModel, not only this line's calls.
        	  if (state == CallControlState.RINGIN )
                list.add(callComponentFeature);
        }
        if (list.size() > 0)
            return list;
        return null;
    }

    /**
     * Count the ringing calls that have a called party name or number.
     * @param cii the calls to be scanned.
     */
    public int getCurrentRinginCallCount(CallInfoIF[] cii)
    {
    	int tempCount=0;
    	String displayName="";
    	String name="";
    	for(int i=0;i<cii.length;i++){
    		CallFeature call = cii[i].getCallFeature();
    		CallControlState state=CallControlState.getState(call.getState());
    		if(state==CallControlState.RINGIN) {
    			displayName = call.getCalledParty().partyName;
    	        name = call.getCalledParty().partyNumber;
    	        if (!displayName.trim().equals("") || !name.trim().equals(""))
    				 tempCount ++;
    		}
    	}
		return tempCount;
    }

    public int getCurrentCallCount(CallInfoIF[] cii){
    	int tempCount=0;
    	for(int i=0;i<cii.length;i++){
    		CallFeature call = cii[i].getCallFeature();
    		CallControlState state=CallControlState.getState(call.getState());
    		// Dialing, proceeding and ringout count as active calls here. Ringing and
    		// remote-in-use calls do not.
    		if(state==CallControlState.CONNECTED||state==CallControlState.LOCALHOLD
    				||state==CallControlState.HOLDREVERTED||state==CallControlState.REMOTEHOLD
    				||state==CallControlState.WHISPER||state==CallControlState.OFFHOOK
    				||state==CallControlState.DIALING||state==CallControlState.PROCEEDING||state==CallControlState.RINGOUT)
    			tempCount++;
    	}
    	return tempCount;
    }

    /**
     * 1.if the chosen ActionableAlert is "Incoming Only" and there is a ringing call on any line then
     *   show the toast.
     * 2.if the chosen ActionableAlert is "Incoming Calls" and there is a ringing call on this line while a call is active,
     *   predialing is on or the actionToast model is showing, then show the toast; also show it if the actionToast
     *   model is showing and there is a ringing call on any line.
     */
    public boolean needShowActionToast(){

    	int tempCallCount=0,tempMyRingInCount=0,tempAllRingInCount=0;
     	CallInfoIF[] cii = lineModelTool.getCallListOnLine();//calls on this line
     	tempMyRingInCount = getCurrentRinginCallCount(cii);
     	tempCallCount = getCurrentCallCount(cii);
     	CallInfoIF[] callInfo_AllLines = CallAgent.getInstance().getAllCallsOnAllLines();//All lines
     	tempAllRingInCount = getCurrentRinginCallCount(callInfo_AllLines);
	     // Any other property value, including 0, never shows the action toast.
	     if(actionableAlertProperty == 1)//Incoming Only
	     {
	     	if(tempAllRingInCount >=1 )
	            return true;
	     }else if(actionableAlertProperty == 2)//Incoming Calls
	     {
	        if(tempMyRingInCount >= 1 && (tempCallCount >= 1 || PredialModel.isPreDial || OverviewModel.isShowingActionToastModel()))//show ActionToast
	        	return true;
	        else if(OverviewModel.isShowingActionToastModel()&&tempAllRingInCount>=1)
	        	return true;
	     }
	     return false;
    }
    /**
     * Flags the alerting toast to be shown again, unless actionable alerts are off.
     */
    public void reShowActionToast(){
    	if(actionableAlertProperty != 0)
    		reShowAlertingToast=true;
    }

    /**
     * Builds the action toast data for the ringing calls and passes it to the parent model.
     */
    public void showActionToast(CallFeature call,CallItemDisplay callItem){
     	CallItemDisplay currentCallItem = null;
    	CallComponentFeature currentCallComponentFeature = null;
    	CallControlState state;
    	String displayName="";
        String name="";
         // Four slots are filled from the single call's content until its first null entry.
         String[] content = new String[4];
    	 int pos = 0;
        AnimatedGraphic toastIcon = null;
        AnimatedGraphic incomingIcon = null;
        String toastTitle = "";
        String toastContent = "";
        CallInfoIF[] cii = CallAgent.getInstance().getAllCallsOnAllLines();//all lines
        
        //init call waiting toast data
        int[] tempallcount = calcCallCount();
        LineModelTool.IncomingCallToastInfo[] incomingCallToastInfo;  
        // Sized to the number of calls, capped at 96. An empty call list still gets 96 slots. pos
        // counts only ringing calls with a name or number, so it never exceeds cii.length.
        if(cii.length > 0 && cii.length <= 96)
        	incomingCallToastInfo = new LineModelTool.IncomingCallToastInfo[cii.length];
        else
        	incomingCallToastInfo = new LineModelTool.IncomingCallToastInfo[96];
       
        

        for(int i=0;i<cii.length;i++){
        	CallFeature call1 = cii[i].getCallFeature();
        	state=CallControlState.getState(call1.getState());
        	if(state==CallControlState.RINGIN){
        		displayName = call1.getCalledParty().partyName;
        	    name = call1.getCalledParty().partyNumber;
        	    if (!displayName.trim().equals("") || !name.trim().equals("")) 
        	    {
	        		incomingCallToastInfo[pos] = new LineModelTool.IncomingCallToastInfo
	   						(lineModelTool.getIncomingCallToastTextLogic(call1),//content
	   								PhraseTags.INCOMING_CALL_ON_S.toString(displayName.equals("")?name:displayName),//title
									cii[i].getCallFeature().getCallDuration().getStateDuration());//duration
	   				
	            	pos ++;
        	    }
        	}
        }

        boolean isRUSPriority = false;
        CallPrecedence callPrecedence = CallPrecedence.ROUTINE;
        AnimatedGraphic callPrioritytepIcon = null;
        // size is the number of ringing calls with a name or number. For example, two such calls
        // give the content "2 incoming calls" and toast type 2.
        int size = pos;
        if(size == 1){
        	for(int i=0;i<incomingCallToastInfo[0].getIncomingCallToastContent().length && incomingCallToastInfo[0].getIncomingCallToastContent()[i] != null;i++)
        		content[i] = incomingCallToastInfo[0].getIncomingCallToastContent()[i];

        	// The priority icon comes from the call argument, not from the single ringing call
        	// found in the scan. Precedences other than the five listed leave no icon.
        	callPrecedence = call.getCallPrecedence();
            if (callPrecedence.equals(CallPrecedence.EXEC_OVERRIDE)) {
               callPrioritytepIcon = Skin.AG_PRIORITY_5;
               isRUSPriority = true;
            } else if (callPrecedence.equals(CallPrecedence.FLASH_OVERRIDE)) {
               callPrioritytepIcon = Skin.AG_PRIORITY_4;
               isRUSPriority = true;
            } else if (callPrecedence.equals(CallPrecedence.FLASH)) {
               callPrioritytepIcon = Skin.AG_PRIORITY_3;
               isRUSPriority = true;
            } else if (callPrecedence.equals(CallPrecedence.OVERRIDE)) {
               callPrioritytepIcon = Skin.AG_PRIORITY_2;
               isRUSPriority = true;
            } else if (callPrecedence.equals(CallPrecedence.PRIORITY)) {
               callPrioritytepIcon = Skin.AG_PRIORITY_1;
               isRUSPriority = true;
            } else {
               callPrioritytepIcon = null;
               isRUSPriority = false;
            }
        }else{
        	// Returns without notifying the parent when no ringing call has a name or number.
        	if(size > 1){
        		content[0] = PhraseTags.S_INCOMING_CALLS.toString(String.valueOf(size));
        	}
        	else
        		return;
        }
        
        AnimatedGraphic[] aniGraphic = new AnimatedGraphic[1];
        aniGraphic[0] = Skin.AG_RINGIN_TOAST;
		int toast_type = size;
		if (isRUSPriority == true) {
			incomingIcon = callPrioritytepIcon.copy();
		}
        // The generic "Lines" title is used only when more than one call rings and the count
        // exceeds entry 5 of calcCallCount(). Otherwise the title of the last ringing call is
        // used.
        if(size > 1 && size > tempallcount[5])
        {
        	toastTitle = PhraseTags.INCOMING_CALL_ON_S.toString("Lines");
        }
        else
        {
        	toastTitle = lineModelTool.getLastRinginCall(incomingCallToastInfo).getIncomingCallToastTitle();
        }
        
	    AnimatedGraphic[] initCallAniGraphicArray = aniGraphic;
	
	    String[] initcontent = content;   

	 	List ringinList= getAllRinginCallList();

	    ActionToast.MyData initData=new ActionToast.MyData(ringinList,toast_type,incomingIcon,toastTitle,initCallAniGraphicArray,initcontent);

	    // One code updates an action toast model that is already showing; the other asks the
	    // parent to show it.
	    if (OverviewModel.isShowingActionToastModel())
	    {
	    	notifyParentModel( CallUiHmvcEvents.UPDATE_ACTION_TOAST,this, initData );
	    }
	    else
	    {
	        notifyParentModel( CallUiHmvcEvents.OPEN_ACTION_TOAST, LineModel.this,initData);
	    }

    }

    /**
     * Shows, refreshes or removes the action toast according to the state of the given call.
     */
    public void processActionToast(CallFeature call, CallItemDisplay callItem){

    	// without a weight the request is remembered and not handled now
		if(getWeight() == -1)
		{
			// The call and item are kept so the request can be replayed once the model has a
			// weight.
			isReturnActionToast=true;
			ActionToast_callInfo = call;
			ActionToast_cid = callItem;
			return;
		}
		isReturnActionToast = false;
		
        if( CallControlState.RINGIN == CallControlState.getState(call.getState()))
        {
        	// && binds tighter than ||. Ringing calls are ignored while a candidate list of a type
        	// other than 1 or 2 is showing, or whenever show_all_call_list is set.
        	if(OverviewModel.isShowingCandidateCallsList() && OverviewModel.getTypeOfCandidateCallsList() != 1
            		&& OverviewModel.getTypeOfCandidateCallsList() != 2 || show_all_call_list)
            	return;
        	boolean isTrue=false;
        	 List ringinCallList = OverviewModel.getInstance().getRinginCallList();
        	 if(ringinCallList!=null){
        		 for (int i = 0; i < ringinCallList.size(); i++)
        		 {
        		        CallComponentFeature ccf =(CallComponentFeature)  ringinCallList.get(i);
        		        if(callItem!=null && callItem.getFeature()== ccf)
        		       {
        		         isTrue=true;
        		         break;
        		       }
        		 }
        	 }
        	 // A ringing call already in the overview ringing list is not re-toasted once the line
        	 // key was pressed for it, unless the action toast model is showing.
        	 if(isTrue&&!OverviewModel.isShowingActionToastModel()&&ActionToastModel.isDecLinePressedForIncomingCall)
        		 return;
            if(needShowActionToast()){
            	// The plain notifier toast is hidden first so it is not shown alongside the action
            	// toast.
            	if(notifier.isToastOn())
            		notifier.hideToastNotification();
            	showActionToast(call,callItem);
            }
        }
        else if(OverviewModel.isShowingActionToastModel()||reShowAlertingToast){//in other state and disconnected
            // The re-show request is honoured only once.
            reShowAlertingToast=false;
        	if(needShowActionToast())
        	{
            	if(notifier.isToastOn())
            		notifier.hideToastNotification();
             showActionToast(call,callItem);
        	}
        	else
             {
                // With nothing left to alert, the parent is asked to drop the action toast, and
                // the line-key flag is cleared.
                notifyParentModel(CallUiHmvcEvents.CLOSE_ACTION_TOAST,
                        LineModel.this,
                        null);
                ActionToastModel.isDecLinePressedForIncomingCall=false;
             }
        }
        else
        	ActionToastModel.isDecLinePressedForIncomingCall=false;
    }


	/**
	 * Builds the incoming call toast and starts or updates it through the notifier.
	 */
	public void ShowIncomingCallToast(CallFeature call, CallItemDisplay callItem) {
		CallItemDisplay currentCallItem = null;
		CallComponentFeature currentCallComponentFeature = null;
		CallControlState state;
		String displayName = "";
		String name = "";
		String[] content = new String[3];
		int pos = 0;
		AnimatedGraphic toastIcon = null;
		AnimatedGraphic incomingIcon = null;
		String toastTitle = "";
		String toastContent = "";
		int connectedCallItemNumber = 0;
		CallInfoIF[] cii = CallAgent.getInstance().getAllCallsOnAllLines();

		int[] tempallcount = calcCallCount();
		LineModelTool.IncomingCallToastInfo[] incomingCallToastInfo;
		if (cii.length > 0 && cii.length <= 96)
			incomingCallToastInfo = new LineModelTool.IncomingCallToastInfo[cii.length];
		else
			incomingCallToastInfo = new LineModelTool.IncomingCallToastInfo[96];

		CallFeature call1 = null;
		for (int i = 0; i < cii.length; i++) {
			call1 = cii[i].getCallFeature();
			state = CallControlState.getState(call1.getState());
			if (state == CallControlState.RINGIN) {
				displayName = call1.getCalledParty().partyName;
				name = call1.getCalledParty().partyNumber;
				if (!displayName.trim().equals("") || !name.trim().equals("")) {
					incomingCallToastInfo[pos] = new LineModelTool.IncomingCallToastInfo(
							lineModelTool
									.incomingCallToastTextLogic(call1),// content
							PhraseTags.INCOMING_CALL_ON_S.toString(displayName.equals("") ? name : displayName),// title
							cii[i].getCallFeature().getCallDuration().getStateDuration());// duration
					pos++;
				}
			} else if (state == CallControlState.CONNECTED
					|| state == CallControlState.LOCALHOLD
					|| state == CallControlState.HOLDREVERTED
					|| state == CallControlState.REMOTEHOLD
					|| state == CallControlState.WHISPER) {
				connectedCallItemNumber++;
			}
		}
		Toast mytoast = new Toast();
		if (pre_ringin_calls < pos) {
			isRinginCallIncrease = true;
		} else {
			isRinginCallIncrease = false;
		}
		// The stored count is updated unless the count grew on an event for a call that is not
		// ringing. That increase stays pending until a ringing call's event arrives.
		if (!isRinginCallIncrease
				|| isRinginCallIncrease&&CallControlState.RINGIN == CallControlState.getState(call.getState()))
			pre_ringin_calls = pos;
		// The toast is touched only when the count grew on a ringing call's event, or when it did
		// not grow and a toast is already on. Any other event leaves the current toast as it is.
		if ((isRinginCallIncrease&&CallControlState.RINGIN == CallControlState.getState(call.getState()))
		    || (!isRinginCallIncrease&&notifier.isToastOn())) {
			// With no connected, held or whisper call and no meet-me, dialing or predial, no
			// incoming toast is built. An existing type 1 or 2 toast is only hidden.
			if (connectedCallItemNumber < 1 && !OverviewModel.isMeetMe && !OverviewModel.isDialing && !PredialModel.isPreDial) {
				if (connectedCallItemNumber == 0
						&& notifier.isToastOn()
						&& (notifier.getToastType() == 1 || notifier
								.getToastType() == 2)) {
					notifier.hideToastNotification();
				}
			} else {
				if (OverviewModel.isMeetMe)
					OverviewModel.isMeetMe = false;
				
				boolean isRUSPriority = false;
				CallPrecedence callPrecedence = CallPrecedence.ROUTINE;
				AnimatedGraphic callPrioritytepIcon = null;
				int size = pos;
				if (size == 1) {
					for (int i = 0; i < incomingCallToastInfo[0].getIncomingCallToastContent().length
							&& incomingCallToastInfo[0].getIncomingCallToastContent()[i] != null; i++)
						content[i] = incomingCallToastInfo[0].getIncomingCallToastContent()[i];

					mytoast.setType(1);

					callPrecedence = call.getCallPrecedence();
					if (callPrecedence.equals(CallPrecedence.EXEC_OVERRIDE)) {
						callPrioritytepIcon = Skin.AG_PRIORITY_5;
						isRUSPriority = true;
					} else if (callPrecedence.equals(CallPrecedence.FLASH_OVERRIDE)) {
						callPrioritytepIcon = Skin.AG_PRIORITY_4;
						isRUSPriority = true;
					} else if (callPrecedence.equals(CallPrecedence.FLASH)) {
						callPrioritytepIcon = Skin.AG_PRIORITY_3;
						isRUSPriority = true;
					} else if (callPrecedence.equals(CallPrecedence.OVERRIDE)) {
						callPrioritytepIcon = Skin.AG_PRIORITY_2;
						isRUSPriority = true;
					} else if (callPrecedence.equals(CallPrecedence.PRIORITY)) {
						callPrioritytepIcon = Skin.AG_PRIORITY_1;
						isRUSPriority = true;
					} else {
						callPrioritytepIcon = null;
						isRUSPriority = false;
					}
				} else if (size > 1) {
					content[0] = PhraseTags.S_INCOMING_CALLS.toString(String
							.valueOf(size));
					mytoast.setType(2);
				} else if(size == 0)
				{
					// No named ringing call remains, so only an incoming-call toast of type 1 or 2
					// is hidden.
					if (notifier.isToastOn()
							&& (notifier.getToastType() == 1 || notifier
									.getToastType() == 2))
						notifier.hideToastNotification();
					return ;
						
				}
	
				// A non-empty display text always replaces content[1]. With exactly one ringing
				// call and at least one connected call, content[0] becomes the calling number. The
				// first content line holding the "Fors" phrase is then either appended in lower
				// case or moved to content[2], depending on Skin.SNOOPY_MODEL.
				String CDT = call.getCalDisplayText();
				if (!CDT.equals("")) {
					String calling=call.getCallingParty().partyNumber;
					if ((connectedCallItemNumber >= 1 && size==1))
					 {
					 content[0] =calling;
					 
					 for (int i = 0; i < incomingCallToastInfo[0].getIncomingCallToastContent().length&&incomingCallToastInfo[0].getIncomingCallToastContent()[i] != null; i++){
						 if(incomingCallToastInfo[0].getIncomingCallToastContent()[i].indexOf(PhraseTags.Fors.toString("").trim())>=0){
							 if(Skin.SNOOPY_MODEL==Skin.MODEL_XX1X){
							     content[0] =calling+" "+incomingCallToastInfo[0].getIncomingCallToastContent()[i].toLowerCase();
							     break;
							 }else{
								 content[2] =incomingCallToastInfo[0].getIncomingCallToastContent()[i];
								 break;
							 }
						 }
					   }
					 }
				 	content[1] = CDT;
				}

				AnimatedGraphic[] aniGraphic = new AnimatedGraphic[1];
				aniGraphic[0] = Skin.AG_RINGIN_TOAST;

				if (isRUSPriority == true) {
					mytoast.setTitleIcon(callPrioritytepIcon.copy());
				}
				
				// When Skin.SNOOPY_MODEL is 1112 the toast gets no title.
				if(Skin.SNOOPY_MODEL!=Skin.MODEL_XX1X)
				{
					if (size > 1 && size > tempallcount[5]) {
						mytoast.setTitle(PhraseTags.INCOMING_CALL_ON_S
								.toString("Lines"));
					} else {
						mytoast.setTitle(lineModelTool.getLastRinginCall(
								incomingCallToastInfo).getIncomingCallToastTitle());
					}
				}
				
				mytoast.setHasContentIcon(true);
				mytoast.setAnimatedGraphic(aniGraphic);
				mytoast.setContent(content);
				mytoast.setTimeOut(((IntegerProperty) Property.getProperty("device.settings.config.toast.incomingcalltoasttimer")).getValue());
				mytoast.setIncomingCallNumber(pos);

				// An incoming toast already on is updated in place rather than started again.
				if (notifier.isToastOn())
					notifier.updateToast(mytoast);
				else {
					notifier.startToastNotification(mytoast);
				}
			}
		}
	}

    /**
     * Model 1112 always uses 2. Otherwise the vendor property is read when it exists, and if it is
     * absent the value from an earlier call is kept. Only 0 selects the plain toast.
     */
    public void ShowIncomingCall(CallFeature callFeature, CallItemDisplay item) {
        if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) {
            this.actionableAlertProperty = 2;
        } else if (SystemManager.getPropertyManager().propertyExists("device.settings.config.vendorconfig.actionableincomingcallalert")) {
            this.actionableAlertProperty = ((IntegerProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.actionableincomingcallalert")).getValue();
        }
        if (this.actionableAlertProperty == 0) {
            ShowIncomingCallToast(callFeature, item);
        } else {
            processActionToast(callFeature, item);
        }
    }

    /**
     * A null or empty barge list opens nothing. The app is made active, focused and given the idle
     * token before the dialog child is added and opened. The open line is recorded last.
     */
    protected final void createBargeConfirmDialog(List bargeData) {
        if (bargeData != null) {
            if (0 != bargeData.size()) {
                BargeConfirmDialog bargeConfirm = new BargeConfirmDialog();
                ComponentFeature dialogFeature = new ComponentFeature("", true, 0, new cip.callui.model.BargeConfirmDialog.MyData(this, bargeData));
                Component comp = bargeConfirm.createItem(null, "", getApplicationProxy(), dialogFeature);
                getApplicationProxy().setApplicationActive(true, cip.app.IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
                getApplicationProxy().requestAppFocus();
                getApplicationProxy().reserveIdleToken(true);
                this.highlited = false;
                addChild(comp);
                openChild(comp.getName());
                OverviewModel.showBargeConfirmDialog(lineInstance);
            }
        }
    }

    /**
     * The shared barge dialog marker is cleared even when no dialog child exists.
     */
    protected final void removeBargeConfirmDialog(boolean activateAfterRemove) {
        needActivateAfterRemovingChild(activateAfterRemove);

        Component confirmComp = getChildByName(BargeConfirmDialog.getName());
        if (confirmComp != null) {
            confirmComp.getModel().performAction(CallUiHmvcEvents.REMOVE_BARGE_CONFIRM_DIALOG, null, null);
        } else {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(), "removeBargeConfirmDialog", "child is null!");
            }
        }
        OverviewModel.showBargeConfirmDialog(-1);
    }

    /**
     * Does nothing when the barge dialog is already recorded for this line. The parent is notified
     * before the dialog is created here.
     */
    private final void switchBargeConfirmDialog(List bargeData) {
        if (OverviewModel.getLineIdOfBargeConfirmDialog() != this.lineInstance) {
            notifyParentModel(CallUiHmvcEvents.REMOVE_BARGE_CONFIRM_DIALOG_BEAFORE_OPEN_NEW, this, getName());
            createBargeConfirmDialog(bargeData);
        }
    }

    /**
     * Unlike removeBargeConfirmDialog, this clears the shared marker only when no dialog child is
     * found.
     */
    private final void removeBargeConfirmDialogBeforeOpenNew(boolean activateAfterRemove) {
        needActivateAfterRemovingChild(activateAfterRemove);
        Component confirmComp = getChildByName(BargeConfirmDialog.getName());
        if (confirmComp != null) {
            confirmComp.getModel().performAction(CallUiHmvcEvents.REMOVE_BARGE_CONFIRM_DIALOG_NOT_OPEN_PARENT, null, null);
        } else {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(), "removeBargeConfirmDialog", "child is null!");
            }
            OverviewModel.showBargeConfirmDialog(-1);
        }
    }

    /**
     * Keeps myCandidateCalls sorted by ascending call id, placing the new call before the first
     * one with a larger id. Equal ids go after the existing ones. Example: ids 3, 7, 9 plus 5 give
     * 3, 5, 7, 9; plus 12 gives 3, 7, 9, 12; plus 7 gives 3, 7, 7, 9.
     */
    protected final void ascendingInsert(CallComponentFeature callFeature) {
        if (this.myCandidateCalls.size() != 0) {
            boolean found = false;
            ListIterator itCandidateCalls = this.myCandidateCalls.listIterator();
            while (itCandidateCalls.hasNext()) {
                CallComponentFeature candidateFeature = (CallComponentFeature) itCandidateCalls.next();
                long candidateCallId = ((CallFeature) candidateFeature.getData()).getCallId().getId();
                long insertedCallId = ((CallFeature) callFeature.getData()).getCallId().getId();
                if (candidateCallId > insertedCallId) {
                    found = true;
                    break;
                }
            }
            if (found) {
                // next() has already passed the larger element, so stepping back once makes add()
                // insert in front of it.
                if (itCandidateCalls.hasPrevious()) {
                    itCandidateCalls.previous();
                    itCandidateCalls.add(callFeature);
                } else {
                    this.myCandidateCalls.listIterator().add(callFeature);
                }
            } else {
                // No larger id was found, so the iterator is at the end and add() appends.
                itCandidateCalls.add(callFeature);
            }
        } else {
            this.myCandidateCalls.add(callFeature);
        }
    }

    /**
     * Does nothing when the candidate list is already recorded for this line. The parent is
     * notified before the list is created.
     */
    protected final void switchCandidateCallsList(List candidateCalls, int type) {
        if (OverviewModel.getLineIdOfCandidateCallsList() != this.lineInstance) {
            notifyParentModel(CallUiHmvcEvents.REMOVE_PRE_CANDIDATECALLS_LIST_BEAFORE_OPEN_NEW_CANDIDATECALLS_LIST, this, getName());
            createCandidateCallsList(candidateCalls, type);
        }
    }

    private final void removeCandidateCallsListBeforeOpenNewCandidateCallsList(boolean activateAfterRemove) {
        needActivateAfterRemovingChild(activateAfterRemove);
        Component candidateList = getChildByName(CandidateCallsList.getName());
        if (candidateList != null) {
            candidateList.getModel().performAction(CallUiHmvcEvents.REMOVE_CANDIDATECALLS_LIST_DONOT_OPEN_PARENT, null, null);
        } else {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(), "removeCandidateCallsList", "child is null!");
            }
            // The shared candidate list marker is reset only when it names this line, so another
            // line's list stays recorded.
            if (OverviewModel.getLineIdOfCandidateCallsList() == this.lineInstance) {
                OverviewModel.showCandidateCallsList(-1, 0);
            }
        }
    }

    /**
     * Ends every call on every line that is OFFHOOK or DIALING, not only calls on this line.
     */
    protected void closeIncompleteCall() {
        CallAgent callAgent = CallAgent.getInstance();
        CallInfoIF[] calls = callAgent.getAllCallsOnAllLines();
        for (int i = 0; i < calls.length; i++) {
            CallControlState state = CallControlState.getState(calls[i].getCallFeature().getState());

            if ((state == CallControlState.OFFHOOK) || (state == CallControlState.DIALING)) {
                calls[i].getCallCmdSink().featureInvoked(CallControlFeature.END, 0);
            }
        }
    } // closeIncompleteCall()

    protected final void createCandidateCallsList(List candidateCalls, int type) {
        MenuItems items = new MenuItems("CandidateCallsList");
        myCandidateCalls.clear();

        // A null candidate list leaves myCandidateCalls empty but still opens the dialog.
        for (int index = 0; (candidateCalls != null) && (index < candidateCalls.size()); index++) {
            ascendingInsert((CallComponentFeature) candidateCalls.get(index));
        }
        CandidateCallsList candidateList = new CandidateCallsList();
        ComponentFeature dialogFeature = null;
        switch (type) {
            case 1:
                dialogFeature = new ComponentFeature("", true, 0, new cip.callui.market.CandidateCallsList.MyData(myCandidateCalls, this, 1));
                break;
            case 2:
                dialogFeature = new ComponentFeature("", true, 0, new cip.callui.market.CandidateCallsList.MyData(myCandidateCalls, this, 2));
                break;
            // Types 3 and 4 first end all incomplete calls.
            case 3:
                closeIncompleteCall();
                dialogFeature = new ComponentFeature("", true, 0, new cip.callui.market.CandidateCallsList.MyData(myCandidateCalls, this, 3));
                break;
            case 4:
                closeIncompleteCall();
                dialogFeature = new ComponentFeature("", true, 0, new cip.callui.market.CandidateCallsList.MyData(myCandidateCalls, this, 4));
                break;

            case 5:
                dialogFeature = new ComponentFeature("", true, 0, new cip.callui.market.CandidateCallsList.MyData(myCandidateCalls, this, 5));
                break;
            case 6:
                dialogFeature = new ComponentFeature("", true, 0, new cip.callui.market.CandidateCallsList.MyData(myCandidateCalls, this, 6));
                break;
            case 7:
                dialogFeature = new ComponentFeature("", true, 0, new cip.callui.market.CandidateCallsList.MyData(myCandidateCalls, this, 7));
                break;

            // Type 128 is passed to the list data as 8. Any other unlisted type leaves
            // dialogFeature null.
            case ALL_CALLS_LIST:
                dialogFeature = new ComponentFeature("", true, 0, new cip.callui.market.CandidateCallsList.MyData(myCandidateCalls, this, 8));
                break;
            default:
                break;
        }

        Component comp = candidateList.createItem(items, "", getApplicationProxy(), dialogFeature);

        getApplicationProxy().setApplicationActive(true, cip.app.IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
        getApplicationProxy().requestAppFocus();
        getApplicationProxy().reserveIdleToken(true);
        this.highlited = false;
        // Adding and opening the child and recording the line happen under the same lock as code
        // that handles a call ending.
        synchronized (OverviewModel.synchObjectForCallEnded) {
            addChild(comp);
            openChild(comp.getName());
            OverviewModel.showCandidateCallsList(this.lineInstance, type);
        }
    }

    /**
     * Unlike createCandidateCallsList, candidateCalls must not be null here.
     */
    protected final void updateCandidateCallsList(List candidateCalls) {
        Component candidateList = getChildByName(CandidateCallsList.getName());
        if (candidateList != null) {
            myCandidateCalls.clear();
            for (int index = 0; index < candidateCalls.size(); index++) {
                ascendingInsert((CallComponentFeature) candidateCalls.get(index));
            }
            candidateList.getModel().performAction(CallUiHmvcEvents.UPDATE_CANDIDATECALLS_LIST, null, myCandidateCalls);
        } else {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(), "updateCandidateCallsList", "child is null!");
            }
            if (OverviewModel.getLineIdOfCandidateCallsList() == this.lineInstance) {
                OverviewModel.showCandidateCallsList(-1, 0);
            }
        }
    }

    protected final void removeCandidateCallsList(boolean activateAfterRemove) {
        needActivateAfterRemovingChild(activateAfterRemove);

        Component candidateList = getChildByName(CandidateCallsList.getName());
        if (candidateList != null) {
            candidateList.getModel().performAction(CallUiHmvcEvents.REMOVE_CANDIDATECALLS_LIST, null, null);
        } else {
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(), "removeCandidateCallsList", "child is null!");
            }
            if (OverviewModel.getLineIdOfCandidateCallsList() == this.lineInstance) {
                OverviewModel.showCandidateCallsList(-1, 0);
            }
        }
    }

    /**
     * myCandidateCalls is reset to hold only this call while the dialog is open.
     */
    protected void createConfirmDialog(CallComponentFeature callFeature, int confirmType) {
        MenuItems items = new MenuItems("confirmMenu");
        myCandidateCalls.clear();
        String partyName = null;
        CallInfo m_callInfo = ((CallFeature) callFeature.getData()).getCallInfo();
        CallType callType = ((CallFeature) callFeature.getData()).getCallType();
        if ((callType == CallType.INBOUND) || (callType == CallType.FORWARD)) {
            partyName = m_callInfo.callingParty.partyName;
            // An empty name falls back to the party number.
            if (partyName.equals("")) {
                partyName = m_callInfo.callingParty.partyNumber;
            }
        } else if (callType == CallType.OUTBOUND) {
            partyName = m_callInfo.calledParty.partyName;
            if (partyName.equals("")) {
                partyName = m_callInfo.calledParty.partyNumber;
            }
        }
        String sourceStr = "";
        // 1 = conference, 2 = transfer, 9 = resume
        if (confirmType == 1) {
            sourceStr = PhraseTags.DO_YOU_WANT_TO_CONFERENCE.toString(partyName);
        } else if (confirmType == 2) {
            sourceStr = PhraseTags.DO_YOU_WANT_TO_TRANSFER_TO.toString(partyName);
        } else if (confirmType == 9) {
            sourceStr = PhraseTags.DO_YOU_WANT_TO_RESUME_S.toString(partyName);
        } else {
            sourceStr = partyName;
        }
        // The text is wrapped to the menu item width, and each wrapped line becomes its own menu
        // item.
        String stringArr[] = Skin.FONT_TEXT.textParse(sourceStr, Skin.RECT_MENU_ITEM_NAME_NO_ICON.getWidth());
        for (int index = 0; index < stringArr.length; index++) {
            MenuItem item = new MenuItem(stringArr[index], callFeature,
                    ConfirmDialog.class,
                    "", DrawInfo.drawInfo, 1261);
            items.itemMenuList.add(item);
        }
        myCandidateCalls.add(callFeature);

        // An open conference or transfer model is closed through the parent before the confirm
        // dialog opens.
        if (OverviewModel.isShowingConferenceModel()) {
            notifyParentModel(CallUiHmvcEvents.CLOSE_CONFERENCE_MODEL, this, getName());
        } else if (OverviewModel.isShowingTransferModel()) {
            notifyParentModel(CallUiHmvcEvents.CLOSE_TRANSFER_MODEL, this, getName());
        }
        ConfirmDialog confirmDialog = new ConfirmDialog();
        ComponentFeature dialogFeature = null;
        if (confirmType == 1) {
            dialogFeature = new ComponentFeature("", true, 0, new cip.callui.market.ConfirmDialog.MyData(this, 1));
        } else if (confirmType == 2) {
            dialogFeature = new ComponentFeature("", true, 0, new cip.callui.market.ConfirmDialog.MyData(this, 2));
        } else if (confirmType == 9) {
            dialogFeature = new ComponentFeature("", true, 0, new cip.callui.market.ConfirmDialog.MyData(this, 3));
        }

        Component comp = confirmDialog.createItem(items, "", getApplicationProxy(), dialogFeature);

        getApplicationProxy().setApplicationActive(true, cip.app.IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
        getApplicationProxy().requestAppFocus();
        getApplicationProxy().reserveIdleToken(true);
        this.highlited = false;
        addChild(comp);
        openChild(comp.getName());
        OverviewModel.showConfirmDialog(this.lineInstance);
    }

    /**
     * Matches by name prefix and acts only on the first matching child.
     */
    protected final void removeConfirmDialog() {
        Enumeration it = getChildren();
        while (it.hasMoreElements()) {
            Component curChild = (Component) it.nextElement();
            if (curChild.getName().startsWith(ConfirmDialog.getName())) {
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(getClass().getName(), "removeConfirmDialog", "found out child: " + curChild.getName());
                }
                curChild.getModel().performAction(CallUiHmvcEvents.REMOVE_CONFIRM_DIALOG, null, null);
                break;
            }
        }
    }

    private final void removeTransInfoDialog() {
        Enumeration it = getChildren();
        while (it.hasMoreElements()) {
            Component curChild = (Component) it.nextElement();
            if (curChild.getName().startsWith(TransferInfo.getName())) {
                WiDebug.log(this, "[LineModel.removeTransInfoDialog()], found out child: " + curChild.getName());
                curChild.getModel().performAction(CallUiHmvcEvents.CLOSE_TRANSFER_INFO_MODEL, null, null);
                break;
            }
        }
    }

    private final void removeTransferDialog() {
        Enumeration it = getChildren();
        while (it.hasMoreElements()) {
            Component curChild = (Component) it.nextElement();
            if (curChild.getName().startsWith(TransferFactory.getName())) {
                WiDebug.log(this, "[LineModel.removeTransferDialog()], found out child: " + curChild.getName());
                curChild.getModel().performAction(CallUiHmvcEvents.CLOSE_TRANSFER_MODEL, null, null);
                break;
            }
        }
    }

    private final void removeConferenceDialog() {
        Enumeration it = getChildren();
        while (it.hasMoreElements()) {
            Component curChild = (Component) it.nextElement();
            if (curChild.getName().startsWith(ConferenceFactory.getName())) {
                WiDebug.log(this, "[LineModel.removeConferenceDialog()], found out child: " + curChild.getName());
                curChild.getModel().performAction(CallUiHmvcEvents.CLOSE_CONFERENCE_MODEL, null, null);
                break;
            }
        }
    }

    /**
     * needActivateAfterRemovingChild is set only when a matching child is found.
     */
    protected final void removeCrossLinePrompts(boolean activateAfterRemove) {
        Enumeration it = getChildren();
        while (it.hasMoreElements()) {
            Component curChild = (Component) it.nextElement();
            if (curChild.getName().startsWith(CrossLinePrompts.getName())) {
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(getClass().getName(), "removeCrossLinePrompts", "found out child: " + curChild.getName());
                }
                needActivateAfterRemovingChild(activateAfterRemove);
                curChild.getModel().performAction(CallUiHmvcEvents.REMOVE_CROSSLINE_PROMPTS, null, null);
                break;
            }
        }
    }

    /**
     * Only the first child is examined. A CallerDetails child in any other position stays.
     */
    private final void removeCallerDetails() {
        Enumeration it = getChildren();
        if (it.hasMoreElements()) {
            Component curChild = (Component) it.nextElement();
            if (curChild.getName().startsWith(CallerDetails.getName())) {
                curChild.getModel().performAction(CallUiHmvcEvents.CLOSE_CALLER_DETAILS, null, null);
            }
        }
    }

    public Feature[] getResumeFeatureSet() {
        return resumeFeatureSet;
    }

    protected final void setDynamicFeatures(Feature[] dynamicSet) {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(getClass().getName(), "++setDynamicFeatures++", "****");
            if (dynamicSet != null) {
                for (int i = 0; i < dynamicSet.length; i++) {
                    if (dynamicSet[i] != null) {
                        TraceDefaults.traceInterface.debug("LineModel", "?", "++++++++ setDynamicFeatures**********dynamicFeatureSet[" +
                                i + "] is " +
                                dynamicSet[i].getLabel());
                    }
                }
            }
        }

        // While any of these overlays is showing, the whole call is ignored, and even
        // dynamicFeatureSet keeps its old value.
        if (OverviewModel.isShowingCandidateCallsList() ||
                OverviewModel.isShowingCrossLinePrompts() ||
                OverviewModel.isShowingConfirmDialog() ||
                OverviewModel.isShowingActionToastModel()) {
            return;
        } else {
            this.dynamicFeatureSet = dynamicSet;
            boolean onlyPrivacyRemoteInUse = false;

            // Privacy remote-in-use counts only when the agent reports no calls, this line has no
            // call order, and this line's call is REMOTEINUSE with privacy.
            if (Skin.IS_7811_MODEL && (this.callHandle != null)) {
                CallInfoIF[] calls = CallAgent.getInstance().getAllCallsOnAllLines();
                if (((calls == null) || (calls.length == 0)) &&
                        ((myCallOrder == null) || (myCallOrder.size() == 0))) {

                    CallComponentFeature callFeature = getCallFeature(this.callHandle);
                    if ((callFeature != null) &&
                            (callFeature.getState() == CallControlState.REMOTEINUSE.getId()) &&
                            (hasCallPrivacy(this.callHandle))) {
                        onlyPrivacyRemoteInUse = true;
                    }
                }

                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(getClass().getName(), "++setDynamicFeatures++",
                            "***7811Model" +
                            ", isOnlyHasRIU:" + isOnlyHasRemoteInUseCall() +
                            ", isOnlyPrivacyRIU:" + onlyPrivacyRemoteInUse);
                }
            }
            if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X && (isOnlyHasRemoteInUseCall() || onlyPrivacyRemoteInUse)) {
                Feature[] feats = null;
                if (isOnlyHasRemoteInUseCall()) {
                    feats = getRemoteInUseSK();
                }
                // The remote-in-use keys are fetched only for isOnlyHasRemoteInUseCall(). In the
                // privacy-only case the given set is pushed even if this line is not highlighted.
                if (feats != null) {
                    proxy.controlDynamicFeatures(feats);
                } else {
                    proxy.controlDynamicFeatures(dynamicSet);
                }
            } else {
                // Otherwise the soft keys change only for the highlighted line.
                if (this.highlited) {
                    proxy.controlDynamicFeatures(dynamicSet);
                }
            }
        }
    }

    /**
     * True only when this handle's call is RINGIN but the agent lists no ringing call on this
     * line. It stays false when the agent returns a null call array.
     */
    protected boolean hasHiddenCall(CallNumberHandle handle) {
        boolean hasHiddenCall = false;
        CallComponentFeature callFeature = getCallFeature(handle);
        if ((callFeature != null) &&
                (callFeature.getState() == CallControlState.RINGIN.getId())) {
            CallAgent callAgent = CallAgent.getInstance();
            CallInfoIF[] calls = callAgent.getAllCallsOnAllLines();
            int count = 0;
            if (calls != null) {
                for (int i = 0; i < calls.length; i++) {
                    if ((calls[i].getCallState() == CallControlState.RINGIN) &&
                            (calls[i].getCallHandle().getLineInstance() == lineInstance)) {
                        count++;
                    }
                }
                if (count == 0) {
                    hasHiddenCall = true;
                }
            }
        }

        return hasHiddenCall;
    }

    protected boolean needShowRinginSoftkeySet() {
        // True when the focused call is ringing, or when at least one call rings and every call on
        // all lines is ringing or remote in use. Example: 2 RINGIN plus 1 REMOTEINUSE out of 3
        // calls gives true; a fourth, connected call makes 4 differ from 3 and gives false.
        if ((getFocusCallState() == CallControlState.RINGIN) || ((OverviewModel.getNumActiveCallsOnAllLines(CallControlState.RINGIN) > 0) &&
                (CallAgent.getInstance().getAllCallsOnAllLines().length ==
                 OverviewModel.getNumActiveCallsOnAllLines(CallControlState.RINGIN) +
                 OverviewModel.getNumActiveCallsOnAllLines(CallControlState.REMOTEINUSE))
            )) {
            return true;
        } else {
            return false;
        }
    }

    public void setRinginSoftkeySet(Feature[] dynamicSet, CallComponentFeature callFeature) {
        // Copies the array, so later changes to the caller's array do not reach the shared set. A
        // null or empty input keeps the set stored earlier.
        if (dynamicSet != null && dynamicSet.length > 0) {
            ringinFeatureSet = new Feature[dynamicSet.length];
            for (int i = 0; i < dynamicSet.length; i++) {
                ringinFeatureSet[i] = dynamicSet[i];
            }
        }

        // Ringin soft keys are never applied while dialing or in predial, or when no call rings on
        // any line.
        if (!OverviewModel.isDialing && !PredialModel.isPreDial &&
                (ringinFeatureSet != null) &&
                (ringinFeatureSet.length > 0) &&
                (OverviewModel.getNumActiveCallsOnAllLines(CallControlState.RINGIN) > 0)
           ) {
            CallNumberHandle handle = (callFeature == null) ? null : callFeature.getCallHandle();
            Feature[] tmpFeatureSet = addExtraFeatureSetByState(ringinFeatureSet, CallControlState.RINGIN, handle);
            if (callFeature != null) {
                callFeature.setDynamicFeatures(tmpFeatureSet);
            }
            if (needShowRinginSoftkeySet()) {
                this.setDynamicFeatures(tmpFeatureSet);
                if (!this.highlited && needShowRinginSoftkeySet()) {
                    // The parent gets the base ringin set, not the one extended for this handle.
                    notifyParentModel(CallUiHmvcEvents.UPDATE_RINGIN_SOFTKEY_ON_FOCUS_LINE, this, ringinFeatureSet);
                }
            }
        }
    }

    /**
     * A null set gives null. Otherwise details, swap/calls and recents are added in that order,
     * each step working on the previous result.
     */
    public Feature[] addExtraFeatureSetByState(Feature[] dynamicSet, CallControlState state, CallNumberHandle handle) {
        Feature[] newSet = null;
        if (dynamicSet == null) {
            return newSet;
        }
        newSet = addDetailsByState(dynamicSet, state, handle);

        newSet = addSwapOrCallsByState(newSet, state);

        newSet = addRecentsByState(newSet, state);

        return newSet;
    }

	public Feature[] addDetailsByState(Feature[] set, CallControlState state, CallNumberHandle handle)
	{
		// The set is unchanged when empty, for lineType 2, or for a conference that is not a
		// meet-me conference.
		if(set == null || set.length <= 0 || ((isConferenceCall(handle) && !isMeetMeConference(handle))) || lineType==2)
		{
			if(isConferenceCall(handle) && !isMeetMeConference(handle))
				showConferenceFeature = true;
			return set;
		}		
		Feature[] temp = null;
		// RINGIN and REMOTEHOLD get DETAILS only when the line has a single call.
		if(state == CallControlState.CONNECTED || state == CallControlState.LOCALHOLD ||
		   (state == CallControlState.RINGIN && myCallOrder.size() == 1) ||
		   (state == CallControlState.REMOTEHOLD && myCallOrder.size() == 1))
		{
			boolean hasDetails = false;
			temp = new Feature[set.length];
			for(int i = 0; i < set.length; i++)
			{
				// Null entries count as found too, so nulls are squeezed out along with DETAILS
				// and the phrase 179 key.
				if(set[i]==null || set[i].getData().equals(Features.DETAILS) ||
					set[i].getLabel().equals(PhraseTags.getPhraseText(179)))
				{
					hasDetails = true;
				}
				else
				{
					temp[i] = set[i];
				}
			}
			if(hasDetails)
				temp = removeNullSoftkey(temp);
			set = new Feature[temp.length + 1];
			// DETAILS is reinserted once. It goes second when the focus call is CONNECTED,
			// otherwise third, or last when fewer than two keys remain. For example, [A,B,C] not
			// connected gives [A,B,DETAILS,C].
			for(int i = 0, j = 0; i < temp.length && j < set.length; i++)
			{
				set[j++] = temp[i];
				if(j == 1 &&
				   (getFocusCallState()== CallControlState.CONNECTED))
					set[j++] = Features.createApplicationFeature(Features.DETAILS);
				else
			      	if(j == 2 || (j == temp.length && temp.length < 2))
					   set[j++] = Features.createApplicationFeature(Features.DETAILS);
			}
		}
		return set;
	}
	
	public Feature[] addSwapOrCallsByState(Feature[] set, CallControlState state)
	{
		
		
		// Swap or Calls applies only when the line has more than one call.
		if (myCallOrder.size()<=1 || set == null || set.length <= 0)
			return set;
		Feature [] temp = null;
		boolean hasSwap = false;
		// on the 7811 Calls is shown instead of Swap
		boolean needToAddCalls = false;
		
		if(state == CallControlState.CONNECTED)
		{
			List localHoldList = lineModelTool.getCallerListByState(myCallOrder, CallControlState.LOCALHOLD);
			List ringinList = lineModelTool.getCallerListByState(myCallOrder, CallControlState.RINGIN);
			int holdcount = (localHoldList==null)?0:localHoldList.size();
			int ringing = (ringinList==null)?0:ringinList.size();
			// Swap appears only for exactly two calls where one is on local hold or ringing.
			// Otherwise the 7811 shows Calls.
			if(myCallOrder.size()==2 && (holdcount==1 || ringing==1))
			{
				hasSwap = true;
			}
			else
			{
				if(Skin.IS_7811_MODEL)
					needToAddCalls = true;
			}
			
			set = insertSwapOrCallsByIndex(set, 3, hasSwap, needToAddCalls);
		}
		else if(state == CallControlState.LOCALHOLD)
		{
			if(Skin.IS_7811_MODEL)		
			   needToAddCalls = true;
			set = insertSwapOrCallsByIndex(set, 3, hasSwap, needToAddCalls);
		}
		else if(state == CallControlState.REMOTEHOLD)
		{
			List remoteHoldList = lineModelTool.getCallerListByState(myCallOrder, CallControlState.REMOTEHOLD);
			if(Skin.IS_7811_MODEL &&
				 remoteHoldList!=null && myCallOrder.size()!=remoteHoldList.size())
			{
					// at least one call on the line is not on remote hold
					needToAddCalls = true;
			}
			set = insertSwapOrCallsByIndex(set, 2, hasSwap, needToAddCalls);
		}
		else if(state == CallControlState.RINGOUT)				
		{
			List remoteInuseList = lineModelTool.getCallerListByState(myCallOrder, CallControlState.REMOTEINUSE);
			List localHoldList = lineModelTool.getCallerListByState(myCallOrder, CallControlState.LOCALHOLD);
			List remoteHoldList = lineModelTool.getCallerListByState(myCallOrder, CallControlState.REMOTEHOLD);
			int ricount = (remoteInuseList==null)?0:remoteInuseList.size();
			int holdcount = (localHoldList==null)?0:localHoldList.size();
			int remoteHoldCount = (remoteHoldList==null)?0:remoteHoldList.size();
			// Local calls are those not remote-in-use, held or remote-held. For example, 4 calls
			// with 1 remote-in-use and 1 held leave 2, which gives Swap.
			int localCallCount = myCallOrder.size()-ricount-holdcount-remoteHoldCount;
			if(localCallCount==2)
			{
				hasSwap = true;
			}
			else
			{
				if(localCallCount>2 && Skin.IS_7811_MODEL)
				{
					needToAddCalls = true;
				}
			}
			set = insertSwapOrCallsByIndex(set, 2, hasSwap, needToAddCalls);
		}
		return set;
	}
	
	public Feature[] insertSwapOrCallsByIndex(Feature[] featureSet, int index, boolean shouldHasSwap, boolean shouldHasCalls)
	{
		if(index < 0 || featureSet == null || featureSet.length <=0)
			return featureSet;
		
		Feature[] newSet = new Feature[featureSet.length];
		//Reformat the swap or call location
		boolean hasSwapOrCall = false;
		for(int i=0; i < featureSet.length; i++)
		{
		   // An existing SWAP or CALLLIST key is replaced in place, or dropped when neither is
		   // wanted. In that case index is ignored.
		   if((featureSet[i]!=null && (featureSet[i].getData().equals(Features.SWAP)))  ||
              (featureSet[i]!=null && (featureSet[i].getData().equals(Features.CALLLIST)))) 
		   {
			  
			  if(shouldHasSwap)
			  {
				  newSet[i] = Features.createApplicationFeature(Features.SWAP);
			  }
			  else if(shouldHasCalls)
			  {
				  newSet[i] = Features.createApplicationFeature(Features.CALLLIST);
			  }
			  hasSwapOrCall = true;
		   }
		   else
		   {
			  newSet[i] = featureSet[i];
		   } 	   
		}
		if(hasSwapOrCall)
		{
			// remove swap of calls
			return removeNullSoftkey(newSet);
		}
		else
		{
			if(shouldHasSwap ||
			   shouldHasCalls)
			{
			   // insert swap of calls 
			   newSet = new Feature[featureSet.length +1];
			   for(int i=0, j=0; i < featureSet.length && j < newSet.length; i++)
			   {
				newSet[j++] = featureSet[i];
				// Inserts after index keys, or appends when the set is shorter. For example,
				// [A,B,C,D] with index 3 gives [A,B,C,SWAP,D], and [A,B] gives [A,B,SWAP].
				if(j==index ||
			   	 (j == featureSet.length && featureSet.length<index))
				{
					if(shouldHasSwap)
					   newSet[j++] = Features.createApplicationFeature(Features.SWAP);
					else if(shouldHasCalls)
						newSet[j++] = Features.createApplicationFeature(Features.CALLLIST);
				}
			   }
			}
		} 
		return newSet;
	}
	
	public Feature[] addRecentsByState(Feature[] set, CallControlState state)
	{
		if(!CallHistory.callHistoryProvisioned() ||
            set == null || set.length <= 0 || lineType==2)
		{
			return set;
		}
		Feature[] temp = null;
		if(state == CallControlState.OFFHOOK || state == CallControlState.CONNECTED ||
  		   state == CallControlState.LOCALHOLD || state == CallControlState.REMOTEHOLD ||
  		   state == CallControlState.REMOTEINUSE )
		{ 
			boolean hasRecents = false;
			temp = new Feature[set.length];
			for(int i = 0; i < set.length; i++)
			{
				if(set[i]==null || set[i].getData().equals(Features.RECENTS))
				{
					hasRecents = true;
				}
				else
				{
					temp[i] = set[i];
				}
			}
			if(hasRecents)
				temp = removeNullSoftkey(temp);
			set = new Feature[temp.length + 1];
			for(int i = 0, j = 0; i < temp.length && j < set.length; i++)
			{
				set[j++] = temp[i];
				// With several calls on local hold, RECENTS follows each key labelled phrase 1534
				// or 1472. If none matches, the extra last slot stays null.
				if(state == CallControlState.LOCALHOLD && myCallOrder.size()>1)
				{
					if (set[j-1].getLabel().equals(PhraseTags.getPhraseText(1534)) 
			     	||(set[j-1].getLabel().equals(PhraseTags.getPhraseText(1472))))
			      	   set[j++] = Features.createApplicationFeature(Features.RECENTS);
					
				}
				else
					if(j == 3 || (j == temp.length && temp.length < 3))
						set[j++] = Features.createApplicationFeature(Features.RECENTS);
			}
		}
		return set;
	}
	
	public void handleSelectFeatureSet(CallNumberHandle handle, Feature[] featureSet)
	{	
		CallComponentFeature	callFeature = getCallFeature(handle);
		CallControlState		state = CallControlState.getState(callFeature.getState());

		if(TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "---handleSelectFeatureSet()---", "---callstate:"+ state.getName());
		// An OFFHOOK call with call attribute 3 returns before anything is stored or shown. The
		// trace text ties this to barge performance.
		if(state !=null && state==CallControlState.OFFHOOK)
		{
		    if( handle != null && handle.getCallAtrr() == 3)
			{
		    	if(TraceDefaults.checkLevel(Level.DEBUG))
		    		TraceDefaults.traceInterface.debug(this.getClass().getName(), "---handleSelectFeatureSet()----Return to improve Barge performance--", "---callstate:"+ state.getName());
				    return;
			}
		}
		
		// the set as passed in, before null softkeys are removed
		Feature[] originalFeatureSet = featureSet;
		featureSet = removeNullSoftkey(featureSet);
		Feature[]tempFeature = null;
		
		// Stores the set with nulls removed, keyed by state, replacing any earlier set for that
		// state. The label changes below modify these same Feature objects.
		myFeatureSets.put(state, featureSet);
		
		// Reset on every update. addDetailsByState sets it again for a conference that is not a
		// meet-me conference.
		showConferenceFeature=false;
		if(lineType==2 && featureSet!=null && featureSet.length > 0)
		{
			int index=0;
			CallType call_type = ((CallFeature)callFeature.getData()).getCallType();
			// One extra slot is made for inbound WHISPER or CONNECTED. DETAILS goes first for
			// WHISPER, which shifts every other key right by one, and last for CONNECTED.
			if( (callFeature.getState() == CallControlState.WHISPER.getId() && call_type == CallType.INBOUND )||
			     callFeature.getState() == CallControlState.CONNECTED.getId())
			{
				tempFeature = new Feature[featureSet.length+1];
			}
			else
				tempFeature = new Feature[featureSet.length];

			if(state == CallControlState.WHISPER && call_type == CallType.INBOUND)
			{
				tempFeature[0] = Features.createApplicationFeature(Features.DETAILS, 1262);
				tempFeature[0].setEnabled(true);
				index++;
			}
			else if(state == CallControlState.CONNECTED)
			{
				tempFeature[tempFeature.length-1] = Features.createApplicationFeature(Features.DETAILS, 1262);
				tempFeature[tempFeature.length-1].setEnabled(true);
			}
			for(int i = 0; i < featureSet.length; i++)
			{
				if(CallControlState.CONNECTED == state)
				{
					if(featureSet[i] != null && featureSet[i].equals(CallControlFeature.END))
					{
						featureSet[i].setLabel(PhraseTags.getPhraseText(787));
					}
				}
				else
				{
					if(featureSet[i] != null && featureSet[i].equals(CallControlFeature.END))
					{
						featureSet[i].setLabel(PhraseTags.getPhraseText(586));
					}
					else if(featureSet[i] != null && (featureSet[i].equals(CallControlFeature.BACKSPACE)))
					{
						featureSet[i].setSKType(2).setLabel(PhraseTags.getPhraseText(1466));
					} 
					else if(featureSet[i] != null && (featureSet[i].equals(CallControlFeature.ANSWER)))
					{
						// An ANSWER key leaves without publishing anything. The set is already
						// stored in myFeatureSets and earlier labels are already changed.
						return;
		    			
					} 
				}
				
				tempFeature[i+index]  = featureSet[i];
								
				
			}
			if(tempFeature!=null)
			{
			  
				callFeature.setDynamicFeatures(tempFeature);
				if(opened && isHighlitedCall(handle))
				{
					setDynamicFeatures(tempFeature);
				}
			}
		}
		
		else if (!callFeature.isPreserved() && !(call_preservation_changed.modified() && call_preservation_changed.get()))
		{
			  	  
			if (CallControlState.OFFHOOK == state)
			{
				for(int i = 0; featureSet != null && i < featureSet.length; i++) 
				{	
					if(OverviewModel.isForwarded && featureSet[i]!=null && featureSet[i].getLabel().equals(PhraseTags.getPhraseText(105)))	 {
					 featureSet[i].setLabel(PhraseTags.getPhraseText(1366));
					
					}
					else if(featureSet[i] != null && (featureSet[i].equals(CallControlFeature.BACKSPACE)))
					{
						featureSet[i].setSKType(2).setLabel(PhraseTags.getPhraseText(1466));
					} else if(featureSet[i] != null && featureSet[i].equals(CallControlFeature.ABBRDIAL)) {					
					    if(handle.isMeetMeConference()|| ((!handle.isWaitingForDigits()) && (handle.getCallAtrr() != 11) ||
						(OverviewModel.isShowingForwardModel() && getChildByName("Forward")!=null)&&handle.isCallForwardAll() ))
					    {
					    // The ABBRDIAL slot becomes null. The call keeps that null, and only the
					    // displayed set drops it through removeNullSoftkey.
					    featureSet[i]=null;
					   }
					} 
					
					
				  					
				}
								
				callFeature.setDynamicFeatures(featureSet);
				if(opened && isHighlitedCall(handle))
				{	CallInfoIF [] calls = CallAgent.getInstance().getAllCallsOnAllLines();
				    int flag=0;
				    int i=0;
					while(i<calls.length)
					{
							 CallFeature call=calls[i].getCallFeature();
							 
							 if(call.getCallInfo().calledParty.partyName.trim().equals("") && 
					           call.getCallInfo().calledParty.partyNumber.trim().equals("") && 
					           call.getCallInfo().calledParty.partyUri.equals("") ) 
					          {// a call without any called party yet
							     flag=1;
							     break;
					          }
					     i++;
					}  
					
				   // For a barging call, the display changes only when there is more than one call
				   // and one of them has no called party yet.
				   if(handle.isCBargingCall() || (handle.getCallAtrr()==3))
			      { 
			    	 if((calls.length==1) || flag==0)
			    		 return;
			      }		
				   
				   setDynamicFeatures(removeNullSoftkey(addExtraFeatureSetByState(featureSet, state, handle)));
				}
			}
			else if (CallControlState.RINGIN == state) 
			{
				// With a type 5 candidate list on this line, the first RINGIN lets the list act
				// instead of showing this set. The flag is not cleared in this method.
				if(isShowingCandidateCallsList() && OverviewModel.getTypeOfCandidateCallsList()==5 &&
				   !getRinginFeatureSet)
				{
					getRinginFeatureSet= true;
					getChildByName(CandidateCallsList.getName()).getModel().performAction(CallUiHmvcEvents.UPDATE_RINGIN_SOFTKEY,this,null);
				}
				else
                    setRinginSoftkeySet(featureSet, callFeature);   
			} 
			else if (CallControlState.RINGOUT == state) 
			{
				callFeature.setDynamicFeatures(featureSet);
				if(opened && isHighlitedCall(handle))
				{
					if(myCallOrder.size()>=2)
					{
						Feature[] tempFeatureSet = addExtraFeatureSetByState(featureSet, state, handle);
						callFeature.setDynamicFeatures(tempFeatureSet);
						setDynamicFeatures(tempFeatureSet);
					}
					else
					{
						callFeature.setDynamicFeatures(featureSet);
						setDynamicFeatures(featureSet);
					}
				}
			}
			else if (CallControlState.CONNECTED == state || CallControlState.LOCALHOLD == state)
			{	
				if(state==CallControlState.CONNECTED)
					connectedFeatureSet = featureSet;
				callFeature.setDynamicFeatures(featureSet);
				if(opened && isHighlitedCall(handle))
				{
					setDynamicFeatures(addExtraFeatureSetByState(featureSet, state, handle));
				}
			} 
			else if (CallControlState.REMOTEHOLD == state) 
			{
				boolean hasSwap=false;
				remoteHoldFeatureSet = new Feature[featureSet.length];
				for(int i=0;i<featureSet.length;i++)
				{	
					remoteHoldFeatureSet[i] = featureSet[i];
					// No null check is needed here because nulls were removed above. NEW_CALL
					// decides whether resumeFeatureSet holds RESUME alone or RESUME plus NEW_CALL.
					if(featureSet[i].getLabel().equals(CallControlFeature.NEW_CALL.getLabel()))
						hasSwap = true;
					
				}
				if(hasSwap){
					resumeFeatureSet = new Feature[2];
				}else{
					resumeFeatureSet = new Feature[1];
				}
	
				for(int i = 0,j = 0; i < featureSet.length; i++)
				{
					if(featureSet[i].getLabel().equals(CallControlFeature.RESUME.getLabel())||
					   featureSet[i].getLabel().equals(CallControlFeature.NEW_CALL.getLabel()))
						resumeFeatureSet[j++] = featureSet[i];
				}
				if(OverviewModel.isShowingCandidateCallsList())
				{
					getChildByName(CandidateCallsList.getName()).getModel().performAction(CallUiHmvcEvents.NOTIFY_SOFTKEY_UPDATE,this, null);
				}	
				featureSet = addExtraFeatureSetByState(originalFeatureSet, state, handle);
				callFeature.setDynamicFeatures(featureSet);
				if(opened && isHighlitedCall(handle))
				{
					setDynamicFeatures(featureSet);
				}
			} 
			else if (CallControlState.REMOTEINUSE == state) 
			{ 
				remoteFeatureSet = new Feature[featureSet.length];
				for(int i = 0; i < featureSet.length; i++)
				{  
					remoteFeatureSet[i] = featureSet[i];
				}
				
				int handleValue =  handle.getValue();
				if(isShowingCandidateCallsList() &&
			               (ObservedCallList.getCallAttr(handleValue)==0 ||
			                ObservedCallList.getCallAttr(handleValue)==5))
				{   
					Feature[] beforeFeatureSet = getDynamicFeatures(handle);
					if(beforeFeatureSet!=null && remoteFeatureSet!=null && beforeFeatureSet.length==remoteFeatureSet.length)
					{
						for(int i=0; i<beforeFeatureSet.length; i++)
						{
						    // Labels are compared by reference, so equal text in distinct String
						    // objects counts as a change. isFeatureSetChanged is only set here,
						    // never cleared.
						    if(beforeFeatureSet[i].getLabel()!=remoteFeatureSet[i].getLabel())
						    {
						       isFeatureSetChanged=true;
						       break;
						    }
						}
					}
					else
					{
						isFeatureSetChanged=true;
					}
					
				}
				
				callFeature.setDynamicFeatures(remoteFeatureSet);
				
				// hasBargeSK and hasCBargeSK are static and shared by every LineModel. They are
				// recomputed only in this branch.
				if(Skin.IS_7811_MODEL && isOnlyHasRemoteInUseCall() && !OverviewModel.isSRST)
				{
					hasBargeSK = false;
					hasCBargeSK = false;
                    for(int i = 0; i < featureSet.length; i++)
                    {
                    	if(featureSet[i]!=null && featureSet[i].equals(CallControlFeature.BARGE))
                    	{
                    		hasBargeSK = true;
                    	}
                    	else if(featureSet[i]!=null && featureSet[i].equals(CallControlFeature.CBARGE))
                    	{
                    		hasCBargeSK = true;
                    	}
                    }
					if(OverviewModel.currentFeatureSet!=null)
						getRemoteInUseSK();
				}
				else if(OverviewModel.currentFeatureSet!=null)
				{
					newRemoteFeatureSet = new Feature[OverviewModel.currentFeatureSet.length];
					boolean hasPrivacy = hasCallPrivacy(handle);
					if(Skin.IS_7811_MODEL && hasPrivacy)
					{
						for(int i=0;i<newRemoteFeatureSet.length; i++)
						{
							Feature fea = OverviewModel.currentFeatureSet[i];
							if(fea==null || fea.getLabel()==null)
							{
								newRemoteFeatureSet[i] = fea;
								continue;
							}
							// With call privacy on the 7811, BARGE and CBARGE are dropped. The key
							// whose label starts with phrase 1534 is also dropped when the line
							// has at most one call.
							if(fea.equals(CallControlFeature.BARGE) || fea.equals(CallControlFeature.CBARGE)
										|| (fea.getLabel().startsWith(PhraseTags.getPhraseText(1534)) && myCallOrder.size()<=1))
							{
								// left out of the set
							}
							else
							{
								newRemoteFeatureSet[i] = fea;
								
							}
						}
						newRemoteFeatureSet = removeNullSoftkey(newRemoteFeatureSet);
					}
					else
					{
					    for(int i=0;i<newRemoteFeatureSet.length; i++)
						{
							newRemoteFeatureSet[i] = OverviewModel.currentFeatureSet[i];	
						}
					}
				}
				 
				// newRemoteFeatureSet is static. If neither branch above assigns it, the set left
				// by an earlier update, possibly from another line, is used.
				newRemoteFeatureSet = addExtraFeatureSetByState(newRemoteFeatureSet, state, handle);
				
					// Model 6162 shows LineModel7861's set, and only on an opened, highlighted
					// call. Other models show the new set whenever only remote-in-use calls exist.
					if (Skin.SNOOPY_MODEL==6162)
						{
						if(opened && isHighlitedCall(handle))
							if(LineModel7861.remoteinuseFeatureSet!=null)
								setDynamicFeatures(LineModel7861.remoteinuseFeatureSet);
						}
					else{ 	
						if(isOnlyHasRemoteInUseCall())
							setDynamicFeatures(newRemoteFeatureSet);
					}

			} 
			else if(CallControlState.HOLDREVERTED == state) 
			{
				if(opened && isHighlitedCall(handle))
				{
					setDynamicFeatures(removeNullSoftkey(featureSet));
				}
			} 
		}
		else
		{		
			// Clears the preserved mark, so a preserved call shows only ENDCALL once and the next
			// update takes the normal path.
			callFeature.setPreserved(false);			
	    	Feature[] tempSet = new Feature[1];
	    	tempSet[0] = Features.createApplicationFeature(Features.ENDCALL);
	    	callFeature.setDynamicFeatures(tempSet);
			if(opened && isHighlitedCall(handle))
			{
				setDynamicFeatures(tempSet);
			}
		}
	}
	public boolean isFocusLine()
	{
		String firstLine =
			((OverviewModel)getParent().getModel()).getTopLine();
		
		// The primary line wins in three cases. These are when there are no calls, when line 1
		// holds every call, and when all calls are remote-in-use with a barge-select line id below
		// 2.
		if((CallAgent.getInstance().getAllCallsOnAllLines().length==0 ||
		    ((lineInstance==1)&& (CallAgent.getInstance().getAllCallsOnAllLines().length==myCallOrder.size()))) ||
		(OverviewModel.getNumActiveCallsOnAllLines(CallControlState.REMOTEINUSE)==CallAgent.getInstance().getAllCallsOnAllLines().length &&
		OverviewModel.getLineIdOfSelectToBarge() < 2))
		return isPrimaryLine(); 
		else{
			if (firstLine.equals(this.getName()))
			return true;
			else 
			{
				// An empty top line name or "Overview" falls back to the primary line.
				if(firstLine.equals("") || firstLine.equals("Overview"))
				{
					return isPrimaryLine();
				}
				else
				return false;
			}
		}
	}
	
	protected boolean isPrimaryLine()
	{
		return lineInstance == 1;
	}
	
	/** 
	 * Inform this line model that it is necessary to activate this after the
	 * current selected child is removed.
	 */
	
	public void needActivateAfterRemovingChild(boolean flag)
	{
		activateFlag = flag;
	}

	protected boolean isShowingCandidateCallsList()
	{
		// True only when the candidate calls list belongs to this line instance.
		if(OverviewModel.isShowingCandidateCallsList() && OverviewModel.getLineIdOfCandidateCallsList()==lineInstance)
			return true;
		else
			return false;
	}
	
	protected boolean isShowingBargeCallsList()
	{
		// The barge list is the candidate list of type 7 on this line.
		if(OverviewModel.isShowingCandidateCallsList() &&
		   OverviewModel.getTypeOfCandidateCallsList()==7 &&    
		   OverviewModel.getLineIdOfCandidateCallsList()==lineInstance)
			return true;
		else
			return false;
	}
	

	/**
	 * return true if the handle is the last call handle in myCallOrder. else , return false.
	 * 
	 * 
	 * @param handle the handle to be checked.
	 * @return return true if the handle is the last call handle in myCallOrder. else , return false.
	 */
	protected boolean isMyCallOrderLastCall(CallHandle handle) {
		if (handle == null || myCallOrder == null || myCallOrder.size() == 0
				|| !(myCallOrder.getLast() instanceof CallItemDisplay))
			return false;

		CallItemDisplay lastCallItem = (CallItemDisplay) myCallOrder.getLast();

		if (lastCallItem.getFeature() == null
				|| !(lastCallItem.getFeature() instanceof CallComponentFeature))
			return false;

		CallComponentFeature lastFeature = (CallComponentFeature) lastCallItem
				.getFeature();
		// Handles are compared by value, so a different CallHandle object with the same value
		// still counts as the last call.
		if (lastFeature == null || lastFeature.getCallHandle() == null
				|| lastFeature.getCallHandle().getValue() != handle.getValue())
			return false;

		return true;

	}
	
    /**
     * return true if the handle is conference
     * @param handle
     * @return true if is conference, false, otherwise
     */
    protected boolean isConferenceCall(CallHandle handle) {
    	
    	if (handle == null)
    		return false;
    	
    	return handle.isConferenceCall();
    }
    
    /**
     * return true if the handle is MeetMeConference
     * @param handle
     * @return true if is MeetMeConference, false, otherwise
     */
    protected boolean isMeetMeConference(CallHandle handle) {
    	
    	if (handle == null)
    		return false;
    	
    	return handle.isMeetMeConference();
    }

	/**
	 * return true is barge-confirm-Dialog is being show on this line.
	 * 
	 * @return true if the barge-confirm-Dialog is shown for this line.
	 */
	protected boolean isShowingBargeConfirmDialog() {
		// True only when the dialog belongs to this line instance, not to any line.
		if (OverviewModel.isShowingBargeConfirmDialog()
				&& OverviewModel.getLineIdOfBargeConfirmDialog() == lineInstance)
			return true;

		return false;
	}

	/**
	 * return the call feature whose handle value is handleValue.
	 * 
	 * @param handleValue
	 *            the calls' handle's value.
	 * @return return the call feature whose handle value is handleValue.
	 */
	protected CallComponentFeature getCallbyHandleValue(int handleValue) {

		CallComponentFeature feature = null;
		CallItemDisplay tempCallItem = null;

		// Returns the first match, or null if none matches. myCallOrder must be non-null, and
		// every element must be a CallItemDisplay or the cast throws.
		for (ListIterator iterator = myCallOrder.listIterator(); myCallOrder
				.size() > 0 && (iterator.hasNext()); /* do nothing */) {
			tempCallItem = (CallItemDisplay) iterator.next();
			if (tempCallItem.getCallReferenceForAuto() == handleValue) {
				feature = (CallComponentFeature) tempCallItem.getFeature();
				break;
			}
		}

		return feature;
	}

	
	/**
	 * return the actual Soft key set
	 * @param featureSet set of feature to be filtered
	 * @return the limited features
	 */
	protected Feature[] removeNullSoftkey(Feature[] featureSet) {

		// Null or empty input is returned as it is.
		if (featureSet == null || featureSet.length <= 0)
			return featureSet;
		
		Feature[] filterFeatures = new Feature[featureSet.length];
		int count = 0;
		
		for (int i=0; i< featureSet.length; i++) {
			if(featureSet[i] != null && !featureSet[i].getLabel().trim().equals("")) {
				filterFeatures[count] = featureSet[i];
				count++;
			}
		}
		
		// Null or blank-label keys are dropped, so [A, null, " ", B] becomes [A, B]. If every
		// entry is dropped, the original array comes back unchanged, nulls included.
		if (count > 0) {
			Feature[] realExistedFeatures = new Feature[count];
			System.arraycopy(filterFeatures, 0, realExistedFeatures, 0, count);
			return realExistedFeatures;
		}

		return featureSet;
	}


	/**
	 * show the call just ended
	 * 
	 * @param callItem callItem
	 */
	private void showCallEnded(CallItemDisplay callItem) {
		// display call ended only when no calls are counted at statistics indices 5 and 6
		int[] numOfCalls = OverviewModel.allCalls.getCountOfAllCall();
		if ((numOfCalls[6]
				+ numOfCalls[5]) > 0)
			return;

		Module displayTask = SystemManager.getModule("display");
		// Skips the display while the display module reports that line call states allow power-off
		// and the alert is either delayed by call state and not hidden, or hidden by call.
		if ((displayTask != null)
				&& ((DisplayTask) displayTask).getEWAlertDelayByCallState()
				&& !((DisplayTask) displayTask)
						.getHideEWAlertByCall() && ((DisplayTask) displayTask)
						.canPowerOffBasedOnLineCallStates()) {
			return;
		}

		if ((displayTask != null)
				&& ((DisplayTask) displayTask).getHideEWAlertByCall()
				&& ((DisplayTask) displayTask)
						.canPowerOffBasedOnLineCallStates()) {
			return;
		}

		if (OverviewModel.isShowingCandidateCallsList()
				|| OverviewModel.isShowingConfirmDialog()
				|| OverviewModel.isShowingCrossLinePrompts()
				|| OverviewModel.isShowingBargeConfirmDialog()
				|| OverviewModel.isShowingTransferModel()
				|| OverviewModel.isShowingTransferModel()
				|| OverviewModel.isShowingTransferInfoModel()
				|| OverviewModel.isShowingConferenceModel()
				|| OverviewModel.isShowingCallerList()
				|| OverviewModel.isShowingActionToastModel() || callItem == null)
			return;

		CallComponentFeature callFeature = (CallComponentFeature) callItem
				.getFeature();
		if (callFeature == null) {
			return;
		}

		// The stored state must be read before the current state is judged. It decides whether an
		// INACTIVE call counts as ended.
		previousCallState = getcallstatebyhandle(callFeature.getCallHandle());

		CallControlState callState = CallControlState
				.getState(callFeature.getState());

		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug(getClass().getName(),
					"showCallEnded", "previouscallhandler:"
							+ callFeature.getCallHandle()
							+ "   previousCallState =" + previousCallState);
		}

		// An inactive call is reported only if it was previously CONNECTED, LOCALHOLD or
		// HOLDREVERTED. Every inactive path clears previousCallState, and any other previous state
		// returns silently.
		if (callState == CallControlState.INACTIVE) {
			if (previousCallState == CallControlState.CONNECTED) {
				previousCallState = null;

			} else if (previousCallState == CallControlState.LOCALHOLD) {
				previousCallState = null;

			} else if (previousCallState == CallControlState.HOLDREVERTED) {
				previousCallState = null;

			} else {
				previousCallState = null;
				return;
			}
		}

		String infoText = "";
		CallFeature feature = ((CallFeature) callFeature.getData());
		if (feature != null) {
			CallType ct = feature.getCallType();
			// Forward and inbound calls show the calling party, outbound calls show the called
			// party, and the number is used when the name is empty. Any other call type ends with
			// an empty text.
			if (ct == CallType.FORWARD || ct == CallType.INBOUND) {
				infoText = feature.getCallInfo().callingParty.partyName.equals("") ? feature
						.getCallInfo().callingParty.partyNumber
						: feature.getCallInfo().callingParty.partyName;
			} else if (ct == CallType.OUTBOUND) {
				infoText = feature.getCallInfo().calledParty.partyName.equals("") ? feature
						.getCallInfo().calledParty.partyNumber
						: feature.getCallInfo().calledParty.partyName;
			}
		}

		// display call ended
		notifyParentModel(
				CallUiHmvcEvents.UPDATE_CALL_ENDED,
				this,
				new CallEnded.MyData(infoText, lineInstance,getName()));
	}
	
	public String getOriginalConnectedCallLabel(){
		return originalCconnectedCallLabel;
	}


	/**
	 * display CALLER DETAILS which the user can see specific details of this
	 * call.
	 */
	protected void handleCallDetail(CallComponentFeature callFeature) {

		String displayName = "";
		String calledPartyName = "";
		String calledPartyNumber = "";
		String callingPartyName = "";
		String callingPartyNumber = "";
		String callOrRlease = "";
		String cdnnlbl = "";
		String redirectingPartyName = "";
		String redirectingPartyNumber = "";
		String hgPartyName = "";
		String hgPartyNumber = "";
		String callDisplayKey = "";
		String callerLabel = "";
		String originalPartyName = "";
		String originalPartyNumber = "";
		boolean temprinlocalconf = false;

		// phrase texts that may prefix the display name
		String displayHuntCdnnlbl = PhraseTags.getPhraseText(70);
		String displayHuntNam = PhraseTags.getPhraseText(39);

		int count = 0;

		int connectedConfParty = 0;

		// should display the Original Dialed Number of redirection in call List
		// ?
		boolean displayOriginalDialedNumber = callFeature
				.getDisplayOriginalDialedNumber();
		// should display the Remote Party Number of Redirection in call List?
		boolean displayRedirectedDialedNumber = callFeature
				.getDisplayRedirectedDialedNumber();
		CallFeature callPva = (CallFeature) callFeature.getData();

		// Original Called Party Number of Redirect-call
		originalPartyNumber = callPva.getOriginalParty().partyNumber;

		// Calling Party Number
		callingPartyNumber = callPva.getCallInfo().callingParty.partyNumber;

		// Called Party Number
		calledPartyNumber = callPva.getCallInfo().calledParty.partyNumber;

		// Redirecting Party Number
		redirectingPartyNumber = callPva.getRedirectParty().partyNumber;

		// HuntGroup Party Number
		hgPartyNumber = callPva.getHuntPilotParty().partyNumber;
		// A leading plus is removed from the hunt group number, so "+4912" becomes "4912".
		if (hgPartyNumber != null && hgPartyNumber.startsWith("+")) {
			hgPartyNumber = hgPartyNumber.substring(1);
		}

		// Original Called Party Name of Redirect-call
		originalPartyName = callPva.getOriginalParty().partyName;

		// Calling Party Name
		callingPartyName = callPva.getCallInfo().callingParty.partyName;

		// Called Party Name
		calledPartyName = callPva.getCallInfo().calledParty.partyName;

		// Redirecting Party Name
		redirectingPartyName = callPva.getRedirectParty().partyName;

		// Huntgroup Party Name
		hgPartyName = callPva.getHuntPilotParty().partyName;

		// The alternate partyNumber
		String alterNumber = callPva.getCallType().equals(CallType.OUTBOUND) ? callPva
				.getCallInfo().calledParty.alternatePartyNumber
				: callPva.getCallInfo().callingParty.alternatePartyNumber;

		String partyNumber = callPva.getCallType().equals(CallType.OUTBOUND) ? calledPartyNumber
				: callingPartyNumber;

		displayName = callPva.getCallType().equals(CallType.OUTBOUND) ? calledPartyName
				: callingPartyName;

		// The CalledPartyDisplay
		callDisplayKey = callPva.getCalDisplayText();

		if (displayName == null) {
			displayName = "";
		} else if (displayName.startsWith(displayHuntCdnnlbl)) {
			callerLabel = displayHuntCdnnlbl;
			displayName = displayName
					.substring(displayHuntCdnnlbl.length() + 1);
		} else if (displayName.startsWith(displayHuntNam)) {
			callerLabel = displayHuntNam;
			displayName = displayName.substring(displayHuntNam.length() + 1);
		}


		CallerDetails.MyData myData = new CallerDetails.MyData(
				getDynamicFeatures(), // dynamicFeatures,
				callFeature, // callFeature,
				temprinlocalconf, // isLocalConf,
				displayName // displayName
		);

		/* Construct callerDetailsItems */
		MenuItems callerDetailsItems = new MenuItems(CallerDetails.getName());

		MenuItem trackItem = null;
		if (temprinlocalconf) {
			trackItem = new MenuItem(
					PhraseTags.getPhraseText(1407),
					callFeature,
					CallerDetails.class,
					"", DrawInfo.drawInfo);

			callerDetailsItems.itemMenuList.add(trackItem);
		} else {

			// Items are added in a fixed order: name lines, then the hunt group or party number,
			// display text, alternate number, forwarded-by, forwarded-to, caller label and state
			// text.
			String[] cdnnlblLines = Skin.FONT_MENUITEM.textParse(
					displayName,
					Skin.RECT_CALLER_DETAILS_TEXT.getWidth());

			// Wrapped lines are added until the first empty one.
			if (cdnnlblLines != null && cdnnlblLines.length > 0)
				for (int i = 0; i < cdnnlblLines.length
						&& !cdnnlblLines[i].equals(""); i++) {

					trackItem = new MenuItem(cdnnlblLines[i], callFeature,
							CallerDetails.class, "", DrawInfo.drawInfo);
					callerDetailsItems.itemMenuList.add(trackItem);
				}

			// The hunt group line replaces the plain party number whenever a hunt name or number
			// is present.
			if (hgPartyName.equals("") && hgPartyNumber.equals("")) {
				if ((partyNumber == null) || partyNumber.equals("")) {
				} else {
					trackItem = new MenuItem(partyNumber, callFeature,
							CallerDetails.class, "", DrawInfo.drawInfo);
					callerDetailsItems.itemMenuList.add(trackItem);
				}
			} else {
				// With no hunt name, only the number goes into the "for" text.
				String forpar = hgPartyName.equals("") ? PhraseTags.Fors
						.toString(hgPartyNumber) : PhraseTags.Fors
						.toString(hgPartyName + " " + hgPartyNumber);
				trackItem = new MenuItem(forpar, callFeature,
						CallerDetails.class, "", DrawInfo.drawInfo);
				callerDetailsItems.itemMenuList.add(trackItem);
			}

			if (callDisplayKey == null || callDisplayKey.equals("")) {
				// should not add to MenuList
			} else {
				trackItem = new MenuItem(callDisplayKey, callFeature,
						CallerDetails.class, "", DrawInfo.drawInfo);
				callerDetailsItems.itemMenuList.add(trackItem);
			}

			// add alternate number
			if ((alterNumber == null) || alterNumber.equals("")) {
			} else {
				String str = PhraseTags.ALTERNATE_NUMBER
						.toString(alterNumber)
						+ ": " + alterNumber;
				String[] lines = Skin.FONT_MENUITEM.textParse(str,
						Skin.RECT_CALLER_DETAILS_TEXT.getWidth());
				for (int i = 0; i < lines.length && !lines[i].equals(""); i++) {
					trackItem = new MenuItem(lines[i], callFeature,
							CallerDetails.class, "", DrawInfo.drawInfo);
					callerDetailsItems.itemMenuList.add(trackItem);
				}
			}


			if (displayOriginalDialedNumber) {

				if ("".equals(originalPartyName)
						&& "".equals(originalPartyNumber)) {
                    // NULL; Do nothing
				} else {

					String originalDialedNum = "".equals(originalPartyName)
							? originalPartyNumber
					: originalPartyName;

					String[] originalDialedNumLines = Skin.FONT_MENUITEM
					.textParse(
							PhraseTags.FORWARDED_BY_S.toString(originalDialedNum),
							Skin.RECT_CALLER_DETAILS_TEXT.getWidth());

					for (int i = 0; i < originalDialedNumLines.length
					&& !originalDialedNumLines[i].equals(""); i++) {

						trackItem = new MenuItem(originalDialedNumLines[i],
								callFeature,
								CallerDetails.class, "",
										DrawInfo.drawInfo);

						callerDetailsItems.itemMenuList.add(trackItem);
					}
				}
			}

			if (displayRedirectedDialedNumber) {
				if ("".equals(redirectingPartyName)
						&& "".equals(redirectingPartyNumber)) {
                    // NULL; Do nothing
				} else {

					String redirectedDialedNum = "".equals(redirectingPartyName)
							? redirectingPartyNumber
					: redirectingPartyName;

					String[] redirectedDialedNumLines = Skin.FONT_MENUITEM
					.textParse(
							PhraseTags.FORWARDED_TO_S.toString(redirectedDialedNum),
							Skin.RECT_CALLER_DETAILS_TEXT.getWidth());

					for (int i = 0; i < redirectedDialedNumLines.length
					&& !redirectedDialedNumLines[i].equals(""); i++) {

						trackItem = new MenuItem(redirectedDialedNumLines[i],
								callFeature,
								CallerDetails.class, "",
										DrawInfo.drawInfo);

						callerDetailsItems.itemMenuList.add(trackItem);
					}
				}
			}

			/*
			 * The displayStr is chosen by the call state and call type and is
			 * displayed at the End.
			 */
			String displayStr = null;

			if (callerLabel == null || "".equals(callerLabel)) {
				callerLabel = getCallStateLabel();
			}

			// A label starting with the text of the "for" phrase is not shown as a separate item.
			if (callerLabel == null || "".equals(callerLabel)
					|| callerLabel.trim().startsWith(
							PhraseTags.Fors.toString("").trim())) {

				callerLabel = "";
			} else {
				trackItem = new MenuItem(callerLabel, callFeature,
						CallerDetails.class,
								"", DrawInfo.drawInfo);

				callerDetailsItems.itemMenuList.add(trackItem);
			}

			// Ringing calls get no state text, and the check below keeps the empty string out of
			// the list.
			if (CallControlState.RINGIN.equals(CallControlState
					.getState(callPva.getState()))) {
				displayStr = "";
			} else if (CallControlState.REMOTEINUSE.equals(CallControlState
					.getState(callPva.getState()))
					|| CallControlState.REMOTEHOLD.equals(CallControlState
					.getState(callPva.getState()))) {
				// Remote in-use and remote hold use one pair of phrases. All other states use
				// another, and within each pair the choice depends on whether the call is
				// outbound.
				displayStr = callPva.getCallType().equals(CallType.OUTBOUND)
				? PhraseTags.getPhraseText(1344) :
					PhraseTags.getPhraseText(1345);
			} else {
				displayStr = callPva.getCallType().equals(CallType.OUTBOUND)
				? PhraseTags.getPhraseText(1341) :
					PhraseTags.getPhraseText(1343);
			}

			// the Active Call is also added
			if (displayStr != null && !CallControlState.RINGIN.equals(CallControlState
							.getState(callPva.getState()))) {
				trackItem = new MenuItem(displayStr, callFeature,
						CallerDetails.class, "", DrawInfo.drawInfo);
				callerDetailsItems.itemMenuList.add(trackItem);
			}
		}


		CallerDetails callerDetailsApp = new CallerDetails();

		ComponentFeature callerDetailsDispatchFeature = new ComponentFeature(
				CallerDetails.getName(), true, 0, myData);

		Component rtnComponent =
			callerDetailsApp.createItem(callerDetailsItems, "",
				getApplicationProxy(),
				callerDetailsDispatchFeature);

		// The application is activated and the idle token reserved before the child opens.
		// openChild finds the child by name, so addChild must come first.
		getApplicationProxy().setApplicationActive(true,
				IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);

		getApplicationProxy().reserveIdleToken(true);
		highlited = false;

		addChild(rtnComponent);
		openChild(rtnComponent.getName());
	}

	/**
	 * return myCallOrderList.
	 * 
	 * @return return myCallOrderList.
	 */
	public List getMyCallOrder() {

		return myCallOrder;
	}


	/**
	 * @return Returns the lineModelTool.
	 */
	public LineModelTool getLineModelTool() {
		return lineModelTool;
	}



	public Feature[] getDynamicFeatures(CallNumberHandle callHandle) {

		// Returns null when no call matches the handle.
		if (getCallFeature(callHandle) != null)
			return getCallFeature(callHandle).getDynamicFeatures();
		else {
			return null;
		}
	}

	public String gethighlitedName() {
		return highlitedName;
	}

	/**
	 * get a call whose call string name is name.
	 * 
	 * @param name
	 * @return return a call whose call string name is name.
	 */
	public Object getCallByName(String name) {
		return getListItem(name);
	}

	/**
	 * return the Remote In-Use Feature SETs.
	 * 
	 * @return return the Remote In-Use Feature SETs.
	 */
	public static Feature[] getRemoteInUseSK() {
		// Only the 7811 skin rebuilds the set. On any other skin this returns whatever
		// newRemoteFeatureSet holds from an earlier build, which may be null.
		if (Skin.IS_7811_MODEL == true) {

			int featureLength = OverviewModel.currentFeatureSet.length;
			int temp = 0;

			// First pass counts the BARGE, CBARGE and phrase-prefixed keys, so the second pass can
			// fill an array sized exactly for the remaining keys.
			for (int i = 0; i < OverviewModel.currentFeatureSet.length; i++) {
				if (OverviewModel.currentFeatureSet[i]
						.equals(CallControlFeature.BARGE)
						|| OverviewModel.currentFeatureSet[i]
								.equals(CallControlFeature.CBARGE)
						|| OverviewModel.currentFeatureSet[i]
								.getLabel()
								.startsWith(
										PhraseTags
												.getPhraseText(1534))) {
					temp++;
				}

			}

			Feature[] remoteInUseFeatur = new Feature[featureLength - temp];
			int t = 0;

			for (int i = 0; i < OverviewModel.currentFeatureSet.length; i++) {
				if (!OverviewModel.currentFeatureSet[i]
						.equals(CallControlFeature.BARGE)
						&& !OverviewModel.currentFeatureSet[i]
								.equals(CallControlFeature.CBARGE)
						&& !OverviewModel.currentFeatureSet[i]
								.getLabel()
								.startsWith(
										PhraseTags
												.getPhraseText(1534))) {
					remoteInUseFeatur[t] = OverviewModel.currentFeatureSet[i];
					t++;
				}
			}

			int barge_CBarge = 0;
			if (isMoreRemoteInUseCall) {
				barge_CBarge = 1;
				// Slot 0 is reserved for the call list feature when more than one remote-in-use
				// call exists. isMoreRemoteInUseCall is only refreshed by
				// isOnlyHasRemoteInUseCall, so that must run first or this reads a stale flag.
				newRemoteFeatureSet = new Feature[remoteInUseFeatur.length
						+ barge_CBarge];
				newRemoteFeatureSet[0] = Features
						.createApplicationFeature(Features.CALLLIST);

			} else {
				// Outside the multi-call case, slot 0 is reserved only if a barge key is wanted.
				// CBARGE takes precedence over BARGE when both flags are set.
				if (hasBargeSK || hasCBargeSK) {
					barge_CBarge = 1;
				}

				newRemoteFeatureSet = new Feature[remoteInUseFeatur.length
						+ barge_CBarge];
				if (hasCBargeSK) {
					newRemoteFeatureSet[0] = CallControlFeature.CBARGE;
					newRemoteFeatureSet[0].setEnabled(true, false);
					// The data value is set on the shared CBARGE feature object itself.
					newRemoteFeatureSet[0].setData(new Integer(32));
				} else if (hasBargeSK) {
					newRemoteFeatureSet[0] = CallControlFeature.BARGE;
					newRemoteFeatureSet[0].setEnabled(true, false);
					newRemoteFeatureSet[0].setData(new Integer(21));

				}
			}

			// This copies the filtered keys after the reserved slot. For example, 6 current keys
			// with 2 barge-type entries removed give 4 keys; with hasBargeSK set the result has
			// length 5, with BARGE at index 0 and the 4 kept keys at indices 1 to 4.
			for (int i = barge_CBarge; i < newRemoteFeatureSet.length; i++) {
				newRemoteFeatureSet[i] = remoteInUseFeatur[i - barge_CBarge];
			}
		}


		return newRemoteFeatureSet;
	}

	
	/**
	 * return true if there are only one or more Remote-in-Use call, and return false , otherwise .
	 * 
	 * @return true if there are only one or more Remote-in-Use call, and return false , otherwise .
	 */
	public static boolean isOnlyHasRemoteInUseCall() {

		int remoteInUseTemp = 0;
		int otherTemp = 0;

		CallInfoIF[] remoteInUseCall = CallAgent.getInstance()
				.getAllCallsOnAllLines();

		for (int i = 0; i < remoteInUseCall.length; i++) {
			if (CallControlState.getState(remoteInUseCall[i].getCallFeature()
									.getState()) == CallControlState.REMOTEINUSE) {
				remoteInUseTemp++;
			} else {
				otherTemp++;
			}
		}

		// The flag is written only when the answer is true, so a false result leaves
		// isMoreRemoteInUseCall at its previous value. No calls at all gives false.
		if (remoteInUseTemp > 0 && otherTemp == 0) {
			// True only for two or more remote-in-use calls; exactly one leaves it false.
			isMoreRemoteInUseCall = remoteInUseTemp > 1 ? true : false;
			return true;
		} else {
			return false;
		}

	}
	
	
	/**
	 * return true if there are only one Remote-in-Use call and only one RingIn
	 * call, and return false , otherwise .
	 * 
	 * @return true if there are only one Remote-in-Use call and only one RingIn call, and return false , otherwise .
	 */
	public boolean isOneRemoteInUseAndRinginCall() {

		int remoteInUseTemp = 0;
		int otherTemp = 0;
		int ringInTemp = 0;


		CallInfoIF[] remoteInUseCall = CallAgent.getInstance()
				.getAllCallsOnAllLines();

		for (int i = 0; i < remoteInUseCall.length; i++) {

			CallControlState tempCallState = CallControlState
					.getState(remoteInUseCall[i].getCallFeature().getState());

			if (tempCallState == CallControlState.REMOTEINUSE) {

				remoteInUseTemp++;

			} else if (tempCallState == CallControlState.RINGIN) {

				ringInTemp++;

			} else {

				otherTemp++;
			}
		}

		// Requires exactly one remote-in-use call, exactly one ringing call and no call in any
		// other state.
		if (remoteInUseTemp == 1 && ringInTemp == 1 && otherTemp == 0) {
			return true;
		} else {
			return false;
		}

	}	
	
	
	/**
	 * open an RemoteInUse-Calls List
	 */
	private void openRemoteInUseCallList() {

		List remoteInUseCallListtemp = getCallerListByListType(ALL_CALLS_LIST);

		if (remoteInUseCallListtemp != null) {
			// A null list opens nothing.
			createCandidateCallsList(remoteInUseCallListtemp, 7);
		}
	}
	
    /**
     * get the call`s state by a specific callHandle
     * @param handler the calls' handle.
     * @return CallControlState: the call`s state 
     */
    public CallControlState getcallstatebyhandle(CallNumberHandle handler){
    	
    	// Returns INACTIVE both when no snapshot exists and when no entry matches. Callers cannot
    	// tell the two cases apart.
    	if (previousCallStateInfo == null)
    		return CallControlState.INACTIVE;
    	
    		for (int i = 0 ;i<previousCallStateInfo.length;i++){
    			
    			if (previousCallStateInfo[i] == null)
    				continue;
    			// Entries are matched by handle value, not identity. handler must be non-null.
    			if (previousCallStateInfo[i].getCallHandle().getValue() == handler.getValue())
    				return previousCallStateInfo[i].getCallControlState();
    			
    		}
    		
    	return CallControlState.INACTIVE;
    	
    }
    /**
    * rebuild the stored previous call states from callInfoIFstate
    * @param handle the calls' handle.
    * @param state the call`s specific state.
    */
    public void setpreviouscallstate(CallNumberHandle handle,CallControlState state){
    	
    	if (callInfoIFstate == null)
			return;
    	
    	// The snapshot is rebuilt in full from callInfoIFstate and keeps its length, so null slots
    	// stay null and are skipped on lookup. A null callInfoIFstate leaves the old snapshot in
    	// place.
    	LineModelTool.PreviousCallStateInfo[] t = new LineModelTool.PreviousCallStateInfo[callInfoIFstate.length];

		for (int i = 0; i < callInfoIFstate.length; i++) {
			if (callInfoIFstate[i] != null) {
				
				t[i] = new LineModelTool.PreviousCallStateInfo(callInfoIFstate[i].getCallHandle(),callInfoIFstate[i].getCallState());
			}
		}

		this.previousCallStateInfo = t;
		
    	return ;
    	
    }


    //
    // A call counts as a conference call when the displayed party name (or number,
    // if no name is set) matches the conference phrase.
    //
    public boolean isConferenceCall(CallFeature feature)
    {
        if (feature != null)
        {
            String party = "";
            if (feature.getCallType() == CallType.INBOUND)
            {
                party = feature.getCallingParty().partyName.equals("") ? feature.getCallingParty().partyNumber
                        : feature.getCallingParty().partyName;
            }
            else if (feature.getCallType() == CallType.OUTBOUND)
            {
                party = feature.getCalledParty().partyName.equals("") ? feature.getCalledParty().partyNumber
                        : feature.getCalledParty().partyName;
            }
            // The comparison ignores surrounding spaces and case.
            return party.trim().equalsIgnoreCase(PhraseTags.getPhraseText(152));
        }
        return false;
    }


    protected CallComponentFeature getCCF(Object item)
    {
        // The item must be a CallItemDisplay whose feature is a CallComponentFeature, otherwise
        // the cast throws.
        return (CallComponentFeature) ((CallItemDisplay) item).getFeature();
    }


    protected String getCallStateLabel()
    {
        // Requires callHandle to resolve to a displayed call.
        return getCall(callHandle).getStateLabel();
    }


    public void removeCallFromNewCallOrder(int callId)
    {
        // The call is dropped only when the order holds more than one entry, or holds exactly the
        // one entry for callId. Example: {4,7,9} without 7 becomes {4,9}; {4,7,9} without 5 stays
        // unchanged; {5} without 5 becomes an empty array.
        if (newCallOrder != null && newCallOrder.length != 0
                && (newCallOrder.length != 1 || newCallOrder[0].intValue() == callId))
        {
            Integer[] newOrder = new Integer[newCallOrder.length - 1];
            int count = 0;
            for (int i = 0; i < newCallOrder.length; i++)
            {
                if (newCallOrder[i].intValue() != callId)
                {
                    // the call to remove is not in the order; keep it unchanged
                    if (count >= newOrder.length)
                    {
                        return;
                    }
                    newOrder[count] = newCallOrder[i];
                    count++;
                }
            }
            newCallOrder = newOrder;
        }
    }


    /**
     * Returns false when the handle is null, or when the call has no feature or no data. The data
     * must be a CallFeature.
     */
    public boolean hasCallPrivacy(CallNumberHandle callHandle)
    {
        boolean privacy = false;
        if (callHandle != null)
        {
            CallComponentFeature cf = getCallFeature(callHandle);
            if (cf != null && cf.getData() != null)
            {
                privacy = ((CallFeature) cf.getData()).callHasPrivacy();
            }
        }
        return privacy;
    }


    /**
     * This is a non-static inner listener. Its callbacks change the enclosing model's dial buffer,
     * task title and children.
     */
    protected final class MyCallListener implements ICallListener
    {
        //
        // Status of the target call.
        //
        public final void callStatus(CallNumberHandle callHandle, String status)
        {
            CallComponentFeature cf = getCallFeature(callHandle);

            if ( cf != null)
            {
                cf.setStatus(status);

                // The status bar is refreshed only for the highlighted call of an opened model.
                if (opened && isHighlitedCall(callHandle))
                    setStatus(createStatus(""));

                // While a FAC/CMC prompt is active, each status becomes the Task Area title.
                if (cf.isFacCmcStarted())
                {
                    taskTitle = status;
                    setTaskBar();

                    // Phrases 85 and 86 raise a warning toast whose title depends on which of the
                    // two arrived. Phrase 132 is not passed to the prompt.
                    if (status.equals(PhraseTags.getPhraseText(85)) ||
                        status.equals(PhraseTags.getPhraseText(86)))
                    {
                        Toast toast = new Toast();
                        toast.setTitle(status.equals(PhraseTags.getPhraseText(85)) ?
                            PhraseTags.getPhraseText(1525):PhraseTags.getPhraseText(1524));
                        toast.setContent(PhraseTags.getPhraseText(1527));
                        toast.setTitleIcon(Skin.AG_WARNING);
                        toast.setTimeOut(10);
                        notifier.startToastNotification(toast);
                    }
                    else if (!status.equals(PhraseTags.getPhraseText(132)))
                    {
                        Component child = getChildByName(FacCmcFactory.getName());
                        if (child != null)
                        {
                            notifyChildModel(CallUiHmvcEvents.FACCMC_CALL_STATUS, this, status, child.getName());
                        }
                    }
                }
                //clear the Task Area if necessary
                else if (taskTitle.length() > 0)
                {
                    taskTitle = "";
                    setTaskBar();
                }

                CallItemDisplay call = getCall(callHandle);
                if (call != null)
                {
                    if (status.equals(PhraseTags.getPhraseText(1153)))
                    {
                        call.setStateLabel(status);
                        isRecording = true;
                    }
                    else if (isRecording && status.equals(""))    //reset call status label
                    {
                        call.setStateLabel(status);
                        isRecording = false;
                    }

                    // Phrase 135 marks the feature preserved and restores the connected softkeys
                    // when that set is known.
                    if (status.equals(PhraseTags.getPhraseText(135)))
                    {
                        cf.setPreserved(true);
                        call.setStateLabel(PhraseTags.getPhraseText(1426));

                        //switch softkeys back to the connected feature set
                        if (connectedFeatureSet != null)
                        {
                            selectFeatureSet(callHandle, connectedFeatureSet);
                        }
                    }
                    else if (status.equals(PhraseTags.getPhraseText(1236)))
                    {
                        Toast toast = new Toast();
                        toast.setTitle("");
                        toast.setTimeOut(defaulttimeout);
                        toast.setContent(PhraseTags.getPhraseText(1236));
                        notifier.startToastNotification(toast);
                    }
                    else if (status.trim().startsWith(PhraseTags.getPhraseText(1380)) ||
                             status.trim().startsWith(PhraseTags.getPhraseText(133)))
                    {
                        // Statuses starting with either prefix are shown with their full text,
                        // using toast type 5 and timeout 0.
                        Toast toast = new Toast();
                        toast.setTitle("");
                        toast.setContent(status);
                        toast.setType(5);
                        toast.setTimeOut(0);
                        notifier.startToastNotification(toast);
                    }
                }
            }
        }


        //
        // Only the two warning statuses are passed on to the status handling.
        //
        public final void callStatus(CallNumberHandle callHandle, String status, int priority)
        {
            if ( status != null && (status.equals(PhraseTags.getPhraseText(85))
                || status.equals(PhraseTags.getPhraseText(86))))
            {
                callStatus(callHandle, status);
            }
        }

        //
        // Update soft keys in the feature panel.
        //
        public final void selectFeatureSet(CallNumberHandle callHandle, Feature[] fSoftKeyLabels)
        {
            handleSelectFeatureSet(callHandle, fSoftKeyLabels);
        }


        public final void selectFeatureList(CallNumberHandle callHandle, CallControlFeatureList featList)
        {
            CallComponentFeature cf = getCallFeature(callHandle);
            if ( cf != null)
            {
                // Feature lists are presented only for the highlighted call of an opened model. A
                // null list or feature set is logged and ignored.
                if (opened && isHighlitedCall(callHandle))
                {
                    if (featList == null)
                    {
                        if (TraceDefaults.checkLevel(Level.DEBUG)) TraceDefaults.traceInterface.debug(
                                this.getClass().getName(),
                                "?",
                                "LineModel: selectFeatureList: featureList is null");
                        return;
                    }
                    if( featList.getFeatureSet() == null)
                    {
                        if (TraceDefaults.checkLevel(Level.DEBUG)) TraceDefaults.traceInterface.debug(
                                this.getClass().getName(),
                                "?",
                                "LineModel: selectFeatureList: feature set is null");
                        return;
                    }
                    CallControlFeatureListUI listUI = new CallControlFeatureListUI();

                    ComponentFeature child = new ComponentFeature( featList.getLabel(), true, 0, null );
                    Component listItem = listUI.createItem(featList, getApplicationProxy(), child, callHandle, cf);
                    addChild(listItem);
                    openChild(listItem.getName());
                    OverviewModel.showCallControlFeatureListModel(lineInstance);
                }
            }
        }


        public final void presentAuthorizationRequest(CallNumberHandle callHandle,
                                                      AuthorizationFeature authFeature)
        {
            CallComponentFeature cf = getCallFeature(callHandle);
            if ( cf == null) return;
            if (authFeature.getAuthType() == AuthorizationFeature.FAC_AUTH_TYPE
                    || authFeature.getAuthType() == AuthorizationFeature.CMC_AUTH_TYPE)
            {
                WiDebug.print(this);
                // Any existing FAC/CMC child is removed first, so only one prompt under that name
                // is open. With no prompt and a highlighted call, the dialed number is saved
                // instead.
                Component child = getChildByName(FacCmcFactory.getName());
                if (child != null)
                {
                    removeChild(child);
                    OverviewModel.showFacCmcModel(-1);
                }
                else if (highlited)
                {
                    CallItemDisplay ci = getCall(callHandle);
                    ci.saveDialNumberFacCmc();
                }

                //the FAC/CMC prompt is not opened over the transfer or conference model
                if( !OverviewModel.isShowingTransferModel() && !OverviewModel.isShowingConferenceModel() )
            	{
                    ComponentFeature item = new ComponentFeature(FacCmcFactory.getName(), true, 0, "");
                    FacCmcFactory factory = new FacCmcFactory();
                    FacCmcFactory.MyData data = new FacCmcFactory.MyData(cf, authFeature);
                    Component listItem = factory.createItem(data, "", getApplicationProxy(), item);
                    addChild(listItem);
                    openChild(listItem.getName());
                    OverviewModel.showFacCmcModel(lineInstance);
                }
                // The started flag is set even when the transfer or conference model kept the
                // prompt from opening, so later statuses still go to the Task Area.
                cf.setFacCmcStarted(true);
                return;
            }
            else if (authFeature.getAuthType() == AuthorizationFeature.FAC_AUTH_NONE)
            {
                cf.setFacCmcStarted(false);

                taskTitle = "";
                setTaskBar();

                Component child = getChildByName(FacCmcFactory.getName());
                // If transfer or conference is showing, no prompt was opened, so the call is
                // marked finished here when it is offhook or proceeding.
                if( (OverviewModel.isShowingTransferModel() || OverviewModel.isShowingConferenceModel())
                         && child == null && (CallControlState.getState(cf.getState()) == CallControlState.OFFHOOK ||
                         CallControlState.getState(cf.getState()) == CallControlState.PROCEEDING)
                )
                {
                    cf.setFacCmcFinished(true);
                    cf.changed();
                }
                if( child != null )
                {
                    //in the offhook or proceeding state the FAC/CMC model is closed as finished
                    if (CallControlState.getState(cf.getState()) == CallControlState.OFFHOOK ||
                            CallControlState.getState(cf.getState()) == CallControlState.PROCEEDING)
                    {
                        cf.setFacCmcFinished(true);
                        cf.changed();
                    }
                    removeChild(child);
                    // After the prompt is removed, the window mode is hidden and this model is
                    // activated again.
                    Skin.WINDOW_MODE.hide();
                    LineModel.this.activate();
                    OverviewModel.showFacCmcModel(-1);
                }
                return;
            }
            // Other authorization types open a prompt only for the highlighted call of an opened
            // model.
            if (opened && isHighlitedCall(callHandle))
            {
                CallItemAuthorizationUI authUI = new CallItemAuthorizationUI();
                ComponentFeature item = new ComponentFeature(authFeature.getLabel(), true, 0, null);
                Component listItem = authUI.createItem(authFeature, authFeature.getSatusLine(),
                        getApplicationProxy(), item, callHandle, cf);
                addChild(listItem);
                openChild(listItem.getName());
                OverviewModel.showCallItemAuthorizationModel(lineInstance);
            }
        }


        public final void startDigitIntercept(CallNumberHandle callHandle)
        {
            // On line type 2 with the keypad listener already registered, nothing is reset, so the
            // digits in the buffer are kept.
            if (OverviewContainer.isKeyPadListenerRegistered() && (lineType == 2))
            {
                return;
            }

            // The buffer is cleared before the listener is registered, so new digits do not append
            // to an earlier dial string. The buffer belongs to the line, not to the call.
            dialBuffer.setLength(0);
            getCallFeature(callHandle).setDialBuffer("", false);

            //open key events monitoring
            OverviewContainer.registerKeyPadListener(getCallFeature(callHandle).getCallCommandProxy());

            //enable pacifier if any
            OverviewContainer.enablePacifier();

            startKeyEvents();
        }


        public final void stopDigitIntercept(CallNumberHandle callHandle)
        {
            //close key event monitoring
            OverviewContainer.unregisterKeyPadListener(getCallFeature(callHandle).getCallCommandProxy());

            //disable pacifier if any
            OverviewContainer.disablePacifier();
        }


        public final void addDialCharacter(CallNumberHandle callHandle, char c)
        {
            dialBuffer.append(c);

            if (TraceDefaults.checkLevel(Level.DEBUG)) TraceDefaults.traceInterface.debug(
                    this.getClass().getName(),
                    "###Linemodel ",
                    "dialBuffer:"+dialBuffer.toString());

            // While the forward model is showing, each digit is also passed to the "Forward"
            // child.
            if (OverviewModel.isShowingForwardModel())
            {
                notifyChildModel(CallUiHmvcEvents.SEND_DATA_TO_FORWARD_MODEL, this, String.valueOf(c), "Forward");
            }

            getCallFeature(callHandle).setDialBuffer(dialBuffer.toString(), true);

            // On the first digit the dynamic softkeys are pushed, unless a confirm dialog is
            // showing.
            if (dialBuffer.length() == 1)
            {
                Feature[] dynamicSks = getCallFeature(callHandle).getDynamicFeatures();

                if (dynamicSks != null && dynamicSks.length > 0)
                {
                    if (!OverviewModel.isShowingConfirmDialog())
                    {
                        proxy.controlDynamicFeatures(dynamicSks);
                    }
                }
            }
        }


        public final void addDialString(CallNumberHandle callHandle, String string)
        {
            // Unlike addDialCharacter, this sends no forward notification and does no softkey
            // update.
            dialBuffer.append(string);

            getCallFeature(callHandle).setDialBuffer(dialBuffer.toString(), true);
        }


        public final void removeDialCharacter(CallNumberHandle callHandle)
        {
            // In numeric mode the line's buffer is edited. Otherwise the highlighted call display
            // handles the backspace itself.
            if (useNumeric())
            {
                if (dialBuffer.length() > 0)
                {
                    dialBuffer.setLength(dialBuffer.length()-1);
                    getCallFeature(callHandle).setDialBuffer(dialBuffer.toString(), true);

                    // When the buffer becomes empty, BACKSPACE and ABBRDIAL are blanked in a copy,
                    // so the array from getDynamicFeatures is left unchanged. Example: [DIAL,
                    // BACKSPACE, ABBRDIAL] becomes [DIAL, null, null] before it goes through
                    // removeNullSoftkey.
                    if (dialBuffer.length() == 0)
                    {
                        Feature[] dynamicSks = getCallFeature(callHandle).getDynamicFeatures();
                        if (dynamicSks != null && dynamicSks.length > 0)
                        {
                            Feature[] newfeatures = new Feature[dynamicSks.length];
                            for (int i = 0; i<dynamicSks.length; i++)
                            {
                                newfeatures[i] = dynamicSks[i];
                                // The null check on the source entry keeps equals from being
                                // called on an empty slot.
                                if (dynamicSks[i] != null && (newfeatures[i].equals(CallControlFeature.BACKSPACE)
                                        || newfeatures[i].equals(CallControlFeature.ABBRDIAL)))
                                    newfeatures[i] = null;
                            }
                            proxy.controlDynamicFeatures(removeNullSoftkey(newfeatures));
                        }
                    }

                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    	String info = "<== Call Model: " + getName() + " removeDialCharacter " + dialBuffer.toString();
						if( TraceDefaults.decide(info) ) {
                    		TraceDefaults.traceInterface.debug( this.getClass().getName(), "?", info );
                    	}
                    }
                }
            }
            else
            {
                getCall(highlitedName).backspace();
            }
        }

		public final void featureChanged(final CallNumberHandle handle, final Feature feature) {
        ListIterator li;
		// copy label and state of every call in the call order
		myCallsList = new DoublyLinkedList();
		li = myCallOrder.listIterator();
		if(myCallOrder.size() > 0)
		{
		  while(li.hasNext())
		  {
			 CallItemDisplay tempAllItemCall = null;
			 CallComponentFeature tempAllInsideFeature = null;
			 CallComponentFeature tempInsideFeature = null; 

			 tempAllItemCall =(CallItemDisplay)li.next();
			 tempAllInsideFeature = (CallComponentFeature)tempAllItemCall.getFeature();
			 tempInsideFeature = new CallComponentFeature(tempAllInsideFeature.getLabel(),null,null,"",0,null);	
			 tempInsideFeature.setState(tempAllInsideFeature.getState());
             myCallsList.add(tempInsideFeature);			
		  }
		}
			if(TraceDefaults.checkLevel(Level.DEBUG))
			  TraceDefaults.traceInterface.debug(getClass().getName(), "featureChanged", " callname :: " + getCallName(handle.callNumber.intValue()) +
			  " label :: " + feature.getLabel() +
				" state :: " + feature.getState() +
				CallControlState.getState(feature.getState()).getName());


			final CallComponentFeature tempFeature = getCallFeature(handle);
			CallItemDisplay tempCall = getCall(handle);
			((CallComponentFeature) tempCall.getFeature()).setCallHandle(handle);
			if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug("LineModel", "?", "LineModel----------featureChanged---------state=" +volumebar.getState());
			// Any call state change hides the volume bar.
			if(volumebar.getState()) {
			volumebar.setState(false);
			}

			tempFeature.setLabel(feature.getLabel(), false);
			tempFeature.setState(feature.getState(), false);


			
			tempFeature.setData(feature, false);


			final CallControlState tempState = CallControlState.getState(tempFeature.getState());
			
			if(TraceDefaults.checkLevel(Level.DEBUG))
			    TraceDefaults.traceInterface.debug("LineModel", "?", "LineModel----------featureChanged---------state=" +tempState.getName());	

			// remember the previous call state
			if(tempState != CallControlState.INACTIVE && callInfoIFstate != null)
				setpreviouscallstate(handle,tempState);

			// The hold reverted flag is set on HOLDREVERTED and cleared on LOCALHOLD or CONNECTED.
			// Any other state leaves it as it was.
			if(tempState == CallControlState.HOLDREVERTED) {
				tempFeature.setIsholdreverted(true);
			}
			else if(tempState == CallControlState.LOCALHOLD) {
				tempFeature.setIsholdreverted(false);
			}
			else if(tempState == CallControlState.CONNECTED) {
				tempFeature.setIsholdreverted(false);
			}
			else if(tempState == CallControlState.INACTIVE && myCallOrder != null) {
				final CallItemDisplay	tempFirstCall = (CallItemDisplay)myCallOrder.getFirst();
				// On INACTIVE the hold reverted flag is cleared on the first call in the order,
				// not on the call that changed.
				if(tempFirstCall != null) {
					final CallComponentFeature tmpFirstCallCBF = (CallComponentFeature)tempFirstCall.getFeature();
					// clear the hold reverted flag of the first call
					if(tmpFirstCallCBF != null && tmpFirstCallCBF.isIsholdreverted()) {
						tmpFirstCallCBF.setIsholdreverted(false);
					}
				}
			}

			reActivateConfTrans();



			//Performance Improvement
			if(tempState != null &&
			   tempState == CallControlState.OFFHOOK &&
				handle != null &&
				handle.getCallAtrr() == 3) {
 				if(TraceDefaults.checkLevel(Level.DEBUG))
					TraceDefaults.traceInterface.debug("LineModel", "?", "LineModel----------featureChanged----return to improve Barge performance-----state=" +tempState.getName());	
				return;
			}

			// Label, state and data are all set first, so changed() publishes them together.
			tempFeature.changed();

			if (!getCall(handle).getName().equals(highlitedName)) {

				// The list is rebuilt only when the changed call is not the highlighted one, and
				// never while the focus call is hold reverted.
				if(opened && getMutlCallDisplayData()!= null  && getFocusCallState() != CallControlState.HOLDREVERTED){

					setList(myCallOrder);
				}
			}
			if(isFocusLine()) {
				// The item number is shifted by one, so item 0 becomes selection 1.
				mcp.setSelectedCall(getCallListItemNumber(highlitedName) + 1);
			}
		
			onCallFeatureChanged(handle, (cip.callagent.CallFeature)feature);

			if (tempFeature.isFacCmcStarted()) {
				final Component targetComponent
						= getChildByName(FacCmcFactory.getName());
				if (targetComponent != null) {
					notifyChildModel(CallUiHmvcEvents.FACCMC_CODE_CHANGED, this, feature, targetComponent.getName());
				}
			}
			if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "featureChanged", " isMyCallOrderChecked = " +
					isMyCallOrderChecked +
					" isMyCallOrderValid = " +
					isMyCallOrderValid);

			callerListPerformAction(CallUiHmvcEvents.CALLER_LIST_UPDATE_ONE_CALL,tempCall);
			notifyParentModel(CallUiHmvcEvents.ALL_CALL_LIST_CHANGED, tempCall);

			// The barge confirm dialog stays only while the line has one call in REMOTEINUSE. If
			// another line's dialog is showing, the parent is told instead.
			if(isShowingBargeConfirmDialog() && (myCallOrder.size() > 1 || !CallControlState.REMOTEINUSE.equals(tempState))) {
				removeBargeConfirmDialog(true);
			}else if(OverviewModel.isShowingBargeConfirmDialog() && OverviewModel.getLineIdOfBargeConfirmDialog() != lineInstance) {
				notifyParentModel(CallUiHmvcEvents.REMOVE_BARGE_CONFIRM_DIALOG, LineModel.this, getName());
			}

			// && binds tighter than ||, so this is three independent triggers: an order check that
			// failed, a candidate list shown with a hold reverted call, or the barge calls list
			// shown while this is the last call in the order.
			if(isMyCallOrderChecked && !isMyCallOrderValid || OverviewModel.isShowingCandidateCallsList() && lineModelTool.hasCallHoldReverted(myCallOrder) || isShowingBargeCallsList() && isMyCallOrderLastCall(handle))
				{
					li = myCallOrder.listIterator();
					if(myCallOrder.size() > 0) {

						while (li.hasNext()) {
							CallItemDisplay tempItemDisplay =(CallItemDisplay)li.next();
							CallComponentFeature tempInsideFeature = (CallComponentFeature)tempItemDisplay.getFeature();
							// This is a prefix match, so every call whose label starts with the
							// changed label takes the new state and data, not just one.
							if(tempInsideFeature.getLabel().startsWith(feature.getLabel())) {
								tempInsideFeature.setState(feature.getState(),false);

								tempInsideFeature.setData(feature, false);

							}
						}
					}

					if(isShowingCandidateCallsList()) {

						featureChangedChecked = true;
						if(TraceDefaults.checkLevel(Level.DEBUG))
						    TraceDefaults.traceInterface.debug(getClass().getName(), "featureChanged", "list type = " + OverviewModel.getTypeOfCandidateCallsList());

						// Types 7 and 6 refresh on any REMOTE* state. Type 4 does the same, except
						// that with lineKeyBargeProp 1 it lists only REMOTEHOLD calls and removes
						// the list when there are none.
						if(OverviewModel.getTypeOfCandidateCallsList() == 7 || OverviewModel.getTypeOfCandidateCallsList() == 6) {
							if(CallControlState.getState(feature.getState()).getName().startsWith("REMOTE")) {

								if(TraceDefaults.checkLevel(Level.DEBUG))
								    TraceDefaults.traceInterface.debug(getClass().getName(), "featureChanged", "updateCandidateCallsList() for remote calls");

								List tempList = lineModelTool.getRemoteCallerList(myCallOrder);
								updateCandidateCallsList(tempList);
							}
						}
						else if(OverviewModel.getTypeOfCandidateCallsList() == 4) {
							if(CallControlState.getState(feature.getState()).getName().startsWith("REMOTE")) {

								if(TraceDefaults.checkLevel(Level.DEBUG))
								    TraceDefaults.traceInterface.debug(getClass().getName(), "featureChanged", "updateCandidateCallsList() for remote calls");

								if(lineKeyBargeProp == 1)
									{
									List tempList = lineModelTool.getCallerListByState(myCallOrder, CallControlState.REMOTEHOLD);
									if(tempList != null)	
									updateCandidateCallsList(tempList);
									else
									  removeCandidateCallsList(true);
									}else{
									List tempList = lineModelTool.getRemoteCallerList(myCallOrder);
									updateCandidateCallsList(tempList);
								}
							}
						}
						else if(OverviewModel.getTypeOfCandidateCallsList() == 3) {
							if(CallControlState.getState(feature.getState()) == CallControlState.RINGIN) {
								List tempList_M = lineModelTool.getCallerListForLocalPickup(myCallOrder);
								// rebuild the list only when new calls came in
								if(tempList_M.size() > myCandidateCalls.size()) {
									if(TraceDefaults.checkLevel(Level.DEBUG))
									    TraceDefaults.traceInterface.debug(getClass().getName(), "featureChanged", "re-CreateCandidateCallsList() [RESUME -> PICKUP]");
									updateCandidateCallsList(tempList_M);
								}

							} else if(CallControlState.getState(feature.getState()) == CallControlState.HOLDREVERTED) {

								List tempList_M = lineModelTool.getCallerListForLocalPickup(myCallOrder);
								if(TraceDefaults.checkLevel(Level.DEBUG))
								    TraceDefaults.traceInterface.debug(getClass().getName(), "featureChanged", "re-createCandidateCallsList [RESUME -> HOLDREVERTED]");
								// Type 3 also rebuilds on HOLDREVERTED and records that such a
								// call exists.
								hasHoldRevertedCall = true;
								updateCandidateCallsList(tempList_M);
							}
						} else if (OverviewModel.getTypeOfCandidateCallsList() == 5) {
							if (CallControlState.getState(feature.getState())
									== CallControlState.RINGIN) {

								List tempList = lineModelTool.getCallerListForLocalPickup(myCallOrder);
								if (tempList.size() > myCandidateCalls.size()) {

									if(TraceDefaults.checkLevel(Level.DEBUG))
									    TraceDefaults.traceInterface.debug(getClass().getName(), "featureChanged", "updateCandidateCallsList() for local pickup");

									updateCandidateCallsList(tempList);
								}
							}
						} else if (OverviewModel.getTypeOfCandidateCallsList()
								== ALL_CALLS_LIST) {
							if (CallControlState.getState(feature.getState()) == CallControlState.RINGIN ||
								CallControlState.getState(feature.getState()) == CallControlState.LOCALHOLD ||
								CallControlState.getState(feature.getState()).getName().startsWith("REMOTE")) {


								List tempList = getCallerListByListType(ALL_CALLS_LIST);

								if(TraceDefaults.checkLevel(Level.DEBUG))
								    TraceDefaults.traceInterface.debug(getClass().getName(), "featureChanged", "updateCandidateCallsList() for calls pickup");

								updateCandidateCallsList(tempList);
							}
						}

					}//end if candidate call list showing
				}
			// An order check counts for one featureChanged only.
			isMyCallOrderChecked = false;
			if (inFocusAppName!=null && inFocusAppName.equals("callui")) {
				ShowIncomingCall((CallFeature)feature,tempCall);
			} else if(tempState == CallControlState.RINGIN){
				getApplicationProxy().requestAppFocus();
				ShowIncomingCall((CallFeature)feature,tempCall);
				// An empty lastFocusCallName means no call has had focus yet, so the ringing call
				// takes the highlight and focus.
				if(lastFocusCallName.equals("")) {
					final String name = getCallName(handle.callNumber);
					if(opened) {
						setCallSerialization(handle);
						notifyHighliteThisToView(name);
					}
					activeCall = name;
					lastFocusCallName = name;
					getFeature().changed();
				}
				
			} else if(OverviewModel.isShowingActionToastModel()
						|| tempState == CallControlState.CONNECTED
						|| tempState == CallControlState.INACTIVE ){
					ShowIncomingCall((CallFeature)feature,tempCall);
				
			}
			
			
		   if(tempState == CallControlState.REMOTEINUSE)
				getFeature().changed();

			// keep the ringing call list up to date
			if(tempState == CallControlState.RINGIN) {
				// The ringing list is rebuilt only when the called party has a non-blank name or
				// number. Any non-RINGIN state removes this call from it.
				if(((CallFeature)feature).getCalledParty() != null && (
					!((CallFeature)feature).getCalledParty().partyName.trim().equals("") ||
					!((CallFeature)feature).getCalledParty().partyNumber.trim().equals("") )) {
					OverviewModel.getInstance().setRinginCallList(getAllRinginCallList());
				}
			}
			else if(OverviewModel.getInstance().getRinginCallList()!= null)
				OverviewModel.getInstance().getRinginCallList().remove(tempCall.getFeature());
			if(tempState == CallControlState.CONNECTED && connectedFeatureSet != null) {
				// The feature set is reselected only when the call's conference status disagrees
				// with showConferenceFeature.
				if(!showConferenceFeature && (isConferenceCall(handle))) {
					selectFeatureSet( handle,connectedFeatureSet );
				} else if(showConferenceFeature && !(isConferenceCall(handle))) {
					selectFeatureSet(  handle,connectedFeatureSet );
				}
			}
		}
      
		public final void activate(final CallNumberHandle handle, final boolean userInvoked) {

			final String callName = getCallName(handle.callNumber);
			

			if(TraceDefaults.checkLevel(Level.DEBUG))
				TraceDefaults.traceInterface.debug(getClass().getName(), "---activate()---", "### run into activate(), callName=" + callName+ " userInvoked="+userInvoked);

			final CallFeature callFeature = (CallFeature)getCallFeature(handle).getData();
			final CallControlState callState = CallControlState.getState(callFeature.getState());
			CallItemDisplay tempItemDisplay = getCall(handle);
			CallComponentFeature tempCompFeature = (CallComponentFeature) tempItemDisplay.getFeature();
			tempCompFeature.setCallHandle(handle);

			if(userInvoked) {
				// no focus request for an off-hook call that already had the focus
				boolean moveToLastPosition = true;
		  	if(callFeature != null && CallControlState.OFFHOOK.getId() == callFeature.getState())
				if(callName != null && callName.equals(lastFocusCallName) || (calcCallCount()[10] > 0)) {
					moveToLastPosition = false;
				}
			if(demandFocus && moveToLastPosition)
				getApplicationProxy().requestAppFocus();
			if(opened) {
				setCallSerialization(handle);
				notifyHighliteThisToView(callName);
			}
			activeCall = callName;

		} else {
			if(opened) {

				// within 10 seconds of the last user interaction the highlight is only moved
				// to a connected or hold reverted call that is not focused
				if(System.currentTimeMillis() - OverviewModel.getLastUserInteraction() < 10000 && !callEnded && (!(Skin.SNOOPY_MODEL == Skin.MODEL_XX1X && isOneRemoteInUseAndRinginCall() && callState == CallControlState.RINGIN))){
					activeCall = callName;
					if((callState == CallControlState.CONNECTED || callState == CallControlState.HOLDREVERTED) && tempItemDisplay != null && !tempItemDisplay.isFocus()) {
						setCallSerialization(handle);
						notifyHighliteThisToView(callName);
					}
				}else{

					// Outside the 10 second window, a pending timer is cancelled and the call is
					// highlighted unless an overlay dialog is showing. activeCall is then cleared.
					if(theTimer != null) theTimer.cancel();

					if(TraceDefaults.checkLevel(Level.DEBUG))
						 TraceDefaults.traceInterface.debug("", "", "### send request to highlite active call");
					setCallSerialization(handle);
					if(!OverviewModel.isShowingCandidateCallsList() && !OverviewModel.isShowingCrossLinePrompts() && !OverviewModel.isShowingActionToastModel())
					   notifyHighliteThisToView(callName);
					else if(TraceDefaults.checkLevel(Level.DEBUG))
						TraceDefaults.traceInterface.debug(getClass().getName(), "activate", "cannot override active dialog");
					activeCall = "";
				}

			} else {
				activeCall = callName;
			}

		}

		// Updated on every activate, even when the highlight was suppressed.
		lastFocusCallName = callName;
		
		// Only a ringing call republishes the line feature here.
		if(callState == CallControlState.RINGIN) {
				getFeature().changed();
		}

	}

    }
    
		
	// -------------------------------------------------------
	// Line Listener impl
	// -------------------------------------------------------
	protected class MyLineListener implements ILineListener {


		
		public void activate(boolean activation,int weight,long weightInitTime) {
			  // Activation never overrides a dialog that is already shown. The action toast blocks
			  // only while getWeight() is not -1.
			  final boolean isShowingOtherDlg = (OverviewModel.isShowingConferenceModel() ||
					     							OverviewModel.isShowingTransferModel() ||
					     							OverviewModel.isShowingCrossLinePrompts() ||
					     							OverviewModel.isShowingCandidateCallsList() ||
					     							OverviewModel.isShowingTransferInfoModel() ||
					     							(OverviewModel.isShowingActionToastModel() && getWeight() != -1))?true:false;
	     if(isShowingOtherDlg){
			if(TraceDefaults.checkLevel(Level.DEBUG))
		    	  TraceDefaults.traceInterface.debug(getClass().getName(), "activate", "cannot override active dialog!");
		    	  return;
		      }
		        if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) 
					notifyParentModel(CallUiHmvcEvents.MISSEDCALLVMPAGE_REMOVE_7811, this, getName());
				
				// The weight is stored only after the dialog check, so a blocked activation keeps
				// the previous weight.
				LineModel.this.weight = weight;
				LineModel.this.weightInitTime = weightInitTime;

				CallComponentFeature callCompo = getCallFeature(LineModel.this.callHandle);
				// A hold reverted call keeps the new weight, but no focus notification is sent for
				// it.
				if(CallControlState.getState(callCompo.getState()) == CallControlState.HOLDREVERTED) {
					return;
				}
				// A focus demand needs demandFocus and either an explicit activation or a
				// connected or ringing-out call. Every other case sends 3145730.
				if(activation && demandFocus) {
					notifyParentModel(CallUiHmvcEvents.ACTIVATE_DEMAND, this, getName());
				} else if((CallControlState.getState(callCompo.getState()) == CallControlState.CONNECTED
				|| CallControlState.getState(callCompo.getState()) == CallControlState.RINGOUT)
						 && demandFocus ) {
				  notifyParentModel(CallUiHmvcEvents.ACTIVATE_DEMAND, this, getName());
				}else	notifyParentModel(CallUiHmvcEvents.ACTIVATE_REQUEST, this, getName());
		}


		public void deactivate(){

			// -1 is the "no weight" value, the same value the fields start with.
			weight = -1;
			weightInitTime = -1;

			notifyParentModel(CallUiHmvcEvents.DEACTIVATE_DEMAND, this, getName());
			
			if(Skin.SNOOPY_MODEL==Skin.MODEL_XX1X) {
               if (OverviewModel.isRegistered) {
                 notifyParentModel(CallUiHmvcEvents.MISSEDCALLVMPAGE_CHECK_7811, this, getName());
			   } else if(OverviewModel7811.isMCVM)
		         OverviewModel7811.isMCVM = false;
		     }
		}

		public void alternate(int weight,long weightInitTime) {
		    // Without line keys, alternate does nothing and the weight stays unchanged.
		    if(DeviceInputCapabilities.numberOfLineKeys()==0)
		    {
		     //No Line Keys are present.
		     return;	
		    }

			WiDebug.log(this, "[alternate] - opened: " + opened);
			// When the line is open and the app has focus, the weight and barge line selection are
			// cleared and the notification logged as OVERVIEW_DEMAND is sent.
			if(opened && getApplicationProxy().isAppInFocus())
			{
	      LineModel.this.weight = -1;
		  LineModel.this.weightInitTime = -1;
		  OverviewModel.setLineIdOfSelectToBarge(-1);
		   
		  WiDebug.log(this, "[alternate] - notify OVERVIEW_DEMAND...");
		  notifyParentModel(CallUiHmvcEvents.OVERVIEW_DEMAND, this, getName());

			}
			else{
				LineModel.this.weight = weight;
				LineModel.this.weightInitTime = weightInitTime;

                  // Otherwise this line becomes the barge target. A confirm dialog already open
                  // for another line is replaced by one for this line instead of an activation.
                  OverviewModel.setLineIdOfSelectToBarge(LineModel.this.lineInstance);
				   if(OverviewModel.isShowingBargeConfirmDialog() && OverviewModel.getLineIdOfBargeConfirmDialog() != LineModel.this.lineInstance) {
                     WiDebug.log(this,"[alternate] - notify OPEN_BARGE_CONFIRM_DIALOG...");
				     notifyParentModel(CallUiHmvcEvents.OPEN_CROSSLINE_BARGE_CONFIRM_DIALOG, this, getName());
				   } else {
                     WiDebug.log(this, "[alternate] - notify ACTIVATE_DEMAND...");
			         notifyParentModel(CallUiHmvcEvents.ACTIVATE_DEMAND, this, getName());
			 	 }
				
			}
		}


		public void setLineWeight(int lineWeight, long lineWeightAssignmentTime) {
			weight = lineWeight;
            weightInitTime = lineWeightAssignmentTime;
		}

		/**
		 * Only acts when the incoming order equals newCallOrder. Calls are matched to myCallsList
		 * entries by label, so every entry sharing a label gets the new state. Returns true if any
		 * state was copied, and false when myCallsList is null or empty.
		 */
		public boolean OneCallStateChanged(ILineListener.CallOrderArray array) {
			boolean orderChanged = false;
			// When the call order is unchanged, copy any changed call state
			// into the matching entry of myCallsList.
	
			String whatsDisplayCallName;
			int newState;
			
			if (array.compares(newCallOrder)) {
				for (int i=0; i<array.callOrderArray.length; i++)  {
					newState = getCallFeature(array.callOrderArray[i].intValue()).getState();
					whatsDisplayCallName = getCallFeature(array.callOrderArray[i].intValue()).getLabel();

					if (myCallsList != null && myCallsList.size()>0) {
					    for (int j=0; j<myCallsList.size(); j++) {
					        if (whatsDisplayCallName.equals(((CallComponentFeature)myCallsList.get(j)).getLabel())) {
		            if (newState != ((CallComponentFeature)myCallsList.get(j)).getState()) {                
					                ((CallComponentFeature)myCallsList.get(j)).setState(newState);
		                orderChanged = true;
			        }
					        }        		
					    }
					} 
				}
			}	
			return orderChanged;
		}

		public void callOrder(CallOrderArray callOrder, boolean completionDataChanged) {

			
			int callCount[] = LineModel.this.calcCallCount();
			
			if (callCount[INDEX_REMOTE_IN_USE_CALL_COUNT] == 1 && 
					callCount[INDEX_CONNECTED_CALL_COUNT] == 1 && !callHandle.isConferenceCall() && mcp != null && 
					(mcp.getTotalCallNo() != getTotalCallExceptConsultCall())
				) {
				mcp.setTotalCallNo(getTotalCallExceptConsultCall(), lineInstance); 
			}
			
			// Because of short-circuiting, OneCallStateChanged runs only while the candidate list
			// is showing. It also writes the new states into myCallsList as a side effect, so
			// reordering these terms changes behaviour, not just the result.
			if(!callOrder.compares(newCallOrder) || 
					(isShowingCandidateCallsList() && 
			            OneCallStateChanged(callOrder) && !featureChangedChecked)
					|| isFeatureSetChanged)
			{	
				
				// Store the order before redrawing so later comparisons see the order that was
				// acted on.
				newCallOrder = callOrder.callOrderArray;
				mcp.setTotalCallNo(getTotalCallExceptConsultCall(), lineInstance);   
				// The call order has just now been received. Time to update the
				// graphics 
				if (!OverviewModel.isShowingCrossLinePrompts()) {
				                updateCallList();
				}
				
				if (OverviewModel.isShowingTransferInfoModel() && 
						lineModelTool.getCallerListByState(myCallOrder, CallControlState.RINGIN) != null) {
					notifyParentModel(CallUiHmvcEvents.CLOSE_TRANSFER_INFO_MODEL);
				}
							
				// isFeatureSetChanged forces one rebuild and is consumed here.
				isFeatureSetChanged = false;        
				
			}
			 // Runs after every callOrder, whether or not the list was rebuilt.
			 if (featureChangedChecked) {
                 // reset value for further action.
                 featureChangedChecked = false;
             }
		}

		public void featureChanged(Feature feature) {
			setLabel(feature.getLabel(),false);
			setState(feature.getState(), false);
			setData(feature, false);
			getFeature().changed();
            onLineFeatureChanged((LineFeature)feature);
		}

		/**
		 * The display is registered in myCalls by name but is not added to myCallOrder. That
		 * happens only in callBegin.
		 */
		public void callCreated(CallNumberHandle callhandle,final ICall call) {
			String callName = getCallName(callhandle.callNumber.intValue());
			if (TraceDefaults.checkLevel(Level.DEBUG)){ 
			    TraceDefaults.traceInterface.debug(getClass().getName(), "callCreated", "callhandle : " + callhandle);
			    TraceDefaults.traceInterface.debug("", "", "### new call created, with callName = " + callName);
            }

			MyCallListener myCallListener = new MyCallListener();    

			// The proxy is both subscribed to the call and handed to the CallComponentFeature.
			final ICallListener.Proxy callListenerProx =
				(ICallListener.Proxy)getApplicationProxy().subscribe(
					ICallListener.FAMILY,
					new ICallListener.Dispatcher(myCallListener));
			call.subscribe(callListenerProx);

			CallComponentFeature uiFeature =
				new CallComponentFeature(
					callName,
					(ICall.Proxy) call,
					callListenerProx,
					callhandle.getExternalAppId(),   
					callhandle.getUseExternalAppUI(),
					callhandle);	

			CallItemDisplay callItemDisplay =
				new CallItemDisplay(		
					callName,
					CallDrawInfo.drawInfo,
					uiFeature,
					LineModel.this);
			callItemDisplay.setCallReferenceForAuto(callhandle.getValue());
			callItemDisplay.register(view);
			myCalls.put(callItemDisplay.getName(), callItemDisplay);
            // If the line property cannot be read, the display options keep their defaults and the
            // failure is only traced at DEBUG.
            try
            {
               LineProperty prop = (LineProperty)SystemManager.getPropertyManager().getProperty(LineProperty.createPropertyName(lineInstance));
               uiFeature.setDisplayOptions(prop.getDisplayOriginalDialedNumber(),
                     prop.getDisplayRedirectedDialedNumber(), prop.getDisplayCallingLineId(),
                     prop.getDisplayCallingNameId());
            }
            catch(PropertyException e)
            {
               if(TraceDefaults.checkLevel(Level.DEBUG))
               {
                  TraceDefaults.traceInterface.debug(getClass().getName(),"?", e.getMessage());
               }
            }
		}

		/**
		 * Does nothing for calls without a display. Clearing the original connected call resets
		 * both this model's copy and the one in OverviewModel.
		 */
		public void callDisposed(CallNumberHandle callNum) {
			CallItemDisplay callItemDisplay = getCall(callNum); 
			if (callItemDisplay != null) {
                myCalls.remove(callItemDisplay);
                myCallOrder.remove(callItemDisplay);
                if (originalConnectedCallId == callNum.getValue()) {
                    originalConnectedCallId = -1;
                    OverviewModel.clearOriginalConnectedCallId();
                }
				disposeCall(getCallName(callNum.callNumber.intValue()));
			}
		}

        public void callBegin(CallNumberHandle callhandle) {
            callHandle = callhandle;

            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(), "callBegin",
                        "callhandle : " + callhandle);
            }

            CallHandle confConsultHandle = ObservedCallList.getConfConsultCall();
            CallHandle trsfConsultHandle = ObservedCallList.getTrsfConsultCall();
                
            // CallInfoIF abstraction update
            callInfoIFstate = lineModelTool.getCallListOnLine(); 
                        // When a call hides the EW alert, it sets a flag on the display task so
                        // that callEnd can restore the alert later.
                        if (notifier.isAlertOn()) {
                            Module m = SystemManager.getModule("display");
                            // Hide EW alert
                            if (notifier.getAlertType()==1 && (m != null)) {
                            	((DisplayTask)m).setHideEWAlertByCall(true);
                            }
                            notifier.hideAlertNotification();
                        }
            if (CallerDetailsModel.isDetailsModel) {
                notifyParentModel(CallUiHmvcEvents.REMOVE_CALLERDETAILS, this, getName());
            }
            
			// Focus is not demanded only when the call belongs to the currently active external
			// app, that app draws its own UI (value 1), and its id is non-empty.
			if (SystemManager.getApplicationManager().getCurrentActiveExternalAppId()
					.equals(callhandle.getExternalAppId()) 
					&& callhandle.getUseExternalAppUI() == 1
					&& !callhandle.getExternalAppId().equals("")) {
				demandFocus = false;
			} else {
				demandFocus = true;
            }

            myCallOrder.add(myCalls.get(getCallName(callhandle.callNumber.intValue())));  
            CallItemDisplay currentbegincall = getCall(callhandle);
              
            if (currentbegincall != null) { 
               callEnded = false;	
               currentbegincall.resetFocus();
               // The count is taken after the add above, so the new call counts itself.
               currentbegincall.setNumberOfCalls(myCallOrder.size());
               currentbegincall.setLineType(lineType);
               currentbegincall.setCallReferenceForAuto(callhandle.getValue());
               ((CallComponentFeature)(currentbegincall.getFeature())).setCallHandle(callhandle);
            }

            notifyParentModel(CallUiHmvcEvents.ADD_ALL_CALL_LIST, getName());

            if (TraceDefaults.checkLevel(Level.ERROR)) {
                TraceDefaults.traceInterface.error("", "", "### reset call list, newSize=" + myCallOrder.size());
            }
                setList(myCallOrder);

            mcp.setTotalCallNo(getTotalCallExceptConsultCall(), lineInstance);
            boolean rolloverFlag = ((BooleanProperty) Property.getProperty("device.settings.config.vendorconfig.newcallrollover")).getValue();
            // Rollover is armed only when the property is on, the model is not 1112, and both a
            // rollover feature and a command sink are saved. A conference consult call takes
            // precedence over a transfer consult call. Handles are compared by reference.
            if ( rolloverFlag && 
            	       Skin.SNOOPY_MODEL != Skin.MODEL_XX1X &&  
            	       OverviewModel.getInstance().getInvokedFeatureRollover() != null && 
            	       OverviewModel.getInstance().getlineCommandSinkRollover() != null) {
            	   if ( confConsultHandle != null && confConsultHandle != callhandle ) {
            	       rolloverConf = true;                   
            	   } else if (rolloverFlag && trsfConsultHandle != null && trsfConsultHandle != callhandle) {
            		   rolloverXfer = true;
                   }     
             }			
		}
        
		public void callEnd(CallNumberHandle callhandle,int onhookReason, boolean activeCallOtherThanJTAPI) {

			if (TraceDefaults.checkLevel(Level.DEBUG)){
			    TraceDefaults.traceInterface.debug(getClass().getName(), "callEnd", "onhookReason : "+onhookReason);
			    TraceDefaults.traceInterface.debug(getClass().getName(), "callEnd", "DynamicFeatureItemDisplay.getLineIdOfDpark() : " + DynamicFeatureItemDisplay.getLineIdOfDpark());
            }
			
			// A null handle returns before any state is touched.
			if(callhandle == null){
			    if (TraceDefaults.checkLevel(Level.DEBUG))  
                     TraceDefaults.traceInterface.debug(getClass().getName(), "callEnd", "callHandle == null");
                return;
            }	
			CallComponentFeature currentEndCall = getCallFeature(callhandle); 
			CallControlState previousstate = null;
			if (currentEndCall != null) {
			    // The state is captured before the call is made dormant, then passed to
			    // setpreviouscallstate at the end.
			    previousstate = CallControlState.getState(currentEndCall.getState());
				if (TraceDefaults.checkLevel(Level.DEBUG)) 	
                    TraceDefaults.traceInterface.debug(getClass().getName(), "callEnd", "callhandle : "+callhandle+" callState"+previousstate);
            }

            if(Skin.SNOOPY_MODEL == Skin.MODEL_XX1X){ 
                if ( needAutoShowListAfterEndCall() ) { // check if need to autoshow callControlFeatureList
        			endcall_flag = 1;
        		}
        	}

            // Both reactivation line ids are reset on every call end.
            OverviewModel.setLineIdOfReActivateConfModel(-1);
            OverviewModel.setLineIdOfReActivateTransModel(-1);
            
            boolean rolloverFlag = ((BooleanProperty)Property.getProperty("device.settings.config.vendorconfig.newcallrollover")).getValue();
            if ( rolloverFlag && Skin.SNOOPY_MODEL != Skin.MODEL_XX1X) 
            {                                            
                CallComponentFeature  callUIfeature = OverviewModel.getInstance().getInvokedFeatureRollover();              
				// Saved rollover info is dropped only when it was invoked on this exact handle
				// (reference comparison).
				if (callUIfeature != null && 
                   			callUIfeature.getCallHandle() == callhandle ) {

                    OverviewModel.getInstance().saveInfoRollover(null, null); 
                }
                
            }
                 Module module = SystemManager.getModule("display");
                 if ((module != null) && (((DisplayTask)module).getHideEWAlertByCall()) && 
						 ((DisplayTask)module).canPowerOffBasedOnLineCallStates() ) {
                     // Restore EW alert.
                 	((DisplayTask)module).restoreEWAlert();
                 }

			callHandle = callhandle;
			notifyParentModel(CallUiHmvcEvents.DEL_ALL_CALL_LIST, getName());

            // For a directed park: with reason 50, a recorded park line id and an existing
            // property, an IN_USE feature clears the id and shows transfer success.
            if (onhookReason == 50 && DynamicFeatureItemDisplay.getLineIdOfDpark() > -1 && DynamicFeatureProperty.propertyExists(DynamicFeatureProperty.createPropertyName(DynamicFeatureItemDisplay.getLineIdOfDpark()))) 
            { 
                DynamicFeatureProperty callProp = (DynamicFeatureProperty) DynamicFeatureProperty.getProperty(DynamicFeatureProperty.createPropertyName(DynamicFeatureItemDisplay.getLineIdOfDpark()));
                DynamicFeature dirParkFeature = callProp.getDynamicFeature();
                if (dirParkFeature != null) { 
                    int state = dirParkFeature.getState();
                    if (state == DirectedCallParkStates.IN_USE.getId()) { 
	                    DynamicFeatureItemDisplay.setLineIdOfDpark(-1);  
                        showTransferSuccess();
                    }
                }
			}
    
            String changedCallName = "";
  		
			CallItemDisplay endedCall = (CallItemDisplay) myCalls.get(getCallName(callhandle.callNumber.intValue())); 
			boolean callRemoved=false, isOriginalConnectedCallRemoved = false, removedOriginalConnectedCall = false;

            // This must be computed before confComplete is cleared below. It is true when a
            // conference has completed and a call other than the original connected one ends. It
            // suppresses the call-ended display further down.
            if (OverviewModel.isConfComplete() && originalConnectedCallId > -1 && originalConnectedCallId != callhandle.getValue())  {
	        	isOriginalConnectedCallRemoved = true;
            }
            if (OverviewModel.isConfComplete()) {
            	OverviewModel.setConfComplete(false);
            }

		if (endedCall != null) {
			endedCall.setDormant();
            endedCall.setStateLabelOnly("");
            ((CallComponentFeature)(endedCall.getFeature())).setCallHandle(callhandle); 

             // When the original connected call ends, transfer success is shown only if the
             // transfer completed or xfronhookenabled is on, the reason is 50, and the call is not
             // a conference.
             if (originalConnectedCallId == callhandle.getValue()) {
                 	originalConnectedCallId = -1;
                    OverviewModel.clearOriginalConnectedCallId();
                 removedOriginalConnectedCall = true;
                    boolean xfrOnHookEnabled = ((BooleanProperty)Property.getProperty("device.settings.config.sipprofile.xfronhookenabled")).getValue();  
                    if ( OverviewModel.isTransferComplete() || xfrOnHookEnabled ) {
                        OverviewModel.setTransferComplete(false);

                    	if (onhookReason == 50 && 
                                !isConferenceCall((CallFeature)((CallComponentFeature)(endedCall.getFeature())).getData())) {

                    		showTransferSuccess();
                        } else if (TraceDefaults.checkLevel(Level.INFO)){
                        	TraceDefaults.traceInterface.info(getClass().getName(), "callEnd", "Transfer failed or the conference call is ended on srst! onhookReason: "+onhookReason);
                        }
                    	notifyParentModel(CallUiHmvcEvents.REMOVE_TRANSFER_WAITING_MODEL, this, getName());
                    }
                }

			changedCallName = endedCall.getName();
			
            // The call-ended display is skipped for reasons 50, 54 and 55 and when the flag above
            // is set. The one exception is reason 50 when the original connected call ended while
            // OverviewModel.isSRST is set.
            if(onhookReason != 50 && onhookReason != 54 && onhookReason != 55 && !isOriginalConnectedCallRemoved) {
			    showCallEnded(endedCall);
            }
			
			else if ( onhookReason == 50 && removedOriginalConnectedCall && OverviewModel.isSRST )
				showCallEnded(endedCall);

			// The call is also dropped from newCallOrder, so the next callOrder compares against
			// the remaining calls.
			myCallOrder.remove(endedCall);
            removeCallFromNewCallOrder(callhandle.callNumber.intValue());
   			callerListPerformAction(CallUiHmvcEvents.CALLER_LIST_DELETE_ONE_CALL,endedCall);
            CallComponentFeature feature  = (CallComponentFeature)endedCall.getFeature();  
            if (feature.isFacCmcFinished()) {
               	feature.setFacCmcFinished(false);
            }
		    // callRemoved is true only if the ended call was a candidate. It decides how the
		    // overlays below react.
		    callRemoved = myCandidateCalls.remove((CallComponentFeature)endedCall.getFeature());

            mcp.setTotalCallNo(getTotalCallExceptConsultCall(), lineInstance);
            if(TraceDefaults.checkLevel(Level.DEBUG)){
				TraceDefaults.traceInterface.debug(getClass().getName(), "callEnd", " removedTargetCall = " + 
						callRemoved + " " + "removedOriginalConnectedCall = " + removedOriginalConnectedCall + " onhookReason = "+onhookReason);
            }

            // Only one overlay is handled, checked in this order: candidate list, confirm dialog,
            // cross-line prompts.
            if (OverviewModel.isShowingCandidateCallsList() || OverviewModel.isShowingConfirmDialog() || OverviewModel.isShowingCrossLinePrompts()){

		        if (OverviewModel.isShowingCandidateCallsList()){ 
           				// Losing the original connected call closes the whole candidate list.
           				// Losing a candidate rebuilds the list if any remain and removes it
           				// otherwise.
           				if (removedOriginalConnectedCall) {
           					if (TraceDefaults.checkLevel(Level.DEBUG)){
           						TraceDefaults.traceInterface.debug(getClass().getName(), "callEnd", "remove candidate calls list!");
                            }
           					notifyParentModel(CallUiHmvcEvents.REMOVE_CANDIDATECALLS_LIST, this, getName());
                    } else if (callRemoved) {
                        if (myCandidateCalls.size() >= 1) {
                            // calls are left: update the list directly
		                    if (OverviewModel.getTypeOfCandidateCallsList() == 5 &&
		            			lineModelTool.getCallerListByState(myCallOrder, CallControlState.RINGIN) == null) {
		            		if (TraceDefaults.checkLevel(Level.DEBUG)){
		            			TraceDefaults.traceInterface.debug(getClass().getName(), "callEnd", "re-createCandidateCallsList [PICKUP -> RESUME]");
                            }
		            			// A copy of myCandidateCalls is passed rather than the list
		            			// itself.
		            			List tmp = new DoublyLinkedList();
		            			tmp.addAll(myCandidateCalls);
		            			updateCandidateCallsList(tmp);
		            		} else {
		            			List tmp = new DoublyLinkedList();
		            			tmp.addAll(myCandidateCalls);
		                        updateCandidateCallsList(tmp);
		            		}
                        } else {
           		            if (TraceDefaults.checkLevel(Level.DEBUG)){
           		            	TraceDefaults.traceInterface.debug(getClass().getName(), "callEnd", "remove candidate calls list!");
                            }
                            removeCandidateCallsList(false);
                        }
            	    }
        		} else if (OverviewModel.isShowingConfirmDialog()) {
                    setList(myCallOrder);
                    if(callRemoved || removedOriginalConnectedCall) {
           		    if (TraceDefaults.checkLevel(Level.DEBUG)) {
            			TraceDefaults.traceInterface.debug(getClass().getName(), "callEnd", "remove confirm dialog!");
                    }
                        removeConfirmDialog();
                    }
                } else if (OverviewModel.isShowingCrossLinePrompts()) {
                    setList(myCallOrder);
                    if (removedOriginalConnectedCall) {
               			if (TraceDefaults.checkLevel(Level.DEBUG)) {
               				TraceDefaults.traceInterface.debug(getClass().getName(), "callEnd", "remove crossline prompts!");
                        }
                        notifyParentModel(CallUiHmvcEvents.REMOVE_CROSSLINE_PROMPTS, this, getName());
                    }
                }
            } else {
    		    if (TraceDefaults.checkLevel(Level.DEBUG)) { 
    			    TraceDefaults.traceInterface.debug(getClass().getName(), "callEnd", "no child is on foreground");
            }
                setList(myCallOrder);
    		} 
                 callEnded=true;
		}
            
            // reset the dial buffer when the call is released
			if (currentEndCall != null) {
				// The dial buffer is cleared even when no display was found for the call.
				currentEndCall.setDialBuffer("", false);
				if (TraceDefaults.checkLevel(Level.DEBUG)) {
					TraceDefaults.traceInterface.debug(getClass().getName(), "callEnd", "callname : "+callhandle+" calluiFeature"+currentEndCall.getDialBuffer());
                }

			}
			Enumeration enm = getChildren();
			// The focus name is cleared when no calls remain or when focus was on the ended call.
			if(myCallOrder.size() < 1) {
				lastFocusCallName = "";
            } else if (lastFocusCallName.equals(changedCallName)) {
				lastFocusCallName = "";
            }
            // Only the first child is examined.
            if (enm.hasMoreElements()) {
                Component child = (Component) enm.nextElement();
                if (child.getName().startsWith(CallControlFeatureListUI.getName())){
           				child.getModel().performAction(CallUiHmvcEvents.CALL_VIEW_CLOSING, null, callhandle);
                } else if (child.getName().startsWith(CallerDetails.getName())) {
                    child.getModel().performAction(CallUiHmvcEvents.CLOSE_CALLER_DETAILS, null, null);
                }
            }
            
            if (previousstate != null)
            	setpreviouscallstate(callhandle, previousstate);
        }

        /**
         * This method handles line key features.
         * 
         * @param hasConsultedCall
         *                Boolean flag determining if there is a call in a consulted
         *                state such as conference preparing or transfer preparing.
         * @param featureVal
         *                The line feature.
         */
        public void crossLineFeature(boolean hasConsultedCall, int featureVal) {
            // don't try to handle line events if there are no line keys.
            if (DeviceInputCapabilities.numberOfLineKeys() == 0) {
                return;
            }

            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                TraceDefaults.traceInterface.debug(getClass().getName(), "crossLineFeature", "featureVal: "
                        + featureVal);
            }

            switch (featureVal) {
                // 1: conference, 2: transfer
                case 1:
                case 2: {
                    boolean hasOcc = hasOriginalConnectedCall();

                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                        TraceDefaults.traceInterface.debug(getClass().getName(), "crossLineFeature",
                                " hasOriginalConnectedCall: " + hasOcc + " hasConsultedCall: " + hasConsultedCall);
                    }

                    // join and direct transfer setting 2: always reject with a toast
                    if (joinAndDirectXferProp == 2) {
                        showNotifyToast(createCrossLineToast(featureVal));
                        break;
                    }

                    // With no original connected call, a cross-line conference or transfer needs
                    // both the across-line feature enabled and a setting other than 1. When there
                    // is an original connected call, only setting 2 blocks it.
                    if (!hasOcc && (!FeatureController.isJoinTransferAcrossLineEnabled()
                            || joinAndDirectXferProp == 1)) {
                        showNotifyToast(createCrossLineToast(featureVal));
                        break;
                    }

                    // Example: three calls on the line, one of them the original connected call
                    // and one a consulted call, leaves one other call, so the feature proceeds.
                    // With only those two calls the count drops to 0 and the key press is ignored.
                    int calls = myCallOrder.size();
                    if (hasOcc) {
                        // if there is an "original connected call", subtract it from
                        // the number of calls
                        calls--;
                    }
                    if (hasConsultedCall) {
                        // if there is an consulted call, subtract it from
                        // the number of calls
                        calls--;
                    }

                    // ignore this line key event if there is no other call to
                    // establish conference or transfer with; end the consulted
                    // call and resume the original connected call
                    if (calls <= 0) {
                        if (TraceDefaults.checkLevel(Level.DEBUG)) {
                            TraceDefaults.traceInterface.debug(getClass().getName(), "crossLineFeature",
                                    "ignore this line key event!");
                        }
                        // The consulted call is ended before the original connected call is
                        // resumed, so both are never active at once. Conference (1) uses the
                        // conference consulted call; any other value uses the transfer consulted
                        // call.
                        if (hasConsultedCall) {
                            CallComponentFeature callComponent = null;
                            if (featureVal == 1) {
                                callComponent = getCallbyHandleValue(CallAgent.getInstance().getConfConsultedCall()
                                        .getValue());
                            } else {
                                callComponent = getCallbyHandleValue(CallAgent.getInstance().getTrsfConsultedCall()
                                        .getValue());
                            }
                            if (callComponent != null) {
                                callComponent.getCallCommandProxy().featureInvoked(CallControlFeature.END, 0);
                            }
                        }

                        if (hasOcc) {
                            CallComponentFeature callComponent = getCallbyHandleValue(originalConnectedCallId);
                            if (callComponent != null) {
                                callComponent.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME, 0);
                            }
                        }

                        break;
                    }

                    cip.util.List theList = getCallerListForConfTrans();
                    if (theList == null) {
                        break;
                    }

                    // if phone has more than 1 call that can be used in conf or trsf
                    // display the soft key model.
                    if (theList.size() > 1) {

                        // if there is a candidate call list model, and it is not
                        // associated with the current call model, close it and
                        // create a new candidate calls list model
                        if (OverviewModel.isShowingCandidateCallsList()) {

                            // if current call list model is already created for
                            // call transfer or conf, return
                            if (OverviewModel.getLineIdOfCandidateCallsList() == LineModel.this.lineInstance
                                    && (OverviewModel.getTypeOfCandidateCallsList() == 1 || OverviewModel
                                            .getTypeOfCandidateCallsList() == 2)) {

                                if (TraceDefaults.checkLevel(Level.DEBUG)) {

                                    TraceDefaults.traceInterface.debug(getClass().getName(), "crossLineFeature",
                                            "the candidate calls list is already created on this line");
                                }
                                return;
                            }

                            else {

                                if (TraceDefaults.checkLevel(Level.DEBUG)) {

                                    TraceDefaults.traceInterface.debug(getClass().getName(), "crossLineFeature",
                                            "remove the existing candidate calls list");
                                }

                                removeCandidateCallsList(true);
                            }
                        }

                        // close the conference and transfer model before displaying
                        // the candidate calls list model

                        if (OverviewModel.isShowingConferenceModel()) {
                            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                                TraceDefaults.traceInterface.debug(getClass().getName(), "crossLineFeature",
                                        "close conference model first");
                            }
                            notifyParentModel(CallUiHmvcEvents.CLOSE_CONFERENCE_MODEL, this, getName());
                        }

                        else if (OverviewModel.isShowingTransferModel()) {
                            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                                TraceDefaults.traceInterface.debug(getClass().getName(), "crossLineFeature",
                                        "close transfer model first");
                            }
                            notifyParentModel(CallUiHmvcEvents.CLOSE_TRANSFER_MODEL, this, getName());

                        }

                        // set local view display to false by closing the focal call
                        closeIncompleteCall();

                        createCandidateCallsList(theList, featureVal);

                    }

                    else {

                        CallComponentFeature target = (CallComponentFeature) theList.get(0);
                        if (target != null) {

                            // With an original connected call, a single target still needs
                            // confirmation through a dialog. Without one, the conference or
                            // transfer completes right away with that target.
                            if (hasOcc) {

                                if (OverviewModel.isShowingConferenceModel()) {
                                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                                        TraceDefaults.traceInterface.debug(getClass().getName(), "crossLineFeature",
                                                "close conference model since confirm dialog first");
                                    }
                                    notifyParentModel(CallUiHmvcEvents.CLOSE_CONFERENCE_MODEL, this, getName());
                                }

                                else if (OverviewModel.isShowingTransferModel()) {
                                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                                        TraceDefaults.traceInterface.debug(getClass().getName(), "crossLineFeature",
                                                "close transfer model since confirm dialog first");
                                    }
                                    notifyParentModel(CallUiHmvcEvents.CLOSE_TRANSFER_MODEL, this, getName());

                                }

                                // set local view display to false by closing the focal call
                                closeIncompleteCall();

                                createConfirmDialog(target, featureVal);

                            }

                            else {
                                // if there is a candidate call list model, and it is not
                                // associated with the current call model, close it and
                                // create a new candidate calls list model

                                if (OverviewModel.isShowingCandidateCallsList()) {

                                    // if current call list model is already created for
                                    // call transfer or conf, return
                                    if (OverviewModel.getLineIdOfCandidateCallsList() == LineModel.this.lineInstance
                                            && (OverviewModel.getTypeOfCandidateCallsList() == 1 || OverviewModel
                                                    .getTypeOfCandidateCallsList() == 2)) {

                                        if (TraceDefaults.checkLevel(Level.DEBUG)) {

                                            TraceDefaults.traceInterface.debug(getClass().getName(), "crossLineFeature",
                                                    "the candidate calls list is already created on this line");
                                        }
                                        return;
                                    }

                                    else {

                                        if (TraceDefaults.checkLevel(Level.DEBUG)) {

                                            TraceDefaults.traceInterface.debug(getClass().getName(), "crossLineFeature",
                                                    "remove the existing candidate calls list");
                                        }

                                        removeCandidateCallsList(true);
                                    }
                                }

                                // complete the conference or transfer with the single target
                                if (featureVal == 1) {
                                    target.getCallCommandProxy().featureInvoked(CallControlFeature.COMPLETE_CONF, 0);
                                    // These completion flags are read by the ringing-call pickup
                                    // (case 5), which closes a conference or transfer model only
                                    // if it is not yet complete.
                                    OverviewModel.setConfComplete(true);

                                }

                                else if (featureVal == 2) {
                                    target.getCallCommandProxy().featureInvoked(CallControlFeature.COMPLETE_TRSF, 0);
                                    OverviewModel.setTransferComplete(true);
                                }
                            }
                        }
                    }
                }
                    break;

                // pickup
                case 3:
                    // show the locally held calls in a candidate calls list
                    if (OverviewModel.isShowingCandidateCallsList()) {

                        // An existing list for this line of type 1, 2 or 3 is left in place.
                        // Otherwise the list is replaced with this line's locally held calls.
                        if (OverviewModel.getLineIdOfCandidateCallsList() == LineModel.this.lineInstance
                                && (OverviewModel.getTypeOfCandidateCallsList() == 1
                                        || OverviewModel.getTypeOfCandidateCallsList() == 2 || OverviewModel
                                        .getTypeOfCandidateCallsList() == 3)) {
                            if (TraceDefaults.checkLevel(Level.DEBUG)) {

                                TraceDefaults.traceInterface.debug(getClass().getName(), "crossLineFeature",
                                        "the candidate calls list is already created on this line");
                            }
                            return;
                        }

                        else {
                            if (TraceDefaults.checkLevel(Level.DEBUG)) {

                                TraceDefaults.traceInterface.debug(getClass().getName(), "crossLineFeature",
                                        "remove the existing candidate calls list");
                            }
                            switchCandidateCallsList(lineModelTool.getCallerListByState(myCallOrder,
                                    CallControlState.LOCALHOLD), featureVal);

                            return;
                        }
                    }

                    else {
                        createCandidateCallsList(lineModelTool.getCallerListByState(myCallOrder,
                                cip.callagent.CallControlState.LOCALHOLD), featureVal);
                    }

                    break;

                // resume
                case 4:
                    // Get the calls that are remote held. If there is only 1,
                    // resume it. Otherwise, display the candidate calls list.
                    cip.util.List heldCalls = lineModelTool.getCallerListByState(myCallOrder,
                            cip.callagent.CallControlState.REMOTEHOLD);

                    // if current call list model is in display but created on
                    // another line, switch it to the calls of this line
                    if (isShowingCandidateCallsList()
                            && OverviewModel.getLineIdOfCandidateCallsList() != LineModel.this.lineInstance) {

                        heldCalls = lineModelTool.getCallerListByState(myCallOrder,
                                cip.callagent.CallControlState.REMOTEHOLD);

                        switchCandidateCallsList(heldCalls, featureVal);

                    }

                    // if phone has more than 1 call that can be resumed,
                    // display the soft key model.
                    else if (heldCalls != null && heldCalls.size() > 1) {

                        if (isShowingCandidateCallsList()) {

                            removeCandidateCallsList(false);
                        }

                        else {

                            createCandidateCallsList(lineModelTool.getCallerListByState(myCallOrder,
                                    cip.callagent.CallControlState.REMOTEHOLD), featureVal);
                        }

                    }

                    else if (heldCalls != null && heldCalls.size() == 1) {
                        // else dispatch to single call.
                        CallComponentFeature comp = (CallComponentFeature) heldCalls.get(0);
                        if (comp != null) {
                            comp.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME, 0);
                            notifyParentModel(CallUiHmvcEvents.ACTIVATE_DEMAND, this, getName());
                        }
                    }

                    break;

                // for ringing call on different line pickup
                case 5:

                    // if current call list model is in display but not created for
                    // crossline pickup on this line, switch it
                    if (OverviewModel.isShowingCandidateCallsList()) {
                        // A list that already shows this line's ringing-call pickup is kept. Any
                        // other list is switched to this line's ringing calls.
                        if (OverviewModel.getLineIdOfCandidateCallsList() == LineModel.this.lineInstance
                                && OverviewModel.getTypeOfCandidateCallsList() == 5) {
                            if (TraceDefaults.checkLevel(Level.DEBUG)) {

                                TraceDefaults.traceInterface.debug(getClass().getName(), "crossLineFeature",
                                        "the candidate calls list is already created on this line");
                            }
                            return;
                        }

                        else {
                            if (TraceDefaults.checkLevel(Level.DEBUG)) {

                                TraceDefaults.traceInterface.debug(getClass().getName(), "crossLineFeature",
                                        "remove the existing candidate calls list");
                            }
                            switchCandidateCallsList(lineModelTool.getCallerListByState(myCallOrder,
                                    cip.callagent.CallControlState.RINGIN), featureVal);

                            return;
                        }

                    }

                    // Cross-line prompts are removed, or an existing caller list stops the
                    // request. Otherwise an incomplete transfer or conference model is closed
                    // first.
                    if (OverviewModel.isShowingCrossLinePrompts()) {
                        removeCrossLinePrompts(true);
                    } else if (OverviewModel.isShowingCallerList()) {
                        if (TraceDefaults.checkLevel(Level.DEBUG)) {

                            TraceDefaults.traceInterface.debug(getClass().getName(), "crossLineFeature",
                                    "the caller list is already created on this line");
                        }

                        return;
                    } else {
                        if (OverviewModel.isShowingTransferModel() && !OverviewModel.isTransferComplete()) {
                            notifyParentModel(CallUiHmvcEvents.CLOSE_TRANSFER_MODEL, this, getName());
                            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                                TraceDefaults.traceInterface.debug(getClass().getName(), "crossLineFeature",
                                        "Remove tarnsfer");
                            }
                        } else if (OverviewModel.isShowingConferenceModel() && !OverviewModel.isConfComplete()) {
                            notifyParentModel(CallUiHmvcEvents.CLOSE_CONFERENCE_MODEL, this, getName());
                            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                                TraceDefaults.traceInterface.debug(getClass().getName(), "crossLineFeature",
                                        "Remove conference");
                            }
                        }
                    }

                    cip.util.List theList = lineModelTool.getCallerListForLocalPickup(myCallOrder);
                    createCandidateCallsList(theList, featureVal);

                    break;

                // remote pickup
                case 6:

                    // if current call list model is in display but not created for
                    // this line, switch it; otherwise remove it
                    if (isShowingCandidateCallsList()) {
                        // On another line the list is switched to this line's calls. On the same
                        // line a second press removes it, so the key acts as a toggle.
                        if (OverviewModel.getLineIdOfCandidateCallsList() != LineModel.this.lineInstance) {
                            switchCandidateCallsList(lineModelTool.getRemoteCallerList(myCallOrder), featureVal);
                            break;
                        }

                        else {
                            removeCandidateCallsList(false);
                        }
                    }

                    else {
                        cip.util.List tList = lineModelTool.getRemoteCallerList(myCallOrder);
                        createCandidateCallsList(tList, featureVal);
                    }

                    break;

                // remote other user pickup
                case 7: {

                    // if current call list model is in display but not created for
                    // this line, switch it; otherwise remove it
                    if (isShowingCandidateCallsList()) {
                        // As with remote pickup, the list is switched when it belongs to another
                        // line and removed when it belongs to this one.
                        if (OverviewModel.getLineIdOfCandidateCallsList() != LineModel.this.lineInstance) {
                            switchCandidateCallsList(lineModelTool.getCallerListByState(myCallOrder,
                                    cip.callagent.CallControlState.REMOTEINUSE), featureVal);
                            break;
                        }

                        else {
                            removeCandidateCallsList(false);
                        }
                    }

                    else {

                        cip.util.List remoteHeldCalls = lineModelTool.getCallerListByState(myCallOrder,
                                cip.callagent.CallControlState.REMOTEINUSE);
                        createCandidateCallsList(remoteHeldCalls, featureVal);
                    }
                }
                    break;

                // remote other user barge
                case 8: {

                    // The barge feature set is built once, on the first barge request. Later
                    // requests reuse the same array and do not rebuild it.
                    if (remoteFeatureSet == null) {
                        // Create the dynamic features for the cross line barge softkey model
                        remoteFeatureSet = new cip.app.Feature[2];

                        remoteFeatureSet[0] = Features.createApplicationFeature(Features.NEW_CALL, 1016);

                        // Add cross line barge CallControlFeature

                        remoteFeatureSet[1] = CallControlFeature.CBARGE;

                        boolean enabled = true;
                        boolean visible = false; // hide ui

                        // This changes the object that every reference to
                        // CallControlFeature.CBARGE shares, not a private copy. It stays enabled
                        // but hidden in every place it is used.
                        remoteFeatureSet[1].setEnabled(enabled, visible);
                        remoteFeatureSet[1].setData(new Integer(32));
                    }
                    setDynamicFeatures(remoteFeatureSet);

                    if (OverviewModel.isShowingBargeConfirmDialog()) {
                        // The barge dialog is switched to this line's remote in-use calls when it
                        // belongs to another line. A second press on the same line removes it.
                        if (OverviewModel.getLineIdOfBargeConfirmDialog() != LineModel.this.lineInstance) {
                            cip.util.List remoteInuseCalls = lineModelTool.getCallerListByState(myCallOrder,
                                    cip.callagent.CallControlState.REMOTEINUSE);
                            switchBargeConfirmDialog(remoteInuseCalls);
                        }

                        else {
                            removeBargeConfirmDialog(false);
                        }
                    }

                    else {
                        cip.util.List remoteInuseCalls = lineModelTool.getCallerListByState(myCallOrder,
                                cip.callagent.CallControlState.REMOTEINUSE);
                        createBargeConfirmDialog(remoteInuseCalls);
                    }
                }
                    break;

                // join
                case 9:
                    // Display an Accept/Reject dialog
                    if (!OverviewModel.isShowingConfirmDialog()) {
                        // This reads the first remotely held call on this line, so at least one
                        // must exist when join is requested.
                        cip.util.List joinableCall = lineModelTool.getCallerListByState(myCallOrder,
                                cip.callagent.CallControlState.REMOTEHOLD);
                        CallComponentFeature comp = (CallComponentFeature) joinableCall.get(0);
                        createConfirmDialog(comp, featureVal);
                    }

                    break;

                case 10:
                case 11:
                case 12:
                case 13:

                    // update the candidate calls list if it has a hold reverted
                    // call or is not created on this line
                    if (OverviewModel.isShowingCandidateCallsList()
                            && (hasHoldRevertedCall || OverviewModel.getLineIdOfCandidateCallsList() != LineModel.this.lineInstance)) {

                        if (hasHoldRevertedCall) {
                            hasHoldRevertedCall = false;
                        }
                        notifyParentModel(CallUiHmvcEvents.REMOVE_CANDIDATECALLS_LIST, this, getName());
                    }

                    // update the barge confirm dialog if it is created on another line
                    if (OverviewModel.isShowingBargeConfirmDialog()
                            && OverviewModel.getLineIdOfBargeConfirmDialog() != LineModel.this.lineInstance) {
                        notifyParentModel(CallUiHmvcEvents.REMOVE_BARGE_CONFIRM_DIALOG, this, getName());
                    }

                    // update the confirm dialog if it is shown for another line
                    if (OverviewModel.isShowingConfirmDialog()
                            && OverviewModel.getlineIdOfConfirmDialog() != LineModel.this.lineInstance) {
                        notifyParentModel(CallUiHmvcEvents.REMOVE_CONFIRM_DIALOG, this, getName());
                    }

                    // update the cross line prompts if they are created on another line
                    if (OverviewModel.isShowingCrossLinePrompts()
                            && OverviewModel.getlineIdOfCrossLinePrompts() != LineModel.this.lineInstance) {
                        notifyParentModel(CallUiHmvcEvents.REMOVE_CROSSLINE_PROMPTS, this, getName());
                    }

                    if (OverviewModel.isShowingTransferInfoModel()) {

                        notifyParentModel(CallUiHmvcEvents.CLOSE_TRANSFER_INFO_MODEL, this, getName());
                    }

                    // This flag is static, so it is shared by every LineModel instance.
                    if (show_all_call_list == true) {
                        notifyParentModel(CallUiHmvcEvents.CLOSE_ALL_CALL_LIST, this, getName());
                    }

                    break;

                default:
                    break;
            }

        }

        /**
         * Builds the warning toast shown when a cross-line conference or transfer is rejected.
         */
        private final cip.toast.Toast createCrossLineToast(int featureVal) {
            cip.toast.Toast toast = new cip.toast.Toast();
            String title = "";

            toast.setTitleIcon(Skin.AG_WARNING.copy());

            // Code 1 gets the conference wording. Every other code gets the transfer wording.
            if (featureVal == 1) {
                title = PhraseTags.getPhraseText(1489);
                toast.setContent(PhraseTags.getPhraseText(4390));
            } else { // transfer
                title = PhraseTags.getPhraseText(1488);
                toast.setContent(PhraseTags.getPhraseText(1491));
            }

            toast.setTitle(title);

            return toast;
        }

        public void notifyInFocusAppName(String inFocusAppName) {

            WiDebug.log(this, "########################## in focus app name: " + inFocusAppName);
            // Stored on the outer model so that all of its code sees the current focus
            // application.
            LineModel.this.inFocusAppName = inFocusAppName;
        }
	}

    protected class MyPropertyListener implements IPropertyListener {

        /**
         * Caches the multicall property once it is added to the property manager.
         */
        public void propertyAdded(Property property) {
            if (property.getName().equals("device.settings.multicall")) {
                mcp = (MultiCallProperty) SystemManager.getPropertyManager()
                        .getProperty("device.settings.multicall");
            }
        }

        public void propertyRemoved(Property property) {
        }

        public void propertyChanged(Property property) {
            if (property.getName().startsWith("device.callagent.lines")) {
                LineProperty lineProp = (LineProperty) property;
                Enumeration callEnum = myCalls.elements();
                while (callEnum.hasMoreElements()) {
                    CallItemDisplay ci = (CallItemDisplay) callEnum.nextElement();
                    CallComponentFeature item = (CallComponentFeature) ci.getFeature();
                    // The changed line property is applied to every call in myCalls, whichever
                    // line it describes. Each call is then marked changed so its display
                    // refreshes.
                    item.setDisplayOptions(lineProp.getDisplayOriginalDialedNumber(),
                            lineProp.getDisplayRedirectedDialedNumber(), lineProp.getDisplayCallingLineId(),
                            lineProp.getDisplayCallingNameId());
                    item.changed();
                }

            } else if (property.getName().equals("device.settings.config.vendorconfig.autocallselect")) {
                // Until this property changes, autoCallSelect keeps its default of true.
                BooleanProperty bp = (BooleanProperty) property;
                autoCallSelect = bp.getValue();
            } else if (property.getName().equals("device.callagent.callpreservationisactive")) {
                // Only the flag is updated here, and nothing else reacts to the change in this
                // listener.
                call_preservation_changed.set(((BooleanProperty) property).getValue());
            }

            else if (property.getName().equals("device.settings.config.joinanddirecttransfer")) {
                // The value is read again from the property manager, not from the property passed
                // in with the event.
                joinAndDirectXferProp = ((JoinAndDirectXferProperty) SystemManager.getPropertyManager().getProperty(
                        "device.settings.config.joinanddirecttransfer")).getValue();
            } else if (property.getName().equals("device.callagent.callfeaturesenabled")) {
                // Dynamic features are applied again whenever the enabled call features change.
                setDynamicFeatures(getDynamicFeatures());
            }

        }
    }
}
