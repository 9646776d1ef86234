/*
 * Drives the softkeys and call commands while a call transfer is set up between the original
 * (invoked) call and a second (new) call. The call agent reports state changes of each call
 * through newCallFeatureChanged and invokedCallFeatureChanged; these record each call's state and
 * keep focusCallFeature/focusCallHandle pointing at the call that should receive commands.
 * featureInvoked turns softkey and line-key presses into commands on the new call or the focused
 * call. onSelectFeatureSet rebuilds the softkey row for the focused call from the states recorded
 * so far. Static flags in OverviewModel are shared with other models: one marks the transfer
 * complete, the other tracks whether a transfer model is showing.
 */
package cip.callui.model;

import cip.callui.CallUiHmvcEvents;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallNumberHandle;
import cip.callagent.ILine;
import cip.callagent.LineFeature;
import cip.callagent.SoftKeyFeature;
import cip.callui.CallComponentFeature;
import cip.callui.TraceDefaults;
import cip.callui.market.OverviewModel;
import cip.comp.ItemComponentInterface;
import cip.debug.utility.WiDebug;
import cip.go4.Features;
import cip.go4.MenuItems;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.push.UriRegistry;
import cip.sipcc.FeatureController;
import cip.util.List;

/**
 * This Model class is allocated as soon as a new call is initiated , and
 * active all the time until complete transfer
 */
public class TransferModel extends ConfTransModel implements IFeatureListener {
	/**
	 * Passes a single "Complete transfer" menu item to the base model; isReactivate chooses the
	 * init path in initialize, and a non-null rollover sink suppresses both the initial TRANSFER
	 * command and removal when the original call is already idle.
	 */
	public TransferModel(String s, String s_1, ItemComponentInterface comp,
			Feature invokedFeature, List preCallFeatureList,
			CallComponentFeature callFeature, ILine line, int lineInstance,
			boolean isReactivate, ILine lineCommandSinkRollover) {
		super(s, s_1, comp, new MenuItems(
				"Complete transfer"), invokedFeature, preCallFeatureList,
				callFeature, line, lineInstance);
		this.isReactivate = isReactivate;
		this.lineCommandSinkRollover = lineCommandSinkRollover;
	}

	/**
	 * A reactivated model reuses the existing call as both sides through init(); a fresh model
	 * first tells the original call that TRANSFER was invoked, unless a rollover line sink was
	 * supplied, and then lets the base class set up the new call.
	 */
	protected void initialize() {
		if (isReactivate) {
			setTitle(getTitleString());
			init();
		} else {
			setTitle(PhraseTags.getPhraseText(1419));
			if (lineCommandSinkRollover == null) {
				invokedFeature.getCallCommandProxy().featureInvoked(
						CallControlFeature.TRANSFER, 0);
			}
			super.initialize();
		}
	}

	protected void dispose() {
		// clear modeless model when this model is removed.
		OverviewModel.showTransferModel(-1);
		super.dispose();
	}

	/**
	 * With a non-empty menu and the new call not ringing out, a key on this model's own line acts
	 * like Swap: it resumes whichever call is on local hold, checking the new call first, and
	 * moves focus to it. For example, with the new call on LOCALHOLD and the original call
	 * connected, the new call is resumed and focused. A key on another line switches lines,
	 * cancels the transfer on the focused call and closes this model; in every other case the key
	 * is only passed through.
	 */
	public void pressLineKey(LineFeature lineFeature) {
		if (theMenu != null && theMenu.getMenuList().size() > 0
				&& newCallState != CallControlState.RINGOUT) {

			if (lineFeature.getInstance() == lineInstance) {

				if (newCallState == CallControlState.LOCALHOLD) {
					newCallFeature.getCallCommandProxy().featureInvoked(
							CallControlFeature.RESUME, 0);
					focusCallFeature = newCallFeature;
					focusCallHandle = newCallHandle;
				} else if (invokedCallState == CallControlState.LOCALHOLD) {
					invokedCallFeature.getCallCommandProxy().featureInvoked(
							CallControlFeature.RESUME, 0);
					focusCallFeature = invokedCallFeature;
					focusCallHandle = invokedCallHandle;
				}
			} else {
				lineFeature.invoke(0);
				if (focusCallFeature != null) {
					focusCallFeature.getCallCommandProxy().featureInvoked(
							CallControlFeature.CANCEL_XFRCONF, 0);
				}

				removeMe();
			}
		} else {
			lineFeature.invoke(0);
		}
	}

