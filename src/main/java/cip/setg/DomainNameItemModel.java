package cip.setg;

import cip.app.Feature;

/**
 * A settings entry that edits the domain name. Saving it makes the mediator ask DHCP again.
 */
public class DomainNameItemModel extends StringItemModel
{
    public DomainNameItemModel(String name, String propertyName, String menuName, String statusText, Feature feature,
        boolean requireUnlock)
    {
        super(name, propertyName, menuName, statusText, feature, requireUnlock);
    }
}
