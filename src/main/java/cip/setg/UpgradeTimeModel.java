package cip.setg;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.go4.Features;
import cip.props.LongProperty;
import cip.props.Property;
import cip.util.TimeFormat;

import java.util.Calendar;
import java.util.Date;

/**
 * Displays last upgrade time
 */
public class UpgradeTimeModel extends OpenableItemModel {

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
  UpgradeTimeModel(String modelName, String lookupTag, String parentMenuName,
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
  UpgradeTimeModel(String modelName, String lookupTag, String parentMenuName,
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
    Feature [] minFeatures = new Feature[2];
    minFeatures[0] = new ApplicationFeature(Features.EXIT.toString(), true, 0, Features.EXIT, 1016);
    minFeatures[1] = Features.createApplicationFeature(Features.REPORT, 0);
    minFeatures[1].setEnabled(true);
    setDynamicFeatures(minFeatures);
  }

  protected boolean validate()
  {
      // Validation passes only if the provisional store accepts editValue.
      return getItemProperty().getProvisionalIF().setProvisionalValue(editValue);
  }
  
  public String getValue()
  {
    if (getItemProperty() != null)
    {
      // Without a pending value, the last upgrade time is read fresh on each call.
      if (!getItemProperty().getProvisionalIF().hasProvisionalValue())
      {
        String output = "";
        LongProperty timeProperty =
            (LongProperty)Property.getProperty("device.settings.lastupgradetime");
        // The stored long is taken as milliseconds since the epoch.
        Date upgradeDate = new Date(timeProperty.getValue());
        Calendar cal = Calendar.getInstance();
        cal.setTime(upgradeDate);
        cal.setTimeZone(cal.getTimeZone());
        // The output is formatted from upgradeDate itself.
        output = TimeFormat.formatDateTimeString(upgradeDate, false);
        return output;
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
