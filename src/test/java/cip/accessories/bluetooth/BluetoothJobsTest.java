package cip.accessories.bluetooth;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import cip.cfg.DeviceOtherCapabilities;
import cip.l10n.PhraseTags;
import cip.sys.TestPhone;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Bluetooth on the booted phone, where the phone model supports it: Add Bluetooth device finds a
 * headset, pairs with the PIN typed when the default one is refused and connects it; the list then
 * disconnects, connects and deletes it; a headset's hands-free commands act on the calls, and the
 * call states reach the headset.
 */
class BluetoothJobsTest
{
	@BeforeEach
	void supported()
	{
		TestPhone.boot();
		assumeTrue( DeviceOtherCapabilities.supportsBt(), "the phone model has no Bluetooth" );
	}

	/** Waits up to 20 s for a typed line's answer (the screen for "text") to show the text. */
	static String until( String line, String expected ) throws InterruptedException
	{
		return until( line, expected, true );
	}

	/** Waits up to 20 s for a typed line's answer to show, or no longer show, the text. */
	static String until( String line, String text, boolean shown ) throws InterruptedException
	{
		String s = TestPhone.type( line );
		for( int i = 0; i < 200 && s.contains( text ) != shown; i++ )
		{
			Thread.sleep( 100 );
			s = TestPhone.type( line );
		}
		return s;
	}

	@Test
	void aHeadsetIsFoundPairedConnectedDisconnectedAndDeleted() throws Exception
	{
		TestPhone.type( "bt admin on" );
		TestPhone.type( "bt device Jawbone 00:11:22:33:44:66 1234" );
		TestPhone.type( "uri Key:Accessories" );
		TestPhone.type( "soft 2" );
		String found = until( "text", "Jawbone" );
		assertTrue( found.contains( "Jawbone" ), found );
		TestPhone.type( "soft 2" );
		String pin = until( "text", PhraseTags.ENTER_PIN.toString( "Jawbone" ) );
		assertTrue( pin.contains( PhraseTags.ENTER_PIN.toString( "Jawbone" ) ), "the default PIN is refused: " + pin );
		TestPhone.type( "key 1 2 3 4" );
		TestPhone.type( "soft 2" );
		assertTrue( until( "bt devices", "Jawbone paired connected" ).contains( "Jawbone paired connected" ) );

		until( "text", "Jawbone" );
		TestPhone.type( "nav down" );
		TestPhone.type( "soft 3" );
		assertTrue( until( "bt devices", "connected", false ).contains( "Jawbone paired" ), "disconnected from the list" );
		TestPhone.type( "soft 3" );
		assertTrue( until( "bt devices", "connected" ).contains( "Jawbone paired connected" ), "connected from the list" );
		TestPhone.type( "soft 4" );
		String confirm = TestPhone.type( "text" );
		assertTrue( confirm.contains( PhraseTags.ARE_YOU_SURE_DEL_THIS_BT.toString( "Jawbone" ) ), confirm );
		TestPhone.type( "soft 2" );
		assertTrue( until( "bt devices", "paired", false ).contains( "Jawbone" ), "deleted: no longer paired" );
		TestPhone.type( "uri Init:Accessories" );
	}

	@Test
	void theHeadsetControlsTheCallsAndHearsTheirStates() throws Exception
	{
		TestPhone.type( "bt headset" );
		TestPhone.type( "ring 1 5550000 Carol" );
		assertTrue( until( "bt headset", "incoming 5550000" ).contains( "incoming 5550000" ) );
		TestPhone.type( "bt hfg answer" );
		assertTrue( until( "show call summary all", "CONNECTED" ).contains( "CONNECTED" ) );
		assertTrue( until( "bt headset", "active" ).contains( "active" ) );
		TestPhone.type( "bt hfg dtmf 5" );
		TestPhone.type( "bt hfg hangup" );
		assertTrue( until( "bt headset", "ended" ).contains( "ended" ) );

		TestPhone.type( "bt hfg dial 5551234" );
		assertTrue( until( "show call summary all", "5551234" ).contains( "RINGOUT" ) );
		assertTrue( until( "bt headset", "dialing 5551234" ).contains( "dialing 5551234" ) );
		TestPhone.type( "far hangup" );
		TestPhone.type( "bt hfg number" );
		assertTrue( until( "bt headset", "subscriber number" ).contains( "subscriber number 1001" ) );
	}
}
