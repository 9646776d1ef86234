package cip.dir;

import cip.callagent.CallHistoryProperty;
import cip.comp.Component;
import cip.comp.ComponentController;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.GuiControl;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.CallDetailsFullDisplay;
import cip.go4.MenuItemDisplay;
import cip.go4.MenuItemFactory;
import cip.l10n.PhraseTags;

/**
 * Menu item factory that builds a call details screen from one call history entry, which is passed
 * in as MyData.
 */
public final class CallDetails extends MenuItemFactory {

    /**
     * Returns a string used as the name property of the phrase.
     *
     * @return The string to use when constructing phrase tag names.
     */
    protected String getNamePrefix() {
        return "CALLDETAILS";
    }

    /**
     * Indicates whether the creation of this component requires any user data specific to this item instance.
     *
     * @param data User data that options are being requested for.
     *
     * @return true if <b>data</b> is needed to create this component, false otherwise
     */
    public boolean needComponent(Object data) {
        // does not require *specific* data for this item
        return false;
    }

    /**
     * Return a new menu item component.
     *
     * @param data Module specific data that this component needs for instantiation.
     * @param itemName The textual name of this item.
     * @param app An application proxy providing access to UI related hardware.
     * @param feature The feature connecting this module's menu item data with the application.
     *
     * @return The Menu item component.
     */
    public Component createItem(Object data, final String itemName, TaskComponent.ApplicationProxy app,
        ComponentFeature feature) {
        final CallDetailsFullDisplay menuButtonDisplay = new CallDetailsFullDisplay(app.getDrawInfo(),
                feature);

        // The display is wrapped in a GuiControl for the view. The same feature object reaches
        // both the display and the model.
        final CallDetailsView view = new CallDetailsView(new GuiControl(menuButtonDisplay));

        // data must be a MyData; any other object, or null, fails at this cast. The call fields
        // pass to the model unchanged.
        CallDetailsModel model = new CallDetailsModel(
                this.itemName, PhraseTags.getPhraseText(875),
                view, feature, ((MyData) data).callData,((MyData) data).callLeg, ((MyData) data).number, ((MyData) data).history, 
                ((MyData) data).callType, ((MyData) data).callerId, ((MyData) data).lineIndex);

        // A new model, view and controller are built on every call, so no state is shared between
        // created items.
        return new Component(model, view, new ComponentController(this.itemName), app);
    }

    /**
     * Return a component which is able to attach itself to a list representing this command.
     *
     * @param drawFactory Factory used to obtain a component's graphic.
     * @param feature The feature connecting this module's menu item data with the application.
     *
     * @return The Menu item list component.
     */
    public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory,
        ComponentFeature feature) {
        return new MenuItemDisplay(this.itemName, drawFactory, feature);
    }

    /**
     * Per-item data for createItem. Every field is final except lineIndex, which can still be
     * changed after construction.
     */
    protected static final class MyData {
        public final CallHistoryProperty.CallHistoryItem callData;
        public final int callLeg;
        public final String history;
        public final String number;
        public final int callType;
        public final String callerId;
        public int lineIndex;

            
        /**
         * For entries that have only history text: callLeg is -1, number and caller ID are empty,
         * and callType and lineIndex are 0.
         */
        public MyData(final CallHistoryProperty.CallHistoryItem callData, final String history) {
            this.callData = callData;
            this.callLeg = -1;
            this.history = history;
            this.number = "";
            this.callType = 0;
            this.callerId = "";
            this.lineIndex = 0;
        }

        public MyData(final CallHistoryProperty.CallHistoryItem callData, final int callLeg,
            final String number, final String history, final int callType, 
            final String callerId, final int lineIndex) {
            this.callData = callData;
            this.callLeg = callLeg;
            this.number = number;
            this.history = history;
            this.callType = callType;
            this.callerId = callerId;
            this.lineIndex = lineIndex;
        }
            
        /**
         * Same as the full constructor with callLeg fixed at -1.
         */
        public MyData(final CallHistoryProperty.CallHistoryItem callData, final String number,
            final String history, final int callType, final String callerId, final int lineIndex) {

            this(callData, -1, number, history, callType, callerId, lineIndex);
        }
    }
}