	/**
	 * Softkeys while the new call rings out: Cancel and Transfer.
	 */
	protected Feature[] getRingOutFeatures() {
		Feature[] ringOutFeatures = { null, null, };
		ringOutFeatures[0] = Features
				.createApplicationFeature(Features.CANCEL);
		ringOutFeatures[1] = Features
				.createApplicationFeature(Features.TRANSFER);
		return ringOutFeatures;
	}

	protected Feature[] getConnectedFeatures() {
		// The third slot stays null unless swapping is enabled.
		Feature[] connectedFeatures = { null, null, null };
		connectedFeatures[0] = Features
				.createApplicationFeature(Features.ENDCALL);
		connectedFeatures[1] = Features
				.createApplicationFeature(Features.TRANSFER);
		if (FeatureController.isSwapEnabled()) {
			connectedFeatures[2] = Features.createApplicationFeature(
					Features.SWAP);
		}
		return connectedFeatures;
	}

	/**
	 * Dispatches a press in a fixed order. Features whose exact class is CallControlFeature act on
	 * the calls directly; a feature whose data is exactly a LineFeature goes to pressLineKey; any
	 * other feature is matched by its application-feature data. For Call List, the parent model is
	 * asked to open a confirm dialog for a single held cross-line call, a candidate list for
	 * several held cross-line calls, and otherwise a list of all calls. A missing new call closes
	 * the model at once.
	 */
	public void featureInvoked(Feature invokedFeature_, int reason) {
		if (newCallFeature == null) {
			// this case should not occur
			WiDebug.log(this, "#####When transfer, callAgent can't "
					+ "produce a new call.");
			removeMe();
			return;
		}

		// The Class object is looked up once and cached in a static field; the comparison uses
		// getClass() ==, so subclasses of CallControlFeature fall through to the data-based
		// branches.
		Class currentClass = callControlFeatureClass;

		if (currentClass == null) {
			currentClass = classForName("cip.callagent.CallControlFeature");
			callControlFeatureClass = currentClass;
		}

		if (invokedFeature_.getClass() == currentClass) {
			if (invokedFeature_.equals(CallControlFeature.TRANSFER)) {
				// Ringing out allows transfer only with semi-attended transfer on, hold or
				// connected always allows it, and any other state returns without marking the
				// transfer complete.
				if (newCallState == CallControlState.RINGOUT) {
					if (!isSemiAttendedTransferEnabled())
						return; // no-op when semi transfer not enabled
					else
						newCallFeature.getCallCommandProxy().featureInvoked(
								CallControlFeature.TRANSFER, 0);
				} else if (newCallState == CallControlState.LOCALHOLD
						|| newCallState == CallControlState.CONNECTED) {
					newCallFeature.getCallCommandProxy().featureInvoked(
							CallControlFeature.TRANSFER, 0);
				} else {
					return;
				}
				// Once set, onSelectFeatureSet stops rebuilding softkeys and a later idle new call
				// no longer closes this model.
				OverviewModel.setTransferComplete(true);
			} else if (invokedFeature_.equals(CallControlFeature.HOLD)) {
				// Hold goes to whichever call has focus, then the transfer model closes.
				focusCallFeature.getCallCommandProxy().featureInvoked(
						invokedFeature_, 0);
				removeMe();
			} else if (invokedFeature_.equals(CallControlFeature.CONFERENCE)) {
				return;
			} else if (invokedFeature_.equals(CallControlFeature.END)) {
			    // The pending transfer is cancelled before the focused call is ended; the model
			    // itself stays open here.
			    focusCallFeature.getCallCommandProxy().
			                      featureInvoked(CallControlFeature.
			                                      CANCEL_XFRCONF, 0);
			    focusCallFeature.getCallCommandProxy().
			                      featureInvoked(CallControlFeature.END, 0);
			} else {
				// Any other call-control command is forwarded unchanged to the focused call.
				focusCallFeature.getCallCommandProxy().featureInvoked(
						invokedFeature_, 0);
			}
		} else if (invokedFeature_.getData() != null
				&& invokedFeature_.getData().getClass() == (lineFeatureClass == null ? (lineFeatureClass = classForName("cip.callagent.LineFeature"))
						: lineFeatureClass)) {
			// The feature's data is the LineFeature itself, so it is unwrapped and handled as a
			// line-key press; the LineFeature class is cached lazily, like the CallControlFeature
			// class.
			pressLineKey((LineFeature) invokedFeature_.getData());
		} else if (invokedFeature_.getData() == null) {
			// Features without data carry no application command, and returning here also keeps
			// the equals calls below from running on null.
			return;
		}
		// get data from application feature
		else if (invokedFeature_.getData().equals(Features.NEW_DELETE)) {
			// Application Delete acts on the digits of the new call as a backspace.
			newCallFeature.getCallCommandProxy().featureInvoked(
					CallControlFeature.BACKSPACE, 0);
		} else if (invokedFeature_.getData().equals(Features.REDIAL)) {
			newCallFeature.getCallCommandProxy().featureInvoked(
					CallControlFeature.REDIAL, 0);
		} else if (invokedFeature_.getData().equals(Features.CANCEL)) {
			// Cancel ends only the new call and closes the model.
			newCallFeature.getCallCommandProxy().featureInvoked(
					CallControlFeature.END, 0);
			removeMe();
		} else if (invokedFeature_.getData().equals(Features.RECENTS)) {
			UriRegistry.executeUri("Key:CallHistory");
		} else if (invokedFeature_.getData().equals(Features.TRANSFER)) {
			// Unlike the call-control Transfer branch, every state except ringing out sends
			// TRANSFER and marks the transfer complete.
			if (newCallState == CallControlState.RINGOUT && !isSemiAttendedTransferEnabled())
				return; // no-op when semi transfer not enabled
			newCallFeature.getCallCommandProxy().featureInvoked(
					CallControlFeature.TRANSFER, 0);
			OverviewModel.setTransferComplete(true);
		} else if (invokedFeature_.getData().equals(Features.SWAP)) {
			// Same resume-and-refocus logic as a same-line key in pressLineKey.
			if (newCallState == CallControlState.LOCALHOLD) {
				newCallFeature.getCallCommandProxy().featureInvoked(
						CallControlFeature.RESUME, 0);
				focusCallFeature = newCallFeature;
				focusCallHandle = newCallHandle;
			} else if (invokedCallState == CallControlState.LOCALHOLD) {
				invokedCallFeature.getCallCommandProxy().featureInvoked(
						CallControlFeature.RESUME, 0);
				focusCallFeature = invokedCallFeature;
				focusCallHandle = invokedCallHandle;
			}
		} else if (invokedFeature_.getData().equals(Features.ENDCALL)) {
			// End Call ends the focused call, which may be either side, and closes the model.
			focusCallFeature.getCallCommandProxy().featureInvoked(
					CallControlFeature.END, 0);
			removeMe();
		} else if (invokedFeature_.getData().equals(Features.CALLLIST)) {
			// ask the parent model to pop up a call list
			if ((getHoldFeatureList().size() == 1 && isCrossLineFeature()))
				notifyParentModel(
						CallUiHmvcEvents.OPEN_CONFIRM_DIALOG,
						getHoldFeatureList().getFirst(), new Integer(
								2));
			else if ((getHoldFeatureList().size() > 1 && isCrossLineFeature()))
				notifyParentModel(CallUiHmvcEvents.OPEN_CANDIDATECALLS_LIST,
						getHoldFeatureList(), new Integer(
								2));
			else
				// invoke a callstatus menu
				notifyParentModel(CallUiHmvcEvents.OPEN_CANDIDATECALLS_LIST,
						getAllCallsFeatureList(), new Integer(
								128));
		}

	}

