/*
 * View for the call list whose openWindow and closeWindow return true without further work. UP,
 * DOWN and SELECT keys become NAV_UP, NAV_DOWN and NAV_SELECT model events carrying the control,
 * and CALL_CONTROL actions are relayed to the model as CALL_CONTROL_MODEL with the feature in
 * obj1. On open it sets help indexes for the UP and DOWN navigation features, then calls the
 * onProcessOpen hook, which is empty here.
 */
package cip.callui.model7861;

import cip.callui.CallUiHmvcEvents;
import cip.app.IFeatureListener;
import cip.app.NavigationKey;
import cip.callui.InputModeProperty;
import cip.comp.Component2ControlIF;
import cip.comp.ComponentView;
import cip.sys.SystemManager;

public class CallList7861View extends ComponentView
{
	/**
	 * Read once per instance from the property manager; the cast fails if that property is not an
	 * InputModeProperty.
	 */
	private InputModeProperty inputModeProperty = (InputModeProperty) SystemManager.getPropertyManager().getProperty("device.system.modules.callui.dialinputmode");

	public CallList7861View(Component2ControlIF c2cintf)
	{
		super(c2cintf);
	}

    protected final boolean openWindow()
    {
        return true;
    }

    protected final boolean closeWindow()
    {
        return true;
    }

    protected final boolean hideItemOnOpen()
    {
        return false;
    }

    protected final void onDispose()
    {
    }

    protected final void onInitialize()
    {
    }

    /**
     * The base open runs first, then the help indexes are set and the hook is called.
     */
    protected final void processOpen()
    {
        super.processOpen();
        getApplicationProxy().getNavigationFeature(NavigationKey.UP).setHelpIndex(getNavigationHelpId(NavigationKey.UP));
        getApplicationProxy().getNavigationFeature(NavigationKey.DOWN).setHelpIndex(getNavigationHelpId(NavigationKey.DOWN));
        onProcessOpen();
    }

    /**
     * The base close runs before the onProcessClose hook.
     */
    protected final void processClose()
    {
        super.processClose();
        onProcessClose();
    }

    protected final void myPerformAction(int i, Object obj, Object obj1)
    {
        switch(i)
        {
        // Forwarded to the model as CALL_CONTROL_MODEL, where the feature in obj1 is invoked.
        case CallUiHmvcEvents.CALL_CONTROL: 
            notifyModel(CallUiHmvcEvents.CALL_CONTROL_MODEL, obj1);
            break;
        }
    }

    public IFeatureListener getFeatureListener()
    {
        return featureListener;
    }

    /**
     * Reflects the current dial input mode each time it is asked.
     */
    public boolean useNumeric()
    {
        return inputModeProperty.isNumeric();
    }

    protected void onProcessOpen()
    {
    }

    protected void onProcessClose()
    {
    }

    /**
     * UP gives 8084; every other key, DOWN included, gives 8085.
     */
    protected int getNavigationHelpId(NavigationKey navigationkey)
    {
        if(navigationkey.equals(NavigationKey.UP))
            return 8084;
        else
            return 8085;
    }

    public boolean isOpen()
    {
        if(isOpen)
            return true;
        else
            return false;
    }

    /**
     * Keys other than DOWN, UP and SELECT go to the base class.
     */
    protected void processNavigationKey(NavigationKey navigationkey)
    {
        if(navigationkey == NavigationKey.DOWN)
        {
            notifyModel(CallUiHmvcEvents.NAV_DOWN, theControl);
        } else
        if(navigationkey == NavigationKey.UP)
        {
            notifyModel(CallUiHmvcEvents.NAV_UP, theControl);
        } else
        if(navigationkey == NavigationKey.SELECT)
        {
            notifyModel(CallUiHmvcEvents.NAV_SELECT, theControl);
        } else
        {
            super.processNavigationKey(navigationkey);
        }
    }
}
