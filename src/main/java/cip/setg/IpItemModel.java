package cip.setg;

import cip.app.Feature;
import cip.go4.Features;
import cip.l10n.KateProperty;
import cip.util.StringEnum;

/**
 * A settings entry that edits an IPv4 address: digits, and the Dot soft key between the parts.
 * The mediator refuses an address that is not a valid host address for its property.
 */
public class IpItemModel extends StringItemModel
{
    public IpItemModel(String name, String propertyName, String menuName, String statusText, Feature feature,
        boolean requireUnlock)
    {
        super(name, propertyName, menuName, statusText, feature, requireUnlock);
    }

    /** The soft key that types the separator of the address's parts. */
    protected Features separator()
    {
        return Features.DOT;
    }

    /**
     * Cancel, OK, the separator and, while there is text, Delete.
     */
    protected Feature[] getEditFeatures()
    {
        Feature[] features = new Feature[4];
        features[0] = Features.createApplicationFeature(Features.CANCEL, 1047);
        features[1] = Features.createApplicationFeature(Features.VALIDATE, 1046);
        features[2] = Features.createApplicationFeature(separator(), 0);
        if (editValue.length() > 0)
        {
            features[3] = Features.createApplicationFeature(Features.NEW_DELETE, 1263).setSKType(2);
        }
        return features;
    }

    public StringEnum getInputMode()
    {
        return KateProperty.KATE_DECIMAL;
    }

    protected void featureInvoked(Feature feature, int reason)
    {
        if (opened && feature.getData().equals(separator()))
        {
            addCharacter(separator().toString());
        }
        else
        {
            super.featureInvoked(feature, reason);
        }
    }
}
