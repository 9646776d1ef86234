package cip.mmgr;

import cip.sys.Interface;

/**
 * The requester of a ring played through the ringer (MediaRingerRequest).
 */
public interface IMediaRingerRequestListener extends Interface
{
	/** The ring of the request has played. */
	public void ringerCompleted(MediaRingerRequest request);
}
