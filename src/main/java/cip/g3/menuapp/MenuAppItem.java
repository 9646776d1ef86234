/*
 * Creates the applications menu component from a MenuAppModel over the MenuItems passed as data, a
 * MenuView on a full-screen menu display, and a controller named by itemName. It also supplies the
 * display used for each row of the menu.
 */
package cip.g3.menuapp;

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
import cip.go4.MenuView;
import cip.props.StringProperty;
import cip.srvc.ServicesUrl;
import cip.srvc.Url;
import cip.sys.SystemManager;

/**
 * Factory of the applications menu screen: a MenuAppModel over the entries (the data, a
 * MenuItems) and the services of the services URL, when one is set.
 */
public class MenuAppItem extends MenuItemFactory {

    private static final String SERVICES_URL = "device.settings.config.servicesurl";

    protected String getNamePrefix() {
        return "APPMENU";
    }

    public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy,
                                ComponentFeature feature) {
        Url url = null;
        // The services URL goes to the model only when the setting exists and is not empty;
        // otherwise the model gets null and has no URL to read services from.
        if (SystemManager.getPropertyManager().propertyExists(SERVICES_URL)
            && !((StringProperty) SystemManager.getPropertyManager().getProperty(SERVICES_URL)).getValue().equals("")) {
            url = new ServicesUrl(SERVICES_URL);
        }
        MenuView view = new MenuView(new GuiControl(new MenuFullDisplay(proxy.getDrawInfo(), feature)));
        // data must be a MenuItems, as MenuApp's createMenu supplies; anything else fails this
        // cast.
        MenuAppModel model = new MenuAppModel(itemName, url, (MenuItems) data, view, feature);
        return new Component(model, view, new ComponentController(itemName), proxy);
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature) {
        // Each row is drawn by an ExtMenuItemDisplay named by itemName.
        return new ExtMenuItemDisplay(itemName, drawFactory, feature);
    }
}
