/*
 * Factory for the problem-description menu: it wires a MenuFullDisplay into a GuiControl, puts a
 * ProblemDescView on that control, adds a ProblemDescModel, and bundles them into one Component
 * named by the inherited itemName.
 */
package cip.edge;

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

public class ProblemDescMenu extends MenuItemFactory {
    /**
     * Create the problem description menu component.
     */
    public Component createItem(Object data, String name, TaskComponent.ApplicationProxy appProxyI,
            ComponentFeature feature) {
        MenuFullDisplay fulldisplay = new MenuFullDisplay(appProxyI.getDrawInfo(), feature);

        GuiControl guiControl = new GuiControl(fulldisplay);
        ProblemDescView view = new ProblemDescView(guiControl);

        // The model gets a fresh MenuItems and the caller's name as its label; the model fills the
        // list itself.
        ProblemDescModel model = new ProblemDescModel(itemName, new MenuItems(itemName), name,
                view, feature);
        return new Component(model, view,
                new ComponentController(itemName), appProxyI);
    }

    /**
     * Create an item display for this component.
     */
    public ListItemDisplay createItemDisplay(DrawFactoryIF drawInfo, ComponentFeature feature) {
        return new ExtMenuItemDisplay(itemName, drawInfo, feature);
    }

    /**
     * Fixed prefix that this factory reports for its components.
     */
    protected String getNamePrefix() {
        return "ProblemDescMenu";
    }
}
