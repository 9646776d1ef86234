package cip.setg;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.go4.Features;
import cip.sys.SystemManager;

/**
 * Backlight time model - part of the Settings menu
 * 
 */
class BacklightTimeModel extends OpenableItemModel
{
    
    /**
     * Constructor.
     * 
     * @param id the model id.
     * @param title the title String.
     * @param subtitle the subtitle String.
     * @param hint the hint String.
     * @param property the associated property.
     */
    BacklightTimeModel( final String id, final String title,
        final String subtitle, final String hint, final Feature property )
    {
        super(id, title, subtitle, hint, property);
    }

    /**
     * Constructor.
     * 
     * @param id the model id.
     * @param title the title String.
     * @param subtitle the subtitle String.
     * @param hint the hint String.
     * @param property the associated property.
     */
    BacklightTimeModel( final String id, final String title,
        final String subtitle, final String hint, final Feature property,
        final boolean hookUp )
    {
        super(id, title, subtitle, hint, property, hookUp);
    }

    /**
     * Sets the minimum feature for the model.
     */
    protected void setMinFeatures()
    {
        // Labelled EXIT but carrying BACK as its data, with soft key type 1.
        Feature[] media_features = new Feature[2];
        media_features[0] = new ApplicationFeature(Features.EXIT.toString(), true,
                0, Features.BACK, 
                1016).setSKType(1);
        media_features[1] = Features.createApplicationFeature(Features.REPORT,
                0);
        media_features[1].setEnabled(true);

        setDynamicFeatures(media_features);
    }

    /**
     * Commits the new value to the property.
     * 
     * @return true if the value has been set.
     */
    protected boolean validate()
    {
        // Stores the edited value as provisional and returns whether it was accepted.
        return getItemProperty().getProvisionalIF().setProvisionalValue(editValue);
    }

    /**
     * Returns the data for the model. Null if no data.
     * 
     * @return the data for the model. Null if no data.
     */
    public String getValue()
    {
        // Shows the power-save on-time text, or "None" when the property lookup returns null.
        final ScreenSaveProperty immediateItemProperty =
                (ScreenSaveProperty) SystemManager.getPropertyManager().getProperty("device.settings.powersave");
        if (immediateItemProperty != null)
            return immediateItemProperty.getOnTime();

        return "None";
    }

    protected Feature[] getEditFeatures()
    {
        // Null means no edit soft keys.
        return null;
    }

}
