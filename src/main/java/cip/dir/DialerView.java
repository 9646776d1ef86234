package cip.dir;

import cip.comp.Component2ControlIF;
import cip.go4.MenuView;

/**
 * The view of a dialer: the screen on which a number is edited before it is dialed.
 */
public class DialerView extends MenuView
{
    /**
     * @param control the control of the number editor's full display
     */
    public DialerView( final Component2ControlIF control )
    {
        super( control );
    }
}
