package cip.callui.market;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.IFeatureListener;
import cip.app.KeypadKey;
import cip.app.NavigationKey;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.ForwardProperty;
import cip.callagent.ICallAgent;
import cip.callagent.ICallAgentListener;
import cip.callui.FocusCallInfoIF;
import cip.callui.InputModeProperty;
import cip.callui.LineResource;
import cip.callui.TraceDefaults;
import cip.callui.model.CallEnded;
import cip.callui.model.CallEndedModel;
import cip.callui.model.EMProperty;
import cip.comp.TaskContainerModel;
import cip.debug.utility.WiDebug;
import cip.g3.r2d.Skin;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.msui.VolumebarProperty;
import cip.props.BooleanProperty;
import cip.props.ByteArrayProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.StringProperty;
import cip.setg.FIPSStatusProperty;
import cip.setg.IpStacksStateProperty;
import cip.sys.IResourceListener;
import cip.sys.ITimerListener;
import cip.sys.InterfaceProxy;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.toast.ToastAreaIF;
import cip.util.BooleanValue;

public class
OverviewModel extends TaskContainerModel
        implements
                ITimerListener,
                IResourceListener,
                IFeatureListener,
                IPropertyListener,
                FocusCallInfoIF,
                ToastAreaIF {

    public static boolean isNetworkUnavailble = false;

    private InterfaceProxy callAgentEventProxy;
    protected final ICallAgent callAgentCmdSink;
    protected ITimerListener.Proxy timerProxy;
    private String topLine = "";
    private InterfaceProxy reservationEventProxy;
    private InterfaceProxy featureEventProxy;
    protected ResourceReservation lineReservation;
    protected ResourceReservation speedDialReservation;
    protected ResourceReservation dynamicFeatureReservation;
    private LineResource lineResource;
    private LineResource speedDialResource;
    private LineResource dynamicFeatureResource;
    protected boolean onhookDialAvailable = false;
    protected boolean isCallEndPageShow = false;
    public static boolean isRegistered = false;
    protected InputModeProperty inputModeProperty;
    protected IPropertyListener.Proxy thePropertyListener;
    private IntegerProperty networkPortMode;
    protected BooleanProperty ipv4AddrReleaseStatus;
    protected BooleanProperty ipv6AddrReleaseStatus;
    protected BooleanProperty ipv4AddrTimeoutReleased;
    protected BooleanProperty ipv6AddrTimeoutReleased;
    protected IpStacksStateProperty ipAddrStackState;
    protected VolumebarProperty volumebar = null;
    private ForwardProperty forwardProperty;
    protected EMProperty emp;
    protected CallFeaturesProperty callFeaturesProp = null;
    protected StringProperty regPromptProperty = null;
    private StringProperty headSubPromptProp = null;
    public static Object synchObjectForCallEnded = new Object();
    protected static int lineIdOfTransferModel = -1;

    private ITimerListener.Proxy fipsTimerProxy;

	private ITimerListener	fipsTimerListener = new ITimerListener() {
            @Override
            public void timerCanceled(Timer timer) {
            }

            @Override
            public void timerFired(Timer timer) {
                // Only the FIPS timer is acted on, and it is cancelled before openFIPS runs.
                if (fipsTimer.equals(timer)) {
                    fipsTimer.cancel();
                    openFIPS();
                 
                }
            }
        };
	
    /**
     * Both locks and registerState are static, so every instance shares one toggle state.
     */
    protected static int registerLock = 0 , unRegisterLock = 0 ; 
    
    public static BooleanValue registerState = new BooleanValue();

    protected final void 
    initialize () {

        // This proxy must exist before the property subscriptions below, which all register it as
        // their listener.
        thePropertyListener = 
             (IPropertyListener.Proxy)getApplicationProxy()
                .getQueueManager().createProxy (
                    new IPropertyListener.Dispatcher (this),
                    IPropertyListener.FAMILY);
        
        // Subscribe to callAgent events
        this.callAgentEventProxy = getApplicationProxy().subscribe(
                ICallAgentListener.FAMILY,
                new ICallAgentListener.Dispatcher(getCallAgentLinstener()));
        callAgentCmdSink.subscribe((ICallAgentListener.Proxy) callAgentEventProxy);

        // The reservation proxy is passed to createReservation, so it has to be subscribed before
        // the three reservations are created.
        this.reservationEventProxy = getApplicationProxy().subscribe(
                IResourceListener.FAMILY,
                new IResourceListener.Dispatcher(this));
        lineResource = (LineResource)SystemManager.getResource("resource.line");
        lineReservation = lineResource.createReservation(
                (IResourceListener) reservationEventProxy,
                31);

        speedDialResource = (LineResource)SystemManager.getResource("resource.speed");
        speedDialReservation = speedDialResource.createReservation(
                (IResourceListener) reservationEventProxy,
                31);
        dynamicFeatureResource = (LineResource)SystemManager.getResource("resource.dynamicfeature");
        dynamicFeatureReservation = dynamicFeatureResource.createReservation(
                (IResourceListener) reservationEventProxy,
                31);
        this.featureEventProxy = getApplicationProxy().subscribe(
                IFeatureListener.FAMILY,
                new IFeatureListener.Dispatcher(this));
        this.timerProxy = (ITimerListener.Proxy)getApplicationProxy().subscribe (
                ITimerListener.FAMILY,
                new ITimerListener.Dispatcher(this));
        
        // FIPS timer events go to a second proxy and to fipsTimerListener, kept apart from this
        // model's own timerFired.
        this.fipsTimerProxy = (ITimerListener.Proxy) getApplicationProxy()
        		.subscribe(ITimerListener.FAMILY,
        				new ITimerListener.Dispatcher(fipsTimerListener));

        // Reservations are requested only after the resource, feature and timer proxies are all
        // subscribed.
        lineReservation.setRequested(true);
        speedDialReservation.setRequested(true);
        dynamicFeatureReservation.setRequested(true);

        // listen to the auto select line property and apply its current value
        try{
            Property theAutoSelectProperty = SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.autoselectline");
            theAutoSelectProperty.addListener(this);
            // This call is made directly on this rather than through thePropertyListener, so the
            // current value is applied before initialize continues.
            propertyChanged(theAutoSelectProperty);
        }catch (PropertyException e){
            if(TraceDefaults.checkLevel(Level.INFO))
                TraceDefaults.traceInterface.warn(getClass().getName(),"?"
                        ,"NOT FOUND AUTO SELECT LINE PROPERTY");
        }
        // listen to the auto call select property and apply its current value
        try{
            Property theAutoCallSelectProperty = SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.autocallselect");
            theAutoCallSelectProperty.addListener(this);
            propertyChanged(theAutoCallSelectProperty);
        }catch (PropertyException e){
            if(TraceDefaults.checkLevel(Level.INFO))
                TraceDefaults.traceInterface.warn(getClass().getName(),"?", "NOT FOUND AUTO CALL SELECT PROPERTY");
        }

        try {
            emp = (EMProperty)SystemManager.getPropertyManager().getProperty("device.settings." + "em");            
        } catch (PropertyException e) {
            
            WiDebug.log(this, "### Failed to get EMProperty excep: " + e.getMessage()); 
        }

        try {
            networkPortMode = (IntegerProperty)SystemManager.getPropertyManager()
                .getProperty("device.settings.network.swportstatus");            
            networkPortMode.addListener(thePropertyListener);            
        } catch (PropertyException e) {
            
            WiDebug.log(this, "### Failed to get SW Port Property excep: " + e.getMessage()); 
        }

        try {
            ipv4AddrReleaseStatus = (BooleanProperty)SystemManager.getPropertyManager()
                .getProperty("device.settings.network.dhcpaddressreleased");
            if (ipv4AddrReleaseStatus != null) {
                ipv4AddrReleaseStatus.addListener(thePropertyListener);
            }
        } catch (PropertyException e) {
            
            WiDebug.log(this, "### Failed to get ipv4 address released Property excep: " + e.getMessage()); 
        }

        try {
            ipv6AddrReleaseStatus = (BooleanProperty)SystemManager.getPropertyManager()
                .getProperty("device.settings.network.ipv6dhcpaddressreleased");
            if (ipv6AddrReleaseStatus != null) { 
                ipv6AddrReleaseStatus.addListener(thePropertyListener);
            }
        } catch (PropertyException e) {
            
            WiDebug.log(this, "### Failed to get ipv6 address released Property excep: " + e.getMessage()); 
        }

        try {
            ipAddrStackState = (IpStacksStateProperty)SystemManager.getPropertyManager()
                .getProperty("device.settings.network.ipstacksstate");
            if (ipAddrStackState != null) { 
                ipAddrStackState.addListener(thePropertyListener);
            }
        } catch (PropertyException e) {
            
            WiDebug.log(this, "### Failed to get ip addr stack released Property excep: " + e.getMessage()); 
        }

        try {
            // Both timeout properties share one try, so if the IPv4 lookup throws, the IPv6
            // listener is never added.
            ipv4AddrTimeoutReleased = (BooleanProperty)SystemManager.getPropertyManager()
                .getProperty("device.settings.network.ipv4addrtimeoutreleased");
            if (ipv4AddrTimeoutReleased != null) {
                ipv4AddrTimeoutReleased.addListener(thePropertyListener);
            }

            ipv6AddrTimeoutReleased = (BooleanProperty)SystemManager.getPropertyManager()
                .getProperty("device.settings.network.ipv6addrtimeoutreleased");
            if (ipv6AddrTimeoutReleased != null) {
                ipv6AddrTimeoutReleased.addListener(thePropertyListener);
            }
        } catch (PropertyException e) {
          e.printStackTrace();   
        }

        try{
            SystemManager.getPropertyManager().addListener(thePropertyListener,
                "device.settings.config.sipprofile.sipcallfeatures.dndcontrol");
        }catch(Exception PropertyException){
            // property might not exist
        }
        try{
        	// for feature forward
        	SystemManager.getPropertyManager().addListener(thePropertyListener, "device.callagent.forward.1");
            forwardProperty = (ForwardProperty)SystemManager.getPropertyManager().getProperty("device.callagent.forward.1");
           // This goes through the queue manager proxy, unlike the direct propertyChanged calls on
           // this for the auto select properties.
           thePropertyListener.propertyChanged(forwardProperty);
        }catch(Exception PropertyException){
        	WiDebug.log(this, "------>[OverviewModel] getProperty(\"device.callagent.forward.1\") throws Exception");
            // property might not exist
        }

        try{
          	// for feature FIPS
        	FIPSStatusProperty fipsProperty = (FIPSStatusProperty)SystemManager
            		.getPropertyManager().getProperty("device.settings.config.fipsstatus");
        	fipsProperty.addListener(thePropertyListener);
        }catch(PropertyException e){
        }
        try{
        	SystemManager.getPropertyManager().addListener(thePropertyListener, "device.settings.accessories.accessorylist");
       
            
        }catch(Exception PropertyException){
            // property might not exist
        }
        inputModeProperty = (InputModeProperty)SystemManager.getPropertyManager().getProperty("device.system.modules.callui.dialinputmode");
        
        // monitor the registration state
        try {
            BooleanProperty prop = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered");
            prop.addListener(thePropertyListener);
        } catch (PropertyException e){
            if(TraceDefaults.checkLevel(Level.INFO))
                TraceDefaults.traceInterface.info(getClass().getName(),"?"
                            ,"Failed to add fullyRegisteredProperty: ");
        }

        //Add the property for saving the missed call count for all lines
        if(!(SystemManager.getPropertyManager().propertyExists("device.settings.config.miscallcountforallline"))) {
            ByteArrayProperty pro = new ByteArrayProperty(new byte[16] ); 
            try {
                SystemManager.getPropertyManager().addProperty(pro, "device.settings.config.miscallcountforallline", true);
            } catch (PropertyException e) {
                if(TraceDefaults.checkLevel(Level.INFO))
                    TraceDefaults.traceInterface.info(getClass().getName(),"?"
                                ,"Failed to add property: device.settings.config.miscallcountforallline");
            }
        }

        // for feature dynamic feature
        try {
            SystemManager.getPropertyManager().addListener(thePropertyListener, "device.callagent.dynamicfeatures.*");
        } catch (PropertyException e) { }
        
         // for feature | volumebar'state
        try {
            volumebar = (VolumebarProperty) SystemManager.getPropertyManager()
                .getProperty("device.settings.volumebar");
            volumebar.addListener(thePropertyListener);
        }catch (PropertyException e){
            
            if(TraceDefaults.checkLevel(Level.ERROR))
                TraceDefaults.traceInterface.error(getClass().getName(),"?"
                        ,e.getMessage());
        }

        // for feature | register prompt
        try { 
            regPromptProperty = (StringProperty)SystemManager.getPropertyManager()
                                        .getProperty("device.callagent.headerprompt.pri");
            regPromptProperty.addListener(thePropertyListener);
        } catch (PropertyException e) {}

      // for feature | subscribe prompt
        try {
            headSubPromptProp = (StringProperty)SystemManager.getPropertyManager()
                .getProperty("device.callagent.headerprompt.sub");
            headSubPromptProp.addListener(thePropertyListener);
    }catch (PropertyException e){
        if(TraceDefaults.checkLevel(Level.ERROR))
            TraceDefaults.traceInterface.error(getClass().getName(),"?",e.getMessage());
    }
       
        // for feature | call features
        callFeaturesProp = (CallFeaturesProperty)SystemManager.getPropertyManager()
                    .getProperty("device.callagent.callfeaturesenabled");
        callFeaturesProp.addListener(thePropertyListener); 

        // This is a single slot holding null, not an empty array.
        Feature [] statusFeatures = new Feature[1];
        statusFeatures[0] = null;
        setDynamicFeatures(statusFeatures);
        
        // Network unavailable takes precedence. Otherwise phrase 5085 is shown only when the
        // address is neither released nor duplicated, and in every other case an empty status text
        // is passed.
        String statusText = "";
        if (isNetworkUnavailble()) {
            statusText = PhraseTags.getPhraseText(1403);
            
        } else if ((!isIpAddressReleased()) && (!isIPAddressDuplicated())) {
            statusText = PhraseTags.getPhraseText(5085);
            
        }
        
        openUnregStatusPage(statusText);
        
        
        if(TraceDefaults.checkLevel(Level.INFO))
            TraceDefaults.traceInterface.info(getClass().getName(),"?"
                ,"UE_VERSION : " + Skin.SNOOPY_UE_VERSION);

        // This subclass hook runs last, after every subscription and the status page are set up.
        onInitialize();
    }
    
    /**
     * This does nothing by default. Subclasses override it to add their own setup.
     */
    protected void onInitialize() { }
    
    protected void reopenVMpage() { }

    protected void
    handleCallEnded(
        Object callEnded,
        String childKey ) {

        // This runs before removeChild and before the overlay check, so the window line is hidden
        // even when the method returns early.
        if (topLine.equals("") || topLine.equals("Overview")) {
            Skin.WINDOW_LINE.hide();
        }
        
        removeChild(childKey);

        // The 1112 branch releases app focus only when the volume bar is closed and there is also
        // no missed call page. The other branch releases it whenever the volume bar is closed.
        if(Skin.SNOOPY_MODEL == 1112)
        {
	        // Both model branches hold the shared static lock, so this block never runs at the
	        // same time as other code locked on synchObjectForCallEnded.
	        synchronized(synchObjectForCallEnded) {
		        // If any of these overlays is showing, the method returns without calling
		        // activate(). The child has already been removed and the window line may already
		        // be hidden.
		        if (isShowingCandidateCallsList() || isShowingConfirmDialog() || isShowingCrossLinePrompts()
		                || isShowingBargeConfirmDialog() || isShowingTransferModel() || isShowingTransferModel()
		                || isShowingTransferInfoModel() || isShowingConferenceModel() || isShowingCallerList()
		                || isShowingActionToastModel()) {
		            return;
		        }
		        activate();
		    
		        KeypadKey pressedKey = null;
		        // The pressed key is read only for close type 2, so for every other type
		        // isPredialKey gets null.
		        if (2 == ((CallEndedModel) callEnded).getCloseType()) {
		        	pressedKey = ((CallEndedModel) callEnded).getPressedKey();
		        }
		        if (topLine.equals("") && !isPredialKey(pressedKey)) {
		        	// The phone keeps IDLE state in Idle app mode 
		        	getApplicationProxy().setApplicationActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
		        	// This, and the navigation keys below, apply only when there is no top line
		        	// and the ended call was not closed by a predial key.
		        	getApplicationProxy().reserveIdleToken(false);
		            getApplicationProxy().getNavigationFeature(NavigationKey.UP).setEnabled(true);
		            getApplicationProxy().getNavigationFeature(NavigationKey.DOWN).setEnabled(true);
		            if (getApplicationProxy().isAppInFocus()) {
		            	// With the volume bar open the app keeps focus, and isCallEndPageShow
		            	// records that the call end page is still on screen.
		            	if (volumebar.getState()) {
		                    // the current status of volume bar is open
		                    isCallEndPageShow = true;  
		                }
		            	else if (!volumebar.getState() && !hasMissCallPage()) {
		                    // the volume bar is closed and there is no miss call page
		            		// then release app focus
		            		
		            		getApplicationProxy().requestLoseAppFocus(
		                            IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
		                	
		            	}
		            }
		        }
		        // Close type 1 forwards the ended call's data and line name to the child models.
		        if (1 == ((CallEndedModel) callEnded).getCloseType()) {
		            CallEndedModel model = ((CallEndedModel) callEnded);
		            CallEnded.MyData data = (CallEnded.MyData) (model.getFeature().getData());
		            notifyChildModel(3146515, this, data, data.lineName);
		        }
	        }
        } else {
	        synchronized(synchObjectForCallEnded) {
		        if (isShowingCandidateCallsList() || isShowingConfirmDialog() || isShowingCrossLinePrompts() || isShowingBargeConfirmDialog() ||
		                isShowingTransferModel()||isShowingTransferModel()||isShowingTransferInfoModel()||isShowingConferenceModel()||isShowingCallerList()
		                || isShowingActionToastModel())
		            return;
		        
		        activate();
		    
		        KeypadKey pressedKey = null;
		        if (2 == ((CallEndedModel)callEnded).getCloseType()){
		        	pressedKey = ((CallEndedModel)callEnded).getPressedKey();
		        }
		        if (topLine.equals("") && !isPredialKey(pressedKey)){
		        	// The phone keeps IDLE state in Idle app mode 
		        	getApplicationProxy().setApplicationActive(false, IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
		        	getApplicationProxy().reserveIdleToken(false);
		        
		            getApplicationProxy().getNavigationFeature(NavigationKey.UP).setEnabled(true);
		            getApplicationProxy().getNavigationFeature(NavigationKey.DOWN).setEnabled(true);
		            if (getApplicationProxy().isAppInFocus()) {
		            	if (volumebar.getState()) {
		                    // the current status of volume bar is open
		            		isCallEndPageShow = true;  
		                }else{
		                	getApplicationProxy().requestLoseAppFocus(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
		                	
		                }
		            }
		        }
		        if (1 == ((CallEndedModel)callEnded).getCloseType()){
		            CallEndedModel model = ((CallEndedModel)callEnded);
		            //update the missed call prompt on display directly
		            CallEnded.MyData data = (CallEnded.MyData)(model.getFeature().getData());
		            
		            notifyChildModel(3146515, this, data, data.lineName);
		        }
	        }
        }
    }

    protected void
    handleFullRegister(Property property) {

        boolean fullyRegistered = ((BooleanProperty)property).getValue();
        // The value is stored before the branch, so registerState already holds the new state
        // while fullRegisterTrue or fullRegisterFalse runs.
        registerState.set(fullyRegistered);
        // the locks keep a register and an unregister event from both being handled at once
        if(registerState.look()){
             unRegisterLock = 0;
             if(registerLock == 0){
                   fullRegisterTrue();
                   registerLock = 1;
              }else{
                   registerLock = 0;
              }
        }else{
            registerLock = 0;
        
            if(unRegisterLock == 0){
                // When another screen is on top, only the flags are cleared and unRegisterLock
                // stays 0. The next unregistered event is then tried again instead of being
                // skipped.
                if(!(topLine.equals("") || topLine.equals("Overview"))){
                    isRegistered = false;
                    onhookDialAvailable = false;
                    // Clearing this to -1 means no line is held for the transfer model.
                    lineIdOfTransferModel = -1;
                } else{
                    fullRegisterFalse();
                    unRegisterLock = 1;
                }
            }else{
                unRegisterLock = 0;
            }
       }
    }

    /**
     * This is final and empty, so child updates are ignored and subclasses cannot change that.
     */
    public final void childUpdate(int featureID,
        Object evObj,Object appObj){
    }

    //function to check voice mail status
    protected boolean checkVoiceMailState(int line){
        // Any count above zero counts as voice mail waiting for that line. The line must be a
        // valid index into the array.
        byte[] counts = ((ByteArrayProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.local.mwistatus")).getValue();
        if(counts[line] > 0) return true;
        return false;
    }

    //function to check voice mail count
    protected int checkVoiceMailCount(int line){
        int count = 0;
        byte[] counts = ((ByteArrayProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.local.mwicount")).getValue();
        // The stored counts are signed bytes, so a stored 200 comes back as -56. The line must be
        // a valid index into the array.
        count = counts[line];
        return count;
    }

    /**
     * initialize calls this to build the dispatcher for call agent events, so subclasses can
     * supply their own listener.
     */
    protected MyCallAgentListener getCallAgentLinstener(){
        return new MyCallAgentListener();
    }
    
}
