/*
 * Tests background pushes through the phone's own web server. An HttpServer on a free loopback
 * port answers every path with a 10 by 10 PNG. The phone's web server port setting is moved to
 * another free port, and push POSTs an XML document to /CGI/Execute there. SetBackground is
 * refused while personalization is 0 and sets the background file when it is 1.
 * SetBackgroundPreview shows a Set/Cancel page, and soft 2 leaves the background empty again. stop
 * resets personalization and the background once all tests have run.
 */
package cip.setg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.sys.TestPhone;
import cip.xsi.XsiConstants;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Personalization: a background pushed to the phone's web server is fetched from a local server
 * and set, or previewed; pushes are refused while personalization is off.
 */
class PersonalizationTest
{
	private static HttpServer images;
	private static int phonePort;

	@BeforeAll
	static void servers() throws Exception
	{
		// Port 0 lets the system pick a free port; image() reads it back from getAddress.
		images = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
		images.createContext( "/", ex -> {
			// Every request gets the same newly encoded image whatever its path, so /bg.png needs
			// no file.
			BufferedImage image = new BufferedImage( 10, 10, BufferedImage.TYPE_INT_RGB );
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write( image, "png", png );
			ex.getResponseHeaders().add( "Content-Type", "image/png" );
			ex.sendResponseHeaders( 200, png.size() );
			ex.getResponseBody().write( png.toByteArray() );
			ex.close();
		} );
		images.start();
		// Opens and closes a socket on port 0 only to learn a currently free port for the phone to
		// listen on.
		try( ServerSocket free = new ServerSocket( 0 ) )
		{
			phonePort = free.getLocalPort();
		}
		// Changing this setting moves the phone's web server; the sleep gives it time to listen
		// before the first push.
		Ui.set( "device.settings.config.webserverport", Integer.valueOf( phonePort ) );
		Thread.sleep( 500 );
	}

	@AfterAll
	static void stop()
	{
		images.stop( 0 );
		Ui.set( "device.settings.config.personalization", Integer.valueOf( 0 ) );
		Ui.set( "device.settings.background", "" );
		Ui.closeAll();
	}

	/** Pushes a document to the phone; returns its answer. */
	private static String push( String root, String inner ) throws Exception
	{
		// The root element is ROOT_PREFIX plus the root name, for example the prefix followed by
		// SetBackground.
		String xml = "<" + XsiConstants.ROOT_PREFIX + root + ">" + inner + "</" + XsiConstants.ROOT_PREFIX + root + ">";
		HttpURLConnection c = (HttpURLConnection)new URL( "http://127.0.0.1:" + phonePort + "/CGI/Execute" ).openConnection();
		c.setDoOutput( true );
		c.setRequestMethod( "POST" );
		// The document is sent url-encoded as the XML form field.
		c.getOutputStream().write( ( "XML=" + URLEncoder.encode( xml, "UTF-8" ) ).getBytes( "UTF-8" ) );
		// Statuses of 400 and up come through the error stream; either body is returned so callers
		// can look for "400" or "Success" in it.
		java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		return in == null ? "" : new String( in.readAllBytes(), "UTF-8" );
	}

	private static String image()
	{
		return "<Image>http://127.0.0.1:" + images.getAddress().getPort() + "/bg.png</Image>";
	}

	@Test
	void backgroundIsSetOnlyWhileAllowed() throws Exception
	{
		Ui.set( "device.settings.config.personalization", Integer.valueOf( 0 ) );
		Ui.set( "device.settings.background", "" );
		// While personalization is 0 the push is refused and the background stays empty.
		assertTrue( push( "SetBackground", image() ).contains( "400" ) );
		assertEquals( "", Ui.value( "device.settings.background" ) );
		Ui.set( "device.settings.config.personalization", Integer.valueOf( 1 ) );
		assertTrue( push( "SetBackground", image() ).contains( "Success" ) );
		// Once the push is allowed, the background setting names the handler's fixed file.
		assertEquals( SetBackgroundHandler.BACKGROUND_FILE, Ui.value( "device.settings.background" ) );
	}

	@Test
	void previewShowsTheImageUntilCancelled() throws Exception
	{
		Ui.set( "device.settings.config.personalization", Integer.valueOf( 1 ) );
		Ui.set( "device.settings.background", "" );
		assertTrue( push( "SetBackgroundPreview", image() ).contains( "Success" ) );
		// the preview page comes up once the image is there
		Thread.sleep( 1000 );
		String preview = TestPhone.type( "text" );
		assertTrue( preview.contains( "Set" ) && preview.contains( "Cancel" ), preview );
		// During the preview the background setting already holds a value; soft 2 empties it
		// again.
		assertTrue( Ui.value( "device.settings.background" ).length() > 0 );
		Ui.type( "soft 2" );
		assertEquals( "", Ui.value( "device.settings.background" ) );
	}
}
