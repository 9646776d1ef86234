package cip.callui;

import cip.callagent.CallControlState;

/**
 * Implemented by the call screen models that can tell the state of the call in focus (the
 * overview, the line models, the conference/transfer and forward screens). CallUi asks it to
 * decide where the hook switch goes.
 */
public interface FocusCallInfoIF
{
    /**
     * Returns the state of the call that has the focus, INACTIVE when there is none.
     */
    public CallControlState getFocusCallState();
}
