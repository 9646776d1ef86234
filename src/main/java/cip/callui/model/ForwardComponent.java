package cip.callui.model;

import cip.callagent.ILine;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.GuiControl;
import cip.comp.TaskComponent;
import cip.go4.ForwardFullDisplay;
import cip.go4.MenuView;
import cip.setg.DrawInfo;

/**
 * The Forward All entry screen of a line (ForwardModel), opened with the Fwd All soft key. Its
 * model is named "Forward": the line passes the typed digits to the child of that name.
 */
public final class ForwardComponent extends Component {

	private static final String NAME = "Forward";

	/**
	 * @param data  the line and its instance
	 * @param proxy the application proxy
	 */
	public ForwardComponent(ForwardData data, TaskComponent.ApplicationProxy proxy) {
		super(new ComponentController(NAME), proxy);
		ComponentFeature feature = new ComponentFeature(NAME, true, 0, null);
		setView(new MenuView(new GuiControl(new ForwardFullDisplay(DrawInfo.drawInfo, feature))));
		setModel(new ForwardModel(NAME, "", feature, data.lineCommandSink, data.lineInstance));
	}

	/**
	 * The line whose calls are forwarded.
	 */
	public static final class ForwardData {
		final ILine lineCommandSink;
		final int lineInstance;

		public ForwardData(ILine lineCommandSink, int lineInstance) {
			this.lineCommandSink = lineCommandSink;
			this.lineInstance = lineInstance;
		}
	}
}
