/*
 * Runs on one phone booted once for the class, with the services URL emptied and a wait for the
 * applications resource to be granted. After each test every active or focused component
 * application other than callui is asked to close, so each test starts at the call screens. The
 * console drives everything: "app" presses hard keys, "uri" pushes URIs, "text" reads the screen,
 * while focus is read from the application manager. Expected texts are looked up as localized
 * phrases by id, and settings a test changes are restored in finally blocks.
 */
package cip.go4;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.app.Application;
import cip.app.IApplicationListener;
import cip.comp.ComponentApplication;
import cip.l10n.PhraseTags;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.XmlProperty;
import cip.srvc.XmlServer;
import cip.sys.SystemManager;
import cip.sys.TestPhone;
import cip.xsi.XsiConstants;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the hard application keys and the menu framework on the booted phone: the keys and
 * their URIs open and close the applications, a menu's navigation, digits, select, back and exit,
 * the sign-in page's entry row, the confirm screen, and the applications menu's entries.
 */
class MenuJobsTest
{
    private static String phrase(int id)
    {
        return PhraseTags.getPhraseText(id);
    }

    /**
     * Fills TITLE_WITH_ITEM with the phrase and the row count; title(358, 4) is what the tests
     * expect once the settings application is in front.
     */
    private static String title(int id, int count)
    {
        return PhraseTags.TITLE_WITH_ITEM.toString(new String[] {phrase(id), String.valueOf(count)});
    }

    private static String inFocus()
    {
        Application app = SystemManager.getApplicationManager().getApplicationInFocus();
        // Returns an empty string rather than null when nothing has focus, so the equals checks in
        // open cannot throw.
        return app == null ? "" : app.getShortName();
    }

    private static Property property(String name)
    {
        return SystemManager.getPropertyManager().getProperty(name);
    }

    /** The screen text, once it contains the text (or after 5 s). */
    private static String screenWith(String text) throws InterruptedException
    {
        String s = TestPhone.type("text");
        // Up to 50 reads 100 ms apart; the last screen is returned even if the text never
        // appeared.
        for (int i = 0; i < 50 && !s.contains(text); i++)
        {
            Thread.sleep(100);
            s = TestPhone.type("text");
        }
        return s;
    }

    /** Asserts that the screen shows the text (within 5 s). */
    private static void assertShows(String text) throws InterruptedException
    {
        String s = screenWith(text);
        assertTrue(s.contains(text), "shows \"" + text + "\": " + s);
    }

    /** Presses the hard key until the application is in front (the phone may still be settling). */
    private static void open(String key, String app) throws InterruptedException
    {
        // Focus is checked before every press because a second press closes the application again;
        // up to 20 presses, 500 ms apart after the first.
        for (int i = 0; i < 20 && !inFocus().equals(app); i++)
        {
            if (i > 0)
                Thread.sleep(500);
            TestPhone.type("app " + key);
        }
        assertEquals(app, inFocus());
    }

    @BeforeAll
    static void boot() throws Exception
    {
        TestPhone.boot();
        // Menus of the applications menu come from this phone only, not from a services URL
        property("device.settings.config.servicesurl").setPersistentValue("");
        // Waits up to 10 s for the applications resource to be granted, then goes on even if it
        // never is.
        for (int i = 0; i < 100 && SystemManager.getResource("applications").getGrantedReservation() == null; i++)
            Thread.sleep(100);
    }

    /** Closes every application but the call screens. */
    @AfterEach
    void toIdle()
    {
        Application[] apps = SystemManager.getApplicationManager().getApplications();
        for (int i = 0; i < apps.length; i++)
        {
            // Only component applications can be asked to close; callui is left open because tests
            // expect it in front afterwards.
            if ((apps[i].isActive() || apps[i].isInFocus()) && !apps[i].getShortName().equals("callui")
                && apps[i] instanceof ComponentApplication)
                ((ComponentApplication)apps[i]).requestToClose(IApplicationListener.ActiveStateChangeCause.APPLICATION_KEY_INACTIVE);
        }
        TestPhone.type("text");
    }

