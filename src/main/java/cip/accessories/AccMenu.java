package cip.accessories;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.MenuFullDisplay;
import cip.go4.MenuItemDisplay;
import cip.go4.MenuItemFactory;
import cip.go4.MenuItems;
import cip.go4.MenuView;

/**
 * Factory of the accessory list, the screen the Accessories application opens (loaded by name).
 */
public class AccMenu extends MenuItemFactory
{
	protected String getNamePrefix()
	{
		return "ACCMENU";
	}

	/**
	 * Builds the list. The model fills in its own rows from the accessory list property, so rows
	 * handed in as MenuItems are kept and any other data is ignored.
	 */
	public Component createItem( Object data, String status, TaskComponent.ApplicationProxy proxy,
	                             ComponentFeature feature )
	{
		MenuView view = new MenuView( new GuiControl( new MenuFullDisplay( proxy.getDrawInfo(), feature ) ) );
		MenuItems items = ( data instanceof MenuItems ) ? (MenuItems)data : null;
		AccListModel model = new AccListModel( itemName, items, status, view, feature );
		return new Component( model, view, new ComponentController( itemName ), proxy );
	}

	public ListItemDisplay createItemDisplay( DrawFactoryIF drawFactory, ComponentFeature feature )
	{
		return new MenuItemDisplay( itemName, drawFactory, feature );
	}
}
