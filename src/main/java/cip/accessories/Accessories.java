/*
 * Runs the accessories settings application. On preload it creates the Bluetooth-enabled,
 * accessory-list and Bluetooth-connection properties if they are missing, starts the Bluetooth UI
 * event thread on devices that support Bluetooth, and subscribes to reset notifications. On load
 * it builds the overview container, adjusts the Bluetooth entries in the accessory list and
 * registers the "Key:Accessories" URI. Unload releases the proxies and the URI entry. The static
 * headsetType is written from the Bluetooth property's admin and user flags, while getHeadsetType
 * reads the accessory-list property, so myAppLoad must run before anything calls it.
 */
package cip.accessories;

import cip.accessories.bluetooth.BtUiEventManager;
import cip.accessories.bluetooth.jniNativeBt;
import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.FireBoxTaskBar;
import cip.cfg.DeviceOtherCapabilities;
import cip.dir.DrawInfo;
import cip.g3.r2d.Resource;
import cip.g3.r2d.Skin;
import cip.go4.Go4Application;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.srvc.XsiOverview;
import cip.sys.IReset;
import cip.sys.IResetListener;
import cip.sys.MessageQueueManager;
import cip.sys.ResetService;
import cip.sys.SystemManager;

public class Accessories extends Go4Application implements IUriListener
{
  private ApplicationFeature feature
    = new ApplicationFeature(PhraseTags.getPhraseText(1254),
    2, true, 0, null, 0);

  /**
   * Set in onPreload and cleared in myAppUnload, so it is null before preload and after unload.
   */
  private static Accessories instance = null;

  private IResetListener.Proxy resetProxy;
  private IReset resetService;
  private AccessoryListProperty AccListProp;
  private MenuItems theMenus;
  /**
   * Per the inline comments: 0 means no headset, 1 a traditional (wired) headset, 2 a Bluetooth
   * headset. It is static, so every instance shares it.
   */
  public static int headsetType = 0;
  /**
   * Set to true in myAppUnload before the list model is disposed; read through getDisAccList.
   */
  public static boolean disposeAccList = false;

  private UriRegistryEntry myUri;

  private IUriListener.Proxy uriListenerProxy;

  private final AppIconFactory iconFactory = new AppIconFactory();

  public static Accessories getInstance()
  {
    return instance;
  }

  public void setHeadsetType(int type)
  {
    PropertyManagerServices pvm = SystemManager.getPropertyManager();
    BluetoothEnabledProperty btProp = null;

    btProp = (BluetoothEnabledProperty)pvm.getProperty("device.settings.accessories.bluetooth");

    // The requested type is stored only when both the admin and the user flags are on. For
    // example, setHeadsetType(2) with the user flag off stores 0.
    if( btProp.getAdminEnabled() && btProp.getUserEnabled() )
      headsetType = type;
    else
      headsetType = 0; /* none headset connected. */
  }

  /**
   * The branch reads getHeadsetType(), which returns the accessory-list property's value rather
   * than the static field just written, so AccListProp must already be set by myAppLoad. Any value
   * other than 0, 1 or 2 leaves the task bar unchanged.
   */
  public void accSetTypeAndTaskBar(int type)
  {
    setHeadsetType(type);

    if ( getHeadsetType() == 1 ) /* traditional headset is connected. */
    {
      accTaskBarDisplay(Skin.RESOURCE_ICON_BT_SELECTED);
    } else if ( getHeadsetType() == 2 ) /* Bluetooth headset is connected. */
      {
        accTaskBarDisplay(Skin.RESOURCE_ICON_BLUETOOTH_CONNECTED_SELECTED);
      } else if ( getHeadsetType() == 0 ) /* none headset is connected. */
        {
          accTaskBarDisplay(Skin.RESOURCE_ICON_BLUETOOTH_PLUS);
        }
  }

  /**
   * A new task bar is built on every call and installed on both the environment and the
   * application so that both show the same icon.
   */
  private final void accTaskBarDisplay(Resource res)
  {
    FireBoxTaskBar btBar = new FireBoxTaskBar();
    btBar.setBtIcon(res);

    getEnvironment().setTaskBar(btBar);
    setTaskBar(btBar);
  }

  public int getHeadsetType()
  {
    return AccListProp.getHeadsetType();
  }

  public boolean getDisAccList()
  {
    return disposeAccList;
  }

  /**
   * Applies the same two-flag test as setHeadsetType.
   */
  public boolean getBTEnalbled()
  {
    PropertyManagerServices pvm = SystemManager.getPropertyManager();
    BluetoothEnabledProperty btProp = null;
    btProp = (BluetoothEnabledProperty)pvm.getProperty("device.settings.accessories.bluetooth");
    return (btProp.getAdminEnabled() && btProp.getUserEnabled());
  }

  protected MessageQueueManager getQMgr()
  {
    return getQueueManager();
  }

