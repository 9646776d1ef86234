package cip.userio;

/**
 * A key of the dial pad as the input hardware reports it, with the application's key it stands
 * for.
 */
public final class KeypadKey
{
	public static final KeypadKey ZERO = new KeypadKey( '0', cip.app.KeypadKey.ZERO );
	public static final KeypadKey ONE = new KeypadKey( '1', cip.app.KeypadKey.ONE );
	public static final KeypadKey TWO = new KeypadKey( '2', cip.app.KeypadKey.TWO );
	public static final KeypadKey THREE = new KeypadKey( '3', cip.app.KeypadKey.THREE );
	public static final KeypadKey FOUR = new KeypadKey( '4', cip.app.KeypadKey.FOUR );
	public static final KeypadKey FIVE = new KeypadKey( '5', cip.app.KeypadKey.FIVE );
	public static final KeypadKey SIX = new KeypadKey( '6', cip.app.KeypadKey.SIX );
	public static final KeypadKey SEVEN = new KeypadKey( '7', cip.app.KeypadKey.SEVEN );
	public static final KeypadKey EIGHT = new KeypadKey( '8', cip.app.KeypadKey.EIGHT );
	public static final KeypadKey NINE = new KeypadKey( '9', cip.app.KeypadKey.NINE );
	public static final KeypadKey STAR = new KeypadKey( '*', cip.app.KeypadKey.STAR );
	public static final KeypadKey POUND = new KeypadKey( '#', cip.app.KeypadKey.POUND );

	private static final KeypadKey[] ALL = { ZERO, ONE, TWO, THREE, FOUR, FIVE, SIX, SEVEN, EIGHT, NINE, STAR, POUND };

	/** The key's character: 0-9, * or #. */
	public final char value;

	/** The application's key this key stands for. */
	public final cip.app.KeypadKey applicationKeypadKey;

	private KeypadKey( char value, cip.app.KeypadKey applicationKeypadKey )
	{
		this.value = value;
		this.applicationKeypadKey = applicationKeypadKey;
	}

	/**
	 * Returns the key of that character (0-9, * or #), or null.
	 */
	public static KeypadKey getKey( char c )
	{
		for( int i = 0; i < ALL.length; i++ )
		{
			if( ALL[i].value == c )
			{
				return ALL[i];
			}
		}
		return null;
	}

	public String toString()
	{
		return String.valueOf( value );
	}
}
