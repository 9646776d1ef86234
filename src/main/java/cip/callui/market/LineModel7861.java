/*
 * Keeps the call list for one phone line on a multi-call display and turns softkey presses, line
 * events and call events into call-control commands and notifications to the parent overview
 * model. MyLineListener7861 builds and removes the per-call CallList7861ItemDisplay items:
 * callCreated puts them in myCalls, callBegin appends them to myCallOrder, and callEnd and
 * callDisposed remove them again. MyCallListener7861 copies each call's state into its
 * CallComponentFeature and decides when to highlight a call or show an incoming-call toast or
 * actionable toast. featureInvoked routes features for the highlighted call and opens child
 * dialogs, and childRemoved restores focus when those children close. Much of the coordination
 * runs through static markers on OverviewModel and OverviewModel7861, so a marker must be cleared
 * (for example showConferenceModel(-1)) before the code checks which dialog should reopen next.
 */
package cip.callui.market;

import cip.callui.CallUiHmvcEvents;
import cip.app.Application;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.KeypadKey;
import cip.callagent.AuthorizationFeature;
import cip.callagent.CallAgent;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlFeatureList;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallHandle;
import cip.callagent.CallInfoIF;
import cip.callagent.CallNumberHandle;
import cip.callagent.CallPrecedence;
import cip.callagent.CallType;
import cip.callagent.DirectedCallParkStates;
import cip.callagent.DynamicFeature;
import cip.callagent.DynamicFeatureProperty;
import cip.callagent.ICall;
import cip.callagent.ICallListener;
import cip.callagent.ILine;
import cip.callagent.ILineListener;
import cip.callagent.JoinAndDirectXferProperty;
import cip.callagent.LineFeature;
import cip.callagent.LineInfoIF;
import cip.callagent.LineProperty;
import cip.callui.CallComponentFeature;
import cip.callui.CallControlFeatureListUI;
import cip.callui.CallItemAuthorizationUI;
import cip.callui.FocusCallInfoIF;
import cip.callui.PredialModel;
import cip.callui.TraceDefaults;
import cip.callui.model.ActionToast;
import cip.callui.model.ActionToastModel;
import cip.callui.model.BargeConfirmDialog;
import cip.callui.model.CallEnded;
import cip.callui.model.CallerDetails;
import cip.callui.model.CallerDetailsModel;
import cip.callui.model.CallerList7861;
import cip.callui.model.ConferenceFactory;
import cip.callui.model.FacCmcFactory;
import cip.callui.model.LineModelAreaIF;
import cip.callui.model.MultiCallProperty;
import cip.callui.model.PrecedenceList;
import cip.callui.model.RemoteCallDetail;
import cip.callui.model.RemoteCallList;
import cip.callui.model.TransferFactory;
import cip.callui.model.TransferInfo;
import cip.callui.model7861.CallList7861ItemDisplay;
import cip.cfg.DeviceInputCapabilities;
import cip.comp.Component;
import cip.comp.Component2ControlIF;
import cip.comp.ComponentApplication;
import cip.comp.ComponentFeature;
import cip.comp.ItemComponentInterface;
import cip.debug.utility.WiDebug;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.DisplayTask;
import cip.g3.r2d.Skin;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.push.UriRegistry;
import cip.setg.DrawInfo;
import cip.setg.Item;
import cip.sipcc.FeatureController;
import cip.sipcc.JPlatUi;
import cip.sipcc.ObservedCallList;
import cip.sys.Module;
import cip.sys.SystemManager;
import cip.toast.Toast;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;

