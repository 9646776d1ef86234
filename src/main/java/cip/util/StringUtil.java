package cip.util;

import java.util.Vector;

/**
 * String helpers.
 */
public final class StringUtil
{
	private StringUtil()
	{
	}

	/**
	 * Splits the text at each separator; empty parts are kept ("a,,b" gives "a", "", "b").
	 */
	public static String[] split( String text, char separator )
	{
		Vector parts = new Vector();
		int start = 0;
		for( int i = 0; i <= text.length(); i++ )
		{
			if( i == text.length() || text.charAt( i ) == separator )
			{
				parts.addElement( text.substring( start, i ) );
				start = i + 1;
			}
		}
		String[] result = new String[parts.size()];
		parts.copyInto( result );
		return result;
	}

	/**
	 * Replaces every occurrence of find in the text by replacement.
	 */
	public static String replaceText( String text, String find, String replacement )
	{
		if( text == null || find == null || find.length() == 0 )
		{
			return text;
		}
		StringBuffer sb = new StringBuffer();
		int start = 0;
		int at;
		while( ( at = text.indexOf( find, start ) ) >= 0 )
		{
			sb.append( text, start, at ).append( replacement );
			start = at + find.length();
		}
		return sb.append( text.substring( start ) ).toString();
	}

	/**
	 * Returns true when the text is not null and not empty.
	 */
	public static boolean isNotEmpty( String text )
	{
		return text != null && text.length() > 0;
	}

	/**
	 * Returns true when the text is null or empty.
	 */
	public static boolean isEmpty( String text )
	{
		return !isNotEmpty( text );
	}
}
