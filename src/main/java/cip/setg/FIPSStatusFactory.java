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
 * Factory of the FIPS status page (FIPSStatusModel). Pages it makes are named with getName()
 * first.
 */
public final class FIPSStatusFactory extends MenuItemFactory
{
    private static final String NAME = "FIPSSTATUS";

    /**
     * The first part of the name of every page this factory makes.
     */
    public static String getName()
    {
        return NAME;
    }

    protected String getNamePrefix()
    {
        return NAME;
    }

    public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy, ComponentFeature feature)
    {
        MenuView view = new MenuView(new GuiControl(new MenuFullDisplay(DrawInfo.drawInfo, feature)));
        return new Component(new FIPSStatusModel(itemName, view, feature), view, new ComponentController(itemName), proxy);
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        return new ExtMenuItemDisplay(itemName, drawFactory, feature);
    }
}
