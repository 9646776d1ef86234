package cip.setg;

import cip.app.Feature;
import cip.go4.Features;

/**
 * Boolean enabled/disabled item whose minimum soft keys are Exit and Report.
 */
public class UnifiedVideoItemModel extends BooleanEnDisItemModel {
    /**
     * Constructor of the class
     * 
     * @param modelName
     *            the unique identifier of the ItemModel, which used to interact
     *            with the other components of UI.
     * @param phraseID
     *            the text ID directly used to retrieve the text of its displayed
     *            form.
     * @param parentMenuName
     *            the unique identifier of parent model
     * @param propertyName
     *            the name of property associated with this item.
     * @param aFeature
     *            the type of feature
     * @param editable
     *            the indicator of modifiable for this item
     */
    UnifiedVideoItemModel(String modelName, String phraseID, String parentMenuName,
            String propertyName, Feature aFeature, boolean editable) {
        super(modelName, phraseID, parentMenuName, propertyName, aFeature, editable);
    }

    /**
     * Initialize the features can be invoked by user for this model.
     * <p>
     * Here these are the "Exit" and "Report" features.
     */
    protected void setMinFeatures() {
        Feature[] minFeatures;
        
        minFeatures = new Feature[2];
        minFeatures[0] = Features.createApplicationFeature(Features.EXIT,
                1016);
        // Both features are enabled explicitly, not left to their defaults.
        minFeatures[0].setEnabled(true);
        minFeatures[1] = Features.createApplicationFeature(Features.REPORT, 0);
        minFeatures[1].setEnabled(true);
        
        setDynamicFeatures(minFeatures);
    }

}
