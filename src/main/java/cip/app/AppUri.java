package cip.app;

/**
 * An application URI, "App:&lt;application id&gt;:&lt;priority&gt;[:&lt;external application id&gt;]",
 * as XML services send it to bring an application up or to close it. The priority is 0, 1 or 2
 * (0 only where the service itself acts).
 */
public class AppUri {

	private final String uri;
	private String appId = "";
	private int priority = -1;
	private String externalAppId = "";

	public AppUri(String uri) {
		this.uri = uri;
	}

	/**
	 * Reads the parts of the URI.
	 * @return false when it is not an application URI with an application id and a priority of 0
	 *         to 2
	 */
	public boolean parseUri() {
		if (uri == null || !uri.startsWith("App:"))
			return false;
		String[] parts = uri.substring(4).split(":", 3);
		if (parts.length < 2 || parts[0].length() == 0)
			return false;
		try {
			priority = Integer.parseInt(parts[1].trim());
		} catch (NumberFormatException e) {
			return false;
		}
		if (priority < 0 || priority > 2)
			return false;
		appId = parts[0];
		externalAppId = parts.length > 2 ? parts[2] : "";
		return true;
	}

	public String getUri() {
		return uri;
	}

	public String getAppId() {
		return appId;
	}

	public int getPriority() {
		return priority;
	}

	/** @return the id of the external application, or "" */
	public String getExternalAppId() {
		return externalAppId;
	}

	public String toString() {
		return uri;
	}
}
