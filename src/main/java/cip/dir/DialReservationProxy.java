package cip.dir;

import cip.app.Application;
import cip.app.ApplicationManager;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.IFeatureListener;
import cip.callagent.CallAgent;
import cip.callagent.CallControlState;
import cip.callagent.CallInfo;
import cip.callagent.ICti;
import cip.callagent.ICtiListener;
import cip.callagent.LineFeature;
import cip.callui.LineResource;
import cip.comp.ComponentApplication;
import cip.comp.TaskComponent;
import cip.logger.Level;
import cip.mmgr.IMediaManager;
import cip.mmgr.MediaResource;
import cip.push.UriRegistry;
import cip.sys.IResourceListener;
import cip.sys.InterfaceProxy;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;

/**
 * DialReservationProxy sets up reservations for the hookswitch and line resources on behalf of a
 * cip.dir.DialReservationIF implementation, listens for the features invoked on them and dials through
 * the ICti service. Listeners are subscribed through the DialReservationIF.<BR> <P>
 *
 * There are two ways to create it:<br>
 *  1. With the DialReservationIF and the application proxy only; the default help ids are used.<br>
 *  2. With the DialReservationIF, an array of help ids for the line keys, the help ids for the
 *     speaker and the headset, and the application proxy.<br>
 *
 *      Default help ids for the speaker and headset: 2049 (speaker), 2050 (headset)
 */

