package cip.setg;

import cip.app.NavigationKey;
import cip.comp.Component2ControlIF;

/**
 * The view of the background choice list; without full navigation only up and down move.
 */
public class DesktopItemView extends ItemView
{
    private final boolean allowFullNavigation;

    public DesktopItemView(Component2ControlIF control, boolean allowFullNavigation)
    {
        super(control);
        this.allowFullNavigation = allowFullNavigation;
    }

    protected void processNavigationKey(NavigationKey key)
    {
        if (allowFullNavigation || key == NavigationKey.UP || key == NavigationKey.DOWN || key == NavigationKey.SELECT)
        {
            super.processNavigationKey(key);
        }
    }
}
