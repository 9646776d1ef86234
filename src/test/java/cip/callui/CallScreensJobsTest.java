/*
 * Drives the call screens the way a user would, by keys, soft keys, hook and far end commands, and
 * checks the screen text and the rows of "show call summary all". ready waits for the idle
 * overview before each test. idle ends every call, in up to eight rounds, and waits for the idle
 * screen again, so tests do not depend on each other. assertCalls, waitFor, waitIdle and
 * waitIdleOf poll for up to 5 s at 100 ms, using sleep, which goes on waiting through interrupts.
 * softKey finds a label among the callui application's dynamic features and reaches it through the
 * More pages.
 */
package cip.callui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.app.Feature;
import cip.callagent.CallAgent;
import cip.callagent.CallPrecedence;
import cip.l10n.PhraseTags;
import cip.sys.SystemManager;
import cip.sys.TestPhone;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The call screens on the booted phone, driven by the keys, soft keys, hook and far end a user
 * would use, checked on the text of the screen: the idle overview, dialing, an incoming call,
 * hold and resume, transfer, conference, forward all, the details page and the registration page.
 */
class CallScreensJobsTest
{
	/** The strings on the screen, one a line. */
	private static String screen()
	{
		return TestPhone.type("text");
	}

	/** The rows of "show call summary all". */
	private static String calls()
	{
		String s = TestPhone.type("show call summary all");
		int i = s.indexOf("Callerid");
		// After the header word "Callerid" the rest is trimmed, so no calls gives "", which
		// assertCalls("") matches.
		return i < 0 ? s : s.substring(i + "Callerid".length()).trim();
	}

	/**
	 * Presses the soft key showing the label, paging with More as a user would: four keys fit the
	 * bar, else three a page and More in the fourth slot.
	 */
	private static void softKey(String label)
	{
		Feature[] keys = null;
		int i = 0;
		// The features are read again up to 50 times, 100 ms apart, since a soft key may appear
		// only after the screen changes; null slots are skipped.
		for (int tries = 0; tries < 50; tries++)
		{
			keys = SystemManager.getApplicationManager().getApplicationByName("callui").getEnvironment()
				.getDynamicFeatures();
			i = 0;
			while (i < keys.length && (keys[i] == null || !label.equals(keys[i].getLabel())))
			{
				i++;
			}
			if (i < keys.length)
			{
				break;
			}
			sleep(100);
		}
		assertTrue(i < keys.length, "no soft key " + label + " on " + screen());
		// With up to four features each has its own slot, so index i is soft key i + 1.
		if (keys.length <= 4)
		{
			TestPhone.type("soft " + (i + 1));
			return;
		}
		// Beyond four, index i sits on page i / 3 at slot i % 3 + 1: index 4 takes one More and
		// then soft key 2.
		for (int page = 0; page < i / 3; page++)
		{
			TestPhone.type("soft 4");
		}
		TestPhone.type("soft " + (i % 3 + 1));
	}

	/** Waits up to 5 s for the calls to match the pattern. */
	private static void assertCalls(String pattern)
	{
		String s = calls();
		// matches needs the whole string to fit the pattern, so the patterns spell out the full
		// rows.
		for (int i = 0; i < 50 && !s.matches(pattern); i++)
		{
			sleep(100);
			s = calls();
		}
		assertTrue(s.matches(pattern), s);
	}

	/** Waits up to 5 s for the screen to show all the texts. */
	private static String waitFor(String... texts)
	{
		String s = screen();
		for (int i = 0; i < 50 && !containsAll(s, texts); i++)
		{
			sleep(100);
			s = screen();
		}
		// The last read is returned even when the texts never showed, so the caller's assertion
		// prints it.
		return s;
	}

	private static boolean containsAll(String s, String[] texts)
	{
		for (int i = 0; i < texts.length; i++)
		{
			if (!s.contains(texts[i]))
			{
				return false;
			}
		}
		return true;
	}

