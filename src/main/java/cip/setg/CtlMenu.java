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
import cip.go4.MenuItem;
import cip.go4.MenuItemFactory;
import cip.go4.MenuItems;
import cip.go4.MenuView;
import cip.l10n.PhraseTags;
import cip.props.Property;
import cip.sec.Properties;
import cip.sys.SystemManager;

/**
 * Factory of the certificate trust list page: whether a CTL is installed and its hash. ItlMenu
 * shows the identity trust list the same way.
 */
public class CtlMenu extends MenuItemFactory
{
    protected String getNamePrefix()
    {
        return "CTLMENU";
    }

    /** The flag of the list this page shows. */
    String installedProperty()
    {
        return Properties.CTL_INSTALLED;
    }

    /** The hash of the list this page shows. */
    String hashProperty()
    {
        return Properties.CTL_HASH;
    }

    /**
     * data is the (empty) MenuItems the page fills with the list's lines.
     */
    public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy, ComponentFeature feature)
    {
        MenuItems lines = (MenuItems) data;
        lines.itemMenuList.clear();
        String installed = text(installedProperty());
        String hash = text(hashProperty());
        lines.itemMenuList.add(new MenuItem(feature.getLabel() + ": " + ("true".equals(installed) ? PhraseTags.getPhraseText(1303) : PhraseTags.getPhraseText(1304)),
            "", Item.class, "", proxy.getDrawInfo(), 1146));
        if (hash.length() > 0)
        {
            lines.itemMenuList.add(new MenuItem(hash, "", Item.class, "", proxy.getDrawInfo(), 1146));
        }
        MenuView view = new MenuView(new GuiControl(new MenuFullDisplay(proxy.getDrawInfo(), feature)));
        TrustListModel model = new TrustListModel(itemName, lines, status, feature, view);
        return new Component(model, view, new ComponentController(itemName), proxy);
    }

    private static String text(String name)
    {
        if (!SystemManager.getPropertyManager().propertyExists(name))
        {
            return "";
        }
        Property p = SystemManager.getPropertyManager().getProperty(name);
        Object v = p.getPersistentValue();
        return v == null ? "" : v.toString();
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        return new ExtMenuItemDisplay(itemName, drawFactory, feature);
    }
}
