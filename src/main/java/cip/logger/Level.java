package cip.logger;

/**
 * The level of a trace message, from DEBUG (lowest) to CRIT (highest). A category prints the
 * messages at or above its level.
 */
public final class Level
{
	public static final Level DEBUG = new Level( 0, "debug" );
	public static final Level INFO = new Level( 1, "info" );
	public static final Level NOTICE = new Level( 2, "notice" );
	public static final Level WARN = new Level( 3, "warn" );
	public static final Level ERROR = new Level( 4, "error" );
	public static final Level CRIT = new Level( 5, "crit" );

	private static final Level[] ALL = { DEBUG, INFO, NOTICE, WARN, ERROR, CRIT };

	private final int value;
	private final String name;

	private Level( int value, String name )
	{
		this.value = value;
		this.name = name;
	}

	/**
	 * True when this level is the given one or above it.
	 */
	public boolean isGreaterOrEqual( Level level )
	{
		return value >= level.value;
	}

	/**
	 * Returns the level of that name ("debug", "info", "notice", "warn" or "warning", "error",
	 * "crit"), in any case, or null.
	 */
	public static Level getLevel( String name )
	{
		if( name == null )
		{
			return null;
		}
		String n = name.trim().toLowerCase();
		if( n.equals( "warning" ) )
		{
			return WARN;
		}
		for( int i = 0; i < ALL.length; i++ )
		{
			if( ALL[i].name.equals( n ) )
			{
				return ALL[i];
			}
		}
		return null;
	}

	/**
	 * The level's name: debug, info, notice, warn, error or crit.
	 */
	public String toString()
	{
		return name;
	}
}
