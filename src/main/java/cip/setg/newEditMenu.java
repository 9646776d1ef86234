/*
 * Builds an edit submenu component as EditMenu does, but backs the opened MenuFullDisplay with a
 * newEditMenuModel. networkItemModel checks that model for an extra info page to decide whether
 * its softkeys and full data are shown.
 */
package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.GuiControl;
import cip.comp.TaskComponent;
import cip.go4.MenuFullDisplay;
import cip.go4.MenuView;

/**
 * An EditMenu whose opened menu is backed by a newEditMenuModel.
 */
public class newEditMenu extends EditMenu {

	public Component createItem(Object obj,
	 	 String	data,
	 	 TaskComponent.ApplicationProxy proxy,
	 	 ComponentFeature feature) {

		MenuFullDisplay d = new MenuFullDisplay(proxy.getDrawInfo(), feature);
		GuiControl c = new GuiControl(d);
		MenuView view = new MenuView(c);
		// The item must be an EditMenu.MyData, or the cast throws; its menu items and lock-icon
		// flag go to the model.
		newEditMenuModel model = new newEditMenuModel(
								itemName,
								((EditMenu.MyData)obj).menuItems,
								data,
								view,
								feature,
								((EditMenu.MyData)obj).showLockIcon);
	
		return new Component(
				                             model,
				                             view,
				                             new ComponentController(itemName),
				                             proxy);
    }
    
}
