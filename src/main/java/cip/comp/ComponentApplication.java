package cip.comp;

import cip.app.Application;
import cip.app.ApplicationEnvironment;
import cip.app.IApplicationListener;
import cip.app.IFeatureListener;
import cip.app.ModeInfoIF;
import cip.dir.CallHistoryItemModel;
import cip.dir.CallHistoryItemView;
import cip.edge.EdgeApp;
import cip.g3.menuapp.MenuApp;
import cip.logger.Level;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.SystemManager;

/**
 * An <code>Application</code> that contains a TaskComponent for its 
 *  user interface and handling of messages and inputs.
 *
 */
public abstract class ComponentApplication extends Application
{
    /**
     * Root of the component hierarchy. messageSink, loseFocusComplete, gainFocusComplete and
     * selectedInfo skip their work while it is null.
     */
    protected TaskComponent theTaskContainer;
    
    //flag to inform that application is currently requested to lose focus
    private boolean requestToLoseFocus = false;
    //flag to inform that the application should close when it loses focus on request
    protected boolean closeAppOnRequestToLoseFocus;

    protected IApplicationListener.ActiveStateChangeCause closeCause;
    
    /**
     * Flag to indicate if this application has been requested to shutdown,
     * but cannot do so immediately as it is in focus.
     */
    private boolean requestToShutdown = false;
    
    /**
     * This method can be overridden to return expected messagesink for given messagefamily
     *  @return MessageSink for specified family. For the feature family the default
     *  implementation returns the taskcomponent hierarchy sink.
     */
    public MessageSink getGlobalSink(MessageFamily family)
    {
        // Only the feature family is routed into the component hierarchy; every other family uses
        // the inherited sink.
        if (family.equals(IFeatureListener.FAMILY)) 
        {
            return messageSink;
        }
        return super.getGlobalSink(family);
    }

    /**
     * A message sink for this <code>ComponentApplication</code> that
     * sinks <code>Message</code>s to the the <code>TaskComponent</code>s scoped
     * under this <code>Application</code>.
     */
    private final MessageSink messageSink = new MessageSink()
    {
        /**
         * Sink the <code>message</code> to the <code>TaskComponent</code>s
         * scoped under this <code>Application</code>
         * @param message the <code>Message</code> to be sent
         */
        public void sinkMessage(Message message)
        {
            if (theTaskContainer != null)
            {
                theTaskContainer.sinkMessage(message);
                // onFocusMessage runs only after a message was actually passed to a non-null
                // container.
                onFocusMessage();
            }
        }
    };

    protected final synchronized void requestToShutdown()
    {
        // While in focus, shutdown is deferred: the flag is set and a forced focus loss (type 1)
        // starts. loseFocusComplete later calls unloaded(). Out of focus, unloaded() runs at once.
        if(isInFocus())
        {
            requestToShutdown = true;
            lostFocus(getEnvironment(), 1);
        }
        else
        {
            unloaded();
        }
    }
    
    public final synchronized void requestToLoseFocus(IApplicationListener.ActiveStateChangeCause cause)
    {
        requestToLoseFocus = true;
        // A plain lose-focus request never closes: closeApp reaches onLostFocus as false.
        closeAppOnRequestToLoseFocus = false;
        closeCause = cause;

        // lower() runs either way. Only when not in focus is lostFocus called directly, with type
        // 1 so grantFocus is bypassed.
        if(isInFocus())
        {
            lower();
        }
        else
        {
            lower();
            lostFocus(getEnvironment(), 1);
        }
    }

    public final synchronized void requestToClose(IApplicationListener.ActiveStateChangeCause cause)
    {
        String inFocusName = "";
        if(SystemManager.getApplicationManager().getApplicationInFocus() != null)
        {
            inFocusName = SystemManager.getApplicationManager().getApplicationInFocus().getShortName();
        }
        if(cip.callui.TraceDefaults.checkLevel(Level.DEBUG))
        {
            cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "", 
                "ue info onGotFocus , inFocusAppName:" + inFocusName); 
        }

        requestToLoseFocus = true;
        // Both flags true make onLostFocus receive closeApp = true.
        closeAppOnRequestToLoseFocus = true;
        closeCause = cause;

