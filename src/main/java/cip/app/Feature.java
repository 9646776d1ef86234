package cip.app;

import cip.userio.KeyAction;

/**
 * Something the user can invoke: a soft key, a key of the keypad or the navigation cluster, a
 * menu entry. It has a label, a state (0 normal, 1 highlighted, or a State id), an enabled flag,
 * data, and a help index. invoke(reason) reaches the feature's action only for the reasons its
 * invocation flags allow (a key going DOWN 2, UP 4, REPEAT 8, RELEASE 16); the default is the
 * key let go: UP, or RELEASE (after a long hold, or when the soft key set changed under the key
 * held down).
 * Changes are told to its FeatureManager.
 */
public class Feature {

	/** Invocation reasons, one bit each. */
	public static final int REASON_DOWN = 2;
	public static final int REASON_UP = 4;
	public static final int REASON_REPEAT = 8;
	public static final int REASON_RELEASE = 16;

	/** The feature that stands for none: empty and disabled. */
	public static final Feature NULL_FEATURE = new Feature("", false, 0, null);

	private String label;
	private boolean enabled;
	private int state;
	private Object data;
	private int helpIndex;
	private int invocationFlags = REASON_UP | REASON_RELEASE;
	private FeatureManager manager;
	private int skType;
	private boolean notIconSK;
	private boolean hasProvisionalEnabled;
	private boolean provisionalEnabled;

	public Feature(String label, boolean enabled, int state, Object data) {
		this.label = label == null ? "" : label;
		this.enabled = enabled;
		this.state = state;
		this.data = data;
	}

	/**
	 * @return the invocation reason of a key action: DOWN 2, UP 4, REPEAT 8, RELEASE 16
	 */
	public static int getInvokeReason(KeyAction action) {
		if (action == KeyAction.DOWN)
			return REASON_DOWN;
		if (action == KeyAction.UP)
			return REASON_UP;
		if (action == KeyAction.REPEAT)
			return REASON_REPEAT;
		if (action == KeyAction.RELEASE)
			return REASON_RELEASE;
		return 0;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		setLabel(label, true);
	}

	/** @param doChange true to tell the manager at once */
	public void setLabel(String label, boolean doChange) {
		String l = label == null ? "" : label;
		if (l.equals(this.label))
			return;
		this.label = l;
		if (doChange)
			changed();
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		setState(state, true);
	}

	public void setState(int state, boolean doChange) {
		if (this.state == state)
			return;
		this.state = state;
		if (doChange)
			changed();
	}

	/** @return the enabled flag (a provisional value does not change it) */
	public boolean getEnabled() {
		return enabled;
	}

	/** @return the provisional enabled flag while one is set, else the enabled flag */
	public boolean getProvisionalEnabled() {
		return hasProvisionalEnabled ? provisionalEnabled : enabled;
	}

	public void setEnabled(boolean enabled) {
		setEnabled(enabled, true);
	}

	public void setEnabled(boolean enabled, boolean doChange) {
		if (this.enabled == enabled)
			return;
		this.enabled = enabled;
		if (doChange)
			changed();
	}

	/**
	 * Overrides the enabled flag until clearProvisionalEnabled (an application without focus
	 * disables its features this way).
	 */
	public void setProvisionalEnabled(boolean enabled, boolean doChange) {
		boolean before = getProvisionalEnabled();
		hasProvisionalEnabled = true;
		provisionalEnabled = enabled;
		if (doChange && before != getProvisionalEnabled())
			changed();
	}

	public void clearProvisionalEnabled(boolean doChange) {
		boolean before = getProvisionalEnabled();
		hasProvisionalEnabled = false;
		if (doChange && before != getProvisionalEnabled())
			changed();
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		setData(data, true);
	}

	public void setData(Object data, boolean doChange) {
		if (this.data == data)
			return;
		this.data = data;
		if (doChange)
			changed();
	}

	/** @return data for a full screen of the feature; none here */
	public Object getFullData() {
		return null;
	}

	public int getHelpIndex() {
		return helpIndex;
	}

	public void setHelpIndex(int helpIndex) {
		this.helpIndex = helpIndex;
	}

	/** @param flags the invocation reasons (bits) that reach the feature's action */
	public void setInvocationFlags(int flags) {
		invocationFlags = flags;
	}

	public int getInvocationFlags() {
		return invocationFlags;
	}

	public FeatureManager getManager() {
		return manager;
	}

	public void setManager(FeatureManager manager) {
		this.manager = manager;
	}

	/** Tells the manager that the feature changed. */
	public void changed() {
		FeatureManager m = manager;
		if (m != null)
			m.featureChanged(this);
	}

	/** @return the soft key kind: 0 a label, 1 the back icon, 2 the delete icon */
	public int getSKType() {
		return skType;
	}

	public Feature setSKType(int skType) {
		this.skType = skType;
		return this;
	}

	/** @return true when the soft key shows its label on a "More" slot too */
	public boolean isNotIconSK() {
		return notIconSK;
	}

	public Feature setNotIconSK(boolean notIconSK) {
		this.notIconSK = notIconSK;
		return this;
	}

	/** Invokes the feature as a plain request, whatever its invocation flags. */
	public void invoke() {
		invoke(0);
	}

	/**
	 * Invokes the feature for a reason (0 for a plain request). Nothing happens while it is
	 * disabled, or when its invocation flags leave the reason out.
	 */
	public void invoke(int reason) {
		if (!getProvisionalEnabled())
			return;
		if (reason != 0 && (reason & invocationFlags) == 0)
			return;
		onInvoke(reason);
	}

	/** The action of the feature; none here. */
	protected void onInvoke(int reason) {
	}

	public String toString() {
		return label;
	}
}
