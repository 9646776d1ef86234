package cip.callui.model;

import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.ConfTransItemDisplay;
import cip.go4.MenuItemFactory;

/**
 * A row of the conference and transfer screens (the held call and the new call). The rows open
 * nothing; the screen itself acts on the calls.
 */
public final class ConfTransItem extends MenuItemFactory {

	private static final String NAME = "ConfTransItem";

	protected String getNamePrefix() {
		return NAME;
	}

	/**
	 * A row opens no component.
	 */
	public Component createItem(Object data, String name, TaskComponent.ApplicationProxy proxy,
			ComponentFeature feature) {
		return null;
	}

	public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature) {
		return new ConfTransItemDisplay(itemName, drawFactory, feature);
	}
}
