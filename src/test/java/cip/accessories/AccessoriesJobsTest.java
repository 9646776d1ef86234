/*
 * Drives the booted test phone through its console to check the accessories list: plugging and
 * unplugging a USB device and the analog headset, the toasts that follow, the details and setup
 * pages opened by soft keys, and which entry is checked as active. Each test types commands with
 * TestPhone and polls the answers, because the screen can change after a command returns. The last
 * test builds an AccessoryListProperty directly and reads back what writeAttributes emits.
 */
package cip.accessories;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.l10n.PhraseTags;
import cip.sys.TestPhone;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The accessories key on the booted phone: the plugged USB device and analog headset are listed,
 * with their details, the headset's setup and the plug and unplug toasts; and the requests the
 * list queues for the native side.
 */
class AccessoriesJobsTest
{
	/**
	 * Runs after each test so the next one starts with neither the Jabra device nor the headset
	 * plugged, however far the test got.
	 */
	@AfterEach
	void close()
	{
		TestPhone.type( "usb unplug Jabra" );
		TestPhone.type( "headset unplug" );
		TestPhone.type( "uri Init:Accessories" );
	}

	/** Waits up to 8 s for the screen to show the text (a toast hides what lies under it). */
	static String screen( String expected ) throws InterruptedException
	{
		return shown( "text", expected );
	}

	/** Waits up to 8 s for the answer of the console command to hold the text. */
	static String shown( String command, String expected ) throws InterruptedException
	{
		String s = TestPhone.type( command );
		// 80 tries 100 ms apart give the 8 s; when the text never shows, the last answer is still
		// returned so the caller's assertion prints what was seen.
		for( int i = 0; i < 80 && !s.contains( expected ); i++ )
		{
			Thread.sleep( 100 );
			s = TestPhone.type( command );
		}
		return s;
	}

	@Test
	void pluggedAccessoriesAreListedWithDetailsSetupAndToasts() throws Exception
	{
		TestPhone.type( "uri Key:Accessories" );
		TestPhone.type( "headset plug" );
		TestPhone.type( "usb plug Jabra" );
		// The toast hides the list, so its text is awaited first; the list is read after, once
		// phrase 1265 is on screen again.
		String toast = screen( PhraseTags.getPhraseText( 1269 ) );
		assertTrue( toast.contains( PhraseTags.getPhraseText( 1273 ) + " Jabra" ), "the plugged toast: " + toast );
		String list = screen( PhraseTags.getPhraseText( 1265 ) );
		assertTrue( list.contains( "Jabra" ) && list.contains( PhraseTags.getPhraseText( 1265 ) ), list );

		// Soft key 2 opens the selected entry's details, which must name Jabra and Audio; soft key
		// 1 then leaves them.
		String details = TestPhone.type( "soft 2" ) + TestPhone.type( "text" );
		assertTrue( details.contains( "Jabra " + PhraseTags.getPhraseText( 861 ) ) && details.contains( "Audio" ), details );
		TestPhone.type( "soft 1" );

		// Moving down selects the other entry, whose soft key 3 opens the setup page checked for
		// phrase 1389.
		TestPhone.type( "nav down" );
		String setup = TestPhone.type( "soft 3" ) + TestPhone.type( "text" );
		assertTrue( setup.contains( PhraseTags.getPhraseText( 1389 ) ), setup );
		TestPhone.type( "soft 1" );

		TestPhone.type( "usb unplug Jabra" );
		String after = screen( PhraseTags.getPhraseText( 1270 ) );
		assertTrue( after.contains( PhraseTags.getPhraseText( 1273 ) + " Jabra" ), "the unplugged toast: " + after );
		after = screen( PhraseTags.getPhraseText( 1265 ) );
		assertFalse( after.contains( "Jabra" ), after );
	}

	@Test
	void theDetailsOfAnUnpluggedAccessoryClose() throws Exception
	{
		TestPhone.type( "app accessories" );
		TestPhone.type( "headset plug" );
		TestPhone.type( "usb plug Jabra audio" );
		screen( "Jabra" );
		TestPhone.type( "soft 2" );
		TestPhone.type( "usb unplug Jabra" );
		// Waits for phrase 1265 followed by a line break; the count "(1)" shows one accessory is
		// left, so the details of the unplugged Jabra closed.
		String s = screen( PhraseTags.getPhraseText( 1265 ) + "\n" );
		assertTrue( s.contains( "Accessories (1)" ), s );
	}

