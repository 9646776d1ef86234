package cip.userio;

/**
 * What happened to a key: pressed (DOWN), let go (UP), held so that it repeats (REPEAT), or let go
 * after a long hold (RELEASE).
 */
public final class KeyAction
{
	public static final KeyAction DOWN = new KeyAction( "down" );
	public static final KeyAction UP = new KeyAction( "up" );
	public static final KeyAction REPEAT = new KeyAction( "repeat" );
	public static final KeyAction RELEASE = new KeyAction( "release" );

	private final String name;

	private KeyAction( String name )
	{
		this.name = name;
	}

	public String toString()
	{
		return name;
	}
}
