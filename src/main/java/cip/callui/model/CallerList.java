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
 * Builds the caller list (CallerListModel): the list of calls to pick one from, to answer,
 * resume, pick up, barge, conference or transfer.
 */
public final class CallerList extends MenuItemFactory {

	private static final String NAME = "CallerList";

	/** Returns the name prefix of the list. */
	public static String getName() {
		return NAME;
	}

	protected String getNamePrefix() {
		return NAME;
	}

	/**
	 * @param accelerators the MenuItems of the list (the model fills it)
	 * @param name         the title
	 * @param proxy        the application proxy
	 * @param feature      the component feature; its data is a MyData
	 */
	public Component createItem(Object accelerators, String name, TaskComponent.ApplicationProxy proxy,
			ComponentFeature feature) {
		MyMenuFullDisplay display = new MyMenuFullDisplay(DrawInfo.drawInfo, feature, false, false, false);
		CallerListView view = new CallerListView(new GuiControl(display));
		CallerListModel model = new CallerListModel((MenuItems) accelerators, itemName, name, view, feature);
		return new Component(model, view, new ComponentController(itemName), proxy);
	}

	public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature) {
		return new NoItemExtMenuItemDisplay(itemName, drawFactory, feature);
	}

	/**
	 * What the list is for and which calls it shows.
	 */
	public final static class MyData {
		final CallControlFeature ListState;
		final List callList;
		final int inputType;
		final int linePosition;
		final String lineLabel;

		/**
		 * @param listState    the feature the user asked for (answer, resume, ...)
		 * @param callList     the calls to choose from
		 * @param inputType    where the request came from
		 * @param linePosition the line position, 0 for all lines
		 * @param lineLabel    the line label shown in the title
		 */
		public MyData(CallControlFeature listState, List callList, int inputType, int linePosition,
				String lineLabel) {
			this.ListState = listState;
			this.callList = callList;
			this.inputType = inputType;
			this.linePosition = linePosition;
			this.lineLabel = lineLabel;
		}
	}
}
