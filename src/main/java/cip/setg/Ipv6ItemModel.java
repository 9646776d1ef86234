package cip.setg;

import cip.app.Feature;
import cip.go4.Features;
import cip.l10n.KateProperty;
import cip.util.StringEnum;

/**
 * A settings entry that edits an IPv6 address: hexadecimal digits, and the Colon soft key
 * between the groups.
 */
public class Ipv6ItemModel extends IpItemModel
{
    public Ipv6ItemModel(String name, String propertyName, String menuName, String statusText, Feature feature,
        boolean requireUnlock)
    {
        super(name, propertyName, menuName, statusText, feature, requireUnlock);
    }

    protected Features separator()
    {
        return Features.COLON;
    }

    public StringEnum getInputMode()
    {
        return KateProperty.KATE_HEX;
    }
}
