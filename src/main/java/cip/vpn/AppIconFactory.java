package cip.vpn;

import cip.comp.IconFactory;
import cip.g3.r2d.Skin;
import cip.go4.LockFeature;

/**
 * The application icon factory for the VPN application components: the lock states its login
 * screens show.
 */
final class AppIconFactory extends IconFactory
{
    protected void onInitialize()
    {
        addIcon(LockFeature.SECURED_STATE,   Skin.RESOURCE_ICON_LOCKED);
        addIcon(LockFeature.UNSECURED_STATE, Skin.RESOURCE_ICON_UNLOCKED);
    }

    protected void onDispose()
    {
        removeIcon(LockFeature.SECURED_STATE);
        removeIcon(LockFeature.UNSECURED_STATE);
    }
}
