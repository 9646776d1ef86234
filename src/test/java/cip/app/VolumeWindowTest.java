package cip.app;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.sys.TestPhone;

import org.junit.jupiter.api.Test;

/**
 * The volume window on the booted phone (a JVM of its own: the window takes the place of the
 * overview's): a volume key during a call shows it over the call, with its title; at idle the
 * overview comes back when it goes.
 */
class VolumeWindowTest
{
	@Test
	void aVolumeKeyDuringACallShowsTheVolumeWindowOverTheCall()
	{
		TestPhone.type("offhook");
		TestPhone.type("button volup");
		String s = TestPhone.type("text");
		TestPhone.type("onhook");
		assertTrue(s.contains("Handset Volume"), s);
	}

	@Test
	void theOverviewComesBackAfterTheVolumeWindowAtIdle() throws InterruptedException
	{
		TestPhone.type("button volup");
		String s = TestPhone.type("text");
		for (int i = 0; i < 50 && !s.contains("Reception"); i++)
		{
			Thread.sleep(100);
			s = TestPhone.type("text");
		}
		assertTrue(s.contains("Reception"), s);
	}
}
