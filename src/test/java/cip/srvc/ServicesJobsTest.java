/*
 * Runs the services key of the booted phone against an XmlServer that serves fixed pages. Besides
 * a menu of ten items it serves text, directory and input pages (GET and POST), plus missing,
 * malformed, password-protected, refreshing, icon, notes and idle pages. Most tests set the
 * services settings, open the menu and pick an item by position. Pages load in the background, so
 * the tests poll the screen text or server.requests for up to 5 s. close ends the services
 * application after each test, and the server runs for the whole class.
 */
package cip.srvc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.l10n.PhraseTags;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.props.XmlProperty;
import cip.sys.SystemManager;
import cip.sys.TestPhone;
import cip.xsi.XsiConstants;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The services key on the booted phone, with the service pages of a local XML server: the notice
 * when none is provisioned, the services menu, text, directory and input pages, their soft keys, the
 * refresh, the error pages and HTTP authentication.
 */
class ServicesJobsTest
{
    /**
     * Prefix put in front of every root element name built here.
     */
    static final String P = XsiConstants.ROOT_PREFIX;
    static XmlServer server;

    @BeforeAll
    static void serve() throws Exception
    {
        TestPhone.boot();
        server = new XmlServer();
        // The item order fixes the positions open() takes: 0 Weather, 1 People, 2 Search, 3 Post,
        // 4 Gone, 5 Broken, 6 Secret, 7 Clock, 8 Icons, 9 Notes.
        server.xml( "/services.xml", "<" + P + "Menu><Title>My Services</Title><Prompt>Pick one</Prompt>"
            + item( "Weather", "/text.xml" ) + item( "People", "/dir.xml" ) + item( "Search", "/input.xml" )
            + item( "Post", "/post.xml" ) + item( "Gone", "/missing.xml" ) + item( "Broken", "/bad.xml" )
            + item( "Secret", "/secret.xml" ) + item( "Clock", "/clock.xml" ) + item( "Icons", "/icons.xml" )
            + item( "Notes", "/notes.xml" ) + "</" + P + "Menu>" );
        // The menu item's IconIndex 1 refers to the IconItem with Index 1 at /lamp.png. That body
        // is not an image; the test checks only that it is requested.
        server.xml( "/icons.xml", "<" + P + "IconFileMenu><Title>Icons</Title><MenuItem><IconIndex>1</IconIndex>"
            + "<Name>Lamp</Name><URL>" + server.url( "/text.xml" ) + "</URL></MenuItem><IconItem><Index>1</Index><URL>"
            + server.url( "/lamp.png" ) + "</URL></IconItem></" + P + "IconFileMenu>" );
        server.page( "/lamp.png", 200, "image/png", "not really a picture" );
        server.xml( "/text.xml", text( "Weather", "Sunny and warm" ) );
        server.xml( "/dir.xml", "<" + P + "Directory><Title>People</Title><DirectoryEntry><Name>Alice</Name>"
            + "<Telephone>1002</Telephone></DirectoryEntry></" + P + "Directory>" );
        server.xml( "/input.xml", input( "get" ) );
        server.xml( "/post.xml", input( "post" ) );
        // The closing tags are missing, so this page cannot be parsed.
        server.xml( "/bad.xml", "<" + P + "Text><Title>Broken" );
        // Without credentials /secret.xml answers 401; the "#auth" entry holds the text page the
        // test expects after signing in.
        server.page( "/secret.xml", 401, "text/plain", "who are you" );
        server.xml( "/secret.xml#auth", text( "Secret", "Welcome" ) );
        // The extra value 1 makes the page refresh, and the refresh test expects at least three
        // GETs of /clock.xml.
        server.page( "/clock.xml", 200, "text/xml", text( "Clock", "Tick" ), "1" );
        // The refresh target notes:today is not a URL the server serves; the page must still show
        // its text.
        server.page( "/notes.xml", 200, "text/xml", text( "Notes", "Meeting at noon" ), "60; url=notes:today" );
        server.xml( "/idle.xml", text( "Idle page", "Nothing happens" ) );
    }

