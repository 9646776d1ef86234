package cip.callui.model;

import cip.callui.CallUiHmvcEvents;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.app.IFeatureListener;
import cip.callagent.AuthorizationFeature;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlFeatureList;
import cip.callagent.CallControlState;
import cip.callagent.CallFeature;
import cip.callagent.CallNumberHandle;
import cip.callagent.ICall;
import cip.callagent.ICallListener;
import cip.callagent.ILine;
import cip.callagent.ILineListener;
import cip.callagent.LineFeature;
import cip.callagent.LineProperty;
import cip.callagent.SoftKeyFeature;
import cip.callui.CallComponentFeature;
import cip.callui.FocusCallInfoIF;
import cip.callui.LineResource;
import cip.callui.TraceDefaults;
import cip.callui.market.OverviewContainer;
import cip.callui.market.OverviewModel;
import cip.comp.Component;
import cip.comp.ComponentModel;
import cip.dir.DialReservationIF;
import cip.dir.DialReservationProxy;
import cip.go4.EditDisplayModelInformation;
import cip.go4.Features;
import cip.l10n.KateProperty;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.PropertyException;
import cip.push.UriRegistry;
import cip.sipcc.NativeCCAPIDeviceInfoJni;
import cip.sipcc.NativeCCAPIDeviceJni;
import cip.sys.IResourceListener;
import cip.sys.InterfaceProxy;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;
import cip.util.StringEnum;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Screen model for forward dialing on one line. It reserves the line, tracks calls created on it
 * under "Call-<n>" keys, filters the softkeys of the call it dials, and removes itself when that
 * call turns inactive, ends, or a line feature is invoked. dispose() must undo every subscription
 * made in initialize().
 */
