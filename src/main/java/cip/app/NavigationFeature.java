package cip.app;

/**
 * The feature of one navigation key in an application's environment: key down, up and repeat all
 * reach it.
 */
public class NavigationFeature extends ApplicationFeature {

	private final NavigationKey key;

	public NavigationFeature(NavigationKey key) {
		super(key.toString(), true, 0, key);
		this.key = key;
		setInvocationFlags(REASON_DOWN | REASON_UP | REASON_REPEAT | REASON_RELEASE);
	}

	public NavigationKey getKey() {
		return key;
	}
}
