package cip.setg;

import cip.app.Feature;

/**
 * A settings entry that shows the text of a status property on a page of its own.
 */
public class StatusItemModel extends OpenableItemModel
{
    public StatusItemModel(String name, String propertyName, String parentMenuName, Feature feature)
    {
        super(name, propertyName, parentMenuName, "", feature);
    }

    /**
     * The page opens with Select even though the status cannot be edited.
     */
    protected boolean isEditable()
    {
        return true;
    }

    protected void setMinFeatures()
    {
        Feature[] features = new Feature[1];
        features[0] = cip.go4.Features.createApplicationFeature(cip.go4.Features.BACK, 1016).setSKType(1);
        setDynamicFeatures(features);
    }

    protected Feature[] getEditFeatures()
    {
        Feature[] features = new Feature[1];
        features[0] = cip.go4.Features.createApplicationFeature(cip.go4.Features.BACK, 1016).setSKType(1);
        return features;
    }
}
