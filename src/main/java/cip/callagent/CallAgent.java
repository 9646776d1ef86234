package cip.callagent;

import cip.app.ApplicationFeature;
import cip.app.Feature;
import cip.app.IFeatureListener;
import cip.cfg.DeviceLines;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.mmgr.IMediaManager;
import cip.props.BooleanProperty;
import cip.props.ByteArrayProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.PropertyException;
import cip.props.PropertyManagerServices;
import cip.props.StringListProperty;
import cip.props.StringProperty;
import cip.push.PendingElement;
import cip.push.UriRegistry;
import cip.sipcc.MlppPrecedenceListFeature;
import cip.sipcc.NativeCCAPIDeviceJni;
import cip.sipcc.SipLineProperty;
import cip.sys.ITimerListener;
import cip.sys.Interface;
import cip.sys.Module;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.userio.IInputListener;
import cip.userio.InputManager;
import cip.userio.KeyAction;

import java.util.Arrays;
import java.util.Vector;

/**
 * The call agent: the phone's lines and calls and the state machine of each call, over the call
 * control stack (NativeCCAPIDeviceJni). It is a module of the module list: its preload registers
 * the ICallAgent and ICti services, makes the lines of the settings with their properties and the
 * call history lists, and registers the console commands of TraceDefaults; its load registers
 * the lines with the stack.
 * <p>
 * The screens subscribe for its events (ICallAgentListener, ILineListener, ICallListener) and send
 * commands through proxies on its queue; the stack reports the far end's moves through an
 * ICallControlBridge proxy on the same queue. All state is changed under this object's lock.
 * <p>
 * A placed call goes OFFHOOK (digits are collected), DIALING when the number is complete ('#'
 * or a pause of DIAL_TIMEOUT_MS) and goes to the stack, then PROCEEDING, RINGOUT,
 * and CONNECTED when the far end answers. A received call is RINGIN until answered. HOLD and
 * RESUME move a connected call to LOCALHOLD and back; the far end's hold is REMOTEHOLD. TRANSFER
 * and CONFERENCE hold the call and place a consult call; the same command on the consult call (or
 * COMPLETE_TRSF, COMPLETE_CONF) completes, CANCEL_XFRCONF gives up. The phone's hold, transfer
 * and conference keys act on the connected call the same way. Every call that ends is kept in
 * the call history: placed, received, or missed when it rang unanswered.
 */
