/*
 * Component view for a line: it forwards SELECT navigation and call-control actions to its model,
 * sets UP and DOWN help indices on open, and refuses to close while OverviewModel is showing the
 * call-ended state.
 */
package cip.callui.market;

import cip.callui.CallUiHmvcEvents;
import cip.app.IFeatureListener;
import cip.app.NavigationKey;
import cip.callui.InputModeProperty;
import cip.comp.Component2ControlIF;
import cip.comp.ComponentView;
import cip.sys.SystemManager;

public class LineView extends ComponentView{

    private InputModeProperty inputModeProperty;
    
	public LineView(Component2ControlIF componentOwner)
	{
		super(componentOwner);
	    // The dial input mode property is fetched once here and read by useNumeric.
	    inputModeProperty = (InputModeProperty)SystemManager.getPropertyManager().getProperty("device.system.modules.callui.dialinputmode");
	}
	
	protected final boolean openWindow() {
    	return true;
    }

    protected final boolean closeWindow() {
        // Returning false keeps the window open while the call-ended display is showing.
        if(OverviewModel.isShowingCallEnded())
        {
            return false;
        }
        return true;
    }
    
    protected final boolean hideItemOnOpen() {
        return false;
    }
	
	protected final void onDispose() {
    }    
    
    protected final void onInitialize() {
    }
    
    protected final void processOpen() {
    	super.processOpen();
    	// Runs after the base open; subclasses hook in through onProcessOpen, which runs last.
    	getApplicationProxy().getNavigationFeature(NavigationKey.UP).setHelpIndex(getNavigationHelpId(NavigationKey.UP));
    	getApplicationProxy().getNavigationFeature(NavigationKey.DOWN).setHelpIndex(getNavigationHelpId(NavigationKey.DOWN));
		this.onProcessOpen();
    }
    
    protected final void processClose() {
    	super.processClose();
        this.onProcessClose();
    }
    
    protected void processNavigationKey(NavigationKey navigationKey) {
    	// Only SELECT is handled; other navigation keys are ignored by this view.
    	if(navigationKey == NavigationKey.SELECT) {
    		notifyModel(CallUiHmvcEvents.NAV_SELECT, theControl);
    	}
    }

    protected final void myPerformAction(int actionIndex, Object param1, Object param2) {
    	// Only CALL_CONTROL is forwarded, as CALL_CONTROL_MODEL carrying the second parameter;
    	// other action indices do nothing.
    	switch(actionIndex) {
    		case CallUiHmvcEvents.CALL_CONTROL:
    			notifyModel(CallUiHmvcEvents.CALL_CONTROL_MODEL, param2);
    			break;
    	}
    }
    
    public IFeatureListener getFeatureListener()
    {
    	return featureListener;
    }
	public boolean useNumeric() {    	
    	return inputModeProperty.isNumeric();
    }
    
    protected void onProcessOpen() {
    }
    
    protected void onProcessClose() {
    }
    
    protected int getNavigationHelpId(final NavigationKey key) {
        // UP gets one help id and every other key, including DOWN, gets the other.
        return key.equals(NavigationKey.UP) ? 8084 : 8085;
    }



	public boolean isOpen() {
		if(isOpen)
			return true;
		return false;
	}    
}
