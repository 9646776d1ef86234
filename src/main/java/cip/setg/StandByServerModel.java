package cip.setg;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.callagent.CallAgentListProperty;
import cip.go4.Features;
import cip.props.Property;

/**
 * Shows the name of the active call agent, or a pending provisional value if one exists.
 */
public class StandByServerModel extends OpenableItemModel
{
	private CallAgentListProperty callAgentListProperty;
  /**
   * Constructor of the class
   * 
   * @param modelName
   *          the unique identifier of the ItemModel, which used to interact
   *          with the other components of UI.
   * @param lookupTag
   *          the text ID directly used to retrieve the text of its displayed
   *          form.
   * @param parentMenuName
   *          the unique identifier of parent model
   * @param description
   *          the description of the MVC triad
   * @param aFeature
   *          the type of corresponding feature.
   */
  StandByServerModel(String modelName, String lookupTag, String parentMenuName,
      String description, Feature aFeature)
  {        
    super(modelName, lookupTag, parentMenuName, description, aFeature);
  }
  
  /**
   * Constructor of the class
   * 
   * @param modelName
   *          the unique identifier of the ItemModel, which used to interact
   *          with the other components of UI.
   * @param lookupTag
   *          the text ID directly used to retrieve the text of display form of
   *          the item.
   * @param parentMenuName
   *          the unique identifier of parent model
   * @param description
   *          the description of the MVC triad
   * @param aFeature
   *          the type of corresponding feature.
   * @param editable
   *          indicate the item can be modified directly.
   */
  StandByServerModel(String modelName, String lookupTag, String parentMenuName,
      String description, Feature aFeature, boolean editable)
  {        
    super(modelName, lookupTag,parentMenuName, description, aFeature, editable);
  }
  
  /**
   * Initialize the features can be invoked by user for this model.
   * <p>
   * Here these are the "Exit" and "Report" features.
   */
  protected void setMinFeatures()
  {
    // Exit and Report, with Report explicitly enabled.
    Feature [] minFeatures = new Feature[2];
    minFeatures[0] = new ApplicationFeature(Features.EXIT.toString(), true, 0, Features.EXIT, 1016);
    minFeatures[1] = Features.createApplicationFeature(Features.REPORT, 0);
    minFeatures[1].setEnabled(true);
    setDynamicFeatures(minFeatures);
  }

  protected boolean validate()
  {
      // The result depends entirely on whether the provisional store accepts editValue.
      return getItemProperty().getProvisionalIF().setProvisionalValue(editValue);
  }
  
  public String getValue()
  {
    if (getItemProperty() != null)
    {
      // Without a pending value, the first list entry with status ordinal 1 is taken as active. If
      // none matches, null is passed to getServerName.
      if (!getItemProperty().getProvisionalIF().hasProvisionalValue())
      {
        // The list property is re-read on every call, so the shown name follows current server
        // status.
        callAgentListProperty = (CallAgentListProperty)Property.getProperty("device.settings.ccmlist");
        CallAgentListProperty.ListItem activeItem = null;
        for(int i = 0; i < callAgentListProperty.getListSize(); i++)
        {
          CallAgentListProperty.ListItem item = callAgentListProperty.getCcmItem(i);
          if (item != null)
          {
            if(item.getStatusOrdinal() == 1)
            {
              activeItem = item;
              break;
            }
          }
        }
        
        return CallAgentListProperty.getServerName(activeItem);           
      }
      else
        return getItemProperty().getProvisionalIF().getProvisionalValue().toString();
    }
    else
      return (String)getFeature().getData();
  }  
  protected Feature[] getEditFeatures()
  {
    // Returns no edit features.
    return null;
  }
}
