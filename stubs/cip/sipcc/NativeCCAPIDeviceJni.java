// Stand-in for the native SIP call-control stack (CC API device) and the far ends of its calls.
package cip.sipcc;

import cip.callagent.CallControlState;
import cip.callagent.ICallControlBridge;
import cip.msui.JniJMSUIApi;
import cip.sessionmgr.JniJSessionApi;
import cip.sessionmgr.impl.SessionManagerImpl;
import cip.userio.DeviceConsole;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The call-control stack as the call agent and the screens see it. Every line registers; a call
 * placed to any number proceeds and rings out at once and waits for the far end. The far end is
 * driven by device commands: "ring LINE NUMBER NAME" (a call comes in), "far answer", "far hold",
 * "far resume", "far hangup"; the voicemail server by "mwi LINE COUNT" (messages waiting); the
 * call server by "server down|up" (the lines lose or get back their registration) and "server ask
 * fac|cmc|login|precedence|none" (each call placed afterwards is asked for a forced authorization
 * code, a client matter code, a user and password, or its precedence level; none: nothing). The
 * stack tells the call agent of these moves through its ICallControlBridge, and rings the ringer
 * while a call rings in.
 */
public final class NativeCCAPIDeviceJni
{
	private static final int DEVICE_ID = 1;
	private static final int DEVICE_INFO = 1;

	/** A call of the stack as its far end sees it. */
	private static final class FarCall
	{
		final int ref;
		final int line;
		final String number;
		final String name;
		final boolean outgoing;
		CallControlState state;
		long connectedAt;

		FarCall(int ref, int line, String number, String name, boolean outgoing, CallControlState state)
		{
			this.ref = ref;
			this.line = line;
			this.number = number;
			this.name = name;
			this.outgoing = outgoing;
			this.state = state;
		}
	}

	private static final Map calls = new LinkedHashMap();
	private static ICallControlBridge events;
	private static int nextRef = 1;
	private static final Map lines = new LinkedHashMap();
	private static boolean serverDown;
	private static int ask;

	private NativeCCAPIDeviceJni()
	{
	}

	/* ---------------------------------------------------------- device */

	/** Returns the id of the phone's device. */
	public static int CCAPIDevicegetDeviceID()
	{
		return DEVICE_ID;
	}

	/** Returns a handle of the device's info (see NativeCCAPIDeviceInfoJni). */
	public static int CCAPIDevicegetDeviceInfo(int deviceId)
	{
		return DEVICE_INFO;
	}

	/** Releases a handle of the device's info. */
	public static void CCAPIDevicereleaseDeviceInfo(int deviceInfo)
	{
	}

	/**
	 * Connects the call agent: the stack reports call events to it. The device commands of the
	 * far end are registered here.
	 */
	public static synchronized void CCAPIDeviceRegister(ICallControlBridge bridge)
	{
		events = bridge;
		DeviceConsole.register("ring", new DeviceConsole.Command()
		{
			public String run(String[] args)
			{
				return ring(args);
			}
		});
		DeviceConsole.register("far", new DeviceConsole.Command()
		{
			public String run(String[] args)
			{
				return far(args);
			}
		});
		DeviceConsole.register("mwi", new DeviceConsole.Command()
		{
			public String run(String[] args)
			{
				return mwi(args);
			}
		});
		DeviceConsole.register("server", new DeviceConsole.Command()
		{
			public String run(String[] args)
			{
				return server(args);
			}
		});
	}

	/** Registers a line with its number; a line with a number registers while the server is up. */
	public static synchronized boolean CCAPIDeviceRegisterLine(int line, String dn)
	{
		lines.put(Integer.valueOf(line), dn);
		return !serverDown && dn != null && dn.length() > 0;
	}

	/** Returns a new call reference. */
	public static synchronized int CCAPIDeviceNewCallReference()
	{
		return nextRef++ & 0xffff;
	}

	/* ---------------------------------------------------------- calls */

	/**
	 * Places a call of a reference on a line: it proceeds and rings out at once. Returns false
	 * when the number is empty.
	 */
	public static synchronized boolean CCAPIDeviceOriginateCall(int ref, int line, String number)
	{
		if (number == null || number.length() == 0)
		{
			return false;
		}
		FarCall c = new FarCall(ref, line, number, "", true, CallControlState.RINGOUT);
		calls.put(Integer.valueOf(ref), c);
		post(CallControlState.PROCEEDING, ref, 0);
		if (ask != 0 && events != null)
		{
			events.callRequest(ref, ask);
		}
		if (ask == ICallControlBridge.REQUEST_FAC || ask == ICallControlBridge.REQUEST_CMC
			|| ask == ICallControlBridge.REQUEST_CREDENTIALS)
		{
			// The call waits for the code (CCAPIDeviceAuthorize).
			c.state = CallControlState.PROCEEDING;
			return true;
		}
		post(CallControlState.RINGOUT, ref, 0);
		return true;
	}

