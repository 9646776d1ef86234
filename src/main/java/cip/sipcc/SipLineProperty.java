package cip.sipcc;

import java.util.Hashtable;

/**
 * The SIP stack's view of one line key: what it is (featureID: FEATURE_LINE for a line, a feature
 * code for a programmable line key, FEATURE_SPEEDDIAL for a speed dial), its name (the number),
 * label and message-waiting lamp policy. The call agent makes one per configured key.
 */
public final class SipLineProperty
{
	/** Feature id of a line. */
	public static final int FEATURE_LINE = 9;
	/** Feature id of a speed dial. */
	public static final int FEATURE_SPEEDDIAL = 2;

	/** Lamp policy: the line lamp and the handset lamp show waiting messages. */
	public static final byte MWI_LAMP_POLICY_LINE_AND_HANDSET = 2;

	private static final Hashtable instances = new Hashtable();

	/** The key instance, 1-based. */
	public final int instance;
	/** What the key is (FEATURE_LINE, FEATURE_SPEEDDIAL or a programmable feature code). */
	public final int featureID;
	/** The number of the key. */
	public final String name;
	/** The label of the key. */
	public final String label;
	/** How the key shows waiting messages (0 not at all). */
	public final byte msgWaitingLampPolicy;

	/**
	 * Makes the property of a key and keeps it under its instance.
	 */
	public SipLineProperty(int instance, int featureID, String name, String label)
	{
		this.instance = instance;
		this.featureID = featureID;
		this.name = name == null ? "" : name;
		this.label = label == null ? "" : label;
		this.msgWaitingLampPolicy = featureID == FEATURE_LINE ? MWI_LAMP_POLICY_LINE_AND_HANDSET : 0;
		instances.put(Integer.valueOf(instance), this);
	}

	/**
	 * Returns the property of key instance n, null when the key is not configured.
	 */
	public static SipLineProperty getLineProperty(int instance)
	{
		return (SipLineProperty) instances.get(Integer.valueOf(instance));
	}

	/**
	 * Returns the property of key instance n; an unconfigured key gives an empty one
	 * (feature id 0).
	 */
	public static SipLineProperty getInstance(int instance)
	{
		SipLineProperty p = getLineProperty(instance);
		return p != null ? p : new SipLineProperty(instance);
	}

	private SipLineProperty(int instance)
	{
		this.instance = instance;
		this.featureID = 0;
		this.name = "";
		this.label = "";
		this.msgWaitingLampPolicy = 0;
	}
}