	/**
	 * Title used by the reactivation path of initialize.
	 */
	protected String getTitleString() {
		return PhraseTags.getPhraseText(1418);
	}

	/**
	 * Acts only on the feature set of the focused call, and not at all once the transfer is
	 * complete. Incoming softkeys are copied in order, leaving out nulls and the messages,
	 * application and contact keys; while copying, "<<" is relabelled and the positions of the
	 * right-arrow, abbreviated-dial and transfer keys are noted for the state-specific edits
	 * below.
	 */
	protected void onSelectFeatureSet(CallNumberHandle callHandle,
			Feature[] newFeatureSet) {
		if (!callHandle.equals(focusCallHandle)) {
			return;
		}

		if (OverviewModel.isTransferComplete()) {
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(this.getClass().getName(),
						"onSelectFeatureSet", "transfer completed, "
								+ "don't need to update softkey");
			}
			return;
		}

		// One spare slot is reserved for an appended Swap or Call List key, two when Call List is
		// needed. For example, 4 incoming keys with Call List needed give 6 slots; leftover nulls
		// are stripped by removeNullSoftkey.
		Feature[] dynaFea = new Feature[needAddCallsSoftkey() ? 
		                newFeatureSet.length + 2 : newFeatureSet.length + 1];

		// this value has to be 0 as we need to have the value incremented
		// down
		// in the loop
		int dynaFeaIndex = 0;
		int rightArrow = -1;
		int transferIndex = -1;
		int abbrIndex = -1;

