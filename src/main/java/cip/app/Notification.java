package cip.app;

/**
 * A text for the prompt line of the frame. Its priority picks the slot (0 the prompt, 1 to 5 the
 * notification line, the lowest filled slot shows); a notification of type 2 is not replaced by
 * another of its slot until it ends. INotifier starts and cancels it.
 */
public class Notification {

	private final String text;
	private final int type;
	private final int priority;
	/** What the notifier keeps for this notification while it runs. */
	private Object notifierData;

	/** A notification of type 0. */
	public Notification(String text, int priority) {
		this(text, 0, priority);
	}

	public Notification(String text, int type, int priority) {
		this.text = text == null ? "" : text;
		this.type = type;
		this.priority = priority;
	}

	public String getText() {
		return text;
	}

	public int getType() {
		return type;
	}

	public int getPriority() {
		return priority;
	}

	public Object getNotifierData() {
		return notifierData;
	}

	public void setNotifierData(Object notifierData) {
		this.notifierData = notifierData;
	}

	public String toString() {
		return text;
	}
}
