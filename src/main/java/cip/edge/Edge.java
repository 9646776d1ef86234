package cip.edge;

import cip.props.PropertyHelper;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;

/**
 * Controller of the remote-access sign-in: it takes the service domain, the user's name and
 * password or an activation code to the sign-in services, keeps the access mode and the sign-in
 * state, and tells the application that shows the sign-in screens.
 */
public class Edge
{
	static final String SERVICE_DOMAIN = "device.settings.config.edge.servicedomainname";
	static final String USER_ID = "device.settings.config.edge.userid";
	static final String PASSWORD = "device.settings.config.edge.password";
	static final String NATIVE_DOMAIN = "device.settings.config.edge.nativeDomainName";

	private static Edge instance;

	private final SignInService service = SignInService.open();
	private EdgeInterface edgeInterface;
	private String domain = "";

	private Edge()
	{
	}

	public static synchronized Edge getInstance()
	{
		if( instance == null )
		{
			instance = new Edge();
		}
		return instance;
	}

	public void setEdgeInterface( EdgeInterface edgeInterface )
	{
		this.edgeInterface = edgeInterface;
	}

	/**
	 * Adds the sign-in settings that do not exist yet: service domain, user id and password (kept
	 * across restarts as EdgeUtilities.isEdgePWDPersistent says), the domain in use, the bypass and
	 * password flags, the access mode and the state.
	 */
	public void initializeEdgeProperties()
	{
		PropertyHelper.createBooleanProperty( EdgeUtilities.TFTP_BYPASSED, false, true, false );
		PropertyHelper.createBooleanProperty( EdgeUtilities.PWD_PERSISTENT, false, true, false );
		PropertyHelper.createStringProperty( SERVICE_DOMAIN, "", true, false );
		PropertyHelper.createStringProperty( NATIVE_DOMAIN, "", false, false );
		PropertyHelper.createStringProperty( USER_ID, "", true, false );
		PropertyHelper.createStringProperty( PASSWORD, "", EdgeUtilities.isEdgePWDPersistent(), false );
		DeviceAccessModeProperty.getInstance();
		EdgeStateProperty.getInstance();
	}

	/**
	 * Removes the settings that live only while the application is loaded.
	 */
	public void disposeEdgeProperties()
	{
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		if( pm.propertyExists( NATIVE_DOMAIN ) )
		{
			pm.removeProperty( NATIVE_DOMAIN );
		}
	}

	/**
	 * Looks the service domain up. Found, it becomes the domain the sign-in goes to; not found, the
	 * error is ERROR_DOMAIN with the service's message and false comes back.
	 */
	public boolean setDomain( String domain )
	{
		if( domain == null || domain.length() == 0 )
		{
			HEdgeProvider.setCEErrorMsg( HEdgeProvider.ERROR_DOMAIN );
			return false;
		}
		String refusal = service.lookupDomain( domain );
		if( refusal != null )
		{
			HEdgeProvider.setCEErrorMsg( HEdgeProvider.ERROR_DOMAIN );
			HEdgeProvider.setHedgeErrorMsg( refusal );
			return false;
		}
		this.domain = domain;
		PropertyHelper.commitStringProperty( NATIVE_DOMAIN, domain, false );
		return true;
	}

	/**
	 * Signs the user in through the gateway of the domain set before: signed in (state 3, remote
	 * access) or sign-in needed again (state 4) with the service's message.
	 */
	public void connectEdge( String userId, String password )
	{
		EdgeStateProperty.setState( 1 );
		String refusal = service.signIn( domain, userId, password );
		if( refusal == null )
		{
			signedIn( DeviceAccessModeProperty.MODE_EDGE );
		}
		else
		{
			refused( 4, refusal );
		}
	}

	/**
	 * Activates the phone at the cloud service: signed in (state 3, cloud access) or refused
	 * (state 4) with the service's message.
	 */
	public void connectHuron( String activationCode )
	{
		EdgeStateProperty.setState( 1 );
		String refusal = service.activate( activationCode );
		if( refusal == null )
		{
			signedIn( DeviceAccessModeProperty.MODE_CLOUD );
		}
		else
		{
			refused( 4, refusal );
		}
	}

	/**
	 * Shows the sign-in screens again.
	 */
	public void openEdge()
	{
		if( edgeInterface != null )
		{
			edgeInterface.openEdgeApp();
		}
	}

	private void signedIn( int mode )
	{
		HEdgeProvider.setCEErrorMsg( 0 );
		DeviceAccessModeProperty.setMode( mode );
		EdgeStateProperty.setState( 3 );
		EdgeUtilities.notice( "Edge: signed in, mode " + DeviceAccessModeProperty.deviceAccessModeToString( mode, true ) );
		if( edgeInterface != null )
		{
			edgeInterface.updateEdgeState( 3 );
			edgeInterface.startEdgeToast( 2 );
		}
	}

	private void refused( int state, String message )
	{
		HEdgeProvider.setHedgeErrorMsg( message );
		EdgeStateProperty.setState( state );
		EdgeUtilities.notice( "Edge: refused, " + message );
		if( edgeInterface != null )
		{
			edgeInterface.updateEdgeState( state );
		}
	}
}
