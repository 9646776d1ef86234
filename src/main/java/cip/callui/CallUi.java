/*
 * Runs the call screen as a component application. Preload registers several settings properties,
 * each only if it is absent. Load builds one overview container around a shared full display and
 * line key manager, then reserves the on-hook and off-hook switch resources. Hook events and
 * feature-family messages are routed into that first container, while focus changes pause, close
 * or resume it and toggle pattern matching. The final lifecycle methods call the overridable
 * onCallUiPreload, onCallUiLoad and onCallUiUnload hooks at fixed points.
 */
package cip.callui;

import cip.app.ApplicationEnvironment;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.app.KeypadKey;
import cip.app.NavigationKey;
import cip.app.PatternIF;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.ICallAgent;
import cip.callui.market.AppIconFactory;
import cip.callui.market.LineKeyManager;
import cip.callui.market.OverviewContainer;
import cip.callui.market.OverviewFullDisplay;
import cip.callui.market.OverviewModel7811;
import cip.callui.market.OverviewModel7861;
import cip.callui.market.OverviewView;
import cip.callui.model.EMProperty;
import cip.callui.model.HoldRevertedProperty;
import cip.callui.model.MultiCallProperty;
import cip.comp.ComponentApplication;
import cip.comp.ComponentFeature;
import cip.comp.ComponentModel;
import cip.edge.CELoginModel;
import cip.edge.Edge;
import cip.edge.EdgeApp;
import cip.g3.r2d.Skin;
import cip.logger.Level;
import cip.mmgr.HookSwitchFeature;
import cip.mmgr.MediaResource;
import cip.msui.VolumebarProperty;
import cip.props.PropertyException;
import cip.sys.IResourceListener;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;

