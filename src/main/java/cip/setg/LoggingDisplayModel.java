package cip.setg;

import cip.app.Feature;

/**
 * A settings entry that shows a logging setting; it is changed by the configuration, not here.
 */
public class LoggingDisplayModel extends ItemModel
{
    public LoggingDisplayModel(String name, String propertyName, String menuName, String statusText, Feature feature,
        boolean requireUnlock)
    {
        super(name, propertyName, menuName, statusText, feature, requireUnlock);
    }
}
