/*
 * Shows a details screen for one list item, giving its name, IPv4 and IPv6 addresses as text, with
 * a single exit soft key. The constructor stores its inputs and registers the model as its own
 * text source. initialize then sets the title, the features and the status, and subscribes to the
 * "device.settings.lock" property. dispose removes that subscription, so it relies on initialize
 * having run first. Each change of the lock property rebuilds the soft keys.
 */
package cip.setg;

import cip.app.Feature;
import cip.callagent.CallAgentListProperty;
import cip.comp.ComponentModel;
import cip.go4.Features;
import cip.go4.TextAreaIF;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.SystemManager;

class CallManagerDetailsModel
  extends ComponentModel
  implements IPropertyListener, TextAreaIF
{
  private String status;
  private String title;
  private CallAgentListProperty.ListItem listItem;
  /**
   * Looked up in initialize and kept so that dispose can remove the same listener it added.
   */
  private BooleanProperty lockProperty;

  public CallManagerDetailsModel(String name, String status, Feature feature, String title, CallAgentListProperty.ListItem listItem)
  {
    super(name, feature);
    this.status = status;
    this.title = title;
    this.listItem = listItem;

    // Makes this model the source of the displayed text, so the screen content comes from getText
    // and getValue.
    setFullData(this);
  }

  protected void featureInvoked(Feature feature, int index)
  {
    // Only the EXIT feature closes the screen; any other feature is ignored.
    if (feature.getData().equals(Features.EXIT))
      removeMe();
  }

  protected void setMinFeatures() {
    // The array has five soft-key slots, but only slot 2 holds a feature; the null slots stay
    // empty.
    Feature[] features = new Feature[] { 
      null, 
      null, 
      Features.createApplicationFeature(Features.EXIT, 1016), 
      null, 
      null };
    features[2].setEnabled(true);
    setDynamicFeatures(features);
  }

  protected void initialize() {
    setTitle(this.title);

    setMinFeatures();

    setStatus(createStatus(this.status));

    // The cast assumes the lock setting is registered as a BooleanProperty.
    this.lockProperty = ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.lock"));
    this.lockProperty.addListener(this);
  }

  protected void dispose()
  {
    // Stops propertyChanged callbacks from reaching a disposed model.
    this.lockProperty.removeListener(this);
  }

  public String getValue()
  {
    StringBuffer buffer = new StringBuffer();

    if (this.listItem != null) {
      String name = this.listItem.getName();
      String ipv4Address = this.listItem.getIPv4Address();
      String ipv6Address = this.listItem.getIpv6Address();

      // The name is shown only when it is non-empty and differs from the IPv4 address ignoring
      // case, so a name that is just the address is not printed twice.
      if ((name.length() > 0) && (name.compareToIgnoreCase(ipv4Address) != 0))
      {
        buffer.append(PhraseTags.getPhraseText(202) + ":\n");
        buffer.append(name + "\n\n");
      }

      if (ipv4Address.length() > 0)
      {
        buffer.append(PhraseTags.getPhraseText(204) + ":\n");
        buffer.append(ipv4Address + "\n\n");
      }

      if (ipv6Address.length() > 0)
      {
        buffer.append(PhraseTags.getPhraseText(974) + ":\n");
        buffer.append(ipv6Address + "\n\n");
      }

    }

    return buffer.toString();
  }

  public String getText()
  {
    return getValue(); } 
  protected boolean validate() { return true; } 
  protected void activated(int index) {
    super.activated(index);
  }
  protected void deactivated() {
    super.deactivated();
  }
  public void pauseMe() {
  }
  public void resumeMe() {
  }
  /**
   * Rebuilds the soft keys whenever the lock setting changes; all other properties are ignored.
   */
  public void propertyChanged(Property property) { if (property.getName().equals("device.settings.lock"))
      setMinFeatures(); }

  public void propertyRemoved(Property property)
  {
  }

  public void propertyAdded(Property property)
  {
  }
}
