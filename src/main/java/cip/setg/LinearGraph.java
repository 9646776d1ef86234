package cip.setg;

import cip.app.NavigationKey;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.GraphicFullDisplay;
import cip.go4.ExtMenuItemDisplay;
import cip.go4.MenuItemFactory;

/**
 * Factory of the contrast page: a bar graph that Up and Down change, Save keeps.
 */
public final class LinearGraph extends MenuItemFactory
{
    protected String getNamePrefix()
    {
        return "LINEARGRAPH";
    }

    public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy, ComponentFeature feature)
    {
        // Up and Down step the value: the view hands them to the model.
        ItemView view = new ItemView(new GuiControl(new GraphicFullDisplay(proxy.getDrawInfo(), feature)))
        {
            protected void processNavigationKey(NavigationKey key)
            {
                if (key == NavigationKey.UP)
                {
                    notifyModel(LinearGraphModel.NAV_KEY_UP);
                }
                else if (key == NavigationKey.DOWN)
                {
                    notifyModel(LinearGraphModel.NAV_KEY_DOWN);
                }
                else
                {
                    super.processNavigationKey(key);
                }
            }
        };
        // The model takes its title from its name, so it is named by the entry's label.
        return new Component(new LinearGraphModel(feature.getLabel(), ((EditItem.MyData) data).propertyName, status, feature), view,
            new ComponentController(itemName), proxy);
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        return new ExtMenuItemDisplay(itemName, drawFactory, feature);
    }
}
