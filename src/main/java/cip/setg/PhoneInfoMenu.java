/*
 * Builds the phone information page. createItem empties the item data and refills it with eight
 * property rows through add, then one row that opens UpgradeDetails. A PhoneInfoMenuModel drives
 * the page over a full-screen menu view. Each property row carries an EditItem.MyData naming a
 * device.settings property and a type string. The certificate rows use CertItem as their factory
 * and the others use EditItem.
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
import cip.go4.MenuItem;
import cip.go4.MenuItemFactory;
import cip.go4.MenuItems;
import cip.go4.MenuView;
import cip.l10n.PhraseTags;

/**
 * Factory of the phone information page (PhoneInfoMenuModel): the model, network address, MAC
 * address, loads, serial number and certificates of the phone, and the upgrade details (Details).
 * The item data is the MenuItems the page fills.
 */
public final class PhoneInfoMenu extends MenuItemFactory
{
    protected String getNamePrefix()
    {
        return "PHONEINFO";
    }

    public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy, ComponentFeature feature)
    {
        MenuItems info = (MenuItems) data;
        // Emptied first so that building the page again does not append a second copy of the rows.
        info.itemMenuList.clear();
        DrawFactoryIF df = proxy.getDrawInfo();
        // Rows appear in the order added. The type is "string", "ipaddress" or empty, and the last
        // argument differs on each row.
        add(info, 625, "device.settings.modelnumber", "string", EditItem.class, df, 6036);
        add(info, 204, "device.settings.network.hostipaddress", "ipaddress", EditItem.class, df, 6045);
        add(info, 201, "device.settings.network.macaddress", "", EditItem.class, df, 6037);
        add(info, 639, "device.settings.loadid", "string", EditItem.class, df, 6038);
        add(info, 594, "device.settings.bootload", "string", EditItem.class, df, 6039);
        add(info, 596, "device.settings.serialnumber", "string", EditItem.class, df, 6040);
        // The two certificate rows share the same data form as the others but are built by
        // CertItem.
        add(info, 830, "device.settings.security.micinstalled", "", CertItem.class, df, 6041);
        add(info, 829, "device.settings.security.lscinstalled", "", CertItem.class, df, 6042);
        // Each build makes a new MenuItems for the upgrade details, and UpgradeDetails.createItem
        // later hands it to its model.
        info.itemMenuList.add(new MenuItem(PhraseTags.getPhraseText(179), new MenuItems("UpgradeDetails"), UpgradeDetails.class,
            PhraseTags.getPhraseText(624), df, 1016));
        MenuView view = new MenuView(new GuiControl(new MenuFullDisplay(df, feature)));
        PhoneInfoMenuModel model = new PhoneInfoMenuModel(itemName, info, status, view, feature);
        return new Component(model, view, new ComponentController(itemName), proxy);
    }

    /**
     * Every row made here shares phrase 624 as its status and "ModelInfo" as the third MyData
     * value. Only the label, property, type, factory and last argument vary.
     */
    private static void add(MenuItems info, int label, String property, String type, Class factory, DrawFactoryIF df, int help)
    {
        info.itemMenuList.add(new MenuItem(PhraseTags.getPhraseText(label), new EditItem.MyData(property, type, "ModelInfo"), factory,
            PhraseTags.getPhraseText(624), df, help));
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        return new ExtMenuItemDisplay(itemName, drawFactory, feature);
    }

    /**
     * Factory of the upgrade details page (SeamlessUpgradeDetailsModel): the state of each image
     * of the upgrade, refreshed while it is open.
     */
    public static final class UpgradeDetails extends MenuItemFactory
    {
        /**
         * Its pages are named with this prefix, apart from the phone information page.
         */
        protected String getNamePrefix()
        {
            return "UPGRADEDETAILS";
        }

        public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy, ComponentFeature feature)
        {
            MenuView view = new MenuView(new GuiControl(new MenuFullDisplay(proxy.getDrawInfo(), feature)));
            // The data is the MenuItems made for the row in createItem above, passed unchanged to
            // SeamlessUpgradeDetailsModel.
            SeamlessUpgradeDetailsModel model = new SeamlessUpgradeDetailsModel(itemName, (MenuItems) data, status, view, feature);
            return new Component(model, view, new ComponentController(itemName), proxy);
        }

        public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
        {
            return new ExtMenuItemDisplay(itemName, drawFactory, feature);
        }
    }
}
