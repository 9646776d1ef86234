package cip.app;

/**
 * One soft key of an environment: its feature and the slot of the soft key bar that shows it (-1
 * while on no slot). It manages its feature, so a change of the feature redraws the key.
 * invoke(code) takes the key codes DOWN 2, UP 4, REPEAT 8, RELEASE 16.
 */
public class FireboxSoftkey implements FeatureManager {

	public static final int DOWN = 2;
	public static final int UP = 4;
	public static final int REPEAT = 8;
	public static final int RELEASE = 16;

	private final FireboxSoftkeyListener listener;
	private final Feature feature;
	private int visibleIndex = -1;

	public FireboxSoftkey(FireboxSoftkeyListener listener, Feature feature) {
		this.listener = listener;
		this.feature = feature;
		if (feature != null)
			feature.setManager(this);
	}

	public Feature getFeature() {
		return feature;
	}

	public boolean isEnabled() {
		return feature != null && feature.getProvisionalEnabled();
	}

	/** @return true while a slot of the bar shows this soft key */
	public boolean isVisible() {
		return visibleIndex >= 0;
	}

	public int getVisibleIndex() {
		return visibleIndex;
	}

	public void setVisibleIndex(int visibleIndex) {
		this.visibleIndex = visibleIndex;
	}

	/** Invokes the feature with the key code, then tells the listener. */
	public void invoke(int code) {
		if (feature != null)
			feature.invoke(code);
		if (listener != null)
			listener.softkeyInvoked(this);
	}

	public void featureChanged(Feature f) {
		if (listener != null)
			listener.softkeyChanged(this);
	}

	/** Stops managing the feature. */
	public void dispose() {
		if (feature != null && feature.getManager() == this)
			feature.setManager(null);
	}
}
