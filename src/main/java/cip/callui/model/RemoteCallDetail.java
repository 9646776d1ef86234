package cip.callui.model;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.MenuFullDisplay;
import cip.go4.MenuItemFactory;
import cip.go4.MenuItems;
import cip.go4.MenuView;
import cip.setg.DrawInfo;

/**
 * Builds the detail page of a remote call (RemoteCallDetailModel) opened from the candidate calls
 * list, and its rows.
 */
public final class RemoteCallDetail extends MenuItemFactory {

	private static final String NAME = "RemoteCallDetail";

	/** Returns the name prefix of the page. */
	public static String getName() {
		return NAME;
	}

	protected String getNamePrefix() {
		return NAME;
	}

	/**
	 * @param items   the rows; the first one carries a RemoteCallDetailModel.MyData
	 * @param name    the status text
	 * @param proxy   the application proxy
	 * @param feature the component feature
	 */
	public Component createItem(Object items, String name, TaskComponent.ApplicationProxy proxy,
			ComponentFeature feature) {
		MenuView view = new MenuView(new GuiControl(new MenuFullDisplay(DrawInfo.drawInfo, feature)));
		RemoteCallDetailModel model = new RemoteCallDetailModel(itemName, (MenuItems) items, name, view, feature);
		return new Component(model, view, new ComponentController(itemName), proxy);
	}

	public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature) {
		return new CallerDetailsItemDisplay(itemName, drawFactory, feature);
	}
}
