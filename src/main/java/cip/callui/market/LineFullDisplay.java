package cip.callui.market;

import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.go4.MenuFullDisplay;

/**
 * The full display of a line's call screen: the line label as title and the call bubbles as its
 * list.
 */
public class LineFullDisplay extends MenuFullDisplay
{
    public LineFullDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        super(drawFactory, feature);
    }

    /**
     * The call screen shows no menu icon.
     */
    protected boolean showIcon()
    {
        return false;
    }
}
