package cip.callagent;

import cip.app.ApplicationFeature;
import cip.l10n.PhraseTags;

/**
 * A call-control command. The data of the feature is the command's Integer id; two features with
 * the same id are equal, so a soft key the call agent made for one call equals the constant of its
 * command. A command is sent with ICall.featureInvoked (to a call), ILine.featureInvoked (to a
 * line) or ICallAgent.featureInvoked (to the phone).
 */
public class CallControlFeature extends ApplicationFeature
{
	/** Id of the divert (send to voicemail) command, the data of a dynamic feature. */
	public static final int DIVERT_ID = 31;
	/** Id of the conference barge command. */
	public static final int CBARGE_ID = 32;

	public static final CallControlFeature REDIAL = new CallControlFeature(PhraseTags.getPhraseText(1484), 1);
	public static final CallControlFeature HOLD = new CallControlFeature(PhraseTags.getPhraseText(1485), 3);
	public static final CallControlFeature TRANSFER = new CallControlFeature(PhraseTags.getPhraseText(785), 4);
	public static final CallControlFeature CALL_FWD_ALL = new CallControlFeature(PhraseTags.getPhraseText(105), 5);
	public static final CallControlFeature CBARGE = new CallControlFeature(PhraseTags.getPhraseText(181), CBARGE_ID);
	public static final CallControlFeature MEET_ME_CONF = new CallControlFeature(PhraseTags.getPhraseText(1487), 123);
	public static final CallControlFeature CONFERENCE = new CallControlFeature(PhraseTags.getPhraseText(1480), 125);
	public static final CallControlFeature NEW_CALL = new CallControlFeature(PhraseTags.getPhraseText(102), 137);
	public static final CallControlFeature END = new CallControlFeature(PhraseTags.getPhraseText(787), 138);
	public static final CallControlFeature OFFHOOK = new CallControlFeature("OFFHOOK", 200);
	public static final CallControlFeature ONHOOK = new CallControlFeature("ONHOOK", 201);
	public static final CallControlFeature ANSWER = new CallControlFeature(PhraseTags.getPhraseText(1468), 202);
	public static final CallControlFeature RESUME = new CallControlFeature(PhraseTags.getPhraseText(1473), 203);
	public static final CallControlFeature COMPLETE_TRSF = new CallControlFeature(PhraseTags.getPhraseText(785), 204);
	public static final CallControlFeature COMPLETE_CONF = new CallControlFeature(PhraseTags.getPhraseText(1480), 205);
	public static final CallControlFeature CANCEL_XFRCONF = new CallControlFeature(PhraseTags.getPhraseText(586), 206);
	public static final CallControlFeature JOIN = new CallControlFeature(PhraseTags.getPhraseText(1488), 207);
	public static final CallControlFeature BARGE = new CallControlFeature(PhraseTags.getPhraseText(167), 208);
	public static final CallControlFeature ABBRDIAL = new CallControlFeature(PhraseTags.getPhraseText(698), 209);
	public static final CallControlFeature BACKSPACE = new CallControlFeature(PhraseTags.getPhraseText(1466), 210);
	public static final CallControlFeature PRECEDENCE_PRIORITY_FEAT = new CallControlFeature("PRIORITY", 211);
	public static final CallControlFeature PRECEDENCE_OVERRIDE_FEAT = new CallControlFeature("OVERRIDE", 212);
	public static final CallControlFeature PRECEDENCE_FLASH_FEAT = new CallControlFeature("FLASH", 213);
	public static final CallControlFeature PRECEDENCE_FLASH_OVERRIDE_FEAT = new CallControlFeature("FLASH OVERRIDE", 214);
	public static final CallControlFeature PRECEDENCE_EXECUTIVE_OVERRIDE_FEAT = new CallControlFeature("EXECUTIVE OVERRIDE", 215);
	public static final CallControlFeature DIVERT = new CallControlFeature(PhraseTags.getPhraseText(180), DIVERT_ID);

	/**
	 * @param label the soft key label
	 * @param id the command id, stored as the feature's data
	 */
	public CallControlFeature(String label, int id)
	{
		super(label, true, 0, Integer.valueOf(id));
	}

	/**
	 * Makes a feature with no command; the caller sets its data to the command id.
	 */
	public static CallControlFeature createDynamicFeature()
	{
		return new CallControlFeature("", 0);
	}

	/**
	 * Returns the command id, 0 if the data is not an Integer.
	 */
	public int getCommand()
	{
		Object data = getData();
		return data instanceof Integer ? ((Integer) data).intValue() : 0;
	}

	/**
	 * Returns a new feature of the same command and label, enabled, for one call's soft keys.
	 */
	public CallControlFeature copy()
	{
		return new CallControlFeature(getLabel(), getCommand());
	}

	/**
	 * Two call-control features are equal when their command ids are.
	 */
	public boolean equals(Object o)
	{
		return (o instanceof CallControlFeature) && ((CallControlFeature) o).getCommand() == getCommand();
	}

	public int hashCode()
	{
		return getCommand();
	}
}
