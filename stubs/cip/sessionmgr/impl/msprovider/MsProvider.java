// Stand-in for the native media session provider of the session manager (RTP streams, their statistics, the file player).
package cip.sessionmgr.impl.msprovider;

import cip.io.FileSystem;
import cip.sessionmgr.JniJSessionApi;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.sipcc.NativeCCAPIDeviceJni;

import java.io.File;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The native media sessions: one RTP stream (session id = call reference) for each call of the
 * call-control stack with a voice path, with statistics counted from its time connected (20 ms
 * packets of 160 octets each way, G.711 u-law, 127.0.0.1 both ends), and a file player that plays
 * a ring file (8000 octets a second) and reports its end. Starting it connects the native session
 * manager to the Java side (JniJSessionApi.onload).
 */
public final class MsProvider
{
	/** The most streams the phone has. */
	public static final int MAX_STREAMS = 6;

	/** Codec id of G.711 u-law (see CallStats). */
	private static final int CODEC_G711U = 4;

	/**
	 * 127.0.0.1 as the first word of an address of the statistics: four words, each read least
	 * significant byte first; words -1, 0, 0 after it mark an IPv4 address.
	 */
	private static final int LOOPBACK = 0x0100007F;

	private final Timer clock = new Timer("MsProvider", true);
	private final Hashtable players = new Hashtable();

	public MsProvider(SessionManagerImpl manager)
	{
		JniJSessionApi.onload(manager);
	}

	/**
	 * Returns the ids of the RTP sessions, MAX_STREAMS slots, -1 for an empty one.
	 */
	public int[] getRTPSessions()
	{
		long[][] streams = NativeCCAPIDeviceJni.CCAPIDeviceGetStreams();
		int[] ids = new int[MAX_STREAMS];
		for (int i = 0; i < MAX_STREAMS; i++)
		{
			ids[i] = i < streams.length ? (int) streams[i][0] : -1;
		}
		return ids;
	}

	/**
	 * Returns the statistics words of an RTP session (all zero when it has ended).
	 */
	public int[] getMediaStatistics(int sessionId)
	{
		int[] s = new int[132];
		long[][] streams = NativeCCAPIDeviceJni.CCAPIDeviceGetStreams();
		for (int i = 0; i < streams.length; i++)
		{
			if (streams[i][0] == sessionId)
			{
				long ms = streams[i][1];
				int packets = (int) (ms / 20);
				s[1] = packets;
				s[2] = packets;
				s[7] = packets * 160;
				s[8] = packets * 160;
				s[9] = 20;
				s[10] = 20;
				s[11] = CODEC_G711U;
				s[12] = CODEC_G711U;
				s[13] = LOOPBACK;
				s[14] = -1;
				s[17] = 16384 + 2 * sessionId;
				s[18] = LOOPBACK;
				s[19] = -1;
				s[22] = 24576 + 2 * sessionId;
				s[27] = 2;
				s[28] = (int) ((System.currentTimeMillis() - ms) / 1000);
				s[45] = (int) (ms / 5000);
				s[49] = (int) (ms / 5000);
				s[47] = (int) (ms / 5000);
				s[51] = (int) (ms / 5000);
			}
		}
		return s;
	}

	/**
	 * Plays the file a URI names for a session; its end is reported as session event 300.
	 * Returns false when the URI is empty.
	 */
	public synchronized boolean startFilePlayer(final int id, String uri)
	{
		if (uri == null || uri.length() == 0)
		{
			return false;
		}
		long ms = 1000;
		File f = new File(FileSystem.getActualPath(uri.substring(uri.indexOf(':') + 1)));
		if (f.isFile())
		{
			ms = Math.max(200, Math.min(10000, f.length() / 8));
		}
		TimerTask done = new TimerTask()
		{
			public void run()
			{
				synchronized (MsProvider.this)
				{
					if (players.remove(Integer.valueOf(id)) == null)
					{
						return;
					}
				}
				try
				{
					JniJSessionApi.jSessionUpdate(id, 0, 300, null);
				}
				catch (Exception e)
				{
				}
			}
		};
		players.put(Integer.valueOf(id), done);
		clock.schedule(done, ms);
		return true;
	}

	/** Stops a file player. */
	public synchronized void stopFilePlayer(int id)
	{
		TimerTask t = (TimerTask) players.remove(Integer.valueOf(id));
		if (t != null)
		{
			t.cancel();
		}
	}
}
