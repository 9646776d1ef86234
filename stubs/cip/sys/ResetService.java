// Stand-in for the phone's native reset and reboot service.
package cip.sys;

/**
 * The reset service of this stand-in: each request is told to the subscribed listeners (a
 * factory reset with isFactoryResetRequested() true, so that they restore their settings) and
 * printed as what the phone would do; the program itself keeps running.
 */
public class ResetService implements IReset, Service
{
	private final ListenerManager listeners = new ListenerManager( IResetListener.class );

	/**
	 * What a listener is told about a requested reset.
	 */
	public static class ResetStatusData
	{
		private final String kind;
		private final boolean factoryReset;

		ResetStatusData( String kind, boolean factoryReset )
		{
			this.kind = kind;
			this.factoryReset = factoryReset;
		}

		/**
		 * True when the settings are to be erased.
		 */
		public boolean isFactoryResetRequested()
		{
			return factoryReset;
		}

		public String toString()
		{
			return kind;
		}
	}

	/**
	 * How the address configuration restarts.
	 */
	public static class DhcpOptions
	{
		public static final DhcpOptions DHCP_FAST = new DhcpOptions( "fast DHCP" );
		public static final DhcpOptions DHCPv4_ENABLED_DHCPv6_ENABLED = new DhcpOptions( "DHCPv4 on, DHCPv6 on" );
		public static final DhcpOptions DHCPv4_ENABLED_DHCPv6_DISABLED = new DhcpOptions( "DHCPv4 on, DHCPv6 off" );
		public static final DhcpOptions DHCPv4_DISABLED_DHCPv6_ENABLED = new DhcpOptions( "DHCPv4 off, DHCPv6 on" );
		public static final DhcpOptions DHCPv4_DISABLED_DHCPv6_DISABLED = new DhcpOptions( "DHCPv4 off, DHCPv6 off" );

		private final String name;

		private DhcpOptions( String name )
		{
			this.name = name;
		}

		public String toString()
		{
			return name;
		}
	}

	public Interface getInterface( Class type )
	{
		return type.isInstance( this ) ? this : null;
	}

	public void subscribe( IResetListener listener )
	{
		listeners.add( listener, IResetListener.class );
	}

	public void unsubscribe( IResetListener listener )
	{
		listeners.remove( listener, IResetListener.class );
	}

	public void rebootRequest()
	{
		request( "reboot", false );
	}

	public void softResetRequest()
	{
		request( "soft reset", false );
	}

	public void hardResetRequest()
	{
		request( "hard reset", false );
	}

	public void factoryResetRequest()
	{
		request( "factory reset", true );
	}

	public void dhcpRequest( DhcpOptions options )
	{
		System.out.println( "[device] network restarts with " + options );
	}

	private void request( String kind, boolean factory )
	{
		ResetStatusData data = new ResetStatusData( kind, factory );
		Interface[] l = listeners.getListeners( IResetListener.class );
		for( int i = 0; i < l.length; i++ )
		{
			( (IResetListener)l[i] ).statusChanged( data );
		}
		System.out.println( "[device] " + kind + " requested: the phone would restart now" );
	}
}
