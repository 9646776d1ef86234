/*
 * Builds the component for an edit submenu of network settings. createItem wraps a MenuFullDisplay
 * made from the proxy's draw info in a GuiControl and MenuView, and backs it with a
 * netEditMenuModel over the MyData's menu items and lock-icon flag. createItemDisplay gives the
 * submenu's own row an ExtMenuItemDisplay.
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
import cip.go4.MenuView;

public final class netEditMenu extends
		MenuItemFactory {

	/**
	 * Item object createItem expects; the one-argument constructor sets showLockIcon to true,
	 * while the two-argument one copies isModifiable into it.
	 */
	static final class MyData {
		final MenuItems menuItems;
		final boolean showLockIcon;

		MyData(MenuItems menuItems) {
			this.menuItems = menuItems;
			this.showLockIcon = true;
		}

		MyData(MenuItems menuItems, boolean isModifiable) {
			this.menuItems = menuItems;
			this.showLockIcon = isModifiable;
		}
	}

	@Override
	protected String getNamePrefix() {
		return "NETEDITMENU"; //$NON-NLS-1$
	}

	@Override
	public Component createItem(Object obj,
	 	 String	data,
	 	 TaskComponent.ApplicationProxy proxy,
	 	 ComponentFeature feature) {

		MenuFullDisplay d = new MenuFullDisplay(proxy.getDrawInfo(), feature);
		GuiControl c = new GuiControl(d);
		MenuView view = new MenuView(c);
		// The cast to MyData throws ClassCastException if any other object is passed as the item.
		netEditMenuModel model = new netEditMenuModel(
								itemName,
								((MyData)obj).menuItems,
								data,
								view,
								feature,
								((MyData)obj).showLockIcon);
	
		return new Component(
				                             model,
				                             view,
				                             new ComponentController(itemName),
				                             proxy);
     }

    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory,  ComponentFeature feature) {

		return new ExtMenuItemDisplay (itemName, drawFactory,feature);

    }

}
