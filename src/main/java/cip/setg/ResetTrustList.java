/*
 * Factory for the trust-list reset prompt. It assembles display, GUI control, menu view,
 * ResetTrustListModel and controller into one Component. Here data is passed to the model as a
 * MenuItems, while the model reads its alert reason from parent_feature's ResetTrustList.MyData.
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
import cip.go4.MenuItemFactory;
import cip.go4.MenuItems;
import cip.go4.MenuView;
import cip.go4.ResetSettingsFullDisplay;

public class ResetTrustList extends MenuItemFactory
{

  protected String getNamePrefix()
  {
    // Prefix for this factory's item names, unlike ResetSettingsMenu, which returns null.
    return "RESETTRUSTLIST";
  }

  public Component createItem(Object data, String name, TaskComponent.ApplicationProxy application, ComponentFeature parent_feature)
  {
    // Create the display class
    ResetSettingsFullDisplay display = new ResetSettingsFullDisplay(application.getDrawInfo(), parent_feature);

    // Create the Gui control
    GuiControl gui_control = new GuiControl(display);

    // Create the view
    MenuView view = new MenuView(gui_control);

    // Create the Model
    ResetTrustListModel model = new ResetTrustListModel(itemName, (MenuItems)data, name, view, parent_feature);

    // Create the controller
    ComponentController controller = new ComponentController(itemName);

    Component component = new Component(model, view, controller, application);

    return component;
  }

  public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature parentFeature)
  {
    return new ExtMenuItemDisplay(itemName, drawFactory, parentFeature);
  }

  /**
   * MyData for the reset trust list feature.
   */
  public static final class MyData
  {
    /**
     * The model handles reasons 0, 1 and 2; the value picks its message and its set of features,
     * and is passed back to the parent model.
     */
    public final int alert_reason;

    public MyData(int data )
    {
    	alert_reason = data;
    }
  }

}
