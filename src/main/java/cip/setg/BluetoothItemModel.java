package cip.setg;

import cip.app.Feature;
import cip.comp.ItemComponentInterface;
import cip.go4.MenuItems;

/**
 * A settings entry that shows the Bluetooth setting; the choices are in the accessories
 * application.
 */
public class BluetoothItemModel extends ItemModel
{
    private final MenuItems options;
    private final ItemComponentInterface component;

    public BluetoothItemModel(String name, MenuItems options, String propertyName, String statusText,
        ItemComponentInterface component, Feature feature)
    {
        super(name, propertyName, statusText, feature);
        this.options = options;
        this.component = component;
    }
}
