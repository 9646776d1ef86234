package cip.accessories;

import cip.comp.IconFactory;
import cip.g3.r2d.Skin;
import cip.go4.AccessoriesFeature;

/**
 * The application icon factory for the accessories list: the row of the accessory in use
 * carries the check mark.
 */
final class AppIconFactory extends IconFactory
{
    protected void onInitialize()
    {
        addIcon(AccessoriesFeature.USB_CHECKED,                 Skin.RESOURCE_ICON_CHECKED);
        addIcon(AccessoriesFeature.HEADSET_CHECKED,             Skin.RESOURCE_ICON_CHECKED);
        addIcon(AccessoriesFeature.BLUETOOTH_CONNECTED_CHECKED, Skin.RESOURCE_ICON_CHECKED);
    }

    protected void onDispose()
    {
        removeIcon(AccessoriesFeature.USB_CHECKED);
        removeIcon(AccessoriesFeature.HEADSET_CHECKED);
        removeIcon(AccessoriesFeature.BLUETOOTH_CONNECTED_CHECKED);
    }
}
