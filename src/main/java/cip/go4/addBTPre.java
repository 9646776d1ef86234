/*
 * Builds the message-box component shown before adding a Bluetooth accessory, backed by
 * addBTPreModel. The screen's content comes from the MyData carried as the feature's data. Its
 * state selects the entry to show from its table, and its index selects which mic properties the
 * model watches.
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
import cip.setg.DrawInfo;
import cip.setg.MessageBoxFullDisplay;

import java.util.Hashtable;

public class addBTPre extends MenuItemFactory
{
	private static final String NAME = "addBTPre";
	public static String getName()
	{	
		return NAME;
	}

	/**
	 * screenDataObject is not used; the model reads its content from myFeature.getData(), which
	 * must hold an addBTPre.MyData.
	 */
	public Component createItem(Object screenDataObject, String status, TaskComponent.ApplicationProxy appProxy, ComponentFeature myFeature) 
	{	
		GuiControl guiControl = new GuiControl( new MessageBoxFullDisplay(DrawInfo.drawInfo,myFeature));
		MenuView messageBox = new MenuView( guiControl );
		
		ComponentModel addBTPreModel = new addBTPreModel( itemName, 
				status,
				messageBox, 
				myFeature);
		
		Component menuItem = new Component(addBTPreModel,
				messageBox,
				new ComponentController( itemName),
				appProxy);
		
		return menuItem;
	}
	
	public ListItemDisplay createItemDisplay(DrawFactoryIF df, ComponentFeature myFeature) 
	{
		return new ExtMenuItemDisplay(itemName, df, myFeature);
	}
		
	protected String getNamePrefix()
	{
		return NAME;
	}
	
	/**
	 * Payload for addBTPreModel: table maps Integer state keys to the content shown, state chooses
	 * the entry, and index is appended to the mic property names.
	 */
	public static final class MyData {
		public MyData(boolean modal, int index, int state, Hashtable table){
			// state is boxed so that addBTPreModel can use it directly as a Hashtable key, which
			// matches only when the table is keyed by Integer.
			this.state = new Integer(state);
			this.modal = modal;
			this.index = index;
			this.table = table;
		}
		
		final Integer state;
		final Hashtable table;
		final boolean modal;
		final int index;
	}
		

}
