package cip.io;

/**
 * An IPv4 or IPv6 address as bytes, and text helpers for addresses.
 */
public class IpAddress
{
	/** Type of an IPv4 address. */
	public static final int TYPE_IPV4 = 0;

	/** Type of an IPv6 address. */
	public static final int TYPE_IPV6 = 1;

	private final int type;
	private final byte[] address;

	/**
	 * Creates an address of a type from its bytes in network order: the first 4 bytes for IPv4,
	 * 16 bytes for IPv6.
	 */
	public IpAddress( int type, byte[] bytes )
	{
		this.type = type;
		int n = type == TYPE_IPV4 ? 4 : 16;
		address = new byte[n];
		if( bytes != null )
		{
			System.arraycopy( bytes, 0, address, 0, Math.min( n, bytes.length ) );
		}
	}

	/**
	 * Returns TYPE_IPV4 or TYPE_IPV6.
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * Returns a copy of the address bytes.
	 */
	public byte[] getAddress()
	{
		return address.clone();
	}

	/**
	 * Returns true for the unspecified address (all zero).
	 */
	public boolean isAnyLocalAddress()
	{
		for( int i = 0; i < address.length; i++ )
		{
			if( address[i] != 0 )
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Dotted text of an IPv4 address, compressed text of an IPv6 address.
	 */
	public String toString()
	{
		if( type == TYPE_IPV4 )
		{
			return ( address[0] & 255 ) + "." + ( address[1] & 255 ) + "." + ( address[2] & 255 ) + "."
				+ ( address[3] & 255 );
		}
		return numericToTextFormatV6( address );
	}

	/**
	 * Returns true when the text is empty or the IPv4 address 0.0.0.0.
	 */
	public static boolean isEmptyIPv4Addr( String text )
	{
		return text == null || text.trim().length() == 0 || NetUtil.dottedIpToInt( text ) == 0;
	}

	/**
	 * Returns true when the text is empty or the IPv6 unspecified address (::).
	 */
	public static boolean isEmptyIPv6Addr( String text )
	{
		if( text == null || text.trim().length() == 0 )
		{
			return true;
		}
		byte[] b = textToNumericFormatV6( text );
		return b != null && new IpAddress( TYPE_IPV6, b ).isAnyLocalAddress();
	}

	/**
	 * Returns true when the text is an IPv6 address.
	 */
	public static boolean isIpv6Address( String text )
	{
		return textToNumericFormatV6( text ) != null;
	}

	/**
	 * Returns the 16 bytes of an IPv6 address text ("fe80::1", "::ffff:10.0.0.1"), or null when
	 * the text is not one.
	 */
	public static byte[] textToNumericFormatV6( String text )
	{
		if( text == null )
		{
			return null;
		}
		String s = text.trim();
		int pct = s.indexOf( '%' );
		if( pct >= 0 )
		{
			s = s.substring( 0, pct );
		}
		if( s.length() < 2 || s.indexOf( ':' ) < 0 )
		{
			return null;
		}
		int dc = s.indexOf( "::" );
		if( dc >= 0 && s.indexOf( "::", dc + 1 ) >= 0 )
		{
			return null;
		}
		String head = dc >= 0 ? s.substring( 0, dc ) : s;
		String tail = dc >= 0 ? s.substring( dc + 2 ) : "";
		int[] h = groups( head );
		int[] t = groups( tail );
		if( h == null || t == null )
		{
			return null;
		}
		int total = h.length + t.length;
		if( dc < 0 ? total != 8 : total > 7 )
		{
			return null;
		}
		byte[] b = new byte[16];
		for( int i = 0; i < h.length; i++ )
		{
			b[2 * i] = (byte)( h[i] >> 8 );
			b[2 * i + 1] = (byte)h[i];
		}
		for( int i = 0; i < t.length; i++ )
		{
			int k = 8 - t.length + i;
			b[2 * k] = (byte)( t[i] >> 8 );
			b[2 * k + 1] = (byte)t[i];
		}
		return b;
	}

	/**
	 * Parses colon separated 16-bit groups; an IPv4 address may end them (two groups).
	 */
	private static int[] groups( String s )
	{
		if( s.length() == 0 )
		{
			return new int[0];
		}
		String[] parts = s.split( ":", -1 );
		int n = parts.length;
		boolean v4 = parts[n - 1].indexOf( '.' ) >= 0;
		int[] g = new int[v4 ? n + 1 : n];
		for( int i = 0; i < n; i++ )
		{
			String p = parts[i];
			if( v4 && i == n - 1 )
			{
				int a = NetUtil.dottedIpToInt( p );
				if( a == -1 && !p.trim().equals( "255.255.255.255" ) || p.trim().length() == 0 )
				{
					return null;
				}
				g[i] = ( a >>> 16 ) & 0xffff;
				g[i + 1] = a & 0xffff;
				continue;
			}
			if( p.length() == 0 || p.length() > 4 )
			{
				return null;
			}
			try
			{
				g[i] = Integer.parseInt( p, 16 );
			}
			catch( NumberFormatException e )
			{
				return null;
			}
		}
		return g;
	}

	/**
	 * Text of 16 IPv6 bytes, the longest run of zero groups written as "::".
	 */
	static String numericToTextFormatV6( byte[] b )
	{
		int[] g = new int[8];
		for( int i = 0; i < 8; i++ )
		{
			g[i] = ( ( b[2 * i] & 255 ) << 8 ) | ( b[2 * i + 1] & 255 );
		}
		int bestStart = -1;
		int bestLen = 0;
		for( int i = 0; i < 8; )
		{
			int j = i;
			while( j < 8 && g[j] == 0 )
			{
				j++;
			}
			if( j - i > bestLen && j - i > 1 )
			{
				bestStart = i;
				bestLen = j - i;
			}
			i = j == i ? i + 1 : j;
		}
		StringBuffer sb = new StringBuffer();
		for( int i = 0; i < 8; i++ )
		{
			if( i == bestStart )
			{
				sb.append( "::" );
				i += bestLen - 1;
				continue;
			}
			if( sb.length() > 0 && sb.charAt( sb.length() - 1 ) != ':' )
			{
				sb.append( ':' );
			}
			sb.append( Integer.toHexString( g[i] ) );
		}
		return sb.toString();
	}
}
