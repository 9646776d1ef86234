package cip.automationSvc;

/**
 * Text helpers for the console's tables.
 */
public class Util
{
	/** What a blank column shows. */
	private static final String BLANK = "-";

	private Util()
	{
	}

	/**
	 * Returns the text cut or padded with spaces to exactly length characters (null as "").
	 */
	public static String formatStringByLength( String s, int length )
	{
		String t = s == null ? "" : s;
		if( t.length() >= length )
		{
			return t.substring( 0, length );
		}
		StringBuffer sb = new StringBuffer( t );
		while( sb.length() < length )
		{
			sb.append( ' ' );
		}
		return sb.toString();
	}

	/**
	 * Returns a column of length characters: the text padded with spaces, or cut so that at least
	 * one space divides it from the next column.
	 */
	public static String formatStringByLengthSpaces( String s, int length )
	{
		String t = s == null ? "" : s;
		if( t.length() >= length )
		{
			t = t.substring( 0, Math.max( 0, length - 1 ) );
		}
		return formatStringByLength( t, length );
	}

	/**
	 * Returns the text, or BLANK when it is null or only spaces.
	 */
	public static String markIfStringIsBlank( String s )
	{
		return s == null || s.trim().length() == 0 ? BLANK : s;
	}
}
