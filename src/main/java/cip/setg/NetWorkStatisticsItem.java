/*
 * Statistics list entry that builds only its display. createItem returns null, so no component is
 * made, and createItemDisplay returns a ScrollItemDisplay named by the inherited itemName.
 */
package cip.setg;

import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.DrawFactoryIF;
import cip.comp.ListItemDisplay;
import cip.comp.TaskComponent;
import cip.go4.ScrollItemDisplay;

public class NetWorkStatisticsItem extends StatisticsItem {
  protected String getNamePrefix() {
    return "StatisticsItem";
    }


  public Component createItem(Object itemData, String itemName, TaskComponent.ApplicationProxy
                              appProxy, ComponentFeature itemDefFeature) {
    return null;
  }

  public ListItemDisplay createItemDisplay(DrawFactoryIF drawFactory, ComponentFeature feature) {
    return new ScrollItemDisplay( itemName, drawFactory, feature);
  }
}
