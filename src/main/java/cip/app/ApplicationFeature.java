package cip.app;

/**
 * A feature whose invocation is told to a listener (IFeatureListener), usually the queue proxy of
 * the application that offers it.
 */
public class ApplicationFeature extends Feature {

	private IFeatureListener listener;
	private int options;
	private int type;

	public ApplicationFeature(String label, boolean enabled, int state, Object data) {
		super(label, enabled, state, data);
	}

	/** @param helpIndex the help index of the feature */
	public ApplicationFeature(String label, boolean enabled, int state, Object data, int helpIndex) {
		this(label, enabled, state, data);
		setHelpIndex(helpIndex);
	}

	/**
	 * @param helpIndex the help index of the feature
	 * @param options further options the offering application keeps with it
	 */
	public ApplicationFeature(String label, boolean enabled, int state, Object data, int helpIndex, int options) {
		this(label, enabled, state, data, helpIndex);
		this.options = options;
	}

	/**
	 * @param type the kind of feature (2 an application key's, 6 a soft key of a service page)
	 */
	public ApplicationFeature(String label, int type, boolean enabled, int state, Object data) {
		this(label, enabled, state, data);
		this.type = type;
	}

	/**
	 * @param type the kind of feature (2 an application key's, 6 a soft key of a service page)
	 * @param helpIndex the help index of the feature
	 */
	public ApplicationFeature(String label, int type, boolean enabled, int state, Object data, int helpIndex) {
		this(label, enabled, state, data, helpIndex);
		this.type = type;
	}

	/** @return the kind of feature given when it was made, else 0 */
	public int getType() {
		return type;
	}

	public IFeatureListener getListener() {
		return listener;
	}

	public void setListener(IFeatureListener listener) {
		this.listener = listener;
	}

	public int getOptions() {
		return options;
	}

	protected void onInvoke(int reason) {
		IFeatureListener l = listener;
		if (l != null)
			l.featureInvoked(this, reason);
	}
}
