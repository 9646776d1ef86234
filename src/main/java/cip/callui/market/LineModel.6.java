package cip.callui.market;

import cip.app.Feature;
import cip.callagent.CallAgent;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallDuration;
import cip.callagent.CallFeature;
import cip.callagent.CallInfoIF;
import cip.callagent.CallNumberHandle;
import cip.callagent.LineFeature;
import cip.callagent.LineInfoIF;
import cip.callagent.LineProperty;
import cip.callui.CallComponentFeature;
import cip.callui.CallItemDisplay;
import cip.callui.FocusCallInfoIF;
import cip.callui.InputModeProperty;
import cip.callui.TraceDefaults;
import cip.callui.model.CallerList;
import cip.callui.model.LineModelAreaIF;
import cip.callui.model.MultiCallProperty;
import cip.comp.Component;
import cip.comp.ComponentModel;
import cip.debug.utility.WiDebug;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;
import java.util.Hashtable;

/**
 * This model represents a line.
 */
public class LineModel extends ComponentModel
    implements FocusCallInfoIF, LineModelAreaIF {
    /** Buffer used to store dialed digits. */
    protected StringBuffer dialBuffer = new StringBuffer(24);
    /** Collection of (String callName, CallItemDisplay callItemDisplay) tuples. */
    protected Hashtable myCalls;
    /**
     * Maps a CallControlState to its Feature array, as read by getDynamicFeatures.
     */
    protected Hashtable myFeatureSets;
    /** Calls on this line in display order. */
    protected List myCallOrder;
    protected CallNumberHandle callHandle;
    /**
     * An empty string means there is no last focused call.
     */
    protected String lastFocusCallName = "";
    /** Logical line instance. */
    protected int lineInstance;
    /** Title shown in the task bar. */
    protected String taskTitle = "";
    /** Name of active call. */
    protected String activeCall = "";
    /**
     * -1 until a weight is assigned.
     */
    protected int weight = -1;
    protected long weightInitTime = -1;
    protected InputModeProperty inputModeProperty;
    protected MultiCallProperty mcp;
    protected String lineLabel = "";
    protected String lineDN = "";
    protected String conferenceName;
    protected String transferName;
    protected Feature[] remoteFeatureSet = null;
    protected Feature[] resumeFeatureSet = null;
    protected LineModelTool lineModelTool = null;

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
            (callCount[0] - callCount[5] - callCount[11]));
        int callCouns = callCount[0];
        // Total minus ringing and inactive calls. Example: 4 calls with 1 RINGIN and 1 INACTIVE
        // give 2.
        return (callCouns - callCount[5] - callCount[11]);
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
        int[] tmpcall = new int[13];
        // the line tool may have no call list
        CallInfoIF[] calls = lineModelTool.getCallListOnLine();
        // With no list, an all-zero array is returned, so callers see zero calls rather than null.
        if (calls == null) { return tmpcall; }
        for (int i = 0; i < calls.length; i++) {
            if (calls[i] != null) {
                tmpcall[0]++;
                CallControlState callstate = CallControlState.
                    getState(calls[i].getCallFeature().getState());
                if (callstate == CallControlState.LOCALHOLD) {
                    tmpcall[8]++;
                }
                else if (callstate == CallControlState.REMOTEHOLD) {
                    tmpcall[9]++;
                }
                else if (callstate == CallControlState.REMOTEINUSE) {
                    tmpcall[7]++;
                }
                else if (callstate == CallControlState.RINGIN) {
                    tmpcall[5]++;
                }
                else if (callstate == CallControlState.HOLDREVERTED) {
                    tmpcall[10]++;
                }
                else if (callstate == CallControlState.CONNECTED) {
                    tmpcall[6]++;
                }
                else if (callstate == CallControlState.RINGOUT) {
                    tmpcall[4]++;
                }
                else if (callstate == CallControlState.OFFHOOK) {
                    tmpcall[1]++;
                }
                else if (callstate == CallControlState.DIALING) {
                    tmpcall[2]++;
                }
                else if (callstate == CallControlState.PROCEEDING) {
                    tmpcall[3]++;
                }
                else if (callstate == CallControlState.WHISPER) {
                    tmpcall[12]++;
                }
                else if (callstate == CallControlState.INACTIVE) {
                    tmpcall[11]++;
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

        if (tmpcall[0] < 2) { return null; }
        // Branches are tried in order and the first match wins. Example: 3 ringing calls and
        // nothing else give the incoming-calls label with 3 and the RINGIN icon.
        if ( (tmpcall[5] + tmpcall[7]) == tmpcall[0] && tmpcall[5] > 1) {
            return new MutlCallDisplayData(PhraseTags.S_INCOMING_CALLS.
                toString(tmpcall[5]), CallControlState.RINGIN);
        }
        else if ( (tmpcall[0] == (tmpcall[9] + tmpcall[5])) && tmpcall[9] > 1) {
            return new MutlCallDisplayData(PhraseTags.S_CALLS_ON_HOLD.
                toString(tmpcall[9]), CallControlState.REMOTEHOLD);
        }
        else if (!hasFocusCall() &&
                 tmpcall[0] ==
                 (tmpcall[8] + tmpcall[9] + tmpcall[7] + tmpcall[5]) &&
                 tmpcall[8] >
                 1) {
            return new MutlCallDisplayData(PhraseTags.S_CALLS_ON_HOLD.
                                           toString(tmpcall[8]),
                                           CallControlState.LOCALHOLD);
        }
        else if (!hasFocusCall() &&
                 tmpcall[0] ==
                 (tmpcall[10] + tmpcall[8] + tmpcall[9] + tmpcall[7] +
                  tmpcall[5]) &&
                 (tmpcall[8] + tmpcall[10]) > 1) {
            return new MutlCallDisplayData(PhraseTags.S_CALLS_ON_HOLD.
                                           toString(tmpcall[8] + tmpcall[10]),
                                           CallControlState.RINGIN);
        }
        else if (tmpcall[0] == tmpcall[7]) {
            return new MutlCallDisplayData(PhraseTags.S_CALLS_IN_USE.
                                           toString(tmpcall[7]),
                                           CallControlState.REMOTEINUSE);
        }
        else if (tmpcall[0] == (tmpcall[9] + tmpcall[7] + tmpcall[5]) &&
                 tmpcall[7] >
                 0 && tmpcall[9] > 0) {
            return new MutlCallDisplayData(PhraseTags.S_OF_S_CALLS_ON_HOLD.
                                           toString(tmpcall[9],
                tmpcall[9] + tmpcall[7]), CallControlState.REMOTEHOLD);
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
}
