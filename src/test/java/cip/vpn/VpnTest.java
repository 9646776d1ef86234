package cip.vpn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.props.Property;
import cip.sys.SystemManager;
import cip.sys.TestPhone;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * VPN: turned on in the VPN client settings, it asks for the credentials on its login screen,
 * connects to the concentrator (a local server that lets "alice"/"secret" in), shows connected in
 * the network settings, and disconnects when turned off.
 */
class VpnTest
{
	private static ServerSocket concentrator;
	private static final StringBuffer received = new StringBuffer();

	@BeforeAll
	static void start() throws Exception
	{
		concentrator = new ServerSocket( 0, 5, InetAddress.getByName( "127.0.0.1" ) );
		Thread t = new Thread( () -> {
			try
			{
				while( true )
				{
					Socket s = concentrator.accept();
					String line = new BufferedReader( new InputStreamReader( s.getInputStream(), "UTF-8" ) ).readLine();
					received.append( line ).append( '\n' );
					OutputStream out = s.getOutputStream();
					out.write( ( "AUTH alice secret".equals( line ) ? "OK AES256-SHA\n" : "DENY\n" ).getBytes( "UTF-8" ) );
					out.flush();
				}
			}
			catch( Exception e )
			{
			}
		} );
		t.setDaemon( true );
		t.start();
		set( "device.settings.config.vpngroup.address1", "127.0.0.1:" + concentrator.getLocalPort() );
	}

	@AfterAll
	static void stop() throws Exception
	{
		TestPhone.type( "uri Init:Settings" );
		TestPhone.type( "uri Init:Vpn" );
		set( "device.settings.security.vpn.mode", Boolean.FALSE );
		concentrator.close();
	}

	private static void set( String name, Object value )
	{
		TestPhone.boot();
		Property p = SystemManager.getPropertyManager().getProperty( name );
		p.getProvisionalIF().setProvisionalValue( value );
		p.getProvisionalIF().commitProvisionalValue();
	}

	/** Opens the VPN client settings, sets VPN on (Edit, Enable, Apply); returns the screen. */
	private static String turnOn()
	{
		set( "device.settings.security.vpn.mode", Boolean.FALSE );
		TestPhone.type( "uri Init:Vpn" );
		TestPhone.type( "uri Init:Settings" );
		for( String line : new String[] { "app settings", "nav down", "nav select", "nav down", "nav down", "nav down", "nav down",
			"nav select", "soft 2", "soft 1", "soft 2" } )
		{
			TestPhone.type( line );
		}
		return TestPhone.type( "text" );
	}

	private static String login( String user, String password ) throws Exception
	{
		TestPhone.type( "char " + user );
		TestPhone.type( "nav down" );
		TestPhone.type( "char " + password );
		TestPhone.type( "soft 2" );
		// the concentrator answers within a few seconds
		for( int i = 0; i < 50 && VpnStateProperty.getVpnState() == VpnStateProperty.VPN_STATE_CONNECTING; i++ )
		{
			Thread.sleep( 100 );
		}
		return TestPhone.type( "text" );
	}

	@Test
	void connectsWithTheCredentialsAndDisconnectsWhenTurnedOff() throws Exception
	{
		String login = turnOn();
		assertTrue( login.contains( "Submit" ), login );
		String connected = login( "alice", "secret" );
		assertTrue( VpnStateProperty.isVpnConnected(), connected + received );
		assertEquals( "1", String.valueOf( NativeVpn.getVpnClientMode() ) );
		TestPhone.type( "uri Init:Settings" );
		String network = TestPhone.type( "app settings" ) + TestPhone.type( "nav select" ) + TestPhone.type( "nav down" )
			+ TestPhone.type( "nav down" ) + TestPhone.type( "nav down" ) + TestPhone.type( "nav down" ) + TestPhone.type( "nav down" )
			+ TestPhone.type( "nav down" ) + TestPhone.type( "nav down" ) + TestPhone.type( "nav down" ) + TestPhone.type( "nav down" )
			+ TestPhone.type( "text" );
		assertTrue( network.contains( SystemManager.getPropertyManager().getProperty( Properties.VPN_STATE ).toString() ), network );
		TestPhone.type( "uri Init:Settings" );
		for( String line : new String[] { "app settings", "nav down", "nav select", "nav down", "nav down", "nav down", "nav down",
			"nav select", "soft 2", "soft 2", "soft 2" } )
		{
			TestPhone.type( line );
		}
		Thread.sleep( 500 );
		TestPhone.type( "text" );
		assertFalse( VpnStateProperty.isVpnConnected() );
		assertEquals( "0", String.valueOf( NativeVpn.getVpnClientMode() ) );
	}

	@Test
	void wrongPasswordAsksAgain() throws Exception
	{
		turnOn();
		String again = login( "alice", "wrong" );
		assertFalse( VpnStateProperty.isVpnConnected() );
		assertTrue( again.contains( "Submit" ), again );
		TestPhone.type( "soft 1" );
	}
}
