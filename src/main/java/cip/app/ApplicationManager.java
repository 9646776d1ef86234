package cip.app;

import cip.props.IPropertyListener;
import cip.props.Property;
import cip.sys.Interface;
import cip.sys.InterfaceProxy;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.Module;
import cip.sys.ParamMessage;
import cip.sys.Resource;
import cip.sys.SystemManager;
import cip.sys.Service;
import cip.userio.IKeypadListener;
import cip.userio.InputManager;
import cip.userio.KeyAction;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The module that hosts the applications. Each application registers on load and gets an
 * environment (createEnvironment). One application at a time has the focus: raise asks for it;
 * the application that has it is told lostFocus (it may keep the focus with noYieldFocus); then
 * the new one is told gotFocus. Each hears of it on its own queue, so that no application runs on
 * another's thread. Applications that lower themselves hand the focus to the one raised before
 * them. The manager also keeps the idle token (the resource
 * "application.idlephone" is available while the system runs and no application holds it), the
 * time of the last user action, and the keypad pattern service (PatternIF).
 */
public abstract class ApplicationManager extends Module {

	/** Name of the resource that is available while the phone is idle. */
	public static final String IDLE_RESOURCE = "application.idlephone";

	/** Guards the application in focus; subclasses redraw under it. */
	private final Object focusChangeMutex = new Object();

	/** Registered applications, in order of registration. */
	private final List applications = new ArrayList();
	/** Applications that took the focus, the last raised on top. */
	private final List focusStack = new ArrayList();

	/** Written under the focus mutex, read without it (a reader holding another lock waits for none). */
	private volatile Application inFocus;
	private volatile Application preInFocus;
	/** The application waiting for the one in focus to yield. */
	private volatile Application pending;
	private Application yielding;
	private volatile boolean denied;
	/** The application that has been told it lost the focus while the move goes on. */
	private volatile Application yielded;
	/** The proxy on each application's queue that focus messages go through. */
	private final java.util.Map focusProxies = new java.util.HashMap();

	private final Set idleTokenHolders = new HashSet();
	private final Resource idleResource = new Resource(IDLE_RESOURCE, false);
	/** Hears the system state, so that the idle resource comes once the system runs. */
	private final IPropertyListener stateListener = new IPropertyListener() {
		public void propertyAdded(Property property) {
		}

		public void propertyChanged(Property property) {
			updateIdleResource();
		}

		public void propertyRemoved(Property property) {
		}
	};

	private volatile long lastUserInteractionTime = 0;
	private IUserActivityListener userActivityProxy;
	private IUserActivityListener.Source userActivitySource;

	private final PatternService patternService = new PatternService();
	private IKeypadListener patternKeypadProxy;

	/**
	 * Creates the environment of an application being registered.
	 */
	protected abstract ApplicationEnvironment createEnvironment(Application application, IInputFocusListener focusListener, IFeatureListener featureListener);

	/**
	 * Told after the focus moved (both may be null).
	 */
	protected void focusChanged(ApplicationEnvironment oldEnvironment, ApplicationEnvironment newEnvironment) {
	}

	/**
	 * Told when an application asked for the focus and did not get it.
	 */
	protected void applicationStaysInactive(ApplicationEnvironment environment) {
	}

	/**
	 * Registers the idle resource and the pattern service.
	 */
	protected boolean onPreload() {
		SystemManager.registerResource(idleResource);
		SystemManager.getPropertyManager().addListener(stateListener, SystemManager.SYSTEM_STATE_PROPERTY);
		SystemManager.registerService(PatternIF.class, this);
		return true;
	}