    @Test
    void aHardKeyOrItsUriOpensItsApplicationAndASecondPressClosesIt() throws Exception
    {
        open("applications", "appmenu");
        String s = screenWith(phrase(827));
        assertTrue(s.contains(phrase(827)), s);
        // A second press of the same key hands focus back to callui and the menu's heading leaves
        // the screen.
        TestPhone.type("app applications");
        assertEquals("callui", inFocus());
        assertFalse(TestPhone.type("text").contains(phrase(827)));

        open("settings", "settings");
        assertShows(title(358, 4));
        TestPhone.type("app settings");
        assertEquals("callui", inFocus());

        // The URI form toggles the same way, and the console answers Success each time.
        assertEquals("Success", TestPhone.type("uri Key:Applications"));
        assertEquals("appmenu", inFocus());
        assertEquals("Success", TestPhone.type("uri Key:Applications"));
        assertEquals("callui", inFocus());
    }

    @Test
    void aHardKeyOrItsUriWithNoApplicationBehindItDoesNothing() throws Exception
    {
        // No application of this phone takes the Directories and Information keys
        PrintStream err = System.err;
        ByteArrayOutputStream failures = new ByteArrayOutputStream();
        // System.err is redirected into a buffer so that any Go4Manager message printed while the
        // keys are pressed can be checked; finally restores it even if a command throws.
        System.setErr(new PrintStream(failures, true));
        try
        {
            TestPhone.type("app directories");
            TestPhone.type("app information");
        }
        finally
        {
            System.setErr(err);
        }
        assertFalse(failures.toString().contains("Go4Manager"), failures.toString());
        // The URI of such a key still answers Success and leaves callui in front.
        assertEquals("Success", TestPhone.type("uri Key:Directories"));
        assertEquals("callui", inFocus());
    }

    @Test
    void aMenuMovesItsHighlightJumpsToATypedRowOpensAndClosesItsRows() throws Exception
    {
        open("settings", "settings");
        assertShows(title(358, 4));
        // The third row is Device Statuses, a sub menu of three rows
        TestPhone.type("nav down");
        TestPhone.type("nav down");
        TestPhone.type("nav select");
        assertShows(title(357, 3));
        // Back (the first soft key) returns to the parent menu
        TestPhone.type("soft 1");
        assertShows(title(358, 4));
        // A typed digit opens that row
        TestPhone.type("key 3");
        assertShows(title(357, 3));
        TestPhone.type("soft 1");
        assertShows(title(358, 4));
        // Exit closes the application
        TestPhone.type("soft 1");
        assertEquals("callui", inFocus());
    }

    @Test
    void theConsoleMarksTheSelectedValueRowOfAMenu() throws Exception
    {
        open("applications", "appmenu");
        screenWith(phrase(623));
        // The pause keeps key 4 out of the window in which the applications menu drops a first
        // digit.
        Thread.sleep(400);
        TestPhone.type("key 4");
        assertShows(phrase(204));
        TestPhone.type("nav down");
        String s = TestPhone.type("show ui window in-focus");
        // The in-focus window dump marks the highlighted row as "highlight", two tabs, then index
        // and text; one nav down from the first row highlights index 2.
        assertTrue(s.contains("highlight\t\t2," + phrase(204)), s);
    }