public class ForwardModel extends ComponentModel implements EditDisplayModelInformation, IFeatureListener, 
															IResourceListener, FocusCallInfoIF, DialReservationIF
{
	protected String statusText;
	protected String editValue = "";
	protected boolean isUseKate = true;

	// track calls to get LAST call status
	protected Hashtable callFeatureList;

	// listen for line feature changes
	protected IPropertyListener thePropertyListener = new MyPropertyListener();

	// the line's instance num (for the line properties)
	protected final int lineInstance;

	// to access the line
	protected final ILine lineCommandSink;

	// for yield handling - single proxy only
	private InterfaceProxy lineEventProxy;

	// are we yielding the line when we lose focus
	private boolean pausing;

	// for reservation of the Line and Shared Resources
	private InterfaceProxy reservationEventProxy;

	/**
	 * Created in initialize() with priority 15. It is disposed either in dispose(), when not
	 * granted, or in reservationRevoked, when not pausing.
	 */
	private ResourceReservation lineReservation;

	// tracker for Lines
	private LineResource lineResource;

	/**
	 * Attached to the line resource only while the reservation is granted.
	 */
	private InterfaceProxy featureEventProxy;

	// the call we just created so we know which to send events to.
	protected CallComponentFeature newCallFeature;

	// the current CallAgent level call feature
	protected CallFeature newCallAgentFeature;
	
	/**
	 * Holds every key received through myPerformAction. Its content is handed to the dial
	 * reservation when resources are gained and again in dial(). 24 is only an initial capacity.
	 */
	private StringBuffer 		dialBuffer				= new StringBuffer(24);	

	/**
	 * Stays null until the first OFFHOOK featureChanged. Until then selectFeatureSet returns
	 * before changing any softkeys, because equals(null) is false.
	 */
	private CallNumberHandle    callHandle;
	
	/**
	 * Guards gainResources so repeated activations create only one DialReservationProxy;
	 * releaseResources() resets it.
	 */
	private boolean				resourcesGained 		= false;

	/**
	 * Read once in initialize(), so it is 0 before that. Value 1 enables the paths the comments
	 * call SRST mode: the Call softkey, dial reservation on activation and dial().
	 */
	private int         ccMode;
    
    /**
     * Non-null only between gainResources() and releaseResources().
     */
    private DialReservationProxy dialerReservation;
    
   	/**
	 * constructor
	 */
	public ForwardModel( String baseTitle, String statusText, Feature feature, ILine lineCommandSink, int lineInstance )
	{
		super(baseTitle,feature);		
		this.statusText = statusText;	
		this.lineCommandSink = lineCommandSink;
		this.lineInstance = lineInstance;
		pausing = false;
		
		callFeatureList = new Hashtable();
	}

	/**
	 * activate the model
	 */
	protected void initialize()
	{
		// set up the display data
		setTitle(PhraseTags.getPhraseText(1413));
		setFullData(this);
		setData(getValue());
		setStatus(createStatus(statusText));

		// get the line events
		lineEventProxy = getApplicationProxy().subscribe(ILineListener.FAMILY,
			new ILineListener.Dispatcher(new MyLineListener()));
		lineCommandSink.subscribe((ILineListener.Proxy)lineEventProxy);

		// look for property changes
		try
		{
			Property property = SystemManager.getPropertyManager().getProperty(LineProperty.createPropertyName(lineInstance));
			property.addListener(thePropertyListener);
			// Applies the current line property values once to any calls already tracked.
			thePropertyListener.propertyChanged(property);
		}
		catch (PropertyException e)
		{
			// A missing line property is only traced; calls then keep their default display
			// options.
			if( TraceDefaults.checkLevel(Level.DEBUG) )
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}

		// get the line resources
		reservationEventProxy = getApplicationProxy().subscribe(IResourceListener.FAMILY,
			new IResourceListener.Dispatcher(this));
		lineResource = (LineResource)SystemManager.getResource("resource.line");
		// The proxy is passed as the listener, so reservation events arrive through the dispatcher
		// subscribed above.
		lineReservation = lineResource.createReservation((IResourceListener)reservationEventProxy, 15);
		
		//featuredispatcher
		featureEventProxy = getApplicationProxy().subscribe(IFeatureListener.FAMILY,
			new IFeatureListener.Dispatcher(this));
		
		// request the line - may not be granted
		lineReservation.setRequested(true);

		ccMode = NativeCCAPIDeviceInfoJni.CCAPIDeviceInfogetCUCMMode(NativeCCAPIDeviceJni.CCAPIDevicegetDeviceInfo(NativeCCAPIDeviceJni.CCAPIDevicegetDeviceID()));
	}
	
	/**
	 * feature invoked by user
	 */
	public void featureInvoked( Feature feature, int index )
	{
		//this is a call agent feature or call feature
		if (feature.getData() != null && feature.getData() instanceof LineFeature)
		{
			// claim the line - worry about call commands right now not line commands		
			((LineFeature)feature.getData()).invoke(index);

			// After the line takes the feature this screen closes; Recents, by contrast, leaves it
			// open.
			removeMe();

		//this is the Recents feature - remove current
		}else if(feature.getData() != null && feature.getData().equals(Features.RECENTS))
		{
			// change the current component to the Recents display
			String thisApp="Key:CallHistory";

			// launch the application
			UriRegistry.executeUri(thisApp);

		//this is the Call softkey in SRST mode feature
		}else if (feature.getData() != null && feature.getData().equals(Features.CALL) && ccMode == 1){

            if (TraceDefaults.checkLevel(Level.DEBUG))
            {
    			TraceDefaults.traceInterface.debug(getClass().getName(), "featureInvoked", "press call in srst mode");
            }
			// dial() uses dialerReservation, which exists only after gainResources(), i.e. after
			// activation with ccMode 1.
			dial();
			removeMe();
		//this is a call feature
		}else
		{
			// send it on to the current call - CC events
			if (newCallFeature != null)
			{
				newCallFeature.getCallCommandProxy().featureInvoked( feature, 0 );
			}
		
			// Only END closes this screen; other call features leave it open.
			if (feature != null && feature.getData() != null && feature.getData().equals(CallControlFeature.END.getData()))
			{
				removeMe();
			}
		}
	}

	/**
	 * @see cip.app.Feature
	 */
	protected void myPerformAction( int action, Object data, Object theKey)
	{
		// Actions are matched as plain ints. CALL_CONTROL_MODEL carries a CallControlFeature in theKey, and
		// SEND_DATA_TO_FORWARD_MODEL carries a key for dialBuffer and the edit display.
		switch (action)
		{
			// a feature sent to the forward model
			case CallUiHmvcEvents.CALL_CONTROL_MODEL:
				featureInvoked( (CallControlFeature)theKey, 0);	
				userInteraction();
				break;
			// a key sent to the forward model
			case CallUiHmvcEvents.SEND_DATA_TO_FORWARD_MODEL:
				// append(Object) adds String.valueOf(theKey), so a null key appends "null".
				dialBuffer.append(theKey);
				if (TraceDefaults.checkLevel(Level.DEBUG))
                {
					TraceDefaults.traceInterface.debug(getClass().getName(), "###ForwardModel SEND_DATA_TO_FORWARD_MODEL",
													   "theKey:" + theKey + "   dialBuffer:" + dialBuffer.toString());
                }
				addCharacter(String.valueOf(theKey));				
				break;
			default:
		}
	
	}

	/**
	 * activate the model
	 */
	protected void activate()
	{
		// setDynamicFeatures only pushes softkeys while highlited is true, so it is set before
		// opening.
		highlited = true;
		openMe();
	}

	/**
	 * reactivate the model
	 */
	protected void reActivate()
	{
		highlited = true;
		reOpenMe();
	}
	
	/**
	 *  Specified by cip.comp.Activatable
	 *  Activates the session. In SRST mode the dial resources are gained first.
	 */
	protected void activated(int reason)
	{			
		// if we're in SRST mode, gain our resources before calling super.activated
        if (ccMode == 1)
        {
        	// The dial reservation is created before super.activated, seeded with the digits
        	// already in dialBuffer, so dial() has a target once the session is active.
        	gainResources();
		}
		super.activated(reason);
	}
	
	/**
	 *  Specified by cip.comp.Activatable
	 *  indicates that the deactivation occurred
	 */
	protected void deactivated()
	{
		super.deactivated();
		// if we're in SRST mode, release our resources after calling super.deactivated()
        if (ccMode == 1)
        {
			// Release happens after super.deactivated, the reverse of the order in activated().
			releaseResources();
        }
	}
    
    private void gainResources()
    {
    	// if we don't already have the resources, then get them.
    	if (!resourcesGained)
    	{
			dialerReservation = new DialReservationProxy(this, getApplicationProxy());
			dialerReservation.initialize();
	        dialerReservation.setDialString(dialBuffer.toString());
			resourcesGained = true;
		}
    }
    
    private void releaseResources()
    {
        if (dialerReservation != null)
		{
			dialerReservation.dispose();
			dialerReservation = null;
		}
		// The flag is reset even when no proxy existed, so the next activation creates a new one.
		resourcesGained = false;
    }
    
    public final void dial() {
        dialerReservation.dialEnbloc(1, dialBuffer.toString());
    }
    
	/**
	 * Dispose (clean up) the model. Unsubscribe from all the line/call events.
	 */
	protected void dispose()
	{
		// unregister all of the CallFeatures
		Object[] keys = callFeatureList.keySet().toArray();
		// Each call listener is removed both from its call and from the application proxy.
		for(int i=0; i<keys.length; i++)
		{
			CallComponentFeature ccFeature = (CallComponentFeature)callFeatureList.get(keys[i]);

			// unsubscribe from call commands before cancel
			ccFeature.getCallCommandProxy().unsubscribe(ccFeature.getCallListenerProxy());
			getApplicationProxy().unsubscribe(ccFeature.getCallListenerProxy());
		}
		callFeatureList.clear();

		// unsubscribe to the line
		getApplicationProxy().unsubscribe(lineEventProxy);
		lineCommandSink.unsubscribe((ILineListener.Proxy)lineEventProxy);

		// stop looking for property changes
		try
		{
			SystemManager.getPropertyManager().removeListener(thePropertyListener,
				LineProperty.createPropertyName(lineInstance));
		}
		catch (PropertyException e)
		{
			if( TraceDefaults.checkLevel(Level.DEBUG) )
				TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
		}
		
		// pausing is cleared first so that, if the reservation is still granted,
		// reservationRevoked performs the full release instead of yielding.
		pausing = false;

		// release the line and resources ourselves if we're not currently yielding
		//  otherwise release will happen in reservationRevoked of yielding
		if( !lineReservation.isGranted() )
		{
			lineReservation.dispose();
			getApplicationProxy().unsubscribe(reservationEventProxy);
			getApplicationProxy().unsubscribe(featureEventProxy);
		}
		else
		{
			// The reservation is still granted, so it is not disposed here; the release is left to
			// reservationRevoked, which now sees pausing false.
			lineReservation.setRequested(false);
		}
	}

	/**
	 * @return whether the line is being yielded
	 */
	public boolean isPaused()
	{
		return pausing;
	}

	/**
	 * Pausing the action. The item view will be asked to pause its line and
	 * call feature commands
	 */
	protected void pauseMe()
	{
		// pausing is set before the request is dropped so that reservationRevoked only yields and
		// keeps the reservation and proxies for resumeMe().
		pausing = true;
		lineReservation.setRequested(false);
	}

	/**
	 * Resuming the action. The item view will be asked to resume its line
	 * and call feature commands
	 */
	protected void resumeMe()
	{
		pausing = false;
		lineReservation.setRequested(true);
	}

	public boolean useKate()
	{
		return isUseKate;
	}

	public StringEnum getInputMode()
	{
		return KateProperty.KATE_TELEPHONE;
	}

	public String getEditedValue()
	{
		return editValue;
	}

	public String getValue()
	{
		return (String)getFeature().getData();
	}

	/**
	 * @return the prefix string plus the call instance
	 */
	protected final static String getCallName( int instance )
	{
		// For instance 2 this gives "Call-2", the key used in callFeatureList.
		return "Call-"+instance;//$NON-NLS-1$
	}

	protected String getTitleString()
	{
		return "";
	}

	//======================
	// interface IResourceListener

	// specified by IResourceListener
	public final void resourceAdded( ResourceReservation reservation, Resource resource )
	{
	}
	
	// specified by IResourceListener
	public final void resourceRemoved( ResourceReservation reservation, Resource resource )
	{
	}

	// specified by IResourceListener
	public final void reservationGranted( ResourceReservation reservation, Resource resource )
	{
		// when line granted subscribe to feature events
		((LineResource)resource).subscribe( (IFeatureListener)featureEventProxy );
	}

	// specified by IResourceListener
	public final void reservationRevoked( ResourceReservation reservation, Resource resource, boolean terminate )
	{
		// remove the internal line control
		((LineResource)resource).unsubscribe();		
		
		// completely release the line and resources if not yielding
		lineReservation.yield();
		
		// The line is always yielded; the reservation and the feature and reservation proxies are
		// released only when not pausing, so a later resumeMe() can request again.
		if( !pausing )
		{
			lineReservation.dispose();
			getApplicationProxy().unsubscribe(featureEventProxy);
			getApplicationProxy().unsubscribe(reservationEventProxy);
		}
	}

	//======================

	public final CallControlState getFocusCallState()
	{
		// Reports INACTIVE until the screen is opened and some call state has been seen.
		if (opened && newCallAgentFeature!= null)
		{
			return CallControlState.getState(newCallAgentFeature.getState());
		}
		else
		{
			return CallControlState.INACTIVE;
		}
	}

	/**
	 * override to prevent the updates and disabling since we do not have a line
	 */
	protected void setDynamicFeatures(Feature[] features)
	{
		// save last features
		this.dynamicFeatureSet = features;

		// if there is no dialog see if we should draw the current set
		if (!OverviewModel.isShowingConfirmDialog() && !OverviewModel.isShowingCrossLinePrompts() &&
			!OverviewModel.isShowingCandidateCallsList() && !OverviewModel.isShowingActionToastModel())
		{
			// The set is always stored, but it is pushed only while highlited and while no
			// overview dialog, prompt, candidate list or toast is showing.
			if (highlited)
			{
				proxy.controlDynamicFeatures(features);
			}

		}
		else if( TraceDefaults.checkLevel(Level.DEBUG) )
		{
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "setDynamicFeatures",
				"cannot override active dialog!");
		}
	}

	/**
	 * utility routine to add the recent call softkey to any features set
	 */
	protected Feature [] addRecentsSoftkey( Feature [] featureSet )
	{
		// The result is one slot longer, with nulls kept in place and Recents last. Three entries
		// give length 4 with Recents at index 3.
		Feature [] retSet = new Feature[featureSet.length + 1];

		for (int index = 0; index < featureSet.length; index++)
		{
			if(featureSet[index] != null)
			{
				retSet[index] = featureSet[index];
			}
		}

		int rSet = retSet.length - 1;
		retSet[rSet] = Features.createApplicationFeature(Features.RECENTS);
		retSet[rSet].setEnabled(true);

		return retSet;
	}

	
	
	/**
	 * utility to add a call softkey to any features set
	 */
	protected Feature [] addCallSoftkey( Feature [] featureSet )
	{
		Feature [] retSet = new Feature[featureSet.length + 1];

		for (int index = 0; index < featureSet.length; index++)
		{
			if(featureSet[index] != null)
			{
				retSet[index] = featureSet[index];
			}
		}

		int rSet = retSet.length - 1;
		retSet[rSet] = Features.createApplicationFeature(Features.CALL);
		retSet[rSet].setEnabled(true);

		return retSet;
	}

	/**
	 * the call failed as busy - release the dial resources
	 */
	public final void callBusy(Component component)
	{
		releaseResources();
	}

	/**
	 * the call completed - give up the application focus
	 */
	public void callComplete()
	{
		// lose the line and proxy and back to the current call - who is whoever has focus
		getApplicationProxy().requestLoseAppFocus( IApplicationListener.ActiveStateChangeCause.FEATURE_INACTIVE );
	}

	/**
	 *  the call failed - give up the application focus
	 */
	public void callError()
	{
		// lose the line and proxy and back to the current call - who is whoever has focus
		getApplicationProxy().requestLoseAppFocus( IApplicationListener.ActiveStateChangeCause.DIAL_FEATURE_INACTIVE );
	}

	//
	// subscribe to the line event key
	//
	public InterfaceProxy subscribe(MessageFamily family, MessageSink sink)
	{
		return getApplicationProxy().subscribe(family, sink);
	}
	public void unsubscribe(InterfaceProxy proxy)
	{
		getApplicationProxy().unsubscribe(proxy);
	}

	//=====================
	//
	// Listen for line changes
	//
	//========================
	private final class MyPropertyListener implements IPropertyListener
	{
		public void propertyAdded(Property property)
		{
			//dont care
		}
		public void propertyRemoved(Property property)
		{
			//dont care
		}

		public void propertyChanged(Property property)
		{
			// only line properties will be sent to this method
			if (property.getName().startsWith("device.callagent.lines"))
			{
				LineProperty lineProperty = (LineProperty)property;
				// locate the call feature and update them
				Enumeration features = callFeatureList.elements();
				while(features.hasMoreElements())
				{
					CallComponentFeature ccFeature = (CallComponentFeature)features.nextElement();

					// set the indicator options
					ccFeature.setDisplayOptions(lineProperty.getDisplayOriginalDialedNumber(),
						lineProperty.getDisplayRedirectedDialedNumber(),
						lineProperty.getDisplayCallingLineId(),lineProperty.getDisplayCallingNameId());
					ccFeature.changed();
				}
			}
		}
	}

	/******************************************
	 *
	 * Line Listener ~~ LineListener
	 *
	 */
	private final class MyLineListener implements ILineListener
	{
		// specified by ILineListener
		public final void activate( boolean active, int size, long weight )
		{
			/* dont care */
		}
		
		// specified by ILineListener
		public final void deactivate()
		{
			/* dont care */
		}
		
		// specified by ILineListener
		public final void alternate( int size, long weight )
		{
			/* dont care */
		}

		// specified by ILineListener
		public final void callOrder( ILineListener.CallOrderArray priorityOrder, boolean isChanged )
		{
			// order changed check
			/* dont care */
		}

		// specified by ILineListener
		public final void callCreated( CallNumberHandle instance, ICall baseCall )
		{
			String callName = getCallName(instance.callNumber);
			// subscribe to the call events
			ICallListener.Proxy proxy = (ICallListener.Proxy)getApplicationProxy().subscribe(
														ICallListener.FAMILY,
														new ICallListener.Dispatcher(new MyCallListener()) ); 
			baseCall.subscribe(proxy);
			
			// use the call instance as the softkey id
			CallComponentFeature ccFeature = new CallComponentFeature(callName, (ICall.Proxy)baseCall, 
																	 proxy, instance.getExternalAppId(), 
																	 instance.getUseExternalAppUI(),instance );
			
			//save the feature
			callFeatureList.put(callName, ccFeature);
			
			// the first created call is the one we send events to
			if (newCallFeature == null )
			{
				// Only the first call created becomes the command target; startDigitIntercept can
				// switch it later.
				newCallFeature = ccFeature;
			}

			// set the indicator options
			try
			{
				LineProperty lineProperty = (LineProperty)SystemManager.getPropertyManager().getProperty(LineProperty.createPropertyName(lineInstance));
				ccFeature.setDisplayOptions(lineProperty.getDisplayOriginalDialedNumber(),lineProperty.getDisplayRedirectedDialedNumber(),
					lineProperty.getDisplayCallingLineId(),lineProperty.getDisplayCallingNameId());
			}
			catch (PropertyException e)
			{
				if( TraceDefaults.checkLevel(Level.DEBUG) )
					TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
			}
		}

		// specified by ILineListener
		public final void callDisposed( CallNumberHandle instance )
		{

			String callName = getCallName(instance.callNumber);
			CallComponentFeature ccFeature = (CallComponentFeature)callFeatureList.get(callName);
			if (ccFeature != null)
			{
				ccFeature.getCallCommandProxy().unsubscribe(ccFeature.getCallListenerProxy());
				getApplicationProxy().unsubscribe(ccFeature.getCallListenerProxy());
				callFeatureList.remove(callName);
				if (newCallFeature == ccFeature)
				{
					Enumeration remaining = callFeatureList.elements();
					newCallFeature = remaining.hasMoreElements() ? (CallComponentFeature)remaining.nextElement() : null;
				}
			}
		}

		// specified by ILineListener
		public final void callBegin( CallNumberHandle instance )
		{
			/* dont care */
		}
		
		// specified by ILineListener
		public final void callEnd( CallNumberHandle instance, int status, boolean existRemaining )
		{
			/* dont care */
		}

		// specified by ILineListener
		public void crossLineFeature( boolean active, int reason )
		{
			/* dont care */
		}
		
		// specified by ILineListener
		public void setLineWeight( int size, long weight )
		{
			/* dont care */
		}

		// specified by ILineListener
		public void notifyInFocusAppName(String appId)
		{
			/* dont care */
		}
		
		// specified by ILineListener
		public void featureChanged( Feature set )
		{
			/* dont care */
		}
	}



	/**
	 * MyCallListener - this is the call events. The line is notifying only 
	 * 		subscribed call views what events are coming so there is no
	 * 		need to filter them.
	 */
	private final class MyCallListener implements ICallListener
	{
		// specified by ICallListener
		public final void callStatus( CallNumberHandle instance, String status )
		{
			/* dont care */
		}
		
		// specified by ICallListener
		public final void callStatus( CallNumberHandle instance, String status, int color )
		{
			/* dont care */
		}

		// specified by ICallListener
		public final void selectFeatureSet( CallNumberHandle instance, Feature [] featureSet )
		{
			// filter out stuff
			if( !instance.equals(callHandle))
			{
				//dont care - we can only make calls through this window
				return;
			}

			//get an empty holder
			Feature [] returnSet = new Feature[featureSet.length];
			// Non-null features other than Messages are packed to the front and the rest stays
			// null. [A, null, Messages, B] becomes [A, B, null, null] before Call and Recents are
			// appended.
			Feature myFeature = null;
			int cnt = 0;

			for( int i=0; i<featureSet.length; i++ )
			{
				myFeature = featureSet[i];
				if( myFeature != null )
				{
					// do not allow call Status from the call session
					if( SoftKeyFeature.MESSAGES_SK_FEATURE.equals(myFeature) )
					{
						// do nothing - we do not want Messages feature
					}
					else
					{
						returnSet[cnt]=myFeature;
						cnt++;
					}
				}
			}
				
			//if this is origination and in SRST mode
			//then put the call feature softkey
			if (instance.getCallAtrr() == 10 && ccMode == 1)
			{
	            if (TraceDefaults.checkLevel(Level.DEBUG))
                {
		   			TraceDefaults.traceInterface.debug(getClass().getName(), "selectFeatureSet",
		   											   "add call softkey in srst mode");
                }
		   		// The Call softkey is added only for call attribute 10 in ccMode 1, and before
		   		// Recents, so Recents always ends up in the last slot.
		   		returnSet = addCallSoftkey(returnSet);	   		
			}

			//set this last
			returnSet = addRecentsSoftkey(returnSet);
			
			//finally set it
			setDynamicFeatures(returnSet);
		}

		// specified by ICallListener
		public final void startDigitIntercept( CallNumberHandle instance )
		{
			String callName = getCallName(instance.callNumber);
			CallComponentFeature ccFeature = (CallComponentFeature)callFeatureList.get(callName);
			// When the intercepting call is tracked and differs from the current one, it becomes
			// the command target.
			if(newCallFeature != null)
			{
				// if not the same call then remember it
				if( ccFeature != null && !newCallFeature.equals(ccFeature) )
					newCallFeature = ccFeature;
			}
			newCallFeature.setDialBuffer("",false);
			
			// Keypad input goes to the current call's command proxy until stopDigitIntercept.
			OverviewContainer.registerKeyPadListener( newCallFeature.getCallCommandProxy() );
			OverviewContainer.enablePacifier();

			startKeyEvents();
		}

		// specified by ICallListener
		public final void stopDigitIntercept( CallNumberHandle instance )
		{
			// unregister the keypad
			OverviewContainer.unregisterKeyPadListener( newCallFeature.getCallCommandProxy() );
			OverviewContainer.disablePacifier();
		}

		// specified by ICallListener
		public final void addDialCharacter( CallNumberHandle instance, char key )
		{
		}

		// specified by ICallListener
		public final void addDialString( CallNumberHandle instance, String dialString )
		{
		}

		// specified by ICallListener
		public final void removeDialCharacter( CallNumberHandle instance )
		{
			backspace();
		}

		// specified by ICallListener
		public final void featureChanged( CallNumberHandle instance, Feature feature )
		{
			/* record the current state of the call being dialed */
			newCallAgentFeature = (CallFeature)feature;
			
			// callHandle is captured once, from the first OFFHOOK state seen while unset; later
			// calls never replace it.
			if( callHandle == null && feature.getState() == CallControlState.OFFHOOK.getId() )
			{
				callHandle = instance;
			}
			
			// Handles are compared by getValue(); when the dialed call reports INACTIVE this
			// screen removes itself.
			if(callHandle != null && (instance.getValue() == callHandle.getValue() ) && feature.getState() == CallControlState.INACTIVE.getId() )
			{
				//get my holder off the toast queue
				removeMe();
			}
		}

		// specified by ICallListener
		public final void activate( CallNumberHandle instance, boolean dialingCall )
		{
			/* dont care */
		}

		public final void selectFeatureList( CallNumberHandle instance, CallControlFeatureList featureList )
		{
		}

		public final void presentAuthorizationRequest( CallNumberHandle handle, AuthorizationFeature authFeature )
		{
			/* dont care */
		}
	}

}
