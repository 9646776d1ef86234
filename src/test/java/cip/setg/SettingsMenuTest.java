/*
 * Checks the section titles of the settings top menu, that the network and IPv4 pages show the
 * current setting values, and that selecting a read-only entry opens no editor.
 */
package cip.setg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The Settings key opens the settings tree; its entries show their settings' values.
 */
class SettingsMenuTest
{
	@AfterEach
	void close()
	{
		Ui.closeAll();
	}

	@Test
	void settingsKeyShowsTheTreeAndTheValues()
	{
		Ui.closeAll();
		String top = Ui.type( "app settings" );
		assertTrue( top.contains( "Network Settings" ) && top.contains( "Security Configuration" )
			&& top.contains( "Device Statuses" ) && top.contains( "Reset Settings" ), top );
		String network = Ui.type( "nav select" );
		// Compares with the stored values rather than fixed strings, so the check holds for
		// whatever is provisioned.
		assertTrue( network.contains( Ui.value( "device.settings.network.hostname" ) ), network );
		String ipv4 = Ui.type( "nav select" );
		assertTrue( ipv4.contains( Ui.value( "device.settings.network.hostipaddress" ) )
			&& ipv4.contains( Ui.value( "device.settings.network.subnetmask" ) ), ipv4 );
	}

	@Test
	void readOnlyEntryDoesNotOpenOnSelect()
	{
		Ui.closeAll();
		// Selecting OP VLAN must leave the menu showing, with no Validate soft key from an editor.
		String screen = Ui.type( "app settings", "nav select", "key 5", "nav select" );
		assertTrue( screen.contains( "OP VLAN" ) && !screen.contains( "Validate" ), screen );
	}
}
