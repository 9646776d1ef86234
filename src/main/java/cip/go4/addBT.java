/*
 * Builds the component for the "adding Bluetooth accessory" menu screen by joining an addBTModel,
 * a MenuView over a customised MenuFullDisplay, and a ComponentController into one Component. A
 * separate method supplies the display used when this item appears as a row in a list.
 */
package cip.go4;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.Skin;

public class addBT extends MenuItemFactory {	
	
	protected String getNamePrefix() {
		return "ADDBT";
	}

	public Component createItem(Object mydata, String status,TaskComponent.ApplicationProxy appProxy, ComponentFeature myFeature) {
		MenuFullDisplay theDisplay = new MenuFullDisplay(appProxy.getDrawInfo(),myFeature) 
		{
			public void setTitle(String value) {
				title.set(value);	    	
				
				// The title property is always stored, but the widget is updated and redrawn only
				// for a non-null value that differs from its current text, so setting the same
				// title twice does not redraw.
				if (value != null && !value.equals(titleWidget.getText()))
				{
					titleWidget.setText(value);
					draw();
				}
			}

			protected boolean showStateIcon() {
				return true;
			}
	    	
		};
		GuiControl guiCtrl = new GuiControl(theDisplay);
		MenuView view = new MenuView(guiCtrl);
		AnimatedGraphic throbber = Skin.AG_THROBBER;

		// mydata is cast to MenuItems, so callers must pass a MenuItems or null; addBTPreModel
		// passes null.
		ComponentModel myModel = new addBTModel(itemName,(MenuItems)mydata, status,view,myFeature,throbber);			
		ComponentController myCont = new ComponentController(itemName);
		return new Component(myModel,view,myCont,appProxy);
	}

	public ListItemDisplay createItemDisplay(DrawFactoryIF df,ComponentFeature myFeature) {
		return new ExtMenuItemDisplay(itemName,df,myFeature);
	}
}
