/*
 * Builds the sign-in page: a MenuView over a full-screen menu display, driven by a LocalLoginModel
 * and joined to a controller named itemName in a Component. LoginMenu changes only the name
 * prefix.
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
import cip.go4.MenuView;

/**
 * Factory of the sign-in page that unlocks the settings when a password is set.
 */
public class Login extends MenuItemFactory
{
    protected String getNamePrefix()
    {
        return "LOGIN";
    }

    public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy, ComponentFeature feature)
    {
        MenuView view = new MenuView(new GuiControl(new MenuFullDisplay(proxy.getDrawInfo(), feature)));
        // Unlike the other pages, the model gets no item data, so createItem never reads data.
        LocalLoginModel model = new LocalLoginModel(itemName, view, status, feature);
        return new Component(model, view, new ComponentController(itemName), proxy);
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        return new ExtMenuItemDisplay(itemName, drawFactory, feature);
    }
}