public class DialReservationProxy implements IResourceListener, IFeatureListener, ICtiListener {

// Flag for pause state
private boolean pausing = false;

private final DialReservationIF dialer;

private ResourceReservation hookSwitchReservation;

private ResourceReservation lineReservation;

// Proxy for ICtiListener interface, sent to register with ICti
private ICtiListener.Proxy ctiEventProxy;

private ICti ctiService;

private TaskComponent.ApplicationProxy appProxy;

private LineResource lineResource;

private InterfaceProxy reservationEventProxy;

private InterfaceProxy featureEventProxy;

private String dialString;

// Help ids for the line keys; shared by all instances
private static final int[] lineHelpIds = {
	0, 2013, 2014, 2015, 2016, 2017, 2018, 2019, 2020, 2021, 2022, 2023, 2024,
	2025, 2026, 2027, 2028, 2029, 2030, 2031, 2032, 2033, 2034, 2035, 2036, 2037, 2038, 2039, 2040, 2041, 2042,
	2043, 2044, 2045, 2046, 2047, 2048, 2089, 2090, 2091, 2092, 2093, 2094, 2095, 2096, 2097, 2098, 2099, 2100,
	2101, 2102, 2103, 2104, 2105, 2106, 2107, 2108};
	
private int speakerHelpId = 2049;	
private int headsetHelpId = 2050;	

/**
 * DialReservationProxy constructor, with default help ids, see above for explanation
 * 
 * @param dialer DialReservationIF to be used as listener
 * @param appProxy the application proxy
 * */
public DialReservationProxy(DialReservationIF dialer, TaskComponent.ApplicationProxy appProxy) {
	this.dialer = dialer;
	this.appProxy = appProxy;
	
}

/**
 * DialReservationProxy constructor, with specified help ids, see description above
 * 
 * @param dialer DialReservationIF to be used as listener
 * @param lineHelpIds help ids for the line keys
 * @param speakerHelpId help id for the speaker
 * @param headsetHelpId help id for the headset
 * @param appProxy the application proxy
 * */
public DialReservationProxy(DialReservationIF dialer, int[] lineHelpIds, int speakerHelpId, int headsetHelpId, TaskComponent.ApplicationProxy appProxy) {

	this(dialer, appProxy);

	// Copies into the static lineHelpIds, which holds 57 entries. A longer array throws
	// IndexOutOfBoundsException, and a shorter one leaves the remaining default entries in place.
	// Because the array is static, the new ids apply to every proxy that later subscribes a line
	// resource.
	System.arraycopy(lineHelpIds, 0, this.lineHelpIds, 0, lineHelpIds.length);
	this.speakerHelpId = speakerHelpId;
	this.headsetHelpId = headsetHelpId;
	
}

public boolean isPaused() {
	return pausing;
}

/**
 * Sets up the reservations for the resources used and subscribes to the needed listeners,
 * then requests the reservations and looks up the ICti service.
 * 
 * @return void
 **/
public void initialize() {

	// Create reservation for the hookswitch
	hookSwitchReservation = SystemManager.getResource("offhookswitch").createReservation(this, 15);

	// Subscribe to events on reservations
	reservationEventProxy = dialer.subscribe(IResourceListener.FAMILY, 
											 new IResourceListener.Dispatcher(this));

	// The hookswitch reservation reports to this object directly. The line reservation reports
	// through reservationEventProxy, so that proxy must stay subscribed until the line reservation
	// is disposed.
	lineResource = (LineResource)SystemManager.getResource("resource.line");

	// Create reservation for the line resource
	lineReservation = lineResource.createReservation((IResourceListener)reservationEventProxy, 15);

	// Subscribe to feature invoked events
	featureEventProxy = dialer.subscribe(IFeatureListener.FAMILY,
										 new IFeatureListener.Dispatcher(this));

	// Request reservation for the line resource
	lineReservation.setRequested(true);

	// Request reservation for the hookswitch
	hookSwitchReservation.setRequested(true);
	
	// initialize CTI listener to be passed to the ctiservice
	ctiEventProxy = (ICtiListener.Proxy)dialer.subscribe(ICtiListener.FAMILY, new ICtiListener.Dispatcher(this));
	// The ICti class is looked up once and cached in ictiClass. The same class serves as both the
	// service key and the interface key, so the second conditional always finds the cache already
	// filled.
	ctiService = ((ICti)SystemManager.getService((ictiClass == null) ? (ictiClass = loadClass("cip.callagent.ICti")) : ictiClass).getInterface((ictiClass == null) ? (ictiClass = loadClass("cip.callagent.ICti")) : ictiClass));
	

}

/**
 * Disposes this object and its listeners. A reservation that is still granted is disposed when it is revoked.
 * 
 * @return void
 **/
public void dispose() {

	// Cleared so that a revocation arriving after dispose disposes the reservation instead of
	// keeping it for a resume.
	pausing = false;
	
	releaseReservations();

	// A reservation still granted after the release is disposed later, in reservationRevoked.
	if (!hookSwitchReservation.isGranted()) {
		hookSwitchReservation.dispose();
	}
	if (!lineReservation.isGranted()) {
		lineReservation.dispose();
		// These proxies stay subscribed while the line reservation is granted, because its
		// revocation must still be delivered through them. reservationRevoked unsubscribes them in
		// that case.
		dialer.unsubscribe(featureEventProxy);
		dialer.unsubscribe(reservationEventProxy);
	}
	ctiService.unregister(ctiEventProxy);
	dialer.unsubscribe(ctiEventProxy);

}

/**
 * Stops requesting the reservations.
 * 
 * @return void
 **/
private void releaseReservations() {
	hookSwitchReservation.setRequested(false);
	lineReservation.setRequested(false);		

}

/**
 * Stops requesting all reservations. Used when another dialer takes over
 * 
 * @return void
 **/
public void pause() {
	pausing = true;
	releaseReservations();
}

/**
 * Requests all reservations again. Used when another dialer is no longer active
 * 
 * @return void
 **/
public void resume() {
	pausing = false;
	// Request reservation for the line resource
	lineReservation.setRequested(true);
	// Request reservation for the hookswitch
	hookSwitchReservation.setRequested(true);
	
}

/**
 * Sets the help id of the speaker button
 * @param speakerHelpId help id for the speaker
 * @return void
 */
public void setSpeakerHelpId(int speakerHelpId) {
	this.speakerHelpId = speakerHelpId;
}

/**
 * Sets the help id of the headset button
 * @param headsetHelpId help id for the headset
 * @return void
 */
public void setHeadsetHelpId(int headsetHelpId) {
	this.headsetHelpId = headsetHelpId;
}

/**
 * Sets the help ids of the line buttons
 * @param lineHelpIds help ids for the line buttons
 * @return void
 */
public void setLineHelpIds(int[] lineHelpIds) {
// Same copy rules as the constructor: at most 57 entries, and the change applies to every
// instance.
System.arraycopy(lineHelpIds, 0, this.lineHelpIds, 0, lineHelpIds.length);
}

public void resourceAdded(ResourceReservation reservation, Resource resource) {
}

public void resourceRemoved(ResourceReservation reservation, Resource resource) {
}

/** 
 * When a reservation is granted, subscribes to the features of the resource and sets the
 * help ids of the speaker, headset and line keys.
 * @param reservation the granted reservation
 * @param resource the granted resource
 * @return void
 **/
public void reservationGranted(ResourceReservation reservation, Resource resource) {
	// Both reservations share this callback, so the resource name decides which one was granted.
	// The speaker and headset help ids are applied only while the hookswitch is held.
	if (resource.getName().equals("offhookswitch")) {
		((MediaResource)resource).subscribe((IFeatureListener)featureEventProxy);
		((MediaResource)SystemManager.getResource("speaker")).setHelpId(speakerHelpId);
		((MediaResource)SystemManager.getResource("headset")).setHelpId(headsetHelpId);
	}
	else if (resource.getName().equals("resource.line")) 
	{
		((LineResource)resource).subscribe((IFeatureListener)featureEventProxy, lineHelpIds);
	}
}

/**
 * When a reservation is revoked, releases the listeners of the resource and yields the reservation.
 * Unless pausing is set, the reservation is also disposed.
 * @param reservation the revoked reservation
 * @param resource the revoked resource
 * @return void
 **/
public void reservationRevoked(ResourceReservation reservation, Resource resource, boolean forced) {
	
	// Undoes everything reservationGranted set up for the hookswitch.
	if (resource.getName().equals("offhookswitch")) {
		((MediaResource)SystemManager.getResource("speaker")).useDefaultHelpId();
		((MediaResource)SystemManager.getResource("headset")).useDefaultHelpId();
		((MediaResource)resource).unsubscribe();
	
		hookSwitchReservation.yield();
			
		// While paused, the reservation is kept so that resume() can request it again. Otherwise
		// it is finished here.
		if (!pausing)
		{
			hookSwitchReservation.dispose();
		}
		
	}
	else if (resource.getName().equals("resource.line"))
	{
		((LineResource)resource).unsubscribe();

		lineReservation.yield();
		
		if (!pausing) 
		{
			// This is the last event the line reservation delivers, so its listener proxies can
			// now be unsubscribed.
			lineReservation.dispose();
			dialer.unsubscribe(featureEventProxy);
			dialer.unsubscribe(reservationEventProxy);
		}
	}
}

/**
 * Implemented from cip.app.IFeatureListener. Invoked when a line button or the hookswitch is used;
 * dials the dial string, and when call history is in focus closes the application menu and,
 * if the dial string is empty, call history itself.
 * @param feature the feature pressed
 * @return void
 **/
public void featureInvoked(Feature feature, int event) {
	Object data = feature.getData();
	
	boolean feedBackSuppressed = false;

	// Exact class comparison, so a subclass of LineFeature would not match here.
	if (data != null && data.getClass() == (lineFeatureClass == null ? (lineFeatureClass = loadClass("cip.callagent.LineFeature")) : lineFeatureClass)) {
		LineFeature lineFeature = (LineFeature)data;
		// Dials the string stored by setDialString, not whatever the dialer currently shows.
		dial(lineFeature.getInstance(), dialString);
	}
	else
	{
		// The hookswitch dials on line instance 0. Any other feature dials nothing and skips the
		// focus handling below.
		if (feature.getClass() == (hookSwitchFeatureClass == null ? (hookSwitchFeatureClass = loadClass("cip.mmgr.HookSwitchFeature")) : hookSwitchFeatureClass)) {
			dial(dialString);
		}
		else
			feedBackSuppressed = true;
	}


	if (!feedBackSuppressed)
	{
		ApplicationManager appMgr = SystemManager.getApplicationManager();
		Application currApp = appMgr.getApplicationInFocus();
		
		if (currApp.getShortName().equals("callhistory")) 
		{
			Application[] apps = appMgr.getApplications();
	
			// No need for menu, close it:
			for (int i = 0; i < apps.length; i++)
			{
				if (apps[i].getShortName().equals("appmenu") && apps[i].isActive()) 
				{
					((ComponentApplication)apps[i]).requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
					// Closes only the first active application menu found.
					break;
				}
			}
	
			// Call history closes only when the stored dial string is empty; with digits present
			// it stays open.
			if (dialString.equals("")) {
				((ComponentApplication)currApp).requestToClose(IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE);
			}
		}
	}
}


/**
 * Tells whether the headset is on, through the media manager interface.
 * @return boolean
 */
public boolean isHeadsetOn() {
	// The media manager is looked up on every call. A null interface or any exception counts as
	// "off", and the exception is traced only at ERROR level.
	IMediaManager mediaMgrIF = (IMediaManager)SystemManager.getService((mediaManagerClass == null ? (mediaManagerClass = loadClass("cip.mmgr.IMediaManager")) : mediaManagerClass)).getInterface((mediaManagerClass == null ? (mediaManagerClass = loadClass("cip.mmgr.IMediaManager")) : mediaManagerClass));
	if (mediaMgrIF == null)
		return false;

	try {
		return(mediaMgrIF.isHeadsetOn());
	} catch (Exception e) {

		if (TraceDefaults.checkLevel(Level.ERROR))
			TraceDefaults.traceInterface.printStackTrace(e);

		
		return(false);
	}
	
}

/**
 * Tells whether the speakerphone is on, through the media manager interface.
 * @return boolean
 */
public boolean isSpeakerOn() {
	IMediaManager mediaMgrIF = (IMediaManager)SystemManager.getService((mediaManagerClass == null ? (mediaManagerClass = loadClass("cip.mmgr.IMediaManager")) : mediaManagerClass)).getInterface((mediaManagerClass == null ? (mediaManagerClass = loadClass("cip.mmgr.IMediaManager")) : mediaManagerClass));
	if (mediaMgrIF == null)
		return false;

	try {
		return(mediaMgrIF.isSpeakerOn());
	} catch (Exception e) {
		if (TraceDefaults.checkLevel(Level.ERROR))
			TraceDefaults.traceInterface.printStackTrace(e);

		return(false);
	}
	
}


/**
 * handles callstatus from the cti call
 */
public void callStatus(CtiResultCodes resultCode, CallInfo callInfo, CallControlState callState, String uInfo) {
	if (resultCode.equals(CtiResultCodes.OK)) {
		dialer.callComplete();

	} else if (resultCode.equals(CtiResultCodes.BUSY)) {
		// A call is in progress; hold it if connected, otherwise end it
		if (callState == CallControlState.CONNECTED) {
			// The retry sends the stored dialString, not the string passed to the dial call that
			// was reported busy. uInfo is passed as the ttl info.
			ctiService.callEnbloc(uInfo, dialString, ICti.CtiDispatchFeature.CALL_DISPATCH_HOLD);
		} else {
			ICti.CtiDispatchFeature theTtlFeature = ICti.CtiDispatchFeature.CALL_DISPATCH_END;
			ctiService.callEnbloc(uInfo, dialString, theTtlFeature);
		}
	} else if (resultCode.equals(CtiResultCodes.ERROR)) {

		// Only one device is switched per error, headset first. Neither is touched while any line
		// still has an active call.
		if (TraceDefaults.checkLevel(Level.DEBUG))
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "DialReservationProxy::callStatus: ERROR case: getNumActiveCallsOnAllLines: " + CallAgent.getInstance().getNumActiveCallsOnAllLines());

		// Turn off any speaker or headset that might be on when no call is active
		if (isHeadsetOn() && (CallAgent.getInstance().getNumActiveCallsOnAllLines() <= 0)) {
			UriRegistry.executeUri("Key:Headset");
		} else if (isSpeakerOn() && (CallAgent.getInstance().getNumActiveCallsOnAllLines() <= 0)) {
			UriRegistry.executeUri("Key:Speaker");
		}

		dialer.callError();
	} else if (resultCode.equals(CtiResultCodes.ERROR_WHISPER)) {
	
		// Unlike ERROR, no audio device is changed. Result codes not listed here are ignored.
		dialer.callError();
	}

}

