/*
 * Builds the top settings screen. createItem wraps the menu tree passed as item data in a
 * MenuModel shown on a full menu display. createItemDisplay draws the entry as a line of its
 * parent menu.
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
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.go4.MenuView;

/**
 * Factory of the top settings menu the Settings application opens: its item data is the menu tree
 * MenuBuilder built.
 */
public final class SettingsMenu extends MenuItemFactory
{
    protected String getNamePrefix()
    {
        return "SETTINGSMENU";
    }

    public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy, ComponentFeature feature)
    {
        MenuFullDisplay display = new MenuFullDisplay(proxy.getDrawInfo(), feature);
        MenuView view = new MenuView(new GuiControl(display));
        // The item data must be a MenuItems, else the cast throws a ClassCastException. The model,
        // view and controller all share the factory's item name, so they act as one component.
        MenuModel model = new MenuModel(itemName, (MenuItems) data, status, view, feature, 1016, 1016);
        return new Component(model, view, new ComponentController(itemName), proxy);
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        return new ExtMenuItemDisplay(itemName, drawFactory, feature);
    }
}
