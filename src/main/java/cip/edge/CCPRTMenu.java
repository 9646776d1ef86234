/*
 * Creates the CCPRT menu screen and its list entry. createItem builds a full input display, its
 * control, an inner menu view and a CCPRTModel. The model is kept in a field so that the view can
 * block navigation keys while the model reports a connecting throbber.
 */
package cip.edge;

import cip.app.NavigationKey;
import cip.comp.Component;
import cip.comp.Component2ControlIF;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.ExtMenuItemDisplay;
import cip.go4.InputFullDisplay;
import cip.go4.MenuItemFactory;
import cip.go4.MenuView;

public class CCPRTMenu extends MenuItemFactory
{       
    /**
     * Set by each createItem call; the latest one wins. The view reads it, and while it is null,
     * navigation passes straight through.
     */
    private CCPRTModel ccPRTModel = null;
  
    public CCPRTMenu()
    {
    }
    
    protected String getNamePrefix()
    {
        return "CCPRT";
    }

  public Component createItem( Object obj, String s, TaskComponent.ApplicationProxy proxy,
    ComponentFeature feature )
  {
    InputFullDisplay display = new InputFullDisplay(proxy.getDrawInfo(), feature );
    GuiControl guicontrol = new GuiControl( display );
    CCPRTMenuView mv = new CCPRTMenuView( guicontrol );
    // No menu item list is supplied to the model.
    ccPRTModel = new CCPRTModel(itemName, null, s, mv, feature);
    return new Component( ccPRTModel, mv, new ComponentController(itemName), proxy);
  }

  public ListItemDisplay createItemDisplay( DrawFactoryIF drawFactory, ComponentFeature feature )
  {
    return new ExtMenuItemDisplay(itemName, drawFactory, feature);
  }

    
    /********************* Inner class CCPRTMenuView ************************/
    class CCPRTMenuView extends MenuView
    {
        public CCPRTMenuView(Component2ControlIF ccif)
        {
            super(ccif);
        }
        
        /**
         * Checks for null first so that a view can still be navigated when no model has been
         * created.
         */
        protected void processNavigationKey(NavigationKey k)
        {
            
            if ( ccPRTModel != null && ccPRTModel.isConnectingThrobber())
            {
                return; //throbber is up, so input is disabled
            }
            
            super.processNavigationKey(k);
        }
        
    }    
}
