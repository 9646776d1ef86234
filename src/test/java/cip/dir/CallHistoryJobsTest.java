package cip.dir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.callagent.CallHistoryProperty;
import cip.sys.SystemManager;
import cip.sys.TestPhone;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The call history on the booted phone: after a missed and a placed call, the list of all lines and
 * of a line's missed calls, a call's details, dialing from a row, deleting a row and clearing the
 * list (the missed count of the line's row follows), the console's call-history commands, and the
 * Edit Dial of a directory entry.
 */
class CallHistoryJobsTest
{
    /** Empties the history (the defaults provision the three call history lists), and makes a missed and a placed call. */
    @BeforeEach
    void calls()
    {
        TestPhone.boot();
        TestPhone.type( "clear call history" );
        TestPhone.type( "ring 1 2000 Bob" );
        TestPhone.type( "far hangup" );
        TestPhone.type( "offhook" );
        TestPhone.type( "key 1002#" );
        TestPhone.type( "far answer" );
        TestPhone.type( "onhook" );
    }

    @AfterEach
    void close()
    {
        TestPhone.type( "uri Init:Services" );
        TestPhone.type( "onhook" );
        TestPhone.type( "far hangup" );
    }

    static int count( String list )
    {
        return ( (CallHistoryProperty)SystemManager.getPropertyManager().getProperty( list ) ).getNumberCalls();
    }

    /** Opens the list of all calls of all lines. */
    static String openAll()
    {
        TestPhone.type( "uri Key:CallHistory" );
        TestPhone.type( "nav select" );
        return TestPhone.type( "text" );
    }

    @Test
    void theListShowsTheCallsNewestFirstAndTheConsoleTellsThem()
    {
        String s = openAll();
        assertTrue( s.indexOf( "1002," ) >= 0 && s.indexOf( "1002," ) < s.indexOf( "Bob," ), s );
        String summary = TestPhone.type( "show call-history summary" );
        assertTrue( summary.matches( "(?s).*\\n\\d\\s+M\\s+2000\\s+Bob.*" ), summary );
        assertTrue( summary.matches( "(?s).*\\n\\d\\s+P\\s+1002.*" ), summary );
        String details = TestPhone.type( "show call-history details 1" ) + TestPhone.type( "show call-history details 2" );
        assertTrue( details.contains( "Calling Name : Bob" ), details );
        assertTrue( TestPhone.type( "show call-history grouped summary all" ).contains( "Bob" ) );
        TestPhone.type( "uri Init:Services" );
        TestPhone.type( "uri Key:CallHistory?missed&line=1" );
        s = TestPhone.type( "text" );
        assertTrue( s.contains( "Bob," ) && !s.contains( "1002," ), s );
    }

    @Test
    void theListsTitleCountsItsCallsOnce()
    {
        String s = openAll();
        assertTrue( s.contains( "(2)" ) && !s.contains( "(2) (2)" ), s );
    }

    @Test
    void aRowShowsItsDetailsAndDialsItsNumberDirectlyOrThroughEditDial()
    {
        openAll();
        TestPhone.type( "nav down" );
        TestPhone.type( "soft 4" );
        TestPhone.type( "soft 1" );
        String s = TestPhone.type( "text" );
        assertTrue( s.contains( "2000" ) && s.contains( "Bob" ), s );
        TestPhone.type( "uri Init:Services" );
        openAll();
        TestPhone.type( "nav down" );
        TestPhone.type( "soft 2" );
        String calls = TestPhone.type( "show call summary all" );
        assertTrue( calls.contains( "2000" ), calls );
        TestPhone.type( "onhook" );
        TestPhone.type( "far hangup" );
        // Edit Dial opens the number to be edited, a digit typed goes at its end; its Call key dials it
        TestPhone.type( "uri Init:Services" );
        TestPhone.type( "clear call history" );
        TestPhone.type( "ring 1 3000 Carol" );
        TestPhone.type( "far hangup" );
        openAll();
        TestPhone.type( "soft 4" );
        TestPhone.type( "soft 2" );
        assertTrue( TestPhone.type( "text" ).contains( "3000" ) );
        TestPhone.type( "key 9" );
        assertTrue( TestPhone.type( "text" ).contains( "30009" ) );
        TestPhone.type( "soft 4" );
        TestPhone.type( "soft 2" );
        calls = TestPhone.type( "show call summary all" );
        assertTrue( calls.matches( "(?s).*\\b30009\\b.*" ), calls );
    }

    @Test
    void aDirectoryEntrysEditDialShowsItsNumberAndDialsADigitTypedAfterItOnce()
    {
        TestPhone.type( "uri EditDial:2001" );
        String s = TestPhone.type( "text" );
        assertTrue( s.matches( "(?s).*\\b2001\\b.*" ), s );
        // A URI pushed meanwhile goes to the screen in front, which answers it.
        assertEquals( "Success", TestPhone.type( "uri EditDial:2002" ).trim() );
        TestPhone.type( "key 9" );
        TestPhone.type( "nav select" );
        String calls = TestPhone.type( "show call summary all" );
        assertTrue( calls.matches( "(?s).*\\b20019\\b.*" ), calls );
    }

    @Test
    void theDetailsOfAPlacedCallShowItsDuration()
    {
        openAll();
        TestPhone.type( "soft 4" );
        TestPhone.type( "soft 1" );
        String s = TestPhone.type( "text" );
        assertTrue( s.contains( "1002" ) && s.contains( "Duration 00:0" ), s );
    }

    @Test
    void theLinesListFollowsTheMissedCountOfAClearedLine()
    {
        TestPhone.type( "uri Key:CallHistory" );
        String s = TestPhone.type( "show ui window detail" );
        assertTrue( s.contains( "2,1001,(1)" ), s );
        TestPhone.type( "key 2" );
        TestPhone.type( "soft 4" );
        TestPhone.type( "soft 3" );
        TestPhone.type( "soft 2" );
        TestPhone.type( "soft 1" );
        s = TestPhone.type( "show ui window detail" );
        assertTrue( s.contains( "2,1001" ) && !s.contains( "(1)" ), s );
    }

    @Test
    void aRowIsDeletedAndTheListCleared()
    {
        openAll();
        TestPhone.type( "soft 4" );
        TestPhone.type( "soft 4" );
        TestPhone.type( "soft 1" );
        TestPhone.type( "soft 2" );
        assertEquals( 1, count( CallHistoryProperty.ALL ) );
        assertEquals( 0, count( CallHistoryProperty.PLACED ) );
        assertFalse( TestPhone.type( "text" ).contains( "1002," ) );
        TestPhone.type( "soft 4" );
        TestPhone.type( "soft 3" );
        TestPhone.type( "soft 2" );
        assertEquals( 0, count( CallHistoryProperty.ALL ) );
        assertEquals( 0, count( CallHistoryProperty.MISSED ) );
    }
}
