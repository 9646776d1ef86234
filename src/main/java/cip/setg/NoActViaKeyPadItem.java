package cip.setg;

import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.ListItemDisplay;
import cip.go4.MenuItemDisplay;

/**
 * Factory of an option row (a radio button) that is chosen with Select only, not by typing its
 * number.
 */
public final class NoActViaKeyPadItem extends Item
{
    protected String getNamePrefix()
    {
        return "NOACTITEM";
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        return new MenuItemDisplay(itemName, drawFactory, feature);
    }
}