    static String item( String name, String path )
    {
        // Items carry absolute URLs on the local server.
        return "<MenuItem><Name>" + name + "</Name><URL>" + server.url( path ) + "</URL></MenuItem>";
    }

    static String text( String title, String text )
    {
        // Every text page has an Again soft key at position 1 with SoftKey:Update, which fetches
        // the page again.
        return "<" + P + "Text><Title>" + title + "</Title><Prompt>Read</Prompt><Text>" + text + "</Text>"
            + "<SoftKeyItem><Name>Again</Name><URL>SoftKey:Update</URL><Position>1</Position></SoftKeyItem></" + P + "Text>";
    }

    static String input( String method )
    {
        // One field sent as "name", with flags A and an empty default. The method attribute
        // chooses GET or POST to /found.xml.
        return "<" + P + "Input><Title>Search</Title><Prompt>Enter a name</Prompt><URL method=\"" + method + "\">"
            + server.url( "/found.xml" ) + "</URL><InputItem><DisplayName>Name</DisplayName>"
            + "<QueryStringParam>name</QueryStringParam><InputFlags>A</InputFlags><DefaultValue></DefaultValue>"
            + "</InputItem></" + P + "Input>";
    }

    @AfterAll
    static void stop()
    {
        server.stop();
    }

    /** Closes the services and gives the screen back to the calls. */
    @AfterEach
    void close()
    {
        // Init:Services ends the services application, so the next test's "app services" starts
        // over.
        TestPhone.type( "uri Init:Services" );
    }

    static void set( String name, String value )
    {
        Property p = SystemManager.getPropertyManager().getProperty( name );
        // phoneservices is an XmlProperty and the other names used here are StringProperty; commit
        // makes the new value take effect.
        if( p instanceof XmlProperty )
        {
            ( (XmlProperty)p ).setValue( value );
        }
        else
        {
            ( (StringProperty)p ).setValue( value );
        }
        p.commit();
    }

    /** Waits up to 5 s for the screen to show one of the texts; returns the screen. */
    static String screen( String... expected ) throws InterruptedException
    {
        // Starts empty so the loop reads the screen at least once. At most 50 rounds of 100 ms are
        // tried, and the last screen is returned even when nothing matched, so callers can assert
        // on it.
        String s = "";
        for( int i = 0; i < 50 && !shows( s, expected ); i++ )
        {
            Thread.sleep( 100 );
            s = TestPhone.type( "text" );
        }
        return s;
    }

    /** Waits up to 5 s for the server to get the request; returns whether it did. */
    static boolean requested( String request ) throws InterruptedException
    {
        // Entries have the form "GET /path?query" or "POST /path body", as the tests compare them.
        for( int i = 0; i < 50 && !server.requests.contains( request ); i++ )
        {
            Thread.sleep( 100 );
        }
        return server.requests.contains( request );
    }

    /**
     * True as soon as one text appears; with no texts it returns false.
     */
    static boolean shows( String screen, String... texts )
    {
        for( String t : texts )
        {
            if( screen.contains( t ) )
            {
                return true;
            }
        }
        return false;
    }

    /** Opens the services menu of the local server and the item at the given position (0 first). */
    static void open( int position ) throws InterruptedException
    {
        set( "device.settings.config.phoneservices", "<phoneServices provisioning=\"2\"/>" );
        set( "device.settings.config.servicesurl", server.url( "/services.xml" ) );
        // Waits for Weather to show before moving down, since keys typed before the menu loads
        // would go astray.
        TestPhone.type( "app services" );
        assertTrue( screen( "Weather" ).contains( "Pick one" ) );
        for( int i = 0; i < position; i++ )
        {
            TestPhone.type( "nav down" );
        }
        TestPhone.type( "nav select" );
    }

    @Test
    void withNoServiceTheKeyShowsTheNotice() throws Exception
    {
        set( "device.settings.config.phoneservices", "<phoneServices provisioning=\"2\"/>" );
        set( "device.settings.config.servicesurl", "" );
        TestPhone.type( "app services" );
        // With an empty services URL the key must show the notice phrase instead of a menu.
        String s = screen( PhraseTags.getPhraseText( 1098 ) );
        assertTrue( s.contains( PhraseTags.getPhraseText( 1098 ) ), s );
    }

