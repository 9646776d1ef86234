/*
 * Builds status rows for a menu. The item model is a StatusItemModel bound to the property named
 * in the EditItem.MyData payload. It is rendered through a TextFullDisplay wrapped in a GuiControl
 * and ItemView. The list row itself is a plain MenuItemDisplay.
 */
package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.MenuItemDisplay;
import cip.go4.MenuItemFactory;
import cip.go4.TextFullDisplay;

/**
 * Status text item on a menu.
 * <p>
 * The status info is displayed in a text display.
 */
public final class Status extends MenuItemFactory
{

  protected String getNamePrefix()
  {
    // Prefix used by the factory when naming items it creates.
    return "STATUS";
  }

  public Component createItem(Object data, String parentMenuName,
                              TaskComponent.ApplicationProxy applicationProxy, ComponentFeature componentFeature)
  {
    //create the ListItem display component
    final TextFullDisplay displayDrawComponent = new TextFullDisplay(applicationProxy.getDrawInfo(), componentFeature);
    final GuiControl itemControl  = new GuiControl(displayDrawComponent);

    // The data argument must be an EditItem.MyData, or this cast throws ClassCastException. Its
    // propertyName selects the property the status shows.
    final StatusItemModel itemModel = new StatusItemModel(itemName,
                                                           ((EditItem.MyData)data).propertyName, parentMenuName,
                                                           componentFeature);

    return new Component(itemModel, new ItemView(itemControl),
                         new ComponentController(itemName), applicationProxy);
  }

  public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature componentFeature)
  {
    return new MenuItemDisplay(itemName, drawFactory, componentFeature);
  }

}
