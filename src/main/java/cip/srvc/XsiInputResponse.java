/*
 * Turns an XML input object into an editable form and submits what the user enters.
 * processResponse makes one menu item per input element and keeps them in a MenuResponse, to which
 * every MenuIF call is delegated. On submit, featureInvoked reads each list item's query-string
 * name and current value. Those pairs are either appended to the target URL or joined into a
 * request body, and then sent. When the page came over https and the target does not, a warning
 * response is shown instead of sending. processResponse must run before featureInvoked, because it
 * sets inputUrl and reqUrl.
 */
package cip.srvc;

import cip.app.Feature;
import cip.app.KeypadKey;
import cip.callui.TraceDefaults;
import cip.comp.ListItemInterface;
import cip.go4.Features;
import cip.go4.InputDisplayIF;
import cip.go4.InputItem;
import cip.go4.LockFeature;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.http.HttpClientResponse;
import cip.logger.Level;
import cip.util.StringUtil;
import cip.xsi.XmlDisplayableObject;
import cip.xsi.XmlInputItemElement;
import cip.xsi.XmlInputObject;

/**
 * Class XsiInputResponse is created to respond to 'input' response.
 *
 */
final class XsiInputResponse
  extends XsiResponseAdapter
  implements MenuIF
{
  /** reference to the menu response for handling menu items. */
  private MenuIF menuResponse = MenuResponse.NULL_MENU_RESPONSE;

  /**
   * Target URL taken from the XML input object in processResponse; submit builds a fresh Url from
   * it each time.
   */
  private String inputUrl;
  /**
   * Url built by the latest submit; processWarnMsg passes it on as the authentication URL of the
   * warning page.
   */
  private Url theUrl;

  /** the received URL. */
  private String reqUrl;

  XsiInputResponse(XsiRequestor req, HttpClientResponse resp, XmlDisplayableObject xsiObject)
  {
    // Only stores the inputs; the menu, URLs and soft keys are built later by processResponse.
    super(req, resp, xsiObject);
  }

  public int getResponseType()
  {
    return 7;
  }

  private Feature[] getDefaultFeatures()
  {
    // Three slots, but only two are filled when the highlighted field is empty: SUBMIT at 0,
    // CANCEL at 1, and slot 2 stays null.
    Feature[] dfeats = new Feature[3];
    int ses = 0;
    MenuItem item = getMenuItem(getHighlitedName());
    dfeats[ses++] = Features.createApplicationFeature(Features.SUBMIT,
                                                      3021);

    // The delete soft key is offered only while a field is highlighted and its current value is
    // not the empty string.
    if (item != null
        && !(((InputItem.MyData)item.getFeature().getData())
             .getInputValue().equals("")))
    {
      dfeats[ses++] = Features.createApplicationFeature(Features.NEW_DELETE,
                                                        3034).setSKType(2);
    }
    dfeats[ses++] = Features.createApplicationFeature(Features.CANCEL,
                                                      3016);

    return dfeats;
  }

  void processResponse()
  {
    if (TraceDefaults.checkLevel(Level.DEBUG))
      TraceDefaults.traceInterface.debug(getClass().getName(), "processResponse",
          "WH_DBG1117078:############ processResponse begin");

    // The cast requires the display object given to the constructor to be an XmlInputObject.
    XmlInputObject obj = (XmlInputObject)this.xsiDispObject;
    inputUrl = obj.getUrl();
    setPrompt(this.xsiDispObject.getPrompt(), false);
    reqUrl = this.httpResponse.getUrl();

    // if either url is an https site, set state to LockFeature.SECURED_STATE
    if (inputUrl.startsWith("https:") ||
        reqUrl.startsWith("https:"))
    {
      setState(LockFeature.SECURED_STATE.getId());
    }

    MenuItems menuItems = new MenuItems("");
    XmlInputItemElement[] items  = obj.getInputItems();

    if (TraceDefaults.checkLevel(Level.DEBUG))
      TraceDefaults.traceInterface.debug(getClass().getName(), "processResponse",
          "WH_DBG1117078:############ item.len=" + items.length);

    for(int i = 0; i < items.length; i++)
    {
      // Each element becomes a menu item whose InputItem data holds its display name, query-string
      // parameter, input mode, default value and password setting.
      MenuItem item = new MenuItem(items[i].getDisplayName(),
                                  new InputItem.MyData(items[i].getDisplayName(),
                                  items[i].getQueryStringParam(),
                                  items[i].getInputMode(),
                                  items[i].getDefaultValue(),
                                  items[i].getPassword(),
                                  32), InputItem.class, "",
                                  getApplicationProxy().getDrawInfo());
      ((InputItem.MyData)item.getFeature().getData()).setInputValue(items[i].getDefaultValue());

      if (TraceDefaults.checkLevel(Level.DEBUG))
        TraceDefaults.traceInterface.debug(getClass().getName(), "processResponse",
            "WH_DBG1117078:############ item.label=" + item.getItemDisplay().getName());
      // The item display is initialized and registered with this component before it is added to
      // the list that MenuResponse receives.
      item.getItemDisplay().initialize();
      item.register(getComponent());
      menuItems.itemMenuList.add(item);
    }
    // Replaces the null menu response, so the MenuIF methods below act on the new items from here
    // on.
    menuResponse = new MenuResponse(menuItems, this);
    menuResponse.initialize();

    // Switches the keypad help to the input set; deactivated and pauseMe switch it back.
    setHelpIds(true);

    //update the softlabel with its specified text here
    updateSoftkeyViaNavKey();

    super.processResponse();
    setData(this);

    if (TraceDefaults.checkLevel(Level.DEBUG))
      TraceDefaults.traceInterface.debug(getClass().getName(), "processResponse",
          "WH_DBG1117078:############ processResponse end");
  }

  private int getHttpMethod()
  {
    XmlInputObject inObject = (XmlInputObject)this.xsiDispObject;
    return inObject.getUrlElement().getMethod();
  }

  void featureInvoked(Feature f, int id)
  {
    Object type = f.getData();
    // The feature data is compared by identity against the shared Features constants.
    if (type == Features.SUBMIT)
    {
      int httpMethod = getHttpMethod();
      Url.QueryStringArgument[] params = getQueryStringArguments();

      // A new Url is built on every submit, so arguments from an earlier submit are not carried
      // over.
      theUrl = new Url(inputUrl);
      // method 0 sends the arguments in the url, any other in the body
      if (0 == httpMethod)
      {
        // With method 0, only fields whose value is not empty go into the URL; any other method
        // puts every field in the body.
        appendUrlWithArguments(theUrl, params);
      }

      String body = "";
      if (0 != httpMethod)
      {
        body = buildRequestBody(params);
      }

      // If the page came over https but the target does not use https, the secure state is cleared
      // and a warning is shown instead of sending. Every other combination sends the request at
      // once.
      if (!inputUrl.startsWith("https:")
          && (reqUrl.startsWith("https:")))
      {
        setState(0);
        processWarnMsg();
      }
      else
        makeHttpRequest(theUrl, httpMethod, body);
    }
    else if ((type == Features.BKSP) || (type == Features.NEW_DELETE))
    {
      // The backspace key and the delete soft key both remove input through backspace().
      backspace();
    }
    else if (type == Features.CANCEL)
    {
      // Cancel clears the secure state and stops any pending request and its notification before
      // this response removes itself.
      setState(0);
      //when the user clicks cancel on the input page, stop the
      //pending request and its notification
      if (isRequestPending())
      {
        stopNotification(5);
        cancelRequest();
      }
      sendRemoveMeEvent();
    }
    else
    {
      super.featureInvoked(f, id);
    }
  }

  private Url.QueryStringArgument[] getQueryStringArguments()
  {
    // Arguments follow list order, one per item; every list item must carry InputItem.MyData. An
    // empty list yields an empty array.
    int size = getList().look().size();
    Url.QueryStringArgument[] params = new Url.QueryStringArgument[size];

    for (int i = 0; i < size; i++)
    {
      String qs = ((InputItem.MyData)((ListItemInterface)getList().look().get(i)).getFeature().getData()).queryString;
      String v = ((InputItem.MyData)((ListItemInterface)getList().look().get(i)).getFeature().getData()).inputValue;
      params[i] = new Url.QueryStringArgument(qs, v, true);
    }

    return params;
  }

  private String buildRequestBody(Url.QueryStringArgument[] arguments)
  {
    // With arguments A, B and C the result is A&B&C, where each part is the argument's toString. A
    // null argument array gives an empty string.
    StringBuffer buffer = new StringBuffer("");
    if (arguments == null)
      return buffer.toString();

    for (int i = 0; i < arguments.length; i++)
    {
      buffer.append(arguments[i].toString());
      // append the '&' except for the last query string argument
      boolean notLast = (i != (arguments.length - 1));
      if (notLast)
      {
        buffer.append('&');
      }
    }

    return buffer.toString();
  }

  private void appendUrlWithArguments(Url theUrl, Url.QueryStringArgument[] params)
  {
    // Nothing is appended when either the argument array or the URL is null.
    if ((params == null) || (theUrl == null)) return;

    for (int i = 0; i < params.length; ++i)
    {
      Url.QueryStringArgument param = params[i];
      // Values that StringUtil reports as empty are left out of the URL entirely.
      if (StringUtil.isNotEmpty(param.getValue()))
      {
        theUrl.setQueryStringArgument(param.getName(), param.getValue(), false);
      }
    }
  }

  private void processWarnMsg()
  {
    // The warning response is built with no requestor, HTTP response or display object, and is
    // told the blocked target URL.
    XsiResponse warnResp = new XsiWarnResponse(null, null, null);
    warnResp.setAuthUrl(theUrl.getUrl());
    processResponse(warnResp);
  }

  protected void updateData(Object data, int id)
  {
    // Only the highlighted item is updated, and only from InputDisplayIF data; other data, or no
    // highlighted item, changes nothing.
    MenuItem item = getMenuItem(getHighlitedName());
    if (item != null)
    {
      InputItem.MyData mydata = (InputItem.MyData)item.getFeature().getData();
      if (data instanceof InputDisplayIF)
      {
        mydata.setInputValue(((InputDisplayIF)data).getValue());

        // The soft keys are rebuilt after every edit, so the delete key appears once the value
        // stops being empty and disappears when it is empty again.
        if (xsiDispObject != null && xsiDispObject.getSoftKeys().length == 0)
          setDynamicFeatures(getDefaultFeatures());
        else if (xsiDispObject != null)
          super.processSoftKeys(xsiDispObject.getSoftKeys());
      }
    }
  }

  // this function will be invoked when user navigates via nav keys
  // if there is no softlabel text specified, we have to dynamically
  // update the softlabel text based on user input
  protected void updateSoftkeyViaNavKey()
  {
    // if any softlabel to be shown?
    if (xsiDispObject != null && xsiDispObject.getSoftKeys() != null
        && xsiDispObject.getSoftKeys().length == 0)
    {
      // With no soft keys in the XML, the default set is rebuilt from the highlighted field.
      // Otherwise the XML soft keys are used as given.
      setDynamicFeatures(getDefaultFeatures());
    }
    else if (xsiDispObject != null)
    {
      super.processSoftKeys( xsiDispObject.getSoftKeys() );
    }
  }

  // rebuilds the page when it is neither an external nor a CME response
  // page and the request goes to the EM application uri
  protected void updateCurrentXsiResponse()
  {
    // Rebuilds the whole page by running processResponse again; the flags are fields this class
    // does not set.
    if (!isExternalResponsePage && !isCMEResponsePage && isEMAppUriRequest())
    {
      processResponse();
    }
  }

  void deactivated()
  {
    // Leaving the page clears the secure state and restores the menu help indexes.
    setState(0);
    setHelpIds(false);
  }

  //
  // MenuIF interface implementation
  //

  /**
   * Initializes the menu response and this response.
   *
   */
  public void initialize()
  {
    // The menu response is initialized before this response; if processResponse has not run, it is
    // still the null menu response.
    menuResponse.initialize();
    super.initialize();
  }

  /**
   * Disposes the menu response and this response.
   *
   */
  public void dispose()
  {
    menuResponse.dispose();
    super.dispose();
  }

  /**
   * Return the current active menu item after menu selection.
   *
   * @return a <code>MenuItem</code> the selected menu item.
   */
  public MenuItem getActivatedItem()
  {
    return menuResponse.getActivatedItem();
  }

  public void childRemoved(String childName)
  {
    menuResponse.childRemoved(childName);
  }

  public void highlite(String name)
  {
    menuResponse.highlite(name);
    // Soft keys are refreshed on every highlight, because the delete key depends on the newly
    // highlighted field's value.
    updateSoftkeyViaNavKey();
  }
  public void unhighlite(String name)
  {
    menuResponse.unhighlite(name);
  }
  public void activate(int id)
  {
    menuResponse.activate(id);
  }

  public boolean menuFeatureInvoked(Feature f, int id)
  {
    return menuResponse.menuFeatureInvoked(f, id);
  }

  //
  // switch the keypad help indexes between input and menu mode
  //
  private void setHelpIds(boolean flag)
  {
    // True selects help indexes 3022 to 3033 and false selects 3000 to 3011. In both sets STAR
    // takes the last index and POUND the one before it.
    if (flag)
    {
      getApplicationProxy().getKeypadFeature(KeypadKey.ZERO)
          .setHelpIndex(3022);
      getApplicationProxy().getKeypadFeature(KeypadKey.ONE)
          .setHelpIndex(3023);
      getApplicationProxy().getKeypadFeature(KeypadKey.TWO)
          .setHelpIndex(3024);
      getApplicationProxy().getKeypadFeature(KeypadKey.THREE)
          .setHelpIndex(3025);
      getApplicationProxy().getKeypadFeature(KeypadKey.FOUR)
          .setHelpIndex(3026);
      getApplicationProxy().getKeypadFeature(KeypadKey.FIVE)
          .setHelpIndex(3027);
      getApplicationProxy().getKeypadFeature(KeypadKey.SIX)
          .setHelpIndex(3028);
      getApplicationProxy().getKeypadFeature(KeypadKey.SEVEN)
          .setHelpIndex(3029);
      getApplicationProxy().getKeypadFeature(KeypadKey.EIGHT)
          .setHelpIndex(3030);
      getApplicationProxy().getKeypadFeature(KeypadKey.NINE)
          .setHelpIndex(3031);
      getApplicationProxy().getKeypadFeature(KeypadKey.STAR)
          .setHelpIndex(3033);
      getApplicationProxy().getKeypadFeature(KeypadKey.POUND)
          .setHelpIndex(3032);
    }
    else
    {
      getApplicationProxy().getKeypadFeature(KeypadKey.ZERO)
          .setHelpIndex(3000);
      getApplicationProxy().getKeypadFeature(KeypadKey.ONE)
          .setHelpIndex(3001);
      getApplicationProxy().getKeypadFeature(KeypadKey.TWO)
          .setHelpIndex(3002);
      getApplicationProxy().getKeypadFeature(KeypadKey.THREE)
          .setHelpIndex(3003);
      getApplicationProxy().getKeypadFeature(KeypadKey.FOUR)
          .setHelpIndex(3004);
      getApplicationProxy().getKeypadFeature(KeypadKey.FIVE)
          .setHelpIndex(3005);
      getApplicationProxy().getKeypadFeature(KeypadKey.SIX)
          .setHelpIndex(3006);
      getApplicationProxy().getKeypadFeature(KeypadKey.SEVEN)
          .setHelpIndex(3007);
      getApplicationProxy().getKeypadFeature(KeypadKey.EIGHT)
          .setHelpIndex(3008);
      getApplicationProxy().getKeypadFeature(KeypadKey.NINE)
          .setHelpIndex(3009);
      getApplicationProxy().getKeypadFeature(KeypadKey.STAR)
          .setHelpIndex(3011);
      getApplicationProxy().getKeypadFeature(KeypadKey.POUND)
          .setHelpIndex(3010);
    }
  }

  final void pauseMe()
  {
    // Pausing restores the menu help indexes, and resumeMe brings back the input set.
    setHelpIds(false);
  }

  final void resumeMe()
  {
    setHelpIds(true);
  }
}
