package cip.app;

import cip.sys.Interface;

/**
 * Told of the applications of the application manager: each registered and unregistered
 * environment, the focus moving from one to another, an application becoming active or inactive,
 * and a change of an application's state (1 alerting). Subscribed at FireboxApplicationManager.
 */
public interface IApplicationListener extends Interface {

	/**
	 * Why an application became active or inactive.
	 */
	public static final class ActiveStateChangeCause {
		/** The application became active. */
		public static final ActiveStateChangeCause ACTIVE = new ActiveStateChangeCause("ACTIVE");
		/** Closed by its application key. */
		public static final ActiveStateChangeCause APPLICATION_KEY_INACTIVE = new ActiveStateChangeCause("APPLICATION_KEY_INACTIVE");
		/** Closed by a feature (a soft key such as Exit). */
		public static final ActiveStateChangeCause FEATURE_INACTIVE = new ActiveStateChangeCause("FEATURE_INACTIVE");
		/** Closed because a number was dialed from it. */
		public static final ActiveStateChangeCause DIAL_FEATURE_INACTIVE = new ActiveStateChangeCause("DIAL_FEATURE_INACTIVE");
		/** Closed by the Exit of its top screen. */
		public static final ActiveStateChangeCause EXIT_INACTIVE = new ActiveStateChangeCause("EXIT_INACTIVE");
		/** Closed by a URI. */
		public static final ActiveStateChangeCause URI_INACTIVE = new ActiveStateChangeCause("URI_INACTIVE");

		private final String name;

		private ActiveStateChangeCause(String name) {
			this.name = name;
		}

		public String toString() {
			return name;
		}
	}

	public void applicationRegistered(ApplicationEnvironment environment);

	public void applicationUnregistered(ApplicationEnvironment environment);

	/**
	 * The focus moved.
	 * @param lowered the environment that lost the focus, or null
	 * @param raised the environment that has it now
	 */
	public void applicationRaised(ApplicationEnvironment lowered, ApplicationEnvironment raised);

	public void applicationActiveStateChanged(ApplicationEnvironment environment, boolean active, ActiveStateChangeCause cause);

	public void applicationStateChanged(ApplicationEnvironment environment, int state);

	/** An application that asked to become active was left inactive. */
	public void applicationStaysInactive(ApplicationEnvironment environment);
}