		for (int i = 0; i < newFeatureSet.length; ++i) {
			if (newFeatureSet[i] != null
					&& newFeatureSet[i] != SoftKeyFeature.MESSAGES_SK_FEATURE
					&& newFeatureSet[i] != SoftKeyFeature.APP_SK_FEATURE
					&& newFeatureSet[i] != SoftKeyFeature.CONTACT_SK_FEATURE) {

				// The array holds the same Feature objects that were passed in, so the label and
				// type changes below alter those objects too.
				dynaFea[dynaFeaIndex++] = newFeatureSet[i];

				if (dynaFea[dynaFeaIndex - 1] != null
						&& dynaFea[dynaFeaIndex - 1].getLabel().equals("<<")) {
					// localize this message
					dynaFea[dynaFeaIndex - 1].setSKType(2).setLabel(
							PhraseTags.getPhraseText(1466));
				} else if (dynaFea[dynaFeaIndex - 1] != null
						&& dynaFea[dynaFeaIndex - 1].getLabel().equals(
								PhraseTags.getPhraseText(586))) {
					rightArrow = dynaFeaIndex - 1;
				} else if (dynaFea[dynaFeaIndex - 1] != null
						&& (dynaFea[dynaFeaIndex - 1]
								.equals(Features.ABBREVIATED_DIAL) || dynaFea[dynaFeaIndex - 1]
								.getLabel().equals(
										PhraseTags
												.getPhraseText(698)))) {
					abbrIndex = dynaFeaIndex - 1;
				} else if (dynaFea[dynaFeaIndex - 1] != null
						&& dynaFea[dynaFeaIndex - 1]
								.equals(CallControlFeature.TRANSFER)) {
					transferIndex = dynaFeaIndex - 1;
				}
			}
		}// for

		// Without semi-attended transfer the Transfer key is hidden while the new call rings out;
		// removeTransferSoftkey needs at least one Transfer entry, which transferIndex guarantees.
		if (newCallState == CallControlState.RINGOUT) {
			if (!isSemiAttendedTransferEnabled() && transferIndex != -1) {
				dynaFea = removeTransferSoftkey(dynaFea);
			}
		} else if (newCallState == CallControlState.CONNECTED) {
			// Swap takes a spare slot, so it never overflows the array.
			if (FeatureController.isSwapEnabled()) {
				dynaFea[dynaFeaIndex++] = Features.createApplicationFeature(
						Features.SWAP);
			}
			if (rightArrow != -1) {
				dynaFea[rightArrow].setLabel(PhraseTags.getPhraseText(
								787));
			}

			// The connected layout is copied so it can be shown again after focus moves back to
			// the original call.
			savedConnectedFeature = new Feature[dynaFea.length];
			for (int i = 0; i < dynaFea.length; i++)
				savedConnectedFeature[i] = dynaFea[i];
		} else if (this.needAddCallsSoftkey() == true
				&& (newCallState.equals(CallControlState.INACTIVE) || newCallState
						.equals(CallControlState.OFFHOOK))
				&& dynaFeaIndex < dynaFea.length - 1) {
			// The index check leaves room for Call List only when two free slots remain.
			dynaFea[dynaFeaIndex++] = Features.createApplicationFeature(
					Features.CALLLIST);
		}

