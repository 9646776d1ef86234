/*
 * Builds a menu model holding a single password input item, plus a soft-key feature set that
 * depends on whether any password text has been entered. initialize resets the typed text and
 * rebuilds the item. updateData copies the latest input into the item's data and recomputes the
 * features, pushing them to the proxy while the model is open. Subclasses implement setHelpIds,
 * which the life cycle turns on in activate and resumeMe and off in deactivated and pauseMe.
 */
package cip.go4;

import cip.app.Feature;
import cip.comp.ItemComponentInterface;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;

public abstract class PwdAuthenticationModel extends MenuModel {
    private final int submitHelpId;
    private final int bkspHelpId;
    /**
     * Of these settings, only passwordHelpId and usernameEditable are read in this class.
     */
    private final MyData data;

    /**
     * Password typed so far; an empty string means no delete feature is offered.
     */
    private String pwdAuthStr = "";

    /**
     * Immutable bundle of help ids, initial values and editability flags for the fields.
     */
    public static final class MyData {
        public MyData(int usernameHelpId, int passwordHelpId, int realmHelpId, String username, String password,
                      String realm, boolean usernameEditable, boolean passwordEditable, boolean realmEditable) {
            this.usernameHelpId = usernameHelpId;
            this.passwordHelpId = passwordHelpId;
            this.realmHelpId = realmHelpId;
            this.username = username;
            this.password = password;
            this.realm = realm;
            this.usernameEditable = usernameEditable;
            this.passwordEditable = passwordEditable;
            this.realmEditable = realmEditable;
        }
        public final int usernameHelpId;
        public final int passwordHelpId;
        public final int realmHelpId;
        public final String username;
        public final String password;
        public final String realm;
        public final boolean usernameEditable;
        public final boolean passwordEditable;
        public final boolean realmEditable;
    }
    public PwdAuthenticationModel(String modelName, ItemComponentInterface itemComponent, String title,
    Feature exitFeature, int exitHelpId, int statusHelpId, MyData data, int submitHelpId, int bkspHelpId) {
        super(modelName,
         new MenuItems("enter password"),
         title, itemComponent, exitFeature, exitHelpId, statusHelpId);

        this.submitHelpId = submitHelpId;
        this.bkspHelpId = bkspHelpId;
        this.data = data;
    }

    //
    // Life cycle
    //
    protected void initialize() {
        // Must be reset before getFeatures runs, since that method decides from this string's
        // length whether to add the delete feature.
        pwdAuthStr = "";
        setDynamicFeatures(getFeatures());
        // Clearing first keeps repeated initialization from stacking up duplicate password items.
        theMenu.itemMenuList.clear();
        MenuItem userPwd;

        userPwd =
         new MenuItem(
         PhraseTags.getPhraseText(504),
         new PwdInputItem.MyData(
          PhraseTags.getPhraseText(504), "",
          KateProperty.KATE_ALPHA, "",
          true, 32),
          PwdInputItem.class,
          "",
          getApplicationProxy().getDrawInfo(),
          data.passwordHelpId);

        // The cast holds because the feature data was created above as a PwdInputItem.MyData.
        PwdInputItem.MyData mydata = (PwdInputItem.MyData)
         userPwd.getFeature().getData();
        mydata.setInputValue("");

        theMenu.itemMenuList.add(userPwd);

        setTitle(PhraseTags.getPhraseText(1497));
        setStatus(createStatus(statusText));
    }

    protected void activate(int startActivate) {}

    protected void activate() {
        setHelpIds(true);

        super.activate();

        // Highlight the password item when the username cannot be edited
        if (!data.usernameEditable)
         notifyHighliteThisToView(((MenuItem)getListItem(0)).getName());
    }

    protected void dispose() {}
    protected void deactivated() {
        setHelpIds(false);
        super.deactivated();
    }

    public void pauseMe() {
        setHelpIds(false);
    }

    public void resumeMe() {
        setHelpIds(true);
    }

    protected abstract void setHelpIds(boolean active);

    //
    // Update behaviour
    //
    protected void updateData(Object param, int contributer) {

        // Updates apply only to the highlighted item; with nothing highlighted the call does
        // nothing.
        MenuItem mi = getMenuItem(highlitedName);
        if (mi == null) return;

        // For any other kind of param, the stored text is kept but is still written back and the
        // features are recomputed.
        if (param instanceof InputDisplayIF) {
            InputDisplayIF input = ((InputDisplayIF)param);
            pwdAuthStr = input.getValue();
        }

        PwdInputItem.MyData mydata = (PwdInputItem.MyData)
         mi.getFeature().getData();
        mydata.setInputValue(pwdAuthStr);

        dynamicFeatureSet = getFeatures();

        // While closed, the new set is only stored in dynamicFeatureSet.
        if (opened) proxy.controlDynamicFeatures(dynamicFeatureSet);
    }

    protected Feature[] getFeatures() {
        int index = 0;
        // The array always has three slots. For "abc" it holds EXIT, SIGN_IN and NEW_DELETE; for
        // "" the third slot stays null.
        Feature[] dynamicFs = new Feature[3];
        dynamicFs[index++] =
         Features.createApplicationFeature(
         Features.EXIT, exitHelpId);
        dynamicFs[index++] =
         Features.createApplicationFeature(
         Features.SIGN_IN, submitHelpId);
        if (pwdAuthStr.length() != 0)
            dynamicFs[index++] =
         Features.createApplicationFeature(
         Features.NEW_DELETE, bkspHelpId).setSKType(2);
        return dynamicFs;
    }

    protected void featureInvoked(Feature f, int subId) {
        Object data = f.getData();
        // Both BKSP and NEW_DELETE call backspace, EXIT removes the model, and any other feature
        // data is ignored.
        if        (data.equals(Features.BKSP) ||
         data.equals(Features.NEW_DELETE)) {
           backspace();
        } else if (data.equals(Features.EXIT)) {
            removeMe();
        }
    }

}
