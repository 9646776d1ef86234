/*
 * Edits network addresses through the settings menus with the Ui helper. Soft 2 starts an edit,
 * soft 2 again validates it into a provisional value, and a further soft 2 applies it to the
 * persistent value and its props file. Further tests cover a refused IPv4 address, a VLAN out of
 * range, a gateway outside the subnet on apply, Revert and Back, applying an IPv6 address, and the
 * access mode switch when addressing is IPv6 only. restore resets the DNS and IPv6 host addresses;
 * other pending edits are dropped by closeAll.
 */
package cip.setg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.sys.TestPhone;

import java.io.File;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Network configuration: an address is edited (Edit, digits, Validate), checked, applied and kept;
 * Revert and Back undo pending edits.
 */
class NetworkConfigurationTest
{
	private static final String DNS = "device.settings.network.dnsserver1";
	private static final String HOST = "device.settings.network.hostipaddress";

	@AfterEach
	void restore()
	{
		Ui.closeAll();
		Ui.set( DNS, "127.0.0.1" );
		Ui.set( "device.settings.network.ipv6hostipaddress", "::1" );
	}

	@Test
	void validAddressIsAppliedAndKept()
	{
		Ui.ipv4();
		// Four downs reach the DNS entry; soft 2 starts the edit, the digits are typed, and soft 2
		// validates.
		Ui.type( "nav down", "nav down", "nav down", "nav down", "soft 2", "char 10.0.0.5", "soft 2" );
		// After validation only the provisional value has changed; the persisted value is still
		// the old one.
		assertEquals( "127.0.0.1", Ui.value( DNS ) );
		assertTrue( Ui.property( DNS ).getProvisionalIF().hasProvisionalValue() );
		// A further soft 2 applies, committing the provisional value.
		Ui.type( "soft 2" );
		assertEquals( "10.0.0.5", Ui.value( DNS ) );
		// Applying writes the setting under the data folder as props/<name>.prop.
		assertTrue( new File( TestPhone.dataFolder(), "props/" + DNS + ".prop" ).isFile() );
	}

	@Test
	void invalidAddressIsRefusedWithItsError()
	{
		Ui.ipv4();
		// One down reaches the host address. 300 is out of the 0 to 255 range of an octet, so
		// validation fails and the screen shows the error checked below.
		String screen = Ui.type( "nav down", "soft 2", "char 300.1.1.1", "soft 2" );
		assertTrue( screen.contains( "419" ), screen );
		assertFalse( Ui.property( HOST ).getProvisionalIF().hasProvisionalValue() );
		assertEquals( "127.0.0.1", Ui.value( HOST ) );
		Ui.type( "soft 1" );
	}

	@Test
	void vlanAboveTheRangeIsRefusedWithItsError()
	{
		Ui.closeAll();
		// Selects the VLAN entry in the network menu and enters 5000, which is above its allowed
		// range.
		String screen = Ui.type( "app settings", "nav select", "key 6", "nav select", "char 5000", "soft 2" );
		assertTrue( screen.contains( "420" ), screen );
	}

	@Test
	void applyRefusesAGatewayOutsideTheSubnet()
	{
		Ui.ipv4();
		String screen = Ui.type( "nav down", "soft 2", "char 10.0.0.7", "soft 2", "soft 2" );
		assertTrue( screen.contains( "400" ), screen );
		assertEquals( "127.0.0.1", Ui.value( HOST ) );
	}

	@Test
	void revertRestoresAndBackAsksToSave()
	{
		Ui.ipv4();
		Ui.type( "nav down", "nav down", "nav down", "nav down", "soft 2", "char 10.0.0.9", "soft 2" );
		// Soft 3 reverts: the page shows the persisted value again and the provisional value is
		// dropped.
		String reverted = Ui.type( "soft 3" );
		assertTrue( reverted.contains( "127.0.0.1" ) && !reverted.contains( "10.0.0.9" ), reverted );
		assertFalse( Ui.property( DNS ).getProvisionalIF().hasProvisionalValue() );
		// After a new validated edit, soft 1 (Back) with a change pending brings up the save
		// prompt checked below.
		String asked = Ui.type( "soft 2", "char 10.0.0.9", "soft 2", "soft 1" );
		assertTrue( asked.contains( "1506" ), asked );
		Ui.type( "soft 1" );
		assertEquals( "127.0.0.1", Ui.value( DNS ) );
		assertFalse( Ui.property( DNS ).getProvisionalIF().hasProvisionalValue() );
	}

	@Test
	void ipv6AddressIsAppliedAndKept()
	{
		Ui.closeAll();
		// The second entry of the network menu leads to the IPv6 page; the host address there is
		// edited, validated and applied.
		Ui.type( "app settings", "nav select", "nav down", "nav select", "nav down", "soft 2", "char 2001:db8::7", "soft 2",
			"soft 2" );
		assertEquals( "2001:db8::7", Ui.value( "device.settings.network.ipv6hostipaddress" ) );
	}

	@Test
	void applyingInIpv6OnlyModeSwitchesToLocalAccessMode()
	{
		String mode = "device.settings.config.edge.deviceaccessmode";
		// Addressing mode 1 with access mode 2: applying an address must switch the access mode to
		// 1. finally puts the addressing mode back to 2.
		Ui.set( "device.settings.config.ipaddressingmode", Integer.valueOf( 1 ) );
		Ui.set( mode, Integer.valueOf( 2 ) );
		try
		{
			Ui.closeAll();
			Ui.type( "app settings", "nav select", "nav down", "nav select", "nav down", "soft 2", "char 2001:db8::8",
				"soft 2", "soft 2" );
			assertEquals( "2001:db8::8", Ui.value( "device.settings.network.ipv6hostipaddress" ) );
			assertEquals( "1", Ui.value( mode ) );
		}
		finally
		{
			Ui.set( "device.settings.config.ipaddressingmode", Integer.valueOf( 2 ) );
		}
	}
}
