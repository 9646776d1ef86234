package cip.go4;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.ComponentView;
import cip.comp.DrawFactoryIF;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.comp.UnOpenableModel;

/**
 * Factory of a plain menu row: selecting it opens nothing, the menu's model acts on it.
 */
public class ListItem extends MenuItemFactory {

    protected String getNamePrefix() {
        return "LISTITEM";
    }

    /** A component that is never opened, with a back feature only. */
    public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy,
                                ComponentFeature feature) {
        return createPlainComponent(itemName, proxy, feature);
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature) {
        return new MenuItemDisplay(itemName, drawFactory, feature);
    }

    /** A component of the name that is never opened (an UnOpenableModel and an empty view). */
    public static Component createPlainComponent(String name, TaskComponent.ApplicationProxy proxy,
                                                 ComponentFeature feature) {
        ComponentView view = new ComponentView() {
            protected void onInitialize() {
            }

            protected void onDispose() {
            }
        };
        return new Component(new UnOpenableModel(name, feature), view, new ComponentController(name), proxy);
    }
}