/**
 * Places a call for an external application through the cti service.
 */
public void dialUri(String dialString, String externalAppId, int useExternalAppUI, int audibleFeedback) {


	if (TraceDefaults.checkLevel(Level.INFO) )
		TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "DialReservationProxy::dialUri--(dialString:"+dialString+"externalAppId:"+externalAppId+",useExternalAppUI:"+useExternalAppUI+",audibleFeedback:"+audibleFeedback+")\n");

	// Each dial path registers the CTI listener first so that the result arrives in callStatus.
	// dispose() unregisters it.
	ctiService.register(ctiEventProxy);
	ctiService.externalAppCall(dialString, externalAppId, useExternalAppUI, audibleFeedback);
}

public void sendDigitsUri(String dialString, String externalAppId, int audibleFeedback) {


	if (TraceDefaults.checkLevel(Level.INFO) )
		TraceDefaults.traceInterface.info(this.getClass().getName(), "?", "DialReservationProxy::sendDigitsUri--(dialString:"+this.dialString+"externalAppId:"+externalAppId+",audibleFeedback:"+audibleFeedback+")\n" );

	ctiService.register(ctiEventProxy);
	ctiService.externalAppSendDigits(dialString, externalAppId, audibleFeedback, "", null);
}

/**
 * Dials the given string on line instance 0 via cti.
 */
