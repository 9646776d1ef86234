/*
 * Maps settings UI states (radio button, check box, lock and certificate) to skin icon resources
 * when the factory initializes, and removes the same eight state keys when it is disposed.
 */
package cip.setg;

import cip.comp.IconFactory;
import cip.g3.r2d.Skin;
import cip.go4.CheckBoxFeature;
import cip.go4.LockFeature;
import cip.go4.RadioButtonFeature;
import cip.sec.CertificateFeature;

/**
 * The application icon factory for settings application components.
 */
final class AppIconFactory extends IconFactory
{
    protected void onInitialize()
    {
        addIcon(RadioButtonFeature.SELECTED_STATE,   Skin.RESOURCE_ICON_RB_ON);
        addIcon(RadioButtonFeature.UNSELECTED_STATE, Skin.RESOURCE_ICON_RB_OFF);
        addIcon(CheckBoxFeature.CHECKED_STATE,       Skin.RESOURCE_ICON_CHECKED);
        // The unchecked state uses the generic resource rather than a dedicated unchecked icon.
        addIcon(CheckBoxFeature.UNCHECKED_STATE,     Skin.RESOURCE_PLK_GENERIC);
        addIcon(LockFeature.SECURED_STATE,           Skin.RESOURCE_ICON_LOCKED);
        addIcon(LockFeature.UNSECURED_STATE,         Skin.RESOURCE_ICON_UNLOCKED);
        addIcon(LockFeature.AUTHENTICATED_STATE,     Skin.RESOURCE_ICON_AUTHENTICATEDCALLMANAGER);
        addIcon(CertificateFeature.CERTIFIED_STATE,  Skin.RESOURCE_ICON_CERTIFICATE);
    }

    /**
     * Removes exactly the keys that onInitialize added, so any new icon must be added to both
     * lists.
     */
    protected void onDispose()
    {
        removeIcon(RadioButtonFeature.SELECTED_STATE);
        removeIcon(RadioButtonFeature.UNSELECTED_STATE);
        removeIcon(CheckBoxFeature.CHECKED_STATE);
        removeIcon(CheckBoxFeature.UNCHECKED_STATE);
        removeIcon(LockFeature.SECURED_STATE);
        removeIcon(LockFeature.UNSECURED_STATE);
        removeIcon(LockFeature.AUTHENTICATED_STATE);
        removeIcon(CertificateFeature.CERTIFIED_STATE);
    }
}
