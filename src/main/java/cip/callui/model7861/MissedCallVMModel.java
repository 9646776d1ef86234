/*
 * Backs the missed-call and voicemail page: it picks the softkeys from the all-line missed-call
 * total kept by OverviewModel7811 or OverviewModel7861 and from the MWI status and count
 * properties, and it acts on the chosen softkey. initialize registers a user-activity listener
 * through a queued proxy, and dispose removes it, so the two calls must pair. Once a user event
 * passes the listener's filters, the static isMCVM flag and the persisted miscallpagestate
 * property are cleared. DTMF is then forwarded to the parent, and any other non-softkey activity
 * closes the page.
 */
package cip.callui.model7861;

import cip.callui.CallUiHmvcEvents;
import cip.app.Application;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.app.IUserActivity;
import cip.app.IUserActivityListener;
import cip.app.KeypadKey;
import cip.callagent.CallAgent;
import cip.callagent.CallFeaturesProperty;
import cip.callagent.MessageProperty;
import cip.callui.LineResource;
import cip.callui.TraceDefaults;
import cip.callui.market.OverviewModel;
import cip.callui.market.OverviewModel7811;
import cip.callui.market.OverviewModel7861;
import cip.comp.ComponentModel;
import cip.debug.utility.WiDebug;
import cip.g3.r2d.Skin;
import cip.go4.Features;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.props.ByteArrayProperty;
import cip.push.UriRegistry;
import cip.sipcc.SipLineProperty;
import cip.sys.IResourceListener;
import cip.sys.InterfaceProxy;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;
import cip.userio.KeyAction;

/**
 * Model class "MissedCallVM"
 * 

 */

public class MissedCallVMModel extends ComponentModel implements IFeatureListener, IResourceListener {
	private InterfaceProxy featureEventProxy;

	/**
	 * Set by the constructor from the feature's data.
	 */
	public MissedCallVMFactory.MyData[] 		MyLineitemsData = null;    
	
    /**
     * Set in onInitialize and read in dispose to unregister; both stay null if registration
     * throws.
     */
    private IUserActivityListener.Source userActivityManager = null;
    private IUserActivityListener.Proxy userActivityProxy = null;
    
	/**
	 * Runs on the application's queue via userActivityProxy, and acts only on key-down while
	 * callui has focus.
	 */
	private IUserActivityListener theUserActivityListener=new IUserActivityListener(){
		// Implements interface method
		/**
		 * @param eventType : the type of user event, eg softkey press
		 * @param eventValue: the value of the event, eg. key number
		 */
		public final void userActive(Integer eventType, Integer eventValue, KeyAction keyAction) {
			WiDebug.log(this,"evenTtype= "+eventType.intValue()+" eventValue = "+eventValue);
			//DOWN - a key has just been pressed
			if(SystemManager.getApplicationManager().getApplicationInFocus().getShortName().equals("callui") &&
			keyAction==KeyAction.DOWN) { //only while callui is the application in focus
				// These fixed-feature keys return before any flag or property is cleared, so the
				// page and its state survive them.
				if (eventType.intValue() == IUserActivityListener.ACTIVITY_TYPE_FIXED_FEATURE.intValue()) {
					if (eventValue.intValue() == 1 || // a call key was pressed
							eventValue.intValue() == 3 || // phone key was pressed
							eventValue.intValue() == 4) { // app key was pressed
						return;
					}
				}
				// On-hook is filtered the same way, leaving the page open.
				if (eventType.intValue() == IUserActivityListener.ACTIVITY_TYPE_MEDIA.intValue() &&
						eventValue.intValue() == 3) {					// device handset went on-hook
					return;
				}
				// Softkey presses also reach this point, so they clear the flag and page state
				// too, even though their selection is handled in featureInvoked.
				if(Skin.SNOOPY_MODEL==Skin.MODEL_XX1X)
				{
				OverviewModel7811.isMCVM=false;
				setMissedPageState7811(false);
				}
				else if(Skin.SNOOPY_MODEL==6162)
				{
				OverviewModel7861.isMCVM=false;
				setMissedPageState(false);
				}
				// Softkeys skip the close and forward path below; only DTMF or other activity
				// types act here.
				if (eventType.intValue() != IUserActivityListener.ACTIVITY_TYPE_SOFTKEY.intValue()) {
					// if not a softkey
					if (eventType.intValue() == IUserActivityListener.ACTIVITY_TYPE_DTMF.intValue()) {
						//notify parent
						if(Skin.SNOOPY_MODEL==Skin.MODEL_XX1X)
							notifyParentModel(CallUiHmvcEvents.RETURN_MCVM_TO_DIAL_7811, eventValue);
						else if(Skin.SNOOPY_MODEL==6162)
						{
						
						// The key value travels with the event, and the page is not closed by this
						// branch.
						notifyParentModel(CallUiHmvcEvents.RETURN_MCVM_TO_DIAL_7861, eventValue);
						}
					} else {
						// any other non-softkey activity closes the page
						back();
					}
				}
			}
		}	
	};
		
