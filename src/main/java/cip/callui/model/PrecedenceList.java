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
 * Builds the menu of call precedence levels (PrecedenceListModel) of the MLPP soft key.
 */
public final class PrecedenceList extends MenuItemFactory {

	private static final String NAME = "PrecedenceList";

	/** Returns the name prefix of the menu. */
	public static String getName() {
		return NAME;
	}

	protected String getNamePrefix() {
		return NAME;
	}

	/**
	 * @param items   the precedence rows
	 * @param name    the status text
	 * @param proxy   the application proxy
	 * @param feature the component feature
	 */
	public Component createItem(Object items, String name, TaskComponent.ApplicationProxy proxy,
			ComponentFeature feature) {
		MenuView view = new MenuView(new GuiControl(new MenuFullDisplay(DrawInfo.drawInfo, feature)));
		PrecedenceListModel model = new PrecedenceListModel((MenuItems) items, itemName, name, view, feature);
		return new Component(model, view, new ComponentController(itemName), proxy);
	}

	/**
	 * The menu is opened directly, never as a row.
	 */
	public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature) {
		return null;
	}
}
