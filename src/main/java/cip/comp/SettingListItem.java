package cip.comp;

import cip.go4.ListItem;
import cip.go4.ExtMenuItemDisplay;

/**
 * Factory of a plain settings row (drawn like the other settings rows): selecting it opens
 * nothing, the menu's model acts on it.
 */
public class SettingListItem extends ListItem {

    protected String getNamePrefix() {
        return "SETTINGLISTITEM";
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature) {
        return new ExtMenuItemDisplay(itemName, drawFactory, feature);
    }
}
