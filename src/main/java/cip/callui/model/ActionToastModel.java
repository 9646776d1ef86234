/*
 * Model behind the incoming-call toast. It builds the soft keys, acts on the calls in
 * incomingCallList when a key is invoked, forwards call-control events from the view to its
 * parent, and closes the toast on most user activity. initialize applies the data and registers a
 * user activity listener before setting the soft keys; dispose unregisters that listener. Every
 * close goes through removeMyself, which notifies the parent OverviewModel before deactivating and
 * removing this model.
 */
package cip.callui.model;

import cip.callui.CallUiHmvcEvents;
import cip.app.Feature;
import cip.app.IUserActivity;
import cip.app.IUserActivityListener;
import cip.callagent.CallControlFeature;
import cip.callagent.CallControlState;
import cip.callagent.CallFeaturesProperty;
import cip.callui.CallComponentFeature;
import cip.callui.TraceDefaults;
import cip.callui.market.LineModel;
import cip.callui.market.LineModel7861;
import cip.callui.market.OverviewModel;
import cip.comp.ComponentModel;
import cip.g3.r2d.Skin;
import cip.go4.Features;
import cip.logger.Level;
import cip.props.BooleanProperty;
import cip.sys.SystemManager;
import cip.userio.KeyAction;
import cip.util.List;

/**
 * Model of the incoming call toast; handles its soft keys and closes it on user activity.
 */
public class ActionToastModel extends ComponentModel
{
    /**
     * Registered in onInitialize and removed in dispose; listener calls arrive through the proxy
     * created by the application's queue manager.
     */
    private IUserActivityListener.Source userActivityManager; 
    private IUserActivityListener.Proxy userActivityProxy;
    /**
     * Static, so it is shared by all instances; set to true after a divert and never reset here.
     */
    public static boolean isDecLinePressedForIncomingCall=false;

    /**
     * Calls the soft keys act on; replaced on every UPDATE_ACTION_TOAST.
     */
    private List incomingCallList=null;
    

    /**
     * Refilled by each getFeatures call; unused trailing slots are set to null.
     */
    protected Feature[] featureSet = new Feature[3];


    public ActionToastModel(String mname, Feature feat, List inCallList)
    {
        super(mname, feat);
        incomingCallList=inCallList;
    }

    protected void featureInvoked(Feature feat, int flag)
    {
        //the user has interacted with the display so extinguish the message waiting indication //
    	if(feat != null){       	
        	// Any non-null invoked feature clears the missed page state, on the models where
        	// getMissedPageState can return true.
        	if (getMissedPageState())
        	{
        		setMissedPageState(false);
        	}        	
    	}
        // Only application soft keys are handled here, matched by their data against the Features
        // constants.
        if (feat != null && feat.getClass() != CallControlFeature.class)
        {
        	if(feat.getData().equals(Features.DIVERT)){
        		//divert is done here 
        		CallControlFeature divertFeature =CallControlFeature.createDynamicFeature();        		
        		divertFeature.setData(new Integer(31));
        		if(incomingCallList!=null){
        			// The same divert feature is sent to every call in the list before the toast
        			// closes.
        			for(int i=0;i<incomingCallList.size();i++){
        				((CallComponentFeature)incomingCallList.get(i)).getCallCommandProxy().featureInvoked(divertFeature, 0);
        			}
        		}
        		removeMyself(true,false);
        		isDecLinePressedForIncomingCall=true;
        	}else if(feat.getData().equals(Features.ANSWER)){
        		if(incomingCallList!=null){
        			// A single call is answered directly. With several calls, the parent opens the
        			// all-call list instead, and the toast is removed with both flags false.
        			if(incomingCallList.size() == 1){
        				((CallComponentFeature)incomingCallList.get(0)).getCallCommandProxy().featureInvoked(CallControlFeature.ANSWER, 0);
        				removeMyself(true, true);
        			}else if(incomingCallList.size() > 1){
        				// When SNOOPY_MODEL is 6162, the _7861 event and the LineModel7861 flag
        				// are used.
        				if(Skin.SNOOPY_MODEL == 6162){
        					LineModel7861.show_all_call_list=true; 
        		    		notifyParentModel(CallUiHmvcEvents.OPEN_ALL_CALL_LIST_7861,this,CallControlFeature.ANSWER);
        				}else{
        					LineModel.show_all_call_list=true; 
        		    		notifyParentModel(CallUiHmvcEvents.OPEN_ALL_CALL_LIST,this,CallControlFeature.ANSWER);
        				}
        				removeMyself(false,false);
        			}
        		}
        		
        	}else if(feat.getData().equals(Features.IGNORE)){
        		removeMyself(true,false);
        	}
        }
    }

