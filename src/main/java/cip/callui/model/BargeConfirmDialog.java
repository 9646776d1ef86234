package cip.callui.model;

import cip.callui.market.MyMenuFullDisplay;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.MenuItemFactory;
import cip.go4.MenuView;
import cip.setg.DrawInfo;
import cip.util.List;

/**
 * Builds the barge confirmation dialog (BargeConfirmModel) that a shared line opens when its key
 * is pressed while the line is in use elsewhere.
 */
public final class BargeConfirmDialog extends MenuItemFactory {

	private static final String NAME = "BargeConfirm";

	/** Returns the name prefix of the dialog. */
	public static String getName() {
		return NAME;
	}

	protected String getNamePrefix() {
		return NAME;
	}

	/**
	 * @param data    unused
	 * @param name    unused
	 * @param proxy   the application proxy
	 * @param feature the component feature; its data is a MyData
	 */
	public Component createItem(Object data, String name, TaskComponent.ApplicationProxy proxy,
			ComponentFeature feature) {
		MenuView view = new MenuView(new GuiControl(new MyMenuFullDisplay(DrawInfo.drawInfo, feature, false, false, false)));
		BargeConfirmModel model = new BargeConfirmModel(itemName, feature);
		return new Component(model, view, new ComponentController(itemName), proxy);
	}

	/**
	 * The dialog is opened directly, never as a row.
	 */
	public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature) {
		return null;
	}

	/**
	 * The line and the remote calls that may be barged into.
	 */
	public static final class MyData {
		final LineModelAreaIF lineModel;
		final List callList;

		public MyData(LineModelAreaIF lineModel, List callList) {
			this.lineModel = lineModel;
			this.callList = callList;
		}
	}
}
