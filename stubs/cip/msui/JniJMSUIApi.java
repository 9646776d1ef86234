// Stand-in for the phone's audio device (audio paths, volume, mute, ringer, headset jack) behind the media application's native bridge.
package cip.msui;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The audio device: the path the audio goes to (handset, headset, speaker or none) at a volume,
 * mute, and the ringer. It tells the media application (added by addMSUIManager) when the ringer
 * starts and stops ringing and when the wired headset is plugged in or pulled out.
 */
public final class JniJMSUIApi
{
	private static MediaControlUI msui;
	private static String path;
	private static int pathVolume;
	private static int ringerVolume = MediaControlUI.DEFAULT_VOLUME;
	private static boolean muted;
	private static boolean ringing;
	private static final Timer player = new Timer("JniJMSUIApi", true);

	private JniJMSUIApi()
	{
	}

	/** Connects the media application: it hears of the ringer. */
	public static synchronized void addMSUIManager(MediaControlUI manager)
	{
		msui = manager;
	}

	/** Sends the audio to a path ("handset", "headset", "speaker"; null for none) at a volume. */
	public static synchronized void setAudioPath(String newPath, int volume)
	{
		path = newPath;
		pathVolume = volume;
	}

	/** Mutes or unmutes the microphone. */
	public static synchronized void setMute(boolean mute)
	{
		muted = mute;
	}

	/** Sets the volume of the ringer. */
	public static synchronized void setRingerVolume(int volume)
	{
		ringerVolume = volume;
	}

	/** Rings the ringer or stops it; the media application hears of a change. */
	public static void setRinging(boolean ring)
	{
		MediaControlUI m;
		synchronized (JniJMSUIApi.class)
		{
			if (ringing == ring)
			{
				return;
			}
			ringing = ring;
			m = msui;
		}
		if (m != null)
		{
			m.ringerActive(ring);
		}
	}

	/**
	 * The headset jack: the wired headset (port 0, no name) was plugged in or pulled out; the
	 * media application hears of it.
	 */
	public static void headsetJack(boolean plugged)
	{
		MediaControlUI m;
		synchronized (JniJMSUIApi.class)
		{
			m = msui;
		}
		if (m != null && plugged)
		{
			m.headsetConnected(true, 0, "");
		}
		else if (m != null)
		{
			m.headsetDisconnected(true, 0, "");
		}
	}

	/**
	 * Plays a ring once (repeat 0) or repeat times: a built-in ring lasts a second, a ring file
	 * 8000 octets a second; then runs done.
	 */
	public static void playRing(int ringType, String file, int volume, int repeat, final Runnable done)
	{
		long ms = 1000;
		if (ringType == 2 && file != null)
		{
			java.io.File f = new java.io.File(file);
			if (f.isFile())
			{
				ms = Math.max(200, Math.min(10000, f.length() / 8));
			}
		}
		player.schedule(new TimerTask()
		{
			public void run()
			{
				done.run();
			}
		}, ms * Math.max(1, repeat));
	}
}