		// When the original call is connected, the saved connected layout replaces everything
		// built above.
		if (invokedCallState == CallControlState.CONNECTED
				&& savedConnectedFeature != null) {
			dynaFea = new Feature[savedConnectedFeature.length];

			for (int i = 0; i < savedConnectedFeature.length; i++)
				dynaFea[i] = savedConnectedFeature[i];
		}

		// An empty incoming set always yields the minimal Redial/Cancel set, with Call List when
		// needed, overriding even the saved layout.
		if (newFeatureSet.length == 0) {
			// set the default set
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(this.getClass().getName(),
						"onSelectFeatureSet", "newFeatureSet is empty. "
								+ "set the minimum featureset");
			}
			if (needAddCallsSoftkey() == true) {
				dynaFea = new Feature[3];
				dynaFea[0] = Features
						.createApplicationFeature(Features.REDIAL);
				dynaFea[1] = Features
						.createApplicationFeature(Features.CANCEL);
				dynaFea[2] = Features
						.createApplicationFeature(Features.CALLLIST);
			} else {
				dynaFea = new Feature[2];
				dynaFea[0] = Features
						.createApplicationFeature(Features.REDIAL);
				dynaFea[1] = Features
						.createApplicationFeature(Features.CANCEL);
			}
		} else if (!callHandle.isWaitingForDigits()
				&& callHandle.getCallAtrr() != 11) {
			// Abbreviated dial is blanked once digit entry is over and the call attribute is not
			// 11; the null is removed later.
			if (abbrIndex != -1 && dynaFea != null
					&& dynaFea[abbrIndex] != null) {
				dynaFea[abbrIndex] = null;
			}
		}

		// Recents is added only while off-hook and while OverviewModel reports a transfer model
		// showing.
		if (OverviewModel.isShowingTransferModel()
				&& newCallState.equals(CallControlState.OFFHOOK)) {
			dynaFea = addRecentsSoftkey(dynaFea);
		}

		dynaFea = removeNullSoftkey(dynaFea);
		setDynamicFeatures(dynaFea);
	}

	protected void newCallFeatureChanged(Feature newFeature) {
		// A ring-out to connected change clears firstConnected, so answering after ringing updates
		// the item through itemStateChange instead of running newCallConnected.
		if (newCallState == CallControlState.RINGOUT
				&& newFeature.getState() == CallControlState.CONNECTED.getId()) {
			firstConnected = false;
		}
		newCallState = CallControlState.getState(newFeature.getState());
		newCallAgentFeature = (CallFeature) newFeature;

		// With the original call already idle and no rollover sink, there is nothing to transfer
		// to, so the model closes before the mirror is updated.
		if (invokedCallState == CallControlState.INACTIVE
				&& lineCommandSinkRollover == null) {
			removeMe();
			return;
		}

		// The call agent's label, state and data are copied onto the UI feature of the new call,
		// and changed() is then called once after all three.
		newCallFeature.setLabel(newCallAgentFeature.getLabel(), false);
		newCallFeature.setState(newCallAgentFeature.getState(), false);
		newCallFeature.setData(newCallAgentFeature, false);

		newCallFeature.changed();

		if (newCallState == CallControlState.RINGOUT) {
			newCallRingOut(newFeature);
		} else if (newCallState == CallControlState.CONNECTED) {
			// A call that connects without ringing out first runs newCallConnected once; later
			// connects only refresh item 1, the new call's entry.
			if (firstConnected) {
				newCallConnected();
				firstConnected = false;
			} else {
				itemStateChange(1, newFeature);
			}
			focusCallFeature = newCallFeature;
			focusCallHandle = newCallHandle;
		} else if (newCallState == CallControlState.LOCALHOLD) {
			itemStateChange(1, newFeature);
		} else if (newCallState == CallControlState.INACTIVE
				&& saveNewCallState != null
				&& !OverviewModel.isTransferComplete()) {
			// new call exist previously, and now go to idle state. won't move
			// to new.
			removeMe();
		}

		// Recording the state makes saveNewCallState non-null, which lets a later idle state be
		// told apart from a new call that was never set up.
		saveNewCallState = newCallState;
	}

	protected void invokedCallFeatureChanged(Feature newFeature) {
		invokedCallState = CallControlState.getState(newFeature.getState());
		invokedCallAgentFeature = (CallFeature) newFeature;
		
		// If the original call goes idle while the new call is connected, ringing or held, the
		// transfer cannot complete and the model closes.
		if (invokedCallState == CallControlState.INACTIVE) {
			if (newCallState == CallControlState.CONNECTED
					|| newCallState == CallControlState.RINGOUT
					|| newCallState == CallControlState.LOCALHOLD) {
				removeMe();
			}
		} else if (invokedCallState == CallControlState.CONNECTED) {
			// Item 0 is the original call's entry; a connected original call also takes focus.
			itemStateChange(0, newFeature);
			focusCallFeature = invokedCallFeature;
			focusCallHandle = invokedCallHandle;
		} else if (invokedCallState == CallControlState.LOCALHOLD) {
			itemStateChange(0, newFeature);
		}
	}

	protected void init() {
		// Both sides start as the same invoked call, and the new call's state is taken from it.
		focusCallFeature = invokedFeature;
		focusCallHandle = invokedFeature.getCallHandle();
		callFeatureList = preCallFeatureList;

		// initialize new call number and its access feature
		newCallFeature = invokedFeature;
		newCallHandle = invokedFeature.getCallHandle();
		newCallState = CallControlState.getState(
				invokedFeature.getState());
		newCallAgentFeature = (CallFeature) invokedFeature.getData();
		saveNewCallState = newCallState;
		// Calls the base initialize directly, because this class's initialize would route back
		// here while isReactivate is true.
		super.initialize();
	}

	protected final void myPerformAction(int actionID, Object model,
			Object parameter) {
		switch (actionID) {
		// Closing from outside cancels the transfer on the focused call, if any, before
		// deactivating and removing the model.
		case CallUiHmvcEvents.CLOSE_TRANSFER_MODEL: {
			if (focusCallFeature != null) {
				focusCallFeature.getCallCommandProxy().featureInvoked(
						CallControlFeature.CANCEL_XFRCONF, 0);
			}
			super.deactivated();
			removeMe();
			return; // remove self.
		}
		default: {
			// All other actions are handled by the base model.
			super.myPerformAction(actionID, model, parameter);
		}
		} // switch
	}

	/**
	 * Whether a transfer may complete while the new call still rings out (semi-attended transfer).
	 */
	private static boolean isSemiAttendedTransferEnabled() {
		// The property is read on every call, so a change to the setting takes effect at the next
		// check.
		return ((BooleanProperty) Property.getProperty(
				"device.settings.config.sipprofile.sipcallfeatutures.semiattendedtransfer")).getValue();
	}

	protected Feature[] removeTransferSoftkey(Feature[] featureASet) {
		// The result is exactly one slot shorter, so the input must hold at least one Transfer
		// entry; with none, the copy runs past the end and throws ArrayIndexOutOfBoundsException.
		// All Transfer entries are skipped and the others keep their order.
		Feature[] dynaFea = new Feature[featureASet.length - 1];

		int y = 0;
		for (int i = 0; i < featureASet.length; i++) {
			if (featureASet[i] != null
					&& featureASet[i].equals(CallControlFeature.TRANSFER)) {

			} else {
				dynaFea[y++] = featureASet[i];
			}

		}
		return dynaFea;
	}

	/**
	 * Static caches shared by all instances and filled lazily by featureInvoked.
	 */
	static Class callControlFeatureClass;
	static Class lineFeatureClass;

	/**
	 * Turns the checked ClassNotFoundException into a NoClassDefFoundError that keeps the original
	 * exception as its cause.
	 */
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw (NoClassDefFoundError) new NoClassDefFoundError()
					.initCause(ex);
		}
	}
}