    @Test
    void theSignInPageTakesMultiTapLettersMasksThemRefusesMoreThanItsLimitAndConfirmsAWrongPassword()
        throws Exception
    {
        // With the password "ad" and the lock on, the fifth row opens a sign-in page, and only
        // typing a then d lets the settings open.
        property("device.settings.password").setPersistentValue("ad");
        ((BooleanProperty)property("device.settings.lock")).setValue(true);
        try
        {
            open("applications", "appmenu");
            screenWith(phrase(358));
            TestPhone.type("key 5");
            String s = screenWith(phrase(504));
            assertTrue(s.contains(phrase(1497)), s);

            // More characters than the row takes: the limit notification
            TestPhone.type("char abcdefghijklmnopqrstuvwxyzabcdefgh");
            s = screenWith(phrase(684));
            assertTrue(s.contains(phrase(684)), s);
            assertFalse(s.contains("abc"), "the password is masked: " + s);

            // Sign in with it: a confirm screen says the password is wrong, Back returns
            TestPhone.type("soft 2");
            s = screenWith(phrase(1131));
            assertTrue(s.contains(phrase(1514)) && s.contains(phrase(1131)) && s.contains(phrase(1467)), s);
            TestPhone.type("soft 1");
            s = screenWith(phrase(1497));
            assertTrue(s.contains(phrase(504)) && !s.contains(phrase(1131)), s);

            // "a" and "d" by multi-tap, each committed after its time out
            TestPhone.type("key 2");
            Thread.sleep(1300);
            TestPhone.type("key 3");
            Thread.sleep(1300);
            assertShows("**");
            TestPhone.type("soft 2");
            assertShows(phrase(358));
            assertEquals("settings", inFocus());
        }
        finally
        {
            property("device.settings.password").setPersistentValue("");
            ((BooleanProperty)property("device.settings.lock")).setValue(true);
        }
    }

    @Test
    void theApplicationsMenuListsTheAllowedBuiltInsAndTheProvisionedServicesAndOpensEach() throws Exception
    {
        // The phone services are replaced by a single provisioned Weather service; the old value
        // is kept so finally can restore it.
        XmlProperty services = (XmlProperty)property("device.settings.config.phoneservices");
        String old = services.getValue();
        services.setValue("<phoneServices provisioning=\"2\"><service type=\"0\" name=\"Weather\" "
            + "url=\"http://127.0.0.1:1/weather.xml\"/></phoneServices>");
        services.commit();
        IntegerProperty restriction = (IntegerProperty)property("device.settings.config.vendorconfig.settingsrestriction");
        try
        {
            open("applications", "appmenu");
            String s = screenWith(title(827, 5));
            // Five rows: the built-ins plus the Weather service.
            assertTrue(s.contains(title(827, 5)) && s.contains(phrase(640)) && s.contains(phrase(623)), s);
            // The fourth row opens the settings, the fifth the service
            TestPhone.type("key 4");
            assertShows(title(358, 4));
            TestPhone.type("soft 1");
            open("applications", "appmenu");
            screenWith(title(827, 5));
            // The applications menu drops a first digit that follows a key within 300 ms
            Thread.sleep(400);
            TestPhone.type("key 5");
            s = TestPhone.type("show ui window all");
            // The service page is found in the window dump rather than in the screen text, polling
            // up to 5 s for "XSI".
            for (int i = 0; i < 50 && !s.contains("XSI"); i++)
            {
                Thread.sleep(100);
                s = TestPhone.type("show ui window all");
            }
            assertTrue(s.contains("XSI"), "the service's page opens: " + s);
            TestPhone.type("app applications");

            // No settings allowed: only the service remains
            restriction.setValue(0);
            open("applications", "appmenu");
            s = screenWith(title(827, 1));
            assertTrue(s.contains(title(827, 1)) && !s.contains(phrase(358)), s);
        }
        finally
        {
            restriction.setValue(1);
            services.setValue(old);
            services.commit();
        }
    }

