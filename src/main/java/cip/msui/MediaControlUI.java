package cip.msui;

import cip.app.ApplicationEnvironment;
import cip.app.Feature;
import cip.app.INotifier;
import cip.comp.ComponentApplication;
import cip.mmgr.IMediaManager;
import cip.mmgr.MediaManagerException;
import cip.mmgr.MediaManagerModelInformation;
import cip.mmgr.SliderFeature;
import cip.setg.USBPortStatusProperty;
import cip.sys.Interface;
import cip.sys.MethodCanceledException;
import cip.sys.SystemManager;
import cip.userio.KeyAction;

/**
 * MediaControlUI is an application which handles the volume, mute and speaker keys
 */

public class MediaControlUI extends ComponentApplication implements MediaControlListener, MediaManagerModelInformation
{
    private MediaControl mediaControl;
    private MediaStimulusManager buttonManager;
    /**
     * Set by the constructor, so it holds whichever instance was built last, and it is null before
     * any is built.
     */
    private static MediaControlUI instance;                 // this app is a singleton so store the reference when we create it.
    private static final int VOLUME_RINGER_DISPLAY_TIMEOUT = 2000; // 2 seconds
    public static final int VOLUME_STEP_MULTIPLIER = 1;
    public static final int DEFAULT_VOLUME = 8;
    public static final int NO_REMOTE_SUPPORT_VOLUME = -1;

    private INotifier notifier;

    private MediaControlUIComponent theMediaManagerComponent;

    private MediaControlUIModel myOverviewModel;
    private MediaControlUIView myOverview = null;

    /**
     * MediaControlUI constructor
     */
    public MediaControlUI()
    {
        instance = this;
    }

    /**
     * Gets a reference to the MediaControlUI instance
     */
    public static MediaControlUI getInstance()
    {
        // Returns null if no MediaControlUI has been constructed yet.
        return instance;
    }


    protected String getResourceName()
    {
        return null;
    }

    protected void featureInvoked(Feature feature,int n)
    {

    }

    protected void setHelpIds()
    {
    }

    protected boolean getUsesSystemQueue()
    {
        return false;
    }

    protected int getQueuePriority()
    {
        return 9;
    }

    protected Object getDynamicFeatureBundle()
    {
        return null;   // we are not dynamic
    }

    public int getBundleId()
    {
        return -1;
    }

    /**
     * Is Headset plugged in to the radio?
     */
    public boolean isHeadsetOn()
    {
      return mediaControl.isHeadsetOn();
    }

    public void setHeadsetRemoteVolumeCapability( boolean hasRemoteCapability, int smStartVolume )
    {
      mediaControl.setHeadsetRemoteVolumeCapability( hasRemoteCapability, smStartVolume );
    }

    /**
     * Switches between the available headsets
     */
    public void switchHeadsets()
    {
        mediaControl.switchHeadsets();
    }

    public void setNewDefaultHeadsetToBeBT() 
    {
        mediaControl.setNewDefaultHeadsetToBeBT();
    }

    /**
     * returns true if Bluetooth audio is active
     */
    public boolean isBTAudioActive()
    {
      return mediaControl.isBTAudioActive();
    }

    /**
     * checks to see if Bt headset is in accessory list from BT Audio side
     * returns true if headset is present other not.
     */
    public boolean isBtHeadsetInAccList( String str )
    {
      return mediaControl.isBtHeadsetInAccList(str);
    }

    /**
     * this method is called to inform MSUI that a headset has been plugged in
     */
    public void headsetConnected( boolean broadcastIntent, int port, String deviceName )
    {
        // The broadcastIntent, port and device name are passed on unchanged; this class keeps no
        // headset state of its own.
        mediaControl.headsetConnected( broadcastIntent, port, deviceName );
    }

    public void startBTInBandRing()
    {
        mediaControl.startBTInBandRing();
    }

    /**
     * Gets the name of the connected Bluetooth headset
     */
	protected String getConnectedBTHeadsetName()
	{
		return mediaControl.getConnectedBTHeadsetName();
	}

    /**
     * this method is called to inform MSUI that a headset has been removed
     */
    public void headsetDisconnected(boolean broadcastIntent, int port, String deviceName)
    {
        mediaControl.headsetDisconnected( broadcastIntent, port, deviceName );
    }

    /**
     * this method is called when the headset volume is updated
     * volumeUpdateRequest this is the volume in the local variable maxRequestedVolume steps
     */
    public void headsetVolumeUpdate( int volumeUpdateRequest, int maxRequestedVolume )
    {
    	mediaControl.headsetVolumeUpdate( volumeUpdateRequest, maxRequestedVolume );
        
    }

    /**
     * this method is called to inform MSUI that the ringer has started ringing or the ringing has stopped
     */
    public void ringerActive(boolean ringerIsActive)
    {
        mediaControl.ringerActive(ringerIsActive);
    }
    
    
    public void setInternalSpeakerChosen(boolean internalSpeakerChosen)
    {
        mediaControl.setInternalSpeakerChosen(internalSpeakerChosen);
    }



