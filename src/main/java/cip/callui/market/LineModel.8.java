package cip.callui.market;
import cip.app.Feature;
import cip.callagent.CallAgent;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallInfo;
import cip.callagent.CallInfoIF;
import cip.callagent.CallNumberHandle;
import cip.callagent.CallType;
import cip.callui.CallComponentFeature;
import cip.callui.CallItemDisplay;
import cip.callui.FocusCallInfoIF;
import cip.callui.PredialModel;
import cip.callui.TraceDefaults;
import cip.callui.model.BargeConfirmDialog;
import cip.callui.model.CallerDetails;
import cip.callui.model.ConferenceFactory;
import cip.callui.model.LineModelAreaIF;
import cip.callui.model.TransferFactory;
import cip.callui.model.TransferInfo;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.debug.utility.WiDebug;
import cip.g3.r2d.Skin;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IntegerProperty;
import cip.setg.DrawInfo;
import cip.sys.SystemManager;
import cip.util.List;
import cip.util.ListIterator;

import java.util.Enumeration;

public class LineModel extends ComponentModel
        implements FocusCallInfoIF, LineModelAreaIF {

    protected CallNumberHandle callHandle;
    protected int lineInstance;
    protected Feature[] resumeFeatureSet = null;
    protected List myCallOrder;
    protected List myCandidateCalls;
    /**
     * Static, so every LineModel shares one ringin soft key set, and the last set stored wins.
     */
    protected static Feature[] ringinFeatureSet = null;
    protected int actionableAlertProperty = 0;

    // Cached class object for ConfirmDialog, resolved lazily.
    static Class class$cip$callui$market$ConfirmDialog;

    /**
     * Model 1112 always uses 2. Otherwise the vendor property is read when it exists, and if it is
     * absent the value from an earlier call is kept. Only 0 selects the plain toast.
     */
    public void ShowIncomingCall(CallFeature callFeature, CallItemDisplay item) {
        if (Skin.SNOOPY_MODEL == 1112) {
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
            confirmComp.getModel().performAction(3146050, null, null);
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
            notifyParentModel(3146560, this, getName());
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
            confirmComp.getModel().performAction(3146561, null, null);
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
            notifyParentModel(3146544, this, getName());
            createCandidateCallsList(candidateCalls, type);
        }
    }

    private final void removeCandidateCallsListBeforeOpenNewCandidateCallsList(boolean activateAfterRemove) {
        needActivateAfterRemovingChild(activateAfterRemove);
        Component candidateList = getChildByName(CandidateCallsList.getName());
        if (candidateList != null) {
            candidateList.getModel().performAction(3146545, null, null);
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
            case 128:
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
            candidateList.getModel().performAction(3146020, null, myCandidateCalls);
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
            candidateList.getModel().performAction(3146006, null, null);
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
            // The ConfirmDialog class object is looked up once and cached in the static field.
            MenuItem item = new MenuItem(stringArr[index], callFeature,
                    class$cip$callui$market$ConfirmDialog == null
                    ? class$cip$callui$market$ConfirmDialog = class$("cip.callui.market.ConfirmDialog")
                    : class$cip$callui$market$ConfirmDialog,
                    "", DrawInfo.drawInfo, 1261);
            items.itemMenuList.add(item);
        }
        myCandidateCalls.add(callFeature);

        // An open conference or transfer model is closed through the parent before the confirm
        // dialog opens.
        if (OverviewModel.isShowingConferenceModel()) {
            notifyParentModel(3146023, this, getName());
        } else if (OverviewModel.isShowingTransferModel()) {
            notifyParentModel(3146024, this, getName());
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
                curChild.getModel().performAction(3146007, null, null);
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
                curChild.getModel().performAction(3146034, null, null);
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
                curChild.getModel().performAction(3146024, null, null);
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
                curChild.getModel().performAction(3146023, null, null);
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
                curChild.getModel().performAction(3146008, null, null);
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
                curChild.getModel().performAction(3145987, null, null);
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
            if (Skin.SNOOPY_MODEL == 1112 && (isOnlyHasRemoteInUseCall() || onlyPrivacyRemoteInUse)) {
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
                    notifyParentModel(3146528, this, ringinFeatureSet);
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
}
