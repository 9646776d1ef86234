package cip.app;

import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.sys.TestPhone;

import org.junit.jupiter.api.Test;

/**
 * The volume window on the booted phone (a JVM of its own: the window takes the place of the
 * overview's): a volume key during a call shows it over the call, with its title.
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
}
