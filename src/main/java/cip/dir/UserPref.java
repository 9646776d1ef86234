/*
 * Builds the preferences menu from two settings, the full power mode and the model number, through
 * UserPrefMenuBuilder. The result is wrapped in a SettingsMenu item whose title and status both
 * use phrase 640, the same phrase that titles the application.
 */
package cip.dir;

import cip.go4.MenuItem;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.StringProperty;
import cip.setg.DrawInfo;
import cip.setg.KeyUriApplication;
import cip.setg.SettingsMenu;
import cip.setg.UserPrefMenuBuilder;
import cip.sys.SystemManager;

/**
 * The preferences application (rings, contrast, Bluetooth, sidetone, backlight) the applications
 * menu opens with the URI "Key:UserPref".
 */
public final class UserPref extends KeyUriApplication
{
    protected String getKeyUri()
    {
        return "Key:UserPref";
    }

    protected int getTitlePhrase()
    {
        return 640;
    }

    /**
     * The preferences menu for the lines and model of the phone.
     */
    protected MenuItem createMenuItem()
    {
        // These defaults stand when a setting is absent: full power mode counts as on and the
        // model as the empty string, so the builder always gets both values.
        boolean fullPower = true;
        String model = "";
        if (SystemManager.getPropertyManager().propertyExists("device.settings.fullpowermode"))
        {
            fullPower = ((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.fullpowermode")).getValue();
        }
        if (SystemManager.getPropertyManager().propertyExists("device.settings.modelnumber"))
        {
            model = ((StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.modelnumber")).getValue();
        }
        UserPrefMenuBuilder builder = new UserPrefMenuBuilder();
        // The menus are built here from both values, and getMenus below reads them back.
        builder.createMenus(fullPower, model);
        return new MenuItem(PhraseTags.getPhraseText(640), builder.getMenus(), SettingsMenu.class, PhraseTags.getPhraseText(640),
            DrawInfo.drawInfo);
    }

    protected String getResourceName()
    {
        return "userpref";
    }

    protected String getInitUri()
    {
        return "Init:UserPref";
    }
}
