package cip.sessionmgr.impl.msprovider;

import cip.sessionmgr.api.ISessionListener;
import cip.sessionmgr.api.SessionEvent;
import cip.sessionmgr.impl.SessionManagerImpl;

import java.util.Vector;

/**
 * A session that plays a file (a ring tone) through the media provider once started; its
 * listeners hear SessionEvent.RINGER_COMPLETED when the file has played.
 */
public final class FilePlayerSession
{
	private final SessionManagerImpl manager;
	private final MsProvider provider;
	private final int id;
	private final String uri;
	private final Vector listeners = new Vector();

	public FilePlayerSession(SessionManagerImpl manager, MsProvider provider, int id, String uri)
	{
		this.manager = manager;
		this.provider = provider;
		this.id = id;
		this.uri = uri;
	}

	/** Returns the id of the session. */
	public int getSessionId()
	{
		return id;
	}

	/**
	 * Starts playing the file; returns 0, or a negative value when it cannot be played.
	 */
	public int start()
	{
		return provider.startFilePlayer(id, uri) ? 0 : -1;
	}

	/** Adds a listener of the session's events. */
	public void addListener(ISessionListener listener)
	{
		if (listener != null && !listeners.contains(listener))
		{
			listeners.addElement(listener);
		}
	}

	/** Removes a listener. */
	public void removeListener(ISessionListener listener)
	{
		listeners.removeElement(listener);
	}

	/** Stops playing and ends the session. */
	public void close()
	{
		provider.stopFilePlayer(id);
		manager.removeSession(id);
		listeners.removeAllElements();
	}

	/** Tells the listeners of an event. */
	public void fireEvent(SessionEvent event)
	{
		Object[] l = listeners.toArray();
		for (int i = 0; i < l.length; i++)
		{
			((ISessionListener) l[i]).sessionUpdate(event);
		}
	}

	public String toString()
	{
		return "FilePlayerSession " + id + " " + uri;
	}
}