	/**
	 * The phone answers the server's request of a call for a code (secret null) or a user and
	 * password: a code, or a user with a password, lets the call ring out; else it is released.
	 */
	public static synchronized void CCAPIDeviceAuthorize(int ref, String code, String secret)
	{
		FarCall c = get(ref);
		if (c == null || c.state != CallControlState.PROCEEDING)
		{
			return;
		}
		if (code != null && code.length() > 0 && (secret == null || secret.length() > 0))
		{
			c.state = CallControlState.RINGOUT;
			post(CallControlState.RINGOUT, ref, 0);
		}
		else
		{
			calls.remove(Integer.valueOf(ref));
			post(CallControlState.INACTIVE, ref, 0);
		}
	}

	/** The phone answers a call ringing in. */
	public static synchronized void CCAPIDeviceAnswerCall(int ref)
	{
		FarCall c = get(ref);
		if (c != null)
		{
			c.state = CallControlState.CONNECTED;
			c.connectedAt = System.currentTimeMillis();
		}
		updateRinger();
	}

	/** The phone holds a call. */
	public static synchronized void CCAPIDeviceHoldCall(int ref)
	{
	}

	/** The phone resumes a call. */
	public static synchronized void CCAPIDeviceResumeCall(int ref)
	{
	}

	/** The phone ends a call. */
	public static synchronized void CCAPIDeviceEndCall(int ref)
	{
		calls.remove(Integer.valueOf(ref));
		updateRinger();
	}

	/** The phone sends a call ringing in to another number. */
	public static synchronized void CCAPIDeviceForwardCall(int ref, String number)
	{
		calls.remove(Integer.valueOf(ref));
		updateRinger();
	}

	/** The phone transfers a call to the far end of another: both leave the phone. */
	public static synchronized void CCAPIDeviceTransferCall(int ref, int targetRef)
	{
		calls.remove(Integer.valueOf(ref));
		calls.remove(Integer.valueOf(targetRef));
	}

	/**
	 * The phone joins the far end of a call into another's conference: the joined far end stays
	 * connected through the first call.
	 */
	public static synchronized void CCAPIDeviceJoinCalls(int ref, int otherRef)
	{
		calls.remove(Integer.valueOf(otherRef));
	}

	/** The phone sends tones on a connected call. */
	public static synchronized void CCAPIDeviceSendDigits(int ref, String digits)
	{
	}

	/** Returns the name of the far end of a call. */
	public static synchronized String CCAPIDeviceGetCallName(int ref)
	{
		FarCall c = get(ref);
		return c == null ? "" : c.name;
	}

	/** Returns the number of the far end of a call. */
	public static synchronized String CCAPIDeviceGetCallNumber(int ref)
	{
		FarCall c = get(ref);
		return c == null ? "" : c.number;
	}

	/**
	 * Returns { call reference, ms connected } of each call with a voice path (its media stream),
	 * oldest first.
	 */
	public static synchronized long[][] CCAPIDeviceGetStreams()
	{
		java.util.Vector v = new java.util.Vector();
		long now = System.currentTimeMillis();
		for (Iterator i = calls.values().iterator(); i.hasNext();)
		{
			FarCall c = (FarCall) i.next();
			if (c.connectedAt != 0)
			{
				v.addElement(new long[] { c.ref, now - c.connectedAt });
			}
		}
		long[][] a = new long[v.size()][];
		v.copyInto(a);
		return a;
	}

	/* ---------------------------------------------------------- the far end */

	/** "ring LINE NUMBER NAME": a call comes in on a line. */
	static synchronized String ring(String[] args)
	{
		if (args.length < 3)
		{
			return "usage: ring LINE NUMBER [NAME]";
		}
		int line;
		try
		{
			line = Integer.parseInt(args[1]);
		}
		catch (NumberFormatException e)
		{
			return "usage: ring LINE NUMBER [NAME]";
		}
		if (!lines.containsKey(Integer.valueOf(line)))
		{
			return "no line " + line;
		}
		StringBuffer name = new StringBuffer();
		for (int i = 3; i < args.length; i++)
		{
			name.append(i > 3 ? " " : "").append(args[i]);
		}
		int ref = CCAPIDeviceNewCallReference();
		calls.put(Integer.valueOf(ref), new FarCall(ref, line, args[2], name.toString(), false, CallControlState.RINGIN));
		updateRinger();
		post(CallControlState.RINGIN, ref, line);
		return "incoming call " + ref + " on line " + line + " from " + args[2];
	}

