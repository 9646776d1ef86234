package cip.sessionmgr.impl;

import cip.callagent.CallAgent;
import cip.sessionmgr.api.SessionEvent;
import cip.sessionmgr.impl.msprovider.FilePlayerSession;
import cip.sessionmgr.impl.msprovider.MsProvider;

import java.util.Hashtable;

/**
 * The Java side of the session manager: its providers (the media session provider
 * "MSPROVIDER"), its sessions, and the events the native session manager reports through
 * JniJSessionApi (session updates, message waiting, provider states).
 */
public final class SessionManagerImpl
{
	/** Name of the media session provider. */
	public static final String MSPROVIDER = "MSPROVIDER";

	/** Feature update message of a line's message waiting count: data is { line, count }. */
	public static final int MSG_MWI = 1;

	private static SessionManagerImpl instance;

	private final Hashtable providers = new Hashtable();
	private final Hashtable sessions = new Hashtable();
	private final Hashtable providerStates = new Hashtable();
	private int nextSessionId = 1;

	private SessionManagerImpl()
	{
	}

	/**
	 * Returns the session manager; the first call starts it and its media provider.
	 */
	public static synchronized SessionManagerImpl getInstance()
	{
		if (instance == null)
		{
			instance = new SessionManagerImpl();
			instance.providers.put(MSPROVIDER, new MsProvider(instance));
		}
		return instance;
	}

	/** Returns a provider by name, null when there is none. */
	public Object getProvider(String name)
	{
		return providers.get(name);
	}

	/**
	 * Creates a session for a URI of the phone (a file to play); start() plays it.
	 */
	public synchronized Object createSessionInternal(String uri)
	{
		MsProvider ms = (MsProvider) providers.get(MSPROVIDER);
		FilePlayerSession s = new FilePlayerSession(this, ms, nextSessionId++, uri);
		sessions.put(Integer.valueOf(s.getSessionId()), s);
		return s;
	}

	/** Forgets a closed session. */
	public synchronized void removeSession(int sessionId)
	{
		sessions.remove(Integer.valueOf(sessionId));
	}

	/**
	 * A session had an event (from the native session manager): its listeners hear it.
	 */
	public void sessionUpdate(Integer sessionId, int opStatus, int msgId, byte[] data)
	{
		FilePlayerSession s;
		synchronized (this)
		{
			s = (FilePlayerSession) sessions.get(sessionId);
		}
		if (s != null)
		{
			s.fireEvent(new SessionEvent(msgId, sessionId.intValue(), data));
		}
	}

	/**
	 * A feature of the phone changed (from the native session manager): MSG_MWI sets the
	 * waiting message count of a line.
	 */
	public void featureUpdate(int msgId, byte[] data)
	{
		if (msgId == MSG_MWI && data != null && data.length >= 2 && CallAgent.getInstance() != null)
		{
			CallAgent.getInstance().setMessageWaiting(data[0], data[1] & 0xff);
		}
	}

	/** A provider's state changed. */
	public void serviceState(int type, int providerState, byte[] reserved)
	{
		providerStates.put(Integer.valueOf(type), Integer.valueOf(providerState));
	}
}
