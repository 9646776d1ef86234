package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.comp.UnOpenableModel;
import cip.go4.ExtMenuItemDisplay;
import cip.go4.MenuItemFactory;

/**
 * Factory of a row that only shows its label and text (a line of information); it opens nothing.
 */
public class Item extends MenuItemFactory
{
    protected String getNamePrefix()
    {
        return "ITEM";
    }

    /**
     * The row's component does nothing but offer Back.
     */
    public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy, ComponentFeature feature)
    {
        return new Component(new UnOpenableModel(itemName, feature), new ItemView(new GuiControl()),
            new ComponentController(itemName), proxy);
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        return new ExtMenuItemDisplay(itemName, drawFactory, feature);
    }
}
