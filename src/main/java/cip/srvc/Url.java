package cip.srvc;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * An http or https URL a page is fetched from, to which query string arguments can be added.
 */
public class Url extends Uri
{
    /**
     * One argument of a query string: a name and a value.
     */
    public static class QueryStringArgument
    {
        private final String name;
        private final String value;
        private final boolean encode;

        /**
         * @param name the argument name
         * @param value the argument value
         * @param encode whether toString encodes name and value for a URL or form body
         */
        public QueryStringArgument( final String name, final String value, final boolean encode )
        {
            this.name = name == null ? "" : name;
            this.value = value == null ? "" : value;
            this.encode = encode;
        }

        /** @return the argument name */
        public String getName()
        {
            return name;
        }

        /** @return the argument value */
        public String getValue()
        {
            return value;
        }

        /** @return "name=value", encoded when asked */
        public String toString()
        {
            return encode ? encode( name ) + "=" + encode( value ) : name + "=" + value;
        }
    }

    /**
     * @param url the URL text
     */
    public Url( final String url )
    {
        super( url );
    }

    static String encode( final String s )
    {
        try
        {
            return URLEncoder.encode( s, "UTF-8" ).replace( "+", "%20" );
        }
        catch( UnsupportedEncodingException e )
        {
            return s;
        }
    }

    /** @return the URL with its query string */
    public String getUrl()
    {
        return getUri();
    }

    /**
     * Replaces the URL.
     *
     * @param uri the new URL text
     * @param keepQuery whether the query string of the old URL is kept when the new one has none
     */
    public void setUri( final String uri, final boolean keepQuery )
    {
        String old = getUri();
        String u = uri == null ? "" : uri;
        int q = old.indexOf( '?' );
        if( keepQuery && q >= 0 && u.indexOf( '?' ) < 0 )
        {
            u = u + old.substring( q );
        }
        setUriText( u );
    }

    /**
     * Adds an argument given as text ("name=value") to the query string.
     */
    public void setQueryStringArgument( final String argument )
    {
        if( argument == null || argument.length() == 0 )
        {
            return;
        }
        String u = getUri();
        setUriText( u + ( u.indexOf( '?' ) >= 0 ? "&" : "?" ) + argument );
    }

    /**
     * Adds an argument to the query string, its name and value encoded.
     *
     * @param replace whether an argument of the same name is taken out first
     */
    public void setQueryStringArgument( final String name, final String value, final boolean replace )
    {
        if( replace )
        {
            String u = getUri();
            int q = u.indexOf( '?' );
            if( q >= 0 )
            {
                String[] args = u.substring( q + 1 ).split( "&" );
                StringBuffer b = new StringBuffer( u.substring( 0, q ) );
                char sep = '?';
                for( int i = 0; i < args.length; i++ )
                {
                    if( args[i].length() > 0 && !args[i].startsWith( encode( name ) + "=" ) )
                    {
                        b.append( sep ).append( args[i] );
                        sep = '&';
                    }
                }
                setUriText( b.toString() );
            }
        }
        setQueryStringArgument( new QueryStringArgument( name, value, true ).toString() );
    }

    /**
     * @return the path of a URL: what follows the host up to the query string ("/a/b.jad" of
     *         "http://h:80/a/b.jad?x=1")
     */
    public static String getPath( final String url )
    {
        String u = url == null ? "" : url;
        int q = u.indexOf( '?' );
        if( q >= 0 )
        {
            u = u.substring( 0, q );
        }
        int s = u.indexOf( "://" );
        if( s >= 0 )
        {
            int p = u.indexOf( '/', s + 3 );
            return p >= 0 ? u.substring( p ) : "";
        }
        return u;
    }

    /**
     * @return the host of a URL, without port and user ("" when it has none)
     */
    public static String getHostWithoutPort( final String url )
    {
        int[] r = hostRange( url );
        if( r == null )
        {
            return "";
        }
        String h = url.substring( r[0], r[1] );
        int colon = h.startsWith( "[" ) ? h.indexOf( ':', h.indexOf( ']' ) ) : h.indexOf( ':' );
        return colon >= 0 ? h.substring( 0, colon ) : h;
    }

    /**
     * @return the URL with its host replaced (its port kept)
     */
    public static String replaceHost( final String url, final String newHost )
    {
        int[] r = hostRange( url );
        if( r == null )
        {
            return url;
        }
        String old = getHostWithoutPort( url );
        return url.substring( 0, r[0] ) + newHost + url.substring( r[0] + old.length() );
    }

    /**
     * @return the start and end of "host[:port]" in the URL, or null
     */
    private static int[] hostRange( final String url )
    {
        if( url == null )
        {
            return null;
        }
        int s = url.indexOf( "://" );
        if( s < 0 )
        {
            return null;
        }
        int start = s + 3;
        int end = url.length();
        for( int i = start; i < url.length(); i++ )
        {
            char c = url.charAt( i );
            if( c == '/' || c == '?' || c == '#' )
            {
                end = i;
                break;
            }
        }
        int at = url.lastIndexOf( '@', end );
        if( at >= start )
        {
            start = at + 1;
        }
        return new int[] { start, end };
    }
}
