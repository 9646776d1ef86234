/*
 * Runs the phone's VPN client service as a state machine whose current state lives in the static
 * vpnStateProperty, and drives a native client through NativeVpn. Most native wrappers make one
 * call, retry about once a second while the result is -2, and after roughly five seconds hand off
 * to an error handler that posts a status message and drops to VPN_IDLE. State changes come from
 * three places: the start-up path in myAppLoad, client notifications passed through
 * statusMessageCallback into vpnNotificationMessage, and the shared propertyListener that watches
 * VPN settings. Each transition sets vpnStateProperty and then calls the matching
 * handleVPN_*_STATE method, which refreshes the concentrator and cipher properties and picks the
 * screen shown through vpnRequestUIScreen. myAppLoad runs after onPreload, which initializes the
 * native client that every wrapper depends on.
 */
package cip.vpn;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.INotifier;
import cip.app.KeypadKey;
import cip.app.NavigationKey;
import cip.app.Notification;
import cip.cfg.DeviceNetworkCapabilities;
import cip.go4.Go4Application;
import cip.go4.MenuItem;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.EnhancedAlarmInfo;
import cip.props.IPropertyListener;
import cip.props.IntegerProperty;
import cip.props.NoSuchPropertyException;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringProperty;
import cip.sec.ISecurity;
import cip.setg.IpStacksStateProperty;
import cip.setg.StatusProperty;
import cip.srvc.XsiOverview;
import cip.sys.IReset;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Service;
import cip.sys.SystemManager;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Manages the VPN service.  Only the VPN client is supported.
 */

public final class Vpn extends Go4Application implements IVpn, Service {

    /** 
     * Reference to the interface fulfilled by this service. 
     */

    private IVpn vpnInterface;

    /**
     * Passed to registerVpnClientNotification as the notifyIdentifier argument when the validate
     * step registers for client events.
     */
    private static final int IPCFG_VPN_NOTIF = 13;
    /**
     * Passed to registerVpnClientNotification as the msgType argument, alongside IPCFG_VPN_NOTIF.
     */
    private static final int SIGIPCFG = 28;

    /**
     * State values stored in vpnStateProperty. Each one has a handleVPN_*_STATE method, and every
     * transition in this class sets the value before it calls that handler.
     */
    public static final int VPN_IDLE = 0;
    public static final int VPN_VALIDATE_FEATURE_ENABLED = 1;
    public static final int VPN_COLLECTING_AUTH_CREDENTIALS = 2;
    public static final int VPN_CONNECTING = 3;
    public static final int VPN_CONNECTED = 4;

    /**
     * Control flags passed to controlVpnClientTunnel and setVpnClientMode. vpnUIRequestResponse
     * also treats a response equal to VPN_START_CONNECTION as the request to connect.
     */
    public static final int VPN_START_CONNECTION = 1; 
    public static final int VPN_STOP_CONNECTION = 0; 
   
    public static final int IN_ENTERPRISE = 0; 
    
    static final int CERT_TYPE_MIC = 0;
    static final int CERT_TYPE_LSC = 1;    

    static final int CERT_INSTALLED = 0;
    static final int CERT_NOT_INSTALLED = 1;
    static final int CERT_PENDING = 2;
     
    /**
     * Static, so the state is shared by every Vpn instance and is readable without a reference to
     * the service. onPreload registers it under device.settings.network.state, and
     * setConcentratorStatus reads it back through that name.
     */
    public static VpnStateProperty vpnStateProperty = new VpnStateProperty(VPN_IDLE);
    /**
     * Ordered list of the non-empty concentrator addresses, filled by buildVPNURL. Index 0 holds
     * the address written to the client first. handleVPNRetryConnection takes alternates out of it
     * one at a time until only index 0 is left.
     */
    LinkedList vpnURL = new LinkedList();

    /**
     * Boolean view of the client mode, published as device.settings.security.vpn.mode. Changing it
     * notifies propertyListener, whose mode branch pushes the new mode to the native client and
     * starts or stops the tunnel. Internal code therefore sets this property instead of calling
     * setVpnClientMode directly.
     */
    private BooleanProperty vpnClientModeProperty;    
    /**
     * Set only at the end of a successful myAppLoad. The validate handler checks it, so a mode
     * change reported before loading finishes drops to VPN_IDLE and does not start authentication.
     */
    private boolean vpnOnLoaded = false;
    /**
     * Set when a credential prompt has to be repeated. vpnCollectUserCredential then shows the
     * retry screens (1 and 3) in place of the first-time ones (0 and 2), and clears the flag on
     * every run.
     */
    private boolean previousLoginFailed = false;
    /**
     * Cached result of ipStacksStateProperty.isIPv4Valid(). The validate handler refreshes it on
     * each entry.
     */
    private boolean ipv4Valid = false;    
    /**
     * The system state property. The validate handler compares it with SystemManager.STATE_RUNNING
     * before it lets authentication begin.
     */
    private IntegerProperty systemState;  
    private ISecurity security;
    private IpStacksStateProperty ipStacksStateProperty;
  
    /**
     * The one notification currently shown by this service. setNotification cancels it before
     * starting a new one, so at most one VPN notification is active at a time.
     */
    private Notification globalNotification = null;
    /**
     * The notifier is resolved by setNotification when first needed; the notifier service may
     * not be registered yet when the module is created.
     */
    private INotifier notifier = null;
    
    /**
     * Set by setVpnClientUrl when the native call rejects the URL with -1. The next retry-group
     * notification in processVPNNotification posts a status message once and clears the flag.
     */
    private boolean urlTooLong = false;
    /** Set while handleVpnuInternalError runs. */
    private boolean vpnuErrorHandling = false;

    /**
     * Resource feature handed to the framework through getResourceFeature. It is built once, when
     * the instance is created.
     */
    private ApplicationFeature feature =
        new ApplicationFeature(PhraseTags
                                   .getPhraseText(358), 2,
                               true, 0, null, 1012);
                               
    /**
     * Initialized in myAppLoad, before the task container is initialized.
     */
    private final AppIconFactory iconFactory = new AppIconFactory();
    /**
     * Maps the exact description strings sent by the client to localized close reasons. It is
     * static and is filled by createErrorDescriptionMap during myAppLoad.
     */
    private static HashMap errorDescriptionMap;  
        
    public static boolean configDownloaded = false;
    public static boolean heldOffConfigDownload = false;
    
   /**
    * Echoes the message to the debugger. 
    * @param msg The message to send to the debugger. 
    */

    private void warn(String msg) {
        // Nothing is built or sent unless WARN tracing is enabled. Every message gets the prefix
        // "Vpn: " so the output is easy to find.
        if (TraceDefaults.checkLevel(Level.WARN)) {
            TraceDefaults.traceInterface.warn(getClass().getName(), 
                                              "?", "Vpn: " + msg);
        }
    }

