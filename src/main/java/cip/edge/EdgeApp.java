package cip.edge;

import cip.app.ApplicationEnvironment;
import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.IApplicationListener;
import cip.callagent.CallAgent;
import cip.callui.TraceDefaults;
import cip.go4.Go4Application;
import cip.go4.MenuItem;
import cip.go4.MenuItems;
import cip.go4.OverviewModel;
import cip.go4.OverviewView;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.push.IUriListener;
import cip.push.PendingElement;
import cip.push.UriRegistryEntry;
import cip.setg.DrawInfo;
import cip.srvc.XsiOverview;

/**
 * Edge application. It opens either the Edge login (AppGateway) or SqaredUC in its overview,
 * depending on mode, and forwards Edge state changes to the open login model.
 */
public class EdgeApp extends Go4Application implements EdgeInterface, IUriListener {

    private Edge edgeProxy;
    private IUriListener.Proxy uriListenerProxy;
    private UriRegistryEntry edgeUri;

    private MenuItem theItem;
	/**
	 * Set when a token refresh arrives with no open login model. onGotFocus replays the current
	 * state once, and a closing focus loss clears it.
	 */
	private boolean tokenRefreshNotify = false;

	/**
	  Called before onLoad().  Create the proxies necessary for registering with
	  the PipelineManager and URI manager.
	 */
	protected final boolean onPreload ()
	{
		boolean result = super.onPreload();
		uriListenerProxy = (IUriListener.Proxy) getQueueManager().createProxy(new IUriListener.Dispatcher(this), IUriListener.FAMILY);
		// This URI must stay a prefix of what uriFired checks, or registered events open nothing.
		edgeUri = new UriRegistryEntry(uriListenerProxy, "Application:Cisco/Edge");

		return result;

	}
    /**
     * This is called when the application first comes into memory.
     * It should request the resources it needs and do anything else necessary
     * to initialize the feature.
     * If this returns false, the application will be immediately unloaded.
     */
    protected boolean myAppLoad()
    {
		EdgeUtilities.debug ("EdgeApp::myAppLoad()");

        // Initial item; openServiceMode replaces it according to the current mode.
        theItem = new MenuItem
        (
        	PhraseTags.getPhraseText(5051),
        	new MenuItems(PhraseTags.getPhraseText(5051)),
        	AppGateway.class,
        	PhraseTags.getPhraseText(5051),
        	DrawInfo.drawInfo
        );

        theTaskContainer = new XsiOverview(this, DrawInfo.drawInfo, theItem);
        overviewView = (OverviewView) theTaskContainer.getView();
        overviewModel = (OverviewModel) theTaskContainer.getModel();

        theTaskContainer.initialize();

        edgeProxy = Edge.getInstance();
        edgeProxy.setEdgeInterface(this);

		edgeProxy.initializeEdgeProperties();
		return true;
    }
    /**
     * This is called when the application is unloaded and is where the
     * application should release all of the resources it allocated.
     */
    protected void myAppUnload()
    {

    	// The registry entry is built on the proxy, so it is disposed first.
    	edgeUri.dispose();
    	uriListenerProxy.dispose();
		EdgeUtilities.debug ("EdgeApp::myAppUnload()");
    	edgeProxy.disposeEdgeProperties();

    }
    /**
     * The application feature of this application.
     */
    private ApplicationFeature feature =
    	new ApplicationFeature
    	(
    			"Edge",
    			2,
    			true,
    			0,
    			null
	 	);
    
	/**
	 * Static and shared: false after this app gains focus, true after it loses focus.
	 */
	public static boolean fromEdgeAppLostFocus = false;

    /**
     * This is the resource name. It is used to get the label from the resources
     * to display on the SelectionList.
     */
    protected String getResourceName()
    {
       return "Edge";
    }

    /**************************************************************************
    * Returns the user feature.
    */
    protected ApplicationFeature getResourceFeature()
    {
        return feature;
    }

    protected String getInitUri()
    {
        return "Init:Edge";
    }

