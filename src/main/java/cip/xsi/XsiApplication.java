package cip.xsi;

import cip.app.AppUri;
import cip.app.IApplicationListener;
import cip.app.INotifier;
import cip.app.Notification;
import cip.callagent.CallAgentListProperty;
import cip.callagent.MessageProperty;
import cip.cfg.DeviceLines;
import cip.cfg.DeviceNetworkCapabilities;
import cip.cfg.XmlServiceObject;
import cip.cfg.XmlServicesObject;
import cip.comp.DrawFactoryIF;
import cip.dir.CallHistoryMenu;
import cip.dir.IntercomHistory;
import cip.go4.Go4Application;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.props.XmlProperty;
import cip.push.IPushListener;
import cip.push.PushElement;
import cip.srvc.ServicesUrl;
import cip.srvc.Uri;
import cip.srvc.Url;
import cip.srvc.XsiCapabilities;
import cip.srvc.XsiItem;
import cip.srvc.XsiOverview;
import cip.sys.SystemManager;
import cip.sys.SystemThreadGroup;
import cip.util.List;
import cip.vpn.IVpn;

import java.util.Iterator;

/**
 * This class serves as the base class for XSI applications. It provides 
 * functionality common among XSI applications. Classes that serve as XSI 
 * applications should extend from this class and implement the following 
 * abstract methods myLoad() and myUnload().
 */
