package cip.app;

/**
 * A built-in application of the applications menu (call history, preferences, ...): its label,
 * icon, path and the class that implements it.
 */
public class BuiltInAppData implements ApplicationDataIF {

	private final String displayName;
	private final String icon;
	private final String path;
	private final String className;

	public BuiltInAppData(String displayName, String icon, String path, String className) {
		this.displayName = displayName;
		this.icon = icon;
		this.path = path;
		this.className = className;
	}

	public String getName() {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getPath() {
		return path;
	}

	public String getIcon() {
		return icon;
	}

	public String getClassName() {
		return className;
	}

	public String toString() {
		return displayName;
	}
}
