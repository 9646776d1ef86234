/*
 * Provisions two message services through the phone-services XML property and opens the messages
 * app. It polls the screen until the list appears, selects the highlighted item, and expects a
 * call to the configured voicemail number. Afterwards idle returns the phone to the services
 * screen, on hook, with the far end hung up.
 */
package cip.msg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.app.AppDataRepository;
import cip.l10n.PhraseTags;
import cip.props.XmlProperty;
import cip.sys.SystemManager;
import cip.sys.TestPhone;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The messages key on the booted phone: it lists the provisioned message services, and the
 * voicemail item calls the voicemail number.
 */
class MessagesJobsTest
{
    @AfterEach
    void idle()
    {
        TestPhone.type( "uri Init:Services" );
        TestPhone.type( "onhook" );
        TestPhone.type( "far hangup" );
    }

    @Test
    void theVoicemailItemCallsTheVoicemailNumber() throws Exception
    {
        TestPhone.boot();
        String v = AppDataRepository.CALL_HISTORY;
        // Takes the part of CALL_HISTORY before its first '/' as the application path and appends
        // /Voicemail; a value such as Apps/History would give Application:Apps/Voicemail.
        String voicemail = "Application:" + v.substring( 0, v.indexOf( '/' ) ) + "/Voicemail";
        XmlProperty services = (XmlProperty)SystemManager.getPropertyManager().getProperty(
            "device.settings.config.phoneservices" );
        // Only the Inbox entry's name is checked, so its http URL is never fetched by this test.
        services.setValue( "<phoneServices provisioning=\"2\"><service type=\"2\" name=\"Voicemail\" url=\"" + voicemail
            + "\"/><service type=\"2\" name=\"Inbox\" url=\"http://127.0.0.1:1/inbox.xml\"/></phoneServices>" );
        services.commit();
        TestPhone.type( "app messages" );
        String s = "";
        // Polls up to 5 s (50 tries of 100 ms) for the list, since the app may fill its screen
        // after the command returns.
        for( int i = 0; i < 50 && !s.contains( "Inbox" ); i++ )
        {
            Thread.sleep( 100 );
            s = TestPhone.type( "text" );
        }
        assertTrue( s.contains( PhraseTags.getPhraseText( 550 ) ) && s.contains( "Inbox" ), s );
        // Selects the highlighted entry, which the assertion below expects to be the voicemail
        // service.
        TestPhone.type( "nav select" );
        String number = SystemManager.getPropertyManager().getProperty( "device.callagent.config.voicemail" ).toString();
        String calls = TestPhone.type( "show call summary all" );
        assertTrue( calls.contains( number ), calls );
    }
}
