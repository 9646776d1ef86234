package cip.sec;

import cip.props.BooleanProperty;
import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.SystemManager;

/**
 * Which trust lists are installed, as device.settings.security.ctlinfo. It follows the
 * device.settings.security.ctlinstalled and .itlinstalled flags the security layer keeps, and tells
 * its own listeners when either changes.
 */
public final class CtlInfoProperty extends Property
{
	private final IPropertyListener flagListener = new IPropertyListener()
	{
		public void propertyChanged( Property property )
		{
			setPropertyChanged();
		}

		public void propertyAdded( Property property )
		{
		}

		public void propertyRemoved( Property property )
		{
		}
	};

	private boolean listening;

	public CtlInfoProperty()
	{
	}

	/**
	 * True when a certificate trust list is installed.
	 */
	public boolean isCtlInstalled()
	{
		return flag( Properties.CTL_INSTALLED );
	}

	/**
	 * True when an identity trust list is installed.
	 */
	public boolean isItlInstalled()
	{
		return flag( Properties.ITL_INSTALLED );
	}

	private boolean flag( String name )
	{
		if( !SystemManager.getPropertyManager().propertyExists( name ) )
		{
			return false;
		}
		BooleanProperty p = (BooleanProperty)SystemManager.getPropertyManager().getProperty( name );
		if( !listening )
		{
			listening = true;
			watch( Properties.CTL_INSTALLED );
			watch( Properties.ITL_INSTALLED );
		}
		return p.getValue();
	}

	private void watch( String name )
	{
		if( SystemManager.getPropertyManager().propertyExists( name ) )
		{
			SystemManager.getPropertyManager().getProperty( name ).addListener( flagListener );
		}
	}

	public Object getPersistentValue()
	{
		return "CTL=" + isCtlInstalled() + " ITL=" + isItlInstalled();
	}
}
