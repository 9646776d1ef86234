package cip.callui.market;
import cip.app.Feature;
import cip.app.FireBoxTaskBar;
import cip.app.IApplicationListener;
import cip.app.IFeatureListener;
import cip.callagent.CallAgent;
import cip.callagent.CallControlState;
import cip.callagent.CallInfoIF;
import cip.callagent.DynamicFeatureProperty;
import cip.callagent.ILine;
import cip.callagent.LineFeature;
import cip.callagent.LineProperty;
import cip.callagent.SpeedDialProperty;
import cip.callagent.UriProperty;
import cip.callui.FocusCallInfoIF;
import cip.callui.LineComponentFeature;
import cip.callui.PredialModel;
import cip.callui.TraceDefaults;
import cip.callui.model.EMProperty;
import cip.callui.model.UnregStatus;
import cip.callui.model7861.MissedCallVMFactory;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.comp.TaskContainerModel;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.Skin;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.setg.IpStacksStateProperty;
import cip.sys.IResourceListener;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.toast.ToastAreaIF;
import cip.util.BooleanValue;

import java.util.Enumeration;

public class OverviewModel extends TaskContainerModel implements
		ITimerListener, IResourceListener, IFeatureListener, IPropertyListener,
		FocusCallInfoIF, ToastAreaIF {

	protected String dialerName = "";
	public static AllCallsContainer allCalls;
	private StringProperty headSubPromptProp = null;
	private boolean headSubPromptVal = false;
	private boolean backMainPage = false;
	private String toastTitle = "";
	private String toastContent = "";
	private AnimatedGraphic[] toastAnimatedGraphic = null;
	protected ComponentFeature firstLineFeature = null;
	private ComponentFeature secondLineFeature = null;
	private ComponentFeature thirdLineFeature = null;
	private ComponentFeature fourthLineFeature = null;
	public static boolean isShowingLSC = false;
	public static BooleanValue registerState = new BooleanValue();

	/**
	 * Reopens the child with the given name, if present, and makes the
	 * application active again.
	 */
	private boolean reopenChildByName(String name) {
		Component child = getChildByName(name);
		// Returns false without touching the application state when no child has that name.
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

	public static boolean isNetworkUnavailble = false;

	/**
	 * @see cip.app.IFeatureListener#onselectFeatureSet(cip.app.Feature[])
	 */
	public void onselectFeatureSet(Feature[] featureSet) {
		// The FIPS check comes first, so a feature set that arrives while the FIPS model shows is
		// only stored, even if a missed call page is also open. Neither early return applies the
		// set or calls the 7861 hook.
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

	protected void onselectFeatureSet7861(Feature[] featureSet) {
	}

	public void onPropertyChanged() {
	}

	protected void updateTaskBar() {
		// The order sets precedence: network unavailable wins over unregistered, which wins over
		// the normal task bar. A missed call page is removed only in the network case.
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
		// Returns 0 when topLine names no child. The cast assumes the child's model is a
		// LineModel.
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
		// -1 means the call agent returned no array at all, as distinct from 0 for an empty array
		// or for no call in the given state.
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
		// Each check runs whatever the previous one found, so one call can close several dialogs.
		if (isShowingTransferModel()) {
			performAction(3146035, null, null);
		}
		if (isShowingConfirmDialog()) {
			performAction(3146007, null, null);
		}
		if (isShowingCandidateCallsList()) {
			performAction(3146006, null, null);
		}
	}

	/**
	 * If ConferenceMode or CandidateCallList or Others Dialog is present, Close the model
	 */
	public void removeConferencWaitingDialog() {
		if (isShowingConferenceModel()) {
			performAction(3146576, null, null);
		}
		if (isShowingConfirmDialog()) {
			performAction(3146007, null, null);
		}
		if (isShowingCandidateCallsList()) {
			performAction(3146006, null, null);
		}
	}

	/**
	 * Meant to handle the changes to property to child closed or removed, etc associated with Action Toast Timer timing out.
	 * 
	 */
	public void onChildRemovedForActionToast() {
		// The first open dialog in this chain decides what happens, and later ones are not checked
		// even if they are also open. With backMainPage set, both the conference and the transfer
		// dialogs are closed instead of stepping back from the current one.
		if (isShowingConfirmDialog()) {
			if (backMainPage) {
				removeConferencWaitingDialog ();
				removeTransferWaitingDialog ();
			} else {
				performAction(3146016, null, null);
			}

		} else if (isShowingCandidateCallsList()) {
			if (backMainPage) {
				removeConferencWaitingDialog ();
				removeTransferWaitingDialog ();
			} else {
				performAction(3146009, null, null);
			}
		} else if (isShowingConferenceModel()) {
			if (backMainPage) {
				removeConferencWaitingDialog ();
				removeTransferWaitingDialog ();
			} else {
				performAction(3146018, null, null);
			}
		} else if (isShowingTransferModel()) {
			if (backMainPage) {
				removeConferencWaitingDialog ();
				removeTransferWaitingDialog ();
			} else {
				performAction(3146019, null, null);
			}
			
		} else if (isShowingPrecedenceListModel()) {
			performAction(3146579, null, null);

		} else if (isShowingCallControlFeatureListModel()) {
			performAction(3146580, null, null);
			
		} else if (isShowingFacCmcModel()) {
			performAction(3146581, null, null);

		} else if (isShowingCallItemAuthorizationModel()) {
			performAction(3146582, null, null);
			
		} else if (LineModel.show_all_call_list) {
			if (!dialerName.equals("")) {
				removeChild(dialerName);
				dialerName = "";
			}
			
		} else if (PredialModel.isPreDial) {
			reopenChildByName(dialerName);
			
		} else if (isShowingForwardModel()) {
			performAction(3146578, null, null);

		} else {
			// Without activateFlag nothing happens when none of the listed dialogs is open.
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
		// A container whose model is not a LineModel throws ClassCastException here unless a
		// subclass overrides this method.
		return (LineModel) lineContainer.getModel();
	}

	protected FireBoxTaskBar createTask(String string, AnimatedGraphic ag,
			cip.g3.r2d.Resource icon) {
		return proxy.createTask(string, ag, icon);
	}

	protected BooleanProperty ipv4AddrReleaseStatus;
	protected BooleanProperty ipv6AddrReleaseStatus;
	protected BooleanProperty ipv4AddrTimeoutReleased;
	protected BooleanProperty ipv6AddrTimeoutReleased;

	// ipaddressingmode: 0 = IPv4 only, 1 = IPv6 only, 2 = IPv4 and IPv6
	protected boolean isIpAddressReleased() {
		int ipaddressingmode = ((IntegerProperty) SystemManager
				.getPropertyManager().getProperty(
						"device.settings.config.ipaddressingmode"))
				.getValue();
		// Dual mode counts as released only when both stacks are released. An addressing mode
		// outside 0 to 2 returns false.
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

	protected IpStacksStateProperty ipAddrStackState;

	protected boolean isIPAddressDuplicated() {
		int ipAddressingMode = ((IntegerProperty) SystemManager
				.getPropertyManager().getProperty(
						"device.settings.config.ipaddressingmode"))
				.getValue();

		// As with release, dual mode counts as duplicated only when both stacks report a
		// duplicate.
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

	/**
	 * These three helpers split the duplicate check by mode so the status page gets one flag per
	 * case. For a given mode value, at most one of them can be true.
	 */
	private boolean isIPv4OnlyDuplicatedAddress() {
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
		// The field is reset on every call, so a null property or an empty value reports no
		// server. The result is also left in headSubPromptVal.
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
		// The lock makes the find-or-create step atomic among the status page methods, so two
		// callers cannot both add a page.
		synchronized (UnregLock) {
			UnregStatus unregChild = getUregChild();
			UnregStatus.MyData data = new UnregStatus.MyData(regStatePrompt,
					isIpAddressReleased(), isIPv4OnlyDuplicatedAddress(),
					isIPv6OnlyDuplicatedAddress(),
					isDualModeDuplicatedAddress(), hasServer(), null);
			// The page is created only here; update and close act on an existing page and do
			// nothing without one.
			if (unregChild == null) {
				Component child = new UnregStatus(this.proxy, data);
				this.highlited = false;
				this.addChild(child);
				this.openChild(child.getName());
				child = null;
			} else {
				// update the page already showing
				unregChild.getModel().performAction(3146553, this, data);
			}
			data = null;
			unregChild = null;
		}
	}

	public void closeUnregStatusPage() {
		synchronized (UnregLock) {
			UnregStatus unregChild = getUregChild();

			if (unregChild != null) {
				unregChild.getModel().performAction(3146552, this, this);
			}
			unregChild = null;
		}
	}

	public void updateUnregStatusPage(String regStatePrompt) {
		synchronized (UnregLock) {
			// While the FIPS model shows, the update is dropped, and the page keeps its old data
			// until a later call.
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
				unregChild.getModel().performAction(3146553, this, data);
			}
			data = null;
			unregChild = null;
		}
	}

	/** cucm registeration state */
	public static boolean isRegistered = false;

	public void fullRegisterTrue() {
		if (TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface
					.debug(this.getClass().getName(),
							"UE INFO fullRegisterTrue()",
							"got fullRegisterTrue msg");

		isRegistered = true;
		isShowingLSC = false;
		// The task bar is set only while the call agent state is true. In SRST with no calls it
		// shows the prompt property; otherwise it shows an empty task.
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
		// The log state is reset to 0 only after the status page has been asked to close.
		if (emp.getLogState() != 0) {
			emp.setLogState(0);
		}
	}

	protected EMProperty emp;
	private final Object UnregLock = new Object();

	public void fullRegisterFalse() {

		if (TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface
					.debug(this.getClass().getName(),
							"UE INFO fullRegisterFalse()",
							"got fullRegisterFalse msg");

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
			// System state 7 returns here, leaving the task bar and the status page untouched;
			// state 2 shows a throbber in the task bar and then goes on to open the page.
			if (systemState != null
					&& systemState.getValue() == 7) {
				return;
			} else if (systemState != null
					&& systemState.getValue() == 2) {
                setTaskBar(createTask(PhraseTags.getPhraseText(5085),
                        Skin.AG_THROBBER_WHITE, null));
			}
		}

		// The prompt stays empty when the address is released or duplicated; those cases reach the
		// page only through the flags passed in MyData.
		String prompt = "";
		if (isNetworkUnavailble()) {
			prompt = PhraseTags.getPhraseText(1403);
		} else if (!isIpAddressReleased() && !isIPAddressDuplicated()) {
			// With emp state 0, the missed call count is cleared only for log state 2; with any
			// other emp state it is cleared only for log state 1.
			if (emp.getState() == 0) {
				if (regStatePrompt != null
						&& regStatePrompt.equals(UNPROVISION)) {
					updateUnregStatusPage(PhraseTags.getPhraseText(4936));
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
        return false;
    }

	public void updateMCVMInfo(boolean ftoggle) {
    }

    protected void onactivated_MCVM() {
    }
    
	protected void setMissedPageState(boolean state) {
    }
    
	public boolean isMCVMprompts() {
		Enumeration children = this.getChildren();
		while (children.hasMoreElements()) {
			// The match is by name prefix, so any child whose name starts with the factory name
			// counts as a missed call page.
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

	/**
	 * The state is shared by all instances. fullRegisterTrue reads it to choose the task bar text.
	 */
	public static boolean isSRST = false;
	private String topLine = "";
	private boolean activateFlag = false;

    protected static final String UNPROVISION = PhraseTags.getPhraseText(4936);
  
    protected String regStatePrompt = null;

	protected boolean reverseUI = false;

		
	public void handleCreateLine(int instance, LineFeature lineFeature, Feature staticFeature, ILine line) {
		ComponentFeature componentFeature = new LineComponentFeature(lineFeature.getLabel(), true, lineFeature.getState(), lineFeature);
		componentFeature.setInvocationFlags(6);
		Skin.setCoordinate();
		if ((Skin.SNOOPY_MODEL != 2122)
				&& (!Skin.MODEL_XX4X_SHOW_XX2X)
				&& (Skin.SNOOPY_MODEL != 1112)) {
			// With reverseUI false, instances 0 and 1 get a LineItemDisplay and instances 2 and 3
			// get a LineItemDisplayReverse; setting reverseUI swaps the two groups.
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
				lineDisplay.setDnForAllLine(instance, lineDisplay.getDn());
				this.notifyView(3145733, lineDisplay);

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
				this.notifyView(3145733, lineDisplay);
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
				this.notifyView(3145733, lineDisplay);
			}
		}
		// The feature is stored and marked changed even when no container was built for it, as for
		// instance 2 or 3 on the two-line layout.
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
		// allCallsCCreated belongs to this object while allCalls is static, so each model builds
		// its container once, after its first line, and the static field holds the latest one.
		if (!allCallsCCreated) {
			allCalls = new AllCallsContainer(this.getApplicationProxy());
            this.addChild(allCalls);
			allCallsCCreated = true;
		}
	}

	public void handleDisposeLine(LineFeature lineFeature) {
		this.removeChild(LineContainer.getName(lineFeature.getInstance()));
		this.removeListItem(LineContainer.getName(lineFeature.getInstance()));
		this.notifyView(3145735, lineFeature);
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
		Enumeration lineFeatures = null;
		try {
			// A PropertyException is taken as no entries, and the scan moves on to the next group.
			lineFeatures = SystemManager.getPropertyManager().getProperties(
					"device.callagent.lines.*");
		} catch (PropertyException e) {
			lineFeatures = null;
		}
		if (lineFeatures != null) {
			while (lineFeatures.hasMoreElements()) {
				LineProperty lp = (LineProperty) lineFeatures.nextElement();
				// Positions 2 and 3 are the ones logged as the third and fourth line. The first
				// hit in lines, dynamic features, speed dials or URIs returns true, and later
				// groups are not read.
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
		// Only model 4142 switches style. The two-line style is turned off when something sits in
		// position 2 or 3 and turned on when nothing does, so check34Line may run twice in one
		// call.
		if (Skin.SNOOPY_MODEL == 4142) {
			if (Skin.MODEL_XX4X_SHOW_XX2X && check34Line()) {
				Skin.MODEL_XX4X_SHOW_XX2X = false;
			} else if (!Skin.MODEL_XX4X_SHOW_XX2X && !check34Line()) {
				Skin.MODEL_XX4X_SHOW_XX2X = true;
			}
		}
	}

	protected boolean allCallsCCreated = false;
	
}
