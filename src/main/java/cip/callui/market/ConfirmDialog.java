package cip.callui.market;

import cip.callui.CallComponentFeature;
import cip.callui.model.LineModelAreaIF;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.ExtMenuItemDisplay;
import cip.go4.MenuItemFactory;
import cip.go4.MenuItems;
import cip.go4.MenuView;
import cip.setg.DrawInfo;

/**
 * The confirmation dialog for transfer, conference and remote resume.
 * 
 */

public class ConfirmDialog extends MenuItemFactory
{

	final private static String NAME = "ConfirmDialog";

	/**
	 * Return the name.
	 * 
	 * @return the name.
	 */
	public static String getName()
	{
		return NAME;
	}

	/**
	 * Return the name prefix for the component.
	 * 
	 * @return the name prefix.
	 */
	protected String getNamePrefix()
	{
		return NAME;
	}

	/**
	 * Create a ConfirmDialog item.
	 * 
	 * @param dataObject
	 *            type context for list
	 * @param name
	 *            the name of the window.
	 * @param proxy
	 *            the parent component.
	 * @param feature
	 *            the feature at this position in the Menu.
	 * @return the created component.
	 */
	public Component createItem( Object dataObject, String name,
			TaskComponent.ApplicationProxy proxy, ComponentFeature feature )
	{
		ConfirmDialogModel model = null;
		MenuView menuView = null;
		// This is the same full display as CandidateCallsList, except that the first flag is false
		// here.
		MyMenuFullDisplay fullView = new MyMenuFullDisplay(
				DrawInfo.drawInfo, feature, false, false, false);

		GuiControl guiControl = new GuiControl(fullView);
		menuView = new MenuView(guiControl);
		// dataObject must be a MenuItems. The feature data must be a ConfirmDialog.MyData, because
		// ConfirmDialogModel casts it in its constructor.
		model = new ConfirmDialogModel((MenuItems) dataObject,
				itemName, name, menuView, feature);
		return new Component(model, menuView, new ComponentController(itemName), proxy);
	}

	/**
	 * Create the item display.
	 * 
	 * @return the item display view.
	 */
	public ListItemDisplay createItemDisplay( DrawFactoryIF dfif,
			ComponentFeature cf )
	{
		ExtMenuItemDisplay eim = null;
		// Every list type uses the same plain item display.
		eim = new ExtMenuItemDisplay(itemName, dfif, cf);
		return eim;
	}

	/**
	 * This data will be passed in as ComponentFeature's Data.
	 */
	public final static class MyData
	{

		/**
		 * ConfirmDialogModel compares listType against these codes. Any other value gets the
		 * connected-call title and no action on YES, apart from closing the dialog.
		 */
		public static final int CONFERENCE = 1;

		public static final int TRANSFER = 2;

		public static final int REMOTE_RESUME = 3;

		/**
		 * Select Line model.
		 */
		final LineModelAreaIF lineModel;

		/**
		 * type of call display.
		 */
		final int listType;

		/**
		 * selected OffHook callfeature to end the call.
		 */
		final CallComponentFeature offHookCallFeature;

		/**
		 * With no off-hook feature, confirming a conference ends no extra call first.
		 */
		public MyData( LineModelAreaIF lineModelArea, final int listType )
		{
			this.lineModel = lineModelArea;
			this.listType = listType;
			this.offHookCallFeature = null;
		}

		public MyData( LineModelAreaIF lineModelArea, final int listType,
				final CallComponentFeature offHookCallFeature )
		{
			this.lineModel = lineModelArea;
			this.listType = listType;
			this.offHookCallFeature = offHookCallFeature;
		}
	}

}
