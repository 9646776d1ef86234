/*
 * View of the toast that forwards CALL_CONTROL events to its model as CALL_CONTROL_MODEL.
 */
package cip.callui.model;

import cip.callui.CallUiHmvcEvents;
import cip.comp.Component2ControlIF;
import cip.go4.MenuView;

public class ActionToastView extends MenuView
{
    public ActionToastView(Component2ControlIF parent)
    {
        super(parent);
    }

    /**
     * Any other event id is ignored.
     */
    protected void myPerformAction(int id,Object source,Object arg)
    {
        switch(id)
        {
        case CallUiHmvcEvents.CALL_CONTROL:
            notifyModel(CallUiHmvcEvents.CALL_CONTROL_MODEL,arg);
            break;
        default:
        break;
        }

    }
}
