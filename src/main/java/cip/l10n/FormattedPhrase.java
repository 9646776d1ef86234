package cip.l10n;

/**
 * A phrase with places for values: {0}, {1}, ... in its text stand for the arguments of
 * toString, in order ("{0} of {1}" with 2 and 5 gives "2 of 5").
 */
public class FormattedPhrase
{
	private final String key;

	/**
	 * Creates the phrase of a dictionary key. When the dictionary has no pattern for the key, the
	 * phrase shows as the key followed by its values, separated by spaces.
	 */
	public FormattedPhrase( String key )
	{
		this.key = key;
	}

	/**
	 * Returns the dictionary key.
	 */
	public String getKey()
	{
		return key;
	}

	/**
	 * Returns the text with its places unfilled.
	 */
	public String getPattern()
	{
		String p = PhraseTags.getNamedPhrase( key );
		return p != null ? p : key;
	}

	/**
	 * The phrase with its one place filled.
	 */
	public String toString( Object a )
	{
		return format( new Object[] { a } );
	}

	/**
	 * The phrase with its two places filled.
	 */
	public String toString( Object a, Object b )
	{
		return format( new Object[] { a, b } );
	}

	/**
	 * The phrase with its three places filled.
	 */
	public String toString( Object a, Object b, Object c )
	{
		return format( new Object[] { a, b, c } );
	}

	/**
	 * The phrase with its places filled from the array.
	 */
	public String toString( Object[] args )
	{
		return format( args );
	}

	/**
	 * The phrase with its places empty.
	 */
	public String toString()
	{
		return format( new Object[0] );
	}

	/**
	 * Replaces each {n} of the pattern by the n-th argument ("" when missing).
	 */
	String format( Object[] args )
	{
		String p = PhraseTags.getNamedPhrase( key );
		if( p == null )
		{
			StringBuffer sb = new StringBuffer( key );
			for( int i = 0; args != null && i < args.length; i++ )
			{
				sb.append( ' ' ).append( args[i] );
			}
			return sb.toString();
		}
		StringBuffer sb = new StringBuffer( p.length() + 16 );
		for( int i = 0; i < p.length(); i++ )
		{
			char c = p.charAt( i );
			int close = c == '{' ? p.indexOf( '}', i ) : -1;
			if( close > i + 1 )
			{
				try
				{
					int n = Integer.parseInt( p.substring( i + 1, close ) );
					if( args != null && n < args.length && args[n] != null )
					{
						sb.append( args[n] );
					}
					i = close;
					continue;
				}
				catch( NumberFormatException e )
				{
					// not a place: copied as it is
				}
			}
			sb.append( c );
		}
		return sb.toString();
	}
}
