package cip.vpn;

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
 * Factory of the VPN login screens Vpn.vpnRequestUIScreen shows. The item data is the
 * Vpn.VpnObject naming the screen: 0/1 user name and password (1 after a failed login), 2/3
 * password only, 4 connecting, 5 authentication failed; the screen number is handed to the login
 * model as its page kind.
 */
public final class VpnLogin extends MenuItemFactory
{
    protected String getNamePrefix()
    {
        return "VPNLOGIN";
    }

    /**
     * data must be a Vpn.VpnObject.
     */
    public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy, ComponentFeature feature)
    {
        Vpn.VpnObject vpnObject = (Vpn.VpnObject) data;
        MenuFullDisplay display = new MenuFullDisplay(proxy.getDrawInfo(), feature);
        MenuView view = new MenuView(new GuiControl(display));
        VpnLoginModel model = new VpnLoginModel(vpnObject.getScreen(), vpnObject.getVpn(), status, view, itemName, feature);
        return new Component(model, view, new ComponentController(itemName), proxy);
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        return new ExtMenuItemDisplay(itemName, drawFactory, feature);
    }
}
