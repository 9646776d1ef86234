package cip.callui.model;

/**
 * The name of the remote call list page of a shared line; the line models close a child of this
 * name like their other dialogs.
 */
public final class RemoteCallList {

	private static final String NAME = "RemoteCallList";

	private RemoteCallList() {
	}

	/** Returns the name prefix of the page. */
	public static String getName() {
		return NAME;
	}
}
