package cip.setg;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.callagent.CallAgentListProperty;
import cip.go4.Features;
import cip.props.Property;

/**
 * An extended OpenableItemModel for the active call agent server item in the
 * Settings menu.
 */
public class ActiveServerModel extends OpenableItemModel
{
    /**
     * Re-read from the property manager on each getValue() call that has no provisional value.
     */
    private CallAgentListProperty callAgentListProperty;

    /**
     * Constructor.
     * 
     * @param id the model id.
     * @param title the title String.
     * @param subtitle the subtitle String.
     * @param hint the hint String.
     * @param property the associated property.
     */
    ActiveServerModel( final String id, final String title,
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
    ActiveServerModel( final String id, final String title,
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
        // Soft keys are EXIT, carrying EXIT as its data, and REPORT, which is explicitly enabled.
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
        return getItemProperty().getProvisionalIF().setProvisionalValue(this.editValue);
    }

    /**
     * Returns the data for the model. Null if no data.
     * 
     * @return the data for the model. Null if no data.
     */
    public String getValue()
    {
        // Priority order: a pending provisional value wins, then the active server from the list.
        // The feature's own data is used only when there is no item property.
        if (this.getItemProperty() != null)
        {
            if (!this.getItemProperty().getProvisionalIF().hasProvisionalValue())
            {
                callAgentListProperty = 
                    (CallAgentListProperty) Property
                        .getProperty("device.settings.ccmlist");
                CallAgentListProperty.ListItem activeListItem = null;
                // The first entry with status ordinal 2 wins, and null entries are skipped. If
                // none matches, null is passed to getServerName().
                for (int index = 0; index < callAgentListProperty.getListSize(); index++)
                {
                    final CallAgentListProperty.ListItem currentCcmItem =
                        callAgentListProperty.getCcmItem(index);
                
                    // status ordinal 2 marks the active server
                    if (     (currentCcmItem != null) && 
                        (currentCcmItem.getStatusOrdinal() == 2))
                    {
                        activeListItem = currentCcmItem;
                        break;
                    }
                }
                return CallAgentListProperty.getServerName(activeListItem);
            }
            // A provisional value is shown through toString().
            return this.getItemProperty().getProvisionalIF().getProvisionalValue().toString();
        }
        
        return (String) getFeature().getData();
    }

    /**
     * Null means this model offers no edit soft keys.
     */
    protected Feature[] getEditFeatures()
    {
        return null;
    }
}
