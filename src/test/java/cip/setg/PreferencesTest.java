/*
 * Opens preferences and phone information by their console URIs (Key:UserPref, Key:PhoneInfo) and
 * walks their pages with Ui. The tests cover the ring chosen for a line, contrast steps, a
 * sidetone level kept across a restart, the backlight state shown at once, and phone information
 * with its upgrade details. Fixed sleeps wait for pages that load or save in the background, and
 * close runs closeAll after each test.
 */
package cip.setg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.cfg.PropertyNames;
import cip.l10n.PhraseTags;
import cip.sys.TestPhone;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Preferences and phone information, opened by their URIs from the applications menu: rings
 * (listed, set for a line), contrast (stepped and saved), backlight, phone information with its details.
 */
class PreferencesTest
{
	@AfterEach
	void close()
	{
		Ui.closeAll();
	}

	@Test
	void ringIsSetForTheLine() throws Exception
	{
		Ui.closeAll();
		// Sets every line's ring to 0 and commits, so the count checked at the end starts from a
		// known state.
		LineRingProperty lines = (LineRingProperty)Ui.property( PropertyNames.RING_LINES );
		for( int i = 0; i < LineRingProperty.MAX_LINES; i++ )
		{
			lines.set( i, 0 );
		}
		lines.commit();
		// Opens the ring page for the first line.
		Ui.type( "uri Key:UserPref", "nav select", "nav select" );
		// the ring list of the TFTP server is asked for first (there is none)
		Thread.sleep( 1500 );
		String rings = Ui.type( "nav down" );
		assertTrue( rings.contains( "Chirp1" ) && rings.contains( "Chirp2" ) && rings.contains( "Set" ), rings );
		// The wait after the keys lets the ring be saved before the screen is read and the count
		// checked.
		Ui.type( "soft 1", "soft 2" );
		Thread.sleep( 2500 );
		Ui.type( "text" );
		// the first line of the menu now uses the second ring
		assertEquals( 1, lines.getNumberUsingRing( 1 ) );
	}

	@Test
	void contrastIsSteppedAndSaved() throws Exception
	{
		Ui.closeAll();
		// Reads the contrast first: one up step followed by soft 2 must leave it 2 higher, and the
		// old value is set back at the end.
		int before = ( (ContrastProperty)Ui.property( "device.settings.contrast" ) ).getValue();
		Ui.type( "uri Key:UserPref", "nav down", "nav select", "nav up", "soft 2" );
		Thread.sleep( 2500 );
		Ui.type( "text" );
		assertEquals( before + 2, ( (ContrastProperty)Ui.property( "device.settings.contrast" ) ).getValue() );
		Ui.set( "device.settings.contrast", Integer.valueOf( before ) );
	}

	@Test
	void sidetoneLevelIsSelectedAndKept() throws Exception
	{
		Ui.closeAll();
		String levels = Ui.type( "uri Key:UserPref", "nav down", "nav down", "nav select" );
		assertTrue( levels.contains( "Select" ), levels );
		Ui.type( "nav down", "nav select" );
		// restart starts a second phone from the saved data, so the value "0" read there shows the
		// chosen level was kept; finally shuts that instance down.
		TestPhone.Instance again = TestPhone.restart();
		try
		{
			assertEquals( "0", again.property( "device.settings.config.vendorconfig.sidetonelevel" ) );
		}
		finally
		{
			again.shutdown();
		}
	}

	@Test
	void backlightPageShowsTheNewStateAtOnce()
	{
		Ui.closeAll();
		// Key 4 opens the backlight page. Each soft key must change the text shown at once, with
		// no page reload.
		String off = Ui.type( "uri Key:UserPref", "key 4", "soft 3" );
		assertTrue( off.contains( PhraseTags.getPhraseText( 1455 ) ), off );
		String on = Ui.type( "soft 2" );
		assertTrue( on.contains( PhraseTags.getPhraseText( 1454 ) ), on );
	}

	@Test
	void phoneInformationShowsThePhoneAndItsUpgradeDetails()
	{
		Ui.closeAll();
		String info = Ui.type( "uri Key:PhoneInfo" );
		// The first page must show the stored model number and load id.
		assertTrue( info.contains( Ui.value( "device.settings.modelnumber" ) ) && info.contains( Ui.value( "device.settings.loadid" ) ),
			info );
		// Eight downs reach the entry that shows Report and Details; soft 3 then opens the upgrade
		// details.
		String details = Ui.type( "nav down", "nav down", "nav down", "nav down", "nav down", "nav down", "nav down", "nav down" );
		assertTrue( details.contains( "Report" ) && details.contains( "Details" ), details );
		String upgrade = Ui.type( "soft 3" );
		assertTrue( upgrade.contains( "Details" ) && upgrade.contains( "Back" ), upgrade );
	}
}