    protected final void myPerformAction(int id, Object source, Object arg)
    {
        switch (id)
        {
        // Sent by ActionToastView. Conference and transfer pass only while the focus call is
        // CONNECTED; e.g. TRANSFER on a ringing focus call is dropped and the toast stays open.
        case CallUiHmvcEvents.CALL_CONTROL_MODEL:{
        	//conference and transfer are only passed on while the focus call is connected
        	if(((OverviewModel)getParent().getModel()).getFocusCallState().equals(CallControlState.CONNECTED) 
        			|| !(((CallControlFeature)arg).equals(CallControlFeature.CONFERENCE)
        			|| ((CallControlFeature)arg).equals(CallControlFeature.TRANSFER))){
        		if(Skin.SNOOPY_MODEL == 6162){
        			notifyParentModel(CallUiHmvcEvents.PROCESS_CALL_CONTROL_7861,arg);
        		}else{
        			notifyParentModel(CallUiHmvcEvents.PROCESS_CALL_CONTROL,arg);
        		}
        		removeMyself(true,false); 
        	}
            break;
        }
        case CallUiHmvcEvents.UPDATE_ACTION_TOAST:{
        	// The call list is swapped before setData so later soft keys act on the updated calls.
        	incomingCallList=((ActionToast.MyData)arg).callList;
            setData(arg);
            break;
        }
        case CallUiHmvcEvents.CLOSE_ACTION_TOAST:{
        	removeMyself(true,false);
        	break;
        }
        }
    }

    /**
     * The parent post-processes first with both flags, then this model is deactivated and removed.
     */
    private void  removeMyself(boolean firstMyData,boolean removeall){
    	((OverviewModel)getParent().getModel()).postProcessAfterRemovingChild(firstMyData,removeall);
    	deactivated();
        removeMe();
    }
    
    protected Feature[] getFeatures()
    {
    	// Defaults to enabled when the property does not exist. Enabled gives Answer, Divert,
    	// Ignore, or Answer, Ignore under SRST. Disabled gives Divert, Ignore, or only Ignore
    	// under SRST.
    	boolean callFeaturesEnabled = true;
        if(SystemManager.getPropertyManager().propertyExists("device.callagent.callfeaturesenabled"))        
       {
    	   callFeaturesEnabled = ((CallFeaturesProperty)SystemManager.getPropertyManager().getProperty("device.callagent.callfeaturesenabled")).getValue();
       }
        if(callFeaturesEnabled)
        {
	        featureSet[0]=Features.createApplicationFeature(Features.ANSWER);
			if (OverviewModel.isSRST){
				//in case of SRST mode no Divert soft key on toast
				featureSet[1]=Features.createApplicationFeature(Features.IGNORE);
				featureSet[2]=null;
			}else{
				featureSet[1]=Features.createApplicationFeature(Features.DIVERT);
				featureSet[2]=Features.createApplicationFeature(Features.IGNORE);
			}
		}else{
			
			//if call features are not enabled, only Divert and Ignore are set
			if (OverviewModel.isSRST){
				//in case of SRST mode no Divert soft key on toast
				featureSet[0]=Features.createApplicationFeature(Features.IGNORE);
				featureSet[1]=null;
			}else{
				featureSet[0]=Features.createApplicationFeature(Features.DIVERT);
				featureSet[1]=Features.createApplicationFeature(Features.IGNORE);
			}
			featureSet[2]=null;
        }
        
        return featureSet;
    }   

    protected void initialize()
    {
    	// Order: data, then full-display data, then the activity listener, and finally the soft
    	// keys built from that state.
    	setData(getFeature().getData());
    	setFullData(this);
    	onInitialize();
    	setDynamicFeatures(getFeatures());
    }
    
