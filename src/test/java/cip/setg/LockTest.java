/*
 * Drives the settings application through Ui to check the lock. The key pattern **# toggles the
 * lock setting, and **3 toggles debug only while the settings are unlocked. With a password set,
 * **# leads to a sign-in page whose wrong-password notice clears without a key. Each test starts
 * from closeAll, and restore puts lock, debug and password back after each test, because settings
 * persist on the one booted phone.
 */
package cip.setg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.l10n.PhraseTags;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Lock: in the settings, **# unlocks and locks them (no password set; a notification says so),
 * **3 toggles debug only while they are unlocked; a wrong password's notice goes by itself.
 */
class LockTest
{
	@AfterEach
	void restore()
	{
		Ui.closeAll();
		Ui.set( "device.settings.lock", Boolean.TRUE );
		Ui.set( "device.settings.debug", Boolean.FALSE );
		Ui.set( "device.settings.password", "" );
	}

	@Test
	void patternsToggleLockAndDebug()
	{
		Ui.closeAll();
		Ui.set( "device.settings.lock", Boolean.TRUE );
		// The settings are locked, so **3 must leave debug false.
		Ui.type( "app settings", "key **3" );
		assertEquals( "false", Ui.value( "device.settings.debug" ) );
		Ui.closeAll();
		// With an empty password, **# unlocks at once and shows the notification checked below.
		String unlocked = Ui.type( "app settings", "key **#" );
		assertTrue( unlocked.contains( "658" ), unlocked );
		assertEquals( "false", Ui.value( "device.settings.lock" ) );
		Ui.closeAll();
		Ui.type( "app settings", "key **3" );
		assertEquals( "true", Ui.value( "device.settings.debug" ) );
		Ui.closeAll();
		String relocked = Ui.type( "app settings", "key **#" );
		assertTrue( relocked.contains( "657" ), relocked );
		assertEquals( "true", Ui.value( "device.settings.lock" ) );
		Ui.closeAll();
		Ui.set( "device.settings.password", "ad" );
		// With a password set, **# opens the sign-in page; the pattern's * and # must not end up
		// as typed password characters.
		String login = Ui.type( "app settings", "key **#" );
		assertTrue( !login.contains( "#" ) && !login.contains( "*" ), "the # stays out of the password: " + login );
	}

	@Test
	void wrongPasswordNoticeGoesAwayByItself() throws Exception
	{
		Ui.closeAll();
		Ui.set( "device.settings.password", "ad" );
		// Enters 7 as a wrong password and submits it with soft key 2.
		String notice = Ui.type( "app settings", "key **#", "char 7", "soft 2" );
		assertTrue( notice.contains( PhraseTags.getPhraseText( 1131 ) ), notice );
		// Waits 4.5 s with no key pressed, so the notice must go by itself.
		Thread.sleep( 4500 );
		String login = Ui.type( "text" );
		assertTrue( !login.contains( PhraseTags.getPhraseText( 1131 ) ) && login.contains( "Sign In" ), login );
	}

	@Test
	void lockedPortConfigurationDoesNotOpenOnSelect()
	{
		Ui.closeAll();
		// In the network menu, selecting the Network Port Config entry must not open its choices
		// while the settings are locked.
		String screen = Ui.type( "app settings", "nav select", "key 8", "nav select" );
		assertTrue( screen.contains( "Network Port Config" ) && !screen.contains( "10 Mbps HALF" ), screen );
	}
}
