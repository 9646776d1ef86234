package cip.app;

import cip.g3.r2d.ResourceBundle;
import cip.g3.r2d.Skin;
import cip.props.Property;
import cip.props.StringProperty;
import cip.push.IPushListener;
import cip.sys.IResourceListener;
import cip.sys.Message;
import cip.sys.MessageFamily;
import cip.sys.MessageSink;
import cip.sys.Resource;
import cip.sys.ResourceReservation;
import cip.sys.SystemManager;

/**
 * An application: a module that the application manager hosts. On load it registers with the
 * manager and gets its environment (soft keys, status, task bar, key features); then
 * onApplicationLoad runs. It asks for the focus with raise and gives it up with lower, lowerFully
 * or minimize; the manager tells it gotFocus and lostFocus. Feature invocations reach it through
 * the sink getGlobalSink returns for IFeatureListener.FAMILY, on its own queue.
 */
public abstract class Application extends cip.sys.Module implements IResourceListener {

	private ApplicationEnvironment environment;
	private IFeatureListener featureListener;

	/** Drops messages of families the application takes no interest in. */
	private static final MessageSink NULL_SINK = new MessageSink() {
		public void sinkMessage(Message msg) {
		}
	};

	/**
	 * Registers with the application manager, then runs onApplicationLoad.
	 */
	protected final boolean onLoad() {
		ApplicationManager manager = SystemManager.getApplicationManager();
		featureListener = (IFeatureListener)getQueueManager().createProxy(new MessageSink() {
			public void sinkMessage(Message msg) {
				getGlobalSink(IFeatureListener.FAMILY).sinkMessage(msg);
			}
		}, IFeatureListener.FAMILY);
		if (manager != null) {
			environment = manager.registerApplication(this, new IInputFocusListener() {
				public void inputFocusChanged(ApplicationEnvironment env, boolean hasFocus) {
				}
			}, featureListener);
		}
		return onApplicationLoad();
	}

	/**
	 * Runs onApplicationUnload, then leaves the application manager.
	 */
	protected final void onUnload() {
		onApplicationUnload();
		ApplicationManager manager = SystemManager.getApplicationManager();
		if (manager != null)
			manager.unregisterApplication(this);
		if (environment != null)
			environment.dispose();
	}

	/** The application's own loading, after it has its environment. */
	protected boolean onApplicationLoad() {
		return true;
	}

	/** The application's own unloading. */
	protected void onApplicationUnload() {
	}

	/*------------------------------------------------------------------ focus hooks */

	/** The application has the focus now. */
	public void gotFocus(ApplicationEnvironment environment) {
	}

	/**
	 * The application is to lose the focus (type 1: it must). It answers yieldFocus, or
	 * noYieldFocus to keep it.
	 */
	protected void lostFocus(ApplicationEnvironment environment, int type) {
		yieldFocus();
	}

	/** The application was minimized. */
	protected void minimized(ApplicationEnvironment environment) {
	}

	/** The application finished losing the focus. */
	public void loseFocusComplete() {
		yieldFocus();
	}

	/** The application finished taking the focus. */
	protected void gainFocusComplete() {
	}

	/** The user selected the information (help) of what the application shows. */
	public void selectedInfo() {
	}

	/** Reports the mode (screen) information of the application. */
	public void getModeInfo(ModeInfoIF modeInfo) {
		modeInfo.modeInfoRequest("", 0, 0, 0, null);
	}

	/*------------------------------------------------------------------ focus requests */

	/** Asks for the focus. */
	public void raise() {
		ApplicationManager manager = SystemManager.getApplicationManager();
		if (manager != null)
			manager.raiseApplication(this);
	}

	/**
	 * Asks for the focus in a mode of the system.
	 * @param systemMode the preferred mode
	 */
	public void raise(int systemMode) {
		raise();
	}

	/** Gives the focus to the application raised before this one. */
	public void lower() {
		ApplicationManager manager = SystemManager.getApplicationManager();
		if (manager != null)
			manager.lowerApplication(this, false, false);
	}

