/*
 * Builds the action toast component. createItem assembles a GuiControl over a full display drawn
 * from the shared ActionToastDrawInfo, plus a view, a model fed the call list from MyData, and a
 * controller named by itemName, and returns them wrapped in one Component. createItemDisplay gives
 * an edit item display under the same name. MyData carries the toast's call list, ringing count,
 * title and content.
 */
package cip.callui.model;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.g3.r2d.AnimatedGraphic;
import cip.go4.EditItemDisplay;
import cip.go4.MenuItemFactory;
import cip.util.List;

public final class ActionToast extends MenuItemFactory {

    /**
     * Item name.
     */
    private static final String NAME = "ActionToast";

    /**
     * Get the item name.
     *
     * @return	the name.
     */
    public static String getName() {
        return NAME;
    }

    /**
     * The name prefix is the fixed item name, "ActionToast".
     */
    protected String getNamePrefix() {
        return getName();
    }

    /**
     * This is the factory method.
     */
    public Component createItem(Object args, String name, TaskComponent.ApplicationProxy aproxy,
            ComponentFeature feature) {

        GuiControl theControl = new GuiControl(
                new ActionToastFullDisplay(ActionToastDrawInfo.drawInfo, feature));
        ActionToastView theView = new ActionToastView(theControl);
        // args must be a MyData or the cast throws; only its callList is used here, and the other
        // MyData fields are not read by this factory.
        ActionToastModel theModel = new ActionToastModel(NAME, feature,
                ((MyData) args).callList);
        ComponentController theController = new ComponentController(itemName);

        /*
         * Create the service IF. The "args" should contain typed values needed
         * to construct the service.
         */
        return new Component(theModel, theView, theController, aproxy);
    }

    /**
     * Return an item descriptor for this application
     */
    public ListItemDisplay createItemDisplay(DrawFactoryIF dif,
            ComponentFeature feature) {

        // The list entry is an edit item display bound to the same item name and feature as the
        // component.
        return new EditItemDisplay(itemName, dif, feature);
    }

    public static final class MyData {

        final List callList;
        int toastRinginCount = 0;
        AnimatedGraphic toastTitleIcon = null;
        String toastTitle = null;
        AnimatedGraphic[] toastContentIcon;
        String[] toastContent;

        public MyData(List callList, int toastRinginCount,
                AnimatedGraphic toastTitleIcon, String toastTitle,
                AnimatedGraphic[] toastContentIcon, String[] toastContent) {
            // The call list and both arrays are stored by reference, so later changes by the
            // caller show through.
            this.callList = callList;
            this.toastRinginCount = toastRinginCount;
            this.toastTitleIcon = toastTitleIcon;
            this.toastTitle = toastTitle;
            this.toastContentIcon = toastContentIcon;
            this.toastContent = toastContent;
        }
    }
}
