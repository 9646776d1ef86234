package cip.callagent;

import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.SystemManager;

/**
 * The voicemail of a line as a property, "device.callagent.messages.N": its MessageFeature.
 */
public final class MessageProperty extends Property
{
	private static final String PREFIX = "device.callagent.messages.";

	private final MessageFeature messageFeature;

	public MessageProperty(MessageFeature messageFeature)
	{
		this.messageFeature = messageFeature;
	}

	/** Returns the name of the property of line instance n. */
	public static String createPropertyName(int instance)
	{
		return PREFIX + instance;
	}

	/**
	 * Returns the property of line instance n; throws PropertyException when the line has none.
	 */
	public static MessageProperty getInstance(int instance) throws PropertyException
	{
		return (MessageProperty) SystemManager.getPropertyManager().getProperty(createPropertyName(instance));
	}

	/** Returns the line's voicemail feature. */
	public MessageFeature getMessageFeature()
	{
		return messageFeature;
	}

	/** Sets the number of waiting messages and tells the listeners. */
	public void setMessageCount(int count)
	{
		messageFeature.setMessageCount(count);
		setPropertyChanged();
	}

	public String toString()
	{
		return Integer.toString(messageFeature.getMessageCount());
	}
}
