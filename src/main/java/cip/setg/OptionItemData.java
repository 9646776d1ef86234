package cip.setg;

import cip.go4.MenuItems;

/**
 * Item data of a settings entry that chooses one option for a property: the options (rows whose
 * data is the option's value), the property and the menu the entry is in.
 */
public final class OptionItemData
{
    final MenuItems menu;
    final String propertyName;
    final String parentMenuName;

    public OptionItemData(MenuItems menu, String propertyName, String parentMenuName)
    {
        this.menu = menu;
        this.propertyName = propertyName;
        this.parentMenuName = parentMenuName;
    }
}
