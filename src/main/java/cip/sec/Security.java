/*
 * Wraps the native security calls of NativeSecurity and offers them as the ISecurity service
 * through a queued proxy. onPreload starts the native layer, registers the service and, when
 * native start-up returns 4, publishes the device-authentication mode and secret-length
 * properties. onLoad then subscribes to the reset service and the FIPS properties and starts the
 * native FIPS test, and onUnload undoes this. One property listener turns changes to the mode and
 * FIPS properties into calls through the proxy. updateCTL runs the native trust-list update on a
 * background thread and reports the result code to the single subscribed listener.
 */
package cip.sec;

import cip.cfg.DeviceOtherCapabilities;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.setg.FIPSStatusProperty;
import cip.setg.StatusProperty;
import cip.sys.IReset;
import cip.sys.IResetListener;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Module;
import cip.sys.ResetService;
import cip.sys.Service;
import cip.sys.SystemManager;
import cip.sys.SystemThread;

public final class Security extends Module implements ISecurity, Service
{
    /*
     * Module exposing the native security functions as the ISecurity service.
     */

   private class UpdateTLThread extends SystemThread {

      public UpdateTLThread()
        {
            super(null, "TL update Thread");
        }
        /**
         * If the last eraseCTL returned nonzero, the erase is run again so that the update starts
         * from a fully erased list. updatingTL is cleared only after the listener has been called,
         * so a second updateCTL is refused until this whole sequence ends.
         */
        protected void onRun(){
            if (!lastEraseSuccess) {
                TraceDefaults.traceInterface.error(this.getClass().getName(), "?", "Security detect last CTL-DELETE operation failed, redo it before updateCTL");
                eraseCTL();
            }
            int nRet = NativeSecurity.updateCTL();
            if(null != securityListener){
                debug("invoke securityListener");
                securityListener.updateCtl(nRet);
            }else{
                warn("securityListener is null");
            }
            updatingTL = false;
        }
        protected void provokeShutDown(){}
    }


    /**
     * The level is checked before the message is built, so suppressed warnings cost no string
     * work.
     */
    private void warn(String sWarnMsg)
    {
        if (TraceDefaults.checkLevel(Level.WARN)) {
            TraceDefaults.traceInterface.warn(getClass().getName(), "?", "Security: " + sWarnMsg);
        }
    }

