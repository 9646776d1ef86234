package cip.callagent;

import cip.props.Property;
import cip.props.PropertyException;
import cip.sys.SystemManager;

/**
 * Call forward all of a line as a property, "device.callagent.forward.N": the number all calls go
 * to, "" while forward all is off. It is kept across restarts.
 */
public final class ForwardProperty extends Property
{
	private static final String PREFIX = "device.callagent.forward.";

	private String forwardAllNumber = "";

	public ForwardProperty()
	{
	}

	/** Returns the name of the property of line instance n. */
	public static String createPropertyName(int instance)
	{
		return PREFIX + instance;
	}

	/**
	 * Returns the property of line instance n; throws PropertyException when the line has none.
	 */
	public static ForwardProperty getInstance(int instance) throws PropertyException
	{
		return (ForwardProperty) SystemManager.getPropertyManager().getProperty(createPropertyName(instance));
	}

	/** Returns the forward-all number, "" while off. */
	public String getForwardAllNumber()
	{
		return forwardAllNumber;
	}

	/** Sets the forward-all number ("" for off), tells the listeners and keeps it. */
	public void setForwardAllNumber(String number)
	{
		forwardAllNumber = number == null ? "" : number;
		setPropertyChanged();
		commit();
	}

	public Object getPersistentValue()
	{
		return forwardAllNumber;
	}

	public boolean setPersistentValue(Object value)
	{
		forwardAllNumber = value == null ? "" : value.toString();
		return true;
	}

	public void readAttributes(java.io.DataInput in) throws java.io.IOException
	{
		forwardAllNumber = in.readUTF();
	}

	public void writeAttributes(java.io.DataOutput out) throws java.io.IOException
	{
		out.writeUTF(forwardAllNumber);
	}

	public int getClassVersion()
	{
		return 1;
	}

	public String toString()
	{
		return forwardAllNumber;
	}
}
