/*
 * Menu application model that builds its list from a MenuItems set and routes each selection
 * either to a built-in device screen or to a menu or service item. initialize registers every
 * item, installs the list with setList and sets up an Exit softkey. activate maps the selected row
 * onto built-in entries chosen by the settings restriction level and the skin model, shifting rows
 * by one when the call-history entry is hidden, and sends higher rows to activateServiceItem.
 * activateServiceItem opens child components, dials Dial: URIs or hands rows past the item list to
 * the XsiModel base. Several overrides depend on whether services are provisioned externally, as
 * read from the phoneservices property.
 */
package cip.g3.menuapp;

import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.callagent.MessageProperty;
import cip.callui.TraceDefaults;
import cip.cfg.XmlServicesObject;
import cip.comp.Component;
import cip.comp.ComponentFeature;
import cip.comp.ItemComponentInterface;
import cip.g3.r2d.Skin;
import cip.go4.DialerFeature;
import cip.go4.Features;
import cip.go4.MenuItem;
import cip.go4.MenuItemFactory;
import cip.go4.MenuItems;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.PropertyException;
import cip.props.XmlProperty;
import cip.push.UriRegistry;
import cip.setg.LoginMenu;
import cip.srvc.ApplicationUri;
import cip.srvc.DialUri;
import cip.srvc.Uri;
import cip.srvc.Url;
import cip.srvc.XsiModel;
import cip.sys.SystemManager;
import cip.util.DoublyLinkedList;
import cip.util.List;
import cip.util.ListIterator;

public class MenuAppModel extends XsiModel
{

  // Private data
  private final MenuItems theMenu;
  /**
   * One-slot feature array that initialize fills with the Exit feature; childRemoved reinstalls
   * the same array when an item's child component closes.
   */
  private Feature[] newFeatureSet = new Feature[1];

  // Settings restriction level; decides which built-in menu entries are offered
  IntegerProperty settingsAccess;

  // Constants
  static final int MAX_INPUT_CHARACTERS = 32;


  // Constructor
  public MenuAppModel(String name, Url url,
                      MenuItems theMenu, 
                      ItemComponentInterface componentInterface, Feature feature)
  {
    super(name, url, componentInterface, feature);

    this.theMenu = theMenu;
    
    // A missing restriction property is only logged at debug level and leaves settingsAccess null,
    // so construction still succeeds and activate later falls back to level 1.
    try
    {
	settingsAccess = (IntegerProperty) SystemManager.getPropertyManager().getProperty(
              "device.settings.config.vendorconfig.settingsrestriction");  
    }
    catch(PropertyException e)
    {
      if( TraceDefaults.checkLevel(Level.DEBUG) )
        TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
    }
      
    
    setCurrentModeltype(1);
  }


  // Overriden methods from base class
  public boolean displayErrors()
  {
    return false;
  }


  /**
   * Without the phoneservices property every response type is accepted. With it, a null parsed
   * services object rejects all types, provisioning type "1" accepts all, and any other
   * provisioning type accepts only 4, 5, 12 and 13; e.g. type 1 under provisioning "0" returns
   * false.
   */
  public boolean isValidResponseType(int responseType)
  {
    boolean result = true;
    boolean validType = responseType == 5 ||
        responseType == 4 ||
        responseType == 13 ||
        responseType == 12;
  	// Check whether the service is external or not
    if(SystemManager.getPropertyManager().propertyExists(
              "device.settings.config.phoneservices"))
    {
      // Checking if the  service is external service and it is tread as 
      // item menu item 

      XmlServicesObject servicesObject =
              (XmlServicesObject)((XmlProperty)SystemManager.getPropertyManager().getProperty(
                "device.settings.config.phoneservices")).getParsedItem();
      if(servicesObject == null)
        return false;
      if(servicesObject.getProvisioningType().equals("1"))
         result = true;
      else
         result = validType;
    }

    return result;
  }