public class LineModel7861 extends LineModel implements FocusCallInfoIF,
        LineModelAreaIF {

    /**
     * Holds the items kept by the last updateCallList pass: each item is added and is taken out
     * again when isNeedRemove drops it. featureChanged passes it to isNeedToUpdateCallList to
     * decide whether the list must be rebuilt. It is cleared at the start of each pass.
     */
    private List removedCallList;

    /**
     * callBegin sets this to true when the line has exactly two calls after the new one is added,
     * and to false otherwise. A NAV_DOWN event also clears it.
     */
    public boolean callerInfoException = false;

    /**
     * Set to true by both navigation events in onMyPerformAction. Nothing in this class resets it.
     */
    public boolean callerNextPrevious = false;

    /**
     * Set to true on NAV_UP. Nothing in this class resets it.
     */
    public boolean callListup = false;

    /**
     * Set to true on NAV_DOWN. Nothing in this class resets it.
     */
    public boolean callListdown = false;

    /**
     * Handle value of the last call that callEnd saw end with the privacy flag, or -1 for none.
     * callBegin demands activation of the focus line when a call with this same handle value
     * begins.
     */
    private int privacyNameId = -1;

    /**
     * Static softkey set that highlite shows for a remote-in-use call. When it is null, highlite
     * only writes a trace and leaves the softkeys as they are.
     */
    public static Feature[] remoteinuseFeatureSet = null;

    /**
     * Item saved by processActionToast while the line weight is -1, together with
     * ActionToast_callInfo. checkActionToast replays both once the deferral ends.
     */
    private CallList7861ItemDisplay ActionToast_cid = null;

    /**
     * Builds on LineModel with the given line, line type, feature and item interface.
     */
    public LineModel7861(ILine line, LineFeature type, ComponentFeature feature,
            ItemComponentInterface itemComponentIF) {

        super(line, type, feature, itemComponentIF);

        // updateCallList adds to this list without a null check, so it must exist before the first
        // call order arrives.
        removedCallList = new DoublyLinkedList();
    }

    /**
     * Performs the specified feature on the highlighted call of this line.
     */
    public final void featureInvoked(Feature feature, int param) {

        // MEET_ME_CONF sets the static isMeetMe flag and any other feature clears it, so the flag
        // reflects only the latest feature pressed on any line. ShowIncomingCallToast reads the
        // flag and then clears it.
        if (feature.equals(CallControlFeature.MEET_ME_CONF))
            OverviewModel7861.isMeetMe = true;
        else
            OverviewModel7861.isMeetMe = false;

        // Every branch below acts on the highlighted call. When no item has that name, the method
        // ends here with only the meet-me flag changed.
        CallComponentFeature callFeature = getCallFeature(this.highlitedName);

        boolean haveAllCall = false;
        // Entry 4 of the all-call counts sets haveAllCall. The off-hook rollover branch further
        // down runs only when that entry is zero.
        int invalidCall[] = OverviewModel.allCalls.getCountOfAllCall();
        if (invalidCall[4] > 0) {
            haveAllCall = true;
        }

        if (callFeature != null) {

            // When set, the forwarding step at the end is skipped, so an END that the call cannot
            // take produces only a trace.
            boolean invalidEndCall = false;

            // Any feature pressed on this line clears the missed-page state first.
            if (this.getMissedPageState())
                this.setMissedPageState(false);

            // On the primary line with an opened model and a remote-in-use focus call, the feature
            // goes to deferFeature and nothing else runs. This test comes before the NEW_CALL
            // debounce, so a deferred NEW_CALL does not update oldTimeFlag.
            if (isPrimaryLine()
                    && (getFocusCallState() == CallControlState.REMOTEINUSE)
                    && isOpened()) {
                if (TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug(this.getClass()
                            .getName(), "featureInvoked",
                            "we have remote in use calls");
                deferFeature(feature, param);
                return;
            }

            // ignore NEW_CALL presses that come too close together
            if (feature.equals(CallControlFeature.NEW_CALL)) {
                // oldTimeFlag is static on OverviewModel, so presses on every line share it.
                // Example: presses at 1000 ms and 1500 ms give 500 ms, so the second press is
                // dropped; a third press at 2200 ms gives 700 ms and goes through. The timestamp
                // is stored even for a dropped press, so steady tapping faster than 600 ms keeps
                // being dropped.
                long curruentTime = System.currentTimeMillis();
                long timeElapsed = curruentTime - OverviewModel.oldTimeFlag;
                OverviewModel.oldTimeFlag = curruentTime;
                if ((timeElapsed <= 600L))
                    return;
            }

            // An END that isValidCallControlFeature rejects is only traced. invalidEndCall then
            // blocks the forwarding step below.
            if (feature.equals(CallControlFeature.END)
                    && !isCallControlFeatureValid(callFeature,
                            (CallControlFeature) feature)) {

                invalidEndCall = true;

                if (TraceDefaults.checkLevel(Level.INFO))
                    TraceDefaults.traceInterface.info(this.toString(),
                            "featureInvoked", "feature=" + feature.toString()
                                    + " line=" + lineInstance + " highlited="
                                    + highlitedName + " invalidEndCall="
                                    + invalidEndCall);
            } else {
                // When JPlatUi.getMncReached is true for this line, NEW_CALL is never forwarded to
                // this call. With rollover off, or on the XX1X model, a toast with phrase 1094 is
                // shown. Otherwise CallAgent tries to place the call on another line, and the
                // toast appears only when findAvailableLineAndCall returns -1. Both paths return.
                if (JPlatUi.getMncReached(this.lineInstance)
                        && feature.equals(CallControlFeature.NEW_CALL)) {
                    // The rollover property is read on every press, so a change to it takes effect
                    // on the next NEW_CALL without any listener.
                    final BooleanProperty prop = (BooleanProperty) Property
                            .getProperty("device.settings.config.vendorconfig.newcallrollover");
                    boolean rollover = prop.getValue();
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.traceInterface.debug(getClass()
                                .getName(), "ue info",
                                "line:" + lineInstance
                                        + ", new call! rollover: " + rollover);

                    if (!rollover || Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) {
                        Toast toast;
                        toast = new Toast();
                        toast.setContent(PhraseTags.getPhraseText(1094));

                        showNotifyToast(toast);
                    } else {
                        int nextLine = CallAgent.getInstance()
                                .findAvailableLineAndCall(lineInstance);
                        // no other line is available, show toast
                        if (nextLine == -1) {

                            Toast toast;
                            toast = new Toast();
                            toast.setContent(PhraseTags.getPhraseText(1094));

                            showNotifyToast(toast);
                        }
                    }
                    return;
                }

                else if (feature.getLabel().equals(
                        CallControlFeature.OFFHOOK.getLabel())
                        && haveAllCall == false
                        && Skin.SNOOPY_MODEL != Skin.MODEL_XX1X) {

                    final BooleanProperty prop = (BooleanProperty) Property
                            .getProperty("device.settings.config.vendorconfig.newcallrollover");
                    boolean rollover = prop.getValue();
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.traceInterface.debug(getClass()
                                .getName(), "ue info",
                                "offhook! rollover: " + rollover + ", line:"
                                        + lineInstance);
                    if (!rollover || !JPlatUi.getMncReached(1)) {
                        CallAgent.getInstance().featureInvoked(feature, 0);
                        return;
                    } else {
                        int nextLine = CallAgent.getInstance()
                                .findAvailableLineAndCall(1);
                        if (nextLine != -1)
                            return;
                    }
                }

                // conference first
                else if (feature.equals(CallControlFeature.CONFERENCE)
                        || (feature instanceof CallControlFeature
                                && feature.getData() != null && (((Integer) feature
                                .getData()).intValue() == 104
                                || ((Integer) feature.getData()).intValue() == 101))) {

                    // CONFERENCE, or any CallControlFeature whose data is the Integer 104 or 101,
                    // goes to conferenceInvoked and skips forwarding. CallControlFeature data
                    // reaching this test is cast to Integer.
                    conferenceInvoked();
                    return;
                } else if (feature.equals(CallControlFeature.RESUME)) {
                    // RESUME on a hold-reverted focus call is dropped. In any other state it falls
                    // through to the normal forwarding.
                    if (getFocusCallState() == CallControlState.HOLDREVERTED) {
                        return;
                    }
                } else if (feature.equals(CallControlFeature.TRANSFER)) {
                    // TRANSFER is handled by transferInvoked and is never forwarded to the call.
                    transferInvoked();
                    return;
                } else if (feature instanceof CallControlFeature
                        && feature.getData() != null
                        && ((Integer) feature.getData()).intValue() == 31) {
                    // Data value 31 is forwarded at once and sets the static
                    // isDecLinePressedForIncomingCall flag. processActionToast later uses that
                    // flag to skip an already-listed ringing call while no actionable toast is on
                    // screen.
                    callFeature.getCallCommandProxy().featureInvoked(feature, 0);
                    ActionToastModel.isDecLinePressedForIncomingCall = true;
                    return;
                } else if (getFocusCallState() == CallControlState.HOLDREVERTED
                        && (feature.equals(CallControlFeature.ANSWER) || feature instanceof CallControlFeature
                                && feature.getLabel().equals(
                                        CallControlFeature.OFFHOOK.getLabel()))) {
                    // ANSWER or OFFHOOK on a hold-reverted focus call first sends RESUME. No
                    // return follows, so the original feature is also forwarded by the step below.
                    callFeature.getCallCommandProxy().featureInvoked(
                            CallControlFeature.RESUME, 0);
                } else if (getFocusCallState() == CallControlState.LOCALHOLD
                        && callFeature.isIsholdreverted()
                        && (feature.equals(CallControlFeature.ANSWER) || feature instanceof CallControlFeature
                                && feature.getLabel().equals(
                                        CallControlFeature.OFFHOOK.getLabel()))) {
                    // The same RESUME-then-forward order applies to a local-hold call that still
                    // carries the hold-reverted mark set by featureChanged.
                    callFeature.getCallCommandProxy().featureInvoked(
                            CallControlFeature.RESUME, 0);
                } else if (((LineFeature) getFeature().getData()).getIsReverted()
                        && feature.getData() != null
                        && feature.getData().equals(Features.ANSWER)) {
                    // When the line feature is marked reverted, a feature whose data is
                    // Features.ANSWER sends RESUME first and is then forwarded as usual.
                    callFeature.getCallCommandProxy().featureInvoked(
                            CallControlFeature.RESUME, 0);
                } else if (feature.equals(CallControlFeature.ANSWER)) {
                    // A plain ANSWER is forwarded and returns here, so none of the data handling
                    // below runs for it.
                    callFeature.getCallCommandProxy().featureInvoked(feature, 0);
                    return;
                } else if (feature instanceof CallControlFeature
                        && (feature.getLabel().equals(PhraseTags.getPhraseText(178))
                                || feature.getLabel().equals(CallControlFeature.JOIN.getLabel()))) {
                    // A feature labelled with phrase 178, or with the JOIN label, is dropped while
                    // the highlighted call is on local or remote hold. In other states it is
                    // forwarded.
                    CallControlState callState = CallControlState
                            .getState(callFeature.getState());
                    if (callState.equals(CallControlState.LOCALHOLD)
                            || callState.equals(CallControlState.REMOTEHOLD)) {
                        return;
                    }
                }
            }

            // Reached by every feature that none of the branches above returned on, including the
            // ones that already sent RESUME.
            if (!invalidEndCall) {

                // 1. Forward feature to call control
                callFeature.getCallCommandProxy().featureInvoked(feature, 0);

                // 2. handle the additional data of the feature
                Object data = feature.getData();

                if (data != null) {
                    // ALPHA selects input mode 1 and NUMERIC selects mode 0. commit is needed for
                    // the new mode to be stored in the property.
                    if (data.equals(Features.ALPHA)) {
                        inputModeProperty.setInputMode(1);
                        inputModeProperty.commit();
                    } else if (data.equals(Features.NUMERIC)) {
                        inputModeProperty.setInputMode(0);
                        inputModeProperty.commit();
                    } else if (data.equals(Features.SWAP)) {
                        // updateCallList runs first so myCallOrder matches the latest call order
                        // before the other call is picked.
                        updateCallList();
                        // resume or answer the other call
                        ListIterator ci = myCallOrder.listIterator();
                        // Only with exactly two calls is the call that is not highlighted resumed
                        // if it is held or hold-reverted, or answered if it is ringing. Any other
                        // state, or any other number of calls, does nothing more.
                        if (myCallOrder.size() == 2) {
                            while (ci.hasNext()) {
                                CallList7861ItemDisplay citem = (CallList7861ItemDisplay) ci
                                        .next();
                                if (citem != getCall7861(highlitedName)) {
                                    CallComponentFeature cf = (CallComponentFeature) citem
                                            .getFeature();
                                    CallControlState callState = CallControlState
                                            .getState(cf.getState());
                                    if (callState == CallControlState.LOCALHOLD
                                            || callState == CallControlState.REMOTEHOLD
                                            || callState == CallControlState.HOLDREVERTED) {
                                        cf.getCallCommandProxy().featureInvoked(
                                                CallControlFeature.RESUME, 0);
                                    } else if (callState == CallControlState.RINGIN) {
                                        cf.getCallCommandProxy().featureInvoked(
                                                CallControlFeature.ANSWER, 0);
                                    }
                                }
                            }
                        }

                    } else if (data.equals(Features.CALLLIST)) {
                        updateCallList();
                        // The caller list opens only when the line has more than one call. It gets
                        // the RESUME feature, myCallOrder and this line's instance and label.
                        // childRemoved closes it when a child name starts with CallerList7861's
                        // name.
                        if (myCallOrder.size() > 1) {
                            MenuItems callCtrlItems = new MenuItems(
                                    "CallerList");
                            CallerList7861 mdl = new CallerList7861();
                            ComponentFeature factoryFeature = new ComponentFeature(
                                    "Caller List", true, 0,
                                    new CallerList7861.MyData(
                                            CallControlFeature.RESUME,
                                            myCallOrder, 1, lineInstance,
                                            lineLabel));
                            Component component = mdl.createItem(callCtrlItems,
                                    "", getApplicationProxy(), factoryFeature);

                            // signal appfocus change
                            getApplicationProxy().setApplicationActive(
                                    true,
                                    IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);

                            // The idle token is reserved and highlited is cleared so the child
                            // list, not this line, owns the screen until childRemoved calls
                            // activate.
                            getApplicationProxy().reserveIdleToken(true);
                            this.highlited = false;
                            addChild(component);
                            openChild(component.getName());
                        }
                    } else if (data.equals(Features.ASSIP)) {

                        // runtime precedence selection
                        updateCallList();
                        // The search keeps the last call found in OFFHOOK state. If none is off
                        // hook, cif stays null and the four precedence items carry null.
                        ListIterator ci = myCallOrder.listIterator();
                        MenuItems precedenceItems = new MenuItems(
                                "PrecedenceList");
                        CallComponentFeature cif = null;
                        while (ci.hasNext()) {

                            CallComponentFeature citem = getCCF(ci.next());
                            CallControlState callState = CallControlState
                                    .getState(citem.getState());
                            if (callState == CallControlState.OFFHOOK) {
                                cif = citem;
                            }

                        }
                        // All four menu items share the same call feature, item class and drawing
                        // info, and differ only in their label.
                        MenuItem priority = new MenuItem(
                                "Precedence-1-Prioirty",
                                cif,
                                Item.class, "", DrawInfo.drawInfo,
                                1261);
                        precedenceItems.itemMenuList.add(priority);
                        MenuItem override = new MenuItem(
                                "Precedence-2-Override",
                                cif,
                                Item.class, "", DrawInfo.drawInfo,
                                1261);
                        precedenceItems.itemMenuList.add(override);
                        MenuItem flash = new MenuItem("Precedence-3-Flash",
                                cif,
                                Item.class, "", DrawInfo.drawInfo,
                                1261);
                        precedenceItems.itemMenuList.add(flash);
                        MenuItem flashoverride = new MenuItem(
                                "Precedence-4-Flash Override",
                                cif,
                                Item.class, "", DrawInfo.drawInfo,
                                1261);
                        precedenceItems.itemMenuList.add(flashoverride);
                        // The precedence list opens as a child in the same way as the caller list.
                        // childRemoved clears its static marker with showPrecedenceListModel(-1)
                        // when it closes.
                        PrecedenceList mdl = new PrecedenceList();
                        ComponentFeature factoryFeature = new ComponentFeature(
                                "Precedence List", true, 0, null);
                        Component component = mdl.createItem(precedenceItems,
                                "", getApplicationProxy(), factoryFeature);

                        // signal appfocus change
                        getApplicationProxy().setApplicationActive(
                                true,
                                IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);

                        getApplicationProxy().reserveIdleToken(true);
                        this.highlited = false;
                        addChild(component);
                        openChild(component.getName());

                    } else if (data.equals(Features.DETAILS)) {
                        // handleCallDetail receives the highlighted call's feature.
                        handleCallDetail(callFeature);
                    } else if (data.equals(Features.NEW_DELETE)) {
                        // NEW_DELETE is sent to the call as BACKSPACE.
                        callFeature.getCallCommandProxy().featureInvoked(
                                CallControlFeature.BACKSPACE, 0);
                    } else if (data.equals(Features.SUBMIT)) {
                        // SUBMIT is turned into a pound key press through the URI registry rather
                        // than sent to the call.
                        UriRegistry.executeUri("Key:KeyPadPound");

                    } else if (data.equals(Features.ENDCALL)
                            || data.equals(Features.CANCEL)) {

                        // The preserved mark, which callStatus sets when a call is ending, is
                        // cleared before END is sent.
                        if (callFeature.isPreserved()) {
                            callFeature.setPreserved(false);
                        }
                        callFeature.getCallCommandProxy().featureInvoked(
                                CallControlFeature.END, 0);
                    } else if (data.equals(Features.NEW_CALL)
                            && OverviewModel7861.isSRST) {
                        // Features.NEW_CALL data is forwarded again as NEW_CALL only while the
                        // static SRST flag is set.
                        callFeature.getCallCommandProxy().featureInvoked(
                                CallControlFeature.NEW_CALL, 0);
                    }
                    // simulate the call history button
                    else if (data.equals(Features.RECENTS)) {
                        // RECENTS opens call history by running the call-history key URI.
                        UriRegistry.executeUri("Key:CallHistory");

                    } else if (CallControlFeature.CALL_FWD_ALL.equals(feature)) {
                        // Reached only when the data matched none of the earlier tests.
                        // hasPressedFwdAll is set just before it is tested, so the choice depends
                        // on isForwarded alone. When the line is not forwarded, forwardInvoked
                        // runs. In both cases the line sink also gets the feature when the focus
                        // call is remote in use, and the forwarded case then clears
                        // hasPressedFwdAll.
                        hasPressedFwdAll = true;
                        if (isForwarded == false
                                && hasPressedFwdAll == true) {

                            forwardInvoked();
                            if (getFocusCallState() == CallControlState.REMOTEINUSE) {
                                lineCommandSink.featureInvoked(feature, 0);
                            }
                        } else if (isForwarded == true
                                && hasPressedFwdAll == true) {
                            if (getFocusCallState() == CallControlState.REMOTEINUSE) {
                                lineCommandSink.featureInvoked(feature, 0);
                            }
                            hasPressedFwdAll = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles navigation events from the call list view; for the two navigation types, arg2 must
     * be the Component2ControlIF that moves. When a call-ended screen times out and
     * needAutoShowListAfterEndCall agrees, a candidate calls list of the local-hold calls opens as
     * type 3.
     */
    protected void onMyPerformAction(int type, Object arg1, Object arg2) {
        if ((TraceDefaults.checkLevel(Level.DEBUG))) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                    "myPerformAction", "type : " + type);
        }

        switch (type) {
        case CallUiHmvcEvents.NAV_UP:
            callerNextPrevious = true;
            callListup = true;

            ((Component2ControlIF) arg2).previous();

            break;
        case CallUiHmvcEvents.NAV_DOWN:
            callerInfoException = false;
            callerNextPrevious = true;
            callListdown = true;

            ((Component2ControlIF) arg2).next();
            break;
        case CallUiHmvcEvents.CALL_ENDED_CLOSED_FOR_TIME_OUT_7861:
            if (needAutoShowListAfterEndCall()) {
                this.createCandidateCallsList(lineModelTool
                        .getCallerListByState(myCallOrder,
                                CallControlState.LOCALHOLD), 3);
            }

            break;
        default:
            break;
        }

    }

    /**
     * Replays a toast deferred by processActionToast once both the saved item and the saved call
     * info exist. The flag is cleared so the replay happens once.
     */
    protected void checkActionToast() {
        if ((isReturnActionToast && ActionToast_cid != null && ActionToast_callInfo != null)) {
            ShowIncomingCall(ActionToast_callInfo, ActionToast_cid);
            isReturnActionToast = false;
        }
    }

    /**
     * Rebuilds myCallOrder from newCallOrder, which callOrder stores. Remote calls matched by
     * isNeedRemove are dropped, and the order is marked invalid when a call has no call info or a
     * blank party name. Any open candidate calls list is refreshed, and the sorted list is then
     * pushed to the view. When newCallOrder is null, only the validity flag and removedCallList
     * are reset.
     */
    protected void updateCallList() {
        List tmpOrder = new DoublyLinkedList();

        isMyCallOrderValid = true;
        if (removedCallList != null)
            removedCallList.clear();

        if (newCallOrder != null) {
            if (TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                        "updateCallList", "go thru newCallOrder - begin");
            for (int i = 0; i < newCallOrder.length; i++) {
                // Each handle in newCallOrder must already have an item in myCalls, which
                // callCreated puts there.
                Object item = myCalls.get(getCallName(newCallOrder[i]));
                CallComponentFeature cf = (CallComponentFeature) ((CallList7861ItemDisplay) item)
                        .getFeature();
                CallFeature cif = (CallFeature) cf.getData();
                CallControlState callState = CallControlState.getState(cf
                        .getState());
                boolean ret = false;
                if (cif != null) {
                    String name = "";
                    // Inbound calls use the calling party and outbound calls the called party, and
                    // an empty party name falls back to the number. Other call types keep an empty
                    // name, which marks the order invalid.
                    if (cif.getCallType() == CallType.INBOUND) {
                        name = (cif.getCallingParty().partyName.equals("")) ? cif
                                .getCallingParty().partyNumber
                                : cif.getCallingParty().partyName;
                    } else if (cif.getCallType() == CallType.OUTBOUND) {
                        name = (cif.getCalledParty().partyName.equals("")) ? cif
                                .getCalledParty().partyNumber
                                : cif.getCalledParty().partyName;
                    }
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.traceInterface.debug(this.getClass()
                                .getName(), "updateCallList", "newCallOrder["
                                + i + "] :: name = " + name);
                    // Only remote-in-use and remote-hold calls are checked. isNeedRemove drops one
                    // when a local call on this line shares its GCID.
                    if (callState == CallControlState.REMOTEINUSE
                            || callState == CallControlState.REMOTEHOLD) {
                        ret = isNeedRemove(cif.getGCID());
                    }

                    // A blank name leaves isMyCallOrderValid false. featureChanged then re-syncs
                    // the items once isMyCallOrderChecked is also set.
                    if (name.trim().equals("")) {
                        isMyCallOrderValid = false;
                    }
                } else {
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.traceInterface.debug(this.getClass()
                                .getName(), "updateCallList", "newCallOrder["
                                + i + "] :: callinfo is null!");
                    isMyCallOrderValid = false;
                }

                // myCallOrder points at the list being built, so it grows item by item. A dropped
                // item is added and then removed again, keeping removedCallList in step. Example:
                // with three handles where isNeedRemove matches the second, myCallOrder ends with
                // the first and third items.
                tmpOrder.add(item);
                removedCallList.add(item);
                myCallOrder = tmpOrder;
                if (ret) {
                    tmpOrder.remove(item);
                    removedCallList.remove(item);
                }

            }
            // With an empty newCallOrder the loop never assigns myCallOrder, so the empty list is
            // set here.
            if (newCallOrder.length == 0) {
                myCallOrder = tmpOrder;
            }
            // Tells featureChanged that an order check has run since its last event.
            // featureChanged clears the flag at its end.
            isMyCallOrderChecked = true;

            // The refresh depends on the candidate list type. Types 7 and 6 fall through to the
            // remote caller list. Type 4 uses the remote list, or the remote-hold calls only when
            // lineKeyBargeProp is 1, and closes the list when there are none. Types 3 and 5 react
            // only when calls are ringing and the pickup list grew.
            if (isShowingCandidateCallsList()) {
                if (OverviewModel7861.getTypeOfCandidateCallsList() != 7
                        && OverviewModel7861.getTypeOfCandidateCallsList() != 6) {
                    if (OverviewModel7861.getTypeOfCandidateCallsList() == 4) {
                        if (isMyCallOrderValid) {
                            if (TraceDefaults.checkLevel(Level.DEBUG))
                                TraceDefaults.traceInterface.debug(getClass().getName(),
                                        "updateCallList",
                                        "updateCandidateCallsList() for remote calls");
                            if (lineKeyBargeProp == 1) {
                                List list = lineModelTool.getCallerListByState(
                                        myCallOrder, CallControlState.REMOTEHOLD);
                                if (list != null)
                                    this.updateCandidateCallsList(list);
                                else
                                    this.removeCandidateCallsList(true);
                            } else
                                updateCandidateCallsList(lineModelTool
                                        .getRemoteCallerList(myCallOrder));
                        }
                    } else if (OverviewModel7861.getTypeOfCandidateCallsList() == 3) {
                        if (isMyCallOrderValid
                                && lineModelTool.getCallerListByState(myCallOrder,
                                        CallControlState.RINGIN) != null) {
                            List list = lineModelTool
                                    .getCallerListForLocalPickup(myCallOrder);
                            // Type 3 is replaced by a type 5 list when the pickup list holds more
                            // calls than are shown now. Example: 2 candidates shown and 3 pickup
                            // calls cause the list to be removed and recreated.
                            if (list.size() > myCandidateCalls.size()) {
                                if (TraceDefaults.checkLevel(Level.DEBUG))
                                    TraceDefaults.traceInterface.debug(this.getClass()
                                            .getName(), "updateCallList",
                                            "re-createCandidateCallsList [RESUME -> PICKUP]");
                                this.removeCandidateCallsList(true);
                                createCandidateCallsList(list, 5);
                            }
                        }
                    } else {
                        // Any list type other than 3, 4, 5, 6 or 7 returns from the whole method,
                        // so the view list is not set on this pass.
                        if (OverviewModel7861.getTypeOfCandidateCallsList() != 5)
                            return;
                        if (isMyCallOrderValid
                                && lineModelTool.getCallerListByState(myCallOrder,
                                        CallControlState.RINGIN) != null) {
                            List list = lineModelTool
                                    .getCallerListForLocalPickup(myCallOrder);
                            if (list.size() > myCandidateCalls.size()) {
                                if (TraceDefaults.checkLevel(Level.DEBUG))
                                    TraceDefaults.traceInterface.debug(this.getClass()
                                            .getName(), "updateCallList",
                                            "updateCandidateCallsList() for local pickup!");

                                updateCandidateCallsList(list);
                            }
                        }
                    }
                } else if (isMyCallOrderValid) {
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.traceInterface.debug(getClass().getName(),
                                "updateCallList",
                                "updateCandidateCallsList() for remote calls");
                    updateCandidateCallsList(lineModelTool
                            .getRemoteCallerList(myCallOrder));
                }
            }

            // The view gets a start-time-sorted copy, and tmpOrder keeps the arrival order.
            setList(sortCallList(tmpOrder));

            // When isCallListChanged finds the view list differs from the arrival order, a list of
            // zero or one item is reset to tmpOrder. For that size, sorted and unsorted lists hold
            // the same items.
            if (lineModelTool.isCallListChanged(getList().look(), tmpOrder) == true) {
                if (TraceDefaults.checkLevel(Level.ERROR))
                    TraceDefaults.traceInterface.error("", "",
                            "### call list changed, reset the whole list");
                if (tmpOrder.size() < 2) {
                    setList(tmpOrder);
                }

                if (TraceDefaults.checkLevel(Level.INFO)) {
                    String message = "<== Line Model: " + getName()
                            + " Call List Changed";
                    if (TraceDefaults.decide(message))
                        TraceDefaults.traceInterface.info(this.getClass().getName(),
                                "?", message);
                }
            }
        }
    }

    /**
     * Returns the 7861 property listener, so that subclass is the one installed for this model.
     */
    protected MyPropertyListener getPropertyLinstener() {
        return new MyPropertyListener7861();
    }

    /**
     * Returns the 7861 line listener, so line events for this model reach MyLineListener7861.
     */
    protected MyLineListener getLineListener() {
        return new MyLineListener7861();
    }

    /**
     * Notification that a child has been removed; restores the focus
     * according to the remaining dialogs.
     */
    public final void childRemoved(int childindex, Object childFeature,
            Object data) {
        // data must be the child's name as a String. The prefix test picks the kind of dialog that
        // closed. Each branch clears that dialog's static marker with -1 and then decides whether
        // to reopen another pending dialog or to reactivate this line. A branch that returns early
        // skips the final NOTIFY_UPDATE_LINE_ONE_7861 notification.
        String theItem = (String) data;

        // Closing the caller list only hides the mode window and reactivates this line.
        if (theItem.startsWith(CallerList7861.getName())) {
            removeChild(theItem);
            Skin.WINDOW_MODE.hide();
            activate();

        } else if (theItem.startsWith(PrecedenceList.getName())) {
            // The precedence, call control feature list, FAC/CMC and authorization dialogs all
            // close the same way: remove the child, hide the window, clear the marker, activate.
            removeChild(theItem);
            Skin.WINDOW_MODE.hide();
            OverviewModel7861.showPrecedenceListModel(-1);
            activate();

        } else if (theItem.startsWith(CallControlFeatureListUI.getName())) {
            removeChild(theItem);
            Skin.WINDOW_MODE.hide();
            OverviewModel7861.showCallControlFeatureListModel(-1);
            activate();

        } else if (theItem.startsWith(FacCmcFactory.getName())) {
            removeChild(theItem);
            Skin.WINDOW_MODE.hide();
            OverviewModel7861.showFacCmcModel(-1);
            activate();

        } else if (theItem.startsWith(CallItemAuthorizationUI.getName())) {
            removeChild(theItem);
            Skin.WINDOW_MODE.hide();
            OverviewModel7861.showCallItemAuthorizationModel(-1);
            activate();
        } else if (theItem.startsWith(CallerDetails.getName())) {
            // For caller details, the mode window is hidden only while the application has focus,
            // but the line is reactivated in every case.
            removeChild(theItem);

            if (getApplicationProxy().isAppInFocus()) {
                Skin.WINDOW_MODE.hide();
            }
            activate();

        } else if (theItem.startsWith(RemoteCallList.getName())) {
            removeChild(theItem);
            Skin.WINDOW_MODE.hide();
            activate();
        } else if (theItem.startsWith(RemoteCallDetail.getName())) {
            removeChild(theItem);
            Skin.WINDOW_MODE.hide();
            activate();
        } else if (theItem.startsWith(ConferenceFactory.getName())) {
            // When a conference dialog closes, the window stays if a candidate list is still
            // shown. reShowActionToast runs before the conference marker is cleared. Pending
            // dialogs then reopen in a fixed order: candidate list, confirm dialog, cross-line
            // prompts. The action toast is reactivated on top, and each of these paths returns
            // before the focus logic below.
            removeChild(theItem);

            // keep the window when the candidate calls list is shown
            if (!OverviewModel7861.isShowingCandidateCallsList()) {
                Skin.WINDOW_MODE.hide();
            }

            // try to trigger an alert after the application is closed
            reShowActionToast();

            OverviewModel7861.showConferenceModel(-1);

            if (OverviewModel7861.isShowingCandidateCallsList()) {
                notifyParentModel(CallUiHmvcEvents.OPEN_CANDIDATECALLS_LIST, this, getName());
                if (OverviewModel7861.isShowingActionToastModel()) {
                    notifyParentModel(CallUiHmvcEvents.ACTIVATE_ACTION_TOAST, this, getName());
                }
                return;
            } else if (OverviewModel7861.isShowingConfirmDialog()) {
                notifyParentModel(CallUiHmvcEvents.OPEN_CONFIRM_DIALOG, this, getName());
                if (OverviewModel7861.isShowingActionToastModel()) {
                    notifyParentModel(CallUiHmvcEvents.ACTIVATE_ACTION_TOAST, this, getName());
                }
                return;
            } else if (OverviewModel7861.isShowingCrossLinePrompts()) {
                notifyParentModel(CallUiHmvcEvents.OPEN_CROLSSLINE_PROMPTS, this, getName());
                if (OverviewModel7861.isShowingActionToastModel()) {
                    notifyParentModel(CallUiHmvcEvents.ACTIVATE_ACTION_TOAST, this, getName());
                }
                return;
            }

            // When callui had focus just before and directories or call history holds it now, that
            // application is deactivated and asked to give up focus before callui requests it.
            // When appmenu holds focus, callui only requests it.
            String curAppName = SystemManager.getApplicationManager()
                    .getApplicationPreInFocus().getShortName();
            String curInFocus = SystemManager.getApplicationManager()
                    .getApplicationInFocus().getShortName();

            if (!proxy.isAppInFocus() && curAppName.equals("callui")
                    && (curInFocus.equals("directories") || curInFocus.equals("callhistory"))) {
                Application app = SystemManager.getApplicationManager()
                        .getApplicationByName(curInFocus);
                app.setActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
                ((ComponentApplication) app)
                        .requestToLoseFocus(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
                proxy.requestAppFocus();
            }

            if (!proxy.isAppInFocus() && curAppName.equals("callui")
                    && curInFocus.equals("appmenu")) {
                proxy.requestAppFocus();
            }

            activate();
        } else if (theItem.startsWith(TransferFactory.getName())) {
            // Closing a transfer dialog follows the conference steps, with two differences: a
            // transfer-info model still showing also ends the method, and focus is restored only
            // when this line is opened.
            removeChild(theItem);

            // keep the window when the candidate calls list is shown
            if (!OverviewModel7861.isShowingCandidateCallsList()) {
                Skin.WINDOW_MODE.hide();
            }

            // try to trigger an alert after the application is closed
            reShowActionToast();

            OverviewModel7861.showTransferModel(-1);

            if (OverviewModel7861.isShowingCandidateCallsList()) {

                notifyParentModel(CallUiHmvcEvents.OPEN_CANDIDATECALLS_LIST, this, getName());
                if (OverviewModel7861.isShowingActionToastModel()) {
                    notifyParentModel(CallUiHmvcEvents.ACTIVATE_ACTION_TOAST, this, getName());
                }
                return;
            } else if (OverviewModel7861.isShowingConfirmDialog()) {

                notifyParentModel(CallUiHmvcEvents.OPEN_CONFIRM_DIALOG, this, getName());
                if (OverviewModel7861.isShowingActionToastModel()) {
                    notifyParentModel(CallUiHmvcEvents.ACTIVATE_ACTION_TOAST, this, getName());
                }
                return;
            } else if (OverviewModel7861.isShowingCrossLinePrompts()) {
                notifyParentModel(CallUiHmvcEvents.OPEN_CROLSSLINE_PROMPTS, this, getName());
                if (OverviewModel7861.isShowingActionToastModel()) {
                    notifyParentModel(CallUiHmvcEvents.ACTIVATE_ACTION_TOAST, this, getName());
                }
                return;
            } else if (OverviewModel7861.isShowingTransferInfoModel()) {
                return;
            }

            if (opened) {
                String curAppName = SystemManager.getApplicationManager()
                        .getApplicationPreInFocus().getShortName();
                String curInFocus = SystemManager.getApplicationManager()
                        .getApplicationInFocus().getShortName();

                if (!proxy.isAppInFocus() && curAppName.equals("callui")
                        && (curInFocus.equals("directories") || curInFocus.equals("callhistory"))) {
                    Application app = SystemManager.getApplicationManager()
                            .getApplicationByName(curInFocus);
                    app.setActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
                    ((ComponentApplication) app)
                            .requestToLoseFocus(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
                    proxy.requestAppFocus();
                }

                if (!proxy.isAppInFocus() && curAppName.equals("callui")
                        && curInFocus.equals("appmenu")) {
                    proxy.requestAppFocus();
                }

                activate();
            }
        }

        else if (theItem.startsWith(TransferInfo.getName())) {
            // Closing transfer info hides WINDOW_TRANSFER, clears the transfer-info marker and the
            // dpark flag, and demands the overview instead of activating this line.
            removeChild(theItem);
            Skin.WINDOW_TRANSFER.hide();
            OverviewModel7861.showTransferInfoModel(false);
            OverviewModel.setDpark(false);
            notifyParentModel(CallUiHmvcEvents.OVERVIEW_DEMAND_7861, this, getName());
        }
        else if (theItem.startsWith(CandidateCallsList.getName())) {
            removeChild(theItem);
            Skin.WINDOW_MODE.hide();

            // The list type is read before showCandidateCallsList(-1, 0) resets it, because the
            // decision below still needs the old type.
            int typeOfList = OverviewModel7861.getTypeOfCandidateCallsList();
            OverviewModel7861.showCandidateCallsList(-1, 0);

            if (OverviewModel7861.isShowingConferenceModel()) {
                notifyParentModel(CallUiHmvcEvents.OPEN_CONFERENCE_MODEL, this, getName());
                if (OverviewModel7861.isShowingActionToastModel()) {
                    notifyParentModel(CallUiHmvcEvents.ACTIVATE_ACTION_TOAST, this, getName());
                }
                return;
            } else if (OverviewModel7861.isShowingTransferModel()) {
                notifyParentModel(CallUiHmvcEvents.OPEN_TRANSFER_MODEL, this, getName());
                if (OverviewModel7861.isShowingActionToastModel()) {
                    notifyParentModel(CallUiHmvcEvents.ACTIVATE_ACTION_TOAST, this, getName());
                }
                return;
            } else if (OverviewModel7861.isShowingTransferInfoModel()) {
                return;
            }

            // Example: this line holds 2 calls, entry 0 of the all-call counts is 2 and the closed
            // list was type 3, so the line activates itself. If another line also holds a call,
            // entry 0 is 3 and activateFlag decides.
            int callnumber[] = OverviewModel7861.allCalls.getCountOfAllCall();
            // If this line holds every call, and the list was not type 7, the line simply
            // reactivates itself. Otherwise activateFlag decides between asking the overview
            // (OVERVIEW_REQUEST_7861) and reactivating, and an unopened line asks for activation through
            // 3146496.
            if ((myCallOrder.size() == callnumber[0])
                    && (typeOfList != 7)) {
                if (TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug(this.getClass()
                            .getName(), "childRemoved",
                            "there is no call on other lines, activate myself");
                activate();
            } else {
                if (activateFlag == false) {
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.traceInterface.debug(this.getClass()
                                .getName(), "childRemoved",
                                "activateFlag is false, notify OVERVIEW_REQUEST_7861");
                    notifyParentModel(CallUiHmvcEvents.OVERVIEW_REQUEST_7861, this, getName());
                    return;
                }
                if (TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug(this.getClass()
                            .getName(), "childRemoved",
                            "activateFlag is true, activate myself");
                if (opened) {
                    activate();
                } else {
                    notifyParentModel(CallUiHmvcEvents.ACTIVATE_DEMAND_7861, this, getName());
                }
            }

        } else if (theItem.startsWith(ConfirmDialog.getName())) {
            // When the confirm dialog closes, a conference or transfer model that is still marked
            // reopens and returns, and a transfer-info model ends the method. Otherwise the line
            // activates.
            removeChild(theItem);
            Skin.WINDOW_MODE.hide();

            OverviewModel7861.showConfirmDialog(-1);

            if (OverviewModel7861.isShowingConferenceModel()) {
                notifyParentModel(CallUiHmvcEvents.OPEN_CONFERENCE_MODEL, this, getName());
                return;
            } else if (OverviewModel7861.isShowingTransferModel()) {
                notifyParentModel(CallUiHmvcEvents.OPEN_TRANSFER_MODEL, this, getName());
                return;
            } else if (OverviewModel7861.isShowingTransferInfoModel()) {
                return;
            }

            activate();

        } else if (theItem.startsWith(CrossLinePrompts.getName())) {
            // Closing cross-line prompts reopens a pending conference or transfer model. Otherwise
            // activateFlag chooses between asking the overview and reactivating this line.
            removeChild(theItem);
            Skin.WINDOW_MODE.hide();

            OverviewModel7861.showCrossLinePrompts(-1);

            if (OverviewModel7861.isShowingConferenceModel()) {
                notifyParentModel(CallUiHmvcEvents.OPEN_CONFERENCE_MODEL, this, getName());
                return;
            } else if (OverviewModel7861.isShowingTransferModel()) {
                notifyParentModel(CallUiHmvcEvents.OPEN_TRANSFER_MODEL, this, getName());
                return;
            }
            if (activateFlag == false) {
                if (TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug(this.getClass()
                            .getName(), "childRemoved",
                            "activateFlag is false, notify OVERVIEW_REQUEST_7861");
                notifyParentModel(CallUiHmvcEvents.OVERVIEW_REQUEST_7861, this, getName());
                return;
            }
            if (TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                        "childRemoved", "activateFlag is true, activate myself");
            activate();
        } else if (theItem.startsWith(BargeConfirmDialog.getName())) {
            removeChild(theItem);
            Skin.WINDOW_MODE.hide();

            OverviewModel7861.showBargeConfirmDialog(-1);

            if (OverviewModel7861.isShowingConferenceModel()) {
                notifyParentModel(CallUiHmvcEvents.OPEN_CONFERENCE_MODEL, this, getName());
                return;
            } else if (OverviewModel7861.isShowingTransferModel()) {
                notifyParentModel(CallUiHmvcEvents.OPEN_TRANSFER_MODEL, this, getName());
                return;
            }

            if (activateFlag == false) {
                if (TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug(this.getClass()
                            .getName(), "childRemoved",
                            "activateFlag is false, notify OVERVIEW_DEMAND");
                // Resetting weight to -1 here is what makes processActionToast defer toasts for
                // this line until a new weight is set.
                weight = -1;
                weightInitTime = -1L;
                notifyParentModel(CallUiHmvcEvents.OVERVIEW_DEMAND_7861, this, getName());
                return;
            }
            if (TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                        "childRemoved", "activateFlag is true, activate myself");
            activate();
        } else if (theItem.startsWith("Forward")) {
            // Children whose names start with the literal "Forward" clear the forward marker
            // before removal. The window is hidden only while the application has focus.
            OverviewModel.showForwardModel(-1);
            removeChild(theItem);
            if (getApplicationProxy().isAppInFocus()) {
                Skin.WINDOW_MODE.hide();
            }
            activate();
        }

        // Sent after every branch that does not return, including names that match no prefix at
        // all.
        notifyParentModel(CallUiHmvcEvents.NOTIFY_UPDATE_LINE_ONE_7861);

    }

    /**
     * Moves focus to call_name and updates the multi-call position, the status line and the
     * softkeys according to the call's state. An open candidate list or actionable toast takes the
     * focus instead.
     */
    protected void highlite(String call_name) {

        // With a candidate list open, that list is activated and highlitedName stays unchanged.
        if (OverviewModel7861.isShowingCandidateCallsList()) {
            if (TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "highlite",
                        "activate candidate calls list instead");
            notifyParentModel(CallUiHmvcEvents.ACTIVATE_CANDIDATECALLS_LIST, (Object) null);
            return;
        } else if (OverviewModel7861.isShowingActionToastModel()) {
            if (TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(this.getClass().getName(), "highlite",
                        "activate actionable toast");
            // With an action toast open, highlitedName is still recorded, so later features target
            // this call, but the softkeys are not touched.
            highlitedName = call_name;
            notifyParentModel(CallUiHmvcEvents.ACTIVATE_ACTION_TOAST, (Object) null);
            return;
        }

        if (TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.traceInterface.debug("", "",
                    "Highlited Name: " + call_name + " " + this);

        highlited = true;
        proxy.controlStatus(theStatus);
        highlitedName = call_name;

        // The position is 1-based. getCallListItemNumber returns -1 for an unknown name, which
        // stores 0.
        mcp.setSelectedCall(getCallListItemNumber(call_name) + 1);
        mcp.setTotalCallNo(getTotalCallExceptConsultCall(), lineInstance);
        mcp.setFocusLine(lineInstance);
        // update the softkeys according to the call state
        CallComponentFeature focusCall = getCallFeature(call_name);

        // focusCall must exist, because its status is read at once.
        setStatus(createStatus(focusCall.getStatus()));

        // A ringing call gets the ringing softkey set with details added for its handle, but only
        // when ringinFeatureSet is not null.
        if (CallControlState.getState(focusCall.getState()) == CallControlState.RINGIN
                && ringinFeatureSet != null)
            setDynamicFeatures(addDetailsByState(ringinFeatureSet,
                    CallControlState.RINGIN,
                    (focusCall == null) ? null : focusCall.getCallHandle()));
        else if (CallControlState.getState(focusCall.getState()) == CallControlState.REMOTEINUSE) {
            // For a remote-in-use call, key events are started. The softkeys change only when the
            // line has just remote-in-use calls or the focus moved to a different call, so
            // highlighting the same call again keeps the current set.
            startKeyEvents();

            if (remoteinuseFeatureSet != null
                    && (isOnlyHasRemoteInUseCall()
                            || !(lastFocusCallName.equals(highlitedName)))) {
                // The primary line shows the full remote-in-use set, while other lines go through
                // setRemoteInUseSoftkeySet, which removes entries labelled with phrases 105 and
                // 1366.
                if (isPrimaryLine())
                    setDynamicFeatures(remoteinuseFeatureSet);
                else
                    setRemoteInUseSoftkeySet(remoteinuseFeatureSet);
            } else if (TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                        "highlite", "remoteinuseFeatureSet is null");
        } else if ((!(focusCall.getCallHandle() != null
                && focusCall.getCallHandle().getCallAtrr() == 3 && focusCall
                .getState() == CallControlState.OFFHOOK.getId()))
                && isDynamicFeaturesMatchCallState(focusCall)) {
            // Reached for other states when the call is not an off-hook call with attribute 3 and
            // its dynamic features match its state. featureChanged stops early on the same
            // off-hook attribute-3 condition.
            CallNumberHandle callHandle = (focusCall == null) ? null
                    : focusCall.getCallHandle();
            setDynamicFeatures(addExtraFeatureSetByState(
                    focusCall.getDynamicFeatures(), CallControlState
                            .getState(focusCall.getState()), callHandle));
        }

        // The copy is taken after the softkey check, so that check compares against the previous
        // focus.
        lastFocusCallName = new String(highlitedName);

        // Focusing a connected call clears the missed-page state.
        if (CallControlState.getState(focusCall.getState()) == CallControlState.CONNECTED) {
            if (getMissedPageState()) {
                setMissedPageState(false);
            }
        }

    }

    /**
     * Returns the position of the named call in the sorted call list, or -1.
     */
    protected final int getCallListItemNumber(String call_name) {
        // Returns -1 when there is no call order, no call carries the serialization mark, or the
        // name is unknown. The index counts positions in start-time order, matching the list given
        // to the view. Example: calls A, B and C started at 300, 100 and 200 give B index 0, C
        // index 1 and A index 2.
        if (this.myCallOrder != null && hasFocusCall()) {
            CallComponentFeature focusCall = getCallFeature(call_name);
            if (focusCall == null)
                return -1;

            int index = 0;
            ListIterator ci = sortCallList(myCallOrder).listIterator();
            while (ci.hasNext()) {
                if ((((CallList7861ItemDisplay) (ci.next())).getName())
                        .equals(call_name))
                    return index;

                index++;
            }
        }
        return -1;
    }

    protected final int getTotalCallExceptConsultCall() {
        // Entry 0 of calcCallCount is the total handed to mcp.setTotalCallNo throughout this
        // class.
        return calcCallCount()[0];
    }

    /** Dispose the Specified Call */
    protected void disposeCall(String name) {
        // An unknown name does nothing. Otherwise the call's listener proxy is unsubscribed from
        // the call command proxy and from the application proxy before the item is disposed.
        CallComponentFeature thisCall = getCallFeature(name);
        if (thisCall != null) {
            thisCall.getCallCommandProxy().unsubscribe(
                    thisCall.getCallListenerProxy());
            getApplicationProxy().unsubscribe(
                    thisCall.getCallListenerProxy());
            getCall7861(name).dispose();
        }
    }

    protected final void processKeyDownEvent(KeypadKey event) {
        // Keypad digits, * and # are passed up (RETURN_TO_DIAL_7861) only on the focused primary line, and
        // only while it has calls that are all remote in use.
        if ((Character.isDigit(event.value)
                || event.value == '*' || event.value == '#')
                && isAllRemoveInuse()
                && myCallOrder.size() > 0
                && isPrimaryLine()
                && isFocusLine()) {

            // The key event itself travels as the payload, so the parent can start dialing with
            // that character.
            notifyParentModel(CallUiHmvcEvents.RETURN_TO_DIAL_7861, this, event);
        }
    }

    /**
     * activeCall takes precedence over lastFocusCallName and is cleared once used. When a call
     * already carries the serialization mark, lastFocusCallName is used only while its item still
     * exists. Without a marked call, an open candidate list blocks the highlight, but activeCall
     * is still cleared. updateCallList runs in every case, after any highlight.
     */
    protected void updateCallListAndSetFocus(boolean hasFocusCall) {
        if (hasFocusCall) {
            if (hasFocusCall()) {
                if (!activeCall.equals("")) {
                    setCallSerialization(activeCall);
                    mcp.setTotalCallNo(getTotalCallExceptConsultCall(),
                            lineInstance);
                    notifyHighliteThisToView(activeCall);
                    activeCall = "";
                } else if (!lastFocusCallName.equals("")
                        && getCall7861(lastFocusCallName) != null) {
                    setCallSerialization(lastFocusCallName);
                    mcp.setTotalCallNo(getTotalCallExceptConsultCall(),
                            lineInstance);
                    notifyHighliteThisToView(lastFocusCallName);
                }
            } else {
                if (!activeCall.equals("")) {
                    setCallSerialization(activeCall);
                    mcp.setTotalCallNo(getTotalCallExceptConsultCall(),
                            lineInstance);
                    if (!OverviewModel7861.isShowingCandidateCallsList()) {
                        notifyHighliteThisToView(activeCall);
                    } else {
                        if (TraceDefaults.checkLevel(Level.DEBUG))
                            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                    "updateCallListAndSetFocus",
                                    "cannot override active dialog!");
                    }
                    activeCall = "";
                } else if (!lastFocusCallName.equals("")) {
                    setCallSerialization(lastFocusCallName);
                    mcp.setTotalCallNo(getTotalCallExceptConsultCall(),
                            lineInstance);
                    notifyHighliteThisToView(lastFocusCallName);
                }
            }
        }

        updateCallList();
    }

    public final CallList7861ItemDisplay getCall7861(CallNumberHandle handle) {
        // Looks the item up by the handle's call number. The result is null when the call has no
        // item.
        return (CallList7861ItemDisplay) (myCalls.get(getCallName(handle.callNumber)));
    }

    /**
     * Looks the item up by the call UI handler number turned into a call name.
     */
    public final CallList7861ItemDisplay getCall7861(int calluihandler) {
        return (CallList7861ItemDisplay) (myCalls.get(getCallName(calluihandler)));
    }

    protected final CallList7861ItemDisplay getCall7861(String calluiFeaturename) {
        // myCalls is keyed by the call names that getCallName builds. An unknown name gives null.
        CallList7861ItemDisplay call = (CallList7861ItemDisplay) myCalls
                .get(calluiFeaturename);
        return call;
    }

    /**
     * Returns the item's call feature, or null when no item has this name. The next two overloads
     * do the same by handler number and by handle.
     */
    protected final CallComponentFeature getCallFeature(String name) {
        CallList7861ItemDisplay call = getCall7861(name);
        if (call != null) {
            return (CallComponentFeature) call.getFeature();
        }

        return null;
    }

    protected final CallComponentFeature getCallFeature(int calluihandler) {
        CallList7861ItemDisplay call = getCall7861(calluihandler);
        if (call != null) {
            return (CallComponentFeature) call.getFeature();
        }

        return null;
    }

    protected final CallComponentFeature getCallFeature(
            CallNumberHandle handler) {
        CallList7861ItemDisplay call = getCall7861(handler);
        if (call != null) {
            return (CallComponentFeature) call.getFeature();
        }

        return null;
    }

    protected void onLineFeatureChanged(LineFeature feature) {
        // lineModelTool lights the line LED from the current call order whenever the line feature
        // changes.
        lineModelTool.lightLineLed(myCallOrder, feature);
    }

    protected void onCallFeatureChanged(CallNumberHandle handler,
            CallFeature feature) {
        // The LED is recomputed from the call order on every call feature change as well.
        lineModelTool.lightLineLed(myCallOrder, feature);
    }

    protected void callerListPerformAction(int option, Object callItem) {
        // Forwards the option and item to the open caller list child. Nothing happens when that
        // list is not open or the item is null.
        Component callerList = getChildByName(CallerList7861.getName());
        if (null != callerList && null != callItem) {
            callerList.getModel().performAction(option, this, callItem);
        }
    }

    public MutlCallDisplayData getMutlCallDisplayData() {
        // Picks the multi-call header text from this line's counts. Rules are tried in order, and
        // null means fewer than two calls or no rule matched. Example: entries 0, 9, 7 and 5 of 3,
        // 1, 2 and 0 fail the first four rules, but the last gives S_OF_S_CALLS_ON_HOLD with 1 and
        // a total of 1 + 2 = 3.
        int[] callnum = calcCallCount();

        if (callnum[0] < 2)
            return null;

        if (callnum[5] + callnum[7] == callnum[0] && callnum[5] > 1) {
            return new MutlCallDisplayData(
                    PhraseTags.S_INCOMING_CALLS.toString(callnum[5]),
                    CallControlState.RINGIN);
        }
        if (callnum[0] == callnum[9] + callnum[5] && callnum[9] > 1) {
            return new MutlCallDisplayData(
                    PhraseTags.S_CALLS_ON_HOLD.toString(callnum[9]),
                    CallControlState.REMOTEHOLD);
        }
        // The local-hold header is used only when no call carries the serialization mark.
        if (!hasFocusCall()
                && callnum[0] == callnum[8] + callnum[9] + callnum[7] + callnum[5]
                && callnum[8] > 1) {
            return new MutlCallDisplayData(
                    PhraseTags.S_CALLS_ON_HOLD.toString(callnum[8]),
                    CallControlState.LOCALHOLD);
        }
        if (callnum[0] == callnum[7]) {
            return new MutlCallDisplayData(
                    PhraseTags.S_CALLS_IN_USE.toString(callnum[7]),
                    CallControlState.REMOTEINUSE);
        }
        if (callnum[0] == callnum[9] + callnum[7] + callnum[5]
                && callnum[7] > 0 && callnum[9] > 0) {
            int total = callnum[9] + callnum[7];
            return new MutlCallDisplayData(PhraseTags.S_OF_S_CALLS_ON_HOLD
                    .toString(callnum[9], total), CallControlState.REMOTEHOLD);
        }

        return null;
    }

    /**
     * Clears the serialization mark on every item, and returns at once for an empty order.
     */
    protected void lostAllCallSerialization() {
        if (myCallOrder == null || myCallOrder.size() == 0) {
            return;
        }

        ListIterator iter = myCallOrder.listIterator();
        while (iter.hasNext()) {
            CallList7861ItemDisplay call = (CallList7861ItemDisplay) iter
                    .next();
            call.unCallSerialization();
        }
    }

    /**
     * A focus call here means any item that carries the serialization mark.
     */
    public boolean hasFocusCall() {

        if (myCallOrder == null || myCallOrder.size() == 0) {

            return false;
        }

        ListIterator iter = myCallOrder.listIterator();
        while (iter.hasNext()) {
            CallList7861ItemDisplay call = (CallList7861ItemDisplay) iter
                    .next();
            if (call.isCallSerialization()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasRemoteinuseCall() {
        if (myCallOrder == null || myCallOrder.size() == 0) {
            return false;
        }

        // Collects the remote-in-use calls and then checks the count, so two such calls return
        // false just like none.
        List remoteObjects = new DoublyLinkedList();
        ListIterator iter = myCallOrder.listIterator();
        while (iter.hasNext()) {
            CallComponentFeature callFeature = getCCF(iter.next());
            if (CallControlState.getState(callFeature.getState()).equals(
                    CallControlState.REMOTEINUSE))
                remoteObjects.add(callFeature);
        }

        if ((remoteObjects.size() > 0)) {
            // true only if there is exactly one remote in use call
            if (remoteObjects.size() == 1) {
                return true;
            }
        }
        return false;
    }

    public void setTaskBar() {
        // Outside SRST, the title follows the state of the call in callHandle, which must have an
        // item. States not listed keep the previous taskTitle. An open LSC view blocks only the
        // final update, not the title change.
        if (!OverviewModel.isSRST) {
            CallComponentFeature callFeature = getCallFeature(callHandle);
            CallControlState callstate = CallControlState.getState(callFeature
                    .getState());
            if (callstate == CallControlState.CONNECTED
                    || callstate == CallControlState.OFFHOOK
                    || callstate == CallControlState.LOCALHOLD) {
                LineInfoIF line = CallAgent.getInstance()
                        .getLine(lineInstance);
                boolean usingCE = (line == null) ? false
                        : (line.getAllCalls().length > 1);
                // The position form needs the focus line, more than one call on the line in
                // CallAgent, and a selected position from 1 to the total. Example: position 2 of 3
                // gives phrase 1356, a space, then dofd formatted with 2 and 3. Otherwise the
                // title is phrase 592 followed by the line's DN.
                if (isFocusLine() && usingCE && mcp.getSelectedCall() > 0
                        && mcp.getSelectedCall() <= mcp.getTotalCallNo())
                    taskTitle = PhraseTags.getPhraseText(1356)
                            + " "
                            + PhraseTags.dofd.toString(mcp.getSelectedCall(),
                                    mcp.getTotalCallNo());
                else {
                    String lineNum = ((LineProperty) SystemManager
                            .getPropertyManager().getProperty(
                                    LineProperty.createPropertyName(lineInstance)))
                            .getDn();
                    taskTitle = PhraseTags.getPhraseText(592)
                            + lineNum;
                }
            }

            // Inactive and ringing calls show phrase 592 without the DN.
            if (callstate == CallControlState.INACTIVE
                    || callstate == CallControlState.RINGIN) {
                taskTitle = PhraseTags.getPhraseText(592);
            }
        }
        if (!OverviewModel.isShowingLSC) {
            setTaskBar(createTask(taskTitle, null, null));
        }
    }

    /**
     * Drops entries labelled with phrases 105 or 1366. The result array is one shorter than the
     * input, so with two matching entries, or with null entries, unused tail slots stay null.
     * Example: five entries with one match give the other four in order. With no match, the static
     * remote-in-use set is shown.
     */
    private void setRemoteInUseSoftkeySet(Feature[] fea) {
        boolean b = false;
        for (int i = 0; i < fea.length; i++) {
            if ((null != fea[i])
                    && (fea[i].getLabel().startsWith(
                            PhraseTags.getPhraseText(105)))) {
                b = true;
                break;
            }

            if ((null != fea[i])
                    && fea[i].getLabel().startsWith(
                            PhraseTags.getPhraseText(1366))) {
                b = true;
                break;
            }
        }
        if (b) {
            Feature[] resultArray = new Feature[fea.length - 1];
            int j = 0;
            for (int i = 0; i < fea.length; i++) {
                if ((null != fea[i])
                        && !fea[i].getLabel().startsWith(
                                PhraseTags.getPhraseText(105))
                        && !fea[i].getLabel().startsWith(
                                PhraseTags.getPhraseText(1366))) {
                    resultArray[j++] = fea[i];
                }

            }
            setDynamicFeatures(resultArray);
        } else {
            setDynamicFeatures(remoteinuseFeatureSet);
        }
    }

    /**
     * For a connected call, when entry 8 of this line's counts is above 1, all marks are cleared
     * first so this call alone carries one. The other listed states only add the mark. States not
     * listed, such as INACTIVE, DIALING or WHISPER, leave the call unmarked.
     */
    public void setCallSerialization(CallNumberHandle handler) {
        CallList7861ItemDisplay highlitecall = getCall7861(handler);
        int[] callnum = calcCallCount();
        if (highlitecall == null) {
            return;
        }

        CallControlState callState = CallControlState
                .getState(((CallComponentFeature) highlitecall.getFeature())
                        .getState());

        if (callState == CallControlState.CONNECTED) {
            if (callnum[8] > 1) {
                lostAllCallSerialization();
            }
            highlitecall.CallSerialization();

        } else if (callState == CallControlState.RINGIN) {
            highlitecall.CallSerialization();
        } else if (callState == CallControlState.OFFHOOK
                || callState == CallControlState.RINGOUT
                || callState == CallControlState.PROCEEDING) {
            highlitecall.CallSerialization();
        } else if (callState == CallControlState.LOCALHOLD) {
            highlitecall.CallSerialization();
        } else if (callState == CallControlState.REMOTEINUSE
                || callState == CallControlState.REMOTEHOLD) {
            highlitecall.CallSerialization();
        } else if (callState == CallControlState.HOLDREVERTED) {
            highlitecall.CallSerialization();

        }
    }

    /**
     * Same state filter as the handle overload, but never clears the marks on other calls first.
     */
    public void setCallSerialization(String caulName) {
        CallList7861ItemDisplay highlitecall = getCall7861(caulName);
        if (highlitecall == null)
            return;

        CallControlState callState = CallControlState
                .getState(((CallComponentFeature) highlitecall.getFeature())
                        .getState());
        if (callState == CallControlState.CONNECTED) {
            highlitecall.CallSerialization();

        } else if (callState == CallControlState.RINGIN) {
            highlitecall.CallSerialization();
        } else if (callState == CallControlState.OFFHOOK
                || callState == CallControlState.RINGOUT
                || callState == CallControlState.PROCEEDING) {

            highlitecall.CallSerialization();
        } else if (callState == CallControlState.LOCALHOLD) {
            highlitecall.CallSerialization();
        } else if (callState == CallControlState.REMOTEINUSE
                || callState == CallControlState.REMOTEHOLD) {
            highlitecall.CallSerialization();
        } else if (callState == CallControlState.HOLDREVERTED) {
            highlitecall.CallSerialization();

        }
    }

    protected final boolean hasOriginalConnectedCall() {
        // -1 means no original connected call. A match needs both an item with that reference and
        // agreement with the static id kept by OverviewModel7861.
        if (originalConnectedCallId == -1)
            return false;

        ListIterator iter = myCallOrder.listIterator();
        while (iter.hasNext()) {
            CallList7861ItemDisplay call = (CallList7861ItemDisplay) iter
                    .next();
            if (originalConnectedCallId == call.getCallReferenceForAuto()
                    && originalConnectedCallId == OverviewModel7861
                            .getOriginallConnectedCallId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Lists local-hold calls with a non-blank party name, leaving out the original connected call.
     * Returns null rather than an empty list when nothing qualifies. The party is chosen by call
     * type as in updateCallList.
     */
    protected List getCallerListForConfTrans() {

        List list = new DoublyLinkedList();
        ListIterator iter = myCallOrder.listIterator();

        if (myCallOrder.size() > 0) {
            while (iter.hasNext()) {
                String name = "";
                CallList7861ItemDisplay calllist = ((CallList7861ItemDisplay) (iter
                        .next()));
                CallComponentFeature thisCallComponentFeature = (CallComponentFeature) calllist
                        .getFeature();
                int calluihandler = calllist.getCallReferenceForAuto();
                CallControlState callState = CallControlState
                        .getState(thisCallComponentFeature.getState());
                CallFeature cif = (CallFeature) thisCallComponentFeature
                        .getData();

                if (cif != null) {
                    if (cif.getCallType() == CallType.INBOUND) {
                        name = (cif.getCallingParty().partyName.equals("")) ? cif
                                .getCallingParty().partyNumber
                                : cif.getCallingParty().partyName;
                    } else if (cif.getCallType() == CallType.OUTBOUND) {
                        name = (cif.getCalledParty().partyName.equals("")) ? cif
                                .getCalledParty().partyNumber
                                : cif.getCalledParty().partyName;
                    }

                    if (callState == CallControlState.LOCALHOLD
                            && calluihandler != OverviewModel7861
                                    .getOriginallConnectedCallId()
                            && !name.trim().equals("")) {
                        list.add(thisCallComponentFeature);
                    }
                }
            }
            if (list.size() > 0)
                return list;
        }

        return null;
    }

    /**
     * Returns true when this line has no connected-type call. Otherwise it returns true when more
     * calls ring on all lines than on this line, or when this line has more than two
     * connected-type and ringing calls. Example: one connected and one ringing call here with one
     * ringing call overall gives false. A second ringing call on another line gives true.
     */
    public boolean checkCallsOnLine() {
        int connect_call = 0;
        int ringin_call = 0;

        CallInfoIF[] callinfoonline = lineModelTool.getCallListOnLine();

        for (int i = 0; i < callinfoonline.length; i++) {
            CallControlState callState = CallControlState
                    .getState(callinfoonline[i].getCallFeature().getState());
            if (callState == CallControlState.CONNECTED
                    || callState == CallControlState.LOCALHOLD
                    || callState == CallControlState.HOLDREVERTED
                    || callState == CallControlState.REMOTEHOLD
                    || callState == CallControlState.WHISPER
                    || callState == CallControlState.OFFHOOK
                    || callState == CallControlState.DIALING
                    || callState == CallControlState.PROCEEDING
                    || callState == CallControlState.RINGOUT) {
                connect_call++;
            } else if (callState == CallControlState.RINGIN)
                ringin_call++;
        }

        if (connect_call > 0) {
            int ringinCount = getCurrentRinginCallCount(CallAgent.getInstance()
                    .getAllCallsOnAllLines());

            if (ringinCount > ringin_call)
                return true;
            else if ((connect_call + ringin_call) > 2) {
                return true;
            } else
                return false;
        } else {
            return true;
        }

    }

    /**
     * The actionableAlertProperty value selects the rule, and any value other than 1 or 2 gives
     * false. With 1, any ringing call qualifies. With 2, a ringing call qualifies while
     * predialing, or when other calls exist and checkCallsOnLine agrees, or when two or more calls
     * ring, none are counted by getCurrentCallCount and this is not the focus line.
     */
    public boolean needShowActionToast() {
        boolean isActionToast = false;

        int ringinCount = getCurrentRinginCallCount(CallAgent.getInstance()
                .getAllCallsOnAllLines());
        int allCount = getCurrentCallCount(CallAgent.getInstance()
                .getAllCallsOnAllLines());

        if (actionableAlertProperty == 1) {
            if (ringinCount >= 1) {
                isActionToast = true;
            }
        } else if (actionableAlertProperty == 2) {

            if (ringinCount >= 1 && PredialModel.isPreDial == true) {
                isActionToast = true;
            } else if (ringinCount >= 1 && allCount >= 1) {
                if (checkCallsOnLine()) {
                    isActionToast = true;
                }
            } else if (ringinCount > 1 && allCount == 0 && !isFocusLine()) {
                isActionToast = true;
            }
        }

        return isActionToast;

    }

    /**
     * Collects the ringing calls on all lines and asks the overview to open (OPEN_ACTION_TOAST) or update
     * (UPDATE_ACTION_TOAST) the actionable toast. Nothing is sent when no call is ringing.
     */
    public void showActionToast(CallFeature callInfo,
            CallList7861ItemDisplay cid) {
        CallFeature incomingCall = null;
        int ringinCount = 0;
        AnimatedGraphic lefticon = null;
        String callinfo1 = "";
        String callinfo2 = "";
        String toastContent[] = new String[4];

        CallInfoIF[] allCallInfo = CallAgent.getInstance()
                .getAllCallsOnAllLines();

        int callcount[] = this.calcCallCount();

        LineModelTool.IncomingCallToastInfo[] incomingToastArry = null;
        // One slot per call, capped at 96; with no calls at all, 96 slots are made.
        if ((allCallInfo.length > 0) && (allCallInfo.length <= 96)) {
            incomingToastArry = new LineModelTool.IncomingCallToastInfo[allCallInfo.length];
        } else {
            incomingToastArry = new LineModelTool.IncomingCallToastInfo[96];
        }

        for (int i = 0; i < allCallInfo.length; i++) {

            incomingCall = allCallInfo[i].getCallFeature();

            // collect the ringin calls on all lines
            if (CallControlState.getState(incomingCall.getState()) == CallControlState.RINGIN) {
                // Only ringing calls whose called party has a non-blank name or number are
                // counted, so ringinCount can be lower than the number of ringing calls.
                callinfo1 = incomingCall.getCalledParty().partyName;
                callinfo2 = incomingCall.getCalledParty().partyNumber;
                if ((!(callinfo1.trim().equals("")))
                        || (!(callinfo2.trim().equals("")))) {

                    incomingToastArry[ringinCount] = new LineModelTool.IncomingCallToastInfo(
                            lineModelTool
                                    .getIncomingCallToastTextLogic(incomingCall),
                            PhraseTags.INCOMING_CALL_ON_S
                                    .toString(((callinfo1.equals("")) ? callinfo2
                                            : callinfo1)),
                            allCallInfo[i].getCallFeature().getCallDuration()
                                    .getStateDuration());

                    ringinCount++;
                }
            }

        }

        int Priority = 0;
        CallPrecedence callPrecedence = CallPrecedence.ROUTINE;
        AnimatedGraphic callPriorityIcon = null;
        // only one ringin call: show its details
        if (ringinCount == 1) {
            // With a single counted ringing call, its content lines are copied up to the first
            // null. The precedence comes from callInfo, the call that triggered this update, and
            // maps EXEC_OVERRIDE to PRIORITY onto icons 5 down to 1.
            for (int i = 0; i < incomingToastArry[0].getIncomingCallToastContent().length; i++) {
                if (incomingToastArry[0].getIncomingCallToastContent()[i] == null)
                    break;
                toastContent[i] = incomingToastArry[0]
                        .getIncomingCallToastContent()[i];
            }

            callPrecedence = callInfo.getCallPrecedence();

            if (callPrecedence.equals(CallPrecedence.EXEC_OVERRIDE)) {
                callPriorityIcon = Skin.AG_PRIORITY_5;
                Priority = 1;
            } else if (callPrecedence.equals(CallPrecedence.FLASH_OVERRIDE)) {
                callPriorityIcon = Skin.AG_PRIORITY_4;
                Priority = 1;
            } else if (callPrecedence.equals(CallPrecedence.FLASH)) {
                callPriorityIcon = Skin.AG_PRIORITY_3;
                Priority = 1;
            } else if (callPrecedence.equals(CallPrecedence.OVERRIDE)) {
                callPriorityIcon = Skin.AG_PRIORITY_2;
                Priority = 1;
            } else if (callPrecedence.equals(CallPrecedence.PRIORITY)) {
                callPriorityIcon = Skin.AG_PRIORITY_1;
                Priority = 1;
            } else {
                callPriorityIcon = null;
                Priority = 0;
            }

        } else if (ringinCount > 1) {

            // With several ringing calls, the toast content is just the formatted count.
            toastContent[0] = PhraseTags.S_INCOMING_CALLS.toString(String
                    .valueOf(ringinCount));
        } else {
            return;
        }
        AnimatedGraphic icon1[] = { Skin.AG_RINGIN_TOAST };
        // The priority icon is copied before use, and only when a precedence above ROUTINE was
        // found.
        lefticon = (Priority == 1) ? callPriorityIcon.copy()
                : null;

        String title = "";
        // When several calls ring and their count exceeds entry 5 of this line's counts, the title
        // names "Lines". Example: 3 ringing calls with entry 5 at 2 give that title. Otherwise the
        // title of the last ringing call from getLastRinginCall is used.
        if (ringinCount > 1 && ringinCount > callcount[5]) {
            title = PhraseTags.INCOMING_CALL_ON_S.toString("Lines");
        } else {
            title = lineModelTool.getLastRinginCall(incomingToastArry)
                    .getIncomingCallToastTitle();
        }
        AnimatedGraphic[] tmpicon = icon1;
        String[] tmpString = toastContent;
        List rcl = getAllRinginCallList();
        ActionToast.MyData data = new ActionToast.MyData(rcl, ringinCount,
                lefticon, title, tmpicon, tmpString);

        // An open toast is updated in place, and otherwise a new one is opened.
        if (OverviewModel.isShowingActionToastModel()) {
            notifyParentModel(CallUiHmvcEvents.UPDATE_ACTION_TOAST, this, data);
        } else {
            notifyParentModel(CallUiHmvcEvents.OPEN_ACTION_TOAST, this, data);
        }
    }

    public void processActionToast(CallFeature callInfo,
            CallList7861ItemDisplay cid) {
        // A weight of -1, set by deactivate, alternate or the barge dialog closing, defers the
        // toast. The call info and item are saved for checkActionToast, and isReturnActionToast
        // marks the deferral.
        if (getWeight() == -1) {
            this.isReturnActionToast = true;
            ActionToast_callInfo = callInfo;
            ActionToast_cid = cid;
            return;
        }
        this.isReturnActionToast = false;
        if (CallControlState.RINGIN == CallControlState.getState(callInfo
                .getState())) {

            // An open candidate list of a type other than 1 or 2, or the all-call list, suppresses
            // the toast.
            if ((OverviewModel7861.isShowingCandidateCallsList()
                    && OverviewModel7861.getTypeOfCandidateCallsList() != 1 && OverviewModel7861
                    .getTypeOfCandidateCallsList() != 2)
                    || show_all_call_list) {
                return;

            }

            // Checks whether the item's feature is already in the overview's ringing list. The
            // comparison is by object identity.
            boolean isContain = false;
            List ringinCallList = OverviewModel7861.getInstance()
                    .getRinginCallList();
            if (ringinCallList != null) {
                for (int i = 0; i < ringinCallList.size(); i++) {
                    CallComponentFeature cf = (CallComponentFeature) ringinCallList
                            .get(i);
                    if (cid != null && cid.getFeature() == cf) {
                        isContain = true;
                        break;
                    }
                }
            }
            // A ringing call that is already listed is skipped while no actionable toast is shown
            // and isDecLinePressedForIncomingCall is set.
            if ((isContain == true)
                    && OverviewModel.isShowingActionToastModel() == false
                    && ActionToastModel.isDecLinePressedForIncomingCall)
                return;

            if (needShowActionToast()) {
                // Any plain toast is hidden first, so the two kinds of toast do not show together.
                if (notifier.isToastOn()) {
                    notifier.hideToastNotification();
                }
                this.showActionToast(callInfo, cid);
            }

        } else {
            // A change that is not a ring only refreshes a toast already on screen, or one flagged
            // to reappear. When the toast is no longer needed it is closed with CLOSE_ACTION_TOAST, and the
            // decline flag is reset.
            if (OverviewModel7861.isShowingActionToastModel()
                    || reShowAlertingToast) {
                reShowAlertingToast = false;
                if (needShowActionToast()) {
                    if (notifier.isToastOn()) {
                        notifier.hideToastNotification();
                    }
                    this.showActionToast(callInfo, cid);
                } else {
                    notifyParentModel(CallUiHmvcEvents.CLOSE_ACTION_TOAST, this, null);
                    ActionToastModel.isDecLinePressedForIncomingCall = false;
                }
            } else {
                ActionToastModel.isDecLinePressedForIncomingCall = false;
            }
        }
    }

    /**
     * Plain toast path used when actionableAlertProperty is 0. It counts the ringing calls that
     * have a called name or number, and the connected-type calls, across all lines, then starts,
     * updates or hides a toast of type 1 (one ringing call) or type 2 (several).
     */
    public void ShowIncomingCallToast(CallFeature callInfo,
            CallList7861ItemDisplay cid) {
        int ringinCount = 0;
        int connectCount = 0;
        String toastContent[] = new String[3];

        CallInfoIF[] allCallInfo = CallAgent.getInstance()
                .getAllCallsOnAllLines();

        int callcount[] = this.calcCallCount();

        LineModelTool.IncomingCallToastInfo[] incomingToastArry = null;
        if ((allCallInfo.length > 0) && (allCallInfo.length <= 96)) {
            incomingToastArry = new LineModelTool.IncomingCallToastInfo[allCallInfo.length];
        } else {
            incomingToastArry = new LineModelTool.IncomingCallToastInfo[96];
        }

        for (int i = 0; i < allCallInfo.length; i++) {
            CallFeature incomingCall = allCallInfo[i].getCallFeature();
            CallControlState callState = CallControlState
                    .getState(incomingCall.getState());
            if (callState == CallControlState.RINGIN) {
                String callinfo1 = incomingCall.getCalledParty().partyName;
                String callinfo2 = incomingCall.getCalledParty().partyNumber;
                if ((!(callinfo1.trim().equals("")))
                        || (!(callinfo2.trim().equals("")))) {
                    incomingToastArry[ringinCount] = new LineModelTool.IncomingCallToastInfo(
                            lineModelTool
                                    .incomingCallToastTextLogic(incomingCall),
                            PhraseTags.INCOMING_CALL_ON_S
                                    .toString(((callinfo1.equals("")) ? callinfo2
                                            : callinfo1)),
                            allCallInfo[i].getCallFeature().getCallDuration()
                                    .getStateDuration());

                    ringinCount++;
                }
            } else if (callState == CallControlState.CONNECTED
                    || callState == CallControlState.LOCALHOLD
                    || callState == CallControlState.HOLDREVERTED
                    || callState == CallControlState.REMOTEHOLD
                    || callState == CallControlState.WHISPER) {
                connectCount++;
            }
        }

        Toast toast = new Toast();
        // pre_ringin_calls keeps the count from an earlier event, so an increase in ringing calls
        // can be detected.
        if (pre_ringin_calls < ringinCount) {
            isRinginCallIncrease = true;
        } else {
            isRinginCallIncrease = false;
        }
        // The count is stored unless it rose while callInfo is not ringing. Example: 1 before and
        // 2 now on a ringing event stores 2. The same rise on a connected event keeps 1, so the
        // next ringing event still sees the increase.
        if (!isRinginCallIncrease
                || isRinginCallIncrease
                && CallControlState.RINGIN == CallControlState.getState(callInfo.getState())) {
            pre_ringin_calls = ringinCount;
        }
        // The method continues when the count rose on a ringing event, or when it did not rise and
        // a toast is already on screen.
        if (isRinginCallIncrease
                && CallControlState.RINGIN == CallControlState.getState(callInfo.getState())
                || !isRinginCallIncrease && notifier.isToastOn()) {
            // With no connected calls, no meet-me, dialing or predial state, and at most one
            // ringing call or the focus line, no toast is shown. An existing type 1 or 2 toast is
            // hidden instead.
            if (connectCount < 1 && !OverviewModel.isMeetMe
                    && !OverviewModel7861.isDialing && !PredialModel.isPreDial
                    && (connectCount != 0 || ringinCount <= 1 || isFocusLine())) {
                if (connectCount == 0 && notifier.isToastOn()
                        && (notifier.getToastType() == 1 || notifier.getToastType() == 2)) {
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                "ShowIncomingCallToast(3)", "got connect_calls_count");
                    notifier.hideToastNotification();
                }
            } else {
                // Reaching this branch consumes the meet-me flag set by featureInvoked.
                if (OverviewModel.isMeetMe) {
                    OverviewModel.isMeetMe = false;
                }
                boolean hasPriority = false;
                AnimatedGraphic callPriorityIcon = null;
                // Unlike showActionToast, EXEC_OVERRIDE and FLASH_OVERRIDE share icon 4 here.
                if (ringinCount == 1) {
                    for (int i = 0; i < incomingToastArry[0].getIncomingCallToastContent().length; i++) {
                        if (incomingToastArry[0].getIncomingCallToastContent()[i] == null)
                            break;
                        toastContent[i] = incomingToastArry[0]
                                .getIncomingCallToastContent()[i];
                    }
                    toast.setType(1);
                    CallPrecedence callPrecedence = callInfo.getCallPrecedence();
                    if (callPrecedence.equals(CallPrecedence.EXEC_OVERRIDE)
                            || callPrecedence.equals(CallPrecedence.FLASH_OVERRIDE)) {
                        callPriorityIcon = Skin.AG_PRIORITY_4;
                        hasPriority = true;
                    } else if (callPrecedence.equals(CallPrecedence.FLASH)) {
                        callPriorityIcon = Skin.AG_PRIORITY_3;
                        hasPriority = true;
                    } else if (callPrecedence.equals(CallPrecedence.OVERRIDE)) {
                        callPriorityIcon = Skin.AG_PRIORITY_2;
                        hasPriority = true;
                    } else if (callPrecedence.equals(CallPrecedence.PRIORITY)) {
                        callPriorityIcon = Skin.AG_PRIORITY_1;
                        hasPriority = true;
                    } else {
                        hasPriority = false;
                    }
                } else if (ringinCount > 1) {
                    // Several ringing calls give content of only the formatted count and toast
                    // type 2.
                    toastContent[0] = PhraseTags.S_INCOMING_CALLS.toString(String
                            .valueOf(ringinCount));
                    toast.setType(2);
                } else if (ringinCount == 0) {
                    // With no counted ringing calls, a type 1 or 2 toast is hidden and nothing is
                    // shown.
                    if (notifier.isToastOn()
                            && (notifier.getToastType() == 1 || notifier.getToastType() == 2)) {
                        notifier.hideToastNotification();
                    }
                    return;
                }
                if (!callInfo.getCalDisplayText().equals("")) {
                    if (connectCount >= 1 && ringinCount == 1) {
                        toastContent[0] = callInfo.getCallingParty().partyNumber;
                        for (int i = 0; i < incomingToastArry[0].getIncomingCallToastContent().length
                                && incomingToastArry[0].getIncomingCallToastContent()[i] != null; i++) {
                            if (incomingToastArry[0].getIncomingCallToastContent()[i]
                                    .indexOf(PhraseTags.Fors.toString("").trim()) >= 0) {
                                toastContent[2] = incomingToastArry[0]
                                        .getIncomingCallToastContent()[i];
                                break;
                            }
                        }
                    }
                    toastContent[1] = callInfo.getCalDisplayText();
                }
                AnimatedGraphic icon[] = { Skin.AG_RINGIN_TOAST };
                if (hasPriority) {
                    toast.setTitleIcon(callPriorityIcon.copy());
                }
                // Title rule as in showActionToast: "Lines" when several calls ring and their
                // count exceeds entry 5 of this line's counts.
                if (ringinCount > 1 && ringinCount > callcount[5]) {
                    toast.setTitle(PhraseTags.INCOMING_CALL_ON_S.toString("Lines"));
                } else {
                    toast.setTitle(lineModelTool.getLastRinginCall(incomingToastArry)
                            .getIncomingCallToastTitle());
                }
                toast.setHasContentIcon(true);
                toast.setAnimatedGraphic(icon);
                toast.setContent(toastContent);
                // The timeout comes from the incoming call toast timer property each time a toast
                // is built.
                toast.setTimeOut(((IntegerProperty) Property
                        .getProperty("device.settings.config.toast.incomingcalltoasttimer"))
                        .getValue());
                if (TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug(this.getClass().getName(),
                            "ShowIncomingCallToast(1)", "got Toast:" + toastContent[0]);
                if (notifier.isToastOn()) {
                    notifier.updateToast(toast);
                } else {
                    notifier.startToastNotification(toast);
                }
            }
        }
    }

    public void ShowIncomingCall(CallFeature callInfo,
            CallList7861ItemDisplay cid) {
        // The property is re-read on each call when it exists. Otherwise the value kept in
        // actionableAlertProperty is used, and 0 selects the plain toast path.
        if (SystemManager.getPropertyManager().propertyExists(
                "device.settings.config.vendorconfig.actionableincomingcallalert")) {
            actionableAlertProperty = ((IntegerProperty) SystemManager
                    .getPropertyManager()
                    .getProperty("device.settings.config.vendorconfig.actionableincomingcallalert"))
                    .getValue();
        }
        if (actionableAlertProperty == 0) {
            ShowIncomingCallToast(callInfo, cid);
        } else {
            processActionToast(callInfo, cid);
        }
    }

    /**
     * True when a call on this line has the same GCID (case-insensitive), a called party name
     * equal to phrase 152 ignoring case, and is connected, on local hold or off hook.
     * updateCallList uses it to drop the remote copy of such a call.
     */
    public boolean isNeedRemove(String gcid) {
        CallInfoIF[] callinfoonline = lineModelTool.getCallListOnLine();
        for (int i = 0; i < callinfoonline.length; i++) {
            CallControlState callState = CallControlState
                    .getState(callinfoonline[i].getCallFeature().getState());
            String partyName = callinfoonline[i].getCallFeature().getCalledParty().partyName;
            if (callinfoonline[i] != null
                    && callinfoonline[i].getCallFeature().getGCID().equalsIgnoreCase(gcid)
                    && partyName.equalsIgnoreCase(PhraseTags.getPhraseText(152))
                    && (callState == CallControlState.CONNECTED
                            || callState == CallControlState.LOCALHOLD
                            || callState == CallControlState.OFFHOOK)) {
                return true;
            }
        }
        return false;
    }

    public boolean isNeedToUpdateCallList(List callList, String gcid) {
        // True when an item in the list has the GCID and is remote held or remote in use. An empty
        // list gives false.
        ListIterator iter = callList.listIterator();
        if (callList.size() > 0) {
            while (iter.hasNext()) {
                CallComponentFeature cf = getCCF(iter.next());
                CallControlState callState = CallControlState.getState(cf.getState());
                CallFeature cif = (CallFeature) cf.getData();
                if (TraceDefaults.checkLevel(Level.DEBUG)) {
                    TraceDefaults.traceInterface.debug(this.getClass().getName(),
                            "isNeedToUpdateCallList ", "GCID =" + cif.getGCID());
                    TraceDefaults.traceInterface.debug(this.getClass().getName(),
                            "isNeedToUpdateCallList ", "callstate  =" + callState.getName());
                }
                if (cif != null && cif.getGCID().equalsIgnoreCase(gcid)
                        && (callState == CallControlState.REMOTEHOLD
                                || callState == CallControlState.REMOTEINUSE)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isAllRemoveInuse() {
        // With no calls, both entries are 0 and the result is true, so callers also check that
        // myCallOrder is not empty.
        int[] callnum = calcCallCount();
        int total = callnum[0];
        if (callnum[7] == total) {
            return true;
        }
        return false;
    }

    protected CallComponentFeature getCallbyHandleValue(int handleValue) {
        // The reference matched here is the handle value that callBegin stores in each item. Null
        // means no match.
        ListIterator iter = myCallOrder.listIterator();
        if (myCallOrder.size() > 0) {
            while (iter.hasNext()) {
                CallList7861ItemDisplay call = (CallList7861ItemDisplay) iter.next();
                if (call.getCallReferenceForAuto() == handleValue) {
                    return (CallComponentFeature) call.getFeature();
                }
            }
        }
        return null;
    }

    /**
     * Reports an ended call to the overview (UPDATE_CALL_ENDED_7861), unless something more relevant is on
     * screen. Nothing is reported while entries 6 and 5 of the all-call counts are non-zero, while
     * the display module is set to power off, or while any call dialog is open.
     */
    private void showCallEnded(CallList7861ItemDisplay item) {
        int callnumber[] = OverviewModel7861.allCalls.getCountOfAllCall();
        if (callnumber[6] + callnumber[5] > 0) {
            return;
        }
        Module displayModule = SystemManager.getModule("display");
        // Reporting is skipped when the display module delays alerts by call state without hiding
        // them by call, or hides them by call, while it can power off based on line call states.
        if (displayModule != null
                && ((DisplayTask) displayModule).getEWAlertDelayByCallState()
                && !((DisplayTask) displayModule).getHideEWAlertByCall()
                && ((DisplayTask) displayModule).canPowerOffBasedOnLineCallStates()) {
            return;
        }
        if (displayModule != null
                && ((DisplayTask) displayModule).getHideEWAlertByCall()
                && ((DisplayTask) displayModule).canPowerOffBasedOnLineCallStates()) {
            return;
        }
        if (!OverviewModel7861.isShowingCandidateCallsList()
                && !OverviewModel7861.isShowingConfirmDialog()
                && !OverviewModel7861.isShowingCrossLinePrompts()
                && !OverviewModel7861.isShowingBargeConfirmDialog()
                && !OverviewModel7861.isShowingTransferModel()
                && !OverviewModel7861.isShowingTransferInfoModel()
                && !OverviewModel7861.isShowingConferenceModel()
                && !OverviewModel7861.isShowingCallerList()
                && !OverviewModel7861.isShowingActionToastModel()
                && item != null) {
            CallComponentFeature cf = (CallComponentFeature) item.getFeature();
            if (cf == null) {
                return;
            }
            // previousCallState comes from getcallstatebyhandle, fed by setpreviouscallstate in
            // featureChanged and callEnd. It is reset to null whichever way the test below goes,
            // so it does not carry over to the next call.
            previousCallState = getcallstatebyhandle(cf.getCallHandle());
            CallControlState callState = CallControlState.getState(cf.getState());
            if (TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                        "showCallEnded", "previouscallhandler:" + cf.getCallHandle()
                                + "   previousCallState =" + previousCallState);
            // An inactive call is reported only if it was connected, on local hold or
            // hold-reverted before. Any other earlier state ends the method.
            if (callState == CallControlState.INACTIVE) {
                // only calls ended from an established state are reported
                if (previousCallState == CallControlState.CONNECTED
                        || previousCallState == CallControlState.LOCALHOLD
                        || previousCallState == CallControlState.HOLDREVERTED) {
                    previousCallState = null;
                } else {
                    previousCallState = null;
                    return;
                }
            }
            String name = "";
            CallFeature cif = (CallFeature) cf.getData();
            CallType callType = cif.getCallType();
            // Forwarded and inbound calls show the calling party, and outbound calls the called
            // party, with a number fallback for an empty name. Other types report an empty name.
            if (callType == CallType.FORWARD || callType == CallType.INBOUND) {
                name = cif.getCallInfo().callingParty.partyName.equals("") ? cif
                        .getCallInfo().callingParty.partyNumber
                        : cif.getCallInfo().callingParty.partyName;
            } else if (callType == CallType.OUTBOUND) {
                name = cif.getCallInfo().calledParty.partyName.equals("") ? cif
                        .getCallInfo().calledParty.partyNumber
                        : cif.getCallInfo().calledParty.partyName;
            }
            notifyParentModel(CallUiHmvcEvents.UPDATE_CALL_ENDED_7861, this, new CallEnded.MyData(name,
                    lineInstance, getName()));
        }
    }

    /**
     * Receives the call events of the calls on this line.
     */
    private final class MyCallListener7861 implements ICallListener {

        /**
         * Handles an activate event for one call. With demandFocus2 set, the call is highlighted
         * when the line is opened, and app focus is requested unless the call is off hook and
         * already focused. Without it, a recent user interaction limits highlighting to connected
         * or hold-reverted calls. activeCall and lastFocusCallName record the outcome for
         * updateCallListAndSetFocus.
         */
        public void activate(CallNumberHandle callHandler,
                boolean demandFocus2) {

            String name = LineModel.getCallName(callHandler.callNumber);

            // The item must exist, which callCreated guarantees for calls on this line.
            CallList7861ItemDisplay cid = getCall7861(callHandler);
            CallComponentFeature callFeature = null;
            if (cid.getFeature() != null) {
                callFeature = (CallComponentFeature) cid.getFeature();
                callFeature.setCallHandle(callHandler);
            }
            if (demandFocus2) {
                // An off-hook call does not request focus again when it was the last focus call or
                // entry 10 of this line's counts is above zero.
                boolean hasFocus = true;
                // an off-hook call that was already focused does not request focus again
                if (callFeature != null
                        && CallControlState.OFFHOOK.getId() == callFeature.getState()
                        && (name != null && name.equals(lastFocusCallName)
                                || calcCallCount()[10] > 0)) {
                    hasFocus = false;
                }

                // Focus is also requested only when demandFocus is set, and callBegin clears that
                // for calls an external application shows in its own UI.
                if (demandFocus && hasFocus) {
                    getApplicationProxy().requestAppFocus();
                }

                if (opened) {
                    setCallSerialization(callHandler);
                    notifyHighliteThisToView(name);
                }
                // Kept so that updateCallListAndSetFocus can highlight the call later if this
                // event did not.
                activeCall = name;
            } else {

                if (opened) {
                    // Within 10000 ms of the last user interaction, with no call just ended and no
                    // conference just completed, only a connected or hold-reverted call without
                    // focus is highlighted. Example: interaction 4 s ago takes this path; 12 s ago
                    // takes the else path.
                    if ((System.currentTimeMillis() - OverviewModel7861
                            .getLastUserInteraction()) < 10000L
                            && callEnded == false
                            && !OverviewModel7861.isConfComplete()) {
                        CallControlState callState = (callFeature == null) ? null
                                : CallControlState
                                        .getState(callFeature.getState());
                        if (callState != null
                                && (callState == CallControlState.CONNECTED || callState == CallControlState.HOLDREVERTED)) {
                            if (null != cid && !cid.isFocus()) {
                                setCallSerialization(callHandler);
                                notifyHighliteThisToView(name);
                            }
                        }
                        activeCall = name;
                    } else {

                        // Outside that window, any pending timer is cancelled and the call is
                        // marked, but the view highlight is skipped while a candidate list,
                        // cross-line prompts or action toast is open.
                        if (theTimer != null)
                            theTimer.cancel();

                        if (TraceDefaults.checkLevel(Level.ERROR))
                            TraceDefaults.traceInterface
                                    .error("", "",
                                            "### send request to highlite active call");

                        setCallSerialization(callHandler);
                        if (!OverviewModel7861.isShowingCandidateCallsList()
                                && !OverviewModel7861
                                        .isShowingCrossLinePrompts()
                                && !OverviewModel7861.isShowingActionToastModel()) {
                            // do not overwrite an opened dialog
                            notifyHighliteThisToView(name);
                        } else {
                            if (TraceDefaults.checkLevel(Level.DEBUG))
                                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                        "activate",
                                        "cannot override active dialog");
                        }
                        activeCall = "";
                    }
                } else {
                    activeCall = name;
                }
            }
            // Set on every path, even when nothing was highlighted.
            lastFocusCallName = name;
        }

        /**
         * dialBuffer belongs to the line, not the call. Each character goes to the Forward child
         * when that model is shown, and the call feature gets the whole buffer.
         */
        public void addDialCharacter(CallNumberHandle callHandler, char ch) {
            dialBuffer.append(ch);

            if (TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                        "###Linemodel 7861", "dialBuffer:" + dialBuffer.toString());

            if (OverviewModel.isShowingForwardModel()) {
                notifyChildModel(CallUiHmvcEvents.SEND_DATA_TO_FORWARD_MODEL, this, String.valueOf(ch), "Forward");
            }
            getCallFeature(callHandler).setDialBuffer(dialBuffer.toString(), true);

            // On the first character, the call's dynamic features are pushed to the proxy unless a
            // confirm dialog is open.
            if (dialBuffer.length() == 1) {
                Feature ary[] = getCallFeature(callHandler).getDynamicFeatures();
                if (ary != null && ary.length > 0 && !OverviewModel.isShowingConfirmDialog())
                {
                    proxy.controlDynamicFeatures(ary);
                }
            }
        }

        /**
         * Appends a digit string without forwarding it to the Forward child or refreshing the
         * softkeys.
         */
        public void addDialString(CallNumberHandle callHandler,
                String digits) {
            dialBuffer.append(digits);
            getCallFeature(callHandler).setDialBuffer(dialBuffer.toString(),
                    true);
        }

        /**
         * Updates the status of the call and the related task bar, labels
         * and toasts.
         */
        public final void callStatus(CallNumberHandle callHandler, String s) {
            // Unknown handles are ignored. For the highlighted call of an opened line, the line
            // status is reset to empty after the call status is stored.
            CallComponentFeature callFeature = getCallFeature(callHandler);

            if (callFeature != null)
            {
                callFeature.setStatus(s);

                if (opened && isHighlitedCall(callHandler)) {
                    setStatus(createStatus(""));
                }

                // notify FacCmcFactory to change task title
                if (callFeature.isFacCmcStarted()) {
                    // While FAC/CMC is in progress, the status becomes the task title. Phrases 85
                    // and 86 raise a warning toast titled 1525 for 85 and 1524 otherwise, with
                    // content 1527 and a timeout of 10. Any other status except phrase 132 is
                    // passed to the FacCmcFactory child.
                    taskTitle = s;
                    setTaskBar();
                    if (!s.equals(PhraseTags.getPhraseText(85))
                            && !s.equals(PhraseTags.getPhraseText(86))) {
                        if (!s.equals(PhraseTags.getPhraseText(132))) {
                            Component facCmcFactory = getChildByName(FacCmcFactory.getName());
                            if (facCmcFactory != null)
                                notifyChildModel(CallUiHmvcEvents.FACCMC_CALL_STATUS,
                                        this, s, facCmcFactory.getName());
                        }
                    } else { // pop up a toast to show the recognized code
                        Toast toast = new Toast();
                        toast.setTitle(s.equals(PhraseTags.getPhraseText(85)) ? PhraseTags
                                .getPhraseText(1525)
                                : PhraseTags.getPhraseText(1524));
                        toast.setContent(PhraseTags.getPhraseText(1527));
                        toast.setTitleIcon(Skin.AG_WARNING);
                        toast.setTimeOut(10);
                        notifier.startToastNotification(toast);
                    }
                } else if (!s.equals(PhraseTags.getPhraseText(135))
                        && !s.equals(PhraseTags.getPhraseText(343))
                        && taskTitle.length() > 0) {
                    // Otherwise a non-empty task title is cleared, except while the status is
                    // phrase 135 or 343.
                    taskTitle = "";
                    setTaskBar();
                }

                CallList7861ItemDisplay myCall = getCall7861(callHandler);
                if (myCall != null) {
                    // Phrase 1153 sets the state label and the static recording flag. An empty
                    // status while recording clears both.
                    if (s.equals(PhraseTags.getPhraseText(1153))) {
                        myCall.setStateLabel(s);
                        LineModel.isRecording = true;
                    } else if (LineModel.isRecording && s.equals("")) {
                        myCall.setStateLabel(s);
                        LineModel.isRecording = false;
                    }

                    if (s.equals(PhraseTags.getPhraseText(135))) {
                        // call is ending
                        callFeature.setPreserved(true);
                        // The preserved mark set here is cleared by featureInvoked before an END
                        // or CANCEL is sent.
                        myCall.setStateLabel(PhraseTags.getPhraseText(1426));
                        if (connectedFeatureSet != null)
                            selectFeatureSet(callHandler, connectedFeatureSet);
                    } else if (s.equals(PhraseTags.getPhraseText(1236))) {
                        // Phrase 1236 is shown as a toast with defaulttimeout. Statuses starting
                        // with phrases 1380 or 133 get a toast with timeout 0.
                        Toast toast = new Toast();
                        toast.setTitle("");
                        toast.setTimeOut(defaulttimeout);
                        toast.setContent(PhraseTags.getPhraseText(1236));
                        notifier.startToastNotification(toast);
                    } else if ((s.trim()).startsWith(PhraseTags.getPhraseText(1380))
                            || (s.trim()).startsWith(PhraseTags.getPhraseText(133))) {
                        Toast toast = new Toast();
                        toast.setTitle("");
                        toast.setContent(s);
                        toast.setTimeOut(0);
                        notifier.startToastNotification(toast);
                    }
                }
            }
        }

        public final void callStatus(CallNumberHandle callHandler,
                String message, int width) {
        }

        /**
         * Copies the event's label, state and data into the call feature without notifying, then
         * updates LEDs, lists, dialogs and toasts. Both the item and its feature must exist for
         * this handle.
         */
        public void featureChanged(CallNumberHandle callHandler, Feature feature) {
            CallComponentFeature callFeature = getCallFeature(callHandler);
            CallList7861ItemDisplay cid = getCall7861(callHandler);
            ((CallComponentFeature) cid.getFeature()).setCallHandle(callHandler);
            // Any call change closes an open volume bar.
            if (volumebar.getState()) {
                volumebar.setState(false);
            }
            callFeature.setLabel(feature.getLabel(), false);
            callFeature.setState(feature.getState(), false);
            callFeature.setData(feature, false);
            CallControlState callState = CallControlState.getState(callFeature.getState());
            CallFeature cif = (CallFeature) callFeature.getData();
            if (TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug("LineModel7861", "?",
                        "LineModel7861----------featureChanged---------state="
                                + callState.getName());
            // The last non-inactive state is recorded, so showCallEnded can tell how the call
            // ended. callInfoIFstate must have been set by a callBegin.
            if (callState != CallControlState.INACTIVE && callInfoIFstate != null) {
                setpreviouscallstate(callHandler, callState);
            }
            // The hold-reverted mark is set on HOLDREVERTED and cleared on LOCALHOLD or CONNECTED.
            // On INACTIVE it is cleared on the first item in myCallOrder, which need not be this
            // call.
            if (callState == CallControlState.HOLDREVERTED) {
                callFeature.setIsholdreverted(true);
            } else if (callState == CallControlState.LOCALHOLD) {
                callFeature.setIsholdreverted(false);
            } else if (callState == CallControlState.CONNECTED) {
                callFeature.setIsholdreverted(false);
            } else if (callState == CallControlState.INACTIVE && myCallOrder != null) {
                CallList7861ItemDisplay first = (CallList7861ItemDisplay) myCallOrder.getFirst();
                if (first != null) {
                    CallComponentFeature firstFeature = (CallComponentFeature) first.getFeature();
                    if (firstFeature != null && firstFeature.isIsholdreverted()) {
                        firstFeature.setIsholdreverted(false);
                    }
                }
            }
            // An off-hook call with attribute 3 stops here, before changed() notifies the view.
            if (callState != null && callState == CallControlState.OFFHOOK
                    && callHandler != null && callHandler.getCallAtrr() == 3) {
                return;
            }
            callFeature.changed();
            if (isFocusLine()) {
                // The selected position is refreshed from the highlighted call's place in the
                // sorted list.
                mcp.setSelectedCall(getCallListItemNumber(highlitedName) + 1);
            }
            onCallFeatureChanged(callHandler, (CallFeature) feature);
            // A change on a call other than the highlighted one re-sorts the view list when the
            // line is opened, a multi-call header applies and the focus call is not hold-reverted.
            if (!getCall7861(callHandler).getName().equals(highlitedName)
                    && opened && getMutlCallDisplayData() != null
                    && getFocusCallState() != CallControlState.HOLDREVERTED) {
                setList(sortCallList(myCallOrder));
            }
            if (callFeature.isFacCmcStarted()) {
                Component facCmcFactory = getChildByName(FacCmcFactory.getName());
                if (facCmcFactory != null) {
                    notifyChildModel(CallUiHmvcEvents.FACCMC_CODE_CHANGED, this, feature, facCmcFactory.getName());
                }
            }
            if (TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                        "featureChanged", " isMyCallOrderChecked = "
                                + isMyCallOrderChecked + " isMyCallOrderValid = "
                                + isMyCallOrderValid);
            // The caller list child and the parent's all-call list both get the changed item.
            callerListPerformAction(CallUiHmvcEvents.CALLER_LIST_UPDATE_ONE_CALL_7861, cid);
            notifyParentModel(CallUiHmvcEvents.ALL_CALL_LIST_CHANGED_7861, cid);
            // The barge dialog is removed once the line has more than one call or this call left
            // remote-in-use. A barge dialog owned by another line gets REMOVE_BARGE_CONFIRM_DIALOG instead.
            if (isShowingBargeConfirmDialog()
                    && (myCallOrder.size() > 1 || !CallControlState.REMOTEINUSE.equals(callState))) {
                // The barge dialog of this line closes once the line has more than one call or
                // this call left remote-in-use. A barge dialog of another line gets
                // REMOVE_BARGE_CONFIRM_DIALOG.
                removeBargeConfirmDialog(true);
            } else if (OverviewModel7861.isShowingBargeConfirmDialog()
                    && OverviewModel7861.getLineIdOfBargeConfirmDialog() != lineInstance) {
                notifyParentModel(CallUiHmvcEvents.REMOVE_BARGE_CONFIRM_DIALOG, LineModel7861.this, getName());
            }
            reActivateConfTrans();
            // Items are re-synced when the last order check found the order invalid, when a remote
            // barge or pickup list of this line needs updating, or when a candidate list is open
            // and a call is hold-reverted. Items whose label starts with the event's label take
            // its state and data.
            if (isMyCallOrderChecked && !isMyCallOrderValid
                    || needUpdateRemoteBargePickupCallsList(callState)
                    || OverviewModel.isShowingCandidateCallsList()
                    && lineModelTool.hasCallHoldReverted(myCallOrder)) {
                ListIterator ci = myCallOrder.listIterator();
                if (myCallOrder.size() > 0) {
                    while (ci.hasNext()) {
                        CallComponentFeature cf = (CallComponentFeature) ((CallList7861ItemDisplay) ci
                                .next()).getFeature();
                        if (cf.getLabel().startsWith(feature.getLabel())) {
                            cf.setState(feature.getState(), false);
                            cf.setData(feature, false);
                        }
                    }
                }
                if (isShowingCandidateCallsList()) {
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                "featureChanged", "list type = "
                                        + OverviewModel7861.getTypeOfCandidateCallsList());
                    if (OverviewModel7861.getTypeOfCandidateCallsList() != 7
                            && OverviewModel7861.getTypeOfCandidateCallsList() != 6) {
                        if (OverviewModel7861.getTypeOfCandidateCallsList() == 4) {
                            // Type 4 lists refresh only for states whose name starts with
                            // "REMOTE". With lineKeyBargeProp 1 they show remote-hold calls only,
                            // and close when there are none.
                            if (CallControlState.getState(feature.getState()).getName()
                                    .startsWith("REMOTE")) {
                                if (TraceDefaults.checkLevel(Level.DEBUG))
                                    TraceDefaults.traceInterface.debug(this.getClass()
                                            .getName(), "featureChanged",
                                            "updateCandidateCallsList() for remote calls");
                                if (lineKeyBargeProp == 1) {
                                    List list = lineModelTool.getCallerListByState(
                                            myCallOrder, CallControlState.REMOTEHOLD);
                                    if (list != null)
                                        updateCandidateCallsList(list);
                                    else
                                        removeCandidateCallsList(true);
                                } else {
                                    updateCandidateCallsList(lineModelTool
                                            .getRemoteCallerList(myCallOrder));
                                }
                            }
                        } else if (OverviewModel7861.getTypeOfCandidateCallsList() == 3) {
                            // A ringing event recreates a type 3 list as type 5 when the pickup
                            // list grew. A hold-reverted event sets hasHoldRevertedCall, which
                            // crossLineFeature cases 10 to 13 read to close the list.
                            if (CallControlState.getState(feature.getState()) == CallControlState.RINGIN) {
                                List list = lineModelTool
                                        .getCallerListForLocalPickup(myCallOrder);
                                if (list.size() > myCandidateCalls.size()) {
                                    if (TraceDefaults.checkLevel(Level.DEBUG))
                                        TraceDefaults.traceInterface.debug(this.getClass()
                                                .getName(), "featureChanged",
                                                "re-CreateCandidateCallsList() [RESUME -> PICKUP]");
                                    removeCandidateCallsList(true);
                                    createCandidateCallsList(list, 5);
                                }
                            } else if (CallControlState.getState(feature.getState()) == CallControlState.HOLDREVERTED) {
                                List list = lineModelTool
                                        .getCallerListForLocalPickup(myCallOrder);
                                if (TraceDefaults.checkLevel(Level.DEBUG))
                                    TraceDefaults.traceInterface.debug(this.getClass()
                                            .getName(), "featureChanged",
                                            "re-createCandidateCallsList [RESUME -> HOLDREVERTED]");
                                hasHoldRevertedCall = true;
                                updateCandidateCallsList(list);
                            }
                        } else if (OverviewModel7861.getTypeOfCandidateCallsList() == 5
                                && CallControlState.getState(feature.getState()) == CallControlState.RINGIN) {
                            // A type 5 list is updated in place only when a ringing event made the
                            // pickup list longer.
                            List list = lineModelTool
                                    .getCallerListForLocalPickup(myCallOrder);
                            if (list.size() > myCandidateCalls.size()) {
                                if (TraceDefaults.checkLevel(Level.DEBUG))
                                    TraceDefaults.traceInterface.debug(this.getClass()
                                            .getName(), "featureChanged",
                                            "updateCandidateCallsList() for local pickup");
                                updateCandidateCallsList(list);
                            }
                        }
                    } else if (CallControlState.getState(feature.getState()).getName()
                            .startsWith("REMOTE")) {
                        // Types 6 and 7 are refreshed with the remote caller list for REMOTE
                        // states.
                        if (TraceDefaults.checkLevel(Level.DEBUG))
                            TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                    "featureChanged",
                                    "updateCandidateCallsList() for remote calls");
                        updateCandidateCallsList(lineModelTool
                                .getRemoteCallerList(myCallOrder));
                    }
                }
            }
            // Cleared so the next event re-syncs only after updateCallList has checked the order
            // again.
            isMyCallOrderChecked = false;
            // While callui holds focus, every change goes to ShowIncomingCall. Otherwise a ringing
            // call requests focus, shows the toast and becomes the focus call when none is set.
            // Other changes reach the toast only while an action toast is shown or the call is
            // connected or inactive.
            if (inFocusAppName != null && inFocusAppName.equals("callui")) {
                ShowIncomingCall((CallFeature) feature, cid);
            } else if (callState == CallControlState.RINGIN) {
                getApplicationProxy().requestAppFocus();
                ShowIncomingCall((CallFeature) feature, cid);
                if (lastFocusCallName.equals("")) {
                    String name = LineModel.getCallName(callHandler.callNumber);
                    if (opened) {
                        setCallSerialization(callHandler);
                        notifyHighliteThisToView(name);
                    }
                    activeCall = name;
                    lastFocusCallName = name;
                    getFeature().changed();
                }
            } else if (OverviewModel.isShowingActionToastModel()
                    || callState == CallControlState.CONNECTED
                    || callState == CallControlState.INACTIVE) {
                ShowIncomingCall((CallFeature) feature, cid);
            }
            if (callState == CallControlState.REMOTEINUSE) {
                getFeature().changed();
            }
            // A ringing call with a called name or number rebuilds the overview's ringing list.
            // Any other state takes this call out of that list, matching the blank-party filter in
            // the toast builders.
            if (callState == CallControlState.RINGIN) {
                if (((CallFeature) feature).getCalledParty() != null
                        && (!((CallFeature) feature).getCalledParty().partyName.trim().equals("")
                                || !((CallFeature) feature).getCalledParty().partyNumber.trim().equals(""))) {
                    OverviewModel7861.getInstance().setRinginCallList(getAllRinginCallList());
                }
            } else if (OverviewModel7861.getInstance().getRinginCallList() != null) {
                OverviewModel7861.getInstance().getRinginCallList().remove(cid.getFeature());
            }
            if (callState == CallControlState.CONNECTED && connectedFeatureSet != null) {
                // The connected softkey set is selected again when the call's conference status
                // differs from showConferenceFeature, so the set switches between its two forms.
                if (!showConferenceFeature && isConferenceCall(callHandler)) {
                    selectFeatureSet(callHandler, connectedFeatureSet);
                } else if (showConferenceFeature && !isConferenceCall(callHandler)) {
                    selectFeatureSet(callHandler, connectedFeatureSet);
                }
            }
            // A connected call whose called party is phrase 152 rebuilds the list when
            // removedCallList holds a remote call with its GCID, so updateCallList can drop that
            // copy. A remote-in-use call with another party name rebuilds it when no such item is
            // kept.
            if ((callState == CallControlState.CONNECTED || callState == CallControlState.REMOTEINUSE)
                    && removedCallList != null) {
                String partyName = cif.getCalledParty().partyName;
                if (partyName.equalsIgnoreCase(PhraseTags.getPhraseText(152))
                        && callState == CallControlState.CONNECTED) {
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                "featurechanged ", "Connected-isNeedToUpdateCallList ="
                                        + isNeedToUpdateCallList(removedCallList, cif.getGCID()));
                    if (isNeedToUpdateCallList(removedCallList, cif.getGCID())) {
                        updateCallList();
                    }
                } else if (!partyName.equalsIgnoreCase(PhraseTags.getPhraseText(152))
                        && callState == CallControlState.REMOTEINUSE) {
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                "featurechanged ", "RemoteInUse-isNeedToUpdateCallList ="
                                        + isNeedToUpdateCallList(removedCallList, cif.getGCID()));
                    if (!isNeedToUpdateCallList(removedCallList, cif.getGCID())) {
                        updateCallList();
                    }
                }
            }
        }

        /**
         * In numeric mode the last digit is removed and the call feature gets the shorter buffer.
         * Otherwise the highlighted item handles the backspace itself.
         */
        public void removeDialCharacter(CallNumberHandle callHandler) {
            if (useNumeric()) {
                if (dialBuffer.length() > 0) {
                    dialBuffer.setLength(dialBuffer.length() - 1);
                    getCallFeature(callHandler).setDialBuffer(dialBuffer.toString(),
                            true);
                    // drop the backspace and abbreviated dial softkeys once the buffer is empty
                    if (dialBuffer.length() == 0) {
                        // When the buffer becomes empty, BACKSPACE and ABBRDIAL are nulled in a
                        // new array, so the call's own feature array is left unchanged.
                        // removeNullSoftkey then drops the empty slots.
                        Feature[] fea = getCallFeature(callHandler)
                                .getDynamicFeatures();
                        if (fea != null && fea.length > 0) {
                            Feature[] resultArray = new Feature[fea.length];
                            for (int i = 0; i < fea.length; i++) {
                                resultArray[i] = fea[i];
                                if ((fea[i] != null)
                                        && (resultArray[i]
                                                .equals(CallControlFeature.BACKSPACE) || resultArray[i]
                                                .equals(CallControlFeature.ABBRDIAL))) {
                                    resultArray[i] = null;
                                }
                            }
                            proxy.controlDynamicFeatures(removeNullSoftkey(resultArray));
                        }
                    }
                    if (TraceDefaults.checkLevel(Level.DEBUG)) {
                        String message = "<== Call Model: " + getName()
                                + " removeDialCharacter " + dialBuffer.toString();
                        if (TraceDefaults.decide(message))
                            TraceDefaults.traceInterface.debug(this.getClass()
                                    .getName(), "?", message);
                    }
                }

            } else
                getCall7861(highlitedName).backspace();

        }

        // Buttons are controlled by the CallModel
        public final void selectFeatureSet(CallNumberHandle callHandler,
                Feature[] ctrls) {
            // Softkey set selection is delegated to handleSelectFeatureSet.
            handleSelectFeatureSet(callHandler, ctrls);
        }

        /**
         * Skipped when a keypad listener is already registered and lineType is 2. Otherwise the
         * buffer is cleared, the call's command proxy becomes the keypad listener, and the
         * pacifier and key events start.
         */
        public void startDigitIntercept(CallNumberHandle callHandler) {
            if (OverviewContainer.isKeyPadListenerRegistered()
                    && (lineType == 2)) {
                return;
            }

            dialBuffer.setLength(0);
            getCallFeature(callHandler).setDialBuffer("", false);
            OverviewContainer
                    .registerKeyPadListener(getCallFeature(
                            callHandler).getCallCommandProxy());
            OverviewContainer.enablePacifier();
            startKeyEvents();
        }

        /**
         * Reverses the registration and the pacifier, but leaves dialBuffer as it is.
         */
        public void stopDigitIntercept(CallNumberHandle callHandler) {
            OverviewContainer
                    .unregisterKeyPadListener(getCallFeature(callHandler).getCallCommandProxy());
            OverviewContainer.disablePacifier();
        }

        public final void selectFeatureList(CallNumberHandle callHandler,
                CallControlFeatureList featureList) {
            // The list opens only for the highlighted call of an opened line. A null list or
            // feature set is only traced. The showCallControlFeatureListModel marker set here is
            // cleared by childRemoved.
            CallComponentFeature callFeature = getCallFeature(callHandler);
            if (callFeature != null && opened
                    && isHighlitedCall(callHandler)) {
                if (featureList == null) {
                    TraceDefaults.traceInterface.debug(this.getClass().getName(), "?",
                            "LineModel: selectFeatureList: featureList is null");
                } else if (featureList.getFeatureSet() == null) {
                    TraceDefaults.traceInterface
                            .debug(this.getClass().getName(),
                                    "?",
                                    "LineModel: selectFeatureList: feature set is null");
                } else {
                    CallControlFeatureListUI factory = new CallControlFeatureListUI();
                    ComponentFeature factoryFeature = new ComponentFeature(
                            featureList.getLabel(), true, 0, null);
                    Component component = factory.createItem(featureList,
                            getApplicationProxy(), factoryFeature, callHandler, callFeature);

                    addChild(component);
                    openChild(component.getName());
                    OverviewModel7861
                            .showCallControlFeatureListModel(lineInstance);
                }
            }
        }

        public final void presentAuthorizationRequest(
                CallNumberHandle callHandler, AuthorizationFeature feature) {
            // Unknown handles are ignored.
            CallComponentFeature callFeature = getCallFeature(callHandler);
            if (callFeature == null)
                return;

            // For FAC or CMC, an open FAC/CMC dialog is closed first. Without one, a highlighted
            // line saves the dialed number. A new dialog opens unless a transfer or conference
            // model is shown, and the started flag is set either way.
            if (feature.getAuthType() == AuthorizationFeature.FAC_AUTH_TYPE
                    || feature.getAuthType() == AuthorizationFeature.CMC_AUTH_TYPE) {
                Component facCmcFactory = getChildByName(FacCmcFactory
                        .getName());
                if (facCmcFactory != null) {
                    removeChild(facCmcFactory);
                    OverviewModel7861.showFacCmcModel(-1);
                } else if (highlited) {
                    // save the dialed number, restore it when closed
                    getCall7861(callHandler).saveDialNumberFacCmc();
                }
                if (!OverviewModel7861.isShowingTransferModel()
                        && !OverviewModel7861.isShowingConferenceModel()) {
                    FacCmcFactory facCmcFactory_second = new FacCmcFactory();
                    ComponentFeature facCmcFactoryFeature_second = new ComponentFeature(
                            FacCmcFactory.getName(), true, 0, "");
                    Component facCmcComponent_second = facCmcFactory_second
                            .createItem(
                                    new FacCmcFactory.MyData(callFeature, feature),
                                    "", getApplicationProxy(),
                                    facCmcFactoryFeature_second);
                    addChild(facCmcComponent_second);
                    openChild(facCmcComponent_second.getName());
                    OverviewModel.showFacCmcModel(lineInstance);
                }

                callFeature.setFacCmcStarted(true);
            } else if (feature.getAuthType() == AuthorizationFeature.FAC_AUTH_NONE) {
                // FAC_AUTH_NONE ends the FAC/CMC session: the flag and task title are cleared. An
                // off-hook or proceeding call is marked finished, and an open dialog is closed and
                // this line reactivated.
                callFeature.setFacCmcStarted(false);

                taskTitle = "";
                setTaskBar();

                Component facCmcFactory = getChildByName(FacCmcFactory
                        .getName());
                if ((OverviewModel7861.isShowingTransferModel() || OverviewModel7861
                        .isShowingConferenceModel())
                        && facCmcFactory == null
                        && (CallControlState
                                .getState(callFeature.getState()) == CallControlState.OFFHOOK || CallControlState
                                .getState(callFeature.getState()) == CallControlState.PROCEEDING)) {
                    callFeature.setFacCmcFinished(true);
                    callFeature.changed();
                }
                if (facCmcFactory != null) {
                    if (CallControlState.getState(callFeature.getState()) == CallControlState.OFFHOOK
                            || CallControlState.getState(callFeature.getState()) == CallControlState.PROCEEDING) {
                        callFeature.setFacCmcFinished(true);
                        callFeature.changed();
                    }

                    removeChild(facCmcFactory);
                    Skin.WINDOW_MODE.hide();
                    LineModel7861.this.activate();
                    OverviewModel7861.showFacCmcModel(-1);
                }
            } else {
                // Any other authorization type opens the authorization UI, only for the
                // highlighted call of an opened line.
                if (opened && isHighlitedCall(callHandler)) {
                    CallItemAuthorizationUI callerList = new CallItemAuthorizationUI();
                    ComponentFeature factoryFeature = new ComponentFeature(
                            feature.getLabel(), true, 0, null);
                    Component component = callerList.createItem(feature,
                            feature.getSatusLine(), getApplicationProxy(), factoryFeature,
                            callHandler, callFeature);
                    addChild(component);
                    openChild(component.getName());
                    OverviewModel7861.showCallItemAuthorizationModel(
                            lineInstance);
                }
            }

        }
    }

    protected class MyLineListener7861 extends MyLineListener {

        protected MyLineListener7861() {
            super();
        }

        /**
         * Refuses while a conference, transfer, cross-line, candidate or transfer-info dialog is
         * shown, or an action toast while the weight is not -1. Otherwise the weight is stored
         * before the hold-reverted check, so even that early return keeps the new weight.
         */
        public void activate(boolean requestFocus, int weight, long weightInitTime) {
            if (OverviewModel7861.isShowingConferenceModel()
                    || OverviewModel7861.isShowingTransferModel()
                    || OverviewModel7861.isShowingCrossLinePrompts()
                    || OverviewModel7861.isShowingCandidateCallsList()
                    || OverviewModel7861.isShowingTransferInfoModel()
                    || (OverviewModel7861.isShowingActionToastModel()
                            && LineModel7861.this.getWeight() != -1)) {
                WiDebug.log(this,
                        "[LineModel7861.MyLineListener.activate], cannot override active dialog!");
                return;
            }

            LineModel7861.this.weight = weight;
            LineModel7861.this.weightInitTime = weightInitTime;

            // callHandle must name a call of this line, because its state is read at once.
            CallComponentFeature cf = getCallFeature(callHandle);
            if (CallControlState.getState(cf.getState()) == CallControlState.HOLDREVERTED) {
                return;
            }

            // Focus is demanded (ACTIVATE_DEMAND_7861) only when the request asks for it, or for a ringing-out
            // call, and never while an external application owns the call UI. Otherwise ACTIVATE_REQUEST_7861 is
            // sent. MISSEDCALLVMPAGE_REMOVE is always sent afterwards.
            if (requestFocus && demandFocus) {
                notifyParentModel(CallUiHmvcEvents.ACTIVATE_DEMAND_7861,
                        this, getName());
            } else if (CallControlState.getState(cf.getState()) == CallControlState.RINGOUT && demandFocus) {
                notifyParentModel(CallUiHmvcEvents.ACTIVATE_DEMAND_7861, this, getName());
            } else {
                notifyParentModel(CallUiHmvcEvents.ACTIVATE_REQUEST_7861, this, getName());
            }

            notifyParentModel(CallUiHmvcEvents.MISSEDCALLVMPAGE_REMOVE, this, getName());
        }

        /**
         * Resets the weight to -1, which makes processActionToast defer toasts.
         */
        public final void deactivate() {
            if (TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(getClass().getName(),
                        "deactivate()", "isRegistered msg"
                                + OverviewModel7861.isRegistered);
            LineModel7861.this.weight = -1;
            LineModel7861.this.weightInitTime = -1L;

            // On a registered primary line holding only remote-in-use calls, the focus line
            // demands activation unless MCVM, missed page or predial is active, and then demands
            // deactivation. A line that is not the focus line sends nothing in this case. Every
            // other line demands deactivation.
            if (isAllRemoveInuse() && myCallOrder.size() > 0
                    && isPrimaryLine() && (OverviewModel7861.isRegistered)) {
                if (isFocusLine() && !OverviewModel7861.isMCVM
                        && !getMissedPageState() && !PredialModel.isPreDial)
                {
                    notifyParentModel(CallUiHmvcEvents.ACTIVATE_DEMAND_7861, this,
                            getName());
                } else if (isFocusLine()) {
                    notifyParentModel(CallUiHmvcEvents.DEACTIVATE_DEMAND_7861,
                            this, getName());
                }
            } else {
                notifyParentModel(CallUiHmvcEvents.DEACTIVATE_DEMAND_7861, this,
                        getName());
            }

            // When registered, the missed-page check is requested. Otherwise the MCVM flag is
            // cleared.
            if (OverviewModel.isRegistered) {
                notifyParentModel(CallUiHmvcEvents.MISSEDCALLVMPAGE_CHECK, this,
                        getName());
            } else if (OverviewModel7861.isMCVM) {
                OverviewModel7861.isMCVM = false;
            }
        }

        /**
         * Ignored without line keys. When the line is not opened, the app lacks focus, or the line
         * holds only remote-in-use calls, the weight and barge line are stored. The line then
         * opens the cross-line barge confirm when another line owns that dialog, or demands
         * activation. Otherwise the weight and barge line are reset and the overview is demanded.
         */
        public void alternate(int weight, long weightInitTime) {
            if (DeviceInputCapabilities.numberOfLineKeys() == 0)
                return;

            if (!opened || !getApplicationProxy().isAppInFocus()
                    || (opened && isAllRemoveInuse())) {
                LineModel7861.this.weight = weight;
                LineModel7861.this.weightInitTime = weightInitTime;
                OverviewModel7861.setLineIdOfSelectToBarge(lineInstance);

                if (OverviewModel7861.isShowingBargeConfirmDialog()
                        && OverviewModel7861.getLineIdOfBargeConfirmDialog() != lineInstance) {
                    WiDebug.log(this,
                            "[alternate] - notify OPEN_BARGE_CONFIRM_DIALOG...");
                    notifyParentModel(CallUiHmvcEvents.OPEN_CROSSLINE_BARGE_CONFIRM_DIALOG, this,
                            getName());
                } else {
                    WiDebug.log(this,
                            "[alternate] - notify ACTIVATE_DEMAND...");
                    notifyParentModel(CallUiHmvcEvents.ACTIVATE_DEMAND_7861, this,
                            getName());
                }
            } else {
                LineModel7861.this.weight = -1;
                LineModel7861.this.weightInitTime = -1L;
                OverviewModel7861.setLineIdOfSelectToBarge(-1);
                notifyParentModel(CallUiHmvcEvents.OVERVIEW_DEMAND_7861, this,
                        getName());
            }
        }

        /**
         * Stores the weight without any notification.
         */
        public void setLineWeight(int weight, long weightInitTime) {
            LineModel7861.this.weight = weight;
            LineModel7861.this.weightInitTime = weightInitTime;
        }

        public void callOrder(ILineListener.CallOrderArray callOrderArray, boolean isCallMove) {
            // Acts only when the order differs or the feature set changed. The list is not rebuilt
            // while cross-line prompts are shown, so it stays as it was until a later event.
            // Transfer info closes once a ringing call is present.
            if (callOrderArray.compares(newCallOrder) == false
                    || isFeatureSetChanged) {
                newCallOrder = callOrderArray.callOrderArray;
                mcp.setTotalCallNo(getTotalCallExceptConsultCall(),
                        lineInstance);
                if (!OverviewModel7861.isShowingCrossLinePrompts()) {
                    updateCallList();
                }
                if (OverviewModel7861.isShowingTransferInfoModel()
                        && lineModelTool.getCallerListByState(myCallOrder,
                                CallControlState.RINGIN) != null)
                    notifyParentModel(CallUiHmvcEvents.CLOSE_TRANSFER_INFO_MODEL);
                isFeatureSetChanged = false;
            }

        }

        /**
         * Copies the line feature silently. Only an INACTIVE state notifies listeners, and the LED
         * is updated in every case.
         */
        public void featureChanged(Feature feature) {
            LineModel7861.this.setLabel(feature.getLabel(), false);
            LineModel7861.this.setState(feature.getState(), false);
            LineModel7861.this.setData(feature, false);
            if (CallControlState.getState(feature.getState()) == CallControlState.INACTIVE) {
                LineModel7861.this.getFeature().changed();
            }
            onLineFeatureChanged((LineFeature) feature);
        }

        /**
         * Each call gets its own MyCallListener7861, subscribed through the application proxy and
         * the call proxy. The item is registered with the view and stored in myCalls by name, but
         * joins myCallOrder only at callBegin.
         */
        public final void callCreated(CallNumberHandle callHandler, ICall callProxy) {

            if ((TraceDefaults.checkLevel(Level.DEBUG)))
                TraceDefaults.traceInterface.debug(getClass().getName(),
                        "callCreated", "callhandle : " + callHandler);

            String name = LineModel.getCallName(callHandler.callNumber);
            ICallListener.Proxy listenerProxy = (ICallListener.Proxy) (getApplicationProxy().subscribe(
                    ICallListener.FAMILY, new ICallListener.Dispatcher(
                            new MyCallListener7861())));

            callProxy.subscribe(listenerProxy);
            CallComponentFeature feature = new CallComponentFeature(name, (ICall.Proxy) callProxy,
                    listenerProxy, callHandler.getExternalAppId(), callHandler
                            .getUseExternalAppUI(), callHandler);

            CallList7861ItemDisplay cid = new CallList7861ItemDisplay(name,
                    DrawInfo.drawInfo, feature, LineModel7861.this);
            cid.register(view);
            myCalls.put(cid.getName(), cid);

            // A missing or unreadable line property is only traced, and the feature keeps its
            // default display options.
            try {
                LineProperty lp = (LineProperty) SystemManager
                        .getPropertyManager().getProperty(
                                LineProperty.createPropertyName(lineInstance));
                feature.setDisplayOptions(lp.getDisplayOriginalDialedNumber(),
                        lp.getDisplayRedirectedDialedNumber(),
                        lp.getDisplayCallingLineId(),
                        lp.getDisplayCallingNameId());
            } catch (PropertyException pe) {
                if (TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug(this.getClass().getName(),
                            "?", pe.getMessage());
            }
        }

        /**
         * Removes the item from both collections and clears the original connected call id when it
         * belongs to this call. disposeCall then unsubscribes its listener.
         */
        public void callDisposed(CallNumberHandle callHandler) {

            CallList7861ItemDisplay cid = getCall7861(callHandler);

            if (cid != null) {
                myCalls.remove(cid);
                myCallOrder.remove(cid);

                if (originalConnectedCallId == callHandler.getValue()) {
                    originalConnectedCallId = -1;
                    OverviewModel7861.clearOriginalConnectedCallId();
                }

                disposeCall(LineModel.getCallName(callHandler.callNumber));
            }
        }

        /**
         * Makes this call the current callHandle, snapshots the calls on the line and reads the
         * consult calls before the list changes. Alerts and caller details are closed, and focus
         * demand depends on external UI ownership. The item goes to the end of myCallOrder with a
         * fresh start time and reference, and the view gets the sorted list.
         */
        public void callBegin(CallNumberHandle callHandler) {

            if ((TraceDefaults.checkLevel(Level.DEBUG)))
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                        "callBegin", "callhandle : " + callHandler);

            callHandle = callHandler;
            callInfoIFstate = lineModelTool.getCallListOnLine();
            CallHandle conferenceCall = ObservedCallList.getConfConsultCall();
            CallHandle transferConsultCall = ObservedCallList
                    .getTrsfConsultCall();
            // remove the alert notification
            if (notifier.isAlertOn()) {
                Module displayModule = SystemManager.getModule("display");
                // Hiding an alert of type 1 tells the display module, which callEnd and
                // showCallEnded later consult.
                if (notifier.getAlertType() == 1 && displayModule != null) {
                    ((DisplayTask) displayModule).setHideEWAlertByCall(true);
                }

                notifier.hideAlertNotification();
            }
            if (CallerDetailsModel.isDetailsModel) {
                notifyParentModel(CallUiHmvcEvents.REMOVE_CALLERDETAILS, this, getName());
            }
            // Focus is not demanded for a call that the currently active external application
            // shows in its own UI (flag 1) with a non-empty app id.
            if (SystemManager.getApplicationManager()
                    .getCurrentActiveExternalAppId()
                    .equals(callHandler.getExternalAppId())
                    && callHandler.getUseExternalAppUI() == 1
                    && !callHandler.getExternalAppId().equals("")) {
                demandFocus = false;
            } else {
                demandFocus = true;
            }

            // The item created by callCreated is appended, so the newest call is last before
            // sorting.
            Object clid = myCalls.get(
                    LineModel.getCallName(callHandler.callNumber.intValue()));

            myCallOrder.add(clid);

            if (myCallOrder.size() == 2)
                callerInfoException = true;
            else
                callerInfoException = false;

            CallList7861ItemDisplay cid = getCall7861(callHandler);
            if (cid != null) {
                callEnded = false;

                cid.resetFocus();
                // The reference set here is matched by getCallbyHandleValue and
                // hasOriginalConnectedCall. The start time is the sort key in ListData.
                cid.setCallReferenceForAuto(callHandler.getValue());
                cid.setStartTime(System.currentTimeMillis());
                CallComponentFeature cf = (CallComponentFeature) cid.getFeature();
                cf.setCallHandle(callHandler);
            }

            notifyParentModel(CallUiHmvcEvents.ADD_ALL_CALL_LIST_7861, getName());

            if (TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug("", "",
                        "### reset call list 7861, newSize="
                                + myCallOrder.size());

            setList(sortCallList(myCallOrder));

            mcp.setTotalCallNo(getTotalCallExceptConsultCall(), lineInstance);
            // A call reusing the handle of a call that ended with privacy demands activation on
            // the focus line, unless predialing.
            if (privacyNameId != -1 && privacyNameId == callHandler.getValue()) {
                if (isFocusLine() && !PredialModel.isPreDial) {
                    WiDebug.log(this, "#######################Call Begin1");
                    notifyParentModel(CallUiHmvcEvents.ACTIVATE_DEMAND_7861, this,
                            getName());
                }
            }
            final BooleanProperty prop = (BooleanProperty) Property
                    .getProperty("device.settings.config.vendorconfig.newcallrollover");
            boolean rollover = prop.getValue();
            // With rollover on, a model other than XX1X and saved rollover info, a conference
            // consult call that is not this call sets rolloverConf; otherwise such a transfer
            // consult call sets rolloverXfer. Handles are compared by identity.
            if (rollover && Skin.SNOOPY_MODEL != Skin.MODEL_XX1X
                    && OverviewModel.getInstance().getInvokedFeatureRollover() != null
                    && OverviewModel.getInstance().getlineCommandSinkRollover() != null) {
                if (conferenceCall != null && conferenceCall != callHandler) {
                    rolloverConf = true;
                } else if (rollover && transferConsultCall != null
                        && transferConsultCall != callHandler) {
                    rolloverXfer = true;
                }
            }
        }

        /**
         * A null handle is only traced.
         */
        public void callEnd(CallNumberHandle callHandler, int onhookReason, boolean privacy) {

            if ((TraceDefaults.checkLevel(Level.DEBUG))) {
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                        "callEnd", "onhookReason : " + onhookReason);
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                        "callEnd", "DynamicFeatureItemDisplay.getLineIdOfDpark() : "
                                + DynamicFeatureItemDisplay.getLineIdOfDpark());
            }
            if (callHandler == null) {
                if ((TraceDefaults.checkLevel(Level.DEBUG))) {
                    TraceDefaults.traceInterface.debug(this.getClass().getName(),
                            "callEnd", "callHandle == null");
                }
                return;
            }
            // The state is captured before the item is reset, and the end of the method records it
            // as the previous state.
            CallComponentFeature callFeature1 = getCallFeature(callHandler);
            CallControlState myCallState = null;
            if (callFeature1 != null) {
                myCallState = CallControlState.getState(callFeature1
                        .getState());
                if ((TraceDefaults.checkLevel(Level.DEBUG)))
                    TraceDefaults.traceInterface.debug(this.getClass().getName(),
                            "callEnd", "callhandle : " + callHandler
                                    + " callState" + myCallState);
            }

            // Any pending reactivation of the conference or transfer model is cancelled.
            OverviewModel7861.setLineIdOfReActivateConfModel(-1);
            OverviewModel7861.setLineIdOfReActivateTransModel(-1);
            final BooleanProperty prop = (BooleanProperty) Property
                    .getProperty("device.settings.config.vendorconfig.newcallrollover");
            // Saved rollover info is dropped when it belonged to the ending call.
            if (prop.getValue() && Skin.SNOOPY_MODEL != Skin.MODEL_XX1X) {
                CallComponentFeature callFeature = OverviewModel.getInstance().getInvokedFeatureRollover();
                if (callFeature != null
                        && callFeature.getCallHandle() == callHandler) {
                    OverviewModel.getInstance().saveInfoRollover(null, null);
                }
            }
            Module displayModule = SystemManager.getModule("display");
            // Restores the alert hidden in callBegin once the display module can power off based
            // on line call states.
            if (displayModule != null
                    && ((DisplayTask) displayModule).getHideEWAlertByCall()
                    && ((DisplayTask) displayModule)
                            .canPowerOffBasedOnLineCallStates())
                ((DisplayTask) displayModule).restoreEWAlert();
            boolean isTransferInitiated = false;
            boolean isConferenceInitiated = false;
            // A completed conference on a call other than the original connected one counts as
            // conference-initiated. The completion flag is consumed here.
            if (OverviewModel7861.isConfComplete()
                    && originalConnectedCallId > -1
                    && originalConnectedCallId != callHandler.getValue())
                isConferenceInitiated = true;
            if (OverviewModel7861.isConfComplete())
                OverviewModel7861.setConfComplete(false);

            callHandle = callHandler;

            notifyParentModel(CallUiHmvcEvents.DEL_ALL_CALL_LIST_7861, getName());

            // directed call park completed: show transfer success
            if (onhookReason == 50 && DynamicFeatureItemDisplay.getLineIdOfDpark() > -1
                    && DynamicFeatureProperty.propertyExists(DynamicFeatureProperty.createPropertyName(DynamicFeatureItemDisplay.getLineIdOfDpark())))
            {
                // The success toast needs the line's dynamic feature to be IN_USE. The dpark line
                // marker is reset so it is shown once.
                DynamicFeature dynamicFeature = ((DynamicFeatureProperty) DynamicFeatureProperty.getProperty(DynamicFeatureProperty.createPropertyName(DynamicFeatureItemDisplay.getLineIdOfDpark()))).getDynamicFeature();
                if (dynamicFeature != null && dynamicFeature.getState() == DirectedCallParkStates.IN_USE.getId())
                {
                    DynamicFeatureItemDisplay.setLineIdOfDpark(-1);
                    showTransferSuccess();
                }
            }

            String callerorderstatename = "";
            CallList7861ItemDisplay item = (CallList7861ItemDisplay) myCalls.get(LineModel.getCallName(callHandler.callNumber));
            if (item != null) {
                // A start time of -1 sorts the item before every running call if it is still in a
                // list.
                item.setDormant();

                item.setStateLabelOnly("");
                item.setStartTime(-1L);
                CallComponentFeature thisCallComponentFeature = (CallComponentFeature) (item.getFeature());
                thisCallComponentFeature.setCallHandle(callHandler);

                // Ending the original connected call means a transfer was started. With the
                // transfer complete, or on-hook transfer enabled, reason 50 on a call that is not
                // a conference shows transfer success, and REMOVE_TRANSFER_WAITING_MODEL is always sent.
                if (originalConnectedCallId == callHandler.getValue()) {
                    originalConnectedCallId = -1;
                    OverviewModel7861.clearOriginalConnectedCallId();
                    isTransferInitiated = true;
                    boolean xpOnhookTransfer = ((BooleanProperty) Property
                            .getProperty("device.settings.config.sipprofile.xfronhookenabled"))
                            .getValue();
                    if (OverviewModel7861.isTransferComplete() || xpOnhookTransfer) {
                        OverviewModel7861.setTransferComplete(false);
                        if (onhookReason == 50
                                && !isConferenceCall(((CallFeature) ((CallComponentFeature) item
                                        .getFeature()).getData()))) {
                            showTransferSuccess();
                        } else if (TraceDefaults.checkLevel(Level.DEBUG))
                            TraceDefaults.traceInterface.info(this
                                    .getClass().getName(),
                                    "callEnd",
                                    "Transfer failed or the conference call is ended on srst! onhookReason: "
                                            + onhookReason);

                        notifyParentModel(CallUiHmvcEvents.REMOVE_TRANSFER_WAITING_MODEL, this,
                                getName());
                    }
                }
                // Reasons 50, 54 and 55, or a conference-initiated end, suppress the call-ended
                // report, except reason 50 after a transfer while in SRST. Example: reason 54 is
                // never reported; any reason outside these goes to showCallEnded.
                callerorderstatename = item.getName();

                // decide whether to show call ended in the UI
                if (onhookReason == 50
                        || onhookReason == 54 || onhookReason == 55
                        || isConferenceInitiated) {
                    if (onhookReason == 50 && isTransferInitiated && OverviewModel7861.isSRST)
                        showCallEnded(item);
                } else
                    showCallEnded(item);

                // The item leaves the order and the caller list. Removing its feature from
                // myCandidateCalls also tells whether the call was a candidate.
                myCallOrder.remove(item);
                callerListPerformAction(CallUiHmvcEvents.CALLER_LIST_DELETE_ONE_CALL_7861, item);
                CallComponentFeature cf = item.getCallComponentFeature();
                if (cf.isFacCmcFinished()) {
                    cf.setFacCmcFinished(false);
                }
                boolean reactiveTransferOrConferenceMode = myCandidateCalls
                        .remove(cf);
                mcp.setTotalCallNo(getTotalCallExceptConsultCall(),
                        lineInstance);

                // An open candidate list is removed after a transfer. Otherwise it is rebuilt from
                // the remaining candidates when this call was one, and closed when none remain.
                // The confirm dialog and cross-line prompts re-sort the list and close on the
                // cases shown. With no dialog, only the re-sort happens.
                if (((OverviewModel7861.isShowingCandidateCallsList() || OverviewModel7861.isShowingConfirmDialog()) || (OverviewModel7861.isShowingCrossLinePrompts()))) {

                    if (OverviewModel7861.isShowingCandidateCallsList()) {
                        if (isTransferInitiated) {
                            notifyParentModel(CallUiHmvcEvents.REMOVE_CANDIDATECALLS_LIST, this, getName());
                        } else {
                            if (reactiveTransferOrConferenceMode) {
                                if (myCandidateCalls.size() >= 1) {
                                    if ((OverviewModel7861.getTypeOfCandidateCallsList() == 5)
                                            && lineModelTool.getCallerListByState(
                                                    myCallOrder, CallControlState.RINGIN) == null) {
                                        // the ringin call is over, update the list with the remaining calls
                                        List callList = new DoublyLinkedList();
                                        callList.addAll(myCandidateCalls);
                                        updateCandidateCallsList(callList);
                                    } else {
                                        List callList = new DoublyLinkedList();
                                        callList.addAll(myCandidateCalls);
                                        updateCandidateCallsList(callList);
                                    }
                                } else {
                                    removeCandidateCallsList(false);
                                }
                            }
                        }
                    } else if (OverviewModel7861.isShowingConfirmDialog()) {
                        setList(sortCallList(myCallOrder));
                        if (reactiveTransferOrConferenceMode || isTransferInitiated) {
                            removeConfirmDialog();
                        }
                    } else if (OverviewModel7861.isShowingCrossLinePrompts()) {
                        setList(sortCallList(myCallOrder));
                        if (isTransferInitiated) {
                            notifyParentModel(CallUiHmvcEvents.REMOVE_CROSSLINE_PROMPTS, this, getName());
                        }
                    }
                } else {
                    setList(sortCallList(myCallOrder));
                }

                // Read by MyCallListener7861.activate, which skips its quiet highlight path right
                // after a call ends.
                callEnded = true;
            }

            if (callFeature1 != null)
            {
                // clear the dial buffer
                callFeature1.setDialBuffer("", false);
                if (TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug(this.getClass().getName(), "callEnd",
                            "callname : " + callHandler + " calluiFeature"
                                    + callFeature1.getDialBuffer());
            }
            Enumeration enu = getChildren();

            // lastFocusCallName is cleared when no calls remain or the ended call was the focus.
            if (myCallOrder.size() < 1) {
                lastFocusCallName = "";
            } else if (lastFocusCallName.equals(callerorderstatename)) {
                // the ended call was the last focus call
                lastFocusCallName = "";
            }

            // Only the first child is told: a call control feature list gets CALL_VIEW_CLOSING,
            // and caller details get CLOSE_CALLER_DETAILS.
            if (enu.hasMoreElements()) {
                Component component = (Component) enu.nextElement();
                if (component.getName().startsWith(
                        CallControlFeatureListUI.getName())) {
                    component.getModel().performAction(CallUiHmvcEvents.CALL_VIEW_CLOSING, null, callHandler);
                } else if (component.getName().startsWith(
                        CallerDetails.getName())) {
                    component.getModel().performAction(CallUiHmvcEvents.CLOSE_CALLER_DETAILS, null, null);
                }
            }

            if (getCallFeature(callHandler) != null) {
                // Applied only while the call still has an item. A privacy end stores the handle
                // value, and a normal end of that same handle clears it.
                if (privacy) {
                    privacyNameId = callHandler.getValue();
                } else if (privacyNameId == callHandler.getValue()) {
                    privacyNameId = -1;
                }
            }

            OverviewModel7861.isMeetMe = false;
            if (myCallState != null) {
                setpreviouscallstate(callHandler, myCallState);
            }
        }

        /**
         * Handles line-key features from other lines, numbered 1 to 13. Devices without line keys
         * ignore them.
         */
        public void crossLineFeature(boolean constrastHasConsultedCall,
                int crossLineFeature) {

            if (DeviceInputCapabilities.numberOfLineKeys() == 0)
                return;

            if (TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                        "crossLineFeature", "featureVal: " + crossLineFeature);

            switch (crossLineFeature) {
            case 1:
            case 2:
                boolean hasOriginalConnectedCall = hasOriginalConnectedCall();
                if (TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug(
                            this.getClass().getName(), "crossLineFeature",
                            " hasOriginalConnectedCall: "
                                    + hasOriginalConnectedCall
                                    + " hasConsultedCall: "
                                    + constrastHasConsultedCall);
                // With joinAndDirectXferProp 2, cases 1 and 2 only show the cross-line warning
                // toast. Without an original connected call, the toast is also shown when join and
                // transfer across lines are disabled or the property is 1.
                if (joinAndDirectXferProp == 2) {
                    showNotifyToast(createCrossLineToast(crossLineFeature));
                    return;
                }
                if (!hasOriginalConnectedCall
                        && (!FeatureController.isJoinTransferAcrossLineEnabled()
                                || joinAndDirectXferProp == 1)) {
                    showNotifyToast(createCrossLineToast(crossLineFeature));
                    return;
                }

                // The other calls are counted by taking the original connected call and the
                // consulted call out of the total. Example: two calls that are both of these leave
                // 0, so the consulted call is ended and the original resumed.
                int localHoldCallCount2 = myCallOrder.size();
                if (hasOriginalConnectedCall)
                    localHoldCallCount2--;
                if (constrastHasConsultedCall)
                    localHoldCallCount2--;

                if (localHoldCallCount2 <= 0) {
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.traceInterface.debug(this.getClass()
                                .getName(), "crossLineFeature",
                                "ignore this line key event!");

                    CallComponentFeature focusCallFeature;
                    if (constrastHasConsultedCall) {
                        if (crossLineFeature == 1)
                            focusCallFeature = getCallbyHandleValue(CallAgent.getInstance()
                                    .getConfConsultedCall().getValue());
                        else
                            focusCallFeature = getCallbyHandleValue(CallAgent.getInstance()
                                    .getTrsfConsultedCall().getValue());
                        if (focusCallFeature != null)
                            focusCallFeature.getCallCommandProxy()
                                    .featureInvoked(CallControlFeature.END, 0);
                    }
                    if (hasOriginalConnectedCall) {
                        focusCallFeature = getCallbyHandleValue(originalConnectedCallId);
                        if (focusCallFeature != null)
                            focusCallFeature.getCallCommandProxy()
                                    .featureInvoked(
                                            CallControlFeature.RESUME, 0);
                    }
                    return;
                }

                // Only local-hold calls with a name can be joined or transferred to, and null ends
                // the method.
                List constrastCallerList = getCallerListForConfTrans();
                if (constrastCallerList == null)
                    return;
                // Several candidates open a candidate list of type 1 or 2. An existing list of
                // this line of those types is kept, and any other list is removed. A conference or
                // transfer model is closed first.
                if (constrastCallerList.size() > 1) {
                    if ((OverviewModel7861.isShowingCandidateCallsList())) {
                        if (OverviewModel7861.getLineIdOfCandidateCallsList() == lineInstance
                                && (OverviewModel7861
                                        .getTypeOfCandidateCallsList() == 1 || OverviewModel7861
                                        .getTypeOfCandidateCallsList() == 2)) {
                            if (TraceDefaults.checkLevel(Level.DEBUG))
                                TraceDefaults.traceInterface
                                        .debug(this.getClass().getName(),
                                                "crossLineFeature",
                                                "the candidate calls list is already created on this line");

                            return;
                        }
                        else {
                            if (TraceDefaults.checkLevel(Level.DEBUG))
                                TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                        "crossLineFeature",
                                        "remove the existing candidate calls list");
                            removeCandidateCallsList(true);
                        }
                    }

                    // close the transfer or conference model first
                    if (OverviewModel7861.isShowingConferenceModel()) {
                        if (TraceDefaults.checkLevel(Level.DEBUG))
                            TraceDefaults.traceInterface.debug(this.getClass()
                                    .getName(), "crossLineFeature",
                                    "close conference model first");
                        notifyParentModel(CallUiHmvcEvents.CLOSE_CONFERENCE_MODEL, this, getName());
                    } else if (OverviewModel7861.isShowingTransferModel()) {
                        if (TraceDefaults.checkLevel(Level.DEBUG))
                            TraceDefaults.traceInterface.debug(this.getClass()
                                    .getName(), "crossLineFeature",
                                    "close transfer model first");
                        notifyParentModel(CallUiHmvcEvents.CLOSE_TRANSFER_MODEL, this, getName());
                    }

                    closeIncompleteCall();
                    createCandidateCallsList(constrastCallerList,
                            crossLineFeature);
                } else {
                    CallComponentFeature contrastFeature = (CallComponentFeature) constrastCallerList
                            .get(0);

                    if (contrastFeature == null)
                        return;

                    // A single candidate with an original connected call gets a confirm dialog.
                    if (hasOriginalConnectedCall) {
                        if (OverviewModel.isShowingConferenceModel()) {
                            if (TraceDefaults.checkLevel(Level.DEBUG))
                                TraceDefaults.traceInterface.debug(this.getClass()
                                        .getName(), "crossLineFeature",
                                        "close conference model since confirm dialog first");
                            notifyParentModel(CallUiHmvcEvents.CLOSE_CONFERENCE_MODEL, this, getName());
                        } else if (OverviewModel.isShowingTransferModel()) {
                            if (TraceDefaults.checkLevel(Level.DEBUG))
                                TraceDefaults.traceInterface.debug(this.getClass()
                                        .getName(), "crossLineFeature",
                                        "close transfer model since confirm dialog first");
                            notifyParentModel(CallUiHmvcEvents.CLOSE_TRANSFER_MODEL, this, getName());
                        }
                        closeIncompleteCall();
                        createConfirmDialog(contrastFeature, crossLineFeature);

                    } else {

                        if (OverviewModel7861.isShowingCandidateCallsList()) {
                            if (OverviewModel7861.getLineIdOfCandidateCallsList() == lineInstance
                                    && (OverviewModel7861
                                            .getTypeOfCandidateCallsList() == 1 || OverviewModel7861
                                            .getTypeOfCandidateCallsList() == 2)) {
                                if (TraceDefaults.checkLevel(Level.DEBUG))
                                    TraceDefaults.traceInterface
                                            .debug(this.getClass().getName(),
                                                    "crossLineFeature",
                                                    "the candidate calls list is already created on this line");

                                return;
                            } else {
                                if (TraceDefaults.checkLevel(Level.DEBUG))
                                    TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                            "crossLineFeature",
                                            "remove the existing candidate calls list");
                                removeCandidateCallsList(true);
                            }
                        }
                        // Without an original connected call, conference or transfer is completed
                        // at once. The completion flag set here is consumed in callEnd.
                        if (crossLineFeature == 1)
                        // complete conference
                        {
                            contrastFeature.getCallCommandProxy()
                                    .featureInvoked(
                                            CallControlFeature.COMPLETE_CONF,
                                            0);
                            OverviewModel7861.setConfComplete(true);
                        } else if (crossLineFeature == 2) {
                            contrastFeature.getCallCommandProxy()
                                    .featureInvoked(
                                            CallControlFeature.COMPLETE_TRSF,
                                            0);
                            OverviewModel7861.setTransferComplete(true);
                        }
                    }
                }
                break;
            // presents the locally held calls
            case 3:
                // A list of type 1, 2 or 3 of this line is kept, and any other list is replaced.
                // Activation is demanded only when demandFocus is set.
                if ((OverviewModel7861.isShowingCandidateCallsList())) {
                    if (OverviewModel7861.getLineIdOfCandidateCallsList() == lineInstance
                            && (OverviewModel7861
                                    .getTypeOfCandidateCallsList() == 1
                                    || OverviewModel7861
                                            .getTypeOfCandidateCallsList() == 2 || OverviewModel7861
                                    .getTypeOfCandidateCallsList() == 3)) {
                        if (TraceDefaults.checkLevel(Level.DEBUG))
                            TraceDefaults.traceInterface
                                    .debug(this.getClass().getName(),
                                            "crossLineFeature",
                                            "the candidate calls list is already created on this line");

                        return;
                    } else {
                        if (TraceDefaults.checkLevel(Level.DEBUG))
                            TraceDefaults.traceInterface
                                    .debug(this.getClass().getName(),
                                            "crossLineFeature",
                                            "remove the existing candidate calls list");
                        removeCandidateCallsList(true);
                    }
                }
                if (demandFocus)
                    notifyParentModel(CallUiHmvcEvents.ACTIVATE_DEMAND_7861, this, getName());
                createCandidateCallsList(lineModelTool.getCallerListByState(
                        myCallOrder, CallControlState.LOCALHOLD), crossLineFeature);
                break;
            // presents the calls in remote hold
            case 4:
                // A list owned by another line switches to this line's remote-hold calls. With
                // several held calls the list toggles. A single one is resumed and activation is
                // demanded without checking demandFocus.
                List heldCallerList = lineModelTool.getCallerListByState(
                        myCallOrder, CallControlState.REMOTEHOLD);
                if ((isShowingCandidateCallsList())
                        && OverviewModel7861.getLineIdOfCandidateCallsList() != lineInstance) {
                    switchCandidateCallsList(lineModelTool.getCallerListByState(
                            myCallOrder, CallControlState.REMOTEHOLD),
                            crossLineFeature);
                } else if (heldCallerList != null && heldCallerList.size() > 1) {
                    if (isShowingCandidateCallsList()) {
                        removeCandidateCallsList(false);
                    } else {
                        if (demandFocus)
                            notifyParentModel(CallUiHmvcEvents.ACTIVATE_DEMAND_7861,
                                    this, getName());
                        createCandidateCallsList(lineModelTool
                                .getCallerListByState(myCallOrder,
                                        CallControlState.REMOTEHOLD),
                                crossLineFeature);
                    }
                } else if (heldCallerList != null && heldCallerList.size() == 1) {
                    CallComponentFeature remoteHolderCall = (CallComponentFeature) heldCallerList
                            .get(0);
                    if (remoteHolderCall != null) {
                        remoteHolderCall.getCallCommandProxy().featureInvoked(
                                CallControlFeature.RESUME, 0);
                        notifyParentModel(CallUiHmvcEvents.ACTIVATE_DEMAND_7861, this,
                                getName());
                    }
                }
                break;
            // presents the incoming calls
            case 5:
                // A type 5 list of this line is kept, and any other list switches to this line's
                // ringing calls and returns. Prompts close, an open caller list ends the method,
                // and an incomplete transfer or conference closes before the pickup list opens.
                if (OverviewModel7861.isShowingCandidateCallsList()) {
                    if (OverviewModel7861.getLineIdOfCandidateCallsList() == lineInstance
                            && OverviewModel7861
                                    .getTypeOfCandidateCallsList() == 5) {
                        if (TraceDefaults.checkLevel(Level.DEBUG))
                            TraceDefaults.traceInterface.debug(this.getClass()
                                    .getName(), "crossLineFeature",
                                    "the candidate calls list is already created on this line");

                        return;
                    }
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.traceInterface.debug(this.getClass()
                                .getName(), "crossLineFeature",
                                "remove the existing candidate calls list");
                    switchCandidateCallsList(lineModelTool
                            .getCallerListByState(myCallOrder,
                                    CallControlState.RINGIN),
                            crossLineFeature);
                    return;
                } else if (OverviewModel7861.isShowingCrossLinePrompts()) {
                    removeCrossLinePrompts(true);
                } else if (OverviewModel.isShowingCallerList()) {
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                "crossLineFeature",
                                "the caller list is already created on this line");
                    return;
                } else if (OverviewModel.isShowingTransferModel()
                        && !OverviewModel.isTransferComplete()) {
                    notifyParentModel(CallUiHmvcEvents.CLOSE_TRANSFER_MODEL, this,
                            getName());
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                "crossLineFeature 7861", "Remove tarnsfer");
                } else if (OverviewModel.isShowingConferenceModel()
                        && !OverviewModel.isConfComplete()) {
                    notifyParentModel(CallUiHmvcEvents.CLOSE_CONFERENCE_MODEL, this,
                            getName());
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.traceInterface.debug(this.getClass().getName(),
                                "crossLineFeature 7861", "Remove conference");
                }
                createCandidateCallsList(lineModelTool
                        .getCallerListForLocalPickup(myCallOrder), crossLineFeature);
                break;
            // Same switch-or-toggle pattern with the remote caller list; case 7 uses remote-in-use
            // calls.
            case 6:
                if (isShowingCandidateCallsList()
                        && OverviewModel7861.getLineIdOfCandidateCallsList() != lineInstance)
                    switchCandidateCallsList(lineModelTool
                            .getRemoteCallerList(myCallOrder), crossLineFeature);
                else if (isShowingCandidateCallsList())
                    removeCandidateCallsList(false);
                else
                    createCandidateCallsList(lineModelTool
                            .getRemoteCallerList(myCallOrder), crossLineFeature);
                break;
            case 7:
                if (isShowingCandidateCallsList()
                        && OverviewModel7861.getLineIdOfCandidateCallsList() != lineInstance)
                    switchCandidateCallsList(lineModelTool
                            .getCallerListByState(myCallOrder,
                                    CallControlState.REMOTEINUSE),
                            crossLineFeature);
                else if (isShowingCandidateCallsList())
                    removeCandidateCallsList(false);
                else
                    createCandidateCallsList(lineModelTool
                            .getCallerListByState(myCallOrder,
                                    CallControlState.REMOTEINUSE),
                            crossLineFeature);
                break;
            case 8:
                // Toggles the barge confirm dialog, after the remote softkey set is applied.
                if (!OverviewModel7861.isShowingBargeConfirmDialog()) {
                    setDynamicFeatures(remoteFeatureSet);

                    createBargeConfirmDialog(lineModelTool.getCallerListByState(
                            myCallOrder, CallControlState.REMOTEINUSE));
                } else
                    notifyParentModel(CallUiHmvcEvents.REMOVE_BARGE_CONFIRM_DIALOG, LineModel7861.this, getName());
                break;
            case 9:
                // Opens a confirm dialog on the first remote-hold call, which must exist.
                if (!OverviewModel7861.isShowingConfirmDialog())
                    createConfirmDialog((CallComponentFeature) lineModelTool
                            .getCallerListByState(myCallOrder, CallControlState.REMOTEHOLD)
                            .get(0), crossLineFeature);
                break;
            case 10:
            case 11:
            case 12:
            case 13:
                // The confirm dialog is removed when the barge dialog line id is not this line. A
                // candidate list is removed when hasHoldRevertedCall is set or the list belongs to
                // another line, and the flag is reset. An open all-call list is closed.
                if (OverviewModel7861.isShowingConfirmDialog())
                    if (OverviewModel7861.getLineIdOfBargeConfirmDialog() != lineInstance)
                        notifyParentModel(CallUiHmvcEvents.REMOVE_CONFIRM_DIALOG,
                                this, getName());
                if (OverviewModel.isShowingCandidateCallsList()) {
                    if (hasHoldRevertedCall
                            || OverviewModel.getLineIdOfCandidateCallsList() != lineInstance) {

                        if (hasHoldRevertedCall)
                            hasHoldRevertedCall = false;
                        notifyParentModel(CallUiHmvcEvents.REMOVE_CANDIDATECALLS_LIST,
                                this, getName());
                    }
                }
                if (show_all_call_list) {
                    notifyParentModel(CallUiHmvcEvents.CLOSE_ALL_CALL_LIST_7861, this,
                            getName());
                }
                break;
            default:
                break;
            }
        }

        // Create notify Toast
        private final Toast createCrossLineToast(int crossLineFeature) {
            // Feature 1 uses phrases 1489 and 4390, and any other feature uses 1488 and 1491,
            // always with a copy of the warning icon.
            Toast toast = new Toast();
            String content = "";
            toast.setTitleIcon(Skin.AG_WARNING.copy());
            String title;

            if (crossLineFeature == 1) {
                title = PhraseTags.getPhraseText(1489);
                content = PhraseTags.getPhraseText(4390);
            } else {
                title = PhraseTags.getPhraseText(1488);
                content = PhraseTags.getPhraseText(1491);
            }

            toast.setTitle(title);
            toast.setContent(content);

            return toast;
        }

        public void notifyInFocusAppName(String inFocusAppName) {
            WiDebug.log(this, "########################## in focus app name: " + inFocusAppName);
            // The stored name decides in featureChanged whether every change reaches
            // ShowIncomingCall.
            LineModel7861.this.inFocusAppName = inFocusAppName;
        }

    }

    /**
     * Receives messages when dependent properties change.
     */
    protected final class MyPropertyListener7861 extends MyPropertyListener {

        protected MyPropertyListener7861() {
            super();
        }

        public void propertyChanged(Property property) {
            // The changed line property's display options are applied to every call item of this
            // line, and each call is refreshed.
            if (property.getName().startsWith("device.callagent.lines")) {
                LineProperty lp = (LineProperty) property;
                Enumeration myEn = myCalls.elements();
                while (myEn.hasMoreElements()) {
                    // iterate through all calls associated with this line
                    CallList7861ItemDisplay cid = (CallList7861ItemDisplay) myEn.nextElement();

                    CallComponentFeature cf = (CallComponentFeature) cid.getFeature();

                    // apply the new display options and refresh the call
                    cf.setDisplayOptions(lp.getDisplayOriginalDialedNumber(),
                            lp.getDisplayRedirectedDialedNumber(),
                            lp.getDisplayCallingLineId(),
                            lp.getDisplayCallingNameId());
                    cf.changed();
                }
            } else if (property.getName().equals("device.settings.config.vendorconfig.autocallselect")) {
                // The other properties are cached in their fields. callfeaturesenabled sets the
                // current dynamic features again so they are re-evaluated.
                LineModel7861.this.autoCallSelect = ((BooleanProperty) property)
                        .getValue();
            }

            else if (property.getName().equals("device.callagent.callpreservationisactive"))
            {
                call_preservation_changed.set(((BooleanProperty) property)
                        .getValue());
            } else if (property.getName().equals("device.settings.config.joinanddirecttransfer")) {
                JoinAndDirectXferProperty prop = (JoinAndDirectXferProperty) SystemManager
                        .getPropertyManager().getProperty(
                                "device.settings.config.joinanddirecttransfer");
                joinAndDirectXferProp = prop.getValue();
            } else if (property.getName().equals("device.callagent.callfeaturesenabled")) {
                LineModel7861.this.setDynamicFeatures(LineModel7861.this.getDynamicFeatures());
            }
        }

        public void propertyRemoved(Property property) {
        }

        public void propertyAdded(Property property) {
            // mcp is replaced once the multicall property appears.
            if (property.getName().equals("device.settings.multicall"))
            {
                mcp = (MultiCallProperty) SystemManager.getPropertyManager()
                        .getProperty("device.settings.multicall");
            }
        }
    }

    /**
     * Compares two list items by their start time.
     */
    private final class ListData implements Comparator {
        /**
         * Orders by ascending start time. Example: 100 comes before 200, and an ended call with -1
         * comes before both.
         */
        public int compare(Object lhs, Object rhs) {
            long l = ((CallList7861ItemDisplay) lhs).getStartTime();
            long r = ((CallList7861ItemDisplay) rhs).getStartTime();
            return (l < r) ? -1 : ((l == r) ? 0 : 1);
        }
    }

    private List sortCallList(List itemList) {
        // Sorting a copied array leaves the input list untouched. Arrays.sort on objects is
        // stable, so calls with equal start times keep their input order.
        Object[] listArray = itemList.toArray();

        // sort CallList
        Arrays.sort(listArray, new ListData());

        // convert array back into list
        List result = new DoublyLinkedList();
        for (int i = 0; i < listArray.length; i++) {
            result.add(listArray[i]);
            listArray[i] = null;
        }
        return result;
    }

    protected final CallComponentFeature getCCF(Object item) {
        // Cast helper for items of myCallOrder and the candidate lists.
        return (CallComponentFeature) (((CallList7861ItemDisplay) item).getFeature());
    }

    protected final String getCallStateLabel() {
        // callHandle must have an item on this line.
        CallList7861ItemDisplay callList = getCall7861(callHandle);
        return callList.getStateLabel();
    }

    protected boolean needUpdateRemoteBargePickupCallsList(CallControlState callState) {
        // True only while this line owns an open candidate list of type 7 or 6 and the state is
        // remote in use or remote hold.
        if (!OverviewModel.isShowingCandidateCallsList() || OverviewModel.getLineIdOfCandidateCallsList() != lineInstance)
            return false;
        else if ((callState == CallControlState.REMOTEINUSE)
                || callState == CallControlState.REMOTEHOLD) {
            if (OverviewModel.getTypeOfCandidateCallsList() == 7
                    || OverviewModel.getTypeOfCandidateCallsList() == 6)
                return true;
        }

        return false;
    }

}
