package cip.setg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.sys.TestPhone;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Trust list: a trust list file in the cache folder is installed at start; changing the TFTP server while a trust
 * list is installed asks whether to erase it. 802.1x: the
 * shared secret entry goes back to the authentication status.
 */
class TrustListTest
{
	private static final String CTL = "device.settings.security.ctlinstalled";
	private static final String TFTP = "device.settings.network.tftpaddress1";

	@AfterEach
	void restore()
	{
		Ui.closeAll();
		Ui.set( CTL, Boolean.FALSE );
		Ui.set( TFTP, "127.0.0.1" );
	}

	@Test
	void newTftpServerAsksToEraseTheTrustList() throws Exception
	{
		Ui.set( CTL, Boolean.TRUE );
		Ui.ipv4();
		String alert = Ui.type( "nav down", "nav down", "nav down", "nav down", "nav down", "nav down", "soft 2", "char 10.0.0.8",
			"soft 2", "soft 2" );
		assertTrue( alert.contains( "1326" ) && alert.contains( "Erase" ), alert );
		Ui.type( "soft 1" );
		Thread.sleep( 2500 );
		// the erase page and its confirmation go; the menu under them shows again
		String menu = Ui.type( "text" );
		assertTrue( menu.contains( "TFTP Serv 1" ), menu );
		assertEquals( "false", Ui.value( CTL ) );
		assertEquals( "10.0.0.8", Ui.value( TFTP ) );
	}

	@Test
	void trustListPageShowsWhetherInstalled()
	{
		Ui.set( CTL, Boolean.TRUE );
		Ui.closeAll();
		String page = Ui.type( "app settings", "nav down", "nav select", "nav down", "nav down", "nav select", "nav select" );
		assertTrue( page.contains( ": On" ), page );
	}

	@Test
	void trustListFileInTheCacheIsInstalledAtStart() throws Exception
	{
		File file = new File( TestPhone.dataFolder(), "cache/CTLFile.tlv" );
		file.getParentFile().mkdirs();
		Files.write( file.toPath(), new byte[] { 1, 2, 3 } );
		TestPhone.Instance again = TestPhone.restart();
		try
		{
			assertEquals( "true", again.property( CTL ) );
		}
		finally
		{
			again.shutdown();
			file.delete();
		}
	}

	@Test
	void sharedSecretEntryCancelsBackToTheAuthenticationStatus() throws Exception
	{
		Ui.type( "app settings", "key 2", "key 4", "key 2", "key 2" );
		Thread.sleep( 500 );
		String page = Ui.type( "soft 1" );
		for ( int i = 0; i < 30 && !page.contains( "SEP001122334455" ); i++ )
		{
			Thread.sleep( 100 );
			page = Ui.type( "text" );
		}
		assertTrue( page.contains( "SEP001122334455" ), page );
	}

	@Test
	void authModePageShowsItsEntryAndValue()
	{
		Ui.closeAll();
		String page = Ui.type( "app settings", "key 2", "key 4", "key 1" );
		assertTrue( page.contains( "Auth Mode: Disable" ), page );
	}
}
