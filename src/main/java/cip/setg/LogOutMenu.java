/*
 * Builds the Log Out page, whose model locks the settings as it opens. createItem refills the item
 * data with one row and pairs a MenuView with a LogOutModel in a Component. When that model
 * initializes, it sets the boolean property "device.settings.lock" to true and commits it. It then
 * shows a notification with the same phrase as the row.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ItemComponentInterface;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.ExtMenuItemDisplay;
import cip.go4.MenuFullDisplay;
import cip.go4.MenuItem;
import cip.go4.MenuItemFactory;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.go4.MenuView;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.sys.SystemManager;

/**
 * Factory of the Log Out page: opening it locks the settings again (the password is asked for
 * the next time) and says so.
 */
public final class LogOutMenu extends MenuItemFactory
{
    protected String getNamePrefix()
    {
        return "LOGOUTMENU";
    }

    public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy, ComponentFeature feature)
    {
        MenuItems lines = (MenuItems) data;
        // The same MenuItems may come in on each build, so it is emptied first; the page then
        // always holds exactly one row.
        lines.itemMenuList.clear();
        lines.itemMenuList.add(new MenuItem(PhraseTags.getPhraseText(657), "", Item.class, "", proxy.getDrawInfo(), 1100));
        MenuView view = new MenuView(new GuiControl(new MenuFullDisplay(proxy.getDrawInfo(), feature)));
        // The model is given the view as well as the rows, since MenuModel takes both.
        return new Component(new LogOutModel(itemName, lines, status, view, feature), view, new ComponentController(itemName), proxy);
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        return new ExtMenuItemDisplay(itemName, drawFactory, feature);
    }

    /**
     * Locks the settings when it initializes.
     */
    private static final class LogOutModel extends MenuModel
    {
        LogOutModel(String name, MenuItems lines, String status, ItemComponentInterface view, Feature feature)
        {
            super(name, lines, status, view, feature, 1016, 1016);
        }

        protected void initialize()
        {
            super.initialize();
            BooleanProperty lock = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.lock");
            // OpenableItemModel.isEditable reads this property through getValue, so from here on
            // entries that need the settings unlocked stop offering Edit.
            lock.setValue(true);
            // The new value is committed right away rather than left pending.
            lock.commit();
            // Runs after super.initialize and after the lock is committed.
            getApplicationProxy().startNotification(PhraseTags.getPhraseText(657), 3000, 0);
        }
    }
}
