package cip.callagent;

import cip.app.ApplicationFeature;
import cip.app.State;

/**
 * A feature key the call server provisions on a line key position: busy lamp field, directed call
 * park, programmable line key, privacy, do not disturb, hunt group or a generic stimulus. The
 * int state of the feature is the id of one of the STATE_* states (or, for a busy lamp field or a
 * park slot, of BLFStates or DirectedCallParkStates).
 */
public final class DynamicFeature extends ApplicationFeature
{
	public static final Integer BUSY_LAMP_FIELD = Integer.valueOf(1);
	public static final Integer DIRECTED_CALL_PARK = Integer.valueOf(2);
	public static final Integer PROGRAMMABLE_LINE_KEY = Integer.valueOf(3);
	public static final Integer PRIVACY = Integer.valueOf(4);
	public static final Integer GENERIC_STIMULUS = Integer.valueOf(5);
	public static final Integer HUNT_GROUP = Integer.valueOf(6);
	public static final Integer DO_NOT_DISTURB = Integer.valueOf(7);

	public static final State STATE_OFF = State.createState("DynamicFeature.OFF");
	public static final State STATE_ON = State.createState("DynamicFeature.ON");
	public static final State STATE_ON_CUSTOM_LAMP = State.createState("DynamicFeature.ON_CUSTOM_LAMP");
	public static final State STATE_OFF_CUSTOM_LAMP = State.createState("DynamicFeature.OFF_CUSTOM_LAMP");

	private final int instance;
	private final int featureId;
	private int lampState;
	private int lampColor;

	/**
	 * @param instance the key instance (1-based position among the line keys)
	 * @param featureId one of the feature id constants
	 * @param label the key label
	 * @param data the feature's data (for example the monitored number)
	 */
	public DynamicFeature(int instance, int featureId, String label, Object data)
	{
		super(label, true, STATE_OFF.getId(), data);
		this.instance = instance;
		this.featureId = featureId;
	}

	/** Returns the key position, 0-based (the instance less one). */
	public int getPosition()
	{
		return instance - 1;
	}

	/** Returns the key instance (1-based position among the line keys). */
	public int getInstance()
	{
		return instance;
	}

	/** Returns the lamp state the call server set (1 off, 2 on, 3 wink, 4 flash, 5 blink, 6 hold, 7 ring; 0 none). */
	public int getLampState()
	{
		return lampState;
	}

	/** Returns the lamp colour the call server set (1 red, 2 green, 3 amber; 0 none). */
	public int getLampColor()
	{
		return lampColor;
	}

	/** Returns the feature id (BUSY_LAMP_FIELD, DIRECTED_CALL_PARK, ...). */
	public int getFeatureId()
	{
		return featureId;
	}
}
