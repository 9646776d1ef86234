package cip.io;

/**
 * Checks and conversions of IP address texts.
 */
public final class NetUtil
{
	private NetUtil()
	{
	}

	/**
	 * Returns the IPv4 address of a dotted text ("10.0.0.1") as an int, first byte highest.
	 * Empty text gives 0; text that is not an address gives -1 (as does 255.255.255.255).
	 */
	public static int dottedIpToInt( String text )
	{
		if( text == null )
		{
			return -1;
		}
		String s = text.trim();
		if( s.length() == 0 )
		{
			return 0;
		}
		String[] parts = s.split( "\\.", -1 );
		if( parts.length != 4 )
		{
			return -1;
		}
		int result = 0;
		for( int i = 0; i < 4; i++ )
		{
			String p = parts[i];
			if( p.length() == 0 || p.length() > 3 )
			{
				return -1;
			}
			for( int k = 0; k < p.length(); k++ )
			{
				if( !Character.isDigit( p.charAt( k ) ) )
				{
					return -1;
				}
			}
			int v = Integer.parseInt( p );
			if( v > 255 )
			{
				return -1;
			}
			result = ( result << 8 ) | v;
		}
		return result;
	}

	/**
	 * Returns true for an IPv4 address no host may take: 0.x.x.x, loopback 127.x.x.x,
	 * multicast and the reserved class (224 and up). False also for text that is not an address.
	 */
	public static boolean isReservedAddress( String text )
	{
		int a = dottedIpToInt( text );
		if( a == -1 || a == 0 )
		{
			return a == -1 && text != null && text.trim().equals( "255.255.255.255" );
		}
		int first = ( a >>> 24 ) & 255;
		return first == 0 || first == 127 || first >= 224;
	}

	/**
	 * Returns true when the text is an IPv6 address.
	 */
	public static boolean isIpv6Address( String text )
	{
		return IpAddress.isIpv6Address( text );
	}

	/**
	 * Returns true for the IPv6 unspecified address (::).
	 */
	public static boolean isIPv6AnyLocalAddress( byte[] b )
	{
		if( b == null )
		{
			return false;
		}
		for( int i = 0; i < b.length; i++ )
		{
			if( b[i] != 0 )
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true for the IPv6 loopback address (::1).
	 */
	public static boolean isIPv6LoopbackAddress( byte[] b )
	{
		if( b == null || b.length != 16 || b[15] != 1 )
		{
			return false;
		}
		for( int i = 0; i < 15; i++ )
		{
			if( b[i] != 0 )
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true for an IPv6 multicast address (ff00::/8).
	 */
	public static boolean isIPv6MulticastAddress( byte[] b )
	{
		return b != null && b.length == 16 && ( b[0] & 255 ) == 0xff;
	}

	/**
	 * Returns true for an IPv6 address no host may take: unspecified, loopback, multicast.
	 */
	public static boolean isIPv6ReservedAddress( byte[] b )
	{
		return isIPv6AnyLocalAddress( b ) || isIPv6LoopbackAddress( b ) || isIPv6MulticastAddress( b );
	}
}
