package cip.callui.model;

import cip.app.Feature;
import cip.callui.CallComponentFeature;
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
 * Builds the caller details page (CallerDetailsModel) of a call: one row per detail (name,
 * number, line, state), opened with the Details soft key.
 */
public final class CallerDetails extends MenuItemFactory {

	private static final String NAME = "CallerDetails";

	/** Returns the name prefix of the page. */
	public static String getName() {
		return NAME;
	}

	protected String getNamePrefix() {
		return NAME;
	}

	/**
	 * @param items   the detail rows
	 * @param name    the status text
	 * @param proxy   the application proxy
	 * @param feature the component feature; its data is a MyData
	 */
	public Component createItem(Object items, String name, TaskComponent.ApplicationProxy proxy,
			ComponentFeature feature) {
		MenuView view = new MenuView(new GuiControl(new MenuFullDisplay(DrawInfo.drawInfo, feature)));
		CallerDetailsModel model = new CallerDetailsModel((MenuItems) items, itemName, name, view, feature);
		return new Component(model, view, new ComponentController(itemName), proxy);
	}

	public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature) {
		return new CallerDetailsItemDisplay(itemName, drawFactory, feature);
	}

	/**
	 * The call shown and how.
	 */
	public static final class MyData {
		final Feature[] features;
		final CallComponentFeature ccf;
		final boolean invalidDetails;
		final String detailsId;

		/**
		 * @param features       the soft keys of the call
		 * @param ccf            the call
		 * @param invalidDetails true when only detailsId is shown, briefly
		 * @param detailsId      the text shown in that case
		 */
		public MyData(Feature[] features, CallComponentFeature ccf, boolean invalidDetails, String detailsId) {
			this.features = features;
			this.ccf = ccf;
			this.invalidDetails = invalidDetails;
			this.detailsId = detailsId;
		}
	}
}