   /**
    * Called by the application framework prior to the application becoming
    * active.
    *
    * @return  <code>true</code> if OK to preload; <code>false</code> otherwise.
    * @see cip.go4.Go4Application#onPreload
    */
    public boolean onPreload() {
        // On hardware without VPN support, nothing is initialized or registered, yet the method
        // returns true so the framework goes on loading the rest of the application.
        if (DeviceNetworkCapabilities.supportVpn()) {
	        boolean ok = super.onPreload();
	
	        if (TraceDefaults.checkLevel(Level.INFO)) {
	            TraceDefaults.traceInterface.info(getClass().getName(), "?",
	                                              "Vpn, onPreload()");
	        }
	        
	        if (ok) {	        	
	                                   	
	        	// The native client must report exactly 1. Any other value skips the proxy and
	        	// service registration and makes preload return false.
	        	if  (NativeVpn.initNativeVpnClient() != 1 ) {
	        		warn("NativeVpn.initNativeVpnClient FAILED");
	        		ok = false;
	        	} else {        		
	 
	                // Wraps this object in an IVpn.Dispatcher proxy owned by the queue manager.
	                // getInterface hands out this proxy, not this object, and myAppUnload removes
	                // it again.
	                vpnInterface =(IVpn)getQueueManager().
	                                createProxy(new IVpn.Dispatcher(this), 
	                                            IVpn.FAMILY); 
	
	                // The IVpn Class object is loaded lazily on first use and cached in ivpnClass.
	                // Later lookups then skip Class.forName.
	                SystemManager.registerService(Vpn.ivpnClass == null ? Vpn.ivpnClass = Vpn.loadClass("cip.vpn.IVpn") : Vpn.ivpnClass, this);
	
	                try {
	                	// Resets the shared state to VPN_IDLE before the property is published, so
	                	// listeners never see a state left over from an earlier load.
	                	vpnStateProperty.setValue(0);          	
	                    SystemManager.getPropertyManager().
	                       addProperty(vpnStateProperty, 
	                                   "device.settings.network.state",false);
	                       	                       
					} catch (PropertyException ex) {
						if (TraceDefaults.checkLevel(Level.DEBUG)) {
				        	TraceDefaults.traceInterface.printStackTrace(ex);
						}
					}
					
					PropertyManagerServices pm =
	                   SystemManager.getPropertyManager();

	                VpnStateProperty p =
	                   (VpnStateProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.state");

	                  // This listener is added to tftpaddress1 here, ahead of myAppLoad. As a
	                  // result, changes to that address reach the tftpaddress1 branch of
	                  // propertyListener from preload onwards.
	                  pm.addListener(propertyListener,"device.settings.network.tftpaddress1");	    		                	                	                
	        	}
            }
	        return ok;        
        }
        else {
        	if (TraceDefaults.checkLevel(Level.INFO)) {
        		TraceDefaults.traceInterface.info(getClass().getName(), "?",
            	"Vpn, onPreload() skipped - VPN not supported");
        	}
        	return true;
        }
    }

   /**
    * Called by the application framework after onPreload to load the
    * application main form.
    * Creates the XsiOverview task container and connects it to the view and model.
    * @return true if the application loaded successfully; false otherwise.
    */

    public boolean myAppLoad() {
    	
        // Like onPreload, loading without VPN support does nothing and reports success.
        if (DeviceNetworkCapabilities.supportVpn()) {
	    	
	        if (TraceDefaults.checkLevel(Level.INFO)) {
	            TraceDefaults.traceInterface.info(getClass().getName(), "?",
	                                              "Vpn, onLoad()");
	        }
	
	        
	        // create the task container
	        theTaskContainer =
	            new XsiOverview(this, DrawInfo.drawInfo, 
	            		new MenuItem("", null, null, 
	                                                "", null,0,0));
	        // setup variables for easy access to model and view
	        overviewView =  (OverviewView) theTaskContainer.getView();
	        // overviewView and overviewModel keep direct handles on the container's view and
	        // model. vpnRequestUIScreen later places login screens through
	        // overviewModel.setMenuItem.
	        overviewModel = (OverviewModel)theTaskContainer.getModel();
	        iconFactory.initialize();
	        theTaskContainer.initialize();	                
		    
		    
		    // Starts empty and is filled with the client's current cipher once the mode is known,
		    // further down in this method.
		    StringProperty encryptMethod =  new StringProperty("");	
		    try {
	            SystemManager.getPropertyManager().
	            	addProperty(encryptMethod,"device.settings.security.vpn.encryptmethod",false);
	            
	            encryptMethod.addListener(propertyListener);

	                     
		    } catch(Exception e) {
		    	   	
		        // Any failure to publish or listen on the cipher property is only logged. Loading
		        // goes on, but the later lookup of the same name inside the following try would
		        // then fail and end the load with false.
		        warn(e.toString());
		    }	            

	
		    // Reads the last reset cause recorded by the system. The value 463 is the one case for
		    // which the cached VPN username and password are cleared before anything else runs.
		    int lastResetCause = 
		            ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.status.lastresetcause2")).getValue();
		    if ( lastResetCause == 463 ) {
		    	
		    	vpnClearUsernamePasswordCache();
		    }
		    
		    try {
		    	// Asks the native client for its mode, with the usual retry of about five seconds.
		    	// Only 1 makes the published mode true; any other value, including a -2 that never
		    	// cleared, makes it false.
		    	if (getVpnClientMode() == 1) {
		    		vpnClientModeProperty = new BooleanProperty(true);		    		
		            
		    	}
		    	else
		    		vpnClientModeProperty = new BooleanProperty(false);
	    		
	            // The mode property is published before the listener is attached. Attaching
	            // afterwards means that creating it does not itself trigger the enable or disable
	            // path.
	            SystemManager.getPropertyManager().
	               addProperty(vpnClientModeProperty, 
	                           "device.settings.security.vpn.mode",false);
	       
	            
	            vpnClientModeProperty.addListener(propertyListener);

	            // Builds or refreshes the three concentrator properties, then loads the cipher
	            // into the encryption-method property. Both steps read the native client, which is
	            // why they come after its mode is known.
	            setConcentratorStatus();
	            
	            ((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.security.vpn.encryptmethod")).setValue(getVpnClientCipher());
	        
				// The listener is attached to each vpngroup configuration property and to
				// vpn.configured, so that later edits reach propertyListener. If any of these
				// properties is missing, the lookup throws and the load ends with false.
				SystemManager.getPropertyManager().
				   getProperty("device.settings.config.vpngroup.address1").
		        		addListener(propertyListener);
				
				SystemManager.getPropertyManager().
				   getProperty("device.settings.config.vpngroup.address2").
		        		addListener(propertyListener);
				
				SystemManager.getPropertyManager().
				   getProperty("device.settings.config.vpngroup.address3").
		        		addListener(propertyListener);
				
				SystemManager.getPropertyManager().
				   getProperty("device.settings.config.vpngroup.authmethod").
		        		addListener(propertyListener);
				
				SystemManager.getPropertyManager().
				   getProperty("device.settings.config.vpngroup.autonetdetect").
		        		addListener(propertyListener);
				
				SystemManager.getPropertyManager().
				   getProperty("device.settings.vpn.configured").
		        		addListener(propertyListener);
				

				// Re-reads the field from the property manager, so it refers to whatever object is
				// registered under the mode name.
				vpnClientModeProperty = (BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.security.vpn.mode");
				
				ipStacksStateProperty = (IpStacksStateProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.ipstacksstate");
				
				// Takes the first IPv4 reading here. handleVPN_VALIDATE_FEATURE_ENABLED_STATE
				// reads it again each time it runs.
				ipv4Valid = ipStacksStateProperty.isIPv4Valid();
				
					systemState = (IntegerProperty) SystemManager.getPropertyManager().getProperty("device.system.systemstate");		    
		
		    }catch (PropertyException ex) {
		    	
		        warn (ex.toString());
		        return false;
		    }
			    
		    // The map has to exist before the state machine starts, because a failure notification
		    // looks up close reasons in it through getCloseReason.
		    createErrorDescriptionMap();	            	            
		    
			// The flag is set before the first validation, because that handler refuses to
			// authenticate while it is false.
			vpnOnLoaded = true;	
			// Starts the state machine. The validate handler then moves on to VPN_IDLE,
			// VPN_CONNECTED or VPN_COLLECTING_AUTH_CREDENTIALS, depending on system state, IPv4,
			// client state and network detection.
			vpnStateProperty.setValue(VPN_VALIDATE_FEATURE_ENABLED); 
			handleVPN_VALIDATE_FEATURE_ENABLED_STATE();	            	            

	        return true;    
        } else {
        	if (TraceDefaults.checkLevel(Level.INFO)) {
        		TraceDefaults.traceInterface.info(getClass().getName(), "?",
            	"Vpn, onLoad() skipped: VPN not supported");
        	}
        	return true;
        }
    }
    
    /**
     * Keys must match the description text from the client exactly; getCloseReason does a
     * case-sensitive lookup. Several keys share one phrase: both ssl write keys give phrase 1193,
     * and both tun keys give 1204.
     */
    private void createErrorDescriptionMap() {
    	errorDescriptionMap = new HashMap(27);
    	errorDescriptionMap.put("disconnect: user initiated",PhraseTags.getPhraseText(1184));
    	errorDescriptionMap.put("ssl write closed",PhraseTags.getPhraseText(1193));
    	errorDescriptionMap.put("ssl write incomplete",PhraseTags.getPhraseText(1193));
    	errorDescriptionMap.put("ssl read closed",PhraseTags.getPhraseText(1194));
    	errorDescriptionMap.put("dtls write closed",PhraseTags.getPhraseText(1195));
    	errorDescriptionMap.put("dtls write incomplete",PhraseTags.getPhraseText(1195));
    	errorDescriptionMap.put("dtls read closed",PhraseTags.getPhraseText(1196));
    	errorDescriptionMap.put("dtls read err",PhraseTags.getPhraseText(1196));
    	errorDescriptionMap.put("DTLS dpd failure",PhraseTags.getPhraseText(1197));    	
    	errorDescriptionMap.put("DTLS keepalive send error",PhraseTags.getPhraseText(1198));    	
    	errorDescriptionMap.put("DTLS dpd timeout",PhraseTags.getPhraseText(1199));
    	errorDescriptionMap.put("SSL dpd timeout",PhraseTags.getPhraseText(1200));
    	errorDescriptionMap.put("SSL dpd send error",PhraseTags.getPhraseText(1201));
    	errorDescriptionMap.put("address lease expired",PhraseTags.getPhraseText(1202));
    	errorDescriptionMap.put("vpn internal error",PhraseTags.getPhraseText(1203));
    	errorDescriptionMap.put("bad tun command",PhraseTags.getPhraseText(1204));
    	errorDescriptionMap.put("tun interface error",PhraseTags.getPhraseText(1204));
    	errorDescriptionMap.put("tun read failed",PhraseTags.getPhraseText(1205));	    	
    	errorDescriptionMap.put("send address renew failed",PhraseTags.getPhraseText(1206));
    	errorDescriptionMap.put("SSL keepalive send error",PhraseTags.getPhraseText(1207));
    	errorDescriptionMap.put("SSL rekey (re-connect) failed",PhraseTags.getPhraseText(1208));
    	errorDescriptionMap.put("SSL rekey, re-neg pending",PhraseTags.getPhraseText(1209));
    	errorDescriptionMap.put("SSL rekey, re-neg failed",PhraseTags.getPhraseText(1210));
    	errorDescriptionMap.put("SSL rekey, handshake failed",PhraseTags.getPhraseText(1211));
    	errorDescriptionMap.put("send ssl rekey failed",PhraseTags.getPhraseText(1212));
    	errorDescriptionMap.put("send dtls rekey failed",PhraseTags.getPhraseText(1213));
    	errorDescriptionMap.put("send ssl compress reset failed",PhraseTags.getPhraseText(1214));
    }
    
   /**
    * Called by the application framework when the application is unloaded.
    * Shuts down the native VPN client and removes the VPN properties and listeners.
    */

    public void myAppUnload() {
    	
        // Teardown happens only when VPN is supported, mirroring the guard in the load methods.
        if (DeviceNetworkCapabilities.supportVpn()) {
	        if (TraceDefaults.checkLevel(Level.INFO)) {
	            TraceDefaults.traceInterface.info(getClass().getName(), "?", 
	                                              "Vpn, onUnload()");
	        }
	        
	        // Detaches the IVpn proxy from the queue manager first, so the proxy handed out by
	        // getInterface is taken out of the queue manager before the service is torn down.
	        getQueueManager().removeProxy((InterfaceProxy)vpnInterface); 
	            
	        // The idle handler is run while the native client still exists. It reads the cipher
	        // through NativeVpn, so it must come before disposeNativeVpnClient.
	        vpnStateProperty.setValue(0);    
	        handleVPN_IDLE_STATE();           
	        NativeVpn.disposeNativeVpnClient();	                 

	        // Each removal has its own try block, so one missing property or listener does not
	        // stop the remaining cleanup.
	        try {
	            SystemManager.getPropertyManager().
	                removeListener(propertyListener);	            
	            } catch (PropertyException e) {
	                warn (e.toString());
	            }	        

	        try {
	            SystemManager.getPropertyManager().
	            	removeProperty("device.settings.security.vpn.mode");
	            } catch (PropertyException e) {
	                warn (e.toString());
	            }
	        
	        try {
	            SystemManager.getPropertyManager().
	            	removeProperty("device.settings.security.vpn.concentrator1");	           
	            } catch (PropertyException e) {
	                warn (e.toString());
	            }
	        
	        try {
	            SystemManager.getPropertyManager().
	            	removeProperty("device.settings.security.vpn.concentrator2");	           
	            } catch (PropertyException e) {
	                warn (e.toString());
	            }
	        
	        try {
	            SystemManager.getPropertyManager().
	            	removeProperty("device.settings.security.vpn.concentrator3");	                       
	            } catch (PropertyException e) {
	                warn (e.toString());
	            }
	        
	        try {
	            SystemManager.getPropertyManager().
	            	removeProperty("device.settings.security.vpn.encryptmethod");	                       
	            } catch (PropertyException e) {
	                warn (e.toString());
	            }
	        
	        try {
	            SystemManager.getPropertyManager().
	                removeProperty("device.settings.network.state");
	        } catch (PropertyException ex) {
	                warn (ex.toString());
	        }
	        
		    // systemState is the property object cached by myAppLoad, so this only works after a
		    // successful load.
		    try {
		    	systemState.removeListener(propertyListener);
		    } catch (PropertyException ex) {
		        warn (ex.toString());
		    }	        

        }
    }

    
   /**
    * Gets the interface for a fulfilled service.
    * @return <A HREF="../../cip/vpn/IVpn.html#IVpn" 
    * title="class in cip.vpn">IVpn</A> for
    * the <A HREF="../../cip/vpn/IVpn.html#IVpn" 
    * title="class in cip.vpn">IVpn</A> service, otherwise null.
    */

    public Interface getInterface(Class face) {
        // Only a request for the IVpn class gets the queued proxy; any other Class gets null.
        return (face.equals(Vpn.ivpnClass==null?Vpn.ivpnClass = Vpn.loadClass("cip.vpn.IVpn"):Vpn.ivpnClass)) ? 
                    vpnInterface : null;
    }

   /**
    * Calls {@link NativeVpn.saveVpnClientConfiguration} to save the current
   * VPN client settings in the VPN configuration file.
    * @return the result of the save configuration attempt.
    * @see NativeVpn#saveVpnClientConfiguration
    */
    public int saveVpnClientConfiguration() {

    	// Every native wrapper below follows this pattern. It makes one call, then, while the
    	// result is -2, sleeps through waitForVPNProcess and calls again, breaking once a wait
    	// reported a timeout. For example, with a busy process the calls fall near 0, 1, 2, 3, 4,
    	// 5 and 6 seconds. The wait ending near 6 seconds is the first past 5000 ms, so one more
    	// call follows before the loop stops.
    	int returnValue = NativeVpn.saveVpnClientConfiguration();
    	
    	long startTime = System.currentTimeMillis();
    	boolean timeout = false;
    	
    	// -2: the VPN process is busy or not running, retry until the timeout
    	while (returnValue == -2) {
    		if (timeout) {
    			break;
    		}
    		if (TraceDefaults.checkLevel(Level.DEBUG)) {
            	TraceDefaults.traceInterface.debug(getClass().getName(), "?",
            			"saveVpnClientConfiguration failed. VPNU Process busy or not running...waiting to try again.");       		
            }
    		timeout = waitForVPNProcess(startTime);	    		
    		returnValue = NativeVpn.saveVpnClientConfiguration();	
    		    		
    	}
    	
    	// Only a result still at -2 after the retries counts as a process failure. Other negative
    	// results are returned to the caller untouched.
    	if (returnValue == -2) {    		    		
    		handleVpnuInternalError();	    		
    	} 
    	
    	return returnValue;
    }
    
    /**
     * Calls {@link NativeVpn.getVpnClientUserId} to get the VPN
    * username.
     * @return the VPN username.
     * @see NativeVpn#getVpnClientUserId
     */
     public String getVpnClientUserId(){    	
    	 String returnValue = NativeVpn.getVpnClientUserId();    	
    	 long startTime = System.currentTimeMillis();
    	 boolean timeout = false;
    	 
    	 // The native side returns strings, so "busy" shows up as the text "-2" and is compared as
    	 // a string. A null return would fail this comparison.
    	 while (returnValue.equals(String.valueOf(-2))) {
    		 if (timeout) {
 	    			break;
 	    		}
    		 
    		 if (TraceDefaults.checkLevel(Level.DEBUG)) {
             	TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                 "getVpnClientUserId failed. VPNU Process busy or not running...waiting to try again.");
    		 }
    		  timeout = waitForVPNProcess(startTime);
    		  returnValue = NativeVpn.getVpnClientUserId();    		  
         }
    	 
    	 // A result still at "-2" is returned to the caller as the user id after the error handler
    	 // has moved the service to VPN_IDLE. Callers that check length will therefore see a
    	 // non-empty id.
    	 if (returnValue.equals(String.valueOf(-2))) {
    		 	handleVpnuInternalError();    		
     	 }
    	 
    	 return returnValue;

     }

     
     
     /**
      * Calls {@link NativeVpn.getVpnClientPassword} to get the VPN
     * password.
      * @return the VPN password.
      * @see NativeVpn#getVpnClientPassword
      */
      public String getVpnClientPassword(){    	
    	  String returnValue = NativeVpn.getVpnClientPassword();
    	  long startTime = System.currentTimeMillis();
    	  boolean timeout = false;	 
    	  
    	  // Same string-based retry as getVpnClientUserId, where "-2" means the process was busy.
    	  while (returnValue.equals(String.valueOf(-2))) {
    		  if (timeout) {
  	    			break;
  	    		}
    		  if (TraceDefaults.checkLevel(Level.DEBUG)) {
    			 TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                  "getVpnClientPassword failed. VPNU Process busy or not running...waiting to try again.");
    		  }        
    		  timeout = waitForVPNProcess(startTime);
    	      returnValue = NativeVpn.getVpnClientPassword();
          }
    	 
    	  // As with the user id, the text "-2" is returned after the error handler runs.
    	  // vpnCollectUserCredential would then treat it as a stored password.
    	  if (returnValue.equals(String.valueOf(-2))) {	  		
  	    	 		handleVpnuInternalError();    		
  	      }
    	  
    	  return returnValue;
      }
      
	/**
	 * Calls {@link NativeVpn.getVpnClientCipher} to get the VPN client
	 * current cipher.
	 * 
	 * @return the current cipher of the connected VPN client (empty string is returned
	 * if the client is not enabled or cannot be reached).
	 * @see NativeVpn#getVpnClientCipher
	 */
	public String getVpnClientCipher() {
		// Skips the native call when the client mode is not 1. This is how the encryption-method
		// property is blanked whenever VPN is disabled.
		if (getVpnClientMode() != 1) {
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(), "?",
						"VPN Client not enabled...setting cipher to none");
			}
			return "";
		}

		String returnValue = NativeVpn.getVpnClientCipher();
		long startTime = System.currentTimeMillis();
		boolean timeout = false;

		while (returnValue.equals(String.valueOf(-2))) {
			if (timeout) {
				break;
			}
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(), "?",
						"getVpnClientCiper failed. VPNC Process busy or not running...waiting for VPNC");
			}
			timeout = waitForVPNProcess(startTime);
			returnValue = NativeVpn.getVpnClientCipher();

		}

