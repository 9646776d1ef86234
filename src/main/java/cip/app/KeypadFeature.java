package cip.app;

/**
 * The feature of one dial pad key in an application's environment: key down, up and repeat all
 * reach it.
 */
public class KeypadFeature extends ApplicationFeature {

	private final KeypadKey key;

	public KeypadFeature(KeypadKey key) {
		super(key.toString(), true, 0, key);
		this.key = key;
		setInvocationFlags(REASON_DOWN | REASON_UP | REASON_REPEAT | REASON_RELEASE);
	}

	public KeypadKey getKey() {
		return key;
	}
}
