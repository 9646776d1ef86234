/*
 * Builds the SIP configuration menus and registers them with MenuBuilder under named parent menus.
 * createMenus fills MenuItems lists with MenuItem entries in display order. Most entries carry an
 * EditItem.MyData that names a property key, a value type and the group string of the list it
 * belongs to. Handler classes are resolved by loadClass the first time they are needed and cached
 * in static fields. The current property values decide which proxy entries appear, and the model
 * name decides which call preference entries appear and where the SNTP menu is placed. The call
 * preferences menu is attached to the parent name "SIPConfig", which is the name given to the SIP
 * menu item registered just before it.
 */
package cip.setg;

import cip.go4.Menu;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.l10n.PhraseTags;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sys.SystemManager;

/**
 * Implements the menu-creation callbacks. Only createMenus adds anything; the user preference hook
 * is empty.
 */
public class ProtocolMenuHandler implements CreateMenuIF
{
    private MenuItems theMenus;
    private PropertyManagerServices propertyManager; 
    
 
    public void createMenus(boolean isLocalDisplay, String modelName)
    {
        // The manager is fetched again on every createMenus call. The proxy checks below call
        // SystemManager.getPropertyManager() directly rather than reading this field.
        propertyManager = SystemManager.getPropertyManager();
    
        MenuItems items;
        MenuItems sipItems;
        MenuItem it;
        MenuItem it2;
        MenuItem it3;
        MenuItem it4;
        MenuItem it5;
        
        // 
        // Create the CallManager SIP menu
               
        sipItems = new MenuItems("SIPConfig");
        // Holds the general SIP entries. Each of them passes "SIPGenConfig" as its group, matching
        // this list's name. The whole list is later wrapped as one EditMenu entry inside sipItems.
        MenuItems generalSipItems = new MenuItems("SIPGenConfig");
        
        // SIP GENERAL configuration menu
            it = new MenuItem( PhraseTags.getPhraseText(1001),
    			new EditItem.MyData( "device.settings.config.sipprofile.preferredcodec",
    								"string",
                                    "SIPGenConfig" ),
    
    			 (editItemClass != null ? editItemClass : (editItemClass = loadClass("cip.setg.EditItem"))),
                 PhraseTags.getPhraseText(646),
                 DrawInfo.drawInfo,
                 1502 );
            // Every entry follows one pattern: a localized label, the edit data, the EditItem
            // class (loaded once into editItemClass and reused after that), phrase 646, the shared
            // draw info and a numeric id. Items appear in the order they are added.
            generalSipItems.itemMenuList.add(it);
               
               
            // This entry is edited as a "string" type, not as a boolean.
            it = new MenuItem( PhraseTags.getPhraseText(1002),
    			new EditItem.MyData( "device.settings.config.sipprofile.dtmf.outofband",
    								 "string",
                                     "SIPGenConfig" ),
    
    			 (editItemClass != null ? editItemClass : (editItemClass = loadClass("cip.setg.EditItem"))),
                 PhraseTags.getPhraseText(646),
                 DrawInfo.drawInfo,
                 1503 );
            generalSipItems.itemMenuList.add(it);  
    
            // The "boolean" type marks this as an on/off setting rather than free text.
            it = new MenuItem( PhraseTags.getPhraseText(1003),
    			new EditItem.MyData( "device.settings.config.sipprofile.sipproxies.registerwithproxy",
    								 "boolean",
                                     "SIPGenConfig" ),
    
    			 (editItemClass != null ? editItemClass : (editItemClass = loadClass("cip.setg.EditItem"))),
                 PhraseTags.getPhraseText(646),
                 DrawInfo.drawInfo,
                 1504 );
            generalSipItems.itemMenuList.add(it);
               
    
            // The "integer" type is used for numeric settings such as this timer and the media
            // port entries that follow.
            it = new MenuItem( PhraseTags.getPhraseText(1004),
    			new EditItem.MyData( "device.settings.config.sipprofile.sipstack.timerregisterexpires",
    								 "integer",
                                     "SIPGenConfig" ),
    
    			 (editItemClass != null ? editItemClass : (editItemClass = loadClass("cip.setg.EditItem"))),
                 PhraseTags.getPhraseText(646),
                 DrawInfo.drawInfo,
                 1505 );
            generalSipItems.itemMenuList.add(it);
               
    
            // The id jumps from 1505 to 1507 here, and label phrase 1005 is not used in this list.
            it = new MenuItem( PhraseTags.getPhraseText(1006),
    			new EditItem.MyData( "device.settings.config.sipprofile.phonelabel",
    								 "string",
                                     "SIPGenConfig" ),
    
    			 (editItemClass != null ? editItemClass : (editItemClass = loadClass("cip.setg.EditItem"))),
                 PhraseTags.getPhraseText(646),
                 DrawInfo.drawInfo,
                 1507 );
            generalSipItems.itemMenuList.add(it);
               
            it = new MenuItem( PhraseTags.getPhraseText(1007),
    			new EditItem.MyData( "device.settings.config.sipprofile.enablevad",
    							     "boolean",
                                     "SIPGenConfig" ),
    
    			 (editItemClass != null ? editItemClass : (editItemClass = loadClass("cip.setg.EditItem"))),
                 PhraseTags.getPhraseText(646),
                 DrawInfo.drawInfo,
                 1508 );
            generalSipItems.itemMenuList.add(it);
               
               
            // The start and stop media ports are two separate integer entries. Nothing in this
            // method relates one value to the other.
            it = new MenuItem( PhraseTags.getPhraseText(1008),
    			new EditItem.MyData( "device.settings.config.sipprofile.startmediaport",
    								 "integer",
                                     "SIPGenConfig" ),
    
    			 (editItemClass != null ? editItemClass : (editItemClass = loadClass("cip.setg.EditItem"))),
                 PhraseTags.getPhraseText(646),
                 DrawInfo.drawInfo,
                 1509 );
            generalSipItems.itemMenuList.add(it);
               
    
            it = new MenuItem( PhraseTags.getPhraseText(1009),
    			new EditItem.MyData( "device.settings.config.sipprofile.stopmediaport",
    								 "integer",
                                     "SIPGenConfig" ),
    
    			 (editItemClass != null ? editItemClass : (editItemClass = loadClass("cip.setg.EditItem"))),
                 PhraseTags.getPhraseText(646),
                 DrawInfo.drawInfo,
                 1510 );
            generalSipItems.itemMenuList.add(it);
               
               
            // add in SIP proxy fields unless they are taken from the call manager
              if(!((StringProperty) (SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.sipproxies.backup"))).getValue().equalsIgnoreCase("USECALLMANAGER"))
              {
                  // The backup proxy host and port pair is added only when the property's value
                  // differs from "USECALLMANAGER", compared without regard to case. For example,
                  // "UseCallManager" leaves both entries out. The property must exist as a
                  // StringProperty with a non-null value, or the cast or the getValue call fails.
                  // The value is read only while the menu is being built.
                  it = new MenuItem( PhraseTags.getPhraseText(1010),
                          new EditItem.MyData( "device.settings.config.sipprofile.sipproxies.backup",
                                               "string",
                                               "SIPGenConfig" ),

                           (editItemClass != null ? editItemClass : (editItemClass = loadClass("cip.setg.EditItem"))),
                           PhraseTags.getPhraseText(646),
                           DrawInfo.drawInfo,
                           1511 );
                  generalSipItems.itemMenuList.add(it);

                  // The port entry is added in the same branch as its host entry, so the two
                  // always appear or are left out together.
                  it = new MenuItem( PhraseTags.getPhraseText(1011),  
                          new EditItem.MyData( "device.settings.config.sipprofile.sipproxies.backupport",
                                               "integer",
                                               "SIPGenConfig" ),

                           (editItemClass != null ? editItemClass : (editItemClass = loadClass("cip.setg.EditItem"))),
                           PhraseTags.getPhraseText(646),
                           DrawInfo.drawInfo,
                           1512 );
                  generalSipItems.itemMenuList.add(it);
              }

              // Uses the same rule as the backup pair, applied to the emergency proxy property.
              // Each proxy pair is decided on its own.
              if(!((StringProperty) (SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.sipproxies.emergency"))).getValue().equalsIgnoreCase("USECALLMANAGER"))  
              {
                  it = new MenuItem( PhraseTags.getPhraseText(1012),  
                          new EditItem.MyData( "device.settings.config.sipprofile.sipproxies.emergency",
                                               "string",
                                               "SIPGenConfig" ),

                           (editItemClass != null ? editItemClass : (editItemClass = loadClass("cip.setg.EditItem"))),
                           PhraseTags.getPhraseText(646),
                           DrawInfo.drawInfo,
                           1513 );
                  generalSipItems.itemMenuList.add(it);

                  // Emergency proxy port, added together with the emergency host entry.
                  it = new MenuItem( PhraseTags.getPhraseText(1013), 
                          new EditItem.MyData( "device.settings.config.sipprofile.sipproxies.emergencyport",
                                               "integer",
                                               "SIPGenConfig" ),

                           (editItemClass != null ? editItemClass : (editItemClass = loadClass("cip.setg.EditItem"))),
                           PhraseTags.getPhraseText(646),
                           DrawInfo.drawInfo,
                           1514 );
                  generalSipItems.itemMenuList.add(it);
              }

              // Uses the same rule for the outbound proxy pair. When all three checks are false,
              // the list moves straight from the stop media port entry to the NAT entry.
              if(!((StringProperty) (SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.sipproxies.outbound"))).getValue().equalsIgnoreCase("USECALLMANAGER"))  
              {
                  it = new MenuItem( PhraseTags.getPhraseText(1014), 
                          new EditItem.MyData( "device.settings.config.sipprofile.sipproxies.outbound",
                                               "string",
                                               "SIPGenConfig" ),

                           (editItemClass != null ? editItemClass : (editItemClass = loadClass("cip.setg.EditItem"))),
                           PhraseTags.getPhraseText(646),
                           DrawInfo.drawInfo,
                           1515 );
                  generalSipItems.itemMenuList.add(it);

                  // Outbound proxy port, kept next to its host entry.
                  it = new MenuItem( PhraseTags.getPhraseText(1015), 
                          new EditItem.MyData( "device.settings.config.sipprofile.sipproxies.outboundport",
                                               "integer",
                                               "SIPGenConfig" ),

                           (editItemClass != null ? editItemClass : (editItemClass = loadClass("cip.setg.EditItem"))),
                           PhraseTags.getPhraseText(646),
                           DrawInfo.drawInfo,
                           1516 );
                  generalSipItems.itemMenuList.add(it);
              }
    
               
               
               // From here on, entries are added regardless of the proxy settings.
               it = new MenuItem( PhraseTags.getPhraseText(1016), 
    			new EditItem.MyData( "device.settings.config.sipprofile.natenabled",
    								 "boolean",
                                     "SIPGenConfig" ),
    
    			 (editItemClass != null ? editItemClass : (editItemClass = loadClass("cip.setg.EditItem"))),
                 PhraseTags.getPhraseText(646),
                 DrawInfo.drawInfo,
                 1517 );
            generalSipItems.itemMenuList.add(it);
               
    
            // This is the only entry in the file edited with the "ipaddress" type.
            it = new MenuItem( PhraseTags.getPhraseText(1017), 
    			new EditItem.MyData( "device.settings.config.sipprofile.nadaddress",
    								 "ipaddress",
                                     "SIPGenConfig" ),
    
    			 (editItemClass != null ? editItemClass : (editItemClass = loadClass("cip.setg.EditItem"))),
                 PhraseTags.getPhraseText(646),
                 DrawInfo.drawInfo,
                 1518 );
            generalSipItems.itemMenuList.add(it);
            
            // Last entry of the general list, so it appears at the bottom of that submenu.
            it = new MenuItem( PhraseTags.getPhraseText(1018), 
                    new EditItem.MyData( "device.settings.config.sipprofile.callstats",
					    "boolean",
                                        "SIPGenConfig" ),
    
               (editItemClass != null ? editItemClass : (editItemClass = loadClass("cip.setg.EditItem"))),
                     PhraseTags.getPhraseText(646),
                 DrawInfo.drawInfo,
                 1519 );
            generalSipItems.itemMenuList.add(it);

               
            // add general config menu to SIP menu
            it = new MenuItem( PhraseTags.getPhraseText(1019),      	            
    			new EditMenu.MyData( generalSipItems, false ),
    			(editMenuClass != null ? editMenuClass : (editMenuClass = loadClass("cip.setg.EditMenu"))),
                PhraseTags.getPhraseText(646),
                DrawInfo.drawInfo,
                1501 );
            // The general list becomes the first entry of sipItems, using the EditMenu handler
            // with a false flag. This places it above the SIP lines entry.
            sipItems.itemMenuList.add(it);
    
            // add in show sip lines menu
            it = new MenuItem( PhraseTags.getPhraseText(1047),      	            
    			new MenuItems("SIPLinesSettings"),  
    			(sipLinesMenuClass != null ? sipLinesMenuClass : (sipLinesMenuClass = loadClass("cip.setg.SipLinesMenu"))),
                 "",
                 DrawInfo.drawInfo,
                 1521 );
            // The lines entry passes an empty MenuItems named "SIPLinesSettings" and an empty
            // string in place of phrase 646. The SipLinesMenu class fills in its own content.
            sipItems.itemMenuList.add(it);
            
            // add the SIP menu to the device config menu
            it = new MenuItem( PhraseTags.getPhraseText(1041),
                    new Menu.MyData( sipItems, 1015, 1016 ),
                 (menuClass != null ? menuClass : (menuClass = loadClass("cip.go4.Menu"))),
                 PhraseTags.getPhraseText(646),
                 DrawInfo.drawInfo,
                 1500,
                 "SIPConfig" ); 
               
            // The SIP menu is a plain cip.go4.Menu wrapping sipItems, tagged with the name
            // "SIPConfig", and placed under device config beneath "CallAgentConfig". It must be
            // registered before the call preferences menu, which names "SIPConfig" as its parent.
            MenuBuilder.addToParentMenu(EditableMenuItem.DEVICECONFIG, it, "CallAgentConfig");
               
               
    
            // 
            // Create the CallPreferences SIP menu
            items = new MenuItems("SIPCallPrefs"); 
               
            // caller id blocking 
            it = new MenuItem( PhraseTags.getPhraseText(1030), 
                    new EditItem.MyData( "device.settings.config.sipprofile.sipcallfeatures.calleridblocking",
    								 "boolean",
                                     "SIPCallPrefs", false), 
    
    			   (editItemClass != null ? editItemClass : (editItemClass = loadClass("cip.setg.EditItem"))),
                 PhraseTags.getPhraseText(646),
                 DrawInfo.drawInfo,
                 1532 );
            // Call preference entries use the four-argument EditItem.MyData with a trailing false,
            // unlike the general entries. Their group is "SIPCallPrefs", matching this list's
            // name.
            items.itemMenuList.add(it);
               
            // anonymous  call blocking  
            it = new MenuItem( PhraseTags.getPhraseText(1031), 
                    new EditItem.MyData( "device.settings.config.sipprofile.sipcallfeatures.anonymouscallblock",
    								 "boolean",
                                     "SIPCallPrefs", false),              
    
    			 (editItemClass != null ? editItemClass : (editItemClass = loadClass("cip.setg.EditItem"))),
                 PhraseTags.getPhraseText(646),
                 DrawInfo.drawInfo,
                 1533 );
            // Same shape as the caller ID entry, with the next id.
            items.itemMenuList.add(it);
    
               
            // call waiting
            it = new MenuItem( PhraseTags.getPhraseText(1045),      	            
    			new MenuItems("CallWaitPrefs"),
    			(callWaitMenuClass != null ? callWaitMenuClass : (callWaitMenuClass = loadClass("cip.setg.CallWaitMenu"))),
                 "",
                 DrawInfo.drawInfo,
                 1535 );
                 // Call waiting is a nested menu handled by CallWaitMenu. It starts from an empty
                 // MenuItems and has an empty second label, like the lines entry.
                 items.itemMenuList.add(it); 
               
               
    
            // call hold ringback
            it = new MenuItem( PhraseTags.getPhraseText(1033),
                    new EditItem.MyData( "device.settings.config.sipprofile.sipcallfeatures.callholdringback",
                                         "boolean",
                                         "SIPCallPrefs", false ),
                    (editItemClass != null ? editItemClass :(editItemClass = loadClass("cip.setg.EditItem"))),
                    PhraseTags.getPhraseText(646),
                    DrawInfo.drawInfo,
                    1537 );      	            
            // Uses the same four-argument data pattern with the trailing false.
            items.itemMenuList.add(it);
               
               
    
            // stutter message waiting
            it = new MenuItem( PhraseTags.getPhraseText(1034), 
                    new EditItem.MyData( "device.settings.config.sipprofile.stuttermsgwaiting",
                                     "boolean",
                                     "SIPCallPrefs", false ),

                (editItemClass != null ? editItemClass : (editItemClass = loadClass("cip.setg.EditItem"))),
                PhraseTags.getPhraseText(646),
                DrawInfo.drawInfo,
                1538 );
            // This is the last entry that every model receives.
            items.itemMenuList.add(it);
            
               
               
            // indexOf finds "7911" anywhere in the name. For example, "7911G" gives index 0, so
            // the BLF and auto-answer entries are skipped, while "7961G" gives -1 and both are
            // added. A null modelName throws here.
            if (modelName.indexOf("7911") == -1)
            {
                // blf enabled (not offered on 7911 models)
                it = new MenuItem( PhraseTags.getPhraseText(1055), 
                        new EditItem.MyData( "device.config.blfenabled",
                                         "boolean",
                                         "SIPCallPrefs", false ),

                (editItemClass != null ? editItemClass : (editItemClass = loadClass("cip.setg.EditItem"))),
                PhraseTags.getPhraseText(646),
                DrawInfo.drawInfo,
                1539 );
                // Added only inside the model check, directly after the stutter message entry.
                items.itemMenuList.add(it);
               
    
       
                // add in auto answer menu
                it = new MenuItem( PhraseTags.getPhraseText(1046),      	            
                        new MenuItems("AutoAnsPrefs"),
                        (autoAnsMenuClass != null ? autoAnsMenuClass : (autoAnsMenuClass = loadClass("cip.setg.AutoAnsMenu"))),
                        "",
                        DrawInfo.drawInfo,
                        1540 );
                        // Auto answer is a nested menu handled by AutoAnsMenu, built from an empty
                        // MenuItems in the same way as call waiting.
                        items.itemMenuList.add(it);
            }
            
            // add the call preferences menu under the SIP menu
            it = new MenuItem( PhraseTags.getPhraseText(1035),
                new EditMenu.MyData( items, false ),
                (editMenuClass != null ? editMenuClass : (editMenuClass = loadClass("cip.setg.EditMenu"))),
             PhraseTags.getPhraseText(646),
             DrawInfo.drawInfo,
             1530 );
             // The call preferences list is not added to sipItems directly. It is attached through
             // MenuBuilder under the parent named "SIPConfig".
             MenuBuilder.addToParentMenu(EditableMenuItem.DEVICECONFIG, it, "SIPConfig");
           
            //add in SNTP settings
            sipItems = new MenuItems("SIPSNTPConfig");
            // Reassigning sipItems starts a new list. The earlier list is still held by the
            // registered SIP menu data, so it is not affected. The labels add " 1" or " 2" to a
            // shared phrase.
            it2 = new MenuItem( PhraseTags.getPhraseText(1036)+" 1",
            		new EditItem.MyData( "device.settings.config.datetimesetting.ntpaddr1",
                    "string",
                    "SIPSNTPConfig" ),

                    (editItemClass != null ? editItemClass :(editItemClass = loadClass("cip.setg.EditItem"))),
                    PhraseTags.getPhraseText(646),
                    DrawInfo.drawInfo,
                    1548 );
            sipItems.itemMenuList.add(it2); 
            
            // Second NTP address. It shares phrase 1036 and id 1548 with the first one.
            it3 = new MenuItem( PhraseTags.getPhraseText(1036)+" 2",
            		new EditItem.MyData( "device.settings.config.datetimesetting.ntpaddr2",
                    "string",
                    "SIPSNTPConfig" ),

                    (editItemClass != null ? editItemClass :(editItemClass = loadClass("cip.setg.EditItem"))),
                    PhraseTags.getPhraseText(646),
                    DrawInfo.drawInfo,
                    1548 );
            sipItems.itemMenuList.add(it3); 
            
            // The mode entries are "string" typed, so this method does not limit them to a fixed
            // set of values.
            it4 = new MenuItem( PhraseTags.getPhraseText(1037)+" 1",
            		new EditItem.MyData( "device.settings.config.datetimesetting.ntpmode1",
                    "string",
                    "SIPSNTPConfig" ),

                    (editItemClass != null ? editItemClass :(editItemClass = loadClass("cip.setg.EditItem"))),
                    PhraseTags.getPhraseText(646),
                    DrawInfo.drawInfo,
                    1548 );
            sipItems.itemMenuList.add(it4);        

            // Second mode entry. All four SNTP entries use id 1548.
            it5 = new MenuItem( PhraseTags.getPhraseText(1037)+" 2",
            		new EditItem.MyData( "device.settings.config.datetimesetting.ntpmode2",
                    "string",
                    "SIPSNTPConfig" ),

                    (editItemClass != null ? editItemClass :(editItemClass = loadClass("cip.setg.EditItem"))),
                    PhraseTags.getPhraseText(646),
                    DrawInfo.drawInfo,
                    1548 );
            // After this list is wrapped in a Menu, it goes under device config when the model
            // name ends with "Communicator" and under locale config otherwise, with no subparent
            // name.
            sipItems.itemMenuList.add(it5);           
            
            
            // SNTP settings menu
            MenuItem sntpMenu = new MenuItem( PhraseTags.getPhraseText(1039),
                    new Menu.MyData( sipItems, 1015, 1016 ),
                 (menuClass != null ? menuClass : (menuClass = loadClass("cip.go4.Menu"))),
                 PhraseTags.getPhraseText(646),
                 DrawInfo.drawInfo,
                 1547 );
            // add the SNTP menu to device config for Communicator models, else to locale config
            if (modelName.endsWith("Communicator"))  
               MenuBuilder.addToParentMenu(EditableMenuItem.DEVICECONFIG, sntpMenu, null);         
            else
               MenuBuilder.addToParentMenu(EditableMenuItem.LOCALECONFIG, sntpMenu, null);
               
    
    }

    /**
     * Adds nothing to user preference menus, and both arguments are ignored.
     */
    public void createUserPrefMenus(boolean isHardMenu, String model) {}
    
    /**
     * Wraps Class.forName so it can be called inside the caching expressions. The checked
     * ClassNotFoundException is turned into an unchecked NoClassDefFoundError that keeps the
     * original as its cause.
     */
    static Class loadClass(String name)
    {
     try{
          return Class.forName(name);
        } catch (java.lang.ClassNotFoundException x)
         {
          // initCause returns Throwable, so the cast is needed to throw it as a
          // NoClassDefFoundError.
          throw (NoClassDefFoundError)
          (new NoClassDefFoundError()).initCause(x);
         }
    }
    
    /**
     * Each of these static caches is filled on first use through the "cached != null ? cached :
     * (cached = loadClass(...))" pattern. They are then shared by every later createMenus call and
     * every instance.
     */
    static Class editItemClass;
    static Class editMenuClass;
    static Class sipLinesMenuClass;
    static Class menuClass;
    static Class callWaitMenuClass;
    static Class autoAnsMenuClass;


} /* END OF CLASS */
