package cip.dir;

import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.MenuItemFactory;

/**
 * Menu item factory for call history.
 * Creates call history items and their displays.
 */
public final class CallHistoryItemMenu extends MenuItemFactory {

    protected String getNamePrefix() {
        return "CALLHISTORYITEM";
    }

    public boolean needComponent(final Object data) {
        return false;
    }

    public boolean supportsLoading() {
        return true;
    }

    /**
     * Creates a menu item for a model.
     * @param data
     *            Data of the model.
     * @param itemName
     *            Name of the model.
     * @param proxy
     *            Proxy that can be used to call internal functions of the
     *            application.
     * @param compFeature
     *            Feature associated with the item.
     * @return The created component.
     */
    public Component createItem(final Object data, final String itemName,
            final TaskComponent.ApplicationProxy proxy, final ComponentFeature compFeature) {

        // data must be a CallHistoryData. Its line index and directory number become the model's
        // line and initial dial string.
        DrawFactoryIF drawFactory = proxy.getDrawInfo();

        EditDialFullDisplay display = new EditDialFullDisplay(
                drawFactory, compFeature, 0);

        display.setApplicationProxy(proxy);

        GuiControl guiControl = new GuiControl(display);
        CallHistoryItemView view = new CallHistoryItemView(guiControl);
        // The factory's own name is the model name, and the itemName argument becomes its label.
        CallHistoryItemModel model = new CallHistoryItemModel(
                this.itemName, itemName, view,
                ((CallHistoryData) data).lineIndex,
                ((CallHistoryData) data).directoryNumber, compFeature);
        ComponentController controller = new ComponentController(
                this.itemName);

        return new Component(model, view, controller, proxy);
    }

    /**
     * Creates a new CallHistoryItemDisplay instance.
     * @param drawFactory
     *            The draw factory for the display.
     * @param feature
     *            The feature to be associated with the item.
     * @return The menu item display.
     */
    public ListItemDisplay createItemDisplay(final DrawFactoryIF drawFactory,
            final ComponentFeature feature) {
        boolean showIndex;
        // An item number of -1 means the number column is hidden.
        showIndex = (((CallHistoryData) feature.getData()).itemNumber != -1);

        ListItemDisplay itemDisplay = new CallHistoryItemDisplay(itemName,
                drawFactory, feature, showIndex);

        // Applied at once, so the display's value comes from the feature data before the first
        // draw.
        itemDisplay.featureChanged(feature);

        return itemDisplay;
    }
}
