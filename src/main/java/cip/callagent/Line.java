package cip.callagent;

import cip.app.Feature;

import java.util.Vector;

/**
 * A line of the call agent: its LineFeature, voicemail feature, calls (oldest first) and
 * listeners. The screens reach it through its command proxy (an ILine.Proxy on the call agent's
 * queue); every command is handled by the CallAgent under its lock.
 */
final class Line implements ILine, LineInfoIF
{
	final CallAgent agent;
	final LineFeature lineFeature;
	final MessageFeature messageFeature;
	final Vector calls = new Vector();
	final Vector listeners = new Vector();
	ILine.Proxy proxy;

	Line(CallAgent agent, LineFeature lineFeature, MessageFeature messageFeature)
	{
		this.agent = agent;
		this.lineFeature = lineFeature;
		this.messageFeature = messageFeature;
	}

	/** Returns the line's instance, 1-based. */
	int getInstance()
	{
		return lineFeature.getInstance();
	}

	/* ---------------- ILine ---------------- */

	public void subscribe(ILineListener.Proxy listener)
	{
		agent.subscribeLine(this, listener);
	}

	public void unsubscribe(ILineListener.Proxy listener)
	{
		synchronized (agent)
		{
			listeners.removeElement(listener);
		}
	}

	public void featureInvoked(Feature feature, int reason)
	{
		agent.lineFeatureInvoked(this, feature);
	}

	/* ---------------- LineInfoIF ---------------- */

	public LineFeature getLineFeature()
	{
		return lineFeature;
	}

	public CallInfoIF[] getAllCalls()
	{
		synchronized (agent)
		{
			CallInfoIF[] a = new CallInfoIF[calls.size()];
			calls.copyInto(a);
			return a;
		}
	}

	public boolean amIActive()
	{
		return lineFeature.isLineActive();
	}

	/**
	 * Returns the call the line shows first: a ringing call, else a call being placed or
	 * connected, else the newest call; null when idle.
	 */
	Call getTopCall()
	{
		Call top = null;
		for (int i = 0; i < calls.size(); i++)
		{
			Call c = (Call) calls.elementAt(i);
			if (top == null || rank(c.state) >= rank(top.state))
			{
				top = c;
			}
		}
		return top;
	}

	private static int rank(CallControlState s)
	{
		if (s == CallControlState.RINGIN || s == CallControlState.HOLDREVERTED)
		{
			return 3;
		}
		if (s.isConnected() || s.isOffhook() || s == CallControlState.PROCEEDING || s == CallControlState.RINGOUT)
		{
			return 2;
		}
		return 1;
	}

	/**
	 * Returns the call numbers of the line's calls, top call first, then the others oldest first.
	 */
	ILineListener.CallOrderArray getCallOrder()
	{
		Vector order = new Vector();
		Call top = getTopCall();
		if (top != null)
		{
			order.addElement(top.handle.callNumber);
		}
		for (int i = 0; i < calls.size(); i++)
		{
			Call c = (Call) calls.elementAt(i);
			if (c != top)
			{
				order.addElement(c.handle.callNumber);
			}
		}
		Integer[] a = new Integer[order.size()];
		order.copyInto(a);
		return new ILineListener.CallOrderArray(a);
	}
}
