/*
 * Drives the unregistered page's server countdown by watching a string property and ticking a
 * one-second timer. When the property changes, the page is activated or initialize runs,
 * resetHasServer decides whether a server is detected. It writes hasServer and counter into the
 * feature's UnregStatus.MyData and starts or stops the timer when the flag changes. Each tick
 * lowers counter by one, copies it into the data and requests a refresh, and at zero hasServer is
 * cleared. The counter field is shared by the timer path and resetHasServer.
 */
package cip.callui.model;

import cip.callui.CallUiHmvcEvents;
import cip.app.Feature;
import cip.callui.TraceDefaults;
import cip.comp.ComponentModel;
import cip.edge.EdgeUtilities;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.props.StringProperty;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;

public class UnregStatusModel extends ComponentModel implements ITimerListener, IPropertyListener{

	private ITimerListener.Proxy timerProxy;
    private static final String Timer_Name = "timer_edge_bypass_tftp_timer";
    private Timer currentTimer = null;
    private final long timer_interval = 1000;
    /**
     * Seconds left, derived from a millisecond constant; for example, 30000 ms gives 30. Once it
     * reaches zero, resetHasServer can no longer detect a server.
     */
    private long counter = EdgeUtilities.TIME_TO_SLEEP_BEFORE_PROBE_EDGE/1000;	
    
	protected IPropertyListener.Proxy thePropertyListener;	
	private StringProperty headSubPromptProp = null;
	private String propertyName = "device.callagent.headerprompt.sub";


	public UnregStatusModel( String name, Feature feature ){
        super(name, feature);
        
      }
    

    protected void pauseMe(){
    }
   

    protected void resumeMe(){
    }

    protected void initialize(){
        TraceDefaults.traceInterface.info(getClass().getName(),
                "", "initialize.getApplicationProxy()="+getApplicationProxy());
    	// Property callbacks arrive through a queue proxy rather than directly on this object;
    	// dispose unsubscribes the same proxy.
    	thePropertyListener = (IPropertyListener.Proxy) getApplicationProxy().getQueueManager().createProxy(new IPropertyListener.Dispatcher(this),IPropertyListener.FAMILY);
        // Creates the property with an empty value if it is absent, so the cast and addListener
        // below find it.
        if (!SystemManager.getPropertyManager().propertyExists(propertyName)){
        	SystemManager.getPropertyManager().addProperty(new StringProperty(""), "device.callagent.headerprompt.sub", false);
        }
	    headSubPromptProp = (StringProperty) SystemManager.getPropertyManager().getProperty(propertyName);
 	   	headSubPromptProp.addListener(thePropertyListener);
 	   	resetHasServer();
    }
    protected void dispose() {
    	if (headSubPromptProp != null) { 
		       headSubPromptProp.removeListener(thePropertyListener);
		       headSubPromptProp = null; 	      
    	}
        getApplicationProxy().unsubscribe(thePropertyListener);
    }
    protected void featureInvoked(Feature feature, int reason){
    }
    
    protected void myPerformAction(int action, Object sender, Object arg){
        switch(action) {
        case CallUiHmvcEvents.CLOSE_UNREG_PAGE:
	        synchronized(this) {
	            myRemoveMe();
	        }
	        break;
        
        case CallUiHmvcEvents.UPDATE_UNREG_PAGE:
            // Stores the new data and then re-activates, which re-evaluates hasServer and may
            // start the timer.
            synchronized(this) {
                setFullData(arg);
                UnregStatusModel.this.activate();

            }
            break;

        default:
        	break;
        }
    }

    protected void deactivated() {
    	super.deactivated();
        stopTimer();
        
    }

    protected void activate() {
    	super.activate();
        resetHasServer();
        startTimer();
        
    }
 
    public void myRemoveMe() {
    	removeMe();
    }
        
    /**
     * Only the countdown timer is handled; timers with any other name are ignored.
     */
    public void timerFired(Timer timer) {
    	if(timer.timerName.equals(Timer_Name)) {		
    		counter--;
    		TraceDefaults.traceInterface.info(getClass().getName(),
                    "", "timerFired,counter="+counter);
    		Object data = getFeature().getData();
    		if (data!=null) {
    			((UnregStatus.MyData)data).setCounter(String.valueOf(counter));
        		setFullData(this);    			
    		}
    		// At zero the server flag is cleared in the data so the display stops showing server
    		// mode.
    		if (counter == 0) {
          		if (data!=null) {
        			((UnregStatus.MyData)data).setHasServer(false);
            		setFullData(this);    			
        		}    			
    		}
    	}
    }
    
    public void timerCanceled(Timer timer) { 
    	
    }
    
    private void startTimer() {
		// All four guards must hold: a server is detected, seconds are left, no timer is running
		// and an application proxy exists. The currentTimer check stops a second timer from
		// starting when activate and resetHasServer both call this.
		if (hasServer() && counter>0 && currentTimer==null && (getApplicationProxy() != null)) {
	    	timerProxy = (ITimerListener.Proxy)
	                getApplicationProxy().subscribe(ITimerListener.FAMILY,
	                                                new ITimerListener.Dispatcher(this));

            // Fires every 1000 ms, with the repeat count set to the seconds left; for example, 30
            // ticks for a counter of 30.
            currentTimer = new Timer(timerProxy,
                    timer_interval,
                    (int)counter,
                    Timer_Name);
		}
    }
    
    /**
     * Can be called repeatedly: each field is nulled after release, so a second call does nothing.
     */
    private void stopTimer() {
		if (currentTimer != null) {
			TraceDefaults.traceInterface.info(getClass().getName(),
                    "", "stopTimer");
	       	currentTimer.cancel();
	       	currentTimer = null;
		}
		if (timerProxy != null) {
	        getApplicationProxy().unsubscribe(timerProxy);
	        timerProxy = null;
		}	    	
    }
    
	public void propertyChanged(Property property) {
		if (property.getName().equals(propertyName)) {
			resetHasServer();		
		}	
	}


	public void propertyAdded(Property property) {}

	public void propertyRemoved(Property property) {}
	
	private boolean hasServer() {
		Object data = getFeature().getData();
		if (data!=null) {
			return ((UnregStatus.MyData)data).isHasServer();			
		}
		return false;
	}
	
	/**
	 * Example: a property value "x" with 30 seconds left makes detected true, and if hasServer was
	 * false, counter "30" is written and the timer starts. An empty value or a counter of 0 makes
	 * detected false and stops a running timer.
	 */
	private void resetHasServer() {
        boolean detected = false;
        boolean oldHasServer = hasServer();
        // A non-empty property value means a server was detected while seconds remain; a missing
        // property counts as none.
        if (SystemManager.getPropertyManager().propertyExists(propertyName)) {
            headSubPromptProp = (StringProperty) SystemManager.getPropertyManager().getProperty(propertyName);
            if (!headSubPromptProp.getValue().equals("") && counter > 0) {
                detected = true;
            } 
        }
    	Object data = getFeature().getData();   	
		if (data !=null) {
			((UnregStatus.MyData)data).setHasServer(detected);
			// The counter and timer are touched only on a change of the flag, so repeated property
			// events with the same result do not restart the countdown.
			if(!oldHasServer && detected){
				((UnregStatus.MyData)data).setCounter(String.valueOf(counter));
				startTimer();
			}
			
		   	if(oldHasServer && !detected){
		   		stopTimer();
		   	}
			setFullData(this); 
		}
	}

}