	private static void sleep(long ms)
	{
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end)
		{
			try
			{
				// Math.max keeps the argument at 1 or more; a negative value, possible if the
				// clock passes the end between the check and here, would make Thread.sleep throw
				// IllegalArgumentException.
				Thread.sleep(Math.max(1, end - System.currentTimeMillis()));
			}
			catch (InterruptedException e)
			{
				// The harness may interrupt the test thread; the wait goes on.
			}
		}
	}

	/**
	 * Waits up to 5 s for the idle overview: the keys and the idle soft keys, with no call-ended or
	 * transfer page left on it.
	 */
	private static String waitIdle()
	{
		String s = screen();
		// Idle means "Reception" and "Redial" show and neither page of phrase tags 1424 and 1418
		// remains.
		for (int i = 0; i < 50 && !(s.contains("Reception") && s.contains("Redial")
			&& !s.contains(PhraseTags.getPhraseText(1424)) && !s.contains(PhraseTags.getPhraseText(1418))); i++)
		{
			sleep(100);
			s = screen();
		}
		return s;
	}

	/** The phone is idle when a test starts, as a user would wait for it. */
	@BeforeEach
	void ready()
	{
		assertTrue(waitIdle().contains("Redial"), screen());
	}

	/** Ends every call and waits for the idle screen. */
	@AfterEach
	void idle()
	{
		TestPhone.type("onhook");
		// Each round can clear one more call; eight rounds are allowed before the empty summary is
		// asserted.
		for (int i = 0; i < 8 && calls().length() > 0; i++)
		{
			TestPhone.type("far hangup");
			TestPhone.type("offhook");
			TestPhone.type("onhook");
		}
		assertEquals("", calls());
		assertTrue(waitIdle().contains("New Call"), screen());
	}

	@Test
	void idleOverviewShowsLineKeysSpeedDialAndIdleSoftKeys()
	{
		String s = screen();
		assertTrue(s.contains("1002"), s);
		assertTrue(s.contains("Reception"), s);
		assertTrue(s.contains("New Call"), s);
		assertTrue(s.contains("Forward All"), s);
	}

	@Test
	void lineKeysOpenTheirLineAndTheSpeedDialKeyDials()
	{
		TestPhone.type("line 2");
		assertCalls("1 +2 +\\S+ +OFFHOOK .*");
		softKey("End Call");
		assertCalls("");
		TestPhone.type("line 3");
		assertCalls("1 +1 +\\S+ +RINGOUT .*1000");
	}

	@Test
	void offHookDialingShowsTheDigitsThenTheCallAndItsTimer()
	{
		TestPhone.type("offhook");
		TestPhone.type("key 100");
		assertTrue(waitFor("100").contains("100"), screen());
		// The # ends dialling, so "100" then "2#" dials 1002.
		TestPhone.type("key 2#");
		assertCalls("1 +1 +\\S+ +RINGOUT .*1002");
		assertTrue(waitFor("1002").contains("1002"), screen());
		TestPhone.type("far answer");
		// "00:0" matches the call timer during its first ten seconds.
		String s = waitFor("00:0", "1002", "Hold");
		assertTrue(s.contains("1002") && s.contains("Hold"), s);
	}

	@Test
	void backspaceWhileDialingOffHookRemovesTheLastDigit()
	{
		TestPhone.type("offhook");
		TestPhone.type("key 1003");
		assertTrue(waitFor("1003", "Abbreviated Dial").contains("Abbreviated Dial"), screen());
		// Soft key 1 takes off the last digit, so 100 and then 2# dials 1002.
		TestPhone.type("soft 1");
		TestPhone.type("key 2#");
		assertCalls("1 +1 +\\S+ +RINGOUT .*1002");
	}

	@Test
	void digitOnTheIdleScreenOpensThePredialScreenAndCallDials()
	{
		TestPhone.type("key 2002");
		String s = waitFor("2002", "Call");
		assertTrue(s.contains("2002") && s.contains("Call"), s);
		softKey("Call");
		assertCalls("1 +1 +\\S+ +RINGOUT .*2002");
	}

	@Test
	void selectOnThePredialScreenDials()
	{
		TestPhone.type("key 5002");
		// cancelLabel takes the label from the feature factory, so the wait does not hard-code the
		// text.
		waitFor("5002", cancelLabel());
		TestPhone.type("nav select");
		assertCalls("1 +1 +\\S+ +RINGOUT .*5002");
	}

	@Test
	void aLineKeyOnThePredialScreenDialsTheDigitsTyped()
	{
		TestPhone.type("key 30");
		waitFor("30", cancelLabel());
		TestPhone.type("line 1");
		// \b makes 30 match only as a whole number on the row.
		assertCalls("(?s)1 +1 +\\S+ +RINGOUT .* 30\\b.*");
	}

	@Test
	void cancelOnThePredialScreenBringsBackTheIdleScreenWhereADigitOpensItAgain()
	{
		TestPhone.type("key 7");
		waitFor("7", cancelLabel());
		TestPhone.type("soft 1");
		// The line rows come back and the number goes with the predial screen.
		String s = waitFor("Redial", "1002");
		// "\n7\n" would be a screen line holding just the digit 7.
		assertTrue(s.contains("1002") && !s.contains("\n7\n"), s);
		TestPhone.type("key 8");
		s = waitFor("8", cancelLabel());
		assertTrue(s.contains(cancelLabel()) && !s.contains("Redial"), s);
		TestPhone.type("soft 1");
	}

	@Test
	void incomingCallRingsIsAnsweredWithSelectAndEndShowsCallEnded()
	{
		TestPhone.type("ring 1 2001 Alice");
		String s = waitFor("Answer");
		assertTrue(s.contains("2001") && s.contains("Divert"), s);
		TestPhone.type("nav select");
		assertCalls("1 +1 +\\S+ +CONNECTED .*Alice 2001");
		assertTrue(waitFor("Alice", "Hold").contains("Hold"), screen());
		softKey("End Call");
		assertCalls("");
		// After End Call the screen shows phrase tag 1424 with the caller's name.
		s = waitFor(PhraseTags.getPhraseText(1424), "Alice");
		assertTrue(s.contains(PhraseTags.getPhraseText(1424)) && s.contains("Alice"), s);
	}

	@Test
	void callRingingWhileTheApplicationsMenuIsOpenShowsItsBubbleAndIsAnswered()
	{
		TestPhone.type("app applications");
		waitFor("Preferences");
		TestPhone.type("ring 1 5558888 Gus");
		String s = waitFor("Gus", "Answer");
		assertTrue(s.contains("Gus") && s.contains("Answer"), s);
		softKey("Answer");
		assertCalls("1 +1 +\\S+ +CONNECTED .*Gus 5558888");
		softKey("End Call");
		waitFor("Preferences");
		// Typing the command again closes the menu left open.
		TestPhone.type("app applications");
	}

	@Test
	void aCallEndingUnderTheApplicationsMenuLeavesTheMenuDrawn()
	{
		TestPhone.type("dial dn 1002");
		TestPhone.type("far answer");
		TestPhone.type("ring 2 5553333 Carol");
		softKey("Answer");
		TestPhone.type("app applications");
		waitFor("Preferences");
		TestPhone.type("far hangup");
		// After 4 s the saved screen must still show the menu and no call timer "00:".
		sleep(4000);
		String s = screen();
		TestPhone.type("app applications");
		assertCalls("1 +1 .*HOLD .*");
		assertTrue(s.contains("Preferences") && !s.contains("00:"), s);
	}

	@Test
	void softKeyOfACallRingingOverTheCallEndedPageActs()
	{
		TestPhone.type("ring 1 2001 Bob");
		TestPhone.type("offhook");
		assertCalls("1 +1 +\\S+ +CONNECTED .*Bob 2001");
		TestPhone.type("onhook");
		// The second call rings over the call ended page of the first, and its Divert soft key
		// must act and clear the call.
		TestPhone.type("ring 1 5551234 Alice");
		assertTrue(waitFor("Divert", PhraseTags.getPhraseText(1424)).contains(PhraseTags.getPhraseText(1424)), screen());
		softKey("Divert");
		assertCalls("");
	}

	@Test
	void answerSoftKeyAnswersAndHoldResumeFollowTheSoftKeys()
	{
		TestPhone.type("ring 2 2003 Dave");
		softKey("Answer");
		assertCalls("1 +2 +\\S+ +CONNECTED .*Dave 2003");
		softKey("Hold");
		assertCalls("(?s).*LOCALHOLD.*");
		assertTrue(waitFor("Resume").contains("Resume"), screen());
		softKey("Resume");
		assertCalls("(?s).*CONNECTED.*");
		assertTrue(waitFor("Hold").contains("Hold"), screen());
	}

	@Test
	void newCallOverAHeldCallComesToTheFrontWithItsKeys()
	{
		TestPhone.type("dial dn 1002");
		assertCalls("1 +1 +\\S+ +RINGOUT .*1002");
		TestPhone.type("far answer");
		softKey("Hold");
		// New Call over the held call shows the keys of a new call, Redial and not Resume.
		softKey("New Call");
		String s = waitFor("Redial");
		assertTrue(s.contains("Redial") && !s.contains("Resume"), s);
	}

	@Test
	void lineKeyOfAHeldCallOnAnotherLineResumesItAndShowsItsLine()
	{
		TestPhone.type("ring 1 2001 Alice");
		softKey("Answer");
		TestPhone.type("ring 2 2002 Bob");
		softKey("Answer");
		assertCalls("(?s).*LOCALHOLD .*Alice 2001.*CONNECTED .*Bob 2002");
		// Line key 1 resumes Alice's held call and holds Bob's.
		TestPhone.type("line 1");
		assertCalls("(?s).*CONNECTED .*Alice 2001.*LOCALHOLD .*Bob 2002");
		String s = waitFor("Alice (2001)", "Hold");
		assertTrue(s.contains("Alice (2001)") && s.contains("Hold"), s);
	}

	@Test
	void swapResumesTheHeldCallOfTheLineAndShowsIt()
	{
		TestPhone.type("dial dn 4444");
		assertCalls("1 +1 +\\S+ +RINGOUT .*4444");
		TestPhone.type("far answer");
		TestPhone.type("dial dn 5555");
		assertCalls("(?s).*RINGOUT .*5555");
		TestPhone.type("far answer");
		// Swap resumes 4444 and holds 5555, and the screen shows 4444 with Hold.
		softKey("Swap");
		assertCalls("(?s).*CONNECTED .*4444.*LOCALHOLD .*5555");
		String s = waitFor("4444", "Hold");
		assertTrue(s.contains("4444") && s.contains("Hold"), s);
	}

	@Test
	void secondCallRingingOnTheLineOfAnIdleUsersCallComesToTheFrontWithAnswer()
	{
		TestPhone.type("ring 1 2001 Alice");
		softKey("Answer");
		assertCalls("1 +1 +\\S+ +CONNECTED .*Alice 2001");
		// The screen hands the focus to a ringing call only 10 s after the user's last key.
		sleep(11000);
		TestPhone.type("ring 1 2002 Bob");
		String s = waitFor("Bob", "Answer");
		assertTrue(s.contains("Bob") && s.contains("Answer"), s);
	}

	@Test
	void speedDialOverAConnectedCallShowsTheNewCallAsCall2Of2()
	{
		TestPhone.type("dial dn 4444");
		assertCalls("1 +1 +\\S+ +RINGOUT .*4444");
		TestPhone.type("far answer");
		TestPhone.type("line 3");
		assertCalls("(?s).*LOCALHOLD .*4444.*RINGOUT .*1000");
		TestPhone.type("far answer");
		// The title is the text of phrase tag 1356 followed by " 2 of 2".
		String title = PhraseTags.getPhraseText(1356) + " 2 of 2";
		assertTrue(waitFor(title, "1000", "Hold").contains(title), screen());
	}

	@Test
	void transferGoesThroughTheConsultScreenToCompletion()
	{
		TestPhone.type("ring 1 2001 Alice");
		softKey("Answer");
		// Transfer opens the consult screen (phrase tag 1419) with End Call and no idle keys;
		// after the far answer, the screen (phrase tag 1418) shows both parties, and the second
		// Transfer completes with no calls left.
		softKey("Transfer");
		String c = waitFor(PhraseTags.getPhraseText(1419), "End Call");
		assertTrue(c.contains(PhraseTags.getPhraseText(1419)) && !c.contains("Redial"), c);
		TestPhone.type("key 3003#");
		TestPhone.type("far answer");
		String s = waitFor(PhraseTags.getPhraseText(1418), "3003", "Alice");
		assertTrue(s.contains(PhraseTags.getPhraseText(1418)) && s.contains("3003") && s.contains("Alice"), s);
		softKey("Transfer");
		assertCalls("");
	}

	@Test
	void conferenceGoesThroughTheConsultScreenToCompletion()
	{
		TestPhone.type("ring 1 2001 Alice");
		softKey("Answer");
		// The conference consult goes through the pages of phrase tags 1417 and 1416; completing
		// it leaves one connected row for 2001 and removes the 1416 page.
		softKey("Conference");
		assertTrue(waitFor(PhraseTags.getPhraseText(1417)).contains(PhraseTags.getPhraseText(1417)), screen());
		TestPhone.type("key 3003#");
		TestPhone.type("far answer");
		assertTrue(waitFor(PhraseTags.getPhraseText(1416)).contains(PhraseTags.getPhraseText(1416)), screen());
		softKey("Conference");
		assertCalls("1 +1 +\\S+ +CONNECTED .*2001");
		assertFalse(screen().contains(PhraseTags.getPhraseText(1416)), screen());
	}

	@Test
	void forwardAllIsEnteredOnItsScreenAndTurnedOff()
	{
		softKey("Forward All");
		assertTrue(waitFor(PhraseTags.getPhraseText(1413)).contains(PhraseTags.getPhraseText(1413)), screen());
		TestPhone.type("key 4004#");
		assertTrue(TestPhone.type("show line 1").contains("4004"));
		assertTrue(waitFor("4004", "Redial").contains("Redial"), screen());
		softKey(PhraseTags.getPhraseText(1366));
		assertFalse(TestPhone.type("show line 1").contains("4004"));
	}

	@Test
	void answerWithTwoRingingCallsShowsTheAllCallsListToPickOne()
	{
		TestPhone.type("ring 1 2001 Alice");
		TestPhone.type("ring 2 2002 Bob");
		softKey("Answer");
		// With two calls ringing, Answer shows the list of phrase tag 1439; moving down and
		// pressing Answer connects Bob while Alice keeps ringing.
		String s = waitFor(PhraseTags.getPhraseText(1439), "Alice", "Bob");
		assertTrue(s.contains(PhraseTags.getPhraseText(1439)) && s.contains("Bob"), s);
		TestPhone.type("nav down");
		softKey("Answer");
		assertCalls("(?s).*RINGIN .*Alice 2001.*CONNECTED .*Bob 2002");
		assertTrue(waitFor("Bob (2002)", "End Call").contains("End Call"), screen());
	}

	@Test
	void detailsSoftKeyShowsTheCallersDetailsPage()
	{
		TestPhone.type("ring 1 2005 Erin");
		softKey("Answer");
		softKey("Details");
		String s = waitFor(PhraseTags.getPhraseText(861), "Erin", "2005");
		assertTrue(s.contains(PhraseTags.getPhraseText(861)) && s.contains("Erin") && s.contains("2005"), s);
	}

	@Test
	void registrationStatusPageShowsWhileThePhoneIsNotRegistered()
	{
		TestPhone.type("server down");
		try
		{
			// While unregistered, the page of phrase tag 5085 replaces the idle keys and shows in
			// the ui header.
			String s = waitFor(PhraseTags.getPhraseText(5085));
			assertFalse(s.contains("Redial"), s);
			assertTrue(TestPhone.type("show ui header").contains(PhraseTags.getPhraseText(5085)));
		}
		finally
		{
			TestPhone.type("server up");
		}
		assertTrue(waitFor("Redial").contains("New Call"), screen());
	}

	/** Dials a number off hook while the call server asks each call placed for something. */
	private static void dialAsked(String what, String number)
	{
		// The server keeps asking for each call placed until a test sets "server ask none", which
		// each caller does in finally.
		TestPhone.type("server ask " + what);
		TestPhone.type("offhook");
		TestPhone.type("key " + number + "#");
	}

	@Test
	void precedenceListTheServerAsksForIsShownAndTheChosenLevelGoesToTheCall()
	{
		try
		{
			dialAsked("precedence", "3001");
			String s = waitFor("FLASH OVERRIDE", cancelLabel());
			assertTrue(s.contains("PRIORITY") && s.contains("FLASH OVERRIDE"), s);
			// Key 3 chooses from the list; the list leaves the screen and the first call carries
			// CallPrecedence.FLASH.
			TestPhone.type("key 3");
			assertFalse(waitIdleOf("FLASH OVERRIDE").contains("FLASH OVERRIDE"), screen());
			assertEquals(CallPrecedence.FLASH, CallAgent.getInstance().getAllCallsOnAllLines()[0].getCallFeature()
				.getCallPrecedence());
		}
		finally
		{
			TestPhone.type("server ask none");
		}
	}

	@Test
	void authorizationFormTheServerAsksForSendsUserAndPassword()
	{
		try
		{
			dialAsked("login", "3002");
			String s = waitFor(PhraseTags.getPhraseText(503), PhraseTags.getPhraseText(504));
			assertTrue(s.contains(PhraseTags.getPhraseText(503)) && s.contains(PhraseTags.getPhraseText(504)), s);
			// The call waits in PROCEEDING on the form of phrase tags 503 and 504 until Submit,
			// then rings out.
			assertCalls("1 +1 +\\S+ +PROCEEDING .*3002");
			TestPhone.type("key 2");
			TestPhone.type("nav down");
			TestPhone.type("key 3");
			softKey("Submit");
			assertCalls("1 +1 +\\S+ +RINGOUT .*3002");
		}
		finally
		{
			TestPhone.type("server ask none");
		}
	}

	@Test
	void authorizationCodeTheServerAsksForIsTypedOnItsScreenAndSent()
	{
		try
		{
			dialAsked("fac", "3003");
			String s = waitFor(PhraseTags.getPhraseText(1415), "Submit");
			assertTrue(s.contains(PhraseTags.getPhraseText(1415)), s);
			TestPhone.type("key 123");
			s = screen();
			// Each digit of the code shows as an asterisk, so "123" gives a line "***".
			for (int i = 0; i < 50 && !s.matches("(?s).*\\n\\*\\*\\*\\n.*"); i++)
			{
				sleep(100);
				s = screen();
			}
			assertTrue(s.matches("(?s).*\\n\\*\\*\\*\\n.*") && s.contains("Submit"), s);
			// Delete (the first soft key) takes the last digit off the code, on the form and in the code sent.
			TestPhone.type("soft 1");
			assertTrue(waitFor("\n**\n").contains("\n**\n"), screen());
			// The row shows the shortened code 12 before 3003; # then sends it and the call rings
			// out.
			assertCalls("1 +1 +\\S+ +OFFHOOK .* 12 3003");
			TestPhone.type("key #");
			assertCalls("1 +1 +\\S+ +RINGOUT .*3003");
			assertFalse(waitIdleOf(PhraseTags.getPhraseText(1415)).contains(PhraseTags.getPhraseText(1415)), screen());
		}
		finally
		{
			TestPhone.type("server ask none");
		}
	}

	@Test
	void authorizationCodeFormShowsOnACallPlacedByDialDn()
	{
		try
		{
			TestPhone.type("server ask fac");
			TestPhone.type("dial dn 3004");
			String s = waitFor(PhraseTags.getPhraseText(1415), "Submit");
			assertTrue(s.contains(PhraseTags.getPhraseText(1415)) && s.contains("Submit"), s);
			// Submit (after the form's Delete and Cancel) sends the code as # does.
			TestPhone.type("key 1");
			// Soft key 3, Submit, sends the code as # does.
			TestPhone.type("soft 3");
			assertCalls("1 +1 +\\S+ +RINGOUT .*3004");
		}
		finally
		{
			TestPhone.type("server ask none");
		}
	}

	/** Waits up to 5 s for the screen to show the text no more. */
	private static String waitIdleOf(String text)
	{
		String s = screen();
		// Returns once the text is gone, or the last read after 50 tries.
		for (int i = 0; i < 50 && s.contains(text); i++)
		{
			sleep(100);
			s = screen();
		}
		return s;
	}

	/** The label of the Cancel soft key of the call screens. */
	private static String cancelLabel()
	{
		return cip.go4.Features.createApplicationFeature(cip.go4.Features.CANCEL).getLabel();
	}

	@Test
	void fipsStatusPageShowsWhenTheSelfTestFailed()
	{
		TestPhone.type("ring 1 2009 Gina");
		softKey("Answer");
		// "fips fail" answers "FIPS self test failed"; once the call ends, the page shows "Failed:
		// FIPS". "fips pass" in finally restores it, and the idle screen then shows no FIPS text.
		assertEquals("FIPS self test failed", TestPhone.type("fips fail"));
		try
		{
			TestPhone.type("far hangup");
			assertTrue(waitFor("FIPS").contains("Failed: FIPS"), screen());
		}
		finally
		{
			TestPhone.type("fips pass");
		}
		assertFalse(waitIdle().contains("FIPS"), screen());
	}
}