    protected boolean startMediaTermination()
    {
        // The result of mediaControl's termination is returned as is.
        return mediaControl.startMediaTermination();
    }

    /**
     * Called when the application is about to be loaded!
     */
    public boolean onPreload()
    {
        // When the base preload fails, nothing here is created or registered and false is passed
        // on.
        if (!super.onPreload())
        {
            return false;
        }
        // mediaControl is built and preloaded before this instance is registered with JniJMSUIApi,
        // so it is already set once the registration takes effect. Every delegating method in this
        // class needs this to have run; until then mediaControl is null.
        mediaControl = new MediaControl(this,getQueueManager());
        mediaControl.onPreload();
        JniJMSUIApi.addMSUIManager(this);
        return true;
    }

    /**
     * Called when the application is loaded
     */
    protected boolean onApplicationLoad()
    {
        //load the application
        return myAppLoad();
    }

    /**
     * Called when an application is loaded or unloaded
     * for now we will perform the same function on load or unload
     */
    protected boolean myAppLoad()
    {
        //perform the same function of load or unload
        buttonManager = new MediaStimulusManager(this);
        // The button manager is initialized before mediaControl.onLoad, and both come before the
        // notifier lookup and the component set-up below.
        buttonManager.initialize();
        mediaControl.onLoad();

        //look up the notifier interface
        notifier = (INotifier)SystemManager.getService(iNotifierClass == null ? (iNotifierClass = loadClass("cip.app.INotifier")) : iNotifierClass)
                .getInterface(iNotifierClass == null ? (iNotifierClass = loadClass("cip.app.INotifier")) : iNotifierClass);
        theMediaManagerComponent = new MediaControlUIComponent( this );

        // The casts require the component to return these exact model and view types, or a
        // ClassCastException ends the load.
        myOverviewModel = (MediaControlUIModel) theMediaManagerComponent.getModel();

        myOverview = (MediaControlUIView) theMediaManagerComponent.getView();

        // The model and view references are taken before the component is initialized.
        theMediaManagerComponent.initialize();

        return true;
    }

    /**
     * Called by the system manager when suspend or shutdown of the application is requested
     */
    protected void onApplicationUnload()
    {
        super.onApplicationUnload();
        //perform whatever is needed here
        myAppUnload();
    }

    /**
     * Disposes the button manager and unloads the media control
     */
    protected void myAppUnload()
    {
        // Tears down in the reverse order of myAppLoad: the button manager first, then
        // mediaControl.
        buttonManager.dispose();
        mediaControl.onUnload();
    }

    protected void usbHeadset(KeyAction keyAction) {
        mediaControl.usbHeadset(keyAction);
    }

    /**
     * called when the usb mute button is pressed
     */
    protected void usbMute(KeyAction keyAction)
    {
        mediaControl.usbMute( keyAction );
    }

    /**
     * called when the usb volume up button is pressed
     */
    protected void usbVolumeUp(KeyAction keyAction)
    {
        mediaControl.usbVolumeUp( keyAction );
    }

    /**
     * called when the usb volume down button is pressed
     */
    protected void usbVolumeDown(KeyAction keyAction)
    {
        mediaControl.usbVolumeDown( keyAction );
    }

    /**
     * called when the handset is on-hook
     */
    protected void buttonOnHook()
    {
        mediaControl.buttonOnHook();
    }

    /**
     * called when the handset is off-hook
     */
    protected void buttonOffHook()
    {
        mediaControl.buttonOffHook();
    }

    /**
     * called when the hook switch changes state
     */
    protected void hookSwitch(int hookSwitchState)
    {
        mediaControl.hookSwitch(hookSwitchState);
    }

    /**
     * Is the handset on hook?
     */
    public boolean isHookSwitchOnHook()
    {
        //a null check should be performed, this can be called when the button manager is not instantiated
        if (buttonManager != null)
        {
            // Reads the button manager's public field directly; no method call or update happens
            // here.
            return buttonManager.isHookSwitchOnHook;
        }
        // Until myAppLoad has created the button manager this reports false, so callers see
        // off-hook rather than a NullPointerException.
        return false;
    }


    public void showRemoteVolumeNotSupportedHud() 
    {
    }      
    
    public void alertUSBPortShutdown(int currentUsb1Status)
    {
    }
    
    private static void reenableUSBPort()
    {
        USBPortStatusProperty prop1 = (USBPortStatusProperty)
        SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.usb1status");
        USBPortStatusProperty prop2 = (USBPortStatusProperty)
        SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.usb2status");
        if(prop1.isShutdown()) 
        {
            prop1.setValue(213);
            prop1.commit();
        }
        if(prop2.isShutdown()) 
        {
            prop2.setValue(213);
            prop2.commit();
        }
    }
      
    
   /**
    * Sets the values of the volume slider feature.
    * The maxVolume is passed in to be able to scale the value shown on the bar.
    */
    public void showVolumeSlider(boolean remoteVolumeAdjustment, int localToSMRationatio, int maxVolume)
    {
        // The slider feature may be null, in which case no values are set.
        SliderFeature feature = (SliderFeature)mediaControl.getSliderFeature();
        // The third value is maxVolume divided by VOLUME_STEP_MULTIPLIER in integer division. With
        // the multiplier at 1, a maxVolume of 15 stays 15. A multiplier of 2 would give 7,
        // dropping the remainder.
        if(feature != null)
            feature.setValues(0,localToSMRationatio,maxVolume/VOLUME_STEP_MULTIPLIER);
    }

