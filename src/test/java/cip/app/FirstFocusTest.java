package cip.app;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.sys.SystemManager;
import cip.sys.TestPhone;

import org.junit.jupiter.api.Test;

/**
 * The focus on a phone where only the call screens have had it since the start (a JVM of its
 * own): a screen that closes over the call (the conference completes) brings the call back.
 */
class FirstFocusTest
{
	/** Presses the call screens' soft key with the label, paging with More: three keys a page. */
	private static void softKey(String label) throws InterruptedException
	{
		for (int tries = 0; tries < 50; tries++)
		{
			Feature[] keys = SystemManager.getApplicationManager().getApplicationByName("callui").getEnvironment()
				.getDynamicFeatures();
			for (int i = 0; i < keys.length; i++)
			{
				if (keys[i] != null && label.equals(keys[i].getLabel()))
				{
					for (int page = 0; keys.length > 4 && page < i / 3; page++)
						TestPhone.type("soft 4");
					TestPhone.type("soft " + (keys.length > 4 ? i % 3 + 1 : i + 1));
					return;
				}
			}
			Thread.sleep(100);
		}
		assertTrue(false, "no soft key " + label + " on " + TestPhone.type("text"));
	}

	@Test
	void theCallComesBackWhenTheConferenceCompletes() throws Exception
	{
		TestPhone.boot();
		TestPhone.type("ring 1 2001 Alice");
		softKey("Answer");
		softKey("Conference");
		TestPhone.type("key 3003#");
		TestPhone.type("far answer");
		Thread.sleep(300);
		softKey("Conference");
		String s = "";
		for (int i = 0; i < 50 && !s.contains("Hold"); i++)
		{
			Thread.sleep(100);
			s = TestPhone.type("text");
		}
		assertTrue(s.contains("Hold") && s.contains("2001"), s);
	}
}
