package cip.callui.model;

import cip.comp.ComponentFeature;
import cip.go4.CallerListView;
import cip.go4.MenuItems;

/**
 * The caller list of the 16-line model: the same list as CallerListModel. The factory hands it
 * its request as a CallerList7861.MyData, which is turned into the CallerList.MyData the list
 * reads.
 */
public class CallerList7861Model extends CallerListModel {

	/**
	 * @param menuItems the rows of the list (the model fills them)
	 * @param name      the component name
	 * @param title     the title
	 * @param view      the list view
	 * @param feature   the component feature; its data is a CallerList7861.MyData
	 */
	public CallerList7861Model(MenuItems menuItems, String name, String title, CallerListView view,
			ComponentFeature feature) {
		super(menuItems, name, title, view, toCallerListData(feature));
	}

	/**
	 * Replaces the feature's CallerList7861.MyData by the same request as a CallerList.MyData.
	 */
	private static ComponentFeature toCallerListData(ComponentFeature feature) {
		CallerList7861.MyData d = (CallerList7861.MyData) feature.getData();
		feature.setData(new CallerList.MyData(d.ListState, d.callList, d.inputType, d.linePosition, d.lineLabel), false);
		return feature;
	}
}
