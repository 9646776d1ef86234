package cip.setg;

import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.ListItemDisplay;
import cip.go4.ScrollItemDisplay;

/**
 * Factory of one line of the upgrade details page: an image file and its state.
 */
public final class SeamlessUpgradeItem extends Item
{
    protected String getNamePrefix()
    {
        return "UPGRADEITEM";
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        return new ScrollItemDisplay(itemName, drawFactory, feature);
    }
}