  protected final boolean onPreload()
  {
    boolean status = super.onPreload();
    instance = this;

    TraceDefaults.traceManager.registerCategory(TraceDefaults.category,TraceDefaults.listener);

    // Each property is added only when it is absent, so a later preload does not add it twice. A
    // PropertyException is logged at ERROR and preload carries on.
    if(!SystemManager.getPropertyManager().propertyExists("device.settings.accessories.bluetooth"))
    {
      try{SystemManager.getPropertyManager().addProperty(new BluetoothEnabledProperty(),"device.settings.accessories.bluetooth", true);}
      catch(PropertyException ex)
      {
        if(TraceDefaults.checkLevel(Level.ERROR))
          TraceDefaults.traceInterface.error(getClass().getName(),"?",ex.toString());
      }
    }

    if(!SystemManager.getPropertyManager().propertyExists("device.settings.accessories.accessorylist"))
    {
      try{SystemManager.getPropertyManager().addProperty(new AccessoryListProperty(),"device.settings.accessories.accessorylist", true);}
      catch(PropertyException ex)
      {
        if(TraceDefaults.checkLevel(Level.ERROR))
          TraceDefaults.traceInterface.error(getClass().getName(),"?",ex.toString());
      }
    }

    if( !SystemManager.getPropertyManager().propertyExists(BluetoothConnectionProperty.PROPERTY_NAME) )
    {
      try
      {
        // The connection property starts at 0.
        BluetoothConnectionProperty property = new BluetoothConnectionProperty( 0 );
        SystemManager.getPropertyManager().addProperty(property,BluetoothConnectionProperty.PROPERTY_NAME, false);
      }
      catch( PropertyException ex )
      {
        if(TraceDefaults.checkLevel(Level.ERROR))
          TraceDefaults.traceInterface.error(getClass().getName(),"?",ex.toString());
      }
    }

    if (DeviceOtherCapabilities.supportsBt())
    {
      int result = jniNativeBt.btClientInit( "BTUI");
      // A nonzero init result is only logged; the event thread is still started below.
      if (result != 0)
      {
        if(TraceDefaults.checkLevel(Level.ERROR))
          TraceDefaults.traceInterface.error(getClass().getName(),"accessories.bluetooth.JniCallFailed","BT UI: JNI call jniNativeBt.btClientInit Failed!! ");
      }

      try
      {
        BtUiEventManager.getInstance().setThreadRun(true);
        BtUiEventManager.getInstance().start();
        TraceDefaults.traceInterface.error(getClass().getName(), "In the Accessory preload", "the thread is started");
      }
      catch (Exception e)
      {
        if(TraceDefaults.checkLevel(Level.DEBUG))
          TraceDefaults.traceInterface.debug(getClass().getName(),"preLoad","The BtUiEvent Thread already started");
      }

    }

    // Declare the resetService that will perform the reset
    resetService = (IReset) SystemManager.getService(
        resetClass == null ? (resetClass = classForName("cip.sys.IReset")) : resetClass)
      .getInterface(resetClass == null ? (resetClass = classForName("cip.sys.IReset")) : resetClass);

    // The listener is wrapped in a queue-manager proxy, and that proxy is what the reset service
    // holds; myAppUnload unsubscribes and removes it.
    resetProxy = (IResetListener.Proxy) getQueueManager().createProxy(new IResetListener.Dispatcher(resetListener), IResetListener.FAMILY);

    resetService.subscribe(resetProxy); // subscribe the listener proxy to reset status changes


    PropertyManagerServices pvm = SystemManager.getPropertyManager();
    BluetoothEnabledProperty btProp = null;

    btProp = (BluetoothEnabledProperty)pvm.getProperty("device.settings.accessories.bluetooth");

    // Presets headsetType to 1 when Bluetooth is enabled. Otherwise the static value from any
    // earlier run remains, starting at 0.
    if( btProp.getAdminEnabled() && btProp.getUserEnabled() )
      headsetType = 1;  /* wired connection */

    return status;
  }

