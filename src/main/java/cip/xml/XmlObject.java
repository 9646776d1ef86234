package cip.xml;

/**
 * Base of every XML object the phone reads or writes: parsed documents and the replies it builds.
 */
public abstract class XmlObject
{
    /**
     * @return the object as XML text
     */
    public abstract String xmlToString();

    /**
     * Escapes the characters that XML text and attribute values may not hold.
     *
     * @param text the raw text, or null
     * @return the escaped text ("" for null)
     */
    public static String escape( final String text )
    {
        if ( text == null )
        {
            return "";
        }
        StringBuffer b = new StringBuffer( text.length() );
        for ( int i = 0; i < text.length(); i++ )
        {
            char c = text.charAt( i );
            switch ( c )
            {
                case '&': b.append( "&amp;" ); break;
                case '<': b.append( "&lt;" ); break;
                case '>': b.append( "&gt;" ); break;
                case '"': b.append( "&quot;" ); break;
                default: b.append( c );
            }
        }
        return b.toString();
    }
}
