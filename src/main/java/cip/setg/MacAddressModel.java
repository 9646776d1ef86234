/*
 * Read-only settings item for a MAC address, with Exit and Report softkeys. A pending provisional
 * value is shown as it is; otherwise the stored value is split into colon-separated pairs and
 * forced left to right.
 */
package cip.setg;

import cip.app.Feature;
import cip.go4.Features;

public class MacAddressModel extends ItemModel {

    MacAddressModel(String modelName, String itemName,
                  String subTitleText, String bitEntrySelectText, Feature defaultFeature,
                  boolean bitEntryFlag) {
    super(modelName, itemName, subTitleText, bitEntrySelectText, defaultFeature,
                bitEntryFlag);
  }
   public String getValue() {
    if (getItemProperty() != null) {

      // A provisional value is returned without colons or direction marks.
      if (getItemProperty().getProvisionalIF().hasProvisionalValue()) {
     return getItemProperty().getProvisionalIF().getProvisionalValue().
              toString();
      }else {
          // insert ':' between each pair of digits, shown left-to-right
          String _value = getItemProperty().toString();
          StringBuffer _newValue =  new StringBuffer (_value);
          // Inserts a colon after each pair, e.g. "001122334455" (length 12) gets colons at 2, 5,
          // 8, 11 and 14, giving "00:11:22:33:44:55". An odd length such as 13 also gets 5 colons
          // and leaves the last digit alone.
          for(int i=1; i < _value.length()/2; i++){         
        _newValue.insert((2*i)+(i-1), ':');
        }
          // U+202A and U+202C keep the pairs in left-to-right order even when the interface is
          // right to left.
          return '\u202A'+_newValue.toString()+'\u202C';
        }
    } else {
      // Without a property, the feature data is shown and must be a String.
      return (String) getFeature().getData();
    }
  }   
  protected void setMinFeatures() {
    Feature[] features = new Feature[2];
    features[0] = Features.createApplicationFeature(Features.EXIT, 1016);
    features[0].setEnabled(true);
    features[1] = Features.createApplicationFeature(Features.REPORT, 0);
    features[1].setEnabled(true);
    setDynamicFeatures(features);
  }

   
}
