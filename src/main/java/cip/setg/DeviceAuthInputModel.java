/*
 * Builds the device authentication menu from three entries: a device ID entry, a shared-secret
 * input bound to "device.settings.devauth.secret", and an entry labelled with two localized
 * phrases. All three are added to theMenu before the base initialize runs. The device ID is read
 * once from the security service when the model is constructed and is given to the ID entry as its
 * data. Only a BACK soft key is offered.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ComponentFeature;
import cip.comp.ComponentView;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.l10n.PhraseTags;
import cip.sec.ISecurity;
import cip.sys.SystemManager;

public class DeviceAuthInputModel extends EditMenuModel {

    private final int MAX_AUTHORIZATION_STRING = 32;
    private final int MIN_AUTHORIZATION_STRING = 6;
    private final String DEFAULT_DISPLAY_VALUE = "******";

    private final String DEVICE_ID;

    /**
     * Field initializers run before the constructor body, so the security service is resolved by
     * the time DEVICE_ID is read; the ISecurity class is loaded once and cached in securityClass.
     */
    private final ISecurity security = (ISecurity) SystemManager.getService(((securityClass == null) ? (securityClass = loadClass("cip.sec.ISecurity")) : securityClass)).getInterface(((securityClass == null) ?
            (securityClass = loadClass("cip.sec.ISecurity")) : securityClass));
    static Class securityClass;

    public DeviceAuthInputModel(String name, String displayName, MenuItems menu, String model,
                                ComponentFeature feature, ComponentView view) {
        super(name, menu, model, view, feature);
        // Read once here, so the displayed ID stays as it was at construction for the life of this
        // model.
        DEVICE_ID = security.getAuthInfo().getDeviceId();
    }

    protected void initialize() {
        MenuItem deviceID = new MenuItem(PhraseTags.getPhraseText(909), DEVICE_ID,
                (deviceIdItemClass == null)?(deviceIdItemClass = loadClass("cip.setg.DeviceIDItem")):deviceIdItemClass,
                PhraseTags.getPhraseText(734),
                DrawInfo.drawInfo,
                1212);
        theMenu.itemMenuList.add(deviceID);

        // The shared-secret entry carries an EditItem.MyData with the secret's property name, the
        // type given as an empty string, menu "SecurityConfig", no unlock requirement and no unit.
        MenuItem sharedSecretInputBox = new MenuItem(PhraseTags.getPhraseText(910),
                new EditItem.MyData("device.settings.devauth.secret", "" , "SecurityConfig"),
                (sharedSecretInputItemClass == null)?(sharedSecretInputItemClass = loadClass("cip.setg.SharedSecretInputItem")):sharedSecretInputItemClass,
                PhraseTags.getPhraseText(734),
                DrawInfo.drawInfo,
                1195);
        theMenu.itemMenuList.add(sharedSecretInputBox);

        MenuItem clearAllAuthInfo = new MenuItem(PhraseTags.getPhraseText(682) + ": " + PhraseTags.getPhraseText(492),
                null,
                (settingListItemClass == null)?(settingListItemClass = loadClass("cip.comp.SettingListItem")):settingListItemClass,
                PhraseTags.getPhraseText(734),
                DrawInfo.drawInfo,
                1196);
        theMenu.itemMenuList.add(clearAllAuthInfo);

        // The base initialize runs only after all three entries are in theMenu.
        super.initialize();
    }

    protected void setMinFeatures() {
        Feature features[] = {null};
        features[0] = Features.createApplicationFeature(Features.BACK, 1016).setSKType(1);
        setDynamicFeatures(features);
    }

    protected Feature[] getFeatures() {
        Feature features[] = {null};
        features[0] = Features.createApplicationFeature(Features.BACK, 1016).setSKType(1);
        return features;
    }

    // Classes looked up by name and cached on first use.
    static Class deviceIdItemClass, sharedSecretInputItemClass, settingListItemClass;
    /**
     * Resolves a class by name, turning a ClassNotFoundException into a NoClassDefFoundError that
     * keeps the original exception as its cause.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
}
