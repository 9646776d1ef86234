/*
 * Builds the reset-settings menu component by wiring a full-screen display, GUI control, menu
 * view, ResetSettingsItemModel and controller into one Component. The MSGBOX constants are the
 * states shared by the model and its ResetItem children. MyData carries the chosen state and the
 * parent menu items.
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

public class ResetSettingsMenu extends MenuItemFactory
{
  /**
   * Values 2–4 and 8 are the option the user picked; 5–7 are the successive steps of the erase
   * sequence that the model's timer drives.
   */
  public static final int MSGBOX_STATE_ALL_RESETSEL = 2;
  public static final int MSGBOX_STATE_NETWORK_RESETSEL = 3;
  public static final int MSGBOX_STATE_SECURITY_RESETSEL = 4;
  public static final int MSGBOX_STATE_ERASE_RESETSEL = 5;
  public static final int MSGBOX_STATE_ERASE_COMPLETE = 6;
  public static final int MSGBOX_STATE_RESTART_RESETSEL = 7;
  public static final int MSGBOX_STATE_SERVICEMODE_RESETSEL = 8;
  
  protected String getNamePrefix()
  {
    return null;
  }

  /**
   * data is cast to MyData to get the parent menu items, while the model separately casts
   * parent_feature's data to MyData, so both must hold MyData.
   */
  public Component createItem(Object data, String name, TaskComponent.ApplicationProxy application, ComponentFeature parent_feature)
  {
    // Create the display class
    ResetSettingsFullDisplay display = new ResetSettingsFullDisplay(application.getDrawInfo(), parent_feature);

    // Create the Gui control
    GuiControl gui_control = new GuiControl(display);

    // Create the view
    MenuView view = new MenuView(gui_control);

    // Create the Model
    ResetSettingsItemModel model = new ResetSettingsItemModel(itemName, ((MyData)data).menuItems, name, view, parent_feature);

    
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
   * MyData for the reset settings menu.
   */
  public static final class MyData
  {
    final Integer state;
    final MenuItems menuItems;

    public MyData(int state, MenuItems menuItems)
    {
      // Boxed because the model compares it through intValue().
      this.state = new Integer(state);
      this.menuItems = menuItems;
    }
  }

}
