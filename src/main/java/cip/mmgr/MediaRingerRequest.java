package cip.mmgr;

import cip.msui.JniJMSUIApi;

/**
 * A request to play a ring through the ringer: a built-in ring (type 0 the first, 1 the
 * second) or a ring file (type 2, the file's path), at a volume, a number of times (0: once).
 */
public final class MediaRingerRequest
{
	private final IMediaRingerRequestListener listener;
	private final int device;
	private final int volume;
	private final int ringType;
	private final String ring;
	private final int repeat;

	public MediaRingerRequest(IMediaRingerRequestListener listener, int device, int volume, int ringType, String ring,
		int repeat)
	{
		this.listener = listener;
		this.device = device;
		this.volume = volume;
		this.ringType = ringType;
		this.ring = ring == null ? "" : ring;
		this.repeat = repeat;
	}

	/** Plays the ring; the listener (if any) hears when it has played. */
	public void startRinger()
	{
		JniJMSUIApi.playRing(ringType, ring, volume, repeat, new Runnable()
		{
			public void run()
			{
				if (listener != null)
				{
					listener.ringerCompleted(MediaRingerRequest.this);
				}
			}
		});
	}
}
