package cip.callagent;

import cip.app.ApplicationFeature;
import cip.app.State;

/**
 * The voicemail of a line: its message waiting state (STATE_ACTIVE while messages wait) and count.
 * Invoking it calls the voicemail number.
 */
public final class MessageFeature extends ApplicationFeature
{
	public static final State STATE_INACTIVE = State.createState("MessageFeature.INACTIVE");
	public static final State STATE_ACTIVE = State.createState("MessageFeature.ACTIVE");

	private final int instance;
	private int messageCount;

	public MessageFeature(int instance, String label, String voicemailNumber)
	{
		super(label, true, STATE_INACTIVE.getId(), voicemailNumber);
		this.instance = instance;
	}

	/** Returns the line instance the messages are for. */
	public int getInstance()
	{
		return instance;
	}

	/** Returns the number of waiting messages. */
	public int getMessageCount()
	{
		return messageCount;
	}

	/** Sets the number of waiting messages and the state that follows from it. */
	public void setMessageCount(int messageCount)
	{
		this.messageCount = messageCount;
		setState(messageCount > 0 ? STATE_ACTIVE.getId() : STATE_INACTIVE.getId(), true);
	}
}
