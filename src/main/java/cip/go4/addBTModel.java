/*
 * Model for the "Adding Bluetooth accessory" menu. The constructor sets the title and state and
 * builds a fixed menu of two accessory entries. getFeatures offers Back and Connect.
 * featureInvoked either removes this component or, on Connect, adds and opens a PIN-entry child.
 * dispose releases each menu item and empties the list.
 */
package cip.go4;

import cip.app.Feature;
import cip.app.State;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ItemComponentInterface;
import cip.logger.Level;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.setg.BTEnterPIN;
import cip.setg.DrawInfo;
import cip.sys.SystemManager;
import cip.util.Iterator;

public class addBTModel extends MenuModel {

	public addBTModel(String name, MenuItems mydata, String status,
			ItemComponentInterface view, Feature statusModel, Object throbber) {
		super(name, mydata, status, view, statusModel, 0, 1016);
		setTitle("Adding Bluetooth accessory");
		setState(17);
		// The menu built here replaces whatever theMenu the superclass constructor left, so the
		// two entries below are the only ones this model lists.
		theMenu = new MenuItems("Adding Bluetooth accessory");
		
        State intent = AccessoriesFeature.BLUETOOTH_CONNECTING;
        String label = "BT-366";
        // keywords and itemClass stay null for both entries, and bmItem is reused for the second
        // entry after the first has been added.
        String keywords = null;
        String itemClass = null;
        MenuItem bmItem = null;
        bmItem = new MenuItem(intent,label, keywords,Menu.class,itemClass,DrawInfo.drawInfo);
        theMenu.itemMenuList.add(bmItem);
		
        intent = AccessoriesFeature.HEADSET;
        label = "BT-202";
        bmItem = new MenuItem(intent,label, keywords,Menu.class,itemClass,DrawInfo.drawInfo);
        theMenu.itemMenuList.add(bmItem);
	}
	
	/**
	 * Returns null when the property manager throws PropertyException, after an INFO trace, so
	 * callers must check for null.
	 */
	private Property getProperty(String propName) 
	{
		PropertyManagerServices ps = SystemManager.getPropertyManager();
		Property result = null;
		try {
			result = ps.getProperty(propName);
		} catch (PropertyException e) {
			if (TraceDefaults.checkLevel(Level.INFO))
			{
				TraceDefaults.traceInterface.info(getClass().getName(), "?", "Failed to get property: "+propName);
			}
		}
		return result;
	}

	protected Feature[] getFeatures() {
			Feature[] result = new Feature[2];
			result[0] = Features.createApplicationFeature(Features.BACK, 1016).setSKType(1);
			result[1] = Features.createApplicationFeature(Features.CONNECT, 0);	
			return result;
		}

	protected void dispose()
	{
		// Each item is disposed before the list is cleared, so no entry is dropped without
		// release; a second call finds an empty list and does nothing.
		Iterator iter = theMenu.itemMenuList.listIterator();
		while (iter.hasNext())
		{
			MenuItem each = (MenuItem) iter.next();
			each.dispose();
		}
		theMenu.itemMenuList.clear();
	}

	protected void featureInvoked(Feature feature, int state)
	{
		// Both branches call equals on the feature's data, so a feature with null data throws
		// NullPointerException.
		if (feature.getData().equals(Features.BACK)) {
			removeMe();
		} else if (feature.getData().equals(Features.CONNECT)) {
	        ComponentFeature myFeature = new ComponentFeature( "Please enter the PIN code",false,0, null);
	        Component enterPIN = new BTEnterPIN().createItem(null,"BTEnterPIN",getApplicationProxy(),myFeature);
	        // The child is added first and then opened by the name of the component just created.
	        addChild(enterPIN);
	        openChild(enterPIN.getName());
		}
	}
	
}
