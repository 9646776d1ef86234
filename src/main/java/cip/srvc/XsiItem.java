package cip.srvc;

import cip.app.Feature;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.FullDisplay;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.ExtMenuItemDisplay;
import cip.go4.MenuItemFactory;

/**
 * Class XsiItem creates XSI menu items and their displays.
 *
 */
public class XsiItem
  extends MenuItemFactory
{
  /**
   * Prefix used for XSI item names.
   */
  protected String getNamePrefix()
  {
    return "XSI";
  }

  protected FullDisplay getFullDisplay( Object data,
                                        DrawFactoryIF drawInfo,
                                        Feature feature )
  {
    return FullDisplayFactory.createFullDisplay(data, drawInfo, feature);
  }

  /**
   * Creates an item.
   *
   * @param  data xsi data object to be drawn.
   * @param  name name of this item.
   * @param  app application proxy
   * @param  extCmeFeature gives the feature from the xml xsi menu item
   * @return the <code>Component</code> object.
   */
  public Component createItem( Object data,
                               String name,
                               TaskComponent.ApplicationProxy app,
                               ComponentFeature extCmeFeature )
  {
    // Display, model and controller share the factory's itemName. The view wraps the full display
    // built from the application's draw info.
    FullDisplay fullDisplay = FullDisplayFactory.createFullDisplay(data, app.getDrawInfo(), extCmeFeature);
    XsiView gui = new XsiView(new GuiControl(fullDisplay));
    XsiModel mvc = new XsiModel(itemName, data, gui, extCmeFeature);
    return new Component(mvc, gui, new ComponentController(itemName), app);
  }

  public ListItemDisplay createItemDisplay( DrawFactoryIF drawInfo,
                                            ComponentFeature extCmeFeature )
  {
    // List entry shown for the item, built from the same name and feature as the component.
    return new ExtMenuItemDisplay( itemName, drawInfo, extCmeFeature );
  }
}
