package cip.callui.market;

import cip.callagent.CallControlState;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.go4.ExtMenuItemDisplay;

/**
 * A row of a call list that shows the icon of its call's state.
 */
public class MyMenuItemDisplay extends ExtMenuItemDisplay
{
    public MyMenuItemDisplay(String name, DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        super(name, drawFactory, feature);
    }

    /**
     * Tells whether the row shows the icon of a ringing call.
     */
    public boolean isRinginItemIcon()
    {
        return getState() == CallControlState.RINGIN.getId();
    }
}
