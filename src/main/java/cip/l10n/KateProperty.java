package cip.l10n;

import cip.props.Property;
import cip.util.StringEnum;

/**
 * The keypad text entry table ("device.localization.kate"): the input modes, and for each mode
 * the characters a keypad key offers, in the order repeated presses step through them.
 */
public class KateProperty extends Property
{
	/**
	 * An input mode.
	 */
	public static final class InputMode extends StringEnum
	{
		private InputMode( String name )
		{
			super( name );
		}
	}

	/** Letters, then digits (multi-tap). */
	public static final InputMode KATE_ALPHA = new InputMode( "alpha" );

	/** Digits only; '*' and '#' ignored. */
	public static final InputMode KATE_NUMERIC = new InputMode( "numeric" );

	/** A telephone number: digits, '*' and '#'. */
	public static final InputMode KATE_TELEPHONE = new InputMode( "telephone" );

	/** A decimal number: digits, '*' gives '.'. */
	public static final InputMode KATE_DECIMAL = new InputMode( "decimal" );

	/** A hexadecimal number: digits, and A-F on keys 2 and 3. */
	public static final InputMode KATE_HEX = new InputMode( "hex" );

	/** Keys in the order of the tables below. */
	private static final String KEYS = "0123456789*#";

	private static final String[] ALPHA =
		{ " 0", ".,?!1@-_:/", "abc2ABC", "def3DEF", "ghi4GHI", "jkl5JKL", "mno6MNO", "pqrs7PQRS", "tuv8TUV",
			"wxyz9WXYZ", "*", "#" };

	private static final String[] HEX =
		{ "0", "1", "2ABC", "3DEF", "4", "5", "6", "7", "8", "9", "", "" };

	/**
	 * Creates the table.
	 */
	public KateProperty()
	{
	}

	/**
	 * Returns the characters of a keypad key in an input mode (given by its getId()); the key's
	 * text is its digit, '*' or '#'. Returns "" when the key offers none.
	 */
	public String getListFromKey( int modeId, Object key )
	{
		String k = key == null ? "" : key.toString();
		int at = k.length() == 0 ? -1 : KEYS.indexOf( k.charAt( 0 ) );
		if( at < 0 )
		{
			return "";
		}
		if( modeId == KATE_ALPHA.getId() )
		{
			return ALPHA[at];
		}
		if( modeId == KATE_HEX.getId() )
		{
			return HEX[at];
		}
		if( modeId == KATE_NUMERIC.getId() || modeId == KATE_DECIMAL.getId() )
		{
			return at < 10 ? KEYS.substring( at, at + 1 ) : ( modeId == KATE_DECIMAL.getId() && at == 10 ? "." : "" );
		}
		return KEYS.substring( at, at + 1 );
	}
}
