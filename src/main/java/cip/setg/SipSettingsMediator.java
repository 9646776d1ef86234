package cip.setg;

import cip.l10n.PhraseTags;
import cip.props.Property;

/**
 * The settings mediator of a phone that runs SIP: on top of the shared network and security
 * rules it lets the SIP profile, SIP call features and date/time settings be edited, checks that
 * port numbers are ports, and has no protocol settings to erase.
 */
public class SipSettingsMediator extends SettingsMediator
{
    private static final String[] SIP_SETTINGS = {
        "device.settings.config.sipprofile.",
        "device.settings.config.sipcallfeatures.",
        "device.settings.config.datetimesetting."
    };

    SipSettingsMediator()
    {
    }

    private static boolean isSipSetting(String propertyName)
    {
        for (int i = 0; i < SIP_SETTINGS.length; i++)
        {
            if (propertyName != null && propertyName.startsWith(SIP_SETTINGS[i]))
            {
                return true;
            }
        }
        return false;
    }

    boolean onIsEditable(String propertyName)
    {
        return isSipSetting(propertyName);
    }

    boolean onCanBeEditable(String propertyName)
    {
        return isSipSetting(propertyName);
    }

    void onValidated(Property property)
    {
    }

    void onSettingsReverted(String category)
    {
    }

    void onSettingsSaved(String category)
    {
    }

    /**
     * A SIP setting whose name ends in "port" must be a number from 0 to 65535; anything else is
     * accepted.
     */
    boolean onIsValid(Property property, Object o)
    {
        String name = property.getName();
        if (isSipSetting(name) && name.toLowerCase().endsWith("port"))
        {
            try
            {
                int port = Integer.parseInt(String.valueOf(o).trim());
                if (port >= 0 && port <= 65535)
                {
                    return true;
                }
            }
            catch (NumberFormatException e)
            {
            }
            property.setValidateError("0 - 65535");
            return false;
        }
        return true;
    }

    String onCanCommit(String category)
    {
        return "";
    }

    void onFactoryReset()
    {
    }

    boolean onIsErasable(String category)
    {
        return false;
    }

    String onErase(String category, String defStr)
    {
        return PhraseTags.ERASING_S.toString(defStr);
    }
}
