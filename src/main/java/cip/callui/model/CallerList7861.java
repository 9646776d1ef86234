/*
 * Factory for caller-list components on the 7861 display. createItem links a full-menu display, a
 * GuiControl, a CallerListView and a CallerList7861Model into one Component. createItemDisplay
 * supplies the display for each row. NAME is both the factory's public name and its name prefix.
 */
package cip.callui.model;

import cip.callagent.CallControlFeature;
import cip.callui.market.MyMenuFullDisplay;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.CallerListView;
import cip.go4.MenuItemFactory;
import cip.go4.MenuItems;
import cip.setg.DrawInfo;
import cip.util.List;

/**
 * The CallerList7861 Component Factory--the component to display a list of
 * call objects on a 7861 sized display.
 * 
 */
public final class CallerList7861 extends MenuItemFactory {
	private final static String NAME = "7861CallerList";

	public static String getName() {
		return NAME;
	}

	protected String getNamePrefix() {
		return NAME;
	}

	/**
	 * accelerators must be a MenuItems because of the cast. The inherited itemName is given to
	 * both the model and the controller.
	 */
	public Component createItem(Object accelerators, String name,
			TaskComponent.ApplicationProxy applicationProxy, ComponentFeature feature) {

		MyMenuFullDisplay display = new MyMenuFullDisplay(
				DrawInfo.drawInfo,
				feature,
				false, false, false);
		GuiControl guiControl = new GuiControl(display);
		CallerListView view = new CallerListView(guiControl);
		CallerList7861Model model = new CallerList7861Model((MenuItems) accelerators,
				itemName, name, view, feature);
		Component item = new Component(model, view,
				new ComponentController(itemName), applicationProxy);

		return item;
	}

	public ListItemDisplay createItemDisplay(DrawFactoryIF viewSurface,
			ComponentFeature feature) {
		return new NoItemExtMenuItemDisplay(itemName, viewSurface, feature);
	}

	/**
	 * Read-only holder for the list state, call list, input type and line position and label. Its
	 * fields are package-private, so only this package reads them.
	 */
	public final static class MyData {
		final CallControlFeature ListState;
		final List callList;
		final int inputType;
		final int linePosition;
		final String lineLabel;

		public MyData(CallControlFeature listState, List callList,
				int inputType, int linePosition, String lineLabel) {
			this.ListState = listState;
			this.callList = callList;
			this.inputType = inputType;
			this.linePosition = linePosition;
			this.lineLabel = lineLabel;
		}
	}
}
