/*
 * Rebuilds the single static UserPrefs menu list. It counts call-agent lines of type 1 and reads
 * the ring-locale property, which decide whether a ring entry appears and what form it takes. It
 * then adds contrast, and adds Bluetooth when the device supports it and it is admin-enabled.
 * Sidetone and backlight are added unless the skin model is MODEL_XX1X. getMenus returns the same
 * list instance that createMenus clears and refills.
 */
package cip.setg;

import cip.accessories.BluetoothEnabledProperty;
import cip.callagent.LineProperty;
import cip.cfg.DeviceOtherCapabilities;
import cip.g3.r2d.Skin;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.RadioButtonFeature;
import cip.go4.SubMenuFeature;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IntegerProperty;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;

import java.util.Enumeration;

/**
 * Class UserPrefMenuBuilder retrieves the property data and sets
 * up the UserPrefs menu.
 */
public class UserPrefMenuBuilder 
{
  /**
   * Static, so every builder instance fills and returns the same list.
   */
  private static MenuItems theUserPrefMenu = new MenuItems("UserPrefs");
  private final String ringFile = "Ringlist-wb.xml";
  /**
   * An instance field that is reset at the start of each createMenus call, so counts do not
   * accumulate across calls.
   */
  private int LineNum = 0;

  public static final int RINGLOCALE_DEFAULT = 0;
  public static final int RINGLOCALE_JAPAN = 1;

