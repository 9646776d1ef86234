package cip.setg;

import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.ListItemDisplay;
import cip.go4.MenuItemDisplay;

/**
 * Factory of one entry of a ring list: the ring's name, checked when it is the line's ring.
 */
public final class RingList extends Item
{
    protected String getNamePrefix()
    {
        return "RINGLIST";
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        return new MenuItemDisplay(itemName, drawFactory, feature);
    }
}