    @Test
    void anItemOfTheServicesUrlInTheApplicationsMenuRunsOnce() throws Exception
    {
        String p = XsiConstants.ROOT_PREFIX;
        // The local server serves a menu at /services.xml whose only item dials 1002.
        XmlServer server = new XmlServer().xml("/services.xml", "<" + p + "Menu><Title>My Services</Title>"
            + "<MenuItem><Name>Help desk</Name><URL>Dial:1002</URL></MenuItem></" + p + "Menu>");
        XmlProperty services = (XmlProperty)property("device.settings.config.phoneservices");
        String old = services.getValue();
        // An empty services list leaves the menu item as the fifth row.
        services.setValue("<phoneServices provisioning=\"2\"/>");
        services.commit();
        property("device.settings.config.servicesurl").setPersistentValue(server.url("/services.xml"));
        try
        {
            open("applications", "appmenu");
            screenWith("Help desk");
            Thread.sleep(400);
            // Preferences, accessories, phone information, settings, then the item
            TestPhone.type("key 5");
            // Waits up to 5 s for the dial of 1002 to appear in the call summary.
            for (int i = 0; i < 50 && !TestPhone.type("show call summary all").contains("1002"); i++)
                Thread.sleep(100);
            // A second dial of the item fails and shows the call error
            String s = screenWith(phrase(532));
            assertFalse(s.contains(phrase(532)), s);
        }
        finally
        {
            property("device.settings.config.servicesurl").setPersistentValue("");
            services.setValue(old);
            services.commit();
            server.stop();
            // Hangs up until 1002 is gone from the summary, up to 50 tries.
            for (int i = 0; i < 50 && TestPhone.type("show call summary all").contains("1002"); i++)
            {
                TestPhone.type("far hangup");
                Thread.sleep(100);
            }
        }
    }

    @Test
    void selectOverTwoRingingCallsShowsTheCallListAndAnswersOnlyTheRowPicked() throws Exception
    {
        try
        {
            TestPhone.type("ring 1 5551111 Ann");
            TestPhone.type("ring 2 5555555 Ben");
            screenWith("Ben");
            TestPhone.type("nav select");
            // The call list is awaited as "Ben(" and, after answering, the call screen as "Ben ("
            // with a space.
            String s = screenWith("Ben(");
            assertTrue(s.contains("Ann(") && s.contains("Ben("), s);
            // Opening the list must not answer either call.
            assertFalse(TestPhone.type("show call summary all").contains("CONNECTED"));
            TestPhone.type("nav down");
            TestPhone.type("nav select");
            screenWith("Ben (");
            s = TestPhone.type("show call summary all");
            // Ann must still be RINGIN before Ben is CONNECTED, so only the picked row was
            // answered.
            assertTrue(s.matches("(?s).*RINGIN .*Ann.*CONNECTED .*Ben.*"), s);
        }
        finally
        {
            // One hangup per call, then a wait until Ann leaves the summary.
            TestPhone.type("far hangup");
            TestPhone.type("far hangup");
            for (int i = 0; i < 50 && TestPhone.type("show call summary all").contains("Ann"); i++)
                Thread.sleep(100);
        }
    }

    @Test
    void answeringFromTheCallListWithACallHeldShowsTheAnsweredCall() throws Exception
    {
        try
        {
            TestPhone.type("ring 1 5551234 Alice");
            screenWith("Answer");
            TestPhone.type("soft 1");
            for (int i = 0; i < 50 && !TestPhone.type("show call summary all").contains("CONNECTED"); i++)
                Thread.sleep(100);
            // Alice is already connected when Bob and Carol ring in.
            TestPhone.type("ring 1 5552222 Bob");
            TestPhone.type("ring 2 5553333 Carol");
            screenWith("Carol");
            TestPhone.type("nav select");
            screenWith("Carol(");
            TestPhone.type("nav select");
            String s = screenWith("Bob (");
            // The call screen shows the answered call Bob and his End Call key, not the call with
            // Alice.
            assertTrue(s.contains("Bob (") && !s.contains("Alice") && s.contains("End Call"), s);
        }
        finally
        {
            // Every number in this test starts with 55, so hanging up until no "55" remains clears
            // all three calls, up to 50 tries.
            for (int i = 0; i < 50 && TestPhone.type("show call summary all").contains("55"); i++)
            {
                TestPhone.type("far hangup");
                Thread.sleep(100);
            }
        }
    }
}
