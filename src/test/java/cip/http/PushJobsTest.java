/*
 * Boots the test phone once, moves its web server to a port the system picks, and posts XML
 * objects to /CGI/Execute, checking each answer's status and body and then what the phone's screen
 * or call list shows. request joins the HTTP code and body into one string, so a single string
 * check covers both, and shown polls the screen until a word appears. After each test idle returns
 * the phone to the services screen, on hook, with the far end hung up, so the next test starts
 * from idle. ProblemReportJobsTest reuses freePort and request.
 */
package cip.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.props.IntegerProperty;
import cip.sys.SystemManager;
import cip.sys.TestPhone;
import cip.xsi.XsiConstants;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * XML pushed to the phone's web server (/CGI/Execute): an execute object runs its URIs, a page is
 * shown, a capabilities request is answered, and XML that does not parse is refused.
 */
public class PushJobsTest
{
    /**
     * Prefix put before the root element names of pushed objects and expected answers (Execute,
     * Text, Response, Error); getDeviceCaps is sent and answered without it.
     */
    static final String P = XsiConstants.ROOT_PREFIX;

    /** Moves the phone's web server to a free port of 127.0.0.1. */
    @BeforeAll
    public static void freePort()
    {
        TestPhone.boot();
        // Port 0 is set and committed so the server does not depend on a fixed port; request reads
        // the port in use from HttpTask.getServerPort().
        IntegerProperty port = (IntegerProperty)SystemManager.getPropertyManager().getProperty( HttpTask.PORT_PROPERTY );
        port.setValue( 0 );
        port.commit();
        TestPhone.type( "text" );
    }

    @AfterEach
    void idle()
    {
        // Order matters: leave any pushed page first, then hang up locally and at the far end.
        TestPhone.type( "uri Init:Services" );
        TestPhone.type( "onhook" );
        TestPhone.type( "far hangup" );
    }

    /** Sends a request to a path of the phone's web server; returns "code body". */
    public static String request( String method, String pathAndQuery, String body ) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection)new URL( "http://127.0.0.1:" + HttpTask.getServerPort() + pathAndQuery )
            .openConnection();
        c.setRequestMethod( method );
        // A null body sends the request without content; with a body it is form-encoded, matching
        // the XML= field that push builds.
        if( body != null )
        {
            c.setDoOutput( true );
            c.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded" );
            c.getOutputStream().write( body.getBytes( StandardCharsets.UTF_8 ) );
        }
        int code = c.getResponseCode();
        // HttpURLConnection throws from getInputStream for codes of 400 and up, so their body is
        // read from the error stream; a 404 comes back as "404 " plus its body.
        byte[] b = ( code < 400 ? c.getInputStream() : c.getErrorStream() ).readAllBytes();
        return code + " " + new String( b, StandardCharsets.UTF_8 );
    }

    static String push( String xml ) throws Exception
    {
        // URL-encoding keeps the angle brackets, quotes and spaces intact inside the form field.
        return request( "POST", "/CGI/Execute", "XML=" + URLEncoder.encode( xml, "UTF-8" ) );
    }

    @Test
    void anExecuteObjectRunsItsUris() throws Exception
    {
        // One valid Dial URI and one with an unknown scheme; the answer must report Status 0 for
        // the first and Status 1 for the second.
        String answer = push( "<" + P + "Execute><ExecuteItem URL=\"Dial:1002\"/><ExecuteItem URL=\"Nothing:here\"/></"
            + P + "Execute>" );
        assertTrue( answer.startsWith( "200 <" + P + "Response>" ), answer );
        assertTrue( answer.contains( "Status=\"0\" Data=\"Success\" URL=\"Dial:1002\"" ), answer );
        assertTrue( answer.contains( "Status=\"1\" Data=\"Invalid URI\" URL=\"Nothing:here\"" ), answer );
        // Confirms the dial really placed a call, not only that it was acknowledged.
        String calls = TestPhone.type( "show call summary all" );
        assertTrue( calls.contains( "1002" ), calls );
    }

    @Test
    void aDialLineUriWithoutItsLineIsAnsweredAsInvalid() throws Exception
    {
        String answer = push( "<" + P + "Execute><ExecuteItem URL=\"DialLine:1002\"/></" + P + "Execute>" );
        assertTrue( answer.contains( "Status=\"1\" Data=\"Invalid URI\" URL=\"DialLine:1002\"" ), answer );
    }

    @Test
    void aPushedPageIsShown() throws Exception
    {
        String answer = push( "<" + P + "Text><Title>Pushed</Title><Prompt>From afar</Prompt><Text>Hello</Text></" + P
            + "Text>" );
        // A Text object is acknowledged with SUCCESS in the body, and then its title and prompt
        // must reach the screen.
        assertTrue( answer.startsWith( "200 " ) && answer.contains( "SUCCESS" ), answer );
        assertTrue( shown( "Pushed" ).contains( "From afar" ) );
    }

    /** The screen text once it shows the word (at most 5 s). */
    static String shown( String word ) throws Exception
    {
        String s = "";
        // 50 tries at 100 ms each give the 5 s limit; if the word never appears, the last screen
        // is returned so the caller's assertion shows it.
        for( int i = 0; i < 50 && !s.contains( word ); i++ )
        {
            Thread.sleep( 100 );
            s = TestPhone.type( "text" );
        }
        return s;
    }

    @Test
    void aPageLeftDuringACallLeavesTheCallScreen() throws Exception
    {
        // Pushes a page during a call, then leaves it with soft 1; the call screen must come back
        // without the page, and after the hangup the page text must not return.
        TestPhone.type( "dial dn 2345" );
        push( "<" + P + "Text><Title>Alert</Title><Prompt>Notice</Prompt><Text>Building closes at 6</Text></" + P + "Text>" );
        shown( "Alert" );
        TestPhone.type( "soft 1" );
        String s = shown( "End Call" );
        assertFalse( s.contains( "Alert" ), s );
        TestPhone.type( "far hangup" );
        s = shown( "Redial" );
        assertFalse( s.contains( "Building" ), s );
    }

    @Test
    void aPageLeftAfterTheCallEndedLeavesTheIdleScreen() throws Exception
    {
        // Same page, but the call ends before the page is left, so leaving it must show the idle
        // screen with its Forward All and Reception labels.
        TestPhone.type( "dial dn 2345" );
        push( "<" + P + "Text><Title>Alert</Title><Prompt>Notice</Prompt><Text>Building closes at 6</Text></" + P + "Text>" );
        shown( "Alert" );
        TestPhone.type( "far hangup" );
        TestPhone.type( "soft 1" );
        String s = shown( "Redial" );
        assertTrue( s.contains( "Forward All" ) && s.contains( "Reception" ), s );
    }

    @Test
    void capabilitiesAreAnsweredAndBadXmlRefused() throws Exception
    {
        String answer = push( "<getDeviceCaps/>" );
        assertTrue( answer.startsWith( "200 <getDeviceCapsResponse>" ), answer );
        // The answer must carry the model number property's current value.
        assertTrue( answer.contains( "<modelNumber>" + SystemManager.getPropertyManager().getProperty(
            "device.settings.modelnumber" ) + "</modelNumber>" ), answer );
        // A truncated document is still answered with HTTP 200, carrying an Error element with
        // Number 1.
        assertEquals( "200 <" + P + "Error Number=\"1\"/>", push( "<" + P + "Text><Title>" ) );
    }
}
