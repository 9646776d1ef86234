package cip.edge;

import cip.props.IntegerProperty;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;

/**
 * State of the remote-access sign-in: 0 idle, 1 connecting, 2 connecting with a message of the
 * service to show, 3 signed in, 4 sign-in needed (refused), 5 signed out, 6 service unreachable,
 * 7 refresh of the sign-in failed.
 */
public class EdgeStateProperty extends IntegerProperty
{
	public static final String PROPERTY_NAME = "device.settings.config.edge.state";

	private static final String[] NAMES = { "idle", "connecting", "connecting", "signed in", "sign-in needed",
		"signed out", "unreachable", "refresh failed" };

	public EdgeStateProperty()
	{
		super( 0 );
	}

	/**
	 * The property, added to the property manager on first use.
	 */
	static synchronized EdgeStateProperty getInstance()
	{
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		if( !pm.propertyExists( PROPERTY_NAME ) )
		{
			pm.addProperty( new EdgeStateProperty(), PROPERTY_NAME );
		}
		return (EdgeStateProperty)pm.getProperty( PROPERTY_NAME );
	}

	public static int getState()
	{
		return getInstance().getValue();
	}

	public static void setState( int state )
	{
		EdgeStateProperty p = getInstance();
		p.setValue( state );
		p.commit();
	}

	/**
	 * Name of a state; with withNumber the number follows in brackets.
	 */
	public static String toString( int state, boolean withNumber )
	{
		String name = ( state >= 0 && state < NAMES.length ) ? NAMES[state] : "unknown";
		return withNumber ? name + " (" + state + ")" : name;
	}
}
