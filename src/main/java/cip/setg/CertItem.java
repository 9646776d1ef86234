/*
 * Builds certificate list entries. For each item it wraps an InputEditFullDisplay in a GuiControl
 * and puts an ItemView on that control. It then creates a CertItemModel that is handed the same
 * view, and bundles the three in a Component. The list row itself is a ScrollItemDisplay.
 */
package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.InputEditFullDisplay;
import cip.go4.MenuItemFactory;
import cip.go4.ScrollItemDisplay;

/**
 * This class extends {@link MenuItemFactory} for certificate items.
 */
public final class CertItem extends MenuItemFactory {

    protected String getNamePrefix() {
        return "CERTITEM";
    }

    /**
     * Every item gets its own component, whatever the info object holds.
     */
    public boolean needComponent(Object info) {
        return true;
    }

    public Component createItem(Object info, String caption, TaskComponent.ApplicationProxy proxy, ComponentFeature feature) {
        GuiControl control  = new GuiControl(new InputEditFullDisplay(proxy.getDrawInfo(), feature));
        ItemView view = new ItemView(control);
        // info must be an EditItem.MyData; its property and menu names are read through an
        // unchecked cast.
        CertItemModel model = new CertItemModel(itemName, ((EditItem.MyData)info).propertyName, ((EditItem.MyData)info).menuName,
                caption, feature, view);
        return new Component(model, view, new ComponentController(itemName), proxy);
    }
    
    public ListItemDisplay createItemDisplay(DrawFactoryIF dfif, ComponentFeature feature) {
        return new ScrollItemDisplay(itemName, dfif, feature);
    }

}