  /***************************************************************************
   * Method createMenus reads the properties that the UserPrefs menu needs
   * and builds the menu items of theUserPrefMenu from them.<p>
   */
  public void createMenus(boolean ruggedMode, String localeName)
  {
    LineProperty  aLineProperty;
    Enumeration   enumeration;
    IntegerProperty ringLocaleProperty = null;
    try
    {
      // If the property lookup throws, enumeration stays null and the line count ends at 0.
      enumeration = SystemManager.getPropertyManager().getProperties("device.callagent.lines.*");         
    }
    catch (PropertyException propertyException)
    {      
      enumeration = null;
    }
    
  	try
  	{
	  // On failure the property stays null, which suppresses the ring entry below. The failure is
	  // traced only at DEBUG level.
	  ringLocaleProperty =(IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.ringlocale");
  	}
  	catch (PropertyException propertyException)
	  {
  		if (cip.callui.TraceDefaults.checkLevel(Level.DEBUG))
      {
  			cip.callui.TraceDefaults.traceInterface.debug(
  		          getClass().getName(),
  		          "### Failed to get ringLocaleProperty",
  		          " excep: "+propertyException.getMessage());
      }
	  }
    
    LineNum = 0;
    if(enumeration != null)
    {
      while (enumeration.hasMoreElements())
      {             
        aLineProperty = (LineProperty) enumeration.nextElement();
        // Only lines whose line type is 1 are counted.
        if (aLineProperty.getLineFeature().getLineType() == 1 ){
          LineNum ++;        //Count how many line we have.
        }
      }
    }

    // The list is cleared before rebuilding, so repeated calls do not duplicate entries.
    theUserPrefMenu.itemMenuList.clear();
    
    // The ring entry appears only when the property exists and equals RINGLOCALE_DEFAULT (0). A
    // value of RINGLOCALE_JAPAN (1) adds no ring entry.
    if ((ringLocaleProperty != null)&&(ringLocaleProperty.getValue() == RINGLOCALE_DEFAULT))
    {
      // Exactly one counted line yields a direct Ring item using the ring list file. Zero lines,
      // or two or more, yield a RingMenu submenu. For example, two type-1 lines give the submenu.
      if (LineNum == 1)
      {
        MenuItem menuItem = new MenuItem(
            SubMenuFeature.SUBMENU_STATE,
            PhraseTags.getPhraseText(1451),
            new RingData(
                0, 
                0, 
                "Ringlist-wb.xml"),
            cip.setg.Ring.class,
            PhraseTags.getPhraseText(662),
            cip.g3.menuapp.DrawInfo.drawInfo,
            1024);
        theUserPrefMenu.itemMenuList.add(menuItem);    
      }
      else
      {
        MenuItem menuItem = new MenuItem(
            SubMenuFeature.SUBMENU_STATE,
            PhraseTags.getPhraseText(1451),
            new MenuItems("Rings"), 
            cip.setg.RingMenu.class,
            "",
            cip.g3.menuapp.DrawInfo.drawInfo,
            1022);
        theUserPrefMenu.itemMenuList.add(menuItem);
      }
    }

    MenuItem menuItem = new MenuItem(
        SubMenuFeature.SUBMENU_STATE,
        PhraseTags.getPhraseText(778),
        new EditItem.MyData("device.settings.contrast","Contrast","UserPrefs"),
        cip.setg.LinearGraph.class, 
        PhraseTags.getPhraseText(363),
        cip.g3.menuapp.DrawInfo.drawInfo,
        1175);
    theUserPrefMenu.itemMenuList.add(menuItem);
    
    PropertyManagerServices propertyManagerServices = SystemManager.getPropertyManager();
    BluetoothEnabledProperty bluetoothEnabledProperty = null;
    bluetoothEnabledProperty = (BluetoothEnabledProperty)propertyManagerServices.getProperty("device.settings.accessories.bluetooth");

    // supportsBt is checked first, so getAdminEnabled is called only on devices that support
    // Bluetooth.
    if (DeviceOtherCapabilities.supportsBt() && bluetoothEnabledProperty.getAdminEnabled())
    {
      menuItem = new MenuItem(
               SubMenuFeature.SUBMENU_STATE,
               PhraseTags.getPhraseText(1285),
               new MenuItems("Bluetooth"), 
               cip.setg.BtMenu.class,
               "",
               cip.g3.menuapp.DrawInfo.drawInfo,
               1069);
      theUserPrefMenu.itemMenuList.add(menuItem);
    }
    // Sidetone and backlight entries are added for every skin model except MODEL_XX1X.
    if (Skin.SNOOPY_MODEL != Skin.MODEL_XX1X)
    {
	    // add sidetone config menu here
	    MenuItems tmpMenuItems = createToneConfig("device.settings.config.vendorconfig.sidetonelevel",localeName);
	    menuItem = new MenuItem(
	        SubMenuFeature.SUBMENU_STATE,
	        PhraseTags.getPhraseText(1452),
	        new OptionItemData(
	        tmpMenuItems,
	                "device.settings.config.vendorconfig.sidetonelevel",
	                 "UserPrefs"),
	        cip.setg.SidetoneConfig.class,
	        PhraseTags.getPhraseText(646),
	        cip.g3.menuapp.DrawInfo.drawInfo,
	        1091);
	    theUserPrefMenu.itemMenuList.add(menuItem);
	    // add Backlight menu here
	    menuItem = new MenuItem(
	            SubMenuFeature.SUBMENU_STATE,
	            PhraseTags.getPhraseText(1453),
	            new MenuItems("Backlight"),
	            cip.setg.BacklightMenu.class,
	            PhraseTags.getPhraseText(381),
	            cip.g3.menuapp.DrawInfo.drawInfo,
	            1100);
	        theUserPrefMenu.itemMenuList.add(menuItem);
    }
  }

  /**
   * Returns four unselected radio items whose data are the levels 1, 0, 2 and 4, in that display
   * order.
   */
  private MenuItems createToneConfig(String propName,String localeName)
  {
    final MenuItems toneMenu = new MenuItems("Tone");
    int toneLevel = 1; 
    MenuItem menuItem = new MenuItem(RadioButtonFeature.UNSELECTED_STATE,
        PhraseTags.getPhraseText(948),
        new Integer(toneLevel),
        cip.setg.NoActViaKeyPadItem.class,
        "",
        cip.g3.menuapp.DrawInfo.drawInfo,
        1121);
    toneMenu.itemMenuList.add(menuItem);
    toneLevel = 0;
    menuItem = new MenuItem(RadioButtonFeature.UNSELECTED_STATE,
        PhraseTags.getPhraseText(1104),
        new Integer(toneLevel),
        cip.setg.NoActViaKeyPadItem.class,
        "",
        cip.g3.menuapp.DrawInfo.drawInfo,
        1122);
    toneMenu.itemMenuList.add(menuItem);
    toneLevel = 2;
    menuItem = new MenuItem(RadioButtonFeature.UNSELECTED_STATE,
        PhraseTags.getPhraseText(947),
        new Integer(toneLevel),
        cip.setg.NoActViaKeyPadItem.class,
        "",
        cip.g3.menuapp.DrawInfo.drawInfo,
        1123);
    toneMenu.itemMenuList.add(menuItem);
    toneLevel = 4;
    menuItem = new MenuItem(RadioButtonFeature.UNSELECTED_STATE,
        PhraseTags.getPhraseText(1304),
        new Integer(toneLevel),
        cip.setg.NoActViaKeyPadItem.class,
        "",
        cip.g3.menuapp.DrawInfo.drawInfo,
        1124);
    toneMenu.itemMenuList.add(menuItem);
  
    return toneMenu;
  }
  
  /************************************************************************************
   * Method getMenus returns the UserPrefs menus list upon request.
   * 
   * @return theUserPrefMenu - Menu list
   */
  public MenuItems getMenus()
  {
    // Returns the shared static list itself, which reflects the most recent createMenus call.
    return theUserPrefMenu;
  }
}
