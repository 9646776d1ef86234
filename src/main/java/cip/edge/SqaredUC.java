/*
 * Login factory for the service-domain or activation-code entry screen: it reuses the MenuItems
 * passed as data, fills it with one text input, and builds a Component from a MenuView backed by
 * an EdgeFulldisplay and a SqaredUCModel.
 */
package cip.edge;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.GuiControl;
import cip.comp.TaskComponent;
import cip.go4.InputItem;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuView;
import cip.l10n.KateProperty;
import cip.setg.DrawInfo;

public class SqaredUC extends CELoginFactory {

	public SqaredUC() {
		super();
		setName("SqaredUC");
	}

	public Component createItem(Object data, String createrModelName, TaskComponent.ApplicationProxy appProxyI, ComponentFeature feature) {

		EdgeFulldisplay edgeFulldisplay = new EdgeFulldisplay(appProxyI.getDrawInfo(), feature);
		GuiControl guiControl = new GuiControl(edgeFulldisplay);
		MenuView view = new MenuView(guiControl);

		// The data argument must be a MenuItems; it is cleared so that the page holds only the
		// single input item added below.
		MenuItems menuItems = (MenuItems) data;
		menuItems.itemMenuList.clear();

		// create UI for input sqaredUC parameter
		MenuItem menuItemSqaredUC = new MenuItem("sqaredUCMenu",
		        new InputItem.MyData("", "", KateProperty.KATE_NUMERIC, getStringPropertyValue("device.settings.config.edge.servicedomainname"), false, 32),
		        inputItemClass == null ? (inputItemClass = loadClass("cip.go4.InputItem")) : inputItemClass, "", DrawInfo.drawInfo);
		((InputItem.MyData)menuItemSqaredUC.getFeature().getData()).setInputValue(getStringPropertyValue("device.settings.config.edge.servicedomainname"));
		// The single input starts in numeric entry and is prefilled with the stored
		// device.settings.config.edge.servicedomainname property, both in its data and as its
		// current input value.
		menuItems.itemMenuList.add(menuItemSqaredUC);

		// create model and view for sqaredUC page
		loginModel = new SqaredUCModel(menuItems, itemName, createrModelName, view, feature);

		// The inherited loginModel field keeps the model built above; the component shares the
		// view and gets a controller named itemName.
		return new Component(loginModel, view, new ComponentController(itemName),
		                     appProxyI);
	}
	
    static Class loadClass(String s) {
        Class cls = null; 
        try {
            cls = Class.forName(s);
        } catch(ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
        return cls;
    }
    static Class inputItemClass;
}
