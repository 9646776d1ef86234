/*
 * Builds the screen that shows a discovered Bluetooth device. createItem pairs a full-screen text
 * view with a BtDeviceInfoModel over the row's device info and wraps them, with a controller, in a
 * Component; list rows use a plain menu item display.
 */
package cip.accessories.bluetooth;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.MenuItemDisplay;
import cip.go4.MenuItemFactory;
import cip.go4.MenuView;
import cip.go4.TextFullDisplay;

/**
 * Factory of the information screen of a discovered Bluetooth device (the row's BtDeviceInfo).
 */
public class BtDeviceInfoFactory extends MenuItemFactory
{
	protected String getNamePrefix()
	{
		return "BTDEVICEINFO";
	}

	public Component createItem( Object data, String status, TaskComponent.ApplicationProxy proxy,
	                             ComponentFeature feature )
	{
		MenuView view = new MenuView( new GuiControl( new TextFullDisplay( proxy.getDrawInfo(), feature ) ) );
		// data must be a BtDeviceInfo or the cast throws; the model and controller take the
		// factory's itemName, not the device's name.
		BtDeviceInfoModel model = new BtDeviceInfoModel( itemName, feature, (BtDeviceInfo)data );
		return new Component( model, view, new ComponentController( itemName ), proxy );
	}

	public ListItemDisplay createItemDisplay( DrawFactoryIF drawFactory, ComponentFeature feature )
	{
		return new MenuItemDisplay( itemName, drawFactory, feature );
	}
}
