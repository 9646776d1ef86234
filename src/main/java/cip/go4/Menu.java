package cip.go4;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;

/**
 * Factory of a plain sub menu: its data is a Menu.MyData (the rows and the help ids of Back and
 * Exit) or just the MenuItems. Selecting the row opens a MenuModel on a MenuFullDisplay.
 */
public class Menu extends MenuItemFactory {

    /**
     * The rows of the sub menu and the help ids of its back and exit features.
     */
    public static class MyData {

        public final MenuItems menuItems;

        public final int backHelpId;

        public final int exitHelpId;

        public MyData(MenuItems menuItems, int backHelpId, int exitHelpId) {
            this.menuItems = menuItems;
            this.backHelpId = backHelpId;
            this.exitHelpId = exitHelpId;
        }
    }

    protected String getNamePrefix() {
        return "MENU";
    }

    public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy,
                                ComponentFeature feature) {
        MenuItems items;
        int backHelpId = 0;
        int exitHelpId = 0;
        if (data instanceof MyData) {
            items = ((MyData) data).menuItems;
            backHelpId = ((MyData) data).backHelpId;
            exitHelpId = ((MyData) data).exitHelpId;
        } else if (data instanceof MenuItems) {
            items = (MenuItems) data;
        } else {
            items = new MenuItems(itemName);
        }
        MenuView view = new MenuView(new GuiControl(new MenuFullDisplay(proxy.getDrawInfo(), feature)));
        MenuModel model = new MenuModel(itemName, items, status, view, feature, backHelpId, exitHelpId);
        return new Component(model, view, new ComponentController(itemName), proxy);
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature) {
        return new MenuItemDisplay(itemName, drawFactory, feature);
    }
}
