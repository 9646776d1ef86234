package cip.setg;

import cip.app.Feature;

/**
 * A settings entry that edits a VLAN id; the settings mediator checks it (4096 and up: error 420).
 */
public class VlanItemModel extends IntegerItemModel
{
    public VlanItemModel(String name, String propertyName, String menuName, String statusText, Feature feature,
        boolean requireUnlock)
    {
        super(name, propertyName, menuName, statusText, feature, requireUnlock);
    }
}