	/**
	 * Listens to the user's actions (for the time of the last one) and to the keypad (for the
	 * patterns).
	 */
	protected boolean onLoad() {
		try {
			Service activity = SystemManager.getService(IUserActivity.class);
			if (activity != null) {
				userActivitySource = (IUserActivityListener.Source)activity.getInterface(IUserActivityListener.Source.class);
				userActivityProxy = (IUserActivityListener)getQueueManager().createProxy(
					new IUserActivityListener.Dispatcher(new IUserActivityListener() {
						public void userActive(Integer type, Integer index, KeyAction action) {
							lastUserInteractionTime = System.currentTimeMillis();
						}
					}), IUserActivityListener.FAMILY);
				if (userActivitySource != null)
					userActivitySource.addListener(userActivityProxy, IUserActivityListener.class);
			}
			Service input = SystemManager.getService(InputManager.class);
			if (input != null) {
				patternKeypadProxy = (IKeypadListener)getQueueManager().createProxy(
					new IKeypadListener.Dispatcher(patternService), IKeypadListener.FAMILY);
				((InputManager)input.getInterface(InputManager.class)).addListener(patternKeypadProxy);
			}
		} catch (RuntimeException e) {
			TraceDefaults.traceInterface.notice(getClass().getName(), "onLoad", "input not hooked: " + e);
		}
		return true;
	}

	protected void onUnload() {
		if (userActivitySource != null && userActivityProxy != null)
			userActivitySource.removeListener(userActivityProxy, IUserActivityListener.class);
		if (userActivityProxy != null)
			getQueueManager().removeProxy((InterfaceProxy)userActivityProxy);
		if (patternKeypadProxy != null) {
			Service input = SystemManager.getService(InputManager.class);
			if (input != null)
				((InputManager)input.getInterface(InputManager.class)).removeListener(patternKeypadProxy);
			getQueueManager().removeProxy((InterfaceProxy)patternKeypadProxy);
		}
		SystemManager.unregisterService(PatternIF.class);
		SystemManager.getPropertyManager().removeListener(stateListener, SystemManager.SYSTEM_STATE_PROPERTY);
		SystemManager.unregisterResource(idleResource);
	}

	/**
	 * Hands out the pattern service; other interfaces as a module does.
	 */
	public Interface getInterface(Class interfaceClass) {
		if (interfaceClass == PatternIF.class)
			return patternService;
		return super.getInterface(interfaceClass);
	}

	/** @return the listeners of what the screen shows; none here */
	public Interface[] getAppGuiLstnrs() {
		return new Interface[0];
	}

	/*------------------------------------------------------------------ registry */

	/**
	 * Registers an application that is loading and returns its environment.
	 */
	final ApplicationEnvironment registerApplication(Application application, IInputFocusListener focusListener, IFeatureListener featureListener) {
		synchronized (applications) {
			applications.add(application);
		}
		return createEnvironment(application, focusListener, featureListener);
	}

	/**
	 * Forgets an application that unloads.
	 */
	final void unregisterApplication(Application application) {
		synchronized (focusStack) {
			focusStack.remove(application);
		}
		synchronized (focusChangeMutex) {
			if (inFocus == application)
				inFocus = null;
			if (pending == application)
				pending = null;
		}
		FocusProxy proxy;
		synchronized (focusProxies) {
			proxy = (FocusProxy)focusProxies.remove(application);
		}
		if (proxy != null)
			application.getQueueManager().removeProxy(proxy);
		synchronized (applications) {
			applications.remove(application);
		}
		synchronized (idleTokenHolders) {
			idleTokenHolders.remove(application);
		}
		updateIdleResource();
	}

	/** @return the registered applications */
	public Application[] getApplications() {
		synchronized (applications) {
			return (Application[])applications.toArray(new Application[applications.size()]);
		}
	}

	/** @return the application with the short name, or null */
	public Application getApplicationByName(String shortName) {
		synchronized (applications) {
			for (int i = 0; i < applications.size(); i++) {
				Application a = (Application)applications.get(i);
				if (shortName != null && shortName.equals(a.getShortName()))
					return a;
			}
		}
		return null;
	}

	/** @return true when an application other than the idle one is active */
	public boolean anyAppsActive() {
		Application[] apps = getApplications();
		for (int i = 0; i < apps.length; i++)
			if (apps[i].isActive())
				return true;
		return false;
	}

	/** @return the time of the user's last action (System.currentTimeMillis), 0 for none */
	public long getLastUserInteractionTime() {
		return lastUserInteractionTime;
	}

	/** @return the external application id of the application in focus, or "" */
	public String getCurrentActiveExternalAppId() {
		Application a = getApplicationInFocus();
		String id = a == null ? null : a.getCurrentActiveExternalAppId();
		return id == null ? "" : id;
	}

	/*------------------------------------------------------------------ focus */

