package cip.setg;

import cip.app.Feature;
import cip.go4.Features;
import cip.l10n.KateProperty;
import cip.util.StringEnum;

/**
 * A settings entry that edits an IPv6 address: hexadecimal digits, and the Colon soft key
 * between the groups.
 */
public class Ipv6ItemModel extends StringItemModel
{
    public Ipv6ItemModel(String name, String propertyName, String menuName, String statusText, Feature feature,
        boolean requireUnlock)
    {
        super(name, propertyName, menuName, statusText, feature, requireUnlock);
    }

    /**
     * Cancel, OK, Colon and, while there is text, Delete.
     */
    protected Feature[] getEditFeatures()
    {
        Feature[] features = new Feature[4];
        features[0] = Features.createApplicationFeature(Features.CANCEL, 1047);
        features[1] = Features.createApplicationFeature(Features.VALIDATE, 1046);
        features[2] = Features.createApplicationFeature(Features.COLON, 0);
        if (editValue.length() > 0)
        {
            features[3] = Features.createApplicationFeature(Features.NEW_DELETE, 1263).setSKType(2);
        }
        return features;
    }

    public StringEnum getInputMode()
    {
        return KateProperty.KATE_HEX;
    }

    protected void featureInvoked(Feature feature, int reason)
    {
        if (opened && feature.getData().equals(Features.COLON))
        {
            addCharacter(":");
        }
        else
        {
            super.featureInvoked(feature, reason);
        }
    }
}
