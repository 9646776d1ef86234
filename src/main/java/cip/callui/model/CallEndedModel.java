/*
 * Keeps the call-ended screen open until the first of three closing events. These are a timer with
 * an interval of 2000, a key press reported by the user-activity service, or a CLOSE_CALL_ENDED
 * action while the parent OverviewModel has an unregistered-status child. Each path locks the
 * model, acts only while the timer is still live, records closeType, cancels the timer, and
 * removes the screen if the parent still holds a call-ended page. Removal goes through myRemoveMe,
 * which calls OverviewModel.showCallEnded(-1) and then removeMeWithFeedBack. closeType and
 * pressedKey can be read afterwards.
 */
package cip.callui.model;

import cip.callui.CallUiHmvcEvents;
import cip.app.Feature;
import cip.app.IUserActivity;
import cip.app.IUserActivityListener;
import cip.app.KeypadKey;
import cip.callui.TraceDefaults;
import cip.callui.market.OverviewModel;
import cip.comp.ComponentModel;
import cip.logger.Level;
import cip.sys.ITimerListener;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.userio.KeyAction;

public class CallEndedModel extends ComponentModel {
    /**
     * NULL_TIMER marks that no countdown is running. cancelTime sets it back, so only the first
     * closing event takes effect.
     */
    private Timer myTimer = Timer.NULL_TIMER;
    private ITimerListener.Proxy timerEventProxy;
    /**
     * Stays NO_CLOSE until one of the closing events sets it.
     */
    private int closeType = NO_CLOSE;//1:time out;2:press key;3:other reason
    /**
     * Three separate monitors guard removal and the two parent queries; the closing paths also
     * lock the model itself.
     */
    private Object removeLock = new Object();
    private Object unregChildLock = new Object();
    private Object callEndChildLock = new Object();
    private IUserActivityListener.Source userActivityManager;
    private IUserActivityListener.Proxy userActivityProxy;

    public static final int NO_CLOSE = 0;
    public static final int CLOSETYPE_TIME_OUT = 1;
    public static final int CLOSETYPE_PRESS_KEY = 2;
    public static final int CLOSETYPE_OTHER_REASON = 3;
    public CallEndedModel(String name, Feature feature) {
         super(name, feature);
    }
    
    protected void pauseMe() {
    }

    protected void resumeMe() {
    }
    
    protected void initialize() {
        	// If registering the listener fails, the error is traced only at debug level, and the
        	// timer is still set up and started below.
        	try {
	        	userActivityManager = (IUserActivityListener.Source)SystemManager.getService(IUserActivity.class)
	                .getInterface(IUserActivityListener.Source.class);
	        	userActivityProxy = (IUserActivityListener.Proxy) 
	        	getApplicationProxy().getQueueManager().createProxy(new IUserActivityListener.Dispatcher(theUserActivityListener), 
	        	    IUserActivityListener.FAMILY);
	        	
	        	
	            userActivityManager.addListener(userActivityProxy, IUserActivityListener.class);
        	} catch(Exception e) {
        	    if (TraceDefaults.checkLevel(Level.DEBUG)) {
	        	    TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
        	    }
        	}
        setFullData(this);
        timerInitialize();
        startTime();
    }

    private void timerInitialize() {
        timerEventProxy = (ITimerListener.Proxy) getApplicationProxy().subscribe(
            ITimerListener.FAMILY, 
            new ITimerListener.Dispatcher(myTimerListener ));

        // The timer is created only after its proxy is subscribed, so firings reach
        // myTimerListener through that proxy.
        myTimer = new Timer(timerEventProxy, "CallEndedModel.myTimer");
    }
    
    private void startTime() {
        // Action UPDATE_CALL_ENDED calls this again to restart the countdown with new data.
        myTimer.setInterval(2000L);
    } 
    
     
    /**
     * Stops the countdown but keeps the timer subscription; timerDispose also unsubscribes.
     */
    private void cancelTime() {
        if( (myTimer != null) && (myTimer != Timer.NULL_TIMER) ) {
        	myTimer.cancel();
        	myTimer = Timer.NULL_TIMER;
        }
        
    }
    
    private void timerDispose() {
        if( myTimer != Timer.NULL_TIMER ) {
        	myTimer.cancel();
        	myTimer = Timer.NULL_TIMER;
        }
        
        if( timerEventProxy != null ) {
        	getApplicationProxy().unsubscribe(timerEventProxy);
        	timerEventProxy = null;
        }
    }
    
