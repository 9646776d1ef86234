/*
 * Builds the Bluetooth settings menu item. createItem wires a text display view and a
 * BluetoothItemModel into a Component, and createItemDisplay supplies the list entry drawn for
 * this item.
 */
package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.MenuItemDisplay;
import cip.go4.MenuItemFactory;
import cip.go4.TextFullDisplay;

/**
 * Implementation of the BLUETOOTH menu item.
 * subclass of {@link MenuItemFactory}.
 * 
 */
public final class Bluetooth extends MenuItemFactory
{
    protected String getNamePrefix()
    {
        return "BLUETOOTH";
    }

    /**
     * objData is cast to OptionItemData twice, once for its menu and once for its property name,
     * so any other type throws ClassCastException; itemName names both the model and the
     * controller.
     */
    public Component createItem(Object objData,
            String title, TaskComponent.ApplicationProxy appProxy, ComponentFeature property)
    {
        GuiControl guiControl = new GuiControl(new TextFullDisplay(appProxy.getDrawInfo(), property));
        ItemView view = new ItemView(guiControl);
        BluetoothItemModel model = new BluetoothItemModel(
            itemName, ((OptionItemData) objData).menu, ((OptionItemData) objData).propertyName, title, view, property);

        return new Component(model, view, new ComponentController(itemName), appProxy);
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory,
                                             ComponentFeature property)
    {
        return new MenuItemDisplay(itemName, drawFactory, property);
    }
    
    /* Placeholders: always return an empty name */
    public static String getBtContactsName() {
    	return "";
    }
    public static String getSavedBtContactsName() {
    	return "";
    }
}