  /**
   * Features are matched by reference on their data object. Only Exit is handled here: it removes
   * the app and clears MenuApp.menuFlag, just as dispose does. Every other feature, including the
   * DialerFeature built in activateServiceItem, goes to the base class.
   */
  protected void featureInvoked(Feature feature, int value)
  {
    Object featureData = feature.getData();

    if (featureData == Features.EXIT)
    {
      // Exit out of the menu app
      removeMe();
      MenuApp.menuFlag=false;
    }
    else
    {
      super.featureInvoked(feature, value);
    }
  }


  /**
   * childID must be a String item name, because it is cast before lookup. When it names one of
   * this menu's items, the model takes focus back: it reinstalls the Exit softkeys that
   * activateServiceItem may have replaced with nullFeatureSet, clears the item's component,
   * highlights that item and reopens. Names with no matching item go to the base class.
   */
  public void childRemoved(int childCount, Object position, Object childID)
  {
    String childName = (String) childID;
    MenuItem menuItem = getMenuItem(childName);

    if (menuItem != null)
    {
      // Restore the menu features
      setDynamicFeatures(newFeatureSet);
      
      // Clear
      menuItem.clearComponent();

      // Need to highlight this item
      notifyHighliteThisToView(childName);

      // Re-open
      openMe();
    }
    else
    {
      super.childRemoved(childCount, position, childID);
    }
  }

