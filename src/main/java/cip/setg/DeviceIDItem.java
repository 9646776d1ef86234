package cip.setg;

import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.ListItemDisplay;
import cip.go4.ScrollItemDisplay;

/**
 * Factory of the line that shows the phone's 802.1x device id (the item data).
 */
public final class DeviceIDItem extends Item
{
    protected String getNamePrefix()
    {
        return "DEVICEIDITEM";
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        return new ScrollItemDisplay(itemName, drawFactory, feature);
    }
}
