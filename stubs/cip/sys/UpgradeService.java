// Stand-in for the phone's native firmware upgrade service.
package cip.sys;

import java.util.ArrayList;
import java.util.List;

/**
 * The upgrade service of this stand-in: no upgrade ever runs. The last upgrade counts as done (1)
 * when the property device.settings.lastupgradetime exists, else as unknown (3); no image file is
 * being loaded.
 */
public class UpgradeService implements IUpgradeService, Service
{
	private final ListenerManager listeners = new ListenerManager( IUpgradeListener.class );

	public Interface getInterface( Class type )
	{
		return type.isInstance( this ) ? this : null;
	}

	public UpgradeStatusIF getUpgradeStatus()
	{
		final int status = SystemManager.getPropertyManager().propertyExists( "device.settings.lastupgradetime" ) ? 1 : 3;
		return new UpgradeStatusIF()
		{
			public int getStatus()
			{
				return status;
			}
		};
	}

	public List getStatus()
	{
		return new ArrayList();
	}

	public void subscribe( IUpgradeListener listener )
	{
		listeners.add( listener, IUpgradeListener.class );
	}

	public void unsubscribe( IUpgradeListener listener )
	{
		listeners.remove( listener, IUpgradeListener.class );
	}
}
