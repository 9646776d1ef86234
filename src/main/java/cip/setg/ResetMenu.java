/*
 * Supplies the menu item factory for reset entries. createItem builds a full-screen menu component
 * over the MenuItems carried in a MyData, joining display, control, view and model.
 * createItemDisplay supplies the list row shown for the item.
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
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.go4.MenuView;

public class ResetMenu extends MenuItemFactory
{
    protected String getNamePrefix()
    {
        return "Reset Setting";
    } 

   public
   Component
   createItem(
    final Object item,
    final String id, 
    final TaskComponent.ApplicationProxy cp,
    final ComponentFeature feature)
      {
       // createItem builds the layers bottom-up: display, then control, then view. The view is
       // shared by the model and the component. The item must be a ResetMenu.MyData, or the cast
       // fails.
       final MenuFullDisplay mid =
        new MenuFullDisplay( cp.getDrawInfo(), feature);
      

       final GuiControl mic = new GuiControl(mid);
       final MenuView mv = new MenuView(mic);
       final Component c =
        new Component( new MenuModel(
			itemName,
			((MyData)item).menu,
            		id,
			mv,
			feature),
		 mv,
         new ComponentController(itemName),
		 cp);
       return c;
      } //END createItem

   public
   ListItemDisplay
   createItemDisplay( final DrawFactoryIF drawFactory,
		      final ComponentFeature feature)
      {
       // The list row is labelled with the same itemName that createItem gives the model and
       // controller.
       return new ExtMenuItemDisplay(itemName, drawFactory, feature);
      } //END createItemDisplay

   public static final
   class
   MyData
      {
       /**
        * The menu content passed to the MenuModel on each createItem call.
        */
       public final MenuItems menu;

       public
       MyData(final MenuItems menu)
          {
           this.menu = menu;
          } //END constructor
      } //END CLASS
   } //END CLASS
