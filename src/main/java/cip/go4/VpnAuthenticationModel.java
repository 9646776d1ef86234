/*
 * Builds one page of a VPN login on top of AuthenticationModel. The page, fixed at construction,
 * decides which entry rows initialize adds, whether the error prompt is set and which soft keys
 * getFeatures returns. The same page also sets the two flags handed to the base class's data.
 */
package cip.go4;

import cip.app.Feature;
import cip.comp.ItemComponentInterface;
import cip.l10n.PhraseTags;

/**
 * The VPN login screens. The page says which: 0 and 1 user name and password, 2 and 3 password
 * only (1 and 3 after a failed login, with the error prompt), 4 connecting, 5 authentication
 * failed (Exit and Retry).
 */
public abstract class VpnAuthenticationModel extends AuthenticationModel {

    /**
     * Help ids of the user name and password entries and the page shown.
     */
    public static final class MyData {
        public MyData(int usernameHelpId, int passwordHelpId, int page) {
            this.usernameHelpId = usernameHelpId;
            this.passwordHelpId = passwordHelpId;
            this.page = page;
        }

        public final int usernameHelpId;
        public final int passwordHelpId;
        public final int page;
    }

    private final int page;

    private final int errorPromptPhrase;

    private final int retryHelpId;

    public VpnAuthenticationModel(String title, ItemComponentInterface itemComponent, String modelName,
                                  Feature feature, int backHelpId, int exitHelpId, MyData data,
                                  int submitHelpId, int bkspHelpId, int errorPromptPhrase, int retryHelpId) {
        // Both flags follow the page: the first is true for pages 0 and 1, the second for pages 0
        // to 3. For example, page 2 gives false and true.
        super(modelName, itemComponent, title, feature, backHelpId, exitHelpId,
            new AuthenticationModel.MyData(data.usernameHelpId, data.passwordHelpId, 0, "", "", null,
                data.page < 2, data.page < 4, false),
            submitHelpId, bkspHelpId);
        this.page = data.page;
        this.errorPromptPhrase = errorPromptPhrase;
        this.retryHelpId = retryHelpId;
    }

    protected void initialize() {
        // Clearing first keeps a second initialize from adding the rows twice.
        theMenu.itemMenuList.clear();
        // Page 1 gets both entries, page 3 only the one with the password help id, and pages 4 and
        // 5 none.
        if (page < 2) {
            theMenu.itemMenuList.add(createItem(503, "", false, data.usernameHelpId));
        }
        if (page < 4) {
            theMenu.itemMenuList.add(createItem(504, "", true, data.passwordHelpId));
        }
        // Only pages 1, 3 and 5 show the errorPromptPhrase text as the prompt; the other pages set
        // no prompt here.
        if (page == 1 || page == 3 || page == 5) {
            setPrompt(PhraseTags.getPhraseText(errorPromptPhrase));
        }
        setDynamicFeatures(getFeatures());
        setStatus(createStatus(statusText));
    }

    protected Feature[] getFeatures() {
        // Page 4 offers only Exit, and page 5 Exit and Retry with retryHelpId. Pages 0 to 3 keep
        // the base class's keys.
        if (page == 4) {
            return new Feature[] {Features.createApplicationFeature(Features.EXIT, exitHelpId)};
        }
        if (page == 5) {
            return new Feature[] {Features.createApplicationFeature(Features.EXIT, exitHelpId),
                Features.createApplicationFeature(Features.RETRY, retryHelpId)};
        }
        return super.getFeatures();
    }
}
