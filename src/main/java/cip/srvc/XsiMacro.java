package cip.srvc;

import java.util.ArrayList;
import java.util.List;

/**
 * The URIs a soft key, key item, menu item or focus handler runs: one URI, or several joined by ';'
 * (a ';' counts as a separator only where a new "scheme:" follows it).
 */
public class XsiMacro
{
    private final List uris = new ArrayList();
    private final boolean valid;

    /**
     * @param macro the macro text
     */
    public XsiMacro( final String macro )
    {
        String m = macro == null ? "" : macro.trim();
        int start = 0;
        for( int i = 0; i < m.length(); i++ )
        {
            if( m.charAt( i ) == ';' && startsScheme( m, i + 1 ) )
            {
                uris.add( m.substring( start, i ).trim() );
                start = i + 1;
            }
        }
        uris.add( m.substring( start ).trim() );
        boolean ok = true;
        for( int i = 0; i < uris.size(); i++ )
        {
            ok &= ( (String)uris.get( i ) ).indexOf( ':' ) > 0;
        }
        valid = ok;
    }

    private static boolean startsScheme( final String s, final int from )
    {
        int i = from;
        while( i < s.length() && s.charAt( i ) == ' ' )
        {
            i++;
        }
        int begin = i;
        while( i < s.length() && Character.isLetterOrDigit( s.charAt( i ) ) )
        {
            i++;
        }
        return i > begin && i < s.length() && s.charAt( i ) == ':' && Character.isLetter( s.charAt( begin ) );
    }

    /**
     * @return whether the text holds more than one URI
     */
    public static boolean isMacro( final String uri )
    {
        return new XsiMacro( uri ).uris.size() > 1;
    }

    /** @return whether every URI of the macro has a scheme */
    public boolean isValid()
    {
        return valid;
    }

    /** @return the URIs, in the order they run */
    public List getUriList()
    {
        return uris;
    }
}