public void dial(String dialString) {
	
	ctiService.register(ctiEventProxy);
	// Same behavior as dialEnbloc(String).
	ctiService.callEnblocOnLine(0, dialString);

}

/**
 * Dials the given string via cti, passing ttlInfo along.
 */
public void dial(String dialString, String ttlInfo) {

	ctiService.register(ctiEventProxy);
	// The ttl info is passed first, followed by the number.
	ctiService.callEnbloc(ttlInfo, dialString);
	
}

/**
 * @param instance line instance to use for dialing
 * @param dialString string to dial
 * @return void
 */
public void dial(int instance, String dialString) {
	ctiService.register(ctiEventProxy);
	ctiService.callEnblocOnLine(instance, dialString);
}

/**
 * @param dialString string to dial on line instance 0
 * @return void
 */
public void dialEnbloc( String dialString) {
	ctiService.register(ctiEventProxy);
	ctiService.callEnblocOnLine(0, dialString);
}

/**
 * @param dialString string to dial
 * @param ttlInfo info passed along with the call
 * @return void
 */
public void dialEnbloc( String dialString, String ttlInfo) {
	ctiService.register(ctiEventProxy);
	ctiService.callEnbloc(ttlInfo, dialString);
}


/**
 * @return void dials the given string on the given line instance
 */
