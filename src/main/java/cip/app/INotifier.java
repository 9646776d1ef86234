package cip.app;

import cip.alert.Alert;
import cip.sys.Interface;

/**
 * The notifier service of the frame: notifications on the prompt line, toasts, and the emergency
 * alert. SystemManager.getService(INotifier.class).getInterface(INotifier.class) returns it.
 */
public interface INotifier extends Interface {

	/** Shows the notification until it is cancelled. */
	public void startNotification(Notification notification);

	/** Shows the notification until it is cancelled or the time is up. */
	public void startNotification(Notification notification, long timeoutMillisecs);

	public void cancelNotification(Notification notification);

	/** @return the notification of each slot (6), null where empty */
	public Notification[] getNotifications();

	/** @return the text of the prompt slot, or "" */
	public String getPromptText();

	/** @return the text of the notification shown, or "" */
	public String getNotifyText();

	public void startToastNotification(IToast toast);

	public void updateToast(IToast toast);

	public void hideToastNotification(IToast toast);

	public void hideToastNotification();

	public boolean isToastOn();

	public int getToastType();

	public String getToastTitle();

	public String[] getToastContent();

	public int getToastIncomingCallNumber();

	public void startAlertNotification(Alert alert);

	public void hideAlertNotification();

	public boolean isAlertOn();

	public int getAlertType();

	public String getAlertTitle();

	public String[] getAlertContent();

	/** @return true once the phone has shown that it is not provisioned */
	public boolean isUnprovisioned();

	public void setUnprovisioned(boolean unprovisioned);
}
