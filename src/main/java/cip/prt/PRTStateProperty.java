package cip.prt;

import cip.props.IntegerProperty;
import cip.props.PropertyManagerServices;
import cip.sys.SystemManager;

/**
 * Progress of a problem report: 0 idle, 1 collecting the logs, 2 collecting failed, 3 collected,
 * 4 uploading, 5 upload failed, 6 uploaded, 7 refused because a debug shell is running.
 */
public class PRTStateProperty extends IntegerProperty
{
	public static final String PROPERTY_NAME = "device.settings.config.prt.state";

	public PRTStateProperty()
	{
		super( 0 );
	}

	/**
	 * The property, added to the property manager on first use.
	 */
	static synchronized PRTStateProperty getInstance()
	{
		PropertyManagerServices pm = SystemManager.getPropertyManager();
		if( !pm.propertyExists( PROPERTY_NAME ) )
		{
			pm.addProperty( new PRTStateProperty(), PROPERTY_NAME );
		}
		return (PRTStateProperty)pm.getProperty( PROPERTY_NAME );
	}

	public static int getState()
	{
		return getInstance().getValue();
	}

	/**
	 * Sets and commits the state, so its listeners hear of it.
	 */
	public static void setState( int state )
	{
		PRTStateProperty p = getInstance();
		p.setValue( state );
		p.commit();
	}
}