public void dialEnbloc(int instance, String dialString) {
	ctiService.register(ctiEventProxy);
	ctiService.callEnblocOnLine(instance, dialString);
}


/**
 * @return void sets the dial string that is dialed when a line button or the hookswitch is used
 */
public void setDialString(String passedDialString) {
	// The proxy keeps this reference. Strings are immutable, so later edits on the caller's side
	// are not seen here.
	dialString = passedDialString;
}

/**
 * @return void registers the cti listener with the cti service
 */
public void register() {
	ctiService.register(ctiEventProxy);
}

/**
 * Class caches filled on first use without locking. A concurrent first use may call Class.forName
 * twice, which returns the same Class.
 */
static Class ictiClass;
static Class lineFeatureClass;
static Class hookSwitchFeatureClass;
static Class mediaManagerClass;

/**
 * Turns a missing class into an unchecked NoClassDefFoundError that keeps the original exception
 * as its cause, so the lazy lookups above need no checked-exception handling.
 */
static Class loadClass(String className) {
	Class clazz;
	try {
		clazz = Class.forName(className);
	} catch (ClassNotFoundException cnf) {
		NoClassDefFoundError error = new NoClassDefFoundError();
		throw (NoClassDefFoundError) error.initCause(cnf);
	}

	return clazz;
}
}
