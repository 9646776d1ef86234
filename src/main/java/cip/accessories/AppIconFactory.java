package cip.accessories;

import cip.comp.IconFactory;
import cip.g3.r2d.Skin;
import cip.go4.AccessoriesFeature;

/**
 * The application icon factory for the accessories list: the row of the accessory in use
 * carries the check mark, the other rows a blank icon.
 */
final class AppIconFactory extends IconFactory
{
    protected void onInitialize()
    {
        addIcon(AccessoriesFeature.USB_CHECKED,                 Skin.RESOURCE_ICON_CHECKED);
        addIcon(AccessoriesFeature.HEADSET_CHECKED,             Skin.RESOURCE_ICON_CHECKED);
        addIcon(AccessoriesFeature.BLUETOOTH_CONNECTED_CHECKED, Skin.RESOURCE_ICON_CHECKED);
        addIcon(AccessoriesFeature.USB,                         Skin.RESOURCE_BLANK_ICON);
        addIcon(AccessoriesFeature.HEADSET,                     Skin.RESOURCE_BLANK_ICON);
        addIcon(AccessoriesFeature.BLUETOOTH_CONNECTED,         Skin.RESOURCE_BLANK_ICON);
    }

    protected void onDispose()
    {
        removeIcon(AccessoriesFeature.USB_CHECKED);
        removeIcon(AccessoriesFeature.HEADSET_CHECKED);
        removeIcon(AccessoriesFeature.BLUETOOTH_CONNECTED_CHECKED);
        removeIcon(AccessoriesFeature.USB);
        removeIcon(AccessoriesFeature.HEADSET);
        removeIcon(AccessoriesFeature.BLUETOOTH_CONNECTED);
    }
}
