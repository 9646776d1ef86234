/*
 * Builds the analog headset's setup screen. createItem pairs a full-screen text view with an
 * AccDetailsModel for the headset passed as data, and the model's title becomes the feature's
 * label once it initializes; a controller wraps both in a Component.
 */
package cip.accessories;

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
 * Factory of the analog headset's setup screen: the headset's entries under the setup title.
 */
public class AnalogHdstConfig extends MenuItemFactory
{
	protected String getNamePrefix()
	{
		return "ANALOGHDST";
	}

	/**
	 * data must be an AccDevDataIF, and feature must not be null because the title is read from it
	 * during initialize; no default feature is made here.
	 */
	public Component createItem( Object data, String status, TaskComponent.ApplicationProxy proxy,
	                             ComponentFeature feature )
	{
		MenuView view = new MenuView( new GuiControl( new TextFullDisplay( proxy.getDrawInfo(), feature ) ) );
		AccDetailsModel model = new AccDetailsModel( ((AccDevDataIF)data).getName(), feature, (AccDevDataIF)data )
		{
			protected void initialize()
			{
				// The base setup runs first, so the label is set after it.
				super.initialize();
				setTitle( getFeature().getLabel() );
			}
		};
		return new Component( model, view, new ComponentController( itemName ), proxy );
	}

	public ListItemDisplay createItemDisplay( DrawFactoryIF drawFactory, ComponentFeature feature )
	{
		return new MenuItemDisplay( itemName, drawFactory, feature );
	}
}