        if(isInFocus())
        {
            lowerFully();
        }
        else
        {
            lowerFully();
            lostFocus(getEnvironment(), 1);
        }
    }

    public final synchronized void requestToMinimize()
    {
        // Marks a non-closing request; closeCause keeps its previous value.
        requestToLoseFocus = true;
        closeAppOnRequestToLoseFocus = false;
        minimize();
    }

    protected final synchronized void lostFocus(ApplicationEnvironment environment, int type)
    {
        // Type 1 forces the loss. Any other type asks grantFocus, which denies by default, and
        // noYieldFocus then keeps the focus.
        if(type == 1 || grantFocus())
        {
            // closeApp is true only after requestToClose, and only until gainFocusComplete resets
            // both flags.
            onLostFocus(environment, requestToLoseFocus && closeAppOnRequestToLoseFocus);
        }
        else
        {
            // the focus loss was denied, keep the focus
            noYieldFocus();
        }
        
    }

    public void gotFocus(ApplicationEnvironment environment)
    {
        String preInFocusName = "";
        if(SystemManager.getApplicationManager().getApplicationPreInFocus() != null)
        {
            preInFocusName = SystemManager.getApplicationManager().getApplicationPreInFocus().getShortName();
        }
        Application menuApp = SystemManager.getApplicationManager().getApplicationByName("appmenu");
        // When callhistory gains focus straight after callui, with the menu app inactive and
        // MenuApp.menuFlag set, the whole event is dropped: no help ids and no onGotFocus.
        if(getShortName() != null && getShortName().equals("callhistory"))
        {
            if(preInFocusName != null && preInFocusName.equals("callui") && 
               menuApp != null && !menuApp.isActive() && MenuApp.menuFlag)
            {
                return; // ignore this gotFocus() event
            }
        }
        else if(getShortName().equals("directories") || getShortName().equals("messages"))
        {
            // directories or messages, already active and coming from services with the menu
            // inactive and menuFlag set, close instead of taking focus.
            if(isActive() && preInFocusName.equals("services") && !menuApp.isActive()
               && MenuApp.menuFlag)
            {
                requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
                return;
            }
        }
        else if(getShortName().equals("services"))
        {
            // services, while inactive and coming from services itself under the same menu
            // conditions, closes likewise.
            if(!isActive() && preInFocusName.equals("services") && !menuApp.isActive() &&
               MenuApp.menuFlag)
            {
                requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
                return;
            }
        }

        setHelpIds();

        // A pending CallHistoryItemModel.needRemoveEdiDial on a CallHistoryItemView focus
        // component replaces onGotFocus and super.gotFocus for this event. Clearing the flag lets
        // the next gotFocus run normally.
        if(theTaskContainer.theFocusComponent != null && 
           theTaskContainer.theFocusComponent instanceof CallHistoryItemView && 
           CallHistoryItemModel.needRemoveEdiDial)
        {
            theTaskContainer.theFocusComponent._controller.getModel().removeMe();
            CallHistoryItemModel.needRemoveEdiDial = false;
            if(cip.callui.TraceDefaults.checkLevel(Level.DEBUG))
            {
                cip.callui.TraceDefaults.traceInterface.debug(this.getClass().getName(), "gotFocus", 
                    "WH_DBG: Remove editdial after call ends");
            }
        }
        else
        {
            onGotFocus(environment);
            super.gotFocus(environment);
        }
        String inFocusName = "";
        if(SystemManager.getApplicationManager().getApplicationInFocus() != null)
        {
            inFocusName = SystemManager.getApplicationManager().getApplicationInFocus().getShortName();
        }
        // An empty name, meaning no application is in focus, also clears the EdgeApp flag.
        if(!inFocusName.equals("edge"))
        {
            EdgeApp.fromEdgeAppLostFocus = false;
        }
    }
    
    public final synchronized void loseFocusComplete()
    {
        // Features are reset and the focus component dropped only when the application is no
        // longer active. An active one keeps them for the next focus.
        if (!isActive() && theTaskContainer != null)
        {
            theTaskContainer.resetFeatures();
            theTaskContainer.theFocusComponent = null;
        }
        // Focus is yielded before the deferred unloaded(), so shutdown happens only after focus is
        // released.
        yieldFocus();
        // If the application was requested to shutdown... now is the time...
        if (requestToShutdown)
        {
            requestToShutdown = false;
            unloaded();
        }
    }

    protected final synchronized void gainFocusComplete()
    {
        // Gaining focus cancels any pending lose or close request.
        requestToLoseFocus = false;
        closeAppOnRequestToLoseFocus = false;
        
        if(theTaskContainer != null)
        {
            theTaskContainer.enableFeatures();
        }
    }

    protected final synchronized void minimized(ApplicationEnvironment environment)
    {
        onMinimized(environment);
    }

    public final synchronized void selectedInfo()
    {
        if (isInFocus() && theTaskContainer != null)
        {
            theTaskContainer.selectedInfo();
        }
    }
    
    public void getModeInfo(ModeInfoIF miif)
    {
        theTaskContainer.getModeInfo(miif);
    }

    /**
     * Callback to inform app that a message was sinked to Component hierarchy
     */
    protected void onFocusMessage()
    {
        //to be implemented by derived apps..
    }
    
    /**
     * Test if this application can loose focus now. This method can be overriden
     * to for example alert the user when it is not allowed to loose focus.
     * The default implmentation of this method denies the focus loss.
     *
     * @return true if the focus can be lost, false otherwise.
     */
    protected boolean grantFocus()
    {
        // Denying by default means a focus loss of any type but 1 keeps focus unless a subclass
        // overrides this.
        return false; // deny
    }

    /**
     * Initialize with a new environment
     * @param environment the environment..
     */
    protected abstract void onGotFocus(ApplicationEnvironment environment); 

    /**
     * Method that will be triggered when focus is lost
     * @param environment the environment..
     * @param closeApp   whether the application should quit
     */
    protected abstract void onLostFocus(ApplicationEnvironment environment, boolean closeApp);

    /**
     * Method that will be triggered when the app is minimized
     * @param environment the environment..
     */
    protected abstract void onMinimized(ApplicationEnvironment environment);

    /**
     * Sets the id(s) of the application's help topic. 
     */
    protected abstract void setHelpIds();
    
    public final Component2ControlIF getControl()
    {
        // Needs theTaskContainer and its application proxy to be set.
        return theTaskContainer.getApplicationProxy().getControl();
    }
    
    public IApplicationListener.ActiveStateChangeCause getCloseCause()
    {
        return closeCause;
    }
}
