/*
 * Builds the sidetone page. createItem takes the levels, parent menu name and property name from
 * the OptionItemData and hands them to an ExtOptionItemModel shown on a full menu display.
 * createItemDisplay draws the entry as a line of its parent menu.
 */
package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.ExtMenuItemDisplay;
import cip.go4.MenuFullDisplay;
import cip.go4.MenuItemFactory;

/**
 * Factory of the sidetone page: the levels of the handset sidetone, one of them chosen. The item
 * data is an OptionItemData with the levels.
 */
public final class SidetoneConfig extends MenuItemFactory
{
    protected String getNamePrefix()
    {
        return "SIDETONE";
    }

    public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy, ComponentFeature feature)
    {
        OptionItemData options = (OptionItemData) data;
        ItemView view = new ItemView(new GuiControl(new MenuFullDisplay(proxy.getDrawInfo(), feature)));
        // Item data other than an OptionItemData has already failed at the cast above. The model
        // gets the property name from that data, and model, view and controller share the
        // factory's item name.
        ExtOptionItemModel model = new ExtOptionItemModel(itemName, options.menu, options.parentMenuName, options.propertyName,
            status, view, feature, false);
        return new Component(model, view, new ComponentController(itemName), proxy);
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        return new ExtMenuItemDisplay(itemName, drawFactory, feature);
    }
}
