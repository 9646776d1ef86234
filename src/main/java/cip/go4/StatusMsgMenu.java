/*
 * Builds the status messages menu: its row opens a MenuModel subclass whose createMenuList refills
 * the rows from the StatusProperty device.settings.status.messages, one row per string. Activating
 * a message row does nothing.
 */
package cip.go4;

import cip.app.Feature;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ItemComponentInterface;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.setg.StatusProperty;
import cip.sys.SystemManager;

/**
 * Factory of the status messages menu: one row per message the phone recorded in
 * device.settings.status.messages, read each time the menu opens.
 */
public class StatusMsgMenu extends MenuItemFactory {

    private static final String MESSAGES = "device.settings.status.messages";

    protected String getNamePrefix() {
        return "STATUSMSG";
    }

    public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy,
                                ComponentFeature feature) {
        // Any other data gives an empty menu named after the item; the rows come from the property
        // anyway.
        MenuItems items = data instanceof MenuItems ? (MenuItems) data : new MenuItems(itemName);
        MenuView view = new MenuView(new GuiControl(new MenuFullDisplay(proxy.getDrawInfo(), feature)));
        return new Component(new MessagesModel(itemName, items, status, view, feature), view,
            new ComponentController(itemName), proxy);
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature) {
        return new ExtMenuItemDisplay(itemName, drawFactory, feature);
    }

    /**
     * The menu of the messages.
     */
    private static final class MessagesModel extends MenuModel {

        MessagesModel(String name, MenuItems items, String status, ItemComponentInterface view, Feature feature) {
            // By MenuModel's parameter order, as used in Menu.createItem, 1015 is the back help id
            // and 1016 the exit help id.
            super(name, items, status, view, feature, 1015, 1016);
        }

        protected void createMenuList() {
            // Clearing first keeps a rebuild from stacking the messages on top of the old rows.
            theMenu.itemMenuList.clear();
            // With the property absent, or its value null, the menu is left with no rows.
            if (SystemManager.getPropertyManager().propertyExists(MESSAGES)) {
                String[] messages = ((StatusProperty) SystemManager.getPropertyManager().getProperty(MESSAGES)).getValue();
                for (int i = 0; messages != null && i < messages.length; i++) {
                    // Each message string becomes a row built with the ListItem factory, whose
                    // component is never opened.
                    theMenu.itemMenuList.add(new MenuItem(messages[i], null, ListItem.class, "",
                        getApplicationProxy().getDrawInfo()));
                }
            }
            super.createMenuList();
        }

        /** A message opens nothing. */
        protected void activate(int itemNumber) {
        }
    }
}
