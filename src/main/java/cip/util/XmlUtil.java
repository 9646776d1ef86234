package cip.util;

/**
 * XML text helpers.
 */
public final class XmlUtil
{
	private XmlUtil()
	{
	}

	/**
	 * Returns the text with the XML special characters written as entities (&amp;amp; &amp;lt;
	 * &amp;gt; &amp;quot; &amp;apos;).
	 */
	public static String encode( String text )
	{
		if( text == null )
		{
			return "";
		}
		StringBuffer sb = new StringBuffer( text.length() );
		for( int i = 0; i < text.length(); i++ )
		{
			char c = text.charAt( i );
			switch( c )
			{
				case '&':
					sb.append( "&amp;" );
					break;
				case '<':
					sb.append( "&lt;" );
					break;
				case '>':
					sb.append( "&gt;" );
					break;
				case '"':
					sb.append( "&quot;" );
					break;
				case '\'':
					sb.append( "&apos;" );
					break;
				default:
					sb.append( c );
			}
		}
		return sb.toString();
	}
}
