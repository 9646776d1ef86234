package cip.callagent;

/**
 * Multilevel precedence of a call, from ROUTINE (lowest) to EXEC_OVERRIDE (highest).
 */
public final class CallPrecedence
{
	public static final CallPrecedence ROUTINE = new CallPrecedence(0, "ROUTINE");
	public static final CallPrecedence PRIORITY = new CallPrecedence(1, "PRIORITY");
	public static final CallPrecedence OVERRIDE = new CallPrecedence(2, "OVERRIDE");
	public static final CallPrecedence FLASH = new CallPrecedence(3, "FLASH");
	public static final CallPrecedence FLASH_OVERRIDE = new CallPrecedence(4, "FLASH_OVERRIDE");
	public static final CallPrecedence EXEC_OVERRIDE = new CallPrecedence(5, "EXEC_OVERRIDE");

	private static final CallPrecedence[] ALL = { ROUTINE, PRIORITY, OVERRIDE, FLASH, FLASH_OVERRIDE, EXEC_OVERRIDE };

	private final int level;
	private final String name;

	private CallPrecedence(int level, String name)
	{
		this.level = level;
		this.name = name;
	}

	/** Returns the level, 0 for ROUTINE up to 5 for EXEC_OVERRIDE. */
	public int getId()
	{
		return level;
	}

	/** Returns the level, 0 for ROUTINE up to 5 for EXEC_OVERRIDE. */
	public int getLevel()
	{
		return level;
	}

	/** Returns the precedence of a level; levels out of range give ROUTINE. */
	public static CallPrecedence getPrecedence(int level)
	{
		return level >= 0 && level < ALL.length ? ALL[level] : ROUTINE;
	}

	public String toString()
	{
		return name;
	}
}