	@Test
	void theDetailsStayOpenWhenAnotherAccessoryIsUnplugged() throws Exception
	{
		TestPhone.type( "app accessories" );
		TestPhone.type( "headset plug" );
		TestPhone.type( "usb plug Jabra audio" );
		screen( "Jabra" );
		TestPhone.type( "soft 2" );
		TestPhone.type( "headset unplug" );
		screen( PhraseTags.getPhraseText( 1270 ) );
		String details = "Jabra " + PhraseTags.getPhraseText( 861 );
		String s = TestPhone.type( "show ui window in-focus" );
		// Polls while the details still show, at most 20 tries 100 ms apart, so a details window
		// that closes late is caught; the assertion needs it still in focus.
		for( int i = 0; i < 20 && s.contains( details ); i++ )
		{
			Thread.sleep( 100 );
			s = TestPhone.type( "show ui window in-focus" );
		}
		assertTrue( s.contains( details ), s );
	}

	@Test
	void theActiveAccessoryIsChecked() throws Exception
	{
		TestPhone.type( "app accessories" );
		TestPhone.type( "headset plug" );
		TestPhone.type( "usb plug Jabra audio" );
		// Waits until the entry for phrase 1265 carries the blank icon, then checks Jabra has the
		// check mark; once Jabra is unplugged, the 1265 entry must take the check.
		String s = shown( "show ui window detail", "BlankIcon.png," + PhraseTags.getPhraseText( 1265 ) );
		assertTrue( s.contains( "IconChecked.png,Jabra" ) && s.contains( "BlankIcon.png," + PhraseTags.getPhraseText( 1265 ) ), s );
		TestPhone.type( "usb unplug Jabra" );
		s = shown( "show ui window detail", "IconChecked.png," + PhraseTags.getPhraseText( 1265 ) );
		assertTrue( s.contains( "IconChecked.png," + PhraseTags.getPhraseText( 1265 ) ), s );
	}

	@Test
	void queuedRequestsAreWrittenOnceForTheNativeSide() throws Exception
	{
		AccessoryListProperty list = new AccessoryListProperty();
		list.add( new BTDevice( 7, "Headset", BTDevice.CLASS_HEADSET, 9, 1L, "00:11:22:33:44:55", 0 ) );
		list.add( new USBDevice( 9, 2L, 1, 6, 1, 1, "Stick", "/mnt/usb1" ) );
		list.setValue( 2 );
		// Device 7 is Bluetooth and 9 is USB. The list refuses to remove the Bluetooth device and
		// to delete the USB one, so only the connect of 7 and the removal of 9 are queued, plus
		// deleteLastConnected.
		assertTrue( list.connectDevice( 7 ) );
		assertFalse( list.removeDevice( 7 ), "a Bluetooth device is not removed" );
		assertTrue( list.removeDevice( 9 ) );
		assertFalse( list.deleteDevice( 9 ), "a USB device is not deleted" );
		list.deleteLastConnected();

		DataInputStream in = written( list );
		// After the leading 2 come four request slots, each 1 with a device id or 0 when empty:
		// 1,7 then 0 then 1,9 then 0, and last the deleteLastConnected flag.
		assertEquals( 2, in.readInt() );
		assertEquals( 1, in.readInt() );
		assertEquals( 7, in.readInt() );
		assertEquals( 0, in.readInt() );
		assertEquals( 1, in.readInt() );
		assertEquals( 9, in.readInt() );
		assertEquals( 0, in.readInt() );
		assertTrue( in.readBoolean() );

		in = written( list );
		assertEquals( 2, in.readInt() );
		for( int i = 0; i < 4; i++ )
		{
			assertEquals( 0, in.readInt(), "a request goes once" );
		}
		assertFalse( in.readBoolean() );
	}

	static DataInputStream written( AccessoryListProperty list ) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Serializes into memory, and the bytes are wrapped for reading back in the order they
		// were written.
		list.writeAttributes( new DataOutputStream( bytes ) );
		return new DataInputStream( new ByteArrayInputStream( bytes.toByteArray() ) );
	}
}
