package cip.app;

/**
 * The status line of an application: a message shown while it has focus.
 */
public class Status {

	private String message;

	public Status(String message) {
		this.message = message == null ? "" : message;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message == null ? "" : message;
	}

	public String toString() {
		return message;
	}
}
