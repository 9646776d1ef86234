/*
 * Menu model that lists twelve fixed, localized problem descriptions and records the one the user
 * picks. Selecting, either with the SELECT softkey or with the SELECT navigation key that
 * ProblemDescView turns into action 6291463, saves the highlighted item's label and menu id
 * through CCPRTModel.getInstance().savePD and then removes this menu; BACK deactivates and removes
 * it without saving.
 */
package cip.edge;

import cip.app.Feature;
import cip.comp.ItemComponentInterface;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.MenuModel;
import cip.l10n.PhraseTags;
import cip.setg.DrawInfo;

public class ProblemDescModel extends MenuModel {
    public ProblemDescModel(String theName, MenuItems theMenu, String label,
            ItemComponentInterface theComponent, Feature feature) {
        super(theName, theMenu, label, theComponent, feature);
        // Falls back to an empty list named after this model when the caller passed none, so that
        // createPDList has a list to fill.
        if (this.theMenu == null) {
            this.theMenu = new MenuItems(getName());
        }
        this.theComponent = theComponent;

        highlited = true;

        createPDList();

        setTitle(PhraseTags.getPhraseText(5023));
    }

    /**
     * Initialization only activates the menu through the superclass.
     */
    protected void initialize() {
        super.activate();
    }

    protected Feature[] getFeatures() {
        // The slot order sets the softkey order, BACK first and SELECT second; featureInvoked
        // handles both.
        Feature[] FeatureSet = new Feature[2];
        FeatureSet[0] = Features.createApplicationFeature(Features.BACK,
                1016).setSKType(1);
        FeatureSet[1] = Features.createApplicationFeature(Features.SELECT);
        return FeatureSet;
    }

    protected void featureInvoked(Feature feature, int menuId) {
        if (feature.getData().equals(Features.BACK)) {
            deactivated();
            removeMe();
        } else if (feature.getData().equals(Features.SELECT)) {
            // Looks up the item by its highlighted name; the save uses its feature label and menu
            // id, the same steps as action 6291463 in myPerformAction.
            MenuItem mi = getMenuItem(highlitedName);
            CCPRTModel.getInstance().savePD(mi.getFeature().getLabel(), mi.getMenuId());
            removeMe();
        }
    }

    protected void createPDList() {
        // Clears the list first, so calling this again rebuilds the twelve items instead of
        // appending duplicates.
        theMenu.itemMenuList.clear();
        String labelName = null;

        // Each item takes a localized label from phrases 5028 to 5039 in order, the cip.setg.Item
        // class loaded once and cached in itemClass, the shared DrawInfo.drawInfo, and a fixed
        // English description as its last argument.
        MenuItem pd0 = new MenuItem(PhraseTags.getPhraseText(5028), null, itemClass == null ? (itemClass = loadClass("cip.setg.Item")) : itemClass, null, DrawInfo.drawInfo, 0, "Phone hang up or reboot");
        theMenu.itemMenuList.add(pd0);

        MenuItem pd1 = new MenuItem(PhraseTags.getPhraseText(5029), null, itemClass == null ? (itemClass = loadClass("cip.setg.Item")) : itemClass, null, DrawInfo.drawInfo, 0, "Network connection failure");
        theMenu.itemMenuList.add(pd1);

        MenuItem pd2 = new MenuItem(PhraseTags.getPhraseText(5030), null, itemClass == null ? (itemClass = loadClass("cip.setg.Item")) : itemClass, null, DrawInfo.drawInfo, 0, "Phone registration failure");
        theMenu.itemMenuList.add(pd2);

        MenuItem pd3 = new MenuItem(PhraseTags.getPhraseText(5031), null, itemClass == null ? (itemClass = loadClass("cip.setg.Item")) : itemClass, null, DrawInfo.drawInfo, 0, "Failed to place a call");
        theMenu.itemMenuList.add(pd3);

        MenuItem pd4 = new MenuItem(PhraseTags.getPhraseText(5032), null, itemClass == null ? (itemClass = loadClass("cip.setg.Item")) : itemClass, null, DrawInfo.drawInfo, 0, "Can not answer the call");
        theMenu.itemMenuList.add(pd4);

        MenuItem pd5 = new MenuItem(PhraseTags.getPhraseText(5033), null, itemClass == null ? (itemClass = loadClass("cip.setg.Item")) : itemClass, null, DrawInfo.drawInfo, 0, "Call features (e.g, transfer, forward, etc) do not work");
        theMenu.itemMenuList.add(pd5);

        MenuItem pd6 = new MenuItem(PhraseTags.getPhraseText(5034), null, itemClass == null ? (itemClass = loadClass("cip.setg.Item")) : itemClass, null, DrawInfo.drawInfo, 0, "Bad audio (or video) quality");
        theMenu.itemMenuList.add(pd6);

        MenuItem pd7 = new MenuItem(PhraseTags.getPhraseText(5035), null, itemClass == null ? (itemClass = loadClass("cip.setg.Item")) : itemClass, null, DrawInfo.drawInfo, 0, "One way audio (or video)");
        theMenu.itemMenuList.add(pd7);

        MenuItem pd8 = new MenuItem(PhraseTags.getPhraseText(5036), null, itemClass == null ? (itemClass = loadClass("cip.setg.Item")) : itemClass, null, DrawInfo.drawInfo, 0, "No audio (or video)");
        theMenu.itemMenuList.add(pd8);

        MenuItem pd9 = new MenuItem(PhraseTags.getPhraseText(5037), null, itemClass == null ? (itemClass = loadClass("cip.setg.Item")) : itemClass, null, DrawInfo.drawInfo, 0, "Slow UI response");
        theMenu.itemMenuList.add(pd9);

        MenuItem pd10 = new MenuItem(PhraseTags.getPhraseText(5038), null, itemClass == null ? (itemClass = loadClass("cip.setg.Item")) : itemClass, null, DrawInfo.drawInfo, 0, "UI display error");
        theMenu.itemMenuList.add(pd10);

        MenuItem pd11 = new MenuItem(PhraseTags.getPhraseText(5039), null, itemClass == null ? (itemClass = loadClass("cip.setg.Item")) : itemClass, null, DrawInfo.drawInfo, 0, "Others");
        theMenu.itemMenuList.add(pd11);

    }

    protected void myPerformAction(int action, Object what, Object whatData) {
        switch (action) {
        // Action code that ProblemDescView sends when the SELECT key is pressed; it is handled
        // exactly like the SELECT softkey.
        case 6291463:
            MenuItem mi = getMenuItem(highlitedName);
            CCPRTModel.getInstance().savePD(mi.getFeature().getLabel(), mi.getMenuId());
            removeMe();
            break;
        // Every other action keeps the MenuModel behaviour.
        default:
            super.myPerformAction(action, what, whatData);
        }
    }

    /**
     * Only delegates; the BACK path calls it before removeMe.
     */
    protected void deactivated() {
        super.deactivated();
    }

    /**
     * Resolves a class by name, turning ClassNotFoundException into NoClassDefFoundError with the
     * original exception as its cause.
     */
    static Class loadClass(String s) {
        Class cls = null; 
        try {
            cls = Class.forName(s);
        } catch(ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
        return cls;
    }
    static Class itemClass;
}
