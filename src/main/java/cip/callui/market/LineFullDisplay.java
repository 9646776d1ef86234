package cip.callui.market;

import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.go4.MenuFullDisplay;

/**
 * The full display of a line's call screen: the call bubbles as its list, in the line's window,
 * which the bubbles place over the line's row. The line label shows in the bubbles, not as a
 * title.
 */
public class LineFullDisplay extends MenuFullDisplay
{
    public LineFullDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        super(drawFactory, feature);
    }

    protected boolean showTitle()
    {
        return false;
    }

    protected boolean showIcon()
    {
        return false;
    }
}
