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
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.go4.MenuView;

/**
 * Factory of the expansion module status page (listed only on phones that take add-on modules;
 * its item data is null). It lists no module while none is attached.
 */
public final class ExpansionStatMenu extends MenuItemFactory
{
    protected String getNamePrefix()
    {
        return "EXPANSIONSTAT";
    }

    public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy, ComponentFeature feature)
    {
        MenuView view = new MenuView(new GuiControl(new MenuFullDisplay(proxy.getDrawInfo(), feature)));
        return new Component(new MenuModel(itemName, new MenuItems("Expansion"), status, view, feature, 1016, 1016), view,
            new ComponentController(itemName), proxy);
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        return new ExtMenuItemDisplay(itemName, drawFactory, feature);
    }
}
