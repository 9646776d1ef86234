package cip.setg;

import cip.app.Feature;

/**
 * A settings entry that edits a number from 0 to 65535 (a port).
 */
public class ShortItemModel extends IntegerItemModel
{
    public ShortItemModel(String name, String propertyName, String menuName, String statusText, Feature feature,
        boolean requireUnlock)
    {
        super(name, propertyName, menuName, statusText, feature, requireUnlock);
    }

    protected boolean inRange(int value)
    {
        return value >= 0 && value <= 65535;
    }
}
