package cip.callui.market;

import cip.callui.model.LineModelAreaIF;
import cip.callui.model.NoItemExtMenuItemDisplay;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.CandidateCallsListView;
import cip.go4.ExtMenuItemDisplay;
import cip.go4.MenuItemFactory;
import cip.go4.MenuItems;
import cip.setg.DrawInfo;
import cip.util.List;

/**
 * The Candidate calls list display for resume, transfer, conference, pickup
 * options.
 * 
 */

public class CandidateCallsList extends MenuItemFactory
{

	final private static String NAME = "CandidateCallsList";

	/**
	 * This is static and shared by every CandidateCallsList. createItem writes it and
	 * createItemDisplay reads it, so item displays follow the list type of the most recent
	 * createItem call. createItem must run before the displays for its list are built.
	 */
	public static int myListType;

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
	 * Create a CandidateCallsList item.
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
		CandidateCallsListModel model = null;
		CandidateCallsListView menuView = null;
		MyMenuFullDisplay fullView = new MyMenuFullDisplay(
				DrawInfo.drawInfo, feature, true, false, false);

		GuiControl guiControl = new GuiControl(fullView);
		menuView = new CandidateCallsListView(guiControl);
		// dataObject must be a MenuItems, or the cast throws ClassCastException.
		model = new CandidateCallsListModel((MenuItems) dataObject,
				itemName, name, menuView, feature);
		// The feature data must be a CandidateCallsList.MyData. Any other type throws
		// ClassCastException, and null data throws NullPointerException after the model has
		// already been built.
		myListType = ((MyData) feature.getData()).listType;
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
		// LOCAL_PICKUP and any type outside 1..8 (including the initial 0) get their own displays.
		// Every other listed type gets MyMenuItemDisplay.
		switch (myListType)
		{
			case MyData.CONFERENCE:
			case MyData.TRANSFER:
			case MyData.LOCAL_RESUME:
			case MyData.REMOTE_RESUME:
			case MyData.REMOTE_PICKUP:
			case MyData.REMOTE_BARGE:
			case MyData.CALLS_PICKUP:
				eim = new MyMenuItemDisplay(itemName, dfif, cf);
				break;
			case MyData.LOCAL_PICKUP:
				//LocalPickupMenuItemDisplay does not show the line icon of each
				// call
				eim = new NoItemExtMenuItemDisplay(itemName, dfif, cf);
				break;
			default:
				eim = new ExtMenuItemDisplay(itemName, dfif, cf);

		}
		return eim;
	}

	/**
	 * This data will be passed in as ComponentFeature's Data.
	 */
	public final static class MyData
	{

		/**
		 * List of the candidate calls.
		 */
		final List callList;

		/**
		 * These codes are matched only in createItemDisplay. They do not line up with
		 * ConfirmDialog.MyData: there 3 is REMOTE_RESUME, here it is LOCAL_RESUME.
		 */
		public static final int CONFERENCE = 1;

		public static final int TRANSFER = 2;

		public static final int LOCAL_RESUME = 3;

		public static final int REMOTE_RESUME = 4;

		public static final int LOCAL_PICKUP = 5;

		public static final int REMOTE_PICKUP = 6;
		
		public static final int REMOTE_BARGE = 7;

		public static final int CALLS_PICKUP = 8;	

		final int listType;

		LineModelAreaIF lineModel;

		public MyData( final List callList, LineModelAreaIF lineModelArea,
				final int listType )
		{
			this.callList = callList;
			this.lineModel = lineModelArea;
			this.listType = listType;
		}
	}

}