    /**
     * Displays a toast indicating that the feature is disabled
     */
    public void showFeatureIsDisabledToast()
    {
        myOverviewModel.showFeatureIsDisabledToast();
    }
    
    protected void buttonHeadset(KeyAction keyAction) {
        mediaControl.buttonHeadset(keyAction);	
    }

    protected void buttonSpeaker(KeyAction keyAction)
    {
        mediaControl.buttonSpeaker(keyAction);
    }

    protected void buttonMute(KeyAction keyAction)
    {
        mediaControl.buttonMute(keyAction);
    }

    protected void buttonVolumeUp(KeyAction keyAction)
    {
        mediaControl.buttonVolumeUp(keyAction);
    }

    protected void buttonVolumeDown(KeyAction keyAction)
    {
        mediaControl.buttonVolumeDown(keyAction);
    }

    public void setBtHfuVolume(int maxVolume)
    {
    }

    public void setCurrentVolume(int localVolumeSteps)
    {
        mediaControl.setCurrentVolume(localVolumeSteps);
    }
    
    public void syncVolumeToSmartPhone()
    {
        mediaControl.syncVolumeToSmartPhone();
    }
    
    // Removes any on-screen prompts from view by lowering the app if it is in focus
    protected final void removeMSUIPrompts() {
        // Only lowers the app when it is in focus; otherwise it does nothing.
        if(isInFocus()) {
            lowerFully();
        }
    }

    public void removePromptToChangeHeadsets() {
    }

    public boolean showToastWhenBtHeadsetAnswerHFUCall()
    {
        return false;
    }

    public boolean bIshfuCall(){
        return false;
    }

    public boolean bIsHfuInbandRinging(){
        return false;
    }

    /**
     * This method is called to start the ringer and display on MSUI
     *
     * @param   callerType
     * @param   prefix
     * @param   volume
     */
    public void startEHOOKRinger(int callerType, int prefix, int volume)
    {
        mediaControl.startEHOOKRinger(callerType, prefix, volume);
    }

    /**
     * This method is called to stop the ringer and to remove the MSUI toast
     *
     * @param   callerType
     * @param   prefix
     * @param   volume
     */
    public void stopEHOOKRinger(int callerType, int prefix, int volume) 
    {
        mediaControl.stopEHOOKRinger(callerType, prefix, volume);
    }
    
    public int getCameraExposure()
    {
        return mediaControl.getCameraExposure();
    }

    protected void onGotFocus(ApplicationEnvironment environment)
    {
    }

    protected void onLostFocus( ApplicationEnvironment environment , boolean sendToBatch)
    {
    }

    protected void onMinimized(ApplicationEnvironment environment)
    {
    }

    public Feature getSliderFeature()
    {
        return mediaControl.getSliderFeature();
    }

    public Feature getAudioPathFeature()
    {
        return mediaControl.getAudioPathFeature();
    }

    public Feature getServicesStreamFeature()
    {
        return mediaControl.getServicesStreamFeature();
    }

    public Feature getMuteFeature()
    {
        return mediaControl.getMuteFeature();
    }

    public Feature getSpeakerFeature()
    {
        return mediaControl.getSpeakerFeature();
    }

    public Feature getHeadsetFeature()
    {
        return mediaControl.getHeadsetFeature();
    }

    public Feature getCameraFeature()
    {
        return mediaControl.getCameraFeature();
    }

    /**
     * The media manager service (IMediaManager) is the media control.
     */
    public Interface getInterface(Class type)
    {
        if (type == IMediaManager.class)
        {
            return mediaControl;
        }
        return super.getInterface(type);
    }

    public void popupAlert(int arg0, Object arg1, String arg2, String arg3) throws MediaManagerException, MethodCanceledException
    {
    }
    public void PromptToChangeHeadsets()
    {
    }
    
	// cached class of the notifier interface
	static Class iNotifierClass;

	    /**
	     * Loads a class by name so the notifier lookup in myAppLoad can fill the cached
	     * iNotifierClass once and reuse it for both getService and getInterface. A missing class
	     * becomes a NoClassDefFoundError, an unchecked Error, so callers need no throws clause.
	     */
	    static Class loadClass(String className) 
	    {
	      try {
	          return Class.forName(className);
	      }
	      catch(ClassNotFoundException e) {
	          // initCause keeps the ClassNotFoundException as the cause, so the failing class name
	          // survives in the stack trace.
	          throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	      }
	    }

}