	/** The lock under which the application in focus does not change. */
	protected final Object getFocusChangeMutex() {
		return focusChangeMutex;
	}

	/** @return the environment of the application in focus, or null */
	protected final ApplicationEnvironment getEnvironmentInFocus() {
		Application a = inFocus;
		return a == null ? null : a.getEnvironment();
	}

	public Application getApplicationInFocus() {
		return inFocus;
	}

	/**
	 * @return the application that had the focus before the one that has it; the one that has it
	 *         while no other has had it before
	 */
	public Application getApplicationPreInFocus() {
		return preInFocus;
	}

	/**
	 * @return true when the application has the focus and has not been told yet that it lost it
	 */
	final boolean hasFocus(Application application) {
		return inFocus == application && yielded != application;
	}

	/** @return the application waiting for the focus, else the one in focus */
	public Application getApplicationRequestingFocus() {
		Application p = pending;
		return p != null ? p : inFocus;
	}

	/**
	 * An application asks for the focus; it goes on top of the others.
	 */
	final void raiseApplication(Application application) {
		synchronized (focusStack) {
			focusStack.remove(application);
			focusStack.add(application);
		}
		switchFocus(application);
	}

	/**
	 * An application gives up the focus: it goes below the others (or out of them, fully), and
	 * the one on top takes the focus.
	 */
	final void lowerApplication(Application application, boolean fully, boolean minimize) {
		Application next;
		synchronized (focusStack) {
			focusStack.remove(application);
			if (!fully)
				focusStack.add(0, application);
			next = focusStack.isEmpty() ? null : (Application)focusStack.get(focusStack.size() - 1);
		}
		if (minimize && application.getEnvironment() != null)
			application.minimized(application.getEnvironment());
		if (getApplicationRequestingFocus() == application && next != null && next != application)
			switchFocus(next);
	}

	/**
	 * Moves the focus. Each application hears of it on its own queue: the one in focus is told
	 * lostFocus; unless it keeps the focus, the one asking is told gotFocus after that. While a
	 * move goes on, a later request only changes where it ends.
	 */
	private void switchFocus(Application application) {
		final Application old;
		synchronized (focusChangeMutex) {
			if (pending != null) {
				pending = application;
				return;
			}
			if (inFocus == application)
				return;
			old = inFocus;
			pending = application;
			yielding = old;
			denied = false;
		}
		if (old == null || old.getEnvironment() == null) {
			// no application to hear of it first: the first focus is given at once
			completeSwitch(old);
			return;
		}
		post(old, new Runnable() {
			public void run() {
				// It yields under its own lock, so that a request of its own made meanwhile on
				// another thread (to close) comes wholly before or wholly after it.
				synchronized (old) {
					old.lostFocus(old.getEnvironment(), 1);
					if (!denied)
						yielded = old;
				}
				final Application target;
				synchronized (focusChangeMutex) {
					yielding = null;
					if (denied) {
						target = pending;
						pending = null;
					} else {
						target = null;
					}
				}
				if (target != null) {
					applicationStaysInactive(target.getEnvironment());
					return;
				}
				Application next;
				synchronized (focusChangeMutex) {
					next = pending;
				}
				if (next == null) {
					// the application waiting for the focus unloaded meanwhile: the move ends here
					completeSwitch(old);
					return;
				}
				post(next, new Runnable() {
					public void run() {
						completeSwitch(old);
					}
				});
			}
		});
	}

	/** Gives the focus to the application the move ends at, on that application's queue. */
	private void completeSwitch(Application old) {
		Application application;
		ApplicationEnvironment oldEnv = old == null ? null : old.getEnvironment();
		synchronized (focusChangeMutex) {
			application = pending;
			pending = null;
			preInFocus = old != null ? old : application;
			inFocus = application;
			yielded = null;
		}
		if (application == null)
			return;
		ApplicationEnvironment newEnv = application.getEnvironment();
		if (oldEnv != null)
			oldEnv.inputFocusChanged(false);
		if (newEnv != null) {
			newEnv.inputFocusChanged(true);
			application.gotFocus(newEnv);
			synchronized (focusChangeMutex) {
				// An application that unloaded meanwhile is no longer known to the listeners.
				synchronized (applications) {
					if (!applications.contains(old))
						oldEnv = null;
				}
				if (inFocus == application)
					focusChanged(oldEnv, newEnv);
			}
		}
	}