		// Unlike most wrappers, a lasting "-2" here is not treated as a failure. The cipher is
		// reported as empty and the service state is left alone.
		if (returnValue.equals(String.valueOf(-2))) {
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(), "?",
						"VPNC Not Running so VPN is not connected...setting cipher to none");
			}
			return "";
		}

		return returnValue;
	}

      
     /**
      * Calls {@link NativeVpn.getVpnClientMode} to get the VPN client
     * operational mode.
      * @return return the value of the VPN client operational mode.
      * @see NativeVpn#getVpnClientMode
      */
      public int getVpnClientMode() {    	 
    	  // Integer result, where -2 means busy. Many paths use this value to decide whether VPN
    	  // is enabled: 1 counts as enabled, and everything else as disabled.
    	  int returnValue = NativeVpn.getVpnClientMode();
    	  long startTime = System.currentTimeMillis();
    	  boolean timeout = false; 
    	  
    	  while (returnValue == -2) {   	  
    		  if (timeout) {
  	    			break;
  	    		}
    		  if (TraceDefaults.checkLevel(Level.DEBUG)) {
            	TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                 "getVpnClientMode failed. VPNU Process busy or not running...waiting for VPNU.");       		
              }
    		  timeout = waitForVPNProcess(startTime);	    		
        	  returnValue = NativeVpn.getVpnClientMode();    		
    	  }
    	  // The error handler runs the idle handler, which asks for the cipher, which calls this
    	  // method again. The vpnuErrorHandling flag stops that inner call from recursing further.
    	  if (returnValue == -2) {
    		  
    		  handleVpnuInternalError();    		
    	  }
    	  return returnValue;
      }
      
     /**
      * Calls {@link NativeVpn.getVpnClientState} to get the VPN client
      * state.
      * @return return the current VPN client state.
      * @see NativeVpn#getVpnClientState 
      */
      public int getVpnClientState() {
    	
    	  // Callers only compare the result with 5, which the validate handler treats as an
    	  // already-connected client.
    	  int returnValue = NativeVpn.getVpnClientState();
    	  long startTime = System.currentTimeMillis();
    	  boolean timeout = false; 
    	  
		  while (returnValue == -2) {
			  if (timeout) {
 	    			break;
 	    		}
			  if (TraceDefaults.checkLevel(Level.DEBUG)) {
              	TraceDefaults.traceInterface.debug(getClass().getName(), "?",
            			  "getVpnClientState failed. VPNC Process busy or not running...waiting for VPNC.");       		
               }
			  timeout = waitForVPNProcess(startTime);	    		
		      returnValue = NativeVpn.getVpnClientState();    		
		  }
		  
		  // A state that never clears -2 is replaced with 9 and no error handler runs. The caller
		  // then just sees a state other than 5.
		  if (returnValue == -2) {
			  returnValue = 9;
		  }
		  return returnValue;
      }

     /**
      * Calls {@link NativeVpn.getVpnClientNotification} to get the notification
      * code and type corresponding to the last notification message sent from the VPN client.
      * @return the notification object which contains type and code of the last notification.
      * @see NativeVpn#getVpnClientNotification 
      */
      public NotificationObject getVpnClientNotification() {
    	 
    	  // The native call must return a NotificationObject. Its return code, not its notify
    	  // fields, carries the -2 busy signal.
    	  NotificationObject returnValue = (NotificationObject)NativeVpn.getVpnClientNotification();
    	  long startTime = System.currentTimeMillis();
    	  boolean timeout = false;	     	  
    	  
    	  while (returnValue.getReturnCode() == -2) {
    		  if (timeout) {
  	    			break;
  	    		}
    		  if (TraceDefaults.checkLevel(Level.DEBUG)) {
                  TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                  "getVpnClientNotification failed.  VPNC Process busy or not running...waiting for VPNC.");
                }
    		  timeout = waitForVPNProcess(startTime);
    		  returnValue = (NotificationObject)NativeVpn.getVpnClientNotification();    		    			
          }
          
          // Client-side failures go to the VPNC handler, which posts a different status phrase
          // from the VPNU handler.
          if (returnValue.getReturnCode() == -2) {
        	  handleVpncInternalError();
          }
    	  return returnValue;
      }

    /**
     * Calls {@link NativeVpn.getVpnClientUrl} to get the VPN client
    * currently active VPN URL.
     * @return return the currently active VPN URL for the VPN Client.
     * @see NativeVpn#getVpnClientUrl 
     */
     public String getVpnClientUrl() {    	
    	 
    	 // Used by setConcentratorStatus to find which configured address the connected tunnel is
    	 // using.
    	 String returnValue = NativeVpn.getVpnClientUrl();
    	 long startTime = System.currentTimeMillis();
    	 boolean timeout = false;	    	 
    	 
    	 while (returnValue.equals(String.valueOf(-2))) {
    		 if (timeout) {
 	    			break;
 	    		}
    		 
    		 if (TraceDefaults.checkLevel(Level.DEBUG)) {
             	TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                 "getVpnClientUrl failed. VPNU Process busy or not running...waiting for VPNU.");
    		 }
    		 
    		  timeout = waitForVPNProcess(startTime);
    		  returnValue = NativeVpn.getVpnClientUrl();    		  
         }
    	 
         // The text "-2" is returned after the error handler runs. It matches no configured
         // address, so every non-empty concentrator would show as not connected.
         if (returnValue.equals(String.valueOf(-2))) {    		  
       		 	handleVpnuInternalError();    		
         }
    	 return returnValue;
     }

    /**
     * Calls {@link NativeVpn.getVpnClientStatistics} to get the current
    * VPN client network statistics information.
     * @return the current VPN client network statistics object.
     * @see NativeVpn#getVpnClientStatistics 
     */
    public StatisticsObject getVpnClientStatistics() {
    	 
    	// Same retry pattern, where the -2 is read from the statistics object's return code.
    	StatisticsObject returnValue = (StatisticsObject)NativeVpn.getVpnClientStatistics();
    	long startTime = System.currentTimeMillis();
	    boolean timeout = false; 
	    	 
	    while (returnValue.getReturnCode() == -2) {
	    	if (timeout) {
	   			break;
	   	    }
	    	if (TraceDefaults.checkLevel(Level.DEBUG)) {
	            TraceDefaults.traceInterface.debug(getClass().getName(), "?",
	                  "getVpnClientStatistics failed. VPNC Process busy or not running...waiting for VPNC.");
	         }
	    	 
	    	timeout = waitForVPNProcess(startTime);
	    	 returnValue = (StatisticsObject)NativeVpn.getVpnClientStatistics();    		
	    }
	         
	    if (returnValue.getReturnCode() == -2) {
	        handleVpncInternalError();
	    }
	    return returnValue;
    }

    /**
     * Calls {@link NativeVpn.registerVpnClientNotification} to register the
    * VPN client for asynchronous event notification.
     * @param eventType the type of event for which asynchronous notification is desired.
     * @param msgType the type of notification.
     * @param notifyIdentifier value used to help identify the notification event back
    * to the registering entity.
     * @return return code from registration operation (0 on success).
     * @see NativeVpn#registerVpnClientNotification 
     */
    public int registerVpnClientNotification(short eventType,int msgType,int notifyIdentifier) {
    	
    	// The validate handler treats any result other than 0 as a failed registration and goes
    	// idle. A -2 that never clears also triggers the VPNC error handler first.
    	int returnValue = NativeVpn.registerVpnClientNotification(eventType, msgType, notifyIdentifier);
    	long startTime = System.currentTimeMillis();
	    boolean timeout = false;	     	 
    	
		  while (returnValue == -2) {       	
		  if (timeout) {
  	    	break;
  	      }
		  if (TraceDefaults.checkLevel(Level.DEBUG)) {
			  TraceDefaults.traceInterface.debug(getClass().getName(), "?",
			                                       "registerVpnClientNotification failed. VPNC Process busy or not running...waiting for VPNC.");
			}
		  timeout = waitForVPNProcess(startTime);
		  returnValue = NativeVpn.registerVpnClientNotification(eventType, msgType, notifyIdentifier);		    			
	      }
      
		  if (returnValue == -2) {
		    	  
		      handleVpncInternalError();    		
		  }  	
    	return returnValue;
    }

    /**
     * Calls {@link NativeVpn.controlVpnClientTunnel} to send a
    * control request to the VPN client.
     * @param controlFlag indicates the type of control (1 for connect, 0 for disconnect).
     * @return result of the control request.
     * @see NativeVpn#controlVpnClientTunnel 
     */
    public int controlVpnClientTunnel(int controlFlag) {
    	
    	// Sends a start (1) or stop (0) request. The tunnel's actual state changes later, through
    	// notifications handled in vpnNotificationMessage.
    	int returnValue = NativeVpn.controlVpnClientTunnel(controlFlag);

    	long startTime = System.currentTimeMillis();
    	boolean timeout = false;	 
    	
		  while (returnValue == -2) {       	
		  if (timeout) {
		  	    	break;
		  }
		  if (TraceDefaults.checkLevel(Level.DEBUG)) {
		    TraceDefaults.traceInterface.debug(getClass().getName(), "?",
		                                         "controlVpnClientTunnel failed. VPNC Process busy or not running...waiting for VPNC.");
		  }
		  timeout = waitForVPNProcess(startTime);
		  returnValue = NativeVpn.controlVpnClientTunnel(controlFlag);		    			
		  }
       
		  if (returnValue == -2) {
		    	  
		   handleVpncInternalError();  		
		  }		  
    	return returnValue;
    }


    /**
     * Calls {@link NativeVpn.setVpnClientUserId} to set the VPN username.
     * @param groupId the VPN username.
     * @return result of the request to set the username.
     * @see NativeVpn#setVpnClientUserId 
     */
    public int setVpnClientUserId(String groupId) { 
    	
    	// Setting the id to an empty string is how vpnClearUsernamePasswordCache and
    	// vpnCollectUserCredential clear it. A save must follow for the change to reach the
    	// configuration file.
    	int returnValue = NativeVpn.setVpnClientUserId(groupId);
    	long startTime = System.currentTimeMillis();
    	boolean timeout = false;    	    	
    	
		while (returnValue == -2) {       	
			if (timeout) {
		  	    break;
		   	}
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(), "?",
				                                    "setVpnClientUserId failed. VPNU Process busy or not running...waiting for VPNU.");
			 }
			timeout = waitForVPNProcess(startTime);	
			returnValue = NativeVpn.setVpnClientUserId(groupId);		    			
		}
		 
	   if (returnValue == -2) {
	      handleVpnuInternalError();    		
		}
	   return returnValue;
    }

    /**
     * Calls {@link NativeVpn.setVpnClientPassword} to set the VPN
    * password information.
     * @param groupPassword the password for the VPN profile.
     * @param validatedPassword the password validation information.
     * @return the result code of the request to set the password.
     * @see NativeVpn#setVpnClientPassword 
     */
    public int setVpnClientPassword(String groupPassword,String validatedPassword) {
    	
    	// Both arguments are passed through unchanged. vpnClearUsernamePasswordCache clears them
    	// by passing two empty strings.
    	int returnValue = NativeVpn.setVpnClientPassword(groupPassword, validatedPassword); 
    	long startTime = System.currentTimeMillis();
    	boolean timeout = false; 
    	    	
		while (returnValue == -2) {       	
			if (timeout) {
		  	    break;
		    }
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(), "?",
				                                           "setVpnClientPassword failed. VPNU Process busy or not running...waiting for VPNU.");
			}
			timeout = waitForVPNProcess(startTime);	
			returnValue = NativeVpn.setVpnClientPassword(groupPassword,validatedPassword);		    			
		}
		 
	    if (returnValue == -2) {
	      handleVpnuInternalError();    		
		}
	    return returnValue;
    }

    /**
     * Calls {@link NativeVpn.setVpnClientMode} to configure the VPN
    * operational mode.
     * @param operMode Indicates the configured operational mode.
     * @return result of the request to set the client mode.
     * @see NativeVpn#setVpnClientMode 
     */
    public int setVpnClientMode(int operMode) {
    	
    	// Called only from the mode branch of propertyListener, so the client mode follows the
    	// published boolean.
    	int returnValue = NativeVpn.setVpnClientMode(operMode);    	
    	long startTime = System.currentTimeMillis();
    	boolean timeout = false; 
    	    	
		while (returnValue == -2) {       	
			if (timeout) {
		  	    break;
		    }
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(), "?",
				                                                      "setVpnClientMode failed. VPNU Process busy or not running...waiting for VPNU.");
			}
			timeout = waitForVPNProcess(startTime);	
			returnValue = NativeVpn.setVpnClientMode(operMode);		    			
		}
		 
	    if (returnValue == -2) {
	      handleVpnuInternalError();    		
		}	 
	    return returnValue;
    }

    /**
     * Calls {@link NativeVpn.setVpnClientUrl} to set the VPN URL
     * that is used as part of the configuration for the VPN tunnel.
     * @param vpnUrl the URL for the VPN profile.
     * @return result of the request to set the VPN URL.  
     * @see NativeVpn#setVpnClientUrl 
     */
    public int setVpnClientUrl(String vpnUrl) {
    	
    	// Callers pass one address at a time from vpnURL and call saveVpnClientConfiguration
    	// afterwards.
    	int returnValue = NativeVpn.setVpnClientUrl(vpnUrl);
    	long startTime = System.currentTimeMillis();
    	boolean timeout = false; 
    	    	
		while (returnValue == -2) {       		
			if (timeout) {
			  	    break;
			}
			  
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(), "?",
				                                               "setVpnClientUrl failed. VPNU Process busy or not running...waiting for VPNU.");
			 }
							  
			timeout = waitForVPNProcess(startTime);
			returnValue = NativeVpn.setVpnClientUrl(vpnUrl);		    			
		}
		 
	      if (returnValue == -2) {
	    	handleVpnuInternalError();    		
		  }	
		  
	      // -1: the URL is too long
	      if (returnValue == -1) {
	    	  if (TraceDefaults.checkLevel(Level.DEBUG)) {
	              TraceDefaults.traceInterface.debug(getClass().getName(), "?",                                                                                                   
	              			"setVpnClientUrl failed. VPN URL Too Long.  Setting to blank URL.");
	    	  }
	         urlTooLong = true; 
	         returnValue = NativeVpn.setVpnClientUrl("");	         
	      }	
		  
	      return returnValue;
    }

    /**
     * Calls {@link NativeVpn.vpnClientAutoDetect} to perform
    * address resolution on a specific tftp address.
     * @param tftpAddress tftp address to be resolved.
     * @return result of the address resolution request.
     * @see NativeVpn#vpnClientAutoDetect 
     */
    public int vpnClientAutoDetect(String tftpAddress) {
    	
    	// Callers treat 0 as the phone being reachable on the local network (the "in the
    	// ENTERPRISE" case in their traces). Any other value, including an unresolved -2, counts
    	// as outside.
    	int returnValue = NativeVpn.vpnClientAutoDetect(tftpAddress); 
    	long startTime = System.currentTimeMillis();
    	boolean timeout = false; 
    	    	
		while (returnValue == -2) {       	
			if (timeout) {
		  	    break;
		    }
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
		          TraceDefaults.traceInterface.debug(getClass().getName(), "?",                                                                                                   
		          	  "vpnClientAutoDetect failed. VPNU Process busy or not running...waiting for VPNU.");
			}
			timeout = waitForVPNProcess(startTime);
			returnValue = NativeVpn.vpnClientAutoDetect(tftpAddress);
		}
		 
	    if (returnValue == -2) {
	      handleVpnuInternalError();    		
		}
	    return returnValue;
    }

    /**
     * Calls {@link NativeVpn.vpnClientResetStatistics} to reset the
    * VPN client network statistics information
     * @return return code indicating the result of the operation.
     * @see NativeVpn#vpnClientResetStatistics 
     */
    public int vpnClientResetStatistics() {
    	
    	// Same retry pattern. A -2 that never clears is handled as a client-side failure.
    	int returnValue = NativeVpn.vpnClientResetStatistics(); 
    	long startTime = System.currentTimeMillis();
    	boolean timeout = false;     	   	    	
		while (returnValue == -2) {       		
		  	if (timeout) {
		  	   break;
		    }	 
		  	if (TraceDefaults.checkLevel(Level.DEBUG)) {
		        TraceDefaults.traceInterface.debug(getClass().getName(), "?",                                                                                                   
				  "vpnClientResetStatistics failed. VPNC Process busy or not running...waiting for VPNC.");
			}
			timeout = waitForVPNProcess(startTime);
			returnValue = NativeVpn.vpnClientResetStatistics();		    			
		}
		 
	    if (returnValue == -2) {
	    	handleVpncInternalError();    		
		  }
	    return returnValue;
    }
    
    /**
     * Calls {@link NativeVpn.setVpnClientPhoneCertFilePath} to set the file path to the
    * phone certificate.
     * @param certFilPath The file path to the phone certificate.
     * @return the result of the request to set the phone certificate file path.
     * @see NativeVpn#setVpnClientPhoneCertFilePath 
     */
    public int setVpnClientPhoneCertFilePath (String certFilPath) {
    	
    	// Called with one of two fixed certificate paths chosen in setPhoneCertKeyFilePath, always
    	// paired with the matching key path.
    	int returnValue = NativeVpn.setVpnClientPhoneCertFilePath(certFilPath);
    	long startTime = System.currentTimeMillis();
    	boolean timeout = false;     	   	    	
		while (returnValue == -2) {       		
		  	if (timeout) {
		  		break;
		    }
		  	if (TraceDefaults.checkLevel(Level.DEBUG)) {
		        TraceDefaults.traceInterface.debug(getClass().getName(), "?",                                                                                                   
				  "setVpnClientPhoneCertFilePath failed. VPNU Process busy or not running...waiting for VPNU.");
			 }
			timeout = waitForVPNProcess(startTime);
			returnValue = NativeVpn.setVpnClientPhoneCertFilePath(certFilPath);		    			
		}
		 
	      if (returnValue == -2) {
	    	handleVpnuInternalError();    		
		  }	       
	      return returnValue;
    }

    /**
     * Calls {@link NativeVpn.setVpnClientPhoneKeyFilePath} to set the file path to the
     * phone key.
     * @param keyFilPath The file path to the phone key.
     * @return the result of the request to set the phone key file path.
     * @see NativeVpn#setVpnClientPhoneKeyFilePath 
     */
     public int setVpnClientPhoneKeyFilePath (String keyFilPath) {
    	
    	// Always called right after the certificate path and followed by a configuration save.
    	int returnValue = NativeVpn.setVpnClientPhoneKeyFilePath(keyFilPath);	 
    	long startTime = System.currentTimeMillis();
    	boolean timeout = false;     	   	    	
		while (returnValue == -2) {       		
		  	if (timeout) {
		  		break;
		    }
		  	if (TraceDefaults.checkLevel(Level.DEBUG)) {
		          TraceDefaults.traceInterface.debug(getClass().getName(), "?",                                                                                                   
				  "setVpnClientPhoneKeyFilePath failed. VPNU Process busy or not running...waiting for VPNU.");
			 }
			timeout = waitForVPNProcess(startTime);
			returnValue = NativeVpn.setVpnClientPhoneKeyFilePath(keyFilPath);		    			
		}
		 
	      if (returnValue == -2) {
	    	handleVpnuInternalError();    		
		  }	    
	      return returnValue;
    }
    	
    /**
     * Entry point for client events, reached from statusMessageCallback through the registered
     * service's interface.
     */
    public void vpnNotificationMessage(int id) {
    	
    	if (TraceDefaults.checkLevel(Level.INFO)) {
			TraceDefaults.traceInterface.info(
					getClass().getName(), "?",
					"Vpn, vpnNotificationMessage() -- messageId: "+id);
		}
    	
    	// Only message id 0 is processed. Other ids are logged above and otherwise ignored.
    	switch (id) {  	  		      
        	case 0: 
        	
        		// Fetches the last notification from the client. Its type selects the branch
        		// below, and its code and description refine it.
        		NotificationObject notifyObj = getVpnClientNotification();              
	            String descStr = notifyObj.getDescription();
	            int notifyCode = notifyObj.getNotifyCode();
	            int notifyType = notifyObj.getNotifyType();
	                    
	            if(TraceDefaults.checkLevel(Level.DEBUG)) {
	            	TraceDefaults.traceInterface.debug(getClass().getName(), "?", 
	            			"Notification -- NotifyType: "+ notifyType + "  NotifyCode: " + notifyCode + "  Notification Description:: " + descStr);	                        
	            }
	                     
	            switch (notifyType) {
	                	
	                case 6:
	                	
	                	// Code 43 under type 6 (the trace calls it a configuration change) closes
	                	// a connected tunnel. closeVPNTunnel does nothing unless the state is
	                	// VPN_CONNECTED.
	                	if (notifyCode == 43) {
	                		 		                    		                     		                    		                     
	                		 if(TraceDefaults.checkLevel(Level.DEBUG)) {
			                	TraceDefaults.traceInterface.debug(getClass().getName(), "?",
			                			 "Notification -- NotifyType: VPN_CLIENT_NOTIFY_INFO   NotifyCode: VPN_CONFIG_CHANGED   Notification Description:: " + notifyObj.getDescription());
			                 }

	                    	if (TraceDefaults.checkLevel(Level.DEBUG)) {
			                 	TraceDefaults.traceInterface.debug(getClass().getName(), "?",
			                 	"Config file changed while tunnel is up, restart VPN tunnel.");
			                }

		                               
			                closeVPNTunnel(PhraseTags.getPhraseText(1188));			                			               
	                		                              	
	                	} else if (notifyCode == 44) {
	                			
	                		// For code 44, the tunnel is closed only when the configured auth
	                		// method is 1 or 2. With any other auth method the notification is
	                		// ignored.
	                		int authMethod = ((VpnAuthMethodProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.authmethod")).getValue();
	                		
	                		if(TraceDefaults.checkLevel(Level.DEBUG)) {
			                	TraceDefaults.traceInterface.debug(getClass().getName(), "?",
			                			"authMethod: " + authMethod);
			                 }
	                		
	                		if (authMethod == 1 || authMethod == 2) {
	                			closeVPNTunnel(PhraseTags.getPhraseText(1189));
	                		}

	                	}
	                
	                	break;	                	
	                case 3:
	                	
	                	if(TraceDefaults.checkLevel(Level.DEBUG)) {
	                    	TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                			"Notification -- NotifyType: VPN_CLIENT_NOTIFY_CONNECTED   NotifyCode: VPN_CLIENT_CODE_OK   Notification Description:: " + notifyObj.getDescription());
	                 }

	                	// Type 3 is the only path that sets VPN_CONNECTED from a live
	                	// notification. Its handler closes the application screen and marks the
	                	// matching concentrator as connected.
	                	vpnStateProperty.setValue(VPN_CONNECTED);                                 
	                    handleVPN_CONNECTED_STATE();
	                    	                	
	                	break;
	                case 1:
	                case 2:
	                case 4:
	                case 5:  
	                	
	                	// Types 1, 2, 4 and 5 are all passed to processVPNNotification, which
	                	// sorts them by notify code.
	                	processVPNNotification(notifyCode, descStr);		                	
	                    
	                	break;
	                	
	                case 7:
	                		                
	                	// Type 7 acts only on code 3, by retrying with the next URL. Other type 7
	                	// codes are dropped.
	                	if (notifyCode == 3) {
	                		
	                		if(TraceDefaults.checkLevel(Level.DEBUG)) {
	                			TraceDefaults.traceInterface.debug(getClass().getName(), "?",
	                					"Notification -- NotifyType: VPN_CLIENT_NOTIFY_ERR   NotifyCode: VPN_CLIENT_CODE_CONFIG_ERR   Notification Description:: " + notifyObj.getDescription());
	                		}
	                				                			                			                					                			                			                		
	                		handleVPNRetryConnection(notifyCode, descStr);	                			                			               		                			               	                	
	                	} 
	                	
	                	break;
	                	
				default:
					
					break;
	        	}
	            break;
        }
    }
    
   /**
    * Forwards a VPN status message to the registered VPN service.
    * @param id The message id.
    */

    public static void statusMessageCallback(int id) {
               
        ((IVpn)SystemManager.getService(Vpn.ivpnClass == null ? Vpn.ivpnClass = Vpn.loadClass("cip.vpn.IVpn") : Vpn.ivpnClass).
                   getInterface(Vpn.ivpnClass == null ? Vpn.ivpnClass = Vpn.loadClass("cip.vpn.IVpn") : Vpn.ivpnClass)).
                       vpnNotificationMessage(id);
        
    }
    
    
   /*
    * (non-Javadoc)
    *
    *
    * @see cip.vpn.IVpn#establishVPNTunnel
    */   
 
    public void establishVPNTunnel() {   
    	
    	if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.traceInterface.info(
                   getClass().getName(), "?",
                   "Vpn, establishVPNTunnel()");
         }
         
    	// A start is requested only when not already connected. The state is not changed here;
    	// VPN_CONNECTED is set later, when a type 3 notification arrives.
    	if (vpnStateProperty.getValue() != VPN_CONNECTED) {
         	
	         int returnCode = controlVpnClientTunnel(VPN_START_CONNECTION);
	         if (TraceDefaults.checkLevel(Level.DEBUG)) {
	             TraceDefaults.traceInterface.debug(getClass().getName(), "?",
	                                   "controlVpnClientTunnel return code: " + returnCode);                                   
	         }
         }
         
    }
           
    /*
    * (non-Javadoc)
    *
    *
    * @see cip.vpn.IVpn#closeVPNTunnel
    */
    
    public void closeVPNTunnel(String reason) {
    	    	
    	if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.traceInterface.info(
                   getClass().getName(), "?",
                   "Vpn, closeVPNTunnel()");
         }
    	    	 	
        // Acts only in VPN_CONNECTED, so in any other state this call does nothing. Callers that
        // need the state reset set it themselves after calling.
        if (vpnStateProperty.getValue() == VPN_CONNECTED) { 
            int returnCode = controlVpnClientTunnel(VPN_STOP_CONNECTION);
            if (TraceDefaults.checkLevel(Level.DEBUG)) {
            	 TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                 "controlVpnClientTunnel return code: " + returnCode);             	
            }
            
            handleTunnelDown(reason);
            
            // Records the disconnect in the deregistration alarm info at index 0, using reason
            // code 108.
            EnhancedAlarmInfo deregAlarmInfo = (EnhancedAlarmInfo)EnhancedAlarmInfo.getProperty("device." +  "deregistration" + ".alarm.info." +  0);
			deregAlarmInfo.setLastDeregistrationReason(108);
      
        }

    }
        
    public void handleTunnelDown(String reason) {
    	
    	if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.traceInterface.info(
                   getClass().getName(), "?",
                   "Vpn, handleTunnelDown()");                        
         }
    	
    	if (!reason.equals(PhraseTags.getPhraseText(1184))) {
    		
    		StringBuffer sbReason = new StringBuffer();
    		sbReason.append(reason);
    		sbReason.append("; ");
    		sbReason.append(PhraseTags.getPhraseText(1192));    		    		    		
    		sbReason.toString();
    	}

    }
        
    /**
     * Decides whether authentication should start now, and may flip the published VPN mode to
     * match the network. Returns true when authentication should proceed.
     */
    public boolean vpnAutoNetDetectAndSetVpnMode() {
    	    	
		int state = 0;
		int pingStatus = 1;
    	boolean authenticate = false;
    	
    	if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.traceInterface.info(
                        getClass().getName(), "?",
                        "Vpn, vpnAutoNetDetectAndSetVpnMode()");
        }
    	
    	// The mode is read once, before any change below. The branches compare against this
    	// snapshot, not the property.
    	int vpnEnabled = getVpnClientMode();
    	
    	// With network detection on, the alternate TFTP address is probed. A result of 0 counts as
    	// inside the enterprise and disables VPN; anything else counts as outside and enables it.
    	if (((BooleanProperty)SystemManager.getPropertyManager().
    	        getProperty("device.settings.config.vpngroup.autonetdetect")).getValue()) {
    		
    		 String alt_TFTP_address = ((StringProperty)SystemManager.getPropertyManager().
    				 getProperty("device.settings.network.tftpaddress1")).getValue();
                 		    		                	
		    pingStatus = vpnClientAutoDetect(alt_TFTP_address);
		    
		    if(TraceDefaults.checkLevel(Level.DEBUG)) {
            	TraceDefaults.traceInterface.debug(getClass().getName(), "?", 
            			"alt_TFTP_address: " + alt_TFTP_address + " pingStatus: " + pingStatus);       		
    		}
		    		                	                	                		
			if(pingStatus == 0) {
									
				// Disabling goes through vpnClientModeProperty, so propertyListener stops the
				// client and the tunnel. A ten-second notification tells the user.
				if (vpnEnabled == 1 ) {
					setNotification(PhraseTags.getPhraseText(1175),10000);
					vpnClientModeProperty.setValue(false);				
				}
				
				authenticate = false;

				
	            if(TraceDefaults.checkLevel(Level.DEBUG)) {
		        	 TraceDefaults.traceInterface.debug(getClass().getName(), "?", 
		             "Auto Network Detection is ON, in the ENTERPRISE.");       		
		        }	                    		
	                     
			} else {
		    		  		    				
				// Example: detection on, probe returns 1, snapshot mode 0. The property becomes
				// true, its listener re-runs validation with the client now enabled, and this call
				// returns true.
				if (vpnEnabled == 0) {
					vpnClientModeProperty.setValue(true);
				}  		                			                			                 
				
				authenticate = true;

	            if(TraceDefaults.checkLevel(Level.DEBUG)) {
		        	 TraceDefaults.traceInterface.debug(getClass().getName(), "?", 
		             "Auto Network Detection is ON, outside the ENTERPRISE.");       		
		        }
		    }	
	    }	                			    	
    	else  {
                    		
    		// With detection off, the decision simply follows the current client mode: mode 1
    		// authenticates and any other value does not.
    		if (vpnEnabled == 1 ) {
    			authenticate = true;
                
                if(TraceDefaults.checkLevel(Level.DEBUG)) {
                 	TraceDefaults.traceInterface.debug(getClass().getName(), "?", 
                    "Auto Network Detection is OFF, VPN Client Mode is Enabled.");       		
                }
    		} else {
                
                authenticate = false;
                
                 if(TraceDefaults.checkLevel(Level.DEBUG)) {
		        	TraceDefaults.traceInterface.debug(getClass().getName(), "?", 
		            "Auto Network Detection is OFF, VPN Client Mode is Disabled.");       		
		         }
    		}
    	}
    		   
    	return authenticate;
    }

    /*
    * (non-Javadoc)
    *
    *
    * @see cip.vpn.IVpn#processVPNNotification
    */
    
    public void processVPNNotification(int notifyCode, String descStr) {
    	    	    		    		   
        if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.traceInterface.info(
                   getClass().getName(), "?",
                   "Vpn, processVPNNotification()");                        
         }
        
        // The first group of codes retries the connection; the second group needs input from the
        // user. Every other code is treated as a dropped tunnel.
        switch (notifyCode){                   
    	  
	     	case 2:
	     	case 4:
	     	case 5:
	     	case 10:
	     	case 16:
	     	case 17:
	     	case 18:
	     	case 19:
	     	case 20:
	     	case 21:
	     	case 22:
	     	case 23:
	     	case 24:
	     	case 25:
	     	case 29:
	     	case 32:
	     	case 34:
	     	case 35:
	     	case 36:
	     	case 37:
	     	case 38:
	     	case 39:
	     	case 40:
	     	case 41:
	     	case 42:
	     	case 46:
	     	case 47:
	     		    
		    if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", "VPN Notification -- NotifyCode: " + notifyCode + "  Notification Description: " + descStr);       		
	        }
		    
		    // A URL rejected as too long earlier is reported once, through the persistent status
		    // message, before the retry runs.
		    if (urlTooLong) {
		    	((StatusProperty) SystemManager.getPropertyManager().
		        		getProperty("device.settings.status.messages")).
		        		persistValue(PhraseTags.getPhraseText(1177));
		    	urlTooLong = false;
		    }
		    
			handleVPNRetryConnection(notifyCode, descStr);
		    
		    break;
		        
		        
		    case 11:
		    case 13:
		    case 14:
		    case 28:
			case 30:
			                            
		    if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", "VPN Notification -- NotifyCode: " + notifyCode + "  Notification Description: " + descStr);       		
	        }
		    		    
		    // These five codes go to handleVPNRequestInputFromUI. It decides between reconnecting,
		    // prompting for credentials again, or going idle.
		    handleVPNRequestInputFromUI(notifyCode, descStr);			            		            			        			    				       		
		    
		    break;
			
		default:
		    	
		    // For any other code, the state is set to VPN_CONNECTING without calling its handler,
		    // so no new connect request is sent from here. Concentrator and cipher properties are
		    // then refreshed to match the dropped tunnel.
		    vpnStateProperty.setValue(VPN_CONNECTING);
			     	
		    setConcentratorStatus();
		    ((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.security.vpn.encryptmethod")).setValue(getVpnClientCipher());
	        		        		       
	        // The client's description text is turned into a localized close reason through the
	        // error map.
	        String reason = getCloseReason(descStr);	                   
		    handleTunnelDown(reason);		    		   
		    break;
		}		
    	
    }
    
    /**
     * Case-sensitive exact match. Example: "ssl read closed" gives phrase 1194, while "SSL read
     * closed" is not a key and falls back to the generic phrase 1215.
     */
    private String getCloseReason(String key) {
    	
    	if (errorDescriptionMap.containsKey(key)) {
    		return (String)errorDescriptionMap.get(key);
    	} else {
    		return PhraseTags.getPhraseText(1215);
    	}
    	
    }
    
    public void handleVPNRetryConnection(int notifyCode, String descStr) {
    	
    	if (TraceDefaults.checkLevel(Level.INFO)) {
                TraceDefaults.traceInterface.info(
                   getClass().getName(), "?",
                   "Vpn, vpnRetryConnection()");                           
         }
    	
    	// Code 29 keeps the URL that was working. It closes the tunnel and asks for credentials
    	// again instead of moving to another address.
    	if (notifyCode == 29) {
    	    		          		    	  
    		if (TraceDefaults.checkLevel(Level.DEBUG)) {
                 	TraceDefaults.traceInterface.debug(getClass().getName(), "?",
                 	"Secure Gateway initiated logout - Automatic Reconnect and reuse working URL");
            }
                   
    		closeVPNTunnel(PhraseTags.getPhraseText(1190));
    		vpnStateProperty.setValue(VPN_COLLECTING_AUTH_CREDENTIALS);						            			
	    	handleVPN_COLLECTING_AUTH_CREDENTIALS_STATE();
    		                    		                    		
     	} else {
     		
     		if (TraceDefaults.checkLevel(Level.DEBUG)) {
                 TraceDefaults.traceInterface.debug(getClass().getName(), "?", 
                 "Automatic Reconnect with next VPN URL.");    
     		}
     		
	        // Example with list [A, B, C]: the first retry removes B and writes it, leaving [A,
	        // C]. The second removes C, leaving [A]. The third finds size 1, shows screen 5, posts
	        // the failure status and goes idle. buildVPNURL refills the list.
	        if (vpnURL.size() <= 1) {	        	   	        	
	        	if (TraceDefaults.checkLevel(Level.DEBUG)) {
	                 TraceDefaults.traceInterface.debug(getClass().getName(), "?", 
	                 "All the VPN URL already been attempted, Need Administrator to look into this issue.");       		
	             }
	            	            	            	
	            vpnRequestUIScreen(5);
    		    ((StatusProperty) SystemManager.getPropertyManager().
		        		getProperty("device.settings.status.messages")).
		        		persistValue(PhraseTags.getPhraseText(1169));
	        
	            vpnStateProperty.setValue(VPN_IDLE);
	            handleVPN_IDLE_STATE();	              
	        } else {
	             	
	            // Index 0 is the address tried first; each call uses up one alternate.
	            String newURL = (String)vpnURL.remove(1);            
	            if(TraceDefaults.checkLevel(Level.DEBUG)) {
	                TraceDefaults.traceInterface.debug(getClass().getName(), "?", 
	                "New VPN URL: " + newURL);                         
	             }                           
	            // The new URL is written and saved before the state changes, so the connect
	            // request sent by the connecting handler uses it.
	            setVpnClientUrl(newURL);
	            saveVpnClientConfiguration();
	            vpnStateProperty.setValue(VPN_CONNECTING);
	            
	           	handleVPN_CONNECTING_STATE();
	           
	        }
	        		        
     	}               	
    	
    }
    
    public void handleVPNRequestInputFromUI(int notifyCode, String descStr) {
    	
    	if (TraceDefaults.checkLevel(Level.INFO)) {
        	TraceDefaults.traceInterface.info(getClass().getName(), "?", 
        		"Vpn, vpnRequestInputFromUI()");
         }           
    	
    	if (TraceDefaults.checkLevel(Level.DEBUG)) {
        	TraceDefaults.traceInterface.debug(getClass().getName(), "?", 
        		"Notification -- NotifyCode: " + notifyCode + "  Notification Description:: " + descStr);       		
         }           
    	
    	// The auth method is read up front, but it only matters when the code is neither 30 nor
    	// 28.
    	int authMethod = ((VpnAuthMethodProperty)SystemManager.
    	        getPropertyManager().getProperty("device.settings.config.vpngroup.authmethod")).getValue();

    	// Codes 30 and 28 follow a logout or disconnect. Detection is re-run if enabled, since it
    	// may change the mode; then the resulting client mode decides between collecting
    	// credentials again and going idle.
    	if ((notifyCode == 30) ||
    	        (notifyCode == 28)) {
    		
    		if (((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.autonetdetect")).getValue()) {
    			vpnAutoNetDetectAndSetVpnMode(); 
    		}
    		
    		if (getVpnClientMode() == 1) {
    			
				if (TraceDefaults.checkLevel(Level.DEBUG)) {
					TraceDefaults.traceInterface.debug(getClass().getName(), "?",
							"Previous User-initiated disconnect or logout. Re-Establish VPN tunnel.");
				}
				vpnStateProperty.setValue(VPN_COLLECTING_AUTH_CREDENTIALS);
				handleVPN_COLLECTING_AUTH_CREDENTIALS_STATE();

		} else {

			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.debug(getClass().getName(), "?",
						"Setting VPN_STATE to VPN_IDLE state.");
			}
			vpnStateProperty.setValue(VPN_IDLE);
			handleVPN_IDLE_STATE();

						
		}    		    			    		
    		    		    		
    	} else if (authMethod == 2) {
    		        
		    vpnRequestUIScreen(5);		
		    ((StatusProperty) SystemManager.getPropertyManager().
		        		getProperty("device.settings.status.messages")).
		        		persistValue(PhraseTags.getPhraseText(1168));
		    if (TraceDefaults.checkLevel(Level.DEBUG)) {		                
				 TraceDefaults.traceInterface.debug(getClass().getName(), "?", 
				 "Setting VPN_STATE to VPN_IDLE state.");		                					                				                			                				 
		    }
		    vpnStateProperty.setValue(VPN_IDLE);
		    handleVPN_IDLE_STATE();
	    	
    	} else {
    		
    		// Any other auth method is treated as a failed login. The flag makes the next
    		// credential screen the retry version, and the cached credentials are cleared so the
    		// user must enter them again.
    		previousLoginFailed= true;
    		    		    		
    		vpnClearUsernamePasswordCache();
            vpnStateProperty.setValue(VPN_COLLECTING_AUTH_CREDENTIALS);
            handleVPN_COLLECTING_AUTH_CREDENTIALS_STATE();
	                    		
    	}    	
    }
    
    /*
    * (non-Javadoc)
    *
    *
    * @see cip.vpn.IVpn#buildVPNURL
    */
    
    public void buildVPNURL() {
        
        if (TraceDefaults.checkLevel(Level.INFO)) {
               TraceDefaults.traceInterface.info(
                  getClass().getName(), "?",
                  "Vpn, buildVPNURL()");          
        }
        // Builds the list in the fixed order address1, address2, address3 and skips empty values.
        // Example: "", "x", "y" gives [x, y], and x is written to the client.
        String address = "";       
        // Clearing first discards alternates used up by earlier retries, so every rebuild starts
        // with all configured addresses.
        vpnURL.clear();              
        address = ((StringProperty)SystemManager.
                       getPropertyManager().getProperty("device.settings.config.vpngroup.address1")).getValue();                
        if (address.length() > 0) {        
            vpnURL.add(address);
        }
        address = "";                
        address = ((StringProperty)SystemManager.
                       getPropertyManager().getProperty("device.settings.config.vpngroup.address2")).getValue();                
        if (address.length() > 0) {        
             vpnURL.add(address);           
        }  
        address = "";                        
        address = ((StringProperty)SystemManager.
                       getPropertyManager().getProperty("device.settings.config.vpngroup.address3")).getValue();                
        if (address.length() > 0) {        
             vpnURL.add(address);           
        }  
        // The first address of the list is written to the client, so the first configured one
        // is tried first and the retries take the others.
        if (vpnURL.size() > 0) {
            setVpnClientUrl((String)vpnURL.getFirst());
            saveVpnClientConfiguration();
        }
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
           TraceDefaults.traceInterface.debug(getClass().getName(), "?", "Size of url list: " + vpnURL.size());     
        }
        address = "";           
    }
    
    /*
     *
     * @see IVpn#vpnUIRequestResponse
     */
     public void vpnUIRequestResponse( int requestResponse ) {    	  

    	if (TraceDefaults.checkLevel(Level.INFO)) {
    		TraceDefaults.traceInterface.info(
    			getClass().getName(), "?",
    			"Vpn, vpnUIRequestResponse()");          
    	}
    	
    	if(TraceDefaults.checkLevel(Level.DEBUG)) {
        	TraceDefaults.traceInterface.debug(getClass().getName(), "?", 
        		"Getting request/response from UI -- code: " + requestResponse);       		
         }
         
    	// A response of 1 moves straight to VPN_CONNECTING, which shows screen 4 and requests the
    	// tunnel with the credentials already saved.
    	if (requestResponse == VPN_START_CONNECTION) {
    		vpnStateProperty.setValue(VPN_CONNECTING);
    		handleVPN_CONNECTING_STATE();
    		
    	}
    	else if (requestResponse == 2) {
    		
    		// A response of 2 only clears the cached credentials; the state is left as it is.
    		vpnClearUsernamePasswordCache();
    		
		} else if (requestResponse == 0 || requestResponse == -1) {
				    		
    		// A response of 0 or -1 abandons VPN. The application closes, the tunnel is shut when
    		// connected, the mode is turned off and the service goes idle.
    		vpnRequestUIScreen(6);
    		    		
    		int vpnTunnelState = vpnStateProperty.getValue();
    		if (vpnTunnelState == VPN_CONNECTING || vpnTunnelState == VPN_CONNECTED) {//make sure tunnel is down   			    	    		
    			closeVPNTunnel(PhraseTags.getPhraseText(1184));    			
    		}    		
    		
    		vpnClientModeProperty.setValue(false);
    		vpnStateProperty.setValue(VPN_IDLE);    		
    		handleVPN_IDLE_STATE();
    		
    		int vpnEnabled = 0;
    				    		
    		String alt_TFTP_address = ((StringProperty)SystemManager.getPropertyManager().
			        getProperty("device.settings.network.tftpaddress1")).getValue();
	                 		    		                	
		    // After giving up, the alternate TFTP address is probed. If the phone is inside the
		    // enterprise (result 0) and not fully registered, a soft reset is requested.
		    int pingStatus = vpnClientAutoDetect(alt_TFTP_address);
		    		    		    
		    if(TraceDefaults.checkLevel(Level.DEBUG)) {
		          TraceDefaults.traceInterface.debug(getClass().getName(), "?",                                                                                                   
		          	  "alt_TFTP_address: " + alt_TFTP_address + " pingStatus: " + pingStatus);
			}	    
		    
		    boolean fullyRegistered = ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.fullyregistered")).getValue();
		    		    
		    if ((pingStatus == 0) && (fullyRegistered == false)) {		    	
		    	((IReset)SystemManager.getService(Vpn.resetClass == null ? Vpn.resetClass = Vpn.loadClass("cip.sys.IReset") : Vpn.resetClass).
                getInterface(Vpn.resetClass == null ? Vpn.resetClass = Vpn.loadClass("cip.sys.IReset") : Vpn.resetClass)).softResetRequest();		    	
		    			    	
		    }
		    
    	}    	    	    	
    }

        
    public void vpnClearUsernamePasswordCache() {
    	    
    	if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(
                getClass().getName(), "?",
                "Vpn, vpnClearUsernamePasswordCache()");            
         }
         
        // Each setter has its own retry loop. The save that follows is what makes the cleared
        // values persist in the client configuration.
        setVpnClientUserId("");                       
        setVpnClientPassword("","");
        saveVpnClientConfiguration();              
         
    }

    /*
    * (non-Javadoc)
    *
    *
    * @see cip.vpn.IVpn#handleVPN_IDLE_STATE
    */

    public void handleVPN_IDLE_STATE() {

        if (TraceDefaults.checkLevel(Level.DEBUG)) {
        	TraceDefaults.traceInterface.debug(getClass().getName(), "?", 
        		"Vpn.java in VPN_IDLE state.");            
         }
         
        // Refreshes the concentrator statuses. No tunnel counts as connected unless the shared
        // state is VPN_CONNECTED.
        setConcentratorStatus();
        
        // The cipher property becomes empty whenever the client mode is not 1, because
        // getVpnClientCipher returns "" in that case.
        try {
        	((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.security.vpn.encryptmethod")).setValue(getVpnClientCipher());
		} catch (NoSuchPropertyException ex) {
			warn (ex.toString());
		}

    }        
    

    /*
    * (non-Javadoc)
    *
    *
    * @see cip.vpn.IVpn#handleVPN_VALIDATE_FEATURE_ENABLED_STATE
    */    
    public void handleVPN_VALIDATE_FEATURE_ENABLED_STATE() {
  	        
         if(TraceDefaults.checkLevel(Level.DEBUG)) {
             TraceDefaults.traceInterface.debug(getClass().getName(), "?", "Vpn.java in VPN_VALIDATE_FEATURE_ENABLED state.");            
         }
                
         // IPv4 validity is read again here because this handler can be reached from the mode
         // listener long after load.
         ipv4Valid = ipStacksStateProperty.isIPv4Valid();
         
         // Authentication starts only when systemState is STATE_RUNNING, IPv4 is valid and myAppLoad has
         // finished; otherwise the service drops to VPN_IDLE. ipv4Valid is read again on each
         // entry because the mode listener also leads here.
         if (systemState.getValue() == SystemManager.STATE_RUNNING && ipv4Valid && vpnOnLoaded) {		     	
		     	// A client state of 5 means the client is already connected (see the comment
		     	// below), so the service jumps to VPN_CONNECTED instead of authenticating again.
		     	if (getVpnClientState() == 5) {
		    		vpnStateProperty.setValue(VPN_CONNECTED);       
		    		handleVPN_CONNECTED_STATE();
		    		// the client is already connected, request a soft reset
		    		((IReset)SystemManager.getService(Vpn.resetClass == null ? Vpn.resetClass = Vpn.loadClass("cip.sys.IReset") : Vpn.resetClass).
		                getInterface(Vpn.resetClass == null ? Vpn.resetClass = Vpn.loadClass("cip.sys.IReset") : Vpn.resetClass)).softResetRequest();		    					    		
		    	
		    	//the auto detect gets priority, then VPN operational mode (only if auto network detect is ON)
		    	} else {
		    		
			    	// Detection may flip the VPN mode and, through propertyListener, re-enter this
			    	// handler before this call returns.
			    	if (vpnAutoNetDetectAndSetVpnMode()) {
			   			        
			    		 if(TraceDefaults.checkLevel(Level.DEBUG)) {
			                 TraceDefaults.traceInterface.debug(getClass().getName(), "?", "Register for VPN notification and build URL list.");            
			             }
			    		 
			    		 // Registers for client events. vpnNotificationMessage depends on this, so
			    		 // a failure ends in VPN_IDLE with a status message instead of going on to
			    		 // authenticate.
			    		 int retStatus =  registerVpnClientNotification((short) 0,SIGIPCFG,IPCFG_VPN_NOTIF);
			    		 			    		
			    		 //if we fail to register for a notification, go to idle
			    		 if (retStatus == 0) {		    		 
					    	// The URL list is built only after registration succeeds, so the first
					    	// address is written to the client just before credentials are
					    	// collected.
					    	buildVPNURL(); 		        	 	
					    	vpnStateProperty.setValue(VPN_COLLECTING_AUTH_CREDENTIALS);
					    	handleVPN_COLLECTING_AUTH_CREDENTIALS_STATE();		    		   		 			    	
			    		} else {
			    			
			    			TraceDefaults.traceInterface.error(getClass().getName(), "?",
                                "Can't register for VPN notification.");
			    			((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).persistValue(PhraseTags.getPhraseText(1167));
				    		
				    		vpnStateProperty.setValue(VPN_IDLE);
				    		handleVPN_IDLE_STATE();
			    			
			    		}
			    	 			    	
			    	 } else {
		                      		
		    			 if(TraceDefaults.checkLevel(Level.DEBUG)) {
		                        	TraceDefaults.traceInterface.debug(getClass().getName(), "?", "Don't authenticate at this time. Set VPN_STATE to VPN_IDLE.");            
		                    	}
		    			 
		    			 vpnStateProperty.setValue(VPN_IDLE);
		    			 handleVPN_IDLE_STATE();
		    				
		    		 }
		    	}
            } else {
            	
         		vpnStateProperty.setValue(VPN_IDLE);          		
         		handleVPN_IDLE_STATE();
    	  
            }
    	
    }

    /*
    * (non-Javadoc)
    *
    *
    * @see cip.vpn.IVpn#handleVPN_COLLECTING_AUTH_CREDENTIALS_STATE
    */    
    public void handleVPN_COLLECTING_AUTH_CREDENTIALS_STATE() {    	  
    	int vpnTunnelState = 0;
    	    	    	
         if(TraceDefaults.checkLevel(Level.DEBUG)) {
             TraceDefaults.traceInterface.debug(getClass().getName(), "?", "Vpn.java in VPN_COLLECTING_AUTH_CREDENTIALS state.");            
         }
                                       
         // Refreshes the displayed concentrator and cipher before deciding whether a login screen
         // is needed.
         setConcentratorStatus();
              	
    	 ((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.security.vpn.encryptmethod")).setValue(getVpnClientCipher());
         // A connect is requested directly only when VPN is enabled and no login screen was
         // raised. When a screen is shown, the next step comes from a call to
         // vpnUIRequestResponse.
         if (getVpnClientMode() == 1 && !vpnCollectUserCredential()) {
        	 vpnStateProperty.setValue(VPN_CONNECTING);             
        	 handleVPN_CONNECTING_STATE();            		
         } 
    	                        
    }
    
    /*
    * (non-Javadoc)
    *
    *
    * @see cip.vpn.IVpn#handleVPN_CONNECTING_STATE
    */    
    public void handleVPN_CONNECTING_STATE() {
                    
         if(TraceDefaults.checkLevel(Level.DEBUG)) {
             TraceDefaults.traceInterface.debug(getClass().getName(), "?", "Vpn.java in VPN_CONNECTING state.");            
        }
              	
		// Screen 4 goes up before the tunnel request, so the user sees the connecting screen while
		// the client works.
		vpnRequestUIScreen(4);
                
        establishVPNTunnel();
    	     	
    }
    
    /*
    * (non-Javadoc)
    *
    *
    * @see cip.vpn.IVpn#handleVPN_CONNECTED_STATE
    */    
     public void handleVPN_CONNECTED_STATE() {    	     	
    	
         if(TraceDefaults.checkLevel(Level.DEBUG)) {
             TraceDefaults.traceInterface.debug(getClass().getName(), "?", "Vpn.java in VPN_CONNECTED state.");            
        }

		// Screen 6 closes the application. Both properties are then refreshed, which marks the
		// concentrator whose address matches the client's URL as connected (status 2).
		vpnRequestUIScreen(6);                
		
		setConcentratorStatus();
		((StringProperty)SystemManager.getPropertyManager().getProperty("device.settings.security.vpn.encryptmethod")).setValue(getVpnClientCipher());	
                 	
    }

     
    /**
     * Returns true when a login screen was raised to collect credentials, and false when cached
     * values can be used or none are needed.
     */
    public boolean vpnCollectUserCredential() {
    	
    	int hardwareCertState = 0;
    	int softwareCertState = 0;
    	String userId = "";
    	String groupId = "";
    	boolean initScreenDisplayed = false; 
    	
    	if (TraceDefaults.checkLevel(Level.INFO)) {
            TraceDefaults.traceInterface.info(
                getClass().getName(), "?",
                "Vpn, vpnCollectUserCredential()");            
         }
    
        // The auth method, the password-persistence setting and the stored user id and password
        // are read before anything changes.
        int authMethod = ((VpnAuthMethodProperty)SystemManager.getPropertyManager().
                getProperty("device.settings.config.vpngroup.authmethod")).getValue();
        boolean storePassword = ((BooleanProperty)SystemManager.getPropertyManager().
                getProperty("device.settings.config.vpngroup.pswdpersistent")).getValue();
        userId = getVpnClientUserId();
        groupId = getVpnClientPassword();
        
        if(TraceDefaults.checkLevel(Level.DEBUG)) {
        	TraceDefaults.traceInterface.debug(getClass().getName(), "?", "authMethod: " + authMethod); 
         }
        
        // Auth method 0 sets the certificate paths and prompts based on the stored user id. With
        // an empty id, screens 0 or 1 are used; with an id, screens 2 or 3. Either way a screen is
        // shown only when the password is empty or not kept. Example: empty id, kept non-empty
        // password: no screen, and the method returns false.
        if (authMethod == 0 ) {
               	  
          setPhoneCertKeyFilePath();
       
          if (userId.length() == 0) {	        	
	         if (groupId.length() == 0 || !storePassword) {
	        	 
                    if (previousLoginFailed) {
                        vpnRequestUIScreen(1);  
                    } else {
                        vpnRequestUIScreen(0);   	        	    
                    }
                     
                    initScreenDisplayed = true;                             
	       
	          }
          
          } else { 
        	  
	        if (groupId.length() == 0 || !storePassword) {
	        	   
		       if (previousLoginFailed) {
	                    vpnRequestUIScreen(3);  
	                } else {
	                    vpnRequestUIScreen(2);   	        	    
	                }
		               
		            initScreenDisplayed = true;               				    	                
		     }
	        
	      }
        
      } else if (authMethod == 1) {
       
    	  setPhoneCertKeyFilePath();
    	  
		  setVpnClientUserId("");
		  saveVpnClientConfiguration();

		  if (groupId.length() == 0 || !storePassword) { 

		      if (previousLoginFailed) {
	                     vpnRequestUIScreen(3);  
	               } else {
	                     vpnRequestUIScreen(2);   	        	    
	               }

	               initScreenDisplayed = true;                   			    		

		  }                                         

      } else if (authMethod == 2) {
    	  
    	  setPhoneCertKeyFilePath();    	                                       
  		  vpnClearUsernamePasswordCache();    		     		                   

      } 	    
        
	  // The retry flag is cleared on every run, so only the next prompt after a failed login uses
	  // the retry screens.
	  previousLoginFailed = false;
	  return initScreenDisplayed;	
    
    }
        
    private void setPhoneCertKeyFilePath() {
			
		if (TraceDefaults.checkLevel(Level.INFO)) {
	            TraceDefaults.traceInterface.info(
	                getClass().getName(), "?",
	                "Vpn, setPhoneCertKeyFilePath()");            
	    }
		     	 	     	
     	// The security service is looked up again on each call and kept in the security field.
     	security = (ISecurity) SystemManager.getService(Vpn.securityClass == null ? Vpn.securityClass = Vpn.loadClass("cip.sec.ISecurity") : Vpn.securityClass).
          	      getInterface(Vpn.securityClass == null ? Vpn.securityClass = Vpn.loadClass("cip.sec.ISecurity") : Vpn.securityClass);
     	 
     	// getCertInfo(1) is checked first, then getCertInfo(0). The pair of file paths is taken
     	// from the first one that returns 0. If neither returns 0, no paths are written and
     	// nothing is saved.
     	if (security.getCertInfo(1) == 0) {
     		
     	    setVpnClientPhoneCertFilePath("/flash0/sec/lsc0/phone.crt");               	        
     	    setVpnClientPhoneKeyFilePath("/flash0/sec/lsc0/phoneKey.pvt");
         	
      	   	saveVpnClientConfiguration(); 
 			 		 			 	             	
     	} else if (security.getCertInfo(0) == 0) {
     		
     	    setVpnClientPhoneCertFilePath("/flash1/ciptCert/certs/phone.crt");               	        
     	    setVpnClientPhoneKeyFilePath("/flash1/ciptCert/keys/phoneKey.pvtPKCS1");
         	                 	    
 			saveVpnClientConfiguration(); 			
     	}
    	
    }
    
    private void setConcentratorStatus() {
        int vpnClientState = 0; 
    	String connectedURL = "";
    	String concentrator1URL = "";
        String concentrator2URL = "";
    	String concentrator3URL = "";
        
    	try {
			 // The client URL is asked for only while the shared state is VPN_CONNECTED. In every
			 // other state connectedURL stays empty, and because empty addresses are given status
			 // 0 first, no concentrator can then be marked connected.
			 vpnClientState = ((VpnStateProperty)SystemManager.getPropertyManager().getProperty("device.settings.network.state")).getValue();
    	
	 	    if (vpnClientState == VPN_CONNECTED) {
		    	connectedURL = getVpnClientUrl();
			}
        
	 	 } catch (NoSuchPropertyException ex) {
	             warn(ex.toString());
	     }
	 	// The three address strings come from each property's toString().
	 	concentrator1URL = SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.address1").toString();
	       concentrator2URL = SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.address2").toString();                        
	       concentrator3URL = SystemManager.getPropertyManager().getProperty("device.settings.config.vpngroup.address3").toString();
	       VpnConcentratorProperty vpnConcentrator1;
	       VpnConcentratorProperty vpnConcentrator2;
	       VpnConcentratorProperty vpnConcentrator3;

	       // The three concentrator properties are created together, and only the first one's
	       // existence is checked. The code therefore assumes the three exist or are missing as a
	       // group.
	       if (!SystemManager.getPropertyManager().propertyExists("device.settings.security.vpn.concentrator1")) {
	    	   
		       vpnConcentrator1 = new VpnConcentratorProperty(concentrator1URL,0,1);
		                           	   
		       SystemManager.getPropertyManager().
	             addProperty(vpnConcentrator1,"device.settings.security.vpn.concentrator1",false);
		       
		       vpnConcentrator2 = new VpnConcentratorProperty(concentrator2URL,0,2);
		                           	   
		       SystemManager.getPropertyManager().
	             addProperty(vpnConcentrator2,"device.settings.security.vpn.concentrator2",false);
		       
		       vpnConcentrator3 = new VpnConcentratorProperty(concentrator3URL,0,3);		                           	   
		       
		       SystemManager.getPropertyManager().
	             addProperty(vpnConcentrator3,"device.settings.security.vpn.concentrator3",false);
		       		       
	       }  else { 
	    	   
	    	   vpnConcentrator1 = (VpnConcentratorProperty)SystemManager.getPropertyManager().
                     getProperty("device.settings.security.vpn.concentrator1");
			   
			   vpnConcentrator2 = (VpnConcentratorProperty)SystemManager.getPropertyManager().
		                 getProperty("device.settings.security.vpn.concentrator2");
			   
			   vpnConcentrator3 = (VpnConcentratorProperty)SystemManager.getPropertyManager().
	                 getProperty("device.settings.security.vpn.concentrator3");
	       }
	       		    
	       vpnConcentrator1.setConcentratorAddress(concentrator1URL);
	       vpnConcentrator2.setConcentratorAddress(concentrator2URL);
	       vpnConcentrator3.setConcentratorAddress(concentrator3URL);

	       // status: 0 not configured, 1 not connected, 2 connected to
	       if (concentrator1URL.equals("")) {	       
	      	  vpnConcentrator1.setConnectionStatus(0);
	       } else if (concentrator1URL.equals(connectedURL)) {
	          vpnConcentrator1.setConnectionStatus(2);
	       }  else {
	          vpnConcentrator1.setConnectionStatus(1);
	       }
	       
	       if (concentrator2URL.equals("")) {	       
               vpnConcentrator2.setConnectionStatus(0);
	       } else if (concentrator2URL.equals(connectedURL)) {		          
               vpnConcentrator2.setConnectionStatus(2);
	       }  else {
	          vpnConcentrator2.setConnectionStatus(1);
	       }
	       
	       if (concentrator3URL.equals("")) {	       
	              vpnConcentrator3.setConnectionStatus(0);
	       } else if (concentrator3URL.equals(connectedURL)) {	                
	              vpnConcentrator3.setConnectionStatus(2);
	       }  else {
	    	  vpnConcentrator3.setConnectionStatus(1);
	       }
	       	        	
	}
    
    private void setNotification(String msg, int delay) {
    	
		//getting notifier
		if (notifier == null) {
			// The notifier service is looked up on first use and cached for later calls.
			notifier =
	                     (INotifier)SystemManager.getService(Vpn.notifierClass == null ? Vpn.notifierClass = Vpn.loadClass("cip.app.INotifier") : Vpn.notifierClass).
	                         getInterface(Vpn.notifierClass == null ? Vpn.notifierClass = Vpn.loadClass("cip.app.INotifier") : Vpn.notifierClass);
		}
			        
	    // Any notification still showing is cancelled first, so a new message replaces the old
	    // one.
	    cancelNotification();
	     
	    globalNotification = new Notification(msg, 0, 5);
	    // A delay of zero or less uses the overload without a time limit. Callers in this class
	    // pass 10000.
	    if (delay <= 0) {
	    	notifier.startNotification(globalNotification);
	    } else {
	    	notifier.startNotification(globalNotification,delay);
	    }		    
	       
	}
	    
	private void cancelNotification() {
		  
		// globalNotification is only ever set after setNotification has resolved the notifier, so
		// the notifier is non-null whenever there is something to cancel.
		if (globalNotification != null) {
			notifier.cancelNotification(globalNotification);
	        globalNotification = null;
	    }
	       
	}
    
    private void handleVpnuInternalError() {
    	
    	if (TraceDefaults.checkLevel(Level.DEBUG)) {
        	TraceDefaults.traceInterface.debug(getClass().getName(), "?", 
        		"Attempts timed out...VPNU process not running.");		        		
    	}
    	// The idle state reads the cipher, whose mode check asks VPNU again; while VPNU stays
    	// down that call comes back here, and the outer call finishes the recovery.
    	if (vpnuErrorHandling) {
    		return;
    	}
    	vpnuErrorHandling = true;
    	// The flag is cleared in finally, so an exception during recovery does not leave later
    	// VPNU failures ignored.
    	try {
    		((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).persistValue(PhraseTags.getPhraseText(1176));
    		setNotification(PhraseTags.getPhraseText(1176),10000);
    		vpnStateProperty.setValue(VPN_IDLE);
    		handleVPN_IDLE_STATE();
    	} finally {
    		vpnuErrorHandling = false;
    	}
    }

	/**
	 * This handler has no reentrancy guard. Its idle handler reaches the native client only
	 * through the mode and cipher calls, and a failure there goes to the VPNU handler, not back
	 * here.
	 */
	private void handleVpncInternalError() {
    	
    	if (TraceDefaults.checkLevel(Level.DEBUG)) {
        	TraceDefaults.traceInterface.debug(getClass().getName(), "?", 
        		"Attempts timed out...VPNC process not running.");		        		
    	}
    	((StatusProperty)SystemManager.getPropertyManager().getProperty("device.settings.status.messages")).persistValue(PhraseTags.getPhraseText(1167));
    	setNotification(PhraseTags.getPhraseText(1167),10000);
    	vpnStateProperty.setValue(VPN_IDLE);
    	handleVPN_IDLE_STATE();
    }
	
    private boolean waitForVPNProcess(long startTime) {
    		
		try {
			
			// One-second pause between native retries. If the sleep is interrupted, that is only
			// traced, and the timeout check below still runs.
			Thread.sleep(1000);
		} catch (Exception e) {
			if (TraceDefaults.checkLevel(Level.DEBUG)) {			    	
		       	TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.toString());
			}
		}
		
		// Timeout means strictly more than 5000 ms since the wrapper's first call. Example: a wait
		// that ends at 5000 ms exactly still returns false, so one more retry cycle follows.
		if (System.currentTimeMillis() - startTime > 5000) {
			return true;
		} else {
			return false;
		}	
     
    }
    	

   /**
    * Shows the requested VPN login screen, or closes the application.
    * @param screen The screen to go to.
    */

    public void vpnRequestUIScreen(int screen) {
        MenuItem menuItem;
        VpnObject vpnObject;
        // Screens 0 to 5 each wrap a VpnObject, holding the screen number and this service, in a
        // MenuItem for VpnLogin. The item is placed on the overview model and the application is
        // raised. Screen 6 closes the application instead; any other number does nothing.
        switch (screen) {
            case 0:
                vpnObject =
                    new VpnObject(0, this);
                // Screens 0 and 1 share the title phrase 1127, and 2 and 3 share phrase 839.
                // Within each pair, only the number carried in the VpnObject differs.
                menuItem =
                    new MenuItem(0,
                                 PhraseTags.getPhraseText(1126),
                                 vpnObject, Vpn.vpnLoginClass == null ? Vpn.vpnLoginClass = Vpn.loadClass("cip.vpn.VpnLogin") : Vpn.vpnLoginClass,
                                 PhraseTags.getPhraseText(1127),
                                 DrawInfo.drawInfo, 0, 0);
                overviewModel.setMenuItem( menuItem );
                raise();
                break;
            case 1:
            	
                vpnObject =
                    new VpnObject(1, this);
                menuItem =
                    new MenuItem(0,
                                 PhraseTags.getPhraseText(1126),
                                 vpnObject, Vpn.vpnLoginClass == null ? Vpn.vpnLoginClass = Vpn.loadClass("cip.vpn.VpnLogin") : Vpn.vpnLoginClass,
                                 PhraseTags.getPhraseText(1127), DrawInfo.drawInfo, 
                                 0, 0);
                overviewModel.setMenuItem( menuItem );
                raise();
                break;
            case 2:
            	
                vpnObject =
                    new VpnObject(2, this);
                menuItem =
                    new MenuItem(0,
                                 PhraseTags.getPhraseText(1126),
                                 vpnObject, Vpn.vpnLoginClass == null ? Vpn.vpnLoginClass = Vpn.loadClass("cip.vpn.VpnLogin") : Vpn.vpnLoginClass,
                                 PhraseTags.getPhraseText(839), DrawInfo.drawInfo, 
                                 0, 0);
                overviewModel.setMenuItem( menuItem );
                raise();
                break;
            case 3:
            	
                vpnObject =
                    new VpnObject(3, this);
                menuItem =
                    new MenuItem(0,
                                 PhraseTags.getPhraseText(1126),
                                 vpnObject, Vpn.vpnLoginClass == null ? Vpn.vpnLoginClass = Vpn.loadClass("cip.vpn.VpnLogin") : Vpn.vpnLoginClass,
                                 PhraseTags.getPhraseText(839), DrawInfo.drawInfo, 
                                 0, 0);
                overviewModel.setMenuItem( menuItem );
                raise();
                break;
            case 4:
            	
                vpnObject =
                    new VpnObject(4, this);
                menuItem =
                    new MenuItem(0,
                                 PhraseTags.getPhraseText(1126),
                                 vpnObject, Vpn.vpnLoginClass == null ? Vpn.vpnLoginClass = Vpn.loadClass("cip.vpn.VpnLogin") : Vpn.vpnLoginClass,
                                 "", DrawInfo.drawInfo, 0, 0);
                overviewModel.setMenuItem( menuItem );
                raise();
                break;
            case 5:
            	
            	vpnObject =
                    new VpnObject(5, this);
                menuItem =
                    new MenuItem(0,
                                 PhraseTags.getPhraseText(1126),
                                 vpnObject, Vpn.vpnLoginClass == null ? Vpn.vpnLoginClass = Vpn.loadClass("cip.vpn.VpnLogin") : Vpn.vpnLoginClass,
                                 PhraseTags.getPhraseText(1130), DrawInfo.drawInfo, 
                                 0, 0);
                overviewModel.setMenuItem( menuItem );
                raise();
                break;
                
            case 6:
             	
            	requestToClose(IApplicationListener.
                        ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
            	break;

            }
    }

	protected void featureInvoked(Feature feature) {
	}
    
    protected String getInitUri() {
		return "Init:Vpn";
	}
	
    protected ApplicationFeature getResourceFeature() {
		return feature;
	}

    protected String getResourceName() {
		return "vpn";
	}
	
	/**
	 * Gives each keypad and navigation key its help index from PackageConstants.
	 */
	protected void setHelpIds() {
		getKeypadFeature(KeypadKey.ZERO).setHelpIndex(PackageConstants.DTMF_0_HELP_ID);
		getKeypadFeature(KeypadKey.ONE).setHelpIndex(PackageConstants.DTMF_1_HELP_ID);
		getKeypadFeature(KeypadKey.TWO).setHelpIndex(PackageConstants.DTMF_2_HELP_ID);
		getKeypadFeature(KeypadKey.THREE).setHelpIndex(PackageConstants.DTMF_3_HELP_ID);
		getKeypadFeature(KeypadKey.FOUR).setHelpIndex(PackageConstants.DTMF_4_HELP_ID);
		getKeypadFeature(KeypadKey.FIVE).setHelpIndex(PackageConstants.DTMF_5_HELP_ID);
		getKeypadFeature(KeypadKey.SIX).setHelpIndex(PackageConstants.DTMF_6_HELP_ID);
		getKeypadFeature(KeypadKey.SEVEN).setHelpIndex(PackageConstants.DTMF_7_HELP_ID);
		getKeypadFeature(KeypadKey.EIGHT).setHelpIndex(PackageConstants.DTMF_8_HELP_ID);
		getKeypadFeature(KeypadKey.NINE).setHelpIndex(PackageConstants.DTMF_9_HELP_ID);
		getKeypadFeature(KeypadKey.POUND).setHelpIndex(PackageConstants.DTMF_POUND_HELP_ID);
		getKeypadFeature(KeypadKey.STAR).setHelpIndex(PackageConstants.DTMF_STAR_HELP_ID);
		
		getNavigationFeature(NavigationKey.UP).setHelpIndex(PackageConstants.NAV_UP_HELP_ID);
		getNavigationFeature(NavigationKey.DOWN).setHelpIndex(PackageConstants.NAV_DOWN_HELP_ID);
		getNavigationFeature(NavigationKey.LEFT).setHelpIndex(PackageConstants.NAV_LEFT_HELP_ID);
		getNavigationFeature(NavigationKey.RIGHT).setHelpIndex(PackageConstants.NAV_RIGHT_HELP_ID);
	}

    public int getBundleId() {
		return DrawInfo.drawInfo.getBundleId();
	}
	
    protected Object getDynamicFeatureBundle() {
		return DrawInfo.drawInfo.getDynamicFeatureBundle();
	}
	
	/**
	 * Returning false tells the framework this application does not use the system queue.
	 */
	protected boolean getUsesSystemQueue() {
		return false;
	}

    
    /**
     * Carries the screen number and a reference back to this service into the VpnLogin menu item
     * built by vpnRequestUIScreen.
     */
    public class VpnObject {
    	
        int screen;
        String name = "vpn";
        Vpn vpn;
        
        VpnObject(int screen, Vpn vpn) {
            this.screen = screen;
            this.vpn = vpn;
        }
        
        String getName() {
            return name;
        }
        
        int getScreen() {
            return screen;
        }
    
        Vpn getVpn() {
            return vpn;
        }
    
    }
    
    
    
    /**
	 * PropertyListener for notification of VPN related property changes.
	 */

private IPropertyListener propertyListener = new IPropertyListener() {
		
		// One listener object is shared by every watched property and dispatches by property name.
		// Names it has no branch for are only logged.
		public void propertyChanged(Property property) {
			String propertyName1 = property.getName();
			if (TraceDefaults.checkLevel(Level.INFO)) {
        	TraceDefaults.traceInterface.info(getClass().getName(), "?",
        			"Vpn, PropertyChanged(): " + propertyName1);
			}
			// When vpn.mode turns true, the client mode is set to VPN_START_CONNECTION, saved, and
			// the start-up checks run again. When it turns false, the client mode is set to
			// VPN_STOP_CONNECTION, the application closes and the tunnel goes down.
			if (propertyName1.equals("device.settings.security.vpn.mode")) {
				if (((BooleanProperty) property).getValue() == true) {
					if (TraceDefaults.checkLevel(Level.DEBUG)) {
						TraceDefaults.traceInterface.debug(getClass()
								.getName(), "?",
								"Vpn, PropertyChanged(): "+
								propertyName1+
								" User changed VPN mode to Enable, establish VPN tunnel.");
					}
					
					setVpnClientMode(VPN_START_CONNECTION); 
					saveVpnClientConfiguration();
					// Sets VPN_VALIDATE_FEATURE_ENABLED, the value 1, and runs the start-up checks
					// again with the client now enabled.
					vpnStateProperty.setValue(1);
					 
					handleVPN_VALIDATE_FEATURE_ENABLED_STATE();
	                
				} else {
					
					if (TraceDefaults.checkLevel(Level.DEBUG)) {
						TraceDefaults.traceInterface.debug(getClass()
								.getName(), "?",
								"Vpn, PropertyChanged(): "+propertyName1+
								" User changed VPN mode to Disable, close VPN tunnel.");
					}
					
					// Records deregistration reason 108, the same code closeVPNTunnel records.
					EnhancedAlarmInfo deregAlarmInfo = (EnhancedAlarmInfo)EnhancedAlarmInfo.getProperty("device." +  "deregistration" + ".alarm.info." +  0);
					deregAlarmInfo.setLastDeregistrationReason(108);
					
					setVpnClientMode(VPN_STOP_CONNECTION);
					saveVpnClientConfiguration();
					// The application is closed before the tunnel, and the service ends in
					// VPN_IDLE whether or not a tunnel was up.
					vpnRequestUIScreen(6);	
					closeVPNTunnel(PhraseTags.getPhraseText(1184));
					vpnStateProperty.setValue(VPN_IDLE);
					handleVPN_IDLE_STATE();
					
				}
			}
			else if (propertyName1.equals("device.settings.vpn.configured")) {
				// When VPN is reported as not configured, the credentials are cleared and the mode
				// is set to false, which leads back into the mode branch of this listener.
				if (!((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.vpn.configured")).getValue()) {
					vpnClearUsernamePasswordCache();
					vpnClientModeProperty.setValue(false);
				}
			}
			else if (
				propertyName1.equals("device.settings.config.vpngroup.address1") ||
				propertyName1.equals("device.settings.config.vpngroup.address2") ||
				propertyName1.equals("device.settings.config.vpngroup.address3") 
			 ) {
				
				// Concentrator properties follow any address edit. A connected tunnel is also
				// closed after the URL list is rebuilt, so the next attempt starts from the new
				// first address.
				setConcentratorStatus();
				
				if (vpnStateProperty.getValue() == VPN_CONNECTED)  {
					 buildVPNURL();
                     closeVPNTunnel(PhraseTags.getPhraseText(1185)); 
                     
                 }
				
			}
			else if (propertyName1.equals("device.settings.config.vpngroup.authmethod")) { 
				
				// Cached credentials belong to the old auth method, so they are cleared first. A
				// connected tunnel is closed; a service that was collecting credentials or
				// connecting collects them again under the new method.
				vpnClearUsernamePasswordCache();
				
				if (vpnStateProperty.getValue() == VPN_CONNECTED) {
	        		
            		closeVPNTunnel(PhraseTags.getPhraseText(1186)); 
            		
            	} else if ((vpnStateProperty.getValue() == VPN_COLLECTING_AUTH_CREDENTIALS) || (vpnStateProperty.getValue() == VPN_CONNECTING)) {
            		vpnStateProperty.setValue(VPN_COLLECTING_AUTH_CREDENTIALS);
            		handleVPN_COLLECTING_AUTH_CREDENTIALS_STATE();
            	}
				
			} else if (propertyName1.equals("device.settings.config.vpngroup.autonetdetect")) {

            	//close any tunnel that is up
            	if (vpnStateProperty.getValue() == VPN_CONNECTED) {        		
            		closeVPNTunnel(PhraseTags.getPhraseText(1191));
            		        		
            	} else if (((BooleanProperty)SystemManager.
                        getPropertyManager().
                        getProperty("device.settings.config.vpngroup.autonetdetect")).getValue()) {

                    vpnAutoNetDetectAndSetVpnMode();                            

                }	
			
            } else if (propertyName1.equals("device.settings.network.tftpaddress1")) {
        		            	               
                // An alternate TFTP change invalidates the last detection result. A connected
                // tunnel is closed; otherwise detection runs again if enabled.
                if (vpnStateProperty.getValue() == VPN_CONNECTED)  {
                	if (TraceDefaults.checkLevel(Level.DEBUG)) {
        				TraceDefaults.traceInterface.debug(getClass().getName(), "?",
        						"Alternate TFTP changed while the VPN tunnel is up, close VPN Tunnel.");
        			}
                     		                  		
                    closeVPNTunnel(PhraseTags.getPhraseText(1187)); 
                } else if (((BooleanProperty)SystemManager.
                        getPropertyManager().
                        getProperty("device.settings.config.vpngroup.autonetdetect")).getValue()) {

                    vpnAutoNetDetectAndSetVpnMode();                            

                }	                                	                
            }
			
		}

		// Additions and removals of watched properties need no action.
		public void propertyAdded(Property property) {
						
		}

		public void propertyRemoved(Property property) {			
			
		}
	};

    public static boolean isVpnConfigured() {
    	return false;
    }
    
    public static boolean holdOffConfigDownload() {
    	return false;
    }
    
    public static boolean isConnected() {
    	return false;
    }
    
    public static boolean isEnabled() {
    	return false;
    }

	/**
	 * Loads a class by name. A ClassNotFoundException becomes the cause of a NoClassDefFoundError,
	 * and rethrow throws any Throwable without declaring it, so callers get no checked exception.
	 */
	static Class loadClass(String className) { try { try {
            return Class.forName(className); }
            catch (java.lang.ClassNotFoundException e) {
            throw new NoClassDefFoundError().initCause(e); }
            } catch (Throwable ex) {throw rethrow(ex); } }
	private static <T extends Throwable>RuntimeException rethrow(Throwable x) throws T { throw (T) x; }
	/**
	 * Class objects loaded lazily through loadClass and reused by later service lookups and menu
	 * items.
	 */
	static Class notifierClass;
	static Class ivpnClass;
	static Class resetClass;
	static Class securityClass;	
	static Class vpnLoginClass;
	
}