public abstract class XsiApplication
    extends Go4Application implements IPropertyListener, XsiApplicationIF
{
    protected IPropertyListener propertyListener;
    CallAgentListProperty callAgentListProperty;
    
    /**
     * Starts true so that the first updateProvisioning call builds the menu.
     */
    protected boolean needToUpdateProvisioning = true;
    protected MenuItems menu;

    //this timeout is in msecs
    protected static final int NO_SERVICES_CONFIGURED_PROMPT_TIMEOUT = 4 * 1000;
    private INotifier notifier = null;
    private Notification stateNotification;

    private static final String DBNAME_MISSEDCALLS = "Missed Calls";
    private static final String DBNAME_RECEIVEDCALLS = "Received Calls";
    private static final String DBNAME_PLACEDCALLS = "Placed Calls";
    private static final String DBNAME_INTERCOMCALLS = "Intercom Calls";
    private static final String DBNAME_CORPORATEDIRECTORY = "Corporate Directory";
    private static final String DBNAME_PERSONALDIRECTORY = "Personal Directory";
    private static final String DBNAME_VOICEMAIL = "Voicemail";
    
    /**
     * Both items stay null until the matching directory item is built, and failover updates skip
     * them while null.
     */
    private MenuItem pdMenuItem;
    private MenuItem cdMenuItem;
    
    private IVpn vpn;
    private static final int VPN_CLIENT_MODE_ENABLED = 1;

    //implementation of request to focus interface for the XSI overview
    public final void processAppRequestFocus(AppUri clientUri)
    {
        ((XsiOverview)theTaskContainer).processAppRequestFocus(clientUri);
    }
    
    /**
     * Notifies XSI overview of the releasing focus of the current XSI 
     * application. Which will then blur the application.
     * 
     * @param clientUri AppUri representing the application.
     */
    public final void processAppReleaseFocus(AppUri clientUri)
    {
        ((XsiOverview)theTaskContainer).processAppReleaseFocus(clientUri);
    }

    public final void processAppMinimize(AppUri clientUri)
    {
        ((XsiOverview)theTaskContainer).processAppMinimize(clientUri);
    }

    /**
     * Passes on the closing request to the XSI overview that will close
     * the corresponding XSI application.
     * 
     * @param clientUri App Uri representing the application.
     */
    public final void processAppClose(AppUri clientUri)
    {
        ((XsiOverview)theTaskContainer).processAppClose(clientUri);
    }

    //external app support
    public final String getCurrentActiveExternalAppId() {
	return((XsiOverview)theTaskContainer).getCurrentActiveExternalAppId();
    }//getCurrentActiveExternalAppId
        
    /**
     * These methods must be implemented by the derived class
     */
    abstract protected boolean myLoad();
    abstract protected void myUnload();

    /**
     * Create and return the internal services menu item depending on the given parameters. Some menu
     * items may not be returned based on the device capabilities.
     */
    protected final MenuItem getMenuItem(XmlServiceObject service)
    {
        MenuItem myMenuItem = null;
        String url = service.getUrl();
        String name = service.getName();
        String display = service.getDisplayName();
        String proper_name = getProperName(url, display, name);
        
        Uri myUri = null;
        
        // Only the Personal Directory, Corporate Directory and Voicemail application URIs pass
        // this check. The call-history URIs are rejected before getInternalMenuItem is reached
        // from here, and URIs not starting with "Application:" always pass.
        if (validInternalMenuItem(url, service) == false)
            return(null);

        myMenuItem = getInternalMenuItem(url, proper_name);
        
        // A null result is not final. If no CCM is known for PD or CD, or no tag was substituted,
        // the code below still builds a generic item from the service URL.
        if (myMenuItem != null)
            return (myMenuItem);
        
        TraceDefaults.traceInterface.notice(getClass().getName(), "?", "getMenuItem\n");

        // Category "1" marks a MIDlet suite.
        if (service.getCategory().equals("1"))
        {
            TraceDefaults.traceInterface.notice(getClass().getName(), "?", "CATEGORY_JAVAMIDLET\n");
            // skip Midlet suites if the device does not support them
            if (!XsiCapabilities.supportsMidlets()) 
            {
                if (TraceDefaults.checkLevel(Level.WARN))
                    TraceDefaults.traceInterface.warn(getClass().getName(), "?", 
                            "Device does not support Midlets, skip adding service\n");
                return (null);
            }
            
            // don't support Midlet suites when VPN Client Mode is enabled.
            if (DeviceNetworkCapabilities.supportVpn()) 
            {
                // The VPN service is looked up on every MIDlet service, and client mode value 1
                // excludes all MIDlet suites.
                vpn = (IVpn) SystemManager.getService(
                        IVpn.class).getInterface(IVpn.class);
                if (vpn.getVpnClientMode() == VPN_CLIENT_MODE_ENABLED) 
                {
                    if (TraceDefaults.checkLevel(Level.DEBUG))
                        TraceDefaults.traceInterface.debug(getClass().getName(), 
                            "?", "VPN Client Enabled. Device does not support Midlets Suite, "
                        + "skip adding Midlet service\n");
                    return(null);
                }
            }

            String uri = "";
	    TraceDefaults.traceInterface.debug(getClass().getName(), "?", "form the uri");

            // With a version, the URI names the installed application. For example, vendor "v" and
            // name "App" give "Application:v/App". Without a version, the suite URL is used.
            String v = service.getVersion();
	    if (v != null && v.length() > 0)
            {
		TraceDefaults.traceInterface.debug(getClass().getName(), 
					"?", "Building a menuitem using the Application URI");
		if (TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug(getClass().getName(), 
                        "?", "Building a menuitem using the Application URI");

                uri = new StringBuffer().append("Application:").append(service.getVendor()).append("/").append(service.getName()).toString();
	    }	    
            else
            {
		TraceDefaults.traceInterface.debug(getClass().getName(), 
					"?", "Building a menuitem using the URL of the MIDlet suite (Empty Version)");
		if (TraceDefaults.checkLevel(Level.DEBUG))
                    TraceDefaults.traceInterface.debug(getClass().getName(), 
                        "?", "Building a menuitem using the URL of the MIDlet suite (Empty Version)");

		//This should be the case where the Application Version is not provided
		uri = service.getUrl();
	    }

            
            if (TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(getClass().getName(),
                    "?", new StringBuffer().append("MIDlet URI String : ").append(uri).toString());
    	    myUri = Uri.createUri(uri);
    	    myMenuItem = new MenuItem(proper_name, myUri, XsiItem.class, "", getDrawInfo(), 0);
            
            myMenuItem.setComponentUsesItemDisplay(false);
        }
        else {
            
            TraceDefaults.traceInterface.debug(getClass().getName(),
                    "?", "This is neither an internal Application Uri, nor a Midlet Uri");
            
            myUri = Uri.createUri(url);
    	    myMenuItem = new MenuItem(proper_name, myUri, XsiItem.class, "", getDrawInfo(), 0);
            
            myMenuItem.setComponentUsesItemDisplay(false);
        }
        return (myMenuItem);
    }

    /**
     * Only the Personal Directory, Corporate Directory and Voicemail application URIs are
     * accepted; other application URIs and Midlet category services with an application URI
     * are discarded. URIs that do not start with "Application:" are always accepted.
     */
    protected final boolean validInternalMenuItem(String url, XmlServiceObject service)
    {
	    if (url.startsWith("Application:") == true)
	    {
	        if (url.equals("Application:Cisco/PersonalDirectory") == false
	                && url.equals("Application:Cisco/CorporateDirectory") == false
	                && url.equals("Application:Cisco/Voicemail") == false)
	            return (false);
            if (url.equals("Application:Cisco/IntercomCalls") == true && !DeviceLines.supportsIntercom())
                return (false);

	        // Need to discard Midlet category services
	        if (service != null && service.getCategory().equals("1"))
	            return(false);
	    }

		/**
		 * If the URI does not start with Application, it doesn't mean that it is not a locally
		 * provisioned or internal application.
		 */
		
            return (true);
    }

    /**
     * Returns true if the phone services are configured to use HTTPS.
     */
    
    private boolean httpsEnabled()
    {
        if (SystemManager.getPropertyManager().propertyExists("device.settings.config.phoneservices"))
        {
            XmlProperty prop = (XmlProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.phoneservices");
            XmlServicesObject servicesObj = (XmlServicesObject)prop.getParsedItem();
            if (servicesObj != null)
            {
                // The protocol field holds the string "true" when HTTPS is wanted. Any other
                // value, a missing property or an unparsed list means HTTP.
                if (servicesObj.getProtocol().equals("true"))
                    return (true);
                else
                    return(false);
            }
            else
                return(false);
        }
        else
            return (false);
    }

    /**
     * Create the menu item if applicable  for the supported Internal MenuItems
     */
    protected final MenuItem getInternalMenuItem(String url, String  proper_name)
    {
        String uri = "";
        MenuItem myMenuItem = null;
        String ipaddr = "";
        String mac = "";
        CallAgentListProperty.ListItem item;
                                                                                                                                                            
        TraceDefaults.traceInterface.notice(getClass().getName(), "?", "getInternalMenuItem\n");        
        
	    try
	    {
	        if (url.equals("Application:Cisco/MissedCalls") == true)
	            myMenuItem = new MenuItem(proper_name, 
					      new CallHistoryMenu.MyData(0, 0, null, 2, "Application:Cisco/MissedCalls"),
					      CallHistoryMenu.class, "", getDrawInfo(), getMissedCallsHelpId());

	        else if (url.equals("Application:Cisco/ReceivedCalls") == true)
	            myMenuItem = new MenuItem(proper_name,
					      new CallHistoryMenu.MyData(0, 0, null, 0, "Application:Cisco/ReceivedCalls"),
					      CallHistoryMenu.class, "", getDrawInfo(), getReceivedCallsHelpId());
	        
	        else if (url.equals("Application:Cisco/PlacedCalls") == true)
	            myMenuItem = new MenuItem(proper_name,
					      new CallHistoryMenu.MyData(0, 0, null, 1, "Application:Cisco/PlacedCalls"),
					      CallHistoryMenu.class, "", getDrawInfo(), getPlacedCallsHelpId());

	       else if (url.equals("Application:Cisco/IntercomCalls") == true)
            {
               if (DeviceLines.supportsIntercom())     
               {
                    myMenuItem = new MenuItem(proper_name,
                            "Application:Cisco/IntercomCalls",
                        IntercomHistory.class, "", getDrawInfo(), getIntercomHistoryHelpId());
               }
            }

	        else if (url.equals("Application:Cisco/PersonalDirectory") == true)
                    {
                        // The active valid CCM is preferred and the first valid CCM is the
                        // fallback. Failover later updates the host only from the active one.
                        item = ((CallAgentListProperty)SystemManager.getPropertyManager().getProperty("device.settings.ccmlist")).getActiveValidCcm();
            			// fall back to the first valid CCM if there is no active one
            			if (item == null)
            			    item = ((CallAgentListProperty)SystemManager.getPropertyManager().getProperty("device.settings.ccmlist")).getFirstValidCcm();
            			
                        if (item != null)
                    	{		    
                    	    if (httpsEnabled())
                    	    {
                    	        TraceDefaults.traceInterface.notice(getClass().getName(), "?", "Building a HTTPS uri PD\n");
                    	        uri = "https://" + item.getIpAddress();
                    	        uri = uri + ":8443";
                    	    }
                    	    else
                    	    {
                    	        TraceDefaults.traceInterface.notice(getClass().getName(), "?", "Building a HTTP uri PD\n");
                                uri = "http://" + item.getIpAddress();
                                uri = uri + ":8080";
                    	    }
                    	    // The Personal Directory identifies the device as "SEP" followed by
                    	    // the MAC address property, while the Corporate Directory uses the
                    	    // hostname.
                    	    mac = "SEP" + SystemManager.getPropertyManager().getProperty("device.settings.network.macaddress").toString();
                            uri = uri + "/ccmpd/pdCheckLogin.do?name=" + mac;
                	    myMenuItem = new MenuItem(proper_name, Uri.createUri(uri), XsiItem.class, "", getDrawInfo(), 0);
                	    myMenuItem.setComponentUsesItemDisplay(false);
                	    // Kept so that propertyChanged can rewrite the host when the CCM list
                	    // changes.
                	    pdMenuItem = myMenuItem;
                	   }
                        else if (TraceDefaults.checkLevel(Level.WARN))
                            TraceDefaults.traceInterface.warn(getClass().getName(), "?", "No Active CCM found, cannot access PD\n");
               }
                
	        else if (url.equals("Application:Cisco/CorporateDirectory") == true)
	            {
	            	item = ((CallAgentListProperty)SystemManager.getPropertyManager().getProperty("device.settings.ccmlist")).getActiveValidCcm();
			// fall back to the first valid CCM if there is no active one
			if (item == null)
			    item = ((CallAgentListProperty)SystemManager.getPropertyManager().getProperty("device.settings.ccmlist")).getFirstValidCcm();

                if (item != null)
                {
                    if (httpsEnabled())
                    {
                        TraceDefaults.traceInterface.notice(getClass().getName(), "?", "Building a HTTPS uri CD\n");
                        uri = "https://" + item.getIpAddress();
                        uri = uri + ":8443";
                    }
                    else
                    {
                        TraceDefaults.traceInterface.notice(getClass().getName(), "?", "Building a HTTP uri CD\n");
                        uri = "http://" + item.getIpAddress();
                        uri = uri + ":8080";
                    }
                    // the hostname is sent as the name parameter
                    mac = SystemManager.getPropertyManager().getProperty("device.settings.network.hostname").toString();
                    uri = uri + "/ccmcip/xmldirectoryinput.jsp?name=" + mac;
                    
                    myMenuItem = new MenuItem(proper_name, Uri.createUri(uri), XsiItem.class, "", getDrawInfo(), 0);
                    myMenuItem.setComponentUsesItemDisplay(false);
                    // Kept so that propertyChanged can rewrite the host when the CCM list changes.
                    cdMenuItem = myMenuItem;
                }
                else if (TraceDefaults.checkLevel(Level.WARN))
                    TraceDefaults.traceInterface.warn(getClass().getName(), "?", "No Active CCM found, cannot access CD\n");
                }
                
	        else if (url.equals("Application:Cisco/Voicemail") == true)
	            myMenuItem = new MenuItem(proper_name,"Application:Cisco/Voicemail", Class.forName("cip.srvc.XsiItem"), "", getDrawInfo(), getVoiceMailHelpId());
                    else  // Just access any #tag and replace with appropriate values
                    {
                      int i = url.indexOf("#DEVICENAME#");
                      int j = url.indexOf("#EMCC#");
                      // Only a tag found after the first character triggers substitution. When
                      // neither tag qualifies, no item is built here and getMenuItem falls through
                      // to build one from the raw URL.
                      if ((i > 0) || (j > 0))
                      {
                        TraceDefaults.traceInterface.warn(getClass().getName(), "?","Check if #DEVICENAME# or #EMCC# is present in the URL\n");
                        // Replace #DEVICENAME# with the hostname
                        StringBuffer cip_url = new StringBuffer(url);

                        if(i > 0)
                          cip_url.replace(i, (i + "#DEVICENAME#".length()), SystemManager.getPropertyManager().getProperty("device.settings.network.hostname").toString());
                        // Replace #EMCC# with "true"
                        if(j > 0) {
                            // The #DEVICENAME# replacement above may have changed the buffer
                            // length, so the #EMCC# offset is looked up again in the edited
                            // buffer. For example, a 5-character hostname replacing the
                            // 12-character tag moves every later index 7 characters left.
                            j = cip_url.indexOf("#EMCC#");
                          cip_url.replace(j, (j + "#EMCC#".length()), "true");
                        }
                        myMenuItem = new MenuItem(proper_name, Uri.createUri(cip_url.toString()), XsiItem.class, "", getDrawInfo(), 0);
                        myMenuItem.setComponentUsesItemDisplay(false);
                      }
            	    }
	         }
	
		 catch (ClassNotFoundException me)
        	 {
	    	      TraceDefaults.traceInterface.error(getClass().getName(), "?","error to load class " + me.getMessage());
        	 }	
	
	        return (myMenuItem);
    	}



    /**
     * Return the display name of the service if the server provided one. Otherwise, for internal
     * services with an empty or default name, use the localized name; else the service name.
     */
    protected final String getProperName(String url, String display, String name)
    {
        // A non-empty display name from the server always wins. A localized phrase replaces the
        // name only for internal URLs whose name is empty or still the default database name;
        // otherwise the configured name is kept.
        if (display.equals("") == false)
            return (display);

        if ((url.equals("Application:Cisco/MissedCalls") == true) &&
	    ((name.equals("")) || 
	     (name.equals(DBNAME_MISSEDCALLS))))
            return (PhraseTags.getPhraseText(344));

        if ((url.equals("Application:Cisco/ReceivedCalls") == true) &&
	    ((name.equals("")) || 
	     (name.equals(DBNAME_RECEIVEDCALLS))))
            return (PhraseTags.getPhraseText(345));

        if ((url.equals("Application:Cisco/PlacedCalls") == true) &&
	    ((name.equals("")) || 
	     (name.equals(DBNAME_PLACEDCALLS))))
            return (PhraseTags.getPhraseText(346));

        if ((url.equals("Application:Cisco/IntercomCalls") == true) &&
                ((name.equals("")) ||
                 (name.equals(DBNAME_INTERCOMCALLS))))
               return (PhraseTags.getPhraseText(924));

        if ((url.equals("Application:Cisco/PersonalDirectory") == true) &&
	    ((name.equals("")) || 
	     (name.equals(DBNAME_PERSONALDIRECTORY))))
            return (PhraseTags.getPhraseText(1100));

        if ((url.equals("Application:Cisco/CorporateDirectory") == true) &&
	    ((name.equals("")) || 
	     (name.equals(DBNAME_CORPORATEDIRECTORY))))
            return (PhraseTags.getPhraseText(1099));

        if ((url.equals("Application:Cisco/Voicemail") == true) &&
	    ((name.equals("")) || 
	     (name.equals(DBNAME_VOICEMAIL))))
            return (PhraseTags.getPhraseText(550));
        
        return(name);
    }
     
    /** 
     * This method is used to see if no services are provisioned for this context.
     */
    protected boolean checkZeroServices()
    {
        //no properties loaded yet
        if (SystemManager.getPropertyManager().propertyExists("device.settings.config.phoneservices") == false)
        {
            return(false);
        }

        XmlProperty prop = (XmlProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.phoneservices");
        XmlServicesObject servicesObj = (XmlServicesObject)prop.getParsedItem();

        if (servicesObj == null)
            return(false);

	if(menu == null) {
	    TraceDefaults.traceInterface.error(getClass().getName(), "?", "menu is NULL");
	    return(false);
	}

	//the provisioned external service name; none counts as an empty URL
        String mystr = getContextExternalUrlPropertyName();

        String provisioningType = servicesObj.getProvisioningType();
        ServicesUrl sUrl = new ServicesUrl(mystr);
	boolean provisioningType1_UrlPresent = false; 
	boolean provisioningType2_withoutUrl = false; 
	boolean provisioningType0_NoItems = false;
        
        // Mode "1" counts as empty when the external URL is empty. Mode "2" counts as empty when
        // the URL is empty and there are no menu items. Mode "0" counts as empty when there are no
        // menu items. Any other mode returns false.
        if(provisioningType.equals("1")&&sUrl.isEmptyUrl() == true) 
	{
		provisioningType1_UrlPresent = true;
	}

        if(provisioningType.equals("2")&&sUrl.isEmptyUrl() == true&&(menu.getMenuList().size() == 0))
		provisioningType2_withoutUrl = true;

        if(provisioningType.equals("0")&&(menu.getMenuList().size() == 0))
		provisioningType0_NoItems = true;

	if(provisioningType1_UrlPresent||provisioningType2_withoutUrl||
		provisioningType0_NoItems)
		    return(true);

	return(false);
    }
    /** Checks whether exactly one service is provisioned for this context.
    */
    protected boolean checkSingleService()
    {
        //no properties loaded yet
        if (SystemManager.getPropertyManager().propertyExists("device.settings.config.phoneservices") == false)
        {
            return(false);
        }

        XmlProperty prop = (XmlProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.phoneservices");
        XmlServicesObject servicesObj = (XmlServicesObject)prop.getParsedItem();

        if (servicesObj == null)
            return(false);

	if(menu == null) {
	    TraceDefaults.traceInterface.error(getClass().getName(), "?", "menu is NULL");
	    return(false);
	}

        String provisioningType = servicesObj.getProvisioningType();
	boolean provisioningTypeUnityNoUrl = false; 

        // In mode "0", a single menu item means one service. In mode "2", the messages resource
        // with an empty messages URL and one item also counts as one service.
        if(provisioningType.equals("0")&&(menu.getMenuList().size() == 1)) //One service provisioned
		return(true);
		StringProperty urlProperty = 
			(StringProperty)SystemManager.getPropertyManager() .getProperty("device.settings.config.messagesurl");

        //Get UnityURL from the property table.
        if(provisioningType.equals("2")&&urlProperty.getValue().length() == 0
                && getResourceName().equals("messages") &&(menu.getMenuList().size() == 1))
            provisioningTypeUnityNoUrl = true;

	if(provisioningTypeUnityNoUrl)
	    return(true);
        
	return(false);
    }

    /**
     * Update menu items for each provisioned application available on the device.
     */
    protected void updateProvisioning()
    {
        MenuItem unity = null;
        
        //this is a speedup so that we do not keep processing multiple calls to this method
        if (needToUpdateProvisioning == false)
            return;

        //no properties loaded yet
        if (SystemManager.getPropertyManager().propertyExists("device.settings.config.phoneservices") == false)
            return;

	// This drains every existing item and disposes all but the one labelled with phrase 825, which
	// is remembered so it can be appended after the rebuilt services.
	if(menu != null) { //preserve unity msgs

		List items = menu.getMenuList();
		while(items.size() > 0) {
			MenuItem item = (MenuItem)items.getFirst();
			String itemName = item.getFeature().getLabel();
			if(itemName.equals(PhraseTags.getPhraseText(825))) {
				unity = item;
			}
			items.remove(item);
			if(item != unity)
				item.dispose();
		}
	}

			

        XmlProperty prop = (XmlProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.phoneservices");
        XmlServicesObject xml_services = (XmlServicesObject)prop.getParsedItem();

        if (xml_services == null)
        {
            if (unity != null)
                unity.dispose();
            return;
        }

        if (menu == null)
            menu = new MenuItems("XsiApplication");

        String provisioningType = xml_services.getProvisioningType();

        //ext url mode
        if (provisioningType.equals("1"))
        {
	    // In external URL mode the menu stays empty after the drain above and the flag stays set,
	    // so each call repeats the clear.
	    if (unity != null)
		unity.dispose();
	    return;
        }

        Iterator it = xml_services.getServiceIter();
        XmlServiceObject item;

        while (it.hasNext())
        {
            item = (XmlServiceObject)it.next();
            
            //we only care about our type
            if (item.getServiceType().equals(getContextServiceType()) == false)
                continue;

            MenuItem myMenuItem = getMenuItem(item);
            
            if (myMenuItem == null)
            {
                continue;
            }

            // Menu order follows the order of the provisioned services, with the preserved entry
            // always last.
            menu.itemMenuList.add(myMenuItem);
        }

            //preserve the unity msg entry
	if(unity != null)
		menu.itemMenuList.add(unity);
            
        // Reached only after a parsed service list in a mode other than "1" has been fully
        // processed.
        needToUpdateProvisioning = false;
    }


    /**
     * Determine whether the top level (context) application is provisioned or not, return the appropriate menuItem.
     * 
     * @return MenuItem of null if not found.
     */
    protected MenuItem getTopLevelMenuItem()
    {
        MenuItems myMenu = menu;

        String mystr = getContextExternalUrlPropertyName();

        ServicesUrl sUrl = null;
            
        if (mystr != null)
            sUrl = new ServicesUrl(mystr);
        
        if (SystemManager.getPropertyManager().propertyExists("device.settings.config.phoneservices") == true)
        {
            XmlProperty prop = (XmlProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.phoneservices");
            XmlServicesObject servicesObj = (XmlServicesObject)prop.getParsedItem();
            
            //only 0 provisioning type has a menu
            if ((servicesObj != null)&&(servicesObj.getProvisioningType().equals("0")))
                sUrl = null;
        }
        
        //either menu with multiple services, or external url
        return (getContextTopLevelMenuItem(myMenu, sUrl));
    }
            
    /**
     * Notify the user with a popup message.
     */
     protected void setNotification(String text, long delaytime, int isAlarm)
     {
         // The notifier is looked up once and cached. Each call replaces the tracked notification
         // but does not stop the previous one.
         if (notifier == null)
         {
             notifier = (INotifier)SystemManager.getService(INotifier.class).getInterface(INotifier.class);
         }

         stateNotification = new Notification(text, 0, isAlarm);
         notifier.startNotification(stateNotification, delaytime);
     }

     protected void invokeUnityMessaging()
     {
		// Invokes the message feature of the first message property, then marks this application
		// inactive.
		MessageProperty prop = (MessageProperty)SystemManager.getPropertyManager().getProperty(MessageProperty.createPropertyName(0));
		prop.getMessageFeature().invoke();
		featureInvokedApplicationInactive();
     }

    /**
     * Defaults that sub-classes of XsiApplication may override.
     */

    protected DrawFactoryIF getDrawInfo()
    {
        return (null);
    }
    protected int getMissedCallsHelpId()
    {
        return (0);
    }
    protected int getPlacedCallsHelpId()
    {
        return (0);
    }
    protected int getReceivedCallsHelpId()
    {
        return (0);
    }
    protected int getIntercomHistoryHelpId()
    {
        return (0);
    }
    protected int getVoiceMailHelpId()
    {
        return (0);
    }
    /**
     * Returns the name of the external URL property for this context,
     * an empty string by default.
     */
    protected String getContextExternalUrlPropertyName()
    {
        return("");
    }
    
    /**
     * Returns the top level menu item for this context, none by default.
     */
    protected MenuItem getContextTopLevelMenuItem(MenuItems menu, ServicesUrl sUrl)
    {
        return (null);
    }
    
    /**
     * Return the menuitem if device has no external services configured.
     */
    protected MenuItem getContextNoServicesMenuItem()
    {
        return(null);
    }
    
    protected String getContextServiceType()
    {
        return("");
    }
    

    protected boolean myAppLoad()
    {
        //the following code registers for user id & ccm list change
        propertyListener = (IPropertyListener.Proxy)getQueueManager().createProxy(new IPropertyListener.Dispatcher(this), IPropertyListener.FAMILY);
        SystemManager.getPropertyManager().addListener(propertyListener, "device.settings.config.userid");
	SystemManager.getPropertyManager().addListener(propertyListener, "device.settings.ccmlist");
                
        return (myLoad());

    }
    
    protected void myAppUnload()
    {
        // A failed removal is only logged, so myUnload always runs.
        try 
        {    
            SystemManager.getPropertyManager().removeListener(propertyListener,
                                                              "device.settings.config.userid");
	    SystemManager.getPropertyManager().removeListener(propertyListener,
                                                              "device.settings.ccmlist");

        }
        catch (PropertyException e) 
        {
            if(TraceDefaults.checkLevel(Level.DEBUG))
                TraceDefaults.traceInterface.debug(this.getClass().getName(),"?",e.toString());     
            }

        myUnload();
    }
    
     /**
     * Updates the CM IP address of the menu item <b>item</b> if
     * <b>newIp</b> is different from the one in the menu item.
     *
     * @param item Menu item to be updated.
     * @param newIp New CM IP address.
     */
    private void updateCcMIP(MenuItem item, String newIp)
    {
    	if(null == item)
    		return;
    		
    	// Only items whose data is a Url can have their host rewritten. Other items are left as
    	// is.
    	if(!(item.data instanceof Url))
    		return;
    	
        Url data = (Url)item.data;
        String oldUrl;
        String oldIp = Url.getHostWithoutPort(data.getUri());
        
    	// An empty new IP or an unchanged host leaves the item untouched. Otherwise the host in
    	// the stored URI is replaced with the new IP.
    	if (newIp.equals("") || oldIp.equals(newIp))
            return;
        
        oldUrl = data.getUri();
        data.setUri(Url.replaceHost(oldUrl, newIp), true );
        item.setData( data );
        
        if(TraceDefaults.checkLevel(Level.DEBUG))
            TraceDefaults.traceInterface.debug(this.toString(), "updateCcMIP", "old IP=" + oldIp
        				+ " new IP=" + newIp + " url=" + data.getUrl());
    }
    
    /**
     * Closes the application when the user id changes. Handles CCM failover to
     * update the active ccm IP address in the already created CD and PD menu
     * items and stores the active and standby server names.
     *
     * @param property Property that has the changed data.
     */
    public void propertyChanged(Property property) 
    {
        if (property.getName().equals("device.settings.config.userid")) 
        {
            // Any change of user id closes the application.
            requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
        }
	else if (property.getName().equals("device.settings.ccmlist"))
	{
	    if (cdMenuItem != null || pdMenuItem !=null)
	    {
	        String newIpAddress;
	        CallAgentListProperty ccml = (CallAgentListProperty)property;
	        CallAgentListProperty.ListItem item = ccml.getActiveValidCcm();
	        // Without an active valid CCM, the PD and CD items keep their current host.
	        if (item != null)
	        {
	            newIpAddress = item.getIpAddress();
	            updateCcMIP(cdMenuItem,newIpAddress);
	            updateCcMIP(pdMenuItem,newIpAddress);    
		   }
	     }   
	     String activeServerName = "";
	     String standbyServerName = "";
	    
	     // The list is read again from the property store rather than taken from the changed
	     // property passed in.
	     callAgentListProperty = (CallAgentListProperty)Property.getProperty("device.settings.ccmlist");

	     for(int idx = 0; idx < callAgentListProperty.getListSize(); idx++)
	     {
		    CallAgentListProperty.ListItem ccmListItem = callAgentListProperty.getCcmItem(idx);
		    
		    if (ccmListItem == null)
			   continue;

		  // Status 2 is active and 1 is standby. If several entries share a state, the last one
		  // wins, and a state with no entry is stored as an empty name.
		  int state = ccmListItem.getStatusOrdinal();
		 
		  // 2 is the active state, 1 the standby state
		  if (state == 2)
        	    activeServerName = ccmListItem.getName();
        	  else if (state == 1)
        	    standbyServerName = ccmListItem.getName();
	      }


	      // Update Active and Standby Server properties
   	      Property prop;
	      prop = Property.getProperty("device.settings.activeserver");
	      // Both names are written on every CCM list change, even when they are empty.
	      prop.setPersistentValue(activeServerName);
	     
	      prop = Property.getProperty("device.settings.standbyserver");
	      prop.setPersistentValue(standbyServerName);		  
		    	          
	}
     }
     
     
     public void propertyRemoved(Property property)
     {
     }
 
     public void propertyAdded(Property property)
     {
     }
    
    protected boolean isMidletRunning()
    {
    
    	// True only when the current thread runs in a system thread group that carries data.
    	ThreadGroup currentThreadGroup = Thread.currentThread().getThreadGroup();
    	if ( currentThreadGroup instanceof SystemThreadGroup )
    	{
	    Object data = ( (SystemThreadGroup)currentThreadGroup).getData();

	    if ( data != null )
	      return (true); 
    	}
    	return (false);
    }

      private IPushListener pushListener = 
    	   new IPushListener()
    	   {
		public void pushResponse(PushElement pushElement)
    		{
                    if (TraceDefaults.checkLevel(Level.NOTICE))
                    {
                    	String s = "Response=" + pushElement.getPushResponse().getXmlObjectString();
	            	TraceDefaults.traceInterface.notice(this.toString(), "pushResponse", s);
                    }
    	                
    	            // Any push response without "UserCallData:" closes the application.
    	            if (pushElement.getPushResponse().getXmlObjectString().indexOf("UserCallData:") == -1)
	                    requestToClose(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
    		}
    	    };
     
     public IPushListener getPushListener()
     {
         return (pushListener);
     }
}