    @Test
    void severalProvisionedServicesAreListedAndOpened() throws Exception
    {
        set( "device.settings.config.phoneservices", "<phoneServices provisioning=\"0\"><service type=\"0\" name=\"Forecast\" "
            + "url=\"" + server.url( "/text.xml" ) + "\"/><service type=\"0\" name=\"Staff\" url=\"" + server.url( "/dir.xml" )
            + "\"/></phoneServices>" );
        TestPhone.type( "app services" );
        String s = screen( "Staff" );
        assertTrue( s.contains( "Forecast" ), s );
        TestPhone.type( "nav select" );
        s = screen( "Again" );
        assertTrue( s.contains( "Weather" ), s );
    }

    @Test
    void aMenuItemOpensItsTextPageWhoseSoftKeyFetchesItAgain() throws Exception
    {
        open( 0 );
        String s = screen( "Again" );
        assertTrue( s.contains( "Weather" ) && s.contains( "Read" ) && s.contains( "Sunny and warm" ), s );
        // Remembers the request count so the loop waits for the request that soft 1 causes.
        int fetched = server.requests.size();
        TestPhone.type( "soft 1" );
        for( int i = 0; i < 50 && server.requests.size() == fetched; i++ )
        {
            Thread.sleep( 100 );
        }
        // The newest request must fetch /text.xml again.
        assertTrue( server.requests.get( server.requests.size() - 1 ).startsWith( "GET /text.xml" ), server.requests.toString() );
        s = screen( "Sunny and warm" );
        assertTrue( s.contains( "Sunny and warm" ) && s.contains( "Again" ), s );
        // The first request must carry a header named ROOT_PREFIX plus "ModelName", compared
        // ignoring case.
        assertTrue( server.headers.get( 0 ).toLowerCase().contains( ( P + "ModelName: " ).toLowerCase() ),
            server.headers.toString() );
    }

    @Test
    void directoryDialPlacesTheCall() throws Exception
    {
        open( 1 );
        assertTrue( screen( "People" ).contains( "1002" ) );
        TestPhone.type( "soft 1" );
        // Reads the call summary before hanging up; onhook and the far hangup then end the call.
        String calls = TestPhone.type( "show call summary all" );
        TestPhone.type( "onhook" );
        TestPhone.type( "far hangup" );
        assertTrue( calls.contains( "1002" ), calls );
    }

    @Test
    void inputFormsSendTheirFieldsByGetAndByPost() throws Exception
    {
        open( 2 );
        assertTrue( screen( "Name" ).contains( "Enter a name" ) );
        TestPhone.type( "char ann" );
        TestPhone.type( "soft 1" );
        assertTrue( requested( "GET /found.xml?name=ann" ), server.requests.toString() );
        // Calls close directly to end the services before opening the next item.
        close();
        open( 3 );
        assertTrue( screen( "Name" ).contains( "Enter a name" ) );
        // The space in "bo b" must reach the POST body as %20.
        TestPhone.type( "char bo b" );
        TestPhone.type( "soft 1" );
        assertTrue( requested( "POST /found.xml name=bo%20b" ), server.requests.toString() );
    }

    @Test
    void aMissingPageAndBadXmlShowTheErrorPage() throws Exception
    {
        // The error page of the menu's own model or of the page it opened
        String[] error = { PhraseTags.getPhraseText( 467 ), PhraseTags.getPhraseText( 3637 ) };
        // Either of the two error phrases is accepted.
        open( 4 );
        String s = screen( error );
        assertTrue( shows( s, error ), s );
        close();
        open( 5 );
        s = screen( PhraseTags.getPhraseText( 1514 ) );
        // The malformed page's title Broken must not appear.
        assertTrue( s.contains( PhraseTags.getPhraseText( 1514 ) ) && !s.contains( "Broken" ), s );
    }

