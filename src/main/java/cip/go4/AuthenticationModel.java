package cip.go4;

import cip.app.Feature;
import cip.comp.ItemComponentInterface;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;

/**
 * Sign-in menu with a user name entry and a password entry (list items 0 and 1, InputItem rows);
 * the realm, when there is one, is the prompt. Exit, Submit and Delete are its dynamic features;
 * subclasses act on Submit and set the help ids of the keys.
 */
public abstract class AuthenticationModel extends MenuModel {

    private final int submitHelpId;

    private final int bkspHelpId;

    protected final MyData data;

    /**
     * Help ids, initial values and editability of the user name, password and realm.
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

    /**
     * The help ids go to the menu's (back, exit) help ids in the order given, as for
     * PwdAuthenticationModel.
     */
    public AuthenticationModel(String modelName, ItemComponentInterface itemComponent, String title,
                               Feature exitFeature, int backHelpId, int exitHelpId, MyData data,
                               int submitHelpId, int bkspHelpId) {
        super(modelName, new MenuItems("authentication"), title, itemComponent, exitFeature, backHelpId, exitHelpId);
        this.submitHelpId = submitHelpId;
        this.bkspHelpId = bkspHelpId;
        this.data = data;
    }

    //
    // Life cycle
    //
    protected void initialize() {
        theMenu.itemMenuList.clear();
        theMenu.itemMenuList.add(createItem(503, data.username, false, data.usernameHelpId));
        theMenu.itemMenuList.add(createItem(504, data.password, true, data.passwordHelpId));
        if (data.realm != null && data.realm.length() != 0) {
            setPrompt(data.realm);
        }
        setDynamicFeatures(getFeatures());
        setStatus(createStatus(statusText));
    }

    /** An entry row labelled with the phrase, holding the value. */
    protected MenuItem createItem(int labelPhrase, String value, boolean password, int helpId) {
        String label = PhraseTags.getPhraseText(labelPhrase);
        String initial = value == null ? "" : value;
        MenuItem item = new MenuItem(label,
            new InputItem.MyData(label, "", KateProperty.KATE_ALPHA, initial, password, 32),
            InputItem.class, "", getApplicationProxy().getDrawInfo(), helpId);
        ((InputItem.MyData) item.getFeature().getData()).setInputValue(initial);
        return item;
    }

    protected void activate(int startActivate) {
    }

    protected void activate() {
        setHelpIds(true);
        super.activate();
        // Start on the password when the user name cannot be edited
        if (!data.usernameEditable && theList.look().size() > 1) {
            notifyHighliteThisToView(((MenuItem) getListItem(1)).getName());
        }
    }

    protected void dispose() {
    }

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
    /**
     * An entry changed: its value is kept in the row's data and Delete follows whether the row
     * holds any text.
     */
    protected void updateData(Object param, int contributer) {
        MenuItem mi = getMenuItem(highlitedName);
        if (mi == null) return;
        if (param instanceof InputDisplayIF) {
            ((InputItem.MyData) mi.getFeature().getData()).setInputValue(((InputDisplayIF) param).getValue());
        }
        dynamicFeatureSet = getFeatures();
        if (opened) proxy.controlDynamicFeatures(dynamicFeatureSet);
    }

    protected Feature[] getFeatures() {
        int index = 0;
        Feature[] dynamicFs = new Feature[3];
        dynamicFs[index++] = Features.createApplicationFeature(Features.EXIT, exitHelpId);
        dynamicFs[index++] = Features.createApplicationFeature(Features.SUBMIT, submitHelpId);
        MenuItem mi = getMenuItem(highlitedName);
        if (mi != null && ((InputItem.MyData) mi.getFeature().getData()).getInputValue().length() != 0)
            dynamicFs[index++] = Features.createApplicationFeature(Features.NEW_DELETE, bkspHelpId).setSKType(2);
        return dynamicFs;
    }

    /**
     * Delete removes a character and Exit removes the model; other features are left to the
     * subclass.
     */
    protected void featureInvoked(Feature f, int subId) {
        Object d = f.getData();
        if (d.equals(Features.BKSP) || d.equals(Features.NEW_DELETE)) {
            backspace();
        } else if (d.equals(Features.EXIT)) {
            removeMe();
        }
    }
}