	/** Runs the task on the application's queue (at once when called there). */
	private void post(Application application, Runnable task) {
		if (application.getQueueManager().isQueueThread()) {
			task.run();
			return;
		}
		FocusProxy proxy;
		synchronized (focusProxies) {
			proxy = (FocusProxy)focusProxies.get(application);
			if (proxy == null) {
				proxy = (FocusProxy)application.getQueueManager().createProxy(RUNNER, FOCUS_FAMILY);
				focusProxies.put(application, proxy);
			}
		}
		proxy.post(task);
	}

	/** The focus messages: each carries a task that runs on the queue of the application. */
	private static final MessageFamily FOCUS_FAMILY = new MessageFamily() {
		public short getID() {
			return 2005;
		}

		public InterfaceProxy createProxy(MessageSink sink) {
			return new FocusProxy(sink);
		}
	};

	private static final MessageSink RUNNER = new MessageSink() {
		public void sinkMessage(Message msg) {
			((Runnable)((ParamMessage)msg).getParam1()).run();
		}
	};

	private static final class FocusProxy extends InterfaceProxy {
		FocusProxy(MessageSink sink) {
			super(sink);
		}

		void post(Runnable task) {
			getSink().sinkMessage(new ParamMessage(FOCUS_FAMILY, this, (short)1, task));
		}
	}

	/** The application told to lose the focus gives it up. */
	final void focusYielded(Application application) {
	}

	/** The application told to lose the focus keeps it. */
	final void focusKept(Application application) {
		synchronized (focusChangeMutex) {
			if (application == yielding)
				denied = true;
		}
	}

	/*------------------------------------------------------------------ idle token */

	/**
	 * @param holds true when the application keeps the phone from being idle
	 */
	final void reserveIdleToken(Application application, boolean holds) {
		synchronized (idleTokenHolders) {
			if (holds)
				idleTokenHolders.add(application);
			else
				idleTokenHolders.remove(application);
		}
		updateIdleResource();
	}

	private void updateIdleResource() {
		boolean idle;
		synchronized (idleTokenHolders) {
			idle = idleTokenHolders.isEmpty();
		}
		idleResource.setAvailable(idle && SystemManager.getSystemState() == SystemManager.STATE_RUNNING);
	}

	/*------------------------------------------------------------------ patterns */

	/**
	 * The keypad pattern service: the dial pad keys typed while matching is on are matched
	 * against the end of the keys typed so far.
	 */
	private final class PatternService implements PatternIF, IKeypadListener {
		private boolean enabled = true;
		private final StringBuffer typed = new StringBuffer();
		private final List patterns = new ArrayList();

		public synchronized void patternMatch(boolean on) {
			enabled = on;
			typed.setLength(0);
		}

		public synchronized boolean isEnabled() {
			return enabled;
		}

		public synchronized void registerPattern(String pattern, IPatternListener listener) {
			patterns.add(new Object[] { pattern, listener });
		}

		public synchronized void unRegisterPattern(String pattern, IPatternListener listener) {
			for (int i = patterns.size() - 1; i >= 0; i--) {
				Object[] p = (Object[])patterns.get(i);
				if (p[0].equals(pattern) && p[1] == listener)
					patterns.remove(i);
			}
		}

		public void processKeyPadKey(KeyAction action, cip.userio.KeypadKey key) {
			if (action != KeyAction.UP || key == null || key.applicationKeypadKey == null)
				return;
			List matched = new ArrayList();
			synchronized (this) {
				if (!enabled)
					return;
				typed.append(key.applicationKeypadKey.value);
				String s = typed.toString();
				for (int i = 0; i < patterns.size(); i++) {
					Object[] p = (Object[])patterns.get(i);
					if (s.endsWith((String)p[0]))
						matched.add(p);
				}
				if (!matched.isEmpty())
					typed.setLength(0);
				else if (typed.length() > 32)
					typed.delete(0, typed.length() - 32);
			}
			for (int i = 0; i < matched.size(); i++) {
				Object[] p = (Object[])matched.get(i);
				((IPatternListener)p[1]).patternMatched((String)p[0]);
			}
		}
	}
}
