/*
 * Builds the menu entry and the opened editor for the date of problem. The list row is drawn by an
 * ExtMenuItemDisplay. Opening the entry assembles a DateOfPModel with a DateOfProblemFullDisplay,
 * a view and a controller that all share the factory's item name.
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

public class DateOfPMenu extends MenuItemFactory {

    /**
     * The model gets no property name or description, so itemName ties model and controller
     * together and the caller's name becomes the model's menu name; the display is built from the
     * proxy's draw info and the same feature.
     */
    public Component createItem(final Object data,final String name,final TaskComponent.ApplicationProxy proxy,final ComponentFeature feature){
         final DateOfProblemFullDisplay display = new DateOfProblemFullDisplay(
            proxy.getDrawInfo(),
            feature
        );

         final GuiControl view = new GuiControl( display );
        // assemble the Menu for Set Date Of Problem and return
        return new Component(
            new DateOfPModel(
                itemName,
                null,
                null,
                name,
                feature
            ),
            new MenuView( view ),
            new ComponentController( itemName ),
            proxy
        );
    }

    protected String getNamePrefix(){
        return "DATEOFPROBLEM";
    }

    public ListItemDisplay createItemDisplay( DrawFactoryIF textFactory, ComponentFeature feature ){
        return new ExtMenuItemDisplay( itemName, textFactory, feature );
    }


}