    protected void onInitialize(){
    	// Failures are only traced at debug level; dispose later catches the exception if
    	// registration never happened.
    	try
        {
    		userActivityManager= (IUserActivityListener.Source)SystemManager.getService(IUserActivity.class).getInterface(IUserActivityListener.Source.class);
    		userActivityProxy=(IUserActivityListener.Proxy)getApplicationProxy().getQueueManager().createProxy(new IUserActivityListener.Dispatcher(theUserActivityListener),IUserActivityListener.FAMILY);
    		userActivityManager.addListener(userActivityProxy,IUserActivityListener.class);
        }
        catch (Exception e)
        {
            //we cannot display anything here if an exception is thrown
            if (TraceDefaults.checkLevel(Level.DEBUG))
            	TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
        }
    }
    
    protected void dispose(){
    	try
        {
    		userActivityManager.removeListener(userActivityProxy,IUserActivityListener.class);
            getApplicationProxy().getQueueManager().removeProxy(userActivityProxy);
	    }
	    catch (Exception e)
	    {
	        //we cannot display anything here if an exception is thrown
	        if (TraceDefaults.checkLevel(Level.DEBUG))
	        	TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
	    }
    }

    protected void setMinFeatures()
    {
        ;
    }
    //stores the missed call page state property
    protected void setMissedPageState(boolean isMiss)
    {
        // Only MODEL_XX1X and model value 6162 write and commit the property; other models ignore
        // the call.
        if(Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
        {
            BooleanProperty prop = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.miscallpagestate");
            prop.setValue(isMiss);
            prop.commit();
        }
        else if (Skin.SNOOPY_MODEL == 6162)
        {
        	BooleanProperty prop = (BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.config.miscallpagestate");
            prop.setValue(isMiss);
            prop.commit();            
        }
    }

    protected boolean getMissedPageState()
    {
        if(Skin.SNOOPY_MODEL == Skin.MODEL_XX1X)
        {
            return ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.miscallpagestate")).getValue();
        }
        else if (Skin.SNOOPY_MODEL == 6162)
        {
        	return ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.miscallpagestate")).getValue();
        }
        // Other models always report false, so featureInvoked never clears anything there.
        return false;
    }
	
	protected void activate(int show){}
    protected void deactivated()
    {
        super.deactivated();
    }
    protected void pauseMe()
    {
        ;
    }
    protected void resumeMe()
    {
        ;
    }
    
    protected void activate()
    {
        super.activate();
    }

    protected void activated(int nwk)
    {
        super.activated(nwk);
    } 
    
    private IUserActivityListener theUserActivityListener = new IUserActivityListener()
    {
    	// Some activity types and info values return early and keep the toast open. Media info 4
    	// or 5 closes it at once. DTMF closes it only while the focus call is OFFHOOK. Soft key
    	// and navigation activity never close it here; soft keys reach featureInvoked instead.
    	public void userActive(final Integer type, final Integer info, final KeyAction key){
    		if(type.intValue()==15){
    			if(info.intValue()==4||info.intValue()==3||info.intValue()==1)
        			return;
    		}else if(type.intValue()==ACTIVITY_TYPE_DTMF.intValue()){
    			if(!((OverviewModel)getParent().getModel()).getFocusCallState().equals(CallControlState.OFFHOOK))
    				return;
    		}else if(type.intValue()==ACTIVITY_TYPE_G04.intValue()){
    			if(info.intValue()==2 && ((OverviewModel)getParent().getModel()).getFocusCallState().equals(CallControlState.CONNECTED))
    				return;
    		}else if (type.intValue() == ACTIVITY_TYPE_MEDIA.intValue()){
    			if (info.intValue() == 3)
    				return;
				
				if (info.intValue() == 4 || info.intValue() == 5)
				{
					removeMyself(true,false);
					return;
				}
	            if((info.intValue() == 1 || info.intValue() == 2) && ((OverviewModel)getParent().getModel()).getFocusCallState().equals(CallControlState.CONNECTED)) 
	            	return;
    		}
    		if (type.intValue() != ACTIVITY_TYPE_SOFTKEY.intValue()
    			&& type.intValue() != ACTIVITY_TYPE_NAV.intValue())
                removeMyself(true,false);
    	}
    };
}
