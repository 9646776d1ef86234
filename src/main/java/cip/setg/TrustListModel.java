/*
 * A menu model that shows trust-list entries and offers only an EXIT key. It registers as a
 * listener on the CTL info and SRST certificate properties in initialize and removes itself in
 * dispose. The listener callbacks have empty bodies. SELECT activates the menu, EXIT closes it
 * while open, and every other feature is deferred.
 */
package cip.setg;

import cip.app.Feature;
import cip.comp.ItemComponentInterface;
import cip.go4.Features;
import cip.go4.MenuItems;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sec.CtlInfoProperty;
import cip.sec.SrstCertificateProperty;
import cip.sys.SystemManager;

class  TrustListModel extends EditMenuModel
  implements IPropertyListener
{
  private CtlInfoProperty ctlProperty;
  private SrstCertificateProperty srstProperty;

  public TrustListModel(String  modelName, MenuItems aList, String parentMenu, Feature feature, ItemComponentInterface ici )
  {
    super(modelName, aList, parentMenu, ici, feature);
  }

  protected void initialize()
  {
    ctlProperty = (CtlInfoProperty)SystemManager.getPropertyManager().getProperty("device.settings.security.ctlinfo");
    srstProperty = (SrstCertificateProperty)SystemManager.getPropertyManager().getProperty("device.settings.srst.cert");
    // Listeners must be added here and removed in dispose. initialize calls propertyChanged once
    // with the CTL property before the superclass initializes.
    ctlProperty.addListener(this);
    srstProperty.addListener(this);
    propertyChanged(ctlProperty);
    super.initialize();
  }
  
  protected void dispose()
  {
    ctlProperty.removeListener(this);
    srstProperty.removeListener(this);
    super.dispose();
  }
  protected void highlite(String aFeatureLabel)
  {
    highlited = true;
    // highlited is always set, but features are reset and the call forwarded only when the menu is
    // closed and the label matches this model's name.
    if (!opened && this.getName().equals(aFeatureLabel))
    {
      //restore minimum features
      setMinFeatures();
      super.highlite(aFeatureLabel);
    }
  }
  
  protected void setMinFeatures()
  {
      // Three slots are allocated, but only slot 0 (EXIT) is filled. The other two stay null.
      final Feature[] minFeatures = new Feature[3];
      minFeatures[0] = Features.createApplicationFeature(Features.EXIT,
              1016);
      this.setDynamicFeatures(minFeatures);
  }

  protected Feature[] getFeatures()
  {
      final Feature[] tmpFeature = new Feature[3];
      tmpFeature[0] = Features.createApplicationFeature(Features.EXIT,
              1016);
      return tmpFeature;
  }
  
  protected void activate()
  {
      super.activate();
      highlited = true;
  }
  
  
  protected void featureInvoked(Feature aFeature, int actionType)
  {
    if (aFeature.getData().equals(Features.SELECT))
    {
      activate();
    }
    else if((aFeature.getData().equals(Features.EXIT)) && opened)
    {
        closeMe();
    }
    else
    {
      deferFeature(aFeature, actionType);
    }
  }
  protected void deactivated()
  {
    super.deactivated();
  }

    public void propertyAdded(Property prop)
    {
    }
    
    public void propertyRemoved(Property prop)
    {
    }
    
    public void propertyChanged(Property prop)
    {
    }
    protected void activate(int i)
    {
      
      // Reapplies the current dynamic features before activating.
      setDynamicFeatures(getDynamicFeatures());
      activate();
    }
}
