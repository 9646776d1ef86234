package cip.setg;

import cip.app.Feature;

/**
 * A settings entry that edits a VLAN id, 0 to 4095; the mediator checks it further.
 */
public class VlanItemModel extends IntegerItemModel
{
    public VlanItemModel(String name, String propertyName, String menuName, String statusText, Feature feature,
        boolean requireUnlock)
    {
        super(name, propertyName, menuName, statusText, feature, requireUnlock);
    }

    protected boolean inRange(int value)
    {
        return value >= 0 && value <= 4095;
    }
}