public class CallUi
  extends ComponentApplication
  implements IResourceListener, IFeatureListener
{
  /**
   * Starts empty so the message sink and the focus-call helpers, which check the length, do
   * nothing before load. Load replaces it with a one-element array. The focus, feature and unload
   * methods index element 0 directly, so they need load to have run first.
   */
  protected OverviewContainer[] callOverviewContainers = new OverviewContainer[0];
  private OverviewFullDisplay fullDisplay;
  private LineKeyManager lineKeyManager;
  private final AppIconFactory iconFactory = new AppIconFactory();
  private ResourceReservation onHookSwitchReservation;
  private ResourceReservation offHookSwitchReservation;
  /**
   * Created through this application's queue manager with a dispatcher bound to this object, so
   * resource grants and revocations arrive at reservationGranted and reservationRevoked.
   */
  private IResourceListener.Proxy hookSwitchReservationProxy;
  /**
   * The hook switch resources are subscribed to this proxy when granted, which is how hook events
   * reach featureInvoked.
   */
  private IFeatureListener.Proxy featureProxy;
  private PatternIF patternManager = null;
  /**
   * Static, so every instance shares it; it holds the model of the first container from the most
   * recent load.
   */
  public static ComponentModel CallUiOverviewModel;
  
  protected final int getQueuePriority() {
    return 7;
  }
  
  protected final boolean getQueueResizable() {
    return false;
  }
  
  /**
   * Each property is added only when missing, so a value that already exists is kept. A failed add
   * is only traced and does not stop preload. The dial input mode failure is traced at INFO, the
   * others at DEBUG.
   */
  protected final boolean onPreload() {
    if (!super.onPreload()) {
      return false;
    }
    if (!SystemManager.getPropertyManager().propertyExists("device.system.modules.callui.dialinputmode")) {
      InputModeProperty inputMode = new InputModeProperty();
      try {
        SystemManager.getPropertyManager().addProperty(inputMode, "device.system.modules.callui.dialinputmode", true);
      } catch (PropertyException e) {
        if (TraceDefaults.checkLevel(Level.INFO)) {
          TraceDefaults.traceInterface.info(getClass().getName(), "?", "Failed to add property: device.system.modules.callui.dialinputmode");
        }
      }
    }
    try
    {
      if (!SystemManager.getPropertyManager().propertyExists("device.settings.multicall")) {
        SystemManager.getPropertyManager().addProperty(new MultiCallProperty(1, 1), "device.settings.multicall", false);
      }
    }
    catch (PropertyException e) {
      if (TraceDefaults.checkLevel(Level.DEBUG))
        TraceDefaults.traceInterface.debug(getClass().getName(), "### Failed to add MultiCallProperty", " excep: " + e.getMessage());
    }
    try {
      if (!SystemManager.getPropertyManager().propertyExists("device.settings.holdreverted")) {
        SystemManager.getPropertyManager().addProperty(new HoldRevertedProperty(false, ""), "device.settings.holdreverted", false);
      }
    }
    catch (PropertyException e) {
      if (TraceDefaults.checkLevel(Level.DEBUG))
        TraceDefaults.traceInterface.debug(getClass().getName(), "### Failed to add HoldRevertedProperty", " excep: " + e.getMessage());
    }
    try {
      if (!SystemManager.getPropertyManager().propertyExists("device.settings.volumebar")) {
        SystemManager.getPropertyManager().addProperty(new VolumebarProperty(false), "device.settings.volumebar", false);
      }
    }
    catch (PropertyException e) {
      if (TraceDefaults.checkLevel(Level.DEBUG))
        TraceDefaults.traceInterface.debug(getClass().getName(), "### Failed to add VolumebarProperty", " excep: " + e.getMessage());
    }
    try {
      if (!SystemManager.getPropertyManager().propertyExists("device.settings.em")) {
        SystemManager.getPropertyManager().addProperty(new EMProperty(), "device.settings.em", false);
      }
    }
    catch (PropertyException e) {
      if (TraceDefaults.checkLevel(Level.DEBUG))
        TraceDefaults.traceInterface.debug(getClass().getName(), "### Failed to add EMProperty", " excep: " + e.getMessage());
    }
    // Preload fails only when the superclass preload or the subclass hook returns false.
    return onCallUiPreload();
  }
  
  protected boolean onCallUiPreload()
  {
    return true;
  }
  
  protected final boolean onApplicationLoad() {
    TraceDefaults.traceManager.registerCategory(TraceDefaults.category, TraceDefaults.listener);
    
    // One placeholder feature is shared by the full display and every container.
    ComponentFeature feature = new ComponentFeature("", false, 0, null);
    fullDisplay = new OverviewFullDisplay(OverviewDrawInfo.drawInfo, feature);
    ICallAgent agent = (ICallAgent)SystemManager.getService(cip.callagent.ICallAgent.class).getInterface(cip.callagent.ICallAgent.class);
    // Exactly one container is created, so the loop below runs once.
    callOverviewContainers = new OverviewContainer[1];
    lineKeyManager = LineKeyManager.createInstance(getQueueManager());
    for (int i = 0; i < callOverviewContainers.length; i++) {
      callOverviewContainers[i] = new OverviewContainer(agent, this, fullDisplay, OverviewDrawInfo.drawInfo, feature, lineKeyManager);
      
      ((OverviewView)callOverviewContainers[i].getView()).select(true, "");
      lineKeyManager.initialize();
      callOverviewContainers[i].initialize();
    }
    // Must exist before the reservations are requested, because a grant subscribes the hook switch
    // resource to this proxy.
    featureProxy = ((IFeatureListener.Proxy)getQueueManager().createProxy(new IFeatureListener.Dispatcher(this), IFeatureListener.FAMILY));
    onHookSwitchReservation = SystemManager.getResource("onhookswitch").createReservation(this, 31);
    
    offHookSwitchReservation = SystemManager.getResource("offhookswitch").createReservation(this, 31);
    
    hookSwitchReservationProxy = ((IResourceListener.Proxy)getQueueManager().createProxy(new IResourceListener.Dispatcher(this), IResourceListener.FAMILY));
    
    // Requests are made only after both proxies exist, so an early grant finds its listener and
    // proxy ready.
    onHookSwitchReservation.setRequested(true);
    offHookSwitchReservation.setRequested(true);
    // The first container becomes the inherited task container, and its model is published through
    // the static field.
    theTaskContainer = callOverviewContainers[0];
    
    CallUiOverviewModel = theTaskContainer.getModel();
   
    
    iconFactory.initialize();
    
    patternManager = (PatternIF) SystemManager.getService(PatternIF.class).getInterface(PatternIF.class);
    
    // raise() runs only when the subclass hook succeeds; on failure load returns false without
    // raising.
    if (!onCallUiLoad()) {
      return false;
    }
    raise();
    return true;
  }
  
  protected boolean onCallUiLoad() {
    return true;
  }
  
  /**
   * Teardown starts with the subclass hook and then disposes icons, containers and the line key
   * manager. The reservations are withdrawn before they are disposed, and both proxies are removed
   * afterwards. The trace category is unregistered last, so every earlier step can still trace.
   */
  protected final void onApplicationUnload() {
    onCallUiUnload();
    iconFactory.dispose();
    for (int i = 0; i < callOverviewContainers.length; i++) {
      callOverviewContainers[i].disposeHierarchy();
    }
    lineKeyManager.dispose();
    onHookSwitchReservation.setRequested(false);
    offHookSwitchReservation.setRequested(false);
    onHookSwitchReservation.dispose();
    offHookSwitchReservation.dispose();
    getQueueManager().removeProxy(featureProxy);
    getQueueManager().removeProxy(hookSwitchReservationProxy);
    requestToShutdown();
    TraceDefaults.traceManager.unregisterCategory(TraceDefaults.category);
  }
  
  protected void onCallUiUnload() {}
  
  /**
   * Messages of the feature-listener family go to the local sink that forwards to the first
   * container; all other families are resolved by the superclass.
   */
  public final MessageSink getGlobalSink(MessageFamily messagefamily)
  {
    if (messagefamily.getID() == IFeatureListener.FAMILY.getID()) {
      return messageSink;
    }
    return super.getGlobalSink(messagefamily);
  }
  
  /**
   * Drops the message silently when there is no container or the first one is null.
   */
  private final MessageSink messageSink = new MessageSink()
  {
    public void sinkMessage(Message message) {
      if (callOverviewContainers.length != 0) {
        if (callOverviewContainers[0] != null) {
          callOverviewContainers[0].sinkMessage(message);
        }
      }
    }
  };
  
  /**
   * Features stay disabled while the container resumes and are re-enabled afterwards. Pattern
   * matching is switched off here and switched back on in onLostFocus.
   */
  protected final void onGotFocus(ApplicationEnvironment appenvironment)
  {
    
    callOverviewContainers[0].disableFeatures();
    callOverviewContainers[0].resumeApp();
    callOverviewContainers[0].enableFeatures();
    patternManager.patternMatch(false);    
    
        
    // The empty default covers the case where no application is in focus.
    String inFocusAppName = "";
    if(SystemManager.getApplicationManager().getApplicationInFocus() != null){
    	inFocusAppName = SystemManager.getApplicationManager().getApplicationInFocus().getShortName();    
    }
    	
    if (TraceDefaults.checkLevel(Level.DEBUG)) {
        TraceDefaults.traceInterface.debug(getClass().getName(), 
        		"", "ue info onGotFocus , Edge.getInstance():" + Edge.getInstance() 
        		+ ", CELoginModel.exist:" + CELoginModel.exist 
        		+ ", inFocusAppName:" + inFocusAppName
        		+ ", EdgeApp.fromEdgeAppLostFocus: " + EdgeApp.fromEdgeAppLostFocus
        		);
    }
   // The Edge view opens only when the focused app's short name is "callui", focus did not come
   // from EdgeApp losing focus, a CE login exists and an Edge instance is present.
   if (inFocusAppName != null && inFocusAppName.equals("callui") && !EdgeApp.fromEdgeAppLostFocus && CELoginModel.isExist() && Edge.getInstance() != null) {
    	Edge.getInstance().openEdge();
    }    
  }
  
  /**
   * Help ids are set before the subclass focus handling runs. Afterwards the idle token is
   * released when the container's focus component is its own view. On the two skin models checked
   * below it is also released when a menu view is focused over a SnoopyOverviewView and that
   * model's isMCVM flag is set.
   */
  public final void gotFocus(ApplicationEnvironment appenvironment)
  {
    setHelpIds();
    onGotFocus(appenvironment);
    // The 6162 model and MODEL_XX1X consult different flags, OverviewModel7861.isMCVM and
    // OverviewModel7811.isMCVM respectively.
    if (Skin.SNOOPY_MODEL == 6162) {
      if (callOverviewContainers[0].theFocusComponent.equals(callOverviewContainers[0].getView()))
      {
        reserveIdleToken(false);
      } else if ((callOverviewContainers[0].theFocusComponent.getClass() == cip.go4.MenuView.class) && (callOverviewContainers[0].getView().getClass() == cip.callui.model.SnoopyOverviewView.class) && OverviewModel7861.isMCVM)
      {


        if (TraceDefaults.checkLevel(Level.DEBUG)) {
          TraceDefaults.traceInterface.debug(getClass().getName(), "gotFocus", "we have a missed call page(7861)");
        }
        reserveIdleToken(false);
      }
      
    }
    else if (Skin.SNOOPY_MODEL == Skin.MODEL_XX1X) {
      if (callOverviewContainers[0].theFocusComponent.equals(callOverviewContainers[0].getView()))
      {
        reserveIdleToken(false);
      } else if ((callOverviewContainers[0].theFocusComponent.getClass() == cip.go4.MenuView.class) && (callOverviewContainers[0].getView().getClass() == cip.callui.model.SnoopyOverviewView.class) && OverviewModel7811.isMCVM)
      {


        if (TraceDefaults.checkLevel(Level.DEBUG)) {
          TraceDefaults.traceInterface.debug(getClass().getName(), "gotFocus", "we have a missed call page(7811)");
        }
        reserveIdleToken(false);
      }
      
    } else if (callOverviewContainers[0].theFocusComponent.equals(callOverviewContainers[0].getView())) {
      reserveIdleToken(false);
    }
  }
  
  protected void onMinimized(ApplicationEnvironment appenvironment) {}
  
  /**
   * The idle token is reserved again as soon as focus is lost.
   */
  protected final void onLostFocus(ApplicationEnvironment appenvironment, boolean flag)
  {
    reserveIdleToken(true);
    
    callOverviewContainers[0].disableFeatures();
    // A false flag only pauses the container; a true flag closes it.
    if (!flag) { callOverviewContainers[0].pauseApp();
    } else callOverviewContainers[0].closeApp();
    patternManager.patternMatch(true);

  }
  
  /**
   * The class check is exact, so only HookSwitchFeature itself is handled and other features are
   * ignored. The feature's data string picks the action.
   */
  public final void featureInvoked(Feature feature, int i)
  {
    if (feature.getClass() == HookSwitchFeature.class) {
      HookSwitchFeature hsFeature = (HookSwitchFeature)feature;
      if (((String)hsFeature.getData()).equals("offhookswitch")) {
        // Off-hook goes first to the focus call. Only when that is not handled, for example when
        // the focus call state is INACTIVE, is it performed on the overview view.
        if (!sendHmvcToFocusCall(CallUiHmvcEvents.CALL_CONTROL, CallControlFeature.OFFHOOK)) {
          callOverviewContainers[0].getView().performAction(CallUiHmvcEvents.CALL_CONTROL, this, CallControlFeature.OFFHOOK);
        }
        
      }
      else if (((String)hsFeature.getData()).equals("onhookswitch")) {
        // On-hook always goes straight to the overview view.
        callOverviewContainers[0].getView().performAction(CallUiHmvcEvents.CALL_CONTROL, this, CallControlFeature.ONHOOK);
      }
    }
  }
  
  /**
   * Keypad keys map to 8000 through 8011 in the order 0 to 9, then pound and star. Up and down
   * share 8087.
   */
  protected final void setHelpIds() {
    getKeypadFeature(KeypadKey.ZERO).setHelpIndex(8000);
    getKeypadFeature(KeypadKey.ONE).setHelpIndex(8001);
    getKeypadFeature(KeypadKey.TWO).setHelpIndex(8002);
    getKeypadFeature(KeypadKey.THREE).setHelpIndex(8003);
    getKeypadFeature(KeypadKey.FOUR).setHelpIndex(8004);
    getKeypadFeature(KeypadKey.FIVE).setHelpIndex(8005);
    getKeypadFeature(KeypadKey.SIX).setHelpIndex(8006);
    getKeypadFeature(KeypadKey.SEVEN).setHelpIndex(8007);
    getKeypadFeature(KeypadKey.EIGHT).setHelpIndex(8008);
    getKeypadFeature(KeypadKey.NINE).setHelpIndex(8009);
    getKeypadFeature(KeypadKey.POUND).setHelpIndex(8010);
    getKeypadFeature(KeypadKey.STAR).setHelpIndex(8011);
    getNavigationFeature(NavigationKey.UP).setHelpIndex(8087);
    getNavigationFeature(NavigationKey.DOWN).setHelpIndex(8087);
    getNavigationFeature(NavigationKey.LEFT).setHelpIndex(8164);
    getNavigationFeature(NavigationKey.RIGHT).setHelpIndex(8165);
  }
  
  public final int getMoreHelpId()
  {
    return 8086;
  }
  
  protected final Object getDynamicFeatureBundle() {
    return OverviewDrawInfo.drawInfo.getDynamicFeatureBundle();
  }
  
  public final int getBundleId() {
    return LineDrawInfo.drawInfo.getBundleId();
  }
  
  /**
   * For the two hook switch resources, a grant subscribes the resource to featureProxy so hook
   * events flow to featureInvoked. Every other resource is left to the superclass.
   */
  public final void reservationGranted(ResourceReservation rr, Resource resource)
  {
    if ((resource.getName().equals("onhookswitch")) || (resource.getName().equals("offhookswitch")))
    {
      ((MediaResource)resource).subscribe(featureProxy);
    } else {
      super.reservationGranted(rr, resource);
    }
  }
  
  /**
   * On revocation the hook switch is unsubscribed and yielded, then requested again at once, so
   * the application keeps asking for it after losing it.
   */
  public final void reservationRevoked(ResourceReservation rr, Resource resource, boolean flag)
  {
    if ((resource.getName().equals("onhookswitch")) || (resource.getName().equals("offhookswitch")))
    {
      ((MediaResource)resource).unsubscribe();
      rr.yield();
      rr.setRequested(true);
    } else {
      super.reservationRevoked(rr, resource, flag);
    }
  }
  
  /**
   * Returns false when there are no containers, the focus call is INACTIVE or the first container
   * is null. Otherwise it returns whatever the container reports for the event.
   */
  protected final boolean sendHmvcToFocusCall(int msgCode, Object data)
  {
    boolean hmvcDone = false;
    if (callOverviewContainers.length != 0) {
      if (!(getFocusCallState().equals(CallControlState.INACTIVE)))
      {
        if (callOverviewContainers[0] != null) {
          hmvcDone = callOverviewContainers[0].sendHmvcEvent(msgCode, data);
        }
      }
    }
    return hmvcDone;
  }
  
  /**
   * Falls back to INACTIVE when no container is loaded, which makes sendHmvcToFocusCall return
   * false.
   */
  protected final CallControlState getFocusCallState() {
    if (callOverviewContainers.length != 0) {
      if (callOverviewContainers[0] != null) {
        return callOverviewContainers[0].getFocusCallState();
      }
    }
    
    return CallControlState.INACTIVE;
  }
}
