package cip.callui;

import cip.app.Feature;
import cip.callagent.CallControlFeatureList;
import cip.callagent.CallNumberHandle;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.GuiControl;
import cip.comp.TaskComponent;
import cip.go4.MenuFullDisplay;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuView;
import cip.setg.DrawInfo;
import cip.setg.Item;

/**
 * Builds the "Select Feature" menu that the call agent asks for with selectFeatureList: one row
 * per feature of the list, handled by CallControlFeatureListModel.
 */
public final class CallControlFeatureListUI
{
    /** The component name; the line screens find the menu by it. */
    private static final String NAME = "CallControlFeatureList";

    /**
     * Returns the component name.
     */
    public static String getName()
    {
        return NAME;
    }

    /**
     * Builds the menu.
     *
     * @param featureList the features to choose from
     * @param proxy       the application proxy
     * @param feature     the component feature (its label is the list's label)
     * @param callHandle  the call the list belongs to
     * @param callFeature the call's component feature, whose command proxy gets the choice
     * @return the component, to be added and opened by the caller
     */
    public Component createItem(CallControlFeatureList featureList, TaskComponent.ApplicationProxy proxy,
            ComponentFeature feature, CallNumberHandle callHandle, CallComponentFeature callFeature)
    {
        MenuItems items = new MenuItems(NAME);
        Feature[] set = featureList.getFeatureSet();
        for (int i = 0; i < set.length; i++)
        {
            if (set[i] != null)
            {
                items.itemMenuList.add(new MenuItem(set[i].getLabel(), set[i], Item.class, "", DrawInfo.drawInfo));
            }
        }
        MenuView view = new MenuView(new GuiControl(new MenuFullDisplay(DrawInfo.drawInfo, feature)));
        CallControlFeatureListModel model = new CallControlFeatureListModel(items, NAME, "", view, feature);
        model.setCallHandle(callHandle);
        model.setCallFeature(callFeature);
        model.setCallFeatureList(featureList);
        return new Component(model, view, new ComponentController(NAME), proxy);
    }
}
