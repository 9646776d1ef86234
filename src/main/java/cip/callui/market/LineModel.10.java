package cip.callui.market;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.callagent.CallAgent;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallHandle;
import cip.callagent.CallInfoIF;
import cip.callagent.CallNumberHandle;
import cip.callagent.CallType;
import cip.callui.CallComponentFeature;
import cip.callui.CallItemDisplay;
import cip.callui.FocusCallInfoIF;
import cip.callui.TraceDefaults;
import cip.callui.model.CallEnded;
import cip.callui.model.CallerDetails;
import cip.callui.model.LineModelAreaIF;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.g3.r2d.DisplayTask;
import cip.g3.r2d.Skin;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.setg.DrawInfo;
import cip.sys.Module;
import cip.sys.SystemManager;
import cip.util.List;
import cip.util.ListIterator;

/**
 * 
 * Line model. <br>
 * model of a line for market
 * 
 * 
 */
public class LineModel extends ComponentModel implements FocusCallInfoIF, LineModelAreaIF {

	/**
	 * Shared by all lines. isOnlyHasRemoteInUseCall writes it and getRemoteInUseSK reads it.
	 */
	public static boolean isMoreRemoteInUseCall = false;

	public static boolean hasBargeSK = false;

	public static boolean hasCBargeSK = false;

	protected int lineInstance;

	protected List myCallOrder;
	
	protected String originalCconnectedCallLabel;

	/**
	 * Holds the last set built by getRemoteInUseSK. Each rebuild replaces it.
	 */
	public static Feature[] newRemoteFeatureSet = null;




	protected LineModelTool lineModelTool = null;

	protected CallControlState previousCallState = null;
	
	protected LineModelTool.PreviousCallStateInfo [] previousCallStateInfo = null ;

	public CallInfoIF [] callInfoIFstate;
	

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
				3146514,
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

		List remoteInUseCallListtemp = getCallerListByListType(128);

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

}
