package cip.callui.model;

import cip.callagent.ILine;
import cip.callui.CallComponentFeature;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.ConfTransFullDisplay;
import cip.go4.ConfTransView;
import cip.go4.MenuItemFactory;
import cip.setg.DrawInfo;
import cip.util.List;

/**
 * Builds the conference consult screen (ConferenceModel) that a line opens on the Conference soft
 * key.
 */
public final class ConferenceFactory extends MenuItemFactory {

	private static final String NAME = "ConferenceFactory";

	/** Returns the name prefix of the screen. */
	public static String getName() {
		return NAME;
	}

	protected String getNamePrefix() {
		return NAME;
	}

	/**
	 * @param data    a MyData
	 * @param name    the status text
	 * @param proxy   the application proxy
	 * @param feature the component feature
	 */
	public Component createItem(Object data, String name, TaskComponent.ApplicationProxy proxy,
			ComponentFeature feature) {
		MyData d = (MyData) data;
		ConfTransView view = new ConfTransView(new GuiControl(new ConfTransFullDisplay(DrawInfo.drawInfo, feature)));
		ConferenceModel model = new ConferenceModel(itemName, name, view, feature, d.callList, d.invokedFeature,
				d.lineCommandSink, d.lineInstance, d.isReactivate, d.lineCommandSinkRollover);
		return new Component(model, view, new ComponentController(itemName), proxy);
	}

	/**
	 * The screen is opened directly, never as a row.
	 */
	public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature) {
		return null;
	}

	/**
	 * What the conference screen starts from.
	 */
	public static final class MyData {
		final List callList;
		final CallComponentFeature invokedFeature;
		final ILine lineCommandSink;
		final int lineInstance;
		final boolean isReactivate;
		final ILine lineCommandSinkRollover;

		/**
		 * @param callList                the calls of the line before the conference
		 * @param invokedFeature          the call the conference was invoked on
		 * @param lineCommandSink         the line
		 * @param lineInstance            the line instance
		 * @param isReactivate            true when the screen is rebuilt for a running conference
		 * @param lineCommandSinkRollover the line the new call rolled over to, or null
		 */
		public MyData(List callList, CallComponentFeature invokedFeature, ILine lineCommandSink,
				int lineInstance, boolean isReactivate, ILine lineCommandSinkRollover) {
			this.callList = callList;
			this.invokedFeature = invokedFeature;
			this.lineCommandSink = lineCommandSink;
			this.lineInstance = lineInstance;
			this.isReactivate = isReactivate;
			this.lineCommandSinkRollover = lineCommandSinkRollover;
		}
	}
}
