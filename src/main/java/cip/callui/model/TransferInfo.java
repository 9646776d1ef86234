package cip.callui.model;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.DrawInformation;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.g3.r2d.ResourceBundle;
import cip.g3.r2d.Skin;
import cip.go4.MenuFullDisplay;
import cip.go4.MenuItemFactory;
import cip.go4.MenuView;

/**
 * Builds the page that tells a transfer went through (TransInfoModel), drawn in the transfer
 * window; it closes itself after a moment.
 */
public final class TransferInfo extends MenuItemFactory {

	private static final String NAME = "TransferInfo";

	/** Returns the name prefix of the page. */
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
	 * @param feature the component feature
	 */
	public Component createItem(Object data, String name, TaskComponent.ApplicationProxy proxy,
			ComponentFeature feature) {
		MenuView view = new MenuView(new GuiControl(new MenuFullDisplay(TransferDrawInfo.drawInfo, feature)));
		TransInfoModel model = new TransInfoModel(itemName, feature);
		return new Component(model, view, new ComponentController(itemName), proxy);
	}

	/**
	 * The page is opened directly, never as a row.
	 */
	public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature) {
		return null;
	}

	/**
	 * Draw factory of the transfer window.
	 */
	private static final class TransferDrawInfo implements DrawFactoryIF {

		static final DrawFactoryIF drawInfo = new TransferDrawInfo();

		public Object getDrawInformation() {
			return new DrawInformation(Skin.WINDOW_TRANSFER.getClientRect(), Skin.WINDOW_TRANSFER);
		}

		public Object getModeBundle() {
			return Skin.getBundle(ResourceBundle.ModeBundle.class, getBundleId());
		}

		public Object getIconBundle() {
			return null;
		}

		public Object getIconBundle(int what) {
			return null;
		}

		public Object getDynamicFeatureBundle() {
			return null;
		}

		public int getWindowWidth() {
			return Skin.WINDOW_TRANSFER.getClientRect().getWidth();
		}

		public int getWindowHeight() {
			return Skin.WINDOW_TRANSFER.getClientRect().getHeight();
		}

		public int getBundleId() {
			return 6;
		}
	}
}
