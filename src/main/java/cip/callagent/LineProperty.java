package cip.callagent;

import cip.props.Property;

/**
 * A line of the phone as a property, "device.callagent.lines.N": its LineFeature, number, type and
 * the caller id display options of its calls. The call agent adds one per line.
 */
public final class LineProperty extends Property
{
	private static final String PREFIX = "device.callagent.lines.";

	private final LineFeature lineFeature;
	private boolean displayOriginalDialedNumber = true;
	private boolean displayRedirectedDialedNumber = true;
	private boolean displayCallingLineId = true;
	private boolean displayCallingNameId = true;

	public LineProperty(LineFeature lineFeature)
	{
		this.lineFeature = lineFeature;
	}

	/**
	 * Returns the name of the property of line instance n, "device.callagent.lines.n".
	 */
	public static String createPropertyName(int instance)
	{
		return PREFIX + instance;
	}

	/** Returns the line's feature. */
	public LineFeature getLineFeature()
	{
		return lineFeature;
	}

	/** Returns the line's instance, 1-based. */
	public int getInstance()
	{
		return lineFeature.getInstance();
	}

	/** Returns the line's directory number. */
	public String getDn()
	{
		return lineFeature.getDn();
	}

	/** Returns the line's directory number with its full prefix. */
	public String getFullyQualifiedDn()
	{
		return lineFeature.getFullyQualifiedDn();
	}

	/** Returns the line's type (2 = intercom). */
	public int getLineType()
	{
		return lineFeature.getLineType();
	}

	/** Returns the line's feature (the value of the property). */
	public Object getValue()
	{
		return lineFeature;
	}

	/** True when calls show the number first dialed. */
	public boolean getDisplayOriginalDialedNumber()
	{
		return displayOriginalDialedNumber;
	}

	/** True when calls show the number that redirected them. */
	public boolean getDisplayRedirectedDialedNumber()
	{
		return displayRedirectedDialedNumber;
	}

	/** True when calls show the caller's number. */
	public boolean getDisplayCallingLineId()
	{
		return displayCallingLineId;
	}

	/** True when calls show the caller's name. */
	public boolean getDisplayCallingNameId()
	{
		return displayCallingNameId;
	}

	/**
	 * Sets the caller id display options and tells the listeners.
	 */
	public void setDisplayOptions(boolean originalDialed, boolean redirectedDialed, boolean callingLineId, boolean callingNameId)
	{
		displayOriginalDialedNumber = originalDialed;
		displayRedirectedDialedNumber = redirectedDialed;
		displayCallingLineId = callingLineId;
		displayCallingNameId = callingNameId;
		setPropertyChanged();
	}

	public String toString()
	{
		return lineFeature.getDn();
	}
}
