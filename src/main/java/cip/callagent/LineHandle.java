package cip.callagent;

/**
 * Identifies a line by its instance (1-based); instance 0 stands for "any line".
 */
public final class LineHandle
{
	private final int instance;

	public LineHandle(int instance)
	{
		this.instance = instance;
	}

	/** Returns the line instance, 0 for any line. */
	public int getInstance()
	{
		return instance;
	}

	public boolean equals(Object o)
	{
		return (o instanceof LineHandle) && ((LineHandle) o).instance == instance;
	}

	public int hashCode()
	{
		return instance;
	}
}
