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
        super( control );
    }

    /**
     * The keys go to the number editor, which reports each edit to the model (the model would
     * append a key's digit once more).
     */
    public boolean useNumeric()
    {
        return false;
    }
}
