package cip.callui;

import cip.callagent.CallControlState;
import cip.callagent.CallPrecedence;
import cip.callagent.CallType;

/**
 * The values a call bubble showed when it was last drawn. The bubble compares them with the new
 * call data to redraw only what changed. Nothing is recorded at first: the objects are null, the
 * align type 0 and the security icon off.
 */
public class PreviousCallInfo
{
    private CallControlState callState;
    private CallType callType;
    private String callLabel;
    private String callerName;
    private String callerNumber;
    private boolean securityIcon;
    private String stateLabel;
    private String callReference;
    private CallPrecedence callPrecedence;
    private int callInfoAlignType;

    /** Returns the recorded call state. */
    public CallControlState getCallState() { return callState; }
    /** Records the call state. */
    public void setCallState(CallControlState state) { callState = state; }

    /** Returns the recorded call type. */
    public CallType getCallType() { return callType; }
    /** Records the call type. */
    public void setCallType(CallType type) { callType = type; }

    /** Returns the recorded call label. */
    public String getCallLabel() { return callLabel; }
    /** Records the call label. */
    public void setCallLabel(String label) { callLabel = label; }

    /** Returns the recorded caller name. */
    public String getCallerName() { return callerName; }
    /** Records the caller name. */
    public void setCallerName(String name) { callerName = name; }

    /** Returns the recorded caller number. */
    public String getCallerNumber() { return callerNumber; }
    /** Records the caller number. */
    public void setCallerNumber(String number) { callerNumber = number; }

    /** Tells whether the padlock was shown. */
    public boolean getSecurityIcon() { return securityIcon; }
    /** Records whether the padlock was shown. */
    public void setSecurityIcon(boolean shown) { securityIcon = shown; }

    /** Returns the recorded state label. */
    public String getStateLabel() { return stateLabel; }
    /** Records the state label. */
    public void setStateLabel(String label) { stateLabel = label; }

    /** Returns the recorded call reference. */
    public String getCallReference() { return callReference; }
    /** Records the call reference. */
    public void setCallReference(String reference) { callReference = reference; }

    /** Returns the recorded precedence. */
    public CallPrecedence getCallPrecedence() { return callPrecedence; }
    /** Records the precedence. */
    public void setCallPrecedence(CallPrecedence precedence) { callPrecedence = precedence; }

    /** Returns the recorded alignment of the call info lines. */
    public int getCallInfoAlignType() { return callInfoAlignType; }
    /** Records the alignment of the call info lines. */
    public void setCallInfoAlignType(int type) { callInfoAlignType = type; }
}
