/*
 * Shows an XML menu page as a phone menu. processResponse builds a MenuResponse delegate from the
 * page's items once, chooses the softkey features from the request type and the highlighted item,
 * then passes control to the base class. Navigation calls are forwarded to that delegate. Pressing
 * Select runs the highlighted item's URL as a macro: HTTP URIs become new requests, call-history
 * and directory URIs activate the item in place, and other URIs go to the URI registry.
 */
package cip.srvc;

import cip.app.Feature;
import cip.callui.TraceDefaults;
import cip.cfg.DeviceLines;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.http.HttpClientResponse;
import cip.logger.Level;
import cip.push.IPushListener;
import cip.push.UriRegistry;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlMenuItemElement;
import cip.xsi.XmlMenuObject;

import java.util.ListIterator;

final class XsiMenuResponse
    extends XsiResponseAdapter
    implements MenuIF {

  private MenuItem activatedItem;
  /**
   * Holds the shared null sentinel until processResponse replaces it. processResponse compares
   * against the sentinel so the real delegate is built only once, and dispose puts it back.
   */
  private MenuIF menuResponse = MenuResponse.NULL_MENU_RESPONSE;

  /**
   * Set when any item URL on the page is dialable. It gates the Select enablement check and the
   * feature refresh in highlite.
   */
  private boolean hasDialableMenuItem = false;

  protected boolean hasSetExternalPageStyle = false;
  protected boolean hasSetCMEPageStyle = false;

  XsiMenuResponse(XsiRequestor requestor, HttpClientResponse response,
                  XmlDisplayableObject xsiDispObject) {
    super(requestor, response, xsiDispObject);
  }

  public int getResponseType() {
    return 5;
  }

  void processResponse() {

    // External-provision and CME requests mark the page so the delegate gets an empty prompt and
    // only the Exit softkey is offered.
    if (isExternalProvisionRequest() && !hasSetExternalPageStyle) {
      isExternalResponsePage = true;
      hasSetExternalPageStyle = true;
    }

    if (isCMEServiceUriRequest() && !hasSetCMEPageStyle) {
      isCMEResponsePage = true;
      hasSetCMEPageStyle = true;
    }

    XmlMenuObject menuObject = (XmlMenuObject)xsiDispObject;
    setPrompt(xsiDispObject.getPrompt(), false);

    if (menuResponse.equals(MenuResponse.NULL_MENU_RESPONSE)) {
      XmlMenuItemElement[] menuItems = menuObject.getMenuItems();

      for (int i=0; i<menuItems.length; i++) {
        // Calls the base-class check directly, because the override below depends on the
        // highlighted item, which has no meaning while scanning every item.
        if (super.isDialableUri(menuItems[i].getUrl()))
          hasDialableMenuItem = true;
      }

      if (isExternalResponsePage || isCMEResponsePage)
        menuResponse = new MenuResponse(menuItems, "", this);
      else
        menuResponse = new MenuResponse(menuItems, menuObject.getPrompt(), this);

      menuResponse.initialize();
    }

    // Slots are filled in the order Select, Clear, Exit, and unused slots stay null. On external
    // and CME pages only slot 0 is set, and it holds Exit.
    Feature[] features = new Feature[3];
    if (!isExternalResponsePage && !isCMEResponsePage &&
        (getComponentProxy().needProcessXmlSoftkeySets() ||
         !getServiceProvisonType().equals("1"))) {
      features[0] = Features.createApplicationFeature(Features.SELECT, 3015);
      // Select takes its enabled state from callFeaturesEnabled only when the highlighted item is
      // itself dialable; otherwise it keeps the state createApplicationFeature gave it.
      if (hasDialableMenuItem &&
          isMenuDialable(getMenuItem(getHighlitedName())))
        features[0].setEnabled(callFeaturesEnabled.getValue());
      // Clear is offered only while a call-history item is highlighted.
      if (isCallHistoryMenuItem(getMenuItem(getHighlitedName())))
        features[1] = Features.createApplicationFeature(Features.CLEAR, 3051);
      else
        features[1] = null;
      features[2] = Features.createApplicationFeature(Features.EXIT, 3018);
    }
    else {
      features[0] = Features.createApplicationFeature(Features.EXIT, 3018);
    }

    setDynamicFeatures(features);
    super.processResponse();
  }

  /**
   * When the highlighted item is dialable, an empty or invalid macro returns false, and a macro
   * holding the URI "SoftKey:Select" returns true; any other macro, and every non-dialable
   * highlight, falls back to the base check.
   */
  protected boolean isDialableUri(String freeFormUri) {
    if(isMenuDialable(getMenuItem(getHighlitedName()))) {
      if (freeFormUri.equals(""))
        return false;
      XsiMacro macro = new XsiMacro(freeFormUri);
      if (!macro.isValid())
        return false;
      // Goes through this macro to find out if it has a URI with "Select" SoftKey
      // that can be dialable.
      for(ListIterator iter = macro.getUriList().listIterator(); iter.hasNext();) {
        String uri = (String) iter.next();
        if(uri.startsWith("SoftKey:")) {
          String key = uri.substring("SoftKey:".length(), uri.length());
          if(key.equals("Select")) return true;
        }
      }
    }
    return super.isDialableUri(freeFormUri);
  }

  /**
   * The && binds before ?:, so the item must be non-null and the page must have a dialable item
   * before the item's data is cast to String and checked.
   */
  protected boolean isMenuDialable(MenuItem menu) {
    return menu != null && hasDialableMenuItem ?
           super.isDialableUri((String)menu.data) :
           false;
  }

  private final boolean isCallHistoryMenuItem(MenuItem menuItem) {
    // Non-String data is rejected before the cast. The intercom URI counts only when the device
    // lines support intercom.
    if (menuItem == null || !(menuItem.data instanceof String))
      return false;
    String uri = (String)menuItem.data;
    return uri.startsWith("Application:") &&
           (uri.equals("Application:Cisco/MissedCalls") ||
            uri.equals("Application:Cisco/ReceivedCalls") ||
            uri.equals("Application:Cisco/PlacedCalls") ||
            (uri.equals("Application:Cisco/IntercomCalls") &&
             DeviceLines.supportsIntercom())
            );
  }

  public boolean menuFeatureInvoked(Feature feature, int keyCode) {
    return menuResponse.menuFeatureInvoked(feature, keyCode);
  }

  void featureInvoked(Feature feature, int keyCode) {
    if (feature.getData().equals(Features.SELECT)) {
      // Kept so that directory and call-history URIs can activate this item by its position in the
      // list.
      activatedItem = getMenuItem(getHighlitedName());
      if (activatedItem != null) {
        String uri = activatedItem.data.toString();
        if(uri.equals("")) return;
        XsiMacro macro = new XsiMacro(uri);
        if(!macro.isValid()) {
          if (TraceDefaults.checkLevel(Level.WARN))
            TraceDefaults.traceInterface.warn(getClass().getName(), "?",
                "XsiMenuResponse::featureInvoked--(Macro:(" + uri + ")" +
                "is INVALID" + ")\n");
          return;
        }
        // URIs run in macro order. A directory or call-history URI activates the item and returns,
        // so any URIs after it are skipped; for [http URI, call-history URI] the request is made
        // first, then the item is activated.
        for(ListIterator iter = macro.getUriList().listIterator(); iter.hasNext();) {
          uri = (String) iter.next();
          if(uri.startsWith("http:") || uri.startsWith("https:")) {
            makeHttpRequest(uri);
          }
          else if (uri.equals("Application:Cisco/MissedCalls") ||
                   uri.equals("Application:Cisco/PlacedCalls")||
                   uri.equals("Application:Cisco/ReceivedCalls") ||
                   uri.equals("Application:Cisco/IntercomCalls") ||
                   uri.equals("Application:Cisco/PersonalDirectory") ||
                   uri.equals("Application:Cisco/CorporateDirectory")) {
            // activate forwards the item's list index to the delegate.
            activate(getList().look().indexOf(activatedItem));
            return;
          }
          else {
            // Check for any registered push listeners
            IPushListener pushListener = getApplicationProxy().getPushListener();
            // With no push listener registered the URI is executed on its own; otherwise the
            // listener is passed along with it.
            if (pushListener == null) {
              UriRegistry.executeUri(uri);
            }
            else {
              if (TraceDefaults.checkLevel(Level.NOTICE))
                TraceDefaults.traceInterface.notice(this.toString(), "featureInvoked",
                    "uri=" + uri + " pushListener=" + pushListener);

              UriRegistry.executeUri(uri, pushListener);
            }
          }
        }
      }
    }
    else {
      super.featureInvoked(feature, keyCode);
    }
  }

  /**
   * The delegate is initialized before the base class. Before processResponse runs, the delegate
   * is still the null sentinel.
   */
  public void initialize() {
    menuResponse.initialize();
    super.initialize();
  }

  /**
   * After the delegate is reset to the sentinel, a later processResponse builds a fresh delegate.
   */
  public void dispose() {
    menuResponse.dispose();
    menuResponse = MenuResponse.NULL_MENU_RESPONSE;
    super.dispose();
  }
  public void activate(int position) {
    menuResponse.activate(position);
  }
  public MenuItem getActivatedItem() {
    return menuResponse.getActivatedItem();
  }
  public void childRemoved(String childName) {
    menuResponse.childRemoved(childName);
  }
  public void highlite(String highlitedName) {
    menuResponse.highlite(highlitedName);
    // Select enablement depends on hasDialableMenuItem, so the refresh is skipped on pages without
    // a dialable item.
    if (hasDialableMenuItem) // Refresh key label for "Select" Feature.
      setDynamicFeatures(getFeatures());
  }
  public void unhighlite(String removedName) {
    menuResponse.unhighlite(removedName);
  }
  public String getProvisioningType() {
    return getServiceProvisonType();
  }

}
