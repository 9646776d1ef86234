/*
 * Builds the Bluetooth preferences page. createItem refills the caller's MenuItems with two
 * unselected radio-button choices, On carrying 3 and Off carrying 2, and hands them to an
 * ExtOptionItemModel bound to PROPERTY. The page is shown in a full-screen menu view.
 * createItemDisplay supplies the page's line in the parent list.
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
import cip.go4.Features;
import cip.go4.MenuFullDisplay;
import cip.go4.MenuItem;
import cip.go4.MenuItemFactory;
import cip.go4.MenuItems;
import cip.go4.RadioButtonFeature;

/**
 * Factory of the Bluetooth page of the preferences: On or Off for the user, while the
 * administrator allows Bluetooth (device.settings.accessories.bluetooth: 3 on, 2 off).
 */
public final class BtMenu extends MenuItemFactory
{
    private static final String PROPERTY = "device.settings.accessories.bluetooth";

    protected String getNamePrefix()
    {
        return "BTMENU";
    }

    public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy, ComponentFeature feature)
    {
        // data must be a MenuItems, or the cast throws ClassCastException. The list is cleared
        // first, so building the page again does not leave On and Off twice.
        MenuItems options = (MenuItems) data;
        options.itemMenuList.clear();
        // The Integer is the property value that goes with the choice, matching the class comment:
        // 3 for On, 2 for Off.
        options.itemMenuList.add(new MenuItem(RadioButtonFeature.UNSELECTED_STATE, Features.ON.toString(), new Integer(3),
            NoActViaKeyPadItem.class, "", proxy.getDrawInfo(), 1121));
        options.itemMenuList.add(new MenuItem(RadioButtonFeature.UNSELECTED_STATE, Features.OFF.toString(), new Integer(2),
            NoActViaKeyPadItem.class, "", proxy.getDrawInfo(), 1122));
        ItemView view = new ItemView(new GuiControl(new MenuFullDisplay(proxy.getDrawInfo(), feature)));
        // The same view instance is handed to the model as well as to the Component.
        ExtOptionItemModel model = new ExtOptionItemModel(itemName, options, "UserPrefs", PROPERTY, status, view, feature, false);
        return new Component(model, view, new ComponentController(itemName), proxy);
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        return new ExtMenuItemDisplay(itemName, drawFactory, feature);
    }
}
