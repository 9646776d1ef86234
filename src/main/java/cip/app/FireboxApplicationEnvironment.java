package cip.app;

import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.Resource;

import java.util.Hashtable;

/**
 * The environment of an application in the frame of this phone: its features become soft keys
 * of the soft key bar, its status and task bar show in the frame, and every change is told to the
 * application manager, which redraws the frame while the application has the focus.
 */
public class FireboxApplicationEnvironment extends ApplicationEnvironment implements FireboxSoftkeyListener {

	private static final KeypadKey[] KEYS = { KeypadKey.ZERO, KeypadKey.ONE, KeypadKey.TWO, KeypadKey.THREE,
		KeypadKey.FOUR, KeypadKey.FIVE, KeypadKey.SIX, KeypadKey.SEVEN, KeypadKey.EIGHT, KeypadKey.NINE,
		KeypadKey.STAR, KeypadKey.POUND, KeypadKey.PLUS };
	private static final NavigationKey[] NAV_KEYS = { NavigationKey.UP, NavigationKey.DOWN, NavigationKey.LEFT,
		NavigationKey.RIGHT, NavigationKey.UP_LEFT, NavigationKey.UP_RIGHT, NavigationKey.DOWN_LEFT,
		NavigationKey.DOWN_RIGHT, NavigationKey.SELECT };

	private final FireboxApplicationManager manager;
	private final int numSoftkeys;
	private Feature[] features = new Feature[0];
	private FireboxSoftkey[] softkeys = new FireboxSoftkey[0];
	private FireboxStatus status = new FireboxStatus("");
	private FireBoxTaskBar taskBar;
	private final Hashtable keypadFeatures = new Hashtable();
	private final Hashtable navigationFeatures = new Hashtable();

	public FireboxApplicationEnvironment(FireboxApplicationManager manager, Application application,
			IInputFocusListener focusListener, IFeatureListener featureListener, int numSoftkeys) {
		super(application, focusListener, featureListener);
		this.manager = manager;
		this.numSoftkeys = numSoftkeys;
		for (int i = 0; i < KEYS.length; i++) {
			KeypadFeature f = new KeypadFeature(KEYS[i]);
			f.setListener(featureListener);
			keypadFeatures.put(KEYS[i], f);
		}
		for (int i = 0; i < NAV_KEYS.length; i++) {
			NavigationFeature f = new NavigationFeature(NAV_KEYS[i]);
			f.setListener(featureListener);
			navigationFeatures.put(NAV_KEYS[i], f);
		}
	}

	/** @return the number of soft keys the bar shows at once */
	public int getNumSoftkeys() {
		return numSoftkeys;
	}

	public synchronized Feature[] getDynamicFeatures() {
		return features;
	}

	/**
	 * Makes a soft key of each feature; a feature that tells nobody of its invocation tells the
	 * application.
	 */
	public void setDynamicFeatures(Feature[] newFeatures) {
		synchronized (this) {
			for (int i = 0; i < softkeys.length; i++)
				if (softkeys[i] != null)
					softkeys[i].dispose();
			features = newFeatures == null ? new Feature[0] : newFeatures;
			softkeys = new FireboxSoftkey[features.length];
			for (int i = 0; i < features.length; i++) {
				if (features[i] == null)
					continue;
				if (features[i] instanceof ApplicationFeature && ((ApplicationFeature)features[i]).getListener() == null)
					((ApplicationFeature)features[i]).setListener(getFeatureListener());
				softkeys[i] = new FireboxSoftkey(this, features[i]);
			}
		}
		manager.softkeySetChanged(this, true);
	}

	/** @return the soft keys of the features, null where a feature is null */
	public synchronized FireboxSoftkey[] getSoftkeys() {
		return softkeys;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status instanceof FireboxStatus ? (FireboxStatus)status
			: new FireboxStatus(status == null ? "" : status.getMessage());
		manager.statusChanged(this, this.status);
	}

	public Status createStatus(String message) {
		return new FireboxStatus(message);
	}

	public void setTaskBar(TaskBar taskBar) {
		if (!(taskBar instanceof FireBoxTaskBar))
			return;
		this.taskBar = (FireBoxTaskBar)taskBar;
		manager.taskBarChanged(this, this.taskBar);
	}

	/** @return the task bar of the application, or null */
	public FireBoxTaskBar getTastBar() {
		return taskBar;
	}

	public TaskBar createTask(String name, AnimatedGraphic icon, Resource badge) {
		return new FireBoxTaskBar(icon, name == null ? "" : name, badge);
	}

	public KeypadFeature getKeypadFeature(KeypadKey key) {
		return getKeypadFeature(key, true);
	}

	/**
	 * @param create true to make the feature of a key that has none (every key has one here)
	 */
	public KeypadFeature getKeypadFeature(KeypadKey key, boolean create) {
		return key == null ? null : (KeypadFeature)keypadFeatures.get(key);
	}

	public NavigationFeature getNavigationFeature(NavigationKey key) {
		return getNavigationFeature(key, true);
	}

	public NavigationFeature getNavigationFeature(NavigationKey key, boolean create) {
		return key == null ? null : (NavigationFeature)navigationFeatures.get(key);
	}

	protected void activeStateChanged(boolean active, IApplicationListener.ActiveStateChangeCause cause) {
		manager.applicationActiveStateChanged(this, active, cause);
	}

	protected void applicationStateChanged(int state) {
		manager.applicationStateChanged(this, state);
	}

	public void softkeyChanged(FireboxSoftkey softkey) {
		manager.softkeyChanged(this, softkey);
	}

	public void softkeyInvoked(FireboxSoftkey softkey) {
		manager.softkeyInvoked(this, softkey);
	}

	public void dispose() {
		synchronized (this) {
			for (int i = 0; i < softkeys.length; i++)
				if (softkeys[i] != null)
					softkeys[i].dispose();
		}
		manager.environmentDisposed(this);
	}
}
