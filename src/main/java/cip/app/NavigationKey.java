/*
 * Defines the nine navigation keys as fixed shared instances; since no other instances can be
 * made, keys compare by identity, and NavigationFeature hands a key's name to its superclass.
 */
package cip.app;

/**
 * A key of the navigation cluster.
 */
public final class NavigationKey {

	public static final NavigationKey UP = new NavigationKey("UP");
	public static final NavigationKey DOWN = new NavigationKey("DOWN");
	public static final NavigationKey LEFT = new NavigationKey("LEFT");
	public static final NavigationKey RIGHT = new NavigationKey("RIGHT");
	public static final NavigationKey UP_LEFT = new NavigationKey("UP_LEFT");
	public static final NavigationKey UP_RIGHT = new NavigationKey("UP_RIGHT");
	public static final NavigationKey DOWN_LEFT = new NavigationKey("DOWN_LEFT");
	public static final NavigationKey DOWN_RIGHT = new NavigationKey("DOWN_RIGHT");
	public static final NavigationKey SELECT = new NavigationKey("SELECT");

	private final String name;

	/**
	 * Private, so the constants above are the only keys and == comparison stays valid.
	 */
	private NavigationKey(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
