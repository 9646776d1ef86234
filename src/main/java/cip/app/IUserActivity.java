package cip.app;

import cip.sys.Interface;
import cip.userio.KeyAction;

/**
 * The user-activity service: input reports each thing the user does here, and it tells the
 * listeners subscribed at its IUserActivityListener.Source (getInterface of that class).
 */
public interface IUserActivity extends Interface {

	/**
	 * Reports one user action.
	 * @param type one of IUserActivityListener.ACTIVITY_TYPE_*
	 * @param index the key, line or soft key within that type
	 * @param action whether the key went down, up, repeated or was released
	 */
	public void userActivity(int type, int index, KeyAction action);

	/** @return the time of the last reported action (System.currentTimeMillis), 0 for none */
	public long getLastUserActivityTime();
}