  protected final boolean myAppLoad()
  {
    // The AccMenu class is looked up on first use and cached in accMenuClass.
    MenuItem miOverview = new MenuItem(PhraseTags.getPhraseText(1254),
      theMenus,
      accMenuClass == null? (accMenuClass = classForName("cip.accessories.AccMenu")) : accMenuClass,
      PhraseTags.getPhraseText(359),
      DrawInfo.drawInfo);

    super.theTaskContainer = new XsiOverview(this, DrawInfo.drawInfo,  miOverview);

    super.overviewView  = (OverviewView) super.theTaskContainer.getView();
    super.overviewModel = (OverviewModel) super.theTaskContainer.getModel();
    PropertyManagerServices pvm = SystemManager.getPropertyManager();
    BluetoothEnabledProperty btProp = null;

    btProp = (BluetoothEnabledProperty)pvm.getProperty("device.settings.accessories.bluetooth");

    // Commits the property before its flags are read.
    btProp.commit();

    // The two checks are independent. With admin on and user off, the Bluetooth devices are hidden
    // and the Bluetooth headset button is still added.
    if(( btProp.getAdminEnabled() == false) || (btProp.getUserEnabled() == false))
    {
      AccessoryData.hideBtDevices();
    }

    if(( btProp.getAdminEnabled() == true) )
    {
      AccessoryData.addBTAccBtn(true); /* Add "Bluetooth headset" button back in the Accessory list */
    }

    // After this point getHeadsetType and accSetTypeAndTaskBar can be used.
    AccListProp = (AccessoryListProperty)pvm.getProperty("device.settings.accessories.accessorylist");

    uriListenerProxy = (IUriListener.Proxy) getQueueManager().createProxy(new IUriListener.Dispatcher(this),IUriListener.FAMILY);
    // The key registered here is the one uriFired matches.
    myUri = new UriRegistryEntry(uriListenerProxy,"Key:Accessories");

    AccessoryData.enableToasts();
    iconFactory.initialize();
    // The container is initialized last, after toasts and icons are ready.
    super.theTaskContainer.initialize();

    return true;
  }

  protected void myAppUnload()
  {
    disposeAccList = true;

    if(AccListModel.getInstance()!=null)
    {
      AccListModel.getInstance().dispose();
    }

    instance = null;

    // Unsubscribes before removing the proxy, so the reset service drops its reference first.
    resetService.unsubscribe(resetProxy);
    getQueueManager().removeProxy(resetProxy);

    getQueueManager().removeProxy(uriListenerProxy);

    myUri.dispose();

    iconFactory.dispose();
  }

  protected ApplicationFeature getApplicationFeature()
  {
    return feature;
  }

  protected void setHelpIds()
  {
  }

  protected Object getDynamicFeatureBundle()
  {
    return null;
  }

  public int getBundleId()
  {
    return 0;
  }

  protected String getResourceName()
  {
    return "accessories";
  }

  protected ApplicationFeature getResourceFeature()
  {
    return feature;
  }

  protected String getInitUri()
  {
    return "Init:Accessories";
  }

  /**
   * Does nothing while the application has focus. An inactive application gets a fresh menu item
   * on the accessory-list path before it is raised; an active one is only raised.
   */
  protected void featureInvoked(Feature aFeature)
  {
    if(!isInFocus())
    {
      if(!isActive())
      {
        MenuItem miOverview =
          new MenuItem(PhraseTags.getPhraseText(1254),
         "device.settings.accessories.accessorylist",
          accMenuClass == null? (accMenuClass = classForName("cip.accessories.AccMenu")) : accMenuClass,
         "",
         DrawInfo.drawInfo,
         0);
        overviewModel.setMenuItem(miOverview);
        raise();
      }
      else
      {
        raise();
      }
    }
  }


  /**
   * Only checks whether a factory reset was requested; no action follows.
   */
  private final IResetListener resetListener = new IResetListener()
  {
    public final void statusChanged( final ResetService.ResetStatusData aStatus )
    {
      if( aStatus.isFactoryResetRequested() )
      {
      }
    }

  };

  public void uriFired(String uriName, PendingElement pe)
  {
    // An inactive application is brought to the foreground with a new AccMenu item before it is
    // raised; any other URI name is only printed.
    if(uriName.equals("Key:Accessories"))
    {
      if(!isActive())
      {
        MenuItem mi = null;
        if(mi == null)
        {
          mi = new MenuItem(PhraseTags.getPhraseText(1254),
           theMenus,
            accMenuClass == null
              ? (accMenuClass = classForName("cip.accessories.AccMenu"))
              : accMenuClass,
           "",
           DrawInfo.drawInfo,
           0);
        }
        overviewModel.activateInForeground(true);
        overviewModel.setMenuItem(mi);
        raise();
      }
      else
        raise();
    }
    else
      System.out.println("URI FIRED = " + uriName);
  }

  /**
   * The resource id is ignored; handling is the same as the two-argument form.
   */
  public void uriFired(String uriName, int uiResourceId, PendingElement pe)
  {
    uriFired(uriName, pe);
  }

  // Generated class-forName support

  static Class resetClass;
  static Class accMenuClass;

  /**
   * Resolves a class by name. ClassNotFoundException becomes a NoClassDefFoundError carrying the
   * original cause, and any throwable is passed out unchanged through rethrow, so the final return
   * null is reached only if rethrow returns.
   */
  static Class classForName(String unmappedName)
  {
    try
    {try{
      return Class.forName(unmappedName);
    }
    catch(ClassNotFoundException e)
    {
      throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(e));
    }
    }
    catch(Throwable _ex)
    {
      rethrow(_ex);
    }
    return null;
  }
  /**
   * Because of erasure the cast to T is unchecked, so checked exceptions pass out without being
   * declared by the caller.
   */
  private static <T extends Throwable> void rethrow(Throwable x)
    throws T
  {
    throw (T) x;
  }
}
