package cip.callui.market;
import cip.callagent.CallAgent;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.ILineListener;
import cip.callagent.JoinAndDirectXferProperty;
import cip.callagent.LineProperty;
import cip.callui.CallComponentFeature;
import cip.callui.CallItemDisplay;
import cip.callui.FocusCallInfoIF;
import cip.callui.TraceDefaults;
import cip.callui.model.LineModelAreaIF;
import cip.callui.model.MultiCallProperty;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.ComponentModel;
import cip.debug.utility.WiDebug;
import cip.g3.r2d.Skin;
import cip.go4.Features;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sipcc.FeatureController;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.util.BooleanValue;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Model for one line's calls. It reacts to line-key features, property changes and the call-list
 * refresh timer.
 */
public class LineModel extends ComponentModel implements FocusCallInfoIF, LineModelAreaIF {

    /**
     * Values are read back as CallItemDisplay whenever a line property changes. Storing any other
     * type fails with a ClassCastException at that point.
     */
    protected Hashtable myCalls;
    protected cip.util.List myCallOrder;
    protected Timer theTimer;
    protected int lineInstance;
    protected boolean autoCallSelect = true;
    protected MultiCallProperty mcp;

    /**
     * Static and shared by all lines. While true, codes 10 to 13 also notify the parent model.
     */
    public static boolean show_all_call_list = false;

    /**
     * Used as the handle to look up and resume the original connected call when a cross-line
     * feature is abandoned.
     */
    protected int originalConnectedCallId = -1;

    /**
     * Null until the first barge request, then built once and reused.
     */
    protected cip.app.Feature[] remoteFeatureSet = null;

    /**
     * Setting 2 always rejects a cross-line conference or transfer with a toast. Setting 1 rejects
     * it unless there is an original connected call. The default of 0 applies these rules to
     * neither case.
     */
    protected int joinAndDirectXferProp;

    protected BooleanValue call_preservation_changed = new BooleanValue();

    public String inFocusAppName = "";

    protected LineModelTool lineModelTool = null;

    /**
     * Set when a call reverts from hold. It forces codes 10 to 13 to refresh the candidate list
     * even when that list belongs to this line.
     */
    protected boolean hasHoldRevertedCall = false;

    protected class MyLineListener implements ILineListener {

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
                            notifyParentModel(3146023, this, getName());
                        }

                        else if (OverviewModel.isShowingTransferModel()) {
                            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                                TraceDefaults.traceInterface.debug(getClass().getName(), "crossLineFeature",
                                        "close transfer model first");
                            }
                            notifyParentModel(3146024, this, getName());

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
                                    notifyParentModel(3146023, this, getName());
                                }

                                else if (OverviewModel.isShowingTransferModel()) {
                                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                                        TraceDefaults.traceInterface.debug(getClass().getName(), "crossLineFeature",
                                                "close transfer model since confirm dialog first");
                                    }
                                    notifyParentModel(3146024, this, getName());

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
                    else if (heldCalls.size() > 1) {

                        if (isShowingCandidateCallsList()) {

                            removeCandidateCallsList(false);
                        }

                        else {

                            createCandidateCallsList(lineModelTool.getCallerListByState(myCallOrder,
                                    cip.callagent.CallControlState.REMOTEHOLD), featureVal);
                        }

                    }

                    else if (heldCalls.size() == 1) {
                        // else dispatch to single call.
                        CallComponentFeature comp = (CallComponentFeature) heldCalls.get(0);
                        if (comp != null) {
                            comp.getCallCommandProxy().featureInvoked(CallControlFeature.RESUME, 0);
                            notifyParentModel(3145731, this, getName());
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
                            notifyParentModel(3146024, this, getName());
                            if (TraceDefaults.checkLevel(Level.DEBUG)) {
                                TraceDefaults.traceInterface.debug(getClass().getName(), "crossLineFeature",
                                        "Remove tarnsfer");
                            }
                        } else if (OverviewModel.isShowingConferenceModel() && !OverviewModel.isConfComplete()) {
                            notifyParentModel(3146023, this, getName());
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
                        notifyParentModel(3146006, this, getName());
                    }

                    // update the barge confirm dialog if it is created on another line
                    if (OverviewModel.isShowingBargeConfirmDialog()
                            && OverviewModel.getLineIdOfBargeConfirmDialog() != LineModel.this.lineInstance) {
                        notifyParentModel(3146050, this, getName());
                    }

                    // update the confirm dialog if it is shown for another line
                    if (OverviewModel.isShowingConfirmDialog()
                            && OverviewModel.getLineIdOfBargeConfirmDialog() != LineModel.this.lineInstance) {
                        notifyParentModel(3146007, this, getName());
                    }

                    // update the cross line prompts if they are created on another line
                    if (OverviewModel.isShowingCrossLinePrompts()
                            && OverviewModel.getlineIdOfCrossLinePrompts() != LineModel.this.lineInstance) {
                        notifyParentModel(3146008, this, getName());
                    }

                    if (OverviewModel.isShowingTransferInfoModel()) {

                        notifyParentModel(3146034, this, getName());
                    }

                    // This flag is static, so it is shared by every LineModel instance.
                    if (show_all_call_list == true) {
                        notifyParentModel(3145776, this, getName());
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

    protected final class MyTimerListener implements ITimerListener {
        public final void timerFired(final Timer timer) {
            // Only the current timer is acted on, so a stale timer does nothing. theTimer is
            // cleared after it fires or is canceled, so a new one can be started.
            if (timer.equals(theTimer)) {
                WiDebug.log(this, " ");
                // The list is refreshed using the current auto-call-select setting at the moment
                // the timer fires.
                updateCallListAndSetFocus(autoCallSelect);
                theTimer = null;
            }
        }

        public final void timerCanceled(final Timer timer) {
            if (timer.equals(theTimer)) {
                WiDebug.log(this, " ");
                theTimer = null;
            }
        }

    }

}
