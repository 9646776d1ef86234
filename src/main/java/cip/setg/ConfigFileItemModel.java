/*
 * Shows a one-entry menu for the SRST certificate setting and keeps it in step with the property
 * "device.settings.srst.cert". initialize looks the property up, registers as its listener and
 * builds the menu once before the base initialize runs, and dispose removes the listener again.
 * Each change rebuilds the menu with a label made of a localized phrase and the SRST address, and
 * a certified or uncertified state. Only a BACK soft key is offered, and it closes the item only
 * while it is open.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ItemComponentInterface;
import cip.g3.r2d.Skin;
import cip.go4.Features;
import cip.go4.FullDisplayModelInformation;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.l10n.PhraseTags;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sec.CertificateFeature;
import cip.sec.SrstCertificateProperty;
import cip.sys.SystemManager;

class ConfigFileItemModel extends EditMenuModel implements IPropertyListener, FullDisplayModelInformation {

    private SrstCertificateProperty srstProperty;
    private String SrstRout = "";

    public ConfigFileItemModel(String name, MenuItems menu, String surrogateUserName, Feature surrogateFeature, ItemComponentInterface ic) {
        super(name, menu, surrogateUserName, ic, surrogateFeature);
    }

    protected void initialize() {
        // The property is cast to SrstCertificateProperty without a check; propertyChanged is
        // called directly so theMenu already holds its entry when super.initialize runs.
        srstProperty = (SrstCertificateProperty) SystemManager.getPropertyManager().getProperty("device.settings.srst.cert");
        srstProperty.addListener(this);
        propertyChanged(srstProperty);
        super.initialize();
    }

    protected void dispose() {
        // Undoes the registration made in initialize, so the disposed model stops receiving
        // property changes.
        srstProperty.removeListener(this);
        super.dispose();
    }

    protected void highlite(String s) {
        // highlited is set on every call, but the minimum features and the base highlight apply
        // only when the item is closed and s equals this model's name.
        highlited = true;
        if (!opened && getName().equals(s)) {
            setMinFeatures();
            super.highlite(s);
        }
    }

    /**
     * Provided minimum feature for this item
     *
     *
     */
    protected void setMinFeatures() {
        Feature[] features = new Feature[1];
        features[0] = Features.createApplicationFeature(Features.BACK, 1016).setSKType(1);
        setDynamicFeatures(features);
    }

    /**
     * Returns suported features within this model
     *
     * @return Features array
     */
    protected Feature[] getFeatures() {
        Feature[] features = new Feature[1];
        features[0] = Features.createApplicationFeature(Features.BACK, 1016).setSKType(1);
        return features;
    }

    protected void activate() {
        super.activate();
        highlited = true;
    }

    protected void featureInvoked(Feature f, int i) {
        // DETAILS opens the item; BACK closes it only while opened, and a BACK while closed falls
        // through to deferFeature like any other feature.
        if (f.getData().equals(Features.DETAILS))
            activate();
        else if (f.getData().equals(Features.BACK) && opened) {
            closeMe();
        } else {
            deferFeature(f, i);
        }
    }

    protected void deactivated() {
        super.deactivated();
    }

    /**
     * activate the menu with given item.
     *
     */
    protected void activate(int item) {
        // The item index is not used; the current dynamic features are reapplied before
        // activating.
        setDynamicFeatures(getDynamicFeatures());
        activate();
    }

    public void propertyAdded(Property property) {
    }
    
    public void propertyRemoved(Property property) {
    }

    /**
     * Rebuilds the menu with the SRST address and its certificate state.
     */
    public void propertyChanged(Property property) {
        // A fresh MenuItems replaces theMenu on every change, so the menu holds exactly one entry
        // instead of growing.
        theMenu = new MenuItems("CTL");
        // In a reversed layout the phrase is wrapped in Unicode right-to-left embedding and pop
        // directional formatting marks so it renders right to left.
        String reverseText10 = Skin.isUserInterfaceReversed() ? ((char) 0x202B) + PhraseTags.getPhraseText(781) + ((char) 0x202C) : PhraseTags.getPhraseText(781);
        String fullPathAddress = reverseText10 + ": " + ((SrstCertificateProperty) property).getAddress();
        MenuItem item = new MenuItem(fullPathAddress, null, (itemClass == null) ? (itemClass = loadClass("cip.setg.Item")) : itemClass, PhraseTags.getPhraseText(646), DrawInfo.drawInfo, 1177);

        if (((SrstCertificateProperty)property).hasCert())
            item.setState(CertificateFeature.CERTIFIED_STATE);
        else
            item.setState(CertificateFeature.UNCERTIFIED_STATE);
        theMenu.itemMenuList.add(item);
    }

    public String getValue() {
        return SrstRout;
    }

    // Class looked up by name and cached on first use.
    static Class itemClass;
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