    /**
     * Constructor
     */
	public MissedCallVMModel(String itemName, Feature feature) {
		
		super(itemName,feature);				//   call to ComponentModel constructor, store the itemName and the other parameter in the super class
		// The next line replaces this array with the cast feature data itself, so
		// feature.getData() must be a non-null MyData array or construction fails.
		MyLineitemsData = new MissedCallVMFactory.MyData[((MissedCallVMFactory.MyData[])feature.getData()).length];
		MyLineitemsData = (MissedCallVMFactory.MyData[])feature.getData();
		

	}
	/**
	 * Writes and commits the shared boolean property; setMissedPageState7811 does the same on the
	 * same key, with only the caller's model branch differing.
	 */
	private void setMissedPageState(boolean state)
	{
		BooleanProperty value=(BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.miscallpagestate");
		value.setValue(state);
		value.commit();
	}
	private void setMissedPageState7811(boolean state)
	{
		BooleanProperty value=(BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.miscallpagestate");
		value.setValue(state);
		value.commit();
	}
    /**
     *  pausing only logs; the view is not destroyed
     */
	protected void pauseMe() {
		WiDebug.log(this,"");
	}
	
    /**
     *  resuming only logs
     */
	protected void resumeMe() {
		WiDebug.log(this,"");
	}

    /**
     *  initialize the view
     */
	protected void initialize() {
            // The listener is registered first, then key events start, then an optional SRST
            // prompt task bar is set, and the softkeys go on last.
            onInitialize();
    		
            startKeyEvents();
    		
    		// A prompt task bar is set only when either overview model reports SRST and no line
    		// has any call.
    		if(OverviewModel7861.isSRST && CallAgent.getInstance().getAllCallsOnAllLines().length == 0){//srst
                setTaskBar(createTask(OverviewModel.getPromptProperty(),null,null));
    		}else if(OverviewModel7811.isSRST && CallAgent.getInstance().getAllCallsOnAllLines().length == 0){//srst
                setTaskBar(createTask(OverviewModel.getPromptProperty(),null,null));
    		}
    		
            setDynamicFeatures(getFeatures());
	}
	
    /**
     *  register with the User Activity mgr
     */
    protected void onInitialize() {
		// Any failure here is only traced at DEBUG, leaving the page without user-activity events
		// and the fields null; dispose catches the resulting exception.
		try {
			userActivityManager = (IUserActivityListener.Source)SystemManager.getService(IUserActivity.class).getInterface(IUserActivityListener.Source.class);
			userActivityProxy = (IUserActivityListener.Proxy)getApplicationProxy().getQueueManager().createProxy(new IUserActivityListener.Dispatcher(theUserActivityListener), IUserActivityListener.FAMILY);
			userActivityManager.addListener(userActivityProxy, IUserActivityListener.class);
		} catch (Exception e) {
			
			
			if(TraceDefaults.checkLevel(Level.DEBUG)){
				TraceDefaults.traceInterface.debug(getClass().getName(),"?",e.getMessage());
			}
		}		
		
        	
	}
	
    /**
     *  create the features array
     */
	protected Feature[] getFeatures() {
           
    	// If the call-features property is missing the phone counts as operational, so the MWI
    	// status is still checked.
    	boolean phoneIsInOperationalMode = true;
    	int missedCount =0;
        int voicemailCount = 0;
        
            	  if (SystemManager.getPropertyManager().propertyExists("device.callagent.callfeaturesenabled")) {
                      phoneIsInOperationalMode = ((CallFeaturesProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled")).getValue();
                  }
                  if (phoneIsInOperationalMode) {
                      // voicemailCount is the number of lines showing waiting mail under their
                      // lamp policy, while vmCnt is the total message count over all lines.
                      voicemailCount = checkVoiceMailState();
                  }               
                  int vmCnt = checkVoiceMailCount();
              	if(Skin.SNOOPY_MODEL==Skin.MODEL_XX1X)
              	{
              	missedCount = OverviewModel7811.AllLine_missed_call_cnt;
              	}
              	else if(Skin.SNOOPY_MODEL==6162)
              	{
              	missedCount = OverviewModel7861.AllLine_missed_call_cnt;
              	}
                // The array always has three slots, and unfilled slots stay null.
                Feature[] missedVMFeatures = new Feature[3];

                // Example: missed 2, voicemailCount 1 and vmCnt 4 give MISSED, VOICEMAIL, IGNORE;
                // missed 2 with voicemailCount 1 but vmCnt 0 gives MISSED, IGNORE.
                if (missedCount > 0) {
                	missedVMFeatures[0] = Features.createApplicationFeature(Features.MISSED);
                    if (voicemailCount > 0) {
                            if(vmCnt >0){
                    	          missedVMFeatures[1] = Features.createApplicationFeature(Features.VOICEMAIL);
                                  missedVMFeatures[2] = Features.createApplicationFeature(Features.IGNORE);
                            }
                            else{
                    	        missedVMFeatures[1] = Features.createApplicationFeature(Features.IGNORE);
                            }
                    } else {
                            missedVMFeatures[1] = Features.createApplicationFeature(Features.IGNORE);
                    }
                } else {
                    // With no missed calls, lines with waiting mail give VOICEMAIL, IGNORE.
                    if (voicemailCount > 0) {
                    	missedVMFeatures[0] = Features.createApplicationFeature(Features.VOICEMAIL);
                        missedVMFeatures[1] = Features.createApplicationFeature(Features.IGNORE);
                    } else {
	                    if (voicemailCount == 0) {
	                        // voicemail present but call features are disabled
	                        if (vmCnt > 0 && !phoneIsInOperationalMode) {
	                    	missedVMFeatures[0] = Features.createApplicationFeature(Features.IGNORE);
	                        }
	                    }
	                }
                }
                
                return missedVMFeatures;
	}
	
    /**
     * Counts the lines whose mwistatus byte is positive and whose message-waiting lamp policy is
     * above 1, and returns 0 when the property is absent.
     */
    private int checkVoiceMailState() {
        byte lMwiPolicy = 0;
        int numLines = CallAgent.getInstance().getAllLines().length;
        int voicemailCnt = 0;
        int mwiInfo;
        byte vmData[] = null;
        ByteArrayProperty vaVmStsProperty =
        		(ByteArrayProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.local.mwistatus");
        if (vaVmStsProperty == null)
        {
            if(TraceDefaults.checkLevel(Level.DEBUG)){
                TraceDefaults.traceInterface.debug(getClass().getName(),"checkVoiceMailState","MWI_STATUS property does not exist");
            }
            return 0;
        }
        else
        	vmData = vaVmStsProperty.getValue();

        // Array index i is paired with SipLineProperty i+1, so status bytes are zero-based while
        // line instances start at 1, and vmData needs at least one entry per line.
        for ( mwiInfo = 0; mwiInfo < numLines; mwiInfo++ )
        {
            SipLineProperty lineProperty = SipLineProperty.getInstance( mwiInfo + 1 );
            lMwiPolicy = lineProperty.msgWaitingLampPolicy;
            if ( vmData[ mwiInfo ] > 0 && lMwiPolicy > 1 )
                voicemailCnt++;
        }

        return voicemailCnt;
    }
	//Total voicemail count over all lines
    private int checkVoiceMailCount() {
        // Sums the mwicount bytes of the first numLines entries; example: bytes 2, 0, 3 on three
        // lines give 5.
        int numLines = CallAgent.getInstance().getAllLines().length;
        int voicemailCnt = 0;
        int mwiInfo;
        byte vmData[] = null;

        ByteArrayProperty vaVmStsProperty =
                (ByteArrayProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.sipprofile.local.mwicount");

        // A missing property yields 0, which getFeatures treats as no messages.
        if (vaVmStsProperty == null)
        {
            if(TraceDefaults.checkLevel(Level.DEBUG)){
                TraceDefaults.traceInterface.debug(getClass().getName(),"checkVoiceMailCount","MWI_COUNT property does not exist");
            }
            return 0;
        }
        else
                vmData = vaVmStsProperty.getValue();

        for ( mwiInfo = 0; mwiInfo < numLines; mwiInfo++ )
        {
            voicemailCnt = voicemailCnt + vmData[ mwiInfo ];
        }

        return voicemailCnt;
    }
	
	
    /**
     * Reverses onInitialize: the listener is removed from the source before its proxy is removed
     * from the queue manager.
     */
    protected void dispose() {
		WiDebug.log(this,"");
		try {
			userActivityManager.removeListener(userActivityProxy,IUserActivityListener.class);
			getApplicationProxy().getQueueManager().removeProxy(userActivityProxy);
		} catch (Exception e) {
			
			
			if(TraceDefaults.checkLevel(Level.DEBUG)){
				TraceDefaults.traceInterface.debug(getClass().getName(),"?",e.getMessage());
			}
		}
	}
	
    /**
     * handle feature selections
     */
    public final void featureInvoked(cip.app.Feature f, int l) {
        // Every branch closes the page before acting.
        if (f.getData().equals(Features.MISSED)) {
        	back();
        	// A line instance of 0 opens the missed list with no line parameter; otherwise it is
        	// appended, e.g. 2 gives Key:CallHistory?missed&line=2.
        	if(Skin.SNOOPY_MODEL==Skin.MODEL_XX1X)
        	{
             if(OverviewModel7811.getlineInstanceOfMissedCall() == 0) {
            	 UriRegistry.executeUri("Key:CallHistory?missed");
            } else {
            	 UriRegistry.executeUri("Key:CallHistory?missed" +"&line="+OverviewModel7811.getlineInstanceOfMissedCall());
            }
        	}
        	else if(Skin.SNOOPY_MODEL==6162)
        	{
        		if(OverviewModel7861.getlineInstanceOfMissedCall() == 0) {
               	 UriRegistry.executeUri("Key:CallHistory?missed");
               } else {
               	 UriRegistry.executeUri("Key:CallHistory?missed" +"&line="+OverviewModel7861.getlineInstanceOfMissedCall());
               }
        	}
        	
        } else if (f.getData().equals(Features.IGNORE)) {
            back();
        }else if (f.getData().equals(Features.VOICEMAIL)) {
        	back();
			// Invokes the message feature from the property named for index 0.
			MessageProperty messageProperty = (MessageProperty)SystemManager.getPropertyManager().getProperty(MessageProperty.createPropertyName(0));
			messageProperty.getMessageFeature().invoke();
        }
    }

    /**
     * Counts applications other than callui that are active or in focus; with none, removeMe is
     * used, otherwise removeMeWithoutFeedBack.
     */
    protected void back() {
		Application[] apps = SystemManager.getApplicationManager().getApplications();
		int appCount = 0;
		for (int i=0; i<apps.length; i++) {
			if (((apps[i].isActive()) || (apps[i].isInFocus())) && !(apps[i].getShortName().equals("callui")))
				appCount++;
		}


        //Call the base class implementation before removing the page
        super.deactivated();
		if (appCount == 0)
	        removeMe();
		else
        	removeMeWithoutFeedBack();

    }
	/**
	 * Handles parent events: CLOSE_7861_MCVM closes the page, and NOTIFY_MV_REDRAW_7861 stores new
	 * data, rebuilds the softkeys and activates again.
	 */
	protected final void myPerformAction(int action,Object sender,Object data){
		WiDebug.log(this,"type = "+Integer.toHexString(action));
		switch(action){
			case CallUiHmvcEvents.CLOSE_7861_MCVM:{ // deactivate
				back();
				break;
				}
			case CallUiHmvcEvents.NOTIFY_MV_REDRAW_7861:{ // resume with new data
	    		setData(data);
	    		setDynamicFeatures(getFeatures());
	    		super.activate();
				break;
			}
		}
	}
    public final void resourceAdded(ResourceReservation reservation,
			Resource resource) {
		WiDebug.log(this,"");
	}

    public final void resourceRemoved(ResourceReservation reservation,
			Resource resource) {
		WiDebug.log(this,"");
	}

	/**
	 * The granted resource is cast to LineResource before subscribing, so any other resource type
	 * throws ClassCastException.
	 */
	public final void reservationGranted(ResourceReservation reservation,
			Resource r) {
		WiDebug.log(this,"");
		((LineResource)r).subscribe(this);
	}

	public final void reservationRevoked(ResourceReservation reservation,
			Resource resource, boolean revoked) {
		//do nothing
        						
	}

	/**
	 *	Missed VM List component may be opened as a result of a keypad key down.
	 *
	 *	Notifies the parent model so that it can launch the keypad component.
	 *	@param	key	The key that was pressed.
	 */
	protected final void processKeyDownEvent(KeypadKey key){
		// Only the model-specific flag is sent to the parent; the key itself is not passed on.
		if(TraceDefaults.checkLevel(Level.DEBUG)){
			TraceDefaults.traceInterface.debug(getClass().getName(),"processKeyDownEvent","Key from CVCM");
		}
		
		if(Skin.SNOOPY_MODEL==Skin.MODEL_XX1X)
			notifyParentModel(CallUiHmvcEvents.SET_MCVM_TO_DIAL_FLAG_7811);
		else if(Skin.SNOOPY_MODEL==6162)
		{
		
	           notifyParentModel(CallUiHmvcEvents.SET_MCVM_TO_DIAL_FLAG_7861);
		}
	}

}
