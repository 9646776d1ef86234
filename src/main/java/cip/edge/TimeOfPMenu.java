/*
 * Builds the time-of-problem menu entry, named with the "TIMEOFPROBLEM" prefix. Each created item
 * wires a TimeOfPModel, which holds the value and handles soft keys, to a MenuView over a
 * GuiControl that wraps a TimeOfProblemFullDisplay.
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
import cip.go4.MenuItemFactory;
import cip.go4.MenuView;

public class TimeOfPMenu extends MenuItemFactory {

    protected String getNamePrefix() {
        return "TIMEOFPROBLEM";
    }

    public ListItemDisplay createItemDisplay(DrawFactoryIF dfif,
					     ComponentFeature feature) {
        return new ExtMenuItemDisplay(itemName, dfif, feature);
    }
    public Component createItem(Object context, String model,
				TaskComponent.ApplicationProxy proxy,
				ComponentFeature feature) {

		// The full display gets its draw info from the application proxy, so the same proxy must
		// also be handed to the Component below.
		TimeOfProblemFullDisplay fd =
			new TimeOfProblemFullDisplay
			(null, proxy.getDrawInfo(), feature);
	
        GuiControl gc = new GuiControl(fd);
        MenuView mv = new MenuView(gc);
        // The model is built with null property name and default value and reads its starting time
        // itself.
        return new Component(
			new TimeOfPModel(itemName,
				null,
				null, model, feature), mv,
				new ComponentController(itemName), proxy);
    }
}
