package cip.setg;

import cip.app.Feature;
import cip.go4.Features;

/**
 * A settings entry that sets a yes/no property: opened, Yes or No makes the choice the pending
 * value.
 */
public class BooleanItemModel extends networkItemModel
{
    public BooleanItemModel(String name, String propertyName, String menuName, String statusText, Feature feature,
        boolean requireUnlock)
    {
        super(name, propertyName, menuName, statusText, feature, requireUnlock);
    }

    /** The soft key that sets true. */
    protected Features trueKey()
    {
        return Features.YES;
    }

    /** The soft key that sets false. */
    protected Features falseKey()
    {
        return Features.NO;
    }

    /**
     * Yes (or No) for true (or false).
     */
    public String getValue()
    {
        if (getItemProperty() == null)
        {
            return super.getValue();
        }
        return Boolean.valueOf(String.valueOf(getItemProperty().getProvisionalIF().getProvisionalValue())).booleanValue()
            ? trueKey().toString() : falseKey().toString();
    }

    /**
     * The two choices and Cancel.
     */
    protected Feature[] getEditFeatures()
    {
        Feature[] features = new Feature[3];
        features[0] = Features.createApplicationFeature(trueKey(), 1046);
        features[1] = Features.createApplicationFeature(falseKey(), 1046);
        features[2] = Features.createApplicationFeature(Features.CANCEL, 1047);
        return features;
    }

    protected Object getEditObject()
    {
        return Boolean.valueOf(editValue);
    }

    protected void featureInvoked(Feature feature, int reason)
    {
        if (opened && (feature.getData().equals(trueKey()) || feature.getData().equals(falseKey())))
        {
            editValue = String.valueOf(feature.getData().equals(trueKey()));
            validateItem();
        }
        else
        {
            super.featureInvoked(feature, reason);
        }
    }
}
