/*
 * Factory for the port speed and duplex setting screen. createItem builds the full-screen view and
 * PortConfigModel from an OptionItemData, and createItemDisplay gives the scrolling list row.
 */
package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.MenuFullDisplay;
import cip.go4.MenuItemFactory;
import cip.go4.ScrollItemDisplay;

public final class PortConfig extends MenuItemFactory {

    protected String getNamePrefix() {
        return "PORTCONFIG";
    }


    /**
     * Returning true tells PhoneInfoMenuModel's DETAILS handling not to open a child for this
     * item.
     */
    public boolean needComponent(Object data) {
        return true;
    }


    public Component createItem(
        Object data, String label, TaskComponent.ApplicationProxy applicationProxy, ComponentFeature theFeature) {
        MenuFullDisplay df = new MenuFullDisplay(
            applicationProxy.getDrawInfo(), theFeature);
        GuiControl gc = new GuiControl(df);
        ItemView dc = new ItemView(gc);
        // data must be an OptionItemData; any other type fails with ClassCastException. The model
        // receives the menu list, the parent menu name and the property name from it.
        PortConfigModel im = new PortConfigModel(
            itemName, ((OptionItemData) data).menu,
            ((OptionItemData) data).parentMenuName,
            ((OptionItemData) data).propertyName, label, dc, theFeature);
        return new Component(
            im, dc, new ComponentController(itemName), applicationProxy);
    }


    public ListItemDisplay createItemDisplay(
        DrawFactoryIF drawInfo, ComponentFeature theFeature) {
        // The list row is a ScrollItemDisplay named after itemName.
        return new ScrollItemDisplay(itemName, drawInfo, theFeature);
    }
}