	/** "far answer|hold|resume|hangup": the far end of a call acts. */
	static synchronized String far(String[] args)
	{
		String what = args.length > 1 ? args[1].toLowerCase() : "";
		FarCall c;
		if (what.equals("answer"))
		{
			c = newest(CallControlState.RINGOUT, true);
			if (c == null)
			{
				return "no call ringing out";
			}
			c.state = CallControlState.CONNECTED;
			c.connectedAt = System.currentTimeMillis();
			post(CallControlState.CONNECTED, c.ref, 0);
			return "far end of call " + c.ref + " answered";
		}
		if (what.equals("hold"))
		{
			c = newest(CallControlState.CONNECTED, false);
			if (c == null)
			{
				return "no connected call";
			}
			c.state = CallControlState.REMOTEHOLD;
			post(CallControlState.REMOTEHOLD, c.ref, 0);
			return "far end of call " + c.ref + " holds";
		}
		if (what.equals("resume"))
		{
			c = newest(CallControlState.REMOTEHOLD, false);
			if (c == null)
			{
				return "no call held by the far end";
			}
			c.state = CallControlState.CONNECTED;
			post(CallControlState.CONNECTED, c.ref, 0);
			return "far end of call " + c.ref + " resumes";
		}
		if (what.equals("hangup"))
		{
			c = newest(CallControlState.CONNECTED, false);
			if (c == null)
			{
				c = newest(CallControlState.REMOTEHOLD, false);
			}
			if (c == null)
			{
				c = newest(CallControlState.RINGIN, false);
			}
			if (c == null)
			{
				c = newest(CallControlState.RINGOUT, true);
			}
			if (c == null)
			{
				return "no call";
			}
			calls.remove(Integer.valueOf(c.ref));
			updateRinger();
			post(CallControlState.INACTIVE, c.ref, 0);
			return "far end of call " + c.ref + " hung up";
		}
		return "usage: far answer|hold|resume|hangup";
	}

	/**
	 * "mwi LINE COUNT": the voicemail server tells how many messages wait for a line; the
	 * session manager passes it on as a message-waiting update.
	 */
	static String mwi(String[] args)
	{
		int line;
		int count;
		try
		{
			line = Integer.parseInt(args[1]);
			count = Integer.parseInt(args[2]);
		}
		catch (RuntimeException e)
		{
			return "usage: mwi LINE COUNT";
		}
		if (!lines.containsKey(Integer.valueOf(line)))
		{
			return "no line " + line;
		}
		SessionManagerImpl.getInstance();
		try
		{
			JniJSessionApi.jFeatureUpdate(JniJSessionApi.PROPERTY_ID_MWI, SessionManagerImpl.MSG_MWI,
				new byte[] { (byte) line, (byte) Math.max(0, Math.min(count, 255)) });
		}
		catch (Exception e)
		{
			return "failed: " + e;
		}
		return count + " messages wait on line " + line;
	}

	/** "server down|up", "server ask fac|cmc|login|precedence|none": the call server acts. */
	static synchronized String server(String[] args)
	{
		String what = args.length > 1 ? args[1].toLowerCase() : "";
		if (what.equals("down") || what.equals("up"))
		{
			serverDown = what.equals("down");
			for (Iterator i = lines.entrySet().iterator(); i.hasNext();)
			{
				Map.Entry e = (Map.Entry) i.next();
				String dn = (String) e.getValue();
				if (events != null && dn != null && dn.length() > 0)
				{
					events.lineRegistered(((Integer) e.getKey()).intValue(), !serverDown);
				}
			}
			return "call server " + what;
		}
		String[] kinds = { "none", "fac", "cmc", "login", "precedence" };
		for (int k = 0; what.equals("ask") && args.length > 2 && k < kinds.length; k++)
		{
			if (kinds[k].equals(args[2].toLowerCase()))
			{
				ask = k;
				return "call server asks each call placed for: " + kinds[k];
			}
		}
		return "usage: server down|up, server ask fac|cmc|login|precedence|none";
	}

	/** Returns the newest call in a state (of the given direction for RINGOUT), null if none. */
	private static FarCall newest(CallControlState state, boolean outgoing)
	{
		FarCall found = null;
		for (Iterator i = calls.values().iterator(); i.hasNext();)
		{
			FarCall c = (FarCall) i.next();
			if (c.state == state && (state != CallControlState.RINGOUT || c.outgoing == outgoing))
			{
				found = c;
			}
		}
		return found;
	}

	private static FarCall get(int ref)
	{
		return (FarCall) calls.get(Integer.valueOf(ref));
	}

	/** The ringer rings while a call rings in. */
	private static void updateRinger()
	{
		boolean ringing = false;
		for (Iterator i = calls.values().iterator(); i.hasNext();)
		{
			ringing |= ((FarCall) i.next()).state == CallControlState.RINGIN;
		}
		JniJMSUIApi.setRinging(ringing);
	}

	private static void post(CallControlState state, int ref, int id)
	{
		if (events != null)
		{
			events.callEvent(state.getId(), ref, id);
		}
	}
}
