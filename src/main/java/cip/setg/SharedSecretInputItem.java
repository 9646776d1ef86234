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
 * Factory of the 802.1x shared secret entry: shown as set or not set, edited in place (6 to 32
 * characters). The item data is an EditItem.MyData naming the secret's property.
 */
public final class SharedSecretInputItem extends MenuItemFactory
{
    protected String getNamePrefix()
    {
        return "SHAREDSECRET";
    }

    public boolean needComponent(Object data)
    {
        return true;
    }

    public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy, ComponentFeature feature)
    {
        EditItem.MyData info = (EditItem.MyData) data;
        ItemView view = new ItemView(new GuiControl(new InputEditFullDisplay(proxy.getDrawInfo(), feature)));
        SharedSecretInputModel model = new SharedSecretInputModel(itemName, info.propertyName, info.menuName, status, feature, view);
        return new Component(model, view, new ComponentController(itemName), proxy);
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        return new ScrollItemDisplay(itemName, drawFactory, feature);
    }
}
