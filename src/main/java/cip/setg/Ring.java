/*
 * Builds the screen of a ring entry. createItem turns the RingData item data into a RingListModel
 * over a full menu display, wired to an ItemView and a ComponentController under the factory's
 * item name. createItemDisplay draws the entry as a line of its parent menu.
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
import cip.go4.MenuItemFactory;

/**
 * Factory of the ring list of one line: the rings to play and set. The item data is a RingData.
 */
public final class Ring extends MenuItemFactory
{
    protected String getNamePrefix()
    {
        return "RING";
    }

    public Component createItem(Object data, String status, TaskComponent.ApplicationProxy proxy, ComponentFeature feature)
    {
        // Item data of any other type fails here with a ClassCastException before any view is
        // made.
        RingData ring = (RingData) data;
        ItemView view = new ItemView(new GuiControl(new MenuFullDisplay(proxy.getDrawInfo(), feature)));
        RingListModel model = new RingListModel(ring.lineNumber, ring.ringNumber, itemName, ring.fileName, view, status, feature);
        return new Component(model, view, new ComponentController(itemName), proxy);
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
    {
        return new ExtMenuItemDisplay(itemName, drawFactory, feature);
    }
}
