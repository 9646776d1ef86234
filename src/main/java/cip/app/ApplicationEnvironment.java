package cip.app;

import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.Resource;

/**
 * What the application manager keeps for one application: its soft key features, status and task
 * bar, whether it is active, its state (1 alerting), and the features of its dial pad and
 * navigation keys. The frame shows them while the application has the focus.
 */
public abstract class ApplicationEnvironment {

	private final Application application;
	private final IInputFocusListener focusListener;
	private final IFeatureListener featureListener;
	private boolean active;
	private int state;

	protected ApplicationEnvironment(Application application, IInputFocusListener focusListener, IFeatureListener featureListener) {
		this.application = application;
		this.focusListener = focusListener;
		this.featureListener = featureListener;
	}

	public Application getApplication() {
		return application;
	}

	/** @return the listener that feature invocations of the application go to */
	public IFeatureListener getFeatureListener() {
		return featureListener;
	}

	/** @return the soft key features of the application, never null */
	public abstract Feature[] getDynamicFeatures();

	/** Sets the soft key features of the application. */
	public abstract void setDynamicFeatures(Feature[] features);

	public abstract Status getStatus();

	public abstract void setStatus(Status status);

	/** @return a status of the kind this environment shows */
	public abstract Status createStatus(String message);

	public abstract void setTaskBar(TaskBar taskBar);

	/**
	 * @return a task bar of the kind this environment shows, with the text, icon and badge given
	 */
	public abstract TaskBar createTask(String name, AnimatedGraphic icon, Resource badge);

	public abstract KeypadFeature getKeypadFeature(KeypadKey key);

	public abstract NavigationFeature getNavigationFeature(NavigationKey key);

	public boolean isActive() {
		return active;
	}

	/**
	 * Makes the application active or inactive; the listeners of the manager are told.
	 */
	public void setActive(boolean active, IApplicationListener.ActiveStateChangeCause cause) {
		this.active = active;
		activeStateChanged(active, cause);
	}

	/** Told after the active state changed. */
	protected void activeStateChanged(boolean active, IApplicationListener.ActiveStateChangeCause cause) {
	}

	public int getApplicationState() {
		return state;
	}

	/** Sets the state of the application (1 alerting); the listeners of the manager are told. */
	public void setApplicationState(int state) {
		this.state = state;
		applicationStateChanged(state);
	}

	/** Told after the state changed. */
	protected void applicationStateChanged(int state) {
	}

	/** Tells the focus listener that the application gained or lost the input focus. */
	void inputFocusChanged(boolean hasFocus) {
		if (focusListener != null)
			focusListener.inputFocusChanged(this, hasFocus);
	}

	/** The application unloaded. */
	public void dispose() {
	}

	public String toString() {
		return "Environment(" + application.getShortName() + ")";
	}
}
