package cip.setg;

import cip.util.StringEnum;

/**
 * The settings menus other handlers may add entries to: the device configuration and the locale
 * configuration menu.
 */
public final class EditableMenuItem extends StringEnum
{
    public static final EditableMenuItem DEVICECONFIG = new EditableMenuItem("DeviceConfig");
    public static final EditableMenuItem LOCALECONFIG = new EditableMenuItem("LocaleConfig");

    private EditableMenuItem(String name)
    {
        super(name);
    }
}
