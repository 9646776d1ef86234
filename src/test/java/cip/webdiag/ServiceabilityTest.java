/*
 * Queries the phone's web server through PushJobsTest.request, whose result is the status followed
 * by the body. The network configuration page is checked in HTML (adapter) and in XML (adapterX)
 * against the hostname property, an unknown path must give 404, and a live call's stream 0 must
 * show the far end's address.
 */
package cip.webdiag;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.http.PushJobsTest;
import cip.l10n.PhraseTags;
import cip.sys.SystemManager;
import cip.sys.TestPhone;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The diagnostics pages of the phone's web server, in HTML and in XML, from the phone's properties.
 */
class ServiceabilityTest
{
    @BeforeAll
    static void server()
    {
        PushJobsTest.freePort();
    }

    @Test
    void networkSettingsInHtmlAndXml() throws Exception
    {
        String html = PushJobsTest.request( "GET", "/CGI/Java/Serviceability?adapter=device.statistics.configuration", null );
        String host = SystemManager.getPropertyManager().getProperty( "device.settings.network.hostname" ).toString();
        assertTrue( html.startsWith( "200 <HTML>" ) && html.contains( PhraseTags.getPhraseText( 356 ) ), html );
        assertTrue( html.contains( PhraseTags.getPhraseText( 202 ) + "</B></TD><td width=20></TD><TD><B>" + host ), html );
        String xml = PushJobsTest.request( "GET", "/CGI/Java/Serviceability?adapterX=device.statistics.configuration", null );
        assertTrue( xml.startsWith( "200 <NetworkConfiguration>" ) && xml.contains( "<HostName>" + host + "</HostName>" ), xml );
        String missing = PushJobsTest.request( "GET", "/CGI/Java/Nothing", null );
        assertTrue( missing.startsWith( "404" ), missing );
    }

    @Test
    void theStreamOfACallShowsItsAddresses() throws Exception
    {
        // The call is dialed and answered before stream 0 is read, so the stream exists during the
        // request. It is hung up before the assertion, so a failed check still ends the call for
        // later tests.
        TestPhone.type( "dial dn 2000" );
        TestPhone.type( "far answer" );
        String xml = PushJobsTest.request( "GET", "/CGI/Java/Serviceability?adapterX=device.statistics.streaming.0", null );
        TestPhone.type( "far hangup" );
        assertTrue( xml.contains( "<RemoteAddr>127.0.0.1/" ), xml );
    }
}
