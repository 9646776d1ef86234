package cip.callui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.props.StringProperty;
import cip.sys.SystemManager;
import cip.sys.TestPhone;

import org.junit.jupiter.api.Test;

/**
 * The call screens of the one-line and the 16-line models, chosen by the model number setting: the
 * phone is set to that model and started again on the same settings.
 */
class CallScreensModelTest
{
	/** Waits up to 10 s for the screen of the phone to show all the texts. */
	private static String waitFor(TestPhone.Instance phone, String... texts) throws Exception
	{
		String s = phone.type("text");
		for (int i = 0; i < 100 && !containsAll(s, texts); i++)
		{
			long end = System.currentTimeMillis() + 100;
			while (System.currentTimeMillis() < end)
			{
				try
				{
					Thread.sleep(Math.max(1, end - System.currentTimeMillis()));
				}
				catch (InterruptedException e)
				{
					// The harness may interrupt the test thread; the wait goes on.
				}
			}
			s = phone.type("text");
		}
		return s;
	}

	/** Sets the phone to the model and starts it again on the same settings. */
	private static TestPhone.Instance restartAs(String modelNumber)
	{
		TestPhone.boot();
		StringProperty model = (StringProperty) SystemManager.getPropertyManager().getProperty("device.settings.modelnumber");
		model.setValue(modelNumber);
		model.commit();
		return TestPhone.restart();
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

	@Test
	void voicemailWaitingOnTheOneLineModelOpensTheMissedCallAndVoicemailPage() throws Exception
	{
		TestPhone.Instance phone = restartAs("7811");
		try
		{
			assertTrue(waitFor(phone, "Redial", "New Call").contains("1001"));
			phone.type("mwi 1 3");
			String s = waitFor(phone, "Messages", "Ignore", "voicemails");
			assertTrue(s.contains("Messages") && s.contains("Ignore") && s.contains("3 voicemails"), s);
			// Messages calls the voicemail; it is the first soft key, after Missed when calls were missed.
			phone.type(s.contains("Missed") ? "soft 2" : "soft 1");
			s = waitFor(phone, "8000");
			assertFalse(s.contains("Ignore"), s);
			assertTrue(phone.type("show call summary all").matches("(?s).*RINGOUT .*8000.*"));
		}
		finally
		{
			phone.shutdown();
		}
	}

	@Test
	void onTheOneLineModelPreferencesOpensTheRingsOfItsLine() throws Exception
	{
		TestPhone.Instance phone = restartAs("7811");
		try
		{
			waitFor(phone, "Redial", "New Call");
			phone.type("app applications");
			phone.type("key 2");
			phone.type("key 1");
			String s = waitFor(phone, "Set", "Play");
			assertTrue(s.contains("Set") && s.contains("Play"), s);
		}
		finally
		{
			phone.shutdown();
		}
	}

	@Test
	void onTheSixteenLineModelTheMissedCallPageCountsEachMissedCallAndNamesTheNewest() throws Exception
	{
		TestPhone.Instance phone = restartAs("7861");
		try
		{
			waitFor(phone, "Redial", "New Call");
			phone.type("ring 1 2001 Alice");
			phone.type("far hangup");
			phone.type("ring 1 2002 Bob");
			phone.type("far hangup");
			String s = waitFor(phone, "2 missed calls");
			assertTrue(s.contains("2 missed calls"), s);
			// Seen in the history, the next missed call starts a new count and is named.
			phone.type("soft 1");
			waitFor(phone, "Bob", "Alice");
			// Exit, back to the idle screen: the page shows there.
			phone.type("soft 1");
			phone.type("ring 1 2003 Carol");
			phone.type("far hangup");
			s = waitFor(phone, "Missed call: Carol");
			assertTrue(s.contains("Missed call: Carol"), s);
		}
		finally
		{
			phone.shutdown();
		}
	}

	@Test
	void onTheSixteenLineModelIgnoreOnTheMissedCallAndVoicemailPageBringsBackTheLineKeys() throws Exception
	{
		TestPhone.Instance phone = restartAs("7861");
		try
		{
			waitFor(phone, "Redial", "New Call");
			phone.type("ring 1 2001 A");
			waitFor(phone, "Answer");
			phone.type("far hangup");
			phone.type("mwi 1 2");
			String s = waitFor(phone, "Ignore");
			// Ignore is the soft key after Missed and Messages.
			phone.type(s.contains("Missed") ? "soft 3" : "soft 2");
			s = waitFor(phone, "Redial", "(2)");
			assertFalse(s.contains("Ignore"), s);
			assertTrue(s.indexOf("1001") != s.lastIndexOf("1001") && s.contains("(2)"), "the task bar and line key 1: " + s);
		}
		finally
		{
			phone.shutdown();
		}
	}

	@Test
	void onTheSixteenLineModelACallRingingOverTheApplicationsMenuShowsItsBubble() throws Exception
	{
		TestPhone.Instance phone = restartAs("7861");
		try
		{
			waitFor(phone, "Redial", "New Call");
			phone.type("app applications");
			waitFor(phone, "Preferences");
			phone.type("ring 1 5558888 Gus");
			String s = waitFor(phone, "Gus", "Answer");
			assertTrue(s.contains("Gus") && s.contains("Answer"), s);
		}
		finally
		{
			phone.shutdown();
		}
	}

	@Test
	void onTheSixteenLineModelAnsweringALineKeyShowsThatLinesCall() throws Exception
	{
		TestPhone.Instance phone = restartAs("7861");
		try
		{
			waitFor(phone, "Redial", "New Call");
			phone.type("ring 1 2001 Alice");
			phone.type("ring 2 2002 Bob");
			waitFor(phone, "Bob", "Answer");
			phone.type("line 1");
			String s = waitFor(phone, "Alice", "End Call");
			assertTrue(s.contains("Alice") && s.contains("End Call") && !s.contains("Bob"), s);
		}
		finally
		{
			phone.shutdown();
		}
	}

	@Test
	void onTheSixteenLineModelACallPlacedFromPredialLeavesTheLineRowsWhenItEnds() throws Exception
	{
		TestPhone.Instance phone = restartAs("7861");
		try
		{
			waitFor(phone, "Redial", "New Call");
			phone.type("key 5");
			phone.type("soft 2");
			phone.type("far answer");
			waitFor(phone, "End Call", "00:0");
			phone.type("far hangup");
			String s = waitFor(phone, "Reception");
			// The dialer's digit is gone with it.
			assertTrue(s.contains("Reception") && !s.contains("\n5\n"), s);
		}
		finally
		{
			phone.shutdown();
		}
	}
}
