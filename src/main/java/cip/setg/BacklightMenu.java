/*
 * Builds the backlight page: a full-screen text view under a BacklightMenuModel, with a controller
 * named after the item, plus the line that represents it in the parent menu.
 */
package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.ExtTextFullDisplay;
import cip.go4.ExtMenuItemDisplay;
import cip.go4.MenuItemFactory;

/**
 * Factory of the backlight page: On and Off switch the display's backlight.
 */
public final class BacklightMenu extends MenuItemFactory
{
    protected String getNamePrefix()
    {
        return "BACKLIGHTMENU";
    }

    public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy, ComponentFeature feature)
    {
        ItemView view = new ItemView(new GuiControl(new ExtTextFullDisplay(proxy.getDrawInfo(), feature)));
        // Neither data nor status reaches this model; it is given only itemName and the feature.
        return new Component(new BacklightMenuModel(itemName, feature), view, new ComponentController(itemName), proxy);
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        return new ExtMenuItemDisplay(itemName, drawFactory, feature);
    }
}
