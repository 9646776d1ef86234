package cip.app;

import cip.alert.Alert;
import cip.comp.Widget2DisplayIF;
import cip.g3.r2d.AnimatedGraphic;
import cip.g3.r2d.AnimatedGraphicWidget;
import cip.g3.r2d.AnimatedGraphicWindowResource;
import cip.g3.r2d.Point;
import cip.g3.r2d.R2d;
import cip.g3.r2d.ResourceBundle;
import cip.g3.r2d.Skin;
import cip.g3.r2d.WidgetWindow;
import cip.g3.r2d.WindowResource;
import cip.l10n.PhraseTags;
import cip.sys.ITimerListener;
import cip.sys.Interface;
import cip.sys.MessageQueueManager;
import cip.sys.SystemManager;
import cip.sys.Timer;
import cip.toast.Toast;

/**
 * This class is responsible for the overall user interface frame elements:
 * the prompt, taskbar, softkey bar, toast and alert widgets, and the
 * notifications shown in them.
 */
public final class AppFrame
	implements	INotifier,
				ITimerListener,
				FireboxSoftkeyListener,
				Widget2DisplayIF {

	/**
	 * PROPMPT_NOTIFICATION_LEVEL level used for sorting the notifications and
	 * used to indicate which NotificationLevel is to be used
	 * for the prompt.
	 */
	private static final int	PROPMPT_NOTIFICATION_LEVEL	= 0;

	/**
	 * NOTIFY_NOTIFICATION_LEVEL is the first level used for the
	 * other notifications.
	 */
	private static final int	NOTIFY_NOTIFICATION_LEVEL	= 1;

	/**
	 * The WindowResource for the top prompt text widget.
	 */
	private final WindowResource resourcePromptText;

	/**
	 * The AnimatedGraphicWindowResource for the left prompt icon.
	 */
	private final AnimatedGraphicWindowResource resourcePromptLeftIcon;

	/**
	 * The AnimatedGraphicWindowResource for the right prompt icon.
	 */
	private final AnimatedGraphicWindowResource resourcePromptRightIcon;

	/**
	 * The softkey bar resource.
	 */
	private final SoftkeyBarResource resourceSoftkeyBar;

	/**
	 * Creates the timer proxy in initialize and removes it in dispose.
	 */
	private MessageQueueManager queueManager;

	private AppFrameTaskBar taskbar;

	private AppFrameSoftkeyBar softkeyBar;

	/**
	 * The current toast.
	 */
	private AppFrameToast toast;

	/**
	 * The current alert.
	 */
	private AppFrameAlert alert;

	/**
	 * The status bar for prompt
	 */
	private AppFramePromptStatus status, notification, prompt;

	/**
	 * @see cip.toast.Toast
	 */
	private Toast emccToast = null;

	/**
	 * Array object with all notification data.
	 */
	private final NotificationData[] notifications =
		new NotificationData[6];

	/**
	 * The notification currently shown in the notification status, taken from the lowest filled
	 * slot from 1 to 5. It is null when those slots are empty.
	 */
	private NotificationData currentNotification;

	/**
	 * The prompt notification last pushed to the prompt status, taken from slot 0.
	 */
	private NotificationData currentPrompt;

	private ITimerListener.Proxy timerListenerProxy;

	/**
	 * Static, so every AppFrame shares one display text. It is guarded by
	 * synccurrentDisplayTextObject.
	 */
	private static String currentDisplayText = "";
	
	
	/*
	 * Set once the unprovisioned prompt has been shown.
	 */
	private static boolean Unprovisioned = false;
	/**
	 * Set once this text has been shown as a prompt or notification, and kept until
	 * setUnprovisioned clears it.
	 */
	private static final String UNPROVISIONED = PhraseTags
		.getPhraseText(1056);

	// synchronization default Object
	private static final Object synccurrentDisplayTextObject = new Object();

	/**
	 * The constructor instantiates the resources.  There are four resources
	 * registered:
	 * <ul>
	 * <li> The prompt text window
	 * <li> The left animated graphic prompt icon
	 * <li> The right animated graphic prompt icon
	 * <li> The softkey bar
	 * </ul>
	 */
	AppFrame(MessageQueueManager queueManager) {
		// Each resource below is registered with no widget. initialize attaches the widgets, so it
		// must run before the frame is used, and dispose assumes it has run.
		this.queueManager = queueManager;

		// need resource for top prompt text
		resourcePromptText =
			new WindowResource(
				"application.prompt.text",
				null);
		SystemManager.registerResource(resourcePromptText);

		// need resource for left prompt icon
		resourcePromptLeftIcon =
			new AnimatedGraphicWindowResource(
				"application.prompt.icon.left",
				null);
		SystemManager.registerResource(resourcePromptLeftIcon);

		// need resource for right prompt icon
		resourcePromptRightIcon =
			new AnimatedGraphicWindowResource(
				"application.prompt.icon.right",
				null);
		SystemManager.registerResource(resourcePromptRightIcon);

		// need resource for softkey bar widget
		resourceSoftkeyBar =
			new SoftkeyBarResource("application.softkeybar", null);
		SystemManager.registerResource(resourceSoftkeyBar);
	}

	/**
	 * Instantiates the timer and widget objects.
	 */
	void initialize() {
		// Instantiate timer listener proxy to handle timer callbacks
		timerListenerProxy =
			(ITimerListener
				.Proxy) queueManager.createProxy(
				new ITimerListener.Dispatcher(
					this),
				ITimerListener.FAMILY);

		// create widgets
		WidgetWindow root = R2d.windowGetRoot();
		root.render(false);

		// Both prompt icons start with the no-icon graphic until a notification supplies its own.
		AnimatedGraphic agTemp = Skin.AG_NEW_NOICON;

		AnimatedGraphicWidget widget =
			new AnimatedGraphicWidget(
				this,
				root,
				new Point(Skin.RECT_PROMPT_ICON_LEFT.getUpperLeft(),
					Skin.POINT_SPACER),
				agTemp,
				Skin.SURFACE_DESKTOP,
				0);
		resourcePromptLeftIcon.setWidget(widget);

		widget =
			new AnimatedGraphicWidget(
				this,
				root,
				new Point(Skin.RECT_PROMPT_ICON_RIGHT.getUpperLeft(),
					Skin.POINT_SPACER),
				agTemp,
				Skin.SURFACE_DESKTOP,
				0);
		resourcePromptRightIcon.setWidget(widget);

		resourcePromptText.setWindow(root);

		this.taskbar = new AppFrameTaskBar(this,queueManager, root);

		this.softkeyBar = new AppFrameSoftkeyBar(this);
		resourceSoftkeyBar.setSoftkeyBar(softkeyBar);

		toast = new AppFrameToast(this, queueManager, root, "toast", 0);

		alert = new AppFrameAlert(this, queueManager, root, "alert", 0);

		prompt = new AppFramePromptStatus(this, root, "prompt", 10);

		notification = new AppFramePromptStatus(this, root, "notification", 20);

		status = new AppFramePromptStatus(this, root, "status", 30);
	}

	/**
	 * Disposes taskbar.
	 * Unregisters resources.
	 * Disposes task, softkey bar and toast objects.
	 * Removes proxy.
	 */
	void dispose() {
		// Each resource is unregistered before its widget is disposed. The timer proxy is removed
		// last.
		this.taskbar.dispose();
		this.taskbar = null;

		// unregister resources
		SystemManager.unregisterResource(resourcePromptRightIcon);
		resourcePromptRightIcon.getWidget().dispose();
		SystemManager.unregisterResource(resourcePromptLeftIcon);
		resourcePromptLeftIcon.getWidget().dispose();
		SystemManager.unregisterResource(resourcePromptText);

		if (toast != null) {
			toast.dispose();
			toast = null;
		}

		if (alert != null) {
			alert.dispose();
			alert = null;
		}

		if (emccToast != null) {
			emccToast = null;
		}

		status.dispose();

		notification.dispose();

		prompt.dispose();

		SystemManager.unregisterResource(resourceSoftkeyBar);
		softkeyBar.dispose();

		// clean up listener proxy
		queueManager.removeProxy(timerListenerProxy);

	}

	/**
	 * Method utilized for the timerFired conditions. Has access to timer object and is duration driven.
	 * @param t Timer object that has timed out
	 */
	public void timerFired(Timer t) {
		// The user data of every timer made here is the NotificationData that owns it, so the cast
		// holds and expiry reaches NotificationData.timerFired.
		ITimerListener targetTimerListener = (ITimerListener) t.getUserData();
		targetTimerListener.timerFired(t);
	}

	/**
	 * Method utilized for the timerCanceled conditions. Has access to timer object.
	 * @param t Timer object that has canceled
	 */
	public void timerCanceled(Timer t) {
		ITimerListener targetTimerListener = (ITimerListener) t.getUserData();
		targetTimerListener.timerCanceled(t);
	}

	/**
	 * Access to the MessageQueueManager used to coordinate timer messages within the AppFrame.
	 * @return Non-null MessageQueueManager
	 */
	public MessageQueueManager getQueueManager() {
		return queueManager;
	}

	/**
	 * Access to the task bar from the AppFrame.
	 * @return The task bar.
	 */
	AppFrameTaskBar getTaskBar() {
		return taskbar;
	}

	/**
	 * Access to the software key bar from the AppFrame.
	 * @return The software key bar.
	 */
	AppFrameSoftkeyBar getSoftKeyBar() {
		return softkeyBar;
	}

	/**
	 * Performed when the task bar gets changed.
	 * @param task The task bar to be set.
	 */
	public void taskBarChanged(FireBoxTaskBar task) {
		this.taskbar.setTask(task);

	}

	/**
	 * Shows the status of the application in focus on the status line; an empty status takes the
	 * line away.
	 */
	void statusChanged(FireboxStatus status) {
		if (status == null || status.getMessage().length() == 0) {
			this.status.hide();
		} else {
			this.status.setText(status.getMessage());
		}
	}

	/**
	 * Gives number of soft keys.
	 * @return Number of soft keys
	 */
	int getNumSoftkeys() {
		return softkeyBar.getNumSoftkeys();
	}

	/**
	 * Performed when the soft key gets changed.
	 * @param softkey The softkey to be changed
	 */
	public void softkeyChanged(FireboxSoftkey softkey) {
		softkeyBar.softkeyChanged(softkey);
	}

	/**
	 * Performed when the soft key gets invoked.
	 * @param softkey The softkey to be invoked
	 */
	public void softkeyInvoked(FireboxSoftkey softkey) {
		softkeyBar.softkeyInvoked(softkey);
	}

	/**
	 * Performed when the soft key set gets changed.
	 * @param softKeySet array of soft keys to be set
	 * @param softKeySetBundle collections of soft keys to be changed
	 */
	void softkeySetChanged(
		FireboxSoftkey[] softKeySet,
		ResourceBundle.SoftKeyBundle softKeySetBundle,
		int priority) {
		softkeyBar.softkeySetChanged(softKeySet, softKeySetBundle, priority);
	}

	//////////////////////////////
	// INotifier implementation //
	//////////////////////////////

	/**
	 * Checks the notification if it's priority is 0.
	 * @param notification The notification to be checked
	 * @return TRUE of FALSE
	 */
	private static boolean isPrompt(Notification notification) {
		return getPriority(notification) == PROPMPT_NOTIFICATION_LEVEL;
	}

	/**
	 * newNotification data is stored in the notifications array at the position
	 * [getPriority(notification)]. So if another notification was set on this
	 * position, it will be replaced by the new one. This will not happen,
	 * however, if the stored notification is of type 2. Then it won't do anything.
	 */
	public void startNotification(Notification notification) {
		// Slot index is the priority clamped to 0..5. Slot 0 holds the prompt; slots 1 to 5 hold
		// notifications, and the lowest filled one is shown.
		synchronized (notifications) {
			//If the stored notification is of type 2, don't change the current notification.
			NotificationData newNotification =
				new NotificationData(notification);

			// The new NotificationData is built before this check, so even a rejected notification
			// gets notifier data attached. Cancelling it later leaves the array untouched, because
			// removeNotification compares against the slot.
			NotificationData oldNotification =
				notifications[getPriority(notification)];

			// A stored notification of type 2 blocks every replacement in its slot until it is
			// cancelled or times out.
			if (oldNotification != null
				&& oldNotification.notification.getType()
					== 2) {
				return;
			}

			notifications[getPriority(notification)] = newNotification;

			if (notification.getText().equals(PhraseTags.getPhraseText(1536))) {
				showNotifyToast(PhraseTags.getPhraseText(1536),3);
			}

			updateCurrentNotification(isPrompt(notification));

		} //sync
	}
	
	/**
	 * Launches a toast notification 
	 * 
	 * @param contentMsg  The message to be shown on the toast
	 * @param timeout	 amont of time toast can be seen
	 */
	protected void showNotifyToast(String contentMsg, int timeout){
		// Looks up the class once and reuses it from cachedINotifierClass. An empty message shows
		// no toast.
		INotifier iNotifier = (INotifier) SystemManager.getService(
                cachedINotifierClass != null ? cachedINotifierClass
                : (cachedINotifierClass = AppFrame.classForName("cip.app.INotifier"))).getInterface(
                		cachedINotifierClass != null ? cachedINotifierClass
                                : (cachedINotifierClass = AppFrame.classForName("cip.app.INotifier")));
		if (!contentMsg.equals("")) {
			Toast notification = new Toast();
			//Adding the text to show on toast
			notification.setContent(contentMsg);
			//Sets the time of the toast
			notification.setTimeOut(timeout); 
			iNotifier.startToastNotification(notification);
		}
	}

	/**
	 * Starts a notification that is removed once the given timeout expires.
	 */
	public void startNotification(
		Notification notification,
		long timeoutMillisecs) {
		synchronized (notifications) {
			//If the stored notification is of type 2, don't change the current notification.
			NotificationData newNotification =
				new NotificationData(notification);

			NotificationData oldNotification =
				notifications[getPriority(notification)];

			if (oldNotification != null
				&& oldNotification.notification.getType()
					== 2) {
				return;
			}

			// Overwrites any earlier entry of the same priority without disposing it. Its timer
			// keeps running, and on expiry its removal leaves this slot alone because the slot no
			// longer holds it.
			notifications[getPriority(notification)] = newNotification;

			if (notification
				.getText()
				.equals(PhraseTags.getPhraseText(1152))) {
				emccToast = new Toast();

				String[] contentMsg = { notification.getText()};

				emccToast.setContent(contentMsg);
				emccToast.setTimeOut(3);

				startToastNotification(emccToast);
				// emccToast is non-null only during this call; the shared toast widget keeps the
				// copied values.
				emccToast = null;
			}

			// The timer is attached after the slot is filled and while the lock is held. An expiry
			// therefore finds this entry or a later replacement, never a half-set one.
			newNotification.timer =
				new Timer(
					timerListenerProxy,
					timeoutMillisecs,
					1,
					newNotification,
					"StartNotification");

			updateCurrentNotification(isPrompt(notification));

		} //sync
	}

	/**
	 * Cancels the given notification.
	 */
	public void cancelNotification(Notification notification) {
		synchronized (notifications) {
			// Null once the notification has been removed or disposed, which makes a repeated
			// cancel a no-op.
			NotificationData nData =
				(NotificationData) notification.getNotifierData();

			if (nData != null) {
				removeNotification(nData);
			}
		} //sync
	}

	/**
	 * getNotifications method
	 */
	public Notification[] getNotifications() {
		synchronized (notifications) {
			int maxNotifications = notifications.length;
			// The result always has 6 entries, indexed by clamped priority, with null for empty
			// slots.
			Notification[] notificationArray =
				new Notification[maxNotifications];
			for (int i = 0; i < maxNotifications; i++) {
				if (notifications[i] != null) {
					notificationArray[i] = notifications[i].notification;
				}
			}
			return notificationArray;
		} //sync
	}

	/**
	 * Fetches the text from the notification object.
	 * @return String type notification object
	 * 
	 */
	public String getPromptText() {
		synchronized (notifications) {
			if ((notifications.length > 0) && notifications[0] != null)
				return notifications[0].notification.getText();
			else
				return "";
		} //sync
	}

	/**
	 * Fetches the text from the notification object.
	 * @return Notification in String format
	 *  
	 */
	public String getNotifyText() {
		synchronized (notifications) {
			// Returns the text of the lowest-numbered filled slot from 1 up, the same one
			// updateCurrentNotification shows.
			for (int i = 1; i < notifications.length; i++) {
				if (notifications[i] != null) {
					return notifications[i].notification.getText();
				}
			}
			return "";
		} //sync
	}

	/**
	 * Removes the given notification, sets it to null and disposes it.
	 * @param nData The NotificationData instance to be removed.
	 */
	private void removeNotification(NotificationData nData) {
		Notification notification = nData.notification;

		// Disposing first cancels a running timer and unlinks the notification, so a later cancel
		// or expiry does nothing.
		nData.dispose();

		int priority = getPriority(notification);

		synchronized (notifications) {
			// Clears the slot only if it still holds this instance. A newer notification of the
			// same priority stays.
			if (nData.equals(notifications[priority])) {
				notifications[priority] = null;
			}
		} // sync

		// The widgets are refreshed only when the removed entry was the one displayed.
		if (nData.equals(currentPrompt)) {
			updateCurrentNotification(true);

		} else if (nData.equals(currentNotification)) {
			updateCurrentNotification(false);
		}
	}

	/**
	 * Clamps the notification priority to an index of the notifications array.
	 */
	private static int getPriority(Notification notification) {
		// Example: priority 9 is stored at 5 and -3 at 0.
		int priority = notification.getPriority();

		if (priority > 5) {
			priority = 5;

		} else if (priority < 0) {
			priority = 0;
		}
		return priority;

	}

	/**
	 * Sets the current prompt text.
	 * @param isPromptPriority Checks for the prompt text
	 */
	private void updateCurrentNotification(boolean isPromptPriority) {
		NotificationData nData = null;
		AppFramePromptStatus ps = null;

		if (!isPromptPriority) {
			nData = null;

			for (int i = NOTIFY_NOTIFICATION_LEVEL;
				i < 6;
				i++) {
				nData = notifications[i];
				if (nData != null) {
					break;
				}
			}

			// For notifications, the widget is updated only when a different entry becomes the top
			// one. The prompt branch always updates.
			if (currentNotification != nData) {
				ps = notification;
			}

			currentNotification = nData;

		} else {
			nData = notifications[PROPMPT_NOTIFICATION_LEVEL];
			ps = prompt;
			currentPrompt = nData;
		}

		// ps stays null when the top notification is unchanged, so nothing is redrawn.
		if (ps != null) {
			if (nData != null) {
				if ((nData.notification.getText() != null) && (nData.notification.getText().equals(UNPROVISIONED))){
					Unprovisioned = true;
				}
				ps.setText(nData.notification.getText());

				AnimatedGraphic leftIcon = null, rightIcon = null;
				if (nData.notification instanceof FireboxNotification) {
					FireboxNotification fireboxNotification = (FireboxNotification) nData.notification;
					AnimatedGraphic ag;
					ag = fireboxNotification.getLeftIcon();
					if (ag != null)
						leftIcon = ag;

					ag = fireboxNotification.getRightIcon();
					if (ag != null)
						rightIcon = ag;
				}

				// A notification that is not a FireboxNotification, or that has no icon on a side,
				// clears that icon.
				ps.setLeftIcon(leftIcon);
				ps.setRightIcon(rightIcon);

			} else {
				// No entry left at this level, so the status is emptied and hidden.
				ps.setText("");
				ps.hide();
			}
		}
	}

	/**
	 * Fetches the current notification text.
	 * @return String type text of the notification
	 */
	public final String getPrompt() {
		synchronized (synccurrentDisplayTextObject) {
			// Returns the text last passed to promptChanged, not the text of slot 0.
			return currentDisplayText;
		} // sync
	}

	/**
	 * Sets the given text to display and notifies the application GUI listeners.
	 * @param text The notification text to be set
	 */
	public static final void promptChanged(String text) {

		// Prevent null pointers for the caller
		if (text == null) {
			text = "";
		}
		synchronized (synccurrentDisplayTextObject) {
			// Listeners are called only on a real change, and while the lock is held.
			if (!currentDisplayText.equals(text)) {
				currentDisplayText = text;

				Interface lstnrs[] =
					SystemManager
						.getApplicationManager()
						.getAppGuiLstnrs();

				for (int i = 0; i < lstnrs.length; i++) {
					((IApplicationGuiListener) lstnrs[i]).promptChanged(text);
				}
			}
		} //sync
	}

	/**
	 * Starts new toast notification.
	 * If its already on, then removes it.
	 * Sets the values.
	 * @param n Non-null Toast object
	 * @see cip.toast.Toast
	 */
	public void startToastNotification(Toast n) {
		AppFrameToast nt;

		// The single toast widget is reused: any visible toast is hidden, then every field is
		// overwritten before showing.
		if (isToastOn())
			toast.hide();

		nt = toast;

		nt.setTitleIcon(n.getTitleIcon());
		nt.setHasContentIcon(n.isHasContentIcon());
		nt.setTitle(n.getTitle());
		nt.setType(n.getType());
		nt.setContent(n.getContent(), n.isParsedText());
		nt.setAniGraphic(n.getAnimatedGraphic());
		nt.setTimeOut(n.getTimeOut());
		nt.setLineInstance(n.getLineInstance());
		nt.setIncomingCallNumber(n.getIncomingCallNumber());

		nt.show();

	}

	/**
	 * Lets you update a toast notification
	 * @param n Non-null Toast object
	 * @see cip.toast.Toast
	 */
	public void updateToast(Toast n) {
			// Unlike startToastNotification, the current toast is not hidden first; the same
			// widget is refilled and shown again.
			AppFrameToast nt = toast;

			nt.setTitleIcon(n.getTitleIcon());
			nt.setHasContentIcon(n.isHasContentIcon());
			nt.setTitle(n.getTitle());
			nt.setType(n.getType());
			nt.setContent(n.getContent(), n.isParsedText());

			nt.setAniGraphic(n.getAnimatedGraphic());
			nt.setTimeOut(n.getTimeOut());
			nt.setLineInstance(n.getLineInstance());
			nt.setIncomingCallNumber(n.getIncomingCallNumber());
			nt.show();
	}

	/**
	 * Start alert notfication.
	 * Sets title, type and text.
	 * @param a Non-null Alert object
	 * @see cip.alert.Alert
	 *
	 */
	public void startAlertNotification(Alert a) {
		AppFrameAlert na;

		if (isAlertOn())
			alert.hide();

		na = alert;

		na.setType(a.getType());
		na.setTitle(a.getTitle());
		na.setContent(a.getContent());
		na.setTimeOut(a.getTimeOut());

		na.showAlert();

		na.show();

	}

	/**
	 * hide toast notification method
	 * @param n Non-null Toast object
	 * @see cip.toast.Toast
	 */
	public void hideToastNotification(Toast n) {
		AppFrameToast nt = toast;
		nt.hide();
	}
	
	public void hideToastNotification(Notification n, Long timeOutMillisecs) {
	}

	/**
	 * Shows again the last alert, which a call hid.
	 */
	public void restoreAlertNotification() {
		if (alert.getContent() != null) {
			alert.showAlert();
			alert.show();
		}
	}

	/**
	 * hideAlertNotification method
	 */
	public void hideAlertNotification() {
		AppFrameAlert na = this.alert;
		na.hide();
	}

	/**
	 * Is the toast on
	 * @return True or False
	 */
	public boolean isToastOn() {
		return toast.toastOn;
	}

	/**
	 * isAlertOn method
	 */
	public boolean isAlertOn() {
		return alert.alertOn;
	}

	/**
	 * Retrieves the toast type.
	 * @return The toast type
	 */
	public int getToastType() {
		return toast.type;
	}

	/**
	 * Method which starts the toast by using the interface variable
	 * @param n Non null IToast Object
	 */
	public void startToastNotification(IToast n) {
		Toast n1 = (Toast) n;
		startToastNotification(n1);

	}

	/**
	 * Retrieves type of alert.
	 * @return Alert type
	 */
	public int getAlertType() {
		return alert.type;
	}

	/**
	 * Retrieves toast title.
	 * @return Toast title text
	 */
	public String getToastTitle() {
		return toast.getTitle();
	}

	/**
	 * Returns the AppFrame Alert title
	 * @return String
	 */
	public String getAlertTitle() {
		return alert.getTitle();
	}

	/**
	 * Returns the AppFrame Toast content
	 * @return String Array
	 */
	public String[] getToastContent() {
		return toast.getContent();
	}

	/**
	 * Returns the AppFrame Alert content
	 * @return String Array
	 */
	public String[] getAlertContent() {
		return alert.getContent();
	}

	/**
	 * hide the toast notification
	 */
	public void hideToastNotification(IToast n) {

		toast.hide();
	}

	/**
	 * Using the interface variable to update the toast
	 */
	public void updateToast(IToast n) {
		Toast n1 = (Toast) n;
		updateToast(n1);
	}

	/**
	 * hideToastNotification method
	 */
	public void hideToastNotification() {
		 toast.hide();
	}

	/**
	 * Returns the incoming call number of the toast
	 * @return Int
	 */
	public int getToastIncomingCallNumber() {
		return toast.getIncomingCallNumber();
	}

	/**
	 * Check device status
	 * @return true if the unprovisioned prompt has been shown
	 */
	public boolean isUnprovisioned() {
		return Unprovisioned;
	}

	public void setUnprovisioned(boolean unprovisioned) {
		Unprovisioned = unprovisioned;
	}

	private static Class cachedINotifierClass;

	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// A missing class becomes an error rather than a checked exception. The original
			// exception is kept as its cause.
			throw (NoClassDefFoundError) new NoClassDefFoundError()
				.initCause(e);
		}
	}

	/**
	 * Inner class used to track notification data internally.
	 */
	final class NotificationData implements ITimerListener {
		/**
		 * Reference to the notification data.
		 */
		final Notification notification;

		/**
		 * Reference to the timer for the notification.
		 */
		Timer timer;

		/**
		 * Default constructor. Accepts given notification object.
		 * Sets the notifier data to the current this object
		 */
		NotificationData(Notification notification) {
			this.notification = notification;
			// Links the notification back to this entry so cancelNotification can find it.
			notification.setNotifierData(this);
		}

		/**
		 * Method utilized for the timerFired conditions. Removes the notification data appropriately
		 * @param t Timer object that has timed out
		 */
		public void timerFired(Timer t) {
			// Removal runs under the same lock as the start and cancel paths.
			synchronized (notifications) {
				removeNotification(this);
			}
		}

		/**
		 * Method utilized for the timerCanceled conditions. Has access to timer object.
		 * @param t Timer object that has canceled
		 */
		public void timerCanceled(Timer t) {
		}

		/**
		 * Disposes appropriately the timer and cancels it if already running.
		 * Sets the notifier data of the notification to null.
		 */
		void dispose() {
			if (timer != null) {
				// The timer is cancelled and cleared only while running. A timer that has already
				// fired stays referenced but is not cancelled again.
				if (timer.getIsRunning()) {
					timer.cancel();
					timer = null;
				}
			}
			// After this, cancelNotification finds no data for the notification and does nothing,
			// unless a newer entry has since linked itself to the same notification.
			if (notification.getNotifierData() == this) {
				notification.setNotifierData(null);
			}
		}

	}
}
