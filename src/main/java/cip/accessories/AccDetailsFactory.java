package cip.accessories;

import cip.accessories.bluetooth.BtDiscoverModel;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.MenuItemDisplay;
import cip.go4.MenuItemFactory;
import cip.go4.MenuView;
import cip.go4.TextFullDisplay;

/**
 * Factory of the screen a row of the accessory list opens: the Bluetooth discovery for the
 * "Add Bluetooth device" row, the details text for any other accessory.
 */
public class AccDetailsFactory extends MenuItemFactory
{
	protected String getNamePrefix()
	{
		return "ACCDETAILS";
	}

	/**
	 * data is the row's AccDevDataIF. Without a feature the screen takes the accessory's name. A
	 * details screen is named after the accessory, so that it closes when the accessory goes.
	 */
	public Component createItem( Object data, String status, TaskComponent.ApplicationProxy proxy,
	                             ComponentFeature feature )
	{
		AccDevDataIF device = (AccDevDataIF)data;
		if( feature == null )
		{
			feature = new ComponentFeature( device.getName(), true, 1, null );
		}
		MenuView view = new MenuView( new GuiControl( new TextFullDisplay( proxy.getDrawInfo(), feature ) ) );
		ComponentModel model;
		if( device.isAddBTBtn() )
		{
			model = new BtDiscoverModel( itemName, feature );
		}
		else
		{
			model = new AccDetailsModel( device.getName(), feature, device );
		}
		return new Component( model, view, new ComponentController( itemName ), proxy );
	}

	public ListItemDisplay createItemDisplay( DrawFactoryIF drawFactory, ComponentFeature feature )
	{
		return new MenuItemDisplay( itemName, drawFactory, feature );
	}
}
