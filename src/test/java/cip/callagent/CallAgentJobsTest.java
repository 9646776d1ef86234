/*
 * Drives the call agent with the console and device commands a user types, and reads the results
 * from the rows of "show call summary all" and from the call history properties. A row holds the
 * call number, the line, a token, the state, then the name and number. After each test, idle puts
 * the phone on hook and repeats a hang up round until no rows remain, so every test starts without
 * calls.
 */
package cip.callagent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.sys.SystemManager;
import cip.sys.TestPhone;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The call agent's jobs on the booted phone, driven by the device and console commands a user
 * types: the lines of the settings, placed and received calls through their states, the call
 * history, transfer and conference, and the console commands.
 */
class CallAgentJobsTest
{
	/** The rows of "show call summary all" (the lines after its header). */
	private static String calls()
	{
		// The rows follow the header word "Callerid"; what follows it is trimmed, so no calls
		// gives "". If the header is missing, the whole reply is returned.
		String s = TestPhone.type("show call summary all");
		int i = s.indexOf("Callerid");
		return i < 0 ? s : s.substring(i + "Callerid".length()).trim();
	}

	private static CallHistoryProperty history(String name)
	{
		// The name is one of the history keys PLACED, RECEIVED, MISSED or ALL; the cast assumes
		// the property manager returns a CallHistoryProperty for it.
		return (CallHistoryProperty) SystemManager.getPropertyManager().getProperty(name);
	}

	/** Leaves the phone idle and on hook for the next test. */
	@AfterEach
	void idle()
	{
		TestPhone.type("onhook");
		// Each round of far hangup, off hook and on hook can clear another call; after six rounds,
		// any rows that remain fail the assertion.
		for (int i = 0; i < 6 && calls().length() > 0; i++)
		{
			TestPhone.type("far hangup");
			TestPhone.type("offhook");
			TestPhone.type("onhook");
		}
		assertEquals("", calls());
	}

	@Test
	void linesOfTheSettingsShowWithNumbersAndStates()
	{
		String all = TestPhone.type("show line all");
		// "(?s)" lets .* cross line breaks, and each line row must show its index, number and
		// ONHOOK.
		assertTrue(all.matches("(?s).*\\n1 +1001 +ONHOOK .*"), all);
		assertTrue(all.matches("(?s).*\\n2 +1002 +ONHOOK .*"), all);
		String one = TestPhone.type("show line 1");
		assertTrue(one.contains("DirectoryNumber : 1001"), one);
		assertTrue(one.contains("Calls           : 0"), one);
	}

	@Test
	void showLineOfANumberThatIsNoLineFails()
	{
		assertTrue(TestPhone.type("show line 0").contains("command failed"));
		assertTrue(TestPhone.type("show line 9").contains("command failed"));
		assertTrue(TestPhone.type("show line one").contains("command failed"));
	}

	@Test
	void placedCallRingsOutConnectsEndsOnHookAndIsKeptAsPlaced()
	{
		// The placed count is taken before the call so the check works on any history already
		// stored.
		int placed = history(CallHistoryProperty.PLACED).getNumberCalls();
		TestPhone.type("offhook");
		TestPhone.type("key 1002#");
		assertTrue(calls().matches("1 +1 +\\S+ +RINGOUT .*1002"), calls());
		TestPhone.type("far answer");
		assertTrue(calls().matches("1 +1 +\\S+ +CONNECTED .*1002"), calls());
		TestPhone.type("onhook");
		assertEquals("", calls());
		assertEquals(placed + 1, history(CallHistoryProperty.PLACED).getNumberCalls());
		assertEquals("1002", history(CallHistoryProperty.PLACED).getLastCall().getCalledPartyNumber());
		assertEquals("placed", history(CallHistoryProperty.ALL).getLastCall().getCallType());
	}

	@Test
	void dialDnPlacesACallAndRefusesAnInvalidNumber()
	{
		// A successful dial dn prints nothing; "12a" is refused.
		assertEquals("", TestPhone.type("dial dn 2002").trim());
		assertTrue(calls().matches("1 +1 +\\S+ +RINGOUT .*2002"), calls());
		assertTrue(TestPhone.type("dial dn 12a").contains("command failed"));
	}

	@Test
	void dialDnWhileTheLinesAreUnregisteredFails()
	{
		// With the server down the lines are unregistered; "server up" in finally restores them
		// for later tests.
		TestPhone.type("server down");
		try
		{
			assertTrue(TestPhone.type("dial dn 1002").contains("command failed"));
		}
		finally
		{
			TestPhone.type("server up");
		}
	}

	@Test
	void digitsTypedAtIdleThenALineKeyPlaceOneCall()
	{
		TestPhone.type("key 3");
		TestPhone.type("key 0");
		// Digits typed at idle are dialled by the line key, giving the number 30.
		TestPhone.type("line 1");
		assertTrue(calls().matches("1 +1 +\\S+ +RINGOUT .*30"), calls());
	}

