/*
 * Presses keys and fires call events on the test phone, then reads the active audio path property
 * as text and compares it with the id of the expected AudioPathFeature state. path turns a state
 * into that id, with null as "0" for no active path. Tests that make the headset the default audio
 * path set the flag back to false at the end, so later tests start with the speaker as the on-hook
 * path.
 */
package cip.msui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cip.mmgr.AudioPathFeature;
import cip.mmgr.IMediaManager;
import cip.props.BooleanProperty;
import cip.props.Property;
import cip.sys.SystemManager;
import cip.sys.TestPhone;

import org.junit.jupiter.api.Test;

/**
 * The media jobs on the booted phone: the audio path follows the handset and the speaker key, and
 * a call answered on hook takes the speaker or the default headset, and the volume keys change the
 * ringer's volume while a call rings, showing the volume bar.
 */
class MediaJobsTest
{
	private static String value(String name)
	{
		Property p = SystemManager.getPropertyManager().getProperty(name);
		return p.toString();
	}

	private static String path(cip.app.State state)
	{
		// Null maps to "0", the value the property holds when no audio path is active.
		return String.valueOf(state == null ? 0 : state.getId());
	}

	@Test
	void audioPathFollowsHandsetAndSpeaker()
	{
		TestPhone.type("offhook");
		assertEquals(path(AudioPathFeature.HANDSET_STATE), value("device.settings.mediamanager.activeaudiopath"));
		TestPhone.type("button speaker");
		assertEquals(path(AudioPathFeature.SPEAKER_STATE), value("device.settings.mediamanager.activeaudiopath"));
		TestPhone.type("onhook");
		// Going on hook while the speaker carries the call must not end it.
		assertTrue(TestPhone.type("show call summary all").contains("OFFHOOK"), "the call stays on the speaker");
		TestPhone.type("button speaker");
		// A second speaker press with the handset already down ends the call and clears the path.
		assertEquals(path(null), value("device.settings.mediamanager.activeaudiopath"));
		assertTrue(!TestPhone.type("show call summary all").contains("OFFHOOK"));
	}

	@Test
	void speakerGoesOffWhenTheLastCallEnds()
	{
		// Speaker first, then a call the far end answers and hangs up; the path must clear on its
		// own.
		TestPhone.type("button speaker");
		TestPhone.type("dial dn 1002");
		TestPhone.type("far answer");
		TestPhone.type("far hangup");
		assertEquals(path(null), value("device.settings.mediamanager.activeaudiopath"));
	}

	@Test
	void aCallAnsweredWithTheSoftKeyOnHookTakesTheSpeaker()
	{
		TestPhone.type("ring 1 5551234 Alice");
		TestPhone.type("soft 1");
		assertTrue(TestPhone.type("show call summary all").contains("CONNECTED"));
		assertEquals(path(AudioPathFeature.SPEAKER_STATE), value("device.settings.mediamanager.activeaudiopath"));
		assertTrue(TestPhone.type("lamps").contains("6/1 color 2"), "the speaker lamp lights");
		TestPhone.type("far hangup");
	}

	@Test
	void aCallAnsweredOnHookTakesThePluggedHeadsetWhenItIsTheDefaultPath() throws Exception
	{
		TestPhone.type("headset plug");
		((IMediaManager) SystemManager.getService(IMediaManager.class).getInterface(IMediaManager.class)).setHeadsetAsDefaultAudioPath();
		TestPhone.type("ring 1 5554321 Dave");
		TestPhone.type("soft 1");
		assertEquals(path(AudioPathFeature.HEADSET_STATE), value("device.settings.mediamanager.activeaudiopath"));
		assertTrue(TestPhone.type("lamps").contains("6/2 color 2"), "the headset lamp lights");
		TestPhone.type("far hangup");
		TestPhone.type("headset unplug");
		((BooleanProperty) SystemManager.getPropertyManager().getProperty("device.settings.isheadsetdefaultaudio")).setValue(false);
	}

	@Test
	void theHeadsetSetAsTheDefaultAudioPathStaysSoAfterARestart() throws Exception
	{
		TestPhone.boot();
		((IMediaManager) SystemManager.getService(IMediaManager.class).getInterface(IMediaManager.class)).setHeadsetAsDefaultAudioPath();
		// restart starts a second instance that loads the stored properties; its value is read as
		// text through property.
		TestPhone.Instance again = TestPhone.restart();
		try
		{
			assertEquals("true", again.property("device.settings.isheadsetdefaultaudio"));
		}
		finally
		{
			// The second instance is shut down before the flag is reset and committed, so later
			// runs start from the speaker default.
			again.shutdown();
			Property p = SystemManager.getPropertyManager().getProperty("device.settings.isheadsetdefaultaudio");
			((BooleanProperty) p).setValue(false);
			p.commit();
		}
	}

	@Test
	void unpluggingTheHeadsetDuringAHeadsetCallMovesTheAudioOffIt()
	{
		TestPhone.type("headset plug");
		TestPhone.type("button headset");
		assertEquals(path(AudioPathFeature.HEADSET_STATE), value("device.settings.mediamanager.activeaudiopath"));
		TestPhone.type("headset unplug");
		// With the headset gone during a headset call, the audio moves to the speaker.
		assertEquals(path(AudioPathFeature.SPEAKER_STATE), value("device.settings.mediamanager.activeaudiopath"));
		TestPhone.type("button speaker");
	}

	@Test
	void volumeKeysSetTheRingerVolumeWhileACallRings()
	{
		int before = Integer.parseInt(value("device.settings.mediamanager.volume.ringer"));
		TestPhone.type("ring 1 5550000 Carol");
		// At the maximum the down key is used instead, so a change is always visible; with before
		// equal to MAX_VOLUME the expected value is MAX_VOLUME - 1.
		TestPhone.type("button " + (before < MediaControl.MAX_VOLUME ? "volup" : "voldown"));
		assertEquals(before < MediaControl.MAX_VOLUME ? before + 1 : before - 1,
			Integer.parseInt(value("device.settings.mediamanager.volume.ringer")));
		// Changing the ringer volume must also raise the volume bar flag.
		assertEquals("true", value("device.settings.volumebar"));
		TestPhone.type("far hangup");
	}
}
