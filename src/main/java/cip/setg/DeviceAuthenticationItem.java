/*
 * Builds device authentication list entries: a DeviceAuthenticationModel paired with an ItemView
 * over a DeviceAuthenticationFullDispaly, bundled in a Component, with a ScrollItemDisplay as the
 * list row.
 */
package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.MenuItemFactory;
import cip.go4.ScrollItemDisplay;

public class DeviceAuthenticationItem extends MenuItemFactory {

    protected String getNamePrefix() {
        return "DEVICEAUTHENTICATIONITEM";
    }

    public boolean needComponent(Object info) {
        return true;
    }

    public Component createItem(Object info, String caption, TaskComponent.ApplicationProxy proxy, ComponentFeature feature) {
        DeviceAuthenticationFullDispaly fd = new DeviceAuthenticationFullDispaly(proxy.getDrawInfo(), feature);
        GuiControl control = new GuiControl(fd);

        // info must be an EditItem.MyData; only its property and menu names are used, and the
        // model's last argument is always false here.
        DeviceAuthenticationModel model = new DeviceAuthenticationModel(itemName, ((EditItem.MyData) info).propertyName, ((EditItem.MyData) info).menuName,
                caption, feature, false);
        return new Component(model, new ItemView(control), new ComponentController(itemName), proxy);
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF dfif, ComponentFeature feature) {
        return new ScrollItemDisplay(itemName, dfif, feature);
    }
}
