/*
 * Starts a local HttpServer whose /prt handler stores the last request body in received and
 * answers with the status held in answer, then points the upload URL property at it. Each test
 * walks the phone information menus by key presses and waits on the screen for the result.
 * received and answer are volatile because the server's threads write or read them while the test
 * thread sets and checks them. After each test close presses soft 3 and returns to phone
 * information.
 */
package cip.prt;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.http.PushJobsTest;
import cip.l10n.PhraseTags;
import cip.props.StringProperty;
import cip.sys.SystemManager;
import cip.sys.TestPhone;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The problem report on the booted phone: Phone information, Report; the date and description are
 * edited (a bad date is refused) and Submit uploads the report to a report server on this machine;
 * a refused upload offers the report's address on the phone, where an unknown report is not found.
 */
class ProblemReportJobsTest
{
	static HttpServer server;
	static volatile String received = "";
	static volatile int answer = 200;

	@BeforeAll
	static void serve() throws Exception
	{
		// Boots the phone and moves its web server to a free port; the last test fetches a page
		// from that server.
		PushJobsTest.freePort();
		// Port 0 lets the system pick a free port; the URL below reads it back from getAddress.
		server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
		server.createContext( "/prt", exchange ->
		{
			received = new String( exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8 );
			// A length of 2 matches the two bytes of "ok" written below.
			exchange.sendResponseHeaders( answer, 2 );
			try( OutputStream out = exchange.getResponseBody() )
			{
				out.write( "ok".getBytes() );
			}
		} );
		server.start();
		StringProperty url = (StringProperty)SystemManager.getPropertyManager().getProperty( ProblemReportingTool.UPLOAD_URL );
		url.setValue( "http://127.0.0.1:" + server.getAddress().getPort() + "/prt" );
		url.commit();
	}

	@AfterAll
	static void stop()
	{
		server.stop( 0 );
	}

	@AfterEach
	void close()
	{
		TestPhone.type( "soft 3" );
		TestPhone.type( "uri Init:PhoneInfo" );
	}

	/** Waits up to 10 s for the screen to show the text; returns the screen. */
	static String screen( String expected ) throws InterruptedException
	{
		String s = TestPhone.type( "text" );
		// 100 tries of 100 ms give the 10 s limit; the last screen is returned even if the text
		// never appears.
		for( int i = 0; i < 100 && !s.contains( expected ); i++ )
		{
			Thread.sleep( 100 );
			s = TestPhone.type( "text" );
		}
		return s;
	}

	/** Opens the report from the phone information, describes the problem and submits it. */
	static String report( String date ) throws InterruptedException
	{
		TestPhone.type( "uri Key:PhoneInfo" );
		// Eight downs move to the report entry, and soft 2 opens it.
		for( int i = 0; i < 8; i++ )
		{
			TestPhone.type( "nav down" );
		}
		TestPhone.type( "soft 2" );
		// With a null date the shown date is kept and only the description is edited.
		if( date != null )
		{
			TestPhone.type( "soft 3" );
			for( int i = 0; i < 10; i++ )
			{
				TestPhone.type( "soft 4" );
			}
			TestPhone.type( "key " + date );
			TestPhone.type( "soft 2" );
		}
		// Picks the description from its list and then submits; the last soft 2 returns the screen
		// text.
		TestPhone.type( "nav down" );
		TestPhone.type( "nav down" );
		TestPhone.type( "soft 3" );
		TestPhone.type( "nav down" );
		TestPhone.type( "soft 2" );
		return TestPhone.type( "soft 2" );
	}

