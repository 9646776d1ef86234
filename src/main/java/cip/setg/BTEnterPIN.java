/*
 * Builds the Bluetooth PIN entry page. createItem wires a full-screen text-input view, an
 * OpenableItemModel bound to the PIN property and a controller named after the item into one
 * Component. createItemDisplay gives the line that stands for the page in its parent menu.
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
import cip.go4.InputEditFullDisplay;
import cip.go4.MenuItemFactory;

/**
 * Factory of the page that asks for the PIN of a Bluetooth device being paired; OK keeps it as
 * the pairing PIN (device.settings.accessories.bluetooth.pin).
 */
public final class BTEnterPIN extends MenuItemFactory
{
    protected String getNamePrefix()
    {
        return "BTENTERPIN";
    }

    public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy, ComponentFeature feature)
    {
        ItemView view = new ItemView(new GuiControl(new InputEditFullDisplay(proxy.getDrawInfo(), feature)));
        // The data argument is not used here. The model gets only the item name, the property it
        // edits, the menu name "Bluetooth", the caller's status text and the feature.
        OpenableItemModel model = new OpenableItemModel(itemName, "device.settings.accessories.bluetooth.pin", "Bluetooth", status, feature);
        return new Component(model, view, new ComponentController(itemName), proxy);
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        return new ExtMenuItemDisplay(itemName, drawFactory, feature);
    }
}
