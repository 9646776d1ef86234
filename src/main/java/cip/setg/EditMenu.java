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
import cip.go4.MenuView;

/**
 * Factory of a settings menu whose entries edit properties (an EditMenuModel). The item data is
 * an EditMenu.MyData with the entries.
 */
public class EditMenu extends MenuItemFactory
{
    protected String getNamePrefix()
    {
        return "EDITMENU";
    }

    public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy, ComponentFeature feature)
    {
        MenuFullDisplay display = new MenuFullDisplay(proxy.getDrawInfo(), feature);
        MenuView view = new MenuView(new GuiControl(display));
        EditMenuModel model = new EditMenuModel(itemName, ((MyData) data).menuItems, status, view, feature);
        model.showLockIcon = ((MyData) data).showLockIcon;
        return new Component(model, view, new ComponentController(itemName), proxy);
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        return new ExtMenuItemDisplay(itemName, drawFactory, feature);
    }

    /**
     * The entries of the menu, and whether it shows the lock icon (true unless given).
     */
    public static final class MyData
    {
        final MenuItems menuItems;
        final boolean showLockIcon;

        public MyData(MenuItems menuItems)
        {
            this(menuItems, true);
        }

        public MyData(MenuItems menuItems, boolean showLockIcon)
        {
            this.menuItems = menuItems;
            this.showLockIcon = showLockIcon;
        }
    }
}
