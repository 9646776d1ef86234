/*
 * Builds menu item components. createItem wraps a MenuFullDisplay with DrawInfo.drawInfo in a
 * GuiControl and MenuView, and builds a MenuModel from the object cast to MenuItems. It returns
 * them as a Component whose controller is named with the factory's itemName. createItemDisplay
 * always returns null, so this factory supplies no list-item display.
 */
package cip.callui.model;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.MenuFullDisplay;
import cip.go4.MenuItemFactory;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.go4.MenuView;
import cip.setg.DrawInfo;

public final class CallList7861Item extends MenuItemFactory {
    private static final String NAME = "CallList7861Item";

    public static String getName() {
        return NAME;
    }
    
    protected String getNamePrefix() {
        return NAME;
    }
    
    public Component createItem(Object object, String name, TaskComponent.ApplicationProxy proxy, ComponentFeature feature) {
        MenuFullDisplay fullDisplay = new MenuFullDisplay(DrawInfo.drawInfo, feature);
        GuiControl guiControl = new GuiControl(fullDisplay);
        MenuView view = new MenuView(guiControl);
        MenuModel model = new MenuModel(itemName, (MenuItems) object, name, view, feature);

        return new Component(model, view, new ComponentController(itemName), proxy);
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature) {
        return null;
    }
}