	/**
	 ** Feature invoked: open Edge features
	 */
	protected void featureInvoked(Feature feature)
	{
		if(TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "EdgeApp::featureInvoked() Open Collaboration Edge page");
		}

		openServiceMode();
	}

    protected void setHelpIds()
    {
    }

    /**
	 * Derived classes may override this to add dynamic features.
	 */
    protected Object getDynamicFeatureBundle()
    {
    	return DrawInfo.drawInfo.getDynamicFeatureBundle();
    }

    /**
	 * Derived classes may override this to add dynamic features. If you add any
	 * you must override getDynamicFeatureBundle().
	 */
    public int getBundleId()
    {
    	return DrawInfo.drawInfo.getBundleId();

    }

	/**
	 ** Open Edge features (based on conditions)
	 */
	public void openEdgeApp()
	{
		if(TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "EdgeApp::openEdgeApp() Open Collaboration Edge page");
		}
		
		openServiceMode();
	}

	/**
	 ** logic to change Edge state
	 */
	public void updateEdgeState(int state)
	{
		if(TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "EdgeApp::updateEdgeStatus() edge state=" + state + "," + isActive());
		}

	    //State 7 is not handled here, it is handled later in notify().
	    if (state == 7)
	    {
	    	EdgeUtilities.notice("EdgeApp::updateEdgeState() do nothing in that token refresh failure notification will be handled in notify method.");
	    	return;
	    }

	    // A model exists only while the app is active and theItem is set. Without one, state 4
	    // opens the login and defers the refresh, state 6 only sets a header prompt, and other
	    // states are dropped.
	    CELoginModel loginModel = getExistedLoginModel();
	    if ( loginModel != null)
	    {
	    	loginModel.updateEdgeStatu(state);
	    }
	    //no login model: open the login page to handle the token refresh.
	    else if (state == 4)
		{
	    	EdgeUtilities.notice("EdgeApp::updateEdgeState() get tokenRefreshNotify, open huron/edge login firstly");
	    	tokenRefreshNotify = true;
			openServiceMode();
		}
	    else if (state == 6)
	    {	
	    	CallAgent.setHeaderSubPrompt(PhraseTags.getPhraseText(5086));
	    }
	    else
	    {
	    	EdgeUtilities.notice("EdgeApp::updateEdgeState() ignore the state because loginModel is closed.");
	    }
	}

	/**
	 ** logic to open the service mode page
	 */
	private void openServiceMode()
	{
		// Order: already in focus does nothing; active but unfocused is raised with its current
		// page unchanged; only a fresh open chooses a new menu item.
		if (isInFocus())
		{
			return;
		}
		
		if (isActive())
		{
			raise();
			return;
		}
		
		boolean isHuronMode = EdgeUtilities.isInHuronMode();
		boolean isEdgeMode = EdgeUtilities.isInEdgeMode();

		EdgeUtilities.debug("EdgeApp::openHEdgeLogin() huronMode:" + isHuronMode + ", edgeMode:" + isEdgeMode);

		if(isEdgeMode)
		{
			// In Edge mode, error code 156 shows SqaredUC instead of the Edge login, and the error
			// is reset to 0 first.
			if (HEdgeProvider.getHedgeErrorCode() == 156)
			{
				HEdgeProvider.setCEErrorMsg(0);

                String displayName = PhraseTags.getPhraseText(4993);
                theItem = new MenuItem(displayName, new MenuItems(displayName), SqaredUC.class, displayName, DrawInfo.drawInfo);
				EdgeUtilities.debug("EdgeApp::service domain is error, openLogin() display SqaredUC!");
			}
			else
			{
				String displayName = PhraseTags.getPhraseText(5051);
				String domain = HEdgeProvider.getServiceDomain();
				Edge.getInstance().setDomain(domain);
		        theItem = new MenuItem(displayName, new MenuItems(displayName), AppGateway.class, displayName, DrawInfo.drawInfo);
				EdgeUtilities.debug("EdgeApp::openLogin() display edge!");
			}
		}
		else
		{
			String displayName = PhraseTags.getPhraseText(4993);
	        theItem = new MenuItem(displayName, new MenuItems(displayName), SqaredUC.class, displayName, DrawInfo.drawInfo);
			EdgeUtilities.debug("EdgeApp::openLogin() display SqaredUC!");
		}

        // The item is set before raise so the raised overview shows the chosen page.
        overviewModel.setMenuItem(theItem);
        raise();
	}

	/**
	 ** processEvent - uriFired callback.
	 */
	public void uriFired (String uri, PendingElement element)
	{
		// A prefix match, so URIs that extend the registered one also open the page.
		if(uri.startsWith("Application:Cisco/Edge"))
		{
			openServiceMode();
		}

		return;
	}

	/**
	 ** processEvent - uriFired callback.
	 */
	public void uriFired (String uri, int strength, PendingElement element)
	{
		return;
	}

	/**
	 ** start Edge notification pop up.
	 */
	public void startEdgeToast(int type)
	{
		if(TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "EdgeApp::startEdgeToast() toastType:" + type);
		}

		if (EdgeNotification.getInstance () != null)
			EdgeNotification.getInstance().startToast(type);
	}

	/** EdgeApp just got the focus.
	 */
	protected void onGotFocus(ApplicationEnvironment appEnv)
	{
		if(TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "EdgeApp::onGotFocus");
		}
		fromEdgeAppLostFocus = false;
		super.onGotFocus(appEnv);
		CELoginModel loginModel = getExistedLoginModel();
		// Replays the deferred token refresh using the state as of now, not the state when it
		// arrived.
		if (tokenRefreshNotify && loginModel != null)
		{
	    	EdgeUtilities.debug("EdgeApp::onGotFocus() process tokenRefresh");
	    	loginModel.updateEdgeStatu(EdgeStateProperty.getState());
	        tokenRefreshNotify = false;
		}
	}

  	/** EdgeApp has lost the focus
   	*/
  	protected void onLostFocus(ApplicationEnvironment appEnv, boolean closing)
  	{
  		if(TraceDefaults.checkLevel(Level.DEBUG))
  		{
  			TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "EdgeApp::onLostFocus closeApp: " + closing);
  		}
  		fromEdgeAppLostFocus = true;
    	super.onLostFocus(appEnv, closing);
    	if (closing)
    	{
    		tokenRefreshNotify = false;
    	}
	}

	/** closeApp
	 * close APP
	 */
	public void closeApp()
	{
		if(TraceDefaults.checkLevel(Level.DEBUG))
		{
			TraceDefaults.traceInterface.debug(this.getClass().getName(), "?", "EdgeApp::closeApp, setExist to false");
		}
		// The login model is marked gone before the close request is made.
		CELoginModel.setExist(false);
		requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
	}

	/*
	 * check if CE login window is running or not
	 */
	public boolean isLoginWindowRunning()
	{
		return isActive();
	}

	public void notify(int reason)
	{
		int state = EdgeStateProperty.getState();
		EdgeUtilities.debug ("[EdgeApp::notify()] edge state=" + state + ",reason:" + reason + ", tftp available:" + EdgeUtilities.isTFTPAvailable() + ", is tftp bypassed:" + EdgeUtilities.isTftpBypassed());
		// Only reason 1 is handled. Like state 4 in updateEdgeState, it updates an open model or
		// opens the login and defers the refresh.
		if (reason == 1)
		{
			CELoginModel loginModel = getExistedLoginModel();
			if (loginModel != null)
			{
				loginModel.updateEdgeStatu(state);
			}
			else
			{
				EdgeUtilities.notice("[EdgeApp::notify()] get tokenRefreshNotify, open huron/edge login firstly");
				tokenRefreshNotify = true;
				openServiceMode();
			}
		}

	}
	/**
	 * Returns null when inactive or when no item is set. Otherwise it casts the item's factory to
	 * CELoginFactory, and any other factory throws ClassCastException.
	 */
	private CELoginModel getExistedLoginModel()
	{
		if(!isActive())
			return null;
		else if(theItem == null)
			return null;
		else
			return ((CELoginFactory)theItem.getItemFactory()).getModel();
	}

}
