/*
 * Picks the row display for a caller entry from the type number in the feature's MyData: types 1,
 * 3, 5, 6, 7, 9 and 11 get MyMenuItemDisplay, types 2 and 4 get NoItemExtMenuItemDisplay, and any
 * other type gets a plain ExtMenuItemDisplay.
 */
package cip.setg;

import cip.callui.CallComponentFeature;
import cip.callui.market.MyMenuItemDisplay;
import cip.callui.model.NoItemExtMenuItemDisplay;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.ListItemDisplay;
import cip.go4.ExtMenuItemDisplay;

public class CallerItem extends Item
{
  public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature)
  {
    ExtMenuItemDisplay display = null;

    // The feature's data must be a MyData; any other object makes this cast throw
    // ClassCastException.
    switch (((MyData)feature.getData()).type) {
    case 1:
    case 3:
    case 5:
    case 6:
    case 7:
    case 9:
    case 11:
    	display = new MyMenuItemDisplay(this.itemName, drawFactory, feature);
    	break;
    case 2:
    	display = new NoItemExtMenuItemDisplay(this.itemName, drawFactory, feature);
    	break;
    case 4:
    	display = new NoItemExtMenuItemDisplay(this.itemName, drawFactory, feature);
    	break;
    default:
    	display = new ExtMenuItemDisplay(this.itemName, drawFactory, feature);
    }

    return display;
  }

  /**
   * Pairs the call feature with the type number that selects the display; type is package-private
   * and final, fixed at construction.
   */
  public static final class MyData
  {
    public final CallComponentFeature callFeature;
    final int type;

    public MyData(CallComponentFeature callFeature, int type)
    {
      this.callFeature = callFeature;
      this.type = type;
    }
  }
}