    private void debug(String sDebugMsg)
    {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "Security: " + sDebugMsg);
        }
    }

    /**
     * Only one listener is held. subscribe replaces any current one and only warns, and
     * unsubscribe clears the slot even when a different proxy is passed in.
     */
    private ISecurityListener.Proxy securityListener;
   public void subscribe(ISecurityListener.Proxy listener){
       if(null != securityListener){
            warn("securityListener is not null");
       }
       securityListener = listener;
   }

   public void unsubscribe(ISecurityListener.Proxy listener){
       if(securityListener != listener){
            warn("securityListener is not the same, please check!");
       }
       securityListener = null;
   }

    private ISecurity securityInterface;
    public boolean onPreload() {
        boolean result = super.onPreload();

        if (result)
       {
           // Any return other than 4 still creates the proxy and registers the service, but the
           // authentication properties are not created and preload still succeeds.
           if (cip.sec.NativeSecurity.initNativeSecurityApp() != 4)
            {
                warn("NativeSecurity.initNativeSecurityApp FAILED");
               // create the request/response mechanism
               securityInterface = (ISecurity) getQueueManager().createProxy(new Dispatcher(this), FAMILY);
               // iSecurityClass is looked up on first use and cached in the static field for later
               // calls.
               SystemManager.registerService(iSecurityClass == null ? iSecurityClass = classForName("cip.sec.ISecurity") : iSecurityClass, this);
               result = true;
           }
           else
           {
               // create the request/response mechanism
               securityInterface = (ISecurity) getQueueManager().createProxy(new Dispatcher(this), FAMILY);
               SystemManager.registerService(iSecurityClass == null ? iSecurityClass = classForName("cip.sec.ISecurity") : iSecurityClass, this);

               try
               {
                   // create an authorization mode property
                   DeviceAuthStateObject stateInfo = getAuthInfo();

                   // Only native mode 2 maps to true. For example, mode 1 gives false.
                   BooleanProperty authenticationProperty = new BooleanProperty(stateInfo.getMode() == 2);
                   secretLengthProperty = new IntegerProperty(stateInfo.getSecretLength());

                   SystemManager.getPropertyManager().addProperty(secretLengthProperty, Properties.DEVICE_AUTH_SECRET, false);
                   SystemManager.getPropertyManager().addProperty(authenticationProperty, Properties.DEVICE_AUTH_MODE, false);
                   // From here on, edits to the mode property go to propertyListener, which passes
                   // them on to the native layer.
                   authenticationProperty.addListener(propertyListener);

                   result = true;
               }
               catch(PropertyException ex)
               {
                    warn(ex.toString());
                    // A failure to add either property fails the preload, even though the service
                    // is already registered.
                    result = false;
               }
           }
       }

        return result;
    }

    private IResetListener.Proxy resetProxy;
    private IReset resetService;
    private boolean lastEraseSuccess = true;
    public boolean onLoad() {
        // The reset proxy is built on this module's queue, so reset notifications reach
        // resetListener through that queue.
        resetService = (IReset)SystemManager.getService(iResetClass == null ? iResetClass = classForName("cip.sys.IReset") : iResetClass).getInterface(iResetClass == null ? iResetClass = classForName("cip.sys.IReset") : iResetClass);
       resetProxy = (IResetListener.Proxy)getQueueManager().createProxy(new IResetListener.Dispatcher(resetListener), IResetListener.FAMILY);
       resetService.subscribe(resetProxy);

      // The same propertyListener serves the FIPS mode, the FIPS status and the authentication
      // mode, and tells them apart by property name.
      fipsModeProp = ((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.vendorconfig.fipsmode"));
      fipsModeProp.addListener(propertyListener);

      fipsStatusProp = ((FIPSStatusProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.fipsstatus"));
      fipsStatusProp.addListener(propertyListener);

        // start the native FIPS test
        NativeSecurity.startFIPSTest();

       // The native FIPS test starts only after both FIPS listeners are attached.
       return super.onLoad();
    }

    public void onUnload(){
       // Teardown runs in reverse of loading. Each property call has its own try block, so a
       // failure to remove one item still lets the rest be removed.
       getQueueManager().removeProxy((InterfaceProxy) securityInterface);
        NativeSecurity.disposeNativeSecurityApp();
       resetService.unsubscribe(resetProxy);

       // Unsubscribe from properties updates
       try
       {
         SystemManager.getPropertyManager().removeListener(propertyListener);
       }
       catch(PropertyException ex)
       {
            warn(ex.toString());
       }

       // Delete property
       try
       {
         SystemManager.getPropertyManager().removeProperty(Properties.DEVICE_AUTH_MODE);
       }
       catch(PropertyException ex)
       {
            warn(ex.toString());
       }

       try
       {
         SystemManager.getPropertyManager().removeProperty(Properties.DEVICE_AUTH_SECRET);
       }
       catch(PropertyException ex)
       {
            warn(ex.toString());
       }

       super.onUnload();
    }
    public Interface getInterface(Class requestedInterfaceClass){
          // Only a request for the ISecurity class gets the queued proxy. Any other class gets
          // null, and callers never receive this object directly.
          return requestedInterfaceClass.equals(iSecurityClass == null ? iSecurityClass = classForName("cip.sec.ISecurity") : iSecurityClass) ? securityInterface : null;
    }

    protected boolean getUsesSystemQueue() {
        return false;
    }

    private boolean updatingTL;
    public void updateCTL() {
        // A request made while an update is running is dropped with a warning, not queued.
        if(updatingTL){
            warn("TL is updating, please check the TFTP server or security");
            return;
        }else{
            updatingTL = true;
            new UpdateTLThread().start();
        }
    }

    public int eraseCTL(){
       int ret = NativeSecurity.eraseCTL();
       // Any nonzero return, for example -1, sets lastEraseSuccess to false, and the next update
       // thread then erases again before it updates.
       lastEraseSuccess = ret==0?true:false;
       return ret;
    }

    public int setSecureMode(int mode){
       return NativeSecurity.setSecureMode(mode);
    }

    public int addSrstToCtl(String name, String ip, String port, byte[] cert, boolean isDefault){
        // SRST entries are sent with entity type 1 and TFTP entries (below) with type 2. isDefault
        // is sent as 1 or 0.
        return NativeSecurity.addEntityToCtl(1, name, ip, port, cert, isDefault==true?1:0);
    }

    public int addTftpToCtl(String name, String ip, String port, byte[] cert, boolean isDefault){
        return NativeSecurity.addEntityToCtl(2, name, ip, port, cert, isDefault==true?1:0);
    }

    public int removeSrstEntities(){
       return NativeSecurity.removeSrstEntities();
    }

    public int removeTftpEntities(){
       return NativeSecurity.removeTftpEntities();
    }

    public int lookupCTL(int entityType){
       return NativeSecurity.lookupCTL(entityType);
    }

    public int getLastCTLError(){
       return NativeSecurity.getLastCTLError();
    }

    public CtlInfoObject getCtlInfo(){
       return (CtlInfoObject) NativeSecurity.getCTLInfo();
    }

    public String getCertHash(int entityId){
       return NativeSecurity.getCertHash(entityId);
    }

    public int secureFileOp(int operation, String sourceFile, String destinationFile){
            // When isSynSecd reports true, the native file operation is skipped and 0 is returned.
            if(DeviceOtherCapabilities.isSynSecd()){
                return 0;
            }
      return NativeSecurity.secureFileOp(operation, sourceFile, destinationFile);
    }

    public int setAuthMode(int mode)
    {
        return NativeSecurity.setAuthMode(mode);
    }

    public int setAuthSecret(String sharedSecret)
    {
        return NativeSecurity.setAuthSecret(sharedSecret);
    }

    public DeviceAuthStateObject getAuthInfo()
    {
        return (DeviceAuthStateObject) NativeSecurity.getAuthInfo();
    }

    public MICInfoObject getMICInfo()
    {
      return null;
    }

    public int verifyMIDlet(String uniqueidentifier, byte[] midletSuit)
    {
       return NativeSecurity.verifyMIDlet(uniqueidentifier, midletSuit);
    }

    public int setSecurityEMCCStatus(int commstatus)
    {
       return NativeSecurity.setEMCCStatus(commstatus);
    }

    public int getCertInfo(int certInfoIndex)
    {
       return NativeSecurity.getCertInfo(certInfoIndex);
    }

    public int setSSHInfo(int command, String username, String password)
    {
       return NativeSecurity.setSSHInfo(command, username, password);
    }

    public int setFipsMode(int mode)
    {
       return NativeSecurity.setFipsMode(mode);
    }

    public int getFipsMode()
    {
       return NativeSecurity.getFipsMode();
    }

    /**
     * Writes the security status message for the given message code.
     *
     * @param message the message code
     */
    public void statusMessage(int message)
    {
       final int ERRORMSG = 0;
       final int NATIVE_AUTH_MSG = 2;
       final int TIME_MISSING_MSG = 3;
       final int CTL_MISSING_MSG = 4;
       // Each known code writes "<phrase 907>: <phrase>" to the persisted status messages. Codes
       // 0, 2, 3 and 4 choose the phrase, and any other code, such as 1, writes nothing.
       Property statusProperty = ((StatusProperty )SystemManager.getPropertyManager().getProperty("device.settings.status.messages"));
       switch(message){
          case ERRORMSG:
             {
                StringBuffer srstErrorBuf = new StringBuffer(PhraseTags.getPhraseText(907));
                srstErrorBuf.append(": ");
                srstErrorBuf.append(PhraseTags.getPhraseText(773));
                ((StatusProperty )statusProperty).persistValue(srstErrorBuf.toString());
             }
             break;
          case NATIVE_AUTH_MSG:
             {
                StringBuffer bufNativeAuthError = new StringBuffer(PhraseTags.getPhraseText(907));
                bufNativeAuthError.append(": ");
                bufNativeAuthError.append(PhraseTags.getPhraseText(923));
                ((StatusProperty )statusProperty).persistValue(bufNativeAuthError.toString());
             }
             break;
          case TIME_MISSING_MSG:
             {
                StringBuffer bufTimeMissingError = new StringBuffer(PhraseTags.getPhraseText(907));
                bufTimeMissingError.append(": ");
                bufTimeMissingError.append(PhraseTags.getPhraseText(1115));
                bufTimeMissingError.append(" - ");
                // The time-missing message adds " - " and the EAP authentication value taken from
                // a new native getAuthInfo call.
                DeviceAuthStateObject stateInfo = getAuthInfo();
                bufTimeMissingError.append(stateInfo.getEapAuthentication());
                ((StatusProperty )statusProperty).persistValue(bufTimeMissingError.toString());
             }
             break;
          case CTL_MISSING_MSG:
             {
                StringBuffer bufCtlMissingError = new StringBuffer(PhraseTags.getPhraseText(907));
                bufCtlMissingError.append(": ");
                bufCtlMissingError.append(PhraseTags.getPhraseText(724));
                ((StatusProperty )statusProperty).persistValue(bufCtlMissingError.toString());
             }
             break;
       }
    }

    private IntegerProperty secretLengthProperty;

    private BooleanProperty fipsModeProp;
    private FIPSStatusProperty fipsStatusProp;

    /**
     * Status message C callback that will call the java method.
     *
     * @param message the message code
     */
    public static void statusMessageCallback(int message)
    {
       ((ISecurity) SystemManager.getService(iSecurityClass == null ? iSecurityClass = classForName("cip.sec.ISecurity") : iSecurityClass).getInterface(iSecurityClass == null ? iSecurityClass = classForName("cip.sec.ISecurity") : iSecurityClass)).statusMessage(message);
    }

    /**
     * The reset listener
     */
    private IResetListener resetListener = new IResetListener()
    {
         public void statusChanged(ResetService.ResetStatusData statusInfo)
         {
            // A factory reset sets the native auth mode to 1 and clears the secret. Only a
            // negative result from clearing the secret is reported, and the mode result is
            // ignored.
            if(statusInfo.isFactoryResetRequested())
            {
               debug("Settings 802.1x Auth Mode to false");
               setAuthMode(1);
               debug("Settings 802.1x Shared Secret to empty");
               if(setAuthSecret("") < 0)
                  warn("Factory Reset -- Delete of shared secret failed ");
            }
         }
    };

    private IPropertyListener propertyListener = new IPropertyListener()
    {
        public void propertyAdded(Property property)
        {
        }

        public void propertyChanged(Property property)
        {
            // The authentication key is matched exactly, and the FIPS keys below are matched
            // case-insensitively.
            if(property.getName().equals(Properties.DEVICE_AUTH_MODE))
            {
                boolean mode = ((BooleanProperty)property).getValue();
                // The change goes through the queued proxy: true becomes native mode 2 and false
                // becomes mode 1.
                securityInterface.setAuthMode((mode) ? 2 : 1);

                // OK if the mode is FALSE, we force updating the secret flag in the menu item callback
                if(!mode)
                {
                    // Marking the secret-length property as changed sends a change notice to its
                    // listeners even though its value is the same.
                    secretLengthProperty.setPropertyChanged();
                }
            }
            
            else if ( property.getName().equalsIgnoreCase("device.settings.config.vendorconfig.fipsmode") )
            {
            	boolean fipsMode =  ((BooleanProperty)property).getValue();

            	warn("<----------------Security.Received a propertyChanged() for "+property.getName()+" value:"+fipsMode);

            	 int returnValue =  0;
     	        try {
     	        	// If setFipsMode throws, returnValue stays 0, so no reboot is requested.
     	        	returnValue = securityInterface.setFipsMode(fipsMode?1:0);
     	        } catch (Exception setException) {
     	        	warn("<----------------Security.Exception ---> setFipsMode failed, mode:"+fipsMode);
     			}

     	        // Only a native result of 1 leads to a reboot request, so that the new FIPS mode
     	        // takes effect.
     	        if ( returnValue == 1 ) {
     	        	warn("<----------------Security. Reset the phone!");
     	        	resetService.rebootRequest();
     	        }
            }

            else if ( property.getName().equalsIgnoreCase("device.settings.config.fipsstatus") )
            {            	
                // A FIPS status change is only traced, at NOTICE level, and causes no other
                // action.
                if (TraceDefaults.checkLevel(Level.NOTICE))
                {
                    TraceDefaults.traceInterface.notice(getClass().getName(), "?", "FIPS_STATUS changed to: " + property);
                }            	
            }
        }

        public void propertyRemoved(Property property)
        {
        }
    };

    /**
     * These Class objects are cached lazily and shared by the instance methods and the static
     * callback.
     */
    static Class iSecurityClass;
    static Class iResetClass;

    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // The checked ClassNotFoundException is rethrown as a NoClassDefFoundError with the
            // original exception as its cause, so callers need no try block.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

}