	@Test
	void dialDnOnALineWhileACallIsConnectedHoldsItAndUsesThatLine()
	{
		TestPhone.type("dial dn 2000");
		TestPhone.type("far answer");
		TestPhone.type("dial dn 3000 2");
		assertTrue(calls().matches("(?s)1 +1 +\\S+ +LOCALHOLD .*2000\\s+2 +2 +\\S+ +RINGOUT .*3000"), calls());
	}

	@Test
	void incomingCallRingsIsAnsweredHeldResumedAndEnded()
	{
		TestPhone.type("ring 1 5551234 Alice");
		assertTrue(calls().matches("1 +1 +\\S+ +RINGIN .* i .*Alice 5551234"), calls());
		TestPhone.type("offhook");
		assertTrue(calls().contains("CONNECTED"), calls());
		TestPhone.type("button hold");
		assertTrue(calls().contains("LOCALHOLD"), calls());
		TestPhone.type("button hold");
		assertTrue(calls().contains("CONNECTED"), calls());
		TestPhone.type("onhook");
		assertEquals("", calls());
		assertEquals("5551234", history(CallHistoryProperty.RECEIVED).getLastCall().getCallingPartyNumber());
	}

	@Test
	void lineKeyAnsweringASecondCallOfTheLineShowsIt() throws Exception
	{
		TestPhone.type("ring 1 5551111 Ann");
		// The line key answers the ringing call on its line; the second press answers Bob and
		// holds Ann.
		TestPhone.type("line 1");
		TestPhone.type("ring 1 5552222 Bob");
		TestPhone.type("line 1");
		assertTrue(calls().matches("(?s).*LOCALHOLD .*Ann.*CONNECTED .*Bob 5552222"), calls());
		String s = "";
		// The screen is polled for up to 5 s until it shows "Bob (" and then must show Bob with
		// his number and no Ann.
		for (int i = 0; i < 50 && !(s = TestPhone.type("text")).contains("Bob ("); i++)
			Thread.sleep(100);
		assertTrue(s.contains("Bob (5552222)") && !s.contains("Ann"), s);
	}

	@Test
	void unansweredCallIsMissed()
	{
		int missed = history(CallHistoryProperty.MISSED).getNumberCalls();
		TestPhone.type("ring 2 5559999 Bob");
		TestPhone.type("far hangup");
		assertEquals("", calls());
		assertEquals(missed + 1, history(CallHistoryProperty.MISSED).getNumberCalls());
		assertEquals("Bob", history(CallHistoryProperty.MISSED).getLastCall().getCallingPartyName());
	}

	@Test
	void transferHoldsTheCallConsultsAndHandsItOver()
	{
		TestPhone.type("offhook");
		TestPhone.type("key 2000#");
		TestPhone.type("far answer");
		// Transfer holds the call and opens call 2 off hook on the same line for the consult; the
		// second Transfer hands the call over and both rows go.
		TestPhone.type("button transfer");
		String consult = calls();
		assertTrue(consult.matches("(?s)1 +1 +\\S+ +LOCALHOLD .*2000\\s+2 +1 +\\S+ +OFFHOOK .*"), consult);
		TestPhone.type("key 3000#");
		TestPhone.type("far answer");
		assertTrue(calls().matches("(?s).*LOCALHOLD .*2000.*CONNECTED .*3000"), calls());
		TestPhone.type("button transfer");
		assertEquals("", calls());
	}

	@Test
	void conferenceJoinsTheConsultCall()
	{
		TestPhone.type("offhook");
		TestPhone.type("key 4000#");
		TestPhone.type("far answer");
		TestPhone.type("button conference");
		TestPhone.type("key 5000#");
		TestPhone.type("far answer");
		assertTrue(calls().matches("(?s).*LOCALHOLD .*4000.*CONNECTED .*5000"), calls());
		// The second conference press leaves one connected row naming "Conference 4000".
		TestPhone.type("button conference");
		assertTrue(calls().matches("1 +1 +\\S+ +CONNECTED .*Conference 4000"), calls());
	}

	@Test
	void consoleCommandsAnswer()
	{
		String features = TestPhone.type("show feature all");
		assertTrue(features.matches("(?s).*\\n1 +LINE +1001 .*"), features);
		assertTrue(features.matches("(?s).*\\n3 +SPEED +1000 .*"), features);
		String info = TestPhone.type("show phone-information");
		assertTrue(info.contains("Model Number: 7841"), info);
		assertTrue(info.contains("Active Server: 127.0.0.1"), info);
		assertTrue(TestPhone.type("show ui window all").contains("CallUi"));
		assertTrue(TestPhone.type("show ui header").contains("Contents"));
		assertTrue(TestPhone.type("show timer").length() > 0);
		TestPhone.type("mwi 2 3");
		assertTrue(TestPhone.type("show line all").matches("(?s).*\\n2 +1002 +ONHOOK +3 .*"));
		TestPhone.type("mwi 2 0");
	}
}