public class CallAgent extends Module implements ICallAgent, ICti, ICallControlBridge, IFeatureListener, ITimerListener,
	IInputListener
{
	/** Pause after a digit after which the number counts as complete. */
	public static final long DIAL_TIMEOUT_MS = 5000;

	/** The most calls one line holds. */
	public static final int MAX_CALLS_PER_LINE = 4;

	/** End cause of a normal end. */
	public static final int CAUSE_NORMAL = 0;
	/** End cause of a call that was transferred. */
	public static final int CAUSE_TRANSFERRED = 50;
	/** End cause of a call that became part of a conference. */
	public static final int CAUSE_CONFERENCED = 54;
	/** End cause of a call the far end released. */
	public static final int CAUSE_REMOTE_RELEASE = 16;

	/** Settings: the directory numbers of the lines, one per line key. */
	static final String CFG_LINES = "device.callagent.config.lines";
	/** Settings: the labels of the lines ("" shows the number). */
	static final String CFG_LABELS = "device.callagent.config.linelabels";
	/** Settings: the speed dials after the lines, "label=number" each. */
	static final String CFG_SPEEDDIALS = "device.callagent.config.speeddials";
	/** Settings: the voicemail number. */
	static final String CFG_VOICEMAIL = "device.callagent.config.voicemail";
	/** Settings: the call servers, their addresses. */
	static final String CFG_SERVERS = "device.callagent.config.servers";

	/** The message waiting state of each line (0 none, 1 messages wait), by line position. */
	static final String MWI_STATUS = "device.settings.config.sipprofile.local.mwistatus";
	/** The number of waiting messages of each line, by line position. */
	static final String MWI_COUNT = "device.settings.config.sipprofile.local.mwicount";

	/** True while the phone is registered with its call server (a line is registered). */
	static final String FULLY_REGISTERED = "device.settings.fullyregistered";

	private static CallAgent instance;

	private Line[] lines = new Line[0];
	private final Vector speedDials = new Vector();
	private final Vector agentListeners = new Vector();
	private final Vector ctiListeners = new Vector();
	private final Vector endedCalls = new Vector();
	private final java.util.Hashtable ctiLines = new java.util.Hashtable();
	private int nextCtiSession = 1;
	private ApplicationFeature[] idleKeys = new ApplicationFeature[0];
	private boolean ready;
	private int nextCallNumber = 1;
	private String lastDialed = "";
	private String voicemailNumber = "";

	private ICallAgent.Proxy agentProxy;
	private ICti.Proxy ctiProxy;
	private IFeatureListener featureProxy;
	private ITimerListener timerProxy;
	private CallAgentListProperty serverList;
	private CallFeaturesProperty callFeaturesEnabled;

	public CallAgent()
	{
		instance = this;
	}

	/**
	 * Returns the call agent, null before the module is created.
	 */
	public static CallAgent getInstance()
	{
		return instance;
	}

	/**
	 * Sets the second line of the registration prompt ("device.callagent.headerprompt.sub").
	 */
	public static void setHeaderSubPrompt(String prompt)
	{
		try
		{
			PropertyManagerServices pm = SystemManager.getPropertyManager();
			if (!pm.propertyExists("device.callagent.headerprompt.sub"))
			{
				pm.addProperty(new StringProperty(prompt), "device.callagent.headerprompt.sub", false);
			}
			else
			{
				((StringProperty) pm.getProperty("device.callagent.headerprompt.sub")).setValue(prompt);
			}
		}
		catch (PropertyException e)
		{
			trace(Level.ERROR, "setHeaderSubPrompt", e.toString());
		}
	}

	protected boolean getUsesSystemQueue()
	{
		return false;
	}

	/* ================================================================= load */

	protected boolean onPreload()
	{
		agentProxy = (ICallAgent.Proxy) getQueueManager().createProxy(new ICallAgent.Dispatcher(this), ICallAgent.FAMILY);
		ctiProxy = (ICti.Proxy) getQueueManager().createProxy(new ICti.Dispatcher(this), ICti.FAMILY);
		featureProxy = (IFeatureListener) getQueueManager().createProxy(new IFeatureListener.Dispatcher(this), IFeatureListener.FAMILY);
		timerProxy = (ITimerListener) getQueueManager().createProxy(new ITimerListener.Dispatcher(this), ITimerListener.FAMILY);
		SystemManager.registerService(ICallAgent.class, this);
		SystemManager.registerService(ICti.class, this);

		PropertyManagerServices pm = SystemManager.getPropertyManager();
		callFeaturesEnabled = new CallFeaturesProperty(false);
		add(pm, callFeaturesEnabled, "device.callagent.callfeaturesenabled", false);
		add(pm, new JoinAndDirectXferProperty(0), "device.settings.config.joinanddirecttransfer", false);
		String[] servers = stringList(CFG_SERVERS);
		CallAgentListProperty.ListItem[] items = new CallAgentListProperty.ListItem[servers.length];
		for (int i = 0; i < servers.length; i++)
		{
			items[i] = new CallAgentListProperty.ListItem(servers[i], servers[i], 1, CallAgentListProperty.STATUS_NONE);
		}
		serverList = new CallAgentListProperty(items);
		add(pm, serverList, "device.settings.ccmlist", false);
		String[] history = { CallHistoryProperty.ALL, CallHistoryProperty.MISSED, CallHistoryProperty.RECEIVED, CallHistoryProperty.PLACED };
		for (int i = 0; i < history.length; i++)
		{
			if (!pm.propertyExists(history[i]) || !(pm.getProperty(history[i]) instanceof CallHistoryProperty))
			{
				add(pm, new CallHistoryProperty(), history[i], true);
			}
		}

		voicemailNumber = stringValue(CFG_VOICEMAIL);
		String[] dns = stringList(CFG_LINES);
		// The model has as many lines as DeviceLines counts; lines provisioned beyond them stay off.
		dns = Arrays.copyOf(dns, Math.min(dns.length, DeviceLines.getLineCount()));
		String[] labels = stringList(CFG_LABELS);
		lines = new Line[dns.length];
		for (int i = 0; i < dns.length; i++)
		{
			int inst = i + 1;
			String label = i < labels.length ? labels[i] : "";
			LineFeature lf = new LineFeature(inst, i, dns[i], dns[i], label, LineFeature.LINE_TYPE_NORMAL);
			lf.setListener(featureProxy);
			MessageFeature mf = new MessageFeature(inst, PhraseTags.getPhraseText(1470), voicemailNumber);
			mf.setListener(featureProxy);
			Line line = new Line(this, lf, mf);
			line.proxy = (ILine.Proxy) getQueueManager().createProxy(new ILine.Dispatcher(line), ILine.FAMILY);
			lines[i] = line;
			add(pm, new LineProperty(lf), LineProperty.createPropertyName(inst), false);
			add(pm, new MessageProperty(mf), MessageProperty.createPropertyName(inst), false);
			if (!pm.propertyExists(ForwardProperty.createPropertyName(inst)))
			{
				add(pm, new ForwardProperty(), ForwardProperty.createPropertyName(inst), true);
			}
			new SipLineProperty(inst, SipLineProperty.FEATURE_LINE, dns[i], label);
		}
		// The phone's own voicemail (instance 0): its count is the messages waiting on all lines.
		MessageFeature phoneMessages = new MessageFeature(0, PhraseTags.getPhraseText(1470), voicemailNumber);
		phoneMessages.setListener(featureProxy);
		add(pm, new MessageProperty(phoneMessages), MessageProperty.createPropertyName(0), false);
		add(pm, new BooleanProperty(false), FULLY_REGISTERED, false);
		add(pm, new ByteArrayProperty(new byte[dns.length]), MWI_STATUS, false);
		add(pm, new ByteArrayProperty(new byte[dns.length]), MWI_COUNT, false);
		String[] sds = stringList(CFG_SPEEDDIALS);
		for (int i = 0; i < sds.length; i++)
		{
			int inst = dns.length + i + 1;
			int eq = sds[i].indexOf('=');
			String label = eq < 0 ? sds[i] : sds[i].substring(0, eq);
			String number = eq < 0 ? sds[i] : sds[i].substring(eq + 1);
			SpeedDialFeature sd = new SpeedDialFeature(inst, i + 1, label, number);
			sd.setListener(featureProxy);
			speedDials.addElement(sd);
			add(pm, new SpeedDialProperty(sd), SpeedDialProperty.createPropertyName(inst), false);
			new SipLineProperty(inst, SipLineProperty.FEATURE_SPEEDDIAL, number, label);
		}
		idleKeys = new ApplicationFeature[] { CallControlFeature.REDIAL.copy(), CallControlFeature.NEW_CALL.copy(),
			CallControlFeature.CALL_FWD_ALL.copy() };

		registerConsole();
		return true;
	}

	protected boolean onLoad()
	{
		NativeCCAPIDeviceJni.CCAPIDeviceRegister((ICallControlBridge) getQueueManager().createProxy(
			new ICallControlBridge.Dispatcher(this), ICallControlBridge.FAMILY));
		InputManager input = (InputManager) SystemManager.getService(InputManager.class).getInterface(InputManager.class);
		input.addListener(getQueueManager().createProxy(new IInputListener.Dispatcher(this), IInputListener.FAMILY),
			InputManager.GROUP_CALL);
		synchronized (this)
		{
			for (int i = 0; i < lines.length; i++)
			{
				lines[i].lineFeature.setRegistered(NativeCCAPIDeviceJni.CCAPIDeviceRegisterLine(lines[i].getInstance(),
					lines[i].lineFeature.getDn()));
			}
			ready = registrationChanged();
			for (int i = 0; i < agentListeners.size(); i++)
			{
				announce((ICallAgentListener.Proxy) agentListeners.elementAt(i));
			}
		}
		trace(Level.NOTICE, "onLoad", lines.length + " lines, registered: " + ready);
		return true;
	}

	/**
	 * The registration of the lines changed: the server list, "device.callagent.callfeaturesenabled"
	 * and "device.settings.fullyregistered" follow. Returns true while a line is registered.
	 */
	private boolean registrationChanged()
	{
		boolean any = false;
		for (int i = 0; i < lines.length; i++)
		{
			any |= lines[i].lineFeature.isRegistered();
		}
		if (serverList.getListSize() > 0)
		{
			serverList.setStatus(0, any ? CallAgentListProperty.STATUS_ACTIVE : CallAgentListProperty.STATUS_NONE);
		}
		callFeaturesEnabled.setValue(any);
		try
		{
			BooleanProperty p = (BooleanProperty) SystemManager.getPropertyManager().getProperty(FULLY_REGISTERED);
			if (p.getValue() != any)
			{
				p.setValue(any);
			}
		}
		catch (PropertyException | ClassCastException e)
		{
			trace(Level.ERROR, "registrationChanged", e.toString());
		}
		return any;
	}

	/**
	 * The stack tells that a line registered or lost its registration: the line's listeners hear
	 * of its feature; a line that is not registered takes no new calls.
	 */
	public synchronized void lineRegistered(int instance, boolean registered)
	{
		Line line = line(instance);
		if (line == null || line.lineFeature.isRegistered() == registered)
		{
			return;
		}
		line.lineFeature.setRegistered(registered);
		for (int i = 0; i < line.listeners.size(); i++)
		{
			((ILineListener.Proxy) line.listeners.elementAt(i)).featureChanged(line.lineFeature);
		}
		for (int i = 0; i < agentListeners.size(); i++)
		{
			((ICallAgentListener.Proxy) agentListeners.elementAt(i)).setLineFeature(line.lineFeature);
		}
		if (registrationChanged() && !ready)
		{
			ready = true;
			for (int i = 0; i < agentListeners.size(); i++)
			{
				announce((ICallAgentListener.Proxy) agentListeners.elementAt(i));
			}
		}
		trace(Level.NOTICE, "lineRegistered", "line " + instance + " registered: " + registered);
	}

	protected void onUnload()
	{
		SystemManager.unregisterService(ICallAgent.class);
		SystemManager.unregisterService(ICti.class);
	}

	/**
	 * Hands out the command proxies: ICallAgent and ICti calls reach the agent on its queue.
	 */
	public Interface getInterface(Class type)
	{
		if (type == ICallAgent.class)
		{
			return agentProxy;
		}
		if (type == ICti.class)
		{
			return ctiProxy;
		}
		return super.getInterface(type);
	}

	private void registerConsole()
	{
		TraceDefaults.traceManager.registerCategory(TraceDefaults.category, TraceDefaults.listener);
		TraceDefaults.traceManager.registerCategory(TraceDefaults.category_showline, TraceDefaults.listener_showline);
		TraceDefaults.traceManager.registerCategory(TraceDefaults.category_showlinefilter, TraceDefaults.listener_showlinefilter);
		TraceDefaults.traceManager.registerCategory(TraceDefaults.category_showlinefiltersall, TraceDefaults.listener_showlinefiltersall);
		TraceDefaults.traceManager.registerCategory(TraceDefaults.category_showcall, TraceDefaults.listener_showcall);
		TraceDefaults.traceManager.registerCategory(TraceDefaults.category_showfeature, TraceDefaults.listener_showfeature);
		TraceDefaults.traceManager.registerCategory(TraceDefaults.category_showtimer, TraceDefaults.listener_showtimer);
		TraceDefaults.traceManager.registerCategory(TraceDefaults.category_dial, TraceDefaults.listener_dial);
		TraceDefaults.traceManager.registerCategory(TraceDefaults.category_showuiwindow, TraceDefaults.listener_showuiwindow);
		TraceDefaults.traceManager.registerCategory(TraceDefaults.category_showuiwindowfocus, TraceDefaults.listener_showwindowfocus);
		TraceDefaults.traceManager.registerCategory(TraceDefaults.category_showuiwindowdetail, TraceDefaults.listener_showwindowdetail);
		TraceDefaults.traceManager.registerCategory(TraceDefaults.category_showuiwindowexpanded, TraceDefaults.listener_showwindowexpanded);
		TraceDefaults.traceManager.registerCategory(TraceDefaults.category_showuitoast, TraceDefaults.listener_showuitoast);
		TraceDefaults.traceManager.registerCategory(TraceDefaults.category_showuiheader, TraceDefaults.listener_showuiheader);
		TraceDefaults.traceManager.registerCategory(TraceDefaults.category_showphinfo, TraceDefaults.listener_showphoneinfo);
	}

	private static void add(PropertyManagerServices pm, Property p, String name, boolean persist)
	{
		try
		{
			if (pm.propertyExists(name))
			{
				pm.removeProperty(name);
			}
			pm.addProperty(p, name, persist);
		}
		catch (PropertyException e)
		{
			trace(Level.ERROR, "add", name + ": " + e);
		}
	}

	private static String[] stringList(String name)
	{
		try
		{
			Property p = SystemManager.getPropertyManager().getProperty(name);
			if (p instanceof StringListProperty)
			{
				Vector v = new Vector();
				String[] a = ((StringListProperty) p).getValue();
				for (int i = 0; a != null && i < a.length; i++)
				{
					if (a[i] != null && a[i].trim().length() > 0)
					{
						v.addElement(a[i].trim());
					}
				}
				String[] r = new String[v.size()];
				v.copyInto(r);
				return r;
			}
		}
		catch (PropertyException e)
		{
		}
		return new String[0];
	}

	private static String stringValue(String name)
	{
		try
		{
			return SystemManager.getPropertyManager().getProperty(name).toString().trim();
		}
		catch (PropertyException e)
		{
			return "";
		}
	}

	static void trace(Level level, String method, String text)
	{
		if (TraceDefaults.checkLevel(level))
		{
			if (level == Level.ERROR)
			{
				TraceDefaults.traceInterface.error("CallAgent", method, text);
			}
			else if (level == Level.NOTICE)
			{
				TraceDefaults.traceInterface.notice("CallAgent", method, text);
			}
			else if (level == Level.INFO)
			{
				TraceDefaults.traceInterface.info("CallAgent", method, text);
			}
			else
			{
				TraceDefaults.traceInterface.debug("CallAgent", method, text);
			}
		}
	}

	/* ================================================================= queries */

	/** True once the lines are registered and calls can be made. */
	public synchronized boolean getCallAgentState()
	{
		return ready;
	}

	/** Returns the lines, instance 1 first. */
	public synchronized LineInfoIF[] getAllLines()
	{
		LineInfoIF[] a = new LineInfoIF[lines.length];
		System.arraycopy(lines, 0, a, 0, lines.length);
		return a;
	}

	/** Returns the line of an instance, null when there is none. */
	public synchronized LineInfoIF getLine(int instance)
	{
		return instance >= 1 && instance <= lines.length ? lines[instance - 1] : null;
	}

	/** Returns every call of every line, line by line, oldest first. */
	public synchronized CallInfoIF[] getAllCallsOnAllLines()
	{
		Vector v = allCalls();
		CallInfoIF[] a = new CallInfoIF[v.size()];
		v.copyInto(a);
		return a;
	}

	/** Returns every call of every line, by call reference. */
	public synchronized CallInfoIF[] getAllCallsOnAllLinesSortByRef()
	{
		CallInfoIF[] a = getAllCallsOnAllLines();
		java.util.Arrays.sort(a, new java.util.Comparator()
		{
			public int compare(Object x, Object y)
			{
				return ((CallInfoIF) x).getCallHandle().getCallReference() - ((CallInfoIF) y).getCallHandle().getCallReference();
			}
		});
		return a;
	}

	/** Returns the calls in a state, an empty array when none is. */
	public synchronized Call[] getCallsByState(CallControlState state)
	{
		Vector all = allCalls();
		Vector v = new Vector();
		for (int i = 0; i < all.size(); i++)
		{
			if (((Call) all.elementAt(i)).state == state)
			{
				v.addElement(all.elementAt(i));
			}
		}
		Call[] a = new Call[v.size()];
		v.copyInto(a);
		return a;
	}

	/** Returns the live call of a handle, null when there is none. */
	public synchronized Call getCallByCallHandle(CallHandle handle)
	{
		Vector all = allCalls();
		for (int i = 0; handle != null && i < all.size(); i++)
		{
			Call c = (Call) all.elementAt(i);
			if (c.handle.getValue() == handle.getValue())
			{
				return c;
			}
		}
		return null;
	}

	/** Returns a call of a handle that has ended lately, null when there is none. */
	public synchronized CallInfoIF getCallByCallHandleInIdle(CallHandle handle)
	{
		for (int i = endedCalls.size() - 1; handle != null && i >= 0; i--)
		{
			Call c = (Call) endedCalls.elementAt(i);
			if (c.handle.getValue() == handle.getValue())
			{
				return c;
			}
		}
		return null;
	}

	/** Returns the connected call, null when none is. */
	public synchronized Call getConnectedCall()
	{
		Call[] a = getCallsByState(CallControlState.CONNECTED);
		return a.length > 0 ? a[0] : null;
	}

	/** Returns the call whose audio streams, null when none does. */
	public synchronized Call getStreamingCall()
	{
		Call c = getConnectedCall();
		if (c == null)
		{
			Call[] w = getCallsByState(CallControlState.WHISPER);
			c = w.length > 0 ? w[0] : null;
		}
		return c;
	}

	/** Returns the handle of the consult call of a conference being set up, null when none. */
	public synchronized CallHandle getConfConsultedCall()
	{
		return consultHandle(Call.CONSULT_CONFERENCE);
	}

	/** Returns the handle of the consult call of a transfer being set up, null when none. */
	public synchronized CallHandle getTrsfConsultedCall()
	{
		return consultHandle(Call.CONSULT_TRANSFER);
	}

	private CallHandle consultHandle(int kind)
	{
		Vector all = allCalls();
		for (int i = 0; i < all.size(); i++)
		{
			Call c = (Call) all.elementAt(i);
			if (c.consultOf != null && c.consultKind == kind)
			{
				return c.handle;
			}
		}
		return null;
	}

	/** Returns the number of calls not idle and not held. */
	public synchronized int getNumActiveCallsOnAllLines()
	{
		Vector all = allCalls();
		int n = 0;
		for (int i = 0; i < all.size(); i++)
		{
			CallControlState s = ((Call) all.elementAt(i)).state;
			if (s != CallControlState.INACTIVE && !s.isHeld() && s != CallControlState.REMOTEINUSE)
			{
				n++;
			}
		}
		return n;
	}

	/** True when a call can be placed on the line (registered, not at its most calls). */
	public synchronized boolean isDialingAllowed(int line)
	{
		Line l = line(line);
		return ready && l != null && l.lineFeature.isRegistered() && l.calls.size() < MAX_CALLS_PER_LINE;
	}

	/** True when a call can be placed on some line (registered, not at its most calls). */
	public synchronized boolean isDialingAllowed()
	{
		return ready && freeLine(0) != null;
	}

	/**
	 * Places a new call (off hook) on the first idle registered line other than the given one
	 * (0 for none); returns its instance, -1 when no line is free.
	 */
	public synchronized int findAvailableLineAndCall(int line)
	{
		for (int i = 0; i < lines.length; i++)
		{
			Line l = lines[i];
			if (l.getInstance() != line && l.calls.isEmpty() && l.lineFeature.isRegistered())
			{
				newOutgoingCall(l, null);
				return l.getInstance();
			}
		}
		return -1;
	}

	/**
	 * Places a call to a number on a free line, holding or ending the active call first as the
	 * dispatch says.
	 */
	public synchronized void call(String number, ICti.CtiDispatchFeature dispatch)
	{
		dispatchActive(dispatch);
		Line l = freeLine(0);
		if (l != null)
		{
			dialEnbloc(l, number, null);
		}
	}

	private Vector allCalls()
	{
		Vector v = new Vector();
		for (int i = 0; i < lines.length; i++)
		{
			for (int j = 0; j < lines[i].calls.size(); j++)
			{
				v.addElement(lines[i].calls.elementAt(j));
			}
		}
		return v;
	}

	private Line line(int instance)
	{
		return instance >= 1 && instance <= lines.length ? lines[instance - 1] : null;
	}

	/**
	 * Returns the line to place a call on: the given instance when it has room, else the first
	 * registered line with room; null when none has.
	 */
	private Line freeLine(int instance)
	{
		Line l = line(instance);
		if (l != null && l.calls.size() < MAX_CALLS_PER_LINE && l.lineFeature.isRegistered())
		{
			return l;
		}
		for (int i = 0; i < lines.length; i++)
		{
			if (lines[i].calls.size() < MAX_CALLS_PER_LINE && lines[i].lineFeature.isRegistered())
			{
				return lines[i];
			}
		}
		return null;
	}

	private Call findByStackRef(int ref)
	{
		Vector all = allCalls();
		for (int i = 0; i < all.size(); i++)
		{
			if (((Call) all.elementAt(i)).stackRef == ref)
			{
				return (Call) all.elementAt(i);
			}
		}
		return null;
	}

	/* ================================================================= subscriptions */

	public synchronized void subscribe(ICallAgentListener.Proxy listener)
	{
		if (!agentListeners.contains(listener))
		{
			agentListeners.addElement(listener);
			if (ready)
			{
				announce(listener);
			}
		}
	}

	public synchronized void unsubscribe(ICallAgentListener.Proxy listener)
	{
		agentListeners.removeElement(listener);
	}

	/**
	 * Tells a listener that the agent is ready and hands it the lines, speed dials and idle keys.
	 */
	private void announce(ICallAgentListener.Proxy l)
	{
		if (!ready)
		{
			l.unavailable();
			return;
		}
		l.available();
		for (int i = 0; i < lines.length; i++)
		{
			l.createLine(lines[i].lineFeature.getPosition(), lines[i].lineFeature, lines[i].messageFeature, lines[i].proxy);
		}
		for (int i = 0; i < speedDials.size(); i++)
		{
			SpeedDialFeature sd = (SpeedDialFeature) speedDials.elementAt(i);
			l.createSpeed(sd.getPosition(), sd);
		}
		l.selectFeatureSet(idleKeys);
	}

	/**
	 * Offers the soft keys of the idle phone to the listeners again.
	 */
	public synchronized void offerIdleKeys()
	{
		for (int i = 0; ready && i < agentListeners.size(); i++)
		{
			((ICallAgentListener.Proxy) agentListeners.elementAt(i)).selectFeatureSet(idleKeys);
		}
	}

	synchronized void subscribeLine(Line line, ILineListener.Proxy listener)
	{
		if (line.listeners.contains(listener))
		{
			return;
		}
		line.listeners.addElement(listener);
		listener.featureChanged(line.lineFeature);
		for (int i = 0; i < line.calls.size(); i++)
		{
			Call c = (Call) line.calls.elementAt(i);
			listener.callCreated(c.handle, c.proxy);
			listener.callBegin(c.handle);
		}
		if (!line.calls.isEmpty())
		{
			listener.callOrder(line.getCallOrder(), true);
		}
	}

	synchronized void subscribeCall(Call call, ICallListener.Proxy listener)
	{
		if (call.listeners.contains(listener))
		{
			return;
		}
		call.listeners.addElement(listener);
		if (call.request != 0)
		{
			listener.presentAuthorizationRequest(call.handle, authorizationRequest(call.request));
		}
		listener.featureChanged(call.handle, call.feature);
		listener.selectFeatureSet(call.handle, call.softKeys);
		if (call.collectingDigits)
		{
			listener.startDigitIntercept(call.handle);
			if (call.dialString.length() > 0)
			{
				listener.addDialString(call.handle, call.dialString.toString());
			}
			// A call placed by the user wants the focus while its number is typed.
			listener.activate(call.handle, true);
		}
		else if (call.type == CallType.OUTBOUND)
		{
			// So does a number the user dialed at once (speed dial, redial, dial dn).
			listener.activate(call.handle, true);
		}
		else if (call.state == CallControlState.RINGIN)
		{
			// A ringing call asks for the focus too; the screen gives it once the user is idle.
			listener.activate(call.handle, false);
		}
	}

	public synchronized void register(ICtiListener.Proxy listener)
	{
		if (!ctiListeners.contains(listener))
		{
			ctiListeners.addElement(listener);
		}
	}

	public synchronized void unregister(ICtiListener.Proxy listener)
	{
		ctiListeners.removeElement(listener);
	}

	/* ================================================================= phone-wide commands */

	/**
	 * A command for the phone (ICallAgent), or the invocation of a feature the agent offered
	 * (a line key, a voicemail, speed dial or idle soft key).
	 */
	public synchronized void featureInvoked(Feature feature, int reason)
	{
		trace(Level.DEBUG, "featureInvoked", feature + " reason " + reason);
		if (feature instanceof LineFeature)
		{
			lineKey(line(((LineFeature) feature).getInstance()));
		}
		else if (feature instanceof MessageFeature)
		{
			Line l = line(((MessageFeature) feature).getInstance());
			callNumber(l != null ? l : freeLine(1), voicemailNumber);
		}
		else if (feature instanceof SpeedDialFeature)
		{
			callNumber(freeLine(1), ((SpeedDialFeature) feature).getDestinationAddress());
		}
		else if (feature instanceof AbbreviatedDialFeature)
		{
			int idx = ((AbbreviatedDialFeature) feature).getIndex();
			for (int i = 0; i < speedDials.size(); i++)
			{
				SpeedDialFeature sd = (SpeedDialFeature) speedDials.elementAt(i);
				if (sd.getSpeedIndx() == idx)
				{
					Call c = offhookCall();
					if (c != null)
					{
						dialEnbloc(c.line, sd.getDestinationAddress(), c);
					}
					else
					{
						callNumber(freeLine(1), sd.getDestinationAddress());
					}
				}
			}
		}
		else if (feature instanceof UriFeature)
		{
			UriRegistry.executeUri(((UriFeature) feature).getUri());
		}
		else if (feature instanceof SoftKeyFeature)
		{
			if (feature.getData() instanceof String)
			{
				UriRegistry.executeUri((String) feature.getData());
			}
		}
		else if (feature instanceof CallControlFeature)
		{
			Call focus = focusCall();
			if (focus != null && !isLineCommand((CallControlFeature) feature))
			{
				callFeatureInvoked(focus, feature);
			}
			else
			{
				lineFeatureInvoked(focus != null ? focus.line : freeLine(1), feature);
			}
		}
	}

	private static boolean isLineCommand(CallControlFeature f)
	{
		return f.equals(CallControlFeature.OFFHOOK) || f.equals(CallControlFeature.ONHOOK) || f.equals(CallControlFeature.NEW_CALL)
			|| f.equals(CallControlFeature.REDIAL)
			|| f.equals(CallControlFeature.CALL_FWD_ALL) || f.equals(CallControlFeature.MEET_ME_CONF);
	}

	/**
	 * Returns the call a phone-wide command is for: a ringing call, else a call being placed,
	 * else the connected call; null when none.
	 */
	private Call focusCall()
	{
		Vector all = allCalls();
		Call best = null;
		int bestRank = 0;
		for (int i = 0; i < all.size(); i++)
		{
			Call c = (Call) all.elementAt(i);
			int r = c.state == CallControlState.RINGIN ? 4
				: c.state.isOffhook() || c.state == CallControlState.PROCEEDING || c.state == CallControlState.RINGOUT ? 3
				: c.state.isConnected() || c.state == CallControlState.REMOTEHOLD ? 2 : 1;
			if (r > bestRank)
			{
				best = c;
				bestRank = r;
			}
		}
		return best;
	}

	/** Returns the call of the phone collecting digits, null when none. */
	private Call offhookCall()
	{
		Vector all = allCalls();
		for (int i = 0; i < all.size(); i++)
		{
			Call c = (Call) all.elementAt(i);
			if (c.collectingDigits)
			{
				return c;
			}
		}
		return null;
	}

	/**
	 * A key of the phone's call keys went down: HOLD holds the connected call or resumes the held
	 * one, TRANSFER and CONFERENCE start or complete a transfer or conference of the connected call.
	 */
	public synchronized void processInput(int group, int key, KeyAction action)
	{
		if (group != InputManager.GROUP_CALL || action != KeyAction.DOWN)
		{
			return;
		}
		Call active = activeCall(null);
		if (key == InputManager.CALL_HOLD)
		{
			if (active != null && (active.state.isConnected() || active.state == CallControlState.REMOTEHOLD))
			{
				hold(active);
			}
			else if (active == null)
			{
				Call held = heldCall();
				if (held != null)
				{
					resume(held);
				}
			}
		}
		else if (active != null && (key == InputManager.CALL_TRANSFER || key == InputManager.CALL_CONFERENCE))
		{
			callFeatureInvoked(active, key == InputManager.CALL_TRANSFER ? CallControlFeature.TRANSFER : CallControlFeature.CONFERENCE);
		}
	}

	/** Returns the newest held call of the phone, null when none is. */
	private Call heldCall()
	{
		Vector all = allCalls();
		for (int i = all.size() - 1; i >= 0; i--)
		{
			Call c = (Call) all.elementAt(i);
			if (c.state == CallControlState.LOCALHOLD || c.state == CallControlState.HOLDREVERTED)
			{
				return c;
			}
		}
		return null;
	}

	/**
	 * Messages wait (or no longer wait) on a line's voicemail: its MessageProperty and the
	 * message waiting properties of the lines follow.
	 */
	public synchronized void setMessageWaiting(int instance, int count)
	{
		Line l = line(instance);
		if (l == null)
		{
			return;
		}
		try
		{
			MessageProperty.getInstance(instance).setMessageCount(count);
			int total = 0;
			for (int i = 0; i < lines.length; i++)
			{
				total += lines[i].messageFeature.getMessageCount();
			}
			MessageProperty.getInstance(0).setMessageCount(total);
			PropertyManagerServices pm = SystemManager.getPropertyManager();
			((ByteArrayProperty) pm.getProperty(MWI_COUNT)).setValue(instance - 1, (byte) Math.min(count, 127));
			((ByteArrayProperty) pm.getProperty(MWI_STATUS)).setValue(instance - 1, (byte) (count > 0 ? 1 : 0));
		}
		catch (PropertyException | ClassCastException e)
		{
			trace(Level.ERROR, "setMessageWaiting", e.toString());
		}
	}

	/* ================================================================= line commands */

	/**
	 * A command for a line (ILine): OFFHOOK answers a ringing call or, while no call is being
	 * placed or connected, places a new one (else the audio only moves to the handset), NEW_CALL
	 * places a new one, ONHOOK ends the active call, REDIAL calls the last number, CALL_FWD_ALL
	 * sets or clears forward all; others go to the line's top call.
	 */
	synchronized void lineFeatureInvoked(Line line, Feature feature)
	{
		if (line == null)
		{
			return;
		}
		if (feature instanceof LineFeature)
		{
			lineKey(line);
			return;
		}
		if (!(feature instanceof CallControlFeature))
		{
			featureInvoked(feature, 0);
			return;
		}
		CallControlFeature f = (CallControlFeature) feature;
		Call top = line.getTopCall();
		if (f.equals(CallControlFeature.OFFHOOK))
		{
			Call ringing = ringingCall(line);
			if (ringing == null)
			{
				ringing = ringingCall(null);
			}
			if (ringing != null)
			{
				answer(ringing);
			}
			else if (activeCall(null) == null)
			{
				newOutgoingCall(freeLine(line.getInstance()), null);
			}
		}
		else if (f.equals(CallControlFeature.NEW_CALL))
		{
			if (offhookCall() == null)
			{
				newOutgoingCall(freeLine(line.getInstance()), null);
			}
		}
		else if (f.equals(CallControlFeature.ONHOOK))
		{
			Call active = activeCall(null);
			if (active != null)
			{
				end(active, CAUSE_NORMAL);
			}
		}
		else if (f.equals(CallControlFeature.REDIAL))
		{
			if (lastDialed.length() > 0)
			{
				Call c = offhookCall();
				dialEnbloc(c != null ? c.line : freeLine(line.getInstance()), lastDialed, c);
			}
		}
		else if (f.equals(CallControlFeature.CALL_FWD_ALL))
		{
			forwardAll(line);
		}
		else if (f.equals(CallControlFeature.MEET_ME_CONF))
		{
			Call c = newOutgoingCall(freeLine(line.getInstance()), null);
			if (c != null)
			{
				c.handle.setMeetMeConference(true);
			}
		}
		else if (top != null)
		{
			callFeatureInvoked(top, f);
		}
	}

	/**
	 * The key of a line was pressed: answer its ringing call, resume its held call, or place a
	 * new call on it.
	 */
	private void lineKey(Line line)
	{
		if (line == null)
		{
			return;
		}
		Call ringing = ringingCall(line);
		if (ringing != null)
		{
			answer(ringing);
			return;
		}
		Call top = line.getTopCall();
		if (top == null)
		{
			newOutgoingCall(line, null);
		}
		else if (top.state.isHeld())
		{
			resume(top);
		}
	}

	/** Returns a ringing call of the line (any line for null), null when none. */
	private Call ringingCall(Line line)
	{
		Vector all = line == null ? allCalls() : line.calls;
		for (int i = 0; i < all.size(); i++)
		{
			Call c = (Call) all.elementAt(i);
			if (c.state == CallControlState.RINGIN || c.state == CallControlState.HOLDREVERTED)
			{
				return c;
			}
		}
		return null;
	}

	/** Returns the call of the line (any line for null) being placed or connected, null when none. */
	private Call activeCall(Line line)
	{
		Vector all = line == null ? allCalls() : line.calls;
		Call best = null;
		for (int i = 0; i < all.size(); i++)
		{
			Call c = (Call) all.elementAt(i);
			if (c.state.isOffhook() || c.state == CallControlState.PROCEEDING || c.state == CallControlState.RINGOUT)
			{
				return c;
			}
			if (c.state.isConnected() || c.state == CallControlState.REMOTEHOLD)
			{
				best = c;
			}
		}
		return best;
	}

	/** Sets forward all when it is off (a call collects the number), clears it when it is on. */
	private void forwardAll(Line line)
	{
		try
		{
			ForwardProperty fp = ForwardProperty.getInstance(line.getInstance());
			if (fp.getForwardAllNumber().length() > 0)
			{
				fp.setForwardAllNumber("");
				return;
			}
		}
		catch (PropertyException e)
		{
			return;
		}
		Call c = offhookCall();
		if (c == null)
		{
			c = newOutgoingCall(line, null);
		}
		if (c != null)
		{
			c.handle.setCallAttribute(CallNumberHandle.ATTR_FORWARD_ALL);
			publish(c);
		}
	}

	/* ================================================================= call commands */

	/**
	 * A command for a call (ICall.featureInvoked).
	 */
	synchronized void callFeatureInvoked(Call call, Feature feature)
	{
		trace(Level.DEBUG, "callFeatureInvoked", call + " " + feature);
		if (!call.line.calls.contains(call))
		{
			// A hook change sent to a call that has ended is still a hook change of the phone.
			if (CallControlFeature.OFFHOOK.equals(feature) || CallControlFeature.ONHOOK.equals(feature))
			{
				lineFeatureInvoked(call.line, feature);
			}
			return;
		}
		if (!(feature instanceof CallControlFeature))
		{
			if (feature instanceof LineFeature)
			{
				lineKey(call.line);
			}
			else if (feature != null && feature.getData() instanceof Integer
				&& ((Integer) feature.getData()).intValue() == CallControlFeature.DIVERT_ID)
			{
				divert(call);
			}
			else if (feature != null)
			{
				featureInvoked(feature, 0);
			}
			return;
		}
		CallControlFeature f = (CallControlFeature) feature;
		int cmd = f.getCommand();
		CallControlState s = call.state;
		if (f.equals(CallControlFeature.ANSWER) || (f.equals(CallControlFeature.OFFHOOK) && s == CallControlState.RINGIN))
		{
			if (s == CallControlState.RINGIN || s == CallControlState.HOLDREVERTED)
			{
				answer(call);
			}
		}
		else if (f.equals(CallControlFeature.END) || f.equals(CallControlFeature.ONHOOK))
		{
			if (s == CallControlState.RINGIN && f.equals(CallControlFeature.END))
			{
				divert(call);
			}
			else
			{
				end(call, CAUSE_NORMAL);
			}
		}
		else if (f.equals(CallControlFeature.HOLD))
		{
			hold(call);
		}
		else if (f.equals(CallControlFeature.RESUME))
		{
			resume(call);
		}
		else if (f.equals(CallControlFeature.TRANSFER) || f.equals(CallControlFeature.COMPLETE_TRSF))
		{
			consultOrComplete(call, Call.CONSULT_TRANSFER, f.equals(CallControlFeature.COMPLETE_TRSF));
		}
		else if (f.equals(CallControlFeature.CONFERENCE) || f.equals(CallControlFeature.COMPLETE_CONF)
			|| cmd == 101 || cmd == 104)
		{
			consultOrComplete(call, Call.CONSULT_CONFERENCE, f.equals(CallControlFeature.COMPLETE_CONF));
		}
		else if (f.equals(CallControlFeature.CANCEL_XFRCONF))
		{
			cancelConsult(call);
		}
		else if (f.equals(CallControlFeature.JOIN))
		{
			join(call);
		}
		else if (f.equals(CallControlFeature.BACKSPACE))
		{
			backspace(call);
		}
		else if (f.equals(CallControlFeature.DIVERT))
		{
			divert(call);
		}
		else if (cmd >= CallControlFeature.PRECEDENCE_PRIORITY_FEAT.getCommand()
			&& cmd <= CallControlFeature.PRECEDENCE_EXECUTIVE_OVERRIDE_FEAT.getCommand())
		{
			call.precedence = CallPrecedence.getPrecedence(cmd - CallControlFeature.PRECEDENCE_PRIORITY_FEAT.getCommand() + 1);
			publish(call);
		}
		else if (f.equals(CallControlFeature.ABBRDIAL))
		{
			if (call.collectingDigits && call.dialString.length() > 0)
			{
				featureInvoked(new AbbreviatedDialFeature(parseInt(call.dialString.toString())), 0);
			}
		}
		else if (f.equals(CallControlFeature.BARGE) || f.equals(CallControlFeature.CBARGE))
		{
			trace(Level.INFO, "callFeatureInvoked", "no shared line call to barge into: " + call);
		}
		else if (isLineCommand(f))
		{
			lineFeatureInvoked(call.line, f);
		}
	}

	private static int parseInt(String s)
	{
		try
		{
			return Integer.parseInt(s);
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	/** Answers a ringing (or hold-reverted) call, which takes the focus; the connected call is held first. */
	private void answer(Call call)
	{
		startCallAudio();
		holdOthers(call);
		if (call.state == CallControlState.HOLDREVERTED)
		{
			resume(call);
			return;
		}
		NativeCCAPIDeviceJni.CCAPIDeviceAnswerCall(call.stackRef);
		setState(call, CallControlState.CONNECTED);
		for (int i = 0; i < call.listeners.size(); i++)
		{
			((ICallListener.Proxy) call.listeners.elementAt(i)).activate(call.handle, true);
		}
	}

	/** A call answered or placed with the handset down has its audio on the speaker, or the default headset. */
	private static void startCallAudio()
	{
		((IMediaManager) SystemManager.getService(IMediaManager.class).getInterface(IMediaManager.class)).startCallAudio();
	}

	/** Holds a connected call. */
	private void hold(Call call)
	{
		if (call.state.isConnected() || call.state == CallControlState.REMOTEHOLD)
		{
			NativeCCAPIDeviceJni.CCAPIDeviceHoldCall(call.stackRef);
			setState(call, CallControlState.LOCALHOLD);
		}
	}

	/** Resumes a held call, which takes the focus; the connected call is held first. */
	private void resume(Call call)
	{
		if (call.state == CallControlState.LOCALHOLD || call.state == CallControlState.HOLDREVERTED)
		{
			holdOthers(call);
			NativeCCAPIDeviceJni.CCAPIDeviceResumeCall(call.stackRef);
			setState(call, call.remoteHeld ? CallControlState.REMOTEHOLD : CallControlState.CONNECTED);
			for (int i = 0; i < call.listeners.size(); i++)
			{
				((ICallListener.Proxy) call.listeners.elementAt(i)).activate(call.handle, true);
			}
		}
	}

	/** Holds every connected call but one; abandons a call being placed. */
	private void holdOthers(Call keep)
	{
		Vector all = allCalls();
		for (int i = 0; i < all.size(); i++)
		{
			Call c = (Call) all.elementAt(i);
			if (c == keep)
			{
				continue;
			}
			if (c.state.isConnected() || c.state == CallControlState.REMOTEHOLD)
			{
				hold(c);
			}
			else if (c.collectingDigits && c.consultOf == null)
			{
				end(c, CAUSE_NORMAL);
			}
		}
	}

	/** Sends a ringing call to voicemail (the far end hears it end); it is a missed call. */
	private void divert(Call call)
	{
		if (call.state == CallControlState.RINGIN)
		{
			end(call, CAUSE_NORMAL);
		}
	}

	/**
	 * TRANSFER or CONFERENCE: on a call with no consult call, holds it and places the consult
	 * call; on the consult call (or on a call whose consult call exists), completes.
	 */
	private void consultOrComplete(Call call, int kind, boolean completeOnly)
	{
		Call original = call.consultOf != null ? call.consultOf : call;
		Call consult = call.consultOf != null ? call : call.consultCall;
		if (consult == null)
		{
			if (completeOnly)
			{
				return;
			}
			if (!(call.state.isConnected() || call.state.isHeld() || call.state == CallControlState.REMOTEHOLD))
			{
				return;
			}
			if (call.line.calls.size() >= MAX_CALLS_PER_LINE)
			{
				return;
			}
			hold(call);
			Call c = newOutgoingCall(call.line, call);
			if (c != null)
			{
				c.consultOf = call;
				c.consultKind = kind;
				call.consultCall = c;
				call.consultKind = kind;
				publish(c);
				updateLine(call.line);
			}
			return;
		}
		if (kind == Call.CONSULT_TRANSFER)
		{
			if (!(consult.state.isConnected() || consult.state == CallControlState.RINGOUT || consult.state.isHeld()))
			{
				return;
			}
			NativeCCAPIDeviceJni.CCAPIDeviceTransferCall(original.stackRef, consult.stackRef);
			unlink(original, consult);
			end(consult, CAUSE_TRANSFERRED);
			end(original, CAUSE_TRANSFERRED);
		}
		else
		{
			if (!(consult.state.isConnected() || consult.state.isHeld()))
			{
				return;
			}
			conference(original, consult);
		}
	}

	/**
	 * Joins two calls into a conference: the first stays as the conference, the second ends.
	 */
	private void conference(Call keep, Call merged)
	{
		NativeCCAPIDeviceJni.CCAPIDeviceJoinCalls(keep.stackRef, merged.stackRef);
		unlink(keep, merged);
		keep.handle.setConferenceCall(true);
		keep.displayText = "Conference";
		if (keep.type == CallType.OUTBOUND)
		{
			keep.calledParty = new CallPartyId("Conference", keep.calledParty.partyNumber);
		}
		else
		{
			keep.callingParty = new CallPartyId("Conference", keep.callingParty.partyNumber);
		}
		end(merged, CAUSE_CONFERENCED);
		if (keep.state.isHeld())
		{
			NativeCCAPIDeviceJni.CCAPIDeviceResumeCall(keep.stackRef);
			setState(keep, CallControlState.CONNECTED);
		}
		else
		{
			publish(keep);
		}
	}

	private static void unlink(Call a, Call b)
	{
		a.consultCall = null;
		a.consultOf = null;
		a.consultKind = 0;
		b.consultCall = null;
		b.consultOf = null;
		b.consultKind = 0;
	}

	/** Gives up a transfer or conference: the consult call ends, the first call stays held. */
	private void cancelConsult(Call call)
	{
		Call original = call.consultOf != null ? call.consultOf : call;
		Call consult = call.consultOf != null ? call : call.consultCall;
		if (consult != null)
		{
			unlink(original, consult);
			end(consult, CAUSE_NORMAL);
			updateLine(original.line);
			publish(original);
		}
	}

	/** Joins the call with the held calls of its line into a conference. */
	private void join(Call call)
	{
		Vector calls = (Vector) call.line.calls.clone();
		for (int i = 0; i < calls.size(); i++)
		{
			Call c = (Call) calls.elementAt(i);
			if (c != call && (c.state.isHeld() || c.state.isConnected()))
			{
				conference(call, c);
			}
		}
	}

	/* ================================================================= dialing */

	/**
	 * Places a new outgoing call off hook on a line (null: none is free, nothing happens); the
	 * connected call is held first. Returns the call.
	 */
	private Call newOutgoingCall(Line line, Call keep)
	{
		if (line == null || !ready)
		{
			return null;
		}
		startCallAudio();
		holdOthers(keep);
		Call c = createCall(line, CallType.OUTBOUND, 0);
		c.callingParty = new CallPartyId("", line.lineFeature.getDn());
		c.collectingDigits = true;
		c.handle.setWaitingForDigits(true);
		setState(c, CallControlState.OFFHOOK);
		for (int i = 0; i < c.listeners.size(); i++)
		{
			((ICallListener.Proxy) c.listeners.elementAt(i)).startDigitIntercept(c.handle);
		}
		return c;
	}

	/** Places a call to a whole number on a line. */
	private void callNumber(Line line, String number)
	{
		if (line != null && number != null && number.length() > 0)
		{
			dialEnbloc(line, number, offhookCall());
		}
	}

	/**
	 * Dials a whole number: on the given off-hook call, or on a new call of the line.
	 */
	private Call dialEnbloc(Line line, String number, Call offhook)
	{
		Call c = offhook != null ? offhook : newOutgoingCall(line, null);
		if (c == null)
		{
			return null;
		}
		c.dialString.setLength(0);
		c.dialString.append(number);
		for (int i = 0; i < c.listeners.size(); i++)
		{
			((ICallListener.Proxy) c.listeners.elementAt(i)).addDialString(c.handle, number);
		}
		sendNumber(c);
		return c;
	}

	/**
	 * A character was dialed on a call: collected while the call takes digits (it stays OFFHOOK;
	 * '#' after a digit completes the number), sent as a tone while it is connected.
	 */
	synchronized void dial(Call call, char ch)
	{
		if (!call.line.calls.contains(call))
		{
			return;
		}
		if (call.state == CallControlState.RINGIN && ch != 0)
		{
			return;
		}
		if (!call.collectingDigits)
		{
			if (call.state.isConnected())
			{
				NativeCCAPIDeviceJni.CCAPIDeviceSendDigits(call.stackRef, String.valueOf(ch));
			}
			return;
		}
		if (isCodeRequest(call))
		{
			if (ch == '#')
			{
				sendCode(call);
				return;
			}
			// The code goes to the code screen alone, not to the line's dial buffer.
			call.dialString.append(ch);
			showCode(call);
			return;
		}
		if (ch == '#' && call.dialString.length() > 0 && call.handle.getCallAtrr() != CallNumberHandle.ATTR_FEATURE_CODE)
		{
			sendNumber(call);
			return;
		}
		call.dialString.append(ch);
		for (int i = 0; i < call.listeners.size(); i++)
		{
			((ICallListener.Proxy) call.listeners.elementAt(i)).addDialCharacter(call.handle, ch);
		}
		publish(call);
		restartDialTimer(call);
	}

	private void backspace(Call call)
	{
		if (!call.collectingDigits || call.dialString.length() == 0)
		{
			return;
		}
		call.dialString.setLength(call.dialString.length() - 1);
		for (int i = 0; i < call.listeners.size(); i++)
		{
			((ICallListener.Proxy) call.listeners.elementAt(i)).removeDialCharacter(call.handle);
		}
		if (isCodeRequest(call))
		{
			showCode(call);
			return;
		}
		if (call.dialString.length() == 0)
		{
			cancelDialTimer(call);
			setState(call, CallControlState.OFFHOOK);
		}
		else
		{
			restartDialTimer(call);
			publish(call);
		}
	}

	private void restartDialTimer(Call call)
	{
		cancelDialTimer(call);
		call.setUserData(Timer.class, new Timer(timerProxy, DIAL_TIMEOUT_MS, 1, call, "CallAgent.dial." + call.handle));
	}

	private void cancelDialTimer(Call call)
	{
		Timer t = (Timer) call.getUserData(Timer.class);
		if (t != null)
		{
			t.disableCancelCallBack();
			t.cancel();
			call.setUserData(Timer.class, null);
		}
	}

	public synchronized void timerFired(Timer timer)
	{
		Object data = timer.getUserData();
		if (data instanceof Call)
		{
			Call c = (Call) data;
			if (c.getUserData(Timer.class) == timer && c.collectingDigits && c.dialString.length() > 0
				&& c.line.calls.contains(c))
			{
				sendNumber(c);
			}
		}
	}

	public void timerCanceled(Timer timer)
	{
	}

	/**
	 * The number of a call is complete: a forward-all call sets forward all and ends; any other
	 * goes to the stack.
	 */
	private void sendNumber(Call call)
	{
		cancelDialTimer(call);
		String number = call.dialString.toString();
		call.collectingDigits = false;
		call.handle.setWaitingForDigits(false);
		for (int i = 0; i < call.listeners.size(); i++)
		{
			((ICallListener.Proxy) call.listeners.elementAt(i)).stopDigitIntercept(call.handle);
		}
		if (call.handle.getCallAtrr() == CallNumberHandle.ATTR_FORWARD_ALL)
		{
			try
			{
				ForwardProperty.getInstance(call.line.getInstance()).setForwardAllNumber(number);
			}
			catch (PropertyException e)
			{
				trace(Level.ERROR, "sendNumber", e.toString());
			}
			end(call, CAUSE_NORMAL);
			return;
		}
		call.calledParty = new CallPartyId("", number);
		call.numberSent = true;
		lastDialed = number;
		if (call.state == CallControlState.OFFHOOK)
		{
			setState(call, CallControlState.DIALING);
		}
		int ref = call.handle.getCallReference();
		if (NativeCCAPIDeviceJni.CCAPIDeviceOriginateCall(ref, call.line.getInstance(), number))
		{
			call.stackRef = ref;
			publish(call);
		}
		else
		{
			end(call, CAUSE_NORMAL);
		}
	}

	/**
	 * The authorization form's answer: the user and password go to the stack, which lets the call
	 * go on or releases it.
	 */
	synchronized void authorizationResponse(Call call, AuthorizationFeature authorization)
	{
		trace(Level.INFO, "authorizationResponse", call + " type " + authorization.getAuthType());
		if (call.request == ICallControlBridge.REQUEST_CREDENTIALS && call.line.calls.contains(call))
		{
			call.request = 0;
			NativeCCAPIDeviceJni.CCAPIDeviceAuthorize(call.stackRef, authorization.getUserCredential(),
				authorization.getSecretCredential());
		}
	}

	/**
	 * The stack asks a call for input before it goes on: a forced authorization or client matter
	 * code is collected on the call's keypad ('#' sends it), a user and password come from the
	 * authorization form (authorizationResponse), the precedence level from the precedence list.
	 */
	public synchronized void callRequest(int callReference, int request)
	{
		Call c = findByStackRef(callReference);
		if (c == null)
		{
			return;
		}
		trace(Level.INFO, "callRequest", c + " request " + request);
		if (request == ICallControlBridge.REQUEST_PRECEDENCE)
		{
			for (int i = 0; i < c.listeners.size(); i++)
			{
				((ICallListener.Proxy) c.listeners.elementAt(i)).selectFeatureList(c.handle,
					new MlppPrecedenceListFeature(PhraseTags.getPhraseText(1243)));
			}
			return;
		}
		c.request = request;
		AuthorizationFeature af = authorizationRequest(request);
		for (int i = 0; i < c.listeners.size(); i++)
		{
			((ICallListener.Proxy) c.listeners.elementAt(i)).presentAuthorizationRequest(c.handle, af);
		}
		if (isCodeRequest(c))
		{
			c.dialString.setLength(0);
			c.collectingDigits = true;
			c.handle.setWaitingForDigits(true);
			for (int i = 0; i < c.listeners.size(); i++)
			{
				((ICallListener.Proxy) c.listeners.elementAt(i)).startDigitIntercept(c.handle);
			}
			// The call collects the code off hook, as it collected its number.
			setState(c, CallControlState.OFFHOOK);
		}
	}

	/** The authorization form a request of the stack asks for (presentAuthorizationRequest). */
	private static AuthorizationFeature authorizationRequest(int request)
	{
		return new AuthorizationFeature(request == ICallControlBridge.REQUEST_FAC ? PhraseTags.getPhraseText(1415)
			: request == ICallControlBridge.REQUEST_CMC ? PhraseTags.getPhraseText(1414) : "Authorization", request, "", true);
	}

	private static boolean isCodeRequest(Call call)
	{
		return call.request == ICallControlBridge.REQUEST_FAC || call.request == ICallControlBridge.REQUEST_CMC;
	}

	/** The code typed so far is the called party's name while it is typed (the code screen shows it). */
	private void showCode(Call call)
	{
		call.calledParty = new CallPartyId(call.dialString.toString(), call.calledParty.partyNumber);
		publish(call);
	}

	/** Sends the code typed on a call to the stack; the code entry ends. */
	private void sendCode(Call call)
	{
		String code = call.dialString.toString();
		call.request = 0;
		call.collectingDigits = false;
		call.handle.setWaitingForDigits(false);
		call.calledParty = new CallPartyId("", call.calledParty.partyNumber);
		call.dialString.setLength(0);
		call.dialString.append(call.calledParty.partyNumber);
		AuthorizationFeature done = new AuthorizationFeature("", AuthorizationFeature.FAC_AUTH_NONE, "", false);
		for (int i = 0; i < call.listeners.size(); i++)
		{
			ICallListener.Proxy l = (ICallListener.Proxy) call.listeners.elementAt(i);
			l.stopDigitIntercept(call.handle);
			l.presentAuthorizationRequest(call.handle, done);
		}
		setState(call, CallControlState.PROCEEDING);
		NativeCCAPIDeviceJni.CCAPIDeviceAuthorize(call.stackRef, code, null);
	}

	/* ================================================================= the stack's events */

	/**
	 * An event of the call-control stack: the far end moved a call to a state (a CallControlState
	 * id). RINGIN is a new incoming call, with the line instance as id; INACTIVE is a release.
	 */
	public synchronized void callEvent(int state, int callReference, int id)
	{
		CallControlState s = CallControlState.getState(state);
		trace(Level.DEBUG, "callEvent", "ref " + callReference + " -> " + s + " (" + id + ")");
		if (s == CallControlState.RINGIN)
		{
			incoming(callReference, id);
			return;
		}
		Call c = findByStackRef(callReference);
		if (c == null)
		{
			return;
		}
		if (s == CallControlState.PROCEEDING || s == CallControlState.RINGOUT)
		{
			if (c.state == CallControlState.DIALING || c.state == CallControlState.PROCEEDING)
			{
				setState(c, s);
			}
		}
		else if (s == CallControlState.CONNECTED)
		{
			c.remoteHeld = false;
			if (c.state == CallControlState.RINGOUT || c.state == CallControlState.PROCEEDING
				|| c.state == CallControlState.DIALING || c.state == CallControlState.REMOTEHOLD)
			{
				if (c.state != CallControlState.REMOTEHOLD)
				{
					holdOthers(c);
				}
				setState(c, CallControlState.CONNECTED);
			}
		}
		else if (s == CallControlState.REMOTEHOLD)
		{
			c.remoteHeld = true;
			if (c.state == CallControlState.CONNECTED)
			{
				setState(c, CallControlState.REMOTEHOLD);
			}
		}
		else if (s == CallControlState.INACTIVE)
		{
			c.stackRef = -c.stackRef;
			Call partner = c.consultOf != null ? c.consultOf : c.consultCall;
			if (partner != null)
			{
				unlink(c, partner);
				updateLine(partner.line);
				publish(partner);
			}
			end(c, CAUSE_REMOTE_RELEASE);
		}
	}

	/** A call comes in on a line. */
	private void incoming(int ref, int lineInstance)
	{
		Line line = line(lineInstance);
		if (line == null || !line.lineFeature.isRegistered() || line.calls.size() >= MAX_CALLS_PER_LINE)
		{
			NativeCCAPIDeviceJni.CCAPIDeviceEndCall(ref);
			return;
		}
		try
		{
			String fwd = ForwardProperty.getInstance(lineInstance).getForwardAllNumber();
			if (fwd.length() > 0)
			{
				NativeCCAPIDeviceJni.CCAPIDeviceForwardCall(ref, fwd);
				return;
			}
		}
		catch (PropertyException e)
		{
		}
		Call c = createCall(line, CallType.INBOUND, ref);
		c.callingParty = new CallPartyId(NativeCCAPIDeviceJni.CCAPIDeviceGetCallName(ref), NativeCCAPIDeviceJni.CCAPIDeviceGetCallNumber(ref));
		c.calledParty = new CallPartyId("", line.lineFeature.getDn());
		setState(c, CallControlState.RINGIN);
	}

	/* ================================================================= ICti */

	public void callEnbloc(String userInfo, String dialString)
	{
		ctiCall(0, dialString, null, userInfo, false);
	}

	/**
	 * The user info of the result names the request (its line is kept for a dispatched retry).
	 */
	public void callEnbloc(int line, String dialString)
	{
		String session;
		synchronized (this)
		{
			session = "cti-" + (nextCtiSession++);
			ctiLines.put(session, Integer.valueOf(line));
		}
		if (ctiCall(line, dialString, null, session, false) != null)
		{
			synchronized (this)
			{
				ctiLines.remove(session);
			}
		}
	}

	/**
	 * A retry after BUSY: the user info of the BUSY result names the request, whose line is used.
	 */
	public void callEnbloc(String userInfo, String dialString, CtiDispatchFeature dispatch)
	{
		Integer line;
		synchronized (this)
		{
			line = userInfo == null ? null : (Integer) ctiLines.remove(userInfo);
		}
		ctiCall(line == null ? 0 : line.intValue(), dialString, dispatch, userInfo, false);
	}

	public void callEnblocOnLine(int line, String dialString)
	{
		ctiCall(line, dialString, CtiDispatchFeature.CALL_DISPATCH_HOLD, "", true);
	}

	public void externalAppCall(String dialString, String externalAppId, int useExternalAppUI, int audibleFeedback)
	{
		Call c = ctiCall(0, dialString, null, externalAppId, false);
		if (c != null)
		{
			c.handle.setExternalApp(externalAppId, useExternalAppUI);
		}
	}

	public synchronized void externalAppSendDigits(String digits, String externalAppId, int audibleFeedback, String uri,
		PendingElement pendingElement)
	{
		Call c = getConnectedCall();
		if (c != null && digits != null)
		{
			NativeCCAPIDeviceJni.CCAPIDeviceSendDigits(c.stackRef, digits);
		}
		if (pendingElement != null)
		{
			pendingElement.addUriResponse(uri, c != null ? "Success" : "Failed", c != null ? 0 : 1);
		}
	}

	/**
	 * Places a CTI call. With another call active and no dispatch, the listeners hear BUSY (with
	 * the active call's state) and nothing is placed; a dispatch holds or ends that call first.
	 */
	private synchronized Call ctiCall(int lineInstance, String number, CtiDispatchFeature dispatch, String userInfo, boolean holdActive)
	{
		String n = number == null ? "" : number.trim();
		Call active = activeCall(null);
		if (n.length() == 0 || !ready)
		{
			ctiStatus(ICtiListener.CtiResultCodes.ERROR, null, CallControlState.INACTIVE, userInfo);
			return null;
		}
		if (active != null && dispatch == null && !holdActive && !active.collectingDigits)
		{
			ctiStatus(ICtiListener.CtiResultCodes.BUSY, active.getCallInfo(), active.state, userInfo);
			return null;
		}
		dispatchActive(dispatch);
		Call offhook = offhookCall();
		Line l = offhook != null ? offhook.line : freeLine(lineInstance);
		if (l == null)
		{
			ctiStatus(ICtiListener.CtiResultCodes.ERROR, null, CallControlState.INACTIVE, userInfo);
			return null;
		}
		Call c = dialEnbloc(l, n, offhook);
		if (c == null)
		{
			ctiStatus(ICtiListener.CtiResultCodes.ERROR, null, CallControlState.INACTIVE, userInfo);
			return null;
		}
		ctiStatus(ICtiListener.CtiResultCodes.OK, c.getCallInfo(), c.state, userInfo);
		return c;
	}

	/** Holds or ends the active call, as a CTI dispatch says. */
	private void dispatchActive(CtiDispatchFeature dispatch)
	{
		Call active = activeCall(null);
		if (active == null || dispatch == null)
		{
			return;
		}
		if (dispatch == CtiDispatchFeature.CALL_DISPATCH_END)
		{
			end(active, CAUSE_NORMAL);
		}
		else if (active.collectingDigits)
		{
			end(active, CAUSE_NORMAL);
		}
		else
		{
			hold(active);
		}
	}

	private void ctiStatus(ICtiListener.CtiResultCodes code, CallInfo info, CallControlState state, String userInfo)
	{
		for (int i = 0; i < ctiListeners.size(); i++)
		{
			((ICtiListener.Proxy) ctiListeners.elementAt(i)).callStatus(code, info == null ? CallInfo.NULL_CALL_INFO : info,
				state, userInfo == null ? "" : userInfo);
		}
	}

	/* ================================================================= ICallControlBridge */

	/* callEvent above */

	/* ================================================================= the state machine */

	/**
	 * Makes a call on a line and tells the line's listeners it exists.
	 */
	private Call createCall(Line line, CallType type, int stackRef)
	{
		int number = nextCallNumber++;
		int ref = stackRef > 0 ? stackRef : NativeCCAPIDeviceJni.CCAPIDeviceNewCallReference();
		CallNumberHandle h = new CallNumberHandle(number, (line.getInstance() << 16) | (ref & 0xffff), line.getInstance());
		Call c = new Call(this, line, h, type);
		c.stackRef = stackRef;
		c.proxy = (ICall.Proxy) getQueueManager().createProxy(new ICall.Dispatcher(c), ICall.FAMILY);
		line.calls.addElement(c);
		for (int i = 0; i < line.listeners.size(); i++)
		{
			ILineListener.Proxy l = (ILineListener.Proxy) line.listeners.elementAt(i);
			l.callCreated(h, c.proxy);
			l.callBegin(h);
		}
		return c;
	}

	/**
	 * Moves a call to a state and tells everyone: the call's listeners get its new CallFeature and
	 * soft keys, the line's listeners the line and the call order.
	 */
	private void setState(Call call, CallControlState state)
	{
		CallControlState old = call.state;
		call.state = state;
		if (old != state)
		{
			call.duration.setStateChanged();
		}
		if (state.isConnected())
		{
			call.duration.setActive();
			call.everConnected = true;
		}
		publish(call);
		if (old != state)
		{
			updateLine(call.line);
			if ((state == CallControlState.RINGIN || state == CallControlState.OFFHOOK) && old == CallControlState.INACTIVE
				|| state.isConnected() && (old == CallControlState.RINGIN || old == CallControlState.LOCALHOLD))
			{
				for (int i = 0; i < call.line.listeners.size(); i++)
				{
					((ILineListener.Proxy) call.line.listeners.elementAt(i)).activate(true, call.line.calls.size(), System.currentTimeMillis());
				}
				for (int i = 0; i < agentListeners.size(); i++)
				{
					((ICallAgentListener.Proxy) agentListeners.elementAt(i)).activate(true);
				}
			}
		}
		updateCallCount();
	}

	/** Sends a call's present feature and soft keys to its listeners. */
	private void publish(Call call)
	{
		call.feature = call.makeFeature();
		call.softKeys = softKeys(call);
		for (int i = 0; i < call.listeners.size(); i++)
		{
			ICallListener.Proxy l = (ICallListener.Proxy) call.listeners.elementAt(i);
			l.featureChanged(call.handle, call.feature);
			l.selectFeatureSet(call.handle, call.softKeys);
		}
	}

	/**
	 * The soft keys of a call in its state.
	 */
	private ApplicationFeature[] softKeys(Call call)
	{
		CallControlFeature[] k;
		CallControlState s = call.state;
		boolean consult = call.consultOf != null;
		if (s == CallControlState.OFFHOOK || s == CallControlState.DIALING)
		{
			if (isCodeRequest(call))
			{
				k = new CallControlFeature[] { CallControlFeature.BACKSPACE, CallControlFeature.END };
			}
			else if (consult)
			{
				k = new CallControlFeature[] { CallControlFeature.BACKSPACE, CallControlFeature.END };
			}
			else if (call.dialString.length() > 0)
			{
				k = new CallControlFeature[] { CallControlFeature.BACKSPACE, CallControlFeature.END, CallControlFeature.ABBRDIAL };
			}
			else
			{
				k = new CallControlFeature[] { CallControlFeature.REDIAL, CallControlFeature.END, CallControlFeature.CALL_FWD_ALL,
					CallControlFeature.MEET_ME_CONF };
			}
		}
		else if (s == CallControlState.PROCEEDING || s == CallControlState.RINGOUT)
		{
			k = consult && call.consultKind == Call.CONSULT_TRANSFER
				? new CallControlFeature[] { CallControlFeature.END, CallControlFeature.TRANSFER }
				: new CallControlFeature[] { CallControlFeature.END };
		}
		else if (s == CallControlState.RINGIN)
		{
			k = new CallControlFeature[] { CallControlFeature.ANSWER, CallControlFeature.DIVERT };
		}
		else if (s.isConnected())
		{
			if (consult)
			{
				k = new CallControlFeature[] { CallControlFeature.END,
					call.consultKind == Call.CONSULT_TRANSFER ? CallControlFeature.TRANSFER : CallControlFeature.CONFERENCE };
			}
			else
			{
				k = new CallControlFeature[] { CallControlFeature.HOLD, CallControlFeature.END, CallControlFeature.TRANSFER,
					CallControlFeature.CONFERENCE, CallControlFeature.NEW_CALL };
			}
		}
		else if (s == CallControlState.LOCALHOLD || s == CallControlState.HOLDREVERTED)
		{
			k = new CallControlFeature[] { CallControlFeature.RESUME, CallControlFeature.NEW_CALL, CallControlFeature.END };
		}
		else if (s == CallControlState.REMOTEHOLD)
		{
			k = new CallControlFeature[] { CallControlFeature.HOLD, CallControlFeature.END };
		}
		else
		{
			k = new CallControlFeature[0];
		}
		ApplicationFeature[] keys = new ApplicationFeature[k.length];
		for (int i = 0; i < k.length; i++)
		{
			keys[i] = k[i].copy();
		}
		return keys;
	}

	/**
	 * Brings a line's feature up to date with its top call; tells the listeners when it changed,
	 * and always sends the line's call order.
	 */
	private void updateLine(Line line)
	{
		Call top = line.getTopCall();
		boolean offHook = false;
		boolean conf = false;
		boolean trsf = false;
		boolean reverted = false;
		for (int i = 0; i < line.calls.size(); i++)
		{
			Call c = (Call) line.calls.elementAt(i);
			offHook |= c.collectingDigits;
			conf |= c.consultOf != null && c.consultKind == Call.CONSULT_CONFERENCE;
			trsf |= c.consultOf != null && c.consultKind == Call.CONSULT_TRANSFER;
			reverted |= c.state == CallControlState.HOLDREVERTED;
		}
		boolean changed = line.lineFeature.update(top == null ? CallControlState.INACTIVE : top.state,
			top == null ? null : top.getCallInfo(), offHook, conf, trsf, reverted);
		if (changed)
		{
			for (int i = 0; i < line.listeners.size(); i++)
			{
				((ILineListener.Proxy) line.listeners.elementAt(i)).featureChanged(line.lineFeature);
			}
			for (int i = 0; i < agentListeners.size(); i++)
			{
				((ICallAgentListener.Proxy) agentListeners.elementAt(i)).setLineFeature(line.lineFeature);
			}
		}
		ILineListener.CallOrderArray order = line.getCallOrder();
		for (int i = 0; i < line.listeners.size(); i++)
		{
			((ILineListener.Proxy) line.listeners.elementAt(i)).callOrder(order, changed);
		}
	}

	/**
	 * Ends a call: releases it at the stack, tells its and the line's listeners, and keeps it in
	 * the call history.
	 */
	private void end(Call call, int cause)
	{
		if (!call.line.calls.contains(call))
		{
			return;
		}
		cancelDialTimer(call);
		if (call.stackRef > 0)
		{
			NativeCCAPIDeviceJni.CCAPIDeviceEndCall(call.stackRef);
		}
		Call partner = call.consultOf != null ? call.consultOf : call.consultCall;
		if (partner != null)
		{
			unlink(call, partner);
		}
		CallControlState last = call.state;
		call.collectingDigits = false;
		call.duration.end();
		if (call.handle.isWaitingForDigits())
		{
			call.handle.setWaitingForDigits(false);
			for (int i = 0; i < call.listeners.size(); i++)
			{
				((ICallListener.Proxy) call.listeners.elementAt(i)).stopDigitIntercept(call.handle);
			}
		}
		call.state = CallControlState.INACTIVE;
		// The history has the call before anyone hears of its end.
		addHistory(call, last, cause);
		publish(call);
		call.line.calls.removeElement(call);
		boolean others = !call.line.calls.isEmpty();
		for (int i = 0; i < call.line.listeners.size(); i++)
		{
			ILineListener.Proxy l = (ILineListener.Proxy) call.line.listeners.elementAt(i);
			l.callEnd(call.handle, cause, others);
			l.callDisposed(call.handle);
		}
		updateLine(call.line);
		if (!others)
		{
			for (int i = 0; i < call.line.listeners.size(); i++)
			{
				((ILineListener.Proxy) call.line.listeners.elementAt(i)).deactivate();
			}
		}
		if (partner != null)
		{
			publish(partner);
		}
		// The proxy of an ended call stays a while: a screen may still send it a hook change.
		endedCalls.addElement(call);
		while (endedCalls.size() > 16)
		{
			getQueueManager().removeProxy(((Call) endedCalls.elementAt(0)).proxy);
			endedCalls.removeElementAt(0);
		}
		updateCallCount();
	}

	/**
	 * Keeps an ended call in the call history: a received call answered here, a placed call whose
	 * number was sent, a received call that rang unanswered (missed).
	 */
	private void addHistory(Call call, CallControlState last, int cause)
	{
		String list;
		int disposition;
		if (call.type == CallType.INBOUND)
		{
			if (call.everConnected)
			{
				list = CallHistoryProperty.RECEIVED;
				disposition = CallHistoryProperty.DISPOSITION_RECEIVED;
			}
			else
			{
				list = CallHistoryProperty.MISSED;
				disposition = CallHistoryProperty.DISPOSITION_MISSED;
			}
		}
		else if (call.numberSent)
		{
			list = CallHistoryProperty.PLACED;
			disposition = CallHistoryProperty.DISPOSITION_PLACED;
		}
		else
		{
			return;
		}
		CallHistoryProperty.CallHistoryItem item = new CallHistoryProperty.CallHistoryItem(list, disposition,
			call.duration.getStartTime(), call.duration.getActiveDuration(), call.line.getInstance(),
			call.line.lineFeature.getDn(), call.line.lineFeature.getLabel(), call.callingParty, call.calledParty,
			CallPartyId.NULL_CALL_PARTY, call.displayText);
		try
		{
			((CallHistoryProperty) SystemManager.getPropertyManager().getProperty(list)).addCall(item);
			((CallHistoryProperty) SystemManager.getPropertyManager().getProperty(CallHistoryProperty.ALL)).addCall(item);
		}
		catch (PropertyException | ClassCastException e)
		{
			trace(Level.ERROR, "addHistory", e.toString());
		}
	}

	/** Keeps "device.callagent.callcount" at the number of calls of the phone. */
	private void updateCallCount()
	{
		try
		{
			Property p = SystemManager.getPropertyManager().getProperty("device.callagent.callcount");
			if (p instanceof IntegerProperty && ((IntegerProperty) p).getValue() != allCalls().size())
			{
				((IntegerProperty) p).setValue(allCalls().size());
			}
		}
		catch (PropertyException e)
		{
		}
	}
}
