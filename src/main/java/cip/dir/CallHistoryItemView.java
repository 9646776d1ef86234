package cip.dir;

import cip.comp.Component2ControlIF;

/**
 * The view of the screen that edits the number of a call history entry before dialing it.
 */
public class CallHistoryItemView extends DialerView
{
    /**
     * @param control the control of the number editor's full display
     */
    public CallHistoryItemView( final Component2ControlIF control )
    {
        super( control, false );
    }
}
