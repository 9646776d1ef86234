package cip.callui.market;

import cip.accessories.Accessories;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.IFeatureListener;
import cip.callagent.CallAgent;
import cip.callagent.CallAgentListProperty;
import cip.callagent.CallNumberHandle;
import cip.callagent.DirectedCallParkStates;
import cip.callagent.DynamicFeatureProperty;
import cip.callagent.ForwardProperty;
import cip.callagent.LineHandle;
import cip.callui.FocusCallInfoIF;
import cip.callui.TraceDefaults;
import cip.callui.model.CallEnded;
import cip.callui.model.CallerList;
import cip.callui.model.EMProperty;
import cip.comp.Component;
import cip.comp.TaskContainerModel;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.Skin;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.mmgr.AudioPathFeature;
import cip.msui.MediaControlUIModel;
import cip.msui.VolumebarProperty;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.setg.FIPSStatusProperty;
import cip.setg.IpStacksStateProperty;
import cip.setg.StatusProperty;
import cip.sipcc.FeatureKeyHandler;
import cip.sipcc.ObservedCallList;
import cip.sys.IResourceListener;
import cip.sys.ITimerListener;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.toast.ToastAreaIF;
import cip.util.BooleanValue;

import java.util.Enumeration;
import java.util.Hashtable;

public class OverviewModel extends TaskContainerModel implements ITimerListener,
		IResourceListener, IFeatureListener, IPropertyListener, FocusCallInfoIF, ToastAreaIF {

	/**
	 * These are static, so the property changes above reach every instance.
	 */
	protected static boolean autoChangeLineFocus = true;
	private static boolean autoChangeCallFocus = true;

	// Timer used to postpone a change of the top line.
	protected Timer theTimer = null;

	protected ITimerListener.Proxy timerProxy;

	private String topLine = "";
	protected ResourceReservation lineReservation;
	protected ResourceReservation speedDialReservation;
	protected ResourceReservation dynamicFeatureReservation;
	protected String dialerName = "";
	protected boolean isCallEndPageShow = false;

	// Set while the phone runs in SRST mode.
	public static boolean isSRST = false;

	private IntegerProperty networkPortMode;
	protected IpStacksStateProperty ipAddrStackState;
	protected VolumebarProperty volumebar = null;

	private CallAgentListProperty callAgentListProperty = null;
	protected EMProperty emp;
	protected StringProperty regPromptProperty = null;
	public static AllCallsContainer allCalls;

	private boolean headSubPromptVal = false;

	public static boolean isForwarded = false;

	public static boolean isShowingLSC = false;

	// Header prompt shown when the phone is not provisioned.
	protected static final String UNPROVISION = PhraseTags.getPhraseText(4936);
	protected String regStatePrompt = null;

	// Tracks the fully registered state.
	public static BooleanValue registerState = new BooleanValue();

	/**
	 * getInstance returns this field as is, and it is null until assigned.
	 */
	private static OverviewModel instance = null;

	/**
	 * This method has been used to receive events related to property change of
	 * other features for which the state of this application is governed by state
	 * of the property.
	 *
	 * @param p
	 *            the changed property
	 */
	public void propertyChanged(Property p) {

		if (p.getName().equals("device.settings.config.vendorconfig.autoselectline")) {
			autoChangeLineFocus = ((BooleanProperty) p).getValue();
		} else if (p.getName().equals("device.settings.config.vendorconfig.autocallselect")) {
			autoChangeCallFocus = ((BooleanProperty) p).getValue();
		} else if (p.getName().equalsIgnoreCase("device.mic.micstatus1")) {
			expMicEvent(1, ((IntegerProperty) p).getValue());
		} else if (p.getName().equalsIgnoreCase("device.mic.micstatus2")) {
			expMicEvent(2, ((IntegerProperty) p).getValue());
		} else if (p.getName().equals("device.settings.network.swportstatus")) {

			// This runs before the registerState checks below, so any change it makes to the
			// registered state is seen by them.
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
			int ipAddrMode = ((IntegerProperty) SystemManager.getPropertyManager()
					.getProperty("device.settings.config.ipaddressingmode")).getValue();

			if (registerState.look() == false) {
				updateTaskBar();
			}

			// Each message needs the duplicate kind that goes with ipAddrMode: IPv4 for 0, IPv6
			// for 1, and both at once for 2.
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
			callAgentListProperty = (CallAgentListProperty) p;
			// isSRST starts false on every list update; a null list leaves it false.
			isSRST = false;

			for (int i = 0; callAgentListProperty != null && i < callAgentListProperty.getListSize(); i++) {
				CallAgentListProperty.ListItem ccmItem = callAgentListProperty
						.getCcmItem(i);
				if (ccmItem != null) {
					// An entry counts only when both ordinals equal 2. The first such entry ends
					// the scan through the return, so later entries cannot reset isSRST.
					if (ccmItem.getStatusOrdinal() == 2
							&& ccmItem.getTypeOrdinal() == 2) {
						isSRST = true;
						// The SRST prompt goes on the taskbar only while registered.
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
			// An empty forward-all number means not forwarded; any other value means forwarded.
			if (((ForwardProperty) p).getForwardAllNumber().equals(""))
				isForwarded = false;
			else
				isForwarded = true;
			notifyChildModel(3145989, new Boolean(false),
					new Boolean(isForwarded), LineModel.getName(1));
			Feature[] fts = getDynamicFeatures();

			// Only the first feature whose label matches the current state is relabeled, and the
			// array is pushed back before the loop stops. Null slots are skipped.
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
			String sMsg = ((BooleanProperty) p).getValue() ? PhraseTags.getPhraseText(1391)
					: PhraseTags.getPhraseText(1392);
			if (registerState.look() == true) {
				showNotifyToast(sMsg, 2, 0);
			}

		} else if (p.getName().equals("device.settings.config.fipsstatus")) {
			// Status 3 opens FIPS; any other value removes it.
			if (((FIPSStatusProperty) p).getValue() == 3) {
				// FIPS opens only with no top line or the Overview, and then either highlighted
				// while registered or not registered at all.
				if ((topLine.equals("") || topLine.equals("Overview"))
						&& ((highlited == true && registerState.look() == true) || (registerState.look() == false)))
					openFIPS();

			} else {
				removeFIPS();
			}
		} else if (p.getName().equals("device.settings.accessories.accessorylist")) {
			btOnTaskBar();
		} else if (p.getName().equals("device.settings.mediamanager.activeaudiopath") && registerState.look() == true) {

			int activePath = ((AudioPathFeature) MediaControlUIModel.getInstance().getAudioPathFeature()).getState();

			// The headset icon is left alone while LSC is showing, and in SRST with no calls,
			// where the taskbar holds the SRST prompt instead.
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
			// The stored park line is cleared only when this property belongs to that line and its
			// feature is back to IDLE. -1 serves as the no-line value.
			if (p.getName().equals(DynamicFeatureProperty.createPropertyName(DynamicFeatureItemDisplay.getLineIdOfDpark())) && 
					((DynamicFeatureProperty) p).getDynamicFeature().getState() == DirectedCallParkStates.IDLE.getId()) {
				if (TraceDefaults.checkLevel(Level.DEBUG)) {
					TraceDefaults.traceInterface.debug(this.getClass().getName(), "DynamicFeatureProperty.PROPERTY_NAME", "DynamicFeatureItemDisplay.setLineIdOfDpark(DynamicFeatureItemDisplay.NULL_LINE_ID)");

				}
				DynamicFeatureItemDisplay.setLineIdOfDpark(-1);
			}
		} else if (p.equals(volumebar)) {
			// Focus is given up only once per Call Ended page, because the flag is cleared right
			// after.
			if (!volumebar.getState() && isCallEndPageShow == true) {
				getApplicationProxy().requestLoseAppFocus(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
				isCallEndPageShow = false;
			}

		}
		else if (p.getName().equals("device.callagent.callfeaturesenabled")) {
			// The HOME key set on line 0 is selected only while no calls are observed.
			if (ObservedCallList.isEmpty()) {

				FeatureKeyHandler.getInstance().selectFeatureKeySet(new LineHandle(0),
						"HOME", -1);
			}
		}

		else if (p.getName().equals("device.callagent.headerprompt.pri")) {

			TraceDefaults.traceInterface.info(this.getClass().getName(), "?",
					"OverviewModel---------------------propertychange regPromptProperty.getValue() = " + regPromptProperty.getValue());

			if (!regPromptProperty.isEqual(regStatePrompt)) {
				regStatePrompt = regPromptProperty.getValue();

			}
		}

		else if (p.getName().equals("device.callagent.headerprompt.sub")) {

			TraceDefaults.traceInterface.info(this.getClass().getName(), "?",
					"OverviewModel---------------------propertychange headSubPromptProperty.getValue() = " + ((StringProperty) p).getValue());

			// Acts only when the emptiness of the sub prompt differs from headSubPromptVal.
			if ((!headSubPromptVal && !((StringProperty) p).getValue().equals(""))
					|| (headSubPromptVal && ((StringProperty) p).getValue().equals(""))) {

				String val = "";
				// Network loss takes precedence; IP address release or duplication shows an empty
				// text.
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

		if(isMCVMprompts()){

			removeVMpage();
		}
		
		// IP address faults take precedence over every EM state.
		if (isIpAddressReleased() || isIPAddressDuplicated()) {

			updateUnregStatusPage("");
		}

		else {

			// In EM state 0 the text depends on provisioning, log state and call agent state; any
			// other EM state always shows the logged out text.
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

	protected void onMyPerformAction(int id, Object param1, Object param2) {
	}// end onMyPerformAction(int,Object,Object)

	public void removeVMpage() {

	}

	/*
	 * Clears the missed call count on every line.
	 */
	public void clearMissedcallCount() {
		Enumeration children = getChildren();
		Component child = null;

		while (children.hasMoreElements()) {
			child = (Component) children.nextElement();

			// The comparison is on the exact class, so subclasses of either display type are not
			// matched.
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
		emp.setLogState(0);
		updateUnregStatusPage(PhraseTags.getPhraseText(445));

	}

	/**
	 * Shows Network Unavailable on the status page.
	 */

	private void networkUnavailbleTaskBar() {
		updateUnregStatusPage(PhraseTags.getPhraseText(1403));
	}

	/**
	 * helps identify if network port is currently unvailable as opposed to link up.
	 * 
	 * @return true if the network port is unavailable
	 */
	protected boolean isNetworkUnavailble() {

		// Only these port mode values count as unavailable. The call also refreshes the static
		// isNetworkUnavailble as a side effect.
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
		TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "OverviewModel unregistered "
				+ (updateContext == true ? "TRUE" : "FALSE"));

		// The top line is closed first, then the dialer, so openHighestPriorityLine runs with
		// neither of them open.
		if (!topLine.equals("")) {
			closeChild(topLine);

			topLine = "";
			notifyLineChanged(topLine);
		}

		if (!dialerName.equals("")) {
			removeChild(dialerName);

			dialerName = "";
			// See if a line can be opened.
			openHighestPriorityLine();
		} // end if

		boolean isPreservationActive = false;

		// The property may not be loaded yet during initialization.
		try {
			// All exceptions are caught because the property may not be loaded yet; execution
			// carries on either way.
			BooleanProperty property = (BooleanProperty) SystemManager.getPropertyManager().getProperty(
							"device.callagent.callpreservationisactive");
			property.getValue();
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
				if (regStatePrompt != null && regStatePrompt.equals(UNPROVISION)) {
					updateUnregStatusPage(PhraseTags.getPhraseText(4936));
				} else if (isEMCCLogInOrLogOut()) {
					menuText = PhraseTags.getPhraseText(1402);
				}
				else if (!CallAgent.getInstance().getCallAgentState()) {
					menuText = PhraseTags.getPhraseText(5085);
				}
			}
			if (menuText != "") {
				openUnregStatusPage(menuText);
			}
		}

		// Close the "Call Ended" page explicitly if it is showing.
		CallEnded callEnded = null;
		// The page is closed only when it is showing and getCallEnded returns a model.
		if (isShowingCallEnded()) {
			if (null != (callEnded = getCallEnded())) {
				callEnded.getModel().performAction(3146513, null, this);

			}
		}

		statusDisplay("");

		// The features become a one-element array holding null; the loops over features skip null
		// slots.
		Feature[] fts = new Feature[1];
		fts[0] = null;
		setDynamicFeatures(fts);

		getApplicationProxy().setApplicationActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
		lineReservation.setRequested(false);
		speedDialReservation.setRequested(false);
		dynamicFeatureReservation.setRequested(false);

		// The timer is cancelled so that a postponed top line change cannot fire after
		// unregistering.
		if (theTimer != null) {
			theTimer.cancel();
		}

		if (updateContext) {
			notifyView(3145729);
		}

		OverviewContainer.unregisterKeyPadListener(null);

	}// end unregistered(boolean)

	protected final void taskBarDisplay(String prompt) {
		setTaskBar(createTask(prompt, null, null));
	}

	private final void taskBarDisplay(String prompt, AnimatedGraphic graphic) {
		// In SRST mode an empty prompt is not shown.
		if (isSRST) {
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

		// The prompt property is shown only in SRST with no calls on any line; otherwise the
		// taskbar text is cleared.
		if (isSRST == true && CallAgent.getInstance().getAllCallsOnAllLines().length == 0) {

			taskBarDisplay(getPromptProperty(),null);
		} else {

			setTaskBar(createTask("", null, null));
		}
	}

	protected final void statusDisplay(String prompt) {
		setStatus(createStatus(prompt));
	}

	public static boolean isDialing = false;
	public static boolean isNetworkUnavailble = false;

	public void callBegin(CallNumberHandle chandle, Hashtable hashtable) {
		allCalls.callBegin(chandle, hashtable);
		// isDialing is set only when an off-hook line exists; callEnd always clears it.
		if (getOffhookLine() != null)
			isDialing = true;

		// Remove the FIPS page on any call begin.
		if (OverviewModel.isShowingFIPSModel())
			removeFIPS();

	}// end callBegin (CallNumberHandle,Hashtable)

	public void callEnd(CallNumberHandle chandle, Hashtable hashtable) {
		allCalls.callEnd(chandle, hashtable);
		isDialing = false;
		// The entry is looked up by call name, for example call number 3 gives "Call-3". A missing
		// entry yields null, and then the caller list is not called.
		Object object = hashtable.get(getCallName(chandle.callNumber));
		callerListPerformAction(3145779, object);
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
		Enumeration children = getChildren();
		Component callerList = null;
		Component child;
		while (children.hasMoreElements()) {
			child = (Component) children.nextElement();
			// If several children match, the last one wins.
			if (child.getName().startsWith(CallerList.getName())) {
				callerList = child;
			}
		}// end while

		if (null != callerList && null != message) {
			callerList.getModel().performAction(prompt, this, message);
		}
	}// end callerListPerformAction(int,Object)

	protected static final String getCallName(int callNumber) {
		return "Call-" + callNumber;
	}// end getCallName(int)

	/**
	 * Handles the Top Line Changed event.
	 */
	private void updateTopLineChanged(String topLine, int closeMode, boolean force) {

		// The top line has changed. While the all call list or the call end
		// page is shown, only the name of the top line is stored.

		if (LineModel.show_all_call_list || isShowingCallEnded()) {
			// While the all call list or the Call Ended page is up, only the name is stored; no
			// timer, no notification and no child is opened.
			this.topLine = topLine;
		} else if (!this.topLine.equals(topLine)) {
			// Mode 0 makes the line the top line immediately, which can
			// result in flashing. Otherwise the change is postponed by a
			// timer while the last user interaction is recent.
			if (closeMode == 0
					|| closeMode != -1
					&& System.currentTimeMillis() - getLastUserInteraction() >= 10000L) {
				if (theTimer != null) {
					theTimer.cancel();
				}

				// An open dialer blocks the switch unless force is set, and force also closes that
				// dialer.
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
				if (closeMode != -1) {
					if (theTimer != null) {
						// Waits out the rest of the 10 s quiet period: a last interaction 4000 ms
						// ago gives 10000 - 4000 = 6000 ms. A running timer is re-armed rather
						// than replaced.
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

	}// end updateTopLineChanged(String,int,boolean)

} // end class