	/** Gives the focus up and leaves the applications that took it. */
	public void lowerFully() {
		ApplicationManager manager = SystemManager.getApplicationManager();
		if (manager != null)
			manager.lowerApplication(this, true, false);
	}

	/** Gives the focus up and is told minimized. */
	public void minimize() {
		ApplicationManager manager = SystemManager.getApplicationManager();
		if (manager != null)
			manager.lowerApplication(this, false, true);
	}

	/** Gives the focus up, as lostFocus asked. */
	public void yieldFocus() {
		ApplicationManager manager = SystemManager.getApplicationManager();
		if (manager != null)
			manager.focusYielded(this);
	}

	/** Keeps the focus that lostFocus asked for. */
	public void noYieldFocus() {
		ApplicationManager manager = SystemManager.getApplicationManager();
		if (manager != null)
			manager.focusKept(this);
	}

	/** The application has unloaded itself: it leaves the applications that took the focus. */
	public void unloaded() {
		lowerFully();
	}

	/**
	 * @param holds true while the application keeps the phone from being idle
	 */
	public void reserveIdleToken(boolean holds) {
		ApplicationManager manager = SystemManager.getApplicationManager();
		if (manager != null)
			manager.reserveIdleToken(this, holds);
	}

	/*------------------------------------------------------------------ queries */

	public ApplicationEnvironment getEnvironment() {
		return environment;
	}

	public boolean isInFocus() {
		ApplicationManager manager = SystemManager.getApplicationManager();
		return manager != null && manager.hasFocus(this);
	}

	public boolean isActive() {
		return environment != null && environment.isActive();
	}

	/** Makes the application active or inactive (its task bar button shows while active). */
	public void setActive(boolean active, IApplicationListener.ActiveStateChangeCause cause) {
		if (environment != null)
			environment.setActive(active, cause);
	}

	/** @return the state of the application (1 alerting) */
	public int getState() {
		return environment == null ? 0 : environment.getApplicationState();
	}

	/** @return a parameter of the module list, as a StringProperty, or null */
	public Property getParameter(String name) {
		String value = getParameterValue(name);
		return value == null ? null : new StringProperty(value);
	}

	public Feature[] getDynamicFeatures() {
		return environment == null ? new Feature[0] : environment.getDynamicFeatures();
	}

	public Status getStatus() {
		return environment == null ? null : environment.getStatus();
	}

	public void setTaskBar(TaskBar taskBar) {
		if (environment != null)
			environment.setTaskBar(taskBar);
	}

	public KeypadFeature getKeypadFeature(KeypadKey key) {
		return environment == null ? null : environment.getKeypadFeature(key);
	}

	public NavigationFeature getNavigationFeature(NavigationKey key) {
		return environment == null ? null : environment.getNavigationFeature(key);
	}

	/** @return the listener of pushed XML for this application, or null */
	public IPushListener getPushListener() {
		return null;
	}

	/** @return the external application id shown by this application, or "" */
	public String getCurrentActiveExternalAppId() {
		return "";
	}

	/**
	 * @return the sink messages of the family go to, on the application's queue; the default
	 *         drops them
	 */
	public MessageSink getGlobalSink(MessageFamily family) {
		return NULL_SINK;
	}

	/** @return the soft key images of the application */
	protected Object getDynamicFeatureBundle() {
		return Skin.getBundle(ResourceBundle.SoftKeyBundle.class, getBundleId());
	}

	/** @return the id of the application's images in the skin */
	public int getBundleId() {
		return 0;
	}

	/** @return the help id of the More soft key */
	public int getMoreHelpId() {
		return 0;
	}

	/** The application's feature was invoked while it is inactive. */
	public void featureInvokedApplicationInactive() {
	}

	/*------------------------------------------------------------------ IResourceListener */

	public void resourceAdded(ResourceReservation reservation, Resource resource) {
	}

	public void resourceRemoved(ResourceReservation reservation, Resource resource) {
	}

	public void reservationGranted(ResourceReservation reservation, Resource resource) {
	}

	public void reservationRevoked(ResourceReservation reservation, Resource resource, boolean forcible) {
		reservation.yield();
	}
}
