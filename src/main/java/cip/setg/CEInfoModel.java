package cip.setg;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.callagent.CallAgentListProperty;
import cip.go4.Features;
import cip.props.Property;
import cip.props.StringProperty;

/**
 * Edge information holder
 * 
 */
public class CEInfoModel extends OpenableItemModel
{
	private CallAgentListProperty callAgentListProperty;

    CEInfoModel( final String id, final String title, final String subtitle, 
		final String hint, final Feature property )
    {
        super(id, title, subtitle, hint, property);
    }

    CEInfoModel( final String id, final String title, final String subtitle,
		final String hint, final Feature property, final boolean hookUp )
    {
        super(id, title, subtitle, hint, property, hookUp);
    }

    /**
     * Sets the minimum feature for the model.
     */
    protected void setMinFeatures()
    {
        // The same EXIT and REPORT soft keys as ActiveServerModel.
        Feature[] media_features = new Feature[2];
        media_features[ 0 ] = new ApplicationFeature(Features.EXIT.toString(), true, 0, Features.EXIT, 1016);
        media_features[ 1 ] = Features.createApplicationFeature(Features.REPORT, 0);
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
        return getItemProperty().getProvisionalIF().setProvisionalValue(this.editValue);
    }

    /**
     * Returns the data for the model. Empty if no data.
     * 
     * @return the data for the model. Empty if no data.
     */
    public String getValue()
    {
    	StringProperty ceDomain = (StringProperty) Property.getProperty("device.settings.config.edge.nativeDomainName");
    	// An absent property yields an empty string. The property's own value is returned as is.
    	if (ceDomain != null) {
    		return ceDomain.getValue();
    	}
        return "";
    }

    protected Feature[] getEditFeatures()
    {
        return null;
    }
}
