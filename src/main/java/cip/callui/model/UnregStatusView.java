/*
 * Handles keys on the unregistered page. A Select press calls EdgeUtilities.pressSelectKey while
 * the feature data reports a server and the network is available. Navigation features are unpacked
 * into a key and reason and passed to onNavigationKey. A one-shot select-press timer can be
 * started, rescheduled or cancelled, and its firing only writes a trace. onDispose cancels that
 * timer and drops the timer subscription.
 */
package cip.callui.model;

import cip.app.Feature;
import cip.userio.KeyAction;
import cip.app.NavigationFeature;
import cip.app.NavigationKey;
import cip.callui.TraceDefaults;
import cip.callui.market.OverviewModel;
import cip.comp.Component2ControlIF;
import cip.comp.ComponentView;
import cip.edge.EdgeUtilities;
import cip.logger.Level;
import cip.sys.ITimerListener;
import cip.sys.Timer;

public class UnregStatusView extends ComponentView implements ITimerListener {
	
	private ITimerListener.Proxy timerProxy;
	
	private static final long selectKeyPressInterval=1000; 
	private Timer selectKeyPressTimer=null;
	
	public UnregStatusView(Component2ControlIF cif) {
        super(cif);
	}


	protected void onInitialize() {
	}

    protected void invokeNavigationFeature(Feature f, int reason)
    {
        NavigationFeature navFeature = (NavigationFeature)f;
        onNavigationKey(navFeature.getKey(), reason);
    }
    

	/**
	 * Needs timerProxy; without it, an error is traced and nothing starts. A new one-shot timer is
	 * created only while OverviewModel reports not registered, and an existing timer has its
	 * interval reset instead.
	 */
	private void startSelectKeyPressDetectTimer() {
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug("UnregStatusView", "startSelectKeyPressDetectTimer",  "Starting the timer for 'Select' "+selectKeyPressInterval+"ms.");			
		}
		if(timerProxy==null) {
			TraceDefaults.traceInterface.error("UnregStatusView", "startSelectKeyPressDetectTimer",  "Start timer fail! timerProxy is null!");		
        	return;			
		} 
		if (selectKeyPressTimer == null) {
			if(!OverviewModel.isRegistered){
				selectKeyPressTimer = new Timer(timerProxy,
				        selectKeyPressInterval,
				        1,
				        null);
			}
		} else {
			selectKeyPressTimer.setInterval(selectKeyPressInterval);
		}
	}
	
	private void cancelSelectKeyPressDetectTimer() {
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.debug("UnregStatusView", "cancelSelectKeyPressDetectTimer", "Cancel the select press timer.");
		}
		if (selectKeyPressTimer != null) {
			selectKeyPressTimer.cancel();
		}
	}


    protected void onNavigationKey(NavigationKey key, int reason)
    {
		if (TraceDefaults.checkLevel(Level.DEBUG)) {
			TraceDefaults.traceInterface.info("UnregStatusView", "onNavigationKey key=" + key,  "== reason="+reason+"(  down is "+Feature.getInvokeReason(KeyAction.DOWN)+"  up is "+Feature.getInvokeReason(KeyAction.UP)+")" );
		}
        // Only the key-down event of Select acts; the up event is ignored.
        if (key == NavigationKey.SELECT && (reason == Feature.getInvokeReason( KeyAction.DOWN )))
        {

			// Pressing Select does nothing while the network is flagged as unavailable.
			if(OverviewModel.getInstance().isNetworkUnavailble){
	        	return;
	        }

			
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.info("UnregStatusView", "onNavigationKey", "press the Select key, leave for CRDC to process to stop register==============================");
			}
			// Each link in the chain is checked for null before the data is cast to MyData and its
			// server flag is read.
			if(_controller!=null 
					&& _controller.getModel()!=null
					&& _controller.getModel().getFeature()!=null
					&& _controller.getModel().getFeature().getData()!=null
					&&((UnregStatus.MyData)(_controller.getModel().getFeature().getData())).isHasServer()) {
						EdgeUtilities.pressSelectKey();
			}
        }

        if (key == NavigationKey.SELECT && (reason == Feature.getInvokeReason( KeyAction.UP ))) {
        }

    }

	/**
	 * Matches the stored timer by equality and only writes a trace.
	 */
	public void timerFired(Timer timer) {	
		if (timer.equals(selectKeyPressTimer)) {
			if (TraceDefaults.checkLevel(Level.DEBUG)) {
				TraceDefaults.traceInterface.info("UnregStatusView", "timerFired", "select press timer fired., leave for CRDC to process to stop register==============================");
			}
			
		}	
	}

	public void timerCanceled(Timer timer) {}

    /**
     * Cancels the select-press timer if one exists, then unsubscribes the timer proxy if it is
     * set.
     */
    public final void onDispose()
    {
    	if (selectKeyPressTimer!=null) {
    		selectKeyPressTimer.cancel();
    	}
		if(timerProxy != null)
		    unsubscribe( timerProxy );
    }
}
