/*
 * Checks two reports of the booted phone: the console's capability report must name both Gig
 * Ethernet and Bluetooth, and the web server's SettingsInfo page must list the host address
 * setting and leave out any password setting.
 */
package cip.cfg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.props.Property;
import cip.sys.SystemManager;
import cip.sys.TestPhone;

import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;

import org.junit.jupiter.api.Test;

/**
 * The console command "show capabilities" and the SettingsInfo page of the phone's web server.
 */
class ConfigTest
{
	@Test
	void showCapabilitiesReportsTheModel()
	{
		String report = TestPhone.type( "show capabilities" );
		assertTrue( report.contains( "Gig Ethernet" ) && report.contains( "Bluetooth" ), report );
	}

	@Test
	void settingsInfoPageListsTheSettingsWithoutSecrets() throws Exception
	{
		TestPhone.boot();
		int port;
		// Binding to port 0 lets the system pick a free port; the socket is closed at once so the
		// phone's web server can be moved onto that port.
		try( ServerSocket free = new ServerSocket( 0 ) )
		{
			port = free.getLocalPort();
		}
		Property p = SystemManager.getPropertyManager().getProperty( "device.settings.config.webserverport" );
		p.getProvisionalIF().setProvisionalValue( Integer.valueOf( port ) );
		p.getProvisionalIF().commitProvisionalValue();
		// The fixed half-second pause gives the web server time to listen on the new port before
		// the page is requested.
		Thread.sleep( 500 );
		HttpURLConnection c = (HttpURLConnection)new URL( "http://127.0.0.1:" + port + "/CGI/Java/SettingsInfo" ).openConnection();
		String page = new String( c.getInputStream().readAllBytes(), "UTF-8" );
		assertTrue( page.contains( "<setting name=\"device.settings.network.hostipaddress\" value=\"127.0.0.1\"/>" ), page );
		assertTrue( !page.contains( "device.settings.password" ), page );
	}
}