    @Test
    void aProtectedPageAsksForUserAndPassword() throws Exception
    {
        open( 6 );
        assertTrue( screen( "Password" ).contains( "phones" ) );
        TestPhone.type( "char user" );
        TestPhone.type( "nav down" );
        TestPhone.type( "char pw" );
        // Soft 2 submits the user and password; the server must then see the expected Basic
        // authorization header.
        TestPhone.type( "soft 2" );
        String s = screen( "Secret" );
        assertTrue( server.headers.toString().contains( "Basic dXNlcjpwdw==" ), server.headers.toString() );
        assertTrue( s.contains( "Read" ), s );
    }

    @Test
    void aUriPushedWhileThePasswordIsAskedIsAnswered() throws Exception
    {
        open( 6 );
        screen( "Password" );
        // While the sign-in page is up, a URI typed on the console must still be answered with
        // Success.
        assertEquals( "Success", TestPhone.type( "uri " + server.url( "/text.xml" ) ) );
    }

    @Test
    void aRefreshTimeFetchesThePageAgain() throws Exception
    {
        open( 7 );
        screen( "Clock" );
        long count = 0;
        // Gives up to 4 s for three GETs of /clock.xml, that is, the first load and two refreshes.
        for( int i = 0; i < 40 && count < 3; i++ )
        {
            Thread.sleep( 100 );
            count = server.requests.stream().filter( r -> r.startsWith( "GET /clock.xml" ) ).count();
        }
        assertTrue( count >= 3, server.requests.toString() );
    }

    @Test
    void aPageWhoseRefreshTargetIsNoUrlIsShown() throws Exception
    {
        open( 9 );
        // Either the notes text or phrase 347 ends the wait, but only the notes text passes.
        String s = screen( "Meeting at noon", PhraseTags.getPhraseText( 347 ) );
        assertTrue( s.contains( "Meeting at noon" ), s );
    }

    @Test
    void anIconFileMenuFetchesItsIcons() throws Exception
    {
        open( 8 );
        String s = screen( "Lamp" );
        assertTrue( s.contains( "Lamp" ), s );
        assertTrue( requested( "GET /lamp.png" ), server.requests.toString() );
    }

    @Test
    void theIdlePageShowsWhenThePhoneStaysIdle() throws Exception
    {
        // An idle timer of 1 with the idle URL makes the idle page appear; the timer goes back to
        // 0 so it cannot cover later tests.
        IntegerProperty timer = (IntegerProperty)SystemManager.getPropertyManager().getProperty(
            "device.settings.config.idletimer" );
        set( "device.settings.config.idleurl", server.url( "/idle.xml" ) );
        timer.setValue( 1 );
        timer.commit();
        String s = screen( "Idle page" );
        timer.setValue( 0 );
        timer.commit();
        assertTrue( s.contains( "Idle page" ), s );
    }

    @Test
    void theIdlePageShowsAfterStartWhenThePhoneStaysIdle() throws Exception
    {
        IntegerProperty timer = (IntegerProperty)SystemManager.getPropertyManager().getProperty(
            "device.settings.config.idletimer" );
        IntegerProperty port = (IntegerProperty)SystemManager.getPropertyManager().getProperty(
            "device.settings.config.webserverport" );
        set( "device.settings.config.idleurl", server.url( "/idle.xml" ) );
        port.setValue( 0 );
        port.commit();
        timer.setValue( 1 );
        timer.commit();
        // The restarted instance starts from the saved settings, timer 1 included. The timer is
        // set back to 0 right after, once that instance has started.
        TestPhone.Instance again = TestPhone.restart();
        timer.setValue( 0 );
        timer.commit();
        try
        {
            String s = "";
            // Polls the restarted instance's screen for up to 5 s.
            for( int i = 0; i < 50 && !s.contains( "Idle page" ); i++ )
            {
                Thread.sleep( 100 );
                s = again.type( "text" );
            }
            assertTrue( s.contains( "Idle page" ), s );
        }
        finally
        {
            again.shutdown();
        }
    }
}