	@Test
	void submitUploadsTheEditedReport() throws Exception
	{
		answer = 200;
		// Keys 0 2 * 1 1 * 2 0 2 5 enter 02/11/2025, which the server must receive as "Problem
		// time: 2025-02-11".
		report( "0 2 * 1 1 * 2 0 2 5" );
		String done = screen( PhraseTags.DATA_UPLOADED_SUCCESSFULLY.toString( "" ) );
		assertTrue( done.contains( "prt-" ), done );
		assertTrue( received.contains( "Problem time: 2025-02-11" ), received );
		assertTrue( received.contains( "Description: Network connection failure" ), received );
		assertTrue( received.contains( "device.settings.modelnumber=" ), "the settings go with it" );
	}

	@Test
	void aTimeJustAfterMidnightIsSentAsHourZero() throws Exception
	{
		answer = 200;
		TestPhone.type( "uri Key:PhoneInfo" );
		for( int i = 0; i < 8; i++ )
		{
			TestPhone.type( "nav down" );
		}
		TestPhone.type( "soft 2" );
		TestPhone.type( "nav down" );
		TestPhone.type( "soft 3" );
		// Keys 12:30 into the time; soft 4 is pressed a second time only if the editor does not
		// already show AM.
		TestPhone.type( "key 1 2 3 0" );
		String editor = TestPhone.type( "soft 4" ) + TestPhone.type( "text" );
		if( !editor.contains( "30\nAM" ) )
		{
			TestPhone.type( "soft 4" );
		}
		String menu = TestPhone.type( "soft 2" ) + TestPhone.type( "text" );
		assertTrue( menu.contains( ":12:30 AM" ), menu );
		TestPhone.type( "nav down" );
		TestPhone.type( "soft 3" );
		TestPhone.type( "nav down" );
		TestPhone.type( "soft 2" );
		TestPhone.type( "soft 2" );
		screen( PhraseTags.DATA_UPLOADED_SUCCESSFULLY.toString( "" ) );
		// 12:30 AM must be sent as hour 00, followed by the line separator.
		assertTrue( received.contains( " 00:30" + System.lineSeparator() ), received );
	}

	@Test
	void aBadDateIsRefusedAndAFailedUploadOffersTheReportOnThePhone() throws Exception
	{
		TestPhone.type( "uri Key:PhoneInfo" );
		for( int i = 0; i < 8; i++ )
		{
			TestPhone.type( "nav down" );
		}
		String menu = TestPhone.type( "soft 2" ) + TestPhone.type( "text" );
		String label = PhraseTags.getPhraseText( 5021 ) + ":";
		// Reads the ten characters after the date label, the date as the menu shows it, to check
		// that the editor opens on it.
		String shown = menu.substring( menu.indexOf( label ) + label.length() ).substring( 0, 10 );
		String editor = TestPhone.type( "soft 3" ) + TestPhone.type( "text" );
		assertTrue( editor.contains( shown ), "the editor opens on the date shown, " + shown + ": " + editor );
		for( int i = 0; i < 10; i++ )
		{
			TestPhone.type( "soft 4" );
		}
		// Enters 02/30/2025, a day February lacks, so saving must show the refusal text with that
		// date.
		TestPhone.type( "key 0 2 * 3 0 * 2 0 2 5" );
		String refused = TestPhone.type( "soft 2" ) + screen( PhraseTags.getPhraseText( 5025 ) );
		assertTrue( refused.contains( PhraseTags.getPhraseText( 5025 ) ) && refused.contains( "02/30/2025" ), refused );
		TestPhone.type( "soft 1" );
		TestPhone.type( "uri Init:PhoneInfo" );

		// A 500 from the server makes the phone show the upload error with that code and the
		// report's address on the phone.
		answer = 500;
		report( null );
		String failed = screen( ProblemReportingTool.WEB_PATH );
		assertTrue( failed.contains( PhraseTags.UPLOAD_Error.toString( 500 ) ), failed );
		// Asks the phone's own web server for a report name that does not exist and expects 404.
		String unknown = PushJobsTest.request( "GET", ProblemReportingTool.WEB_PATH + "?file=nosuch", null );
		assertTrue( unknown.startsWith( "404 " ), unknown );
	}
}