    /**
     * Disposes the timer first, then removes the activity listener, tracing any failure at debug
     * level.
     */
    protected void dispose() {
        timerDispose();
            try {
                userActivityManager.removeListener(userActivityProxy, IUserActivityListener.class);             
                getApplicationProxy().getQueueManager().removeProxy(userActivityProxy);
            } catch(Exception e) {
        	    if (TraceDefaults.checkLevel(Level.DEBUG)) {
	        	    TraceDefaults.traceInterface.debug(getClass().getName(), "?", e.getMessage());
        	    }
            }
    }
    
    protected void activate() {
        // Locks the model so that activation does not overlap the closing paths, which take the
        // same lock.
        synchronized(this) {
            super.activate();
        }     
        
        return; 
    }

    protected void featureInvoked(Feature feature, int arg2) {
        
    }

	/**
	 * True only when the parent model is an OverviewModel whose getUregChild is not null.
	 */
	private boolean hasUnregStatusPage() {
	    synchronized(unregChildLock) {
	        boolean result = false;
	        ComponentModel modelof = getParent().getModel();
	        if( modelof != null ) {
		        if( modelof instanceof OverviewModel ) {
					result = ((OverviewModel) modelof).getUregChild() == null ? false:true;
		        }
	        }
	     	return result;
	    }
	}
	
	private boolean hasCallEndPage() {
	    synchronized(callEndChildLock) {
	        boolean result = false;
	        ComponentModel modelof = getParent().getModel();
	        if( modelof != null ) {
		        if( modelof instanceof OverviewModel ) {
					result = ((OverviewModel) modelof).getCallEnded() == null ? false:true;
		        }
	        }
	     	return result;
	    }
	}
    
	protected void myPerformAction(int actionId,Object arg1,Object arg2){
    	switch (actionId) {
	    case CallUiHmvcEvents.CLOSE_CALL_ENDED:
	    {
			synchronized (this) {
		        // Closes only while an unregistered-status page exists and the countdown is still
		        // running.
		        if( hasUnregStatusPage() ) {
					if( myTimer != Timer.NULL_TIMER ) {
						closeType = CLOSETYPE_OTHER_REASON;
						cancelTime();
					    if( hasCallEndPage() ) {
					        myRemoveMe();
					    }
					}
			    }
			}
            break;
	    }
		case CallUiHmvcEvents.UPDATE_CALL_ENDED:
	    {
			synchronized (this) {
			    // Restarts the countdown and stores arg2 as the data, but only while the parent
			    // still holds a call-ended page.
			    if( hasCallEndPage() ) {
					startTime();
					setData(arg2);
			    }
			}
            break;
        }
    	}
    }
    
    
	
	private IUserActivityListener theUserActivityListener = new IUserActivityListener(){

		public final void userActive(Integer activeType, Integer index, KeyAction keyAction) {
	        // Display activity and anything other than key-down are ignored. Any other key-down
	        // closes the screen, and a DTMF key-down also records the key first.
	        if( (activeType.intValue() != IUserActivityListener.ACTIVITY_TYPE_DISPLAY.intValue()) && (keyAction == KeyAction.DOWN) ) {
	        	if (activeType.intValue()==IUserActivityListener.ACTIVITY_TYPE_DTMF.intValue() && (keyAction == KeyAction.DOWN)) {
	        		pressedKey=KeypadKey.getDTMFKey(index);
	        	}
	        	synchronized (CallEndedModel.this) {
					if( myTimer != Timer.NULL_TIMER ) {
						closeType = CLOSETYPE_PRESS_KEY;
						cancelTime();
					    if( hasCallEndPage() ) {
					        myRemoveMe();
					    }
					}
	            }
	        }
	    }
	};
    
    private ITimerListener myTimerListener = new ITimerListener() {
        public void timerFired(Timer timer) {
    		synchronized (CallEndedModel.this) {
    			// Skips the removal if another closing path has already cancelled the timer.
    			if( myTimer != Timer.NULL_TIMER ) {
				cancelTime();
				closeType = CLOSETYPE_TIME_OUT;
			    if( hasCallEndPage() ) {
			        myRemoveMe();
			    }
    			}
    		}
        }
        public void timerCanceled(Timer timer) {
        }
	};
    
    /**
     * Rechecks the parent's call-ended page under removeLock before removing.
     */
    public void myRemoveMe() {
        synchronized(removeLock) {
            if( hasCallEndPage() ) {
    		    
                OverviewModel.showCallEnded(-1);
                removeMeWithFeedBack();
            }
        }
    }
    
    public int getCloseType(){
        return closeType; 
    }
    
    /**
     * Stays null unless a DTMF key closed the screen.
     */
    private KeypadKey pressedKey=null;
    
    public KeypadKey getPressedKey(){
        return pressedKey; 
    }
    
}
