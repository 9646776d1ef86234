package cip.dir;

import cip.app.ApplicationManager;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.callui.CallUi;
import cip.callui.market.OverviewModel;
import cip.callui.market.OverviewModel7861;
import cip.comp.ComponentApplication;
import cip.comp.ItemComponentInterface;
import cip.g3.r2d.Skin;
import cip.go4.EditDisplayModelInformation;
import cip.go4.Features;
import cip.go4.InputDisplayIF;
import cip.l10n.PhraseTags;
import cip.sys.SystemManager;

/**
 * Model for the Call History Menu items.
 */
public class CallHistoryItemModel extends DialerModel implements
        EditDisplayModelInformation {

    /**
     * Key value for the select key.
     */
    public static final int NAV_KEY_SELECT = 6291457;
    int lineIndex = 0;
    /**
     * This is static, so it is shared by every instance. callComplete sets it, and nothing here
     * resets it.
     */
    public static boolean needRemoveEdiDial = false;

    /**
     * Construct the model.
     *
     * @param name
     *            Name of the model.
     * @param label
     *            Label of the model.
     * @param view
     *            The view that contains this model.
     * @param lineIndex
     *            The index of the line.
     * @param dialString
     *            The dial string when model created.
     * @param baseFeature
     *            Feature associated with the item.
     */
    public CallHistoryItemModel(final String name, final String label,
            final ItemComponentInterface view, final int lineIndex, final String dialString,
            final Feature baseFeature) {

        super(name, label, dialString, view,
                CallHistoryDrawInfo.drawInfo, baseFeature);

        this.lineIndex = lineIndex;
        this.dialedString = dialString;
    }

    /**
     * Handles features.
     *
     * @param feature
     *            The feature that was invoked.
     * @param targetName
     *            Passed on to the superclass.
     */
    public void featureInvoked(Feature feature, int targetName) {
        // Dispatch compares the feature data with each Features constant, so getData() must not be
        // null. NEW_DELETE maps to backspace and DEL_CHAR to deleteCharacter. Unmatched features
        // go to the superclass.
        if (feature.getData().equals(Features.BACK)) {
            removeMe();
        } else if (feature.getData().equals(Features.FORWARD)) {
            forward();
        } else if (feature.getData().equals(Features.BACKWARD)) {
            backward();
        } else if (feature.getData().equals(Features.NEW_DELETE)) {
            backspace();
        } // DeleteCharacter
        else if (feature.getData().equals(Features.DEL_CHAR)) {
            deleteCharacter();
        } else if (feature.getData().equals(Features.CALL)) {
            dial();
        } else {
            super.featureInvoked(feature, targetName);
        }
    }

    /**
     * Dials the given phone number.
     *
     */
    public void dial() {

        // Close the application menu if it is active.
        ApplicationManager am = SystemManager.getApplicationManager();
        // If the application manager exists, it must know "appmenu", or getApplicationByName's
        // result is dereferenced as null.
        if (am != null) {
            if (am.getApplicationByName("appmenu").isActive()) {
                ((ComponentApplication) am
                        .getApplicationByName("appmenu"))
                        .requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
            }
        }

        // With an empty dial string, the application closes while a conference, transfer or
        // forward view is showing, and otherwise only gives up focus. Nothing is dialed in
        // either case.
        if (dialedString.equals("")) {
            if (OverviewModel.isShowingConferenceModel()
                    || OverviewModel.isShowingTransferModel()
                    || OverviewModel.isShowingForwardModel()) {
                getApplicationProxy()
                .requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
            } else {
                getApplicationProxy()
                .requestLoseAppFocus(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
            }
            return;
        }

        // Dial on the overview model's top line.
        int calledLineIndex = ((Skin.SNOOPY_MODEL == 6162) ? ((OverviewModel7861) CallUi.CallUiOverviewModel)
                .getTopLineInstance()
                : ((OverviewModel) CallUi.CallUiOverviewModel)
                        .getTopLineInstance());

        // The overview model's concrete type depends on the model value, and the cast throws if
        // they do not match.
        dialerReservation.dialEnbloc(calledLineIndex, dialedString);

    }

    /**
     * Callback from Dialer Reservation
     */
    public final void callComplete() {

        needRemoveEdiDial = true;
    }

    /**
     * Activate the Model.
     */
    protected void activate() {
        super.activate();
        highlited = true;
    }

    /**
     * Activate the model.
     *
     * @param cause
     *            The cause as to why the method is called.
     */
    protected void activated(final int cause) {
        // The reservation is registered before the superclass handles activation.
        if (dialerReservation != null) {
            dialerReservation.register();
        }
        super.activated(cause);
    }

    /**
     * Default feature set for the call history model.
     *
     * @return Array of features.
     */
    protected Feature[] getFeatures() {
        Feature[] tmpFeatures;

        // BACK and NEW_DELETE get soft-key types 1 and 2.
        tmpFeatures = new Feature[5];
        tmpFeatures[0] = Features.createApplicationFeature(Features.BACK)
                .setSKType(1);
        tmpFeatures[1] = Features.createApplicationFeature(Features.FORWARD);
        tmpFeatures[2] = Features.createApplicationFeature(
                Features.NEW_DELETE).setSKType(2);
        tmpFeatures[3] = Features.createApplicationFeature(Features.BACKWARD);
        tmpFeatures[4] = Features.createApplicationFeature(Features.CALL);

        return tmpFeatures;
    }

    protected Feature[] getFeaturesNoBackspace() {

        Feature[] features = null;
        // The same set without NEW_DELETE, used while the dial string is empty.
        features = new Feature[4];
        features[0] = Features.createApplicationFeature(Features.BACK).setSKType(1);
        features[1] = Features.createApplicationFeature(Features.FORWARD);
        features[2] = Features.createApplicationFeature(Features.BACKWARD);
        features[3] = Features.createApplicationFeature(Features.CALL);

        return features;
    }

    /**
     * Initialize the Model.
     */
    protected void initialize() {
        super.initialize();
        setTitle(PhraseTags.getPhraseText(1346));
    }

    /**
     * Update the model when the edited value has changed.
     *
     * @param source
     *            The object where the data is gotten.
     * @param action
     *            The speciffic action.
     */
    protected void updateData(final Object source, final int action) {
        String data = ((InputDisplayIF) source).getValue();
        // Features change only when the string crosses between empty and non-empty. For example,
        // "" to "5" adds backspace, "5" to "" removes it, and "5" to "55" changes nothing.
        if (dialedString.equals("") && !data.equals("")) {
            setDynamicFeatures(getFeatures());
        } else if (!dialedString.equals("") && data.equals("")) {
            setDynamicFeatures(getFeaturesNoBackspace());
        }
        dialedString = data;
        dialerReservation.setDialString(dialedString);
    }

    /**
     * Gets the edited data.
     *
     * @return The dialstring.
     */
    public String getEditedValue() {
        return dialedString;
    }

    /**
     * Called when a child has been removed.
     *
     * @param componentId
     *            Id of the removed component.
     * @param view
     *            The view of the removed child.
     * @param model
     *            The model of the removed child.
     */
    public void childRemoved(final int componentId, final Object view,
            final Object model) {
        // The full feature set is restored whatever the dial string holds, and the reservation is
        // registered again.
        super.childRemoved(componentId, view, model);
        highlited = true;
        setDynamicFeatures(getFeatures());
        if (dialerReservation != null) {
            dialerReservation.register();
        }
    }

    /**
     * Dials when the select key action is performed.
     *
     * @param actionID
     *            Id of the action to perform.
     * @param source
     *            Source of the action
     * @param data
     *            Data to send.
     */
    protected void myPerformAction(final int actionID, final Object source,
            final Object data) {
        // Any other action ID is ignored.
        if (actionID == NAV_KEY_SELECT) {
            dial();
        }
    }

}
