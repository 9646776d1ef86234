package cip.setg;

import cip.app.Feature;
import cip.go4.Features;
import cip.l10n.KateProperty;
import cip.util.StringEnum;

/**
 * A settings entry that edits a text property: typed letters and digits, OK checks the text
 * through the settings mediator, Cancel leaves it unchanged.
 */
public class StringItemModel extends networkItemModel
{
    public StringItemModel(String name, String propertyName, String menuName, String statusText, Feature feature,
        boolean requireUnlock)
    {
        super(name, propertyName, menuName, statusText, feature, requireUnlock);
    }

    /**
     * Cancel, OK and, while there is text, Delete.
     */
    protected Feature[] getEditFeatures()
    {
        Feature[] features = new Feature[3];
        features[0] = Features.createApplicationFeature(Features.CANCEL, 1047);
        features[1] = Features.createApplicationFeature(Features.VALIDATE, 1046);
        if (editValue.length() > 0)
        {
            features[2] = Features.createApplicationFeature(Features.NEW_DELETE, 1263).setSKType(2);
        }
        return features;
    }

    public boolean useKate()
    {
        return true;
    }

    public StringEnum getInputMode()
    {
        return KateProperty.KATE_ALPHA;
    }
}
