package cip.sys;

/**
 * The reset service: restarts the phone (reboot, soft or hard reset), erases its settings (factory
 * reset) or restarts its address configuration (DHCP). Listeners hear of each request first.
 */
public interface IReset extends Interface
{
	public void subscribe( IResetListener listener );

	public void unsubscribe( IResetListener listener );

	public void rebootRequest();

	public void softResetRequest();

	public void hardResetRequest();

	public void factoryResetRequest();

	public void dhcpRequest( ResetService.DhcpOptions options );
}