  /**
   * Rows at or past the end of itemMenuList but still inside the cached list are service rows and
   * go to the XsiModel base. Rows inside itemMenuList are handled here, and negative rows or rows
   * past the cached list do nothing. Example: with 5 items and a 7-entry list, row 6 goes to the
   * base and row 2 is opened here.
   */
  private void activateServiceItem(int position)
  {
    List menuList = theList.look();
    // Initially this flag is set to false; If the item to be 
    // executed is hosted service then it is set to true
    setActivateItemIsExternalService(false);

    if (!(position < theMenu.itemMenuList.size()) &&
        (position < menuList.size()))
    {       
      if(getServiceProvisonType().equals("1"))
         setActivateItemIsExternalService(true);
       	
      // It maybe a service item.  Pass onto the super class
      super.activate(position);
    }
    else if (position >= 0 && position < theMenu.itemMenuList.size())
    {
      // Activate here, and notify the controller all about it...
      MenuItem menuItem = (MenuItem) menuList.get(position);
      MenuItemFactory itemFactory = (MenuItemFactory) menuItem.getItemFactory();

      // Inform message feature that it has become active
      if (menuItem.data.equals("Application:Cisco/Voicemail"))
      {
        MessageProperty curMsg =
          (MessageProperty)SystemManager.getPropertyManager().getProperty(
          MessageProperty.createPropertyName(0));
        Feature newMsg = curMsg.getMessageFeature();

        newMsg.invoke();

        // Make me inactive
        getApplicationProxy().requestCloseApp(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
        return;
      }
      else if(menuItem.data instanceof Uri)
      {
	 Uri uri = (Uri)menuItem.data;
	 // A Dial: URI becomes a DialerFeature carrying the parsed dial sequence and external-app
	 // settings. A URI that fails to parse is only logged as a warning. Both paths return before
	 // any child is opened, while other Uri data falls through to the steps below.
	 if(uri.getUri().startsWith("Dial:"))
	 {
           DialUri dialUri = new DialUri(uri.getUri());

	   if(!dialUri.parseUri())
            {
		TraceDefaults.traceInterface.warn(getClass().getName(),"?",
                "DialURI parse Failed:");
		return;
            }
           DialerFeature dialFeature = new DialerFeature(dialUri.getDialSequence());
           dialFeature.setExternalAppInfo(dialUri.getExternalAppId(),
                                          dialUri.getUseExternalAppUI(),
                                          dialUri.getAudibleFeedback());
	   featureInvoked(dialFeature,0);
	   return;
	 }
      }

      // Only set the controls if we have no sub-menus ...
      if ( currentXsiResponse.getResponseType() == 1 )
      {
        // Behaviour for XHTML mobile profile
        if (menuItem.data instanceof ApplicationUri ||
            menuItem.data instanceof Url ||
            menuItem.data.toString().equals("NULL")) {
          // submenu refresh
          setDynamicFeatures(nullFeatureSet);
        }
      }
      else
      {
        // For any response type other than 1, the softkeys are cleared for every item.
        // childRemoved restores the Exit set when the child closes.
        setDynamicFeatures(nullFeatureSet);
      }

      // An item whose factory needs a component is opened by its name. Any other item gets a new
      // component built from the application proxy, which is added as a child before it is opened.
      if (itemFactory.needComponent(menuItem.data))
      {
        openChild(menuItem.getName());
      }
      else
      {
        // lets get the item component
        Component child = menuItem.getItemComponent(getApplicationProxy());

        // Add a new child
        addChild(child);

        // Open the child into focus...
        openChild(child.getName());
      }
    }
  }
   
  /**
   * Maps a selected row to an action. Each restriction branch runs a switch on URISelect and then
   * passes the unshifted position to activateServiceItem once the position exceeds the last
   * built-in index minus the offset. The method is final, so subclasses cannot change this
   * mapping.
   */
  protected final void activate(int position)
  {
    int positionOffset;
    int URISelect;

    // Without a MenuItems set there are no built-in rows, so the base class handles the selection.
    if(theMenu == null)
    {
      super.activate(position);
      return;
    }

    // Shift the built-in entries when the call history item is not shown
    if (getServiceProvisonType().equals("1") || !MenuApp.isneedcallhistroyitem())
      positionOffset = 1;
    else
      positionOffset = 0; 
    
    
    // Built-in entries are chosen by URISelect = position + positionOffset. With an offset of 1,
    // position 0 maps to case 1, so the first visible entry is UserPref and case 0 is never
    // reached.
    // An absent restriction property counts as 1, as in MenuApp.createMenu.
    int restriction = (settingsAccess != null) ? settingsAccess.getValue() : 1;
    if(restriction == 1)
    {
      // On MODEL_XX1X, level 1 has four built-ins. With offset 1, position 0 gives UserPref, 1
      // gives PhoneInfo and 2 gives Settings. Position 3 gives URISelect 4, which matches no case,
      // and since 3 > 2 it goes to activateServiceItem(3).
      if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
      {
        URISelect = position + positionOffset;
        switch (URISelect)
        {
          case 0:
            UriRegistry.executeUri("Key:CallHistory");
            break;

          case 1:
            UriRegistry.executeUri("Key:UserPref");
            break;

          case 2:
            UriRegistry.executeUri("Key:PhoneInfo");
            break;

          case 3:
            // Settings menu is password-protected while locked
           String psw = (String) SystemManager.getPropertyManager().
               getProperty("device.settings.password").getPersistentValue();
           BooleanProperty isDeviceSettingsLock = (BooleanProperty)
               SystemManager.getPropertyManager().getProperty(
               "device.settings.lock");
           // Settings opens directly whenever the stored password is empty, whatever the lock
           // says. Only a non-empty password with the lock set opens a LoginMenu child instead.
           // The persistent password value must be a non-null String for this check.
           if (!psw.equals(""))
           {
             if (isDeviceSettingsLock.getValue() == true)
               {
                 LoginMenu theLoginMenu = new LoginMenu();
                 ComponentFeature CircuitFeature = new
                     ComponentFeature("Reset Setting1", true, 0, theLoginMenu);
                 Component theccButtonLoginMenuComponent =
                 theLoginMenu.createItem(null, "Reset Setting2",     getApplicationProxy(),
                                         CircuitFeature);
                  addChild(theccButtonLoginMenuComponent);
                  openChild(theccButtonLoginMenuComponent.getName());
                }

             else
               UriRegistry.executeUri("Key:Settings");
            }
             else
               UriRegistry.executeUri("Key:Settings");
           break;

          default:
            break;
        }
        // With offset 0 the service rows start above position 3; with offset 1 they start above
        // position 2.
        if(position > 3-positionOffset)
           activateServiceItem(position);
      }
      else
      {
        // Other models add an Accessories row, so the five built-ins fill URISelect 0 to 4 and
        // Settings moves to 4.
        URISelect = position + positionOffset;

        switch (URISelect)
        {
          case 0:
            UriRegistry.executeUri("Key:CallHistory");
            break;

          case 1:
            UriRegistry.executeUri("Key:UserPref");
            break;

          case 2:
            UriRegistry.executeUri("Key:Accessories");
            break;

          case 3:
            UriRegistry.executeUri("Key:PhoneInfo");
            break;

          case 4:
            // Settings menu is password-protected while locked
           String psw = (String) SystemManager.getPropertyManager().
               getProperty("device.settings.password").getPersistentValue();
           BooleanProperty isDeviceSettingsLock = (BooleanProperty)

               SystemManager.getPropertyManager().getProperty(
               "device.settings.lock");
           // Same password and lock handling as the MODEL_XX1X branch.
           if (!psw.equals(""))
          {
             if (isDeviceSettingsLock.getValue() == true)
            {
               LoginMenu theLoginMenu = new LoginMenu();
                          ComponentFeature CircuitFeature = new
                  ComponentFeature("Reset Setting1", true, 0, theLoginMenu);
                 Component theccButtonLoginMenuComponent =
                             theLoginMenu.createItem(null, "Reset Setting2",getApplicationProxy(),
                  CircuitFeature);
                 addChild(theccButtonLoginMenuComponent);
                 openChild(theccButtonLoginMenuComponent.getName());
               }
                    else
            {
               UriRegistry.executeUri("Key:Settings");
                    }
            }
           else
         {
                      UriRegistry.executeUri("Key:Settings");
                    }
            break;

          default:
            break;
        }
        // With offset 1, positions 0 to 3 are the four visible built-ins and position 4 onward are
        // service rows.
        if (position > 4 - positionOffset)
        {
          activateServiceItem(position);
        }
      }
    }
    else if (restriction == 0)
    {
      // Level 0 keeps only call history. With offset 1 the threshold is -1, so every non-negative
      // position goes to activateServiceItem and case 0 is never reached. With offset 0, position
      // 0 opens call history and positions from 1 up are service rows.
      URISelect = position + positionOffset;
      switch (URISelect)
      {
        case 0:
          UriRegistry.executeUri("Key:CallHistory");
          break;

        default:
          //nothing to do
          break;
      }

      if (position > 0 - positionOffset)
      {
        activateServiceItem(position);
      }
    }
    else  // any other settingsAccess value: no settings or phone information entries
    {
      // Any level other than 0 or 1 keeps only call history and UserPref on MODEL_XX1X. Example:
      // with offset 0, position 2 matches no case and goes to activateServiceItem because 2 > 1.
      if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
      {
        URISelect = position + positionOffset;
        switch (URISelect)
        {
          case 0:
            UriRegistry.executeUri("Key:CallHistory");
            break;

          case 1:
            UriRegistry.executeUri("Key:UserPref");
            break;

          default:
            break;
        }

        if (position > 1 - positionOffset)
        {
          activateServiceItem(position);
        }
      }
      else
      {
        // Other models also keep Accessories.
        URISelect = position + positionOffset;



        switch (URISelect)
        {
          case 0:
            UriRegistry.executeUri("Key:CallHistory");
            break;

          case 1:
            UriRegistry.executeUri("Key:UserPref");
            break;

          case 2:
            UriRegistry.executeUri("Key:Accessories");
            break;

          default:
            break;
        }
        // With offset 1, positions 0 and 1 give UserPref and Accessories, and positions above 1
        // are service rows.
        if(position > 2-positionOffset)
            activateServiceItem(position);
      }
    }
  }

  /**
   * After the base handles activation, all child components are removed, so the menu starts again
   * with no open children.
   */
  protected void activated(int position)
  {
    super.activated(position);

    // Remove all children on activation
    removeAllChildren();
  }

  protected void initialize()
  {
    startKeyEvents();

    // Set the initial dynamic features
    newFeatureSet[0] = Features.createApplicationFeature(Features.EXIT, 6021);
    setDynamicFeatures(newFeatureSet);

    // First I need to build up the cached list...
    if (theMenu != null && theMenu.getMenuList().size() > 0)
    {
      // Get the iterator for the menu
      // Build up a linked list for the new list
      theMenu.itemMenuList.listIterator();

      // Attempt to register all Menu Items in the list with the component
      
         new DoublyLinkedList();
         // Each item gets the application proxy and this model as its menu, and is registered with
         // the component, before it is appended to the new list.
         ListIterator it = theMenu.itemMenuList.listIterator();
         List newList = new DoublyLinkedList();
         while(it.hasNext())
         {
            MenuItem item = (MenuItem)it.next();
            
            item.setApplicationProxy(getApplicationProxy());
                  // set the starting menu
            item.setMenu(this);
            item.register(theComponent);
            
            newList.add(item);
            
          if(TraceDefaults.checkLevel(Level.DEBUG))
             TraceDefaults.traceInterface.debug(getClass().getName(),
                     "initialize()","--MenuAppModel --add item to list, "+
                     ((item == null)?"null":"item name:"+item.getName()+
                       ", item lable:"+item.getLabel()));

         }
         
       // The list is installed before super.initialize runs, so the base initializes with these
       // items in place.
       setList(newList);

    }

    // Call super class to initialize
    super.initialize();
  }

  /**
   * Notifications are stopped before the base class pauses the model.
   */
  public void pauseMe()
  {
    // Stop notifications
   getApplicationProxy().stopNotification(1);
    super.pauseMe();
  }

  public void resumeMe()
  {
    super.resumeMe();
  }

  /**
   * Clearing MenuApp.menuFlag here as well as on Exit means the flag is reset on both paths by
   * which the menu can end.
   */
  protected void dispose()
  {
    MenuApp.menuFlag=false;
    super.dispose();
  }

  /**
   * A missing phoneservices property counts as external provisioning; otherwise the static
   * XmlServicesObject check decides. allowAlternateFeatures, allowNewFeatures and allowExpiration
   * all return this result.
   */
  private boolean isExternalProvisioning()
  {
    if(!SystemManager.getPropertyManager().propertyExists(
              "device.settings.config.phoneservices"))
      return true;

    return XmlServicesObject.isExternalProvisioning();
  }

  protected boolean allowAlternateFeatures()
  {
    return isExternalProvisioning();
  }

  protected boolean allowNewFeatures()
  {
    return isExternalProvisioning();
  }

  public boolean needProcessXmlSoftkey()
  {
     return false;
  }
  
  public boolean allowExpiration()
  {
    return isExternalProvisioning();
  }

  protected boolean retainFocus()
  {
    return true;
  }

  /**
   * Replacement is refused only when the parsed services object exists and has provisioning type
   * "0". A missing property, a null parsed object or any other type allows it, whereas in
   * isValidResponseType a null object rejects every type.
   */
  protected boolean allowReplacement()
  {
    if(!SystemManager.getPropertyManager().propertyExists(
              "device.settings.config.phoneservices"))
      return true;

    XmlServicesObject servicesObject =
              (XmlServicesObject)((XmlProperty)SystemManager.getPropertyManager().getProperty(
                "device.settings.config.phoneservices")).getParsedItem();

    if((servicesObject != null) && (servicesObject.getProvisioningType().equals("0")))
      return false;

    return true;
  }

  /**
   * The current response is activated with the stored xml when both exist, and without an argument
   * when xml is null. Nothing happens when there is no current response.
   */
  protected void activateResponse()
  {
   if(currentXsiResponse != null && xml != null)
      currentXsiResponse.activate(xml);
    else if(currentXsiResponse != null)
      currentXsiResponse.activate();
  }

  /**
   * Empty override, so no preparation is done before a list is set.
   */
  protected void preSetList(List list)
  {
  }
  
}
