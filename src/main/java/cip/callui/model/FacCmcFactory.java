package cip.callui.model;

import cip.callagent.AuthorizationFeature;
import cip.callui.CallComponentFeature;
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

/**
 * Builds the FAC/CMC code entry screen (FacCmcModel) that a line opens when the call agent asks a
 * call for a forced authorization or client matter code.
 */
public final class FacCmcFactory extends MenuItemFactory {

	private static final String NAME = "FacCmc";

	/** Returns the name prefix of the screen. */
	public static String getName() {
		return NAME;
	}

	protected String getNamePrefix() {
		return NAME;
	}

	/**
	 * @param data    a MyData
	 * @param name    unused: the title comes from the kind of code
	 * @param proxy   the application proxy
	 * @param feature the component feature
	 */
	public Component createItem(Object data, String name, TaskComponent.ApplicationProxy proxy,
			ComponentFeature feature) {
		MyData d = (MyData) data;
		MenuView view = new MenuView(new GuiControl(new FacCmcFullDisplay(DrawInfo.drawInfo, feature)));
		FacCmcModel model = new FacCmcModel(itemName, d.callFeature, d.authFeature, feature);
		return new Component(model, view, new ComponentController(itemName), proxy);
	}

	/**
	 * The screen is opened directly, never as a row.
	 */
	public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature) {
		return null;
	}

	/**
	 * The call that asks and the request of the call agent.
	 */
	public static final class MyData {
		final CallComponentFeature callFeature;
		final AuthorizationFeature authFeature;

		public MyData(CallComponentFeature callFeature, AuthorizationFeature authFeature) {
			this.callFeature = callFeature;
			this.authFeature = authFeature;
		}
	}
}
